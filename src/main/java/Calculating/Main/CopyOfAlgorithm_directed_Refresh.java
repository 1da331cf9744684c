/*
 * Loads a directed graph from node and edge text files, drops nodes with no edges, and prints node
 * IDs with labels and edge endpoints. It also holds helpers for a HITS-style analysis.
 * exportMatrix turns edge weights "w" into a matrix with targets as rows and sources as columns,
 * and exportAuthority and exportHub read the per-node "a" and "h" attributes into a column and a
 * row vector. cleanGraph writes such vectors back, prunes nodes and resets "w" from a matrix, and
 * three breadth-first walks copy the part of a graph reachable from one root. calculateNodeSum
 * fills the two static sum arrays.
 */
package Calculating.Main;

import GraphStream.Connection.FileSystemConnection;

import Jama.Matrix;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.graphstream.graph.Edge;
import org.graphstream.graph.Graph;
import org.graphstream.graph.Node;
import org.graphstream.graph.implementations.SingleGraph;

public class CopyOfAlgorithm_directed_Refresh {
	private static double auth_division[];							//row sums of the graph matrix
	private static double hub_division[];							//column sums of the graph matrix
	public static int number_of_loop = 300;		//number of multiply iterations

	/**
	 * Runs on two fixed file names resolved against the working directory and passes
	 * number_of_loop as the iteration count.
	 */
	public static void main(String[] args) throws IOException{
		String node_filename = "Node_root.txt", edge_filename = "Edge_root.txt";
		System.out.println("------------------------------------------");
		executeFromTextFileExtendedHITS(node_filename, edge_filename, number_of_loop);
	}
	
	/**
	 * Loads, prunes and prints. Each node line is the ID then "ui.label", each edge line is the
	 * source ID then the target ID, and the last line gives the node and edge counts after
	 * pruning.
	 */
	public static void executeFromTextFileExtendedHITS(String node_filename, String edge_filename, int times){
		Graph Graph_View = new SingleGraph("Graph Display");
		FileSystemConnection.readNodesToGraph(node_filename, Graph_View);
		FileSystemConnection.readEdgesToGraph(edge_filename, Graph_View);
		//clean nodes with no connection
		for(int i=0;i<Graph_View.getNodeCount(); i++) {
			if (Graph_View.getNode(i).getDegree() == 0) {
				// The post-decrement makes the loop test index i again, because removal shifts
				// another node into that slot.
				Graph_View.removeNode(i--);
			}
		}
		for(int i=0;i<Graph_View.getNodeCount(); i++) {
			System.out.println(Graph_View.getNode(i).getId() + "\t"+ Graph_View.getNode(i).getAttribute("ui.label"));
		}
		for(int i=0;i<Graph_View.getEdgeCount();i++) {
			System.out.println(Graph_View.getEdge(i).getSourceNode().getId() + "\t" + Graph_View.getEdge(i).getTargetNode().getId());
		}
		System.out.println(Graph_View.getNodeCount() + " - " + Graph_View.getEdgeCount());
	}
	
	//STEP 3: MATRIX FILL
	//Input as graph created by reading Nodes and Edges from txt files. Mat is graph matrix 
	public static Matrix exportMatrix(Graph G){
		// Each cell starts at zero, so node pairs without an edge stay 0 in the result.
		double[][] result = new double[G.getNodeCount()][G.getNodeCount()];
			for(int i=0;i<G.getNodeCount();i++){
				for(int j=0;j<G.getNodeCount();j++){
					result[i][j] = 0;
				}
			}
			for(int i=0;i<G.getEdgeCount();i++){
				// Cell [source index][target index] takes the edge's "w" value, which must be
				// stored as a Double. An edge with no "w" fails when the null is unboxed.
				result[G.getEdge(i).getSourceNode().getIndex()][G.getEdge(i).getTargetNode().getIndex()] = (Double) G.getEdge(i).getAttribute("w");
			}	
		Matrix result_m = new Matrix(result);
		// After the transpose, rows are targets and columns are sources. For a→b with w 2.0 and
		// indices a=0, b=1, entry (1,0) is 2.0.
		result_m = result_m.transpose();
		return result_m;
	}
	//STEP 3: MATRIX FILL
	
	
	//EXPORT AUTHORITY AND HUB 
	//authority matrix
	public static Matrix exportAuthority(Graph G){
		// Every node must carry an "a" attribute stored as a Double, and row i matches node index
		// i. exportHub below follows the same rule with "h" as a 1×n row.
		double[][] result = new double[G.getNodeCount()][1];
		for(int i=0;i<G.getNodeCount();i++){
			result[i][0] = (Double) G.getNode(i).getAttribute("a");
		}
		Matrix result_m = new Matrix(result);
		return result_m;
	}
	//hub matrix
	public static Matrix exportHub(Graph G){
		double[][] result = new double[1][G.getNodeCount()];
		for(int i=0;i<G.getNodeCount();i++){
			result[0][i] = (Double) G.getNode(i).getAttribute("h");
		}
		Matrix result_m = new Matrix(result);
		return result_m;
	}
	//EXPORT AUTHORITY AND HUB 
	
