/*
 * Runs the text-file programs of Calculating on edge files from a temporary folder or the working
 * folder and checks what they print or write: plain HITS scores, first-pass scores and matrix, a
 * count for a named file, and the files buildmap writes for a random graph.
 */
package Calculating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Support.Output;
import Support.Samples;
import Support.Windows;

public class TextFileProgramsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	@Rule
	public Output out = new Output();
	@Rule
	public Windows windows = new Windows();

	@Test
	public void originalHitsGivesDominantEigenvectors() throws Exception {
		String edges = Samples.write(folder.getRoot(), "edges.txt", "1\t2\n1\t3\n2\t3\n3\t1\n4\t3\n");

		Algorithm_directed_TextFile.executeFromTextFileOriginalHITS(edges, 50);

		// Same graph and scores as the output_original database check, to three decimals:
		// authority 0, 0.383, 0.924, 0, then hub 0.707, 0.5, 0, 0.5.
		assertTrue(out.text(), out.text().contains(" 0.000 0.383 0.924 0.000 0.707 0.500 0.000 0.500 "));
	}

	@Test
	public void textFilePrintsFirstPassScoresAndMatrix() {
		Algorithm_directed_TextFile.number_of_loop = 1;
		Algorithm_directed_TextFile.main(new String[0]);

		assertTrue(out.text(), out.text().matches(".*" + Samples.FIRST_PASS + "(\\d+\\.\\d\\d ){36}"));
	}

	@Test
	public void textFileViewPrintsFirstPassScoresAndMatrix() {
		Algorithm_directed_TextFile_view.number_of_loop = 1;
		Algorithm_directed_TextFile_view.main(new String[0]);

		assertTrue(out.text(), out.text().matches(".*" + Samples.FIRST_PASS + "(\\d+\\.\\d\\d ){36}"));
	}

	@Test
	public void runTestsPrintTheCountOnceForAFileGiven() {
		Algorithm_directed_RunTest.main(new String[] { "06_edges_o_ad.txt", "2" });
		Algorithm_directed_RunTestSpecific.main(new String[] { "06_edges_o_ad.txt", "2" });

		// Each program prints only the file name and -22, once.
		assertEquals("06_edges_o_ad.txt -22 06_edges_o_ad.txt -22 ", out.text());
	}

	/**
	 * The timeout fails the test if buildmap runs past 60 seconds.
	 */
	@Test(timeout = 60000)
	public void buildmapWritesInputAndOutputFiles() throws Exception {
		Algorithm_directed_buildmap.main(new String[] { "1", "7" });
		// The first line reports no random edges for 1 node.
		assertTrue(out.text(), out.text().startsWith("No random edges for 1 node(s) "));

		File input = new File("data_samp_user1/random_auto_4d_input/007_edges_i.txt");
		File edges = new File("data_samp_user1/random_auto_4d_output_edge/007_edges_o_ad.txt");
		File nodes = new File("data_samp_user1/random_auto_4d_output_node/007_nodes_o_ad.txt");
		// Expected edges are the input file's lines plus one from each of nodes 1 to 7 to node 8;
		// comparing sets makes line order irrelevant.
		Set<String> expected = new HashSet<String>(Files.readAllLines(input.toPath()));
		for (int i = 1; i <= 7; i++)
			expected.add(i + "\t8");
		assertEquals(expected, new HashSet<String>(Files.readAllLines(edges.toPath())));
		// The node file lists ids 1 to 8 named A to H, in order.
		assertEquals("1\tA\n2\tB\n3\tC\n4\tD\n5\tE\n6\tF\n7\tG\n8\tH\n", new String(Files.readAllBytes(nodes.toPath())));
	}

	@Test
	public void executeFromTextFileRunsTenPassesOnWeblinks() {
		Algorithm.executeFromTextFile();

		// The pass counter reaches 9, the tenth pass counted from 0.
		assertTrue(out.text(), out.text().contains("Iterator 9:"));
		assertTrue(out.text(), out.text().endsWith(" Authority 0.14 0.30 0.21 0.12 0.10 0.14 Hub 0.40 0.10 0.08 0.12 0.12 0.18 "));
	}
}
