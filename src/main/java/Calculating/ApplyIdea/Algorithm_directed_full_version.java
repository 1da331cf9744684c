/*
 * Runs hub and authority iterations on a square adjacency matrix loaded from a database table,
 * first in plain form and then with edge reweighting. Both passes start with all-ones score
 * vectors, compute authority as Graph times hub and then hub as authority times Graph, and scale
 * each to unit Euclidean length. The extended pass also shifts every edge by its endpoints'
 * scores, clamps negatives to zero, and rescales rows and then columns. It reads node totals that
 * calculateNodeSum stores in two static arrays before each update.
 */
package Calculating.ApplyIdea;

import Calculating.Math.Exponentiation;

import Connection.DatabaseConnectionOnGraph;
import Connection.FileSystemConnectionOnGraph;

import Jama.Matrix;

public class Algorithm_directed_full_version {
	
	/**
	 * Row totals of the matrix last passed to calculateNodeSum; null until that runs.
	 */
	private static double[] auth_division;
	/**
	 * Column totals from the same call; the edge update divides by these.
	 */
	private static double[] hub_division;
	
	public static void main(String args[]) {
		String table_name = "sample2_edge";
		int loop_times = 20;
		
		// With any argument, both a table name and a round count are needed; a missing second
		// argument throws ArrayIndexOutOfBoundsException.
		if (args.length != 0) {
			table_name = args[0];	
			loop_times = Integer.parseInt(args[1]);
		}
		
		System.out.println("------------------------------------------");
		executeFromDatabaseOriginalHITS(table_name, loop_times);
		System.out.println("------------------------------------------");
		executeFromDatabaseExtendedHITS(table_name, loop_times);
	}
	
	/**
	 * Prints a table's matrix as loaded; showInput is the same with two fraction digits.
	 */
	public static void showMap(String tablename) {
		double[][] array = DatabaseConnectionOnGraph.readDatabaseToMatrix(tablename);
		Matrix Graph = new Matrix(array);
		Graph.print(0, 0); // 0 chu so sau dau phay
	}
	
	public static void showInput(String tablename) {
		double[][] array = DatabaseConnectionOnGraph.readDatabaseToMatrix(tablename);
		Matrix Graph = new Matrix(array);
		Graph.print(0, 2); // 2 chu so sau dau phay
	}
	
