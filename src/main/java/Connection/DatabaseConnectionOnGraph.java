/*
 * Wraps one JDBC connection and one statement, both opened by the constructor, and runs selects,
 * raw statements and edge inserts through that statement until closeConnection closes them. Errors
 * are printed rather than thrown, so a failed constructor leaves conn and stmt null.
 * readDatabaseToMatrix opens an instance of its own and turns a source/destination table into an
 * adjacency matrix.
 */
package Connection;

import com.mysql.jdbc.Connection;
import com.mysql.jdbc.ResultSet;
import com.mysql.jdbc.Statement;

import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseConnectionOnGraph {
	 static final String JDBC_DRIVER = "com.mysql.jdbc.Driver";   
	 static final String DB_URL = "jdbc:mysql://localhost/paper_sample";
	 
	 static final String USER = "root";
	 static final String PASS = "";
	 private Connection conn = null;
	   /**
	    * Each instance has its own statement, so opening another instance leaves it working.
	    */
	   private Statement stmt = null;
	
	   public DatabaseConnectionOnGraph(){
		   try{
		      //STEP 2: Register JDBC driver
		      Class.forName(JDBC_DRIVER);

		      //STEP 3: Open a connection
		      System.out.println("Connecting to database...");
		      conn = (Connection) DriverManager.getConnection(DB_URL,USER,PASS);

		      //STEP 4: Execute a query
		      System.out.println("Creating statement...");
		      stmt = (Statement) conn.createStatement();
		      
		   }catch(Exception e){
		      //Handle errors for JDBC
		      e.printStackTrace();
		   }
	   }
	   /**
	    * Returns the named column of every row as strings, in result-set order. It returns null
	    * when the command does not begin with the exact uppercase "SELECT" or when the query
	    * fails.
	    */
	   public List<String> selectData(String command,String fieldname){
		   if(!command.startsWith("SELECT")) return null;
		   try{
			      ResultSet rs = (ResultSet) stmt.executeQuery(command);
			      List<String> results = new ArrayList<String>();
			      while(rs.next()){
				         results.add(rs.getString(fieldname));
				      }
			      rs.close();
			      return results;
		   }catch(Exception e){
			      //Handle errors for JDBC
			      e.printStackTrace();
			      return null;
		   }
	   }
	   /**
	    * Re-reads the whole url column, ordered by timestamp, on each call. The last entry or an
	    * empty table gives "". A record that is absent gets index -1, so the first entry comes
	    * back.
	    */
	   public String getNextRecord(String current_record){
		   List<String> results = this.selectData("SELECT * FROM sample5_node ORDER BY timestamp", "url");
		   int index = results.indexOf(current_record);
		   return (index<results.size()-1)?results.get(index+1):"";
	   }
	   public void interactToDatabase(String command){
		   try{
			      stmt.execute(command);
			}catch(Exception e){
			      e.printStackTrace();
			}
	   }
	   /**
	    * Closes the statement before its connection and swallows any exception.
	    */
	   public void closeConnection(){
		   try{
		      stmt.close();
		      conn.close();
		      System.out.println("Good Bye!!!");
			  }catch(Exception e){
			  }
	   }
	   public void insertEdgeToDatabase(String tablename, int source, int des){
		   try{
			      // Table and values are concatenated straight into the SQL text.
			      stmt.execute("insert into "+tablename+" (source, destination) values ("+source+", "+des+")");
			}catch(Exception e){
			      e.printStackTrace();
			}
	   }
	   /**
	    * Reads through the statement of an instance of its own, whose connection is closed before
	    * the matrix is built, or on an error.
	    */
	   public static double[][] readDatabaseToMatrix(String tablename){
			DatabaseConnectionOnGraph db_conn = new DatabaseConnectionOnGraph();
			String command = "SELECT source, destination FROM "+tablename;
			List<Integer> buffer_source = new ArrayList<Integer>();
			List<Integer> buffer_destination = new ArrayList<Integer>();
			   if(!command.startsWith("SELECT")) return null;
			   try{
				      ResultSet rs = (ResultSet) db_conn.stmt.executeQuery(command);
				      while(rs.next()){
				    	  // Both columns are parsed from strings, so a non-numeric value throws
				    	  // into the catch, which closes the connection and returns null.
				    	  int source = Integer.parseInt(rs.getString("source"));
				    	  int des = Integer.parseInt(rs.getString("destination"));
				    	  buffer_source.add(source);
				    	  buffer_destination.add(des);
				      }
				      rs.close();
				      // Create Array Matrix from Database
				      db_conn.closeConnection();
				      // Ids are 1-based: size is the largest id in either column, and id k maps to
				      // index k - 1. Rows (1,3) and (2,3) give a 3x3 matrix with cells [2][0] and
				      // [2][1] set. An empty table makes Collections.max throw, and id 0 gives
				      // index -1; both cases return null through the catch.
				      int size = (Collections.max(buffer_source)>Collections.max(buffer_destination)?Collections.max(buffer_source):Collections.max(buffer_destination));// because node 0 is illegal
				      double[][] result = new double[size][size];
				      for(int i =0;i<size;i++){
				    	  for(int j=0;j<size;j++){
				    		  result[i][j] = 0;
				    	  }
				      }
				      for(int i =0;i<buffer_destination.size();i++){
				    	  // The row is the destination and the column the source. A repeated pair
				    	  // sets the same cell to 1 again.
				    	  result[buffer_destination.get(i)-1][buffer_source.get(i)-1] = 1;
				      }
				     return result;
			   }catch(Exception e){
				      //Handle errors for JDBC
				      e.printStackTrace();
				      db_conn.closeConnection();
				      return null;
			   }
		}
	   /**
	    * Deletes one row from URLS, prints each remaining url with its index, then closes.
	    */
	   public static void main (String[] args){
			DatabaseConnectionOnGraph db_conn = new DatabaseConnectionOnGraph();
			db_conn.interactToDatabase("delete from URLS where url=\"sampleuser\";");
			List<String> results = db_conn.selectData("SELECT url FROM URLS","url");
			for(int i=0;i<results.size();i++){
				System.out.println("index "+i+": "+results.get(i));
				
			}
			db_conn.closeConnection();

	   }
}
