/*
 * Exercises the two database connection classes against the test database: their mains, which
 * remove a sampleuser row from URLS and list the rest; reading node and edge tables into a graph;
 * inserting an edge row; and looking up the URL that follows a given one. Reports of failed
 * statements are caught by swapping System.err for a buffer and restoring it afterwards.
 */
package Connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.graphstream.graph.Graph;
import org.graphstream.graph.implementations.SingleGraph;
import org.junit.Rule;
import org.junit.Test;

import GraphStream.Connection.DatabaseConnection;
import Support.Database;
import Support.Output;

public class DatabaseConnectionTest {
	/**
	 * The listing each main must print: three indexed URLs, then a closing message.
	 */
	static final String URLS = "index 0: https://en.wikipedia.org/wiki/Alpha index 1: https://en.wikipedia.org/wiki/Beta "
			+ "index 2: https://en.wikipedia.org/wiki/Gamma Good Bye!!! ";

	@Rule
	public Output out = new Output();

	@Test
	public void mainsRemoveSampleuserAndListTheRest() throws Exception {
		// A sampleuser row is added before each main so each run has one to remove.
		Database.update("INSERT INTO URLS (url) VALUES (?)", "sampleuser");
		DatabaseConnectionOnGraph.main(new String[0]);
		assertTrue(out.text(), out.text().endsWith(URLS));

		Database.update("INSERT INTO URLS (url) VALUES (?)", "sampleuser");
		DatabaseConnection.main(new String[0]);
		// The output still holds the first main's listing, so its end must be that listing, the
		// second main's two connection messages, and the second listing.
		assertTrue(out.text(), out.text().endsWith(URLS + "Connecting to database... Creating statement... " + URLS));
		// After both runs no sampleuser row is left.
		assertFalse(Database.query("SELECT url FROM URLS").contains("sampleuser"));
	}

	@Test
	public void readNodesAndEdgesFillGraph() {
		Graph g = new SingleGraph("test");
		DatabaseConnection.readNodes("sample5_node", g);
		DatabaseConnection.readEdges("sample5_edge", g);

		assertEquals(6, g.getNodeCount());
		assertEquals("Gamma", g.getNode("3").getAttribute("ui.label"));
		assertEquals(9, g.getEdgeCount());
		assertTrue(g.getNode("6").hasEdgeToward("2"));
	}

	@Test
	public void insertEdgeAddsRow() throws Exception {
		// An empty edge table made for this test only; the finally block drops it even if the
		// insert fails.
		Database.createEdgeTable("test_insert_edge", new int[0][]);
		try {
			DatabaseConnectionOnGraph db = new DatabaseConnectionOnGraph();
			db.insertEdgeToDatabase("test_insert_edge", 4, 7);
			db.closeConnection();

			// The one row holds source 4 and destination 7.
			assertEquals("[4 7]", Database.query("SELECT source, destination FROM test_insert_edge").toString());
		} finally {
			Database.update("DROP TABLE test_insert_edge");
		}
	}

	@Test
	public void instancesKeepTheirStatementWhileReadersOpenAndCloseTheirs() {
		DatabaseConnection db = new DatabaseConnection();
		// The static readers run between creating each instance and using it, and the lookups
		// below must still work on those instances.
		DatabaseConnection.readDatabaseToMatrix("sample5_edge");
		DatabaseConnectionOnGraph db2 = new DatabaseConnectionOnGraph();
		DatabaseConnectionOnGraph.readDatabaseToMatrix("sample5_edge");

		assertEquals("https://en.wikipedia.org/wiki/Beta", db.getNextRecord("https://en.wikipedia.org/wiki/Alpha"));
		assertEquals("https://en.wikipedia.org/wiki/Gamma", db2.getNextRecord("https://en.wikipedia.org/wiki/Beta"));
		db.closeConnection();
		db2.closeConnection();
	}

	@Test
	public void failedStatementsAreReported() {
		// The real error stream is kept so the finally block can put it back.
		PrintStream err = System.err;
		ByteArrayOutputStream reported = new ByteArrayOutputStream();
		System.setErr(new PrintStream(reported, true));
		try {
			DatabaseConnectionOnGraph db = new DatabaseConnectionOnGraph();
			db.interactToDatabase("DELETE FROM no_such_table");
			db.insertEdgeToDatabase("no_such_table", 1, 2);
			db.closeConnection();
			DatabaseConnection db2 = new DatabaseConnection();
			db2.interactToDatabase("DELETE FROM no_such_table");
			db2.closeConnection();
		} finally {
			System.setErr(err);
		}
		// Three failing calls name the table three times, which splits the report into four
		// pieces.
		assertEquals(reported.toString(), 4, reported.toString().split("no_such_table").length);
	}

	@Test
	public void nextRecordFollowsTimestampOrder() {
		DatabaseConnection db = new DatabaseConnection();
		assertEquals("https://en.wikipedia.org/wiki/Beta", db.getNextRecord("https://en.wikipedia.org/wiki/Alpha"));
		// Asking for the URL after one with no successor gives an empty string.
		assertEquals("", db.getNextRecord("https://en.wikipedia.org/wiki/Zeta"));
		db.closeConnection();

		DatabaseConnectionOnGraph db2 = new DatabaseConnectionOnGraph();
		assertEquals("https://en.wikipedia.org/wiki/Gamma", db2.getNextRecord("https://en.wikipedia.org/wiki/Beta"));
		assertEquals("", db2.getNextRecord("https://en.wikipedia.org/wiki/Zeta"));
		db2.closeConnection();
	}
}
