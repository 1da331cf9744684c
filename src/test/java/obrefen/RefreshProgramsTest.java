package obrefen;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;

import Support.Output;
import Support.Samples;

public class RefreshProgramsTest {
	@Rule
	public Output out = new Output();

	@Test
	public void standardDirectedRefreshPrintsScoresAndLogsEachPass() throws Exception {
		A_Standard_Directed_Algorithm_Refresh.number_of_loop = 3;
		A_Standard_Directed_Algorithm_Refresh.main(new String[0]);

		assertTrue(out.text(), out.text().endsWith(" -5 0.146 0.789 0.509 0.000 0.219 0.223 0.502 0.241 0.161 0.572 0.243 0.527 "));
		assertTrue(Samples.read("log.txt"), Samples.read("log.txt").endsWith("------2----------\n"));
	}

	@Test
	public void directedRefreshPrintsScoresAndLogsEachPass() throws Exception {
		Directed_Algorithm_Refresh.number_of_loop = 3;
		Directed_Algorithm_Refresh.main(new String[0]);

		assertTrue(out.text(), out.text().endsWith(" -5 0.146 0.784 0.518 0.000 0.216 0.220 0.491 0.238 0.161 0.577 0.240 0.535 "));
		assertTrue(Samples.read("log.txt"), Samples.read("log.txt").contains("------2----------\nadjust: "));
	}

	@Test
	public void refreshTakesFilesAndLoopCount() throws Exception {
		Algorithm_Refresh.main(new String[] { "06_nodes_o_ad.txt", "06_edges_o_ad.txt", "3" });

		assertTrue(out.text(), out.text().endsWith(" -5 0.146 0.784 0.518 0.000 0.216 0.220 0.491 0.238 0.161 0.577 0.240 0.535 "));
		assertTrue(Samples.read("log.txt"), Samples.read("log.txt").contains("------2----------\nadjust: "));
	}
}