	public static void executeFromDatabaseExtendedHITS(String tablename, int times) {
		double[][] array = DatabaseConnectionOnGraph.readDatabaseToMatrix(tablename);
		// A copy, so that array keeps the loaded weights while Graph is reweighted.
		Matrix Graph = Matrix.constructWithCopy(array);
		double[][] array_Auth = new double[Graph.getColumnDimension()][1];
		for (int i = 0; i < Graph.getColumnDimension(); i++) {
			array_Auth[i][0] = 1; 
		}
		Matrix Authority = new Matrix(array_Auth);
		double[][] array_Hub = new double[1][Graph.getRowDimension()];
		for (int i = 0; i < Graph.getRowDimension(); i++) {
			array_Hub[0][i] = 1; 
		}
		Matrix Hub = new Matrix(array_Hub);
		for (int count = 0; count < times; count++) {
			calculateNodeSum(array); // weight sums of each node, from the input graph
			// Algorithm A
			Authority = Graph.times(Hub.transpose());
			
			// Authority entry i is the hub-weighted total of row i, the sum over j of Graph[i][j]
			// times Hub[j]; its squared total, inverted after sqrt, scales the vector to unit
			// length.
			double Authority_normalise = 0;
			for (int i = 0; i < Authority.getRowDimension(); i++) {
				Authority_normalise += (Authority.get(i, 0) * Authority.get(i, 0));
			}
			Authority_normalise = 1 / Exponentiation.sqrt(Authority_normalise);
			Authority = Authority.times(Authority_normalise);
			// Algorithm B
			Hub = Authority.transpose().times(Graph);
			// Hub comes from this round's authority, so step A must run first; e.g. authority
			// (0.6, 0.8) against column (1, 1) gives a raw hub entry of 1.4 before scaling.
			double Hub_normalise = 0;
			for (int i = 0; i < Hub.getColumnDimension(); i++) {
				Hub_normalise += (Hub.get(0, i) * Hub.get(0, i));
			}
			Hub_normalise = 1 / Exponentiation.sqrt(Hub_normalise);
			Hub = Hub.times(Hub_normalise);
			// Update edge weights from the hub and authority scores
			for (int i = 0; i < Graph.getColumnDimension(); i++) {
				for (int j = 0; j < Graph.getRowDimension(); j++) {
					
					// Source i gains its hub score over column i's input total, and target j loses
					// its authority over row j's input total. E.g. weight 0.2, hub 0.1 over 1 and
					// authority 0.9 over 3 gives 0.2 + 0.1 - 0.3 = 0, which the clamp keeps at 0.
					double new_weight = Graph.get(i, j) +
							((hub_division[i] != 0) ? (Hub.get(0, i) / hub_division[i] ) : 0)
								- 
								((auth_division[j] != 0) ? (Authority.get(j, 0) / auth_division[j] ) : 0)
									;
					
					// -e <- 0
					Graph.set(i, j, (new_weight > 0 ? new_weight : 0));
				}
			}
			// Normalize Rows
			for (int i = 0; i < Graph.getColumnDimension(); i++) {
				// Row scaling then column scaling, each to unit Euclidean length; a zero row or
				// column stays zero. Both loops mix the two dimensions, which needs a square
				// matrix.
				double sum = 0;
				for (int j = 0; j < Graph.getRowDimension(); j++) {
					sum += (Graph.get(i, j) * Graph.get(i, j));
				}
				sum = Exponentiation.sqrt(sum); // sum = 0 -> row stays 0
				for (int j = 0; j < Graph.getRowDimension(); j++) {
					Graph.set(i, j, ((sum == 0) ? 0 : Graph.get(i, j)/sum) );
				}
			}
			// Normalize Cols
			for (int i = 0; i < Graph.getColumnDimension(); i++) {
				double sum = 0;
				for (int j = 0; j < Graph.getRowDimension(); j++) {
					sum += (Graph.get(j, i) * Graph.get(j, i));
				}
				sum = Exponentiation.sqrt(sum); // sum = 0 -> column stays 0
				for (int j = 0; j < Graph.getRowDimension(); j++) {
					Graph.set(j, i, ((sum == 0) ? 0 : Graph.get(j, i)/sum) );
				}
			}
			// Prints, per round, the absolute gap between the hub and authority magnitudes as
			// totalled through Exponentiation.spr and sqrt.
			double sum1 = 0;
			double sum2 = 0;
			for (int i = 0; i < Hub.getColumnDimension(); i++) {
				sum1 += Exponentiation.spr(Hub.get(0, i));
			}
			for (int i = 0; i < Authority.getRowDimension(); i++) {
				sum2 += Exponentiation.spr(Authority.get(i, 0));
			}
			System.out.println("Time " + count + "\t" + Math.abs(Exponentiation.sqrt(sum1) - Exponentiation.sqrt(sum2)));
		}
		// Only the two score vectors are printed, both as rows; the reweighted graph is not shown.
		Authority.transpose().print(0, 4); // 4 chu so sau dau phay
		Hub.print(0, 4); // 4 chu so sau dau phay
	}
	
	/**
	 * Plain pass: Graph stays as loaded, and each round only alternates the two products and their
	 * unit-length scaling.
	 */
	public static void executeFromDatabaseOriginalHITS(String tablename, int times) {
		double[][] array = DatabaseConnectionOnGraph.readDatabaseToMatrix(tablename);
		Matrix Graph = new Matrix(array);
		double[][] array_Auth = new double[Graph.getColumnDimension()][1];
		for (int i = 0; i < Graph.getColumnDimension(); i++) {
			array_Auth[i][0] = 1; 
		}
		Matrix Authority = new Matrix(array_Auth);
		double[][] array_Hub = new double[1][Graph.getRowDimension()];
		for (int i = 0; i < Graph.getRowDimension(); i++) {
			array_Hub[0][i] = 1; 
		}
		Matrix Hub = new Matrix(array_Hub);
		for (int count = 0; count < times; count++) {
			// Algorithm A
			Authority = Graph.times(Hub.transpose());
			double Authority_normalise = 0;
			for (int i = 0; i < Authority.getRowDimension(); i++) {
				Authority_normalise += (Authority.get(i, 0) * Authority.get(i, 0));
			}
			Authority_normalise = 1 / Exponentiation.sqrt(Authority_normalise);
			Authority = Authority.times(Authority_normalise);
			// Algorithm B
			Hub = Authority.transpose().times(Graph);
			double Hub_normalise = 0;
			for (int i = 0; i < Hub.getColumnDimension(); i++) {
				Hub_normalise += (Hub.get(0, i) * Hub.get(0, i));
			}
			Hub_normalise = 1 / Exponentiation.sqrt(Hub_normalise);
			Hub = Hub.times(Hub_normalise);
		}
		Authority.transpose().print(0, 4); // 4 chu so sau dau phay
		Hub.print(0, 4); // 4 chu so sau dau phay
	}
	
