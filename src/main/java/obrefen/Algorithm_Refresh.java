/*
 * Runs an iterated, weighted HITS-style ranking over a directed graph read from a node file and an
 * edge file, and each round reshapes the edge weights from the scores. The graph and a Jama matrix
 * are kept in step: exportMatrix, exportAuthority and exportHub read the "w", "a" and "h"
 * attributes into matrices. The main loop computes scores and new weights on the matrix and writes
 * edges back into the graph. cleanGraph then stores scores and weights on the graph before the
 * matrices are exported again. The static auth_div and hub_div carry per-node weight sums from
 * calculateNodeSum into the weight update and are rebuilt at the start of each iteration. The
 * analyze methods separately extract breadth-first subgraphs around one node.
 */
package obrefen;

import Calculating.Math.Exponentiation;

import GraphStream.Connection.FileSystemConnection;

import Jama.Matrix;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.graphstream.graph.Edge;
import org.graphstream.graph.Graph;
import org.graphstream.graph.Node;
import org.graphstream.graph.implementations.SingleGraph;


public class Algorithm_Refresh 
{

	
	/**
	 * Indexed by node position in the current matrix: auth_div holds each node's summed incoming
	 * weight and hub_div its summed outgoing weight, both filled by calculateNodeSum; a zero entry
	 * makes the update treat that score ratio as 0 instead of dividing.
	 */
	private static double[] auth_div, hub_div;
	/**
	 * Default iteration cap; main overwrites it from the third argument before it is used.
	 */
	public static int number_of_loop = 500;
	
