package net.sourceforge.velvevel.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

import net.sourceforge.velvevel.Category;
import net.sourceforge.velvevel.Engine;
import net.sourceforge.velvevel.Secret;

/**
 * Provides the front-end GUI dialog for editing secrets.
 * 
 * @invariant svEditContentPane != null &&
 *            svEditCategoryComboBox != null &&
 *            svEditNamePanel != null &&
 *            svEditNameLabel != null &&
 *            svEditNameTextField != null &&
 *            svEditCategoryLabel != null &&
 *            svSecretName != null &&
 *            svCategoryName != null &&
 *            svCurrentEngine != null &&
 *            svEditCancelButton != null &&
 *            svEditFieldsPanel != null &&
 *            svEditFieldsScrollPane != null &&
 *            svEditFieldsTable != null &&
 *            svFieldEditButtonsPanel != null &&
 *            svAddFieldButton != null &&
 *            svSecret != null &&
 *            infoPanel != null &&
 *            titleLabel != null &&
 *            infoLabel != null &&
 *            svDeleteFieldButton != null &&
 *            infoPanel2 != null &&
 *            titleLabel2 != null &&
 *            infotextPane2 != null &&
 *            infoLabel2 != null;
 */
class EditorWindow extends JDialog
{
   private static final long serialVersionUID = 1L;

   /**
    * These serve both as table column indexes and as indexes into each row returned by getFields.
    */
   private static final int FIELD_NAME_INDEX = 0;
   private static final int FIELD_VALUE_INDEX = 1;

   private JPanel svEditContentPane          = null;
   private JComboBox<String> svEditCategoryComboBox  = null;
   private JPanel svEditNamePanel            = null;
   private JLabel svEditNameLabel            = null;
   private JTextField svEditNameTextField      = null;
   private JLabel svEditCategoryLabel        = null;
   private String svSecretName              = null;
   private String svCategoryName            = null;
   private Engine svCurrentEngine           = null;
   private JButton svEditOKButton            = null;
   private JButton svEditCancelButton        = null;
   /**
    * Set true only by performOKAction, after validation passes.
    */
   private boolean svPressedOK              = false;
   private JPanel svEditFieldsPanel          = null;
   private JScrollPane svEditFieldsScrollPane  = null;
   private JTable svEditFieldsTable          = null;
   private JPanel svFieldEditButtonsPanel    = null;
   private JButton svAddFieldButton          = null;
   private Secret svSecret                  = null;
   private JPanel infoPanel                 = null;
   private JLabel titleLabel                = null;
   private JLabel infoLabel                 = null;
   private JButton svDeleteFieldButton       = null;
   private JPanel infoPanel2                = null;
   private JLabel titleLabel2               = null;
   private JLabel infotextPane2             = null;
   private JLabel infoLabel2                = null;

   /**
    * Given a secret, category name, engine, and parent Frame, builds a modal
    * GUI dialog that allows the user to edit fields within the specified secret. If
    * secret is set to null, the dialog lets the user define a <i>new</i>
    * secret. The category selection starts on the specified category.
    */
   public EditorWindow(Secret secret, String category, Engine engine, Frame parent)
   {
      // Passing true makes the dialog modal, which showDialog relies on to block.
      super(parent, true);

      svSecret = secret;
      // A null secret means a new secret. The name defaults to "untitled" and the table starts
      // with one empty row.
      if (svSecret == null) 
      {
         svSecretName = "untitled";
      }
      else
      {
         svSecretName = svSecret.name();
      }

      svCategoryName = category;
      svCurrentEngine = engine;
      if (parent != null) 
      {
         this.setLocationRelativeTo(parent);
      }

      setTitle("Editing secret - " + svSecretName);
      setSize(new Dimension(611, 423));
      setResizable(false);
      // Building the content pane creates every component, including the fields table, which reads
      // svSecret. svSecret must therefore be assigned before this call. The combo box and name
      // field must also exist before populateCategories and setText run below.
      setContentPane(getSvEditContentPane());
      initializeKeyListener();
      populateCategories();

      svEditNameTextField.setText(svSecretName);

      JTextComponent editor =
         (JTextComponent) svEditCategoryComboBox.getEditor().getEditorComponent();
      // This is installed after populateCategories, so the combo box already holds the category
      // names and the starting selection.
      editor.setDocument(new AutoCompleteBox(svEditCategoryComboBox));
      this.pack();
   }

