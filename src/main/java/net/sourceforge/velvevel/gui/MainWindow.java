package net.sourceforge.velvevel.gui;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.FileDialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import net.sourceforge.velvevel.Category;
import net.sourceforge.velvevel.DbFormatInvalidException;
import net.sourceforge.velvevel.DbLocationException;
import net.sourceforge.velvevel.InvalidArgumentException;
import net.sourceforge.velvevel.InvalidPasswordException;
import net.sourceforge.velvevel.NoSuchItemException;
import net.sourceforge.velvevel.Secret;

/**
 * <tt>MainWindow</tt> is the class that implements the <I>main</I> window of
 * the SecureVault application. It provides several features to the user such as
 * lockout and the ability to edit all secrets in a single, unified interface.
 */
class MainWindow extends JFrame {
	private static final long serialVersionUID = 1L;
	
	// Constants
	private static final int MS_PER_MIN = 60000;
	/**
	 * This value is passed to CheckUpdatesDialog. The About dialog spells the same version out as
	 * a literal, so the two must be changed together.
	 */
	private static final String svCurrentVersion = "0.1";
	
	// Instance variables
	private MainWindowController controller = null;
	private javax.swing.JPanel svPane = null;
	private javax.swing.JToolBar svToolBar = null;
	private javax.swing.JMenuBar svMenuBar = null;
	private javax.swing.JMenu svFileMenu = null;
	private javax.swing.JButton svOpenButton = null;
	private javax.swing.JSplitPane svSplitPane = null;
	private javax.swing.JList svCategoryList = null;
	private javax.swing.JScrollPane svSecretScrollPane = null;
	private javax.swing.JTable svSecretTable = null;
	private javax.swing.JButton svCloseButton = null;
	/**
	 * These defaults are handed to PreferencesWindow and replaced only when it is confirmed.
	 */
	private boolean isLockoutEnabled = true;
	private int lockoutTimeoutMinutes = 15;
	private int gracePeriod = 15;
	/**
	 * This flag gates saving and whether the category list and secret table are filled.
	 */
	private boolean isInLoadedState = false;
	private SVSecretTableModel svTableModel;
	private javax.swing.JButton svAddSecretButton = null;
	private javax.swing.JButton svRemoveSecretButton = null;
	private javax.swing.JButton svAddCategoryButton = null;
	private javax.swing.JButton svRemoveCategoryButton = null;
	private javax.swing.JButton svNewFileButton = null;
	private javax.swing.JTextField svSecretSearchTextField = null;
	private javax.swing.JButton svSecretEditButton = null;
	private javax.swing.JMenu svEditMenu = null;
	private javax.swing.JMenu svWindowMenu = null;
	private javax.swing.JMenu svHelpMenu = null;
	private javax.swing.JMenuItem svFileNewMenuItem = null;
	private javax.swing.JMenuItem svFileOpenMenuItem = null;
	private javax.swing.JMenuItem svFileCloseMenuItem = null;
	private javax.swing.JMenuItem svFileForceSaveMenuItem = null;
	private javax.swing.JMenuItem svFileExitMenuItem = null;
	private javax.swing.JPopupMenu svCategoryListPopupMenu = null;
	private javax.swing.JMenuItem svCategoryListRenameMenuItem = null;
	private javax.swing.JMenuItem svCategoryListAddMenuItem = null;
	private javax.swing.JMenuItem svCategoryListRemoveMenuItem = null;
	private javax.swing.JMenuItem svCategoryListCombineMenuItem = null;
	private javax.swing.JPanel svInfoPanel = null;
	private javax.swing.JLabel titleLabel = null;
	private javax.swing.JLabel infoLabel = null;
	private javax.swing.JScrollPane svCategoryScrollPane = null;
	private javax.swing.JMenuItem svEditPreferencesMenuItem = null;
	private javax.swing.Timer svLockoutTimer = null;
	/**
	 * Restarts svLockoutTimer on activity in any window; removed when this window is closed.
	 */
	private UserActivityListener idleListener = null;
	private javax.swing.Timer svSearchTimer = null;
	private javax.swing.JMenuItem svEditChangePasswordMenuItem = null;
	private javax.swing.JMenuItem svEditSelectAllMenuItem = null;
	private javax.swing.JMenuItem svEditSelectNoneMenuItem = null;
	private javax.swing.JMenuItem svEditCutMenuItem = null;
	private javax.swing.JMenuItem svEditCopyMenuItem = null;
	private javax.swing.JMenuItem svEditPasteMenuItem = null;
	private javax.swing.JMenu svManageMenu = null;
	private javax.swing.JMenuItem svHelpAboutMenuItem = null;
	private javax.swing.JMenuItem svManageAddSecretMenuItem = null;
	private javax.swing.JMenuItem svManageAddCategoryMenuItem = null;
	private javax.swing.JMenuItem svManageRenameMenuItem = null;
	private javax.swing.JMenuItem svManageRemoveMenuItem = null;
	private javax.swing.JMenuItem svManageCombineMenuItem = null;
	private javax.swing.JPopupMenu svSecretTablePopupMenu = null;
	private javax.swing.JMenuItem svSecretTableAddMenuItem = null;
	private javax.swing.JMenuItem svSecretTableRenameMenuItem = null;
	private javax.swing.JMenuItem svSecretTableRemoveMenuItem = null;
	private javax.swing.JMenuItem svSecretTableCombineMenuItem = null;
	private javax.swing.JMenuItem svWindowNewMenuItem = null;
	private javax.swing.JMenuItem svWindowCloseMenuItem = null;
	private javax.swing.JMenuItem svWindowMinimizeMenuItem = null;
	private javax.swing.JMenuItem svWindowZoomMenuItem = null;
	private javax.swing.JMenuItem svSecretTableEditMenuItem = null;
	private javax.swing.JMenuItem svHelpCheckForUpdatesMenuItem = null;
	private javax.swing.JMenuItem svLockoutMenuItem = null;

	//////////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	//////////////////////////////////////////////////////////////////////////
	/**
	 * This method initializes an empty MainWindow object. This constructor
	 * should only ever be used by the SecureVault class except in
	 * low-level testing.
	 * 
	 * @param loadedState
	 *            the state in which to start this MainWindow. A value of true
	 *            indicates that this MainWindow should be "loaded." A value of
	 *            false indicates that this MainWindow should start with a
	 *            closed database.
	 */
	public MainWindow(boolean loadedState) {
		// The controller is fetched before initialize, which uses it when starting in the unloaded
		// state.
		controller = MainWindowController.getInstance();
		initialize(loadedState);
	}

	/**
	 * This method initializes a MainWindow object that opens the database
	 * specified by the parameter svFileStr. Assumes that this database is
	 * legitimate and up-to-date.
	 * 
	 * @param svFileStr
	 *            the path to the database to open
	 */
	public MainWindow(String svFileStr) {
		// The window is already in the loaded state before loadSVFile prompts for the password;
		// it then shows the loaded database, or is left with none open if loading failed.
		this(true);
		if (loadSVFile(svFileStr)) {
			openedFileNotification();
		} else {
			closedFileNotification();
		}
	}
	
	//////////////////////////////////////////////////////////////////////////
	// PROTOCOL SERVICE METHODS
	//////////////////////////////////////////////////////////////////////////
	/**
	 * Disables all GUI items relevant to a loaded database when the database
	 * is closed.
	 */
	public void closedFileNotification() {
		setLoadedState(false);
	}

	/**
	 * Enables all GUI items and populates categories and secrets when the
	 * database is opened.
	 */
	public void openedFileNotification() {
		setLoadedState(true);
		updateCategories(null);
		showSelectedCategorySecrets();
	}

	/**
	 * Checks the representation invariant of all variables in MainWindow --
	 * that is, each variable is not null.
	 * 
	 * @return a boolean that indicates whether all the internal data structures
	 *         managed by this GUI are not null. Returns true if this is true
	 *         -- that is, if the internal data structures are not null.
	 */
	public boolean repOk() {
		// Besides the non-null checks, the lockout timeout and the grace period must be positive.
		// This holds only after initialize has built every component and both timers.
		if (controller != null && svPane != null && svToolBar != null
				&& svMenuBar != null && svFileMenu != null
				&& svOpenButton != null && svSplitPane != null
				&& svCategoryList != null && svSecretScrollPane != null
				&& svSecretTable != null && svCloseButton != null
				&& lockoutTimeoutMinutes > 0 && gracePeriod > 0
				&& svTableModel != null && svAddSecretButton != null
				&& svRemoveSecretButton != null && svAddCategoryButton != null
				&& svRemoveCategoryButton != null && svNewFileButton != null
				&& svSecretSearchTextField != null
				&& svSecretEditButton != null && svEditMenu != null
				&& svWindowMenu != null && svHelpMenu != null
				&& svFileNewMenuItem != null && svFileOpenMenuItem != null
				&& svFileCloseMenuItem != null
				&& svFileForceSaveMenuItem != null
				&& svFileExitMenuItem != null
				&& svCategoryListPopupMenu != null
				&& svCategoryListRenameMenuItem != null
				&& svCategoryListAddMenuItem != null
				&& svCategoryListRemoveMenuItem != null
				&& svCategoryListCombineMenuItem != null
				&& svInfoPanel != null && titleLabel != null
				&& infoLabel != null && svCategoryScrollPane != null
				&& svEditPreferencesMenuItem != null && svLockoutTimer != null
				&& svSearchTimer != null
				&& svEditChangePasswordMenuItem != null
				&& svEditSelectAllMenuItem != null
				&& svEditSelectNoneMenuItem != null
				&& svEditCutMenuItem != null && svEditCopyMenuItem != null
				&& svEditPasteMenuItem != null && svManageMenu != null
				&& svHelpAboutMenuItem != null
				&& svManageAddSecretMenuItem != null
				&& svManageAddCategoryMenuItem != null
				&& svManageRenameMenuItem != null
				&& svManageRemoveMenuItem != null
				&& svManageCombineMenuItem != null
				&& svSecretTablePopupMenu != null
				&& svSecretTableAddMenuItem != null
				&& svSecretTableRenameMenuItem != null
				&& svSecretTableRemoveMenuItem != null
				&& svSecretTableCombineMenuItem != null
				&& svWindowNewMenuItem != null
				&& svWindowCloseMenuItem != null
				&& svWindowMinimizeMenuItem != null
				&& svWindowZoomMenuItem != null
				&& svSecretTableEditMenuItem != null
				&& svHelpCheckForUpdatesMenuItem != null
				&& svLockoutMenuItem != null)
			return true;
		return false;
	}

	/**
	 * Returns a string representation of this MainWindow.
	 * 
	 * @return a string representing the state of this MainWindow. This method
	 *         is intended to be used only for debugging purposes.
	 */
	public String toString() {
		return new String("MainWindow: loaded = " + isInLoadedState
				+ " lockout enabled = " + isLockoutEnabled
				+ " auto lockout timeout = " + lockoutTimeoutMinutes
				+ " grace period = " + gracePeriod);
	}

