/*
 * Opens a JDBC connection to a local MySQL database and runs statements through it. Instances can
 * run SELECT queries that return one column as strings, look up the next url by timestamp, and run
 * other statements whose failures are only printed. The static readers each open their own
 * instance and load rows into a graph or matrix: id and url rows become GraphStream nodes, and
 * source and destination rows become directed edges or a 0/1 matrix. Each reader closes its
 * connection on success or on a caught failure. The constructor creates both the connection and
 * the statement, so every method depends on it having succeeded.
 */
package GraphStream.Connection;

import com.mysql.jdbc.ResultSet;
import com.mysql.jdbc.Statement;

import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.graphstream.graph.Edge;
import org.graphstream.graph.Graph;
import org.graphstream.graph.Node;

public class DatabaseConnection {
	// JDBC driver name and database URL
	static final String JDBC_DRIVER = "com.mysql.jdbc.Driver";
	static final String DB_URL = "jdbc:mysql://localhost/paper_sample";

	// Database credentials
	static final String USER = "root";
	static final String PASS = "";
	private com.mysql.jdbc.Connection conn = null;
	/**
	 * Each instance has its own statement; the static readers use that of the instance they open.
	 */
	private Statement stmt = null;

	/**
	 * A failed connect is thrown on, as no call can work without it.
	 */
	public DatabaseConnection() {
		// Class.forName loads the driver so that DriverManager can return its connection. The
		// casts to the driver's own classes fail if another driver serves the URL, and that
		// failure is wrapped and thrown too.
		try {
			// STEP 2: Register JDBC driver
			Class.forName("com.mysql.jdbc.Driver");

			// STEP 3: Open a connection
			System.out.println("Connecting to database...");
			conn = (com.mysql.jdbc.Connection) DriverManager
					.getConnection(DB_URL, USER, PASS);

			// STEP 4: Execute a query
			System.out.println("Creating statement...");
			stmt = (Statement) conn.createStatement();

		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Returns null for any command that does not begin with exactly "SELECT"; the check is
	 * case-sensitive, so "select" or a leading space also gives null. A failed query is printed
	 * and also gives null. Otherwise the list holds the fieldname column of each row in result
	 * order, and it is empty when no rows match.
	 */
	public List<String> selectData(String command, String fieldname) {
		if (!command.startsWith("SELECT"))
			return null;
		try {
			ResultSet rs = (ResultSet) stmt.executeQuery(command);

			List<String> results = new ArrayList<String>();
			while (rs.next()) {
				results.add(rs.getString(fieldname));
			}
			rs.close();
			return results;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Finds the first url equal to current_record in the timestamp-ordered list and returns the
	 * url after it, or "" when current_record is last. A url that is absent gives index -1, which
	 * returns the first url; an empty table returns "". A failed query returns null, and indexOf
	 * then throws NullPointerException.
	 */
	public String getNextRecord(String current_record){
		List<String> results = selectData("SELECT * FROM sample5_node ORDER BY timestamp","url");
		int index = results.indexOf(current_record);
		
		return (index < results.size()-1)?results.get(index+1):"";
	}

	/**
	 * Runs any statement, query or update; a failure is only printed, so the caller cannot tell it
	 * apart from success.
	 */
	public void interactToDatabase(String command) {
		try {
			stmt.execute(command);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The statement is closed before the connection. Any exception is swallowed, and the goodbye
	 * message prints only when both closes succeed.
	 */
	public void closeConnection() {
		try {
			stmt.close();
			conn.close();
			System.out.println("Good Bye!!!");
		} catch (Exception e) {
		}
	}

	/**
	 * Each row's id, parsed as an int, becomes the node id, so "007" becomes "7". The label is the
	 * url with the wiki prefix removed. Node 1 gets its own fill colour, and every other node gets
	 * grey. Any exception stops the read at that row; nodes already added stay in the graph, and
	 * the connection is still closed.
	 */
	public static void readNodes(String table_name, Graph g) {
		DatabaseConnection db_conn = new DatabaseConnection();
		String command = "SELECT id, url FROM " + table_name;

		try {
			// STEP 4: Execute a query
			ResultSet rs = (ResultSet) db_conn.stmt.executeQuery(command);
			while (rs.next()) {
				int id = Integer.parseInt(rs.getString("id"));
				Node n = g.addNode(id + "");
				n.addAttribute("ui.label", rs.getString("url").replace("https://en.wikipedia.org/wiki/", ""));
				
				if(id == 1){
					n.addAttribute("ui.style", "fill-color: #FA5882;");
				} else {
					n.addAttribute("ui.style", "fill-color: #D8D8D8;");
				}
			}

			rs.close();

			db_conn.closeConnection();
		} catch (Exception e) {
			e.printStackTrace();
			db_conn.closeConnection();
		}
	}

	/**
	 * Each row becomes a directed edge from the source id to the destination id, with id
	 * Egde-count; count advances only on success, so the ids stay consecutive. A failed row is
	 * printed and the loop goes on.
	 */
	public static void readEdges(String table_name, Graph g) {
		DatabaseConnection db_conn = new DatabaseConnection();
		String command = "SELECT source, destination FROM " + table_name;

		try {
			ResultSet rs = (ResultSet) db_conn.stmt.executeQuery(command);
			int count = 0;
			int source = 0, des = 0;
			while (rs.next()) {
				try{
					source = Integer.parseInt(rs.getString("source"));
					des = Integer.parseInt(rs.getString("destination"));

					Edge e = g.addEdge("Egde-" + count, source + "", des + "",
							true);
					e.addAttribute("ui.style", "fill-color: #848484;");
					count++;
				}catch(Exception exp){
					System.out.println("Egde-" + count + ": " + source + "-"
							+ des);
					// getNode(int) looks nodes up by position source - 1 and des - 1; if that
					// throws, the exception reaches the outer catch and the remaining rows are
					// skipped.
					System.out.println(g.getNode(source - 1).getId());
					System.out.println(g.getNode(des - 1).getId());
				}
			}

			rs.close();

			db_conn.closeConnection();
		} catch (Exception e) {
			e.printStackTrace();
			db_conn.closeConnection();
		}
	}

	/**
	 * Ids are 1-based: the matrix side is the largest id among sources and destinations, and cell
	 * [source - 1][destination - 1] is set to 1.0, with repeated rows still giving 1.0. An empty
	 * table makes Collections.max throw, and an id of 0 indexes -1; both are caught, printed, and
	 * return null.
	 */
	public static double[][] readDatabaseToMatrix(String tablename) {
		DatabaseConnection db_conn = new DatabaseConnection();
		String command = "SELECT source, destination FROM " + tablename;
		List<Integer> buffer_source = new ArrayList<Integer>();
		List<Integer> buffer_destination = new ArrayList<Integer>();
		if (!command.startsWith("SELECT"))
			return null;
		try {
			// STEP 4: Execute a query
			ResultSet rs = (ResultSet) db_conn.stmt.executeQuery(command);
			while (rs.next()) {
				int source = Integer.parseInt(rs.getString("source"));
				int des = Integer.parseInt(rs.getString("destination"));
				buffer_source.add(source);
				buffer_destination.add(des);
			}

			rs.close();

			db_conn.closeConnection();

			// Example: rows (1,3) and (2,1) give size 3, with result[0][2] and result[1][0] set to
			// 1.0. The connection is already closed here, so on failure the catch closes it a
			// second time, and closeConnection ignores the error.
			int size = (Collections.max(buffer_source) > Collections
					.max(buffer_destination)) ? Collections.max(buffer_source)
					: Collections.max(buffer_destination);
			double[][] result = new double[size][size];
			for (int i = 0; i < size; i++) {
				for (int j = 0; j < size; j++) {
					result[i][j] = 0.0;
				}
			}

			for (int i = 0; i < buffer_destination.size(); i++) {
				result[buffer_source.get(i) - 1][buffer_destination.get(i) - 1] = 1.0;
			}

			return result;
		} catch (Exception e) {
			e.printStackTrace();
			db_conn.closeConnection();
		}
		return null;
	}

	/**
	 * Deletes the URLS rows whose url is sampleuser, then prints each remaining url with its
	 * position.
	 */
	public static void main(String[] args) {

		DatabaseConnection db_conn = new DatabaseConnection();
		// STEP 1: Processing on the data table

		// return List of string
		db_conn.interactToDatabase("delete from URLS where url=\"sampleuser\";");
		List<String> results = db_conn.selectData("SELECT url FROM URLS",
				"url");
		for (int i = 0; i < results.size(); i++) {
			System.out.println("index " + i + ": " + results.get(i));
		}

		// STEP 5: Close db_conn
		db_conn.closeConnection();

	}// end main
}
