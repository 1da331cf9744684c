/*
 * Runs an iterative, HITS-based reweighting of a directed weighted graph loaded from node and edge
 * TSV files, and offers breadth-first subgraph views around a chosen node. Each round computes hub
 * and authority scores from the weight matrix, shifts edge weights toward those scores, normalises
 * and prunes them, and writes the result back into the GraphStream graph. cleanGraph then stores
 * the scores on nodes as "a" and "h" and the weights on edges as "w", and the next round rebuilds
 * its matrices from those attributes. The static auth_div and hub_div arrays are shared state:
 * calculateNodeSum must fill them from the current matrix before the reweighting reads them. The
 * loop ends after number_of_loop rounds, or once the edge count and both score rankings have
 * stayed stable for 9 consecutive rounds.
 */
package Calculating.Main;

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

public class Algorithm_directed_Refresh {

	/**
	 * Filled by calculateNodeSum and indexed by matrix index: auth_div[k] is the total weight of
	 * edges into node k, and hub_div[k] is the total weight of edges out of it.
	 */
	private static double[] auth_div;// Input nodesum auth, hub
	private static double[] hub_div;
	/**
	 * Upper bound on rounds; the stability check can end the loop earlier.
	 */
	public static int number_of_loop = 500;

	public static void main(String[] args) throws IOException {

		String node_filename = "eu-2015-host_341122_node.tsv";
		String edge_filename = "eu-2015-host_341122_edge.tsv";

		System.out.println("------------------------------------------");

		executeFromTextFileExtendedHITS(node_filename, edge_filename, number_of_loop);

	}

	public static void executeFromTextFileExtendedHITS(String node_filename, String edge_filename, int times)
			throws IOException {

		Graph Graph_View = new SingleGraph("Graph Display");
		FileSystemConnection.readNodesToGraph(node_filename, Graph_View);
		FileSystemConnection.readEdgesToGraph(edge_filename, Graph_View);

		// Remove all the nodes without any edges
		for (int i = 0; i < Graph_View.getNodeCount(); i++) {
			// Removing a node shifts another node into index i, so stepping i back re-checks that
			// slot.
			if (Graph_View.getNode(i).getDegree() == 0) {
				Graph_View.removeNode(i);
				i--;
			}
		}

		System.out.println(Graph_View.getNodeCount() + " - " + Graph_View.getEdgeCount());

		// In this orientation, cell (t, s) holds the weight of edge s→t, so row t collects the
		// incoming edges of t.
		Matrix Graph_Matrix = exportMatrix(Graph_View);
		Matrix Auth = exportAuthority(Graph_View);
		Matrix Hub = exportHub(Graph_View);

		int count = 0;

		System.setProperty("gs.ui.renderer", "org.graphstream.ui.j2dviewer.J2DGraphRenderer");

		// Check changes of ranking among hub and autho
		int count_same = 0;
		int pre_number_of_edge = 0;
		int cur_number_of_edge = 0;
		int previous_order_auth[] = null;
		int previous_order_hub[] = null;
		int current_order_auth[] = null;
		int current_order_hub[] = null;

		List<Double> list_of_edge_weight = new ArrayList<Double>();
		// A zero cell means there is no edge, so only existing edge weights feed the first
		// standard deviation.
		for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
			for (int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
				if (Graph_Matrix.get(i, j) != 0) {
					list_of_edge_weight.add(Graph_Matrix.get(i, j));
				}
			}
		}

		double edge_stdev = Exponentiation.stdev(list_of_edge_weight, Graph_View.getNodeCount());
		// Fixed at the starting node count for the whole run, while the edge count used in the
		// scale factors is read live each round.
		double cof_bal = Graph_View.getNodeCount();

		BufferedWriter bw_log = new BufferedWriter(new FileWriter("log.txt"));

