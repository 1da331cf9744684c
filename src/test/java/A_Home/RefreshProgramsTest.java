/*
 * Runs the two refresh programs of A_Home and checks what they print and log: whole runs from
 * their built-in data, runs from node and edge files written to a temporary folder, and walks
 * along out-links, in-links or both from one node. The text the Output rule gathers keeps growing
 * through a test, so later checks look at its end or pick matches out of all of it.
 */
package A_Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.graphstream.graph.Graph;
import org.graphstream.graph.implementations.SingleGraph;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import GraphStream.Connection.FileSystemConnection;
import Support.Output;
import Support.Samples;
import Support.Windows;

public class RefreshProgramsTest {
	@Rule
	public Output out = new Output();
	@Rule
	public Windows windows = new Windows();
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void standardRefreshPrintsScoresAndLogsEachPass() throws Exception {
		// number_of_loop is static, so it must be set before main runs and stays set for later
		// uses of the class in the same JVM; three passes give exactly three numbered lines in
		// log.txt, 0 to 2.
		Standard_Algorithm_Refresh.number_of_loop = 3;
		Standard_Algorithm_Refresh.main(new String[0]);

		assertTrue(out.text(), out.text().endsWith(" -5 0.151 0.780 0.526 0.000 0.216 0.216 0.488 0.237 0.166 0.582 0.238 0.532 "));
		assertEquals("------0----------\n------1----------\n------2----------\n", Samples.read("log.txt"));
	}

	@Test
	public void standardRefreshBothPrintsScoresAndLogsEachPass() throws Exception {
		Standard_Algorithm_Refresh_Both.number_of_loop = 3;
		Standard_Algorithm_Refresh_Both.main(new String[0]);

		assertTrue(out.text(), out.text().endsWith(" -5 0.322 0.334 0.740 0.203 0.342 0.281 0.488 0.456 0.350 0.409 0.474 0.199 "));
		assertEquals("------0----------\n------1----------\n------2----------\n", Samples.read("log.txt"));
	}

	@Test
	public void bothRefreshesDropEachLoneAndLoopedNodeAndReweighTheNodesLeftWhereTheyStood() throws Exception {
		String nodes = Samples.write(folder.getRoot(), "nodes.txt", Samples.LOOPED_NODES);
		String edges = Samples.write(folder.getRoot(), "edges.txt", Samples.LOOPED_EDGES);

		// Both refresh programs read the same pair of files; this one gets three passes, and the
		// contains check pins the names it prints on the way before the final scores at the end.
		Standard_Algorithm_Refresh.executeFromTextFileExtendedHITS(nodes, edges, 3);
		assertTrue(out.text(), out.text().contains(" 8 - 11 0: 11-8 5: Delta 1: Loop 8: Loop too 1: "));
		assertTrue(out.text(), out.text().endsWith(" -5 0.254 0.179 0.916 0.000 0.254 0.654 0.600 0.292 0.205 0.292 "));

		// The Both variant gets twelve passes, and only its end is checked because the first run's
		// text is still at the front of the output.
		Standard_Algorithm_Refresh_Both.executeFromTextFileExtendedHITS(nodes, edges, 12);
		assertTrue(out.text(), out.text().endsWith(" 1 0.258 0.430 0.387 0.660 0.252 0.316 0.240 0.557 0.395 0.414 0.389 0.392 "));
	}

	/** The "parent, child" pairs a walk prints as it reaches each new node. */
	private List<String> reached() {
		List<String> pairs = new ArrayList<String>();
		// Each match is one string of parent, comma and space, and child, so the list's toString
		// flattens pairs: the pair 4, 3 followed by 3, 1 shows as 4, 3, 3, 1.
		Matcher m = Pattern.compile("(\\d+), (\\d+)").matcher(out.text());
		while (m.find())
			pairs.add(m.group());
		return pairs;
	}

	@Test
	public void walksFollowOutLinksInLinksAndBoth() {
		Graph g = new SingleGraph("walk");
		FileSystemConnection.readNodesToGraph("06_nodes_o_ad.txt", g);
		FileSystemConnection.readEdgesToGraph("06_edges_o_ad.txt", g);

		Standard_Algorithm_Refresh.analyzeOutcomeGraph(g, "4");
		// The out-link walk from 4 reaches five new nodes, 4 to 3, 3 to 1, 1 to 2, 2 to 5 and 5 to
		// 6, so all six nodes are reached.
		assertEquals("[4, 3, 3, 1, 1, 2, 2, 5, 5, 6]", reached().toString());

		Standard_Algorithm_Refresh.analyzeIncomeGraph(g, "1");
		// reached() scans all the text so far, so the first walk's five pairs stay at indices 0 to
		// 4 and the in-link walk from 1 sits at 5 to 9: 1 to 3, then 3 to 2, 4 and 5, then 2 to 6.
		assertEquals("[1, 3, 3, 2, 3, 4, 3, 5, 2, 6]", reached().subList(5, 10).toString());

		// Following both directions from 4 keeps all six nodes, and the returned graph keeps edge
		// direction, as the edge from 1 toward 3 shows.
		Graph both = Standard_Algorithm_Refresh.analyzeRelevantGraph(g, "4");
		assertEquals(6, both.getNodeCount());
		assertTrue(both.getNode("1").hasEdgeToward("3"));
	}
}
