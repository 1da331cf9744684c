package Calculating;

import static Calculating.Math.Exponentiation.*;

import Connection.FileSystemConnectionOnGraph;

import GraphStream.Connection.FileSystemConnection;

import Jama.Matrix;

import java.util.ArrayList;
import java.util.List;

import org.graphstream.graph.Edge;
import org.graphstream.graph.Graph;
import org.graphstream.graph.Node;
import org.graphstream.graph.implementations.SingleGraph;

/**
 * Extended HITS Algorithm
 */
public class Algorithm_directed_TextFile_view
{
	private static double[] auth_division;
	private static double[] hub_division;
	public static int number_of_loop = 30;
	
	public static void main(String[] args) {
		String node_filename = "06_nodes_o_ad.txt";
		String edge_filename = "06_edges_o_ad.txt";
		
		System.out.println("------------------------------------------");
		executeFromTextFileExtendedHITS(node_filename, edge_filename, number_of_loop);
	}
	
	/*Execute Extended HITS algorithm*/
	public static void executeFromTextFileExtendedHITS (String node_filename, String edge_filename, int times)
	{
		// The same edge file feeds both the matrix and the display graph, so node i of the matrix
		// is expected to be node index i of the display graph.
		double[][] array = FileSystemConnectionOnGraph.readFileToMatrix(edge_filename);
		Matrix Graph_Matrix = new Matrix(array); /*For algorithm process*/
		
		// Graph here is the GraphStream type, so the algorithm matrix is named Graph_Matrix to
		// avoid the clash.
		Graph Graph_View = new SingleGraph("Graph Display"); /*For GraphStream display*/
		FileSystemConnection.readNodesToGraph(node_filename, Graph_View);
		FileSystemConnection.readEdgesToGraph(edge_filename, Graph_View);
		
		/*Initialise Authority and Hub values to 1*/
		double[][] array_Auth = new double[Graph_Matrix.getColumnDimension()][1];
		for(int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
			array_Auth[i][0] = 1;
		Matrix Authority = new Matrix(array_Auth);
		double[][] array_Hub = new double[1][Graph_Matrix.getRowDimension()];
		for(int i = 0; i < Graph_Matrix.getRowDimension(); i++)
			array_Hub[0][i] = 1;
		Matrix Hub = new Matrix(array_Hub);
		
		/*Display the initial graph*/
		Graph_Matrix.print(0, 0);
		/*Display graph with GraphStream*/
		System.setProperty("gs.ui.renderer", "org.graphstream.ui.j2dviewer.J2DGraphRenderer");
		// The window opens before the loop so each pass can be watched as attributes and edges
		// change.
		Graph_View.display();
		/*Execution times*/
		for(int count = 0; count < times; count++)
		{
			// Sums are taken from the matrix as first read, not from the reweighted Graph_Matrix,
			// so every pass divides by the same original degrees.
			calculateNodeSum(array);
			double Authority_normalise = 0, Hub_normalise = 0;
			
			/*Calculate normalised Hub value*/
			Hub = Authority.transpose().times(Graph_Matrix);
			/*Sum square of individual Hub values*/
			for(int i = 0; i < Hub.getColumnDimension(); i++)
				Hub_normalise += Hub.get(0, i) * Hub.get(0, i);
			// A graph with no edges gives a zero sum here, so the factor becomes infinity and the
			// scaled hubs become NaN or infinity.
			Hub_normalise = 1 / sqrt(Hub_normalise);
			
			/*Calculate normalised Authority value*/
			Authority = Graph_Matrix.times(Hub.transpose());
			/*Sum square of individual Authority values*/
			for(int i = 0; i < Authority.getRowDimension(); i++)
				Authority_normalise += Authority.get(i, 0) * Authority.get(i, 0);
			Authority_normalise = 1 / sqrt(Authority_normalise);
			
			/*Update Hub and Authority values*/
			Hub = Hub.times(Hub_normalise);
			// Both vectors are scaled only after both products are formed, so Authority is
			// computed from the unscaled Hub of this pass.
			Authority = Authority.times(Authority_normalise);
			
			/*Graph data conversion (source node at row axis)*/
			Graph_Matrix = Graph_Matrix.transpose();
			/*Calculate new edges weights*/
			for(int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
			{
				for(int j = 0; j < Graph_Matrix.getRowDimension(); j++)
				{
					// Graph_Matrix is now transposed, so i is the source node and j the
					// destination.
					if(Graph_Matrix.get(i, j) != 0) /*For existing edge*/
					{
						/*New weight calculation*/
						double new_weight = Graph_Matrix.get(i, j) * (1 +
							((hub_division[i] != 0) ? (Hub.get(0, i) / hub_division[i]) : 0) -
							((auth_division[j] != 0) ? (Authority.get(j, 0) / auth_division[j]) : 0));
						/*Allow values > 0*/
						Graph_Matrix.set(i, j, (new_weight > 0) ? new_weight : 0);
					}
					else /*For non-existing edge*/
					{
						// A missing edge can gain weight when the source's share of hub exceeds
						// the destination's share of authority, so new edges may appear between
						// any two distinct nodes.
						if(i != j) /*i and j not own node*/
						{
							double new_weight = Graph_Matrix.get(i, j) + 
								((hub_division[i] != 0) ? (Hub.get(0, i) / hub_division[i]) : 0) -
								((auth_division[j] != 0) ? (Authority.get(j, 0) / auth_division[j]) : 0);
							Graph_Matrix.set(i, j, (new_weight > 0) ? new_weight : 0);
						}
						else /*i and j on own node loop*/
						{
							/*New weight calculation = existing weight - Hub value + Authority value*/
							double new_weight = Graph_Matrix.get(i, j) - Hub.get(0, i) + Authority.get(j, 0);
							// Weights are clamped at zero so no edge ever becomes negative; a
							// negative result removes the edge.
							Graph_Matrix.set(i, j, (new_weight > 0) ? new_weight : 0);
						}
					}
				}
			}
			
			
			/*Normalisation execution starts*/
			double[] income_norm, outcome_norm;
			income_norm = new double[Graph_Matrix.getColumnDimension()];
			outcome_norm = new double[Graph_Matrix.getColumnDimension()];
			/*Calculate investing cost and receiving cost of each node*/
			for(int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
			{
				double sum1 = 0, sum2 = 0;
				for(int j = 0; j < Graph_Matrix.getRowDimension(); j++)
				{
					sum1 += Graph_Matrix.get(i, j) * Graph_Matrix.get(i, j);
					sum2 += Graph_Matrix.get(j, i) * Graph_Matrix.get(j, i);
				}
				/*Get radius*/
				sum1 = sqrt(sum1);
				sum2 = sqrt(sum2);
				income_norm[i] = sum1;
				outcome_norm[i] = sum2;
			}
			/*Normalise edges weight by dividing its with investing cost of source node and receiving cost of destination node*/
			for(int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
			{
				for(int j = 0; j < Graph_Matrix.getRowDimension(); j++)
				{
					double norm = income_norm[i] * outcome_norm[j];
					// Each weight is divided by the geometric mean of the two lengths, e.g.
					// lengths 9 and 4 give sqrt(36) = 6; a node with no edges stays at zero.
					Graph_Matrix.set(i, j, (norm == 0) ? 0 : Graph_Matrix.get(i, j) / sqrt(norm));
				}
			}
			/*Convert back to target node at row axis before executing next loop*/
			Graph_Matrix = Graph_Matrix.transpose();
			
			/*Standard Deviation*/
			List<Double> list_of_edge_weight = new ArrayList<>();
			for(int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
			{
				for(int j = 0; j < Graph_Matrix.getRowDimension(); j++)
				{
					if(Graph_Matrix.get(i, j) != 0)
						list_of_edge_weight.add(Graph_Matrix.get(i, j));
				}
			}
			// Only non-zero weights are collected, while auth_division.length, the node count, is
			// passed as the second argument.
			double edge_stdev = stdev(list_of_edge_weight, auth_division.length);
			/*Filter non-significant edges with standard deviation value*/
			for(int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
			{
				for(int j = 0; j < Graph_Matrix.getRowDimension(); j++)
				{
					// Every weight below the threshold, including zeros, becomes zero; weights
					// equal to it are kept.
					Graph_Matrix.set(i, j, (Graph_Matrix.get(i, j) >= edge_stdev) ? Graph_Matrix.get(i, j) : 0);
				}
			}
			
			/*For GraphStream*/
			Graph_Matrix = Graph_Matrix.transpose(); /*Return to source node at column for edge iteration at GraphStream*/
			for(int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
			{
				Node n = Graph_View.getNode(i);
				String label = n.getAttribute("ui.label");
				// Only the first character of the label is kept, so scores from the previous pass
				// are dropped before the new ones are appended; labels are expected to begin with
				// a one-character name.
				label = label.substring(0, 1); //reinitialize the label
				n.setAttribute("ui.label", label + ": " + String.format("%.2f", Authority.get(i, 0)) + "; " + String.format("%.2f", Hub.get(0, i)));
				for(int j = 0; j < Graph_Matrix.getRowDimension(); j++)
				{
					try {
						double weight = Graph_Matrix.get(i, j); /*Take edge weight*/
						if(weight > 0) /*If edge weight > 0*/
						{
							/*Create the edge if it does not exist*/
							Edge e = Graph_View.addEdge("Edge(" + i + "-" + j + ")", i, j, true);
							e.addAttribute("ui.label", String.format("%.2f", Graph_Matrix.get(i, j))); /*Show edge weight*/
							e.addAttribute("ui.style", "fill-color: #D0D0D0;"); /*Set edge colour to grey*/
						}
						else /*Otherwise*/
							Graph_View.removeEdge(i, j); /*Remove edge*/
					}
					catch(Exception e)
					{
						/*Edge already exists, if both nodes are there*/
						Edge e_gain = Math.max(i, j) < Graph_View.getNodeCount() ? Graph_View.getNode(i).getEdgeToward(j) : null;
						if(e_gain != null)
							e_gain.addAttribute("ui.label", String.format("%.2f", Graph_Matrix.get(i, j))); /*Update edge weight*/
					}
				}
			}
			// The pause makes each pass visible in the window; an interruption is ignored and the
			// loop goes on.
			try {Thread.sleep(200);} //Sleep on ticks before next execution
			catch (Exception e) {}
			// Restores targets on rows so the next pass multiplies in the expected orientation.
			Graph_Matrix = Graph_Matrix.transpose(); /*Return to target node at row for algorithm iteration*/
			System.out.print(".");
		}
		Authority.transpose().print(0, 3);
		Hub.print(0, 3);
		Graph_Matrix.print(0, 2);
	}
	
	/*Execute Original HITS algorithm*/
	public static void executeFromTextFileOriginalHITS (String filename, int times)
	{
		double[][] array = FileSystemConnectionOnGraph.readFileToMatrix(filename);
		Matrix Graph = new Matrix(array);
		
		double[][] array_Auth = new double[Graph.getColumnDimension()][1];
		for(int i = 0; i < Graph.getColumnDimension(); i++)
			array_Auth[i][0] = 1;
		Matrix Authority = new Matrix(array_Auth);
		double[][] array_Hub = new double[1][Graph.getRowDimension()];
		for(int i = 0; i < Graph.getRowDimension(); i++)
			array_Hub[0][i] = 1;
		Matrix Hub = new Matrix(array_Hub);
		
		for(int count = 0; count < times; count++)
		{
			double Authority_normalise = 0,
				Hub_normalise = 0;
			
			Hub = Authority.transpose().times(Graph);
			for(int i = 0; i < Hub.getColumnDimension(); i++)
				Hub_normalise += Hub.get(0, i) * Hub.get(0, i);
			Hub_normalise = 1 / sqrt(Hub_normalise);
			Hub = Hub.times(Hub_normalise);
			
			Authority = Graph.times(Hub.transpose());
			for(int i = 0; i < Authority.getRowDimension(); i++)
				Authority_normalise += Authority.get(i, 0) * Authority.get(i, 0);
			Authority_normalise = 1 / sqrt(Authority_normalise);
			Authority = Authority.times(Authority_normalise);
		}
		Authority.transpose().print(0, 3);
		Hub.print(0, 3);
		Graph.print(0, 2);
	}
	
	public static void calculateNodeSum(double[][] array_graph)
	{
		Matrix Graph = new Matrix(array_graph);
		auth_division = new double[Graph.getColumnDimension()];
		hub_division = new double[Graph.getColumnDimension()];
		
		for(int i = 0; i < Graph.getColumnDimension(); i++)
		{
			auth_division[i] = 0;
			for(int j = 0; j < Graph.getRowDimension(); j++)
				auth_division[i] += Graph.get(i, j);
		}
		for(int i = 0; i < Graph.getRowDimension(); i++)
		{
			hub_division[i] = 0;
			for(int j = 0; j < Graph.getColumnDimension(); j++)
				hub_division[i] += Graph.get(j, i);
		}
	}
	
}
