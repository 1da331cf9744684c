/*
 * Runs the view and matrix programs of Calculating.Main with one pass or a few and checks the
 * printed text: the first-pass scores kept in Samples, a 6 by 6 matrix as 36 two-decimal numbers,
 * and the remove markers the matrix programs print.
 */
package Calculating.Main;

import static org.junit.Assert.assertTrue;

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
	public void textFileViewPrintsFirstPassScoresAndMatrix() {
		// One pass is enough to print the scores held in Samples.FIRST_PASS.
		Algorithm_directed_TextFile_view.number_of_loop = 1;
		Algorithm_directed_TextFile_view.main(new String[0]);

		// The 36 two-decimal numbers after the scores are the 6 by 6 matrix, and nothing may
		// follow them.
		assertTrue(out.text(), out.text().matches(".*" + Samples.FIRST_PASS + "(\\d+\\.\\d\\d ){36}"));
	}

	@Test
	public void realDataViewPrintsScores() {
		Algorithm_directed_RealData_view.number_of_loop = 1;
		Algorithm_directed_RealData_view.main(new String[0]);

		assertTrue(out.text(), out.text().endsWith(Samples.FIRST_PASS));
	}

	@Test
	public void matrixProgramsReadTheirFileArguments() throws Exception {
		String nodes = Samples.write(folder.getRoot(), "nodes.txt", Samples.NODES);
		String edges = Samples.write(folder.getRoot(), "edges.txt", Samples.EDGES);
		// Each program has its own static pass count, set to 1 before its main reads the node and
		// edge file paths.
		Algorithm_directed_Matrix.number_of_loop = 1;
		Algorithm_directed_Matrix.main(new String[] { nodes, edges });
		Algorithm_directed_Matrix_Adjust.number_of_loop = 1;
		Algorithm_directed_Matrix_Adjust.main(new String[] { nodes, edges });

		// Both read six nodes and nine edges; only the first prints zeros and ones after its
		// leading 0 before the remove marker.
		assertTrue(out.text(), out.text().startsWith("------------------jdoe------------------------ number of Node: 6 Number of Edge: 9 0 "
				+ "0 0 1 0 0 0 1 0 0 0 0 1 1 1 0 1 1 0 0 0 0 0 0 0 0 1 0 0 0 0 0 0 0 0 1 0 ------remove---------- "
				+ "------------------jdoe------------------------ number of Node: 6 Number of Edge: 9 0 ------remove---------- "));
	}

	@Test
	public void matrixProgramsKeepDrawingEachMatrixIndexOnItsNode() throws Exception {
		String nodes = Samples.write(folder.getRoot(), "nodes.txt", Samples.LOOPED_NODES);
		String edges = Samples.write(folder.getRoot(), "edges.txt", Samples.LOOPED_EDGES);
		// Four passes each on the looped sample; the second program's text comes last.
		Algorithm_directed_Matrix.executeFromTextFileExtendedHITS(nodes, edges, 4);
		Algorithm_directed_Matrix_Adjust.executeFromTextFileExtendedHITS(nodes, edges, 4);

		// the weights each pass starts from, to no decimals, on the last pass of the first program
		assertTrue(out.text(), out.text().endsWith(" 3 1 0 0 0 0 0 0 0 0 0 0 0 0 1 0 0 0 0 0 0 0 1 0 0 0 0 1 0 0 0 0 1 0 0 1 0 0 0 0 "
				+ "0 0 0 0 0 0 0 0 0 0 0 0 0 1 0 0 0 0 0 1 1 0 0 0 0 0 1 0 0 1 1 0 0 0 0 0 0 0 1 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 0 "
				+ "------remove---------- number of Node: 10 Number of Edge: 11 0 ------remove---------- 1: Loop 8: Loop too 1 ------remove---------- "
				+ "2 ------remove---------- 3 ------remove---------- "));
	}
}
