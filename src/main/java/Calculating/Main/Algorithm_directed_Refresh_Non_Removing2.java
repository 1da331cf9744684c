/*
 * Runs an iterative hub and authority scoring on a directed graph read from node and edge text
 * files, and reweights the graph's edges from those scores after each round.
 * executeFromTextFileExtendedHITS keeps two views in step: a GraphStream graph whose node index i
 * matches matrix row and column i, and a Jama matrix that each round flips between
 * target-by-source and source-by-target orientation. calculateNodeSum fills the static per-node
 * divisors that the weight update reads, so it has to run before that update. cleanGraph prunes
 * the drawn graph after each round, and the analyze methods build breadth-first subgraphs around a
 * chosen node.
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

public class Algorithm_directed_Refresh_Non_Removing2 {
	/**
	 * Per node, the row sum of the target-by-source matrix, which is the node's count of incoming
	 * edges at load; filled by calculateNodeSum.
	 */
	private static double[] auth_division;
	/**
	 * Per node, the column sum of the same matrix, which is the node's count of outgoing edges at
	 * load.
	 */
	private static double[] hub_division;

	/**
	 * Upper bound on rounds; public and static, so it can be changed before main runs.
	 */
	public static int number_of_loop = 60;

	public static void main(String[] args) throws IOException {
		String node_filename = "node.txt";
		String edge_filename = "edge.txt";
		System.out.println("------------------------------------------");
		executeFromTextFileExtendedHITS(node_filename, edge_filename, number_of_loop);
	}

	/** The main algorithm runs through here after converting files to graph */
	public static void executeFromTextFileExtendedHITS(String node_filename, String edge_filename, int times) {
		int i, j;
		Graph Graph_View = new SingleGraph("Graph Display");
		FileSystemConnection.readNodesToGraph(node_filename, Graph_View);
		FileSystemConnection.readEdgesToGraph(edge_filename, Graph_View);
		// Drops isolated nodes; i-- makes the loop check the node that moves into slot i after a
		// removal.
		for (i = 0; i < Graph_View.getNodeCount(); i++) {
			if (Graph_View.getNode(i).getDegree() == 0) {
				Graph_View.removeNode(i--);
			}
		}
		System.out.println(Graph_View.getNodeCount() + " - " + Graph_View.getEdgeCount());
		/** Importing data from graph to matrix for processing */
		Matrix Graph_Matrix = exportMatrix(Graph_View);
		double Hub_normalise, Authority_normalise;
		// getArray returns Jama's internal array of this first matrix. Every later set is made on
		// a transposed copy, so array keeps the loaded 0/1 adjacency and calculateNodeSum yields
		// the same divisors every round.
		double[][] array = Graph_Matrix.getArray();
		// Matrix index i stays the node that has index i here, after the view drops nodes too.
		String[] node_ids = new String[Graph_View.getNodeCount()];
		for (i = 0; i < node_ids.length; i++) {
			node_ids[i] = Graph_View.getNode(i).getId();
		}
		/** Declaring original Authority and Hub */
		double[][] array_Auth = new double[Graph_Matrix.getColumnDimension()][1];
		// Authority starts as a column of ones and Hub as a row of ones, one entry per node.
		for (i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
			array_Auth[i][0] = 1;
		}
		Matrix Authority = new Matrix(array_Auth);
		double[][] array_Hub = new double[1][Graph_Matrix.getRowDimension()];
		for (i = 0; i < Graph_Matrix.getRowDimension(); i++) {
			array_Hub[0][i] = 1;
		}

		Matrix Hub = new Matrix(array_Hub);
		int count = 0;
		System.setProperty("gs.ui.renderer", "org.graphstream.ui.j2dviewer.J2DGraphRenderer");
		int count_same = 0;
		int pre_number_of_edge = 0;
		int cur_number_of_edge = 0;
		int[] previous_order_auth = null, previous_order_hub = null, current_order_auth = null,
				current_order_hub = null;
		// The loop runs times rounds, or stops once count_same reaches 9.
		while (count < times) {
			System.out.println(count + ": " + Graph_View.getEdgeCount() + "-" + Graph_View.getNodeCount());
			calculateNodeSum(array);
			Hub_normalise = 0;
			Authority_normalise = 0;
			/** Calculating new Hub */
			Hub = (Authority.transpose()).times(Graph_Matrix);
			// Hub[i] sums the authority of the nodes i points to, because column i of the
			// target-by-source matrix marks i's targets; the loop sums its squares for the
			// unit-length factor.
			for (i = 0; i < Hub.getColumnDimension(); i++) {
				Hub_normalise = Hub_normalise + Hub.get(0, i) * Hub.get(0, i);
			}
			// An all-zero vector makes the factor infinite.
			Hub_normalise = 1 / Exponentiation.sqrt(Hub_normalise);
			// Authority[r] sums the hubs of the nodes pointing to r, using Hub before it is
			// scaled; scaling Hub afterwards by a single factor doesn't change Authority's
			// direction, and its own factor then brings it to unit length.
			Authority = Graph_Matrix.times(Hub.transpose());
			for (i = 0; i < Authority.getRowDimension(); i++) {
				Authority_normalise = Authority_normalise + Authority.get(i, 0) * Authority.get(i, 0);
			}
			Authority_normalise = 1 / Exponentiation.sqrt(Authority_normalise);
			Hub = Hub.times(Hub_normalise);
			Authority = Authority.times(Authority_normalise);
			// Switch to source-by-target, so that (i, j) is the weight of the edge from i to j for
			// the update and the drawing below.
			Graph_Matrix = Graph_Matrix.transpose();
			for (i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				for (j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					if (Graph_Matrix.get(i, j) != 0) {
						// An edge's weight rises with the source's hub per outgoing edge and falls
						// with the target's authority per incoming edge, and is clamped at zero.
						// Example: weight 1, Hub[i] 0.6 over 2 out-edges, Authority[j] 0.4 over 1
						// in-edge gives 1 * (1 + 0.3 - 0.4) = 0.9.
						double new_weight = Graph_Matrix.get(i, j)
								* (1
								+ (hub_division[i] != 0 ? (Hub.get(0, i) / hub_division[i]) : 0)
								- (auth_division[j] != 0 ? (Authority.get(j, 0) / auth_division[j]) : 0));
						Graph_Matrix.set(i, j, (new_weight > 0 ? (new_weight) : 0));
					} else {
						// A missing self-loop on node i gets weight Authority minus Hub when that
						// is positive, e.g. 0.5 - 0.2 = 0.3. Off-diagonal zeros stay zero, so only
						// the diagonal can gain new entries.
						if (i == j) {
							double new_weight = (Graph_Matrix.get(i, j) - Hub.get(0, i) + Authority.get(j, 0));
							Graph_Matrix.set(i, j, (new_weight > 0 ? new_weight : 0));
						}
					}
				}
			}
			/** Normalizing Matrix */
			double[] income_norm = new double[Graph_Matrix.getColumnDimension()];
			// income_norm[i] is the length of row i, which holds i's outgoing weights;
			// outcome_norm[i] is the length of column i, which holds i's incoming weights.
			double[] outcome_norm = new double[Graph_Matrix.getColumnDimension()];
			for (i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				double sum1 = 0, sum2 = 0;
				for (j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					sum1 = sum1 + Graph_Matrix.get(i, j) * Graph_Matrix.get(i, j);
					sum2 = sum2 + Graph_Matrix.get(j, i) * Graph_Matrix.get(j, i);
				}
				sum1 = Exponentiation.sqrt(sum1);
				sum2 = Exponentiation.sqrt(sum2);
				income_norm[i] = sum1;
				outcome_norm[i] = sum2;
			}
			for (i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				for (j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					// Each weight is divided by the root of its source row length times its target
					// column length; e.g. lengths 2 and 8 give a divisor of 4. A zero product
					// means that row or column is all zero, so the entry is set to zero instead of
					// being divided.
					double norm = income_norm[i] * outcome_norm[j];
					Graph_Matrix.set(i, j, (norm == 0 ? 0 : (Graph_Matrix.get(i, j) / Exponentiation.sqrt(norm))));
				}
			}
			// The two transposes leave the matrix source-by-target for the drawing loop.
			Graph_Matrix = Graph_Matrix.transpose();
			Graph_Matrix = Graph_Matrix.transpose();
			/** Drawing graph */
			for (i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				for (j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					try {
						double weight = Graph_Matrix.get(i, j);
						if (weight > 0) {
							// A positive weight at (i, j) draws a directed edge from the node of
							// matrix index i to that of j, labelled with the weight to two
							// decimals; an edge to a node the view has dropped is not drawn.
							Edge e = Graph_View.addEdge("Edge(" + i + "-" + j + ")", node_ids[i], node_ids[j], true);
							e.addAttribute("ui.label", String.format("%.2f", Graph_Matrix.get(i, j)));
							e.addAttribute("ui.style", "fill-color: #D0D0D0;");
						} else {
							// A weight of zero or less takes the edge from i to j out of the view;
							// an exception from this branch or from the add above lands in the
							// catch.
							Graph_View.removeEdge(node_ids[i], node_ids[j]);
						}
					} catch (Exception e) {
						// When the add fails, for instance because the single-edge graph already
						// holds an edge from i to j, only that edge's label is refreshed to the
						// new weight. A source node missing from the view yields no edge, and
						// nothing changes.
						Edge e_gain = Graph_View.getNode(node_ids[i]) == null ? null : Graph_View.getNode(node_ids[i]).getEdgeToward(node_ids[j]);
						if (e_gain != null) // Edge exists
						{
							e_gain.addAttribute("ui.label", String.format("%.2f", Graph_Matrix.get(i, j)));
						}
					}
				}
			}
			cleanGraph(Graph_View);
			cur_number_of_edge = Graph_View.getEdgeCount();
			// Back to target-by-source, so the next round's products read each column as a node's
			// out-edges.
			Graph_Matrix = Graph_Matrix.transpose();
			current_order_auth = Exponentiation.getOrderArray(Authority.getColumnPackedCopy(), true);
			current_order_hub = Exponentiation.getOrderArray(Hub.getRowPackedCopy(), true);
			// A round counts as stable when the edge count moved by less than 1% of the current
			// count plus one (with 200 edges, by at most 2) and both score orders rate above 0.1
			// against the baseline. Stable rounds keep the baseline, and any other round resets
			// the counter and becomes the new baseline, so all 9 stable rounds are measured
			// against the same earlier round.
			if (Math.abs(pre_number_of_edge - cur_number_of_edge) < cur_number_of_edge * 0.01 + 1
					&& Exponentiation.checkSimilarity(current_order_auth, previous_order_auth) > 0.1
					&& Exponentiation.checkSimilarity(current_order_hub, previous_order_hub) > 0.1) {
				count_same++;
			} else {
				count_same = 0;
				pre_number_of_edge = cur_number_of_edge;
				previous_order_auth = current_order_auth;
				previous_order_hub = current_order_hub;
			}
			if (count_same == 9)
				break;
			count++;
		}
		// After a break, count is the last of nine stable rounds, so count - 8 is the first of
		// them; if the round cap is reached instead, this prints times - 8.
		System.out.println(count - 8);
		// Prints both score vectors as rows with three decimals.
		Authority.transpose().print(0, 3);
		Hub.print(0, 3);
	}

	/** Exporting data from graph to matrix */
	public static Matrix exportMatrix(Graph G) {
		double[][] result = new double[G.getNodeCount()][G.getNodeCount()];
		for (int i = 0; i < G.getNodeCount(); i++) {
			for (int j = 0; j < G.getNodeCount(); j++) {
				result[i][j] = 0;
			}
		}
		// Each edge sets a 1 at (source index, target index), so parallel edges count once. The
		// transpose returns the matrix as target-by-source; e.g. an edge from index 0 to index 1
		// ends up at (1, 0).
		for (int i = 0; i < G.getEdgeCount(); i++) {
			result[G.getEdge(i).getSourceNode().getIndex()][G.getEdge(i).getTargetNode().getIndex()] = 1;
		}
		Matrix result_m = new Matrix(result);
		result_m = result_m.transpose();
		return result_m;
	}

	/**
	 * Computing sum of each line in original matrix as divisor according to the
	 * algorithm
	 */
	public static void calculateNodeSum(double[][] array_graph) {
		Matrix Graph = new Matrix(array_graph);
		auth_division = new double[Graph.getColumnDimension()];
		hub_division = new double[Graph.getColumnDimension()];
		int i, j;
		// Row sums give each node's in-edge count in a target-by-source matrix. Both arrays are
		// sized by the column count, so the matrix must be square.
		for (i = 0; i < Graph.getColumnDimension(); i++) {
			auth_division[i] = 0;
			for (j = 0; j < Graph.getRowDimension(); j++) {
				auth_division[i] += Graph.get(i, j);
			}
		}
		// Column sums give each node's out-edge count.
		for (i = 0; i < Graph.getRowDimension(); i++) {
			hub_division[i] = 0;
			for (j = 0; j < Graph.getColumnDimension(); j++) {
				hub_division[i] = hub_division[i] + Graph.get(j, i);
			}
		}
	}

	/** Removing useless node and loop-node */
	public static void cleanGraph(Graph G) {
		int i;
		// Removes nodes left with no edges after reweighting and prints their id and label; i--
		// rechecks the slot the removal refills.
		for (i = 0; i < G.getNodeCount(); i++) {
			if (G.getNode(i).getDegree() == 0) {
				System.out.println(
						G.getNode(i).getId() + ": " + G.getNode(i).getAttribute("ui.label"));
				G.removeNode(G.getNode(i--));
			}
		}
		for (i = 0; i < G.getEdgeCount(); i++) {
			// A node whose only outgoing and only incoming edge is its own self-loop is printed
			// and removed together with the loop; i-- re-reads index i, since removing the node
			// also drops the edge at i.
			if ((G.getEdge(i).getSourceNode().getId()).equals(G.getEdge(i).getTargetNode().getId())
					&& G.getNode(G.getEdge(i).getSourceNode().getId()).getOutDegree() == 1
					&& G.getNode(G.getEdge(i).getTargetNode().getId()).getInDegree() == 1) {
				System.out.println(
						G.getEdge(i).getSourceNode().getId() + ": " + G.getEdge(i).getSourceNode().getAttribute("ui.label"));
				G.removeNode(G.getEdge(i--).getSourceNode().getId());
			}
		}
	}

	/** Analyzing outcome of a given node. */
	public static void analyzeOutcomeGraph(Graph G, String rootnode) {
		// check_before holds ids already queued and check_after ids already expanded. A node
		// enters the subgraph only the first time it is reached, so the result is a breadth-first
		// tree of out-edges from rootnode, each tree edge keeping its id and weight attribute.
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
			// Each expansion scans every edge of G, so the walk costs nodes reached times edge
			// count.
			for (int i = 0; i < G.getEdgeCount(); i++) {
				if (G.getEdge(i).getSourceNode().getId().equals(parent.getId())) {
					System.out.println(G.getEdge(i).getId());
					if (!check_after.contains(G.getEdge(i).getTargetNode().getId())
							&& (!check_before.contains(G.getEdge(i).getTargetNode().getId()))) {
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

	/** Analyzing income of a given node */
	public static void analyzeIncomeGraph(Graph G, String rootnode) {
		// Does the same breadth-first walk as analyzeOutcomeGraph, but follows edges backwards to
		// the nodes that reach rootnode. Each tree edge is added in its original direction, from
		// the new node to the parent.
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
				if (G.getEdge(i).getTargetNode().getId().equals(parent.getId())) {
					System.out.println(G.getEdge(i).getId());
					if (!check_after.contains(G.getEdge(i).getSourceNode().getId())
							&& (!check_before.contains(G.getEdge(i).getSourceNode().getId()))) {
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

	/** Analyzing relevant graph of a given node */
	public static Graph analyzeRelevantGraph(Graph G, String rootnode) {
		// Walks breadth-first along edges in both directions, so the subgraph holds every node
		// joined to rootnode by any chain of edges, as a tree that keeps each edge's direction.
		List<String> check_before = new ArrayList<String>();
		List<String> check_after = new ArrayList<String>();
		Graph subGraph = new SingleGraph("Graph View");
		List<Node> nodeAccess = new ArrayList<Node>();
		nodeAccess.add(G.getNode(rootnode));
		check_before.add(G.getNode(rootnode).getId());
		Node root = subGraph.addNode(G.getNode(rootnode).getId());
		root.addAttribute("ui.style", "fill-color: #D0D0D0; ");
		root.setAttribute("ui.label", ">>>" + G.getNode(rootnode).getAttribute("ui.label"));
		// Ends as the number of nodes added besides the root.
		int count = 0;
		while (nodeAccess.size() > 0) {
			Node parent = nodeAccess.remove(0);
			check_after.add(parent.getId());
			for (int i = 0; i < G.getEdgeCount(); i++) {
				if (G.getEdge(i).getSourceNode().getId().equals(parent.getId())
						&& !check_after.contains(G.getEdge(i).getTargetNode().getId())
						&& (!check_before.contains(G.getEdge(i).getTargetNode().getId()))) {
					Node n = subGraph.addNode(G.getEdge(i).getTargetNode().getId());
					n.addAttribute("ui.label", G.getEdge(i).getTargetNode().getAttribute("ui.label"));
					nodeAccess.add(n);
					check_before.add(n.getId());
					count++;
					Edge e = subGraph.addEdge(G.getEdge(i).getId(), parent.getId(), n.getId(), true);
					e.setAttribute("weight", G.getEdge(i).getAttribute("weight"));
				}
				if (G.getEdge(i).getTargetNode().getId().equals(parent.getId())
						&& !check_after.contains(G.getEdge(i).getSourceNode().getId())
						&& (!check_before.contains(G.getEdge(i).getSourceNode().getId()))) {
					Node n = subGraph.addNode(G.getEdge(i).getSourceNode().getId());
					n.addAttribute("ui.label", G.getEdge(i).getSourceNode().getAttribute("ui.label"));
					nodeAccess.add(n);
					check_before.add(n.getId());
					count++;
					// Edges found backwards are added without copying the weight attribute, unlike
					// the forward ones.
					subGraph.addEdge(G.getEdge(i).getId(), n.getId(), parent.getId(), true);

				}
			}
		}
		System.out.println(count);
		for (int i = 0; i < subGraph.getNodeCount(); i++)
			System.out.println("Node ID: " + subGraph.getNode(i).getId());
		return subGraph;
	}

}
