package Support;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.rules.ExternalResource;

/**
 * Collects what a test's code prints to System.out, with runs of white space folded to one
 * space so that matrix prints can be matched as text.
 */
public class Output extends ExternalResource {
	private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private PrintStream original;

	@Override
	protected void before() {
		original = System.out;
		// Autoflush, so println output reaches the buffer at once.
		System.setOut(new PrintStream(buffer, true));
	}

	@Override
	protected void after() {
		// Later tests print to the console again.
		System.setOut(original);
	}

	public String text() {
		System.out.flush();
		// Newlines and tabs become single spaces, so expected strings carry leading and trailing
		// spaces.
		return buffer.toString().replaceAll("\\s+", " ");
	}
}
