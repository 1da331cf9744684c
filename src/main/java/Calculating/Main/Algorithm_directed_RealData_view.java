package Calculating.Main;

import Calculating.Math.Exponentiation;

import Connection.FileSystemConnectionOnGraph;

import GraphStream.Connection.FileSystemConnection;

import Jama.Matrix;

import java.util.ArrayList;
import java.util.List;

import org.graphstream.graph.Edge;
import org.graphstream.graph.Graph;
import org.graphstream.graph.implementations.SingleGraph;

public class Algorithm_directed_RealData_view {

	private static double[] auth_division;
	private static double[] hub_division;
	public static int number_of_loop = 30;

	public static void main(String[] args) {
		String node_filename = "A_wiki_1_1.txt";
		String edge_filename = "A_wiki_1_1_e.txt";

		/*
		 * This is Extended Hits
		 */
		System.out.println("------------------------------------------");
		Algorithm_directed_RealData_view.executeFromTextFileExtendedHITS(node_filename, edge_filename, number_of_loop);
	}

	/**
	 * This is a main function which has started Extended HITS.
	 * This function is using a SingleGraph for display and a Matrix for the calculation.
	 * @param node_filename nodes file name
	 * @param edge_filename edges file name
	 * @param times Number of time
	 */
	public static void executeFromTextFileExtendedHITS(String node_filename, String edge_filename, int times) {
		double[][] array = FileSystemConnectionOnGraph.readFileToMatrix(edge_filename);
		Matrix Graph_Matrix = new Matrix(array);

		Graph Graph_View = new SingleGraph("Graph Display");
		FileSystemConnection.readNodesToGraph(node_filename, Graph_View);
		FileSystemConnection.readEdgesToGraph(edge_filename, Graph_View);

		double[][] array_Auth = new double[Graph_Matrix.getColumnDimension()][1];
		// Authority and hub scores both start at 1 for every node.
		for(int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {array_Auth[i][0] = 1;}
		Matrix Authority = new Matrix(array_Auth);
		double[][] array_Hub = new double[1][Graph_Matrix.getRowDimension()];
		for(int i = 0; i < Graph_Matrix.getRowDimension(); i++) {array_Hub[0][i] = 1;}
		Matrix Hub = new Matrix(array_Hub);

		Graph_Matrix.print(0, 0);

		//Iteration Related Variables
		int count = 0;

		Graph_View.display();

		//Smart Loop Iteration Process
		int count_same = 0;
		//Check Similarity number of edges
		int pre_number_of_edge = 0;
		int cur_number_of_edge = 0;

		//Check Similarity with Authority & Hub values
		int[] previous_order_auth = null;
		int[] previous_order_hub = null;
		int[] current_order_auth = null;
		int[] current_order_hub = null;

		while(true) {
			if(count >= times) break;

			// The divisions are rebuilt from the matrix as read from the file, not from the
			// reweighted Graph_Matrix, so they hold the same values on every pass.
			Algorithm_directed_RealData_view.calculateNodeSum(array);
			double Authority_normalise = 0;
			double Hub_normalise = 0;

			//Calculate HUB
			Hub = Authority.transpose().times(Graph_Matrix);
			for(int i = 0; i < Hub.getColumnDimension(); i++) {Hub_normalise += (Hub.get(0, i)) * (Hub.get(0, i)); }
			// The reciprocal of the Euclidean norm, so multiplying by it brings the hub vector to
			// unit length.
			Hub_normalise = 1 / Exponentiation.sqrt(Hub_normalise);

			//Calculate Authority
			Authority = Graph_Matrix.times(Hub.transpose());
			for(int i = 0; i < Authority.getRowDimension(); i++) { Authority_normalise += (Authority.get(i, 0)) * (Authority.get(i, 0)); }
			Authority_normalise = 1 / Exponentiation.sqrt(Authority_normalise);

			//Normalise Hub and Authority
			Hub = Hub.times(Hub_normalise);
			Authority = Authority.times(Authority_normalise);

			/*
			 * Focus on Graph_Matrix
			 */
			Graph_Matrix = Graph_Matrix.transpose();

			//Nomalised multiple with (weight-hub/authority)
			for(int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				for(int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					if(Graph_Matrix.get(i, j) != 0) {
						// Scales an existing edge by 1 + hub(i)/hub_division(i) -
						// authority(j)/auth_division(j). A zero division drops its term instead of
						// dividing by zero.
						double new_weight = Graph_Matrix.get(i, j) * (1 
								+ (hub_division[i]==0 ? 0 : Hub.get(0, i) / hub_division[i])
								- (auth_division[j]==0 ? 0 : Authority.get(j, 0) / auth_division[j]));
						// Negative results are clamped to 0, so weights never go below zero.
						Graph_Matrix.set(i, j, (new_weight > 0 ? new_weight : 0));
					}
					/*
					 * when weight was zero, new weight can be = 0 + Hub/NumberOfOutcoming - Authority/NumberOfIncome
					 */
					else {
						//If it's not on the cross.
						if(i != j){
							//y = 0 + Hub/NumberOfOutcoming - Authority/NumberOfIncome
							double new_weight = Graph_Matrix.get(i, j) /*This value is equal just zero*/
									+ (hub_division[i]==0 ? 0 : Hub.get(0, i) / hub_division[i])
									- (auth_division[j]==0 ? 0 : Authority.get(j, 0) / auth_division[j]);
							// An absent edge gets only the added terms. It appears only when the
							// hub share is larger than the authority share.
							Graph_Matrix.set(i, j, (new_weight > 0 ? new_weight : 0));
						}
						else{ // If it is on the cross.
							// y = 0 - Hub + Authority
							double new_weight = Graph_Matrix.get(i, j) /*This value is equal just zero*/
									-Hub.get(0, i)
									+Authority.get(j, 0);
							// A self-loop is set to authority(j) - hub(i), without the divisions.
							Graph_Matrix.set(i, j, (new_weight > 0 ? new_weight : 0));
						}
					}
				}
			}

			//Normalised multiple with SquareRoot
			double income_norm[] = new double[Graph_Matrix.getColumnDimension()];
			double outcome_norm[] = new double[Graph_Matrix.getColumnDimension()];

			//Calculate each income (Local income) for all rows.
			//Calculate each outcome (Local outcome) for all columns
			for(int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				double sum1 = 0;
				double sum2 = 0;
				for(int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					sum1 += Graph_Matrix.get(i, j) * Graph_Matrix.get(i, j);
					sum2 += Graph_Matrix.get(j, i) * Graph_Matrix.get(j, i);
				}

				sum1 = Exponentiation.sqrt(sum1); //Get root.
				sum2 = Exponentiation.sqrt(sum2); //Get root.
				income_norm[i] = sum1;
				outcome_norm[i] = sum2;
			}

			//Put the weight from [ i, j ] to root(income(i) * outcome(j)) or /nor(root(income * outcome));
			for(int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				for(int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					// Each weight is divided by sqrt(income(i) * outcome(j)). For example, income
					// 3 and outcome 12 give sqrt(36) = 6, so a weight of 2 becomes 0.333. If
					// either norm is 0 the weight becomes 0.
					double norm = income_norm[i] * outcome_norm[j];
					Graph_Matrix.set(i, j, 
							(norm == 0 ? 0 : Graph_Matrix.get(i, j) / Exponentiation.sqrt(norm))
							);
				}
			}

			//Transpose to the original view;
			Graph_Matrix = Graph_Matrix.transpose();

			/*
			 * Edge Prunning Process
			 */
			//Collect the non-zero weights of the full matrix.
			List<Double> list_of_edge_weight = new ArrayList<Double>();
			for(int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				for(int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					if(Graph_Matrix.get(i, j) != 0){
						list_of_edge_weight.add(Graph_Matrix.get(i, j));
					}
				}
			}

			//Calculate standard deviation.
			double edge_stdev = Exponentiation.stdev(list_of_edge_weight, auth_division.length);

			//Cut off edges below the standard deviation
			for(int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				for(int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					// Any weight below the standard deviation is cut to 0 and any weight at or
					// above it is kept, so edges can only disappear here.
					Graph_Matrix.set(i, j, (Graph_Matrix.get(i, j) >= edge_stdev ? Graph_Matrix.get(i, j) : 0));
				}
			}

			//Transpose to the inverted view.
			Graph_Matrix = Graph_Matrix.transpose();

			/*
			 * Change weight on each edge;
			 */
			for(int i = 0; i < Graph_Matrix.getColumnDimension(); i++) {
				for(int j = 0; j < Graph_Matrix.getRowDimension(); j++) {
					try{
						double weight = Graph_Matrix.get(i, j);
						if(weight > 0){
							// addEdge runs on the inverted view, so the drawn edge goes from i to
							// j of the transposed matrix. A zero weight removes the edge instead.
							Edge e = Graph_View.addEdge(
									"Edge(" + i + "-" + j + ")", 
									i, j, true);
							e.addAttribute("ui.label", String.format("%.2f", Graph_Matrix.get(i, j)));
							e.addAttribute("ui.style", "fill-color: #D0D0D0;");
						}
						else {
							Graph_View.removeEdge(i, j);
						}
					}
					catch(Exception e){
						// This is reached when adding or removing the edge throws. The existing
						// edge from node i to node j, if both nodes are there, only has its label
						// refreshed.
						Edge e_gain = Math.max(i, j) < Graph_View.getNodeCount() ? Graph_View.getNode(i).getEdgeToward(j) : null;
						if(e_gain != null){
							e_gain.addAttribute("ui.label", String.format("%.2f", Graph_Matrix.get(i, j)));
						}
					}
				}
			}

			/*
			 * When can break, It must be break;
			 */
			// Check whether, the results is stable or not.
			
			try {
				// Sleeping for 0 ms only gives other threads, such as the display, a chance to
				// run.
				Thread.sleep(0);
			} catch (Exception e) {}

			// The edge count is read from the display graph after this pass's additions and
			// removals.
			cur_number_of_edge = Graph_View.getEdgeCount();

			Graph_Matrix = Graph_Matrix.transpose();

			//Get Order List of Authority and Hub
			current_order_auth = Exponentiation.getOrderArray(Authority.getColumnPackedCopy(), true);
			current_order_hub = Exponentiation.getOrderArray(Hub.getRowPackedCopy(), true);

			//=========================================================================
			//Condition #1 : number of edges are constant or change roughly 1% ---> 0.01
			//Condition #2 : Authority similarity are more than 10% of data_set ----> 0.1
			//Condition #3 : Hub similarity are more than 10% of data_set. ---------> 0.1
			//=========================================================================
			if			((Math.abs(pre_number_of_edge - cur_number_of_edge) < 
					cur_number_of_edge * 0.01 + 1)
					&& (Exponentiation.checkSimilarity(current_order_auth, previous_order_auth) > 0.1)
					&& (Exponentiation.checkSimilarity(current_order_hub, previous_order_hub) > 0.1)
					) {

				System.out.println("-------------" + count + "-------------");
				System.out.println(pre_number_of_edge - cur_number_of_edge);
				System.out.println(Exponentiation.checkSimilarity(current_order_auth, previous_order_auth));
				System.out.println(Exponentiation.checkSimilarity(current_order_hub, previous_order_hub));
				count_same ++;
			}
			else {
				// The baseline is only replaced when the check fails. A run of matches is
				// therefore always compared against the same earlier state.
				count_same = 0;
				pre_number_of_edge = cur_number_of_edge;
				previous_order_auth = current_order_auth;
				previous_order_hub = current_order_hub;
				System.out.print(".");
			}

			// Stops after 9 passes in a row meet all three conditions. Otherwise the loop ends
			// after the given number of passes.
			if(count_same == 9) { //if there is the same condition for 9 times break the loop.
				break;
			}

			//Counter for loop iteration
			count ++;
		}
		
		// When the loop stops on stability, count has not yet been incremented on the last pass,
		// so count - 8 is the pass where the matching run began.
		System.out.println(count - 8);
		//show result
		Authority.transpose().print(0, 3); //Authority
		Hub.print(0, 3); // HUB
	}

	/**
	 * This is a main function which has started the Original HITS.
	 * This function is using a Matrix as the data structure.
	 * @param filename input file name
	 * @param times Number of time
	 */
	public static void executeFromTextFileOriginalHITS(String filename, int times) {
		double[][] array = FileSystemConnectionOnGraph.readFileToMatrix(filename);
		Matrix Graph = new Matrix(array);

		double[][] array_Auth = new double[Graph.getColumnDimension()][1];
		for(int i = 0; i < Graph.getColumnDimension(); i++) {array_Auth[i][0] = 1;}
		Matrix Authority = new Matrix(array_Auth);
		double[][] array_Hub = new double[1][Graph.getRowDimension()];
		for(int i = 0; i < Graph.getRowDimension(); i++) {array_Hub[0][i] = 1;}
		Matrix Hub = new Matrix(array_Hub);

		// Plain HITS: the hub and authority vectors are each scaled to unit length on every pass,
		// and the matrix itself never changes.
		for(int count = 0; count < times; count++){			
			double Authority_normalise = 0;
			double Hub_normalise = 0;

			//Calculate HUB
			Hub = Authority.transpose().times(Graph);
			for(int i = 0; i < Hub.getColumnDimension(); i++) {Hub_normalise += (Hub.get(0, i)) * (Hub.get(0, i)); }
			Hub_normalise = 1 / Exponentiation.sqrt(Hub_normalise);
			Hub = Hub.times(Hub_normalise);

			//Calculate Authority
			Authority = Graph.times(Hub.transpose());
			for(int i = 0; i < Authority.getRowDimension(); i++) { Authority_normalise += (Authority.get(i, 0)) * (Authority.get(i, 0)); }
			Authority_normalise = 1 / Exponentiation.sqrt(Authority_normalise);
			Authority = Authority.times(Authority_normalise);
		}

		//Show result
		Authority.transpose().print(0, 3); //Authority
		Hub.print(0, 3); // HUB
		Graph.print(0, 2);

	}

	/**
	 * This is a function which is for create in view sum of columns and also for rows.
	 * This is for Extended HITS.
	 * @param array_graph adjacency matrix of the graph
	 */
	public static void calculateNodeSum(double[][] array_graph){
		Matrix Graph = new Matrix(array_graph);
		Algorithm_directed_RealData_view.auth_division = new double[Graph.getColumnDimension()];
		Algorithm_directed_RealData_view.hub_division = new double[Graph.getColumnDimension()];

		for(int i = 0; i < Graph.getColumnDimension(); i++) {
			auth_division[i] = 0;
			for(int j = 0; j < Graph.getRowDimension(); j++) {
				// auth_division[i] is the sum of row i. hub_division[i] below is the sum of column
				// i. Both arrays are sized by the column count, so the matrix is taken to be
				// square.
				auth_division[i] += Graph.get(i, j);
			}
		}
		for(int i = 0; i < Graph.getRowDimension(); i++) {
			hub_division[i] = 0;
			for(int j = 0; j < Graph.getColumnDimension(); j++) {
				hub_division[i] += Graph.get(j, i);
			}
		}
	}

}
