/*
 * Runs an iterated, weight-adjusting variant of HITS on a directed graph loaded from node and edge
 * TSV files. Each pass computes unit-length hub and authority vectors from a weight matrix and
 * updates matrix cells from those scores. It then normalises and prunes the matrix and writes the
 * result back into the GraphStream graph as edges. cleanGraph drops isolated or self-loop-only
 * nodes and stores scores and weights as attributes, from which exportMatrix, exportAuthority and
 * exportHub rebuild the matrices for the next pass. Graph node index i and matrix row or column i
 * must name the same node whenever they are used together; the analyze methods build breadth-first
 * subgraphs around one node.
 */
package A_Home;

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

public class Standard_Algorithm_Refresh{
    /**
     * Per-node sum of incoming weights (row sums of the target-by-source matrix), filled by
     * calculateNodeSum at the start of each pass and used to scale authority scores in the weight
     * update.
     */
    private static double[] auth_div;
    /**
     * Per-node sum of outgoing weights (column sums of that matrix), also from calculateNodeSum;
     * used to scale hub scores.
     */
    private static double[] hub_div;
    /**
     * Upper bound on refinement passes; the loop can end earlier once the stability test holds
     * nine times in a row.
     */
    public static int number_of_loop = 300;
    public static void main(String[] args) throws IOException{
    	
         String node_filename 	= "uk-2014-host_386145_node.tsv";
         String edge_filename 	= "uk-2014-host_386145_edge.tsv";
         System.out.println("------------------------------------------");
         
         executeFromTextFileExtendedHITS(node_filename, edge_filename, number_of_loop);
    }
    
