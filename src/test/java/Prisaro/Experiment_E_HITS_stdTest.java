package Prisaro;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTable;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Support.Output;
import Support.Windows;

public class Experiment_E_HITS_stdTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	@Rule
	public Output out = new Output();

	@After
	public void close() {
		Windows.closeAll();
	}

	@Test
	public void runsPastNodeRemovalAndTablesEachScoreUnderItsName() throws Exception {
		File nodes = folder.newFile("nodes.txt");
		Files.write(nodes.toPath(), "1\tAlpha\n2\tBeta\n3\t{Gamma}\n4\tDelta\n5\tEpsilon\n6\tZeta\n".getBytes());
		File edges = folder.newFile("edges.txt");
		Files.write(edges.toPath(), "1\t2\n1\t3\n2\t3\n3\t1\n4\t3\n5\t3\n2\t5\n6\t2\n5\t6\n".getBytes());

		Experiment_E_HITS_std.executeFromTextFileExtendedHITS(nodes.getPath(), edges.getPath(), 30);

		JTable table = Windows.table("EHITS on " + nodes.getPath());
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
