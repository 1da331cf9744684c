/*
 * Runs an iterated, edge-reweighting variant of HITS on a directed graph loaded from a node file
 * and an edge file, printing each pass. executeFromTextFileExtendedHITS loads the graph and turns
 * it into an adjacency matrix with exportMatrix. Each pass computes normalised hub and authority
 * vectors and rescales every matrix entry from the endpoint scores and the degrees that
 * calculateNodeSum stores in the two static arrays. It then normalises and thresholds the entries
 * and writes the surviving weights back to the graph as labelled edges, before cleanGraph prunes
 * nodes. calculateNodeSum must run before the reweighting, which reads those arrays.
 */
package Calculating.Main;

import Calculating.Math.Exponentiation;

import GraphStream.Connection.FileSystemConnection;

import Jama.Matrix;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.graphstream.graph.Edge;
import org.graphstream.graph.Graph;
import org.graphstream.graph.implementations.SingleGraph;

public class Algorithm_directed_Matrix 
{
	/**
	 * Row sums of the matrix passed to calculateNodeSum, one per node; with targets in rows this
	 * is each node's in-degree, and a zero makes the reweighting skip the division.
	 */
	private static double[] auth_division;
	/**
	 * Column sums of that matrix, which is each node's out-degree.
	 */
	private static double[] hub_division;
	/**
	 * Number of passes main asks for.
	 */
	public static int number_of_loop = 200;

