/*
 * Runs a directed variant of extended HITS on a database table, printing the final authority and
 * hub scores. Each round computes hub scores from the previous authorities and then authorities
 * from those hubs. It then reweights every edge on the transposed matrix, scales each weight by
 * its row and column lengths, transposes back and prunes weak edges. The node sums used in
 * reweighting live in static fields filled by `calculateNodeSum`, which must run at the start of
 * every round. A plain HITS method is also included that prints only authorities.
 */
package Calculating;

import Calculating.Math.Exponentiation;

import Connection.DatabaseConnectionOnGraph;

import Jama.Matrix;

import java.util.ArrayList;
import java.util.List;

public class Algorithm_directed_Database {
	/**
	 * Row sums of the weight matrix per node, set by `calculateNodeSum` and read during
	 * reweighting.
	 */
	private static double auth_division[];
	/**
	 * Column sums of the weight matrix per node, set by `calculateNodeSum` and read during
	 * reweighting.
	 */
	private static double hub_division[];

	public static void main(String[] args) {
		String tablename = "sample5_edge";
		int loop_times = 35;
		// Any argument at all means both a table name and an integer round count must be given. A
		// missing or non-numeric second argument throws.
		if (args.length != 0) {
			tablename = args[0];
			loop_times = Integer.parseInt(args[1]);
		}
		executeFromDatabaseExtendedHITS(tablename, loop_times);
	}

