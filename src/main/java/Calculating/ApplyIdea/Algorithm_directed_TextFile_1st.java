/*
 * Runs hub and authority iterations on a square adjacency matrix read from a text file, once in
 * plain form and once with edges reweighted every round. main runs both passes in turn on the same
 * file and loop count. Each pass starts both score vectors at all ones. It then computes authority
 * as Graph times hub and hub as authority times Graph, and scales each to unit Euclidean length.
 * The reweighting passes call calculateNodeSum at the start of each round, because the edge update
 * reads the static arrays that method fills.
 */
package Calculating.ApplyIdea;

import Calculating.Math.Exponentiation;

import Connection.DatabaseConnectionOnGraph;
import Connection.FileSystemConnectionOnGraph;

import Jama.Matrix;

public class Algorithm_directed_TextFile_1st {
	
	/**
	 * Row totals of the matrix last given to calculateNodeSum; null until that method has run, so
	 * no edge update may come before a call to it.
	 */
	private static double[] auth_division;
	/**
	 * Column totals of that same matrix, filled alongside auth_division.
	 */
	private static double[] hub_division;
	
	public static void main(String args[]) {
		String filename = "./data_samp/1_edges.txt";
		int loop_times = 7;
		
		// Any argument means both a path and a count are needed: a lone argument makes args[1]
		// throw ArrayIndexOutOfBoundsException, and a non-numeric count makes parseInt throw
		// NumberFormatException.
		if (args.length != 0) {
			filename = args[0];	
			loop_times = Integer.parseInt(args[1]);
		}
		
		System.out.println("------------------------------------------");
		executeFromTextFileOriginalHITS(filename, loop_times);
		System.out.println("------------------------------------------");
		executeFromTextFileExtendedHITS(filename, loop_times);
	}
	
	/**
	 * Loads a table through DatabaseConnectionOnGraph and prints it as a matrix; showInput differs
	 * only in the digits shown.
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
	
	public static void executeFromTextFileExtendedHITS(String filename, int times) {
		double[][] array = FileSystemConnectionOnGraph.readFileToMatrix(filename);
                
		// A copy, so that array keeps the input weights while Graph is reweighted.
		Matrix Graph = Matrix.constructWithCopy(array);
		// Authority is a column vector with one entry per column and Hub a row vector with one
		// entry per row, the shapes the two products below require.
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
			// Dividing by the Euclidean norm gives unit length: scores (3, 4) have norm 5 and
			// become (0.6, 0.8).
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
			// Update edge weights from the hub and authority scores
			for (int i = 0; i < Graph.getColumnDimension(); i++) {
				for (int j = 0; j < Graph.getRowDimension(); j++) {
					// Edge i to j gains node i's hub score over column i's input total and loses
					// node j's authority over row j's input total; a zero total drops its term
					// instead of dividing. E.g. weight 1 with hub 0.6 over 2 and authority 0.8
					// over 4 gives 1 + 0.3 - 0.2 = 1.1.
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
				// Rows are scaled before columns, so when the round ends only the columns are sure
				// to have unit length; a row or column that is all zero is left as zeros.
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
			
			// One line per round: the absolute gap between the hub and authority magnitudes, each
			// totalled through Exponentiation.spr and then passed to sqrt.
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
		// Prints the reweighted graph, then authority and hub, both as columns.
		Graph.print(0, 2); 

		Authority.print(0, 4); // 4 chu so sau dau phay
		Hub.transpose().print(0, 4); // 4 chu so sau dau phay
	}
	
	/**
	 * Plain pass: Graph is never changed, so each round only alternates the two products and their
	 * rescaling.
	 */
	public static void executeFromTextFileOriginalHITS(String filename, int times) {
		double[][] array = FileSystemConnectionOnGraph.readFileToMatrix(filename);
                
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
		Graph.print(0, 2); 

		Authority.print(0, 4); // 4 chu so sau dau phay
		Hub.transpose().print(0, 4); // 4 chu so sau dau phay
	}
	
	/**
	 * Fixed file and ten rounds: prints the graph every round, scales scores to sum to one, and
	 * reweights edges without the row and column scaling.
	 */
	public static void executeFromTextFile() {
		double[][] array = FileSystemConnectionOnGraph.readFileToMatrix("./data_samp/weblinks2.txt");
		// Jama's Matrix(double[][]) wraps array without copying, so Graph.set below also writes
		// into array and calculateNodeSum sees the reweighted edges each round.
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
				// Sum-to-one scaling: scores (1, 3) total 4 and become (0.25, 0.75).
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
	 * auth_division[i] totals row i and hub_division[i] totals column i; e.g. row (0, 2, 1) gives
	 * 3. Both arrays are sized by the column count while rows are indexed up to it, so the input
	 * must be square.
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