    /**
     * Repeats score computation, weight update and graph rewrite for up to times passes, then
     * prints the final scores. Nodes need "a" and "h" attributes and edges a "w" attribute holding
     * Double values, since the export methods cast them to double.
     */
    public static void executeFromTextFileExtendedHITS(String node_filename, String edge_filename, int times) throws IOException{
    	Graph Graph_View = new SingleGraph("Graph Display");
        FileSystemConnection.readNodesToGraph(node_filename, Graph_View);
        FileSystemConnection.readEdgesToGraph(edge_filename, Graph_View);
        
        // Isolated nodes are dropped before the first export so they get no row or column; i--
        // rechecks index i because after a removal it holds a different node.
        for(int i =0; i<Graph_View.getNodeCount(); i++){
            if (Graph_View.getNode(i).getDegree()==0){
            	Graph_View.removeNode(i);
            	i--;
            }
        }
        
        System.out.println(Graph_View.getNodeCount()+" - "+Graph_View.getEdgeCount());
        Matrix Graph_Matrix;
        // The matrix is target by source: get(t, s) is the weight of the edge from s to t.
        Graph_Matrix = exportMatrix(Graph_View);
        Matrix Auth = exportAuthority(Graph_View);
        Matrix Hub = exportHub(Graph_View);
        int count = 0;
        System.setProperty("gs.ui.renderer","org.graphstream.ui.j2dviewer.J2DGraphRenderer");
        
        
        int count_same = 0;
        int pre_number_of_edge = 0;
        int cur_number_of_edge = 0;
        
        int[] previous_order_auth =null;
        int[] previous_order_hub = null;
        int[] current_order_auth = null;
        int[] current_order_hub = null;
        
        // Only non-zero weights are collected, so absent edges do not enter the spread measure
        // below.
        List<Double> list_of_edge_weight = new ArrayList<Double>();
        for (int i =0; i<Graph_Matrix.getColumnDimension(); i++){
			for (int j = 0; j<Graph_Matrix.getRowDimension(); j++){
				if (!(Graph_Matrix.get(i,j)==0)){
					list_of_edge_weight.add(Graph_Matrix.get(i,j));	
				}
			}
        }
        // edge_stdev scales the weight updates and, recomputed after each pass, becomes the
        // pruning threshold.
        double edge_stdev = Exponentiation.stdev(list_of_edge_weight, Graph_View.getNodeCount());
        // cof_bal keeps the node count from after the initial removal even when cleanGraph later
        // removes nodes, while getEdgeCount() in the scale is read live. Example: 100 nodes, 400
        // edges and edge_stdev 0.2 give a scale of 0.2 * 400 / 100^2 = 0.008.
        double cof_bal = Graph_View.getNodeCount();
        BufferedWriter bw_log = new BufferedWriter(new FileWriter("log.txt"));
        for(count = 0; count<times; count++){
        	
        	System.out.println(count+": "+Graph_View.getEdgeCount() + "-" + Graph_View.getNodeCount());
        	// The weight sums are taken from the current matrix, so they follow its updates.
        	calculateNodeSum(Graph_Matrix.getArray());
        	double Auth_normalise = 0;
        	double Hub_normalise = 0;
        	// Hub of node k sums weight times authority over its edges k to i, i.e. the row vector
        	// Auth^T M, using the authorities last stored on the nodes as "a".
        	Hub = Auth.transpose().times(Graph_Matrix);
        	for (int i = 0; i<Hub.getColumnDimension(); i++){
        		Hub_normalise = Hub_normalise+(Hub.get(0, i) * Hub.get(0, i));
        	}
        	// Scales the hub vector by the reciprocal of Exponentiation.sqrt of its sum of
        	// squares.
        	Hub_normalise = 1.0 / Exponentiation.sqrt(Hub_normalise);
        	Hub = Hub.times(Hub_normalise);
           	
           	// Authority of node i sums weight times hub over edges into i, so authorities use this
           	// pass's new hubs.
           	Auth = Graph_Matrix.times(Hub.transpose());
           	
           	for (int i = 0; i<Auth.getRowDimension(); i++){
        		Auth_normalise = Auth_normalise+(Auth.get(i, 0) * Auth.get(i, 0));
        	}
        	Auth_normalise = 1.0 / Exponentiation.sqrt(Auth_normalise);
        	Auth = Auth.times(Auth_normalise);
           	

        	
        	bw_log.write("------"+count+"----------\n");
        	
        	// Until the later transposes the matrix is source by target: get(i, j) is the edge i
        	// to j, paired with hub of i, hub_div[i], authority of j and auth_div[j].
        	Graph_Matrix = Graph_Matrix.transpose();
        	
			// adjust edge weights from the current hub and authority scores
			for (int i =0; i<Graph_Matrix.getColumnDimension(); i++){
				for (int j = 0; j<Graph_Matrix.getRowDimension(); j++){
					if (Graph_Matrix.get(i,j)!=0){
						// Existing edge: a non-positive step from the gap between the target's
						// authority per unit of incoming weight and the source's hub per unit of
						// outgoing weight. Example: ratios 0.3 and 0.1 give -0.2 / 1000000 =
						// -2e-7, and with scale 0.008 the step is -1.6e-9.
						double new_weight = -1.0 *Math.abs((auth_div[j]==0?0:Auth.get(j,0)/auth_div[j])-(hub_div[i]==0?0:Hub.get(0,i)/hub_div[i]))/1000000;
						new_weight = edge_stdev*Graph_View.getEdgeCount() / Math.pow(cof_bal, 2)*(new_weight);
						
						// limit_first is that gap now and limit_second the gap if the step were
						// added to both sums and cross-mixed into both scores; these divide
						// without the zero checks used above, and a NaN product makes the test
						// below false, leaving the weight unchanged.
						double limit_first = Auth.get(j,0)/auth_div[j]-Hub.get(0,i)/hub_div[i];
						double limit_second = (Auth.get(j,0)+new_weight*Hub.get(0,i))/(auth_div[j]+new_weight) - ((Hub.get(0,i)+new_weight*Auth.get(j,0))/(hub_div[i]+new_weight));
						
						double limit = limit_first*limit_second;
						// The step is applied only when both gaps share a sign (or one is zero)
						// and the gap would not shrink in magnitude; the result is clamped at
						// zero.
						if(limit>=0 && (Math.abs(limit_first)<=Math.abs(limit_second))){
							new_weight = Graph_Matrix.get(i,j) + new_weight;
							Graph_Matrix.set(i,j,(new_weight>0)?new_weight:0);
						}
						
					} else {
						// Absent edge between distinct nodes: it gets a weight only when the
						// target's normalised authority exceeds the source's normalised hub,
						// scaled like the step above; otherwise it stays 0.
						if (i!=j){
							double new_weight = edge_stdev*Graph_View.getEdgeCount() / Math.pow(cof_bal, 2)*(Graph_Matrix.get(i,j) 
																	- (hub_div[i]==0?0:Hub.get(0,i)/hub_div[i])
																	+ (auth_div[j]==0?0:Auth.get(j,0)/auth_div[j]));
							
							
							Graph_Matrix.set(i,j,(new_weight>0)?new_weight:0);
						} else {
							// Diagonal without a self-loop: uses raw scores, with neither the
							// per-weight division nor edge_stdev, so a self-loop appears when a
							// node's authority exceeds its hub, scaled by edges / cof_bal^2.
							double new_weight = Graph_Matrix.get(i,j) + Auth.get(j,0) - Hub.get(0,i);
							new_weight = Graph_Matrix.get(i,j) + Graph_View.getEdgeCount() / Math.pow(cof_bal, 2)*new_weight;
							Graph_Matrix.set(i,j,(new_weight>0)?new_weight:0);
						}
					}
				}
			}

			// Both arrays come from the updated matrix before any cell is divided: income_norm[i]
			// from the squares of row i (edges out of i), outcome_norm[i] from column i (edges
			// into i), each passed through Exponentiation.sqrt.
			double[] income_norm = new double[Graph_Matrix.getColumnDimension()];
			double[] outcome_norm = new double[Graph_Matrix.getColumnDimension()];
			for (int i = 0; i<Graph_Matrix.getColumnDimension(); i++){
				double sum1 = 0;
				double sum2 = 0;
				for (int j =0; j<Graph_Matrix.getRowDimension(); j++){
					sum1 = sum1 + Graph_Matrix.get(i, j) * Graph_Matrix.get(i, j);
					sum2 = sum2 + Graph_Matrix.get(j, i) * Graph_Matrix.get(j, i);
				}
				sum1 = Exponentiation.sqrt(sum1);
				sum2 = Exponentiation.sqrt(sum2);
				income_norm[i] = sum1;
				outcome_norm[i] = sum2;
			}
			// Each weight i to j is divided by Exponentiation.sqrt of source row norm times target
			// column norm; a zero product sets the cell to 0 instead of dividing.
			for (int i = 0; i<Graph_Matrix.getColumnDimension(); i++){
				for (int j =0; j<Graph_Matrix.getRowDimension(); j++){
					double norm = income_norm[i]*outcome_norm[j];
					Graph_Matrix.set(i, j, (norm==0?0:Graph_Matrix.get(i, j)/Exponentiation.sqrt(norm)));
				}
			}
			// Back to target by source while the non-zero weights are gathered afresh for the new
			// threshold.
			Graph_Matrix = Graph_Matrix.transpose();
			list_of_edge_weight = new ArrayList<Double>();
			for (int i =0; i<Graph_Matrix.getColumnDimension(); i++){
				for (int j = 0; j<Graph_Matrix.getRowDimension(); j++){
					if (!(Graph_Matrix.get(i,j)==0)){
						list_of_edge_weight.add(Graph_Matrix.get(i,j));	
					}
				}
			}
			edge_stdev = Exponentiation.stdev(list_of_edge_weight, Graph_View.getNodeCount());
			// Pruning: every weight below the new edge_stdev becomes 0, so the threshold follows
			// the current weight spread.
			for (int i =0; i<Graph_Matrix.getColumnDimension(); i++){
				for (int j = 0; j<Graph_Matrix.getRowDimension(); j++){
					Graph_Matrix.set(i, j, (Graph_Matrix.get(i,j) >= edge_stdev) ? Graph_Matrix.get(i,j) : 0);				
				}
			}
			// Source by target again, so i, j match addEdge(i, j) here and cleanGraph's reading of
			// M.
			Graph_Matrix = Graph_Matrix.transpose();
           	
           	for (int i =0; i<Graph_Matrix.getColumnDimension(); i++){
				for (int j = 0; j<Graph_Matrix.getRowDimension(); j++){
					// addEdge throws when the edge already exists. The catch then relabels the edge
					// from node i to node j, and nothing happens if there is none.
					try {
						double weight = Graph_Matrix.get(i,j);
						if(weight>0){
							// Edge ids come from current node indices; the label shows the weight
							// with two decimals, while the "w" attribute is written later by
							// cleanGraph.
							Edge e = Graph_View.addEdge("Edge("+i+"-"+j+")", i,j, true);
							e.addAttribute("ui.label", String.format("%.2f",Graph_Matrix.get(i, j)));
		        				e.addAttribute("ui.style", "fill-color: #D0D0D0;");
		        		} else {
		        			Graph_View.removeEdge(i,j);
		        		}

					} catch (Exception e){
						Edge e_gain = Graph_View.getNode(i).getEdgeToward(j);
						if (e_gain != null){
		        		e_gain.addAttribute("ui.label", String.format("%.2f",Graph_Matrix.get(i, j)));
		        		}			
					}
				}
			}
           	
           	// Must run before the matrices are rebuilt: it stores this pass's scores on the nodes
           	// and copies weights into edge "w" from the source-by-target matrix.
           	cleanGraph(Graph_View, Graph_Matrix, Hub, Auth);
           	
          
        	Graph_Matrix = Graph_Matrix.transpose();
        	// Rebuilt from the pruned graph, so the matrices lose every node cleanGraph removed
        	// and follow the graph's new index order.
        	Graph_Matrix = exportMatrix(Graph_View);
           	Auth = exportAuthority(Graph_View);
           	Hub = exportHub(Graph_View);
           	cur_number_of_edge = Graph_View.getEdgeCount();
           	
           	// Orders from Exponentiation.getOrderArray are compared with those saved when the
           	// current stable run began.
           	current_order_auth = Exponentiation.getOrderArray(Auth.getColumnPackedCopy(), true);
			current_order_hub = Exponentiation.getOrderArray(Hub.getRowPackedCopy(), true);
			
           	// Stable when the edge count is within 1% plus one of the baseline (baseline 497, now
           	// 500: 3 < 6) and both orders score above 0.1 in checkSimilarity. On the first pass
           	// the baseline is 0, so with two or more edges the first test fails and, by
           	// short-circuit, checkSimilarity never gets the null previous orders.
           	if(Math.abs(pre_number_of_edge-cur_number_of_edge) < cur_number_of_edge*0.01+1 
           			&& Exponentiation.checkSimilarity(current_order_auth, previous_order_auth) > 0.1
           			&& Exponentiation.checkSimilarity(current_order_hub, previous_order_hub) > 0.1){
           		count_same++;
           	} else{
           		count_same = 0;
           		// Only an unstable pass moves the baseline, so each pass of a stable run is
           		// measured against the pass just before the run began.
           		pre_number_of_edge = cur_number_of_edge;
           		
           		previous_order_auth = current_order_auth;
           		previous_order_hub = current_order_hub;
           	}
           	// Stops after 9 stable iterations in a row, before count moves on.
           	if (count_same == 9)
           		break;
        }
        bw_log.close();
        // Prints the iteration count minus eight: after a stop on stability, the iteration where
        // the stable run began.
        System.out.println(count-8);
    	// Both vectors print as rows, with Jama's print using three decimals.
    	Auth.transpose().print(0, 3);
    	Hub.print(0, 3);
        
    }
    
