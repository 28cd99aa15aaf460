/*
 * Shows a modal dialog where the user turns automatic lockout on or off and picks a lockout
 * timeout in minutes (1 to 60) and a grace period in seconds (1 to MAX_GRACE_PERIOD), starting
 * from the values passed to the constructor. The constructor stores those values and then builds
 * the whole component tree through lazy getters, each of which reads them to set its initial
 * slider position and enabled state. showDialog blocks until the dialog is hidden, for example by
 * OK, Cancel, Enter or Escape, and then returns whether OK was chosen. The caller then reads the
 * chosen values from the public getters, which query the widgets directly. Clearing the checkbox
 * disables both slider rows.
 */
package net.sourceforge.velvevel.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog that allows user to specify preference parameters, such as auto lockout
 * period and grace period for a database.
 * 
 */

class PreferencesWindow extends JDialog 
{
  private static final long serialVersionUID = 1L;
  /**
   * Upper bound both for the grace slider and for the svGracePeriod range checked in repOk, so
   * changing it moves both; the lockout bound of 60 is instead a literal written in the slider
   * setup and again in repOk.
   */
  private static final int MAX_GRACE_PERIOD = 30;
  
  /**
   * Root of the component tree; the first call to getSVEditContentPane builds it and, through it,
   * every other panel and widget.
   */
  private JPanel SVEditContentPane = null;

  private JButton SVEditOKButton = null;

  private JButton SVEditCancelButton = null;

  /**
   * Result flag read by showDialog; only performOKAction and performCancelAction write it, and it
   * stays false until one of them runs.
   */
  private boolean SVPressedOK = false;

  private JPanel SVButtonsPanel = null;

  private JPanel infoPanel = null;

  private JLabel titleLabel = null;

  private JLabel infoLabel = null;

  private JCheckBox SVEnableAutoLockoutCheckBox = null;

  private JSlider SVAutoLockoutTimerSlider = null;

  private JPanel SVAutoLockoutTimerPanel = null;

  private JPanel SVEnableAutoLockoutPanel = null;

  private JLabel SVAutoLockoutTimerLabel = null;

  /**
   * Seeded from the constructor and read by the lazy getters to give each dependent component its
   * enabled state; after that, the checkbox listener keeps it equal to the checkbox selection.
   */
  private boolean isLockoutEnable;

  /**
   * Holds the constructor argument until a slider change event overwrites it, so it can differ
   * from the slider's clamped value; e.g. an argument of 0 stays 0 here while the slider shows 1.
   * The public getter reads the slider, not this field.
   */
  private int svLockoutTimeout;

  private JLabel SVAutoLockoutTimerValueLabel = null;

  /**
   * Behaves like svLockoutTimeout for the grace slider: an argument of 45 stays 45 here until the
   * user moves the slider, while the slider itself is clamped to 30.
   */
  private int svGracePeriod;

  private JPanel SVGracePeriodPanel = null;

  private JLabel SVGracePeriodLabel = null;

  private JSlider SVGracePeriodTimerSlider = null;

  private JLabel SVGracePeriodValueLabel = null;

  /**
   * Creates the dialog with the given initial lockout settings
   */
  public PreferencesWindow(boolean lockoutEnable, int lockoutTimeout,
      int gracePeriod, Frame parent)
  {
    // Being modal is what makes setVisible(true) in showDialog wait until the dialog is hidden.
    super(parent, true); // always modal
    // Binds Escape and Enter on the root pane, which exists from the JDialog constructor onward
    // and keeps these bindings when the content pane is replaced below.
    initializeKeyPressListener();
    if (parent != null)
    {
      this.setLocationRelativeTo(parent);
    }
    // These fields must be set before setContentPane, because building the content pane runs the
    // getters that read them for slider values and enabled states.
    isLockoutEnable = lockoutEnable;
    svLockoutTimeout = lockoutTimeout;
    svGracePeriod = gracePeriod;
    setTitle("Edit Preferences"); //$NON-NLS-1$
    // pack below replaces this size with the preferred size of the laid-out components.
    setSize(new Dimension(611, 423));
    this.setResizable(false);
    // Builds every component; setEnableLockoutParamEdit and the public getters depend on this
    // having already happened.
    setContentPane(getSVEditContentPane());
    pack();
  }

