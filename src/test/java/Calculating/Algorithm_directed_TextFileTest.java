package Calculating;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import Support.Output;

public class Algorithm_directed_TextFileTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	@Rule
	public Output out = new Output();

	@Test
	public void originalHitsGivesDominantEigenvectors() throws Exception {
		File edges = folder.newFile("edges.txt");
		Files.write(edges.toPath(), "1\t2\n1\t3\n2\t3\n3\t1\n4\t3\n".getBytes());

		Algorithm_directed_TextFile.executeFromTextFileOriginalHITS(edges.getPath(), 50);

		assertTrue(out.text(), out.text().contains(" 0.000 0.383 0.924 0.000 0.707 0.500 0.000 0.500 "));
	}
}
