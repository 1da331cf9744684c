/*
 * Writes sample graphs into a temporary folder, runs Experiment_E_HITS_std on them and checks two
 * things. One is the scores it prints. The other is the Swing table it opens, titled "EHITS on "
 * plus the nodes path. The printed text ends with every node's authority followed by every node's
 * hub.
 */
package Prisaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JTable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Support.Output;
import Support.Samples;
import Support.Windows;

public class Experiment_E_HITS_stdTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	@Rule
	public Output out = new Output();
	@Rule
	public Windows windows = new Windows();

	@Test
	public void runsPastNodeRemovalAndTablesEachScoreUnderItsName() throws Exception {
		String nodes = Samples.write(folder.getRoot(), "nodes.txt", Samples.NODES);
		String edges = Samples.write(folder.getRoot(), "edges.txt", Samples.EDGES);

		Experiment_E_HITS_std.executeFromTextFileExtendedHITS(nodes, edges, 30);

		// The title holds the full temporary path, so a leftover window from another test cannot
		// match.
		JTable table = Windows.table("EHITS on " + nodes);
		int n = table.getRowCount();
		String[] printed = out.text().trim().split(" ");
		for (int i = 0; i < n; i++) {
			// With n rows, the last 2n tokens are n authorities then n hubs. For n = 6, authority
			// i sits at length - 12 + i and hub i at length - 6 + i.
			double auth = Double.parseDouble(printed[printed.length - 2 * n + i]);
			double hub = Double.parseDouble(printed[printed.length - n + i]);
			assertEquals("Hub", table.getColumnName(1));
			// The table's column 1 is hub and column 2 authority, the reverse of the print order.
			// The 0.0005 tolerance covers the three-decimal rounding of the print.
			assertEquals(hub, (Double) table.getModel().getValueAt(i, 1), 0.0005);
			assertEquals(auth, (Double) table.getModel().getValueAt(i, 2), 0.0005);
		}
	}

	@Test
	public void dropsEachLoneNodeAndReweighsTheNodesLeftWhereTheyStood() throws Exception {
		String nodes = Samples.write(folder.getRoot(), "nodes.txt", Samples.LOOPED_NODES);
		String edges = Samples.write(folder.getRoot(), "edges.txt", Samples.LOOPED_EDGES);

		Experiment_E_HITS_std.executeFromTextFileExtendedHITS(nodes, edges, 30);

		// 8 is the 10 listed nodes less the two lone ones, and 11 is the number of edges. The two
		// looped nodes are then named with their numbers.
		assertTrue(out.text(), out.text().contains(" 8 - 11 1: Loop 8: Loop too "));
		// Twelve values are authority then hub for the 6 nodes left once both looped nodes are
		// gone.
		assertTrue(out.text(), out.text().endsWith(" 0.130 0.309 0.521 0.686 0.358 0.130 0.344 0.606 0.175 0.435 0.513 0.175 "));
	}
}
