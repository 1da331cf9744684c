/*
 * Runs the two text-file HITS programs on the sample files in the working directory and checks
 * what they print to System.out. Output captures the printed text and Windows disposes any frames
 * opened. The number_of_loop fields are static and read by main, so a test sets them first.
 */
package GraphStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;

import Support.Output;
import Support.Samples;
import Support.Windows;

public class TextFileProgramsTest {
	@Rule
	public Output out = new Output();
	@Rule
	public Windows windows = new Windows();

	@Test
	public void showingPrintsScores() {
		// One loop leaves the printed scores at the single pass recorded in Samples.FIRST_PASS.
		Algorithm_directed_TextFile_Showing.number_of_loop = 1;
		Algorithm_directed_TextFile_Showing.main(new String[0]);

		assertTrue(out.text(), out.text().contains(Samples.FIRST_PASS));
	}

	@Test
	public void showingRunsTheSamePassesAsExperiment() {
		Algorithm_directed_TextFile_Experiment.executeFromTextFileExtendedHITS("06_edges_o_ad.txt", "06_nodes_o_ad.txt", 3);
		String experiment = out.text();
		Algorithm_directed_TextFile_Showing.executeFromTextFileExtendedHITS("06_edges_o_ad.txt", "06_nodes_o_ad.txt", 3);
		// out.text() holds everything printed in this test, so cutting at the first run's length
		// leaves only the second program's output.
		String showing = out.text().substring(experiment.length());

		// authority, hub and the 6 x 6 weight matrix
		String[] a = experiment.trim().split(" "), b = showing.trim().split(" ");
		// Taking 6 + 6 + 36 = 48 final tokens compares only the end state of both runs and skips
		// whatever each prints during its passes.
		assertEquals(Arrays.asList(a).subList(a.length - 48, a.length), Arrays.asList(b).subList(b.length - 48, b.length));
	}

	@Test
	public void experimentPrintsScores() {
		Algorithm_directed_TextFile_Experiment.number_of_loop = 1;
		Algorithm_directed_TextFile_Experiment.main(new String[0]);

		assertTrue(out.text(), out.text().contains(Samples.FIRST_PASS));
	}
}
