/*
 * Loads an edge file into a matrix and passes the node and edge files to FileSystemConnection for
 * a displayed graph. Each pass computes normalised hub and authority vectors from the matrix and
 * reweights every cell with them. It then divides the cells by row and column norms, zeroes those
 * below a threshold and mirrors the survivors into the graph. auth_division and hub_division are
 * shared static state: calculateNodeSum fills them before each pass's reweighting reads them. The
 * loop ends after times passes, or sooner once the edge count and both score orders hold for ten
 * passes, and then prints scores and matrix.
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

public class Algorithm_directed_TextFile_Experiment {
	/**
	 * Row and column sums of the matrix. They are refilled at the start of every pass and read by
	 * the reweighting and by the node count given to the threshold.
	 */
	private static double[] auth_division;
	private static double[] hub_division;
	public static int number_of_loop = 2000;
	public static void main(String[] args){
		String node_list = "wikidata_node_1.txt";
		 String edge_list = "wikidata_edge_1.txt";
		 System.out.println("------------------------------------------");
		 executeFromTextFileExtendedHITS(edge_list,node_list,number_of_loop);
	}
	public static void executeFromTextFileExtendedHITS(String edge_list,String nodelist,int times){
		double[][] array = FileSystemConnectionOnGraph.readFileToMatrix(edge_list);
		Matrix Graph_Matrix = new Matrix(array);
		
		//Now Setup Authority Matrix = (1)^N with the number equal number of nodes
		double[][] array_Auth = new double[Graph_Matrix.getColumnDimension()][1];
		// Authority gets one entry per column and Hub one per row.
		// Authority.transpose().times(Graph_Matrix) needs the row count to equal the column count,
		// so the matrix must be square.
		for(int i =0;i<Graph_Matrix.getColumnDimension();i++){
			array_Auth[i][0] = 1;
		}
		Matrix Authority = new Matrix(array_Auth);
		
		//Now Setup Hub Matrix = (1)^M with the number equal number of nodes
		double[][] array_Hub = new double[1][Graph_Matrix.getRowDimension()];
		for(int i =0;i<Graph_Matrix.getRowDimension();i++){
			array_Hub[0][i] = 1;
		}
		Matrix Hub = new Matrix(array_Hub);
		
		int count = 0;
		
		Graph graph_display = new SingleGraph( "Graph Display" );
		
		FileSystemConnection.readNodesToGraph(nodelist,graph_display);
		FileSystemConnection.readEdgesToGraph(edge_list,graph_display);

		int count_same=0;
		int pre_number_of_edge=0;
		int cur_number_of_edge=0;
		String current_order_auth="";
		String current_order_hub="";
		String previous_order_auth="";
		String previous_order_hub="";
		while(count<times){
			// Receives array, the matrix as first read, not Graph_Matrix, so the divisors are the
			// same on every pass.
			calculateNodeSum(array);
			double Authority_normalise = 0;
			double Hub_normalise = 0;

			//Calculate Hub Score
			Hub=Authority.transpose().times(Graph_Matrix);

			//get the normalise of Hub matrix group
			for(int i =0;i<Hub.getColumnDimension();i++){
				Hub_normalise+=Hub.get(0, i)*Hub.get(0,i);
			}
			// If every hub entry is 0, sqrt returns 0 and this factor is Infinity, which turns the
			// hub entries into NaN at the scaling below.
			Hub_normalise=1.0/Exponentiation.sqrt(Hub_normalise);
			//Calculate Authority Score
			Authority=Graph_Matrix.times(Hub.transpose());
			//get the normalise of Auth matrix group
			for(int i =0;i<Authority.getRowDimension();i++){
				Authority_normalise+=Authority.get(i, 0)*Authority.get(i, 0);
			}
			
			// Authority was built from Hub before Hub was scaled, which changes only its length;
			// normalising here removes that.
			Authority_normalise=1.0/Exponentiation.sqrt(Authority_normalise);
			Hub = Hub.times(Hub_normalise);
			Authority = Authority.times(Authority_normalise);
			
			/* Calculate divide part */
			Graph_Matrix = Graph_Matrix.transpose();
			// After the transpose, get(i, j) holds the original cell (j, i). A nonzero weight is
			// multiplied by 1 + Hub(0,i)/hub_division[i] - Authority(j,0)/auth_division[j], where
			// each term is 0 when its divisor is 0. Weight 1, hub 0.5 over 2 and authority 0.2
			// over 1 give 1.05. A zero off-diagonal cell gets the two terms added instead, so a
			// pair with no edge can gain weight. A zero diagonal cell uses the raw scores, and
			// negative results become 0.
			for(int i =0;i<Graph_Matrix.getColumnDimension();i++){
				for(int j =0;j<Graph_Matrix.getRowDimension();j++){
					if(Graph_Matrix.get(i, j)!=0){
						double new_weight = Graph_Matrix.get(i, j)*(1+((hub_division[i]!=0)?Hub.get(0,i)/hub_division[i]:0)-((auth_division[j]!=0)?Authority.get(j,0)/auth_division[j]:0));
						Graph_Matrix.set(i, j,(new_weight>0)?new_weight:0);
					}else{
						if(i!=j){
							double new_weight = Graph_Matrix.get(i, j)+((hub_division[i]!=0)?Hub.get(0,i)/hub_division[i]:0)-((auth_division[j]!=0)?Authority.get(j,0)/auth_division[j]:0);
							Graph_Matrix.set(i, j,(new_weight>0)?new_weight:0);
						}else{
							double new_weight = Graph_Matrix.get(i, j)-Hub.get(0,i)+Authority.get(j,0);
							Graph_Matrix.set(i, j,(new_weight>0)?new_weight:0);
						}
					}
				}
			}
			// Normalise each weight by the row and column norms of the matrix
			double[] income_norm = new double[Graph_Matrix.getColumnDimension()];
			double[] outcome_norm = new double[Graph_Matrix.getColumnDimension()];
			// income_norm[i] is the norm of row i and outcome_norm[i] the norm of column i. Below,
			// each cell is divided by the root of their product: a cell of 2 with norms 4 and 1
			// becomes 1, and a zero product sets it to 0.
			for(int i =0;i<Graph_Matrix.getColumnDimension();i++){
				double sum1=0,sum2=0;
				for(int j =0;j<Graph_Matrix.getRowDimension();j++){
					sum1+=Graph_Matrix.get(i, j)*Graph_Matrix.get(i, j);
					sum2+=Graph_Matrix.get(j, i)*Graph_Matrix.get(j, i);
				}
				sum1=Exponentiation.sqrt(sum1);
				sum2=Exponentiation.sqrt(sum2);
				income_norm[i]=sum1;
				outcome_norm[i]=sum2;
			}
			for(int i =0;i<Graph_Matrix.getColumnDimension();i++){
				for(int j =0;j<Graph_Matrix.getRowDimension();j++){
					double norm = income_norm[i]*outcome_norm[j];
					Graph_Matrix.set(i, j, (norm==0)?0:Graph_Matrix.get(i, j)/Exponentiation.sqrt(norm));
				}
			}
			
			Graph_Matrix=Graph_Matrix.transpose();
			List<Double> list_of_edge_weight = new ArrayList<Double>(); // list of edge weight
			//Only show the important node --- and then make it reduce very quickly
			for(int i =0;i<Graph_Matrix.getColumnDimension();i++){
				for(int j =0;j<Graph_Matrix.getRowDimension();j++){
					if(Graph_Matrix.get(i, j)!=0){
						list_of_edge_weight.add(Graph_Matrix.get(i, j));
					}
				}
			}
			// Cells under this threshold are cut. With no nonzero weights the threshold is NaN,
			// every comparison fails and all cells become 0.
			double edge_stdev =Exponentiation.stdev(list_of_edge_weight,auth_division.length);//for standard deviation of edge weight
			cur_number_of_edge=0;
			for(int i =0;i<Graph_Matrix.getColumnDimension();i++){
				for(int j =0;j<Graph_Matrix.getRowDimension();j++){
					Graph_Matrix.set(i, j,(Graph_Matrix.get(i, j)>=edge_stdev)?Graph_Matrix.get(i, j):0);
					if(Graph_Matrix.get(i, j)!=0){
						cur_number_of_edge++;
					}
				}
			}
			System.out.println("Number of Edges: "+cur_number_of_edge);
			Graph_Matrix=Graph_Matrix.transpose();
		//showing graph below
		for(int i =0;i<Graph_Matrix.getColumnDimension();i++){
			for(int j =0;j<Graph_Matrix.getRowDimension();j++){
				try{
					double weight = Graph_Matrix.get(i, j);
					if(weight>0){
						// Edges run from node index i to j with id Edge(i-j). An exception on one
						// cell, such as for an id already present or an absent edge, skips only
						// that cell.
						Edge e = graph_display.addEdge("Edge("+i+"-"+j+")",i,j,true);
						e.addAttribute("ui.style", new Object[]{"fill-color: #D0D0D0;"});
					}else{
						graph_display.removeEdge(i, j);
					}
				}catch(Exception e){
					continue;
				}

			}
		}
				System.out.print(":"+count);
		System.out.println();
		
		graph_display.setAutoCreate(true);
		try{
			Thread.sleep(5);
		}catch(Exception e){
			
		}
		
		//use Tree Map to get the order of the nodes
			current_order_auth = getOrderArray(Authority.getColumnPackedCopy());
			current_order_hub = getOrderArray(Hub.getRowPackedCopy());
			// The fourth transpose of the pass, so the next pass starts on target rows again.
			Graph_Matrix=Graph_Matrix.transpose();

		// stop once edge count and both orders stay unchanged for 10 loops
		if(pre_number_of_edge==cur_number_of_edge&&current_order_auth.equals(previous_order_auth)&&current_order_hub.equals(previous_order_hub)){
			count_same++;
			System.out.println(count_same);
				}else{
			// Any change restarts the streak and makes the current values the baseline. On the
			// first pass the stored orders are empty strings, so a non-empty order lands here.
			count_same=0;
			pre_number_of_edge=cur_number_of_edge;
			previous_order_auth=current_order_auth;
			previous_order_hub=current_order_hub;
		}
		if(count_same==10){
			System.out.println(count_same);
			break;
		}
		count++;
		}
		// Prints authority scores as a row, then hub scores, both with three decimals, then the
		// matrix with two.
		Authority.transpose().print(0, 3);
		Hub.print(0, 3);
		
		Graph_Matrix.print(0, 2);
		}
	/**
	 * Sums row i into auth_division[i] and column i into hub_division[i]. Both arrays take the
	 * column count, so the matrix is treated as square.
	 */
	public static void calculateNodeSum(double[][] array_graph){
		Matrix Graph = new Matrix(array_graph);
		auth_division = new double[Graph.getColumnDimension()];
		hub_division = new double[Graph.getColumnDimension()];
		for(int i =0;i<Graph.getColumnDimension();i++){
			auth_division[i]=0;
			for(int j =0;j<Graph.getRowDimension();j++){
				auth_division[i]+=Graph.get(i, j);
			}
		}
		for(int i =0;i<Graph.getRowDimension();i++){
			hub_division[i]=0;
			for(int j =0;j<Graph.getColumnDimension();j++){
				hub_division[i]+=Graph.get(j, i);
			}
		}
	}
	public static String getOrderArray(double[] array){
		Map<Double, List<Integer>> map = new TreeMap<Double, List<Integer>>();
		for(int i = 0;i<array.length;i++){
			if (!map.containsKey(array[i]))
				map.put(array[i], new ArrayList<Integer>());
			map.get(array[i]).add(i);
		}
		Collection<List<Integer>> indices = map.values();
		String result= "";
		for (List<Integer> tied : indices)
		for (int elem : tied){
			result+=elem+" ";
		}
		return result;
	}
}