	/**
	 * Fixed sample file and ten rounds, with sum-to-one scaling and edge reweighting but no row or
	 * column scaling. The graph is printed each round.
	 */
	public static void executeFromTextFile() {
		double[][] array = FileSystemConnectionOnGraph.readFileToMatrix("./data_samp/weblinks2.txt");
		// Jama's Matrix(double[][]) uses array directly, so edge updates write into array and each
		// calculateNodeSum call totals the current weights.
		Matrix Graph = new Matrix(array);
		Graph.print(0, 0); // 0 chu so sau dau phay
		double[][] array_Auth = new double[Graph.getColumnDimension()][1];
		for (int i = 0; i < Graph.getColumnDimension(); i++) {
			array_Auth[i][0] = 1; 
		}
		Matrix Authority = new Matrix(array_Auth);
		double[][] array_Hub = new double[1][Graph.getRowDimension()];
		for (int i = 0; i < Graph.getRowDimension(); i++) {
			array_Hub[0][i] = 1; 
		}
		Matrix Hub = new Matrix(array_Hub);
		for (int count = 0; count < 10; count++) {
			System.out.println("Iterator " + count + ":");
			Graph.print(0, 1); // 1 chu so sau dau phay
			
			calculateNodeSum(array);
			// Algorithm A
			Authority = Graph.times(Hub.transpose());
			double Authority_normalise = 0;
			for (int i = 0; i < Authority.getRowDimension(); i++) {
				// Scores are divided by their plain total: (2, 6) sums to 8 and becomes (0.25,
				// 0.75).
				Authority_normalise += Authority.get(i, 0);
			}
			Authority_normalise = 1 / Authority_normalise;
			Authority = Authority.times(Authority_normalise);
			// Algorithm B
			Hub = Authority.transpose().times(Graph);
			double Hub_normalise = 0;
			for (int i = 0; i < Hub.getColumnDimension(); i++) {
				Hub_normalise += Hub.get(0, i);
			}
			Hub_normalise = 1 / Hub_normalise;
			Hub = Hub.times(Hub_normalise);
			// Update edge weights from the hub and authority scores
			for (int i = 0; i < Graph.getColumnDimension(); i++) {
				for (int j = 0; j < Graph.getRowDimension(); j++) {
					double new_weight = Graph.get(i, j) +
							((hub_division[i] != 0) ? (Hub.get(0, i) / hub_division[i] ) : 0)
								- 
								((auth_division[j] != 0) ? (Authority.get(j, 0) / auth_division[j] ) : 0)
									;
					
					Graph.set(i, j, (new_weight > 0 ? new_weight : 0));
				}
			}
		}
		Graph.print(0, 1); // 1 chu so sau dau phay
	
		System.out.println("Authority");
		Authority.transpose().print(0, 2); // 2 chu so sau dau phay
		System.out.println("Hub");
		Hub.print(0, 2); // 2 chu so sau dau phay
	}
	
	/**
	 * Recomputes both static arrays: entry i of auth_division totals row i and entry i of
	 * hub_division totals column i. Both are sized by the column count and rows are walked up to
	 * it, so the input must be square.
	 */
	public static void calculateNodeSum(double[][] array_graph) {
		Matrix Graph = new Matrix(array_graph);
		auth_division = new double[Graph.getColumnDimension()];
		hub_division = new double[Graph.getColumnDimension()];
		for (int i = 0; i < Graph.getColumnDimension(); i++) {
			auth_division[i] = 0;
			for (int j = 0; j < Graph.getRowDimension(); j++) {
				auth_division[i] += Graph.get(i ,j);
			}
		}
		
		for (int i = 0; i < Graph.getRowDimension(); i++) {
			hub_division[i] = 0;
			for (int j = 0; j < Graph.getColumnDimension(); j++) {
				hub_division[i] += Graph.get(j ,i);
			}
		}
	}
	
}
