/*
 * Runs an extended HITS ranking on a weighted directed graph loaded from node and edge text files,
 * and each round also rewrites the edge weights from the current hub and authority scores. The
 * driver keeps three views in step: the GraphStream graph with node attributes "a" and "h" and
 * edge attribute "w", a weight matrix whose entry (target, source) holds the weight of edge
 * source→target, and an authority column and a hub row vector. Each round fills the static
 * per-node sums and runs one HITS step. It then adjusts, normalises and prunes the weights and
 * writes them back to the graph. cleanGraph then drops isolated nodes, and the matrices are
 * re-exported, with the loop stopping early once edge counts and rankings settle. The three
 * breadth-first helpers copy the part of a graph reachable from one node along outgoing, incoming
 * or either edges.
 */
package obrefen;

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

//chú ý: khi có 1 node hay một cạnh nào đó không biết có bị điều chỉnh rằng buộc (limit) hay không thì vẫn tính trọng số update vẹt lên

public class Directed_Algorithm_Refresh{
	/**
	 * Sum of row i of the matrix given to calculateNodeSum; in the main loop's (target, source)
	 * matrix that is node i's total incoming weight. It is rebuilt at the start of each round and
	 * read by the weight update, so calculateNodeSum must run first.
	 */
	private static double[] auth_div;
	/**
	 * Sum of column i of that matrix, which is node i's total outgoing weight in the main loop.
	 */
	private static double[] hub_div;
	/**
	 * Upper bound on rounds passed by main; the loop may stop earlier on convergence.
	 */
	public static int number_of_loop = 500;
	
	public static void main(String arg[]) throws IOException{
		String node_filename = "020_nodes_o_ad.txt";
		String edge_filename = "020_edges_o_ad.txt";
		
		System.out.println("------------------------------------------");
		executeFromTextFileExtendedHITS(node_filename, edge_filename, number_of_loop);
	}
	
