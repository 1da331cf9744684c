package Connection;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import GraphStream.Connection.FileSystemConnection;

public class FileSystemConnectionOnGraph {

	/**
	 * Each line must be "source<TAB>destination" with 1-based ids. The side is the largest id,
	 * and entries are stored as [destination][source], as readDatabaseToMatrix does: rows are
	 * targets and columns are origins. Returns null on a read error.
	 */
	public static double[][] readFileToMatrix(String filename) {
		// FileSystemConnection reads the same lines into [source][destination] with an unused
		// row and column 0.
		double[][] read = FileSystemConnection.readFileToMatrix(filename);
		if (read == null)
			return null;

		// Dropping the unused row and column 0 shifts each id down by one, so id 3 lands at index
		// 2.
		double[][] result = new double[read.length - 1][read.length - 1];
		// Swapping the indices moves edge 1 to 2, read at [1][2], to [1][0]: target row, source
		// column.
		for (int source = 1; source < read.length; source++)
			for (int destination = 1; destination < read.length; destination++)
				result[destination - 1][source - 1] = read[source][destination];
		return result;
	}

	/**
	 * Writes the content to exactly the given path, creating missing parent folders.
	 */
	public static void writeToFile(String address, String content) {
		BufferedWriter bw = null;
		try {
			// Taking the absolute path first gives a bare file name a parent folder; otherwise
			// getParentFile returns null.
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
				// bw stays null when the stream failed to open, and then there is nothing to
				// close.
				if (bw != null)
					bw.close();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}
}
