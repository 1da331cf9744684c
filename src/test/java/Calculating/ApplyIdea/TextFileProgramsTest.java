package Calculating.ApplyIdea;

import static org.junit.Assert.assertEquals;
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
		// System.in is shared by the whole JVM, so it is put back in the finally block even when
		// the run fails.
		InputStream stdin = System.in;
		// once past sqrt(6) passes the hub and authority sums match, so the run ends 9 passes
		// later, after 13 of the 100 asked for, with one Enter read for each
		System.setIn(new ByteArrayInputStream("\n\n\n\n\n\n\n\n\n\n\n\n\n".getBytes()));
		try {
			Algorithm_directed_CheckCorrect.main(new String[] { "data_samp/random/05_edges_o_ad.txt", "100" });
		} finally {
			System.setIn(stdin);
		}

		// The first extended pass: authority from all-one hubs is the in-degree (1 2 4 0 1 1), and
		// hub the authority sum of the out-links (6 5 1 4 5 2), each over its length.
		assertTrue(out.text(), out.text().matches(".* -+ (\\d+\\.\\d\\d ){36}(1\\.0 ){12}"
				+ "0.21 0.42 0.83 0.00 0.21 0.21 0.58 0.48 0.10 0.39 0.48 0.19 .*"));
		// Thirteen "edge_stdev:" labels split the text into 14 pieces, one label per pass run.
		assertEquals(14, out.text().split("edge_stdev:").length);
	}

	@Test
	public void textFile1stPrintsPlainThenExtendedRun() {
		// The second argument is the pass count, used for both the plain and the extended run.
		Algorithm_directed_TextFile_1st.main(new String[] { "data_samp/1_edges.txt", "3" });

		// three plain passes, then three extended ones, each dividing by the weight sums of the
		// file
		assertTrue(out.text(), out.text().matches("-+ (\\d+\\.\\d\\d ){35}\\d+\\.\\d\\d"
				+ " 0.0091 0.3266 0.8890 0.0000 0.2268 0.2268 0.5511 0.5059 0.0041 0.4031 0.5059 0.1481 "
				+ "-+ Time 0 .* 0.2542 0.4411 0.4561 0.5148 0.3075 0.4162 0.4762 0.3632 0.3215 0.5260 0.3608 0.3621 "));
	}
}