    /**
     * Reads edge "w" into an n by n array indexed [source][target] by node index, then transposes
     * so callers get target by source; with several edges on the same ordered pair, the last in
     * edge order wins.
     */
    public static Matrix exportMatrix(Graph G){
        double [][] result = new double[G.getNodeCount()][G.getNodeCount()];
        for (int i =0; i<G.getNodeCount(); i++){
            for (int j =0; j<G.getNodeCount(); j++){
                result[i][j] =0;
            }
        }
        for (int i =0; i<G.getEdgeCount(); i++){
            result[G.getEdge(i).getSourceNode().getIndex()][G.getEdge(i).getTargetNode().getIndex()] = (double) G.getEdge(i).getAttribute("w");
        }
        Matrix result_m = new Matrix(result);
        result_m = result_m.transpose();
        return result_m;
    }
    
    /**
     * Column vector, n by 1, of node "a" values in node index order, matching the matrix rows.
     */
    public static Matrix exportAuthority(Graph G){
        double [][] result = new double[G.getNodeCount()][1];
        for (int i =0; i<G.getNodeCount(); i++){
            result[i][0] = (double) G.getNode(i).getAttribute("a");
        }
        Matrix result_m = new Matrix(result);
        return result_m;
    }
    
    /**
     * Row vector, 1 by n, of node "h" values in node index order.
     */
    public static Matrix exportHub(Graph G){
        double [][] result = new double[1][G.getNodeCount()];
        for (int i =0; i<G.getNodeCount(); i++){
            result[0][i] = (double) G.getNode(i).getAttribute("h");
        }
        Matrix result_m = new Matrix(result);
        return result_m;
    }
    /**
     * Expects a square target-by-source array and only reads it; row i sum goes to auth_div[i],
     * column i sum to hub_div[i]. Example: edges 0 to 1 weight 2 and 2 to 1 weight 3 give
     * auth_div[1] = 5, hub_div[0] = 2, hub_div[2] = 3.
     */
    public static void calculateNodeSum(double[][] array_graph){
        Matrix Graph = new Matrix(array_graph);
        auth_div = new double[Graph.getColumnDimension()];
        hub_div = new double[Graph.getColumnDimension()];
        for (int i =0; i<Graph.getColumnDimension(); i++){
            auth_div[i] =0;
            for (int j=0; j<Graph.getRowDimension();j++){
                auth_div[i] += Graph.get(i, j);
            }
        }
        for (int i = 0; i<Graph.getRowDimension(); i++){
            hub_div[i] = 0;
            for (int j=0;j<Graph.getColumnDimension();j++){
                hub_div[i] += Graph.get(j, i);
            }
        }
    }
    