	/**
	 * Loads the graph, then repeats rounds until times is reached or the convergence test passes.
	 * Node indices serve as matrix indices throughout, so the graph and matrices are rebuilt
	 * together whenever nodes are removed.
	 */
	public static void executeFromTextFileExtendedHITS(String node_filename, String edge_filename, int times) throws IOException{
		
		Graph Graph_View = new SingleGraph("Graph Display");
		FileSystemConnection.readNodesToGraph(node_filename, Graph_View);
		FileSystemConnection.readEdgesToGraph(edge_filename, Graph_View);
		// Removing a node shifts later indices down by one, so the index steps back to check the
		// node that moves into the freed slot.
		for(int i = 0; i<Graph_View.getNodeCount(); i++)
			if(Graph_View.getNode(i).getDegree()==0)
				Graph_View.removeNode(i--);
		System.out.println(Graph_View.getNodeCount()+" - "+Graph_View.getEdgeCount());
		// Entry (i, j) is the weight of edge j→i, so Auth = M·Hubᵀ collects weight from sources
		// and Hub = Authᵀ·M from targets.
		Matrix Graph_Matrix = exportMatrix(Graph_View);
		Matrix Auth = exportAuthority(Graph_View);
		Matrix Hub = exportHub(Graph_View);
		int count = 0;
		
		System.setProperty("gs.ui.renderer", "org.graphstream.ui.j2dviewer.J2DGraphRenderer");

		int count_same = 0;
		int pre_number_of_edge = 0, cur_number_of_edge = 0;
		int[] previous_order_auth = null, previous_order_hub = null, current_order_auth = null, current_order_hub = null;
		
		List<Double> list_of_edge_weight = new ArrayList<Double>();
		for(int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
			for(int j = 0; j < Graph_Matrix.getRowDimension(); j++)
				if(Graph_Matrix.get(i, j)!=0)
					list_of_edge_weight.add(Graph_Matrix.get(i, j));
		// Spread of the nonzero starting weights; it scales the first round's updates and is
		// recomputed from the pruned weights every round.
		double edge_stdev = Exponentiation.stdev(list_of_edge_weight, Graph_View.getNodeCount());
		
		// Fixed at the starting node count even after later rounds remove nodes. With 40 edges and
		// 20 nodes, sqrt(E/cof_bal²) is sqrt(0.1) ≈ 0.316.
		double cof_bal = Graph_View.getNodeCount();
		
		// Overwrites log.txt; each round logs every existing edge's proposed adjustment with its
		// limit denominator.
		BufferedWriter bw_log = new BufferedWriter(new FileWriter("log.txt"));
		
		while (count < times){
			System.out.println(count+": "+Graph_View.getEdgeCount()+"-"+Graph_View.getNodeCount());
			
			// auth_div and hub_div come from the current Graph_Matrix, so every iteration
			// divides by the sums of its own weights.
			calculateNodeSum(Graph_Matrix.getArray());
			double Auth_normalise = 0.0, Hub_normalise = 0.0;
			
			//Calculate the hubs vector
			Hub = Auth.transpose().times(Graph_Matrix);
			// Hub[i] sums Auth[j]·w over edges i→j; dividing by the Euclidean length keeps unit
			// length, so raw values (3, 4) become (0.6, 0.8).
			for(int i = 0; i< Hub.getColumnDimension();i++)
				Hub_normalise+=(Hub.get(0, i)*Hub.get(0, i));
			Hub_normalise = 1/Exponentiation.sqrt(Hub_normalise);
			Hub = Hub.times(Hub_normalise);
			
			//Calculate the authorities vector
			Auth = Graph_Matrix.times(Hub.transpose());
			// Uses the hub vector just computed, so each round is one full hub-then-authority
			// step.
			for(int i = 0; i< Auth.getRowDimension();i++)
				Auth_normalise+=(Auth.get(i, 0)*Auth.get(i, 0));
			Auth_normalise = 1/Exponentiation.sqrt(Auth_normalise);
			Auth = Auth.times(Auth_normalise);
			
			bw_log.write("------"+count+"----------"+"\n");
			
			// Until the next transpose the matrix is (source, target): row i holds node i's
			// outgoing edges, matching hub_div[i] and auth_div[j]. Each entry is read and written
			// only at its own cell, so visit order does not change results.
			Graph_Matrix = Graph_Matrix.transpose();
			for(int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
				for(int j = 0; j < Graph_Matrix.getRowDimension(); j++)
					if(Graph_Matrix.get(i, j)!=0){
						double new_weight = 0.0;	
						// The target's authority per unit of incoming weight minus the source's
						// hub per unit of outgoing weight, a term being zero when its sum is zero.
						// Auth[j]=0.6, auth_div[j]=2, Hub[i]=0.4, hub_div[i]=1 give 0.3−0.4 = −0.1
						// before scaling.
						new_weight = ((auth_div[j]!=0)?Auth.get(j, 0)/auth_div[j]:0)-((hub_div[i]!=0)?Hub.get(0, i)/hub_div[i]:0);
						// Scaled by the current weight spread and sqrt(E/cof_bal²), E being the
						// graph's live edge count.
						new_weight = edge_stdev*Math.sqrt(Graph_View.getEdgeCount()/(Math.pow(cof_bal, 2.0)))*new_weight;
						
						//Checking by the limitation of the relevant matrix
						double limit_first = auth_div[j]*Hub.get(0, i)-hub_div[i]*Auth.get(j, 0);
						double limit_second = hub_div[i]*Hub.get(0, i)-auth_div[j]*Auth.get(j, 0);
						double limit = limit_first/limit_second;
						
						// When either limit term is zero, the existing weight is kept unchanged
						// and nothing is logged.
						if ((limit_first!=0)&&(limit_second!=0)){
							
							bw_log.write("adjust: "+new_weight+"\t\tlimit: "+limit_second+"\n");
							
							// The change is accepted at or above limit when both terms share a
							// sign, and below limit when their signs differ. With limit_first=1
							// and limit_second=−2, limit is −0.5, so −1 is accepted and 0 is not.
							boolean check = false;
							if((limit_first>0)&&(limit_second>0)){
								if(new_weight>=limit)
								     check = true;
							}
							else if((limit_first>0)&&(limit_second<0)){
								if(new_weight<limit)
								     check = true;
							}
							else if((limit_first<0)&&(limit_second>0)){
								if(new_weight<limit)
								     check = true;
							}
							else if((limit_first<0)&&(limit_second<0)){
								if(new_weight>=limit)
								     check = true;
							}
							
							if(check){
								// Accepted changes are added to the old weight and floored at
								// zero, and a zero weight removes the edge during the graph sync.
								new_weight = Graph_Matrix.get(i, j)+new_weight;
								Graph_Matrix.set(i, j, (new_weight>0)?new_weight:0);
							}
						}
					}
					else{
						// A missing off-diagonal edge gets a positive weight only when the
						// target's authority per incoming weight exceeds the source's hub per
						// outgoing weight. This scale uses E/cof_bal² without the square root.
						if(i!=j){
							double new_weight = 0.0;
							new_weight = edge_stdev*Graph_View.getEdgeCount()/Math.pow(cof_bal, 2.0)*(Graph_Matrix.get(i, j) - ((hub_div[i]!=0)?(Hub.get(0, i)/hub_div[i]):0) + ((auth_div[j]!=0)?Auth.get(j, 0)/auth_div[j]:0));
							Graph_Matrix.set(i, j, (new_weight>0)?new_weight:0);
						}
						else{
							// The cell is zero here, so this is authority minus hub of the same
							// node times sqrt(E/cof_bal²), and a self-loop appears only when
							// authority exceeds hub.
							double new_weight = Graph_Matrix.get(i, j) + Auth.get(j, 0)-Hub.get(0, i);
							new_weight = Graph_Matrix.get(i, j)+Math.sqrt(Graph_View.getEdgeCount()/(Math.pow(cof_bal, 2.0)))* new_weight;
							Graph_Matrix.set(i, j, (new_weight>0)?new_weight:0);
						}
					}
			
			//Compute the incoming and outgoing norms of each node
			double[] income_norm = new double[Graph_Matrix.getColumnDimension()];
			double[] outcome_norm = new double[Graph_Matrix.getColumnDimension()];
			
			// income_norm[i] is the length of row i (outgoing weights in this orientation) and
			// outcome_norm[i] the length of column i (incoming weights).
			for(int i = 0; i < Graph_Matrix.getColumnDimension(); i++){
				double sum1 = 0.0;
				double sum2 = 0.0;
				for(int j = 0; j < Graph_Matrix.getRowDimension(); j++){
					sum1+=(Graph_Matrix.get(i, j) * Graph_Matrix.get(i, j));
					sum2+=(Graph_Matrix.get(j, i) * Graph_Matrix.get(j, i));
				}
				sum1 = Exponentiation.sqrt(sum1);
				sum2 = Exponentiation.sqrt(sum2);
				income_norm[i] = sum1;
				outcome_norm[i] = sum2;
			}

			// Each weight is divided by the square root of its row length times its column length,
			// so lengths 4 and 9 divide it by 6. A zero product gives zero, and because the norms
			// were gathered first, update order does not matter.
			for(int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
				for(int j = 0; j < Graph_Matrix.getRowDimension(); j++){
					double norm = income_norm[i] * outcome_norm[j];
					Graph_Matrix.set(i, j, (norm!=0)?Graph_Matrix.get(i, j)/Exponentiation.sqrt(norm):0);
				}
			
			//Compute the standard deviation to remove the poor outcome edge
			Graph_Matrix = Graph_Matrix.transpose();
				
			// The threshold is the spread of the surviving nonzero weights, and every weight below
			// it is cleared. The surrounding transposes do not affect these element-wise steps.
			list_of_edge_weight = new ArrayList<Double>();
			for(int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
				for(int j = 0; j < Graph_Matrix.getRowDimension(); j++)
					if(Graph_Matrix.get(i, j) != 0)
						list_of_edge_weight.add(Graph_Matrix.get(i, j));
			edge_stdev = Exponentiation.stdev(list_of_edge_weight, Graph_View.getNodeCount());
			
			for(int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
				for(int j = 0; j < Graph_Matrix.getRowDimension(); j++)
					Graph_Matrix.set(i, j, (Graph_Matrix.get(i, j)>=edge_stdev)?Graph_Matrix.get(i, j):0);
			
			// Back to (source, target), which the graph sync below and cleanGraph's lookup by
			// matrix_index rely on.
			Graph_Matrix = Graph_Matrix.transpose();
			
			for(int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
				for(int j = 0; j < Graph_Matrix.getRowDimension(); j++)
					try{
						// Matrix indices are node indices, so they must still match Graph_View's
						// order here. addEdge throws for an edge that already exists; the handler
						// then relabels the edge from node i to node j.
						double weight = Graph_Matrix.get(i, j);
						if(weight>0){
							Edge e = Graph_View.addEdge("Edge("+i+"-"+j+")", i, j, true);
							e.addAttribute("ui.label", String.format("%.2f", Graph_Matrix.get(i, j)));
							e.addAttribute("ui.style", "fill-color: #D0D0D0;");
						}
						else
							Graph_View.removeEdge(i, j);
					}catch(Exception e){
						Edge e_gain = Graph_View.getNode(i).getEdgeToward(j);
						if(e_gain!=null)
							e_gain.addAttribute("ui.label", String.format("%.2f", Graph_Matrix.get(i, j)));
					}
			
			// Receives this round's Hub and Auth; cleanGraph stores them on the nodes before any
			// removal, so the re-exports below keep each survivor's score.
			cleanGraph(Graph_View, Graph_Matrix, Hub, Auth);			

			// Rebuilt from the graph because removals shift node indices; the matrix is back in
			// (target, source) form for the next round.
			Graph_Matrix = exportMatrix(Graph_View);
			Auth = exportAuthority(Graph_View);
			Hub = exportHub(Graph_View);
						
			cur_number_of_edge = Graph_View.getEdgeCount();
			// Rank orders of the new scores, compared with the snapshot saved when the counter was
			// last reset.
			current_order_auth = Exponentiation.getOrderArray(Auth.getColumnPackedCopy(),true);
			current_order_hub = Exponentiation.getOrderArray(Hub.getRowPackedCopy(),true);
			
			// Convergence counter: it grows while the edge count changes by less than 1% plus one
			// and both rankings stay similar; otherwise the reference snapshot is reset. The loop
			// stops after 9 such iterations in a row.
			if((Math.abs(pre_number_of_edge-cur_number_of_edge)<(cur_number_of_edge*0.01+1))&&
					(Exponentiation.checkSimilarity(current_order_auth, previous_order_auth) > 0.1) &&
					(Exponentiation.checkSimilarity(current_order_hub, previous_order_hub) > 0.1)){
				count_same ++;
			}else{
				count_same = 0;
				pre_number_of_edge = cur_number_of_edge;
				previous_order_auth = current_order_auth;
				previous_order_hub = current_order_hub;
			}
			if(count_same == 9)
				break;
			
			count++;
			
		}//End while main loop
		bw_log.close();
		// count is not incremented on the round that breaks, so the nine stable rounds ending at
		// count began at count−8.
		System.out.println(count-8);
		// Jama print with field width 0 and 3 decimal places.
		Auth.transpose().print(0, 3);
		Hub.print(0, 3);	
	}
	
	/**
	 * Places each edge s→t's "w" at (s, t) and transposes it to (t, s); pairs without an edge stay
	 * 0. Every "w" must hold a Double.
	 */
	public static Matrix exportMatrix(Graph G){
		double[][] result = new double[G.getNodeCount()][G.getNodeCount()];
		for(int i = 0; i<G.getNodeCount(); i++)
			for(int j = 0; j<G.getNodeCount(); j++)
				result[i][j] = 0.0;
		
		for(int i = 0; i<G.getEdgeCount(); i++){
			result[G.getEdge(i).getSourceNode().getIndex()][G.getEdge(i).getTargetNode().getIndex()]=
					(Double)G.getEdge(i).getAttribute("w");
		}
		Matrix result_m = new Matrix(result);
		result_m = result_m.transpose();
		return result_m;
	}
	
	/**
	 * Column vector (n×1) of each node's "a", in node-index order.
	 */
	public static Matrix exportAuthority(Graph G){
		double[][] result = new double[G.getNodeCount()][1];
		for(int i = 0; i<G.getNodeCount(); i++)
			result[i][0]=(Double)G.getNode(i).getAttribute("a");
		Matrix result_m = new Matrix(result);
		return result_m;
	}
	
	/**
	 * Row vector (1×n) of each node's "h", in the same order.
	 */
	public static Matrix exportHub(Graph G){
		double[][] result = new double[1][G.getNodeCount()];
		for(int i = 0; i<G.getNodeCount(); i++)
			result[0][i]=(Double)G.getNode(i).getAttribute("h");
		Matrix result_m = new Matrix(result);
		return result_m;
	}
	
	/**
	 * Both arrays are sized by the column count, so the input must be square. For edges 0→1 weight
	 * 2 and 2→1 weight 3 in (target, source) form, auth_div[1] = 5, hub_div[0] = 2 and hub_div[2]
	 * = 3.
	 */
	public static void calculateNodeSum(double[][] array_graph){
		Matrix Graph = new Matrix(array_graph);
		auth_div = new double[Graph.getColumnDimension()];
		hub_div = new double[Graph.getColumnDimension()];
		
		for(int i = 0; i < Graph.getColumnDimension(); i++){
			auth_div[i] = 0;
			for(int j = 0; j < Graph.getRowDimension(); j++){
				auth_div[i]+=Graph.get(i, j);
			}
		}
		
		for(int i = 0; i < Graph.getRowDimension(); i++){
			hub_div[i] = 0;
			for(int j = 0; j < Graph.getColumnDimension(); j++){
				hub_div[i]+=Graph.get(j, i);
			}
		}
	}
	
	/**
	 * Saves scores and current indices on the nodes and drops isolated nodes and nodes whose only
	 * edge is a self-loop. It then sets each remaining edge's "w" from M, which must be in
	 * (source, target) form.
	 */
	public static void cleanGraph(Graph G, Matrix M, Matrix H, Matrix A){
		for(int i = 0; i < G.getNodeCount(); i++){
			G.getNode(i).setAttribute("a", A.get(i, 0));
			G.getNode(i).setAttribute("h", H.get(0, i));
			// matrix_index keeps the index from before removals, so the weight lookup below still
			// hits the right cells of M.
			G.getNode(i).setAttribute("matrix_index", i);
		}
		
		for(int i = 0; i < G.getNodeCount(); i++)
			if(G.getNode(i).getDegree()==0){
				System.out.println(G.getNode(i).getId()+": "+G.getNode(i).getAttribute("ui.label"));
				// Same step-back removal as in the loader; each removed node's id and label are
				// printed.
				G.removeNode(G.getNode(i--));
			}
		// A self-loop whose node has no other in- or out-edge is removed together with its node.
		// The index steps back, so the edge that moves into the freed slot is checked too.
		for(int i = 0; i < G.getEdgeCount(); i++)
			if(
					(G.getEdge(i).getSourceNode().getId().equals(G.getEdge(i).getTargetNode().getId())) &&
					(G.getNode(G.getEdge(i).getSourceNode().getId()).getOutDegree()==1) &&
					(G.getNode(G.getEdge(i).getTargetNode().getId()).getInDegree()==1)
				){
				System.out.println(G.getEdge(i).getSourceNode().getId()+": "+G.getEdge(i).getSourceNode().getAttribute("ui.label"));
				G.removeNode(G.getEdge(i--).getSourceNode().getId());
			}
		
		
		// Edge weights are read from M by the node indices from before the removals.
		for(int i = 0; i < G.getEdgeCount(); i++)
			G.getEdge(i).setAttribute("w",M.get((Integer) G.getEdge(i).getSourceNode().getAttribute("matrix_index"), (Integer) G.getEdge(i).getTargetNode().getAttribute("matrix_index")));
	}
	
	/**
	 * Breadth-first copy of everything reachable from rootnode along outgoing edges, then
	 * displayed. check_before holds queued ids and check_after expanded ids, so each node is added
	 * once and only the edge that first reaches it is copied, giving a tree. Every expansion scans
	 * all edges of G.
	 */
	public static void analyzeOutcomeGraph(Graph G, String rootnode){
		List<String> check_before = new ArrayList<String>();
		List<String> check_after = new ArrayList<String>();
		Graph subGraph = new SingleGraph("Graph View");
		List<Node> nodeAccess = new ArrayList<Node>();
		nodeAccess.add(G.getNode(rootnode));
		check_before.add(G.getNode(rootnode).getId());
		Node root = subGraph.addNode(G.getNode(rootnode).getId());
		root.addAttribute("ui.style", "fill-color: #D0D0D0; ");
		root.setAttribute("ui.label", ">>>"+G.getNode(rootnode).getAttribute("ui.label"));
		while(nodeAccess.size()>0){
			// Taking from the front makes nodeAccess a FIFO queue, so nodes are expanded in order
			// of distance from the root.
			Node parent = nodeAccess.remove(0);
			check_after.add(parent.getId());
			System.out.println(parent.getId());
			for(int i = 0; i < G.getEdgeCount(); i++)
				if(G.getEdge(i).getSourceNode().getId().equals(parent.getId())){
					System.out.println(G.getEdge(i).getId());
					if(!(check_after.contains(G.getEdge(i).getTargetNode().getId())||
					check_before.contains(G.getEdge(i).getTargetNode().getId()))){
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
		subGraph.display();
	}
	
	/**
	 * Same traversal following incoming edges; each copied edge points from the newly found source
	 * to the node that found it.
	 */
	public static void analyzeIncomeGraph(Graph G, String rootnode){
		List<String> check_before = new ArrayList<String>();
		List<String> check_after = new ArrayList<String>();
		Graph subGraph = new SingleGraph("Graph View");
		List<Node> nodeAccess = new ArrayList<Node>();
		nodeAccess.add(G.getNode(rootnode));
		check_before.add(G.getNode(rootnode).getId());
		Node root = subGraph.addNode(G.getNode(rootnode).getId());
		root.addAttribute("ui.style", "fill-color: #D0D0D0; ");
		root.setAttribute("ui.label", ">>>"+G.getNode(rootnode).getAttribute("ui.label"));
		while(nodeAccess.size()>0){
			Node parent = nodeAccess.remove(0);
			check_after.add(parent.getId());
			System.out.println(parent.getId());
			for(int i = 0; i < G.getEdgeCount(); i++)
				if(G.getEdge(i).getTargetNode().getId().equals(parent.getId())){
					System.out.println(G.getEdge(i).getId());
					if(!(check_after.contains(G.getEdge(i).getSourceNode().getId())||
					check_before.contains(G.getEdge(i).getSourceNode().getId()))){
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
		subGraph.display();
	}
	
	/**
	 * Traverses both directions in one edge scan and returns the tree without displaying it; count
	 * ends as the number of nodes found besides the root. Only edges reached through outgoing
	 * links copy their "weight".
	 */
	public static Graph analyzeRelevantGraph(Graph G, String rootnode){
		List<String> check_before = new ArrayList<String>();
		List<String> check_after = new ArrayList<String>();
		Graph subGraph = new SingleGraph("Graph View");
		List<Node> nodeAccess = new ArrayList<Node>();
		nodeAccess.add(G.getNode(rootnode));
		check_before.add(G.getNode(rootnode).getId());
		Node root = subGraph.addNode(G.getNode(rootnode).getId());
		root.addAttribute("ui.style", "fill-color: #D0D0D0; ");
		root.setAttribute("ui.label", ">>>"+G.getNode(rootnode).getAttribute("ui.label"));
		int count = 0;
		while(nodeAccess.size()>0){
			Node parent = nodeAccess.remove(0);
			check_after.add(parent.getId());
			
			for(int i = 0; i < G.getEdgeCount(); i++){
				if(G.getEdge(i).getSourceNode().getId().equals(parent.getId())){
					if(!(check_after.contains(G.getEdge(i).getTargetNode().getId())||
					check_before.contains(G.getEdge(i).getTargetNode().getId()))){
						Node n = subGraph.addNode(G.getEdge(i).getTargetNode().getId());
						n.addAttribute("ui.label", G.getEdge(i).getTargetNode().getAttribute("ui.label"));
						nodeAccess.add(n);
						check_before.add(n.getId());
						count++;
						Edge e = subGraph.addEdge(G.getEdge(i).getId(), parent.getId(), n.getId(), true);
						e.setAttribute("weight", G.getEdge(i).getAttribute("weight"));
					}
				}
				if(G.getEdge(i).getTargetNode().getId().equals(parent.getId())){
					if(!(check_after.contains(G.getEdge(i).getSourceNode().getId())||
					check_before.contains(G.getEdge(i).getSourceNode().getId()))){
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
		for(int i = 0; i < subGraph.getNodeCount(); i++)
			System.out.println("Node ID: "+subGraph.getNode(i).getId());
		return subGraph;
	}
}