   /**
    *  Returns the category name currently defined within this EditorWindow.
    */
   public String getCategoryName()
   {
      // The combo box is editable, so this may be typed text that matches no existing category.
      return (String) svEditCategoryComboBox.getSelectedItem();
   }

   /**
    *  Returns a two-dimensional array of strings, where an array at position
    *  [x][FIELD_NAME_INDEX] represents the x'th field's name, and [x][FIELD_VALUE_INDEX]
    *  represent's the x'th field's value.
    */
   public String[][] getFields()
   {
      // Every table row is returned, including empty rows added by the add button or the renderer.
      // An empty table gives a zero-length array.
      int numRows = svEditFieldsTable.getRowCount();
      String[][] fieldArray = new String[numRows][2];

      for (int i = 0; i < numRows; i++) 
      {
         {
            fieldArray[i][FIELD_NAME_INDEX] =
               (String) svEditFieldsTable.getValueAt(i, FIELD_NAME_INDEX);
            fieldArray[i][FIELD_VALUE_INDEX] =
               (String) svEditFieldsTable.getValueAt(i, FIELD_VALUE_INDEX);
         }
      }

      return fieldArray;
   }

   /**
    *  Returns the secret name currently defined within this EditorWindow.
    */
   public String getSecretName()
   {
      return svEditNameTextField.getText();
   }

   /**
    * This mirrors the class invariant. A dialog opened for a new secret reports false, because
    * svSecret is part of the check.
    */
   public boolean repOk()
   {
      if (svEditContentPane == null ||
            svEditCategoryComboBox == null ||
            svEditNamePanel == null ||
            svEditNameLabel == null ||
            svEditNameTextField == null  ||
            svEditCategoryLabel == null || 
            svSecretName == null ||
            svCategoryName == null || 
            svCurrentEngine == null || 
            svEditCancelButton == null ||
            svEditFieldsPanel == null || 
            svEditFieldsScrollPane == null || 
            svEditFieldsTable == null ||
            svFieldEditButtonsPanel == null || 
            svAddFieldButton == null || 
            svSecret == null ||
            infoPanel == null || 
            titleLabel == null || 
            infoLabel == null || 
            svDeleteFieldButton == null ||
            infoPanel2 == null ||
            titleLabel2 == null ||
            infotextPane2 == null ||
            infoLabel2 == null)
      {
         return false;
      }
      return true;
   }

   public boolean showDialog()
   {
      // The dialog is modal, so setVisible(true) blocks until performOKAction or
      // performCancelAction hides it. pressedOK() is therefore read only after the user has
      // finished.
      setVisible(true);
      this.toFront();
      // True only after OK or Enter passed checkUserInput. Cancel and Escape leave it false.
      return pressedOK();
   }
   
   public String toString()
   {
      String s = new String("EditorWindow: \n");
      s += "Secret name: " + getSecretName() + "\n";
      s += "Category name: " + getCategoryName() + "\n";
      s += "Fields: ";

      String[][] fieldsArray = getFields();
      for (String[] field : fieldsArray) 
      {
         {
            s += "{" + 
               field[FIELD_NAME_INDEX] + "," + 
               field[FIELD_VALUE_INDEX] + "} ";
         }
      }

      return s;
   }
   
   private void addFieldAction()
   {
      SVFieldTableModel tableModel = (SVFieldTableModel) svEditFieldsTable.getModel();
      tableModel.addEmptyRow();
   }
   
