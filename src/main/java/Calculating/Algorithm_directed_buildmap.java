package Calculating;

import Calculating.Math.Exponentiation;

import Connection.FileSystemConnectionOnGraph;

import Jama.Matrix;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * <i>Algorithm_directed_buildmap</i> builds random directed graphs and runs link analysis (HITS) on them
 */
public class Algorithm_directed_buildmap {
	/**
	 * Filled by calculateNodeSum. This is shared static state, so the extended pass must call
	 * calculateNodeSum before it reads these arrays. Both are sized by the column count.
	 */
	private static double auth_division[];
    private static double hub_division[];
    
	/**
	 * Number of passes main hands to executeFromTextFileOriginalHITS.
	 */
	public static int number_of_loop = 1; // setting
	//for random edges
	public static int number_of_nodes = 0x10; // 16 node
	
    /**
     * Each argument is a node count, and each one produces its own random edge file and run. An
     * argument that is not an integer throws NumberFormatException.
     */
    public static void main(String[] args) {
        // decode the input argument list
    	int i = 0;
    	while(i < args.length) {
    		number_of_nodes = Integer.parseInt(args[i]);
    		i++;
    		// ln(1) is 0, so the edge count below has no bound under 2 nodes.
    		if (number_of_nodes < 2) {
    			System.out.println("No random edges for " + number_of_nodes + " node(s)");
    			continue;
    		}
    		String content = "";
        
    		Random rand = new Random();
    		// number of random edges = 2*n*n/ln(n)
    		for ( int ii = 0 ; ii < (number_of_nodes * number_of_nodes * 2 / Math.log(number_of_nodes)) ; ii++ ){
    			// Node ids run from 1 to n. Duplicate pairs and self loops can both be drawn.
    			content += (rand.nextInt(number_of_nodes)+1) + "\t" + (rand.nextInt(number_of_nodes)+1) + "\n";
    		}
    	
    		FileSystemConnectionOnGraph.writeToFile("./data_samp_user1/random_auto_4d_input/"+String.format("%03d", number_of_nodes)+"_edges_i.txt", content);
    		// This is the same path written just above, so the file created here is read straight
    		// back.
    		String filename = "./data_samp_user1/random_auto_4d_input/"+String.format("%03d", number_of_nodes)+"_edges_i.txt";
    		executeFromTextFileOriginalHITS(filename, number_of_loop);
        }
    }
    
