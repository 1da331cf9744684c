/*
 * Iterates a HITS variant over a square weight matrix loaded from a text file, changing edge
 * weights between rounds, and counts the rounds until the state settles. main runs
 * executeFromTextFileExtendedHITS once per listed node count, or once on a file named in the
 * arguments. Each round refills the static row and column sums through calculateNodeSum, computes
 * unit-length hub and authority scores, and reweights, normalises and prunes the edges. It stops
 * once the edge count and the getOrderArray orderings have stayed fixed long enough.
 * executeFromTextFileOriginalHITS runs unchanged HITS for a set number of rounds and prints the
 * scores.
 */
package Calculating;

import Calculating.Math.Exponentiation;

import Connection.FileSystemConnectionOnGraph;

import Jama.Matrix;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Algorithm_directed_RunTestSpecific {
	
	/**
	 * Row sums of the file matrix, filled by calculateNodeSum; they divide authority scores in the
	 * edge update, and the array length is passed to the threshold.
	 */
	private static double[] auth_division;
	/**
	 * Column sums of the file matrix that divide hub scores; they are allocated by column count
	 * and filled by row count, so the input must be square.
	 */
	private static double[] hub_division;
	/**
	 * Round limit for main, overwritten by args[1] when arguments are given.
	 */
	public static int number_of_loop = 300;
	
	public static void main(String[] args){

		int[] number_list = { 	5,   7,  10,  12,  15,  17,  20,  22,  25,  27,  30,  32,  35,
								37,  40,  42,  45,  47,  50,  52,  55,  57,  60,  62,  65,  67,
								70,  72,  75,  77,  80,  82,  85,  87,  90,  92,  95,  97,
								100, 102, 105, 107, 110, 112, 115, 117, 120, 122, 125, 127, 130,
								132, 135, 137, 140, 142, 145, 147, 150, 152, 155, 157, 160, 162,
								165, 167, 170, 172, 175, 177, 180, 182, 185, 187, 190, 192, 195,
								197, 200, 202, 205, 207, 210, 212, 215, 217, 220, 222, 225, 227,
								230, 232, 235, 237, 240, 242, 245, 247, 250, 252, 255, 257, 260,
								262, 265, 267, 270, 272, 275, 277, 280, 282, 285, 287, 290, 292,
								295, 297, 300, 302, 305, 307, 310, 312, 315, 317, 320, 322, 325,
								327, 330, 332, 335, 337, 340, 342, 345, 347, 350, 352, 355, 357,
								360, 362, 365, 367, 370, 372, 375, 377, 380, 382, 385, 387, 390,
								392, 395, 397, 400, 402, 405, 407, 410, 412, 415, 417, 420, 422,
								425, 427, 430, 432, 435, 437, 440, 442, 445, 447, 450, 452, 455,
								457, 460, 462, 465, 467, 470, 472, 475, 477, 480, 482, 485, 487,
								490, 492, 495, 497, 500, 502, 505, 507, 510, 512, 515, 517, 520,
								522, 525, 527, 530, 532, 535, 537, 540, 542, 545, 547, 550, 552,
								555, 557, 560, 562, 565, 567, 570, 572, 575, 577, 580, 582, 585,
								587, 590, 592, 595, 597, 610, 612, 615, 617};
		
		int count;
		for (int i = 0; i<number_list.length; i++){
			int number_nodes = number_list[i];
			// "%03d" pads to three digits: 7 becomes 007_edges_o_ad.txt.
			String filename = String.format("%03d", number_nodes) + "_edges_o_ad.txt";
			
			// When arguments are given, the loop runs once, on that file, and prints its name;
			// args[1] must be present or indexing fails.
			if (args.length != 0){
				filename = args[0];
				number_of_loop = Integer.parseInt(args[1]);
			}
			
			count = Algorithm_directed_RunTestSpecific.executeFromTextFileExtendedHITS(filename, number_of_loop);
			System.out.println((args.length != 0 ? filename : "" + number_nodes) + "\t" + count);
			if (args.length != 0)
				break;
		}
	}
	
	/**
	 * Returns one plus the 0-based round at which the final state first appeared, or times - 24 if
	 * 26 equal rounds never occur in a row; the value is printed to standard error too.
	 */
	public static int executeFromTextFileExtendedHITS(String filename, int times){
		double[][] array = FileSystemConnectionOnGraph.readFileToMatrix(filename);
		Matrix Graph = new Matrix(array);
		// Scores start at all ones, Authority as a column and Hub as a row; the products need the
		// row count to equal the column count.
		double[][] array_Auth = new double[Graph.getColumnDimension()][1];
		for (int i = 0 ; i<Graph.getColumnDimension(); i++){
			array_Auth[i][0] = 1;
		}
		Matrix Authority = new Matrix(array_Auth);
		double[][] array_Hub = new double[1][Graph.getRowDimension()];
		for (int i = 0; i<Graph.getRowDimension(); i++){
			array_Hub[0][i] = 1;
		}
		Matrix Hub = new Matrix(array_Hub);
		
		int count = 0;
		
		int count_same = 0;
		int pre_number_of_edge = 0;
		int cur_number_of_edge = 0;
		String previous_order_auth = "";
		String previous_order_hub = "";
		String current_order_auth = "";
		String current_order_hub = "";
		
		while (count < times){ // Main part
			cur_number_of_edge = 0;
			
			// Reads the unchanged file array, so the divisors never change between rounds.
			Algorithm_directed_RunTestSpecific.calculateNodeSum(array);
			
			// HITS
			double Authority_normalise = 0;
			double Hub_normalise = 0;
			
			// Each Hub entry is Authority dotted with one column; the vector is then divided by
			// its Euclidean length, and Authority below is built from rows and the new Hub the
			// same way.
			Hub = Authority.transpose().times(Graph);
			for (int i = 0; i< Hub.getColumnDimension(); i++) {
				Hub_normalise += Hub.get(0, i) * Hub.get(0, i);
			}
			Hub_normalise = 1 / Exponentiation.sqrt(Hub_normalise);
			Hub = Hub.times(Hub_normalise);
			
			Authority = Graph.times(Hub.transpose());
			for (int i = 0; i< Authority.getRowDimension(); i++) {
				Authority_normalise += Authority.get(i, 0) * Authority.get(i, 0);
			}
			Authority_normalise = 1 / Exponentiation.sqrt(Authority_normalise);
			Authority = Authority.times(Authority_normalise);
			
			// change edge weight
			Graph = Graph.transpose();
			
			
			for (int i = 0; i < Graph.getColumnDimension(); i++){ //Change edge
				for (int j = 0; j < Graph.getRowDimension(); j++) {
					if (Graph.get(i, j) != 0.0){
						// An existing weight of 1.0 with Hub 0.4 over a sum of 2 and Authority 0.9
						// over a sum of 3 becomes 1.0 * (1 + 0.2 - 0.3) = 0.9. Zero divisors drop
						// their term, and results below zero become 0.
						double new_weight = Graph.get(i, j) * (1
								+ ((hub_division[i] != 0) ? Hub.get(0, i) / hub_division[i] : 0)
								- ((auth_division[j] != 0) ? (Authority.get(j, 0) / auth_division[j]) : 0));
						Graph.set(i, j, (new_weight > 0) ? new_weight : 0);
					} else if (i != j){
						// Absent off-diagonal edges get Hub/sum minus Authority/sum; with the
						// numbers above, 0.2 - 0.3 clamps to 0, so no edge appears.
						double new_weight = Graph.get(i, j) +
								((hub_division[i] != 0) ? Hub.get(0, i) / hub_division[i] : 0)
								- ((auth_division[j] != 0) ? (Authority.get(j, 0) / auth_division[j]) : 0);
						Graph.set(i, j, (new_weight > 0) ? new_weight : 0);
					} else{
						// The diagonal uses the raw Authority minus Hub of the node: 0.9 and 0.4
						// give 0.5.
						double new_weight = Graph.get(i, j) 
								- Hub.get(0, i) 
								+ Authority.get(j, 0)
								; 
						Graph.set(i, j, (new_weight > 0) ? new_weight : 0);
					}
				}
			}
			
			// Normalise edge
			double[] income_norm = new double [Graph.getColumnDimension()];
			double[] outcome_norm = new double [Graph.getColumnDimension()];
			for (int i = 0; i < Graph.getColumnDimension(); i++ ){
				double sum1 = 0;
				double sum2 = 0;
				for (int j = 0; j < Graph.getRowDimension(); j++){
					sum1 = sum1 + (Graph.get(i, j) * Graph.get(i, j));
					sum2 = sum2 + (Graph.get(j, i) * Graph.get(j, i));
				}
				sum1 = Exponentiation.sqrt(sum1);
				sum2 = Exponentiation.sqrt(sum2);
				income_norm[i] = sum1;
				outcome_norm[i] = sum2;
			}
			
			for (int i = 0; i < Graph.getColumnDimension(); i++){
				for (int j = 0; j < Graph.getRowDimension(); j++){
					// Entry (i, j) is divided by the square root of row i's length times column
					// j's length: 9 and 1 give a divisor of 3. A zero product yields 0.
					double norm = income_norm[i] * outcome_norm[j];
					Graph.set(i, j, norm == 0 ? 0 : Graph.get(i, j) / Exponentiation.sqrt(norm));
				}
			}
			
			Graph = Graph.transpose();
			
			// Remove edge
			List<Double> list_of_edge_weight = new ArrayList<Double>();
			for (int i = 0; i < Graph.getColumnDimension(); i++){
				for (int j = 0; j < Graph.getRowDimension(); j++) {
					if (Graph.get(i, j) != 0.0){
						list_of_edge_weight.add(Graph.get(i, j));
					} 
				}
			}
			// Only the nonzero weights feed the threshold, together with the node count.
			double edge_stdev = Exponentiation.stdev(list_of_edge_weight, auth_division.length);
			
			for (int i = 0; i < Graph.getColumnDimension(); i++){ // drop edges below the threshold
				for (int j = 0; j < Graph.getRowDimension(); j++) {
					// Weights at or above the threshold survive and are counted for the stability
					// check.
					Graph.set(i, j, Graph.get(i, j) >= edge_stdev ? Graph.get(i, j) : 0);
					if (Graph.get(i, j) != 0){
						cur_number_of_edge++;
					}
				}
			}
			
			current_order_auth = Algorithm_directed_RunTestSpecific.getOrderArray(Authority.getColumnPackedCopy());
			current_order_hub = Algorithm_directed_RunTestSpecific.getOrderArray(Hub.getRowPackedCopy());
			// A mismatch stores the new state and resets the run; the empty starting orders make
			// the first round a mismatch whenever there are nodes.
			if (pre_number_of_edge == cur_number_of_edge && current_order_auth.equals(previous_order_auth) && current_order_hub.equals(previous_order_hub)){
				count_same++;
			} else {
				count_same = 0;
				pre_number_of_edge = cur_number_of_edge;
				previous_order_auth = current_order_auth;
				previous_order_hub = current_order_hub;
			}
			
			// Stops after 25 consecutive matches, that is 26 identical rounds, without advancing
			// count.
			if (count_same == 25){
				break;
			}
			
			count++;
		}
		
		// If the state first appeared at 0-based round k, count is k + 25 here, so k + 1 is
		// reported.
		System.err.println(count - 24);
		
		return count - 24;
	}
	
	/**
	 * Runs plain HITS for exactly times rounds with fixed edges, then prints the authority row,
	 * the hub row and the matrix with 3, 3 and 2 decimals.
	 */
	public static void executeFromTextFileOriginalHITS(String filename, int times){
		double[][] array = FileSystemConnectionOnGraph.readFileToMatrix(filename);
		Matrix Graph = new Matrix(array);
		double[][] array_Auth = new double[Graph.getColumnDimension()][1];
		for (int i = 0 ; i<Graph.getColumnDimension(); i++){
			array_Auth[i][0] = 1;
		}
		Matrix Authority = new Matrix(array_Auth);
		double[][] array_Hub = new double[1][Graph.getRowDimension()];
		for (int i = 0; i<Graph.getRowDimension(); i++){
			array_Hub[0][i] = 1;
		}
		Matrix Hub = new Matrix(array_Hub);
		
		int count = 0;
		
		
		while (count < times){ // Main part
			
			// HITS
			double Authority_normalise = 0;
			double Hub_normalise = 0;
			
			Hub = Authority.transpose().times(Graph);
			for (int i = 0; i< Hub.getColumnDimension(); i++) {
				Hub_normalise += Hub.get(0, i) * Hub.get(0, i);
			}
			Hub_normalise = 1 / Exponentiation.sqrt(Hub_normalise);
			Hub = Hub.times(Hub_normalise);
			
			Authority = Graph.times(Hub.transpose());
			for (int i = 0; i< Authority.getRowDimension(); i++) {
				Authority_normalise += Authority.get(i, 0) * Authority.get(i, 0);
			}
			Authority_normalise = 1 / Exponentiation.sqrt(Authority_normalise);
			Authority = Authority.times(Authority_normalise);
			
			count++;
		}
		
		Authority.transpose().print(0, 3);
		Hub.print(0, 3);
		Graph.print(0, 2);
		
	}
	
	/**
	 * Both arrays are recreated on every call; indexing get(i, j) with i over columns requires the
	 * matrix to be square.
	 */
	public static void calculateNodeSum(double[][] array_graph){
		Matrix Graph = new Matrix(array_graph);
		auth_division = new double[Graph.getColumnDimension()];
		hub_division = new double[Graph.getColumnDimension()];
		for (int i=0; i<Graph.getColumnDimension(); i++){
			auth_division[i] = 0;
			for (int j=0; j<Graph.getRowDimension(); j++){
				auth_division[i] = auth_division[i] + Graph.get(i, j); 
			}
		}
		
		for (int i=0; i<Graph.getRowDimension(); i++){
			hub_division[i] = 0;
			for (int j=0; j<Graph.getColumnDimension(); j++){
				hub_division[i] = hub_division[i] + Graph.get(j, i); 
			}
		}
	}
	
	/**
	 * Returns the indices ordered by ascending value, separated by spaces. Equal values share one
	 * key that keeps all their indices, in index order.
	 */
	public static String getOrderArray(double[] array) {
		
		// Keys are ordered by Double comparison: [0.2, 0.5, 0.2] gives "0 2 1 ", with a trailing
		// space, and an empty array gives "".
		Map<Double, List<Integer>> map = new TreeMap<Double, List<Integer>>();
		for (int i = 0; i < array.length; i++) {
			if (!map.containsKey(array[i]))
				map.put(array[i], new ArrayList<Integer>());
			map.get(array[i]).add(i);
		}
		
		Collection<List<Integer>> indices = map.values();
		String result = "";
		for (List<Integer> tied : indices)
		for (int elem : tied) {
			result += elem + " ";
		}
		return result;
	}
	
	/**
	 * Gives the matching leading prefix as a fraction of s1's length, so "abcd" and "abzd" give
	 * 0.5. An empty s1 gives NaN, and s2 shorter than the matched prefix throws
	 * StringIndexOutOfBoundsException.
	 */
	public static double checkSimilarity(String s1, String s2) {
		double sum = s1.length();
		double same = 0;
		for (int i = 0; i < s1.length(); i++){
			if (s1.charAt(i) != s2.charAt(i)){
				return same/sum;
			}
			same++;
		}
		return same/sum;
	}
}
