package Calculating;

import static Calculating.Math.Exponentiation.*;

import Connection.FileSystemConnectionOnGraph;

import Jama.Matrix;

import java.util.ArrayList;
import java.util.List;

/**
 * Extended HITS Algorithm
 */
public class Algorithm_directed_TextFile
{
	private static double[] auth_division;
	private static double[] hub_division;
	public static int number_of_loop = 30;
	public static void main(String[] args) {
		String filename = "06_edges_o_ad.txt";
		
		System.out.println("------------------------------------------");
		executeFromTextFileExtendedHITS(filename, number_of_loop); /*Execute extended HITS algorithm*/
	}
	
	/*Execute Extended HITS algorithm*/
	public static void executeFromTextFileExtendedHITS (String filename, int times)
	{
		// The matrix is indexed target node by row and source node by column; every loop below
		// treats it as square, so the file must yield an N by N matrix.
		double[][] array = FileSystemConnectionOnGraph.readFileToMatrix(filename);
		Matrix Graph = new Matrix(array);
		
		/*Initialise Authority and Hub values to 1*/
		double[][] array_Auth = new double[Graph.getColumnDimension()][1];
		for(int i = 0; i < Graph.getColumnDimension(); i++)
			array_Auth[i][0] = 1;
		Matrix Authority = new Matrix(array_Auth);
		double[][] array_Hub = new double[1][Graph.getRowDimension()];
		for(int i = 0; i < Graph.getRowDimension(); i++)
			array_Hub[0][i] = 1;
		Matrix Hub = new Matrix(array_Hub);
		
		/*Display the initial graph*/
		Graph.print(0, 0);
		/*Execution times*/
		for(int count = 0; count < times; count++)
		{
			// Sums are taken from the matrix as first read, not from the reweighted Graph, so
			// every pass divides by the same original degrees.
			calculateNodeSum(array);
			double Authority_normalise = 0,
				Hub_normalise = 0;
			
			/*Calculate normalised Hub value*/
			Hub = Authority.transpose().times(Graph);
			/*Sum square of individual Hub values*/
			for(int i = 0; i < Hub.getColumnDimension(); i++)
				Hub_normalise += Hub.get(0, i) * Hub.get(0, i);
			// A graph with no edges gives a zero sum here, so the factor becomes infinity and the
			// scaled hubs become NaN or infinity.
			Hub_normalise = 1 / sqrt(Hub_normalise);
			
			/*Calculate normalised Authority value*/
			Authority = Graph.times(Hub.transpose());
			/*Sum square of individual Authority values*/
			for(int i = 0; i < Authority.getRowDimension(); i++)
				Authority_normalise += Authority.get(i, 0) * Authority.get(i, 0);
			Authority_normalise = 1 / sqrt(Authority_normalise);
			
			/*Update Hub and Authority values*/
			Hub = Hub.times(Hub_normalise);
			// Both vectors are scaled only after both products are formed, so Authority is
			// computed from the unscaled Hub of this pass.
			Authority = Authority.times(Authority_normalise);
			
			/*Graph data conversion (source node at row axis)*/
			Graph = Graph.transpose();
			/*Calculate new edges weights*/
			for(int i = 0; i < Graph.getColumnDimension(); i++)
			{
				for(int j = 0; j < Graph.getRowDimension(); j++)
				{
					// Graph is now transposed, so i is the source node and j the destination;
					// hub_division[i] is indexed by source and auth_division[j] by destination.
					if(Graph.get(i, j) != 0) /*For existing edge*/
					{
						/*New weight calculation*/
						double new_weight = Graph.get(i, j) * (1 +
							((hub_division[i] != 0) ? (Hub.get(0, i) / hub_division[i]) : 0) -
							((auth_division[j] != 0) ? (Authority.get(j, 0) / auth_division[j]) : 0));
						/*Allow values > 0*/
						Graph.set(i, j, (new_weight > 0) ? new_weight : 0);
					}
					else /*For non-existing edge*/
					{
						// A missing edge can gain weight when the source's share of hub exceeds
						// the destination's share of authority, so new edges may appear between
						// any two distinct nodes.
						if(i != j) /*i and j not own node*/
						{
							double new_weight = Graph.get(i, j) + 
								((hub_division[i] != 0) ? (Hub.get(0, i) / hub_division[i]) : 0) -
								((auth_division[j] != 0) ? (Authority.get(j, 0) / auth_division[j]) : 0);
							Graph.set(i, j, (new_weight > 0) ? new_weight : 0);
						}
						else /*i and j on own node loop*/
						{
							/*New weight calculation: existing weight - Hub value + Authority value*/
							double new_weight = Graph.get(i, j) - Hub.get(0, i) + Authority.get(j, 0);
							// Weights are clamped at zero so no edge ever becomes negative; a
							// negative result removes the edge.
							Graph.set(i, j, (new_weight > 0) ? new_weight : 0);
						}
					}
				}
			}
			
			/*Normalisation execution starts*/
			double[] income_norm, outcome_norm;
			income_norm = new double[Graph.getColumnDimension()];
			outcome_norm = new double[Graph.getColumnDimension()];
			/*Calculate investing cost and receiving cost of each node*/
			for(int i = 0; i < Graph.getColumnDimension(); i++)
			{
				// sum1 is the length of row i (outgoing weights of source i) and sum2 the length
				// of column i (incoming weights of node i).
				double sum1 = 0, sum2 = 0;
				for(int j = 0; j < Graph.getRowDimension(); j++)
				{
					sum1 += Graph.get(i, j) * Graph.get(i, j);
					sum2 += Graph.get(j, i) * Graph.get(j, i);
				}
				/*Get radius*/
				sum1 = sqrt(sum1);
				sum2 = sqrt(sum2);
				income_norm[i] = sum1;
				outcome_norm[i] = sum2;
			}
			/*Normalise edges weight by dividing its with investing cost of source node and receiving cost of destination node*/
			for(int i = 0; i < Graph.getColumnDimension(); i++)
			{
				for(int j = 0; j < Graph.getRowDimension(); j++)
				{
					double norm = income_norm[i] * outcome_norm[j];
					// Each weight is divided by the geometric mean of the two lengths, e.g.
					// lengths 4 and 1 give sqrt(4) = 2; a node with no edges leaves its row and
					// column at zero.
					Graph.set(i, j, (norm == 0) ? 0 : Graph.get(i, j) / sqrt(norm));
				}
			}
			/*Convert back to target node at row axis before executing next loop*/
			Graph = Graph.transpose();
			
			/*Standard Deviation*/
			List<Double> list_of_edge_weight = new ArrayList<>();
			for(int i = 0; i < Graph.getColumnDimension(); i++)
			{
				for(int j = 0; j < Graph.getRowDimension(); j++)
				{
					if(Graph.get(i, j) != 0)
						list_of_edge_weight.add(Graph.get(i, j));
				}
			}
			// Only non-zero weights are collected, while auth_division.length, the node count, is
			// passed as the second argument.
			double edge_stdev = stdev(list_of_edge_weight, auth_division.length);
			/*Filter non-significant edges with standard deviation value*/
			for(int i = 0; i < Graph.getColumnDimension(); i++)
			{
				for(int j = 0; j < Graph.getRowDimension(); j++)
				{
					// Every weight below the threshold, including zeros, becomes zero; weights
					// equal to it are kept.
					Graph.set(i, j, (Graph.get(i, j) >= edge_stdev) ? Graph.get(i, j) : 0);
				}
			}
		}
		// Authority is printed as a row to match the layout of Hub.
		Authority.transpose().print(0, 3);
		Hub.print(0, 3);
		Graph.print(0, 2);
	}
	
