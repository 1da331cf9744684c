/*
 * Runs the database-backed programs against the test database: one prints scores of its default
 * table, one writes scores into the a and h columns of sample1_node, and one reads an edge file
 * plus answers from standard input and inserts a result row, which the test deletes again.
 */
package Calculating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Support.Database;
import Support.Output;
import Support.Samples;

public class DatabaseProgramsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	@Rule
	public Output out = new Output();

	@Test
	public void databasePrintsScoresOfDefaultTable() {
		Algorithm_directed_Database.main(new String[0]);

		assertTrue(out.text(), out.text().contains(
				" 0.388 0.418 0.470 0.518 0.387 0.190 0.247 0.154 0.187 0.283 0.096 0.889 "));
	}

	@Test
	public void databaseHomeWritesScoresOfNonZeroCutOffToNodeTable() throws Exception {
		// Zeroing a and h first means any value read back was written by this run.
		Database.update("UPDATE sample1_node SET a = 0, h = 0");

		Algorithm_directed_Database_Home.main(new String[0]);

		List<String> rows = Database.query("SELECT a, h FROM sample1_node ORDER BY id");
		assertEquals(6, rows.size());
		double a = 0, h = 0;
		for (String row : rows) {
			a += Math.pow(Double.parseDouble(row.split(" ")[0]), 2);
			h += Math.pow(Double.parseDouble(row.split(" ")[1]), 2);
		}
		// The squares of each column add up to 1, so both score columns are stored as unit-length
		// vectors.
		assertEquals(1.0, a, 1e-9);
		assertEquals(1.0, h, 1e-9);
		// rows.get(5) is the sixth row in id order.
		assertEquals("0.051 0.932", String.format("%.3f %.3f", Double.parseDouble(rows.get(5).split(" ")[0]),
				Double.parseDouble(rows.get(5).split(" ")[1])));
	}

	@Test
	public void randomRunsPlainPassesItIsGivenAndInsertsNumberAndK() throws Exception {
		String edges = Samples.write(folder.getRoot(), "edges.txt", "1\t2\n1\t3\n2\t3\n3\t1\n4\t3\n");
		String answers = "";
		// Fifty-three pairs of answers, 0 then 4242, are fed to standard input for the run's
		// prompts to read.
		for (int i = 0; i < 53; i++)
			answers += "0\n4242\n";
		InputStream stdin = System.in;
		System.setIn(new ByteArrayInputStream(answers.getBytes()));
		try {
			Algorithm_directed_Random.main(new String[] { edges, "5" });

			// After five passes the first authority is 0.002, not yet the 0.000 that fifty passes
			// give on this graph.
			assertTrue(out.text(), out.text().startsWith("Connecting to database... Creating statement... 0.002 0.383 0.924 0.000 0.707 0.500 0.003 0.500 "));
			assertTrue(out.text(), out.text().contains("How many iterations you want to run? k: 167 4242 "));
			assertEquals("[167 4242]", Database.query("SELECT number, k FROM test_result WHERE k = ? AND number = ?", 4242, 167).toString());
		} finally {
			System.setIn(stdin);
			// The inserted row is removed by its k of 4242 even when an assertion fails.
			Database.update("DELETE FROM test_result WHERE k = ?", 4242);
		}
	}
}