	/**
	 * Adds a category with a name provided by the user, by creating a pop-up
	 * box requesting a name. Displays an error message if the category can not
	 * be added. If user cancels this operation, then nothing happens: a null
	 * value is returned from JOptionPane.showInputDialog().
	 * 
	 * Requires database to be open. This method can be invoked directly by
	 * clicking the add category button in the toolbar.
	 */
	private void addCategoryAction() {
		String newCat = null;
		newCat = JOptionPane.showInputDialog("Enter Category Name");
		if (newCat != null) {
			if (controller.isValidName(newCat)) {
				try {
					controller.addCategory(newCat);
					performSave();
					updateCategories(newCat);
					showSelectedCategorySecrets();
				} catch (InvalidArgumentException e) {
					// Category already exists
					ErrorDialogs.errorAddingCategory(newCat);
				}
			} else {
				ErrorDialogs.errorBadCategoryName(newCat);
			}
		}
	}

	/**
	 * A dialog used to add a secret. Opens an instance of EditorWindow, a
	 * JDialog window used to add or edit a secret and its fields. If the user
	 * clicks the OK button after providing valid information, the secret is
	 * added. If not, nothing happens.
	 * 
	 * Requires database to be open. This method can be invoked directly by
	 * clicking the add secret button in the toolbar, the "Manage"
	 * menu, or right-clicking a secret and clicking "Add."
	 */
	private void addSecretDialog() {
		// With no category selected, the editor is offered the controller's default category.
		EditorWindow editor = new EditorWindow(null,
				isCategoryListAnythingSelected() ? (String) getSelectedCategory()
						: controller.getDefaultCategoryName(), controller
						.getEngine(), this);
		if (editor.showDialog()) {
			// A category typed into the editor that does not exist yet is created first, because
			// createSecret is given the result of getCategory for that name.
			if (!controller.categoryExists(editor.getCategoryName())) {
				try {
					controller.addCategory(editor.getCategoryName());
					performSave();
				} catch (InvalidArgumentException e) {
					// Can't add category
					ErrorDialogs.errorAddingCategory(editor.getCategoryName());
				}
			}
			try {
				Secret newSecret = controller.createSecret(editor
						.getSecretName(), controller
						.getCategory(editor.getCategoryName()));
				controller.createFields(newSecret, editor.getFields());
			} catch (NullPointerException e) {
				// Category does not exist -- should never happen
				e.printStackTrace();
				ErrorDialogs.errorAddingSecret(editor.getSecretName());
			} catch (InvalidArgumentException e) {
				// Secret already exists
				e.printStackTrace();
				ErrorDialogs.errorAddingSecret(editor.getSecretName());
			}
			// This runs whether or not creation succeeded, so a category created above is still
			// saved and selected.
			performSave();
			updateCategories(editor.getCategoryName());
			showSelectedCategorySecrets();
		}
		// The editor is disposed on OK and on cancel alike.
		editor.dispose();
		editor = null;
	}

