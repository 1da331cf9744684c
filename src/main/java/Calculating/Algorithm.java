/*
 * Runs the HITS hub/authority iteration on a square weight matrix and prints the results. `main`
 * reads a table name and a command, then either prints the matrix or runs a fixed number of rounds
 * of plain or extended HITS on it. Each round computes authority as Graph × hubᵀ, then hub as
 * authorityᵀ × Graph, and scales each vector to unit length. The extended variants also call
 * `calculateNodeSum`, which refreshes the shared static row and column sums, and then use those
 * sums to reweight every edge. `calculateNodeSum` must therefore run before each update pass.
 */
package Calculating;

import Calculating.Math.Exponentiation;

import Connection.DatabaseConnectionOnGraph;
import Connection.FileSystemConnectionOnGraph;

import Jama.Matrix;

public class Algorithm {
	/**
	 * Row sums of the matrix, one per node, written by `calculateNodeSum`. The extended update
	 * divides an authority score by this sum and skips the division when the sum is zero.
	 */
	private static double auth_division[];
	/**
	 * Euclidean length of each column, written by `calculateEdgeSum`.
	 */
	private static double out_come_division[];
	/**
	 * Column sums of the matrix, one per node, written by `calculateNodeSum`. The extended update
	 * divides a hub score by this sum and skips the division when the sum is zero.
	 */
	private static double hub_division[];

	/**
	 * <p>
	 * The main function for performing Algorithm
	 * </p>
	 *
	 * @param args
	 *            &lt;tablename&gt;
	 *            &lt;map|input|output_original|output_extended&gt;
	 */
	public static void main(String[] args) {
		try {
			// With fewer than two arguments this throws. The catch below then prints the usage
			// line, and it does the same for any exception raised while a command runs.
			String cmd = args[1];
			if (cmd.equals("map")) {
				Algorithm.showMap(args[0]);
			} else if (cmd.equals("input")) {
				Algorithm.showInput(args[0]);
			} else if (cmd.equals("output_extended")) {
				// Both HITS commands run a fixed 125 rounds.
				Algorithm.executeFromDatabaseExtendedHITS(args[0], 125);
			} else if (cmd.equals("output_original")) {
				Algorithm.executeFromDatabaseOriginalHITS(args[0], 125);
			} else {
				System.out.println(
						"Command here: java -jar <jar_file> <tablename> <map|input|output_original|output_extended>");
			}
		} catch (Exception e) {
			System.out.println(
					"Command here: java -jar <jar_file> <tablename> <map|input|output_original|output_extended>");
		}
	}

	/**
	 * Prints the graph of the table without decimals.
	 *
	 * @param tablename
	 */
	public static void showMap(String tablename) {
		double array[][] = DatabaseConnectionOnGraph.readDatabaseToMatrix(tablename);
		Matrix Graph = new Matrix(array);
		// Jama's print(0, 0) uses the narrowest column width and no decimals, so weights are shown
		// rounded to whole numbers.
		Graph.print(0, 0);
	}

	/**
	 * Prints the graph of the table with two decimals.
	 *
	 * @param tablename
	 */
	public static void showInput(String tablename) {
		double array[][] = DatabaseConnectionOnGraph.readDatabaseToMatrix(tablename);
		Matrix Graph = new Matrix(array);
		Graph.print(0, 2);
	}