    /**
     * Scores are written back before any node is removed, so matrix index i must still match node
     * index i at that point; each node keeps that index as "matrix_index" for the weights.
     */
    public static void cleanGraph(Graph G, Matrix M, Matrix H, Matrix A){
    	
    	// Index i is still the matrix index here, so this loop must come before any removal below.
    	for ( int i =0; i<G.getNodeCount(); i++){
            G.getNode(i).setAttribute("a", A.get(i, 0));
            G.getNode(i).setAttribute("h", H.get(0, i));
            G.getNode(i).setAttribute("matrix_index", i);
        }
    	
    	// Nodes left isolated by the rewrite are printed with their label and removed; i--
    	// rechecks the index the removal refilled.
    	for (int i =0; i<G.getNodeCount(); i++){
    		if (G.getNode(i).getDegree() == 0){
    			System.out.println(G.getNode(i).getId()+ ": "+G.getNode(i).getAttribute("ui.label"));
    			G.removeNode(G.getNode(i));
    			i--;
    		}
    	}
    	
    	// drop nodes whose only connection is a self-loop
    	for (int i =0; i<G.getEdgeCount(); i++){
    		// After a node is removed, the edge indices shift, so the loop steps back.
    		if (G.getEdge(i).getSourceNode().getId().equals(G.getEdge(i).getTargetNode().getId()) 
    									&&G.getNode(G.getEdge(i).getSourceNode().getId()).getOutDegree() == 1
    									&&G.getNode(G.getEdge(i).getTargetNode().getId()).getInDegree() == 1){
    			System.out.println(G.getEdge(i).getSourceNode().getId()+ ": "+G.getEdge(i).getSourceNode().getAttribute("ui.label"));
    			G.removeNode(G.getEdge(i--).getSourceNode().getId());
    		}
    	}
    	for(int i =0; i<G.getEdgeCount(); i++){
            // The weight is read at the node indices M was built on, as they were before removals.
            G.getEdge(i).setAttribute("w", M.get((Integer) G.getEdge(i).getSourceNode().getAttribute("matrix_index"), (Integer) G.getEdge(i).getTargetNode().getAttribute("matrix_index")));
        }
    	
    }
    /**
     * Breadth-first walk from rootnode along outgoing edges, building a display tree in which each
     * reachable node appears once, linked only by the edge through which it was first found.
     * rootnode must be a node id in G. Each dequeued node scans every edge of G, so cost grows
     * with nodes times edges.
     */
    public static void analyzeOutcomeGraph(Graph G, String rootnode){
    	List<String> check_before = new ArrayList();
    	List<String> check_after = new ArrayList();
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
    		for (int i =0; i<G.getEdgeCount(); i++){
    			if (G.getEdge(i).getSourceNode().getId().equals(parent.getId())){
    				System.out.println(G.getEdge(i).getId());
    				if (!check_after.contains(G.getEdge(i).getTargetNode().getId()) 
    							&& !check_before.contains(G.getEdge(i).getTargetNode().getId())){
    					Node n = subGraph.addNode(G.getEdge(i).getTargetNode().getId());
    					n.addAttribute("ui.label", G.getEdge(i).getTargetNode().getAttribute("ui.label"));
						nodeAccess.add(n);
						check_before.add(n.getId());
						System.out.println(parent.getId()+", "+n.getId());
						// The edge keeps its id and direction from G and copies the attribute
						// "weight", not "w".
						Edge e = subGraph.addEdge(G.getEdge(i).getId(), parent.getId(), n.getId(), true);
						e.setAttribute("weight", G.getEdge(i).getAttribute("weight"));
						
    				}
    			}
    		}
    	}
    	subGraph.display();
    	
    }
    
    /**
     * Same walk as analyzeOutcomeGraph but along incoming edges, so the tree holds the nodes that
     * reach rootnode.
     */
    public static void analyzeIncomeGraph(Graph G, String rootnode){
    	List<String> check_before = new ArrayList();
    	List<String> check_after = new ArrayList();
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
    		for (int i =0; i<G.getEdgeCount(); i++){
    			if (G.getEdge(i).getTargetNode().getId().equals(parent.getId())){
    				System.out.println(G.getEdge(i).getId());
    				if (!check_after.contains(G.getEdge(i).getSourceNode().getId()) 
    							&& !check_before.contains(G.getEdge(i).getSourceNode().getId())){
    					Node n = subGraph.addNode(G.getEdge(i).getSourceNode().getId());
    					n.addAttribute("ui.label", G.getEdge(i).getSourceNode().getAttribute("ui.label"));
						nodeAccess.add(n);
						check_before.add(n.getId());
						System.out.println(parent.getId()+", "+n.getId());
						// The edge points from the newly found source to parent, keeping G's
						// direction.
						Edge e = subGraph.addEdge(G.getEdge(i).getId(), n.getId(), parent.getId(), true);
						e.setAttribute("weight", G.getEdge(i).getAttribute("weight"));
						
    				}
    			}
    		}
    	}
    	subGraph.display();
    	
    }
    
    /**
     * Walks edges in both directions, adding any node joined to a visited node either way, and
     * returns the subgraph instead of displaying it.
     */
    public static Graph analyzeRelevantGraph(Graph G, String rootnode){
    	List<String> check_before = new ArrayList();
    	List<String> check_after = new ArrayList();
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

    		for (int i =0; i<G.getEdgeCount(); i++){
    			if (G.getEdge(i).getSourceNode().getId().equals(parent.getId())){
    				if (!check_after.contains(G.getEdge(i).getTargetNode().getId()) 
    							&& !check_before.contains(G.getEdge(i).getTargetNode().getId())){
    					Node n = subGraph.addNode(G.getEdge(i).getTargetNode().getId());
    					n.addAttribute("ui.label", G.getEdge(i).getTargetNode().getAttribute("ui.label"));
						nodeAccess.add(n);
						check_before.add(n.getId());
						count++;
						Edge e = subGraph.addEdge(G.getEdge(i).getId(), parent.getId(), n.getId(), true);
						e.setAttribute("weight", G.getEdge(i).getAttribute("weight"));
						
    				}
    			}
    			// A self-loop passes both branches' first tests, but its other end is parent,
    			// already processed, so it adds nothing.
    			if (G.getEdge(i).getTargetNode().getId().equals(parent.getId())){

    				if (!check_after.contains(G.getEdge(i).getSourceNode().getId()) 
    							&& !check_before.contains(G.getEdge(i).getSourceNode().getId())){
    					Node n = subGraph.addNode(G.getEdge(i).getSourceNode().getId());
    					n.addAttribute("ui.label", G.getEdge(i).getSourceNode().getAttribute("ui.label"));
						nodeAccess.add(n);
						check_before.add(n.getId());
						count++;
						// Unlike the outgoing branch, no "weight" attribute is copied here.
						subGraph.addEdge(G.getEdge(i).getId(), n.getId(), parent.getId(), true);
						
    				}
    			}
    		}
    	}
    	// Number of nodes found besides the root.
    	System.out.println(count);
    	for (int i =0; i<subGraph.getNodeCount(); i++){
    		System.out.println("Node ID: "+subGraph.getNode(i).getId());
    	}
    	return subGraph;  	

    }
}
