/*
 * Checks the table models and the completing combo-box document without any window. The secret
 * model is filled from per-category iterators and from a search. The field model's change events
 * are recorded as "type:first-last/column". The AutoCompleteBox becomes the document of an
 * editable combo box's editor. rows flattens a model into "cell cell|cell cell".
 */
package net.sourceforge.velvevel.gui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.text.JTextComponent;

import net.sourceforge.velvevel.Engine;
import net.sourceforge.velvevel.Secret;

import org.junit.Test;

public class TableModelsTest {

	@Test
	public void secretModelListsTheSecretsOfEachCategory() throws Exception {
		MainWindowController controller = MainWindowController.getInstance();
		controller.clearEngine();
		Engine engine = controller.getEngine();
		engine.createSecret("Mail", engine.createCategory("Work"));
		engine.createSecret("Bank", engine.createCategory("Home"));
		engine.createSecret("Wifi", engine.getCategory("Home"));
		// Iterators are added Work then Home, so rows follow that order rather than alphabetical
		// order.
		Vector<Iterator<Secret>> selected = new Vector<Iterator<Secret>>();
		selected.add(engine.getCategory("Work").secrets(null));
		selected.add(engine.getCategory("Home").secrets(null));

		SVSecretTableModel model = new SVSecretTableModel();
		model.populateData(selected);

		assertEquals(3, model.getRowCount());
		assertEquals("Mail Work|Bank Home|Wifi Home", rows(model, 2));
		// Of the three names only Mail and Wifi contain "i", and only their rows are expected.
		model.populateData(engine.secrets("i"));
		assertEquals("Mail Work|Wifi Home", rows(model, 2));
		model.clearData();
		assertEquals(0, model.getRowCount());
	}

	@Test
	public void fieldModelFiresInsertDeleteForRowsAndUpdateForCells() throws Exception {
		MainWindowController controller = MainWindowController.getInstance();
		controller.clearEngine();
		Secret secret = controller.createSecret("Mail", controller.getCategory("Unfiled"));
		controller.createFields(secret, new String[][] { { "user", "ann" }, { "password", "s3cret" } });
		SVFieldTableModel model = new SVFieldTableModel();
		final List<String> events = new ArrayList<String>();
		model.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				events.add(e.getType() + ":" + e.getFirstRow() + "-" + e.getLastRow() + "/" + e.getColumn());
			}
		});

		model.populateData(secret.fields());
		model.addEmptyRow();
		model.setValueAt("pin", 2, 0);
		model.setValueAt(Boolean.TRUE, 1, 2);
		model.deleteRows(new int[] { 0 });

		// After row 0 is deleted, the password row shows true in column 2 and the new pin row has
		// an empty value and false.
		assertEquals("password s3cret true|pin  false", rows(model, 3));
		// Types are Swing's INSERT 1, UPDATE 0 and DELETE -1, and column -1 means all columns. The
		// trace reads: rows 0-1 inserted, row 2 inserted, cell (2,0) updated, cell (1,2) updated,
		// row 0 deleted.
		assertEquals("[1:0-1/-1, 1:2-2/-1, 0:2-2/0, 0:1-1/2, -1:0-0/-1]", events.toString());
		assertEquals(Boolean.class, model.getColumnClass(2));
		assertEquals(false, model.isCellEditable(0, 3));
	}

	@Test
	public void categoryBoxCompletesToTheFirstMatchingCategory() throws Exception {
		JComboBox<String> box = new JComboBox<String>(new String[] { "Work", "Home", "Unfiled" });
		box.setEditable(true);
		JTextComponent editor = (JTextComponent) box.getEditor().getEditorComponent();
		// Installing the document makes the editor show the box's selected item, Work, at once.
		editor.setDocument(new AutoCompleteBox(box));
		assertEquals("Work", editor.getText());

		editor.setText("");
		// "wo" completes to Work regardless of case, and the added "rk" stays selected so the next
		// keystroke replaces it.
		editor.replaceSelection("wo");
		assertEquals("Work", editor.getText());
		assertEquals("rk", editor.getSelectedText());
		assertEquals("Work", box.getSelectedItem());

		editor.setText("");
		editor.replaceSelection("W");
		// No category starts with "Wx", so the text stays as typed.
		editor.replaceSelection("x");
		assertEquals("Wx", editor.getText());
	}

	private static String rows(javax.swing.table.TableModel model, int columns) {
		StringBuilder s = new StringBuilder();
		for (int row = 0; row < model.getRowCount(); row++) {
			for (int column = 0; column < columns; column++) {
				s.append(model.getValueAt(row, column)).append(column < columns - 1 ? " " : "");
			}
			s.append(row < model.getRowCount() - 1 ? "|" : "");
		}
		return s.toString();
	}
}
