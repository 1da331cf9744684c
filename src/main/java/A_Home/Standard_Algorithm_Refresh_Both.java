package A_Home;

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

public class Standard_Algorithm_Refresh_Both {

	private static double[] auth_div;	
	private static double[] hub_div;
	public static int number_of_loop = 35;
	
	public static void main(String[] args) throws IOException {
		String node_filename = "06_nodes_o_ad_2.txt";
		String edge_filename = "06_edges_o_ad_2.txt";
		System.out.println("------------------------------------------");
		executeFromTextFileExtendedHITS(node_filename, edge_filename, number_of_loop);
		
	}
	
	/* Calculate HITS algorithm from input files
	 * it can choose number of loops for refreshing modulation
	 * edge file included edge's ID, source, destination and weight
	 * 
	 * */
	public static void executeFromTextFileExtendedHITS(String node_filename, String edge_filename, int times) throws IOException {
		//Reading file from source and then generate a graph
		Graph Graph_View = new SingleGraph("Graph Display");
		FileSystemConnection.readNodesToGraph(node_filename, Graph_View);
		FileSystemConnection.readEdgesToGraph(edge_filename, Graph_View);
		for (int i = 0; i < Graph_View.getNodeCount(); i++) {
			// This drops nodes with no edges before the matrices are built, so every node index
			// refers to a node that has at least one edge. The index steps back onto the node that
			// moves into the removed slot.
			if (Graph_View.getNode(i).getDegree() == 0) Graph_View.removeNode(i--);
		}
		System.out.println(Graph_View.getNodeCount() + " - " + Graph_View.getEdgeCount());
		
		//Generate graph as adjacency
		Matrix Graph_Matrix = exportMatrix(Graph_View);
		Matrix Auth = exportAuthority(Graph_View);
		Matrix Hub = exportHub(Graph_View);
		
		//Start HITS algorithm
		int count = 0;
		// This property has to be set before any viewer is opened for it to choose the renderer.
		System.setProperty("gs.ui.renderer","org.graphstream.ui.j2dviewer.J2DGraphRenderer");
		//Define convergence and approximately similarity
		int count_same = 0;
		int pre_number_of_edge = 0;
		int cur_number_of_edge = 0;
		int[] previous_order_auth = null;
		int[] previous_order_hub = null;
		int[] current_order_auth = null;
		int[] current_order_hub = null;
		
		//Calculate edge's standard deviation and coefficient balance
		List<Double> list_of_edge_weight = new ArrayList<Double>();
		for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
			for (int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
				// Only nonzero entries count as edges for the initial standard deviation.
				if (Graph_Matrix.get(i, j) == 0) continue;
				else list_of_edge_weight.add(Graph_Matrix.get(i, j));
			}
		}
		double edge_stdev = Exponentiation.stdev(list_of_edge_weight, Graph_View.getNodeCount());
		double cof_bal = Graph_View.getNodeCount();
		BufferedWriter bw_log = new BufferedWriter(new FileWriter("log.txt"));
		
		
		while (count < times) {
			System.out.println(count + ": " + Graph_View.getEdgeCount() + "-" + Graph_View.getNodeCount());
			
			Graph_Matrix.print(0, 2);
			
			calculateNodeSum(Graph_Matrix.getArray());
			
			//Update Authority and Hub vector by the multiple of two adjacency matrix
			double Auth_normalise = 0;
			double Hub_normalise = 0;
			// Hub[j] = sum over i of Auth[i] * M[i][j], the authority of every node that j points
			// to, weighted by the edge. The vector is then scaled to unit length.
			Hub = Auth.transpose().times(Graph_Matrix);
			
			for (int i = 0; i < Hub.getColumnDimension(); i++) Hub_normalise = Hub_normalise + Hub.get(0, i) * Hub.get(0, i);
			Hub_normalise = 1/(Exponentiation.sqrt(Hub_normalise));
			Hub = Hub.times(Hub_normalise);
						
			// Auth is computed from the already normalised hub vector of this round, so the two
			// updates are not symmetric in time.
			Auth = Graph_Matrix.times(Hub.transpose());
			
			for (int i = 0; i < Auth.getRowDimension(); i++) Auth_normalise = Auth_normalise + Auth.get(i, 0) * Auth.get(i, 0);
			Auth_normalise = 1/(Exponentiation.sqrt(Auth_normalise));
			Auth = Auth.times(Auth_normalise);
			
			// Log Reporting
			bw_log.write("------"+ count + "----------\n");
						
			//Revert graph matrix to normal contains
			Graph_Matrix = Graph_Matrix.transpose();
			
			for (int i = 0; i  < Graph_Matrix.getColumnDimension(); i++) {
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					if (Graph_Matrix.get(i, j) != 0) {
						
						//Calculate new weight should be updated
						double new_weight = (-1)*Math.abs((auth_div[j] != 0 ? Auth.get(j, 0)/auth_div[j] : 0) - (hub_div[i] != 0 ? Hub.get(0, i)/hub_div[i] : 0))/1000000;
						
						// The scale is edge_stdev * edges / nodes². For example, stdev 0.5, 10
						// edges and 5 nodes give 0.5 * 10 / 25 = 0.2.
						new_weight = edge_stdev*Graph_View.getEdgeCount() / Math.pow(cof_bal, 2)*new_weight;
						
						//Calculate limit condition to limit the repeated times
						double limit_first = Auth.get(j, 0)/auth_div[j] - Hub.get(0, i)/hub_div[i];
						
						double limit_second = Math.abs((Auth.get(j, 0) + new_weight*Hub.get(0, i))/(auth_div[j]+new_weight) - ((Hub.get(0, i) + new_weight*Auth.get(j, 0))/(hub_div[i] + new_weight)));
						double limit = limit_first*limit_second;
						
						// limit_second is an absolute value, so the change is applied only when
						// limit_first is not negative (or limit_second is 0) and its size does not
						// exceed limit_second. Otherwise the weight stays unchanged.
						if (limit >= 0 && Math.abs(limit_first) <= Math.abs(limit_second)) {
			                new_weight = Graph_Matrix.get(i, j) + new_weight;
							// A weight that would drop below zero is clamped to 0, which marks the
							// edge for removal when the graph is rebuilt.
							Graph_Matrix.set(i, j, (new_weight > 0 ? new_weight : 0));
						}
						
					} else {
						if (i != j) {
							// A missing off-diagonal edge gets the scaled absolute value of (0 -
							// hub ratio + authority ratio). Any nonzero result creates a new edge,
							// and the stdev cut-off later decides whether it survives.
							double new_weight = Math.abs(edge_stdev*Graph_View.getEdgeCount() / Math.pow(cof_bal,2)*(Graph_Matrix.get(i, j) - (hub_div[i] != 0 ? Hub.get(0, i)/hub_div[i] : 0) + (auth_div[j] != 0 ? Auth.get(j, 0)/auth_div[j] : 0)));
							Graph_Matrix.set(i, j, (new_weight > 0 ? new_weight : 0));
						} else {
							// A self-weight grows by |authority - hub| of the node, so any node
							// whose two scores differ gains a self-loop.
							double new_weight = Math.abs(Graph_Matrix.get(i, j) + Math.abs(Auth.get(j, 0) - Hub.get(0, i)));
							new_weight = 1*new_weight;
							Graph_Matrix.set(i, j, (new_weight > 0 ? new_weight : 0));
						}
					}
				}
			}
			
					
			//Normalizing graph
			double[] income_norm = new double[Graph_Matrix.getColumnDimension()];
			double[] outcome_norm = new double[Graph_Matrix.getColumnDimension()];
			// With source rows, sum1 is the L2 norm of node i's outgoing weights and sum2 that of
			// its incoming weights, despite the array names.
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				double sum1 = 0;
				double sum2 = 0;
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					sum1 = sum1 + Graph_Matrix.get(i, j)*Graph_Matrix.get(i, j);
					sum2 = sum2 + Graph_Matrix.get(j, i)*Graph_Matrix.get(j, i);
				}
				sum1 = Exponentiation.sqrt(sum1);
				sum2 = Exponentiation.sqrt(sum2);
				income_norm[i] = sum1;
				outcome_norm[i] = sum2;
			}
			
			
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					double norm = income_norm[i] * outcome_norm[j];
					// Each entry is divided by sqrt(out-norm of source * in-norm of target). For
					// example, norms 4 and 1 divide the weight by 2. A zero product yields 0
					// instead of a division by zero.
					Graph_Matrix.set(i, j, (norm==0 ? 0: Graph_Matrix.get(i, j)/Exponentiation.sqrt(norm)));
				}
			}
			 
			// The matrix goes back to target-row layout before the cut-off. The next transpose
			// restores source rows for rebuilding the edges.
			Graph_Matrix = Graph_Matrix.transpose();
			
			//Cutting off weak edges
			list_of_edge_weight = new ArrayList<Double>();
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					if (Graph_Matrix.get(i, j) != 0) list_of_edge_weight.add(Graph_Matrix.get(i, j));
				}
			}
			// The threshold is recomputed from the normalised nonzero weights. Every entry below
			// it, including diagonal ones, is zeroed.
			edge_stdev = Exponentiation.stdev(list_of_edge_weight, Graph_View.getNodeCount());
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					Graph_Matrix.set(i, j, (Graph_Matrix.get(i,j) >= edge_stdev ? Graph_Matrix.get(i, j) : 0));
				}
			}
			
			//Reset graph from matrix and auth_value
			Graph_Matrix = Graph_Matrix.transpose();
			
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					try {
						//If the weight is > 0 then add this edge
						//Otherwise, remove this edge
						double weight = Graph_Matrix.get(i , j);
						if ( weight > 0) {
							// Node indices are used as source and target, so a positive entry at
							// (i, j) becomes a directed edge from i to j.
							Edge e = Graph_View.addEdge("Edge(" + i + "-" + j + ")", i, j, true);
							e.addAttribute("ui.label", String.format("%.2f",Graph_Matrix.get(i, j)));
							e.addAttribute("ui.style", "fill-color: #D0D0D0;");
						} else {
							// A zero entry deletes the edge i to j from the graph view, if one
							// exists.
							Graph_View.removeEdge(i, j);
						}
					} catch (Exception e) {
						// This path is reached when adding or removing throws, for example when
						// the edge already exists. Only the label of the edge from node i to node
						// j is refreshed.
						Edge e_gain = Graph_View.getNode(i).getEdgeToward(j);
						if (e_gain != null) e_gain.addAttribute("ui.label", String.format("%.2f",Graph_Matrix.get(i, j)));
					}
				}
			}
			
			//Clean up graph from dead ends and loop ends
			cleanGraph(Graph_View,Graph_Matrix, Hub, Auth);
			
			//Reset graph from new matrix 
			Graph_Matrix = Graph_Matrix.transpose();
			// The matrix, authority and hub vectors are rebuilt from the graph attributes that
			// cleanGraph just wrote, so they reflect removed nodes and edges.
			Graph_Matrix = exportMatrix(Graph_View);
			Auth = exportAuthority(Graph_View);
			Hub = exportHub(Graph_View);
						
			cur_number_of_edge = Graph_View.getEdgeCount();
			current_order_auth = Exponentiation.getOrderArray(Auth.getColumnPackedCopy(), true);
			current_order_hub = Exponentiation.getOrderArray(Hub.getRowPackedCopy(), true);

			// A round counts as stable when the edge count moved by less than 1% plus one against
			// the stored baseline, for example fewer than 3 edges at 200. Both rankings must also
			// be more than 0.1 similar to the stored ones.
			if ((Math.abs(pre_number_of_edge - cur_number_of_edge) < ((cur_number_of_edge)*0.01 + 1) && Exponentiation.checkSimilarity(current_order_auth, previous_order_auth) > 0.1 && Exponentiation.checkSimilarity(current_order_hub, previous_order_hub) > 0.1)) {
				count_same++;
			} else {
				// The baseline only moves when a round is not stable, so count_same counts
				// consecutive rounds that match the same baseline.
				count_same = 0;
				pre_number_of_edge = cur_number_of_edge;
				previous_order_auth = current_order_auth;
				previous_order_hub = current_order_hub;
				
			}
			// Stops after 9 stable rounds in a row, before count moves on.
			if (count_same == 9)
				break;
			count++;
		}

		bw_log.close();
		
		System.out.println(count - 8);
		
		Auth.transpose().print(0, 3);
		Hub.print(0, 3);
		
	}

	/* Export adjacency matrix from input graph */
		public static Matrix exportMatrix(Graph G) {
			double[][] result = new double[G.getNodeCount()][G.getNodeCount()];
			
			for (int i =0; i < G.getNodeCount(); i++) {
				for (int j = 0; j < G.getNodeCount(); j++) result[i][j] = 0.0;
			}
			
			for (int i = 0; i < G.getEdgeCount(); i++) {
				result[G.getEdge(i).getSourceNode().getIndex()][G.getEdge(i).getTargetNode().getIndex()] = G.getEdge(i).getAttribute("w");
			}
			
			Matrix result_m = new Matrix(result);
			// The matrix is returned transposed: row = target index, column = source index. With
			// this layout Auth.transpose().times(M) sums each source's targets into its hub score,
			// and M.times(Hub.transpose()) sums each target's sources into its authority score.
			result_m = result_m.transpose();
			return result_m;
		}
		
	/* Export authority vector from input graph */
		public static Matrix exportAuthority(Graph G) {
			double[][] result = new double[G.getNodeCount()][1];
			for (int i =0; i < G.getNodeCount(); i++) {
				result[i][0] = (double)(G.getNode(i).getAttribute("a"));
			}
			Matrix result_m = new Matrix(result);
			return result_m;
		}
	
	/* Export hub vector from input graph */
		public static Matrix exportHub(Graph G) {
			double[][] result = new double[1][G.getNodeCount()];
			for (int i =0; i < G.getNodeCount(); i++) {
				result[0][i] = (double)(G.getNode(i).getAttribute("h"));
			}
			Matrix result_m = new Matrix(result);
			return result_m;
		}
		
	/* Calculate node's sum to calculate new edge's weight */
		public static void calculateNodeSum(double[][] array_graph) {
			
			Matrix Graph = new Matrix(array_graph);
			
			//Sum calculating
			auth_div = new double[Graph.getColumnDimension()];
			hub_div = new double[Graph.getColumnDimension()];
			
			for (int i = 0; i < Graph.getColumnDimension(); i++) {
				auth_div[i] = 0;
				for (int j = 0; j < Graph.getRowDimension(); j++) auth_div[i] = auth_div[i] + Graph.get(i, j);
			}
			for (int i = 0; i < Graph.getRowDimension(); i++) {
				hub_div[i] = 0;
				for (int j = 0; j < Graph.getColumnDimension(); j++) hub_div[i] = hub_div[i] + Graph.get(j, i);
			}
			
		}
		
	/* clean input graph from dead ends and loop ends
	 * by loop checking for nodes and their edges
	 * Dead ends will be removed if dead-end detected
	 * loop ends will be removed if loop end detected
	 * the input graph is modified in place
	 * 
	 * */
		public static void cleanGraph(Graph G, Matrix M, Matrix H, Matrix A) {
			//Updating Auth and Hub value to graph
			for (int i = 0; i < G.getNodeCount(); i++) {
				// The new scores are stored as node attributes "a" and "h", which exportAuthority
				// and exportHub read back.
				G.getNode(i).setAttribute("a", A.get(i, 0));
				G.getNode(i).setAttribute("h", H.get(0, i));
				G.getNode(i).setAttribute("matrix_index", i);
			}
			
			//Removing dead-end now
			for (int i = 0; i < G.getNodeCount(); i++) {
				if (G.getNode(i).getDegree() == 0) {
					System.out.println(G.getNode(i).getId() + ": " + G.getNode(i).getAttribute("ui.label"));
					G.removeNode(G.getNode(i--));
				}
			}
			
			//Removing loop end
			for (int i = 0; i < G.getEdgeCount(); i++) {
				// A self-loop removes its node only when that loop is the node's sole outgoing and
				// sole incoming edge.
				if (G.getEdge(i).getSourceNode().getId().equals(G.getEdge(i).getTargetNode().getId())) {
					if (G.getNode(G.getEdge(i).getSourceNode().getId()).getOutDegree() == 1 && G.getNode(G.getEdge(i).getTargetNode().getId()).getInDegree() == 1) {
						System.out.println(G.getEdge(i).getSourceNode().getId() + ": " + G.getEdge(i).getSourceNode().getAttribute("ui.label"));
						G.removeNode(G.getEdge(i--).getSourceNode().getId());
					}
				}
			}
						
			//Updating edge's weight after clean-up
			for (int i = 0; i < G.getEdgeCount(); i++) {
				// M must be in source-row layout here, because each edge's "w" is read at (source
				// index, target index), as they stood when M was built.
				G.getEdge(i).setAttribute("w", M.get((Integer) G.getEdge(i).getSourceNode().getAttribute("matrix_index"), (Integer) G.getEdge(i).getTargetNode().getAttribute("matrix_index")));
			}
			
		}
		
	/* Analyze Outcome Graph and display the result as graph */	
		public static void analyzeOutcomeGraph(Graph G, String rootnode) {
			List<String> check_before = new ArrayList<String>();
			List<String> check_after = new ArrayList<String>();
			Graph subGraph = new SingleGraph("Graph View");
			List<Node> nodeAccess = new ArrayList<Node>();
			// rootnode must be an existing node id, because every later step dereferences the node
			// it looks up.
			nodeAccess.add(G.getNode(rootnode));
			check_before.add(G.getNode(rootnode).getId());
			Node root = subGraph.addNode(G.getNode(rootnode).getId());
			root.addAttribute("ui.style", "fill-color: #D0D0D0; ");
			root.setAttribute("ui.label", ">>>" + G.getNode(rootnode).getAttribute("ui.label"));
			
			// This is a breadth-first walk. check_before holds queued ids and check_after holds
			// visited ids, so each node is added once and the copied edges form a tree rooted at
			// rootnode.
			while (nodeAccess.size() > 0) {
				Node parent = nodeAccess.remove(0);
				check_after.add(parent.getId());
				System.out.println(parent.getId());
				for (int i = 0; i < G.getEdgeCount(); i++) {
					if (G.getEdge(i).getSourceNode().getId().equals(parent.getId())) {
						System.out.println(G.getEdge(i).getId());
						if (!check_after.contains(G.getEdge(i).getTargetNode().getId()) && !check_before.contains(G.getEdge(i).getTargetNode().getId())) {
							Node n = subGraph.addNode(G.getEdge(i).getTargetNode().getId());
							n.addAttribute("ui.label", G.getEdge(i).getTargetNode().getAttribute("ui.label"));
							nodeAccess.add(n);
							check_before.add(n.getId());
							System.out.println(parent.getId() + ", " + n.getId());
							Edge e = subGraph.addEdge(G.getEdge(i).getId(), parent.getId(), n.getId(), true);
							e.setAttribute("weight", G.getEdge(i).getAttribute("weight"));
						}
					}
				}
			}
			
			subGraph.display();
		
		}
		
	/* Analyze Income Graph and display the result as graph */
		public static void analyzeIncomeGraph(Graph G, String rootnode) {
			List<String> check_before = new ArrayList<String>();
			List<String> check_after = new ArrayList<String>();
			Graph subGraph = new SingleGraph("Graph View");
			List<Node> nodeAccess = new ArrayList<Node>();
			nodeAccess.add(G.getNode(rootnode));
			check_before.add(G.getNode(rootnode).getId());
			Node root = subGraph.addNode(G.getNode(rootnode).getId());
			root.addAttribute("ui.style", "fill-color: #D0D0D0; ");
			root.setAttribute("ui.label", ">>>" + G.getNode(rootnode).getAttribute("ui.label"));
			
			while (nodeAccess.size() > 0) {
				Node parent = nodeAccess.remove(0);
				check_after.add(parent.getId());
				System.out.println(parent.getId());
				for (int i = 0; i < G.getEdgeCount(); i++) {
					// Edges are followed backwards, collecting every node that reaches the root.
					if (G.getEdge(i).getTargetNode().getId().equals(parent.getId())) {
						System.out.println(G.getEdge(i).getId());
						if (!check_after.contains(G.getEdge(i).getSourceNode().getId()) && !check_before.contains(G.getEdge(i).getSourceNode().getId())) {
							Node n = subGraph.addNode(G.getEdge(i).getSourceNode().getId());
							n.addAttribute("ui.label", G.getEdge(i).getSourceNode().getAttribute("ui.label"));
							nodeAccess.add(n);
							check_before.add(n.getId());
							System.out.println(parent.getId() + ", " + n.getId());
							Edge e = subGraph.addEdge(G.getEdge(i).getId(), n.getId(), parent.getId(), true);
							e.setAttribute("weight", G.getEdge(i).getAttribute("weight"));
						}
					}
				}
			}
			subGraph.display();

		}
		
	/* Analyze relevant graph by BFS search from root node in both directions and return graph as result */	
		public static Graph analyzeRelevantGraph(Graph G, String rootnode) {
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
			
			
			while (nodeAccess.size() > 0) {
				Node parent = nodeAccess.remove(0);
				check_after.add(parent.getId());
				for (int i = 0; i < G.getEdgeCount(); i++) {
					if (G.getEdge(i).getSourceNode().getId().equals(parent.getId())) {
						if (!check_after.contains(G.getEdge(i).getTargetNode().getId()) && !check_before.contains(G.getEdge(i).getTargetNode().getId())) {
							Node n = subGraph.addNode(G.getEdge(i).getTargetNode().getId());
							n.addAttribute("ui.label", G.getEdge(i).getTargetNode().getAttribute("ui.label"));
							nodeAccess.add(n);
							check_before.add(n.getId());
							count++;
							Edge e = subGraph.addEdge(G.getEdge(i).getId(), parent.getId(), n.getId(), true);
							e.setAttribute("weight", G.getEdge(i).getAttribute("weight"));
						}
					}
					// The relevant graph follows edges in both directions, so it holds every node
					// connected to the root regardless of edge direction. Unlike the outgoing
					// case, edges copied here carry no "weight" attribute.
					if (G.getEdge(i).getTargetNode().getId().equals(parent.getId())) {
						if (!check_after.contains(G.getEdge(i).getSourceNode().getId()) && !check_before.contains(G.getEdge(i).getSourceNode().getId())) {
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
			
			for (int i = 0; i < subGraph.getNodeCount(); i++) {
				System.out.println("Node ID: " + subGraph.getNode(i).getId());
			}
			return subGraph;
		
		}
		
}
