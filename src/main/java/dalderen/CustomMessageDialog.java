/*
 * Edits the five custom CAN bus messages held by a BmsProfile through a table and two side panels.
 * Each table row is one message, with columns for the Enabled flag, the ID, the length and eight
 * byte slots. The message panel holds frequency and the extended and serial-ID flags; the field
 * panel holds length, multiply, divide, offset, signedness, bit and byte order and a zero-charging
 * flag for the selected byte. Profile data reaches the screen through updateTable,
 * refreshMessageData, updateMessageUI and updateFieldUI, and goes back through fieldApplyPressed
 * and applyMessage. Edits only set the dirty flags fieldEditActive and messageEditActive, which
 * enable Apply/Cancel; the table's changeSelection override checks them and asks
 * Save/Discard/Cancel before leaving a cell or row. A profile must be set before any refresh,
 * because every update method calls batteryProfile.getCustomMessages() and indexes entries 0 to 4.
 */
package dalderen;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.DefaultFormatter;

/**
 * Table rows 0 to 4 map one-to-one to entries 0 to 4 of the profile's custom message array, and
 * table columns 3 to 10 map to bytes 0 to 7 of a message (byte = column - 3). Every update and
 * apply method relies on this mapping and checks the same bounds before touching the profile.
 */
public class CustomMessageDialog extends JDialog {
    /**
     * One renderer instance serves the ID and Length columns and every String-class cell. The
     * constructor and setBatteryProfile hand it the profile, so what it draws follows the profile
     * this dialog edits.
     */
    CanbusTableCellRenderer canbusTableCellRenderer = new CanbusTableCellRenderer();

    /**
     * The help button gets no action or listener in this class, so whatever it does must be
     * attached by the code that owns the dialog.
     */
    public JButton getCanbusMessageHelpButton() {
        return canbusMessageHelpButton;
    }

    /**
     * Cell editor for the ID column. Its spinner's range is replaced later to follow the extended
     * flag.
     */
    private SpinnerEditorOld spinnerEditor;
    /**
     * Cell editor for the Length column, built with bounds 0 and 8.
     */
    private SpinnerEditorOld lengthEditor;
    /**
     * Drop-down of the byte type names from listTxModel. Each byte column 3 to 10 gets its own
     * DefaultCellEditor, but all of them wrap this single combo instance.
     */
    private WideComboBox comboBox;

    /**
     * Display names of the byte types, parallel to customTransmitNumList and listModelLen. Index k
     * means the same type in all three arrays, so all three must keep 53 entries in the same
     * order. For example, index 3 is "Custom Flag", type number 3, default length 2. The byte
     * cells of the table hold these strings, and lookups compare cell text against them.
     */
    String[] listTxModel = {"Blank", "Constant Value", "CRC Checksum", "Custom Flag", "Relay State", "Max Cell Number",
        "Populated Cells", "Rolling Counter", "BMS Status", "Pack CCL", "Pack DCL",
        "Pack Current", "Pack Inst. Voltage", "Pack Open Voltage", "Pack SOC",
        "Pack Amphours", "Pack Resistance", "Pack DOD", "Pack Health",
        "Pack Summed Voltage", "Pack Abs. Current (Unsigned)", "Maximum Pack Voltage",
        "Minimum Pack Voltage", "Total Pack Cycles", "Current Limits Status",
        "Maximum Pack DCL", "Maximum Pack CCL", "DTC Flags #1", "DTC Flags #2",
        "Avg Pack Current", "High Temperature", "Low Temperature",
        "Average Temperature", "Internal Temperature", "High Thermistor ID",
        "Low Thermistor ID", "Low Cell Voltage", "High Cell Voltage",
        "Avg. Cell Voltage", "Low Opencell Voltage", "High Opencell Voltage",
        "Avg. Opencell Voltage", "Low Cell Resistance", "High Cell Resistance",
        "Avg. Cell Resistance", "Maximum Cell Voltage", "Minimum Cell Voltage",
        "High Cell Voltage ID", "Low Cell Voltage ID", "High Opencell ID",
        "Low Opencell ID", "High Intres ID", "Low Intres ID"
    };
    /**
     * Type numbers as stored in the profile, parallel to listTxModel. The numbers are not
     * contiguous: 5 is absent, so index 5, "Max Cell Number", is type 6. That is why every lookup
     * scans for a match instead of indexing the array by type number.
     */
    public static final int[] customTransmitNumList = {0, 1, 2, 3, 4,
        6, 7, 8, 9, 10,
        11, 12, 13, 14,
        15, 16, 17, 18,
        19, 20, 21, 22,
        23, 24, 25, 28,
        29, 33, 34, 39,
        40, 41, 42, 45,
        46, 47, 50, 51,
        52, 53, 54, 55,
        56, 57, 58, 59,
        60, 61, 62, 63,
        64, 65, 66
    };
    /**
     * Default field length in bytes (1 or 2) for each type, parallel to the other two arrays. It
     * is used when the profile stores a field length of 0; for example, index 11, "Pack Current",
     * defaults to 2.
     */
    public static final int[] listModelLen = {1, 1, 1, 2, 1,
        1, 1, 2, 2,
        2, 2, 2, 2,
        1, 2, 2,
        1, 1, 2,
        2, 2, 2,
        2, 2, 2,
        2, 2, 2,
        2, 2, 2,
        1, 1, 1,
        1, 1, 1, 2,
        2, 2, 2, 2,
        2, 2, 2, 2,
        2, 1, 1, 1,
        1, 1, 1
    };

    /**
     * The profile whose custom messages the dialog reads and writes in place. The update and apply
     * methods dereference it without a null check.
     */
    private BmsProfile batteryProfile;

    /**
     * Replaces the profile and passes it to the renderer. It does not refresh anything, so the
     * table and panels keep showing the previous data until updateTable or the refresh methods
     * run.
     */
    public void setBatteryProfile(BmsProfile bmsProfile) {
        this.batteryProfile = bmsProfile;
        canbusTableCellRenderer.setBmsProfile(bmsProfile);
    }

    public BmsProfile getBatteryProfile() {
        return batteryProfile;
    }

    /**
     * Creates new form CustomMessageDialog
     */
    public CustomMessageDialog(java.awt.Frame parent, boolean modal, BmsProfile bmsProfile) {
        // The profile is stored before initComponents runs, so anything built there can already
        // see it.
        super(parent, modal);
        batteryProfile = bmsProfile;
        // initComponents must come first, because it creates messageTable and every control that
        // the following lines configure.
        initComponents();
        canbusTableCellRenderer.setBmsProfile(bmsProfile);
        // The same listener is attached to both the row and the column selection models. Moving to
        // another byte in the same row therefore still refreshes the field panel.
        SelectionListener listener = new SelectionListener(messageTable);
        messageTable.getSelectionModel().addListSelectionListener(listener);
        messageTable.getColumnModel().getSelectionModel().addListSelectionListener(listener);
        
        TableColumn column = messageTable.getColumnModel().getColumn(2);
        comboBox = new WideComboBox();
        comboBox.setModel(new javax.swing.DefaultComboBoxModel<>(listTxModel));
        comboBox.setEditable(false);
        comboBox.setForeground(Color.white);
        comboBox.setBackground(Color.red);
        // Byte columns 3 to 10 each receive a DefaultCellEditor wrapping the shared combo, so a
        // byte cell is edited by picking a type name.
        column = messageTable.getColumnModel().getColumn(3);
        column.setCellEditor(new DefaultCellEditor(comboBox));
        column = messageTable.getColumnModel().getColumn(4);
        column.setCellEditor(new DefaultCellEditor(comboBox));
        column = messageTable.getColumnModel().getColumn(5);
        column.setCellEditor(new DefaultCellEditor(comboBox));
        column = messageTable.getColumnModel().getColumn(6);
        column.setCellEditor(new DefaultCellEditor(comboBox));
        column = messageTable.getColumnModel().getColumn(7);
        column.setCellEditor(new DefaultCellEditor(comboBox));
        column = messageTable.getColumnModel().getColumn(8);
        column.setCellEditor(new DefaultCellEditor(comboBox));
        column = messageTable.getColumnModel().getColumn(9);
        column.setCellEditor(new DefaultCellEditor(comboBox));
        column = messageTable.getColumnModel().getColumn(10);
        column.setCellEditor(new DefaultCellEditor(comboBox));

        // The ID editor starts with the wider bound of 0x1fffffff. updateMessageUI and
        // extendedCheckboxActionPerformed later swap in a 0..0x7ff model for messages without the
        // extended flag.
        spinnerEditor = new SpinnerEditorOld(0, 0x1fffffff);
        ChangeListener listenerSpinner = new ChangeListener() {        
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent e) {
                // Outside a programmatic refresh (updatingMessage false), a change marks the
                // message dirty and enables message Apply/Cancel. It then copies the editor's
                // value straight into the selected cell, so the table shows it before editing
                // stops. The check col > 0 skips the Enabled column.
                if (updatingMessage == false)
                {
                    System.out.println("SPINNER CHANGED!: ");
                    messageEditActive = true;
                    messageApplyButton.setEnabled(true);
                    messageCancelButton.setEnabled(true);
                    
                    int row = messageTable.getSelectedRow();
                    int col = messageTable.getSelectedColumn();
                    if (row >= 0 && col > 0)
                        messageTable.setValueAt(messageTable.getCellEditor(row, col).getCellEditorValue(), row, col);
                }
            }
        };
        // A SpinnerHexFormatter factory with bounds 0 to 0x1fffffff is installed on the ID
        // spinner's text field. This replaces the number editor's own formatting of the ID.
        SpinnerHexFormatter formatter = null;
        formatter = new SpinnerHexFormatter(0, 0x1fffffff);
       
