package net.sourceforge.velvevel.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/** Class PasswordDialog provides a simple dialog to get a password from the
 * user.
 *
 */
class PasswordDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/** Text field for the password.
	 */
	private JPasswordField pass;

	/** Ok dialog button.
	 */
	private JButton okButton;

	/** Cancel dialog button.
	 */
	private JButton cancelButton;

	/** Label for the password text field.
	 */
	private JLabel passLabel;

	/** Status of the ok button.
	 */
	private boolean ok;

	/** Panel containing the informative components of the dialog.
	 */
	private JPanel infoPanel;

	/** Title label for the informative panel.
	 */
	private JLabel titleLabel;

	/** Informative text for the dialog.
	 */
	private JLabel infoLabel;

	/** Creates a password dialog in the center of the given frame.
	 * @param parent Window that owns this modal dialog.
	 * @param title Title of this dialog window.
	 */
	public PasswordDialog(Frame parent, String title) {
		// Passing true makes the dialog modal, so setVisible(true) in showDialog blocks until one
		// of the listeners hides it. The JDialog constructor calls dialogInit, so every component
		// already exists and has been packed when this constructor body runs.
		super(parent, title, true);

		// The dialog was already packed in dialogInit, so its size is known and centering over the
		// parent uses the final bounds.
		if (parent != null)
			setLocationRelativeTo(parent);
	}

	/** Creates a password dialog in the center of the given frame
	 * with user-specified labels for the ok and cancel buttons.
	 * @param parent Frame that owns this dialog.
	 * @param title Title of the dialog.
	 * @param okText Label for the ok button.
	 * @param cancelText Label for the cancel button.
	 */
	public PasswordDialog(Frame parent, String title, String okText,
			String cancelText) {
		super(parent, title, true);

		// These buttons were created by dialogInit during the super call, so they are not null
		// here.
		okButton.setText(okText);
		cancelButton.setText(cancelText);

		if (parent != null)
			setLocationRelativeTo(parent);
	}

	/** Gets the password entry from the user.
	 * @return Current entry of the password text field.
	 */
	public String getPass() {
		// An empty field yields an empty string, never null.
		return new String(pass.getPassword());
	}

	/** Returns the status of the OK button.
	 * @return True if the OK button was pressed, false otherwise.
	 */
	public boolean okPressed() {
		return ok;
	}

	/** Checks the representation invariant.
	 * @return True if the rep invariant is valid, false otherwise.
	 */
	public boolean repOk() {
		if (pass != null
			&& okButton != null
			&& cancelButton != null
			&& passLabel != null
			&& infoPanel != null
			&& titleLabel != null
			&& infoLabel != null)
				return true;

		return false;
	}

	/** Gets the password from the user and returns true if the user pressed
	 * the ok button with no regards to the contents of the text fields.
	 * @return True if the user pressed or the ok button or key, false otherwise.
	 */
	public boolean showDialog() {
		//get the properties from the user
		ok = false;
		setVisible(true);
		toFront();

		// Closing the window from its title bar runs neither listener, so ok stays false.
		return okPressed();
	}

	/** Gets a string representation of the dialog.
	 * @return String representation of the dialog.
	 */
	public String toString() {
		// Calling toString on a char array gives its type and hash, not the typed characters.
		return new String("PasswordDialog: password = " +
				pass.getPassword().toString());
	}

	/** Initializes the dialog by adding the OK and Cancel buttons and
	 * positioning UI elements properly.
	 */
	protected void dialogInit() {
		FlowLayout flowLayout = new FlowLayout();

		flowLayout.setVgap(15);
		flowLayout.setHgap(5);

		pass = new JPasswordField("", 20);

		pass.setText("");
		pass.setToolTipText("Specifies the password to be used to gain access " +
								"to an existing database or to be set for a " +
								"new database.");

		okButton = new JButton("OK");
		okButton.setFont(new java.awt.Font("Tahoma", 0, 11));
		okButton.setToolTipText("Click to submit the provided password.");
		cancelButton = new JButton("Cancel");
		cancelButton.setFont(new java.awt.Font("Tahoma", 0, 11));
		cancelButton.setToolTipText("Click to cancel accessing or creating a database.");
		passLabel = new JLabel("Password ");
		passLabel.setFont(new java.awt.Font("Tahoma", 0, 11));

		// The root pane is set up here, so getContentPane below is only usable after this call.
		// The components above do not depend on it.
		super.dialogInit();

		KeyListener keyListener = new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				//Escape has been pressed or RETURN has been pressed on Cancel button
                if (e.getKeyCode() == KeyEvent.VK_ESCAPE
                	|| (e.getSource() == cancelButton
                		&& e.getKeyCode() == KeyEvent.VK_ENTER))
                {
                	// Escape from any component with this listener, or Enter on Cancel, counts as
                	// a cancel.
                	ok = false;
                	setVisible(false);
                }

                //RETURN has been pressed on the OK button
                if (e.getSource() == okButton
                	&& e.getKeyCode() == KeyEvent.VK_ENTER)
                {
                	ok = true;
                	setVisible(false);
                }
            }
        };

        addKeyListener(keyListener);

		ActionListener actionListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object source = e.getSource();

				//Enter was pressed in the password text field
				//or the ok button was clicked
				ok = source == pass || source == okButton;
				setVisible(false);
			}
		};

		GridBagLayout gridbag = new GridBagLayout();
	    GridBagConstraints c = new GridBagConstraints();
	    c.insets.top = 5;
	    c.insets.bottom = 5;

	    JPanel pane = new JPanel(gridbag);

	    pane.setLayout(new BorderLayout());
	    pane.setBorder(BorderFactory.createEmptyBorder(12, 20, 8, 20));
	    pane.setBackground(new java.awt.Color(248,248,245));

	    c.gridy = 0;
	    pane.add(passLabel, BorderLayout.WEST);
	    gridbag.setConstraints(passLabel, c);
	    gridbag.setConstraints(pass, c);

	    pass.addActionListener(actionListener);
	    // The key listener is also added to the field so that Escape cancels while typing.
	    pass.addKeyListener(keyListener);

	    c.gridy = 1;
	    c.gridwidth = GridBagConstraints.REMAINDER;
	    c.anchor = GridBagConstraints.CENTER;

	    JPanel panel = new JPanel();
	    panel.setBackground(new java.awt.Color(248,248,245));
	    panel.setLayout(flowLayout);
	    panel.setPreferredSize(new Dimension(129,45));

	    panel.add(okButton, null);
	    panel.add(cancelButton, null);

	    okButton.addActionListener(actionListener);
	    okButton.addKeyListener(keyListener);
	    cancelButton.addActionListener(actionListener);
	    cancelButton.addKeyListener(keyListener);

	    pane.add(pass, BorderLayout.EAST);
	    pane.add(panel, BorderLayout.SOUTH);
	    pane.add(getInfoPanel(), BorderLayout.NORTH);

	    gridbag.setConstraints(panel, c);
	    getContentPane().add(pane);

	    pack();
	}

	/**
	 * Create the informative panel.
	 * @return A JPanel to be displayed in the top of the dialog.
	 */
	private JPanel getInfoPanel() {
		if (infoPanel == null) {
			infoLabel = new JLabel();
			infoLabel.setText("Please enter the password for this database.");
			infoLabel.setFont(new java.awt.Font("Tahoma", 0, 11));

			titleLabel = new JLabel();
			titleLabel.setText("SecureVault Security");
			titleLabel
					.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
			titleLabel.setFont(new java.awt.Font("Tahoma", 1, 11));

			infoPanel = new JPanel();
			// infoPanel is already assigned one line above, so this nested call returns it at once
			// instead of recursing again.
			infoPanel.setLayout(new BoxLayout(getInfoPanel(), BoxLayout.Y_AXIS));

			infoPanel.setPreferredSize(new Dimension(217, 55));
			infoPanel.setBackground(new java.awt.Color(248,248,245));
			infoPanel.add(titleLabel, null);
			infoPanel.add(infoLabel, null);
		}

		return infoPanel;
	}
}