  /**
   * returns value to set grace period time to
   * 
   * @return value to set grace period time to
   */
  public int getGracePeriod()
  {
    // Reads the slider rather than svGracePeriod, so the result lies within 1 to MAX_GRACE_PERIOD.
    // Cancel does not reset the slider, so this returns the edited value even after Cancel; only
    // the result of showDialog tells the two cases apart.
    return SVGracePeriodTimerSlider.getValue();
  }

  /**
   * signifies if lockout feature should be enabled or not
   * 
   * @return true if lockout is enabled; false otherwise
   */
  public boolean getLockoutEnabled()
  {
    // Reflects the checkbox as the user left it, whether the dialog ended with OK or Cancel.
    return SVEnableAutoLockoutCheckBox.isSelected();
  }

  /**
   * returns value to set lockout time out to
   * 
   * @return value to set lockout time out to
   */
  public int getLockoutTimeout()
  {
    // Reads the slider, so the value lies between 1 and 60 even when the constructor argument fell
    // outside that range; e.g. 90 comes back as 60 unless the user moves the slider.
    return SVAutoLockoutTimerSlider.getValue();
  }

  /**
   * Test that all member variables are properly initialized
   * 
   * @return true if class invariant for this class is true; false otherwise
   */
  public boolean repOk()
  {
    // Checks that every component field is built and that the stored durations lie in range,
    // lockout 1 to 60 and grace 1 to MAX_GRACE_PERIOD. It tests the fields, not the sliders, so a
    // constructor argument of 0 fails here until the user moves that slider and its listener
    // overwrites the field.
    if ( SVEditContentPane == null || SVEditOKButton == null
      || SVEditCancelButton == null || SVButtonsPanel == null
      || infoPanel == null || titleLabel == null || infoLabel == null
      || SVEnableAutoLockoutCheckBox == null
      || SVAutoLockoutTimerSlider == null || SVAutoLockoutTimerPanel == null
      || SVEnableAutoLockoutPanel == null || SVAutoLockoutTimerLabel == null
      || svLockoutTimeout <= 0 || svLockoutTimeout > 60
      || SVAutoLockoutTimerValueLabel == null || svGracePeriod <= 0
      || svGracePeriod > MAX_GRACE_PERIOD || SVGracePeriodPanel == null
      || SVGracePeriodLabel == null || SVGracePeriodTimerSlider == null
      || SVGracePeriodValueLabel == null)
    {
      return false;
    }
    return true;
  }

  /**
   * shows dialog window to user
   * 
   * @return true if the user confirmed with OK; false otherwise
   */
  public boolean showDialog()
  {
    // On this modal dialog, setVisible(true) does not return until the dialog is hidden, so the
    // flag read below already holds the user's choice.
    this.setVisible(true);
    this.toFront();
    return pressedOK();
  }

  /**
   * retrieves useful text about this class instance
   * 
   * @return useful text about this class instance
   */
  public String toString()
  {
    // Reports the slider values, not the stored duration fields.
    return new String("PreferenceWindow: " + "lockout timeout = " //$NON-NLS-1$ //$NON-NLS-2$
      + SVAutoLockoutTimerSlider.getValue() + " grace period = " //$NON-NLS-1$
      + SVGracePeriodTimerSlider.getValue());
  }

  private JPanel getInfoPanel()
  {
    if (infoPanel == null)
    {

      infoLabel = new JLabel();
      infoLabel.setText("Edit SecureVault Preferences");//$NON-NLS-1$
      infoLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$

      titleLabel = new JLabel();
      titleLabel.setText("Edit Preferences");//$NON-NLS-1$
      // The 8-pixel bottom border separates the bold title from the plain line beneath it.
      titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
      titleLabel.setMaximumSize(new Dimension(92, 22));
      titleLabel.setFont(new Font("Tahoma", Font.BOLD, 11)); //$NON-NLS-1$

      infoPanel = new JPanel();
      // infoPanel is already assigned at this point, so the nested getInfoPanel() call returns
      // this same panel instead of recursing, and the BoxLayout is bound to it.
      infoPanel.setLayout(new BoxLayout(getInfoPanel(), BoxLayout.Y_AXIS));
      infoPanel.setBackground(new Color(248, 248, 245));
      infoPanel.setPreferredSize(new Dimension(217, 55));
      infoPanel.setMaximumSize(new Dimension(217, 55));
      // Alignment here takes effect through the content pane's vertical BoxLayout, which positions
      // children by their alignmentX.
      infoPanel.setAlignmentX(JPanel.RIGHT_ALIGNMENT);

      infoPanel.add(titleLabel, null);
      infoPanel.add(infoLabel, null);

    }
    return infoPanel;
  }

