/*
 * Runs an iterative hub-and-authority ranking on a directed graph read from two text files,
 * reweighting its edges between passes and mirroring the weights into a GraphStream view. Each
 * pass takes hub and authority vectors from the weighted matrix, scales each edge by its source's
 * hub share and its target's authority share, and normalises by row and column norms. It then
 * adds, relabels or drops view edges and prunes nodes left isolated or holding only a self-loop.
 * The static auth_division and hub_division arrays must be filled by calculateNodeSum before the
 * weight update reads them. The loop ends after a set number of passes, or after nine passes that
 * stay close to a stored baseline; three breadth-first helpers copy a root node's outgoing,
 * incoming or two-way neighbourhood into a new graph.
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
import org.graphstream.graph.Node;
import org.graphstream.graph.implementations.SingleGraph;

public class Algorithm_directed_Refresh_Non_Removing {

	/**
	 * Row sums of the matrix given to calculateNodeSum, which with the exportMatrix layout are
	 * each node's incoming weight; it divides the authority term in the weight update, and a zero
	 * entry drops that term.
	 */
	private static double[] auth_division;
	/**
	 * Column sums of the same matrix, that is each node's outgoing weight; it divides the hub term
	 * in the weight update, and a zero entry drops that term.
	 */
	private static double[] hub_division;

	public static int number_of_loop = 60;

	public static void main(String[] args) throws IOException {
		String node_filename, edge_filename;
		/**
		 * Step 1 : Reading the graph
		 */

		node_filename = "node.txt";
		edge_filename = "edge.txt";

		/**
		 * Step 2 : Calculating the directional ranking
		 */
		System.out.println("------------------------------------------");
		executeFromTextFileExtendedHITS(node_filename, edge_filename, number_of_loop);
	}

	public static void executeFromTextFileExtendedHITS(String node_filename, String edge_filename, int times) {
		/*
		 * Create graph
		 */
		Graph Graph_View = new SingleGraph("Graph Display");

		FileSystemConnection.readNodesToGraph(node_filename, Graph_View);
		FileSystemConnection.readEdgesToGraph(edge_filename, Graph_View);

		/*
		 * Clear Graph
		 */
		for (int i = 0; i < Graph_View.getNodeCount(); i++) {
			// Removing a node shifts the later indices down, so the index steps back to check the
			// node that moves into slot i.
			if (Graph_View.getNode(i).getDegree() == 0) {
				Graph_View.removeNode(i--);
			}
		}

		System.out.println(Graph_View.getNodeCount() + " - " + Graph_View.getEdgeCount());

		/*
		 * Get Graph Matrix
		 */

		Matrix Graph_Matrix = exportMatrix(Graph_View);
		// getArray hands back Jama's backing array of the starting matrix, and each later
		// transpose builds a new Matrix, so calculateNodeSum reads these starting 0/1 values on
		// every pass.
		double[][] array = Graph_Matrix.getArray();
		// Matrix index i stays the node that has index i here, after the view drops nodes too.
		String[] node_ids = new String[Graph_View.getNodeCount()];
		for (int i = 0; i < node_ids.length; i++) {
			node_ids[i] = Graph_View.getNode(i).getId();
		}

		/*
		 * Generate Authority Matrix
		 */
		double[][] array_Auth = new double[Graph_Matrix.getColumnDimension()][1];
		for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
			array_Auth[i][0] = 1;
		}
		Matrix Authority = new Matrix(array_Auth);

		/*
		 * Generate Hub Matrix
		 */
		double[][] array_Hub = new double[1][Graph_Matrix.getRowDimension()];
		for (int i = 0; i < Graph_Matrix.getRowDimension(); i++) {
			array_Hub[0][i] = 1;
		}
		Matrix Hub = new Matrix(array_Hub);

		int count = 0;

		System.setProperty("gs.ui.renderer", "org.graphstream.ui.j2dviewer.J2DGraphRenderer");

		// count_same counts stable passes in a row, while pre_number_of_edge and the previous
		// orders hold the baseline from the last unstable pass.
		int count_same = 0, pre_number_of_edge = 0, cur_number_of_edge = 0;
		int[] previous_order_auth = null, previous_order_hub = null;
		int[] current_order_auth = null, current_order_hub = null;

		while (count < times) {
			System.out.println(count + ": " + Graph_View.getEdgeCount() + "-" + Graph_View.getNodeCount());

			calculateNodeSum(array);
			// Hub is taken as Authority^T·M, so hub i sums the authority of the nodes i points to;
			// Authority is then M·Hub^T, so authority i sums the hub of the nodes pointing to i,
			// both using the weights left by the previous pass.
			double Authority_normalise = 0, Hub_normalise = 0;

			// 1b

			Hub = Authority.transpose().times(Graph_Matrix);

			// divide each element over the Euclidean norm (square-root of the sum of its
			// squares)

			for (int i = 0; i < Hub.getColumnDimension(); i++) {
				Hub_normalise = Hub_normalise + Hub.get(0, i) * Hub.get(0, i);
			}
			// The factor is the reciprocal of the L2 norm; for a hub row (3, 4) the norm is 5 and
			// the factor 0.2, giving (0.6, 0.8).
			Hub_normalise = 1 / Exponentiation.sqrt(Hub_normalise);

			// 2b

			Authority = Graph_Matrix.times(Hub.transpose());
			// Authority is built from Hub before Hub is scaled; scaling Hub by a constant only
			// scales Authority, and its own normalisation removes that.
			for (int i = 0; i < Authority.getRowDimension(); i++) {
				Authority_normalise = Authority_normalise + Authority.get(i, 0) * Authority.get(i, 0);
			}
			Authority_normalise = 1 / Exponentiation.sqrt(Authority_normalise);

			// Normalization

			Hub = Hub.times(Hub_normalise);
			Authority = Authority.times(Authority_normalise);

			// Update new weight
			// new edge = edge * [1 + (hub_i/hub_division) - (answer_j/answer_division)) ]
			// 3b

			Graph_Matrix = Graph_Matrix.transpose();

			// After the transpose, entry [i][j] holds the weight of edge i->j, so i indexes the
			// source's hub and j the target's authority.
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					if (Graph_Matrix.get(i, j) != 0) {
						// For example, weight 1 with hub_i 0.5 over out-weight 2 and authority_j
						// 0.6 over in-weight 3 gives 1 × (1 + 0.25 − 0.2) = 1.05.
						double new_weight = Graph_Matrix.get(i, j)
								* (1 + ((hub_division[i] != 0) ? Hub.get(0, i) / hub_division[i] : 0)
										- ((auth_division[j] != 0) ? Authority.get(j, 0) / auth_division[j] : 0));
						// A result at or below zero is stored as 0, and the view update later
						// removes that edge.
						Graph_Matrix.set(i, j, (new_weight > 0) ? new_weight : 0);
					} else if (i == j) {
						// An empty diagonal cell becomes authority minus hub, so a self-loop
						// appears when a node's authority exceeds its hub: authority 0.5 and hub
						// 0.2 give 0.3.
						double new_weight = Graph_Matrix.get(i, j) - Hub.get(0, i) + Authority.get(j, 0);
						Graph_Matrix.set(i, j, (new_weight > 0) ? new_weight : 0);
					}
				}
			}

			double sum1, sum2;

			// Normalise

			double[] income_norm = new double[Graph_Matrix.getColumnDimension()];
			double[] outcome_norm = new double[Graph_Matrix.getColumnDimension()];
			// income_norm[i] is the L2 norm of row i, the outgoing weights of i in this layout,
			// and outcome_norm[i] the norm of column i, its incoming weights; all of them are
			// computed before any cell is rescaled.
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				sum1 = 0;
				sum2 = 0;
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					sum1 = sum1 + Graph_Matrix.get(i, j) * Graph_Matrix.get(i, j);
					sum2 = sum2 + Graph_Matrix.get(j, i) * Graph_Matrix.get(j, i);
				}
				sum1 = Exponentiation.sqrt(sum1);
				sum2 = Exponentiation.sqrt(sum2);
				income_norm[i] = sum1;
				outcome_norm[i] = sum2;
			}

			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					double norm = income_norm[i] * outcome_norm[j];
					// Each weight is divided by the square root of row norm i times column norm j,
					// so norms 4 and 1 divide it by 2; a zero product gives 0 instead of a
					// division by zero.
					Graph_Matrix.set(i, j, (norm == 0) ? 0 : Graph_Matrix.get(i, j) / Exponentiation.sqrt(norm));
				}
			}

			// This transpose and the next cancel out, so the view update still sees edge i->j at
			// [i][j].
			Graph_Matrix = Graph_Matrix.transpose();

			// display graph

			Graph_Matrix = Graph_Matrix.transpose();

			// Matrix indices map to view nodes through node_ids, so the matrix keeps its full size
			// after the view drops nodes.
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++) {

					try {
						double weight = Graph_Matrix.get(i, j);
						if (weight > 0) {
							// The endpoints are the nodes of matrix indices i and j; an edge to
							// a node the view has dropped is not drawn.
							Edge e = Graph_View.addEdge("Edge(" + i + "-" + j + ")", node_ids[i], node_ids[j], true);
							// The label shows the weight with two decimals, so 0.456 becomes
							// "0.46".
							e.addAttribute("ui.label", String.format("%.2f", Graph_Matrix.get(i, j)));
							e.addAttribute("ui.style", "fill-color: #D0D0D0;");
						} else { // if an edge have weight = 0, remove it from the graph
							// A cell with no positive weight removes any edge from node i to node
							// j in the view.
							Graph_View.removeEdge(node_ids[i], node_ids[j]);
						}
					} catch (Exception e) {
						// edge could not be added or removed: refresh the label of the existing one
						Edge e_gain = Graph_View.getNode(node_ids[i]) == null ? null : Graph_View.getNode(node_ids[i]).getEdgeToward(node_ids[j]);
						if (e_gain != null) {
							e_gain.addAttribute("ui.label", String.format("%.2f", Graph_Matrix.get(i, j)));
						}
					}
				}
			}

			// Removing a node also removes its edges, so cur_number_of_edge is read after the
			// pruning.
			cleanGraph(Graph_View);

			cur_number_of_edge = Graph_View.getEdgeCount();

			// Transposing back restores the target-by-row layout that the next pass's products
			// expect.
			Graph_Matrix = Graph_Matrix.transpose();

			// check similarity
			current_order_auth = Exponentiation.getOrderArray(Authority.getColumnPackedCopy(), true);
			current_order_hub = Exponentiation.getOrderArray(Hub.getRowPackedCopy(), true);

			// A pass is stable when the edge count is within 1% plus one of the baseline (200
			// edges allow a change of at most 2) and both similarity scores exceed 0.1; on the
			// first pass the baseline is 0, so any graph with edges fails the first test and the
			// short-circuit keeps the null previous orders out of checkSimilarity.
			if (Math.abs(pre_number_of_edge - cur_number_of_edge) < (cur_number_of_edge * 0.01 + 1)
					&& (Exponentiation.checkSimilarity(current_order_auth, previous_order_auth) > 0.1)
					&& (Exponentiation.checkSimilarity(current_order_hub, previous_order_hub) > 0.1)) {
				count_same++;
			} else {
				// The baseline changes only on an unstable pass, so a run of stable passes is
				// compared with one fixed baseline, not with the pass before.
				count_same = 0;
				pre_number_of_edge = cur_number_of_edge;
				previous_order_auth = current_order_auth;
				previous_order_hub = current_order_hub;
			}
			// Stops after 9 stable passes in a row, before count moves on.
			if (count_same == 9)
				break;

			count++;
		}

		// With the baseline set at pass p and passes p+1 to p+9 stable, the break leaves count at
		// p+9 and this prints p+1, the first stable pass; when the loop runs out it prints times −
		// 8.
		System.out.println(count - 8);

		// Jama's print(0, 3) uses minimal column width and three decimals; authority is printed as
		// a row.
		Authority.transpose().print(0, 3);
		Hub.print(0, 3);
	}

	/**
	 * Sets [source index][target index] to 1 and then transposes, so the result has a 1 at [i][j]
	 * for an edge j->i: an edge from index 0 to index 1 sets [1][0]. Repeated edges between one
	 * pair still give 1, and indices follow getIndex, the same numbering as getNode(i).
	 */
	public static Matrix exportMatrix(Graph G) {

		double[][] result = new double[G.getNodeCount()][G.getNodeCount()];

		for (int i = 0; i < G.getNodeCount(); i++) {
			for (int j = 0; j < G.getNodeCount(); j++) {
				result[i][j] = 0;
			}
		}
		for (int i = 0; i < G.getEdgeCount(); i++) {
			result[G.getEdge(i).getSourceNode().getIndex()][G.getEdge(i).getTargetNode().getIndex()] = 1;
		}

		Matrix result_m = new Matrix(result);

		result_m = result_m.transpose();

		return result_m;

	}

	/**
	 * auth_division[i] sums row i and hub_division[i] sums column i; both are sized by the column
	 * count, so the input must be square. A node with two incoming edges in the exportMatrix
	 * layout gets auth_division 2.
	 */
	public static void calculateNodeSum(double[][] array_graph) {
		Matrix Graph = new Matrix(array_graph);
		auth_division = new double[Graph.getColumnDimension()];
		hub_division = new double[Graph.getColumnDimension()];

		for (int i = 0; i < Graph.getColumnDimension(); i++) {
			auth_division[i] = 0;
			for (int j = 0; j < Graph.getRowDimension(); j++) {
				auth_division[i] += Graph.get(i, j);
			}
		}
		for (int i = 0; i < Graph.getRowDimension(); i++) {
			hub_division[i] = 0;
			for (int j = 0; j < Graph.getColumnDimension(); j++) {
				hub_division[i] += Graph.get(j, i);
			}
		}
	}

	public static void cleanGraph(Graph G) {
		for (int i = 0; i < G.getNodeCount(); i++) {
			if (G.getNode(i).getDegree() == 0) {
				System.out.println(
						G.getNode(i).getId() + ": " + G.getNode(i).getAttribute("ui.label"));
				// getNode(i--) passes the node at i before the index steps back to recheck the
				// node that moves into that slot.
				G.removeNode(G.getNode(i--));
			}
		}

		// Removing a node changes the edge indices, so the index steps back to check the edge
		// that moves into slot i.
		for (int i = 0; i < G.getEdgeCount(); i++) {
			// A self-loop counts once toward both in- and out-degree, so degrees of 1 mean the
			// loop is the node's only edge, and the node is removed with it.
			if (G.getEdge(i).getSourceNode().getId().equals(G.getEdge(i).getTargetNode().getId())
					&& G.getNode(G.getEdge(i).getSourceNode().getId()).getOutDegree() == 1
					&& G.getNode(G.getEdge(i).getTargetNode().getId()).getInDegree() == 1) {
				System.out.println(
						G.getEdge(i).getSourceNode().getId() + ": " + G.getEdge(i).getSourceNode().getAttribute("ui.label"));
				G.removeNode(G.getEdge(i--).getSourceNode().getId());
			}
		}
	}

	/**
	 * Breadth-first walk along outgoing edges from rootnode, which must exist in G, since getNode
	 * yields null for an unknown id and the first getId call then fails.
	 */
	public static void analyzeOutcomeGraph(Graph G, String rootnode) {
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
			// get iteration node
			Node parent = nodeAccess.remove(0);
			check_after.add(parent.getId());
			System.out.println(parent.getId());
			// Every visited node scans all edges of G, so the cost grows with nodes reached times
			// edge count.
			for (int i = 0; i < G.getEdgeCount(); i++) {

				// check outcome edges
				if (G.getEdge(i).getSourceNode().getId().equals(parent.getId())) {
					System.out.println(G.getEdge(i).getId());
					// A node joins the subgraph only when first found, so the result is a
					// breadth-first tree: each reached node keeps one edge, from the node that
					// found it, and other links between reached nodes are dropped.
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
	
	/**
	 * Mirrors analyzeOutcomeGraph over incoming edges; copied edges keep their direction, from the
	 * found node into its parent.
	 */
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
			// get iteration node
			Node parent = nodeAccess.remove(0);
			check_after.add(parent.getId());
			System.out.println(parent.getId());
			for (int i = 0; i < G.getEdgeCount(); i++) {

				// check income edges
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

	/**
	 * Walks both edge directions in one breadth-first pass and returns the subgraph instead of
	 * displaying it; count ends as the number of nodes found besides the root.
	 */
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
			// get iteration node
			Node parent = nodeAccess.remove(0);
			check_after.add(parent.getId());
			for (int i = 0; i < G.getEdgeCount(); i++) {

				// check outcome edges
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
				
				// check income edges
				if (G.getEdge(i).getTargetNode().getId().equals(parent.getId())) {
					if (!check_after.contains(G.getEdge(i).getSourceNode().getId()) && !check_before.contains(G.getEdge(i).getSourceNode().getId())) {
						Node n = subGraph.addNode(G.getEdge(i).getSourceNode().getId());
						n.addAttribute("ui.label", G.getEdge(i).getSourceNode().getAttribute("ui.label"));
						nodeAccess.add(n);
						check_before.add(n.getId());
						count++;
						// Edges found through incoming links are added without the weight
						// attribute.
						subGraph.addEdge(G.getEdge(i).getId(), n.getId(), parent.getId(), true);						
					}
				}

			}

		}
		
		System.out.println(count);
		for(int i = 0; i < subGraph.getNodeCount(); i++) {
			System.out.println("Node ID: " + subGraph.getNode(i).getId());
		}
		return subGraph;
	}
	
}