	/**
	 * Calls a dialog that asks for the user to change the password. If user
	 * provides valid current and new passwords, the password is changed
	 * successfully. Otherwise, nothing happens.
	 * 
	 * Requires database to be open. This method can be invoked directly by
	 * clicking the "Change Password" menu item beneath the "Edit" menu.
	 */
	private void changePasswordAction() {
		boolean askPass;
		PasswordDialog currentPasswordDialog = new PasswordDialog(this,
				"Enter Current Password");
		if (currentPasswordDialog.showDialog()) {
			// The current password must match before a new one is requested.
			if (!controller.checkPassword(currentPasswordDialog.getPass())) {
				JOptionPane.showMessageDialog(null, "Password is invalid.",
						"Error", JOptionPane.ERROR_MESSAGE);
			} else {
				PasswordDialog newPasswordDialog = new PasswordDialog(this,
						"Enter New Password");
				askPass = true;
				// The new-password dialog is shown again only when saveDb rejects the chosen
				// password. Cancelling it ends the loop.
				while (askPass) {
					askPass = false;
					if (newPasswordDialog.showDialog() || askPass) {
						controller.setPass(newPasswordDialog.getPass());
						try {
							controller.saveDb();
						} catch (DbLocationException e) {
							// Can't open file -- should never happen
							ErrorDialogs.errorSavingDatabase();
						} catch (InvalidPasswordException e) {
							ErrorDialogs.errorWithChosenPassword();
							controller.setPass(currentPasswordDialog.getPass());
							askPass = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Calls a dialog that checks for updates.
	 * 
	 * This method can be invoked directly by clicking the "Check for
	 * Updates..." menu item beneath the "Help" menu.
	 */
	private void checkForUpdatesAction() {
		CheckUpdatesDialog updatesDialog = new CheckUpdatesDialog(this,
				svCurrentVersion);
		updatesDialog.showDialog();
		
	}

	/**
	 * Saves the current file and closes it.
	 * 
	 * Requires database to be open. This method can be invoked directly by
	 * clicking the "Close" button in the toolbar or the "Close" menu
	 * item in the "File" menu.
	 */
	private void closeAction() {
		// performSave does nothing unless this window is in the loaded state.
		performSave();
		controller.clearEngine();
		// Order matters. performSave writes the open database before clearEngine discards it, and
		// only then is SecureVault told the file was closed.
		SecureVault.getInstance().notifyClosedFile();
	}

	/**
	 * Brings up the Combine Categories dialog. Displays an error message if the
	 * categories can not be combined. If the user cancels this operation, then
	 * nothing happens.
	 * 
	 * Requires database to be open. This method can be invoked directly by
	 * clicking the "Combine" menu item under the category list's popup menu or
	 * the "Manage" menu.
	 */
	private void combineSelectedCategoriesAction() {
		// The dialog is prefilled with the first selected category's name. All selected categories
		// are merged under the name entered.
		String combinedName = (String) JOptionPane.showInputDialog(this,
				"Enter category name:", "Combining Categories",
				JOptionPane.PLAIN_MESSAGE, null, null,
				(String) getSelectedCategory());
		if (combinedName != null) {
			if (controller.isValidName(combinedName)) {
				try {
					controller
							.combineCategories(getSelectedCategories(),
									combinedName);
				} catch (InvalidArgumentException e) {
					// Secrets have same name and are not all empty in the same
					// category
					e.printStackTrace();
					ErrorDialogs.errorCombingingCategories(controller
							.getErrorString());
				} catch (NoSuchItemException e) {
					// Category to combine does not exist
					e.printStackTrace();
					ErrorDialogs.errorCategoryDoesntExist(controller
							.getErrorString());
				}
				// Saving and refreshing run even when combining failed. The list then selects
				// combinedName only if a category of that name exists.
				performSave();
				updateCategories(combinedName);
				showSelectedCategorySecrets();
			} else {
				ErrorDialogs.errorBadCategoryName(combinedName);
			}
		}
	}

	/**
	 * Brings up the Combine Secrets dialog. Displays an error message if the
	 * secrets can not be combined. If the user cancels this operation, then
	 * nothing happens. This method should only be invoked if at least two
	 * secrets in the secret table are selected.
	 * 
	 * Requires database to be open. This method can be invoked directly by
	 * clicking the "Combine" menu item under the secret table's popup menu or
	 * the "Manage" menu.
	 */
	private void combineSelectedSecretsAction() {
		String combinedName = (String) JOptionPane.showInputDialog(this,
				"Enter category name:", "Combining Secrets",
				JOptionPane.PLAIN_MESSAGE, null, null,
				(String) getSelectedCategory());
		if (combinedName != null) {
			if (controller.isValidName(combinedName)) {
				try {
					controller.combineSecrets(getSelectedSecrets(),
							combinedName);
				} catch (InvalidArgumentException e) {
					// Secrets have same name and are not all empty in the same
					// category
					e.printStackTrace();
					ErrorDialogs.errorCombingingSecrets(controller
							.getErrorString());
				}
				performSave();
				updateCategories(combinedName);
				showSelectedCategorySecrets();
			} else {
				ErrorDialogs.errorBadCategoryName(combinedName);
			}
		}
	}

	/**
	 * Copies the secret to the clipboard, removes the secret permanently, and
	 * tells the database to save itself. This method should only be invoked if
	 * at least one secret is selected.
	 * 
	 * Requires database to be open. This method can be invoked directly by
	 * clicking the "Cut" menu item located below the "Edit" menu.
	 */
	private void cutAction() {
		// Cut copies first so the secrets are on the clipboard before removal. If the removal
		// confirmation is declined, the secrets stay in place and are still on the clipboard.
		copyAction();
		removeSecretsAction();
		performSave();
	}

	/**
	 * Edits the selected secret by bringing up the Edit Secret dialog. Does
	 * nothing if no secret is given.
	 * 
	 * Requires database to be open.
	 * 
	 * @param selectedSecret
	 *            Secret to edit, or null.
	 */
	private void editSecret(Secret selectedSecret) {
		if (selectedSecret != null) {
			openEditor(selectedSecret);
		}
	}

	/**
	 * Returns a list of all selected categories.
	 * 
	 * @return Returns a list of all selected categories.
	 */
	private Object[] getSelectedCategories() {
		return svCategoryList.getSelectedValues();
	}

	/**
	 * Returns the first currently selected category.
	 * 
	 * @return Returns the first currently selected category, or null if none
	 *         is selected.
	 */
	private Object getSelectedCategory() {
		return svCategoryList.getSelectedValue();
	}

	/**
	 * Invokes JTable.getSelectedRow(), then finds the correct secret to select.
	 * 
	 * @return Returns the correct secret that is selected, or null if no row
	 *         is selected.
	 */
	private Secret getSelectedSecret() {
		int selectedIndex = svSecretTable.getSelectedRow();
		if (selectedIndex < 0) {
			return null;
		} else {
			// Secrets are looked up through the controller by the name shown in column 0.
			return controller.getSecret((String) svSecretTable.getValueAt(
					selectedIndex, 0));
		}
	}

	/**
	 * Returns an array of all currently selected secrets.
	 * 
	 * @return Returns an array of all currently selected secrets.
	 */
	private Object[] getSelectedSecrets() {
		return getSecrets(svSecretTable.getSelectedRows());
	}

	/**
	 * Returns whether two or more categories are selected.
	 * 
	 * @return true if two or more categories are selected. False if only one
	 *         (or less) categories are selected.
	 */
	private boolean isCategoryList2orMoreSelected() {
		if (svCategoryList.getSelectedIndices().length > 1) {
			return true;
		}
		return false;
	}

	/**
	 * Returns whether or not anything in the category list is selected.
	 * 
	 * @return Returns false if nothing is selected. True if anything is
	 *         selected.
	 */
	private boolean isCategoryListAnythingSelected() {
		return !svCategoryList.isSelectionEmpty();
	}

	/**
	 * Returns whether two or more secrets are selected.
	 * 
	 * @return true if two or more secrets are selected. False if only one (or
	 *         less) secrets are selected.
	 */
	private boolean isSecretTable2orMoreSelected() {
		if (svSecretTable.getSelectedRowCount() >= 2) {
			return true;
		}
		return false;
	}

	/**
	 * Returns whether anything in the secret table is selected.
	 * 
	 * @return false if nothing is selected, true if anything is selected.
	 */
	private boolean isSecretTableAnythingSelected() {
		if (svSecretTable.getSelectedRowCount() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Saves and closes the current file, then calls the dialog that creates a new
	 * database. If the user creates the database, it is automatically opened,
	 * the category list is updated, and the secret table is updated.
	 * 
	 * This method can be invoked directly by clicking the "New" button in the
	 * toolbar or the "New" menu item in the "File" menu.
	 */
	private void newFileAction() {
		closeAction();
		startNewFile();
	}

	/**
	 * Calls the dialog that opens a database and notifies the application if
	 * it was opened.
	 * 
	 * This method can be invoked directly by clicking the "Open" button in the
	 * toolbar or the "Open" menu item in the "File" menu.
	 */
	private void openAction() {
		// SecureVault is notified only when a file was chosen and loaded. A cancelled dialog, a
		// wrong password or a failed load leaves this window's GUI state as it was.
		if (openFile()) {
			SecureVault.getInstance().notifyOpenedFile();
		}
	}

	/**
	 * Adds all secrets from clipboard to the selected category and refreshes
	 * secret table, as well as telling database to save and sending an error if
	 * the clipboard is corrupted. This method is only invoked if the clipboard
	 * has secrets in it, specified by
	 * controller.isSecretsClipboardEmpty().
	 * 
	 * Requires database to be open. This method can be invoked directly by
	 * clicking the "Paste" menu item beneath the "Edit" menu.
	 */
	private void pasteAction() {
		try {
			controller.putSecretsFromClipboard(getSelectedCategory());
			performSave();
			showSelectedCategorySecrets();
		} catch (NullPointerException e) {
			// Category passed into controller.putSecretsFromClipboard is
			// null
			e.printStackTrace();
			ErrorDialogs.errorUnknownError();
		} catch (InvalidArgumentException e) {
			// Some names were taken; the other secrets were pasted
			e.printStackTrace();
			performSave();
			showSelectedCategorySecrets();
			ErrorDialogs.errorPastingSecrets();
		} catch (NoSuchItemException e) {
			// Category passed into controller.putSecretsFromClipboard
			// does not exist
			e.printStackTrace();
			ErrorDialogs.errorUnknownError();
		}
	}

	/**
	 * Saves the current database if there is a database open.
	 * 
	 * Can be invoked as long as isInLoadedState is true.
	 */
	private void performSave() {
		// Saving is skipped entirely while no database is open in this window.
		if (isInLoadedState) {
			try {
				controller.saveDb();
				// Saved successfully
			} catch (DbLocationException e) {
				// Database location null -- should never happen
				ErrorDialogs.errorSavingDatabase();
			} catch (InvalidPasswordException e) {
				// Password invalid -- should never happen
				e.printStackTrace();
				ErrorDialogs.errorWithPasswordWhenSavingDatabase();
			}
		}
	}

	/**
	 * Prompts the user to remove from one to infinity number of categories.
	 * After calling the method, categories are removed, the category list is
	 * refreshed, and a save is automatically performed.
	 * 
	 * Requires database to be open. This method can be invoked directly by
	 * clicking the remove category button in the toolbar, the "Remove"
	 * option under the category list popup menu, or the "Remove" option under
	 * the "Manage" menu.
	 */
	private void removeCategoriesAction() {
		Object[] categories;

		categories = getSelectedCategories();
		// User selected at least one category
		if (categories.length > 0) {
			// showOptionDialog returns the index of the chosen option, so "Remove" at index 0
			// matches YES_OPTION (0). "Cancel" and closing the dialog (CLOSED_OPTION, -1) remove
			// nothing.
			Object[] options = { "Remove", "Cancel" };
			int choice = JOptionPane.showOptionDialog(this,
					"Are you sure you want to remove the selected Categories?",
					"Removing Secrets Confirmation", JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
			if (choice == JOptionPane.YES_OPTION) {
				try {
					controller.removeCategories(categories);
				} catch (NoSuchItemException e) {
					// Category does not exist
					e.printStackTrace();
					ErrorDialogs.errorRemovingCategory(controller.getErrorString(),
								controller.getDefaultCategoryName());
				} catch (InvalidArgumentException e) {
					// Category is default category
					ErrorDialogs.errorRemovingCategory(controller.getErrorString(),
							controller.getDefaultCategoryName());
				}
				// Saving and refreshing run whether or not removal threw. updateCategories(null)
				// leaves nothing selected, so the table then lists all secrets.
				performSave();
				updateCategories(null);
				showSelectedCategorySecrets();
			}
		}
	}

	/**
	 * Prompts the user to remove from one to infinity number of secrets. After
	 * removing secrets, the secret table is refreshed and a save is performed
	 * automatically.
	 * 
	 * Requires database to be open. This method can be invoked directly by
	 * clicking the remove secret button in the toolbar, the "Remove" option
	 * under the secrets table popup menu, or the "Remove" option under the
	 * "Manage" menu.
	 */
	private void removeSecretsAction() {
		Object[] secrets = getSelectedSecrets();
		// User selected at least one secret
		if (secrets.length > 0) {
			// Same mapping as for categories: "Remove" at index 0 equals YES_OPTION.
			Object[] options = { "Remove", "Cancel" };
			int choice = JOptionPane.showOptionDialog(this,
					"Are you sure you want to remove the selected Secrets?",
					"Removing Secrets Confirmation", JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
			if (choice == JOptionPane.YES_OPTION) {
				try {
					controller.removeSecrets(getSelectedSecrets());
				} catch (NoSuchItemException e) {
					// Secret does not exist -- impossible using GUI
					e.printStackTrace();
					ErrorDialogs.errorRemovingSecret(controller.getErrorString());
				}
				performSave();
				showSelectedCategorySecrets();
			}
		}
	}

	/**
	 * Brings up the Rename Category dialog. Displays an error message if the
	 * category can not be renamed. If the user cancels this operation, then
	 * nothing happens.
	 * 
	 * Requires database to be open and a valid Object corresponding to a String
	 * representation of a category
	 * name to be passed in as a parameter. This method can be invoked directly
	 * by double-clicking the category list, clicking the "Rename" menu item
	 * under the category list's popup menu, or the "Rename" option under the
	 * "Manage" menu.
	 * 
	 * @param selectedCategory
	 *            Category to rename.
	 */
	private void renameCategoryAction(Object selectedCategory) {
		String newName = (String) JOptionPane.showInputDialog(this,
				"Enter category name:", "Rename Category",
				JOptionPane.PLAIN_MESSAGE, null, null, controller.getCategory((String)selectedCategory).name());

		// The dialog is prefilled with the category's current name. Cancelling returns null and
		// changes nothing.
		if (newName != null) {
			if (controller.isValidName(newName)) {
				try {
					controller.renameCategory(controller
							.getCategory((String) selectedCategory),
							newName);
					performSave();
					updateCategories(newName);
					showSelectedCategorySecrets();
				} catch (InvalidArgumentException e) {
					// Category name already exists
					ErrorDialogs.errorRenamingCategory(
							(String) selectedCategory, newName,
							controller.getDefaultCategoryName());
				}
			} else {
				ErrorDialogs.errorBadCategoryName(newName);
			}
		}
	}

	/**
	 * Brings up the Rename Secret dialog. Displays an error message if the
	 * secret can not be renamed. If the user cancels this operation, then
	 * nothing happens.
	 * 
	 * Requires database to be open and a valid Secret to be passed in.
	 * 
	 * This method can be invoked directly by clicking the "Rename" menu item
	 * under the secret table's popup menu, or the "Rename" option under the
	 * "Manage" menu.
	 * 
	 * @param secret
	 *            Secret to rename.
	 */
	private void renameSecretAction(Secret secret) {
		String newName = (String) JOptionPane
				.showInputDialog(this, "Enter secret name:", "Rename Secret",
						JOptionPane.PLAIN_MESSAGE, null, null, secret.name());
		if (newName != null) {
			if (controller.isValidName(newName)) {
				try {
					controller.renameSecret(secret, newName);
					performSave();
					showSelectedCategorySecrets();
				} catch (NoSuchItemException e) {
					// Secret cannot be renamed because it does not exist
					e.printStackTrace();
					ErrorDialogs.errorSecretDoesntExist(secret.name());
				} catch (InvalidArgumentException e) {
					// New secret name already exists
					ErrorDialogs.errorRenamingSecret(newName);
				}
			} else {
				ErrorDialogs.errorBadSecretName(newName);
			}
		}
	}

	/**
	 * When called, resets the timer used to wait a certain amount of quiet time
	 * after typing text in the search field.
	 * 
	 * This method runs after every key typed into the search field. The secret
	 * table is not updated immediately. The table is not refreshed until the
	 * timer runs out (300 milliseconds). If the user types another character
	 * within 300ms of the calling action, the quiet timer is reset to the
	 * start. When the quiet timer eventually runs out, the secret table is
	 * automatically refreshed.
	 * 
	 * Requires database to be open. This method is invoked when a key is typed
	 * in the search text field.
	 */
	private void searchFieldAction() {
		// restart() pushes the refresh back to 300 ms after the latest key. Keys typed at 0, 100
		// and 250 ms give a single refresh at about 550 ms.
		svSearchTimer.restart();
	}

	/**
	 * Gets all the categories from the selected categories and passes the
	 * secrets from all these selected categories to updateSecrets(), which then
	 * repopulates the secret table.
	 */
	private void showSelectedCategorySecrets() {
		// With categories selected, the table shows their secrets and the search text is not
		// passed on. With none selected, it shows secrets from all categories, filtered by the
		// search field.
		if (getSelectedCategories().length != 0) {
			Vector<Iterator<Secret>> i = new Vector<Iterator<Secret>>();
			for (Object categoryName : getSelectedCategories()) {
				i.add(controller.getCategory((String)categoryName).secrets(null));
			}
			updateSecrets(i);
		} else {
			updateSecrets();
		}
	}

	/**
	 * Copies the selected secrets to the clipboard.
	 * 
	 * Requires database to be open. This method can be invoked directly by
	 * clicking the "Copy" menu item under the "Edit" menu.
	 */
	private void copyAction() {
		controller.setSecretsClipboard(getSelectedSecrets());
	}
	
	//////////////////////////////////////////////////////////////////////////
	// HELPER METHODS
	//////////////////////////////////////////////////////////////////////////
	/**
	 * Returns a list of the names of the selected secrets.
	 * 
	 * @param rows
	 *            a list of integers corresponding to the rows in the secret
	 *            table to be selected, starting from 0 and inclusive.
	 * @return returns a list of the names of the selected secrets.
	 */
	private Object[] getSecrets(int[] rows) {
		List<Object> secrets = new Vector<Object>();
		for (int i : rows) {
			// This collects the column-0 names, not Secret objects. The controller's remove, copy
			// and combine calls receive these names.
			secrets.add(svSecretTable.getValueAt(i, 0));
		}
		return secrets.toArray();
	}
	
	//////////////////////////////////////////////////////////////////////////
	// SWING COMPONENTS
	//////////////////////////////////////////////////////////////////////////
	/**
	 * This method initializes svAddCategoryButton.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getSvAddCategoryButton() {
		if (svAddCategoryButton == null) {
			svAddCategoryButton = new javax.swing.JButton();
			svAddCategoryButton.setText("");
			svAddCategoryButton
					.setIcon(new javax.swing.ImageIcon(getClass().getResource(
							"/net/sourceforge/velvevel/gui/New Category.png")));
			svAddCategoryButton.setBackground(java.awt.Color.white);
			svAddCategoryButton.setToolTipText("Add a new category");
			svAddCategoryButton.setFont(new java.awt.Font("Tahoma",
					java.awt.Font.PLAIN, 11));
			svAddCategoryButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							addCategoryAction();
						}
					});
		}
		return svAddCategoryButton;
	}

	/**
	 * This method initializes svAddSecretButton.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getSvAddSecretButton() {
		if (svAddSecretButton == null) {
			svAddSecretButton = new javax.swing.JButton();
			svAddSecretButton.setText("");
			svAddSecretButton
					.setIcon(new javax.swing.ImageIcon(getClass().getResource(
							"/net/sourceforge/velvevel/gui/New Secret.png")));
			svAddSecretButton.setBackground(java.awt.Color.white);
			svAddSecretButton.setToolTipText("Add a new secret");
			svAddSecretButton.setFont(new java.awt.Font("Tahoma",
					java.awt.Font.PLAIN, 11));
			svAddSecretButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							addSecretDialog();
						}
					});
		}
		return svAddSecretButton;
	}

	/**
	 * This method initializes svCategoryList.
	 * 
	 * @return javax.swing.JList
	 */
	private javax.swing.JList getSvCategoryList() {
		if (svCategoryList == null) {
			svCategoryList = new javax.swing.JList();
			svCategoryList
					.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
						public void valueChanged(
								javax.swing.event.ListSelectionEvent e) {
							showSelectedCategorySecrets();
						}
					});
			// The popup is built together with the list so that setComponentPopupMenu receives it.
			svCategoryListPopupMenu = this.getSvCategoryListPopupMenu();
			svCategoryList.setComponentPopupMenu(svCategoryListPopupMenu);
			svCategoryList.addMouseListener(new MouseAdapter() {
				
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2 && isCategoryListAnythingSelected()) {
						renameCategoryAction(getSelectedCategory());
					}
				}
			});
		}
		return svCategoryList;
	}

	/**
	 * This method initializes svCategoryListAddMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvCategoryListAddMenuItem() {
		if (svCategoryListAddMenuItem == null) {
			svCategoryListAddMenuItem = new javax.swing.JMenuItem();
			svCategoryListAddMenuItem.setText("Add...");
			svCategoryListAddMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							addCategoryAction();
						}
					});
		}
		return svCategoryListAddMenuItem;
	}

	/**
	 * This method initializes svCategoryListCombineMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvCategoryListCombineMenuItem() {
		if (svCategoryListCombineMenuItem == null) {
			svCategoryListCombineMenuItem = new javax.swing.JMenuItem();
			svCategoryListCombineMenuItem.setText("Combine");
			svCategoryListCombineMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							combineSelectedCategoriesAction();
						}
					});
		}
		return svCategoryListCombineMenuItem;
	}

	/**
	 * This method initializes svCategoryListPopupMenu.
	 * 
	 * @return javax.swing.JPopupMenu
	 */
	private javax.swing.JPopupMenu getSvCategoryListPopupMenu() {
		if (svCategoryListPopupMenu == null) {
			svCategoryListPopupMenu = new javax.swing.JPopupMenu();
			svCategoryListPopupMenu.add(getSvCategoryListAddMenuItem());
			svCategoryListPopupMenu.add(getSvCategoryListRenameMenuItem());
			svCategoryListPopupMenu.add(getSvCategoryListRemoveMenuItem());
			svCategoryListPopupMenu.addSeparator();
			svCategoryListPopupMenu.add(getSvCategoryListCombineMenuItem());
			svCategoryListPopupMenu
					.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
						public void popupMenuCanceled(
								javax.swing.event.PopupMenuEvent e) {
						}

						public void popupMenuWillBecomeInvisible(
								javax.swing.event.PopupMenuEvent e) {
						}

						public void popupMenuWillBecomeVisible(
								javax.swing.event.PopupMenuEvent e) {
							// This is recomputed every time the popup opens. Combining needs at
							// least two categories.
							svCategoryListRenameMenuItem
									.setEnabled(isCategoryListAnythingSelected());
							svCategoryListRemoveMenuItem
									.setEnabled(isCategoryListAnythingSelected());
							svCategoryListCombineMenuItem
									.setEnabled(isCategoryList2orMoreSelected());
						}
					});
		}
		return svCategoryListPopupMenu;
	}

	/**
	 * This method initializes svCategoryListRemoveMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvCategoryListRemoveMenuItem() {
		if (svCategoryListRemoveMenuItem == null) {
			svCategoryListRemoveMenuItem = new javax.swing.JMenuItem();
			svCategoryListRemoveMenuItem.setText("Remove");
			svCategoryListRemoveMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							removeCategoriesAction();
						}
					});
		}
		return svCategoryListRemoveMenuItem;
	}

	/**
	 * This method initializes svCategoryListRenameMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvCategoryListRenameMenuItem() {
		if (svCategoryListRenameMenuItem == null) {
			svCategoryListRenameMenuItem = new javax.swing.JMenuItem();
			svCategoryListRenameMenuItem.setText("Rename...");
			svCategoryListRenameMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							renameCategoryAction(getSelectedCategory());
						}
					});
		}
		return svCategoryListRenameMenuItem;
	}

	/**
	 * This method initializes svCategoryScrollPane.
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private javax.swing.JScrollPane getSvCategoryScrollPane() {
		if (svCategoryScrollPane == null) {
			svCategoryScrollPane = new javax.swing.JScrollPane();
			svCategoryScrollPane.setViewportView(getSvCategoryList());
			svCategoryScrollPane.setMinimumSize(new java.awt.Dimension(100,
					10));
		}
		return svCategoryScrollPane;
	}

	/**
	 * This method initializes svCloseButton.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getSvCloseButton() {
		if (svCloseButton == null) {
			svCloseButton = new javax.swing.JButton();
			svCloseButton.setText("Close");
			svCloseButton.setToolTipText("Close the database");
			svCloseButton
					.setIcon(new javax.swing.ImageIcon(getClass().getResource(
							"/net/sourceforge/velvevel/gui/Close Database.png")));
			svCloseButton.setBackground(java.awt.Color.white);
			svCloseButton.setFont(new java.awt.Font("Tahoma",
					java.awt.Font.PLAIN, 11));
			svCloseButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							closeAction();
						}
					});
		}
		return svCloseButton;
	}

	/**
	 * This method initializes svEditChangePasswordMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvEditChangePasswordMenuItem() {
		if (svEditChangePasswordMenuItem == null) {
			svEditChangePasswordMenuItem = new javax.swing.JMenuItem();
			svEditChangePasswordMenuItem.setText("Change Password...");
			svEditChangePasswordMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							changePasswordAction();
						}
					});
		}
		return svEditChangePasswordMenuItem;
	}

	/**
	 * This method initializes svEditCopyMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvEditCopyMenuItem() {
		if (svEditCopyMenuItem == null) {
			svEditCopyMenuItem = new javax.swing.JMenuItem();
			svEditCopyMenuItem.setText("Copy");
			svEditCopyMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							copyAction();
						}
					});
		}
		return svEditCopyMenuItem;
	}

	/**
	 * This method initializes svEditCutMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvEditCutMenuItem() {
		if (svEditCutMenuItem == null) {
			svEditCutMenuItem = new javax.swing.JMenuItem();
			svEditCutMenuItem.setText("Cut");
			svEditCutMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							cutAction();
						}
					});
		}
		return svEditCutMenuItem;
	}

	/**
	 * This method initializes svEditMenu.
	 * 
	 * @return javax.swing.JMenu
	 */
	private javax.swing.JMenu getSvEditMenu() {
		if (svEditMenu == null) {
			svEditMenu = new javax.swing.JMenu();
			svEditMenu.setText("Edit");
			svEditMenu.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN,
					11));
			svEditMenu.add(getSvEditCutMenuItem());
			svEditMenu.add(getSvEditCopyMenuItem());
			svEditMenu.add(getSvEditPasteMenuItem());
			svEditMenu.add(getSvEditSelectAllMenuItem());
			svEditMenu.add(getSvEditSelectNoneMenuItem());
			svEditMenu.addSeparator();
			svEditMenu.add(getSvEditPreferencesMenuItem());
			svEditMenu.add(getSvEditChangePasswordMenuItem());
			svEditMenu
					.addMenuListener(new javax.swing.event.MenuListener() {
						public void menuCanceled(javax.swing.event.MenuEvent e) {

						}

						public void menuDeselected(
								javax.swing.event.MenuEvent e) {

						}

						public void menuSelected(javax.swing.event.MenuEvent e) {
							// Enablement is recomputed each time the menu opens rather than
							// tracking selection changes. Cut and Copy need a table selection, and
							// Paste needs a non-empty secrets clipboard.
							svEditCutMenuItem
									.setEnabled(isSecretTableAnythingSelected());
							svEditCopyMenuItem
									.setEnabled(isSecretTableAnythingSelected());
							svEditPasteMenuItem.setEnabled(!controller
									.isSecretsClipboardEmpty());
						}
					});
		}
		return svEditMenu;
	}

	/**
	 * This method initializes svEditPasteMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvEditPasteMenuItem() {
		if (svEditPasteMenuItem == null) {
			svEditPasteMenuItem = new javax.swing.JMenuItem();
			svEditPasteMenuItem.setText("Paste");
			svEditPasteMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							pasteAction();
						}
					});
		}
		return svEditPasteMenuItem;
	}

	/**
	 * This method initializes svEditPreferencesMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvEditPreferencesMenuItem() {
		if (svEditPreferencesMenuItem == null) {
			svEditPreferencesMenuItem = new javax.swing.JMenuItem();
			svEditPreferencesMenuItem.setText("Preferences...");
			svEditPreferencesMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							openPreferences();
						}
					});
		}
		return svEditPreferencesMenuItem;
	}

	/**
	 * This method initializes svEditSelectAllMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvEditSelectAllMenuItem() {
		if (svEditSelectAllMenuItem == null) {
			svEditSelectAllMenuItem = new javax.swing.JMenuItem();
			svEditSelectAllMenuItem.setText("Select All");
			svEditSelectAllMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// This selects every category, indices 0 through size minus 1; with 5
							// categories the interval is 0..4. An empty list clamps the end to 0.
							// It acts on the category list, not the secret table.
							svCategoryList
									.setSelectionInterval(
											0,
											((svCategoryList.getModel().getSize() - 1) >= 0 ? (svCategoryList
													.getModel().getSize() - 1)
													: 0));
						}
					});
		}
		return svEditSelectAllMenuItem;
	}

	/**
	 * This method initializes svEditSelectNoneMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvEditSelectNoneMenuItem() {
		if (svEditSelectNoneMenuItem == null) {
			svEditSelectNoneMenuItem = new javax.swing.JMenuItem();
			svEditSelectNoneMenuItem.setText("Select None");
			svEditSelectNoneMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// This clears the category selection, so the table switches to all
							// secrets filtered by the search field.
							svCategoryList.clearSelection();
						}
					});
		}
		return svEditSelectNoneMenuItem;
	}

	/**
	 * This method initializes svFileCloseMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvFileCloseMenuItem() {
		if (svFileCloseMenuItem == null) {
			svFileCloseMenuItem = new javax.swing.JMenuItem();
			svFileCloseMenuItem.setText("Close");
			svFileCloseMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							closeAction();
						}
					});
		}
		return svFileCloseMenuItem;
	}

	/**
	 * This method initializes svFileExitMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvFileExitMenuItem() {
		if (svFileExitMenuItem == null) {
			svFileExitMenuItem = new javax.swing.JMenuItem();
			svFileExitMenuItem.setText("Exit");
			svFileExitMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							performSave();
							SecureVault.getInstance().quit();
						}
					});
		}
		return svFileExitMenuItem;
	}

	/**
	 * This method initializes svFileForceSaveMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvFileForceSaveMenuItem() {
		if (svFileForceSaveMenuItem == null) {
			svFileForceSaveMenuItem = new javax.swing.JMenuItem();
			svFileForceSaveMenuItem.setText("Force Save");
			svFileForceSaveMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							performSave();
						}
					});
		}
		return svFileForceSaveMenuItem;
	}

	/**
	 * This method initializes svFileMenu.
	 * 
	 * @return javax.swing.JMenu
	 */
	private javax.swing.JMenu getSvFileMenu() {
		if (svFileMenu == null) {
			svFileMenu = new javax.swing.JMenu();
			svFileMenu.setText("File");
			svFileMenu.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN,
					11));
			svFileMenu.add(getSvFileNewMenuItem());
			svFileMenu.add(getSvFileOpenMenuItem());
			svFileMenu.add(getSvFileCloseMenuItem());
			svFileMenu.add(getSvFileForceSaveMenuItem());
			svFileMenu.add(getSvLockoutMenuItem());
			svFileMenu.addSeparator();
			svFileMenu.add(getSvFileExitMenuItem());
		}
		return svFileMenu;
	}