   /**
    * Checks the field names, field values, secret's name, and category to
    * determine if they are valid names. If any of the names are invalid, an error
    * dialog will display, and this function returns <i>false</i> <i>true</i>
    * otherwise.
    * 
    * @pre svCurrentEngine != null
    * 
    * @return true if and only if all names are valid
    */
   private boolean checkUserInput()
   {
      // Checks run in this order: secret name, then a name clash for a new secret, then category,
      // then each field. The first failure shows its own error dialog and stops.
      if (!svCurrentEngine.isValidName(getSecretName())) 
      {
         ErrorDialogs.errorBadSecretName(getSecretName());
         return false;
      }
      // Only a new secret (svSecret null) is checked against names already in the engine.
      if (svSecret == null)
      {
         if (svCurrentEngine.secretExists(getSecretName())) 
         {
            ErrorDialogs.errorAddingSecret(getSecretName());
            return false;
         }
      }
      if (!svCurrentEngine.isValidName(getCategoryName())) 
      {
         ErrorDialogs.errorBadCategoryName(getCategoryName());
         return false;
      }

      // Rows are checked in table order. Rows left empty by addEmptyRow are checked like any
      // other. Field names are compared by exact string equality, so "pin" and "PIN" both pass,
      // while a second "pin" is rejected.
      String[][] fieldArray = getFields();
      HashSet<String> fieldNames = new HashSet<String>();
      for (String[] field : fieldArray) 
      {
         // A name is tested for validity before duplication, and the value only after both.
         if (!svCurrentEngine.isValidName(field[FIELD_NAME_INDEX])) 
         {
            ErrorDialogs.errorBadFieldName(field[FIELD_NAME_INDEX]);
            return false;
         } 
         else if (fieldNames.contains(field[FIELD_NAME_INDEX]))
         {
            ErrorDialogs.errorAddingField(field[FIELD_NAME_INDEX]);
            return false;
         } 
         else if (!svCurrentEngine.isValidName(field[FIELD_VALUE_INDEX])) 
         {
            ErrorDialogs.errorBadFieldValue(field[FIELD_VALUE_INDEX]);
            return false;
         }
         else 
         {
            fieldNames.add(field[FIELD_NAME_INDEX]);
         }
      }
      
      return true;
   }

   private void deleteFieldAction()
   {     
      SVFieldTableModel tableModel = 
         (SVFieldTableModel) svEditFieldsTable.getModel();
      // No row sorter is installed, so view row indexes equal model indexes. With no selection
      // nothing is deleted.
      int[] selectedRows = svEditFieldsTable.getSelectedRows();
      if (selectedRows.length > 0)
         tableModel.deleteRows(selectedRows);
   }
   
   private JPanel getInfoPanel()
   {
      if (infoPanel == null)
      {
         GridBagConstraints infoLabel2Constraints = new GridBagConstraints();
         infoLabel2Constraints.gridx = 0;
         infoLabel2Constraints.anchor = GridBagConstraints.WEST;
         infoLabel2Constraints.gridy = 2;
         infoLabel2Constraints.weightx = 1.0;
         infoLabel2Constraints.weighty = 1.0;
         GridBagConstraints infoLabelConstraints = new GridBagConstraints();
         infoLabelConstraints.gridx = 0;
         infoLabelConstraints.anchor = GridBagConstraints.WEST;
         infoLabelConstraints.gridy = 1;
         infoLabelConstraints.weightx = 1.0;
         infoLabelConstraints.weighty = 1.0;
         GridBagConstraints titleConstraints = new GridBagConstraints();
         titleConstraints.gridy = 0;
         titleConstraints.anchor = GridBagConstraints.NORTH;
         titleConstraints.fill = GridBagConstraints.HORIZONTAL;
         titleConstraints.gridx = 0;
         infoLabel = new JLabel();
         // The explanatory sentence is split across infoLabel and infoLabel2, placed at grid rows
         // 1 and 2 under the title in row 0.
         infoLabel.setText("To edit this secret, update the secret's name or category, or");
         infoLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
         infoLabel2 = new JLabel();
         infoLabel2.setText(" edit its fields in the table below.");
         infoLabel2.setFont(new Font("Tahoma", Font.PLAIN, 11));
         titleLabel = new JLabel();
         titleLabel.setText("Edit a Secret");
         titleLabel.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
         titleLabel.setFont(new Font("Tahoma", Font.BOLD, 11));
         infoPanel = new JPanel();
         infoPanel.setLayout(new GridBagLayout());
         infoPanel.setBackground(new Color(248, 248, 245));
         infoPanel.add(titleLabel, titleConstraints);
         infoPanel.add(infoLabel, infoLabelConstraints);
         infoPanel.add(infoLabel2, infoLabel2Constraints);
      }
      return infoPanel;
   }
   
   private JPanel getInfoPanel2()
   {
      if (infoPanel2 == null)
      {
         GridBagConstraints infotextConstraints = new GridBagConstraints();
         infotextConstraints.fill = GridBagConstraints.BOTH;
         infotextConstraints.gridy = 1;
         infotextConstraints.weightx = 1.0;
         infotextConstraints.weighty = 1.0;
         infotextConstraints.gridx = 0;
         GridBagConstraints titleConstraints = new GridBagConstraints();
         titleConstraints.gridx = 0;
         titleConstraints.anchor = GridBagConstraints.WEST;
         titleConstraints.gridy = 0;
         titleLabel2 = new JLabel();
         titleLabel2.setText("Edit Fields in This Secret");
         titleLabel2.setBorder(BorderFactory.createEmptyBorder(0, 0, 8, 0));
         titleLabel2.setFont(new Font("Tahoma", Font.BOLD, 11));
         infoPanel2 = new JPanel();
         infoPanel2.setLayout(new GridBagLayout());
         infoPanel2.setBackground(new Color(248, 248, 245));
         infoPanel2.add(titleLabel2, titleConstraints);
         infoPanel2.add(getInfotextPane2(), infotextConstraints);
      }
      return infoPanel2;
   }
   
