/*
 * Reads and writes text files: a whole file into a string, a new file under output/, a
 * tab-separated edge list into a 0/1 adjacency matrix, and node and edge lists into a GraphStream
 * graph with labels, attributes and styles. One reader also gives each edge a weight of 1.0 in a
 * BetweennessCentrality instance. Each reader closes its file in a finally block. I/O failures are
 * printed rather than thrown, while parse errors are either skipped line by line or passed to the
 * caller, depending on the method.
 */
package GraphStream.Connection;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.graphstream.algorithm.BetweennessCentrality;
import org.graphstream.graph.Edge;
import org.graphstream.graph.Graph;
import org.graphstream.graph.Node;

public class FileSystemConnection {

	/**
	 * Every line, including the last, gets a "\n" appended. A missing or unreadable file prints a
	 * stack trace and returns "", the same result as an empty file.
	 */
	public static String readFromFile(String address) {
		BufferedReader br = null;

		String result = "";
		try {
			br = new BufferedReader(new FileReader(address));
			String sCurrentLine;
			while ((sCurrentLine = br.readLine()) != null) {
				result = result + sCurrentLine + "\n";
			}
			System.out.println("Read Done!");
			return result;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null)
					br.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		return "";
	}

	/**
	 * The path is resolved under output/ relative to the working directory, so getParentFile is
	 * never null. mkdirs creates any nested directories. An existing file is left untouched and
	 * only reported.
	 */
	public static void writeToFile(String address, String content) {
		try {

			File file = new File("output/" + address);
			file.getParentFile().mkdir();

			if (!file.exists()) {
				File directory = new File(file.getParentFile().getAbsolutePath());
				directory.mkdirs();

				BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(
						new FileOutputStream("output/" + address), "UTF-8"));
				bw.write(content);
				bw.close();
				System.out.println("Write Done");
			} else {
				System.out.println("File Exist!!!");
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static double[][] readFileToMatrix(String filename) {
		BufferedReader br = null;

		try {

			List<Integer> buffer_source = new ArrayList<Integer>();
			List<Integer> buffer_destination = new ArrayList<Integer>();

			String sCurrentLine;

			br = new BufferedReader(new FileReader(filename));

			while ((sCurrentLine = br.readLine()) != null) {
				int source = Integer
						.parseInt(sCurrentLine.split("\t")[0]);
				int destination = Integer.parseInt(sCurrentLine.split("\t")[1]);
				buffer_source.add(source);
				buffer_destination.add(destination);
			}

			int size = (Collections.max(buffer_source) > Collections
					.max(buffer_destination)) ? Collections.max(buffer_source)
					: Collections.max(buffer_destination);
			double[][] result = new double[size + 1][size + 1];
			for (int i = 0; i < size; i++) {
				for (int j = 0; j < size; j++) {
					result[i][j] = 0.0;
				}
			}

			for (int i = 0; i < buffer_destination.size(); i++) {
				result[buffer_source.get(i)][buffer_destination.get(i)] = 1.0;
			}

			return result;

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null)
					br.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}

		return null;

	}

	/**
	 * Each line is an id and a name separated by a tab. The node id is the parsed int's decimal
	 * form, and braces are removed from the label. The attributes a and h both start at 1.0. Names
	 * wrapped in braces are orange unless the id is 1, and all other nodes are green. A line that
	 * fails to parse or add is skipped before count++, so the printed count equals the nodes
	 * actually added.
	 */
	public static void readNodesToGraph(String filename, Graph g) {
		BufferedReader br = null;

		try {

			String sCurrentLine;

			br = new BufferedReader(new FileReader(filename));

			int count = 0;
			while ((sCurrentLine = br.readLine()) != null) {
				try {
					int id = Integer.parseInt(sCurrentLine.split("\t")[0]);
					String name = sCurrentLine.split("\t")[1];
					
					Node n = g.addNode(id + "");
					n.addAttribute("ui.label", name.replace("{","").replace("}", ""));
					n.addAttribute("a", 1.0);
					n.addAttribute("h", 1.0);
					
					String node_format = "";
					
					if (id == 1) {
						n.addAttribute("ui.style", "fill-color: #00FF00; " + node_format);
					} else if (name.startsWith("{") && name.endsWith("}")){
						n.addAttribute("ui.style", "fill-color: orange; " + node_format);						
					} else {
						n.addAttribute("ui.style", "fill-color: #00FF00; " + node_format);
					}
				} catch (Exception e) {
					continue;
				}
				count++;
			}

			System.out.println("number of Node: " + count);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null)
					br.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Spaces are removed inside each field before parsing. Edge ids take the form
	 * Edge(source-des), the same form the HITS display loop builds from node positions. A repeated
	 * pair or an unknown node makes addEdge throw, and that line is skipped without being counted.
	 * Each edge carries w = 1.0.
	 */
	public static void readEdgesToGraph(String filename, Graph g) {
		BufferedReader br = null;

		try {
			String sCurrentLine;

			br = new BufferedReader(new FileReader(filename));
			int count = 0;

			while ((sCurrentLine = br.readLine()) != null) {
				try{
					int source = Integer.parseInt(sCurrentLine.split("\t")[0].replace(" ",""));
					int des = Integer.parseInt(sCurrentLine.split("\t")[1].replace(" ",""));
	
					Edge e = g.addEdge("Edge(" + source + "-" + des + ")", source	+ "", des + "", true);
					e.addAttribute("w", 1.0);
					e.addAttribute("ui.style", "fill-color: #D0D0D0;");
					
					count++;
				}catch(Exception exp){
					continue;		
				}
				
			}

			System.out.println("Number of Edge: " + count);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null)
					br.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Unlike readEdgesToGraph, the fields are not stripped of spaces, so a field like " 3" fails
	 * to parse and its line is skipped. Edge ids are Egde-count, where count advances only on
	 * success. Nothing is printed for the lines read.
	 */
	public static void readFileToEdges(String filename, Graph g,
			BetweennessCentrality bcb) {
		BufferedReader br = null;

		try {
			String sCurrentLine;
			int count = 0;

			br = new BufferedReader(new FileReader(filename));

			while ((sCurrentLine = br.readLine()) != null) {
				try{
					int source = Integer.parseInt(sCurrentLine.split("\t")[0]);
					int destination = Integer.parseInt(sCurrentLine.split("\t")[1]);
		
					Edge e = g.addEdge("Egde-" + count, source + "", destination + "",true);
					// The lines carry no weight, so every edge weighs 1.0, as in readEdgesToGraph.
					bcb.setWeight(e.getSourceNode(), e.getTargetNode(), 1.0);
		
					e.addAttribute("ui.style", "fill-color: #848484;");
					count++;
					
				}catch(Exception exp){
					continue;				
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null)
					br.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}
}