		while (count < times) {

			System.out.println(count + ": " + Graph_View.getEdgeCount() + "-" + Graph_View.getNodeCount());
			// Node sums must be taken before the HITS step, as the reweighting reads auth_div and
			// hub_div; they come from the current matrix.
			calculateNodeSum(Graph_Matrix.getArray());
			double Auth_normalise = 0;
			double Hub_normalise = 0;

			// Algorithm HITS

			Hub = Auth.transpose().times(Graph_Matrix);
			// Hub is 1×N, and entry i sums Auth over the targets of i's edges, weighted by edge
			// weight. This works because column i holds i's outgoing edges. The loop accumulates
			// Hub's squared L2 norm so the vector can be scaled to unit length.
			for (int i = 0; i < Hub.getColumnDimension(); i++) {
				Hub_normalise += Hub.get(0, i) * Hub.get(0, i);
			}

			Hub_normalise = 1 / (Exponentiation.sqrt(Hub_normalise));
			Hub = Hub.times(Hub_normalise);

			// Authority is computed from the Hub just updated in this round, not from the previous
			// one, and is then scaled to unit length the same way.
			Auth = Graph_Matrix.times(Hub.transpose());
			for (int i = 0; i < Auth.getRowDimension(); i++) {
				Auth_normalise += Auth.get(i, 0) * Auth.get(i, 0);
			}
			Auth_normalise = 1 / (Exponentiation.sqrt(Auth_normalise));
			Auth = Auth.times(Auth_normalise);

			bw_log.write(("------" + count + "----------" + "\n"));

			// After transposing, (i, j) is the edge i→j, which lines up hub_div[i] (source
			// out-sum) and auth_div[j] (target in-sum) with the loop indices below.
			Graph_Matrix = Graph_Matrix.transpose();

			// Re-Weight the edges
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++) {

					if (Graph_Matrix.get(i, j) != 0) {
						// Delta weight

						double new_weight = (((auth_div[j] != 0) ? Auth.get(j, 0) / auth_div[j] : 0)
								- ((hub_div[i] != 0) ? Hub.get(0, i) / hub_div[i] : 0));
						
						// The delta is the target's authority per unit of incoming weight minus
						// the source's hub per unit of outgoing weight, scaled by
						// stdev·sqrt(E/N²). For example, with stdev 0.5, 500 edges and 100
						// starting nodes, the factor is 0.5·sqrt(0.05) ≈ 0.112.
						new_weight = edge_stdev*Math.sqrt(Graph_View.getEdgeCount() / Math.pow(cof_bal, 2)) *new_weight;
						

						// Limiting the change of weight
						double limit_first = auth_div[j] * Hub.get(0, i) - hub_div[i] * Auth.get(j, 0);
						double limit_second = hub_div[i] * Hub.get(0, i) - auth_div[j] * Auth.get(j, 0);

						// The quotient is taken before the zero test, but it is only used when
						// both parts are nonzero.
						double limit = limit_first / limit_second;
						// If either limit part is zero, the existing weight is left unchanged and
						// nothing is logged.
						if (limit_first != 0 && limit_second != 0) {
							bw_log.write(("adjust: " + new_weight + "\t\tlimit: " + limit_second + "\n"));
							boolean check = false;
							// Taken together, the four branches work as follows: when the parts
							// share a sign (positive limit), the delta is accepted if it is at or
							// above the limit; when the signs differ (negative limit), it is
							// accepted only below it. For example, first=2 and second=4 give a
							// limit of 0.5, so a delta of 0.6 is applied and 0.4 is not.
							if (limit_first > 0 && limit_second > 0) {
								if (new_weight >= limit) {
									check = true;
								}
							} else if (limit_first > 0 && limit_second < 0) {
								if (new_weight < limit) {
									check = true;
								}

							} else if (limit_first < 0 && limit_second > 0) {
								if (new_weight < limit) {
									check = true;
								}
							} else if (limit_first < 0 && limit_second < 0) {
								if (new_weight >= limit) {
									check = true;
								}
							}

							if (check) {
								new_weight = Graph_Matrix.get(i, j) + new_weight;
								// Weights are clamped at zero, so a large negative delta removes
								// the edge later instead of leaving a negative weight.
								Graph_Matrix.set(i, j, (new_weight > 0) ? new_weight : 0);
							}

						} 
					} else {
						// This is the branch for absent off-diagonal pairs, and it can create
						// edges. The weight becomes positive only when the target's authority
						// share exceeds the source's hub share. This scale uses E/N² without the
						// square root used for existing edges.
						if (i != j) {

							// Re-adjusting the new weight with influence of importance of the neighbors
							double new_weight =  edge_stdev  *Graph_View.getEdgeCount() / Math.pow(cof_bal, 2) * (Graph_Matrix.get(i, j)
									- ((hub_div[i] != 0) ? Hub.get(0, i) / hub_div[i] : 0)
									+ ((auth_div[j] != 0) ? Auth.get(j, 0) / auth_div[j] : 0));
							Graph_Matrix.set(i, j, (new_weight > 0) ? new_weight : 0);
						} else {
							// This is the branch for an absent self-loop. It gets sqrt(E/N²)·(auth
							// − hub), so the loop appears only for a node whose authority score
							// exceeds its hub score, e.g. auth 0.3, hub 0.1, factor 0.2 gives
							// 0.04.
							double new_weight = Graph_Matrix.get(i, j) + Auth.get(j, 0) - Hub.get(0, i);
							new_weight = Graph_Matrix.get(i, j)
									+ Math.sqrt(Graph_View.getEdgeCount() / Math.pow(cof_bal, 2)) * new_weight;
							Graph_Matrix.set(i, j, (new_weight > 0) ? new_weight : 0);
						}
					}
				}
			}
			
			double [] income_norm = new double[Graph_Matrix.getColumnDimension()];
			double [] outcome_norm = new double[Graph_Matrix.getColumnDimension()];
			
			// In the current orientation, income_norm[i] is the L2 norm of row i (the weights out
			// of i), and outcome_norm[i] is the L2 norm of column i (the weights into i). Both are
			// taken before any cell is rescaled.
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				double sum1 = 0;
				double sum2 = 0;
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					sum1 = sum1 + (Graph_Matrix.get(i, j) * Graph_Matrix.get(i, j));
					sum2 = sum2 + (Graph_Matrix.get(j, i) * Graph_Matrix.get(j, i));
				}
				sum1 = Exponentiation.sqrt(sum1);
				sum2 = Exponentiation.sqrt(sum2);
				income_norm[i] = sum1;
				outcome_norm[i] = sum2;
			}
			
			// Normalise each weight by the incoming and outgoing norms
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					
					
					// Each cell is divided by the geometric mean of the two norms. For example,
					// norms of 4 and 1 give a divisor of sqrt(4·1) = 2. A zero product sets the
					// cell to 0 and avoids a division by zero.
					double norm = (income_norm[i]* outcome_norm[j]) ;
					Graph_Matrix.set(i, j, (norm == 0)? 0:Graph_Matrix.get(i, j) / Exponentiation.sqrt(norm));

				}
			}
			Graph_Matrix = Graph_Matrix.transpose();

			
			// Remove all low-weighted
			list_of_edge_weight = new ArrayList<Double>();
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					if (Graph_Matrix.get(i, j) != 0) {
						list_of_edge_weight.add(Graph_Matrix.get(i, j));
					}
				}
			}

			// The recomputed deviation serves both as this round's pruning threshold and as the
			// scale factor in the next round's deltas.
			edge_stdev = Exponentiation.stdev(list_of_edge_weight, Graph_View.getNodeCount());

			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					// Weights below the deviation become 0, which drops those edges. With a
					// threshold of 0.2, for example, 0.15 is removed and 0.25 kept.
					Graph_Matrix.set(i, j, (Graph_Matrix.get(i, j) >= edge_stdev) ? Graph_Matrix.get(i, j) : 0);

				}
			}

			// Together with the transpose before pruning, this leaves (i, j) meaning edge i→j for
			// the graph update and cleanGraph. Pruning is elementwise, so its orientation does not
			// matter.
			Graph_Matrix = Graph_Matrix.transpose();
			
			// Update graph
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					// Using i and j as node indices is valid only because no node has been removed
					// since the matrix was exported; cleanGraph, which removes nodes, runs after
					// this loop.
					try {
						double weight = Graph_Matrix.get(i, j);
						
						if (weight > 0) {
							// Adding an existing edge throws, and the catch then only refreshes
							// the label of the edge from node i to node j.
							Edge e = Graph_View.addEdge("Edge(" + (i) + "-" + (j) + ")", i, j, true);
							e.addAttribute("ui.label", String.format("%.2f",Graph_Matrix.get(i, j)));
							e.addAttribute("ui.style", new Object[]{"fill-color: #D0D0D0;"});
						} else {
							// For a zero weight, any edge from node i to node j is dropped.
							// Anything these calls throw lands in the catch below.
							Graph_View.removeEdge(i, j);
						}
					} catch (Exception e) {
						// The catch only relabels an existing i→j edge. New edges get their "w"
						// attribute later, in cleanGraph.
						Edge e_gain = Graph_View.getNode(i).getEdgeToward(j);
						if (e_gain != null) {
							e_gain.addAttribute("ui.label", String.format("%.2f",Graph_Matrix.get(i, j)));
						}
					}
				}
			}

			
			// Removal of unnecessary part
			cleanGraph(Graph_View, Graph_Matrix, Hub, Auth);

			Graph_Matrix = Graph_Matrix.transpose();

			// The matrices are rebuilt from the cleaned graph. After node removals they may be
			// smaller, and row and column positions follow the new node indices.
			Graph_Matrix = exportMatrix(Graph_View);
			Auth = exportAuthority(Graph_View);
			Hub = exportHub(Graph_View);

			cur_number_of_edge = Graph_View.getEdgeCount();

			

			current_order_auth = Exponentiation.getOrderArray((Auth.getColumnPackedCopy()), true);
			current_order_hub = Exponentiation.getOrderArray(Hub.getRowPackedCopy(), true);

			// The edge count counts as stable when it moved by less than 1% plus one; for 1000
			// edges, a change of up to 10 passes. On the first round the stored count is 0, so any
			// graph with two or more edges takes the else branch and stores a baseline before any
			// ranking is compared.
			if (Math.abs(pre_number_of_edge - cur_number_of_edge) < (cur_number_of_edge * 0.01 + 1)) {
				
				
				// The baseline is only replaced when a streak breaks, so each round in a streak is
				// compared with the round that started it, not with the round just before.
				if (Exponentiation.checkSimilarity(current_order_auth, previous_order_auth) > 0.1 && Exponentiation.checkSimilarity(current_order_hub, previous_order_hub) > 0.1) {
					count_same++;
				}else {
					count_same = 0;
					pre_number_of_edge = cur_number_of_edge;
					previous_order_auth = current_order_auth;
					previous_order_hub = current_order_hub;
				}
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
		// Jama's print with width 0 and 3 decimals writes the final authority scores (as a row)
		// and hub scores to standard output.
		Auth.transpose().print(0, 3);
		Hub.print(0, 3);

	}

	/**
	 * Builds an N×N matrix with source in rows and target in columns, then transposes it, so the
	 * returned cell (t, s) is the weight of edge s→t. Each edge must carry a Double "w" attribute,
	 * because the cast unboxes it.
	 */
	public static Matrix exportMatrix(Graph G) {

		double[][] result = new double[G.getNodeCount()][G.getNodeCount()];

		for (int i = 0; i < G.getNodeCount(); i++) {
			for (int j = 0; j < G.getNodeCount(); j++) {
				result[i][j] = 0;
			}
		}

		for (int i = 0; i < G.getEdgeCount(); i++) {
			result[G.getEdge(i).getSourceNode().getIndex()][G.getEdge(i).getTargetNode().getIndex()] = (double) G
					.getEdge(i).getAttribute("w");
		}

		Matrix result_m = new Matrix(result);
		// This transpose is what gives the target-row orientation that main and calculateNodeSum
		// rely on.
		result_m = result_m.transpose();
		return result_m;
	}

	/**
	 * Returns an N×1 column of the "a" attributes in node index order; every node must carry a
	 * Double "a".
	 */
	public static Matrix exportAuthority(Graph G) {
		double[][] result = new double[G.getNodeCount()][1];

		for (int i = 0; i < G.getNodeCount(); i++) {
			result[i][0] = (double) G.getNode(i).getAttribute("a");
		}

		Matrix result_m = new Matrix(result);
		return result_m;
	}

	/**
	 * Returns a 1×N row of the "h" attributes, which is why callers read hub scores as get(0, i).
	 */
	public static Matrix exportHub(Graph G) {
		double[][] result = new double[1][G.getNodeCount()];

		for (int i = 0; i < G.getNodeCount(); i++) {
			result[0][i] = (double) G.getNode(i).getAttribute("h");
		}

		Matrix result_m = new Matrix(result);
		return result_m;
	}

	/**
	 * Fresh arrays are allocated on every call, sized by the column count, so the matrix is
	 * assumed square.
	 */
	public static void calculateNodeSum(final double[][] array_graph) {

		Matrix Graph = new Matrix(array_graph);

		auth_div = new double[Graph.getColumnDimension()];
		hub_div = new double[Graph.getColumnDimension()];

		for (int i = 0; i < Graph.getColumnDimension(); i++) {
			auth_div[i] = 0;
			for (int j = 0; j < Graph.getRowDimension(); j++) {
				// A row sum of a target-row matrix gives the total weight into node i.
				auth_div[i] += Graph.get(i, j);
			}
		}

		for (int i = 0; i < Graph.getRowDimension(); i++) {
			hub_div[i] = 0;
			for (int j = 0; j < Graph.getColumnDimension(); j++) {
				// A column sum gives the total weight out of node i.
				hub_div[i] += Graph.get(j, i);
			}
		}

	}

	/**
	 * Stores the scores back on the nodes before any removal, so that scores still match node
	 * indices, then drops isolated nodes and copies matrix weights into "w" from the cells of
	 * the indices each node had before the removals.
	 */
	public static void cleanGraph(Graph G, Matrix M, Matrix H, Matrix A) {

		for (int i = 0; i < G.getNodeCount(); i++) {
			G.getNode(i).setAttribute("a", A.get(i, 0));
			G.getNode(i).setAttribute("h", H.get(0, i));
			// matrix_index keeps each node's pre-removal position, because removals below renumber
			// the surviving nodes.
			G.getNode(i).setAttribute("matrix_index", i);
		}

		for (int i = 0; i < G.getNodeCount(); i++) {
			// Stepping i back re-checks the node moved into the freed index.
			if (G.getNode(i).getDegree() == 0) {
				System.out.println(G.getNode(i).getId() + ": " + G.getNode(i).getAttribute("ui.label"));
				G.removeNode(G.getNode(i));
				i--;
			}
		}

		// Nodes whose only edge is a self-link
		for (int i = 0; i < G.getEdgeCount(); i++) {
			// A node is dropped when its only outgoing and only incoming edge is the same
			// self-loop. Removing the node removes the edge too, so i is stepped back after it is
			// read.
			if ((G.getEdge(i).getSourceNode().getId().equals(G.getEdge(i).getTargetNode().getId()))
					&& (G.getNode(G.getEdge(i).getSourceNode().getId()).getOutDegree() == 1)
					&& (G.getNode(G.getEdge(i).getTargetNode().getId()).getInDegree() == 1)) {
				System.out.println(G.getEdge(i).getSourceNode().getId() + ": "
						+ G.getEdge(i).getSourceNode().getAttribute("ui.label"));
				G.removeNode(G.getEdge(i--).getSourceNode().getId());

			}
		}

		// Weights are looked up by stored matrix_index, so each edge gets the cell it had before
		// the nodes were renumbered.
		for (int i = 0; i < G.getEdgeCount(); i++) {
			G.getEdge(i).setAttribute("w",
					M.get((Integer) G.getEdge(i).getSourceNode().getAttribute("matrix_index"), (Integer) G.getEdge(i).getTargetNode().getAttribute("matrix_index")));
		}
	}

	/**
	 * Builds and displays a breadth-first tree of the nodes reachable from rootnode along outgoing
	 * edges. Each node is added once, through the first edge that reaches it.
	 */
	public static void analyzeOutcomeGraph(Graph G, String rootnode) {

		// check_before holds discovered nodes and check_after holds expanded ones; skipping both
		// stops the search from revisiting a node.
		List<String> check_before = new ArrayList<String>();
		List<String> check_after = new ArrayList<String>();

		Graph subGraph = new SingleGraph("Graph View");
		List<Node> nodeAccess = new ArrayList<Node>();

		nodeAccess.add(G.getNode(rootnode));
		check_before.add(G.getNode(rootnode).getId());

		Node root = subGraph.addNode(G.getNode(rootnode).getId());
		root.addAttribute("ui.style", new Object[]{"fill-color: #D0D0D0; "});
		root.setAttribute("ui.label", new Object[]{">>>" + G.getNode(rootnode).getAttribute("ui.label")});

		while (nodeAccess.size() > 0) {
			// Taking from the front makes the queue first-in first-out, which gives breadth-first
			// order.
			Node parent = nodeAccess.remove(0);

			check_after.add(parent.getId());

			System.out.println(parent.getId());

			// Every edge of G is scanned for each expanded node, so the cost grows with nodes
			// times edges.
			for (int i = 0; i < G.getEdgeCount(); i++) {
				if (G.getEdge(i).getSourceNode().getId().equals(parent.getId())) {
					System.out.println(G.getEdge(i).getId());
					if ((!check_after.contains(G.getEdge(i).getTargetNode().getId()))
							&& (!check_before.contains(G.getEdge(i).getTargetNode().getId()))) {
						Node n = subGraph.addNode(G.getEdge(i).getTargetNode().getId());
						n.addAttribute("ui.label", new Object[]{G.getEdge(i).getTargetNode().getAttribute("ui.label")});

						nodeAccess.add(n);
						check_before.add(n.getId());
						System.out.println(parent.getId() + ", " + n.getId());

						Edge e = subGraph.addEdge(G.getEdge(i).getId(), parent.getId(), n.getId(), true);
						e.setAttribute("weight", new Object[]{G.getEdge(i).getAttribute("weight")});
					}

				}

			}
		}
		subGraph.display();
	}

	/**
	 * Does the same search against edge direction, collecting the nodes that reach rootnode and
	 * keeping each edge pointed from source to target.
	 */
	public static void analyzeIncomeGraph(Graph G, String rootnode) {

		List<String> check_before = new ArrayList<String>();
		List<String> check_after = new ArrayList<String>();

		Graph subGraph = new SingleGraph("Graph View");
		List<Node> nodeAccess = new ArrayList<Node>();

		nodeAccess.add(G.getNode(rootnode));
		check_before.add(G.getNode(rootnode).getId());

		Node root = subGraph.addNode(G.getNode(rootnode).getId());
		root.addAttribute("ui.style", new Object[]{"fill-color: #D0D0D0; "});
		root.setAttribute("ui.label", new Object[]{">>>" + G.getNode(rootnode).getAttribute("ui.label")});

		while (nodeAccess.size() > 0) {
			Node parent = nodeAccess.remove(0);

			check_after.add(parent.getId());

			System.out.println(parent.getId());

			for (int i = 0; i < G.getEdgeCount(); i++) {
				if (G.getEdge(i).getTargetNode().getId().equals(parent.getId())) {
					System.out.println(G.getEdge(i).getId());
					if ((!check_after.contains(G.getEdge(i).getSourceNode().getId()))
							&& (!check_before.contains(G.getEdge(i).getSourceNode().getId()))) {
						Node n = subGraph.addNode(G.getEdge(i).getSourceNode().getId());
						n.addAttribute("ui.label", new Object[]{G.getEdge(i).getSourceNode().getAttribute("ui.label")});

						nodeAccess.add(n);
						check_before.add(n.getId());

						System.out.println(parent.getId() + ", " + n.getId());
						Edge e = subGraph.addEdge(G.getEdge(i).getId(), n.getId(), parent.getId(), true);
						e.setAttribute("weight", new Object[]{G.getEdge(i).getAttribute("weight")});
					}
				}
			}
		}
		subGraph.display();
	}

	/**
	 * Searches in both directions from rootnode, returns the subgraph without displaying it, and
	 * prints how many nodes beyond the root were added.
	 */
	public static Graph analyzeRelevantGraph(Graph G, String rootnode) {

		List<String> check_before = new ArrayList<String>();
		List<String> check_after = new ArrayList<String>();

		Graph subGraph = new SingleGraph("Graph View");
		List<Node> nodeAccess = new ArrayList<Node>();

		nodeAccess.add(G.getNode(rootnode));
		check_before.add(G.getNode(rootnode).getId());

		Node root = subGraph.addNode(G.getNode(rootnode).getId());
		root.addAttribute("ui.style", new Object[]{"fill-color: #D0D0D0; "});
		root.setAttribute("ui.label", new Object[]{">>>" + G.getNode(rootnode).getAttribute("ui.label")});

		int count = 0;
		while (nodeAccess.size() > 0) {
			Node parent = nodeAccess.remove(0);

			check_after.add(parent.getId());

			for (int i = 0; i < G.getEdgeCount(); i++) {
				// Outcome edge
				if (G.getEdge(i).getSourceNode().getId().equals(parent.getId())) {
					
					if ((!check_after.contains(G.getEdge(i).getTargetNode().getId()))
							&& (!check_before.contains(G.getEdge(i).getTargetNode().getId()))) {
						Node n = subGraph.addNode(G.getEdge(i).getTargetNode().getId());
						n.addAttribute("ui.label", new Object[]{G.getEdge(i).getTargetNode().getAttribute("ui.label")});
						nodeAccess.add(n);
						check_before.add(n.getId());

						count++;
						Edge e = subGraph.addEdge(G.getEdge(i).getId(), parent.getId(), n.getId(), true);
						e.setAttribute("weight", new Object[]{G.getEdge(i).getAttribute("weight")});
					}

				}
				// Income edge

				if (G.getEdge(i).getTargetNode().getId().equals(parent.getId())) {
					if ((!check_after.contains(G.getEdge(i).getSourceNode().getId()))
							&& (!check_before.contains(G.getEdge(i).getSourceNode().getId()))) {
						Node n = subGraph.addNode(G.getEdge(i).getSourceNode().getId());
						n.addAttribute("ui.label", new Object[]{G.getEdge(i).getSourceNode().getAttribute("ui.label")});
						nodeAccess.add(n);
						check_before.add(n.getId());

						count++;

						// Edges found through incoming links copy no weight attribute, unlike
						// those found through outgoing links.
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