	/**
	 * This method initializes svFileNewMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvFileNewMenuItem() {
		if (svFileNewMenuItem == null) {
			svFileNewMenuItem = new javax.swing.JMenuItem();
			svFileNewMenuItem.setText("New");
			svFileNewMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							newFileAction();
						}
					});
		}
		return svFileNewMenuItem;
	}

	/**
	 * This method initializes svFileOpenMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvFileOpenMenuItem() {
		if (svFileOpenMenuItem == null) {
			svFileOpenMenuItem = new javax.swing.JMenuItem();
			svFileOpenMenuItem.setText("Open");
			svFileOpenMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							openAction();
						}
					});
		}
		return svFileOpenMenuItem;
	}

	/**
	 * This method initializes svHelpAboutMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvHelpAboutMenuItem() {
		if (svHelpAboutMenuItem == null) {
			svHelpAboutMenuItem = new javax.swing.JMenuItem();
			svHelpAboutMenuItem.setText("About SecureVault...");
			svHelpAboutMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							JOptionPane
									.showMessageDialog(
											MainWindow.this,
											"SecureVault 0.1"
													+ "\n\nGroup g\nAlex, Sam, Robin, Dana",
											"About SecureVault",
											JOptionPane.INFORMATION_MESSAGE);
						}
					});
		}
		return svHelpAboutMenuItem;
	}

	/**
	 * This method initializes svHelpCheckForUpdatesMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvHelpCheckForUpdatesMenuItem() {
		if (svHelpCheckForUpdatesMenuItem == null) {
			svHelpCheckForUpdatesMenuItem = new javax.swing.JMenuItem();
			svHelpCheckForUpdatesMenuItem.setText("Check for Updates...");
			svHelpCheckForUpdatesMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							checkForUpdatesAction();
						}
					});
		}
		return svHelpCheckForUpdatesMenuItem;
	}

	/**
	 * This method initializes svHelpMenu.
	 * 
	 * @return javax.swing.JMenu
	 */
	private javax.swing.JMenu getSvHelpMenu() {
		if (svHelpMenu == null) {
			svHelpMenu = new javax.swing.JMenu();
			svHelpMenu.setText("Help");
			svHelpMenu.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN,
					11));
			svHelpMenu.add(getSvHelpCheckForUpdatesMenuItem());
			svHelpMenu.add(getSvHelpAboutMenuItem());
		}
		return svHelpMenu;
	}

	/**
	 * This method initializes svInfoPanel
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getSvInfoPanel() {
		if (svInfoPanel == null) {
			GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.gridx = 0;
			gridBagConstraints1.anchor = java.awt.GridBagConstraints.NORTHWEST;
			gridBagConstraints1.gridy = 1;
			infoLabel = new JLabel();
			infoLabel
					.setText("To view the secrets in a particular category, select the category on the left. To edit a secret, double-click on it.");
			infoLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.PLAIN,
					11));
			GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
			gridBagConstraints.gridy = 0;
			titleLabel = new JLabel();
			titleLabel.setText("View Secrets and Categories");
			titleLabel.setBorder(javax.swing.BorderFactory.createEmptyBorder(
					0, 0, 8, 0));
			titleLabel.setFont(new java.awt.Font("Tahoma", java.awt.Font.BOLD,
					12));
			svInfoPanel = new javax.swing.JPanel();
			svInfoPanel.setLayout(new GridBagLayout());
			svInfoPanel.setBorder(javax.swing.BorderFactory
					.createEmptyBorder(10, 10, 10, 10));
			svInfoPanel.setPreferredSize(new java.awt.Dimension(550, 100));
			svInfoPanel.setMinimumSize(new java.awt.Dimension(550, 100));
			svInfoPanel.setMaximumSize(new java.awt.Dimension(550, 100));
			svInfoPanel.setBackground(new java.awt.Color(248, 248, 245));
			svInfoPanel.add(titleLabel, gridBagConstraints);
			svInfoPanel.add(infoLabel, gridBagConstraints1);
		}
		return svInfoPanel;
	}

	/**
	 * This method initializes svJMenuBar.
	 * 
	 * @return javax.swing.JMenuBar
	 */
	private javax.swing.JMenuBar getSvJMenuBar() {
		if (svMenuBar == null) {
			svMenuBar = new javax.swing.JMenuBar();
			svMenuBar.setBackground(new java.awt.Color(228, 229, 230));
			svMenuBar.add(getSvFileMenu());
			svMenuBar.add(getSvEditMenu());
			svMenuBar.add(getSvManageMenu());
			svMenuBar.add(getSvWindowMenu());
			svMenuBar.add(getSvHelpMenu());
		}
		return svMenuBar;
	}

	/**
	 * This method initializes svLockoutMenuItem
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvLockoutMenuItem() {
		if (svLockoutMenuItem == null) {
			svLockoutMenuItem = new javax.swing.JMenuItem();
			svLockoutMenuItem.setText("Lockout");
			svLockoutMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							int opt;

							// This is the same lock sequence as the automatic lockout, started by
							// hand. Unlike the timer path, it does not touch svLockoutTimer after
							// a correct password.
							MainWindow.this.setVisible(false);
							boolean exitLogin = false;
							PasswordDialog passwordDialog = null;
							while (!exitLogin) {
								passwordDialog = new PasswordDialog(
										MainWindow.this, "Enter Password",
										"OK", "Logout");
								if (passwordDialog.showDialog()) {
									if (!controller.checkPassword(passwordDialog.getPass())) {
										JOptionPane
												.showMessageDialog(
														null,
														"Password is invalid.",
														"Error",
														JOptionPane.ERROR_MESSAGE);
									} else {
										exitLogin = true;
									}
								} else {
									opt = JOptionPane.showConfirmDialog(null,
											"Are you sure you want to logout?",
											"Logout", JOptionPane.YES_NO_OPTION);
									if (opt == JOptionPane.YES_OPTION) {
										exitLogin = true;
										MainWindow.this.closeAction();
									}
								}
							}
							MainWindow.this.setVisible(true);
							// Never null here; the loop body runs at least once.
							passwordDialog.dispose();
						}
					});
		}
		return svLockoutMenuItem;
	}

	/**
	 * This method initializes svManageAddCategoryMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvManageAddCategoryMenuItem() {
		if (svManageAddCategoryMenuItem == null) {
			svManageAddCategoryMenuItem = new javax.swing.JMenuItem();
			svManageAddCategoryMenuItem.setText("Add Category...");
			svManageAddCategoryMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							addCategoryAction();
						}
					});
		}
		return svManageAddCategoryMenuItem;
	}

	/**
	 * This method initializes svManageAddSecretMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvManageAddSecretMenuItem() {
		if (svManageAddSecretMenuItem == null) {
			svManageAddSecretMenuItem = new javax.swing.JMenuItem();
			svManageAddSecretMenuItem.setText("Add Secret...");
			svManageAddSecretMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							addSecretDialog();
						}
					});
		}
		return svManageAddSecretMenuItem;
	}

	/**
	 * This method initializes svManageCombineMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvManageCombineMenuItem() {
		if (svManageCombineMenuItem == null) {
			svManageCombineMenuItem = new javax.swing.JMenuItem();
			svManageCombineMenuItem.setText("Combine");
			svManageCombineMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// Secrets take precedence. With two or more rows selected, categories
							// are not combined even if two or more are also selected.
							if (isSecretTable2orMoreSelected()) {
								combineSelectedSecretsAction();
							} else if (isCategoryList2orMoreSelected()) {
								combineSelectedCategoriesAction();
							}
						}
					});
		}
		return svManageCombineMenuItem;
	}

	/**
	 * This method initializes svManageMenu.
	 * 
	 * @return javax.swing.JMenu
	 */
	private javax.swing.JMenu getSvManageMenu() {
		if (svManageMenu == null) {
			svManageMenu = new javax.swing.JMenu();
			svManageMenu.setText("Manage");
			svManageMenu.setFont(new java.awt.Font("Tahoma",
					java.awt.Font.PLAIN, 11));
			svManageMenu.add(getSvManageAddSecretMenuItem());
			svManageMenu.add(getSvManageAddCategoryMenuItem());
			svManageMenu.add(getSvManageRenameMenuItem());
			svManageMenu.add(getSvManageRemoveMenuItem());
			svManageMenu.add(getSvManageCombineMenuItem());
			svManageMenu
					.addMenuListener(new javax.swing.event.MenuListener() {
						public void menuCanceled(javax.swing.event.MenuEvent e) {

						}

						public void menuDeselected(
								javax.swing.event.MenuEvent e) {

						}

						public void menuSelected(javax.swing.event.MenuEvent e) {
							// Rename and Remove need any selection. Combine needs two or more rows
							// in the table or two or more categories in the list. The item
							// handlers prefer the table when both have a selection.
							svManageRenameMenuItem
									.setEnabled(isCategoryListAnythingSelected()
											|| isSecretTableAnythingSelected());
							svManageRemoveMenuItem
									.setEnabled(isCategoryListAnythingSelected()
											|| isSecretTableAnythingSelected());
							svManageCombineMenuItem
									.setEnabled(isCategoryList2orMoreSelected()
											|| isSecretTable2orMoreSelected());
						}
					});
		}
		return svManageMenu;
	}

	/**
	 * This method initializes svManageRemoveMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvManageRemoveMenuItem() {
		if (svManageRemoveMenuItem == null) {
			svManageRemoveMenuItem = new javax.swing.JMenuItem();
			svManageRemoveMenuItem.setText("Remove");
			svManageRemoveMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// A table selection takes precedence over a category selection.
							if (isSecretTableAnythingSelected()) {
								removeSecretsAction();
							} else if (isCategoryListAnythingSelected()) {
								removeCategoriesAction();
							}
						}
					});
		}
		return svManageRemoveMenuItem;
	}

	/**
	 * This method initializes svManageRenameMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvManageRenameMenuItem() {
		if (svManageRenameMenuItem == null) {
			svManageRenameMenuItem = new javax.swing.JMenuItem();
			svManageRenameMenuItem.setText("Rename...");
			svManageRenameMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// A table selection takes precedence, as in Remove.
							if (isSecretTableAnythingSelected()) {
								renameSecretAction(getSelectedSecret());
							} else if (isCategoryListAnythingSelected()) {
								renameCategoryAction(getSelectedCategory());
							}
						}
					});
		}
		return svManageRenameMenuItem;
	}

	/**
	 * This method initializes svNewFileButton.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getSvNewFileButton() {
		if (svNewFileButton == null) {
			svNewFileButton = new javax.swing.JButton();
			svNewFileButton.setText("New");
			svNewFileButton.setToolTipText("Create a new database");
			svNewFileButton
					.setIcon(new javax.swing.ImageIcon(getClass().getResource(
							"/net/sourceforge/velvevel/gui/New Database.png")));
			svNewFileButton.setBackground(java.awt.Color.white);
			svNewFileButton.setFont(new java.awt.Font("Tahoma",
					java.awt.Font.PLAIN, 11));
			svNewFileButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							newFileAction();
						}
					});
		}
		return svNewFileButton;
	}

	/**
	 * This method initializes svOpenButton
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getSvOpenButton() {
		if (svOpenButton == null) {
			svOpenButton = new javax.swing.JButton();
			svOpenButton.setText("Open");
			svOpenButton.setToolTipText("Open an existing database");
			svOpenButton
					.setIcon(new javax.swing.ImageIcon(getClass().getResource(
							"/net/sourceforge/velvevel/gui/Open Database.png")));
			svOpenButton.setBackground(java.awt.Color.white);
			svOpenButton.setFont(new java.awt.Font("Tahoma",
					java.awt.Font.PLAIN, 11));
			svOpenButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							openAction();
						}
					});
		}
		return svOpenButton;
	}

	/**
	 * This method initializes svPane.
	 * 
	 * @return javax.swing.JPanel
	 */
	private javax.swing.JPanel getSvPane() {
		if (svPane == null) {
			svPane = new javax.swing.JPanel();
			svPane.setLayout(new BorderLayout());
			svPane.setBackground(new java.awt.Color(248, 248, 245));
			svPane.add(getSvToolBar(), BorderLayout.NORTH);
			svPane.add(getSvSplitPane(), BorderLayout.SOUTH);
			svPane.add(getSvInfoPanel(), BorderLayout.WEST);
		}
		return svPane;
	}

	/**
	 * This method initializes svRemoveCategoryButton.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getSvRemoveCategoryButton() {
		if (svRemoveCategoryButton == null) {
			svRemoveCategoryButton = new javax.swing.JButton();
			svRemoveCategoryButton.setText("");
			svRemoveCategoryButton.setToolTipText("Delete the selected category");
			svRemoveCategoryButton
					.setIcon(new javax.swing.ImageIcon(getClass().getResource(
							"/net/sourceforge/velvevel/gui/Remove Category.png")));
			svRemoveCategoryButton.setBackground(java.awt.Color.white);
			svRemoveCategoryButton.setFont(new java.awt.Font("Tahoma",
					java.awt.Font.PLAIN, 11));
			svRemoveCategoryButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							removeCategoriesAction();
						}
					});
		}
		return svRemoveCategoryButton;
	}

	/**
	 * This method initializes svRemoveSecretButton.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getSvRemoveSecretButton() {
		if (svRemoveSecretButton == null) {
			svRemoveSecretButton = new javax.swing.JButton();
			svRemoveSecretButton.setText("");
			svRemoveSecretButton
					.setIcon(new javax.swing.ImageIcon(getClass().getResource(
							"/net/sourceforge/velvevel/gui/Remove Secret.png")));
			svRemoveSecretButton.setBackground(java.awt.Color.white);
			svRemoveSecretButton.setToolTipText("Delete the selected secret");
			svRemoveSecretButton.setFont(new java.awt.Font("Tahoma",
					java.awt.Font.PLAIN, 11));
			svRemoveSecretButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							removeSecretsAction();
						}
					});
		}
		return svRemoveSecretButton;
	}

	/**
	 * This method initializes svSecretEditButton.
	 * 
	 * @return javax.swing.JButton
	 */
	private javax.swing.JButton getSvSecretEditButton() {
		if (svSecretEditButton == null) {
			svSecretEditButton = new javax.swing.JButton();
			svSecretEditButton.setText("");
			svSecretEditButton.setToolTipText("Edit the selected secret");
			svSecretEditButton
					.setIcon(new javax.swing.ImageIcon(getClass().getResource(
							"/net/sourceforge/velvevel/gui/Edit Secret.png")));
			svSecretEditButton.setBackground(java.awt.Color.white);
			svSecretEditButton.setFont(new java.awt.Font("Tahoma",
					java.awt.Font.PLAIN, 11));
			svSecretEditButton
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							editSecret(getSelectedSecret());
						}
					});
		}
		return svSecretEditButton;
	}

	/**
	 * This method initializes svSecretScrollPane.
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private javax.swing.JScrollPane getSvSecretScrollPane() {
		if (svSecretScrollPane == null) {
			svSecretScrollPane = new javax.swing.JScrollPane();
			svSecretScrollPane.setViewportView(getSvSecretTable());
		}
		return svSecretScrollPane;
	}

	/**
	 * This method initializes svSecretSearchTextField.
	 * 
	 * @return javax.swing.JTextField
	 */
	private javax.swing.JTextField getSvSecretSearchTextField() {
		if (svSecretSearchTextField == null) {
			svSecretSearchTextField = new javax.swing.JTextField();
			svSecretSearchTextField.setToolTipText("Search for a secret");
			svSecretSearchTextField
					.addKeyListener(new java.awt.event.KeyAdapter() {
						public void keyTyped(java.awt.event.KeyEvent e) {
							searchFieldAction();
						}
					});
			svSecretSearchTextField
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// Enter refreshes the table at once instead of waiting for the quiet
							// timer.
							svCategoryList.clearSelection();
							showSelectedCategorySecrets();
						}
					});
		}
		return svSecretSearchTextField;
	}

	/**
	 * This method initializes svSecretTable.
	 * 
	 * @return javax.swing.JTable
	 */
	private javax.swing.JTable getSvSecretTable() {
		if (svSecretTable == null) {
			svSecretTable = new javax.swing.JTable(svTableModel);
			svSecretTablePopupMenu = getSvSecretTablePopupMenu();
			svSecretTable.setComponentPopupMenu(svSecretTablePopupMenu);
			// Columns cannot be dragged, so view column 0 stays the column of names that
			// getSelectedSecret and getSecrets read.
			svSecretTable.getTableHeader().setReorderingAllowed(false);
			svSecretTable.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2) {
						editSecret(getSelectedSecret());
					}
				}

			});
		}
		return svSecretTable;
	}

	/**
	 * This method initializes svSecretTableAddMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvSecretTableAddMenuItem() {
		if (svSecretTableAddMenuItem == null) {
			svSecretTableAddMenuItem = new javax.swing.JMenuItem();
			svSecretTableAddMenuItem.setText("Add...");
			svSecretTableAddMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							addSecretDialog();
						}
					});
		}
		return svSecretTableAddMenuItem;
	}

	/**
	 * This method initializes svSecretTableCombineMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvSecretTableCombineMenuItem() {
		if (svSecretTableCombineMenuItem == null) {
			svSecretTableCombineMenuItem = new javax.swing.JMenuItem();
			svSecretTableCombineMenuItem.setText("Combine");
			svSecretTableCombineMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							combineSelectedSecretsAction();
						}
					});
		}
		return svSecretTableCombineMenuItem;
	}

	/**
	 * This method initializes svSecretTableEditMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvSecretTableEditMenuItem() {
		if (svSecretTableEditMenuItem == null) {
			svSecretTableEditMenuItem = new javax.swing.JMenuItem();
			svSecretTableEditMenuItem.setText("Edit...");
			svSecretTableEditMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							openEditor(getSelectedSecret());
						}
					});
		}
		return svSecretTableEditMenuItem;
	}

	/**
	 * This method initializes svSecretTablePopupMenu.
	 * 
	 * @return javax.swing.JPopupMenu
	 */
	private javax.swing.JPopupMenu getSvSecretTablePopupMenu() {
		if (svSecretTablePopupMenu == null) {
			svSecretTablePopupMenu = new javax.swing.JPopupMenu();
			svSecretTablePopupMenu.add(getSvSecretTableAddMenuItem());
			svSecretTablePopupMenu.add(getSvSecretTableEditMenuItem());
			svSecretTablePopupMenu.add(getSvSecretTableRenameMenuItem());
			svSecretTablePopupMenu.add(getSvSecretTableRemoveMenuItem());
			svSecretTablePopupMenu.addSeparator();
			svSecretTablePopupMenu.add(getSvSecretTableCombineMenuItem());
			svSecretTablePopupMenu
					.addPopupMenuListener(new javax.swing.event.PopupMenuListener() {
						public void popupMenuCanceled(
								javax.swing.event.PopupMenuEvent e) {
						}

						public void popupMenuWillBecomeInvisible(
								javax.swing.event.PopupMenuEvent e) {
						}

						public void popupMenuWillBecomeVisible(
								javax.swing.event.PopupMenuEvent e) {
							svSecretTableEditMenuItem
									.setEnabled(isSecretTableAnythingSelected());
							svSecretTableRenameMenuItem
									.setEnabled(isSecretTableAnythingSelected());
							svSecretTableRemoveMenuItem
									.setEnabled(isSecretTableAnythingSelected());
							svSecretTableCombineMenuItem
									.setEnabled(isSecretTable2orMoreSelected());
						}
					});
		}
		return svSecretTablePopupMenu;
	}

	/**
	 * This method initializes svSecretTableRemoveMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvSecretTableRemoveMenuItem() {
		if (svSecretTableRemoveMenuItem == null) {
			svSecretTableRemoveMenuItem = new javax.swing.JMenuItem();
			svSecretTableRemoveMenuItem.setText("Remove");
			svSecretTableRemoveMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							if (isSecretTableAnythingSelected()) {
								removeSecretsAction();
							} else if (isCategoryListAnythingSelected()) {
								removeCategoriesAction();
							}
						}
					});
		}
		return svSecretTableRemoveMenuItem;
	}

	/**
	 * This method initializes svSecretTableRenameMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvSecretTableRenameMenuItem() {
		if (svSecretTableRenameMenuItem == null) {
			svSecretTableRenameMenuItem = new javax.swing.JMenuItem();
			svSecretTableRenameMenuItem.setText("Rename...");
			svSecretTableRenameMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							renameSecretAction(getSelectedSecret());
						}
					});
		}
		return svSecretTableRenameMenuItem;
	}

	/**
	 * This method initializes svSplitPane.
	 * 
	 * @return javax.swing.JSplitPane
	 */
	private javax.swing.JSplitPane getSvSplitPane() {
		if (svSplitPane == null) {
			svSplitPane = new javax.swing.JSplitPane();
			svSplitPane.setBackground(new java.awt.Color(248, 248, 245));
			svSplitPane.setLeftComponent(getSvCategoryScrollPane());
			svSplitPane.setRightComponent(getSvSecretScrollPane());
		}
		return svSplitPane;
	}

	/**
	 * This method initializes svToolBar.
	 * 
	 * @return javax.swing.JToolBar
	 */
	private javax.swing.JToolBar getSvToolBar() {
		if (svToolBar == null) {
			svToolBar = new javax.swing.JToolBar();
			svToolBar.setBackground(new java.awt.Color(228, 229, 230));
			svToolBar.add(getSvOpenButton());
			svToolBar.add(getSvNewFileButton());
			svToolBar.add(getSvCloseButton());
			svToolBar.add(getSvAddSecretButton());
			svToolBar.add(getSvRemoveSecretButton());
			svToolBar.add(getSvSecretEditButton());
			svToolBar.add(getSvAddCategoryButton());
			svToolBar.add(getSvRemoveCategoryButton());
			svToolBar.add(getSvSecretSearchTextField());
		}
		return svToolBar;
	}

	/**
	 * This method initializes svWindowCloseMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvWindowCloseMenuItem() {
		if (svWindowCloseMenuItem == null) {
			svWindowCloseMenuItem = new javax.swing.JMenuItem();
			svWindowCloseMenuItem.setText("Close");
			svWindowCloseMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							MainWindow.this.dispose();
							SecureVault.getInstance().removeMe(MainWindow.this);
						}
					});
		}
		return svWindowCloseMenuItem;
	}

	/**
	 * This method initializes svWindowMenu
	 * 
	 * @return javax.swing.JMenu
	 */
	private javax.swing.JMenu getSvWindowMenu() {
		if (svWindowMenu == null) {
			svWindowMenu = new javax.swing.JMenu();
			svWindowMenu.setText("Window");
			svWindowMenu.setFont(new java.awt.Font("Tahoma",
					java.awt.Font.PLAIN, 11));
			svWindowMenu.add(getSvWindowNewMenuItem());
			svWindowMenu.add(getSvWindowCloseMenuItem());
			svWindowMenu.addSeparator();
			svWindowMenu.add(getSvWindowMinimizeMenuItem());
			svWindowMenu.add(getSvWindowZoomMenuItem());
		}
		return svWindowMenu;
	}

	/**
	 * This method initializes svWindowMinimizeMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvWindowMinimizeMenuItem() {
		if (svWindowMinimizeMenuItem == null) {
			svWindowMinimizeMenuItem = new javax.swing.JMenuItem();
			svWindowMinimizeMenuItem.setText("Minimize");
			svWindowMinimizeMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							MainWindow.this.setState(MainWindow.ICONIFIED);
						}
					});
		}
		return svWindowMinimizeMenuItem;
	}

	/**
	 * This method initializes svWindowNewMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvWindowNewMenuItem() {
		if (svWindowNewMenuItem == null) {
			svWindowNewMenuItem = new javax.swing.JMenuItem();
			svWindowNewMenuItem.setText("New");
			svWindowNewMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// The new window starts in this window's loaded state.
							SecureVault.getInstance().newMainWindow(
									isInLoadedState);
						}
					});
		}
		return svWindowNewMenuItem;
	}

	/**
	 * This method initializes svWindowZoomMenuItem.
	 * 
	 * @return javax.swing.JMenuItem
	 */
	private javax.swing.JMenuItem getSvWindowZoomMenuItem() {
		if (svWindowZoomMenuItem == null) {
			svWindowZoomMenuItem = new javax.swing.JMenuItem();
			svWindowZoomMenuItem.setText("Zoom");
			svWindowZoomMenuItem
					.addActionListener(new java.awt.event.ActionListener() {
						public void actionPerformed(java.awt.event.ActionEvent e) {
							// The frame is not resizable, so this resets it to the layout's
							// preferred size.
							MainWindow.this.pack();
						}
					});
		}
		return svWindowZoomMenuItem;
	}

	/**
	 * This method initializes MainWindow.
	 * 
	 * @param loadedState
	 *            the state in which to start this MainWindow. A value of true
	 *            indicates that this MainWindow should be "loaded." A value of
	 *            false indicates that this MainWindow should start with a
	 *            closed database.
	 */
	private void initialize(boolean loadedState) {
		this.setTitle("SecureVault");
		this.setResizable(false);
		this.setMinimumSize(new java.awt.Dimension(560, 150));
		this.setSize(new java.awt.Dimension(614, 565));
		// The menu bar and the content pane must both be built before setLoadedState. It enables
		// or disables buttons, menu items and the category popup, and those fields stay null until
		// their getSv getters have run.
		this.setJMenuBar(getSvJMenuBar());
		// svTableModel must exist before getSvPane() runs, because getSvSecretTable hands it to
		// the JTable constructor. If it were created later, the table would be bound to a
		// different model from the one populateData and fireTableDataChanged act on, and no
		// secrets would ever appear.
		svTableModel = new SVSecretTableModel();
		this.setContentPane(getSvPane());
		this.setLocationRelativeTo(null);
		this.addWindowListener(new java.awt.event.WindowAdapter() {
			@Override
			public void windowClosed(java.awt.event.WindowEvent e) {
				// Any disposal of this window, whether from a menu or from the frame, reports it
				// to SecureVault for removal.
				SecureVault.getInstance().removeMe(MainWindow.this);
				svLockoutTimer.stop();
				Toolkit.getDefaultToolkit().removeAWTEventListener(idleListener);
			}
		});
		// Both timers are created before setLoadedState runs below, because setLoadedState starts
		// or stops svLockoutTimer and svSearchTimer. With a null timer that call would throw.
		initializeLockoutTimer();
		initializeSearchTimer();
		// A window started unloaded also clears the controller's engine.
		if (!loadedState) {
			setLoadedState(false);
			controller.clearEngine();
		} else {
			setLoadedState(true);
		}
		// The window is shown only after the loaded state is applied, so components never appear
		// briefly with the wrong enablement.
		setVisible(true);
	}

	/**
	 * Creates the lockout timer and registers a listener that restarts it on
	 * user activity.
	 */
	private void initializeLockoutTimer() {
		// The delay is minutes times MS_PER_MIN, computed as an int. The default of 15 gives
		// 900,000 ms. 35,791 minutes (2,147,460,000 ms) is the largest value that fits in an int.
		svLockoutTimer = new Timer(lockoutTimeoutMinutes * MS_PER_MIN,
				new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						int opt;
						LockoutWarningDialog warningDialog = new LockoutWarningDialog(
								MainWindow.this, gracePeriod);
						warningDialog.showDialog();

						// Resuming from the warning dialog restarts the full countdown without
						// asking for the password. Otherwise the window is hidden and locked.
						if (warningDialog.hasResumed()) {
							svLockoutTimer.restart();
						} else {
							// The window stays hidden until the correct password is entered or
							// logout is confirmed. Cancelling the password dialog asks for
							// confirmation, and answering No shows a fresh password dialog.
							MainWindow.this.setVisible(false);
							boolean exitLogin = false;
							PasswordDialog passwordDialog = null;
							while (!exitLogin) {
								passwordDialog = new PasswordDialog(
										MainWindow.this, "Enter Password",
										"OK", "Logout");
								if (passwordDialog.showDialog()) {
									if (!controller.checkPassword(passwordDialog.getPass())) {
										JOptionPane
												.showMessageDialog(
														null,
														"Password is invalid.",
														"Error",
														JOptionPane.ERROR_MESSAGE);
									} else {
										exitLogin = true;
										svLockoutTimer.restart();
									}
								} else {
									opt = JOptionPane.showConfirmDialog(null,
											"Are you sure you want to logout?",
											"Logout", JOptionPane.YES_NO_OPTION);
									if (opt == JOptionPane.YES_OPTION) {
										exitLogin = true;
										// closeAction saves, clears the engine and notifies
										// SecureVault before the window is shown again at the end
										// of this handler.
										closeAction();
									}
								}
							}
							MainWindow.this.setVisible(true);
							// passwordDialog is never null here, since exitLogin starts false and
							// the loop body creates a dialog at least once.
							passwordDialog.dispose();
						}
						// The warning dialog is disposed in both branches, after any login loop
						// has finished.
						warningDialog.dispose();
					}
				});
		// The timer fires once per start. The handler restarts it explicitly after a resume or a
		// correct password, and leaves it stopped after a logout.
		svLockoutTimer.setRepeats(false);
		idleListener = new UserActivityListener();
		// The listener is registered on the default Toolkit, so it sees mouse-motion and key
		// events from every window of the application, not only this one. Each MainWindow adds its
		// own listener, and activity anywhere resets this window's countdown. Clicks without
		// movement fall in neither mask and do not count as activity.
		Toolkit.getDefaultToolkit().addAWTEventListener(idleListener,
				AWTEvent.MOUSE_MOTION_EVENT_MASK);
		Toolkit.getDefaultToolkit().addAWTEventListener(idleListener,
				AWTEvent.KEY_EVENT_MASK);
	}

	/**
	 * Creates a new Swing Timer object for when someone presses a key in the
	 * Search field. Makes sure does not create more than one of these Timers
	 * per instance of MainWindow.
	 */
	private void initializeSearchTimer() {
		if (svSearchTimer == null) {
			// The refresh waits for 300 ms without a key. The timer does not repeat, so each burst
			// of typing produces one refresh.
			svSearchTimer = new Timer(300, new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Clearing the category selection routes showSelectedCategorySecrets to
					// updateSecrets(), the only path that applies the search text. A search
					// therefore always covers all categories.
					svCategoryList.clearSelection();
					showSelectedCategorySecrets();
				}
			});
			svSearchTimer.setRepeats(false);
		}
	}

	/**
	 * Given a valid path to a database, passes the file information to
	 * MainWindowController to load.
	 * 
	 * @param fileStr Path to secure vault database.
	 * @return true if the database was loaded.
	 */
	private boolean loadSVFile(String fileStr) {
		boolean result = false;
		File file = new File(fileStr);
		// Existence is checked before the password prompt, so no password is asked for a missing
		// path.
		if (file.exists()) {
			PasswordDialog passwordDialog = new PasswordDialog(this,
					"Enter Password");
			if (passwordDialog.showDialog()) {
				controller.setFile(fileStr);
				controller.setPass(passwordDialog.getPass());
				try {
					controller.loadDb();
					// result becomes true only when loadDb returns normally. Every failure shows a
					// message and leaves it false; a cancelled password dialog also leaves it
					// false.
					result = true;
				} catch (DbLocationException e) {
					// File really isn't there.
					JOptionPane
							.showMessageDialog(
									null,
									"Cannot load database file: "
											+ file.getAbsolutePath(),
									"Error", JOptionPane.ERROR_MESSAGE);
				} catch (InvalidPasswordException e) {
					JOptionPane.showMessageDialog(null, "Password is invalid.",
							"Error", JOptionPane.ERROR_MESSAGE);
				} catch (DbFormatInvalidException e) {
					JOptionPane.showMessageDialog(null,
							"Database file is corrupted.", "Error",
							JOptionPane.ERROR_MESSAGE);
				}
			}
		} else {
			JOptionPane.showMessageDialog(null,
					"Database file does not exist: " + file.getAbsolutePath(),
					"Error", JOptionPane.ERROR_MESSAGE);
		}
		return result;
	}

	/**
	 * Opens up EditorWindow to edit secret
	 * 
	 * @param secret Secret to edit.
	 */
	private void openEditor(Secret secret) {
		// secret must not be null, since its category and name are read here. Callers reach this
		// through editSecret, which skips null, or through the Edit popup item, which is enabled
		// only with a table selection.
		EditorWindow editor = new EditorWindow(secret, secret.category().name(),
				controller.getEngine(), this);
		if (editor.showDialog()) {
			// The category change runs before the rename. renameSecret returns the Secret to use
			// from then on, so secret is reassigned and the field updates below act on that
			// object.
			if (!secret.category().name().equals(editor.getCategoryName())) {
				try {
					controller.changeCategory(secret, editor
							.getCategoryName());
				} catch (NullPointerException e) {
					// Category does not exist -- should never
					// happen
					e.printStackTrace();
					ErrorDialogs.errorChangingCategory(editor
							.getCategoryName(), secret.name());
				} catch (InvalidArgumentException e) {
					// Secret already exists
					e.printStackTrace();
					ErrorDialogs.errorChangingCategory(editor
							.getCategoryName(), secret.name());
				}
			}
			if (!secret.name().equals(editor.getSecretName())) {
				try {
					secret = controller.renameSecret(secret, editor
							.getSecretName());
				} catch (NoSuchItemException e) {
					// Secret cannot be renamed because it does
					// not exist
					e.printStackTrace();
					ErrorDialogs.errorSecretDoesntExist(editor
									.getSecretName());
				} catch (InvalidArgumentException e) {
					// New secret name already exists
					ErrorDialogs.errorRenamingSecret(editor
							.getSecretName());
				}
			}
			try {
				// Fields are replaced, not merged. All existing fields are cleared and the
				// editor's list is created afresh, so a field removed in the editor disappears.
				controller.clearFields(secret);
			} catch (NoSuchItemException e) {
				// Secret does not exist -- should never
				// happen
				e.printStackTrace();
				ErrorDialogs.errorUpdatingFields(secret
						.name());
			}
			controller
					.createFields(secret, editor.getFields());
			performSave();
			// Selecting the editor's category makes the refreshed table show the category the
			// secret now belongs to.
			updateCategories(editor.getCategoryName());
			showSelectedCategorySecrets();
		}
		editor.dispose();
		editor = null;
	}

	/**
	 * Brings up the Open File dialog, then passes the information to MainWindow
	 * to open the file. If the user cancels this operation, nothing happens.
	 * 
	 * @return true if a file was chosen and loaded.
	 */
	private boolean openFile() {
		boolean result;
		FileDialog fileDialog = new FileDialog(this, "Choose SecureVault File");
		fileDialog.setVisible(true);
		// FileDialog.getFile() returns null when the user cancels.
		if (fileDialog.getFile() != null) {
			if (loadSVFile(fileDialog.getDirectory()
					+ fileDialog.getFile())) {
				result = true;
			} else {
				result = false;
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Opens up the preferences
	 */
	private void openPreferences() {
		PreferencesWindow preferences = new PreferencesWindow(
				isLockoutEnabled, lockoutTimeoutMinutes, gracePeriod,
				this);
		// Settings are copied back only when the preferences dialog is confirmed. Cancelling
		// leaves the lockout settings and the timer untouched.
		if (preferences.showDialog()) {
			isLockoutEnabled = preferences.getLockoutEnabled();
			lockoutTimeoutMinutes = preferences.getLockoutTimeout();
			gracePeriod = preferences.getGracePeriod();
			// Both delays are updated. With setRepeats(false), the initial delay decides when the
			// next lockout fires, and restart() uses it. A new timeout of 5 minutes gives 300,000
			// ms.
			svLockoutTimer
					.setInitialDelay(lockoutTimeoutMinutes * MS_PER_MIN);
			svLockoutTimer.setDelay(lockoutTimeoutMinutes * MS_PER_MIN);
			// New settings take effect at once. Enabling restarts the countdown from the full new
			// delay, and disabling stops any pending lockout.
			if (isLockoutEnabled) {
				svLockoutTimer.restart();
			} else {
				svLockoutTimer.stop();
			}
		}
		preferences.dispose();
	}

	/**
	 * If state is true, correctly sets up the GUI to a loaded state.
	 * Otherwise, disables all GUI items relevant to a loaded database
	 * 
	 * @param state
	 *            the state to put this MainWindow in.
	 * 
	 */
	private void setLoadedState(boolean state) {
		// The flag is set first because performSave, updateCategories and both updateSecrets
		// overloads read it. Set afterwards, the refresh below would still fill the list and table
		// according to the previous state.
		isInLoadedState = state;
		titleLabel.setEnabled(state);
		infoLabel.setEnabled(state);
		// The search text is cleared on every state change so a filter typed for one database does
		// not restrict the table after another is opened.
		svSecretSearchTextField.setText("");
		svSecretSearchTextField.setEnabled(state);
		svCloseButton.setEnabled(state);
		svAddSecretButton.setEnabled(state);
		svRemoveSecretButton.setEnabled(state);
		svSecretEditButton.setEnabled(state);
		svAddCategoryButton.setEnabled(state);
		svRemoveCategoryButton.setEnabled(state);
		svFileCloseMenuItem.setEnabled(state);
		svFileForceSaveMenuItem.setEnabled(state);
		svLockoutMenuItem.setEnabled(state);
		svEditMenu.setEnabled(state);
		svManageMenu.setEnabled(state);
		// Only the Add item is disabled explicitly. The other popup items are set from the
		// selection each time the popup opens, and the list is empty while unloaded.
		svCategoryListPopupMenu.setEnabled(state);
		svCategoryListAddMenuItem.setEnabled(state);
		updateCategories(null);
		showSelectedCategorySecrets();
		// The lockout countdown runs only while a database is loaded and lockout is enabled. Any
		// other state stops it, and UserActivityListener, which restarts only a running timer,
		// then leaves it off.
		if (state && isLockoutEnabled) {
			svLockoutTimer.start();
		} else {
			svLockoutTimer.stop();
		}
		if (state) {
			// Starting the search timer here schedules one refresh 300 ms after entering the
			// loaded state. That refresh clears the category selection and reloads the table
			// through updateSecrets().
			svSearchTimer.start();
		} else {
			svSearchTimer.stop();
		}
	}

	/**
	 * Sends off a FileDialog associated with the Frame that displays user's
	 * file system. The FileDialog is set to save, which allows the user to
	 * enter a file name. This method passes this file name to
	 * mainWindowController to save a new, empty file.
	 */
	private void startNewFile() {
		PasswordDialog passwordDialog;
		FileDialog fileDialog = new FileDialog(this, "Save New SecureVault File",
				FileDialog.SAVE);
		boolean askFile = true;
		// askFile is set again only when saving to the chosen location fails, which shows the save
		// dialog again. Cancelling the file dialog ends the loop.
		while (askFile) {
			askFile = false;
			fileDialog.setVisible(true);
			if (fileDialog.getFile() != null) {
				controller.setFile(fileDialog.getDirectory()
						+ fileDialog.getFile());
				passwordDialog = new PasswordDialog(this,
						"Create Password for New File");
				boolean askPass = true;
				while (askPass) {
					askPass = false;
					if (passwordDialog.showDialog() || askPass) {
						controller.setPass(passwordDialog.getPass());
						try {
							controller.saveDb();
							// The GUI switches to the loaded state only after the new database has
							// been saved.
							setLoadedState(true);
						} catch (DbLocationException e) {
							ErrorDialogs.errorSavingDatabaseNewFile(fileDialog.getDirectory() + fileDialog.getFile());
							askFile = true;
						} catch (InvalidPasswordException e) {
							// The chosen password was refused; it is asked again.
							ErrorDialogs.errorWithChosenPassword();
							askPass = true;
						}
					}
				}
			}
		}
	}

	/**
	 * Refreshes the list of categories displayed in the category list.
	 * Highlights the category provided. If this category is null, no
	 * categories in the category list are highlighted.
	 */
	private void updateCategories(String selectedCat) {
		Vector<String> categories = new Vector<String>();
		Object selectedObject = null;
		// While unloaded, the list is emptied and the controller is not queried.
		if (isInLoadedState) {
			Iterator<Category> categoryIterator = controller.categories("");
			while (categoryIterator.hasNext()) {
				Category curCat = categoryIterator.next();
				categories.addElement(curCat.name());
				if (curCat.name().equals(selectedCat)) {
					selectedObject = curCat.name();
				}
			}
		}
		// Replacing the list data clears the selection, and setSelectedValue may select a
		// category. Either change can fire the selection listener, which refreshes the secret
		// table on its own. A null or unknown selectedCat leaves nothing selected.
		svCategoryList.setListData(categories);
		svCategoryList.setSelectedValue(selectedObject, false);
	}

	/**
	 * Passes a list of secrets of ALL categories to the Secret table's table
	 * model to be displayed in the secret table. Search field is taken into
	 * account.
	 */
	private void updateSecrets() {
		if (isInLoadedState) {
			svTableModel.populateData(controller.secrets(svSecretSearchTextField.getText()));
		} else {
			svTableModel.clearData();
		}
		svTableModel.fireTableDataChanged();
	}

	/**
	 * Passes a list of secrets from categories to the Secret table's table
	 * model to be displayed in the secret table.
	 */
	private void updateSecrets(Vector<Iterator<Secret>> i) {
		if (isInLoadedState) {
			svTableModel.populateData(i);
			// This overload is reached only with a non-empty category selection, which exists only
			// while loaded.
			svSecretTable.doLayout();
		}
		svTableModel.fireTableDataChanged();
	}
	
	//////////////////////////////////////////////////////////////////////////
	// INNER CLASSES
	//////////////////////////////////////////////////////////////////////////
	/**
	 * An AWTEventListener that restarts the lockout timer if it is running.
	 */
	private class UserActivityListener implements AWTEventListener {
		public void eventDispatched(AWTEvent event) {
			// Only a running timer is restarted, so activity does not re-arm lockout while it is
			// disabled or no database is open. The timer does not repeat, so it is also not
			// running while its own warning and password dialogs are up. Moving the mouse there
			// therefore cannot schedule a second lockout.
			if (svLockoutTimer.isRunning()) {
				svLockoutTimer.restart();
			}
		}
	}
}
