package Calculating.ApplyIdea;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Rule;
import org.junit.Test;

import Support.Output;

public class TextFileProgramsTest {
	@Rule
	public Output out = new Output();

	@Test
	public void checkCorrectWaitsForEnterAndPrintsMatrixAndScores() {
		InputStream stdin = System.in;
		System.setIn(new ByteArrayInputStream("\n".getBytes()));
		try {
			Algorithm_directed_CheckCorrect.main(new String[] { "data_samp/random/05_edges_o_ad.txt", "1" });
		} finally {
			System.setIn(stdin);
		}

		// One extended pass: authority from all-one hubs is the in-degree (1 2 4 0 1 1), and hub
		// the authority sum of the out-links (6 5 1 4 5 2), each over its length.
		assertTrue(out.text(), out.text().matches(".* ----- (\\d+\\.\\d\\d ){36}"
				+ "0.2085 0.4170 0.8341 0.0000 0.2085 0.2085 0.5800 0.4834 0.0967 0.3867 0.4834 0.1933 1 1 .*"));
	}

	@Test
	public void textFile1stPrintsPlainThenExtendedRun() {
		Algorithm_directed_TextFile_1st.main(new String[] { "data_samp/1_edges.txt", "1" });

		String scores = " 0.2085 0.4170 0.8341 0.0000 0.2085 0.2085 0.5800 0.4834 0.0967 0.3867 0.4834 0.1933 ";
		assertTrue(out.text(), out.text().matches("-+ (\\d+\\.\\d\\d ){35}\\d+\\.\\d\\d" + scores
				+ "-+ Time 0 .*" + scores));
	}
}
