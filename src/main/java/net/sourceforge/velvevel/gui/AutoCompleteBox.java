package net.sourceforge.velvevel.gui;

import javax.swing.JComboBox;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * The document of an editable combo box's text field that completes what the user types to the
 * first item starting with it, case ignored. The completed part is selected, so further typing
 * replaces it; text that matches no item stays as typed.
 */
class AutoCompleteBox extends PlainDocument {
	private static final long serialVersionUID = 1L;

	private JComboBox<String> svComboBox;

	/**
	 * True while the combo box's own selection change rewrites the text, which is then ignored.
	 */
	private boolean svSelecting = false;

	/**
	 * Creates the document, starting with the combo box's selected item.
	 */
	public AutoCompleteBox(JComboBox<String> comboBox) {
		svComboBox = comboBox;
		Object selected = comboBox.getSelectedItem();
		if (selected != null) {
			try {
				super.insertString(0, selected.toString(), null);
			} catch (BadLocationException e) {
				// Offset 0 of an empty document -- should never happen
				e.printStackTrace();
			}
		}
	}

	public void remove(int offs, int len) throws BadLocationException {
		if (!svSelecting) {
			super.remove(offs, len);
		}
	}

	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if (svSelecting) {
			return;
		}
		super.insertString(offs, str, a);
		String item = lookupItem(getText(0, getLength()));
		if (item != null) {
			svSelecting = true;
			svComboBox.setSelectedItem(item);
			svSelecting = false;
			super.remove(0, getLength());
			super.insertString(0, item, a);
			JTextComponent editor = (JTextComponent) svComboBox.getEditor().getEditorComponent();
			editor.setCaretPosition(getLength());
			editor.moveCaretPosition(Math.min(offs + str.length(), getLength()));
		}
	}

	/**
	 * Checks the representation invariant: the document belongs to a combo box.
	 */
	public boolean repOk() {
		return svComboBox != null;
	}

	public String toString() {
		return new String("AutoCompleteBox: text = " + svComboBox.getEditor().getItem());
	}

	/**
	 * Returns the first item that starts with text, case ignored, or null.
	 */
	private String lookupItem(String text) {
		for (int i = 0; i < svComboBox.getItemCount(); i++) {
			String item = svComboBox.getItemAt(i);
			if (item != null && item.regionMatches(true, 0, text, 0, text.length())) {
				return item;
			}
		}
		return null;
	}
}
