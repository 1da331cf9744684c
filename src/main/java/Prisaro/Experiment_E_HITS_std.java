/*
 * Runs an iterative, weighted variant of HITS over a directed graph read from a node file and an
 * edge file: each pass recomputes hub and authority scores, reshapes edge weights from them and
 * writes the new weights back into the GraphStream graph. Data moves between two forms each pass:
 * the graph with its a, h and w attributes, and Jama matrices built from it by exportMatrix,
 * exportAuthority and exportHub, whose indices are the graph's node indices. calculateNodeSum
 * fills the shared static auth_div and hub_div arrays that the edge update reads, so it must run
 * on the current matrix before that update. cleanGraph stores scores and weights back and prunes
 * nodes, after which the matrices are rebuilt from the smaller graph. The analyze methods
 * separately build breadth-first views of the graph around one root node.
 */
package Prisaro;

import Calculating.Math.Exponentiation;

import GraphStream.Connection.FileSystemConnection;

import Jama.Matrix;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.graphstream.graph.Edge;
import org.graphstream.graph.Graph;
import org.graphstream.graph.Node;
import org.graphstream.graph.implementations.SingleGraph;

/*
 * Developing Standard Deviation in EHITS algorithm
 */
public class Experiment_E_HITS_std {
	/**
	 * Sum of the weights entering each node, indexed like the matrix rows; filled by
	 * calculateNodeSum once per pass and read by the edge update in that same pass.
	 */
	private static double[] auth_div;
	/**
	 * Sum of the weights leaving each node, filled alongside auth_div.
	 */
	private static double[] hub_div;
	
	/**
	 * Default pass limit; main replaces it with the third argument.
	 */
	public static int number_of_loop = 20;	

	public static void main(String[] args) throws IOException 
	{
		// Arguments are the node file, the edge file and the maximum number of passes; fewer than
		// three, or a non-numeric third, throws before any work starts.
		String node_filename = args[0];
		String edge_filename = args[1];
		number_of_loop = Integer.parseInt(args[2]);
		
	    System.out.println("------------------------------------------");
	    executeFromTextFileExtendedHITS(node_filename, edge_filename, number_of_loop);
		
	}
	
