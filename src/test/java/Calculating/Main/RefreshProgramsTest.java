/*
 * Checks the refresh programs of Calculating.Main: whole runs from built-in data with the static
 * pass count set first, runs from node and edge files in a temporary folder, and two small mains
 * that print what they read or how many edges remain. Several programs add to one output, so most
 * checks look only at its end.
 */
package Calculating.Main;

import static org.junit.Assert.assertEquals;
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
	public void refreshPrintsScoresAndLogsEachPass() throws Exception {
		// The static pass count persists in the JVM, so each test sets it before calling main.
		Algorithm_directed_Refresh.number_of_loop = 3;
		Algorithm_directed_Refresh.main(new String[0]);

		assertTrue(out.text(), out.text().endsWith(" -5 0.147 0.786 0.515 0.000 0.216 0.220 0.491 0.238 0.162 0.575 0.240 0.536 "));
		// log.txt must hold the marker of pass 2 followed directly by an adjust line.
		assertTrue(Samples.read("log.txt"), Samples.read("log.txt").contains("------2----------\nadjust: "));
	}

	@Test
	public void nonRemovingRefreshesPrintScores() throws Exception {
		Algorithm_directed_Refresh_Non_Removing.number_of_loop = 3;
		Algorithm_directed_Refresh_Non_Removing.main(new String[0]);
		Algorithm_directed_Refresh_Non_Removing2.number_of_loop = 3;
		Algorithm_directed_Refresh_Non_Removing2.main(new String[0]);

		String scores = " 0: 9-6 1: 10-6 2: 11-6 -5 0.201 0.379 0.803 0.000 0.286 0.297 0.482 0.461 0.300 0.445 0.461 0.231 ";
		// Both non-removing programs must print the same text, so the regex asks for it twice with
		// a dashed line between.
		assertTrue(out.text(), out.text().matches(".*" + scores + "-+ .*" + scores));
	}

	@Test
	public void refreshesDropEachLoneAndLoopedNodeAndKeepTheNodesLeftWhereTheyStood() throws Exception {
		String nodes = Samples.write(folder.getRoot(), "nodes.txt", Samples.LOOPED_NODES);
		String edges = Samples.write(folder.getRoot(), "edges.txt", Samples.LOOPED_EDGES);

		// Each executeFromTextFileExtendedHITS run appends to the same output, so each check looks
		// at the end that run leaves.
		Algorithm_directed_Refresh.executeFromTextFileExtendedHITS(nodes, edges, 3);
		assertTrue(out.text(), out.text().contains(" 8 - 11 0: 11-8 5: Delta 1: Loop 8: Loop too 1: "));
		assertTrue(out.text(), out.text().endsWith(" -5 0.461 0.316 0.690 0.000 0.460 0.690 0.000 0.460 0.316 0.461 "));

		// Given 8 passes, both non-removing variants must end the same way, with 16 values where
		// the removing program above ended with 10.
		Algorithm_directed_Refresh_Non_Removing.executeFromTextFileExtendedHITS(nodes, edges, 8);
		assertTrue(out.text(), out.text().endsWith(" 8 - 11 0: 11-8 1: Loop 8: Loop too 1: 10-6 2: 11-6 3: 11-6 4: 11-6 5: 11-6 6: 12-6 7: 12-6 0 0.001 0.184 0.513 0.722 0.000 0.279 0.322 0.001 0.002 0.481 0.377 0.244 0.532 0.400 0.351 0.002 "));
		Algorithm_directed_Refresh_Non_Removing2.executeFromTextFileExtendedHITS(nodes, edges, 8);
		assertTrue(out.text(), out.text().endsWith(" 8 - 11 0: 11-8 1: Loop 8: Loop too 1: 10-6 2: 11-6 3: 11-6 4: 11-6 5: 11-6 6: 12-6 7: 12-6 0 0.001 0.184 0.513 0.722 0.000 0.279 0.322 0.001 0.002 0.481 0.377 0.244 0.532 0.400 0.351 0.002 "));

		// With 0 passes the copy prints nothing after 8 - 11.
		CopyOfAlgorithm_directed_Refresh.executeFromTextFileExtendedHITS(nodes, edges, 0);
		assertTrue(out.text(), out.text().endsWith(" 8 - 11 "));

		// The experiment program takes a fourth string argument besides the files and the pass
		// count.
		Experiment_Algorithm_directed_Refresh.executeFromTextFileExtendedHITS(nodes, edges, 50, "looped");
		assertTrue(out.text(), out.text().endsWith(" 8 - 11 0.000 0.000 0.311 0.892 0.000 0.231 0.231 0.000 0.000 0.546 0.509 0.000 0.405 0.509 0.141 0.000 "));
	}

	@Test
	public void experimentRefreshPrintsScoresAndLogsEachEdge() throws Exception {
		Experiment_Algorithm_directed_Refresh.number_of_loop = 50;
		Experiment_Algorithm_directed_Refresh.main(new String[0]);

		// plain HITS: the same scores as the database program on the same graph
		assertTrue(out.text(), out.text().endsWith(" 0.000 0.311 0.892 0.000 0.231 0.231 0.546 0.509 0.000 0.405 0.509 0.141 "));
		// log_550_nm.txt is read from the working folder and must hold nine lines.
		assertEquals(9, Samples.read("log_550_nm.txt").split("\n").length);
	}

	@Test
	public void copyOfRefreshPrintsNodesAndEdgesRead() throws Exception {
		CopyOfAlgorithm_directed_Refresh.main(new String[0]);

		// The copy prints each node id with its name, then each edge as source and destination,
		// then 6 - 9.
		assertTrue(out.text(), out.text().endsWith(" 1 Alpha 2 Beta 3 Gamma 4 Delta 5 Epsilon 6 Zeta 1 2 1 3 2 3 3 1 4 3 5 3 2 5 6 2 5 6 6 - 9 "));
	}

	@Test
	public void mainPrintsEdgeCountsBeforeAndAfterRemoval() {
		Main.main(new String[0]);

		// The start must show 6 edges, then remove, then 2 edges.
		assertTrue(out.text(), out.text().startsWith("Edge count: 6 remove Edge count: 2 "));
	}
}
