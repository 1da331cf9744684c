/*
 * Runs the three refresh programs and checks the tail of what each prints, plus the log.txt they
 * write to the working directory. Two tests use the bundled six-node sample. One uses a looped
 * sample with lone nodes, written to a temporary folder. number_of_loop is a static field read by
 * main, so tests set it before calling main.
 */
package obrefen;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Support.Output;
import Support.Samples;

public class RefreshProgramsTest {
	@Rule
	public Output out = new Output();
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void standardDirectedRefreshPrintsScoresAndLogsEachPass() throws Exception {
		A_Standard_Directed_Algorithm_Refresh.number_of_loop = 3;
		A_Standard_Directed_Algorithm_Refresh.main(new String[0]);

		// The last twelve values are authority then hub for the six sample nodes after three
		// passes.
		assertTrue(out.text(), out.text().endsWith(" -5 0.146 0.786 0.512 0.000 0.219 0.223 0.490 0.241 0.161 0.574 0.243 0.536 "));
		// The log must end right at the pass-2 marker, with nothing written after it.
		assertTrue(Samples.read("log.txt"), Samples.read("log.txt").endsWith("------2----------\n"));
	}

	@Test
	public void directedRefreshPrintsScoresAndLogsEachPass() throws Exception {
		Directed_Algorithm_Refresh.number_of_loop = 3;
		Directed_Algorithm_Refresh.main(new String[0]);

		// These differ from the standard variant only from the third decimal on.
		assertTrue(out.text(), out.text().endsWith(" -5 0.147 0.786 0.515 0.000 0.216 0.220 0.491 0.238 0.162 0.575 0.240 0.536 "));
		// Unlike the standard variant, this one writes an "adjust: " line after the pass-2 marker.
		assertTrue(Samples.read("log.txt"), Samples.read("log.txt").contains("------2----------\nadjust: "));
	}

	@Test
	public void refreshesDropEachLoneAndLoopedNodeAndReweighTheNodesLeftWhereTheyStood() throws Exception {
		String nodes = Samples.write(folder.getRoot(), "nodes.txt", Samples.LOOPED_NODES);
		String edges = Samples.write(folder.getRoot(), "edges.txt", Samples.LOOPED_EDGES);

		A_Standard_Directed_Algorithm_Refresh.executeFromTextFileExtendedHITS(nodes, edges, 3);
		// 8 nodes remain of the 10 once the two lone ones are dropped, with 11 edges. The numbered
		// names that follow are those the program prints while removing nodes.
		assertTrue(out.text(), out.text().contains(" 8 - 11 0: 11-8 5: Delta 1: Loop 8: Loop too 1: "));
		// Ten values are authority then hub for the five nodes that remain.
		assertTrue(out.text(), out.text().endsWith(" -5 0.463 0.314 0.688 0.000 0.462 0.688 0.000 0.462 0.314 0.463 "));

		Directed_Algorithm_Refresh.executeFromTextFileExtendedHITS(nodes, edges, 3);
		// endsWith checks only the latest run's tail, because each run appends to the same
		// captured text.
		assertTrue(out.text(), out.text().endsWith(" -5 0.461 0.316 0.690 0.000 0.460 0.690 0.000 0.460 0.316 0.461 "));

		Algorithm_Refresh.executeFromTextFileExtendedHITS(nodes, edges, 3);
		// The plain and Directed refresh programs print identical tails on this graph.
		assertTrue(out.text(), out.text().endsWith(" -5 0.461 0.316 0.690 0.000 0.460 0.690 0.000 0.460 0.316 0.461 "));
	}

	@Test
	public void refreshTakesFilesAndLoopCount() throws Exception {
		// main takes the nodes path, the edges path and the loop count as strings. Its output tail
		// matches Directed_Algorithm_Refresh on the same sample.
		Algorithm_Refresh.main(new String[] { "06_nodes_o_ad.txt", "06_edges_o_ad.txt", "3" });

		assertTrue(out.text(), out.text().endsWith(" -5 0.147 0.786 0.515 0.000 0.216 0.220 0.491 0.238 0.162 0.575 0.240 0.536 "));
		assertTrue(Samples.read("log.txt"), Samples.read("log.txt").contains("------2----------\nadjust: "));
	}
}
