/*
 * Shows GraphStream's behaviour on removal. A three-node graph with all six directed edges prints
 * edge count 6, then node a at index 0 is removed with its four edges, leaving count 2 and the
 * remaining nodes renumbered to indices 0 and 1. The last loop prints 1.0, 2.0 and 3.0.
 */
package Calculating.Main;

import org.graphstream.graph.Graph;
import org.graphstream.graph.implementations.SingleGraph;

public class Main {

	public static void main(String[] args) {
		Graph gr = new SingleGraph("Graph View");
		gr.addNode("a");
		gr.addNode("b");
		gr.addNode("c");
		gr.addEdge("ab", "a", "b", true);
		gr.addEdge("ac", "a", "c", true);
		gr.addEdge("bc", "b", "c", true);
		gr.addEdge("cb", "c", "b", true);
		gr.addEdge("ba", "b", "a", true);
		gr.addEdge("ca", "c", "a", true);
		System.out.println("Edge count: " + gr.getEdgeCount());
		System.out.println("remove");
		gr.removeNode(0);
		System.out.println("Edge count: " + gr.getEdgeCount());
		for(int i=0;i<gr.getNodeCount();i++) {
			System.out.println(gr.getNode(i).getIndex());
		}
		double[] a = {1,2,3};
		for(int i=0;i<a.length;i++) {
			System.out.println(a[i]);
		}
		
	}

}
