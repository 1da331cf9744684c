/*
 * Runs a HITS-style ranking for a fixed number of rounds over a matrix read from an edge list,
 * while a GraphStream window shows the graph built from the node and edge files. Each round
 * computes hub and authority vectors from the current matrix. It then reweights every cell from
 * those scores and from the sums that calculateNodeSum stores in the static division arrays,
 * normalises the matrix, drops weights below a threshold, and adds or removes displayed edges to
 * match. calculateNodeSum must run before the reweighting in each round, because the static arrays
 * stay null until it does.
 */
package GraphStream;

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
import org.graphstream.graph.implementations.SingleGraph;

public class Algorithm_directed_TextFile_Showing {

	/**
	 * Row sums of the matrix last passed to calculateNodeSum, indexed by row; in the reweighting
	 * they divide Authority.get(j, 0).
	 */
	private static double auth_division[];
	/**
	 * Column sums of that same matrix, indexed by column; in the reweighting they divide
	 * Hub.get(0, i).
	 */
	private static double hub_division[];
	/**
	 * Round count that main passes as times; each round also sleeps two seconds.
	 */
	public static int number_of_loop = 30;
	
	public static void main(String[] args) {
		// Read text file
		String node_list = "06_nodes_o_ad.txt";
		String edge_list = "06_edges_o_ad.txt";
		System.out
				.println("------------------------------------------");

		executeFromTextFileExtendedHITS(edge_list, node_list, number_of_loop);

	}

	public static void executeFromTextFileExtendedHITS(String edge_list,
			String nodelist, int times) {
		// Reading Graph Matrix from the edge list file
		double[][] array = FileSystemConnectionOnGraph
				.readFileToMatrix(edge_list);
		Matrix Graph_Matrix = new Matrix(array);

		// Authority initial matrix
		double[][] array_Auth = new double[Graph_Matrix.getColumnDimension()][1];
		// One entry per matrix column, all 1, so the first hub product weights every row equally.
		for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
			array_Auth[i][0] = 1;
		}
		Matrix Authority = new Matrix(array_Auth);

		// Hub initial matrix
		double[][] array_Hub = new double[1][Graph_Matrix.getRowDimension()];
		for (int i = 0; i < Graph_Matrix.getRowDimension(); i++) {
			array_Hub[0][i] = 1;
		}
		Matrix Hub = new Matrix(array_Hub);

		int count = 0;

		// Display Graph
		Graph graph_display = new SingleGraph("Graph Display");

		// add nodes
		FileSystemConnection.readNodesToGraph(nodelist, graph_display);
		// add edges
		FileSystemConnection.readEdgesToGraph(edge_list, graph_display);

		// Set before display() so that the viewer display() opens picks up this renderer.
		System.setProperty("gs.ui.renderer",
				"org.graphstream.ui.j2dviewer.J2DGraphRenderer");
		graph_display.display();