	public static void calculateNodeSum(double[][] array_graph) {
		// auth_division gets row sums and hub_division column sums. Both arrays are sized by the
		// column count while the loops index rows with i, so the input must be square. Example:
		// {{0,1},{2,0}} gives auth_division {1,2} and hub_division {2,1}.
		Matrix Graph = new Matrix(array_graph);
		auth_division = new double[Graph.getColumnDimension()];
		hub_division = new double[Graph.getColumnDimension()];
		for(int i=0;i<Graph.getColumnDimension();i++) {
			auth_division[i] = 0;
			for(int j=0;j<Graph.getRowDimension();j++) {
				auth_division[i] += Graph.get(i, j);
			}
		}	
		for(int i=0;i<Graph.getRowDimension();i++) {
			hub_division[i] = 0;
			for(int j=0;j<Graph.getColumnDimension();j++) {
				hub_division[i] += Graph.get(j, i);
			}
		}
	}
	
	
	//STEP 4 : GRAPH
	public static void cleanGraph(Graph G, Matrix M, Matrix H, Matrix A){
		// Copies A's column and H's row into node attributes and records each node's current index
		// as "matrix_index" before any removal. The weight step can then still find a node's
		// matrix row and column after removals renumber the graph.
		for(int i=0;i<G.getNodeCount();i++) {
			G.getNode(i).setAttribute("a", A.get(i, 0));
			G.getNode(i).setAttribute("h", H.get(0, i));
			G.getNode(i).setAttribute("matrix_index", i);
		}
		//clean nodes with no connection
		for(int i=0;i<G.getNodeCount(); i++) {
			if (G.getNode(i).getDegree() == 0) {
				System.out.println(G.getNode(i).getId() + ": " + G.getNode(i).getAttribute("ui.label"));
				// Removing a node also removes its edges in GraphStream, so later degree checks
				// see the reduced graph. The index steps back onto the node moved into its slot.
				G.removeNode(G.getNode(i--));
			}
		}
		//clean cycle 
		M = M.transpose();
		for(int i=0;i<G.getEdgeCount();i++) {
			if(G.getEdge(i).getSourceNode().getId().equals(G.getEdge(i).getTargetNode().getId())) {				//clean cycle
				// The node is removed only when its out-degree and in-degree are both 1, which,
				// with the self-loop present, means the loop is its only outgoing and only
				// incoming edge.
				if((G.getNode(G.getEdge(i).getSourceNode().getId()).getOutDegree() ==1) && (G.getNode(G.getEdge(i).getTargetNode().getId()).getInDegree()==1))
				{
					System.out.println(G.getEdge(i).getSourceNode().getId() + ": " + G.getEdge(i).getSourceNode().getAttribute("ui.label"));
					// getEdge(i--) reads edge i before decrementing, so after the node and its
					// loop are removed, the scan rechecks index i, which now holds another edge.
					G.removeNode(G.getEdge(i--).getSourceNode().getId());
				}
			}
		}
		//weight 
		for(int i=0;i<G.getEdgeCount();i++){
			// Looks up weights by the saved "matrix_index" values, not current indices. With M
			// laid out as exportMatrix returns it (targets as rows), the transpose above makes
			// (source, target) the matching cell. The Integer cast holds because an int index was
			// stored.
			G.getEdge(i).setAttribute("w", M.get((Integer) G.getEdge(i).getSourceNode().getAttribute("matrix_index"), (Integer) G.getEdge(i).getTargetNode().getAttribute("matrix_index")));
		}
	}
	//STEP 4: GRAPH 
	/*
	 * STEP TEST: ANALYZE ROOT NODE ITS OUT COMES
	 */
	public static void analyzeOutcomeGraph(Graph G, int rootnode) {
		// Breadth-first walk from the node at index rootnode along outgoing edges. nodeAccess is
		// the FIFO queue, check_before holds every ID already queued, and check_after every ID
		// already dequeued. Each new target is copied with its label and linked by the edge that
		// first reached it, keeping that edge's ID and "weight", so the result is a tree. Every
		// dequeued node rescans all of G's edges.
		List<String> check_before = new ArrayList<>();
		List<String> check_after = new ArrayList<>();
		Graph subGraph = new SingleGraph("Graph View");
		List<Node> nodeAccess = new ArrayList<>();
		nodeAccess.add(G.getNode(rootnode));
		check_before.add(G.getNode(rootnode).getId());
		
		Node root = subGraph.addNode(G.getNode(rootnode).getId());
		// The grey fill and the ">>>" label prefix mark the root in the copy.
		root.addAttribute("ui.style", "fill-color: #D0D0D0; "); 
		root.setAttribute("ui.label",">>>"+ G.getNode(rootnode).getAttribute("ui.label"));
		
		while(nodeAccess.size()>0) {
			Node parent = nodeAccess.remove(0);
			check_after.add(parent.getId());
			for(int i=0;i<G.getEdgeCount();i++) {
				if(G.getEdge(i).getSourceNode().getId().equals(parent.getId()) == true) {
					if(check_after.contains(G.getEdge(i).getTargetNode().getId()) == false) {
						if(check_before.contains(G.getEdge(i).getTargetNode().getId()) == false) {
							Node n = subGraph.addNode(G.getEdge(i).getTargetNode().getId());
							n.addAttribute("ui.label",G.getEdge(i).getTargetNode().getAttribute("ui.label"));
							nodeAccess.add(n);
							check_before.add(n.getId());
							Edge e = subGraph.addEdge(G.getEdge(i).getId(), parent.getId(), n.getId(), true);
							e.setAttribute("weight", G.getEdge(i).getAttribute("weight"));
						}
					}
				}
			}
		}
		// Prints ID and label for each reached node, then source and target ID for each tree edge.
		// Nothing is returned.
		for(int i=0;i<subGraph.getNodeCount();i++) {
			System.out.println(subGraph.getNode(i).getId() + "\t" + subGraph.getNode(i).getAttribute("ui.label"));
		}
		for(int i=0;i<subGraph.getEdgeCount();i++) {
			System.out.println(subGraph.getEdge(i).getSourceNode().getId() + "\t" + subGraph.getEdge(i).getTargetNode().getId());
		}
	}
	/*
	 * STEP TEST: ANALYZE ROOT NODE ITS INCOMES
	 */
	public static void analyzeIncomeGraph(Graph G, int j) {
		// Follows incoming edges instead: index j is the root, each newly found source becomes a
		// node, and the copied edge keeps G's direction, from that source to the node that found
		// it.
		List<String> check_before = new ArrayList<>();
		List<String> check_after = new ArrayList<>();
		Graph subGraph = new SingleGraph("Graph View");
		List<Node> nodeAccess = new ArrayList<>();
		nodeAccess.add(G.getNode(j));
		check_before.add(G.getNode(j).getId());
		
		Node root = subGraph.addNode(G.getNode(j).getId());
		root.addAttribute("ui.style", "fill-color: #D0D0D0; "); 
		root.setAttribute("ui.label",">>>"+ G.getNode(j).getAttribute("ui.label"));
		
		while(nodeAccess.size()>0) {
			Node parent = nodeAccess.remove(0);
			check_after.add(parent.getId());
			for(int i=0;i<G.getEdgeCount();i++) {
				if(G.getEdge(i).getTargetNode().getId().equals(parent.getId()) == true) {
					if(check_after.contains(G.getEdge(i).getSourceNode().getId()) == false) {
						if(check_before.contains(G.getEdge(i).getSourceNode().getId()) == false) {
							Node n = subGraph.addNode(G.getEdge(i).getSourceNode().getId());
							n.addAttribute("ui.label",G.getEdge(i).getSourceNode().getAttribute("ui.label"));
							nodeAccess.add(n);
							check_before.add(n.getId());
							Edge e = subGraph.addEdge(G.getEdge(i).getId(), n.getId(), parent.getId(), true);
							e.setAttribute("weight", G.getEdge(i).getAttribute("weight"));
						}
					}
				}
			}
		}
		for(int i=0;i<subGraph.getNodeCount();i++) {
			System.out.println(subGraph.getNode(i).getId() + "\t" + subGraph.getNode(i).getAttribute("ui.label"));
		}
		for(int i=0;i<subGraph.getEdgeCount();i++) {
			System.out.println(subGraph.getEdge(i).getSourceNode().getId() + "\t" + subGraph.getEdge(i).getTargetNode().getId());
		}
	}
	
