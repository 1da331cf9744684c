/*
 * Runs Experiment_HITS on a five-node graph whose fifth node has no edges. It checks the printed
 * scores, the log the program writes to the working directory, and its result table.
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

public class Experiment_HITSTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	@Rule
	public Output out = new Output();
	@Rule
	public Windows windows = new Windows();

	@Test
	public void dropsIsolatedNodeLogsEdgesAndTablesPlainHitsScores() throws Exception {
		String nodes = Samples.write(folder.getRoot(), "nodes.txt", "1\tA\n2\tB\n3\tC\n4\tD\n5\tIsolated\n");
		String edges = Samples.write(folder.getRoot(), "edges.txt", "1\t2\n1\t3\n2\t3\n3\t1\n4\t3\n");

		Experiment_HITS.executeFromTextFileExtendedHITS(nodes, edges, 50, nodes);

		// 4 nodes remain after "Isolated" is dropped, alongside the 5 edges.
		assertTrue(out.text(), out.text().contains(" 4 - 5 "));
		// Authority of A to D, then hub of A to D. D has no in-links, so its authority is 0.000.
		assertTrue(out.text(), out.text().endsWith(" 0.000 0.383 0.924 0.000 0.707 0.500 0.000 0.500 "));
		// One line for each of the five edges.
		assertEquals(5, Samples.read("log_nodes.txt.txt").split("\n").length);
		JTable table = Windows.table("HITS on " + nodes);
		assertEquals(4, table.getRowCount());
		assertEquals("D", table.getModel().getValueAt(3, 0));
		// Row 3 is D, whose hub 0.5 is the last printed value and whose authority 0.0 is the
		// fourth.
		assertEquals(0.5, (Double) table.getModel().getValueAt(3, 1), 0.001);
		assertEquals(0.0, (Double) table.getModel().getValueAt(3, 2), 0.001);
	}
}