  private JLabel getSVAutoLockoutTimerLabel()
  {
    if (SVAutoLockoutTimerLabel == null)
    {

      SVAutoLockoutTimerLabel = new JLabel();
      SVAutoLockoutTimerLabel.setText("Auto lockout timeout");//$NON-NLS-1$
      SVAutoLockoutTimerLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
      // Starts disabled when lockout was off at construction; setEnableLockoutParamEdit changes it
      // later.
      SVAutoLockoutTimerLabel.setEnabled(isLockoutEnable);
    }
    return SVAutoLockoutTimerLabel;
  }

  private JPanel getSVAutoLockoutTimerPanel()
  {
    if (SVAutoLockoutTimerPanel == null)
    {
      // Lays out three cells in one row: the label in column 0, the slider in column 1 and the
      // value label in column 2. The slider takes all spare width because it is the only cell with
      // a nonzero weightx.
      GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
      gridBagConstraints2.gridx = 2;
      gridBagConstraints2.gridy = 0;
      GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
      gridBagConstraints1.fill = GridBagConstraints.VERTICAL;
      gridBagConstraints1.gridy = 0;
      gridBagConstraints1.weightx = 1.0D;
      gridBagConstraints1.gridx = 1;
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.weighty = 10.0D;
      gridBagConstraints.gridy = 0;

      SVAutoLockoutTimerPanel = new JPanel();
      SVAutoLockoutTimerPanel.setLayout(new GridBagLayout());
      SVAutoLockoutTimerPanel.setPreferredSize(new Dimension(260, 28));
      SVAutoLockoutTimerPanel.setMaximumSize(new Dimension(260, 28));
      SVAutoLockoutTimerPanel.setBackground(new Color(248, 248, 245));
      SVAutoLockoutTimerPanel.setBorder(BorderFactory.createEmptyBorder(2, 0,
                                                                        2, 0));
      // The slider is added, and so built, before the value label because
      // getSVAutoLockoutTimerValueLabel reads the slider's value for its initial text.
      SVAutoLockoutTimerPanel.add(getSVAutoLockoutTimerLabel(),
                                  gridBagConstraints);
      SVAutoLockoutTimerPanel.add(getSVAutoLockoutTimerSlider(),
                                  gridBagConstraints1);
      SVAutoLockoutTimerPanel.add(getSVAutoLockoutTimerValueLabel(),
                                  gridBagConstraints2);
    }
    return SVAutoLockoutTimerPanel;
  }

