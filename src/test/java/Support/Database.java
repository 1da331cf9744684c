package Support;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plain JDBC on the paper_sample database, with the settings the programs use, for tests that
 * prepare their own rows or read what a program wrote.
 */
public class Database {
	private static Connection connect() throws SQLException {
		try {
			// A ClassNotFoundException is wrapped so that callers handle only SQLException.
			Class.forName("com.mysql.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			throw new SQLException(e);
		}
		return DriverManager.getConnection("jdbc:mysql://localhost/paper_sample", "root", "");
	}

	/** Runs one statement; the values fill its ? in order. */
	public static void update(String sql, Object... values) throws SQLException {
		Connection conn = connect();
		try {
			PreparedStatement st = conn.prepareStatement(sql);
			for (int i = 0; i < values.length; i++)
				st.setObject(i + 1, values[i]);
			st.executeUpdate();
		} finally {
			// Each call opens its own connection and closes it, even when the statement fails.
			conn.close();
		}
	}

	/** Each row of the query as its columns joined by spaces. */
	public static List<String> query(String sql, Object... values) throws SQLException {
		Connection conn = connect();
		try {
			PreparedStatement st = conn.prepareStatement(sql);
			for (int i = 0; i < values.length; i++)
				st.setObject(i + 1, values[i]);
			ResultSet rs = st.executeQuery();
			List<String> rows = new ArrayList<String>();
			while (rs.next()) {
				String row = rs.getString(1);
				// A SQL NULL in any column shows as the text null.
				for (int c = 2; c <= rs.getMetaData().getColumnCount(); c++)
					row += " " + rs.getString(c);
				rows.add(row);
			}
			return rows;
		} finally {
			conn.close();
		}
	}

	/** Creates an edge table of this name holding the given (source, destination) pairs. */
	public static void createEdgeTable(String name, int[][] edges) throws SQLException {
		// A table name cannot be a ? parameter, so it goes into the SQL as text; pass only fixed
		// names.
		update("DROP TABLE IF EXISTS " + name);
		update("CREATE TABLE " + name + " (source INT NOT NULL, destination INT NOT NULL)");
		// Only the first two entries of each pair are used; each row is its own insert on its own
		// connection.
		for (int[] edge : edges)
			update("INSERT INTO " + name + " (source, destination) VALUES (?, ?)", edge[0], edge[1]);
	}
}
