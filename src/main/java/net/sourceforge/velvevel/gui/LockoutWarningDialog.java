package net.sourceforge.velvevel.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

/**
 * Modal countdown dialog. After showDialog returns, hasResumed() tells whether the user resumed
 * before the grace period ran out.
 */
class LockoutWarningDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	
	private static final int MS_PER_S = 1000;
	
	/**
	 * Starts true, so hiding the dialog through the window's close button leaves it counted as
	 * resumed.
	 */
	private boolean svResume = true;
	private JPanel svPanel = null;
	private int svGracePeriod;
	private int svSecondsCount = 0;
	private JLabel svWarningLabel = null;
	private Timer svGracePeriodTimer;
	private JButton SVResumeButton = null;

	/**
	 * Creates the modal warning dialog and starts the grace period countdown.
	 * @param owner the owning frame
	 * @param gracePeriod the number of seconds before lockout
	 */
	public LockoutWarningDialog(Frame owner, int gracePeriod) {
		// Modal: setVisible(true) in showDialog blocks until setResumed hides the dialog.
		super(owner, "Lockout Warning", true);
		
		svGracePeriod = gracePeriod;
		// The timer is only created here. It starts after the panel is built, so the label already
		// exists on the first tick.
		initializeGracePeriodTimer();
		
		this.add(getSvPanel(), BorderLayout.CENTER);
		
		// Enter on the dialog itself also resumes, as well as Enter or a click on the button.
		this.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent event) {
				if (event.getKeyCode() == KeyEvent.VK_ENTER) {
					setResumed(true);
				}
			}
		});

		this.setResizable(false);
		this.pack();
		this.setLocationRelativeTo(owner);
		
		// The countdown runs from construction, not from the moment the dialog is shown.
		svGracePeriodTimer.start();
	}

	public boolean hasResumed() {
		return svResume;
	}
	
    /**
     * Checks that this object's representation invariants hold true.
     * This is mainly for debugging.
     * @return true if the invariants hold, false otherwise
     */
	public boolean repOk() {
		// The grace period is expected to lie in 1..15 seconds, and the count must never exceed
		// it.
		if (svPanel == null ||
			svGracePeriod <= 0 || svGracePeriod > 15 || 
			svSecondsCount < 0 || svSecondsCount > svGracePeriod ||
			svWarningLabel == null ||
			svGracePeriodTimer == null ||
			SVResumeButton == null ) {
			return false;
		}
		return true;
	}
	
	/**
	 * Shows the lockout warning dialog
	 */
	public void showDialog() {
		this.setVisible(true);
		// However the dialog was hidden, its countdown ends here.
		svGracePeriodTimer.stop();
		this.toFront();
	}
	
    /**
     * Gets the current state of this object in string form.
     * This is mainly for debugging.
     * @return the string representation of the current object state
     */
	public String toString() {
		return new String("LockoutWarningDialog: " + "Seconds count: " + svSecondsCount +
				" Grace period: " + svGracePeriod);
	}

	/**
	 * Private methods 
	 */
	private String createWarningString(int seconds) {
		return new String("Warning - SecureVault is about to lock out in " + seconds + " secs");
	}
	
	/**
	 * This method initializes svPanel	
	 * 	
	 * @return javax.swing.JPanel	
	 */
	private JPanel getSvPanel() {
		if (svPanel == null) {
			GridBagConstraints resumeButtonConstraints = new GridBagConstraints();
			resumeButtonConstraints.gridy = 1;
			resumeButtonConstraints.weightx = 10.0;
			resumeButtonConstraints.weighty = 10.0;
			resumeButtonConstraints.gridx = 0;
			GridBagConstraints warningLabelConstraints = new GridBagConstraints();
			warningLabelConstraints.gridx = 0;
			warningLabelConstraints.ipadx = 135;
			warningLabelConstraints.ipady = 26;
			warningLabelConstraints.gridy = 0;
			svPanel = new JPanel();
			svPanel.setLayout(new GridBagLayout());
			svPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			svPanel.setSize(new Dimension(310, 85));
			svPanel.setPreferredSize(new Dimension(320, 85));
			svPanel.setMaximumSize(new Dimension(320, 85));
			svPanel.add(getSvWarningLabel(), warningLabelConstraints);
			svPanel.add(getSVResumeButton(), resumeButtonConstraints);
		}
		return svPanel;
	}

	/**
	 * This method initializes SVResumeButton	
	 * 	
	 * @return javax.swing.JButton	
	 */
	private JButton getSVResumeButton() {
		if (SVResumeButton == null) {
			SVResumeButton = new JButton();
			SVResumeButton.setText("Resume");
			SVResumeButton.setPreferredSize(new Dimension(86, 26));
			SVResumeButton.setMaximumSize(new Dimension(86, 26));
			SVResumeButton.addActionListener(new ActionListener() { 
				public void actionPerformed(ActionEvent e) {    
					setResumed(true);
				}
			});
			SVResumeButton.addKeyListener(new KeyAdapter() {
					public void keyPressed(KeyEvent event) {
						if (event.getKeyCode() == KeyEvent.VK_ENTER) {
							setResumed(true);
						}
					}
				});
		}
		return SVResumeButton;
	}

	/**
	 * This method initializes svWarningLabel	
	 * 	
	 * @return javax.swing.JLabel	
	 */
	private JLabel getSvWarningLabel() {
		if (svWarningLabel == null) {
			svWarningLabel = new JLabel();
			svWarningLabel.setText(createWarningString(svGracePeriod));
			svWarningLabel.setPreferredSize(new Dimension(320, 20));
			svWarningLabel.setVerticalAlignment(SwingConstants.TOP);
			svWarningLabel.setMaximumSize(new Dimension(320, 20));
		}
		return svWarningLabel;
	}

	private void initializeGracePeriodTimer() {
		// Ticks every 1000 ms. With a grace period of 10, the first tick shows 9 seconds left, and
		// the tenth tick hides the dialog as not resumed.
		svGracePeriodTimer = new Timer(MS_PER_S,
										new ActionListener() { 
											public void actionPerformed(ActionEvent e) {    
												svSecondsCount++;
												svWarningLabel.setText(createWarningString(svGracePeriod - svSecondsCount));
												// Lockout is signalled only when the count reaches
												// the grace period exactly.
												if (svSecondsCount == svGracePeriod) {
													setResumed(false);
												}
											}
										});
		svGracePeriodTimer.setRepeats(true);
	}

	private void setResumed(boolean resumed) {
		svResume = resumed;
		// Hiding the dialog releases the blocked setVisible(true) call in showDialog.
		this.setVisible(false);
	}

}
