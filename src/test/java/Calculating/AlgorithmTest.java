/*
 * Builds a small edge table in the test database before each test and drops it after, then runs
 * Algorithm.main with each of its commands and checks the printed matrix and scores; an unknown or
 * missing command prints the usage line.
 */
package Calculating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import Support.Database;
import Support.Output;

public class AlgorithmTest {
	static final String TABLE = "test_algorithm_edge";
	static final String USAGE = "Command here: java -jar <jar_file> <tablename> <map|input|output_original|output_extended>";

	@Rule
	public Output out = new Output();

	@Before
	public void createTable() throws Exception {
		// Edges 1 to 2, 1 to 3, 2 to 3, 3 to 1 and 4 to 3 on four nodes.
		Database.createEdgeTable(TABLE, new int[][] { { 1, 2 }, { 1, 3 }, { 2, 3 }, { 3, 1 }, { 4, 3 } });
	}

	@After
	public void dropTable() throws Exception {
		Database.update("DROP TABLE " + TABLE);
	}

	@Test
	public void mapAndInputPrintTargetsOnRows() {
		Algorithm.main(new String[] { TABLE, "map" });
		Algorithm.main(new String[] { TABLE, "input" });

		// Targets on rows: row 1 has a 1 from node 3, row 2 from node 1, row 3 from nodes 1, 2 and
		// 4, row 4 none, giving 0 0 1 0, 1 0 0 0, 1 1 0 1, 0 0 0 0; input prints the same matrix
		// with two decimals.
		assertTrue(out.text(), out.text().contains(" 0 0 1 0 1 0 0 0 1 1 0 1 0 0 0 0 "));
		assertTrue(out.text(), out.text().contains(
				" 0.00 0.00 1.00 0.00 1.00 0.00 0.00 0.00 1.00 1.00 0.00 1.00 0.00 0.00 0.00 0.00 "));
	}

	@Test
	public void outputOriginalGivesAuthorityAndHub() {
		Algorithm.main(new String[] { TABLE, "output_original" });

		// Authority, then hub, each of unit length: hub of node 1 is 0.3827 + 0.9239 = 1.3066 and
		// of nodes 2 and 4 is 0.9239, which over their length 1.8478 give 0.7071, 0.5000 and
		// 0.5000; node 3 points only at node 1, whose authority is 0.
		assertTrue(out.text(), out.text().contains(" 0.0000 0.3827 0.9239 0.0000 0.7071 0.5000 0.0000 0.5000 "));
	}

	@Test
	public void outputExtendedPrintsGraphAndScores() {
		Algorithm.main(new String[] { TABLE, "output_extended" });

		assertTrue(out.text(), out.text().contains(
				" 1.00 0.00 0.00 0.00 1.00 0.00 0.00 0.00 1.00 0.00 0.00 0.00 1.00 0.00 0.00 0.00 0.5000 0.5000 0.5000 0.5000 1.0000 0.0000 0.0000 0.0000 "));
	}

	@Test
	public void unknownCommandOrMissingArgumentPrintsUsage() {
		Algorithm.main(new String[] { TABLE, "output_origin" });
		Algorithm.main(new String[] { TABLE });

		// Each bad call prints the usage line once, and each shows in the captured text followed
		// by one space.
		assertEquals(USAGE + " " + USAGE + " ", out.text());
	}
}
