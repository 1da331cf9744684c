/*
 * Runs three full-version programs from their built-in data and checks their printed scores: the
 * plain and the end-condition programs first print the same plain scores and a dashed line, then
 * each program ends with its own extended scores.
 */
package Calculating.ApplyIdea;

import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;

import Support.Output;

public class FullVersionTest {
	@Rule
	public Output out = new Output();

	@Test
	public void fullVersionPrintsPlainThenExtendedScores() {
		Algorithm_directed_full_version.main(new String[0]);

		// Twelve plain scores must be followed straight away by the dashed line that starts the
		// extended run.
		assertTrue(out.text(), out.text().contains(" 0.0000 0.3114 0.8925 0.0000 0.2308 0.2308 0.5457 0.5092 0.0000 0.4046 0.5092 0.1412 "
				+ "------------------------------------------ "));
		assertTrue(out.text(), out.text().endsWith(" 0.2952 0.3873 0.4788 0.4914 0.3167 0.4381 0.4233 0.4331 0.4571 0.4589 0.3845 0.2566 "));
	}

	@Test
	public void edgeNormalizationPrintsExtendedScores() {
		Algorithm_directed_full_version_EdgeNormalization.main(new String[0]);

		assertTrue(out.text(), out.text().endsWith(" 0.2505 0.3312 0.4888 0.5300 0.4800 0.2780 0.2473 0.5620 0.1962 0.4581 0.1848 0.5835 "));
	}

	@Test
	public void endingConditionPrintsPlainScoresThenEachPassThenScores() {
		Algorithm_directed_full_version_endingCondition.main(new String[0]);

		assertTrue(out.text(), out.text().contains(" 0.0000 0.3114 0.8925 0.0000 0.2308 0.2308 0.5457 0.5092 0.0000 0.4046 0.5092 0.1412 "
				+ "------------------------------------------ "));
		// The end-condition program prints Time lines numbered from 0, and both 0 and 299 must
		// appear among them.
		assertTrue(out.text(), out.text().contains(" Time 0 "));
		assertTrue(out.text(), out.text().contains(" Time 299 "));
		assertTrue(out.text(), out.text().endsWith(" 0.5283 0.4630 0.4474 0.2538 0.3986 0.2882 0.3186 0.3758 0.4133 0.4896 0.5256 0.2656 "));
	}
}