	/*Execute Original HITS algorithm*/
	public static void executeFromTextFileOriginalHITS (String filename, int times)
	{
		double[][] array = FileSystemConnectionOnGraph.readFileToMatrix(filename);
		Matrix Graph = new Matrix(array);
		
		double[][] array_Auth = new double[Graph.getColumnDimension()][1];
		for(int i = 0; i < Graph.getColumnDimension(); i++)
			array_Auth[i][0] = 1;
		Matrix Authority = new Matrix(array_Auth);
		double[][] array_Hub = new double[1][Graph.getRowDimension()];
		for(int i = 0; i < Graph.getRowDimension(); i++)
			array_Hub[0][i] = 1;
		Matrix Hub = new Matrix(array_Hub);
		
		for(int count = 0; count < times; count++)
		{
			double Authority_normalise = 0,
				Hub_normalise = 0;
			
			Hub = Authority.transpose().times(Graph);
			for(int i = 0; i < Hub.getColumnDimension(); i++)
				Hub_normalise += Hub.get(0, i) * Hub.get(0, i);
			Hub_normalise = 1 / sqrt(Hub_normalise);
			Hub = Hub.times(Hub_normalise);
			
			Authority = Graph.times(Hub.transpose());
			for(int i = 0; i < Authority.getRowDimension(); i++)
				Authority_normalise += Authority.get(i, 0) * Authority.get(i, 0);
			Authority_normalise = 1 / sqrt(Authority_normalise);
			Authority = Authority.times(Authority_normalise);
		}
		Authority.transpose().print(0, 3);
		Hub.print(0, 3);
		Graph.print(0, 2);
	}
	
	/**
	 * Authority sums come from row i and hub sums from column i, so with targets on rows these are
	 * incoming and outgoing weight totals; both arrays assume a square matrix.
	 */
	public static void calculateNodeSum(double[][] array_graph)
	{
		Matrix Graph = new Matrix(array_graph);
		auth_division = new double[Graph.getColumnDimension()];
		hub_division = new double[Graph.getColumnDimension()];
		
		for(int i = 0; i < Graph.getColumnDimension(); i++)
		{
			auth_division[i] = 0;
			for(int j = 0; j < Graph.getRowDimension(); j++)
				auth_division[i] += Graph.get(i, j);
		}
		for(int i = 0; i < Graph.getRowDimension(); i++)
		{
			hub_division[i] = 0;
			for(int j = 0; j < Graph.getColumnDimension(); j++)
				hub_division[i] += Graph.get(j, i);
		}
	}
	
}