	/**
	 * Loads the graph, runs up to times passes and shows the final hub and authority scores in a
	 * sortable table; it stops early once nine passes in a row look stable.
	 */
	public static void executeFromTextFileExtendedHITS(String node_filename, String edge_filename, int times) throws IOException 
	{
		Graph Graph_View = new SingleGraph("Graph Display");
		
		FileSystemConnection.readNodesToGraph(node_filename, Graph_View);
	    FileSystemConnection.readEdgesToGraph(edge_filename, Graph_View);
	    
	    // Drops isolated nodes; i-- revisits the index because a removal shifts the next node into
	    // it.
	    for(int i = 0; i < Graph_View.getNodeCount(); i++) {
			if (Graph_View.getNode(i).getDegree() == 0)
				Graph_View.removeNode(i--);
		}
	    
	    System.out.println(Graph_View.getNodeCount()+" - "+Graph_View.getEdgeCount());
	    
	    // Graph_Matrix holds w(source to target) at (target, source), so each row lists a node's
	    // incoming weights; Auth is an N×1 column and Hub a 1×N row, both in node-index order.
	    Matrix Graph_Matrix = exportMatrix(Graph_View);
		Matrix Auth = exportAuthority(Graph_View); 
	    Matrix Hub = exportHub(Graph_View); 
	    
	    int count = 0;
	    
	    System.setProperty("gs.ui.renderer", "org.graphstream.ui.j2dviewer.J2DGraphRenderer");
	    
	    int count_same = 0;
		int pre_number_of_edge = 0;
		int cur_number_of_edge = 0;
		int[] previous_order_auth = null;
		int[] previous_order_hub = null;
		int[] current_order_auth = null;
		int[] current_order_hub = null;
	    
		List<Double> list_of_edge_weight = new ArrayList<Double>();
		// Collects the nonzero weights whose mean and standard deviation set the self-loop
		// thresholds below; the list is refilled after every normalisation.
		for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
			for (int j = 0; j < Graph_Matrix.getRowDimension(); j++)
				if (Graph_Matrix.get(i, j) != 0) {
					list_of_edge_weight.add(Graph_Matrix.get(i,j));
				}
		BufferedWriter bw_log = new BufferedWriter(new FileWriter("log.txt"));
		while (count < times)
		{
			/******Updating based on Matrix Representation ******/
			/******* STEP 1: INITIALIZE *******/
			double edge_stdev = Exponentiation.stdev_p(list_of_edge_weight);
			double edge_mean = Exponentiation.mean(list_of_edge_weight);
			/******* STEP 2: UPDATING *******/
			calculateNodeSum(Graph_Matrix.getArray());
			/******* STEP 2.1: Update the authority & hub ******/
			double Auth_normalise = 0.0;
			double Hub_normalise = 0.0;
			// Hub of node i sums the authorities of the nodes i points to, times the edge weights,
			// because column i of the target-row matrix holds i's outgoing edges; the result is
			// then scaled to unit norm.
			Hub = Auth.transpose().times(Graph_Matrix);
			for (int i = 0; i < Hub.getColumnDimension(); i++) {
				Hub_normalise += Hub.get(0, i) * Hub.get(0, i);
			}
			Hub_normalise = 1 / Exponentiation.sqrt(Hub_normalise);
			Hub = Hub.times(Hub_normalise);
			// Authority of node i then sums the fresh hub scores of the nodes pointing to i, again
			// scaled to unit norm.
			Auth = Graph_Matrix.times(Hub.transpose());
			for (int i = 0; i < Auth.getRowDimension(); i++) {
				Auth_normalise += Auth.get(i, 0) * Auth.get(i, 0);
			}
			Auth_normalise = 1 / Exponentiation.sqrt(Auth_normalise);
			Auth = Auth.times(Auth_normalise);
			/*******STEP 2.2: Update edge weights**********/
			bw_log.write("------"+count+"----------\n");
			// The edge update below indexes (i, j) as source i to target j, so the matrix is
			// flipped back to adjacency orientation here and flipped again once the weights are
			// normalised.
			Graph_Matrix = Graph_Matrix.transpose();
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++)
					if (Graph_Matrix.get(i, j) != 0)
					{
						// For a non-loop edge i to j the shift is the weight times the gap between
						// j's authority share of its incoming total and i's hub share of its
						// outgoing total, and it is only ever a reduction.
						if (i != j)
						{
							//Common Edge
							double delta_weight = -1 * Math.abs(Auth.get(j, 0) / auth_div[j] - Hub.get(0, i)/hub_div[i]);
							delta_weight = Graph_Matrix.get(i, j) * delta_weight;
							
							//Condition ALl Time
							double limit_first = Auth.get(j, 0) / auth_div[j] - Hub.get(0, i)/hub_div[i];
							double limit_second = (Auth.get(j, 0) + delta_weight*Hub.get(0, i))/(auth_div[j]+delta_weight);
							limit_second -= (Hub.get(0, i) + delta_weight*Auth.get(j, 0))/(hub_div[i]+delta_weight);
							limit_second = Math.abs(limit_second);
						
							// limit_second is an absolute value, so the product is nonnegative
							// only when j's share is at least i's share or limit_second is zero.
							// Example: w 0.5, A_j 0.6, auth_div 1.0, H_i 0.4, hub_div 2.0 give a
							// gap of 0.4, delta -0.2, limit_first 0.4 and limit_second about
							// 0.494, so the weight drops to 0.3.
							double limit = limit_first * limit_second;
							// also skips a NaN limit
							if (!(limit >= 0))
								continue;
							if (Math.abs(limit_first) <= Math.abs(limit_second))
							{   
								// A reduction that would bring the weight to zero or below is not
								// applied; the old weight stays.
								delta_weight = Graph_Matrix.get(i,j) + delta_weight;
								Graph_Matrix.set(i, j, delta_weight>0?delta_weight:Graph_Matrix.get(i, j));
							}
						}
						else
						{
							//Second case
							double delta_weight = Math.abs(Auth.get(j, 0) / auth_div[j] - Hub.get(0, i)/hub_div[i]);
							// An existing self-loop can only grow, by its weight times the same
							// share gap, and only while it is no heavier than mean plus one
							// deviation; with mean 0.3 and deviation 0.1 a loop of 0.2 grows and
							// one of 0.5 does not.
							delta_weight = Graph_Matrix.get(i, j) * delta_weight;
							if(Graph_Matrix.get(i, j) <= edge_mean + edge_stdev)
							{
								delta_weight = Graph_Matrix.get(i, j) + delta_weight;
								Graph_Matrix.set(i, j, delta_weight>0?delta_weight:Graph_Matrix.get(i, j));
							}	
						}
					}
					else
					{
						if  (i == j)
						{
							// A node without a self-loop may gain one weighing the raw gap between
							// its authority and hub scores, not their shares; a 0.5 and h 0.1 give
							// 0.4, which clears a floor of 0.3 minus 0.1.
							double new_weight = Graph_Matrix.get(i, j) + Math.abs(Auth.get(j, 0) - Hub.get(0, i));
							if(new_weight >= edge_mean - edge_stdev)
							{
								Graph_Matrix.set(i, j, new_weight>0?new_weight:0.0);
							}	
						}
				}
			/*******STEP 3: Normolize *******/
			double[] income_norm = new double[Graph_Matrix.getColumnDimension()];
			double[] outcome_norm = new double[Graph_Matrix.getColumnDimension()];	
			// In adjacency orientation income_norm[i] is the norm of row i (i's outgoing weights)
			// and outcome_norm[i] the norm of column i (i's incoming weights).
			for (int i=0; i<Graph_Matrix.getColumnDimension(); i++){
				double sum1 = 0.0;
				double sum2 = 0.0;
				for (int j=0; j<Graph_Matrix.getRowDimension(); j++) {
					sum1 += Graph_Matrix.get(i, j) * Graph_Matrix.get(i, j);
					sum2 += Graph_Matrix.get(j, i) * Graph_Matrix.get(j, i);
				}
				sum1 = Exponentiation.sqrt(sum1);
				sum2 = Exponentiation.sqrt(sum2);
				income_norm[i] = sum1;
				outcome_norm[i] = sum2;
			}
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++) {	
					// Each weight i to j is divided by the square root of i's row norm times j's
					// column norm; norms 4 and 1 halve it, and a zero product sets it to zero
					// instead of dividing.
					double norm = income_norm[i] * outcome_norm[j];				
					Graph_Matrix.set(i, j, (norm == 0)?0.0:(Graph_Matrix.get(i, j) / Exponentiation.sqrt(norm)));
				}

