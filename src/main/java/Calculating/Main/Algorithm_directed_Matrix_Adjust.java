/*
 * Runs an iterated HITS variant that reweights a directed graph's edges, loaded from node and edge
 * files. After exportMatrix builds an adjacency matrix with targets in rows, each pass normalises
 * hub and authority vectors and rescales every entry by those scores over the degrees that
 * calculateNodeSum keeps in static arrays. It then normalises rows and columns, zeroes weights
 * below a threshold, and mirrors the result into the graph as labelled edges, with cleanGraph
 * pruning nodes after each update. Unlike the per-pass version it prints no matrix, and it fills
 * the degree arrays and a first threshold once before the loop.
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

public class Algorithm_directed_Matrix_Adjust 
{
	/**
	 * Row sums per node of the array calculateNodeSum gets, which is each node's in-degree with
	 * targets in rows; zero disables that division in the reweighting.
	 */
	private static double[] auth_division;
	/**
	 * Column sums per node, i.e. each node's out-degree.
	 */
	private static double[] hub_division;
	/**
	 * Pass count used by main.
	 */
	public static int number_of_loop = 200;

	public static void main(String[] args) throws IOException 
	{
		String node_filename="018_nodes_o_ad.txt";
		String edge_filename="018_edges_o_ad.txt";
		// Any argument makes both be read, so a lone argument ends in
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
		// Later matrices all come from transpose, which builds new matrices, so this storage stays
		// the loaded 0/1 adjacency that calculateNodeSum reads in every pass.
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
		int count = 0;
		// Must run before the threshold below, which reads auth_division.length as the node count.
		calculateNodeSum(array);
		System.setProperty("gs.ui.renderer", "org.graphstream.ui.j2dviewer.J2DGraphRenderer");
		// This first threshold is computed on the loaded 0/1 matrix; each pass recomputes it from
		// the reweighted entries.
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
				double edge_stdev = Exponentiation.stdev(list_of_edge_weight,auth_division.length);
		for (;count<times;count++)
		{
			System.out.println(count);
			calculateNodeSum(array);
			Authority_normalise = 0;
			Hub_normalise = 0;
			
			// Hub[i] sums Authority[j] * M(j, i) over the nodes i points to; Authority comes from
			// Hub before Hub is scaled, which only changes Authority's length, and its own
			// normalisation removes that.
			Hub = Authority.transpose().times(Graph_Matrix);	
			for (int i=0;i<Hub.getColumnDimension();i++)
			{
				Hub_normalise += Hub.get(0, i) * Hub.get(0, i);
			}
			// One over the vector's Euclidean length: a hub row (3, 4) gets 1/5 and becomes (0.6,
			// 0.8).
			Hub_normalise = 1 / Exponentiation.sqrt(Hub_normalise);
			Authority = Graph_Matrix.times(Hub.transpose());
			
			for (int i=0;i<Authority.getRowDimension();i++)
			{
				Authority_normalise += Authority.get(i, 0) * Authority.get(i, 0);
			}
			Authority_normalise = 1 / Exponentiation.sqrt(Authority_normalise);
			
			Hub = Hub.times(Hub_normalise);
			Authority = Authority.times(Authority_normalise);
			// After this transpose rows are sources, so (i, j) is the edge from i to j, and
			// hub_division[i] and auth_division[j] are the out-degree of i and the in-degree of j.
			Graph_Matrix = Graph_Matrix.transpose();
			// Reweight each entry by the hub and authority scores of its endpoints
			for (int i=0;i<Graph_Matrix.getColumnDimension();i++)
			{
				for (int j=0;j<Graph_Matrix.getRowDimension();j++)
				{	
					double new_weight;
					// Example: weight 1, Hub[i] 0.6 over out-degree 2, Authority[j] 0.5 over
					// in-degree 1 gives 1 * (1 - 0.3 + 0.5) = 1.2; anything not positive is stored
					// as 0.
					if (Graph_Matrix.get(i, j) != 0)
					{
						new_weight = Graph_Matrix.get(i, j)*(1-((hub_division[i] != 0)?(Hub.get(0, i)/hub_division[i]):0)+((auth_division[j] != 0)?(Authority.get(j,0)/auth_division[j]):0));
						Graph_Matrix.set(i, j, (new_weight > 0)?new_weight:0);
					}
					else if (i != j)
					{
						// An absent off-diagonal entry becomes a new edge when j's authority share
						// is larger than i's hub share.
						new_weight = Graph_Matrix.get(i, j) - ((hub_division[i] != 0)?(Hub.get(0, i)/hub_division[i]):0) + ((auth_division[j] != 0)?(Authority.get(j,0)/auth_division[j]):0);
						Graph_Matrix.set(i, j, (new_weight > 0)?new_weight:0);
					}
					else
					{
						// On the diagonal the scores are not divided, and a node whose authority
						// beats its hub score gains a self-loop, the case cleanGraph checks.
						new_weight = Graph_Matrix.get(i, j) - Hub.get(0, i) + Authority.get(j,0);
						Graph_Matrix.set(i, j, (new_weight > 0)?new_weight:0);
					}
				}
			}
			// Row i (edges leaving i in this layout) feeds income_norm[i]; column i (edges
			// entering i) feeds outcome_norm[i].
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
					// Example: income_norm[i] 2 times outcome_norm[j] 0.5 is 1, whose root leaves
					// the entry as it is; a zero product gives 0.
					double norm = income_norm[i]*outcome_norm[j];
					Graph_Matrix.set(i, j, (norm==0)?0:(Graph_Matrix.get(i, j)/Exponentiation.sqrt(norm)));
				}
			}
			Graph_Matrix = Graph_Matrix.transpose();
			// Zero entries stay out of the list; stdev also receives the node count as its second
			// argument.
			list_of_edge_weight = new ArrayList<Double>();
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
			edge_stdev = Exponentiation.stdev(list_of_edge_weight,auth_division.length);
			for (int i=0;i<Graph_Matrix.getColumnDimension();i++)
			{
				for (int j=0;j<Graph_Matrix.getRowDimension();j++)
				{
					// Entries equal to the threshold survive; zeroed ones lose their graph edge in
					// the update.
					Graph_Matrix.set(i, j,(Graph_Matrix.get(i, j) >= edge_stdev)?Graph_Matrix.get(i, j):0);
				}
			}
			// Restores the source-in-row layout that the graph update indexes with (i, j).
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
							// An existing edge or a dropped node makes addEdge throw; the catch
							// then relabels the edge from node i to node j.
							Edge e = Graph_View.addEdge("Edge("+i+"-"+j+")", node_ids[i], node_ids[j], true);
							e.addAttribute("ui.label", String.format("%.2f", Graph_Matrix.get(i, j)));
							e.addAttribute("ui.style", "fill-color: #D0D0D0;");
						}
						else
						{
							// A zero entry, from the reweighting or the threshold, removes the
							// graph edge from node i to node j.
							Graph_View.removeEdge(node_ids[i], node_ids[j]);
						}
					}
					catch (Exception e)
					{
						// Nodes removed by cleanGraph keep their ids in node_ids, so getNode
						// returns null and nothing is relabelled.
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
			// Placed after the update so self-loops added in this pass are seen.
			cleanGraph(Graph_View);
		}
	}
	
	/**
	 * Writes a 1 per edge at (source index, target index), so repeated edges still give 1, then
	 * transposes to put targets in rows.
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
	 * Needs a square array and allocates fresh static arrays each call. Example: edges 0→1 and 0→2
	 * fill (1, 0) and (2, 0), so auth_division is (0, 1, 1) and hub_division is (2, 0, 0).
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
	 * Removes each node whose edge is a self-loop and whose out-degree and in-degree are both 1,
	 * after printing its id and label.
	 */
	public static void cleanGraph(Graph G)
	{
		System.out.println("------remove----------");
		for (int i=0;i<G.getEdgeCount();i++)
		{
			if (G.getEdge(i).getSourceNode().getId().equals(G.getEdge(i).getTargetNode().getId()) && (G.getNode(G.getEdge(i).getSourceNode().getId()).getOutDegree() == 1) && (G.getNode(G.getEdge(i).getTargetNode().getId()).getInDegree() == 1))
			{
				System.out.println(G.getEdge(i).getSourceNode().getId() +": "+G.getEdge(i).getSourceNode().getAttribute("ui.label"));
				// Removing the node deletes its edges, so the edge indices still to be visited
				// shift and the loop steps back.
				G.removeNode(G.getEdge(i--).getSourceNode().getId());
			}
		}
	}
}