    /**
     * This method will run HITS algorithm.
     *
     * @param filename
     * the file of the original matrix for HITS algorithm. this file is in text file format.
     * @param times
     * the value of times be looped
     */
    public static void executeFromTextFileExtendedHITS(String filename, int times) {
        // load the original matrix
        double array[][] = FileSystemConnectionOnGraph.readFileToMatrix(filename);
        
        // Hub and Authority both start as all ones, sized from the loaded matrix.
        Matrix Graph = new Matrix(array);
        double array_Auth[][] = new double[Graph.getColumnDimension()][1]; // N*1
        for ( int i = 0 ; i < Graph.getColumnDimension() ; i++ ) {
        	array_Auth[i][0] = 1;
        } // N*1
		Matrix Authority = new Matrix(array_Auth); // N*1
		double array_Hub[][] = new double[1][Graph.getRowDimension()]; // 1*N
        for ( int i = 0 ; i < Graph.getRowDimension() ; i++ ) {
        	array_Hub[0][i] = 1;
        } // 1*N
		Matrix Hub = new Matrix(array_Hub); // 1*N
		
		// HITS algorithm to be executed
        for ( int count = 0 ; count < times ; count++ ) {
        	// ^^^^^^^^ normalization node vaule = node value / sum of all nodes (visit rate for one node
        	calculateNodeSum(array);
        	double Authority_normalise = 0.0;
        	double Hub_normalise = 0.0;
    		// Hub is computed before Authority, so Authority is built from the hub vector that was
    		// just normalized.
    		Hub = Authority.transpose().times(Graph); // A! * O
    		for (int i = 0 ; i < Hub.getColumnDimension() ; i++) {
    			Hub_normalise += (Hub.get(0, i)*Hub.get(0, i));
    		}
    		Hub_normalise = 1/Exponentiation.sqrt(Hub_normalise);
    		Hub = Hub.times(Hub_normalise);
    		Authority = Graph.times(Hub.transpose()); // O * H!
    		for (int i = 0 ; i < Authority.getRowDimension() ; i++) {
    			Authority_normalise += (Authority.get(i, 0)*Authority.get(i, 0));
    		}
    		Authority_normalise = 1/Exponentiation.sqrt(Authority_normalise);
    		Authority = Authority.times(Authority_normalise);
    		
    		// ^^^^^^^^ calculate directed graph
            Graph = Graph.transpose(); // N*N
            for ( int i = 0 ; i < Graph.getColumnDimension() ; i++ ) {
    			for ( int j = 0 ; j < Graph.getRowDimension() ; j++ ) {
    				if (Graph.get(i, j) != 0) {
    					double new_weight;
    					// An existing edge is scaled by (1 + hub share - authority share) and
    					// clamped at 0. Example: weight 2, hub 0.5/2=0.25, authority 0.3/1=0.3
    					// gives 2*0.95=1.9.
    					new_weight = Graph.get(i, j)*(1+(hub_division[i]!=0? Hub.get(0, i)/hub_division[i]:0)-(auth_division[j]!=0? Authority.get(j, 0)/auth_division[j]:0));
    					Graph.set(i, j, new_weight>0? new_weight:0);
    				}
    				else {
    					double new_weight;
    					// A zero entry becomes hub share minus authority share when that is
    					// positive, so new edges can appear.
    					new_weight = Graph.get(i, j)+(hub_division[i]!=0? Hub.get(0, i)/hub_division[i]:0)-(auth_division[j]!=0? Authority.get(j, 0)/auth_division[j]:0);
    					Graph.set(i, j, new_weight>0? new_weight:0);
    				}
    			}
            }
            
    		// ^^^^^^^^ normalize edge values
        	double income_norm[] = new double[Graph.getColumnDimension()];
        	// Both arrays use the column count, so the matrix must be square.
        	double outcome_norm[] = new double[Graph.getColumnDimension()];
            for ( int i = 0 ; i < Graph.getColumnDimension() ; i++) {
				double sum1 = 0.0;
				double sum2 = 0.0;
	        	for ( int j = 0 ; j < Graph.getRowDimension() ; j++) {
					sum1 += (Graph.get(i, j)*Graph.get(i, j));
					sum2 += (Graph.get(j, i)*Graph.get(j, i));
	        	}
				sum1 = Exponentiation.sqrt(sum1);
				sum2 = Exponentiation.sqrt(sum2);
				income_norm[i] = sum1;
				outcome_norm[i] = sum2;
            }
            for ( int i = 0 ; i < Graph.getColumnDimension() ; i++) {
	        	for ( int j = 0 ; j < Graph.getRowDimension() ; j++) {
            		double norm;
            		norm = income_norm[i]*outcome_norm[j];
	        		// Each entry is divided by the square root of its row norm times its column
	        		// norm. When either norm is zero the entry becomes 0.
	        		Graph.set(i, j, (norm==0? 0:(Graph.get(i, j)/Exponentiation.sqrt(norm))));
	        	}
            }
            Graph = Graph.transpose(); // N*N
        	
    		// ^^^^^^^^ setting new weight
    		List<Double> list_of_edge_weight = new ArrayList<Double>();
        	for ( int i = 0 ; i < Graph.getColumnDimension() ; i++ ) {
        		for ( int j = 0 ; j < Graph.getRowDimension() ; j++) {
    				if (Graph.get(i, j) != 0) {
    					list_of_edge_weight.add(Graph.get(i, j));
    				}
        		}
        	}
        	// Only nonzero weights feed the threshold. Any entry below edge_stdev is set to 0 for
        	// the next pass.
        	double edge_stdev = Exponentiation.stdev(list_of_edge_weight,auth_division.length); // setting standard deviation for use with all graph
    		for ( int i = 0 ; i < Graph.getColumnDimension() ; i++ ) {
        		for ( int j = 0 ; j < Graph.getRowDimension() ; j++) {
        			Graph.set(i, j, (Graph.get(i, j)>=edge_stdev? Graph.get(i, j):0)); // setting limit for weighted edge
        		}
    		}
		}
    	// Printed once, after all passes have run.
    	Authority.transpose().print(0, 3);
    	Hub.print(0, 3);
    	Graph.print(0, 2);
    }
    
