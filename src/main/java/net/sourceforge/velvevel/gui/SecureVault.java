package net.sourceforge.velvevel.gui;

import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * SecureVault starts the program and keeps its open main windows, so that every window follows
 * the one shared database.
 */
class SecureVault {

	/**
	 * A reference to the only instance of this class.	SINGLETON.
	 */
	private static SecureVault instance = null;

	/**
	 * The open main windows.
	 */
	private Vector<MainWindow> svWindows = new Vector<MainWindow>();

	/**
	 * Private constructor, called through singleton.
	 */
	private SecureVault() {
	}

	/**
	 * Returns a reference to the only SecureVault in existence.
	 */
	static SecureVault getInstance() {
		if (instance == null) {
			instance = new SecureVault();
		}
		return instance;
	}

	/**
	 * Starts the program on the Swing event thread: one main window with no database open, or,
	 * given a database path as the first argument, one that asks its password and opens it.
	 */
	public static void main(final String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (args.length > 0) {
					getInstance().keep(new MainWindow(args[0]));
				}
				else {
					getInstance().newMainWindow(false);
				}
			}
		});
	}

	/**
	 * Opens another main window in the given state and keeps it.
	 */
	void newMainWindow(boolean loadedState) {
		keep(new MainWindow(loadedState));
	}

	/**
	 * Forgets a closed window; once no window is left, the program ends.
	 */
	void removeMe(MainWindow window) {
		if (svWindows.remove(window) && svWindows.isEmpty()) {
			quit();
		}
	}

	/**
	 * Tells every open window that the database was opened.
	 */
	void notifyOpenedFile() {
		for (MainWindow window : new Vector<MainWindow>(svWindows)) {
			window.openedFileNotification();
		}
	}

	/**
	 * Tells every open window that the database was closed.
	 */
	void notifyClosedFile() {
		for (MainWindow window : new Vector<MainWindow>(svWindows)) {
			window.closedFileNotification();
		}
	}

	/**
	 * Ends the program.
	 */
	void quit() {
		System.exit(0);
	}

	/**
	 * Keeps a window, whose close box disposes it so that its windowClosed listener reaches removeMe.
	 */
	private void keep(MainWindow window) {
		window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		svWindows.add(window);
	}
}