	public static void main(String[] args) throws IOException 
	{
		String node_filename="018_nodes_o_ad.txt";
		String edge_filename="018_edges_o_ad.txt";
		// Any argument makes both be read, so a single argument throws
		// ArrayIndexOutOfBoundsException.
		if (args.length!=0)
		{
			node_filename = args[0];
			edge_filename = args[1];
		}
		
		System.out.println("------------------jdoe------------------------");
		executeFromTextFileExtendedHITS(node_filename,edge_filename,number_of_loop);
	}
	public static void executeFromTextFileExtendedHITS(String node_filename,String edge_filename,int times)
	{
		Graph Graph_View = new SingleGraph("Graph Display");
		FileSystemConnection.readNodesToGraph(node_filename,Graph_View);
		FileSystemConnection.readEdgesToGraph(edge_filename,Graph_View);
		Matrix Graph_Matrix = exportMatrix(Graph_View);
		double[] income_norm = new double[Graph_Matrix.getColumnDimension()];
		double[] outcome_norm = new double[Graph_Matrix.getColumnDimension()];
		// getArray hands out the matrix's own storage, but every later Graph_Matrix comes from
		// transpose, a new matrix, so array keeps the loaded 0/1 adjacency and calculateNodeSum
		// sees the original degrees in every pass.
		double[][] array = Graph_Matrix.getArray(); 
		// Matrix index i stays the node that has index i here, after cleanGraph drops nodes.
		String[] node_ids = new String[Graph_Matrix.getColumnDimension()];
		for (int i=0;i<node_ids.length;i++)
		{
			node_ids[i]=Graph_View.getNode(i).getId();
		}
		double[][] array_Auth = new double[Graph_Matrix.getColumnDimension()][1];
		for (int i=0;i<Graph_Matrix.getColumnDimension();i++)
		{
			array_Auth[i][0]=1;
		}
		Matrix Authority = new Matrix(array_Auth);
		double[][] array_Hub = new double[1][Graph_Matrix.getRowDimension()];
		for (int i=0;i<Graph_Matrix.getRowDimension();i++)
		{
			array_Hub[0][i]=1;
		}
		Matrix Hub = new Matrix(array_Hub);
		double Authority_normalise = 0;
		double Hub_normalise = 0;
		System.setProperty("gs.ui.renderer", "org.graphstream.ui.j2dviewer.J2DGraphRenderer");
		for (int count=0;count<times;count++)
		{
			System.out.println(count);
			calculateNodeSum(array);
			Graph_Matrix.print(0, 0);
			Authority_normalise = 0;
			Hub_normalise = 0;
			
			// Hub[i] sums Authority[j] * M(j, i), the authorities of the nodes i points to;
			// Authority is then built from this unscaled Hub, which is harmless because scaling
			// Hub only scales Authority before its own normalisation.
			Hub = Authority.transpose().times(Graph_Matrix);	
			for (int i=0;i<Hub.getColumnDimension();i++)
			{
				Hub_normalise += Hub.get(0, i) * Hub.get(0, i);
			}
			// Reciprocal of the Euclidean length, applied below: a hub row of (3, 4) gives 1/5 and
			// becomes (0.6, 0.8).
			Hub_normalise = 1 / Exponentiation.sqrt(Hub_normalise);
			Authority = Graph_Matrix.times(Hub.transpose());
			
			for (int i=0;i<Authority.getRowDimension();i++)
			{
				Authority_normalise += Authority.get(i, 0) * Authority.get(i, 0);
			}
			Authority_normalise = 1 / Exponentiation.sqrt(Authority_normalise);
			
			Hub = Hub.times(Hub_normalise);
			Authority = Authority.times(Authority_normalise);
			// Sources are now rows, so (i, j) is the edge from i to j, matching hub_division[i]
			// (out-degree of i) and auth_division[j] (in-degree of j).
			Graph_Matrix = Graph_Matrix.transpose();
			// Reweight each entry by the hub and authority scores of its endpoints
			for (int i=0;i<Graph_Matrix.getColumnDimension();i++)
			{
				for (int j=0;j<Graph_Matrix.getRowDimension();j++)
				{	
					double new_weight;
					// Example: weight 1, Hub[i] 0.6 with out-degree 2, Authority[j] 0.5 with
					// in-degree 1 gives 1 * (1 - 0.3 + 0.5) = 1.2; results at or below zero are
					// stored as 0.
					if (Graph_Matrix.get(i, j) != 0)
					{
						new_weight = Graph_Matrix.get(i, j)*(1-((hub_division[i] != 0)?(Hub.get(0, i)/hub_division[i]):0)+((auth_division[j] != 0)?(Authority.get(j,0)/auth_division[j]):0));
						Graph_Matrix.set(i, j, (new_weight > 0)?new_weight:0);
					}
					else if (i != j)
					{
						// A missing off-diagonal entry turns positive, and so becomes a new edge,
						// when j's authority share exceeds i's hub share.
						new_weight = Graph_Matrix.get(i, j) - ((hub_division[i] != 0)?(Hub.get(0, i)/hub_division[i]):0) + ((auth_division[j] != 0)?(Authority.get(j,0)/auth_division[j]):0);
						Graph_Matrix.set(i, j, (new_weight > 0)?new_weight:0);
					}
					else
					{
						// The diagonal uses the raw scores, so a node gets a self-loop when its
						// authority exceeds its hub score; cleanGraph looks for such loops.
						new_weight = Graph_Matrix.get(i, j) - Hub.get(0, i) + Authority.get(j,0);
						Graph_Matrix.set(i, j, (new_weight > 0)?new_weight:0);
					}
				}
			}
			// income_norm[i] takes the length of row i (edges leaving i here) and outcome_norm[i]
			// that of column i (edges entering i).
			for (int i=0;i<Graph_Matrix.getColumnDimension();i++)
			{
				double sum1 = 0;
				double sum2 = 0;
				for (int j=0;j<Graph_Matrix.getRowDimension();j++)
				{
					sum1 += Graph_Matrix.get(i, j)*Graph_Matrix.get(i, j);
					sum2 += Graph_Matrix.get(j, i)*Graph_Matrix.get(j, i);
				}
				sum1 = Exponentiation.sqrt(sum1);
				sum2 = Exponentiation.sqrt(sum2);
				income_norm[i]=sum1;
				outcome_norm[i]=sum2;
			}
			for (int i=0;i<Graph_Matrix.getColumnDimension();i++)
			{
				for (int j=0;j<Graph_Matrix.getRowDimension();j++)
				{
					// Example: income_norm[i] 2 and outcome_norm[j] 0.5 give sqrt(1) = 1, so the
					// entry is unchanged; a zero product sets the entry to 0.
					double norm = income_norm[i]*outcome_norm[j];
					Graph_Matrix.set(i, j, (norm==0)?0:(Graph_Matrix.get(i, j)/Exponentiation.sqrt(norm)));
				}
			}
			Graph_Matrix = Graph_Matrix.transpose();
			// Only non-zero entries are listed; the second argument to stdev is the node count,
			// not the list size.
			List<Double> list_of_edge_weight = new ArrayList<Double>();
			for (int i=0;i<Graph_Matrix.getColumnDimension();i++)
			{
				for (int j=0;j<Graph_Matrix.getRowDimension();j++)
				{
					if (Graph_Matrix.get(i, j)!=0)
					{
						list_of_edge_weight.add(Graph_Matrix.get(i, j));
					}
				}
			}
			// Drop every weight below the standard deviation of the non-zero weights
			double edge_stdev = Exponentiation.stdev(list_of_edge_weight,auth_division.length);
			for (int i=0;i<Graph_Matrix.getColumnDimension();i++)
			{
				for (int j=0;j<Graph_Matrix.getRowDimension();j++)
				{
					// Weights equal to the threshold are kept; zeroed entries remove their graph
					// edges below.
					Graph_Matrix.set(i, j,(Graph_Matrix.get(i, j) >= edge_stdev)?Graph_Matrix.get(i, j):0);
				}
			}
			// Back to the layout with the source in the row, which the graph update below then
			// indexes as (i, j).
			Graph_Matrix = Graph_Matrix.transpose();
			for (int i=0;i<Graph_Matrix.getColumnDimension();i++)
			{
				for (int j=0;j<Graph_Matrix.getRowDimension();j++)
				{
					try
					{	
						double weight = Graph_Matrix.get(i,j);
						if (weight > 0)
						{
							// addEdge throws when the edge already exists or a node has been
							// dropped; the catch then only relabels the edge from node i to node j.
							Edge e = Graph_View.addEdge("Edge("+i+"-"+j+")", node_ids[i], node_ids[j], true);
							e.addAttribute("ui.label", String.format("%.2f", Graph_Matrix.get(i, j)));
							e.addAttribute("ui.style", "fill-color: #D0D0D0;");
						}
						else
						{
							// Entries zeroed by the reweighting or the threshold remove the graph
							// edge from node i to node j.
							Graph_View.removeEdge(node_ids[i], node_ids[j]);
						}
					}
					catch (Exception e)
					{
						// The null check covers nodes that cleanGraph removed, whose ids node_ids
						// still holds.
						Edge e_gain = Graph_View.getNode(node_ids[i]) == null ? null : Graph_View.getNode(node_ids[i]).getEdgeToward(node_ids[j]);
						if (e_gain != null)
						{
							e_gain.addAttribute("ui.label", String.format("%.2f", Graph_Matrix.get(i, j)));
		
						}
					}
				}
			}
			// Back to the target in the row, as the pass began.
			Graph_Matrix = Graph_Matrix.transpose();
			// Runs after the graph update, so self-loops added in this pass are already in the
			// graph.
			cleanGraph(Graph_View);
		}
	}
	