			// Flipped back to target-row form only to collect the new nonzero weights for next
			// pass's statistics, then flipped again so (i, j) means i to j for the graph sync.
			Graph_Matrix = Graph_Matrix.transpose();
			
			list_of_edge_weight = new ArrayList<Double>();
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
				for (int j = 0; j < Graph_Matrix.getRowDimension(); j++)
					if (Graph_Matrix.get(i, j) != 0) {
						list_of_edge_weight.add(Graph_Matrix.get(i,j));
					}
			
			
			Graph_Matrix = Graph_Matrix.transpose();
			
			for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
			 	for (int j = 0; j < Graph_Matrix.getRowDimension(); j++)
			 	{
			 		// Positive weights add or keep edge i to j by node index, other weights remove
			 		// it. Adding throws when an edge already joins i to j, as a SingleGraph holds
			 		// at most one, and any failure lands in the catch, which only relabels an
			 		// existing edge.
			 		try	{
			 			if(Graph_Matrix.get(i, j)>0)
			 			{
			 				double weight = Graph_Matrix.get(i, j);
							// New edges get a label and style here but no w attribute; cleanGraph
							// sets w on every edge, which exportMatrix needs.
							Edge e = Graph_View.addEdge("Edge("+i+"-"+j+")", i, j, true);
			 			    e.addAttribute("ui.label", String.format("%.2f", Graph_Matrix.get(i, j)));
			 				e.addAttribute("ui.style", "fill-color: #D0D0D0;");
			 				if (i == 20 && j == 20)
			 					System.out.println("janedoe"+weight);
				 		}
			 			else
			 				Graph_View.removeEdge(i, j);
			 		}
			 		catch(Exception e){
			 			Edge e_gain = Graph_View.getNode(i).getEdgeToward(j);
			 			if (e_gain != null)
			 				e_gain.addAttribute("ui.label", String.format("%.2f", Graph_Matrix.get(i, j)));
			 			continue;
			 			}
			 	}
			