        JFormattedTextField tf;
        tf = ((JSpinner.NumberEditor) spinnerEditor.getSpinner().getEditor()).getTextField();
        tf.setFormatterFactory(formatter);
        
        // Column 1 (ID) is edited with the spinner editor prepared above.
        column = messageTable.getColumnModel().getColumn(1);
        column.setCellEditor(spinnerEditor);
        // This listener only tests updatingMessage and does nothing in either case.
        spinnerEditor.getSpinner().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (updatingMessage == false)
                {
                }
            }
        });
                
        // The length editor is built with bounds 0 to 8; the listener assigned next mirrors the ID
        // one for length changes.
        lengthEditor = new SpinnerEditorOld(0, 8);
        listenerSpinner = new ChangeListener() {        
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent e) {
                if (updatingMessage == false)
                {
                    System.out.println("LENGTH CHANGED!: ");
                    messageEditActive = true;
                    messageApplyButton.setEnabled(true);
                    messageCancelButton.setEnabled(true);
                    
                    int row = messageTable.getSelectedRow();
                    int col = messageTable.getSelectedColumn();
                    if (row >= 0 && col > 0)
                        messageTable.setValueAt(messageTable.getCellEditor(row, col).getCellEditorValue(), row, col);
                }
            }
        };
        // Column 2 (Length) is edited with lengthEditor.
        column = messageTable.getColumnModel().getColumn(2);
        column.setCellEditor(lengthEditor);

    }

    /**
     * Installs a number model with the given start value, bounds and step, and sets the minimum
     * fraction digits shown by the editor. Note that max comes before min here, while
     * SpinnerNumberModel takes (value, min, max, step). Example: configureSpinner(s, 10, 0, 5,
     * 0.5, 1) creates a 0..10 model at 5 with step 0.5, shown with one decimal.
     */
    void configureSpinner(JSpinner spinner, double max, double min, double init, double increment,
        int digits)
    {
        spinner.setModel(new javax.swing.SpinnerNumberModel(digits <= 0 ? (int) init : init, min, max, increment));

        ((javax.swing.JSpinner.NumberEditor) spinner.
            getEditor()).getFormat().setMinimumFractionDigits(digits);
        /* Bit of a dirty trick here.  It seems that the display of a Spinner's value
         not to be set unless it's actually modified.  And calling the Spinner's
         setValue() method with the value it already has does not work.  So we first
         get the next value, then set the new value to that and then setValue()
         just causes it to be displayed. */
        if (spinner.getModel().getNextValue() != null) {
            // Following the example above, the value steps to 5.5 and back to 5.0. At the maximum
            // there is no next value, so the else branch steps to 9.5 and back to 10 instead.
            spinner.setValue(spinner.getModel().getNextValue());
            spinner.setValue(spinner.getModel().getPreviousValue());
        } else if (spinner.getModel().getPreviousValue() != null) {
            spinner.setValue(spinner.getModel().getPreviousValue());
            spinner.setValue(spinner.getModel().getNextValue());
        }

    }
     
    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // Every widget is created before any layout happens. The table is an anonymous JTable
        // subclass that guards selection changes and limits which cells can be edited.
        jScrollPane1 = new javax.swing.JScrollPane();
        jPanel2 = new javax.swing.JPanel();
        customDtcLabel17 = new javax.swing.JLabel();
        jScrollPane2 = new JScrollPane();
        messageTable = new JTable()
        {
            // Tab with no modifiers, compared against the current key event to detect Tab
            // navigation out of a cell.
            private final KeyStroke tabKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
            @Override
            public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend){
                // The cell being left is captured before anything moves; the prompts below apply
                // or restore it by these indices.
                int selectedRow = this.getSelectedRow();
                int selectedCol = this.getSelectedColumn();
                
                try {
                    // The event being dispatched shows how the selection change started; a
                    // KeyEvent here means keyboard navigation.
                    java.awt.AWTEvent e = java.awt.EventQueue.getCurrentEvent();
                    KeyEvent ke;
                    if (e instanceof KeyEvent) {
                        ke = (KeyEvent) e;
                        // A key event whose source is not the table, such as one from an open
                        // editor component, does not move the selection. The editor's value is
                        // written to the current cell, editing stops, the same cell is reopened
                        // and reselected, and the method returns.
                        if (ke.getSource() != this)
                        {
                            System.out.println("SKIPPING SOURCE!!!");
                            setValueAt(super.getCellEditor(selectedRow, selectedCol).getCellEditorValue(), selectedRow, selectedCol);                        
                            super.getCellEditor(selectedRow, selectedCol).stopCellEditing();
                            editCellAt(getSelectedRow(), getSelectedColumn());
                            super.changeSelection(getSelectedRow(), getSelectedColumn(), toggle, extend);
                            return;                            
                        }
                        // Tab pressed on the table itself commits the editor's value to the cell
                        // being left, then falls through so the move proceeds.
                        if (KeyStroke.getKeyStrokeForEvent(ke).equals(tabKeyStroke)){
                            System.out.println("TAB PRESSED!");
                            setValueAt(super.getCellEditor(selectedRow, selectedCol).getCellEditorValue(), selectedRow, selectedCol);                        
                            System.out.println("VALUE: " + super.getCellEditor(selectedRow, selectedCol).getCellEditorValue());
                            
                        }
                    }
                } catch (Exception ex) {
                    // Any exception from the lookups above, for example with no selected cell
                    // (indices of -1), is printed, and selection handling carries on below.
                    ex.printStackTrace();
                }
                
                // Unsaved field edits plus a move to any other cell trigger a prompt.
                // showOptionDialog returns the index of the chosen option: 0 ("Save") equals
                // YES_OPTION and 1 ("Discard") equals NO_OPTION. "Cancel" (2) or closing the
                // prompt (-1) lands in the last branch.
                if (fieldEditActive && (getSelectedColumn() != columnIndex || getSelectedRow() != rowIndex))
                {
                    Object[] options = {"Save", "Discard", "Cancel"};
                    int n = JOptionPane.showOptionDialog(this,
                        "There are unsaved changes for the currently selected field.\n\n"
                        + "Would you like to save them?",
                        "Save changes?",
                        JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null,
                        options,
                        options[0]);
                    if (n == JOptionPane.YES_OPTION) {
                        // fieldApplyPressed reads the current selection, so it must run while the
                        // old cell is still selected. After the move, fieldCancelPressed loads the
                        // field panel for the new cell and clears the flag. The message panel is
                        // reloaded too, unless message edits are pending.
                        fieldApplyPressed();
                        super.changeSelection(rowIndex, columnIndex, toggle, extend);
                        fieldCancelPressed();
                        if (!messageEditActive)
                            messageCancelPressed();
                    } else if (n == JOptionPane.NO_OPTION) {
                        // The first fieldCancelPressed rewrites the old row's byte cells from the
                        // profile before leaving. The second, after the move, loads the new cell
                        // and clears the flag.
                        fieldCancelPressed();
                        super.changeSelection(rowIndex, columnIndex, toggle, extend);
                        fieldCancelPressed();
                        if (!messageEditActive)
                            messageCancelPressed();
                    } else {                        
                        // Cancel keeps the user on the unsaved cell: its editor is reopened and
                        // the selection stays where it was.
                        this.editCellAt(this.getSelectedRow(), this.getSelectedColumn());
                        super.changeSelection(this.getSelectedRow(), this.getSelectedColumn(), toggle, extend);
                        return;                            
                    }                        
                }
                // Unsaved message edits prompt only when the row changes; moving between columns
                // of the same row does not ask. The option-to-branch mapping is the same as in the
                // field prompt.
                if (messageEditActive && selectedRow != rowIndex)
                {
                    Object[] options = {"Save", "Discard", "Cancel"};
                    int n = JOptionPane.showOptionDialog(this,
                        "There are unsaved changes for the currently selected message.\n\n"
                        + "Would you like to save them?",
                        "Save changes?",
                        JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null,
                        options,
                        options[0]);
                    if (n == JOptionPane.YES_OPTION) {
                        // The row being left is saved first, by its captured index. After the
                        // move, messageCancelPressed reloads the message panel for the new row and
                        // clears the flag.
                        applyMessage(selectedRow);
                        super.changeSelection(rowIndex, columnIndex, toggle, extend);
                        messageCancelPressed();
                    } else if (n == JOptionPane.NO_OPTION) {
                        // The old row's Enabled, ID and length cells are reverted before the move;
                        // the second call reverts the new row's cells and refreshes the panel.
                        messageCancelPressed();
                        super.changeSelection(rowIndex, columnIndex, toggle, extend);
                        messageCancelPressed();
                    } else {                        
                        // Cancel reopens the cell that was selected when this call began and
                        // reselects it.
                        this.editCellAt(selectedRow, selectedCol);
                        super.changeSelection(selectedRow, selectedCol, toggle, extend);
                        return;                            
                    }                        
                
                }
                

            // The normal move, reached when nothing was pending or a Save/Discard answer let the
            // change through.
            super.changeSelection(rowIndex, columnIndex, toggle, extend);
         }

            @Override
            public boolean isCellEditable(int row, int col){
               // The Enabled checkbox is always editable, so a disabled message can be switched
               // on.
               if (col == 0) return true;
               // Retrieve the renderer for the cell.
               TableCellRenderer renderer = messageTable.getCellRenderer(row, col);

               // Prepare the renderer for the cell.
               Component component = renderer.getTableCellRendererComponent
                        (messageTable, null, false, false, row, col);
               
               // Other cells are editable only if two conditions hold. First, the renderer's
               // component, prepared for this cell with a null value, must be enabled. Second, the
               // row's Enabled cell must equal TRUE. For example, a row whose Enabled is false
               // keeps its ID, length and bytes read-only.
               if (!component.isEnabled()) return false;
               return getValueAt(row, 0).equals(new Boolean(true));
        }

        };
        jPanel1 = new javax.swing.JPanel();
        customDtcLabel16 = new javax.swing.JLabel();
        bitorderCombo = new javax.swing.JComboBox<String>();
        customDtcLabel19 = new javax.swing.JLabel();
        customDtcLabel20 = new javax.swing.JLabel();
        zerochargingCheckbox = new javax.swing.JCheckBox();
        byteorderCombo = new javax.swing.JComboBox<String>();
        offsetLabel = new javax.swing.JLabel();
        divideLabel = new javax.swing.JLabel();
        multiplyLabel = new javax.swing.JLabel();
        signedLabel = new javax.swing.JLabel();
        offsetSpinner = new JSpinner();
        divideSpinner = new JSpinner();
        multiplySpinner = new JSpinner();
        signedCheckbox = new javax.swing.JCheckBox();
        fieldApplyButton = new javax.swing.JButton();
        fieldCancelButton = new javax.swing.JButton();
        customDtcLabel30 = new javax.swing.JLabel();
        lengthSpinner = new JSpinner();
        jPanel3 = new javax.swing.JPanel();
        customDtcLabel32 = new javax.swing.JLabel();
        frequencySpinner = new javax.swing.JSpinner();
        customDtcLabel34 = new javax.swing.JLabel();
        serialIdCheckbox = new javax.swing.JCheckBox();
        customDtcLabel39 = new javax.swing.JLabel();
        extendedCheckbox = new javax.swing.JCheckBox();
        messageCancelButton = new javax.swing.JButton();
        messageApplyButton = new javax.swing.JButton();
        jButton5 = new javax.swing.JButton();
        canbusMessageHelpButton = new javax.swing.JButton();
        jButton8 = new javax.swing.JButton();

        // Closing through the window frame disposes the dialog, whereas closePressed only hides
        // it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(1050, 466));
        setName("Form"); // NOI18N
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder("CANBUS Messages"));
        jPanel2.setName("jPanel2"); // NOI18N
        jPanel2.setPreferredSize(new java.awt.Dimension(907, 434));
        jPanel2.setLayout(new java.awt.GridBagLayout());

        // The action map binds buttons to this class's @Action methods by name, for example
        // "fieldApplyPressed". The resource map supplies texts by key. Both come from the DaldeRen
        // application context, the Swing Application Framework's lookup.
        javax.swing.ActionMap actionMap = ((DaldeRen) DaldeRen.getInstance(DaldeRen.class)).getContext().getActionMap(CustomMessageDialog.class, this);
        org.jdesktop.application.ResourceMap resourceMap = ((DaldeRen) DaldeRen.getInstance(DaldeRen.class)).getContext().getResourceMap(CustomMessageDialog.class);
        customDtcLabel17.setText(resourceMap.getString("customDtcLabel17.text")); // NOI18N
        customDtcLabel17.setName("customDtcLabel17"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 11;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 800;
        gridBagConstraints.ipady = 20;
        jPanel2.add(customDtcLabel17, gridBagConstraints);

        jScrollPane2.setName("jScrollPane2"); // NOI18N
        jScrollPane2.setPreferredSize(new java.awt.Dimension(452, 152));

        // Five rows, one per profile message, and eleven columns: Enabled, ID, Length and Byte0 to
        // Byte7. Cells stay as given here until updateTable fills them from the profile.
        messageTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, "", null, null, null, null, null, null},
                {null, null, null, null, "", null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null, null, null, null}
            },
            new String [] {
                "Enabled", "ID", "Length", "Byte0", "Byte1", "Byte2", "Byte3", "Byte4", "Byte5", "Byte6", "Byte7"
            }
        ) {
            // The column classes pick the renderers and editors. Boolean draws column 0 as a
            // checkbox, Integer covers ID and length, and String covers the byte names so they use
            // the String default renderer registered below.
            Class[] types = new Class [] {
                java.lang.Boolean.class, java.lang.Integer.class, java.lang.Integer.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }
        });
        // With column selection allowed and single selection on both axes, exactly one cell is
        // selected at a time. The update methods depend on this, since they read the selected row
        // and column as one position.
        messageTable.setColumnSelectionAllowed(true);
        messageTable.setMinimumSize(new java.awt.Dimension(295, 32));
        messageTable.setName("messageTable"); // NOI18N
        messageTable.setPreferredSize(new java.awt.Dimension(930, 125));
        messageTable.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane2.setViewportView(messageTable);
        // 0 is ListSelectionModel.SINGLE_SELECTION, applied to the column axis.
        messageTable.getColumnModel().getSelectionModel().setSelectionMode(0);
        if (messageTable.getColumnModel().getColumnCount() > 0) {
            messageTable.getColumnModel().getColumn(0).setHeaderValue(resourceMap.getString("jTable1.columnModel.title13")); // NOI18N
            messageTable.getColumnModel().getColumn(1).setHeaderValue(resourceMap.getString("jTable1.columnModel.title0")); // NOI18N
            // The ID and Length columns are Integer-class, so they need the custom renderer set
            // explicitly; the String default below would not reach them.
            messageTable.getColumnModel().getColumn(1).setCellRenderer(canbusTableCellRenderer); 
            messageTable.getColumnModel().getColumn(2).setHeaderValue(resourceMap.getString("messageTable.columnModel.title2")); // NOI18N
            messageTable.getColumnModel().getColumn(2).setCellRenderer(canbusTableCellRenderer);
            messageTable.getColumnModel().getColumn(3).setHeaderValue(resourceMap.getString("messageTable.columnModel.title3")); // NOI18N
            messageTable.getColumnModel().getColumn(4).setHeaderValue(resourceMap.getString("messageTable.columnModel.title4")); // NOI18N
            messageTable.getColumnModel().getColumn(5).setHeaderValue(resourceMap.getString("messageTable.columnModel.title5")); // NOI18N
            messageTable.getColumnModel().getColumn(6).setHeaderValue(resourceMap.getString("messageTable.columnModel.title6")); // NOI18N
            messageTable.getColumnModel().getColumn(7).setHeaderValue(resourceMap.getString("messageTable.columnModel.title7")); // NOI18N
            messageTable.getColumnModel().getColumn(8).setHeaderValue(resourceMap.getString("messageTable.columnModel.title8")); // NOI18N
            messageTable.getColumnModel().getColumn(9).setHeaderValue(resourceMap.getString("messageTable.columnModel.title9")); // NOI18N
            messageTable.getColumnModel().getColumn(10).setHeaderValue(resourceMap.getString("messageTable.columnModel.title10")); // NOI18N
        }
        try {
            // Registered for String.class, this renderer draws all eight byte columns. A lookup
            // failure prints the error and exits the JVM.
            messageTable.setDefaultRenderer(Class.forName("java.lang.String"), canbusTableCellRenderer);
        } catch (ClassNotFoundException ex) {
            System.err.println(ex);
            System.exit(0);
        }

        
        Action action = new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The action relies on being invoked with the TableCellListener as the event
                // source, as this cast shows.
                TableCellListener tcl = (TableCellListener)e.getSource();
                // Edits in byte columns 3 to 10 mark the field dirty; edits in any other column
                // (Enabled, ID, Length) mark the message dirty.
                if (tcl.getColumn() >= 3 && tcl.getColumn() < 11)
                {
                    fieldEditActive = true;
                    fieldApplyButton.setEnabled(true);
                    fieldCancelButton.setEnabled(true);
                }
                else
                {
                    messageEditActive = true;
                    messageApplyButton.setEnabled(true);
                    messageCancelButton.setEnabled(true);
                }
                System.out.println("Row   : " + tcl.getRow());
                System.out.println("Column: " + tcl.getColumn());
                
				System.out.println("Old   : " + tcl.getOldValue());
                System.out.println("New   : " + tcl.getNewValue());
                // Reloads the length spinner from the newly chosen type. For example, picking
                // "Pack Current" in a byte whose stored length is 0 sets it to 2.
                updateFieldLength();
            }
        };
        TableCellListener tcl = new TableCellListener(messageTable, action);

        // An open editor keeps its value when focus moves to another control. Editing then ends
        // through stopCellEditing in the cancel methods or through the changeSelection override.
        messageTable.putClientProperty("terminateEditOnFocusLost", Boolean.FALSE);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 11;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 100;
        jPanel2.add(jScrollPane2, gridBagConstraints);

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel1.border.title"))); // NOI18N
        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setLayout(new java.awt.GridBagLayout());

        customDtcLabel16.setText(resourceMap.getString("customDtcLabel16.text")); // NOI18N
        customDtcLabel16.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        customDtcLabel16.setName("customDtcLabel16"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        jPanel1.add(customDtcLabel16, gridBagConstraints);

        // Index 1 of this combo is saved as field flag 1; index 0 leaves the flag cleared.
        bitorderCombo.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Most Significant Bit", "Least Significant Bit" }));
        bitorderCombo.setName("bitorderCombo"); // NOI18N
        bitorderCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bitorderComboActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 0, 0);
        jPanel1.add(bitorderCombo, gridBagConstraints);

        customDtcLabel19.setText(resourceMap.getString("customDtcLabel19.text")); // NOI18N
        customDtcLabel19.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        customDtcLabel19.setName("customDtcLabel19"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        jPanel1.add(customDtcLabel19, gridBagConstraints);

        customDtcLabel20.setText(resourceMap.getString("customDtcLabel20.text")); // NOI18N
        customDtcLabel20.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        customDtcLabel20.setName("customDtcLabel20"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        jPanel1.add(customDtcLabel20, gridBagConstraints);

        zerochargingCheckbox.setText(resourceMap.getString("zerochargingCheckbox.text")); // NOI18N
        zerochargingCheckbox.setName("zerochargingCheckbox"); // NOI18N
        zerochargingCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                zerochargingCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 0, 0);
        jPanel1.add(zerochargingCheckbox, gridBagConstraints);

        // The byte-order combo starts disabled. It is enabled only while the field length is above
        // 1, and its index 1 maps to field flag 2.
        byteorderCombo.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Big Endian", "Little Endian" }));
        byteorderCombo.setEnabled(false);
        byteorderCombo.setName("byteorderCombo"); // NOI18N
        byteorderCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                byteorderComboActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 0, 0);
        jPanel1.add(byteorderCombo, gridBagConstraints);

        offsetLabel.setText(resourceMap.getString("offsetLabel.text")); // NOI18N
        offsetLabel.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        offsetLabel.setName("offsetLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 9, 0, 0);
        jPanel1.add(offsetLabel, gridBagConstraints);

        divideLabel.setText(resourceMap.getString("divideLabel.text")); // NOI18N
        divideLabel.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        divideLabel.setName("divideLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 9, 0, 0);
        jPanel1.add(divideLabel, gridBagConstraints);

        multiplyLabel.setText(resourceMap.getString("multiplyLabel.text")); // NOI18N
        multiplyLabel.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        multiplyLabel.setName("multiplyLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 9, 0, 0);
        jPanel1.add(multiplyLabel, gridBagConstraints);

        signedLabel.setText(resourceMap.getString("signedLabel.text")); // NOI18N
        signedLabel.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        signedLabel.setName("signedLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 9, 0, 0);
        jPanel1.add(signedLabel, gridBagConstraints);

        // Offset, divide and multiply start with the signed range -32767 to 32767. updateFieldUI
        // and signedCheckboxActionPerformed replace these models for each field.
        offsetSpinner.setModel(new javax.swing.SpinnerNumberModel(0, -32767, 32767, 1));
        offsetSpinner.setName("offsetSpinner"); // NOI18N
        offsetSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                offsetSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 0, 0);
        jPanel1.add(offsetSpinner, gridBagConstraints);

        divideSpinner.setModel(new javax.swing.SpinnerNumberModel(0, -32767, 32767, 1));
        divideSpinner.setName("divideSpinner"); // NOI18N
        divideSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                divideSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 0, 0);
        jPanel1.add(divideSpinner, gridBagConstraints);

        multiplySpinner.setModel(new javax.swing.SpinnerNumberModel(0, -32767, 32767, 1));
        multiplySpinner.setName("multiplySpinner"); // NOI18N
        multiplySpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                multiplySpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 0, 0);
        jPanel1.add(multiplySpinner, gridBagConstraints);

        signedCheckbox.setText(resourceMap.getString("signedCheckbox.text")); // NOI18N
        signedCheckbox.setName("signedCheckbox"); // NOI18N
        signedCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                signedCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 0, 0);
        jPanel1.add(signedCheckbox, gridBagConstraints);

        fieldApplyButton.setAction(actionMap.get("fieldApplyPressed")); // NOI18N
        fieldApplyButton.setText(resourceMap.getString("fieldApplyButton.text")); // NOI18N
        fieldApplyButton.setName("fieldApplyButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(8, 0, 0, 0);
        jPanel1.add(fieldApplyButton, gridBagConstraints);

        fieldCancelButton.setAction(actionMap.get("fieldCancelPressed")); // NOI18N
        fieldCancelButton.setText(resourceMap.getString("fieldCancelButton.text")); // NOI18N
        fieldCancelButton.setName("fieldCancelButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(8, 9, 0, 0);
        jPanel1.add(fieldCancelButton, gridBagConstraints);

        customDtcLabel30.setText(resourceMap.getString("customDtcLabel30.text")); // NOI18N
        customDtcLabel30.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        customDtcLabel30.setName("customDtcLabel30"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        jPanel1.add(customDtcLabel30, gridBagConstraints);

        // The field length spinner allows 1 or 2 bytes, the same values listModelLen holds.
        lengthSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 1, 2, 1));
        lengthSpinner.setName("lengthSpinner"); // NOI18N
        lengthSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                lengthSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 0, 0);
        jPanel1.add(lengthSpinner, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.insets = new java.awt.Insets(0, 39, 0, 0);
        jPanel2.add(jPanel1, gridBagConstraints);

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel3.border.title"))); // NOI18N
        jPanel3.setName("jPanel3"); // NOI18N
        jPanel3.setLayout(new java.awt.GridBagLayout());

        customDtcLabel32.setText(resourceMap.getString("customDtcLabel32.text")); // NOI18N
        customDtcLabel32.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        customDtcLabel32.setName("customDtcLabel32"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        jPanel3.add(customDtcLabel32, gridBagConstraints);

        // Frequency starts at 8, has no lower bound, a top of 2040 and a step of 8;
        // frequencySpinnerStateChanged snaps typed values to multiples of 8. The shown value is
        // (stored frequency + 1) × 8, so 2040 corresponds to a stored 254.
        frequencySpinner.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(8), null, Integer.valueOf(2040), Integer.valueOf(8)));
        frequencySpinner.setName("frequencySpinner"); // NOI18N
        frequencySpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                frequencySpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 20;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 0, 0);
        jPanel3.add(frequencySpinner, gridBagConstraints);
        JSpinner.DefaultEditor editor =
         (JSpinner.DefaultEditor)frequencySpinner.getEditor();
        JFormattedTextField ftf = editor.getTextField();
        JFormattedTextField.AbstractFormatter formatter = ftf.getFormatter();

        DefaultFormatter df = (DefaultFormatter)formatter;
        // Disallowing invalid edits makes the text field refuse keystrokes that leave text the
        // formatter cannot parse.
        df.setAllowsInvalid(false);

        customDtcLabel34.setText(resourceMap.getString("customDtcLabel34.text")); // NOI18N
        customDtcLabel34.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        customDtcLabel34.setName("customDtcLabel34"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        jPanel3.add(customDtcLabel34, gridBagConstraints);

        serialIdCheckbox.setName("serialIdCheckbox"); // NOI18N
        serialIdCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                serialIdCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 0, 0);
        jPanel3.add(serialIdCheckbox, gridBagConstraints);

        customDtcLabel39.setText(resourceMap.getString("customDtcLabel39.text")); // NOI18N
        customDtcLabel39.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        customDtcLabel39.setName("customDtcLabel39"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        jPanel3.add(customDtcLabel39, gridBagConstraints);

        extendedCheckbox.setName("extendedCheckbox"); // NOI18N
        extendedCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                extendedCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(6, 6, 0, 0);
        jPanel3.add(extendedCheckbox, gridBagConstraints);

        // setText after setAction replaces the action's own text with the resource string.
        messageCancelButton.setAction(actionMap.get("messageCancelPressed")); // NOI18N
        messageCancelButton.setText(resourceMap.getString("messageCancelButton.text")); // NOI18N
        messageCancelButton.setName("messageCancelButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 12, 0, 0);
        jPanel3.add(messageCancelButton, gridBagConstraints);

        messageApplyButton.setAction(actionMap.get("messageApplyPressed")); // NOI18N
        messageApplyButton.setText(resourceMap.getString("messageApplyButton.text")); // NOI18N
        messageApplyButton.setName("messageApplyButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        jPanel3.add(messageApplyButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridheight = 5;
        jPanel2.add(jPanel3, gridBagConstraints);

        // jButton5 runs closePressed and jButton8 runs editFlagsPressed.
        jButton5.setAction(actionMap.get("closePressed")); // NOI18N
        jButton5.setText(resourceMap.getString("jButton5.text")); // NOI18N
        jButton5.setName("jButton5"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(13, 22, 0, 0);
        jPanel2.add(jButton5, gridBagConstraints);

        canbusMessageHelpButton.setText(resourceMap.getString("canbusMessageHelpButton.text")); // NOI18N
        canbusMessageHelpButton.setName("canbusMessageHelpButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(13, 22, 0, 0);
        jPanel2.add(canbusMessageHelpButton, gridBagConstraints);

        jButton8.setAction(actionMap.get("editFlagsPressed")); // NOI18N
        jButton8.setName("jButton8"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(13, 22, 0, 0);
        jPanel2.add(jButton8, gridBagConstraints);

        jScrollPane1.setViewportView(jPanel2);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 831;
        gridBagConstraints.ipady = 280;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(11, 10, 0, 10);
        getContentPane().add(jScrollPane1, gridBagConstraints);

        // pack sizes the dialog from the preferred sizes set above, bounded below by the minimum
        // size given at the start.
        pack();
    }

    
    /**
     * Offset, divide and multiply changes only mark the field dirty; the values reach the profile
     * in fieldApplyPressed. Programmatic setValue calls in the update methods also land here,
     * which is why those methods restore fieldEditActive afterwards.
     */
    private void offsetSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {
        fieldEditActive = true;
        fieldApplyButton.setEnabled(true);
        fieldCancelButton.setEnabled(true);
    }

    private void divideSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {
        fieldEditActive = true;
        fieldApplyButton.setEnabled(true);
        fieldCancelButton.setEnabled(true);
    }

    private void multiplySpinnerStateChanged(javax.swing.event.ChangeEvent evt) {
        fieldEditActive = true;
        fieldApplyButton.setEnabled(true);
        fieldCancelButton.setEnabled(true);
    }

    /**
     * Rounds to the nearest multiple of 8 with a minimum of 8; a remainder of 4 rounds up.
     * Examples: 13 → 16, 10 → 8, 12 → 16, 3 → 8, and any negative value → 8.
     */
    int round(int num)
    {
        int temp = num % 8;
        if (num < 8) return 8;
        if (temp < 4) return num-temp;
        return num+8-temp;
    }
    
    private void frequencySpinnerStateChanged(javax.swing.event.ChangeEvent evt) {
        messageEditActive = true;
        messageApplyButton.setEnabled(true);
        messageCancelButton.setEnabled(true);
        // The setValue inside the listener fires one nested change. That nested call sees an
        // already rounded value, round returns it unchanged, and the model fires nothing more, so
        // the recursion stops.
        frequencySpinner.setValue(round((Integer) frequencySpinner.getValue()));
        
    }

    /**
     * Bit order changes only mark the field dirty; the selection is stored as field flag 1 on
     * apply.
     */
    private void bitorderComboActionPerformed(java.awt.event.ActionEvent evt) {
        fieldEditActive = true;
        fieldApplyButton.setEnabled(true);
        fieldCancelButton.setEnabled(true);

    }

    /**
     * Byte order changes only mark the field dirty; the selection is stored as field flag 2 on
     * apply.
     */
    private void byteorderComboActionPerformed(java.awt.event.ActionEvent evt) {
        fieldEditActive = true;
        fieldApplyButton.setEnabled(true);
        fieldCancelButton.setEnabled(true);

    }

    /**
     * Toggling extended marks the message dirty and re-ranges the ID editor. The current ID is
     * clamped to the new top, so 0x800 becomes 0x7ff when extended is cleared.
     */
    private void extendedCheckboxActionPerformed(java.awt.event.ActionEvent evt) {
        messageEditActive = true;
        messageApplyButton.setEnabled(true);
        messageCancelButton.setEnabled(true);
        
        int value = (int) spinnerEditor.getCellEditorValue();
        int newValue = 0;
        if (extendedCheckbox.isSelected())
        {
            newValue = Math.min(value, 0x1fffffff);
            spinnerEditor.getSpinner().setModel(new javax.swing.SpinnerNumberModel(newValue, 0, 0x1fffffff, 1));
        }
        else {
            newValue = Math.min(value, 0x7ff);
            spinnerEditor.getSpinner().setModel(new javax.swing.SpinnerNumberModel(newValue, 0, 0x7ff, 1));
        }
        // setModel makes JSpinner build a fresh default editor for the new model, so the formatter
        // factory has to be installed again on the new text field.
        SpinnerHexFormatter formatter = null;
        formatter = new SpinnerHexFormatter(0, 0x1fffffff);
       
        JFormattedTextField tf;
        tf = ((JSpinner.NumberEditor) spinnerEditor.getSpinner().getEditor()).getTextField();
        tf.setFormatterFactory(formatter);
    }

    /**
     * The serial-ID flag is stored on message apply; here it only marks the message dirty.
     */
    private void serialIdCheckboxActionPerformed(java.awt.event.ActionEvent evt) {
        messageEditActive = true;
        messageApplyButton.setEnabled(true);
        messageCancelButton.setEnabled(true);
    }

    /**
     * Zero-charging is stored as field flag 3 on apply; here it only marks the field dirty.
     */
    private void zerochargingCheckboxActionPerformed(java.awt.event.ActionEvent evt) {
        fieldEditActive = true;
        fieldApplyButton.setEnabled(true);
        fieldCancelButton.setEnabled(true);
    }

    
    /**
     * Switches the offset, multiply and divide spinners between the signed range (-32767..32767)
     * and the unsigned one. Current values are carried across, with 16-bit values reinterpreted
     * along the way.
     */
    private void signedCheckboxActionPerformed(java.awt.event.ActionEvent evt) {
        int oldMaxValue = 0;
        int oldMinValue = 0;
        int oldOffValue = 0;
        int oldMultValue = 0;
        int oldDivValue = 0;

        fieldEditActive = true;
        fieldApplyButton.setEnabled(true);
        fieldCancelButton.setEnabled(true);
        // The current values are read before the models are replaced, because each new model
        // starts at its own initial value.
        oldOffValue = (int) offsetSpinner.getValue();
        oldDivValue = (int) divideSpinner.getValue();
        oldMultValue = (int) multiplySpinner.getValue();
        if (signedCheckbox.isSelected())
        {
            multiplySpinner.setModel(new javax.swing.SpinnerNumberModel(0, -32767, 32767, 1));
            offsetSpinner.setModel(new javax.swing.SpinnerNumberModel(0, -32767, 32767, 1));
            divideSpinner.setModel(new javax.swing.SpinnerNumberModel(0, -32767, 32767, 1));
            // A value with bit 0x8000 set is sign-extended: 65535 becomes -1 and 40000 becomes
            // -25536.
            if ((oldMinValue & 0x8000) > 0) oldMinValue |= 0xFFFF0000;
            if ((oldMaxValue & 0x8000) > 0) oldMaxValue |= 0xFFFF0000;
            if ((oldMultValue & 0x8000) > 0) oldMultValue |= 0xFFFF0000;
            if ((oldDivValue & 0x8000) > 0) oldDivValue |= 0xFFFF0000;
            if ((oldOffValue & 0x8000) > 0) oldOffValue |= 0xFFFF0000;
            
            // Values are then clamped to the symmetric range, so -32768 (0x8000 extended) becomes
            // -32767.
            if (oldOffValue < -32767) oldOffValue = -32767;
            if (oldOffValue > 32767) oldOffValue = 32767;
            if (oldDivValue < -32767) oldDivValue = -32767;
            if (oldDivValue > 32767) oldDivValue = 32767;
            if (oldMultValue < -32767) oldMultValue = -32767;
            if (oldMultValue > 32767) oldMultValue = 32767;
            
            offsetSpinner.setValue(oldOffValue);
            multiplySpinner.setValue(oldMultValue);
            divideSpinner.setValue(oldDivValue);
        }
        else
        {
            // In unsigned mode, multiply and divide have a floor of 1 and offset a floor of 0.
            // Values below the floor are raised to it before masking: offset -1 → 0, multiply -3 →
            // 1, divide 0 → 1.
            divideSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 1, 65535, 1));
            offsetSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
            multiplySpinner.setModel(new javax.swing.SpinnerNumberModel(1, 1, 65535, 1));
            if (oldMinValue < 0) oldMinValue = 0;
            if (oldMaxValue < 0) oldMaxValue = 0;
            if (oldMultValue < 1) oldMultValue = 1;
            if (oldDivValue < 1) oldDivValue = 1;
            if (oldOffValue < 0) oldOffValue = 0;
            divideSpinner.setValue(oldDivValue & 0xFFFF);
            multiplySpinner.setValue(oldMultValue & 0xFFFF);
            offsetSpinner.setValue(oldOffValue & 0xFFFF);
        
        }
        
        
    }



    /**
     * The length change marks the field dirty. Byte order only matters for a two-byte field, so
     * its combo is enabled only when the length is above 1.
     */
    private void lengthSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {
        fieldEditActive = true;
        fieldApplyButton.setEnabled(true);
        fieldCancelButton.setEnabled(true);
        if ((Integer) lengthSpinner.getValue() > 1)
            byteorderCombo.setEnabled(true);
        else
            byteorderCombo.setEnabled(false);
    }

    /**
     * Standalone launch with no profile attached. Closing the window exits the JVM.
     */
    public static void main(String args[]) {

        /* Create and display the dialog */
        java.awt.EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                CustomMessageDialog dialog = new CustomMessageDialog(new javax.swing.JFrame(), true, null);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }
    
    /**
     * Rewrites the byte cells of all five rows from the profile's type numbers; Enabled, ID and
     * Length are left unchanged. Each cell is first set to "Blank", so a type with no entry in
     * customTransmitNumList (for example 5) shows as "Blank". A type of 6 shows "Max Cell Number".
     */
    public void refreshMessageData()
    {
        BmsProfile.ProfileCustomMessage messages[] = batteryProfile.getCustomMessages();
        BmsProfile.ProfileCustomMessage mesg;

        for (int i = 0; i < 5; i++) {
            mesg = messages[i];
            for (int t = 0; t < 8; t++) {
                messageTable.setValueAt(listTxModel[0], i, t + 3);
                for (int k = 0; k < customTransmitNumList.length; k++)
                    if (customTransmitNumList[k] == mesg.getType(t)) {
                        messageTable.setValueAt(listTxModel[k], i, t + 3);
                        break;
                    }
            }
        }
        updateMessageUI();
    }
    
    /**
     * Full reload of all five rows from the profile. Enabled is derived from ID > 0, matching
     * applyMessage, which stores 0 for a disabled row. The byte cells are filled the same way as
     * in refreshMessageData.
     */
    public void updateTable()
    {
        BmsProfile.ProfileCustomMessage messages[] = batteryProfile.getCustomMessages();
        BmsProfile.ProfileCustomMessage mesg;
            
        for (int i = 0; i < 5; i++) {
            mesg = messages[i];

            if (mesg.getId() > 0)
                messageTable.setValueAt(true, i, 0);
            else
                messageTable.setValueAt(false, i, 0);

            messageTable.setValueAt(mesg.getId(), i, 1);
            messageTable.setValueAt(mesg.getLength(), i, 2);

            for(int t = 0; t < 8; t++)
            {
                messageTable.setValueAt(listTxModel[0], i, t + 3);
                for (int k = 0; k < customTransmitNumList.length; k++)
                    if (customTransmitNumList[k] == mesg.getType(t))
                    {
                        messageTable.setValueAt(listTxModel[k], i, t + 3);
                        break;
                    }                
            }
        }
        
        updateMessageUI();
        updateFieldUI();
        
        // The dirty flags are cleared last, because the panel refreshes above fire control
        // listeners that set them.
        fieldEditActive = false;
        fieldApplyButton.setEnabled(false);
        fieldCancelButton.setEnabled(false);

        messageEditActive = false;
        messageApplyButton.setEnabled(false);
        messageCancelButton.setEnabled(false);
    }
    
    /**
     * Sets the length spinner for the selected byte from the type name now in its cell. It is used
     * after a table edit, when the cell may hold a type that has not been applied yet. Outside a
     * byte cell it does nothing.
     */
    public void updateFieldLength()
    {
        BmsProfile.ProfileCustomMessage messages[] = batteryProfile.getCustomMessages();
        BmsProfile.ProfileCustomMessage mesg;
        int selectedRow = 0;
        int selectedColumn = 0;
        int selectedByte = 0;

        selectedRow = messageTable.getSelectedRow();
        selectedColumn = messageTable.getSelectedColumn();
        
        if (selectedRow < 0 || selectedRow >= 5)
            return;
        if (selectedColumn < 3 || selectedColumn >= 11)
            return;
        

        mesg = messages[selectedRow];
            // Column 3 maps to byte 0 and column 10 to byte 7.
            selectedByte = selectedColumn - 3;
        lengthSpinner.setEnabled(true);                        
        // A stored field length of 0 means "use the type default"; a cell text that matches no
        // name falls back to 1.
        if (mesg.getFieldLength(selectedByte) == 0)
        {
            int fieldLen = -1;
            // The byte cells hold the type's display name
            for (int i = 0; i < customTransmitNumList.length; i++)
                if (listTxModel[i].equals(messageTable.getValueAt(selectedRow, selectedColumn)))
                {
                    fieldLen = listModelLen[i];
                    break;
                }
            if (fieldLen >= 0)
                lengthSpinner.setValue((int) fieldLen);
            else
                lengthSpinner.setValue((int) 1);
        }
        else
            lengthSpinner.setValue((int) mesg.getFieldLength(selectedByte));                                    
    }
    
    /**
     * Returns the default length for a profile type number, or -1 when the number is not listed.
     * Examples: 6 → 1, 3 → 2, 5 → -1.
     */
    public static int getDefaultLength(int type)
    {
        int fieldLen = -1;
        for (int i = 0; i < customTransmitNumList.length; i++)
            if (customTransmitNumList[i] == type)
            {
                fieldLen = listModelLen[i];
                break;
            }
        return fieldLen;
    }
    
    /**
     * Loads the field panel for the selected byte. This covers the values, length, four flag
     * controls, the spinner ranges chosen by signedness and the special layout for a Custom Flag
     * byte. With no byte cell selected, the panel is reset and disabled instead.
     */
    public void updateFieldUI()
    {
        BmsProfile.ProfileCustomMessage messages[] = batteryProfile.getCustomMessages();
        BmsProfile.ProfileCustomMessage mesg;
        int selectedRow = 0;
        int selectedColumn = 0;
        int selectedByte = 0;
        
        
        // The setValue, setSelected and setSelectedIndex calls below fire the field controls'
        // listeners, which set fieldEditActive. Restoring this saved value at the end leaves the
        // dirty state as it was before the refresh.
        boolean oldEditState = fieldEditActive;
        selectedRow = messageTable.getSelectedRow();
        selectedColumn = messageTable.getSelectedColumn();
        // No byte cell selected, or a non-byte column such as ID: neutral values are shown and
        // every field control is disabled.
        if (selectedRow < 0 || selectedRow >= 5 || selectedColumn < 3 || selectedColumn >= 11)
        {
            offsetSpinner.setValue((int) 0);
            divideSpinner.setValue((int) 1);
            multiplySpinner.setValue((int) 1);
            signedCheckbox.setSelected(false);
            byteorderCombo.setSelectedIndex(0);
            bitorderCombo.setSelectedIndex(0);
            zerochargingCheckbox.setSelected(false);                                    

            lengthSpinner.setValue((int) 0);
            lengthSpinner.setEnabled(false);                        
        
            offsetSpinner.setEnabled(false);
            signedCheckbox.setEnabled(false);
            divideSpinner.setEnabled(false);
            multiplySpinner.setEnabled(false);
            bitorderCombo.setEnabled(false);
            byteorderCombo.setEnabled(false);
            zerochargingCheckbox.setEnabled(false);
            fieldEditActive = oldEditState;
            if (oldEditState)
            {
                fieldApplyButton.setEnabled(true);
                fieldCancelButton.setEnabled(true);
            }
            else
            {
                fieldApplyButton.setEnabled(false);
                fieldCancelButton.setEnabled(false);
            }                    
            return;
        }
        
        mesg = messages[selectedRow];
            selectedByte = selectedColumn - 3;
             
            // A first load under the current models; the values are loaded again below once the
            // signedness and type decide the ranges.
            offsetSpinner.setValue((int) mesg.getOff(selectedByte));
            multiplySpinner.setValue((int) mesg.getMult(selectedByte));
            divideSpinner.setValue((int) mesg.getDiv(selectedByte));

            lengthSpinner.setEnabled(true);                        
            if (mesg.getFieldLength(selectedByte) == 0)
            {
                int fieldLen = -1;
                for (int i = 0; i < customTransmitNumList.length; i++)
                    if (customTransmitNumList[i] == mesg.getType(selectedByte))
                    {
                        fieldLen = listModelLen[i];
                        break;
                    }
                if (fieldLen >= 0)
                    lengthSpinner.setValue((int) fieldLen);
                else
                    lengthSpinner.setValue((int) 1);
            }
            else
                lengthSpinner.setValue((int) mesg.getFieldLength(selectedByte));                                    
            // Flag indices here match those written by fieldApplyPressed: 0 is signed, 1 is bit
            // order, 2 is byte order and 3 is zero charging. A set flag 1 or 2 selects combo index
            // 1.
            signedCheckbox.setSelected(mesg.getFieldFlagSet(selectedByte, 0));
            zerochargingCheckbox.setSelected(mesg.getFieldFlagSet(selectedByte, 3));
            bitorderCombo.setSelectedIndex(mesg.getFieldFlagSet(selectedByte, 1) ? 1 : 0);
            byteorderCombo.setSelectedIndex(mesg.getFieldFlagSet(selectedByte, 2) ? 1 : 0);
            // Signed fields get the symmetric ranges, and 16-bit stored values with bit 0x8000 set
            // are sign-extended, so 0xFFFE shows as -2.
            if (mesg.getFieldFlagSet(selectedByte, 0))
            {
                multiplySpinner.setModel(new javax.swing.SpinnerNumberModel(1, -32767, 32767, 1));
                offsetSpinner.setModel(new javax.swing.SpinnerNumberModel(0, -32767, 32767, 1));
                divideSpinner.setModel(new javax.swing.SpinnerNumberModel(1, -32767, 32767, 1));

                // Setting 1 first makes the next setValue a real change whenever the stored offset
                // is not 1, so the spinner's listeners and editor receive an update.
                offsetSpinner.setValue(1);
                offsetSpinner.setValue((int) mesg.getOff(selectedByte));
                if ((mesg.getMult(selectedByte) & 0x8000) > 0)
                    multiplySpinner.setValue((int) (mesg.getMult(selectedByte) | 0xFFFF0000));
                else
                    multiplySpinner.setValue((int) (mesg.getMult(selectedByte)));
                
                if ((mesg.getOff(selectedByte) & 0x8000) > 0)
                    offsetSpinner.setValue((int) (mesg.getOff(selectedByte) | 0xFFFF0000));
                else
                    offsetSpinner.setValue((int) (mesg.getOff(selectedByte)));
                if ((mesg.getDiv(selectedByte) & 0x8000) > 0)
                    divideSpinner.setValue((int) (mesg.getDiv(selectedByte) | 0xFFFF0000));
                else
                    divideSpinner.setValue((int) (mesg.getDiv(selectedByte)));
            }
            else {
                // Unsigned fields get 1..65535 for multiply and divide and 0..65535 for offset.
                // Stored values are masked to their low 16 bits.
                divideSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 1, 65535, 1));
                offsetSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
                multiplySpinner.setModel(new javax.swing.SpinnerNumberModel(1, 1, 65535, 1));

                offsetSpinner.setValue(1);
                offsetSpinner.setValue((int) (mesg.getOff(selectedByte) & 0xFFFF));
                multiplySpinner.setValue((int) (mesg.getMult(selectedByte) & 0xFFFF));
                divideSpinner.setValue((int) (mesg.getDiv(selectedByte) & 0xFFFF));
                
                
            }
            offsetSpinner.setEnabled(true);
            signedCheckbox.setEnabled(true);
            divideSpinner.setEnabled(true);
            multiplySpinner.setEnabled(true);
            bitorderCombo.setEnabled(true);
            // Byte order is enabled only when the loaded length is 2, matching
            // lengthSpinnerStateChanged.
            if ((Integer) lengthSpinner.getValue() > 1)
                byteorderCombo.setEnabled(true);
            else
                byteorderCombo.setEnabled(false);
            zerochargingCheckbox.setEnabled(true);
            
            // Type 3 is "Custom Flag"
            if (mesg.getType(selectedByte) == 3)
            {
                offsetLabel.setText("Custom Flag #:");
                // For this type, the offset spinner holds a flag number from 0 to 3 taken from the
                // low four bits of the stored offset. Multiply and divide are fixed at 1 and
                // disabled, and signedness is cleared and disabled. A stored offset of 2 shows
                // flag 2.
                offsetSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 3, 1));                    
                offsetSpinner.setValue((int) (mesg.getOff(selectedByte)) & 0xF);
                multiplySpinner.setValue(1);
                divideSpinner.setValue(1);
                
                signedCheckbox.setEnabled(false);
                signedCheckbox.setSelected(false);
                multiplySpinner.setEnabled(false);
                divideSpinner.setEnabled(false);
                signedLabel.setEnabled(false);
                multiplyLabel.setEnabled(false);
                divideLabel.setEnabled(false);
            }
            else
            {
                // Other types rebuild the offset model by signedness again. A Custom Flag byte
                // shown earlier may have left the 0..3 model in place, and its labels and controls
                // disabled, so both are reset here.
                offsetLabel.setText("Then Add:");
                signedCheckbox.setSelected(mesg.getFieldFlagSet(selectedByte, 0));
                if (mesg.getFieldFlagSet(selectedByte, 0))
                {
                    offsetSpinner.setModel(new javax.swing.SpinnerNumberModel(0, -32767, 32767, 1));
                    offsetSpinner.setValue(1);
                    if ((mesg.getOff(selectedByte) & 0x8000) > 0)
                        offsetSpinner.setValue((int) (mesg.getOff(selectedByte) | 0xFFFF0000));
                    else
                        offsetSpinner.setValue((int) (mesg.getOff(selectedByte) & 0xFFFF));
                }
                else
                {
                    offsetSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
                    offsetSpinner.setValue(1);
                    offsetSpinner.setValue((int) (mesg.getOff(selectedByte) & 0xFFFF)); 
                    if ((int) offsetSpinner.getValue() <= 0)
                        offsetSpinner.setValue((int) 0);
                }
                multiplySpinner.setEnabled(true);
                divideSpinner.setEnabled(true);
                multiplyLabel.setEnabled(true);
                signedCheckbox.setEnabled(true);
                signedLabel.setEnabled(true);
                divideLabel.setEnabled(true);          
        
            }
        
        // Restores the dirty flag saved at entry and sets the field buttons to match it.
        fieldEditActive = oldEditState;
        if (oldEditState)
        {
            fieldApplyButton.setEnabled(true);
            fieldCancelButton.setEnabled(true);
        }
        else
        {
            fieldApplyButton.setEnabled(false);
            fieldCancelButton.setEnabled(false);
        }
    }

    /**
     * Loads the message panel for the selected row: frequency, the extended and serial-ID flags,
     * and the ID editor's range. The changes made here would otherwise mark the message dirty, so
     * the flag is saved first and restored at the end.
     */
    public void updateMessageUI()
    {
        BmsProfile.ProfileCustomMessage messages[] = batteryProfile.getCustomMessages();
        BmsProfile.ProfileCustomMessage mesg;
        int selectedRow = 0;        
        boolean oldEditState = messageEditActive;
        
        selectedRow = messageTable.getSelectedRow();
                         
        // While true, the ID and length editor listeners ignore the changes made below.
        updatingMessage = true;
                    
        if (selectedRow < 0 || selectedRow >= 5)
        {
            frequencySpinner.setEnabled(false);
            extendedCheckbox.setEnabled(false);
            serialIdCheckbox.setEnabled(false); 
            // With no row selected, frequency is set to 0; its change listener rounds that to 8
            // and sets the dirty flag, which the restore below undoes.
            frequencySpinner.setValue((int) 0);
            extendedCheckbox.setSelected(false);
            serialIdCheckbox.setSelected(false);
        }
        else
        {
            mesg = messages[selectedRow];
            frequencySpinner.setEnabled(true);
            extendedCheckbox.setEnabled(true);
            serialIdCheckbox.setEnabled(true); 

            // The stored frequency is shown as (value + 1) × 8, so a stored 3 shows as 32.
            frequencySpinner.setValue((int) ((mesg.getFrequency() + 1) * 8));
            extendedCheckbox.setSelected(mesg.getMessageFlag(BmsProfile.CUSTOM_MESG_FLAG_EXTENDED));
            serialIdCheckbox.setSelected(mesg.getMessageFlag(BmsProfile.CUSTOM_MESG_FLAG_SERIAL_ID));
            
            int newValue = 0;
        
            // The ID editor is re-ranged to the row's extended flag, clamping its current value;
            // 0x1234 becomes 0x7ff when the row is not extended.
            int value = (int) spinnerEditor.getCellEditorValue();
            if (extendedCheckbox.isSelected())
            {
                newValue = Math.min(value, 0x1fffffff);
                spinnerEditor.getSpinner().setModel(new javax.swing.SpinnerNumberModel(newValue, 0, 0x1fffffff, 1));
            }
            else {
                newValue = Math.min(value, 0x7ff);
                spinnerEditor.getSpinner().setModel(new javax.swing.SpinnerNumberModel(newValue, 0, 0x7ff, 1));
            }
            // The new model replaces the spinner's default editor, so the formatter factory is
            // installed again.
            SpinnerHexFormatter formatter = null;
            formatter = new SpinnerHexFormatter(0, 0x1fffffff);

            JFormattedTextField tf;
            tf = ((JSpinner.NumberEditor) spinnerEditor.getSpinner().getEditor()).getTextField();
            tf.setFormatterFactory(formatter);
        }        
        
        // Restores the dirty flag saved at entry and sets the message buttons to match it.
        messageEditActive = oldEditState;
        if (oldEditState)
        {
            messageApplyButton.setEnabled(true);
            messageCancelButton.setEnabled(true);
        }
        else
        {
            messageApplyButton.setEnabled(false);
            messageCancelButton.setEnabled(false);
        }  
        updatingMessage = false;
    }
    /**
     * Listens to both selection models of messageTable, row and column, and reloads the two panels
     * once a selection settles.
     */
    public class SelectionListener implements javax.swing.event.ListSelectionListener {
        JTable table;
         
        // It is necessary to keep the table since it is not possible
        // to determine the table from the event's source
        SelectionListener(JTable table) {
            this.table = table;
        }
        public void valueChanged(javax.swing.event.ListSelectionEvent e) {
            // If cell selection is enabled, both row and column change events are fired
             
            if (e.getValueIsAdjusting()) {
                // The mouse button has not yet been released
            }
            else {
                // This runs only after adjusting ends, such as on mouse release. A move that
                // changes both row and column arrives once per selection model, so the panels may
                // reload twice.
                updateMessageUI();
                updateFieldUI();
                System.out.println("CHANGE!");
            }
        }
    }
    
    /**
     * Opens the custom flag dialog non-modal and without an owner, handing it the same profile
     * object this dialog edits.
     */
    @org.jdesktop.application.Action
    public void editFlagsPressed() {
        CustomFlagDialog flagDialog = new CustomFlagDialog(null, false, this.batteryProfile);
        flagDialog.setVisible(true);
    }
    
    /**
     * Writes the field panel into the profile for the selected byte, then redraws the field labels
     * and controls for the byte's type and clears the field dirty state. Outside a byte cell it
     * returns without writing.
     */
    @org.jdesktop.application.Action
    public void fieldApplyPressed() {
        BmsProfile.ProfileCustomMessage messages[] = batteryProfile.getCustomMessages();
        BmsProfile.ProfileCustomMessage mesg;
        int selectedRow = 0;
        int selectedColumn = 0;
        int selectedByte = 0;

        selectedRow = messageTable.getSelectedRow();
        selectedColumn = messageTable.getSelectedColumn();

        if (selectedRow < 0 || selectedRow >= 5)
            return;
        if (selectedColumn < 3 || selectedColumn >= 11)
            return;

        mesg = messages[selectedRow];
        selectedByte = selectedColumn - 3;

        // Values are written as the spinners hold them, so a signed field may store negative ints.
        mesg.setFieldLength(selectedByte, (Integer) lengthSpinner.getValue());
        mesg.setOff(selectedByte, (Integer) offsetSpinner.getValue());
        mesg.setMult(selectedByte, (Integer) multiplySpinner.getValue());
        mesg.setDiv(selectedByte, (Integer) divideSpinner.getValue());

        // The flag indices match those read by updateFieldUI: 0 signed, 3 zero charging, 1 bit
        // order (combo index 1), 2 byte order (combo index 1).
        mesg.setFieldFlag(selectedByte, 0, signedCheckbox.isSelected());
        mesg.setFieldFlag(selectedByte, 3, zerochargingCheckbox.isSelected());
        mesg.setFieldFlag(selectedByte, 1, bitorderCombo.getSelectedIndex() == 1);
        mesg.setFieldFlag(selectedByte, 2, byteorderCombo.getSelectedIndex() == 1);
        
        lengthSpinner.setEnabled(true);
        // The type is first reset to entry 0's number and then replaced by the entry whose name
        // matches the cell, so cell text that matches no name stores type 0.
        mesg.setType((selectedColumn - 3), customTransmitNumList[0]);
        for (int k = 0; k < customTransmitNumList.length; k++)
            if (listTxModel[k].equals(messageTable.getValueAt(selectedRow, selectedColumn))) {
                mesg.setType((selectedColumn - 3), customTransmitNumList[k]);
                break;
            }
        // A two-byte field claims the following byte when that byte lies inside the message
        // length. The next byte is reset to type 0, offset 0, multiply and divide 1, min and max 0
        // and length 1, and receives the same flags. Example: byte 2 of a 4-byte message with
        // length 2 resets byte 3. Byte 3 of a 4-byte message resets nothing.
        if (mesg.getFieldLength(selectedByte) > 1 && (selectedByte + 1) < mesg.getLength()) {
            mesg.setType((selectedByte + 1), 0);
            mesg.setOff((selectedByte + 1), 0);
            mesg.setMult((selectedByte + 1), 1);
            mesg.setDiv((selectedByte + 1), 1);
            mesg.setMax((selectedByte + 1), 0);
            mesg.setMin((selectedByte + 1), 0);
            mesg.setFieldLength((selectedByte + 1), 1);
            mesg.setFieldFlag((selectedByte + 1), 0, signedCheckbox.isSelected());
            mesg.setFieldFlag((selectedByte + 1), 3, zerochargingCheckbox.isSelected());
            mesg.setFieldFlag((selectedByte + 1), 1, bitorderCombo.getSelectedIndex() == 1);
            mesg.setFieldFlag((selectedByte + 1), 2, byteorderCombo.getSelectedIndex() == 1);
        }                                            
        // The same type-dependent layout as in updateFieldUI, so the panel shows the stored state
        // right after applying.
        if (mesg.getType(selectedByte) == 3) {
            offsetLabel.setText("Custom Flag #:");
            offsetSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 3, 1));                    
            offsetSpinner.setValue((int) (mesg.getOff(selectedByte)) & 0xF);
            multiplySpinner.setValue(1);
            divideSpinner.setValue(1);

            multiplySpinner.setEnabled(false);
            divideSpinner.setEnabled(false);
            multiplyLabel.setEnabled(false);
            signedLabel.setEnabled(false);
            signedCheckbox.setEnabled(false);
            signedCheckbox.setSelected(false);
            divideLabel.setEnabled(false);
        }
        else{
            offsetLabel.setText("Then Add:");
            signedCheckbox.setSelected(mesg.getFieldFlagSet(selectedByte, 0));
            if (mesg.getFieldFlagSet(selectedByte, 0))
            {
                offsetSpinner.setModel(new javax.swing.SpinnerNumberModel(0, -32767, 32767, 1));
                if ((mesg.getOff(selectedByte) & 0x8000) > 0)
                    offsetSpinner.setValue((int) (mesg.getOff(selectedByte) | 0xFFFF0000));
                else
                    offsetSpinner.setValue((int) (mesg.getOff(selectedByte) & 0xFFFF));
            }
            else
            {
                offsetSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
                offsetSpinner.setValue((int) (mesg.getOff(selectedByte) & 0xFFFF)); 
                if ((int) offsetSpinner.getValue() <= 0)
                    offsetSpinner.setValue((int) 0);
            }
            multiplySpinner.setEnabled(true);
            divideSpinner.setEnabled(true);
            multiplyLabel.setEnabled(true);
            signedCheckbox.setEnabled(true);
            signedLabel.setEnabled(true);
            divideLabel.setEnabled(true);  

        }
        // updateUI reinstalls the table's look-and-feel delegate, which repaints the cells with
        // the values just written.
        messageTable.updateUI();
        fieldEditActive = false;
        fieldApplyButton.setEnabled(false);
        fieldCancelButton.setEnabled(false);
    }
    
    /**
     * Writes the selected row's message settings, then redraws every row's byte cells from the
     * profile.
     */
    @org.jdesktop.application.Action
    
    public void messageApplyPressed() {
        applyMessage(messageTable.getSelectedRow());
        refreshMessageData();
    }
    
    /**
     * Takes the row explicitly so that changeSelection can save a row it is about to leave. Rows
     * outside 0 to 4 are ignored.
     */
    public void applyMessage(int selectedRow)
    {
        BmsProfile.ProfileCustomMessage messages[] = batteryProfile.getCustomMessages();
        BmsProfile.ProfileCustomMessage mesg;

        if (selectedRow < 0 || selectedRow >= 5)
            return;
        mesg = messages[selectedRow];

        // This is an identity comparison with Boolean.valueOf(false). It matches when the cell
        // holds the canonical Boolean.FALSE instance, which autoboxed false is. A disabled row
        // stores ID 0 in both profile and table, and its length is left untouched.
        if (messageTable.getValueAt(selectedRow, 0) == Boolean.valueOf(false)) {
            mesg.setId(0);
            messageTable.setValueAt(0, selectedRow, 1);
        } else {
            mesg.setId((int) messageTable.getValueAt(selectedRow, 1));
            mesg.setLength((int) messageTable.getValueAt(selectedRow, 2));
        }
        // The inverse of updateMessageUI's (value + 1) × 8: 24 gives 2, and 8 gives 0.
        mesg.setFrequency((int) frequencySpinner.getValue() / 8 - 1);
        mesg.setMessageFlag(BmsProfile.CUSTOM_MESG_FLAG_EXTENDED, extendedCheckbox.isSelected());
        mesg.setMessageFlag(BmsProfile.CUSTOM_MESG_FLAG_SERIAL_ID, serialIdCheckbox.isSelected());

        messageTable.updateUI();
        messageEditActive = false;
        messageApplyButton.setEnabled(false);
    }
    
    @org.jdesktop.application.Action
    public void closePressed()
    {
        // Hides without disposing, so the same instance and its state can be shown again.
        this.setVisible(false);
        
    }
    
    /**
     * Reverts the selected row's Enabled, ID and Length cells to the profile values, clears the
     * message dirty flag and reloads the message panel.
     */
    @org.jdesktop.application.Action
    public void messageCancelPressed() {
        BmsProfile.ProfileCustomMessage messages[] = batteryProfile.getCustomMessages();
        BmsProfile.ProfileCustomMessage mesg;
        int selectedRow = 0;

        selectedRow = messageTable.getSelectedRow();
        if (selectedRow < 0 || selectedRow >= 5) {
        } else {
            mesg = messages[selectedRow];

            if (mesg.getId() > 0) {
                messageTable.setValueAt(true, selectedRow, 0);
            } else {
                messageTable.setValueAt(false, selectedRow, 0);
            }    
            // Editing stops before ID and length are restored: the editor's pending value is
            // committed first and then overwritten by the profile values.
            if (messageTable.getCellEditor() != null)
                messageTable.getCellEditor().stopCellEditing();
            messageTable.setValueAt(mesg.getId(), selectedRow, 1);
            messageTable.setValueAt(mesg.getLength(), selectedRow, 2);
        }
        messageEditActive = false;
        // With the flag already cleared, updateMessageUI keeps it cleared and disables message
        // Apply/Cancel.
        updateMessageUI(); 
    }
    
    @org.jdesktop.application.Action
    public void fieldCancelPressed() {
        BmsProfile.ProfileCustomMessage messages[] = batteryProfile.getCustomMessages();
        BmsProfile.ProfileCustomMessage mesg;
        int selectedRow = 0;

        selectedRow = messageTable.getSelectedRow();
        
        // Editing stops first, so an open combo's pending choice is committed and then overwritten
        // by the profile's type name.
        if (messageTable.getCellEditor() != null)
            messageTable.getCellEditor().stopCellEditing();        
        if (selectedRow < 0 || selectedRow >= 5) {

        } else {
            mesg = messages[selectedRow];
            for(int t = 0; t < 8; t++)
            {
                for (int k = 0; k < customTransmitNumList.length; k++)
                    if (customTransmitNumList[k] == mesg.getType(t))
                    {
                        messageTable.setValueAt(listTxModel[k], selectedRow, t + 3);
                        break;
                    }                
            }
        }
        fieldEditActive = false;
        updateFieldUI();
    }
    
    /**
     * While true, updateMessageUI is filling the message panel, and the ID and length editor
     * listeners skip their dirty marking.
     */
    private boolean updatingMessage = false;
    /**
     * Set by any field-control or byte-cell edit and cleared by field apply or cancel.
     * changeSelection reads it to decide whether to prompt before moving to another cell.
     */
    private boolean fieldEditActive = false;
    /**
     * Set by any message-level edit and cleared by message apply or cancel. changeSelection reads
     * it to decide whether to prompt before moving to another row.
     */
    private boolean messageEditActive = false;
    
    private javax.swing.JComboBox<String> bitorderCombo;
    private javax.swing.JComboBox<String> byteorderCombo;
    private javax.swing.JButton canbusMessageHelpButton;
    private javax.swing.JLabel customDtcLabel16;
    private javax.swing.JLabel customDtcLabel17;
    private javax.swing.JLabel customDtcLabel19;
    private javax.swing.JLabel customDtcLabel20;
    private javax.swing.JLabel customDtcLabel30;
    private javax.swing.JLabel customDtcLabel32;
    private javax.swing.JLabel customDtcLabel34;
    private javax.swing.JLabel customDtcLabel39;
    private javax.swing.JLabel divideLabel;
    private javax.swing.JSpinner divideSpinner;
    private javax.swing.JCheckBox extendedCheckbox;
    private javax.swing.JButton fieldApplyButton;
    private javax.swing.JButton fieldCancelButton;
    private javax.swing.JSpinner frequencySpinner;
    private javax.swing.JButton jButton5;
    private javax.swing.JButton jButton8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JSpinner lengthSpinner;
    private javax.swing.JButton messageApplyButton;
    private javax.swing.JButton messageCancelButton;
    private javax.swing.JTable messageTable;
    private javax.swing.JLabel multiplyLabel;
    private javax.swing.JSpinner multiplySpinner;
    private javax.swing.JLabel offsetLabel;
    private javax.swing.JSpinner offsetSpinner;
    private javax.swing.JCheckBox serialIdCheckbox;
    private javax.swing.JCheckBox signedCheckbox;
    private javax.swing.JLabel signedLabel;
    private javax.swing.JCheckBox zerochargingCheckbox;
}
