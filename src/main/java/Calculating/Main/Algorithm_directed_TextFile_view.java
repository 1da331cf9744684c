package Calculating.Main;

import Calculating.Math.Exponentiation;

import Connection.FileSystemConnectionOnGraph;

import GraphStream.Connection.FileSystemConnection;

import Jama.Matrix;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.graphstream.graph.Edge;
import org.graphstream.graph.Graph;
import org.graphstream.graph.Node;
import org.graphstream.graph.implementations.SingleGraph;

/**
 * 1. This program will execute the HITS algorithm and its extension algorithm on the exist graphs which are stores
 * as text file format (node and edge files).
 * 2. This verision will show the graph on screen
 * 3. This version will execute the algorithm with directed graphs
 * 3. The way to calculate the error is to use number counting (see executeFromTextFileExtendedHITS())
 */
public class Algorithm_directed_TextFile_view {
	 
	/**
	 * Matrix Inbound Summation<br>
	 * To calculate the normalize value, we first sum of all columns to 1 row matrix<br>
	 * This normalize matrix stores the sum of all columns
	 */
	private static double[] auth_division; 
	
	/**
	 * Matrix Outbound Summation<br>
	 * This normalize matrix stores the sum of all rows<br>
	 * @see auth_division
	 */
	private static double[] hub_division; 
	public static int number_of_loop = 300; 
	/**
	 * Default execution Setting
	 */
	public static void main(String[] args)  
	{   
		String node_filename = "06_nodes_o_ad.txt"; 
		String edge_filename = "06_edges_o_ad.txt"; 
		System.out.println("------------------------------------------"); 
		executeFromTextFileExtendedHITS(node_filename, edge_filename, number_of_loop); 
	}
		 
