package Support;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JTable;

import org.junit.rules.ExternalResource;

/**
 * Finds what a program shows in its Swing windows, and closes them all after each test.
 */
public class Windows extends ExternalResource {
	/** The table inside the open window of this title, or null. */
	public static JTable table(String title) {
		for (Frame frame : Frame.getFrames())
			if (frame.isDisplayable() && title.equals(frame.getTitle()))
				return find(((JFrame) frame).getContentPane());
		return null;
	}

	private static JTable find(Container container) {
		for (Component c : container.getComponents()) {
			if (c instanceof JTable)
				return (JTable) c;
			// Depth first, in component order: the first table found is returned.
			if (c instanceof Container && find((Container) c) != null)
				return find((Container) c);
		}
		return null;
	}

	@Override
	protected void after() {
		// Every frame is disposed, so a later test never finds an earlier window of the same
		// title.
		for (Frame frame : Frame.getFrames())
			frame.dispose();
	}
}