   private JLabel getInfotextPane2()
   {
      if (infotextPane2 == null)
      {
         infotextPane2 = new JLabel();
         infotextPane2.setText("To edit a field, double-click on its name or value.");
         infotextPane2.setFont(new Font("Tahoma", Font.PLAIN, 11));
         infotextPane2.setBorder((javax.swing.border.Border)null);
         infotextPane2.setBackground(new Color(248, 248, 245));
      }
      return infotextPane2;
   }
   
   private JButton getSvAddFieldButton()
   {
      if (svAddFieldButton == null) 
      {
         svAddFieldButton = new JButton();
         svAddFieldButton.setText("");
         // The image must be on the classpath at this path. Otherwise getResource returns null and
         // the ImageIcon constructor fails.
         svAddFieldButton.setIcon(new ImageIcon(getClass().getResource("/net/sourceforge/velvevel/gui/New Field.PNG")));
         svAddFieldButton.setFont(new Font("Tahoma", Font.BOLD, 11));
         // Only the width is forced, and the height stays at what the icon needs.
         Dimension d = svAddFieldButton.getPreferredSize();
         d.width = 45;
         svAddFieldButton.setPreferredSize(d);
         svAddFieldButton.setToolTipText("Click to add a new field to this secret.");
      }
      svAddFieldButton.addActionListener(new java.awt.event.ActionListener() { 
         public void actionPerformed(java.awt.event.ActionEvent e)
         {
            addFieldAction();
         }
      });
      return svAddFieldButton;
   }