	//ANALYZE OUTCOME AND INCOME
	public static Graph analyzeRelevantGraph(Graph G, String rootnode) {
		// Runs both walks at once from the node whose ID is rootnode. It reaches every node
		// connected to the root regardless of direction, while copied edges keep their direction
		// in G. count ends as the number of nodes found besides the root; for root r with edges
		// r→x, y→r and x→z it is 3. Only edges found through the outgoing branch copy "weight".
		// The copy is returned after count and the node IDs are printed.
		List<String> check_before = new ArrayList<>();
		List<String> check_after = new ArrayList<>();
		Graph subGraph = new SingleGraph("Graph View");
		List<Node> nodeAccess = new ArrayList<>();
		nodeAccess.add(G.getNode(rootnode));
		check_before.add(G.getNode(rootnode).getId());
		Node root = subGraph.addNode(G.getNode(rootnode).getId());
		root.addAttribute("ui.style", "fill-color: #D0D0D0; "); 
		root.setAttribute("ui.label",">>>"+ G.getNode(rootnode).getAttribute("ui.label"));
		int count = 0;
		while(nodeAccess.size()>0) {
			Node parent = nodeAccess.remove(0);
			check_after.add(parent.getId());
			//OUTCOME
			for(int i=0;i<G.getEdgeCount();i++) {
				if(G.getEdge(i).getSourceNode().getId().equals(parent.getId()) == true) {
					if(check_after.contains(G.getEdge(i).getTargetNode().getId()) == false) {
						if(check_before.contains(G.getEdge(i).getTargetNode().getId()) == false) {
							Node n = subGraph.addNode(G.getEdge(i).getTargetNode().getId());
							n.addAttribute("ui.label",G.getEdge(i).getTargetNode().getAttribute("ui.label"));
							nodeAccess.add(n);
							check_before.add(n.getId());
							count++;
							
							Edge e = subGraph.addEdge(G.getEdge(i).getId(), parent.getId(), n.getId(), true);
							e.setAttribute("weight", G.getEdge(i).getAttribute("weight"));
						}
					}
				}
				//INCOMES
				if(G.getEdge(i).getTargetNode().getId().equals(parent.getId()) == true) {
					if(check_after.contains(G.getEdge(i).getSourceNode().getId()) == false) {
						if(check_before.contains(G.getEdge(i).getSourceNode().getId()) == false) {
							Node n = subGraph.addNode(G.getEdge(i).getSourceNode().getId());
							n.addAttribute("ui.label",G.getEdge(i).getSourceNode().getAttribute("ui.label"));
							nodeAccess.add(n);
							check_before.add(n.getId());
							count++;
							subGraph.addEdge(G.getEdge(i).getId(), n.getId(), parent.getId(), true);
						}
					}
				}
			}
		}
		System.out.println(count);
		for(int i=0;i<subGraph.getNodeCount();i++) {
			System.out.println("Node ID: " + subGraph.getNode(i).getId());
		}
		return subGraph;
	}
	
}