		while (count < times) {
			
			// calculate the sum of each hub
			calculateNodeSum(array);

			// Calculate Authority values
			double Authority_normalise = 0;
			double Hub_normalise = 0;

			// Hub Update
			Hub = Authority.transpose().times(Graph_Matrix);

			// Hub Normalization
			for (int i = 0; i < Hub.getColumnDimension(); i++) {
				Hub_normalise += Hub.get(0, i) * Hub.get(0, i);
			}

			// Hub now holds, for each column j, the sum over rows i of Authority[i] times cell (i,
			// j); this factor scales it to unit length further down.
			Hub_normalise = 1 / Exponentiation.sqrt(Hub_normalise);

			// Authority Update
			Authority = Graph_Matrix.times(Hub.transpose());

			// Authority Normalization
			for (int i = 0; i < Authority.getRowDimension(); i++) {
				Authority_normalise += Authority.get(i, 0)
						* Authority.get(i, 0);
			}
			// Authority is built from the hub vector before Hub is scaled, but both end at unit
			// length, so scaling Hub first would give the same vectors.
			Authority_normalise = 1 / Exponentiation.sqrt(Authority_normalise);

			Hub = Hub.times(Hub_normalise);
			Authority = Authority.times(Authority_normalise);

			// --- Extend HITS Algorithm --- //
			Graph_Matrix = Graph_Matrix.transpose();

			// The matrix is transposed at this point, so cell (i, j) is cell (j, i) of the round's
			// matrix; i indexes Hub and hub_division, and j indexes Authority and auth_division.
			// Running i over columns and j over rows reaches every cell only when the matrix is
			// square.
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					if (Graph_Matrix.get(i, j) != 0) {
						// A nonzero weight w becomes w times (1 + Hub[i]/hub_division[i] -
						// Authority[j]/auth_division[j]), and a zero sum drops its term. Example:
						// w = 1, Hub[i] = 0.6 over 2 and Authority[j] = 0.4 over 1 give 1 × (1 +
						// 0.3 - 0.4) = 0.9. A negative result clamps to 0, which removes the edge.
						double new_weight = Graph_Matrix.get(i, j)
								* (1
								+ ((hub_division[i] != 0) ? (Hub.get(0, i) / hub_division[i])
										: 0) - ((auth_division[j] != 0) ? (Authority
										.get(j, 0) / auth_division[j]) : 0));
						Graph_Matrix
								.set(i, j, (new_weight > 0) ? new_weight : 0);
					} else if (i != j) {
						// An empty off-diagonal cell gets the same two terms added to 0; with the
						// numbers above it becomes 0.3 - 0.4 = -0.1 and clamps to 0, so a new edge
						// appears only when the hub term is larger.
						double new_weight = Graph_Matrix.get(i, j)
								+ ((hub_division[i] != 0) ? (Hub.get(0, i) / hub_division[i])
										: 0) - ((auth_division[j] != 0) ? (Authority
										.get(j, 0) / auth_division[j]) : 0);
						Graph_Matrix
								.set(i, j, (new_weight > 0) ? new_weight : 0);
					} else {
						// Only an empty diagonal cell reaches this branch: it uses the raw scores,
						// with the signs reversed and no division, for example 0 - 0.6 + 0.4 =
						// -0.2, which clamps to 0.
						double new_weight = Graph_Matrix.get(i, j)
								- Hub.get(0, i) + Authority.get(j, 0);
						Graph_Matrix
								.set(i, j, (new_weight > 0) ? new_weight : 0);
					}
				}
			}

			// Normalize Extend HITS
			double income_norm[] = new double[Graph_Matrix.getColumnDimension()];
			double outcome_norm[] = new double[Graph_Matrix.getColumnDimension()];
			// income_norm[i] is Exponentiation.sqrt of the sum of squares along row i, and
			// outcome_norm[i] is the same along column i.
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				double sum1 = 0, sum2 = 0;
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					sum1 += Graph_Matrix.get(i, j) * Graph_Matrix.get(i, j);
					sum2 += Graph_Matrix.get(j, i) * Graph_Matrix.get(j, i);
				}
				sum1 = Exponentiation.sqrt(sum1);
				sum2 = Exponentiation.sqrt(sum2);
				income_norm[i] = sum1;
				outcome_norm[i] = sum2;
			}
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					// Each cell is divided by Exponentiation.sqrt of its row norm times its column
					// norm, so norms 4 and 1 give a divisor of Exponentiation.sqrt(4). A zero
					// product leaves the cell at 0 instead of dividing by zero.
					double norm = income_norm[i] * outcome_norm[j];
					Graph_Matrix.set(i, j, (norm == 0) ? 0 : Graph_Matrix.get(
							i, j) / Exponentiation.sqrt(norm));
				}
			}
			Graph_Matrix = Graph_Matrix.transpose();

			// Only cells that are still nonzero after normalisation feed the threshold.
			List<Double> list_of_edge_weight = new ArrayList<Double>();
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					if (Graph_Matrix.get(i, j) != 0) {
						list_of_edge_weight.add(Graph_Matrix.get(i, j));
					}
				}
			}

			// Exponentiation.stdev receives the nonzero weights and auth_division.length, the
			// matrix width. Cells below the result become 0, and cells equal to it stay.
			double edge_stdev = Exponentiation.stdev(list_of_edge_weight,
					auth_division.length);
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					Graph_Matrix.set(i, j, (Graph_Matrix.get(i, j) >= edge_stdev) ? Graph_Matrix
							.get(i, j) : 0);
				}
			}

			Graph_Matrix = Graph_Matrix.transpose();
			// The matrix is transposed again, back to the reweighting's orientation. Each positive
			// cell (i, j) adds a directed edge from node index i to node index j, and every other
			// cell removes the edge between those indices. Any exception from adding or removing
			// skips only that cell.
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					try {
						double weight = Graph_Matrix.get(i, j);

						if (weight > 0) {
							// The int overload of addEdge looks nodes up by their position in the
							// graph, not by id, and the id Edge(i-j) is built from those
							// positions.
							Edge e = graph_display.addEdge("Edge(" + i + "-"
									+ j + ")", i, j, true);
							e.addAttribute("ui.style","fill-color: #1a1a1a;");
							System.out.print(".");
						} else {
							graph_display.removeEdge(i, j);
						}
					} catch (Exception e) {
						continue;
					}
				}
			}
			// Back to target rows, as the round began.
			Graph_Matrix = Graph_Matrix.transpose();

			try {
				// With number_of_loop at 30, the two-second pause per round makes a run last at
				// least a minute. An interrupt is ignored.
				Thread.sleep(2000);
			} catch (Exception e) {
			}

			// Update times
			count++;
		}

		// Print in console
		Authority.transpose().print(0, 3);
		Hub.print(0, 3);
		Graph_Matrix.print(0, 2);
	}

	/**
	 * auth_division[i] sums row i and hub_division[i] sums column i of array_graph. Example: rows
	 * {0,1} and {0,1} give auth_division = {1, 1} and hub_division = {0, 2}. Both arrays are
	 * replaced on each call and sized by the column count, and the loops assume a square matrix.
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

	/**
	 * Returns the indices in ascending order of value. Equal values keep all their indices, in
	 * index order.
	 */
	public static String getOrderArray(double[] array) {
		// TreeMap orders keys by Double.compareTo, so -0.0 is a separate key before 0.0 and NaN
		// comes last; each list gets its indices in ascending order as the loop adds them.
		Map<Double, List<Integer>> map = new TreeMap<Double, List<Integer>>();
		for (int i = 0; i < array.length; i++) {
			if (!map.containsKey(array[i]))
				map.put(array[i], new ArrayList<Integer>());
			map.get(array[i]).add(i);
		}

		Collection<List<Integer>> indices = map.values();
		// For {0.5, 0.2, 0.5} the groups are [1], then [0, 2], giving "1 0 2 " with a trailing
		// space; an empty array gives an empty string.
		String result = "";
		for (List<Integer> tied : indices)
		for (int elem : tied) {
			result = result + elem + " ";
		}
		return result;
	}
}
