package dalderen;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.application.Action;

import scanner.ScannerHandler;
import scanner.ScannerParameter;

/**
 * Lists the scanner's parameters with a check box each; Apply hands the checked ones to the live
 * graph. The dialog is reused: the caller clears the apply flag before each showing, and that
 * also clears the cancel flag.
 */
public class GraphParameterSelector extends JDialog {

    /**
     * This must be set before updateParameters, which reads the parameter list through it.
     */
    private ScannerHandler scannerHandler;
    private boolean applyPressed = false;
    private boolean cancelPressed = false;
    /**
     * Index in the scanner's parameter list of each table row; hidden parameters get no row.
     */
    private ArrayList<Integer> rowParameterIndices = new ArrayList<Integer>();

    /** Creates new form GraphParameterSelector */
    public GraphParameterSelector(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Closing the window counts as Cancel.
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                // A close from the window leaves the apply flag as it was. HIDE_ON_CLOSE then
                // hides the dialog, so a modal caller returns with only the cancel flag set.
                cancelPressed = true;
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        parameterTable = new javax.swing.JTable();
        applyButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Hiding rather than disposing keeps the table and flags for the next showing.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        // Resources are looked up by this class. Each key read below, such as Form.title, needs an
        // entry in its resource file.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getResourceMap(GraphParameterSelector.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setMinimumSize(new java.awt.Dimension(400, 450));
        setName("Form"); // NOI18N
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jLabel1, gridBagConstraints);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        parameterTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Chart", "Parameter", "Unit"
            }
        ) {
            // Column 0 is Boolean, so JTable draws a check box there. getDisplayingItems casts
            // that column to Boolean.
            Class[] types = new Class [] {
                java.lang.Boolean.class, java.lang.String.class, java.lang.String.class
            };
            // Only the check box column can be edited. Name and unit are for reading only.
            boolean[] canEdit = new boolean [] {
                true, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        parameterTable.setName("parameterTable"); // NOI18N
        parameterTable.getColumnModel().getColumn(0).setMaxWidth(60);
        parameterTable.getColumnModel().getColumn(0).setHeaderValue(resourceMap.getString("parameterTable.columnModel.title0")); // NOI18N
        parameterTable.getColumnModel().getColumn(1).setHeaderValue(resourceMap.getString("parameterTable.columnModel.title1")); // NOI18N
        parameterTable.getColumnModel().getColumn(2).setHeaderValue(resourceMap.getString("parameterTable.columnModel.title2")); // NOI18N
        jScrollPane1.setViewportView(parameterTable);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        getContentPane().add(jScrollPane1, gridBagConstraints);

        // Actions are found by method name. Renaming applyPressed or cancelPressed without
        // renaming these strings leaves the buttons with no action.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getActionMap(GraphParameterSelector.class, this);
        applyButton.setAction(actionMap.get("applyPressed")); // NOI18N
        // Setting the text after setAction replaces the name the action supplied.
        applyButton.setText(resourceMap.getString("applyButton.text")); // NOI18N
        applyButton.setName("applyButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        getContentPane().add(applyButton, gridBagConstraints);

        cancelButton.setAction(actionMap.get("cancelPressed")); // NOI18N
        cancelButton.setText(resourceMap.getString("cancelButton.text")); // NOI18N
        cancelButton.setName("cancelButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        getContentPane().add(cancelButton, gridBagConstraints);

        pack();
    }

    public void setScannerHandler(ScannerHandler scannerHandler) {
        this.scannerHandler = scannerHandler;
    }

    /**
     * Fills the table from the scanner's parameter list, all unchecked.
     */
    public void updateParameters() {
        DefaultTableModel model = (DefaultTableModel) parameterTable.getModel();
        Vector<ScannerParameter> parameters = scannerHandler.getParameterMap().getParameterMap();

        // Rows and rowParameterIndices are cleared and filled together, so that row i always maps
        // to rowParameterIndices entry i.
        model.setRowCount(0);
        rowParameterIndices.clear();
        for (int i = 0; i < parameters.size(); i++) {
            ScannerParameter parameter = parameters.get(i);
            // Hidden parameters leave gaps, so a row number is not a parameter index. If parameter
            // 1 is hidden, row 1 holds parameter 2.
            if (parameter.getHidden() > 0) {
                continue;
            }
            model.addRow(new Object[]{Boolean.FALSE, parameter.getName(), parameter.getUnit()});
            rowParameterIndices.add(i);
        }
    }

    /**
     * Indices, in the scanner's parameter list, of the checked parameters in table order.
     */
    public ArrayList<Integer> getDisplayingItems() {
        ArrayList<Integer> displayingItems = new ArrayList<Integer>();
        for (int row = 0; row < parameterTable.getRowCount(); row++) {
            // Every row is added with a Boolean, so the cast holds for rows made by
            // updateParameters.
            if ((Boolean) parameterTable.getModel().getValueAt(row, 0)) {
                displayingItems.add(rowParameterIndices.get(row));
            }
        }
        return displayingItems;
    }

    @Action
    public void applyPressed() {
        // A check box still being edited is committed first.
        if (parameterTable.isEditing()) {
            // Without this, a box ticked just before Apply would still be in the editor and read
            // as unchecked.
            parameterTable.getCellEditor().stopCellEditing();
        }
        // The flag is set before hiding. For a modal dialog, setVisible(true) in the caller
        // returns only after the hide, and the caller then reads this flag.
        applyPressed = true;
        setVisible(false);
    }

    @Action
    public void cancelPressed() {
        cancelPressed = true;
        setVisible(false);
    }

    /**
     * The caller clears only the apply flag before it shows the dialog again, so clearing it
     * also clears the cancel flag of the previous showing.
     */
    public void setApplyPressed(boolean applyPressed) {
        // Setting true leaves the cancel flag untouched.
        this.applyPressed = applyPressed;
        if (!applyPressed) {
            cancelPressed = false;
        }
    }

    public boolean getApplyPressed() {
        return applyPressed;
    }

    public boolean getCancelPressed() {
        return cancelPressed;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    protected javax.swing.JButton applyButton;
    private javax.swing.JButton cancelButton;
    protected javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    protected javax.swing.JTable parameterTable;
    // End of variables declaration//GEN-END:variables
}
