package Connection;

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

public class FileSystemConnectionOnGraph {

	/**
	 * Each line must be "source<TAB>destination" with 1-based ids. The side is the largest id,
	 * and entries are stored as [destination][source], as readDatabaseToMatrix does: rows are
	 * targets and columns are origins. Returns null on a read error.
	 */
	public static double[][] readFileToMatrix(String filename) {
		BufferedReader br = null;

		try {
			List<Integer> buffer_source = new ArrayList<Integer>();
			List<Integer> buffer_destination = new ArrayList<Integer>();

			String sCurrentLine;

			br = new BufferedReader(new FileReader(filename));

			while ((sCurrentLine = br.readLine()) != null) {
				int source = Integer.parseInt(sCurrentLine.split("\t")[0]);
				int destination = Integer.parseInt(sCurrentLine.split("\t")[1]);
				buffer_source.add(source);
				buffer_destination.add(destination);
			}

			int size = (Collections.max(buffer_source) > Collections
					.max(buffer_destination)) ? Collections.max(buffer_source)
					: Collections.max(buffer_destination);
			double[][] result = new double[size][size];

			for (int i = 0; i < buffer_destination.size(); i++) {
				result[buffer_destination.get(i) - 1][buffer_source.get(i) - 1] = 1.0;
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
	 * Writes the content to exactly the given path, creating missing parent folders.
	 */
	public static void writeToFile(String address, String content) {
		BufferedWriter bw = null;
		try {
			File parent = new File(address).getAbsoluteFile().getParentFile();
			parent.mkdirs();

			bw = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(address), "UTF-8"));
			bw.write(content);
			System.out.println("Write Done");
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (bw != null)
					bw.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}
}