	/**
	 * Sets a 1 for each edge, keyed by node index, so duplicate edges still give 1, and transposes
	 * so each row is a target and each column a source.
	 */
	public static Matrix exportMatrix(Graph G)
	{
		Matrix result_m = new Matrix(G.getNodeCount(),G.getNodeCount());
		double[][] result = new double[G.getNodeCount()][G.getNodeCount()];
		for (int i=0;i<G.getNodeCount();i++)
		{
			for (int j=0;j<G.getNodeCount();j++)
			{
				result[i][j]=0;
			}
		}
		for (int i=0;i<G.getEdgeCount();i++)
		{
			result[G.getEdge(i).getSourceNode().getIndex()][G.getEdge(i).getTargetNode().getIndex()] = 1;
		}
		result_m = new Matrix(result).transpose();
		return (result_m);
	}
	/**
	 * Expects a square array and replaces both static arrays on every call. Example: edges 0→1 and
	 * 0→2 put a 1 at (1, 0) and (2, 0), giving auth_division (0, 1, 1) and hub_division (2, 0, 0).
	 */
	public static void calculateNodeSum(double[][] array_graph)
	{
		Matrix Graph = new Matrix(array_graph);
		auth_division = new double[Graph.getColumnDimension()];
		hub_division = new double[Graph.getColumnDimension()];
		for (int i = 0 ; i < Graph.getColumnDimension();i++)
		{
			auth_division[i]=0;
			for (int j=0; j< Graph.getRowDimension();j++)
			{
				auth_division[i] +=  Graph.get(i, j);
			}
		}
		for (int i = 0 ; i < Graph.getRowDimension();i++)
		{
			hub_division[i]=0;
			for (int j=0; j<Graph.getColumnDimension() ;j++)
			{
				hub_division[i] +=  Graph.get(j, i);
			}
		}
	}
	
	/**
	 * Removes each node whose edge is a self-loop while its out-degree and in-degree are both 1,
	 * printing the node's id and label first.
	 */
	public static void cleanGraph(Graph G)
	{
		System.out.println("------remove----------");
		for (int i=0;i<G.getEdgeCount();i++)
		{
			if (G.getEdge(i).getSourceNode().getId().equals(G.getEdge(i).getTargetNode().getId()) && (G.getNode(G.getEdge(i).getSourceNode().getId()).getOutDegree() == 1) && (G.getNode(G.getEdge(i).getTargetNode().getId()).getInDegree() == 1))
			{
				System.out.println(G.getEdge(i).getSourceNode().getId() +": "+G.getEdge(i).getSourceNode().getAttribute("ui.label"));
				// Removing a node also removes its edges, so later edge indices shift during this
				// loop and it steps back.
				G.removeNode(G.getEdge(i--).getSourceNode().getId());
			}
		}
	}
}
