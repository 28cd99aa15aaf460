package net.sourceforge.velvevel.gui;

import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import net.sourceforge.velvevel.Secret;

/**
 * The model of MainWindow's secret table: one row a secret, its name in column 0 and its
 * category's name in column 1. It is not editable.
 */
class SVSecretTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;

	private static final String[] COLUMN_NAMES = { "Secret", "Category" };

	/**
	 * The rows, each the secret's name and its category's name.
	 */
	private Vector<String[]> svRows = new Vector<String[]>();

	/**
	 * Replaces the rows with the given secrets, in order.
	 */
	public void populateData(Iterator<Secret> secrets) {
		svRows.clear();
		addRows(secrets);
	}

	/**
	 * Replaces the rows with the secrets of each iterator, in order.
	 */
	public void populateData(Vector<Iterator<Secret>> secretIterators) {
		svRows.clear();
		for (Iterator<Secret> secrets : secretIterators) {
			addRows(secrets);
		}
	}

	/**
	 * Removes every row.
	 */
	public void clearData() {
		svRows.clear();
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

	public Object getValueAt(int row, int column) {
		return svRows.get(row)[column];
	}

	/**
	 * Checks the representation invariant: every row has a name and a category name.
	 */
	public boolean repOk() {
		for (String[] row : svRows) {
			if (row == null || row.length != COLUMN_NAMES.length || row[0] == null || row[1] == null) {
				return false;
			}
		}
		return true;
	}

	public String toString() {
		return new String("SVSecretTableModel: rows = " + svRows.size());
	}

	private void addRows(Iterator<Secret> secrets) {
		while (secrets.hasNext()) {
			Secret secret = secrets.next();
			svRows.add(new String[] { secret.name(), secret.category().name() });
		}
	}
}
