/*
 * Ranks an unweighted directed graph read from two text files in HITS style. Isolated nodes are
 * dropped, edges become a 0/1 matrix with targets as rows and sources as columns, and hub and
 * authority vectors are updated alternately and rescaled a fixed number of times. Each edge's
 * ratio of source hub times target in-degree over target authority times source out-degree then
 * goes to a log file, and both vectors are printed.
 */
package Calculating.Main;

import Calculating.Math.Exponentiation;

import GraphStream.Connection.FileSystemConnection;

import Jama.Matrix;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;

import org.graphstream.graph.Graph;
import org.graphstream.graph.implementations.SingleGraph;

public class Experiment_Algorithm_directed_Refresh {
	public static int number_of_loop = 700;		//number of multiply iterations
	public static void main(String[] args) throws IOException{
		String node_filename = "550_node.txt", edge_filename = "550_edge.txt";
		System.out.println("------------------------------------------");
		// The log is written to "log_550_nm.txt".
		executeFromTextFileExtendedHITS(node_filename, edge_filename, number_of_loop, "550_nm");
	}
	public static void executeFromTextFileExtendedHITS(String node_filename, String edge_filename, int times, String logfile) throws IOException{
		Graph Graph_View = new SingleGraph("Graph Display");
		FileSystemConnection.readNodesToGraph(node_filename, Graph_View);
		FileSystemConnection.readEdgesToGraph(edge_filename, Graph_View);
		//clean nodes with no connection
		for(int i=0;i<Graph_View.getNodeCount(); i++) {
			if (Graph_View.getNode(i).getDegree() == 0) {
				Graph_View.removeNode(i--);
			}
		}
		System.out.println(Graph_View.getNodeCount() + " - " + Graph_View.getEdgeCount());
		//HITS ANALYSIS
		Matrix Graph_Matrix = exportMatrix(Graph_View);
		// All authorities and hubs start at 1.0, with one entry per matrix row or column; both
		// counts equal the node count.
		double[][] array_Auth = new double[Graph_Matrix.getColumnDimension()][1];
		for(int i=0;i<Graph_Matrix.getColumnDimension();i++) {
			array_Auth[i][0] = 1.0;
		}
		Matrix Authority = new Matrix(array_Auth);
		double[][] array_Hub = new double[1][Graph_Matrix.getRowDimension()];
		for(int i=0;i<Graph_Matrix.getRowDimension();i++) {
			array_Hub[0][i] = 1.0;
		}
		Matrix Hub = new Matrix(array_Hub);
		double Authority_normalise,Hub_normalise;
		System.setProperty("gs.ui.renderer", "org.graphstream.ui.j2dviewer.J2DGraphRenderer"); 
		for(int count=0; count <times; count++) {
			Authority_normalise = 0;Hub_normalise = 0;
			// hub[j] sums the authorities of the nodes j points to, since column j of the matrix
			// marks j's targets. For a→b with a=0, b=1 and both authorities 1.0, hub is (1, 0).
			Hub = Authority.transpose().times(Graph_Matrix);
			for(int i=0;i<Hub.getColumnDimension();i++) {
				Hub_normalise+=Hub.get(0, i)*Hub.get(0, i);
			}
			Hub_normalise = 1/ Exponentiation.sqrt(Hub_normalise);
			// Uses Hub before it is rescaled. authority[i] sums the hubs of the nodes pointing to
			// i, which gives (0, 1) in the a→b example. Each vector is scaled by its own factor
			// only after this.
			Authority = Graph_Matrix.times(Hub.transpose());
			for(int i=0;i<Authority.getRowDimension();i++) {
				Authority_normalise+=Authority.get(i, 0)*Authority.get(i, 0);
			}
			Authority_normalise = 1/ Exponentiation.sqrt(Authority_normalise);
			Hub = Hub.times(Hub_normalise);
			Authority = Authority.times(Authority_normalise);
		}
		
		BufferedWriter bw_log = new BufferedWriter(new FileWriter("log_"+logfile+".txt"));
		for(int i=0;i<Graph_View.getEdgeCount();i++) {
			// Node indices line up with vector positions because exportMatrix used getIndex on
			// this same graph. A zero ratio2 makes the written value Infinity or NaN.
			double ratio1 = (Hub.get(0, Graph_View.getEdge(i).getSourceNode().getIndex()) * Graph_View.getEdge(i).getTargetNode().getInDegree());
			double ratio2 = (Authority.get(Graph_View.getEdge(i).getTargetNode().getIndex(),0)*Graph_View.getEdge(i).getSourceNode().getOutDegree());
			bw_log.write(i + "\t" + Graph_View.getEdge(i).getSourceNode().getIndex() + "\t" + Graph_View.getEdge(i).getTargetNode().getIndex() + "\t\t" + ratio1/ratio2 + "\n");
				
		}
		bw_log.close();
		// print(0, 3) shows three decimals, and authority is transposed so it prints as one row
		// like hub.
		Authority.transpose().print(0, 3);
		Hub.print(0, 3);
	}
	//STEP 3: MATRIX FILL
		//Input as graph created by reading Nodes and Edges from txt files. Mat is graph matrix 
		public static Matrix exportMatrix(Graph G){
			// Every edge counts as 1 regardless of attributes. After the transpose below, (target
			// index, source index) holds 1.0 for each edge.
			double[][] result = new double[G.getNodeCount()][G.getNodeCount()];
				for(int i=0;i<G.getNodeCount();i++){
					for(int j=0;j<G.getNodeCount();j++){
						result[i][j] = 0;
					}
				}
				for(int i=0;i<G.getEdgeCount();i++){
					result[G.getEdge(i).getSourceNode().getIndex()][G.getEdge(i).getTargetNode().getIndex()] = 1;
				}	
			Matrix result_m = new Matrix(result);
			result_m = result_m.transpose();
			return result_m;
		}
}