	/**
	 * Expects the node file path, the edge file path and the iteration cap; fewer than three
	 * arguments throws ArrayIndexOutOfBoundsException, and a non-integer third one throws
	 * NumberFormatException.
	 */
	public static void main(String[] args) throws IOException 
	{

		String node_filename = args[0];
		String edge_filename = args[1];
		number_of_loop = Integer.parseInt(args[2]);
		
		System.out.println("------------------------------------------");
		executeFromTextFileExtendedHITS(node_filename, edge_filename, number_of_loop);
	}
	
	
	/**
	 * Loads the graph, then for up to times iterations computes normalised hub and authority
	 * vectors, rewrites every matrix cell from them, renormalises and thresholds the weights,
	 * mirrors the result into the graph and re-exports it; it stops early once nine iterations in
	 * a row stay close to the last reference point, then prints both score vectors.
	 */
	public static void executeFromTextFileExtendedHITS(String node_filename, String edge_filename, int times) throws IOException
	{
		
		Graph Graph_View = new SingleGraph("Graph Display");
		FileSystemConnection.readNodesToGraph(node_filename, Graph_View);
        FileSystemConnection.readEdgesToGraph(edge_filename, Graph_View);
        
        // Removing a node shifts later indices down, so the index steps back to check the node
        // that moves into slot i.
        for (int i = 0; i < Graph_View.getNodeCount(); i++)
		{
			if (Graph_View.getNode(i).getDegree() == 0)
			{
				Graph_View.removeNode(i--);
			}
		}
		System.out.println(Graph_View.getNodeCount()+" - "+Graph_View.getEdgeCount());
		
		// Graph_Matrix.get(i, j) is the weight of the edge from node j to node i, because
		// exportMatrix transposes; Auth is an n×1 column and Hub a 1×n row, seeded from each
		// node's "a" and "h" attributes.
		Matrix Graph_Matrix = exportMatrix(Graph_View);
		Matrix Auth = exportAuthority(Graph_View);	
		Matrix Hub = exportHub(Graph_View);
		
		int count = 0;
		
		// Selects the GraphStream renderer for any viewer opened later in the process.
		System.setProperty("gs.ui.renderer", "org.graphstream.ui.j2dviewer.J2DGraphRenderer");
		
        // count_same counts consecutive stable iterations; the pre/previous values hold the
        // reference edge count and score orderings that those iterations are compared against.
        int count_same = 0;
        int pre_number_of_edge = 0;
        int cur_number_of_edge = 0;
        int[] previous_order_auth = null;
        int[] previous_order_hub = null;
        int[] current_order_auth = null;
        int[] current_order_hub = null;
        
		List<Double> list_of_edge_weight = new ArrayList<Double>();
		
		for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
		{
			for (int j = 0; j < Graph_Matrix.getRowDimension(); j++)
			{
				if (Graph_Matrix.get(i, j) != 0)
				{
					list_of_edge_weight.add(Graph_Matrix.get(i, j));
				}
			}
		}
		
		// Exponentiation.stdev receives the nonzero weights and the node count; its result scales
		// the first round of weight changes.
		double edge_stdev = Exponentiation.stdev(list_of_edge_weight, Graph_View.getNodeCount());
		// Fixed at the starting node count and not updated when nodes are removed. Example: 30
		// edges and 10 starting nodes give a factor of sqrt(30/100) ≈ 0.548 on existing edges.
		double cof_bal = Graph_View.getNodeCount();

		// Opened once in the working directory, replacing any earlier log.txt. Each iteration
		// writes a header and one line per existing edge whose two limit terms are both nonzero.
		BufferedWriter bw_log = new BufferedWriter(new FileWriter("log.txt"));
		
		/*
		 * ---------------------KLEINBERG HITS STARTS HERE -------------------------------
		 */
		for (; count < times; count++)
		{
			
			System.out.println(count+": "+Graph_View.getEdgeCount()+"-"+Graph_View.getNodeCount());
			
			// auth_div and hub_div are rebuilt from the current matrix, so they follow the weights
			// changed in earlier iterations.
			calculateNodeSum(Graph_Matrix.getArray());
			
			double Auth_normalise = 0;
			double Hub_normalise = 0;


			// Hub(0, i) sums Auth(k) times M(k, i), the authority of each target weighted by the
			// edge from i to it. The row is then scaled by the reciprocal of Exponentiation.sqrt
			// of its summed squares.
			Hub = Auth.transpose().times(Graph_Matrix);
			
			for (int i = 0; i < Hub.getColumnDimension(); i++)
			{
				Hub_normalise += Hub.get(0,i)*Hub.get(0,i);
			}
			Hub_normalise = 1 / Exponentiation.sqrt(Hub_normalise);
			Hub = Hub.times(Hub_normalise);
			
			// Auth(i, 0) sums M(i, j) times Hub(j), the hubs linking into i weighted by those
			// edges, using the hub vector just computed in this iteration; it is scaled the same
			// way.
			Auth = Graph_Matrix.times(Hub.transpose());
			
			for (int i = 0; i < Auth.getRowDimension(); i++)
			{
				Auth_normalise += Auth.get(i,0)*Auth.get(i,0);
			}
			Auth_normalise = 1 / Exponentiation.sqrt(Auth_normalise);
			Auth = Auth.times(Auth_normalise);
			
			/*------------
			 * TWEAK WEIGHT
			 * ------------
			 */
			
			
			bw_log.write("------"+ count+"----------\n");
			// Until the transpose after normalisation, get(i, j) is the weight of i→j, so i is the
			// source (hub side) and j the target (authority side).
			Graph_Matrix = Graph_Matrix.transpose();
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
			{
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++)
				{
					if (Graph_Matrix.get(i, j) != 0)
					{
						double new_weight = 0;
						// Target authority per unit of incoming weight minus source hub per unit
						// of outgoing weight. Example: Auth(j)=0.6, auth_div[j]=2, Hub(i)=0.4,
						// hub_div[i]=4 gives 0.3 − 0.1 = 0.2.
						new_weight = (auth_div[j]==0?0:Auth.get(j, 0)/auth_div[j]) - (hub_div[i]==0?0:Hub.get(0, i)/hub_div[i]);
						// getEdgeCount is an int, but dividing it by the double from Math.pow
						// keeps the quotient fractional.
						new_weight = edge_stdev * Math.sqrt(Graph_View.getEdgeCount() / Math.pow(cof_bal,2)) * new_weight;
						
						
						// Same example: limit_first = 2·0.4 − 4·0.6 = −1.6 and limit_second =
						// 4·0.4 − 2·0.6 = 0.4, so limit = −4 and the change is applied only if it
						// is below −4.
						double limit_first = auth_div[j]*Hub.get(0, i) - hub_div[i]*Auth.get(j, 0);
						double limit_second = hub_div[i]*Hub.get(0, i) - auth_div[j]*Auth.get(j, 0);
						double limit = (limit_first*1) / limit_second;
						
						
						
						// Requiring both terms to be nonzero keeps limit finite; otherwise the
						// existing weight stays as it is.
						if (limit_first != 0 && limit_second != 0)
						{
							boolean check = false;
							// The value logged after "limit:" is limit_second, not the ratio.
							bw_log.write("adjust: "+new_weight+"\t\tlimit: "+limit_second+"\n");
							// Same-sign terms make limit positive and the change applies when it
							// reaches limit; mixed signs make limit negative and the change
							// applies only when it is below limit.
							if (limit_first > 0 && limit_second > 0)
		                	{
		                		if (new_weight >= limit)
		                		{
		                    		check = true;
		                		}
		                	}
		                	else if (limit_first > 0 && limit_second < 0)
		                	{
		                		if (new_weight < limit)
		                		{
		                			check = true;
		                		}
		                	}
		                	else if (limit_first < 0 && limit_second > 0)
		                	{
		                		if (new_weight < limit)
		                		{
		                			check = true;
		                		}
		                	}
		                	else if (limit_first < 0 && limit_second < 0)
		                	{
		                		if (new_weight >= limit)
		                		{
		                    		check = true;
		                		}
		                	}
							if (check == true)
							{
								// The accepted change is added to the old weight and clamped at
								// zero, so a weight can drop to 0 but never go negative.
								new_weight = Graph_Matrix.get(i, j) + new_weight;
								Graph_Matrix.set(i, j, (new_weight > 0?new_weight:0));
							}
						}
					}
					
					else if (i != j)
					{
						double new_weight = 0;
						// A missing link i→j gets a candidate weight from the target's authority
						// ratio minus the source's hub ratio, scaled by edge_stdev·E/N² without
						// the square root used above. It is nonzero only when the authority ratio
						// is larger, and so it can create a new edge.
						new_weight = edge_stdev * Graph_View.getEdgeCount() / Math.pow(cof_bal,2) *
								(Graph_Matrix.get(i, j) -(hub_div[i]==0?0:Hub.get(0, i)/hub_div[i]) + (auth_div[j]==0?0:Auth.get(j, 0)/auth_div[j]));
						Graph_Matrix.set(i, j, (new_weight > 0?new_weight:0));
					}
					else
					{
						// A zero diagonal cell becomes Auth(i) − Hub(i) scaled by sqrt(E/N²) and
						// clamped. Example: Auth 0.5, Hub 0.2, 30 edges and 10 starting nodes give
						// 0.3·0.548 ≈ 0.16, a new self-loop.
						double new_weight = Graph_Matrix.get(i, j) + Auth.get(j, 0) - Hub.get(0, i);
						new_weight = Graph_Matrix.get(i, j) + Math.sqrt(Graph_View.getEdgeCount() / Math.pow(cof_bal,2)) * new_weight;
						Graph_Matrix.set(i, j, (new_weight > 0?new_weight:0));
					}
				}
			}
			
			
			/*
			 * NORMALIZE THE LINK AFTER WEIGHT CHANGED
			 */
			
			double[] income_norm = new double[Graph_Matrix.getColumnDimension()];
			// In this orientation income_norm[i] is taken from row i (weights leaving i) and
			// outcome_norm[i] from column i (weights entering i), each as Exponentiation.sqrt of
			// the summed squares.
			double[] outcome_norm = new double[Graph_Matrix.getColumnDimension()];
			double sum1, sum2;
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
			{
				sum1 = 0;
				sum2 = 0;
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++)
				{
					sum1 = sum1 + Graph_Matrix.get(i, j) * Graph_Matrix.get(i, j);
					sum2 = sum2 + Graph_Matrix.get(j, i) * Graph_Matrix.get(j, i);
				}
				sum1 = Exponentiation.sqrt(sum1);
				sum2 = Exponentiation.sqrt(sum2);
				income_norm[i] = sum1;
				outcome_norm[i] = sum2;
			}
			