    /**
     * This method will run HITS algorithm.
     *
     * @param filename
     * the file of the original matrix for HITS algorithm. this file is in text file format.
     * @param times
     * the value of times be looped
     */
    public static void executeFromTextFileOriginalHITS(String filename, int times) {
        // load the original matrix
        double array[][] = FileSystemConnectionOnGraph.readFileToMatrix(filename);
        
        Matrix Graph = new Matrix(array);
        double array_Auth[][] = new double[Graph.getColumnDimension()][1]; // N*1
        for ( int i = 0 ; i < Graph.getColumnDimension() ; i++ ) {
        	array_Auth[i][0] = 1;
        } // N*1
		Matrix Authority = new Matrix(array_Auth); // N*1
		double array_Hub[][] = new double[1][Graph.getRowDimension()]; // 1*N
        for ( int i = 0 ; i < Graph.getRowDimension() ; i++ ) {
        	array_Hub[0][i] = 1;
        } // 1*N
		Matrix Hub = new Matrix(array_Hub); // 1*N
		
		// HITS algorithm to be executed
        for ( int count = 0 ; count < times ; count++ ) {
        	double Authority_normalise = 0.0;
        	double Hub_normalise = 0.0;
    		Hub = Authority.transpose().times(Graph); // A! * O
    		for (int i = 0 ; i < Hub.getColumnDimension() ; i++) {
    			Hub_normalise += (Hub.get(0, i)*Hub.get(0, i));
    		}
    		Hub_normalise = 1/Exponentiation.sqrt(Hub_normalise);
    		Hub = Hub.times(Hub_normalise);
    		Authority = Graph.times(Hub.transpose()); // O * H!
    		for (int i = 0 ; i < Authority.getRowDimension() ; i++) {
    			Authority_normalise += (Authority.get(i, 0)*Authority.get(i, 0));
    		}
    		Authority_normalise = 1/Exponentiation.sqrt(Authority_normalise);
    		Authority = Authority.times(Authority_normalise);
        }
		// ^^^^^^^^ write original graph to file
    	String content_edges = "";
    	String content_nodes = "";
    	String content_edges_ad = "";
    	System.out.println("number of loop: "+number_of_loop);
    	// Transposed so that i indexes the destination page and j the origin page. It is
    	// transposed back below.
    	Graph = Graph.transpose(); // N*N
		for ( int i = 0 ; i < Graph.getColumnDimension() ; i++ ) { // i of this page (destination)	j is characteristic page (origin)
			for ( int j = 0 ; j < Graph.getRowDimension() ; j++) {
				// output to other program for viz
				if (Graph.get(i, j)!=0) {
					// Ids are written 1-based, matching the input file.
					content_edges += (i+1)+"\t"+(j+1)+"\n";
				}
			}
			// Labels start at 'A'. Past 26 nodes they run into characters after 'Z'.
			content_nodes += (i+1)+"\t"+(Character.toChars(0x41+i)[0])+"\n";
        	// Every node also gets an edge to the extra node n+1, which is labelled at the line
        	// after this loop.
        	content_edges_ad += (i+1)+"\t"+(number_of_nodes+1)+"\n";
		}
    	Graph = Graph.transpose(); // N*N
		content_nodes += (number_of_nodes+1)+"\t"+(Character.toChars(0x41+number_of_nodes)[0])+"\n";
		FileSystemConnectionOnGraph.writeToFile("./data_samp_user1/random_auto_4d_output_edge/"+String.format("%03d", number_of_nodes)+"_edges_o_ad.txt", content_edges+content_edges_ad);
		FileSystemConnectionOnGraph.writeToFile("./data_samp_user1/random_auto_4d_output_node/"+String.format("%03d", number_of_nodes)+"_nodes_o_ad.txt", content_nodes);
    }
    
    /**
     * Reads the array it is given, not the Graph being updated in the caller.
     */
    public static void calculateNodeSum(double[][] array_graph) {
        Matrix Graph = new Matrix(array_graph);
        auth_division = new double[Graph.getColumnDimension()];
        hub_division = new double[Graph.getColumnDimension()];
        
        for ( int i = 0 ; i < Graph.getColumnDimension() ; i++ ) {
        	auth_division[i] = 0.0;
            for ( int j = 0 ; j < Graph.getRowDimension() ; j++ ) {
            	// auth_division[i] is the sum of row i.
            	auth_division[i] += Graph.get(i, j);
            }
        }
        for ( int i = 0 ; i < Graph.getRowDimension() ; i++ ) {
        	hub_division[i] = 0.0;
            for ( int j = 0 ; j < Graph.getColumnDimension() ; j++ ) {
            	// hub_division[i] is the sum of column i. Both arrays use the column count, so a
            	// non-square matrix fails here.
            	hub_division[i] += Graph.get(j, i);
            }
        }
    }
}