			// Must run before the re-export: it writes the normalised scores into a and h, prunes
			// nodes and sets w, and node indices still equal matrix indices when it starts.
			cleanGraph(Graph_View, Graph_Matrix, Hub, Auth);
			
			// Rebuilds the matrices from the pruned graph, so the next pass starts from the stored
			// scores and may have fewer nodes.
			Graph_Matrix = exportMatrix(Graph_View);
			Auth = exportAuthority(Graph_View); 
		    Hub = exportHub(Graph_View); 
		    
		    /****CONDITION EXCHAGE*****/
			cur_number_of_edge = Graph_View.getEdgeCount();
			current_order_auth = Exponentiation.getOrderArray(Auth.getColumnPackedCopy(),true);
			current_order_hub = Exponentiation.getOrderArray(Hub.getRowPackedCopy(),true);
			if ( (Math.abs((pre_number_of_edge - cur_number_of_edge)) < cur_number_of_edge*0.01+1) && 
					(Exponentiation.checkSimilarity(current_order_auth, previous_order_auth) > 0.1) && 
					(Exponentiation.checkSimilarity(current_order_hub, previous_order_hub) > 0.1 ))
			
			{
				count_same++;
			}
			else
			{
				// The baseline moves only on an unstable pass, so a stable run is measured against
				// the pass just before the run began.
				count_same = 0;
				pre_number_of_edge = cur_number_of_edge;
				previous_order_auth = current_order_auth;
				previous_order_hub = current_order_hub;
			}
			// Stops after 9 stable passes in a row, before count moves on.
			if (count_same == 9)
				break;
		    