			double norm;
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
			{
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++)
				{
					// Each cell is divided by the root of its source-row norm times its
					// target-column norm; a zero product sets the cell to 0 instead of dividing.
					norm = income_norm[i] * outcome_norm[j];
					Graph_Matrix.set(i, j, (norm==0?0:Graph_Matrix.get(i, j)/Exponentiation.sqrt(norm)));
				}
			}
			
			// Back to the exported orientation, where get(i, j) is the weight of j→i.
			Graph_Matrix = Graph_Matrix.transpose();
			
			/*
			 * FILTER THE EDGE WITH THRESHOLD
			 */
			list_of_edge_weight = new ArrayList<Double>();
			
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
			{
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++)
				{
					if (Graph_Matrix.get(i, j) != 0)
					{
						list_of_edge_weight.add(Graph_Matrix.get(i, j));
					}
				}
			}
			
			
			// Recomputed from the normalised nonzero weights; it serves as the pruning threshold
			// just below and as the change scale in the next iteration.
			edge_stdev = Exponentiation.stdev(list_of_edge_weight, Graph_View.getNodeCount());
			
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
			{
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++)
				{
					// Cells below edge_stdev are zeroed and cells equal to it or above are kept;
					// the test is per cell, so orientation does not matter.
					Graph_Matrix.set(i, j, (Graph_Matrix.get(i, j)>=edge_stdev?Graph_Matrix.get(i, j):0));
				}
			}
			
			// Transposed again so get(i, j) is i→j, matching addEdge's source and target. i and j
			// double as graph node indices, which holds because the matrix was exported from this
			// graph with no removals since.
			Graph_Matrix = Graph_Matrix.transpose();
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
			{
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++)
				{
					try
					{
						double weight = Graph_Matrix.get(i, j);
						if (weight > 0)
						{
							// New edges get no "w" here; cleanGraph assigns "w" to every edge
							// before the next export reads it.
							Edge e = Graph_View.addEdge("Edge("+i+"-"+j+")", i, j, true);
							e.addAttribute("ui.label", String.format("%.2f",Graph_Matrix.get(i, j)));
							e.addAttribute("ui.style", "fill-color: #D0D0D0;");
						}
						else
						{
							// If this call throws, the catch branch only relabels an edge it can
							// still find from i toward j.
							Graph_View.removeEdge(i, j);
						}
					}
					catch (Exception e)
					{
						// edge already exists or is missing: only refresh the label
						Edge e_gain = Graph_View.getNode(i).getEdgeToward(j);
						if (e_gain != null)
						{
							e_gain.addAttribute("ui.label", String.format("%.2f",Graph_Matrix.get(i, j)));
						}
						
					}
				}
			}
			
			
			/*
			 * CLEAN THE GRAPH
			 */
			
			cleanGraph(Graph_View, Graph_Matrix, Hub, Auth);
			
			// The matrix is rebuilt from the cleaned graph, since nodes may have been removed and
			// indices shifted.
			Graph_Matrix = exportMatrix(Graph_View);
			// These reload the scores that cleanGraph stored, so the next iteration starts from
			// this iteration's normalised vectors without the removed nodes.
			Auth = exportAuthority(Graph_View);
			Hub = exportHub(Graph_View);
			
			
			/*
			 * END ALTERING PROCESS
			 */
			
			cur_number_of_edge = Graph_View.getEdgeCount();
			// getOrderArray turns each score vector into an ordering, which checkSimilarity
			// compares with the reference ordering.
			current_order_auth = Exponentiation.getOrderArray(Auth.getColumnPackedCopy(), true);
			current_order_hub = Exponentiation.getOrderArray(Hub.getRowPackedCopy(), true);
			
			
			// The edge-count change from the reference must be under 1% of the current count plus
			// one. Example: 200 current against 198 reference gives 2 < 3 and passes; against 195
			// it gives 5 and fails.
			if ((Math.abs(pre_number_of_edge - cur_number_of_edge) < cur_number_of_edge*0.01+1) 
					&& Exponentiation.checkSimilarity(current_order_auth, previous_order_auth)>0.1  
					&& Exponentiation.checkSimilarity(current_order_hub, previous_order_hub)>0.1)
			{ 
				// The reference values stay fixed during a stable run, so each iteration is
				// compared with the one before the run, not with its predecessor.
				count_same = count_same + 1;
			}
			else
			{
				count_same = 0;
				// An unstable iteration resets the run and becomes the new reference.
				pre_number_of_edge = cur_number_of_edge;
				previous_order_auth = current_order_auth;
				previous_order_hub = current_order_hub;
			}
			// Stops after 9 stable iterations in a row, before count moves on.
			if (count_same == 9)
				break;
		}
				
		bw_log.close();
		// Eight is subtracted from the final count before it is printed: after a stop on
		// stability, the iteration where the stable run began.
		System.out.println(count-8);
		// Jama's print(w, d) uses column width w and d decimals; Auth is transposed so both
		// vectors print as rows.
		Auth.transpose().print(0, 3);
		Hub.print(0,3);
		
	}



	/**
	 * Fills result[source index][target index] with each edge's "w" and then transposes, so rows
	 * are targets and columns are sources. Every edge needs "w" stored as a Double, or the cast or
	 * unboxing throws. With no edges the matrix is all zeros.
	 */
	public static Matrix exportMatrix(Graph G)
	{
		double[][] result = new double[G.getNodeCount()][G.getNodeCount()];
		
		for (int i = 0; i < G.getNodeCount(); i++)
		{
			for (int j = 0; j < G.getNodeCount(); j++)
			{
				result[i][j] = 0;
			}
		}
	
		for (int i = 0; i < G.getEdgeCount(); i++)
		{
			result[G.getEdge(i).getSourceNode().getIndex()][G.getEdge(i).getTargetNode().getIndex()] = (Double) G.getEdge(i).getAttribute("w");
		}
		
		
		Matrix result_m = new Matrix(result);
		result_m = result_m.transpose();
		return result_m;
	}
	
	/**
	 * Row i holds node i's "a", so vector positions match matrix indices; each node needs "a"
	 * stored as a Double.
	 */
	public static Matrix exportAuthority(Graph G)
	{
		double[][] result = new double[G.getNodeCount()][1];
		
		for (int i = 0; i < G.getNodeCount(); i++)
		{
			result[i][0] = (Double) G.getNode(i).getAttribute("a");
		}
		
		Matrix result_m = new Matrix(result);
		return result_m;
	}
	
	/**
	 * A 1×n row, so that Auth transposed times the matrix and this row have matching shapes.
	 */
	public static Matrix exportHub(Graph G)
	{
		double[][] result = new double[1][G.getNodeCount()];
		
		for (int i = 0; i < G.getNodeCount();i++)
		{
			result[0][i] = (Double) G.getNode(i).getAttribute("h");
		}

		
		Matrix result_m = new Matrix(result);
		return result_m;
	}
	
	/**
	 * On the exported matrix, auth_div[i] sums row i (weight entering i) and hub_div[i] sums
	 * column i (weight leaving i). Example: edges 0→1 of weight 2 and 2→1 of weight 3 give
	 * auth_div[1] = 5 and hub_div[0] = 2. The array must be square.
	 */
	public static void calculateNodeSum(double[][] array_graph)
	{
		Matrix Graph = new Matrix(array_graph);
		auth_div = new double[Graph.getColumnDimension()];
		hub_div = new double[Graph.getColumnDimension()];
		for (int i = 0; i < Graph.getColumnDimension(); i++)
		{
			auth_div[i] = 0;
			for (int j = 0; j < Graph.getRowDimension(); j++)
			{
				auth_div[i] += Graph.get(i, j);
			}
		}
		
		for (int i = 0; i < Graph.getRowDimension(); i++)
		{
			hub_div[i] = 0;
			for (int j = 0; j < Graph.getColumnDimension(); j++)
			{
				hub_div[i] += Graph.get(j, i);
			}
		}
		
	}
	
	
	/**
	 * Scores are written first, while node indices still match the matrix rows, before any removal
	 * shifts them; each node keeps that index as "matrix_index" for the weights.
	 */
	public static void cleanGraph(Graph G, Matrix M, Matrix H, Matrix A)
	{
		for (int i = 0; i < G.getNodeCount(); i++)
		{
			G.getNode(i).setAttribute("a", A.get(i,0));
			G.getNode(i).setAttribute("h", H.get(0, i));
			G.getNode(i).setAttribute("matrix_index", i);
		}
		
		//----CLEAN NODE 
		for (int i = 0; i < G.getNodeCount(); i++)
		{
			// Nodes left without edges after thresholding are printed with their label and
			// removed; stepping i back rechecks the node that moves into slot i.
			if (G.getNode(i).getDegree() == 0 )
			{
				System.out.println(G.getNode(i).getId()+": "+G.getNode(i).getAttribute("ui.label"));
				G.removeNode(G.getNode(i--));
			}
		}
		
		// A node whose only out and in link is its own loop is removed, and its edges go with it,
		// so the loop steps back to the edge that moves into its slot.
		for (int i = 0; i < G.getEdgeCount(); i++)
		{
			if (G.getEdge(i).getSourceNode().getId().equals(G.getEdge(i).getTargetNode().getId()) 
					&& G.getNode(G.getEdge(i).getSourceNode().getId()).getOutDegree() == 1 
					&& G.getNode(G.getEdge(i).getTargetNode().getId()).getInDegree() == 1)
			{
				System.out.println(G.getEdge(i).getSourceNode().getId()+": "+G.getEdge(i).getSourceNode().getAttribute("ui.label"));
				G.removeNode(G.getEdge(i--).getSourceNode().getId());
			}
		}
		
		
		
		// "w" is refreshed from M using the indices from before the removals, which line up with
		// M's rows.
		for (int i = 0; i < G.getEdgeCount(); i++)
		{
			// M arrives in source-row orientation, so M.get(source index, target index) is that
			// edge's weight.
			G.getEdge(i).setAttribute("w", M.get((Integer) G.getEdge(i).getSourceNode().getAttribute("matrix_index"), (Integer) G.getEdge(i).getTargetNode().getAttribute("matrix_index")));
		}
	}
	
	/**
	 * Breadth-first walk from rootnode along outgoing edges that builds and shows a tree. Each
	 * newly reached node is added once, with only the edge that first reached it, and that edge's
	 * "weight" attribute is copied. check_before holds queued ids and check_after dequeued ones,
	 * so no node is queued twice. Each dequeue scans every edge. rootnode is expected to be an id
	 * present in G.
	 */
	public static void analyzeOutcomeGraph(Graph G, String rootnode)
	{
		List<String> check_before = new ArrayList<String>();
		List<String> check_after = new ArrayList<String>();
		Graph subGraph = new SingleGraph("Graph View");
		List<Node> nodeAccess = new ArrayList<Node>();
        nodeAccess.add(G.getNode(rootnode));
        check_before.add(G.getNode(rootnode).getId());
        Node root = subGraph.addNode(G.getNode(rootnode).getId());
        root.addAttribute("ui.style", "fill-color: #D0D0D0; ");
        // The ">>>" prefix marks the starting node in the displayed view.
        root.setAttribute("ui.label", ">>>" + G.getNode(rootnode).getAttribute("ui.label"));
        while (nodeAccess.size() > 0)
        {
            Node parent = nodeAccess.remove(0);
            check_after.add(parent.getId());
            System.out.println(parent.getId());
            for (int i = 0; i < G.getEdgeCount(); i++)
            {
            	if (G.getEdge(i).getSourceNode().getId().equals(parent.getId()))
	            {
	            	System.out.println(G.getEdge(i).getId());
	            	if (!check_after.contains(G.getEdge(i).getTargetNode().getId()) 
	            			&& !check_before.contains(G.getEdge(i).getTargetNode().getId()))
	            	{
	            		Node n = subGraph.addNode(G.getEdge(i).getTargetNode().getId());
	            		n.addAttribute("ui.label", G.getEdge(i).getTargetNode().getAttribute("ui.label"));
		            	nodeAccess.add(n);
		            	check_before.add(n.getId());
		            	System.out.println(parent.getId()+", "+n.getId());
		            	Edge e = subGraph.addEdge(G.getEdge(i).getId(), parent.getId(), n.getId(), true);
		            	e.setAttribute("weight", G.getEdge(i).getAttribute("weight"));
		            }
	            }
            }	
           
        }
        subGraph.display();
	}
	
	/**
	 * Mirror of analyzeOutcomeGraph that walks edges backward from target to source, gathering the
	 * nodes that can reach rootnode; the edges it adds keep their original source→target
	 * direction.
	 */
	public static void analyzeIncomeGraph(Graph G, String rootnode)
	{
		List<String> check_before = new ArrayList<String>();
		List<String> check_after = new ArrayList<String>();
		Graph subGraph = new SingleGraph("Graph View");
		List<Node> nodeAccess = new ArrayList<Node>();
        nodeAccess.add(G.getNode(rootnode));
        check_before.add(G.getNode(rootnode).getId());
        Node root = subGraph.addNode(G.getNode(rootnode).getId());
        root.addAttribute("ui.style", "fill-color: #D0D0D0; ");
        root.setAttribute("ui.label", ">>>" + G.getNode(rootnode).getAttribute("ui.label"));
        while (nodeAccess.size() > 0)
        {
            Node parent = nodeAccess.remove(0);
            check_after.add(parent.getId());
            System.out.println(parent.getId());
            for (int i = 0; i < G.getEdgeCount(); i++)
            {
            	if (G.getEdge(i).getTargetNode().getId().equals(parent.getId()))
	            {
	            	System.out.println(G.getEdge(i).getId());
	            	if (!check_after.contains(G.getEdge(i).getSourceNode().getId()) 
	            			&& !check_before.contains(G.getEdge(i).getSourceNode().getId()))
	            	{
	            		Node n = subGraph.addNode(G.getEdge(i).getSourceNode().getId());
	            		n.addAttribute("ui.label", G.getEdge(i).getSourceNode().getAttribute("ui.label"));
		            	nodeAccess.add(n);
		            	check_before.add(n.getId());
		            	System.out.println(parent.getId()+", "+n.getId());
		            	Edge e = subGraph.addEdge(G.getEdge(i).getId(), n.getId(), parent.getId(), true);
		            	e.setAttribute("weight", G.getEdge(i).getAttribute("weight"));
		            }
	            }
            }	
           
        }
        subGraph.display();
	}
	
	/**
	 * Breadth-first walk that follows edges both ways, so it gathers every node linked to rootnode
	 * regardless of direction. count ends as the number of nodes added besides the root. The
	 * subgraph is returned without being displayed, and only edges followed forward get "weight".
	 */
	public static Graph analyzeRelevantGraph(Graph G, String rootnode)
	{
		List<String> check_before = new ArrayList<String>();
		List<String> check_after = new ArrayList<String>();
		Graph subGraph = new SingleGraph("Graph View");
		List<Node> nodeAccess = new ArrayList<Node>();
        nodeAccess.add(G.getNode(rootnode));
        check_before.add(G.getNode(rootnode).getId());
        Node root = subGraph.addNode(G.getNode(rootnode).getId());
        root.addAttribute("ui.style", "fill-color: #D0D0D0; ");
        root.setAttribute("ui.label", ">>>" + G.getNode(rootnode).getAttribute("ui.label"));
        int count = 0;
        while (nodeAccess.size() > 0)
        {
            Node parent = nodeAccess.remove(0);
            check_after.add(parent.getId());
            for (int i = 0; i < G.getEdgeCount(); i++)
            {
            	if (G.getEdge(i).getSourceNode().getId().equals(parent.getId()))
	            {
	            	if (!check_after.contains(G.getEdge(i).getTargetNode().getId()) 
	            			&& !check_before.contains(G.getEdge(i).getTargetNode().getId()))
	            	{
	            		Node n = subGraph.addNode(G.getEdge(i).getTargetNode().getId());
	            		n.addAttribute("ui.label", G.getEdge(i).getTargetNode().getAttribute("ui.label"));
		            	nodeAccess.add(n);
		            	check_before.add(n.getId());
		            	count++;
		            	Edge e = subGraph.addEdge(G.getEdge(i).getId(), parent.getId(), n.getId(), true);
		            	e.setAttribute("weight", G.getEdge(i).getAttribute("weight"));
		            }
	            }
	            // Tested separately from the outgoing case, so each edge is checked in both roles
	            // for every dequeued node.
	            if (G.getEdge(i).getTargetNode().getId().equals(parent.getId()))
	            {
	            	if (!check_after.contains(G.getEdge(i).getSourceNode().getId()) 
	            			&& !check_before.contains(G.getEdge(i).getSourceNode().getId()))
	            	{
	            		Node n = subGraph.addNode(G.getEdge(i).getSourceNode().getId());
	            		n.addAttribute("ui.label", G.getEdge(i).getSourceNode().getAttribute("ui.label"));
		            	nodeAccess.add(n);
		            	check_before.add(n.getId());
		            	count++;
		            	subGraph.addEdge(G.getEdge(i).getId(), n.getId(), parent.getId(), true);
		            	
		            }
	            }
            }	
           
        }
        System.out.println(count);
        for (int i = 0; i < subGraph.getNodeCount(); i++)
		{
        	System.out.println("Node ID: "+subGraph.getNode(i).getId());
		}
        
        return subGraph;
	}
	
}