	/**
	 * Execute Extended HITS
	 */
	public static void executeFromTextFileExtendedHITS(String node_filename, String edge_filename, int times)  
	{ 
		double[][] array; 
		array = FileSystemConnectionOnGraph.readFileToMatrix(edge_filename); 
		Matrix Graph_Matrix = new Matrix(array); 
		 
		
		
		Graph Graph_View = new SingleGraph("Graph Display"); 
		FileSystemConnection.readNodesToGraph(node_filename, Graph_View); 
		FileSystemConnection.readEdgesToGraph(edge_filename, Graph_View); 
		// Authority is a column vector and Hub a row vector, both starting at all ones.
		double[][] array_Auth = new double[Graph_Matrix.getColumnDimension()][1]; 
		for(int i = 0; i < Graph_Matrix.getColumnDimension(); i++)  
		{ 
			array_Auth[i][0] = 1; 
		} 
		Matrix Authority = new Matrix(array_Auth); 
		 
		double[][] array_Hub = new double[1][Graph_Matrix.getRowDimension()]; 
		for(int i = 0; i < Graph_Matrix.getRowDimension(); i++)  
		{ 
			array_Hub[0][i] = 1; 
		} 
		Matrix Hub = new Matrix(array_Hub); 
		 
		Graph_Matrix.print(0, 0); 
		 
		// The renderer property has to be set before display() opens the viewer.
		System.setProperty("gs.ui.renderer", "org.graphstream.ui.j2dviewer.J2DGraphRenderer"); 
		Graph_View.display(); 

		int count_same = 0; 
		int pre_number_of_edge = 0, cur_number_of_edge = 0; 
		String previous_order_auth = "", previous_order_hub = ""; 
		String current_order_auth = "", current_order_hub = ""; 
		for(int count = 0; count < times; count++)  
		{
			
			
			//---------------------------------------------------------------------// 
			calculateNodeSum(array);

			double Authority_normalise = 0, Hub_normalise = 0; 
			 
			Hub = Authority.transpose().times(Graph_Matrix); 
			for(int i = 0; i < Hub.getColumnDimension(); i++)  
			{ 
				Hub_normalise += Hub.get(0, i)*Hub.get(0, i); 
			} 

			// If every hub score is 0 this gives 1/0 = Infinity, and the scaling below turns the
			// scores into NaN.
			Hub_normalise = 1/Exponentiation.sqrt(Hub_normalise);
			 
			 
			Authority = Graph_Matrix.times(Hub.transpose()); 
			for(int i = 0; i < Authority.getRowDimension(); i++)  
			{ 
				Authority_normalise += Authority.get(i, 0)*Authority.get(i, 0);  
			} 
			Authority_normalise = 1/Exponentiation.sqrt(Authority_normalise);	
			 
			// Both vectors are scaled only after both products are formed, so Authority on line
			// 112 is built from the unscaled Hub.
			Hub = Hub.times(Hub_normalise); 
			Authority = Authority.times(Authority_normalise); 

			 
			//-------------------------------New Weight Calculation Part-------------------------------// 
			// Existing edge:	a = a*(1 + h/H - i/I) 
			// Missing edge:	a = a + h/H - i/I 
			// Self loop:		a = a - h + i 
			//		a = edge weight 
			//		h = hub array weight 
			//		i = authority array weight 
			//		H = hub array division 
			//		I = authority array division 
			//		(a division of 0 drops its term; negative weights become 0) 
			//----------------------------------------------------------------------------------------// 

			Graph_Matrix = Graph_Matrix.transpose(); 
			// The matrix is transposed before the weight update and transposed back three more
			// times later in the loop, so each iteration starts in the file's orientation. The
			// loops read get(i, j) with i bounded by the column count, so the matrix must be
			// square.
			for(int i = 0; i < Graph_Matrix.getColumnDimension(); i++) 
			{ 
				for(int j = 0; j < Graph_Matrix.getRowDimension(); j++) 
				{ 
					if(Graph_Matrix.get(i, j) != 0)  
					{ 
						// Example: a = 2, h = 0.5, H = 1, i = 0.25, I = 0.5 gives 2 * (1 + 0.5 -
						// 0.5) = 2. A division of 0 drops its term instead of dividing by zero.
						double new_weight = Graph_Matrix.get(i, j)*(1 + ((hub_division[i] != 0) ? (Hub.get(0, i)/(hub_division[i])) : 0) 
								- ((auth_division[j] != 0) ? (Authority.get(j,  0)/(auth_division[j])) : 0)); 
						Graph_Matrix.set(i, j,  (new_weight > 0) ? (new_weight) : 0); 
					}  
					else if(i != j)  
					{ 
						double new_weight = Graph_Matrix.get(i, j) + ((hub_division[i] != 0) ? (Hub.get(0, i)/(hub_division[i])) : 0) 
								- ((auth_division[j] != 0) ? (Authority.get(j,  0)/(auth_division[j])) : 0); 
						Graph_Matrix.set(i, j,  (new_weight > 0) ? (new_weight) : 0); 
					}  
					else 
					{ 
						// Diagonal entries with weight 0 use the raw scores, with no division.
						double new_weight = Graph_Matrix.get(i, j) - Hub.get(0, i) + Authority.get(j,  0); 
						Graph_Matrix.set(i, j,  (new_weight > 0) ? (new_weight) : 0); 
					} 
				} 
			}

			//------------------------------------------------------------------------------------// 

			// ---------------------Inter Normalization---------------------// 
			// Income Norm: Inter Norm // Outcome Norm: Outer Norm 
			double[] income_norm = new double[Graph_Matrix.getColumnDimension()]; 
			double[] outcome_norm = new double[Graph_Matrix.getColumnDimension()]; 
			double sum1, sum2; 
			for(int i = 0; i < Graph_Matrix.getColumnDimension(); i++) 
			{ 
				sum1 = 0; sum2 = 0; 
				for(int j = 0; j < Graph_Matrix.getRowDimension(); j++) 
				{ 
					sum1 += Graph_Matrix.get(i, j)*Graph_Matrix.get(i, j); 
					sum2 += Graph_Matrix.get(j, i)*Graph_Matrix.get(j, i); 
				} 
				sum1 = Exponentiation.sqrt(sum1); 
				sum2 = Exponentiation.sqrt(sum2); 
				 
				income_norm[i] = sum1; 
				outcome_norm[i] = sum2; 
			} 
			for(int i = 0; i < Graph_Matrix.getColumnDimension(); i++) 
			{ 
				for(int j = 0; j < Graph_Matrix.getRowDimension(); j++) 
				{ 
					double norm = income_norm[i]*outcome_norm[j]; 
					// Each entry is divided by sqrt(row norm of i * column norm of j). For
					// example, norms 3 and 12 give sqrt(36) = 6, so a weight of 1.2 becomes 0.2. A
					// zero norm sets the entry to 0.
					Graph_Matrix.set(i, j,  (norm == 0) ? (0) : (Graph_Matrix.get(i, j)/Exponentiation.sqrt(norm))); 
				} 
			} 
			// **************************************************************// 

			 
			// Drop all edges whose weight is lower than the Standard Deviation // 
			Graph_Matrix = Graph_Matrix.transpose(); 
				List<Double> list_of_edge_weight = new ArrayList<Double>();	 
				for(int i = 0; i < Graph_Matrix.getColumnDimension(); i++) 
				{ 
					for(int j = 0; j < Graph_Matrix.getRowDimension(); j++) 
					{ 
						if(Graph_Matrix.get(i, j) != 0) { 
							list_of_edge_weight.add(Graph_Matrix.get(i, j)); 
						} 
					} 
				} 
			// Only nonzero weights enter the list. Entries below this value are zeroed, so the
			// threshold can prune edges on every pass.
			double edge_stdev = Exponentiation.stdev(list_of_edge_weight, auth_division.length); 
			for(int i = 0; i < Graph_Matrix.getColumnDimension(); i++) 
			{ 
				for(int j = 0; j < Graph_Matrix.getRowDimension(); j++) 
				{ 
					Graph_Matrix.set(i,j, (Graph_Matrix.get(i, j) >= edge_stdev) ? (Graph_Matrix.get(i, j)) : (0)); 
				} 
			} 
			//------------------------End---------------------------// 
			Graph_Matrix = Graph_Matrix.transpose(); 

			//----------------------------------Element Display---------------------------------// 
			for(int i = 0; i < Graph_Matrix.getColumnDimension(); i++)  
			{ 
				Node n = Graph_View.getNode(i);  
				String label = n.getAttribute("ui.label"); 
				// Only the first character of the label is kept, so each node needs a label of at
				// least one character before the loop runs.
				label = label.substring(0, 1); 
				n.setAttribute("ui.label", label + ": " + String.format("%.2f", Authority.get(i, 0)) + "; " + String.format("%.2f", Hub.get(0, i))); 
				  		
				for(int j = 0; j < Graph_Matrix.getRowDimension(); j++)  
				{ 
					try { 
						double weight = Graph_Matrix.get(i, j); 
						if(weight > 0) { 
							// addEdge takes node indices, so the graph's node order must match the
							// matrix order. Adding an existing edge throws. The catch then
							// relabels the edge from node i to node j.
							Edge e = Graph_View.addEdge("Edge(" + (i) + "-" + (j) + ")", i, j, true);
		
							e.addAttribute("ui.label", String.format("%.2f", Graph_Matrix.get(i, j)));
							e.addAttribute("ui.style", "fill-color: #D0D0D0;");
						}
						else 
							Graph_View.removeEdge(i, j);
					} catch(Exception e) {
						Edge e_gain = Math.max(i, j) < Graph_View.getNodeCount() ? Graph_View.getNode(i).getEdgeToward(j) : null;
						if(e_gain != null) {
							e_gain.addAttribute("ui.label", String.format("%.2f", Graph_Matrix.get(i, j))); 
						}
					}
				} 
			} 
			// Let thread sleep 
			try { 
				// The pause gives the viewer time to redraw before the next pass.
				Thread.sleep(200); 
			}	catch(Exception e) {} 
			//-------------------------------------End-------------------------------------// 

			cur_number_of_edge = Graph_View.getEdgeCount(); 
			Graph_Matrix = Graph_Matrix.transpose(); 
			 
			//-------------- Exit Loop When desire situation obtain //---------------------// 
			// Check if less than 1% edge difference and more than 25 loop || Break. // 
			System.out.print(".");
			
			current_order_auth = getOrderArray(Authority.getColumnPackedCopy());
			current_order_hub = getOrderArray(Hub.getRowPackedCopy());
			// A pass counts as stable when the edge count changes by less than 1% of it (plus one)
			// and both score rankings are unchanged. Any other pass resets the streak and the
			// reference values.
			if(Math.abs(pre_number_of_edge - cur_number_of_edge) < cur_number_of_edge*0.01 + 1 && current_order_auth.equals(previous_order_auth) && current_order_hub.equals(previous_order_hub)) 
			{ 
				count_same++; 
			} 
			else  
			{ 
				count_same = 0; 
				pre_number_of_edge = cur_number_of_edge; 
				previous_order_auth = current_order_auth; 
				previous_order_hub = current_order_hub;
			} 
			if(count_same == 25)  
			{ 
				// Prints the iteration where the 25-pass stable streak began.
				System.out.println((count-24));
				break;  
			} 
		}// End of Loop 
		 
		Authority.transpose().print(0, 3); 
		Hub.print(0, 3); 
		Graph_Matrix.print(0, 2); 
		 
	}
	