		    count++;
		}
		bw_log.close();
		// Prints the pass count minus 8: after a stop on stability, the pass where the stable run
		// began.
		System.out.println(count - 8);
		// Prints the final authority and hub scores as rows with three decimals.
		Auth.transpose().print(0, 3);
		Hub.print(0, 3);
		
		double[] auth_table = Auth.getColumnPackedCopy();
		double[] hub_table = Hub.getRowPackedCopy();
		
		// Table rows follow node index, pairing each label with its hub and authority score.
		String[] columnNames = {"Name", "Hub", "Authority"};
		Object[][] data = new Object[Graph_View.getNodeCount()][3];
		for (int i = 0; i < Graph_View.getNodeCount(); i++){
			data[i][0] = Graph_View.getNode(i).getAttribute("ui.label");
			data[i][1] = new Double(hub_table[i]);
			data[i][2] = new Double(auth_table[i]);
		}
			
		TableSorter.createAndShowGUI(columnNames, data, "EHITS on "+node_filename);
	 }
	
	/**
	 * Writes each edge's w at [source][target] and then transposes, so edge 0 to 2 of weight 0.7
	 * lands at row 2, column 0; every edge needs a Double w attribute.
	 */
	public static Matrix exportMatrix(Graph G) {
		double[][] result = new double[G.getNodeCount()][G.getNodeCount()];
		for (int i = 0; i < G.getNodeCount(); i ++)
			for (int j = 0; j < G.getNodeCount(); j++)
				result[i][j] = 0.0;
			
		for (int i = 0; i < G.getEdgeCount(); i ++)
			result[G.getEdge(i).getSourceNode().getIndex()][G.getEdge(i).getTargetNode().getIndex()] = (Double) G.getEdge(i).getAttribute("w");
		Matrix result_m = new Matrix(result);
		result_m = result_m.transpose();
		return result_m;
	}
	
	/**
	 * Reads each node's a attribute into an N×1 column in node-index order.
	 */
	public static Matrix exportAuthority(Graph G) {
		double[][] result = new double[G.getNodeCount()][1];
		for (int i = 0; i < G.getNodeCount(); i ++)
			result[i][0] = (Double) G.getNode(i).getAttribute("a");
		Matrix result_m = new Matrix(result);
		return result_m;
	}

	/**
	 * Reads each node's h attribute into a 1×N row in node-index order.
	 */
	public static Matrix exportHub(Graph G) {
		double[][] result = new double[1][G.getNodeCount()];
		for (int i = 0; i < G.getNodeCount(); i ++)
			result[0][i] = (Double) G.getNode(i).getAttribute("h");
		Matrix result_m = new Matrix(result);
		return result_m;
	}
	
	/**
	 * Given the target-row matrix, auth_div[i] sums row i (weights into i) and hub_div[i] sums
	 * column i (weights out of i); incoming weights 0.7 and 0.3 give auth_div 1.0.
	 */
	public static void calculateNodeSum(double[][] array_graph){
		Matrix Graph = new Matrix(array_graph);
		auth_div = new double[Graph.getColumnDimension()];
		hub_div = new double[Graph.getColumnDimension()];
		for (int i = 0; i < Graph.getColumnDimension(); i++){
			auth_div[i] = 0.0;
			for (int j = 0; j<Graph.getRowDimension(); j++)
				 auth_div[i]+= Graph.get(i, j);
		}
		for (int i = 0; i < Graph.getRowDimension(); i++){
			hub_div[i] = 0.0;
			for (int j = 0; j<Graph.getColumnDimension(); j++)
				 hub_div[i]+= Graph.get(j, i);
		}
	}
	
	/**
	 * Node and edge indices shift after each removal, so the loops below step back to look at the
	 * element that moves into a removed slot, and weights are read at the indices M was built on.
	 */
	public static void cleanGraph(Graph G, Matrix M, Matrix H, Matrix A) {
		/*Updating Atribute*/
		for (int i = 0; i < G.getNodeCount(); i++)
		{
			// Index i here is still the matrix index, so scores line up; matrix_index keeps that
			// link after removals shift node indices.
			G.getNode(i).setAttribute("a", A.get(i, 0));
			G.getNode(i).setAttribute("h", H.get(0, i));
			G.getNode(i).setAttribute("matrix_index", i);
		}
		
		/*Remove node absolutely no interatction*/
		for (int i = 0; i < G.getNodeCount(); i++)
		{
			// Nodes left with no edges after the sync are reported and removed.
			if(G.getNode(i).getDegree() == 0)
			{
				System.out.println(G.getNode(i).getId()+": "+G.getNode(i).getAttribute("ui.label"));
				G.removeNode(G.getNode(i--));
			}
		}
		
		/*Remove nodes whose only edges are a self-loop*/
		for (int i = 0; i < G.getEdgeCount(); i++){
			// A self-loop whose node has out-degree 1 and in-degree 1 is that node's only edge, so
			// the node goes with it; i-- revisits the edge index.
			if(G.getEdge(i).getSourceNode().getId().equals(G.getEdge(i).getTargetNode().getId()))
			{
				if((G.getNode(G.getEdge(i).getSourceNode().getId()).getOutDegree() == 1)
							&&( G.getNode(G.getEdge(i).getTargetNode().getId()).getInDegree() == 1))
					{
						System.out.println(G.getEdge(i).getSourceNode().getId()+": "+
								G.getEdge(i).getSourceNode().getAttribute("ui.label"));
						G.removeNode(G.getEdge(i--).getSourceNode().getId());	
					}
			}
		}
		
		/*Updating Weight*/
		for (int i = 0; i < G.getEdgeCount(); i++)
			G.getEdge(i).setAttribute("w", M.get((Integer) G.getEdge(i).getSourceNode().getAttribute("matrix_index"), (Integer) G.getEdge(i).getTargetNode().getAttribute("matrix_index")));
	}
	

	
	/**
	 * Breadth-first search from rootnode over outgoing edges, building a display graph that keeps
	 * only the edge through which each node was first found, so it forms a tree; check_before
	 * holds found nodes, check_after dequeued ones, and each dequeued node scans every edge.
	 */
	public static void analyzeOutcomeGraph(Graph G, String rootnode)
	{
		/*****CREATE A GRAPH View******/
		List<String> check_before = new ArrayList<String>();
		List<String> check_after = new ArrayList<String>();
		Graph subGraph = new SingleGraph("Graph View");
		List<Node> nodeAccess = new ArrayList<Node>();
		nodeAccess.add(G.getNode(rootnode));
		check_before.add(G.getNode(rootnode).getId());
		Node root = subGraph.addNode(G.getNode(rootnode).getId());
		root.addAttribute("ui.style","fill-color: #D0D0D0; ");
		root.setAttribute("ui.label", ">>>"+G.getNode(rootnode).getAttribute("ui.label"));
		while (nodeAccess.size()>0)
		{
			Node parent = nodeAccess.remove(0);
			check_after.add(parent.getId());
			System.out.println(parent.getId());
			for(int i = 0; i < G.getEdgeCount(); i++){
				
				if (G.getEdge(i).getSourceNode().getId().equals(parent.getId())) {
					System.out.println(G.getEdge(i).getId());
					if (!check_after.contains(G.getEdge(i).getTargetNode().getId()) && !check_before.contains(G.getEdge(i).getTargetNode().getId())) {
						Node n = subGraph.addNode(G.getEdge(i).getTargetNode().getId());
						n.addAttribute("ui.label", G.getEdge(i).getTargetNode().getAttribute("ui.label"));
						nodeAccess.add(n);
						check_before.add(n.getId());
						System.out.println(parent.getId()+", "+n.getId());
						Edge e = subGraph.addEdge(G.getEdge(i).getId(), parent.getId(), n.getId(), true);
						e.setAttribute("weight", G.getEdge(i).getAttribute("weight"));
					}
				}
			}
		}
		subGraph.display();
	}
	
	/**
	 * Mirror of analyzeOutcomeGraph along incoming edges, so each tree edge points from the newly
	 * found source toward the node that found it.
	 */
	public static void analyzeIncomeGraph(Graph G, String rootnode)
	{
		/*****CREATE A GRAPH View******/
		List<String> check_before = new ArrayList<String>();
		List<String> check_after = new ArrayList<String>();
		Graph subGraph = new SingleGraph("Graph View");
		List<Node> nodeAccess = new ArrayList<Node>();
		nodeAccess.add(G.getNode(rootnode));
		check_before.add(G.getNode(rootnode).getId());
		Node root = subGraph.addNode(G.getNode(rootnode).getId());
		root.addAttribute("ui.style","fill-color: #D0D0D0; ");
		root.setAttribute("ui.label", ">>>"+G.getNode(rootnode).getAttribute("ui.label"));
		while (nodeAccess.size()>0)
		{
			Node parent = nodeAccess.remove(0);
			check_after.add(parent.getId());
			System.out.println(parent.getId());
			for(int i = 0; i < G.getEdgeCount(); i++){
				
				if (G.getEdge(i).getTargetNode().getId().equals(parent.getId())) {
					System.out.println(G.getEdge(i).getId());
					if (!check_after.contains(G.getEdge(i).getSourceNode().getId()) && !check_before.contains(G.getEdge(i).getSourceNode().getId())) {
						Node n = subGraph.addNode(G.getEdge(i).getSourceNode().getId());
						n.addAttribute("ui.label", G.getEdge(i).getSourceNode().getAttribute("ui.label"));
						nodeAccess.add(n);
						check_before.add(n.getId());
						System.out.println(parent.getId()+", "+n.getId());
						Edge e = subGraph.addEdge(G.getEdge(i).getId(), n.getId(), parent.getId(), true);
						e.setAttribute("weight", G.getEdge(i).getAttribute("weight"));
					}
				}
			}
		}
		subGraph.display();
	}
	/**
	 * Follows edges both ways from rootnode and returns the tree without displaying it; edges
	 * found through the incoming direction get no weight attribute, and count is the number of
	 * nodes found besides the root.
	 */
	public static Graph analyzeRelevantGraph(Graph G, String rootnode)
	{
		/*****CREATE A GRAPH View******/
		List<String> check_before = new ArrayList<String>();
		List<String> check_after = new ArrayList<String>();
		Graph subGraph = new SingleGraph("Graph View");
		List<Node> nodeAccess = new ArrayList<Node>();
		nodeAccess.add(G.getNode(rootnode));
		check_before.add(G.getNode(rootnode).getId());
		Node root = subGraph.addNode(G.getNode(rootnode).getId());
		root.addAttribute("ui.style","fill-color: #D0D0D0; ");
		root.setAttribute("ui.label", ">>>"+G.getNode(rootnode).getAttribute("ui.label"));
		int count = 0;
		while (nodeAccess.size()>0)
		{
			Node parent = nodeAccess.remove(0);
			check_after.add(parent.getId());
			for(int i = 0; i < G.getEdgeCount(); i++){

				if (G.getEdge(i).getSourceNode().getId().equals(parent.getId())) {
					
					if (!check_after.contains(G.getEdge(i).getTargetNode().getId()) && !check_before.contains(G.getEdge(i).getTargetNode().getId())) {
						Node n = subGraph.addNode(G.getEdge(i).getTargetNode().getId());
						n.addAttribute("ui.label", G.getEdge(i).getTargetNode().getAttribute("ui.label"));
						nodeAccess.add(n);
						check_before.add(n.getId());
						count++;
						Edge e = subGraph.addEdge(G.getEdge(i).getId(), parent.getId(), n.getId(), true);
						e.setAttribute("weight", G.getEdge(i).getAttribute("weight"));
					}
				}
				
				if (G.getEdge(i).getTargetNode().getId().equals(parent.getId())) {
					if (!check_after.contains(G.getEdge(i).getSourceNode().getId()) && !check_before.contains(G.getEdge(i).getSourceNode().getId())) {
						Node n = subGraph.addNode(G.getEdge(i).getSourceNode().getId());
						n.addAttribute("ui.label", G.getEdge(i).getSourceNode().getAttribute("ui.label"));
						nodeAccess.add(n);
						check_before.add(n.getId());
						count++;
						subGraph.addEdge(G.getEdge(i).getId(), n.getId(), parent.getId(), true);
					}
				}
			}
		}
		System.out.println(count);
		for (int i = 0; i < subGraph.getNodeCount(); i++)
			System.out.println("Node ID: "+subGraph.getNode(i).getId());
		return subGraph;
	}
}
