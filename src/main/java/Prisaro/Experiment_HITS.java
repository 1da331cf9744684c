/*
 * Computes HITS hub and authority scores for a graph read from node and edge text files, then
 * shows them in a table. Nodes with no edges are removed first, and the remaining GraphStream
 * graph is turned into a 0/1 matrix whose row and column positions are the nodes' indices. A fixed
 * number of rounds then alternate hub and authority products, each scaled to unit length. Finally
 * every edge's hub/authority mismatch is written to a log file, the scores are printed, and they
 * are passed to `TableSorter.createAndShowGUI`.
 */
package Prisaro;

import Calculating.Math.Exponentiation;

import GraphStream.Connection.FileSystemConnection;

import Jama.Matrix;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.graphstream.graph.Graph;
import org.graphstream.graph.implementations.SingleGraph;

public class Experiment_HITS {
	public static int number_of_loop = 700;

	public static void main(String[] args) throws IOException {
		String node_filename = args[0];
		String edge_filename = args[1];
		// The round count is stored in the static field as well as passed on.
		number_of_loop= Integer.parseInt(args[2]);
		System.out.println("------------------------------------------");
		// The node file name doubles as the log name, so the log becomes `log_<node file
		// name>.txt` in the working directory.
		executeFromTextFileExtendedHITS(node_filename, edge_filename, number_of_loop, node_filename);
	}

	public static void executeFromTextFileExtendedHITS(String node_filename, String edge_filename, int times, String logfile)
			throws IOException {
		Graph Graph_View = new SingleGraph("Graph Display");
		FileSystemConnection.readNodesToGraph(node_filename, Graph_View);
		FileSystemConnection.readEdgesToGraph(edge_filename, Graph_View);

		// Drop isolated nodes; stay on the same index since removal shifts nodes into it
		for (int i = 0; i < Graph_View.getNodeCount(); i++) {
			if (Graph_View.getNode(i).getDegree() == 0) {
				Graph_View.removeNode(i);
				i--;
			}
		}
		System.out.println(Graph_View.getNodeCount() + " - " + Graph_View.getEdgeCount());

		// Built only after isolated nodes are removed, so matrix positions match the current node
		// indices used in the log and the table.
		Matrix Graph_Matrix = exportMatrix(Graph_View);

		// Start every authority and hub score at 1
		double array_Auth[][] = new double[Graph_Matrix.getColumnDimension()][1];
		for (int i = 0; i < Graph_Matrix.getColumnDimension(); i++)
			array_Auth[i][0] = 1.0;
		Matrix Auth = new Matrix(array_Auth);
		double array_Hub[][] = new double[1][Graph_Matrix.getRowDimension()];
		for (int i = 0; i < Graph_Matrix.getRowDimension(); i++)
			array_Hub[0][i] = 1.0;
		Matrix Hub = new Matrix(array_Hub);
		System.setProperty("gs.ui.renderer", "org.graphstream.ui.j2dviewer.J2DGraphRenderer");
		for (int count = 0; count < times; count++) {
			double Authority_normalise = 0, Hub_normalise = 0;
			// Since the matrix holds `[target][source]`, entry s of this product is the sum of
			// authorities of the nodes that s points to.
			Hub = Auth.transpose().times(Graph_Matrix);
			for (int i = 0; i < Hub.getColumnDimension(); i++) {
				Hub_normalise += Hub.get(0, i) * Hub.get(0, i);
			}
			Hub_normalise = 1 / Exponentiation.sqrt(Hub_normalise);

			// Entry t is the sum of hub scores of the nodes pointing to t, computed from the
			// unscaled hub vector. Only the direction matters, since the result is scaled to unit
			// length below.
			Auth = Graph_Matrix.times(Hub.transpose());
			for (int i = 0; i < Auth.getRowDimension(); i++) {
				Authority_normalise += Auth.get(i, 0) * Auth.get(i, 0);
			}
			Authority_normalise = 1 / Exponentiation.sqrt(Authority_normalise);

			// Normalize
			Hub = Hub.times(Hub_normalise);
			Auth = Auth.times(Authority_normalise);
		}
		// Log the hub/authority mismatch of every edge

		BufferedWriter bw_log = new BufferedWriter(new FileWriter("log_" + new File(logfile).getName() + ".txt"));
		for (int i = 0; i < Graph_View.getEdgeCount(); i++) {
			// Compares a source's hub score times its target's in-degree with the target's
			// authority score times the source's out-degree. For example, hub 0.5 with in-degree 2
			// gives 1.0, and authority 0.4 with out-degree 3 gives 1.2, so the mismatch logged is
			// 0.2.
			double ratio1 = Hub.get(0, Graph_View.getEdge(i).getSourceNode().getIndex())
					* Graph_View.getEdge(i).getTargetNode().getInDegree();
			double ratio2 = Auth.get(Graph_View.getEdge(i).getTargetNode().getIndex(), 0)
					* Graph_View.getEdge(i).getSourceNode().getOutDegree();
			bw_log.write(i + "\t" + Graph_View.getEdge(i).getSourceNode().getIndex() + "\t"
					+ Graph_View.getEdge(i).getTargetNode().getIndex() + "\t\t" + Math.abs(ratio1 - ratio2) + "\n");

		}
		bw_log.close();

		Auth.transpose().print(0, 3);
		Hub.print(0, 3);

		// The authority column and hub row are flattened so that index i is node i's score in both
		// arrays.
		double auth_table[] = Auth.getColumnPackedCopy();
		double hub_table[] = Hub.getRowPackedCopy();

		// TABLE OUTPUT
		String columnNames[] = { "Name", "Hub", "Authority" };
		Object rowData[][] = new Object[Graph_View.getNodeCount()][3];
		for (int i = 0; i < Graph_View.getNodeCount(); i++) {
			// The name column is the node's `ui.label` attribute.
			rowData[i][0] = Graph_View.getNode(i).getAttribute("ui.label");
			rowData[i][1] = new Double(hub_table[i]);
			rowData[i][2] = new Double(auth_table[i]);
		}

		TableSorter.createAndShowGUI(columnNames, rowData, "HITS on " + node_filename);
	}

	public static Matrix exportMatrix(Graph G) {
		double[][] result = new double[G.getNodeCount()][G.getNodeCount()];
		// First, initialize all values to 0
		for (int i = 0; i < G.getNodeCount(); i++) {
			for (int j = 0; j < G.getNodeCount(); j++) {
				result[i][j] = 0.0;
			}
		}
		// Mark every edge from source to target with weight 1
		for (int i = 0; i < G.getEdgeCount(); i++) {
			// Parallel edges between the same pair still give 1, not a count.
			result[G.getEdge(i).getSourceNode().getIndex()][G.getEdge(i).getTargetNode().getIndex()] = 1.0;
		}
		Matrix result_m = new Matrix(result);
		// After transposing, entry `[target][source]` is 1 for each edge. This is the orientation
		// the hub and authority products above rely on.
		result_m = result_m.transpose();
		return result_m;
	}
}