	/**
	 * Get order array to string
	 */
	public static String getOrderArray(double array[]) {
		// The TreeMap orders indices by ascending score. Equal scores share one key that keeps
		// all their indices, in index order.
		Map<Double, List<Integer>> map = new TreeMap<Double, List<Integer>>();
	for (int i=0;i<array.length;i++){
	    if (!map.containsKey(array[i]))
	    	map.put(array[i], new ArrayList<Integer>());
	    map.get(array[i]).add(i);
	    }
	Collection<List<Integer>> indices = map.values();
	String result = "";
	for (List<Integer> tied : indices)
	for (int elem : tied){
	    result += elem + " ";
	    }
	return result;
	}
	
	/**
	 * Plain HITS on one edge file. Unlike the extended version, Hub is normalised before Authority
	 * is computed from it, and the matrix is never reweighted.
	 */
	public static void executeFromTextFileOriginalHITS(String filename, int times)  
	{ 
		double[][] array; 
		array = FileSystemConnectionOnGraph.readFileToMatrix(filename); 
		Matrix Graph = new Matrix(array); 
		 
		double[][] array_Auth = new double[Graph.getColumnDimension()][1]; 
		for(int i = 0; i < Graph.getColumnDimension(); i++)  
		{ 
			array_Auth[i][0] = 1; 
		} 
		Matrix Authority = new Matrix(array_Auth); 
		 
		double[][] array_Hub = new double[1][Graph.getRowDimension()]; 
		for(int i = 0; i < Graph.getRowDimension(); i++)  
		{ 
			array_Hub[0][i] = 1; 
		} 
		Matrix Hub = new Matrix(array_Hub); 
		 
		for(int count = 0; count < times; count++)  
		{ 
			double Authority_normalise = 0, Hub_normalise = 0; 
			 
			Hub = Authority.transpose().times(Graph); 
			for(int i = 0; i < Hub.getColumnDimension(); i++)  
			{ 
				Hub_normalise += Hub.get(0, i)*Hub.get(0, i); 
			} 
			Hub_normalise = 1/Exponentiation.sqrt(Hub_normalise); 
			Hub = Hub.times(Hub_normalise); 
			 
			Authority = Graph.times(Hub.transpose()); 
			for(int i = 0; i < Authority.getRowDimension(); i++)  
			{ 
				Authority_normalise += Authority.get(i, 0)*Authority.get(i, 0); 
			} 
			Authority_normalise = 1/Exponentiation.sqrt(Authority_normalise); 
			Authority = Authority.times(Authority_normalise); 
		} 
		 
		 
		Authority.transpose().print(0, 3); 
		Hub.print(0, 3); 
		Graph.print(0, 2); 
	} 
	 
	/**
	 * auth_division[i] sums row i of the given array and hub_division[i] sums column i. Both
	 * arrays are replaced on each call, and the array must be square.
	 */
	public static void calculateNodeSum(double[][] array_graph)  
	{ 
		Matrix Graph = new Matrix(array_graph); 
		 
		auth_division = new double[Graph.getColumnDimension()]; 
		hub_division = new double[Graph.getColumnDimension()]; 
		 
		for(int i = 0; i < Graph.getColumnDimension(); i++)  
		{ 
			auth_division[i] = 0; 
			for(int j = 0; j < Graph.getRowDimension(); j++)  
			{ 
				auth_division[i] += Graph.get(i,j); 
			} 
		} 
		for(int i = 0; i < Graph.getRowDimension(); i++)  
		{ 
			hub_division[i] = 0; 
			for(int j = 0; j < Graph.getColumnDimension(); j++)  
			{ 
				hub_division[i] += Graph.get(j,i); 
			} 
		} 
	}	
}// End Class
