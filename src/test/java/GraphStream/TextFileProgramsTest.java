package GraphStream;

import static org.junit.Assert.assertTrue;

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
		Algorithm_directed_TextFile_Showing.number_of_loop = 1;
		Algorithm_directed_TextFile_Showing.main(new String[0]);

		assertTrue(out.text(), out.text().contains(Samples.FIRST_PASS));
	}

	@Test
	public void experimentPrintsScores() {
		Algorithm_directed_TextFile_Experiment.number_of_loop = 1;
		Algorithm_directed_TextFile_Experiment.main(new String[0]);

		assertTrue(out.text(), out.text().contains(Samples.FIRST_PASS));
	}
}
