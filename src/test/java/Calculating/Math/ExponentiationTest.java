/*
 * Checks the statistics and ranking helpers of Exponentiation on small hand-worked inputs, plus
 * the mean and standard deviation its main prints.
 */
package Calculating.Math;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;

import Support.Output;

public class ExponentiationTest {
	@Rule
	public Output out = new Output();

	@Test
	public void mainPrintsMeanAndStandardDeviation() {
		Exponentiation.main(new String[0]);

		// The regex allows any further digits after the five decimals shown.
		assertTrue(out.text(), out.text().matches("Average: 0\\.26614\\d* .* Standard Deviation: 0\\.18805\\d* "));
	}

	@Test
	public void meanAndDeviations() {
		List<Double> values = Arrays.asList(1.0, 3.0);

		// For 1 and 3 the mean is 2 and the population deviation is sqrt((1 + 1) / 2) = 1.
		assertEquals(2.0, Exponentiation.mean(values), 1e-12);
		assertEquals(1.0, Exponentiation.stdev_p(values), 1e-12);
		// mean less the deviation over sqrt(2 values * 2 nodes)
		assertEquals(1.5, Exponentiation.stdev(values, 2), 1e-12);
		assertEquals(3.0, Exponentiation.sqrt(9), 1e-12);
	}

	@Test
	public void orderArraysListIndicesByAscendingValue() {
		// Indices sorted by value: 0.1 at index 1, 0.2 at index 2, 0.3 at index 0, each followed
		// by a space.
		assertEquals("1 2 0 ", Exponentiation.getOrderArray(new double[] { 0.3, 0.1, 0.2 }));
		// equal values share a key that keeps every index, in index order
		assertEquals("2 0 1 ", Exponentiation.getOrderArray(new double[] { 0.5, 0.5, 0.1 }));
		assertArrayEquals(new int[] { 2, 0, 1 }, Exponentiation.getOrderArray(new double[] { 0.5, 0.5, 0.1 }, true));
		assertNull(Exponentiation.getOrderArray(null, true));
	}

	@Test
	public void similarityWeighsEarlyMatchesMore() {
		// Two of the four characters agree, and the expected value is their plain share, 2/4.
		assertEquals(0.5, Exponentiation.checkSimilarity("abcx", "abyz"), 1e-12);
		// size 4: index 0 adds 1.5, 1 adds 1.25, 2 adds 1, 3 adds 0.75
		assertEquals(4.5 / 4, Exponentiation.checkSimilarity(new int[] { 0, 1, 2, 3 }, new int[] { 0, 1, 2, 3 }), 1e-12);
		// Only index 0 (1.5) and index 3 (0.75) agree, 2.25 in all, over size 4.
		assertEquals(2.25 / 4, Exponentiation.checkSimilarity(new int[] { 1, 2, 0, 3 }, new int[] { 1, 0, 2, 3 }), 1e-12);
		// A null array gives 0.
		assertEquals(0.0, Exponentiation.checkSimilarity(null, new int[] { 1 }), 0);
	}
}
