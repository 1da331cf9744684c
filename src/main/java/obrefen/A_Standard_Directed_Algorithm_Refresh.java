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

/**
 * Runs an extended HITS loop that rewrites edge weights each round from the current authority and
 * hub scores, then prunes weak edges and isolated nodes from the graph.
 */
public class A_Standard_Directed_Algorithm_Refresh {
	private static double[] auth_div;
	private static double[] hub_div;
	public static int number_of_loop = 500;

	public static void main(String[] args) throws IOException {
		String node_filename = "eu-2015-host_341119_node.tsv";
		String edge_filename = "eu-2015-host_341119_edge.tsv";
		System.out.println("------------------------------------------");
		executeFromTextFileExtendedHITS(node_filename, edge_filename, number_of_loop);
	}

	/**
	 * Nodes must carry numeric "a" and "h" attributes and edges a numeric "w" attribute, because
	 * the export methods cast them to Double.
	 */
	public static void executeFromTextFileExtendedHITS(String node_filename, String edge_filename, int times) throws IOException {
		// Read the graph from the text file to Matrix Graph_Matrix
		Graph Graph_View = new SingleGraph("Graph Display");
		FileSystemConnection.readNodesToGraph(node_filename, Graph_View);
		FileSystemConnection.readEdgesToGraph(edge_filename, Graph_View);

		// clean all isolating nodes in the graph if have
		for (int i = 0; i < Graph_View.getNodeCount(); i++) {
			// Removing a node shifts later nodes down one index, so the loop steps back to test
			// the node that took the freed slot.
			if (Graph_View.getNode(i).getDegree() == 0) {
				Graph_View.removeNode(i);
				// another node takes the freed index, check it again
				i--;
			}
		}
		System.out.println(Graph_View.getNodeCount() + " - " + Graph_View.getEdgeCount());
		// The exported matrix has rows for targets and columns for sources, so row i gathers the
		// weights of edges coming into node i.
		Matrix Graph_Matrix = exportMatrix(Graph_View);

		// Init the a, h vector
		// a column vector, h row vector
		Matrix Auth = exportAuthority(Graph_View);
		Matrix Hub = exportHub(Graph_View);
		int count = 0;

		System.setProperty("gs.ui.renderer", "org.graphstream.ui.j2dviewer.J2DGraphRenderer");

		// state for the stability check
		int count_same = 0;
		int pre_number_of_edge = 0;
		int cur_number_of_edge = 0;
		int[] previous_order_auth = null;
		int[] previous_order_hub = null;
		int[] current_order_auth = null;
		int[] current_order_hub = null;
		// calculate for weight calculation
		List<Double> list_of_edge_weight = new ArrayList<Double>();
		// This takes the spread of the non-zero weights only, so absent edges do not pull the
		// deviation down.
		for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
			for (int j = 0; j < Graph_Matrix.getRowDimension(); j++)
				if (Graph_Matrix.get(i, j) != 0)
					list_of_edge_weight.add(Graph_Matrix.get(i, j));
		double edge_stdev = Exponentiation.stdev(list_of_edge_weight, Graph_View.getNodeCount());
		// the coefficient balance, initial=beginning = number of node
		double cof_bal = Graph_View.getNodeCount();
		BufferedWriter bw_log = new BufferedWriter(new FileWriter("log.txt"));
		while (count < times) {
			System.out.println(count + ": " + Graph_View.getEdgeCount() + "-" + Graph_View.getNodeCount());
			// Additional: Calculate division rate
			calculateNodeSum(Graph_Matrix.getArray());

			// Normalise the a, h vector to the correct range
			// Projection operation to range 1, since it keep the ratio

			double Auth_normalise = 0;
			double Hub_normalise = 0;
			// Hub is scored before Auth in each round, so the new authorities are built from the
			// freshly normalised hubs.
			Hub = Auth.transpose().times(Graph_Matrix);
			// normalize Hub
			for (int i = 0; i < Hub.getColumnDimension(); i++)
				Hub_normalise += Hub.get(0, i) * Hub.get(0, i);
			// This gives a unit L2 norm. An all-zero hub vector makes the sum 0 and the factor
			// infinite.
			Hub_normalise = 1 / Exponentiation.sqrt(Hub_normalise);
			Hub = Hub.times(Hub_normalise);
			Auth = Graph_Matrix.times(Hub.transpose());
			// normalize Auth
			for (int i = 0; i < Auth.getRowDimension(); i++)
				Auth_normalise += Auth.get(i, 0) * Auth.get(i, 0);
			Auth_normalise = 1 / Exponentiation.sqrt(Auth_normalise);
			Auth = Auth.times(Auth_normalise);

			// Recalculation matrix
			bw_log.write("------" + count + "----------\n");
			// After this transpose, rows are sources and columns are targets, so (i, j) is the
			// edge i -> j. The tests below rely on that orientation.
			Graph_Matrix = Graph_Matrix.transpose();
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					if (Graph_Matrix.get(i, j) != 0) {
						// edge (i,j) exists, new edge is added with the weight
						// as here
						double new_weight = (auth_div[j] == 0 ? 0 : Auth.get(j, 0) / auth_div[j])
								- (hub_div[i] == 0 ? 0 : Hub.get(0, i) / hub_div[i]);
						new_weight = edge_stdev * Math.sqrt(Graph_View.getEdgeCount() / Math.pow(cof_bal, 2))
								* new_weight;
						// The product is non-negative only when the share difference keeps its
						// sign, or reaches zero, after adding new_weight. Only then is the edge
						// changed.
						double limit_first = Auth.get(j, 0) / auth_div[j] - Hub.get(0, i) / hub_div[i];
						double limit_second = (Auth.get(j, 0) + new_weight * Hub.get(0, i)) / (auth_div[j] + new_weight)
								- (Hub.get(0, i) + new_weight * Auth.get(j, 0)) / (hub_div[i] + new_weight);
						double limit = limit_first * limit_second;
						// only change the edge value when the difference keeps
						// its sign after the change
						boolean check = false;
						if (limit >= 0)
							check = true;
						if (check) {
							new_weight = Graph_Matrix.get(i, j) + new_weight;
							// Weights are clamped at 0, so a negative update removes the edge
							// instead of reversing it.
							Graph_Matrix.set(i, j, new_weight > 0 ? new_weight : 0);
						}
					} else if (i != j) {
						// edge (i,j) does not exists, correspond to the node
						// degree sum to new formula
						double new_weight = edge_stdev * Graph_View.getEdgeCount() / Math.pow(cof_bal, 2)
								* (Graph_Matrix.get(i, j) -
										(hub_div[i] == 0 ? 0 : Hub.get(0, i) / hub_div[i]) + (auth_div[j] == 0 ? 0 : Auth.get(j, 0) / auth_div[j]));
						Graph_Matrix.set(i, j, new_weight > 0 ? new_weight : 0);
					} else {
						// The culturing edge
						double new_weight = Graph_Matrix.get(i, j) + Auth.get(j, 0) - Hub.get(0, i);
						new_weight = Graph_Matrix.get(i, j)
								+ Math.sqrt(Graph_View.getEdgeCount() / Math.pow(cof_bal, 2)) * new_weight;
						Graph_Matrix.set(i, j, new_weight > 0 ? new_weight : 0);
					}
				}

			// normalise back that edge based on the sum of the outcome and
			// income
			double[] income_norm = new double[Graph_Matrix.getColumnDimension()];
			double[] outcome_norm = new double[Graph_Matrix.getColumnDimension()];
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				double sum1 = 0;
				double sum2 = 0;
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					sum1 += Graph_Matrix.get(i, j) * Graph_Matrix.get(i, j);
					// calculate income norm of each nodes
					sum2 += Graph_Matrix.get(j, i) * Graph_Matrix.get(j, i);
					// calculate outcome norm of each nodes
				}
				// Here income_norm holds the L2 norm of row i and outcome_norm the L2 norm of
				// column i.
				sum1 = Exponentiation.sqrt(sum1);
				sum2 = Exponentiation.sqrt(sum2);
				income_norm[i] = sum1;
				outcome_norm[i] = sum2;
			}
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					// Each weight is divided by sqrt(row norm * column norm). For example, a row
					// norm of 4 and a column norm of 1 divide by 2. A zero product sets the weight
					// to 0.
					double norm = income_norm[i] * outcome_norm[j];
					Graph_Matrix.set(i, j,
							norm == 0 ? 0 : Graph_Matrix.get(i, j) / Exponentiation.sqrt(norm));
				}
			}

			// Filter out connections below the standard deviation
			// store the set of value to compute for the standard deviation
			Graph_Matrix = Graph_Matrix.transpose();
			list_of_edge_weight = new ArrayList<Double>();
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++)
					if (Graph_Matrix.get(i, j) != 0)
						list_of_edge_weight.add(Graph_Matrix.get(i, j));
			// The deviation is taken over the rescaled weights. Every cell below it, including
			// weights now close to zero, becomes 0.
			edge_stdev = Exponentiation.stdev(list_of_edge_weight, Graph_View.getNodeCount());
			// keep only values not below the standard deviation
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++)
					Graph_Matrix.set(i, j, Graph_Matrix.get(i, j) >= edge_stdev ? Graph_Matrix.get(i, j) : 0);

			// update the edges of Graph_View from the matrix
			Graph_Matrix = Graph_Matrix.transpose();
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					// addEdge fails when the edge or id already exists. The catch then refreshes
					// the label of the edge from node i to node j.
					try {
						double weight = Graph_Matrix.get(i, j);
						if (weight > 0) {
							// Edges are added by node index, so this relies on node indices
							// matching the matrix rows at this point.
							Edge e = Graph_View.addEdge("Edge(" + i + "-" + j + ")", i, j, true); // Directed
							e.addAttribute("ui.label", String.format("%.2f", Graph_Matrix.get(i, j)));
							e.addAttribute("ui.style", "fill-color: #D0D0D0;");
						} else {
							Graph_View.removeEdge(i, j);
						}
					} catch (Exception e) {
						Edge e_gain = Graph_View.getNode(i).getEdgeToward(j);
						if (e_gain != null)
							e_gain.addAttribute("ui.label", String.format("%.2f", Graph_Matrix.get(i, j)));
					}
				}
			// update the a, h value to node
			cleanGraph(Graph_View, Graph_Matrix, Hub, Auth);
			// get back and continue operating
			Graph_Matrix = Graph_Matrix.transpose();
			// The graph is the source of truth from here on. The matrix and both vectors are
			// rebuilt, because nodes may have been removed.
			Graph_Matrix = exportMatrix(Graph_View);
			Auth = exportAuthority(Graph_View);
			Hub = exportHub(Graph_View);
			// count stable rounds: the number of edge is stable (difference is
			// below 1 or below 1% of the current count) and the orders are similar
			cur_number_of_edge = Graph_View.getEdgeCount();
			current_order_auth = Exponentiation.getOrderArray(Auth.getColumnPackedCopy(), true);
			current_order_hub = Exponentiation.getOrderArray(Hub.getRowPackedCopy(), true);
			// The edge count counts as stable when it changes by less than 1 + 1% of the current
			// count. For example, 200 edges allow a difference of under 3.
			if (Math.abs(pre_number_of_edge - cur_number_of_edge) < 1 + cur_number_of_edge * .01
					&& Exponentiation.checkSimilarity(current_order_auth, previous_order_auth) > .1
					&& Exponentiation.checkSimilarity(current_order_hub, previous_order_hub) > 0.1) {
				count_same++;
			} else {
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

	public static Matrix exportMatrix(Graph G) {
		double[][] result = new double[G.getNodeCount()][G.getNodeCount()];
		for (int i = 0; i < G.getNodeCount(); i++)
			for (int j = 0; j < G.getNodeCount(); j++)
				result[i][j] = 0;
		for (int i = 0; i < G.getEdgeCount(); i++)
			result[G.getEdge(i).getSourceNode().getIndex()][G.getEdge(i).getTargetNode().getIndex()] = (Double) G
					.getEdge(i).getAttribute("w");
		Matrix result_m = new Matrix(result);
		// Transposing turns the [source][target] fill into [target][source].
		result_m = result_m.transpose();
		return result_m;
	}

	/**
	 * Returns an n x 1 column vector of each node's "a" attribute, in node-index order.
	 */
	public static Matrix exportAuthority(Graph G) {
		double[][] result = new double[G.getNodeCount()][1];
		for (int i = 0; i < G.getNodeCount(); i++)
			result[i][0] = (Double) G.getNode(i).getAttribute("a");
		Matrix result_m = new Matrix(result);
		return result_m;
	}

	/**
	 * Returns a 1 x n row vector of each node's "h" attribute, in node-index order.
	 */
	public static Matrix exportHub(Graph G) {
		double[][] result = new double[1][G.getNodeCount()];
		for (int i = 0; i < G.getNodeCount(); i++)
			result[0][i] = (Double) G.getNode(i).getAttribute("h");
		Matrix result_m = new Matrix(result);
		return result_m;
	}

	/**
	 * auth_div[i] is the sum of row i, which is the total incoming weight in target-row
	 * orientation. hub_div[i] is the sum of column i, the total outgoing weight.
	 */
	public static void calculateNodeSum(double[][] array_graph) {
		Matrix Graph = new Matrix(array_graph);
		auth_div = new double[Graph.getColumnDimension()];
		hub_div = new double[Graph.getColumnDimension()];

		for (int i = 0; i < Graph.getColumnDimension(); i++) {
			auth_div[i] = 0;
			for (int j = 0; j < Graph.getRowDimension(); j++)
				auth_div[i] += Graph.get(i, j);
		}
		for (int i = 0; i < Graph.getRowDimension(); i++) {
			hub_div[i] = 0;
			for (int j = 0; j < Graph.getColumnDimension(); j++)
				hub_div[i] += Graph.get(j, i);
		}
	}

	/**
	 * Copies the scores onto the nodes, drops isolated nodes and nodes whose only edges are one
	 * self-loop, then reloads "w" from M by the indices M was built on.
	 */
	public static void cleanGraph(Graph G, Matrix M, Matrix H, Matrix A) {
		for (int i = 0; i < G.getNodeCount(); i++) {
			G.getNode(i).setAttribute("a", A.get(i, 0));
			G.getNode(i).setAttribute("h", H.get(0, i));
			G.getNode(i).setAttribute("matrix_index", i);
		}
		for (int i = 0; i < G.getNodeCount(); i++) {
			if (G.getNode(i).getDegree() == 0) {
				System.out.println(G.getNode(i).getId() + ": " + G.getNode(i).getAttribute("ui.label"));
				G.removeNode(G.getNode(i));
				// another node takes the freed index, check it again
				i--;
			}
		}
		// removing nodes whose only edge is a self loop
		for (int i = 0; i < G.getEdgeCount(); i++) {
			// The self-loop must be the node's only outgoing and only incoming edge. Removing the
			// node also removes that edge, which shifts edge indices, so the loop steps back.
			if (G.getEdge(i).getSourceNode().getId().equals(G.getEdge(i).getTargetNode().getId())
					&& G.getNode(G.getEdge(i).getSourceNode().getId()).getOutDegree() == 1
					&& G.getNode(G.getEdge(i).getTargetNode().getId()).getInDegree() == 1) {
				System.out.println(
						G.getEdge(i).getSourceNode().getId() + ": " + G.getEdge(i).getSourceNode().getAttribute("ui.label"));
				// remove this node
				G.removeNode(G.getEdge(i--).getSourceNode().getId());

			}
		}
		// updating the edge cost matrix
		for (int i = 0; i < G.getEdgeCount(); i++) {
			// M is indexed as [source][target] by the node indices from before the removals.
			G.getEdge(i).setAttribute("w",
					M.get((Integer) G.getEdge(i).getSourceNode().getAttribute("matrix_index"), (Integer) G.getEdge(i).getTargetNode().getAttribute("matrix_index")));
		}
	}

	public static void analyzeOutcomeGraph(Graph G, String rootnode) {
		List<String> check_before = new ArrayList<String>();
		List<String> check_after = new ArrayList<String>();
		Graph subGraph = new SingleGraph("Graph View");
		List<Node> nodeAccess = new ArrayList<Node>();
		nodeAccess.add(G.getNode(rootnode));
		check_before.add(G.getNode(rootnode).getId());
		// create new subGraph
		Node root = subGraph.addNode(G.getNode(rootnode).getId());
		root.addAttribute("ui.style", "fill-color: #D0D0D0; ");
		root.setAttribute("ui.label", ">>>" + G.getNode(rootnode).getAttribute("ui.label"));

		// check_before marks nodes already queued and check_after marks nodes already expanded.
		// Each node is added once, so the subgraph keeps only the first edge that reaches a node
		// and forms a tree.
		while (nodeAccess.size() > 0) {
			Node parent = nodeAccess.remove(0);
			check_after.add(parent.getId());
			System.out.println(parent.getId());
			// Find all nodes this node points to
			for (int i = 0; i < G.getEdgeCount(); i++) {
				if (G.getEdge(i).getSourceNode().getId().equals(parent.getId())) {
					System.out.println(G.getEdge(i).getId());
					if (!check_after.contains(G.getEdge(i).getTargetNode().getId())
							&& !check_before.contains(G.getEdge(i).getTargetNode().getId())) {
						Node n = subGraph.addNode(G.getEdge(i).getTargetNode().getId());
						n.addAttribute("ui.label", G.getEdge(i).getTargetNode().getAttribute("ui.label"));
						nodeAccess.add(n);
						check_before.add(n.getId());
						System.out.println(parent.getId() + ", " + n.getId());
						// add new edge
						Edge e = subGraph.addEdge(G.getEdge(i).getId(), parent.getId(), n.getId(), true);
						e.setAttribute("weight", G.getEdge(i).getAttribute("weight"));
					}
				}
			}
		}
		subGraph.display();
	}

	/**
	 * This walks the graph backwards from the root along incoming edges, building a tree of every
	 * node that can reach the root.
	 */
	public static void analyzeIncomeGraph(Graph G, String rootnode) {
		// the way of analyse the fault the nodes
		// we need to find the node, which cause the other nodes
		// we also need to filter the one that is greater than the set of total
		// edges of all nodes, basically it is as same as the contribution that
		// they occur

		List<String> check_before = new ArrayList<String>();
		List<String> check_after = new ArrayList<String>();
		Graph subGraph = new SingleGraph("Graph View");
		List<Node> nodeAccess = new ArrayList<Node>();
		nodeAccess.add(G.getNode(rootnode));
		check_before.add(G.getNode(rootnode).getId());
		// create new subGraph
		Node root = subGraph.addNode(G.getNode(rootnode).getId());
		root.addAttribute("ui.style", "fill-color: #D0D0D0; ");
		root.setAttribute("ui.label", ">>>" + G.getNode(rootnode).getAttribute("ui.label"));

		// Iterate each nodes that is incoming to it, until it reaches the final
		// condition (meaning that at the end, there is no nodes left, correct
		// condition is that, there is no incoming edge)
		while (nodeAccess.size() > 0) {
			Node parent = nodeAccess.remove(0);
			check_after.add(parent.getId());
			System.out.println(parent.getId());
			// Find all nodes pointing to this node
			for (int i = 0; i < G.getEdgeCount(); i++) {
				if (G.getEdge(i).getTargetNode().getId().equals(parent.getId())) {
					System.out.println(G.getEdge(i).getId());
					if (!check_after.contains(G.getEdge(i).getSourceNode().getId())
							&& !check_before.contains(G.getEdge(i).getSourceNode().getId())) {
						Node n = subGraph.addNode(G.getEdge(i).getSourceNode().getId());
						n.addAttribute("ui.label", G.getEdge(i).getSourceNode().getAttribute("ui.label"));
						nodeAccess.add(n);
						check_before.add(n.getId());
						System.out.println(parent.getId() + ", " + n.getId());
						// add new edge
						Edge e = subGraph.addEdge(G.getEdge(i).getId(), n.getId(), parent.getId(), true);
						e.setAttribute("weight", G.getEdge(i).getAttribute("weight"));
					}
				}
			}
		}
		subGraph.display();
	}

	/**
	 * This walks the graph in both directions from the root. count is the number of nodes reached
	 * besides the root, and the edges keep their original direction.
	 */
	public static Graph analyzeRelevantGraph(Graph G, String rootnode) {

		List<String> check_before = new ArrayList<String>();
		List<String> check_after = new ArrayList<String>();
		Graph subGraph = new SingleGraph("Graph View");

		List<Node> nodeAccess = new ArrayList<Node>();
		nodeAccess.add(G.getNode(rootnode));
		check_before.add(G.getNode(rootnode).getId());
		// create new subGraph for visualize
		Node root = subGraph.addNode(G.getNode(rootnode).getId());
		root.addAttribute("ui.style", "fill-color: #D0D0D0; ");
		root.setAttribute("ui.label", ">>>" + G.getNode(rootnode).getAttribute("ui.label"));

		// Iterate each nodes connected to it in either direction, until there
		// is no nodes left
		int count = 0;
		while (nodeAccess.size() > 0) {
			Node parent = nodeAccess.remove(0);
			check_after.add(parent.getId());
			for (int i = 0; i < G.getEdgeCount(); i++) {
				// outgoing edges
				if (G.getEdge(i).getSourceNode().getId().equals(parent.getId())) {
					if (!check_after.contains(G.getEdge(i).getTargetNode().getId())
							&& !check_before.contains(G.getEdge(i).getTargetNode().getId())) {
						Node n = subGraph.addNode(G.getEdge(i).getTargetNode().getId());
						n.addAttribute("ui.label", G.getEdge(i).getTargetNode().getAttribute("ui.label"));
						nodeAccess.add(n);
						check_before.add(n.getId());
						count++;
						// add new edge
						Edge e = subGraph.addEdge(G.getEdge(i).getId(), parent.getId(), n.getId(), true);
						e.setAttribute("weight", G.getEdge(i).getAttribute("weight"));
					}
				}
				// incoming edges
				if (G.getEdge(i).getTargetNode().getId().equals(parent.getId())) {
					if (!check_after.contains(G.getEdge(i).getSourceNode().getId())
							&& !check_before.contains(G.getEdge(i).getSourceNode().getId())) {
						Node n = subGraph.addNode(G.getEdge(i).getSourceNode().getId());
						n.addAttribute("ui.label", G.getEdge(i).getSourceNode().getAttribute("ui.label"));
						nodeAccess.add(n);
						check_before.add(n.getId());
						count++;
						// add new edge
						subGraph.addEdge(G.getEdge(i).getId(), n.getId(), parent.getId(), true);
					}
				}
			}
		}
		System.out.println(count);
		for (int i = 0; i < subGraph.getNodeCount(); i++)
			System.out.println("Node ID: " + subGraph.getNode(i).getId());
		return subGraph;
	}

}
