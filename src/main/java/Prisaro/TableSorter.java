package Prisaro;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Shows rows in a window, in a table that sorts by a column when its header is clicked.
 */
public class TableSorter {

	public static void createAndShowGUI(String[] columnNames, final Object[][] rows, String title) {
		// Columns take the class of their first value, so numbers sort as numbers.
		JTable table = new JTable(new DefaultTableModel(rows, columnNames) {
			@Override
			public Class<?> getColumnClass(int column) {
				// With no rows, or a null in the first row, the column falls back to Object and
				// sorts by its text.
				return rows.length > 0 && rows[0][column] != null ? rows[0][column].getClass() : Object.class;
			}
		});
		table.setAutoCreateRowSorter(true);

		JFrame frame = new JFrame(title);
		// Closing the window disposes only this frame and does not end the program.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.add(new JScrollPane(table));
		frame.pack();
		frame.setVisible(true);
	}
}