   private JButton getSvDeleteFieldButton()
   {
      if (svDeleteFieldButton == null) 
      {
         svDeleteFieldButton = new JButton();
         svDeleteFieldButton.setText("");
         svDeleteFieldButton.setIcon(new ImageIcon(getClass().getResource("/net/sourceforge/velvevel/gui/Remove Field.PNG")));
         svDeleteFieldButton.setFont(new Font("Tahoma", Font.BOLD, 11));
         // Only the width is forced here as well, 5 pixels narrower than the add button.
         Dimension d = svDeleteFieldButton.getPreferredSize();
         d.width = 40;
         svDeleteFieldButton.setPreferredSize(d);
         svDeleteFieldButton.setToolTipText("Click to remove the selected field from this secret.");
         svDeleteFieldButton.addActionListener(new java.awt.event.ActionListener() { 
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
               deleteFieldAction();
            }
         });

      }
      return svDeleteFieldButton;
   }
   
   private JButton getSvEditCancelButton()
   {
      if (svEditCancelButton == null)
      {
         svEditCancelButton = new JButton();
         svEditCancelButton.setText("Cancel");
         svEditCancelButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
         svEditCancelButton.setPreferredSize(new Dimension(66, 26));
         svEditCancelButton.setToolTipText("Click to discard any changes you have made in this window.");
         svEditCancelButton.addActionListener(new java.awt.event.ActionListener() { 
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
               performCancelAction();
            }
         });
      }
      return svEditCancelButton;
   }

   /**
    *  Returns the JComboBox used in this EditorWindow. This JComboBox is used
    *  to specify the name of the category which the new secret will be added
    *  to.
    */
   private JComboBox<String> getSvEditCategoryComboBox()
   {
      if (svEditCategoryComboBox == null)
      {
         svEditCategoryComboBox = new JComboBox<String>();
         svEditCategoryComboBox.setEditable(true);
         svEditCategoryComboBox.setMinimumSize(new Dimension(180, 22));
         svEditCategoryComboBox.setAlignmentX(1.0f);
         svEditCategoryComboBox.setToolTipText("Specifies which category this secret is assigned to.");
         svEditCategoryComboBox.setPreferredSize(new Dimension(180, 22));
      }
      return svEditCategoryComboBox;
   }
   
   /**
    *  Returns the content panel for this EditorWindow.
    */
   private JPanel getSvEditContentPane()
   {
      if (svEditContentPane == null)
      {
         svEditContentPane = new JPanel();
         // The recursive getter call returns the panel assigned just above, so BoxLayout is bound
         // to the same container it lays out. BoxLayout refuses to lay out any container other
         // than its own target.
         svEditContentPane.setLayout(new BoxLayout(getSvEditContentPane(), BoxLayout.Y_AXIS));
         svEditContentPane.setPreferredSize(new Dimension(350, 350));
         svEditContentPane.setBorder(BorderFactory.createEmptyBorder(15, 20, 10, 20));
         svEditContentPane.setBackground(new Color(248, 248, 245));
         svEditContentPane.setSize(new Dimension(350, 350));
         svEditContentPane.add(getInfoPanel(), null);
         svEditContentPane.add(getSvEditNamePanel(), null);
         svEditContentPane.add(getInfoPanel2(), null);
         // BoxLayout ignores this constraint. Children stack top to bottom in the order they are
         // added.
         svEditContentPane.add(getSvEditFieldsPanel(), BorderLayout.CENTER);
         svEditContentPane.add(getSvFieldEditButtonsPanel(), null);
      }
      return svEditContentPane;
   }

   /**
    *  Returns the JPanel used in this EditorWindow. This JPanel contains a
    *  scrollpane that is used for displaying a table, which allows the user
    *  to edit fields associated with this secret.
    */
   private JPanel getSvEditFieldsPanel()
   {
      if (svEditFieldsPanel == null)
      {
         svEditFieldsPanel = new JPanel();
         svEditFieldsPanel.setAlignmentX(0.5f);
         svEditFieldsPanel.setBackground(new Color(248, 248, 245));
         svEditFieldsPanel.setLayout(new FlowLayout());
         svEditFieldsPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
         svEditFieldsPanel.setPreferredSize(new Dimension(310, 130));
         svEditFieldsPanel.add(getSvEditFieldsScrollPane());
      }
      return svEditFieldsPanel;
   }

   private JScrollPane getSvEditFieldsScrollPane()
   {
      if (svEditFieldsScrollPane == null)
      {
         svEditFieldsScrollPane = new JScrollPane();
         svEditFieldsScrollPane.setPreferredSize(new Dimension(300, 100));
         svEditFieldsScrollPane.setViewportView(getSvEditFieldsTable());
      }
      return svEditFieldsScrollPane;
   }
   
   private JTable getSvEditFieldsTable()
   {
      if (svEditFieldsTable == null)
      {     
         SVFieldTableModel tableModel = new SVFieldTableModel();
         tableModel.addTableModelListener(new TableModelListener()
         {
            public void tableChanged(javax.swing.event.TableModelEvent evt)
            {
               // Only UPDATE events, which cell edits produce, move the selection. INSERT and
               // DELETE events are ignored here.
               if (evt.getType() == TableModelEvent.UPDATE) 
               {
                  tableUpdatedAction(evt);
               }
            }
         });  

         // The table is assigned before populateData or addEmptyRow runs, so a model event raised
         // while filling already finds svEditFieldsTable set.
         svEditFieldsTable = new JTable(tableModel);
         if (svSecret != null) 
         {
            tableModel.populateData(svSecret.fields());
         }
         else
         {
            tableModel.addEmptyRow();
         }
         svEditFieldsTable.setAlignmentX(1.0f);
         svEditFieldsTable.setPreferredScrollableViewportSize(new Dimension(410, 400));
         svEditFieldsTable.setSize(new Dimension(300, 100));
         svEditFieldsTable.setToolTipText("Displays a list of the fields associated with this secret. Each field allows you to store a piece of information within this secret.");
         // Typing into a selected cell starts editing and moves keyboard focus into the editor.
         svEditFieldsTable.setSurrendersFocusOnKeystroke(true);
         svEditFieldsTable.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
         // Column positions must stay fixed because the renderers and tableUpdatedAction address
         // columns by index.
         svEditFieldsTable.getTableHeader().setReorderingAllowed(false);
         // Column layout is name (0), value masked by PasswordCellRenderer (1), show flag (2) and
         // the 2-pixel column (3). The model must provide at least four columns, or getColumn
         // fails.
         TableColumn value = svEditFieldsTable.getColumnModel().getColumn(FIELD_VALUE_INDEX);
         value.setCellRenderer(new PasswordCellRenderer());

         // fixed-width show column
         TableColumn show = svEditFieldsTable.getColumnModel().getColumn(2);
         show.setMinWidth(40);
         show.setPreferredWidth(40);
         show.setMaxWidth(40);
         TableColumn hidden = svEditFieldsTable.getColumnModel().getColumn(3);
         hidden.setMinWidth(2);
         hidden.setPreferredWidth(2);
         hidden.setMaxWidth(2);
         // This 2-pixel column shows nothing. Its renderer acts when the column gains focus, for
         // example when the user tabs past the show column. On the last row it appends an empty
         // row, so tabbing through the last field extends the table.
         hidden.setCellRenderer(new InteractiveRenderer(3));
      }
      return svEditFieldsTable;
   }

   /**
    *  Returns the JPanel used in this EditorWindow. This JPanel is used for
    *  displaying the secret's name, and it is also used for specifying the
    *  category which the secret resides in.
    */
   private JPanel getSvEditNamePanel()
   {
      if (svEditNamePanel == null)
      {
         GridBagConstraints categoryLabelConstraints = new GridBagConstraints();
         categoryLabelConstraints.gridx = 0;
         categoryLabelConstraints.gridy = 1;
         svEditCategoryLabel = new JLabel();
         svEditCategoryLabel.setText("Category: ");
         svEditCategoryLabel.setMaximumSize(new Dimension(55, 15));
         svEditCategoryLabel.setMinimumSize(new Dimension(55, 15));
         svEditCategoryLabel.setPreferredSize(new Dimension(55, 15));
         svEditCategoryLabel.setHorizontalAlignment(SwingConstants.TRAILING);
         svEditCategoryLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
         GridBagConstraints nameFieldConstraints = new GridBagConstraints();
         nameFieldConstraints.fill = GridBagConstraints.VERTICAL;
         nameFieldConstraints.gridy = 0;
         nameFieldConstraints.weightx = 1.0;
         nameFieldConstraints.gridwidth = 1;
         nameFieldConstraints.gridx = 1;
         GridBagConstraints categoryComboConstraints = new GridBagConstraints();
         categoryComboConstraints.fill = GridBagConstraints.VERTICAL;
         categoryComboConstraints.gridy = 1;
         categoryComboConstraints.weightx = 1.0;
         categoryComboConstraints.gridx = 1;
         svEditNameLabel = new JLabel();
         svEditNameLabel.setText("Name: ");
         svEditNameLabel.setMaximumSize(new Dimension(55, 15));
         svEditNameLabel.setMinimumSize(new Dimension(55, 15));
         svEditNameLabel.setPreferredSize(new Dimension(55, 15));
         svEditNameLabel.setHorizontalAlignment(SwingConstants.TRAILING);
         svEditNameLabel.setFont(new Font("Tahoma", Font.PLAIN, 11));
         svEditNamePanel = new JPanel();
         svEditNamePanel.setLayout(new GridBagLayout());
         svEditNamePanel.setAlignmentX(0.5f);
         svEditNamePanel.setMinimumSize(new Dimension(233, 80));
         svEditNamePanel.setBackground(new Color(248, 248, 245));
         svEditNamePanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 30, 0));
         // Default constraints use RELATIVE placement, so being added first puts this label at
         // column 0, row 0, beside the name field at column 1.
         svEditNamePanel.add(svEditNameLabel, new GridBagConstraints());
         svEditNamePanel.add(getSvEditCategoryComboBox(), categoryComboConstraints);
         svEditNamePanel.add(getSvEditNameTextField(), nameFieldConstraints);
         svEditNamePanel.add(svEditCategoryLabel, categoryLabelConstraints);
      }
      return svEditNamePanel;
   }

   /**
    *  Returns the JTextField used in this EditorWindow. This JTextField is used
    *  for specifying the name of the secret that we are editing in this
    *  EditorWindow.
    */
   private JTextField getSvEditNameTextField()
   {
      if (svEditNameTextField == null)
      {
         svEditNameTextField = new JTextField();
         svEditNameTextField.setPreferredSize(new Dimension(181, 22));
         svEditNameTextField.setAlignmentX(1.0f);
         svEditNameTextField.setToolTipText("Specifies the name of the secret, which is used to identify this secret.");
         svEditNameTextField.setMinimumSize(new Dimension(181, 22));
      }
      return svEditNameTextField;
   }
   
   private JButton getSvEditOKButton()
   {
      if (svEditOKButton == null)
      {
         svEditOKButton = new JButton();
         svEditOKButton.setText("OK");
         svEditOKButton.setFont(new Font("Tahoma", Font.PLAIN, 11));
         svEditOKButton.setPreferredSize(new Dimension(48, 26));
         svEditOKButton.setToolTipText("Click to save any changes you have made in this window.");
         svEditOKButton.addActionListener(new java.awt.event.ActionListener() { 
            public void actionPerformed(java.awt.event.ActionEvent e)
            {
               performOKAction();
            }
         });
      }
      return svEditOKButton;
   }
   
   /**
    * Returns the panel holding the <i>OK</i>, <i>cancel</i>, <i>add field</i>
    * and <i>delete field</i> buttons, the latter two of which are used to add
    * and delete fields from the table.
    */
   private JPanel getSvFieldEditButtonsPanel()
   {
      if (svFieldEditButtonsPanel == null)
      {
         svFieldEditButtonsPanel = new JPanel();
         svFieldEditButtonsPanel.setLayout(new FlowLayout());
         svFieldEditButtonsPanel.setBackground(new Color(248, 248, 245));
         svFieldEditButtonsPanel.add(getSvEditOKButton(), null);
         svFieldEditButtonsPanel.add(getSvEditCancelButton(), null);
         svFieldEditButtonsPanel.add(getSvAddFieldButton(), null);   
         svFieldEditButtonsPanel.add(getSvDeleteFieldButton(), null);
      }
      
      return svFieldEditButtonsPanel;
   }
   
   /**
    * Selects the first column of the row after the given row, or of the last
    * row if the given row is already the last one.
    */
   private void highlightLastRow(int row)
   {
      // lastrow is the row count, not an index. With 4 rows, row 3 reselects row 3 and row 1
      // selects row 2.
      int lastrow = svEditFieldsTable.getRowCount();
      if (row == lastrow - 1) 
      {
         svEditFieldsTable.setRowSelectionInterval(lastrow - 1, lastrow - 1);
      } 
      else 
      {
         svEditFieldsTable.setRowSelectionInterval(row + 1, row + 1);
      }

      svEditFieldsTable.setColumnSelectionInterval(FIELD_NAME_INDEX, FIELD_NAME_INDEX);
   }
   
   /**
    * Initializes this key-listener in EditorWindow.
    */
   private void initializeKeyListener()
   {
      ActionMap actionMap = getRootPane().getActionMap();
      // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT on the root pane makes Escape and Enter work wherever
      // focus sits in the dialog. A focused component, or a nearer ancestor, that binds the same
      // key itself takes the key first.
      InputMap inputMap = getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      Object windowCancelKey = new Object();
      // Fresh Object keys cannot collide with action names already in the root pane's maps.
      Object windowOKKey = new Object();

      KeyStroke windowCancelStroke =
         KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
      KeyStroke windowOKStroke =
         KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
 
      // the on-key pressed listener for <ESCAPE>
      Action windowCancelAction = new AbstractAction()
      {
         private static final long serialVersionUID = 1L;

         public void actionPerformed(ActionEvent e)
         {
            performCancelAction();
         }
      };

      // the on-key pressed listener for <ENTER>
      Action windowOKAction = new AbstractAction()
      {
         private static final long serialVersionUID = 1L;

         public void actionPerformed(ActionEvent e)
         {
            performOKAction();
         }
      };

      inputMap.put(windowCancelStroke, windowCancelKey);
      actionMap.put(windowCancelKey, windowCancelAction);
      inputMap.put(windowOKStroke, windowOKKey);
      actionMap.put(windowOKKey, windowOKAction);
   }

   /**
    * Performs the action that occurs when the <i>cancel</i> button is pressed.
    * Typically, we would call this action after the user presses the <i>cancel</i>
    * button on this window.
    */
   private void performCancelAction()
   {
      // Also reached through the Escape key binding.
      svPressedOK = false;
      this.setVisible(false);
   }

   /**
    * Performs the action that occurs when the <i>OK</i> button is pressed.
    * Typically, we would call this action after the user presses the <i>OK</i>
    * button on this window.
    */
   private void performOKAction()
   {
      // On invalid input the error dialog has already been shown. The dialog stays open and
      // svPressedOK is unchanged.
      if (checkUserInput()) 
      {
         svPressedOK = true;
         this.setVisible(false);
      }
   }

   /**
    * Given a valid engine, retrieves an iterator over the categories in this
    * engine, then adds the name of these categories into the combo box. This
    * has the effect of displaying a list of the categories which a secret may
    * reside in.
    */
   private void populateCategories()
   {
      svEditCategoryComboBox.removeAll();

      Iterator<Category> categoryIterator = svCurrentEngine.categories("");
      while (categoryIterator.hasNext())
      {
         svEditCategoryComboBox.addItem(categoryIterator.next().name());
      }

      // The combo box is editable, so a category name missing from the engine's list is still
      // shown as the selection.
      svEditCategoryComboBox.setSelectedItem(svCategoryName);
      svEditCategoryComboBox.updateUI();
   }

   /**
    * @return true if and only if the user clicked on <i>OK</i> in this
    *         window, in which case their changes are to be saved permanently.
    *         This method returns false otherwise.
    */
   private boolean pressedOK()
   {
      return svPressedOK;
   }

   /**
    * Performs the action that occurs when a cell in the table is edited. After
    * an edit in the name or value column, the cell in the next column of the
    * edited row is selected; after an edit in the <i>"show"</i> column, that
    * column stays selected in the edited row.
    * 
    * @param evt
    *            A non-null TableModelEvent that represents the update on the
    *            cell which occurred in the table.
    */
   private void tableUpdatedAction(TableModelEvent evt)
   {
      // Editing the name (0) selects the value (1), and editing the value (1) selects the show
      // column (2). A row-wide update carries TableModelEvent.ALL_COLUMNS (-1), so the selection
      // lands on column 0.
      int column = evt.getColumn();
      int row = evt.getFirstRow();
      // Column 2 is the show flag. The two column selections leave column 2 selected, and the row
      // selection keeps the edited row current.
      if (column == 2) 
      {
         // column = hide/show column
         svEditFieldsTable.setColumnSelectionInterval(column - 1, column - 1);
         svEditFieldsTable.setColumnSelectionInterval(column, column);
         svEditFieldsTable.setRowSelectionInterval(row, row);
      }
      else 
      {
         // move the selection to the next column of the modified row
         svEditFieldsTable.setColumnSelectionInterval(column + 1, column + 1);
         svEditFieldsTable.setRowSelectionInterval(row, row);
      }
   }
   
   private class InteractiveRenderer extends DefaultTableCellRenderer
   {
      private static final long serialVersionUID = 1L;
      protected int interactiveColumn;

      public InteractiveRenderer(int interactiveColumn)
      {
         this.interactiveColumn = interactiveColumn;
      }

      public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column)
      {
         Component c = super.getTableCellRendererComponent(table, value,
               isSelected, hasFocus, row, column);
         if (column == interactiveColumn && hasFocus)
         {
            // reaching the last row appends a fresh empty row
            if (svEditFieldsTable.getModel().getRowCount()-1 == row) 
            {
               ((SVFieldTableModel) svEditFieldsTable.getModel()).addEmptyRow();
            }

            highlightLastRow(row);
         }
         return c;
      }
      
      public boolean repOk() 
      {
         // interactiveColumn must be a valid column index of the table model.
         if (interactiveColumn < 0 || 
               interactiveColumn >= svEditFieldsTable.getModel().getColumnCount()) 
            return false;
         else 
            return true;
      }
      
      public String toString() 
      {
         return new String("InteractiveRenderer: interactive column = " + interactiveColumn);
      }
   }

   /**
    * One instance renders every value cell. Each call resets the echo char and text for the row
    * being painted.
    */
   private class PasswordCellRenderer
      extends JPasswordField implements TableCellRenderer
         {
      private static final long serialVersionUID = 1L;

      public PasswordCellRenderer() 
      {
         super();
      }
      
      public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int row,
            int column)
      {
         // Column 2 must hold a Boolean for every row, because a null there fails on unboxing.
         // False masks the value with '*'. True sets echo char 0, which shows the text unmasked.
         if (!((Boolean) table.getValueAt(row, 2)).booleanValue())
         {
            this.setEchoChar('*');
            this.setText((String) svEditFieldsTable.getValueAt(row, FIELD_VALUE_INDEX));
         }
         else
         {
            this.setEchoChar((char) 0);
            this.setText((String) svEditFieldsTable.getValueAt(row, FIELD_VALUE_INDEX));
         }

         return this;
      }
      
      public boolean repOk() 
      {
         return true;
      }
      
      public String toString() 
      {
         return super.toString();
      }
   }

}