	public static void executeFromDatabaseExtendedHITS(String tablename, int times) {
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
		// BEGIN
		for (int count = 0; count < times; count++) {
			// Refreshes the shared sums from `array` before this round's reweighting reads them.
			calculateNodeSum(array);
			double Authority_normalise, Hub_normalise;
			Hub_normalise = 0;
			// Hub is computed first, from the authority vector left by the previous round.
			Hub = Authority.transpose().times(Graph);
			for (int i = 0; i < Hub.getColumnDimension(); i++) {
				Hub_normalise += Hub.get(0, i) * Hub.get(0, i);
			}
			Hub_normalise = 1 / Exponentiation.sqrt(Hub_normalise);

			// Authority is built from the hub vector before that vector is scaled. Because
			// authority is scaled to unit length next, this gives the same result as using the
			// scaled hub.
			Authority = Graph.times(Hub.transpose());
			Authority_normalise = 0;
			for (int i = 0; i < Authority.getRowDimension(); i++) {
				Authority_normalise += Authority.get(i, 0) * Authority.get(i, 0);
			}
			Authority_normalise = 1 / Exponentiation.sqrt(Authority_normalise);
			// Normalize
			Hub = Hub.times(Hub_normalise);
			Authority = Authority.times(Authority_normalise);

			// Use Transposing Graph
			Graph = Graph.transpose();
			// Updating EXTENDED HITS
			for (int i = 0; i < Graph.getColumnDimension(); i++) {
				for (int j = 0; j < Graph.getRowDimension(); j++) {
					if (Graph.get(i, j) != 0) {
						// An existing edge is scaled rather than shifted. For example, weight 0.5
						// with a hub share of 0.2 and an authority share of 0.1 becomes 0.5 × 1.1
						// = 0.55.
						double new_weight = Graph.get(i, j) * (1 + (hub_division[i] != 0 ? Hub.get(0, i) / hub_division[i] : 0)
								- (auth_division[j] != 0 ? Authority.get(j, 0) / auth_division[j] : 0));
						Graph.set(i, j, (new_weight > 0) ? new_weight : 0);
					} else {
						if (i == j) {
							// Put self-loop edges for such node:
							double new_weight = Graph.get(i, j) - (Hub.get(0, i) - Authority.get(j, 0));
							Graph.set(i, j, (new_weight > 0) ? new_weight : 0);

						} else {
							// Off the diagonal, a missing edge uses the additive rule from the
							// undirected version. It can gain weight when the hub share outweighs
							// the authority share.
							double new_weight = Graph.get(i, j)
									+ (hub_division[i] != 0 ? Hub.get(0, i) / hub_division[i] : 0)
									- (auth_division[j] != 0 ? Authority.get(j, 0) / auth_division[j] : 0);
							Graph.set(i, j, (new_weight > 0) ? new_weight : 0);
						}
					}

				}

			}

			// Weight cross-norm
			double income_norm[] = new double[Graph.getColumnDimension()];
			double outcome_norm[] = new double[Graph.getColumnDimension()];

			for (int i = 0; i < Graph.getColumnDimension(); i++) {
				double sum1=0, sum2=0;
				for (int j = 0; j < Graph.getRowDimension(); j++) {
					// `sum1` is the length of row i and `sum2` the length of column i. Both are
					// taken after reweighting and before any scaling.
					sum1+= Graph.get(i, j)*Graph.get(i, j);
					sum2+= Graph.get(j,i)*Graph.get(j,i);
				}
				sum1 = Exponentiation.sqrt(sum1);
				sum2 = Exponentiation.sqrt(sum2);
				income_norm[i] = sum1;
				outcome_norm[i] = sum2;
			}

			for (int i = 0; i < Graph.getColumnDimension(); i++) {
				for (int j = 0; j < Graph.getRowDimension(); j++) {
					double norm = income_norm[i] * outcome_norm[j];
					// Each weight is divided by the square root of its row length times its column
					// length. With row length 4 and column length 1, a weight of 1 becomes 0.5. A
					// zero product sets the weight to 0.
					Graph.set(i, j, (norm == 0) ? 0 : Graph.get(i, j) / Exponentiation.sqrt(norm));
				}
			}

			// Restores the original orientation before pruning and before the next round's
			// products.
			Graph = Graph.transpose();

			// Drop edges whose weight falls below the standard deviation of the non-zero weights
			
			List<Double> list_of_edge_weight = new ArrayList<Double>();	
			for (int i = 0; i < Graph.getColumnDimension(); i++) {
				for (int j = 0; j < Graph.getRowDimension(); j++) {
					if(Graph.get(i, j)!=0) 
						list_of_edge_weight.add(Graph.get(i, j));
				}
			}

			// Only non-zero weights feed the threshold, so the many empty cells do not pull the
			// deviation down.
			double edge_stdev = Exponentiation.stdev(list_of_edge_weight, auth_division.length);

			for (int i = 0; i < Graph.getColumnDimension(); i++) {
				for (int j = 0; j < Graph.getRowDimension(); j++) {
					// Weights below the threshold become 0. Zeros stay zero, because only a weight
					// of at least the threshold is kept.
					Graph.set(i, j, (Graph.get(i, j) >= edge_stdev )? Graph.get(i, j):0);
				}
			}

		}
		// END

		Authority.transpose().print(0, 3);
		Hub.print(0, 3);

	}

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

		// Prints only the authority scores, as a column.
		Authority.print(0, 4);

	}

	/**
	 * Update sum of in_node and out_node based on graph weight.
	 *
	 * @param array_graph
	 */
	public static void calculateNodeSum(double[][] array_graph) {
		// sum of out node from a node (row)
		Matrix Graph = new Matrix(array_graph);
		auth_division = new double[Graph.getColumnDimension()];
		hub_division = new double[Graph.getColumnDimension()];

		for (int i = 0; i < Graph.getColumnDimension(); i++) {
			double sum = 0;
			auth_division[i] = sum;
			for (int j = 0; j < Graph.getRowDimension(); j++) {
				sum += Graph.get(i, j);
			}
			auth_division[i] = sum;
		}
		// sum of in node on a node (column)
		for (int i = 0; i < Graph.getRowDimension(); i++) {
			double sum = 0;
			hub_division[i] = sum;
			for (int j = 0; j < Graph.getColumnDimension(); j++) {
				sum += Graph.get(j, i);
			}
			hub_division[i] = sum;
		}

	}

}
