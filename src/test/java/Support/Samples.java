package Support;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The sample graph of samples/06_*_o_ad.txt, and what one HITS pass gives on it.
 */
public class Samples {
	/**
	 * Each line is id, tab, name; ids run 1 to 6 in file order.
	 */
	public static final String NODES = "1\tAlpha\n2\tBeta\n3\t{Gamma}\n4\tDelta\n5\tEpsilon\n6\tZeta\n";
	/**
	 * Each line is source, tab, destination.
	 */
	public static final String EDGES = "1\t2\n1\t3\n2\t3\n3\t1\n4\t3\n5\t3\n2\t5\n6\t2\n5\t6\n";

	/**
	 * The same graph behind node 1, whose only edge is a loop, and with node 8, also looped alone,
	 * and two lone nodes after it: the programs drop the lone nodes as they read the files and
	 * the looped nodes in their first pass.
	 */
	public static final String LOOPED_NODES = "1\tLoop\n2\tAlpha\n3\tBeta\n4\tGamma\n5\tDelta\n6\tEpsilon\n7\tZeta\n8\tLoop too\n9\tLone\n10\tLone too\n";
	/**
	 * EDGES with every id raised by one, plus the loops 1 to 1 and 8 to 8.
	 */
	public static final String LOOPED_EDGES = "1\t1\n2\t3\n2\t4\n3\t4\n4\t2\n5\t4\n6\t4\n3\t6\n7\t3\n6\t7\n8\t8\n";

	/**
	 * Authority then hub, to three decimals, after one pass from all ones: hub is the out-degree
	 * (2 2 1 1 2 1) over its length, authority the hub sum of the in-links (1 3 7 0 2 2) over
	 * its length.
	 */
	public static final String FIRST_PASS = " 0.122 0.367 0.855 0.000 0.244 0.244 0.516 0.516 0.258 0.258 0.516 0.258 ";

	/** The text of a file, as the programs wrote it. */
	public static String read(String path) throws IOException {
		// The path is taken from the working directory and the bytes decoded with the platform
		// charset.
		return new String(Files.readAllBytes(new File(path).toPath()));
	}

	/** Writes the content to a file of this name in the folder and returns its path. */
	public static String write(File folder, String name, String content) throws IOException {
		File file = new File(folder, name);
		// An existing file of this name is overwritten.
		Files.write(file.toPath(), content.getBytes());
		return file.getPath();
	}
}