	/**
	 * Runs HITS with edge weight updates on the graph of the table.
	 *
	 * @param tablename
	 * @param times
	 */
	public static void executeFromDatabaseExtendedHITS(String tablename, int times) {
		double array[][] = DatabaseConnectionOnGraph.readDatabaseToMatrix(tablename);
		Matrix Graph = new Matrix(array);

		// Start every authority and hub score at 1
		double array_Auth[][] = new double[Graph.getColumnDimension()][1];
		// The authority vector has one entry per column and the hub vector one per row. The
		// products below only line up when the matrix is square.
		for (int i = 0; i < Graph.getColumnDimension(); i++)
			array_Auth[i][0] = 1;
		Matrix Authority = new Matrix(array_Auth);
		double array_Hub[][] = new double[1][Graph.getRowDimension()];
		for (int i = 0; i < Graph.getRowDimension(); i++)
			array_Hub[0][i] = 1;
		Matrix Hub = new Matrix(array_Hub);
		// BEGIN
		for (int count = 0; count < times; count++) {
			// Recomputes `auth_division` and `hub_division` from `array` each round, so the update
			// pass further down reads sums taken before this round's reweighting.
			calculateNodeSum(array);
			double Authority_normalise, Hub_normalise;
			Authority = Graph.times(Hub.transpose());
			Authority_normalise = 0;
			for (int i = 0; i < Authority.getRowDimension(); i++) {
				Authority_normalise += Authority.get(i, 0) * Authority.get(i, 0);
			}
			// Takes the reciprocal of the Euclidean length, so multiplying by it gives a unit
			// vector. For scores 3 and 4 the length is 5, and the scores become 0.6 and 0.8.
			Authority_normalise = 1 / Exponentiation.sqrt(Authority_normalise);
			Authority = Authority.times(Authority_normalise);

			// Uses the authority vector already normalised this round. Hub is therefore always one
			// half-step behind authority.
			Hub = Authority.transpose().times(Graph);
			Hub_normalise = 0;
			for (int i = 0; i < Hub.getColumnDimension(); i++) {
				Hub_normalise += Hub.get(0, i) * Hub.get(0, i);
			}
			Hub_normalise = 1 / Exponentiation.sqrt(Hub_normalise);

			// Normalize
			Hub = Hub.times(Hub_normalise);

			// Updating EXTENDED HITS
			for (int i = 0; i < Graph.getColumnDimension(); i++) {
				for (int j = 0; j < Graph.getRowDimension(); j++) {
					// Adds the hub share of node i and subtracts the authority share of node j.
					// For example, weight 0.5, hub 0.6 with column sum 2, and authority 0.4 with
					// row sum 1 give 0.5 + 0.3 − 0.4 = 0.4.
					double new_weight = Graph.get(i, j)
							+ (hub_division[i] != 0 ? Hub.get(0, i) / hub_division[i] : 0)
							- (auth_division[j] != 0 ? Authority.get(j, 0) / auth_division[j] : 0);
					// Negative results are clamped to 0, so weights never go below zero. An edge
					// can appear where the weight was 0 if the hub term outweighs the authority
					// term.
					Graph.set(i, j, (new_weight > 0) ? new_weight : 0);
				}
			}

			// Normalize every row to unit length
			for (int i = 0; i < Graph.getColumnDimension(); i++) {
				double sum = 0;
				for (int j = 0; j < Graph.getRowDimension(); j++) {
					sum += Graph.get(i, j) * Graph.get(i, j);
				}
				sum = Exponentiation.sqrt(sum);
				for (int j = 0; j < Graph.getRowDimension(); j++) {
					// Each row is divided by its own length, so every non-empty row ends with
					// length 1. A row that became all zeros is left at zero instead of being
					// divided by zero.
					Graph.set(i, j, ((sum == 0) ? 0 : Graph.get(i, j) / sum));
				}
			}
		}
		// END

		Graph.print(0, 2);
		// Authority is transposed so it prints as a row, like the hub vector.
		Authority.transpose().print(0, 4);
		Hub.print(0, 4);
	}

	/**
	 * Runs plain HITS on the graph of the table.
	 *
	 * @param tablename
	 * @param times
	 */
	public static void executeFromDatabaseOriginalHITS(String tablename, int times) {
		double array[][] = DatabaseConnectionOnGraph.readDatabaseToMatrix(tablename);
		Matrix Graph = new Matrix(array);
		// Start every authority and hub score at 1
		double array_Auth[][] = new double[Graph.getColumnDimension()][1];
		for (int i = 0; i < Graph.getColumnDimension(); i++)
			array_Auth[i][0] = 1;
		Matrix Authority = new Matrix(array_Auth);
		double array_Hub[][] = new double[1][Graph.getRowDimension()];
		for (int i = 0; i < Graph.getRowDimension(); i++)
			array_Hub[0][i] = 1;
		Matrix Hub = new Matrix(array_Hub);
		for (int count = 0; count < times; count++) {
			double Authority_normalise, Hub_normalise;
			Authority = Graph.times(Hub.transpose());
			Authority_normalise = 0;
			for (int i = 0; i < Authority.getRowDimension(); i++) {
				Authority_normalise += Authority.get(i, 0) * Authority.get(i, 0);
			}
			Authority_normalise = 1 / Exponentiation.sqrt(Authority_normalise);
			Authority = Authority.times(Authority_normalise);

			Hub = Authority.transpose().times(Graph);
			Hub_normalise = 0;
			for (int i = 0; i < Hub.getColumnDimension(); i++) {
				Hub_normalise += Hub.get(0, i) * Hub.get(0, i);
			}
			Hub_normalise = 1 / Exponentiation.sqrt(Hub_normalise);

			Hub = Hub.times(Hub_normalise);
		}

		Authority.transpose().print(0, 4);
		Hub.print(0, 4);

	}

