package net.sourceforge.velvevel.gui;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import net.sourceforge.velvevel.Field;

/**
 * The model of EditorWindow's field table: one row a field, with its name (0), its value (1),
 * the "Show" flag that unmasks the value (2) and an empty column 2 pixels wide (3). Cell edits
 * fire UPDATE events; filling, adding and deleting rows fire INSERT and DELETE events.
 */
class SVFieldTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	private static final String[] COLUMN_NAMES = { "Name", "Value", "Show", "" };
	private static final int SHOW_INDEX = 2;

	private Vector<Object[]> svRows = new Vector<Object[]>();

	/**
	 * Replaces the rows with the given fields, in order, each with its value masked.
	 */
	public void populateData(Iterator<Field> fields) {
		if (!svRows.isEmpty()) {
			int last = svRows.size() - 1;
			svRows.clear();
			fireTableRowsDeleted(0, last);
		}
		while (fields.hasNext()) {
			Field field = fields.next();
			svRows.add(new Object[] { field.name(), field.value(), Boolean.FALSE, "" });
		}
		if (!svRows.isEmpty()) {
			fireTableRowsInserted(0, svRows.size() - 1);
		}
	}

	/**
	 * Appends a row with an empty name and value.
	 */
	public void addEmptyRow() {
		svRows.add(new Object[] { "", "", Boolean.FALSE, "" });
		fireTableRowsInserted(svRows.size() - 1, svRows.size() - 1);
	}

	/**
	 * Removes the given rows.
	 */
	public void deleteRows(int[] rows) {
		int[] sorted = rows.clone();
		Arrays.sort(sorted);
		for (int i = sorted.length - 1; i >= 0; i--) {
			svRows.remove(sorted[i]);
			fireTableRowsDeleted(sorted[i], sorted[i]);
		}
	}

	public int getRowCount() {
		return svRows.size();
	}

	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	public Class<?> getColumnClass(int column) {
		return column == SHOW_INDEX ? Boolean.class : String.class;
	}

	/**
	 * Name, value and "Show" are editable; the last column is not.
	 */
	public boolean isCellEditable(int row, int column) {
		return column <= SHOW_INDEX;
	}

	public Object getValueAt(int row, int column) {
		return svRows.get(row)[column];
	}

	public void setValueAt(Object value, int row, int column) {
		svRows.get(row)[column] = value;
		fireTableCellUpdated(row, column);
	}

	/**
	 * Checks the representation invariant: every row has a name, a value and a Boolean "Show" flag.
	 */
	public boolean repOk() {
		for (Object[] row : svRows) {
			if (row == null || row.length != COLUMN_NAMES.length || row[0] == null || row[1] == null
					|| !(row[SHOW_INDEX] instanceof Boolean)) {
				return false;
			}
		}
		return true;
	}

	public String toString() {
		return new String("SVFieldTableModel: rows = " + svRows.size());
	}
}
