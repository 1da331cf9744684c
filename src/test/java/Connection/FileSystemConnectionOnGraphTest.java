/*
 * Checks FileSystemConnectionOnGraph: an edge file read into a matrix with targets on rows and
 * sized by the largest id, a missing file giving null, and a write that creates missing folders.
 */
package Connection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Support.Samples;

public class FileSystemConnectionOnGraphTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readFileToMatrixPutsTargetsOnRowsAndSizesByLargestId() throws Exception {
		// 3 -> 1 twice, 1 -> 2; node 3 appears only as a source
		String edges = Samples.write(folder.getRoot(), "edges.txt", "3\t1\n1\t2\n3\t1\n");

		double[][] matrix = FileSystemConnectionOnGraph.readFileToMatrix(edges);

		// Row 0 is target 1, reached from 3; the repeated 3 to 1 line still leaves 1, not 2. Row 1
		// is target 2, reached from 1.
		assertArrayEquals(new double[] { 0, 0, 1 }, matrix[0], 0);
		assertArrayEquals(new double[] { 1, 0, 0 }, matrix[1], 0);
		// Node 3 has no in-links, so its row is all zeros.
		assertArrayEquals(new double[] { 0, 0, 0 }, matrix[2], 0);
		assertEquals(3, matrix.length);
	}

	@Test
	public void readFileToMatrixGivesNullForMissingFile() {
		assertNull(FileSystemConnectionOnGraph.readFileToMatrix(new File(folder.getRoot(), "none.txt").getPath()));
	}

	@Test
	public void writeToFileCreatesParentFoldersAndWritesExactPath() throws Exception {
		File file = new File(folder.getRoot(), "a/b/edges.txt");

		FileSystemConnectionOnGraph.writeToFile(file.getPath(), "1\t2\n");

		// The content lands at exactly the given path inside the newly made a/b folders.
		assertEquals("1\t2\n", new String(Files.readAllBytes(file.toPath())));
	}
}
