package Prisaro;

import static org.junit.Assert.assertEquals;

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

		JTable table = Windows.table("EHITS on " + nodes);
		int n = table.getRowCount();
		String[] printed = out.text().trim().split(" ");
		for (int i = 0; i < n; i++) {
			double auth = Double.parseDouble(printed[printed.length - 2 * n + i]);
			double hub = Double.parseDouble(printed[printed.length - n + i]);
			assertEquals("Hub", table.getColumnName(1));
			assertEquals(hub, (Double) table.getModel().getValueAt(i, 1), 0.0005);
			assertEquals(auth, (Double) table.getModel().getValueAt(i, 2), 0.0005);
		}
	}
}
