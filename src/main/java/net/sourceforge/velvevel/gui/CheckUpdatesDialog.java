package net.sourceforge.velvevel.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog that asks the update server for the latest version and tells whether it is newer
 * than the one installed. The server's address is the system property securevault.updateUrl; its
 * answer is one line holding the version, such as "0.2".
 */
class CheckUpdatesDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * The system property that holds the update server's address.
	 */
	static final String UPDATE_URL_PROPERTY = "securevault.updateUrl";

	private static final int TIMEOUT_MS = 5000;

	private String svCurrentVersion;
	private JPanel svPanel = null;
	private JLabel svMessageLabel = null;
	private JButton svCloseButton = null;

	/**
	 * Creates the dialog for the given installed version.
	 * @param parent the owning frame
	 * @param currentVersion the installed version
	 */
	public CheckUpdatesDialog(Frame parent, String currentVersion) {
		super(parent, "Check for Updates", true);
		svCurrentVersion = currentVersion;
	}

	/**
	 * Asks the server for the latest version and shows the result, or the error message when the
	 * server cannot be reached or gives no version.
	 */
	public void showDialog() {
		String latestVersion = fetchLatestVersion();
		if (latestVersion == null) {
			ErrorDialogs.errorCheckingForUpdates();
			dispose();
			return;
		}
		getSvMessageLabel().setText(describe(svCurrentVersion, latestVersion));
		setContentPane(getSvPanel());
		pack();
		setResizable(false);
		setLocationRelativeTo(getOwner());
		// Modal: blocks until the close button hides the dialog.
		setVisible(true);
		dispose();
	}

	/**
	 * Returns the version the update server names, or null when the address is unset, the server
	 * cannot be reached or its answer is no version.
	 */
	static String fetchLatestVersion() {
		String address = System.getProperty(UPDATE_URL_PROPERTY);
		if (address == null) {
			return null;
		}
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
				String line = reader.readLine();
				reader.close();
				return (line != null && line.trim().matches("\\d+(\\.\\d+)*")) ? line.trim() : null;
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Returns the message that shows both versions and whether the latest one is newer.
	 */
	static String describe(String currentVersion, String latestVersion) {
		return "<html>Installed version: " + currentVersion + "<br>Latest version: " + latestVersion + "<br><br>"
				+ (compareVersions(latestVersion, currentVersion) > 0
						? "A newer version of SecureVault is available."
						: "SecureVault is up to date.")
				+ "</html>";
	}

	/**
	 * Compares two versions part by part as numbers, so "0.10" is newer than "0.9"; a missing part
	 * counts as 0.
	 * @return a negative number, zero or a positive number as a is older than, equal to or newer than b
	 */
	static int compareVersions(String a, String b) {
		String[] aParts = a.split("\\.");
		String[] bParts = b.split("\\.");
		for (int i = 0; i < Math.max(aParts.length, bParts.length); i++) {
			int aPart = i < aParts.length ? Integer.parseInt(aParts[i]) : 0;
			int bPart = i < bParts.length ? Integer.parseInt(bParts[i]) : 0;
			if (aPart != bPart) {
				return aPart < bPart ? -1 : 1;
			}
		}
		return 0;
	}

    /**
     * Checks that this object's representation invariants hold true.
     * @return true if the invariants hold, false otherwise
     */
	public boolean repOk() {
		return svCurrentVersion != null;
	}

	public String toString() {
		return new String("CheckUpdatesDialog: current version = " + svCurrentVersion);
	}

	private JPanel getSvPanel() {
		if (svPanel == null) {
			JPanel buttonPanel = new JPanel(new FlowLayout());
			buttonPanel.setBackground(new Color(248, 248, 245));
			buttonPanel.add(getSvCloseButton());
			svPanel = new JPanel(new BorderLayout());
			svPanel.setBorder(BorderFactory.createEmptyBorder(12, 20, 8, 20));
			svPanel.setBackground(new Color(248, 248, 245));
			svPanel.add(getSvMessageLabel(), BorderLayout.CENTER);
			svPanel.add(buttonPanel, BorderLayout.SOUTH);
		}
		return svPanel;
	}

	private JLabel getSvMessageLabel() {
		if (svMessageLabel == null) {
			svMessageLabel = new JLabel();
			svMessageLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
		}
		return svMessageLabel;
	}

	private JButton getSvCloseButton() {
		if (svCloseButton == null) {
			svCloseButton = new JButton("OK");
			svCloseButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
			svCloseButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					setVisible(false);
				}
			});
		}
		return svCloseButton;
	}
}