	/**
	 * Runs HITS with edge weight updates on the sample link file.
	 */
	public static void executeFromTextFile() {
		// Reads a fixed sample file instead of a database table and prints the starting matrix.
		double array[][] = FileSystemConnectionOnGraph.readFileToMatrix("./data_samp/weblinks2.txt");
		Matrix Graph = new Matrix(array);
		Graph.print(0, 0);

		double array_Auth[][] = new double[Graph.getColumnDimension()][1];
		for (int i = 0; i < Graph.getColumnDimension(); i++)
			array_Auth[i][0] = 1;
		Matrix Authority = new Matrix(array_Auth);
		double array_Hub[][] = new double[1][Graph.getRowDimension()];
		for (int i = 0; i < Graph.getRowDimension(); i++)
			array_Hub[0][i] = 1;
		Matrix Hub = new Matrix(array_Hub);
		// Runs exactly 10 rounds and prints the matrix at the start of each one.
		for (int count = 0; count < 10; count++) {
			System.out.println("Iterator " + count + ":");
			Graph.print(0, 1);
			calculateNodeSum(array);
			double Authority_normalise, Hub_normalise;
			Authority = Graph.times(Hub.transpose());
			Authority_normalise = 0;
			for (int i = 0; i < Authority.getRowDimension(); i++) {
				// Here the vectors are scaled by their plain sum rather than their length, so the
				// scores in each vector add up to 1. For example, 2 and 6 become 0.25 and 0.75.
				Authority_normalise += Authority.get(i, 0);
			}
			Authority_normalise = 1 / Authority_normalise;
			Authority = Authority.times(Authority_normalise);

			Hub = Authority.transpose().times(Graph);
			Hub_normalise = 0;
			for (int i = 0; i < Hub.getColumnDimension(); i++) {
				Hub_normalise += Hub.get(0, i);
			}
			Hub_normalise = 1 / Hub_normalise;
			Hub = Hub.times(Hub_normalise);

			// Updating EXTENDED hits
			for (int i = 0; i < Graph.getColumnDimension(); i++) {
				for (int j = 0; j < Graph.getRowDimension(); j++) {
					double new_weight = Graph.get(i, j)
							+ (hub_division[i] != 0 ? Hub.get(0, i) / hub_division[i] : 0)
							- (auth_division[j] != 0 ? Authority.get(j, 0) / auth_division[j] : 0);
					Graph.set(i, j, (new_weight > 0) ? new_weight : 0);
				}
			}
		}
		Graph.print(0, 1);

		System.out.println("Authority");
		Authority.transpose().print(0, 2);
		System.out.println("Hub");
		Hub.print(0, 2);

	}

	/**
	 * Update sum of in_node and out_node based on graph weight.
	 *
	 * @param array_graph
	 */
	public static void calculateNodeSum(double[][] array_graph) {
		// sum of out node from a node (row)
		Matrix Graph = new Matrix(array_graph);
		double sum;
		// Both arrays get one slot per column, which is enough for the row loop below only because
		// the matrix is square.
		auth_division = new double[Graph.getColumnDimension()];
		hub_division = new double[Graph.getColumnDimension()];

		for (int i = 0; i < Graph.getColumnDimension(); i++) {
			sum = 0;
			auth_division[i] = sum;
			for (int j = 0; j < Graph.getRowDimension(); j++) {
				// Adds along row i, so `auth_division[i]` is the total weight leaving node i.
				sum += Graph.get(i, j);
			}
			auth_division[i] = sum;
		}
		// sum of in node on a node (column)
		for (int i = 0; i < Graph.getRowDimension(); i++) {
			sum = 0;
			hub_division[i] = sum;
			for (int j = 0; j < Graph.getColumnDimension(); j++) {
				// Adds down column i, so `hub_division[i]` is the total weight entering node i.
				sum += Graph.get(j, i);
			}
			hub_division[i] = sum;
		}
	}

	/**
	 * sum of out_come on node of graph
	 *
	 * @param array_graph
	 *            graph in array form
	 */
	public static void calculateEdgeSum(double[][] array_graph) {
		Matrix Graph = new Matrix(array_graph);
		double sum;
		out_come_division = new double[Graph.getColumnDimension()];
		for (int i = 0; i < Graph.getRowDimension(); i++) {
			sum = 0;
			out_come_division[i] = sum;
			for (int j = 0; j < Graph.getColumnDimension(); j++) {
				// Squares are summed down column i and the root taken. Column entries 3 and 4 give
				// a stored value of 5.
				sum += Graph.get(j, i) * Graph.get(j, i);
			}
			sum = Exponentiation.sqrt(sum);
			out_come_division[i] = sum;
		}
	}
}