  private JSlider getSVAutoLockoutTimerSlider()
  {
    if (SVAutoLockoutTimerSlider == null)
    {

      // A new JSlider starts with range 0 to 100 and value 50, so the calls below clamp step by
      // step. setMaximum(60) runs first, then setValue, then setMinimum(1) raises any value below
      // 1; e.g. an argument of 0 ends at 1 and 75 ends at 60.
      SVAutoLockoutTimerSlider = new JSlider();
      SVAutoLockoutTimerSlider.setExtent(0);
      SVAutoLockoutTimerSlider.setMajorTickSpacing(5);
      SVAutoLockoutTimerSlider.setMaximum(60);
      SVAutoLockoutTimerSlider.setMinorTickSpacing(1);
      SVAutoLockoutTimerSlider.setValue(svLockoutTimeout);
      SVAutoLockoutTimerSlider.setBackground(new Color(248, 248, 245));
      SVAutoLockoutTimerSlider.setSnapToTicks(true);
      SVAutoLockoutTimerSlider.setMinimum(1);
      SVAutoLockoutTimerSlider.setMinimumSize(new Dimension(100, 16));
      SVAutoLockoutTimerSlider.setPreferredSize(new Dimension(100, 16));
      SVAutoLockoutTimerSlider
        .setToolTipText("Drag this slider to the left (decrease) or right to adjust the automatic lockout period.");
      SVAutoLockoutTimerSlider.setValue(svLockoutTimeout);

      // The listener is attached only after the initial values are set, so construction fires no
      // events into it. This matters because the value label it updates is not created until
      // later.
      SVAutoLockoutTimerSlider.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e)
        {
          // Keeps the stored timeout in step with the slider and rewrites the label; e.g. dragging
          // to 15 shows "15 min".
          svLockoutTimeout = SVAutoLockoutTimerSlider.getValue();
          SVAutoLockoutTimerValueLabel.setText((String.valueOf(svLockoutTimeout))
            + " min");
        }
      });

      // A disabled slider ignores user input until the checkbox enables it again.
      SVAutoLockoutTimerSlider.setEnabled(isLockoutEnable);
    }

    return SVAutoLockoutTimerSlider;
  }

  private JLabel getSVAutoLockoutTimerValueLabel()
  {
    if (SVAutoLockoutTimerValueLabel == null)
    {

      SVAutoLockoutTimerValueLabel = new JLabel();
      // The text comes from the slider's already clamped value, not the stored field, so an
      // argument of 0 shows "1 min".
      SVAutoLockoutTimerValueLabel.setText((String.valueOf(SVAutoLockoutTimerSlider.getValue()))
        + " min");//$NON-NLS-1$
      // Giving minimum, preferred and maximum the same size keeps the column width fixed as the
      // text changes between one and two digits, so the slider does not shift.
      SVAutoLockoutTimerValueLabel.setPreferredSize(new Dimension(38, 16));
      SVAutoLockoutTimerValueLabel.setMinimumSize(new Dimension(38, 16));
      SVAutoLockoutTimerValueLabel.setMaximumSize(new Dimension(38, 16));
      SVAutoLockoutTimerValueLabel.setFont(new Font("Tahoma", Font.PLAIN, 11)); //$NON-NLS-1$
      SVAutoLockoutTimerValueLabel.setEnabled(isLockoutEnable);
    }
    return SVAutoLockoutTimerValueLabel;
  }

  private JPanel getSVButtonsPanel()
  {
    if (SVButtonsPanel == null)
    {
      FlowLayout flowLayout = new FlowLayout();
      // The 15-pixel vertical gap puts space above and below the button row.
      flowLayout.setVgap(15);
      SVButtonsPanel = new JPanel();
      SVButtonsPanel.setLayout(flowLayout);
      SVButtonsPanel.setBackground(new Color(248, 248, 245));
      SVButtonsPanel.setPreferredSize(new Dimension(260, 45));
      SVButtonsPanel.setMaximumSize(new Dimension(260, 45));
      SVButtonsPanel.add(getSVEditOKButton(), null);
      SVButtonsPanel.add(getSVEditCancelButton(), null);
    }
    return SVButtonsPanel;
  }

  private JButton getSVEditCancelButton()
  {
    if (SVEditCancelButton == null)
    {
      SVEditCancelButton = new JButton();
      SVEditCancelButton.setText("Cancel");
      SVEditCancelButton
        .setToolTipText("Click to discard any changes you have made in this window.");
      SVEditCancelButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
      // Cancel only records false and hides the dialog; the sliders and checkbox keep their edited
      // values.
      SVEditCancelButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e)
        {
          performCancelAction();
        }
      });
    }
    return SVEditCancelButton;
  }

  private JPanel getSVEditContentPane()
  {
    if (SVEditContentPane == null)
    {
      SVEditContentPane = new JPanel();
      // As in getInfoPanel, the nested getter call returns the pane just assigned, so the
      // BoxLayout is bound to this pane.
      SVEditContentPane.setLayout(new BoxLayout(getSVEditContentPane(),
                                                BoxLayout.Y_AXIS));
      // Under the vertical BoxLayout, each row's maximum width of 260 stops it from stretching
      // across the pane; pack sizes the dialog from this preferred size.
      SVEditContentPane.setPreferredSize(new Dimension(300, 175));
      SVEditContentPane.setBorder(BorderFactory.createEmptyBorder(12, 20, 8,
                                                                  20));
      SVEditContentPane.setBackground(new Color(248, 248, 245));
      SVEditContentPane.setSize(new Dimension(300, 225));
      // Rows are added top to bottom: heading, checkbox, lockout slider row, grace slider row,
      // then buttons.
      SVEditContentPane.add(getInfoPanel(), null);

      SVEditContentPane.add(getSVEnableAutoLockoutPanel(), null);
      SVEditContentPane.add(getSVAutoLockoutTimerPanel(), null);
      SVEditContentPane.add(getSVGracePeriodPanel(), null);

      SVEditContentPane.add(getSVButtonsPanel(), null);
    }
    return SVEditContentPane;
  }

  private JButton getSVEditOKButton()
  {
    if (SVEditOKButton == null)
    {
      SVEditOKButton = new JButton();
      SVEditOKButton.setText("OK");
      SVEditOKButton
        .setToolTipText("Click to save any changes you have made in this window.");
      SVEditOKButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
      SVEditOKButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e)
        {
          // OK only records true and hides the dialog; the caller then reads the values through
          // the public getters.
          performOKAction();
        }
      });
    }
    return SVEditOKButton;
  }

  private JCheckBox getSVEnableAutoLockoutCheckBox()
  {
    if (SVEnableAutoLockoutCheckBox == null)
    {

      SVEnableAutoLockoutCheckBox = new JCheckBox();
      // The initial check state mirrors the constructor flag, which matches the enabled state the
      // other getters give the dependent components.
      SVEnableAutoLockoutCheckBox.setSelected(isLockoutEnable);
      SVEnableAutoLockoutCheckBox.setPreferredSize(new Dimension(260, 25));
      // VK_UNDEFINED leaves the checkbox without a keyboard mnemonic.
      SVEnableAutoLockoutCheckBox.setMnemonic(KeyEvent.VK_UNDEFINED);
      SVEnableAutoLockoutCheckBox.setName("SVEnableAutoLogoutCheckBox");
      SVEnableAutoLockoutCheckBox.setBackground(new Color(248, 248, 245));
      SVEnableAutoLockoutCheckBox.setFont(new Font("Tahoma", Font.PLAIN, 11));
      SVEnableAutoLockoutCheckBox.setMaximumSize(new Dimension(260, 25));
      SVEnableAutoLockoutCheckBox
        .setToolTipText("With this option enabled, SecureVault will automatically lock the database after an adjustable period of inactivity.");
      SVEnableAutoLockoutCheckBox.setText("Enable auto lockout");
      SVEnableAutoLockoutCheckBox.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e)
        {
          JCheckBox cb = (JCheckBox)e.getSource();
          // Records the new state and enables or disables both slider rows together, so the grace
          // period can be edited only while lockout is on.
          isLockoutEnable = cb.isSelected();
          setEnableLockoutParamEdit(isLockoutEnable);
        }
      });
    }
    return SVEnableAutoLockoutCheckBox;
  }

  private JPanel getSVEnableAutoLockoutPanel()
  {
    if (SVEnableAutoLockoutPanel == null)
    {
      GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
      gridBagConstraints3.gridx = 0;
      gridBagConstraints3.ipadx = 3;
      gridBagConstraints3.ipady = 6;
      gridBagConstraints3.gridy = 0;
      // A single cell that stretches horizontally and is anchored to the top, so the checkbox
      // spans the width of the row.
      GridBagConstraints gridBagConstraints = new GridBagConstraints();
      gridBagConstraints.gridx = 0;
      gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
      gridBagConstraints.weightx = 10.0D;
      gridBagConstraints.weighty = 10.0D;
      gridBagConstraints.ipadx = 0;
      gridBagConstraints.anchor = GridBagConstraints.NORTH;
      gridBagConstraints.gridy = 0;

      SVEnableAutoLockoutPanel = new JPanel();
      SVEnableAutoLockoutPanel.setLayout(new GridBagLayout());
      SVEnableAutoLockoutPanel.setPreferredSize(new Dimension(260, 25));
      SVEnableAutoLockoutPanel.setBackground(new Color(248, 248, 245));
      SVEnableAutoLockoutPanel.setMaximumSize(new Dimension(260, 25));
      SVEnableAutoLockoutPanel.add(getSVEnableAutoLockoutCheckBox(),
                                   gridBagConstraints);
    }
    return SVEnableAutoLockoutPanel;
  }

  private JLabel getSVGracePeriodLabel()
  {
    if (SVGracePeriodLabel == null)
    {

      SVGracePeriodLabel = new JLabel();
      SVGracePeriodLabel.setText("Grace period");
      SVGracePeriodLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
      SVGracePeriodLabel.setEnabled(isLockoutEnable);
    }
    return SVGracePeriodLabel;
  }

  private JPanel getSVGracePeriodPanel()
  {
    if (SVGracePeriodPanel == null)
    {
      // Uses the same three-column row as the lockout panel, but the label column has weightx 3
      // against the slider's 1, so spare width splits 3 to 1. For example, 40 spare pixels give 30
      // to the label column and 10 to the slider, and the WEST anchor keeps the label at the left
      // of its wider cell.
      GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
      gridBagConstraints5.gridx = 2;
      gridBagConstraints5.gridy = 0;
      GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
      gridBagConstraints4.fill = GridBagConstraints.VERTICAL;
      gridBagConstraints4.gridy = 0;
      gridBagConstraints4.weightx = 1.0D;
      gridBagConstraints4.gridx = 1;
      GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
      gridBagConstraints3.gridx = 0;
      gridBagConstraints3.weighty = 10.0D;
      gridBagConstraints3.weightx = 3.0D;
      gridBagConstraints3.anchor = GridBagConstraints.WEST;
      gridBagConstraints3.gridy = 0;

      SVGracePeriodPanel = new JPanel();
      SVGracePeriodPanel.setLayout(new GridBagLayout());
      SVGracePeriodPanel.setBackground(new Color(248, 248, 245));
      SVGracePeriodPanel.setMaximumSize(new Dimension(260, 28));
      SVGracePeriodPanel.setPreferredSize(new Dimension(260, 28));
      SVGracePeriodPanel.setBorder(BorderFactory.createEmptyBorder(2, 0, 2, 0));
      // The slider again comes before the value label, because the value label reads the slider
      // for its text.
      SVGracePeriodPanel.add(getSVGracePeriodLabel(), gridBagConstraints3);
      SVGracePeriodPanel.add(getSVGracePeriodTimerSlider(), gridBagConstraints4);
      SVGracePeriodPanel.add(getSVGracePeriodValueLabel(), gridBagConstraints5);
    }
    return SVGracePeriodPanel;
  }

  private JSlider getSVGracePeriodTimerSlider()
  {
    if (SVGracePeriodTimerSlider == null)
    {

      SVGracePeriodTimerSlider = new JSlider();
      SVGracePeriodTimerSlider.setBackground(new Color(248, 248, 245));
      SVGracePeriodTimerSlider.setMinimumSize(new Dimension(100, 16));
      SVGracePeriodTimerSlider.setPreferredSize(new Dimension(100, 16));
      SVGracePeriodTimerSlider
        .setToolTipText("Drag this slider to the left (decrease) or right to adjust the automatic lockout grace period.");
      // Follows the same clamping order as the lockout slider: the maximum drops from 100 to
      // MAX_GRACE_PERIOD, the minimum rises to 1, and then the argument is applied. So 45 ends at
      // 30 and 0 ends at 1.
      SVGracePeriodTimerSlider.setExtent(0);
      SVGracePeriodTimerSlider.setMajorTickSpacing(5);
      SVGracePeriodTimerSlider.setMaximum(MAX_GRACE_PERIOD);
      SVGracePeriodTimerSlider.setMinimum(1);
      SVGracePeriodTimerSlider.setMinorTickSpacing(1);
      SVGracePeriodTimerSlider.setSnapToTicks(true);
      SVGracePeriodTimerSlider.setValue(svGracePeriod);

      // Attached after setValue, like the lockout listener, because the grace value label is
      // created only later in getSVGracePeriodPanel.
      SVGracePeriodTimerSlider.addChangeListener(new ChangeListener() {
        public void stateChanged(ChangeEvent e)
        {
          svGracePeriod = SVGracePeriodTimerSlider.getValue();
          // The unit here is seconds, unlike the lockout label's minutes; e.g. 10 shows "10 sec".
          SVGracePeriodValueLabel.setText((String.valueOf(svGracePeriod))
            + " sec");
        }
      });

      SVGracePeriodTimerSlider.setEnabled(isLockoutEnable);
    }
    return SVGracePeriodTimerSlider;
  }

  private JLabel getSVGracePeriodValueLabel()
  {
    if (SVGracePeriodValueLabel == null)
    {

      SVGracePeriodValueLabel = new JLabel();
      SVGracePeriodValueLabel.setText((String.valueOf(SVGracePeriodTimerSlider.getValue()))
        + " sec");
      SVGracePeriodValueLabel.setPreferredSize(new Dimension(38, 16));
      SVGracePeriodValueLabel.setMaximumSize(new Dimension(38, 16));
      SVGracePeriodValueLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
      SVGracePeriodValueLabel.setEnabled(isLockoutEnable);
    }
    return SVGracePeriodValueLabel;
  }

  private void initializeKeyPressListener()
  {
    ActionMap actionMap;
    InputMap inputMap;
    KeyStroke windowCancelStroke;
    KeyStroke windowOKStroke;

    Object windowCancelKey, windowOKKey;

    Action windowCancelAction;
    Action windowOKAction;

    // The bindings live on the root pane under WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so the keys
    // work whichever component in the dialog has focus, unless that component handles the key
    // through its own bindings first.
    actionMap = this.getRootPane().getActionMap();
    inputMap = this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

    // Fresh Object keys cannot equal any existing action map key, so these action entries never
    // collide with ones already in the map.
    windowCancelKey = new Object();
    windowOKKey = new Object();

    // Modifier 0 means the bare key, with no Shift, Ctrl or Alt held.
    windowCancelStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
    windowOKStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);

    // Escape and Enter run the same handlers as the Cancel and OK buttons, so the keyboard and the
    // mouse give identical results.
    windowCancelAction = new AbstractAction() {
      private static final long serialVersionUID = 1L;

      public void actionPerformed(ActionEvent e)
      {
        performCancelAction();
      }
    };

    windowOKAction = new AbstractAction() {
      private static final long serialVersionUID = 1L;

      public void actionPerformed(ActionEvent e)
      {
        performOKAction();
      }
    };

    // Each keystroke maps to its key in the input map, and each key maps to its action in the
    // action map; the key fires only when both entries are present.
    inputMap.put(windowCancelStroke, windowCancelKey);
    actionMap.put(windowCancelKey, windowCancelAction);

    inputMap.put(windowOKStroke, windowOKKey);
    actionMap.put(windowOKKey, windowOKAction);
  }

  private void performCancelAction()
  {
    // The flag is written before hiding, so it already holds the choice when the waiting
    // setVisible call in showDialog returns.
    SVPressedOK = false;
    this.setVisible(false);
  }

  private void performOKAction()
  {
    // Mirrors performCancelAction, but records true.
    SVPressedOK = true;
    this.setVisible(false);
  }

  private boolean pressedOK()
  {
    return SVPressedOK;
  }

  /**
   * Switches the six dependent components together, using the fields directly, so it relies on the
   * constructor having built the content pane before any checkbox event can arrive.
   */
  private void setEnableLockoutParamEdit( boolean e )
  {
    SVAutoLockoutTimerLabel.setEnabled(e);
    SVAutoLockoutTimerSlider.setEnabled(e);
    SVAutoLockoutTimerValueLabel.setEnabled(e);
    SVGracePeriodLabel.setEnabled(e);
    SVGracePeriodTimerSlider.setEnabled(e);
    SVGracePeriodValueLabel.setEnabled(e);
  }
}
