/*
 * Checks the readers and writer of FileSystemConnection on small files: node and edge lines added
 * to a graph with bad, repeated or unknown lines skipped, whole-file reading, writing under the
 * output folder without overwriting, and reading edges into a matrix or into weighted graph edges.
 */
package GraphStream.Connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.graphstream.algorithm.BetweennessCentrality;
import org.graphstream.graph.Graph;
import org.graphstream.graph.implementations.SingleGraph;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Support.Output;
import Support.Samples;

public class FileSystemConnectionTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	@Rule
	public Output out = new Output();

	@Test
	public void readNodesSkipsBadAndDuplicateLinesAndColoursBraceNames() throws Exception {
		Graph g = new SingleGraph("nodes");
		// Of five lines only 1 Alpha and 2 {Beta} are kept: bad and 3 have no tab-separated name,
		// and 2 Again repeats id 2.
		FileSystemConnection.readNodesToGraph(Samples.write(folder.getRoot(), "nodes.txt",
				"1\tAlpha\nbad\n2\t{Beta}\n2\tAgain\n3\n"), g);

		assertEquals(2, g.getNodeCount());
		// The braces are stripped from the label and mark the node orange, while a plain name gets
		// the green style.
		assertEquals("Beta", g.getNode("2").getAttribute("ui.label"));
		assertEquals("fill-color: orange; ", g.getNode("2").getAttribute("ui.style"));
		assertEquals("fill-color: #00FF00; ", g.getNode("1").getAttribute("ui.style"));
		assertTrue(out.text(), out.text().contains("number of Node: 2"));
	}

	@Test
	public void readEdgesSkipsBadLines() throws Exception {
		Graph g = new SingleGraph("edges");
		g.addNode("1");
		g.addNode("2");
		// Kept: 1 to 2 and the space-led 2 to 1. Skipped: x is not a node, node 9 does not exist,
		// and the second 1 to 2 repeats an edge.
		FileSystemConnection.readEdgesToGraph(Samples.write(folder.getRoot(), "edges.txt",
				"1\t2\nx\t1\n1\t9\n 2\t1\n1\t2\n"), g);

		assertEquals(2, g.getEdgeCount());
		assertTrue(g.getNode("2").hasEdgeToward("1"));
		assertTrue(out.text(), out.text().contains("Number of Edge: 2"));
	}

	@Test
	public void readFromFileEndsEveryLineAndGivesEmptyOnError() throws Exception {
		// A last line without a newline still gets one, and a missing file gives an empty string.
		assertEquals("a\nb\n", FileSystemConnection.readFromFile(Samples.write(folder.getRoot(), "text.txt", "a\nb")));
		assertEquals("", FileSystemConnection.readFromFile(new File(folder.getRoot(), "none").getPath()));
	}

	@Test
	public void writeToFileWritesUnderOutputAndNeverOverwrites() throws Exception {
		File file = new File("output/test_write/file.txt");
		// Deleting first makes the first write start with no file; the file lies outside the
		// temporary folder, so it is deleted again at the end.
		file.delete();
		try {
			FileSystemConnection.writeToFile("test_write/file.txt", "first");
			FileSystemConnection.writeToFile("test_write/file.txt", "second");

			assertEquals("first", Samples.read(file.getPath()));
			// The second write finds the file, prints File Exist!!! and leaves the first content.
			assertTrue(out.text(), out.text().contains("File Exist!!!"));
		} finally {
			file.delete();
		}
	}

	@Test
	public void readFileToMatrixIndexesByIdWithSourcesOnRows() throws Exception {
		// Index equals id, so ids 1 and 2 need size 3, with row and column 0 unused.
		double[][] matrix = FileSystemConnection.readFileToMatrix(Samples.write(folder.getRoot(), "edges.txt", "1\t2\n2\t1\n2\t1\n"));

		assertEquals(3, matrix.length);
		assertArrayEquals(new double[] { 0, 0, 1 }, matrix[1], 0);
		// Sources are rows: 1 to 2 sets [1][2], and the two 2 to 1 lines set [2][1] to 1, not 2.
		assertArrayEquals(new double[] { 0, 1, 0 }, matrix[2], 0);
	}

	@Test
	public void readFileToEdgesAddsEdgesOfWeightOne() throws Exception {
		Graph g = new SingleGraph("edges");
		g.addNode("1");
		g.addNode("2");
		g.addNode("3");
		BetweennessCentrality bcb = new BetweennessCentrality();
		bcb.init(g);
		// The bad line is skipped, and each added edge reports weight 1 through the centrality
		// object.
		FileSystemConnection.readFileToEdges(Samples.write(folder.getRoot(), "edges.txt", "1\t2\nbad\n2\t3\n"), g, bcb);

		assertEquals(2, g.getEdgeCount());
		assertEquals(1.0, bcb.weight(g.getNode("2"), g.getNode("3")), 0);
	}
}
