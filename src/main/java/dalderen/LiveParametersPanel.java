package dalderen;

import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.table.DefaultTableModel;

import scanner.ScannerActiveParameter;
import scanner.ScannerActivePid;
import scanner.ScannerHandler;
import scanner.ScannerModes.ScannerDataMode;
import scanner.ScannerParameter;
import scanner.ScannerParameterGroup;
import scanner.ScannerParameterGroupMap;

/**
 * The Live Data tab of the main window: the scanner handler's parameter groups in a pick box and
 * the chosen group's parameters with their live values and units. The main window hands it the
 * data mode it runs; choosing a group makes that mode poll the group's PIDs only, and the main
 * window calls refreshParameterValues on each of the mode's cycles.
 */
public class LiveParametersPanel extends javax.swing.JPanel {

    private ScannerHandler scannerHandler;
    /**
     * This is null until setDataMode is called. Until then, updateParameters fills the table but
     * polls nothing.
     */
    private ScannerDataMode dataMode; // Pointer to data mode for acquiring parameters

    public LiveParametersPanel(ScannerHandler scannerHandler) {
        this.scannerHandler = scannerHandler;
        initComponents();
    }

    public JButton getLiveParamHelp() {
        return liveParamHelp;
    }

    public void setDataMode(ScannerDataMode dataMode) {
        this.dataMode = dataMode;
    }

    /**
     * Load the parameter groups into the pick box and select the first one if there is one
     */
    public void updateParameterGroups() {
        ScannerParameterGroup group;
        boolean found = false;

        // Reset contents
        paramGroupComboBox.removeAllItems();

        // Read in current groups
        for (Iterator<ScannerParameterGroup> itr = scannerHandler.getParameterGroupMap().iterator(); itr.hasNext();) {
            group = itr.next();
            // The groups are added in the map's iteration order. getSelectedGroup relies on the
            // box index matching the index in getGroupMap.
            paramGroupComboBox.addItem(group.getName());
            found = true;
        }
        if (found) {
            // The selection change reaches updateParameters through the pick box's action
            // listener, so the first group's PIDs are polled without a click.
            paramGroupComboBox.setSelectedIndex(0); // Pre-load the first index if we found groups to display
        }
    }

    /**
     * The group chosen in the pick box, or null when there is none
     */
    private ScannerParameterGroup getSelectedGroup() {
        ScannerParameterGroupMap groupMap = scannerHandler.getParameterGroupMap(); // Returns parameter groups
        int index = paramGroupComboBox.getSelectedIndex();

        // The index is -1 when the box is empty or has no selection. The size check covers a box
        // that is out of step with the group map.
        if (index < 0 || index >= groupMap.getGroupMap().size()) {
            return null;
        }
        return (ScannerParameterGroup) groupMap.getGroupMap().elementAt(index);
    }

    /**
     * Show the parameters of the chosen group and make the data mode poll their PIDs, and only
     * theirs
     */
    public void updateParameters() {
        ScannerParameter activeParam;
        ScannerParameterGroup group = getSelectedGroup();
        DefaultTableModel model = (DefaultTableModel) parameterTable.getModel();

        // Reset all existing parameter names and values in the display
        model.setRowCount(0);

        // Reset active PIDs
        if (dataMode != null) {
            // PIDs are cleared before the null check, so with no group chosen the mode polls
            // nothing at all.
            dataMode.clearAllPids();
        }

        if (group == null) {
            return;
        }

        // Show parameters in selected group
        for (Iterator<ScannerParameter> itr = group.getParameterList().iterator(); itr.hasNext();) {
            activeParam = itr.next();

            // Each parameter shows "Not Available" until a reading for the newly chosen group
            // arrives, rather than an old value.
            activeParam.clearUpdatedStatus();

            // Capture parameter updates on PIDs in the current set; the mode polls a PID once
            // however many parameters are read from it
            if (dataMode != null && activeParam instanceof ScannerActiveParameter) {
                dataMode.addActivePid((ScannerActivePid) activeParam.getPid());
            }

            model.addRow(new Object[]{activeParam.getName(), getDisplayValue(activeParam), activeParam.getUnit()});
        }
    }

    /**
     * Show the latest values of the chosen group's parameters
     */
    public void refreshParameterValues() {
        ScannerParameter activeParam;
        ScannerParameterGroup group = getSelectedGroup();
        DefaultTableModel model = (DefaultTableModel) parameterTable.getModel();
        int i = 0;

        if (group == null) {
            return;
        }

        // The row count follows the group's current list. Surplus rows are dropped, and any new
        // rows are filled by the loop below.
        model.setRowCount(group.getParameterList().size());
        for (Iterator<ScannerParameter> itr = group.getParameterList().iterator(); itr.hasNext();) {
            activeParam = itr.next();

            model.setValueAt(activeParam.getName(), i, 0);
            model.setValueAt(getDisplayValue(activeParam), i, 1);
            model.setValueAt(activeParam.getUnit(), i, 2);

            i++; // Increase row on the table
        }
    }

    /**
     * "Not Available" until a value came in; YES/NO or ON/OFF for parameters marked so, otherwise
     * the value with the parameter's precision (the data snapshot writes values the same way)
     */
    static String getDisplayValue(ScannerParameter param) {
        if (!param.hasBeenUpdated()) {
            return "Not Available";
        }
        // Only values of at least 1 or exactly 0 become YES/NO or ON/OFF. For example, 2.0 with
        // yesno 2 shows ON. A value of 0.4 or -1 falls through to the number, even for a yes/no
        // parameter.
        if (param.getValue() >= 1.0 || param.getValue() == 0.0) {
            boolean on = param.getValue() >= 1.0;
            if (param.getYesno() == 1) {
                return on ? "YES" : "NO";
            } else if (param.getYesno() == 2) {
                return on ? "ON" : "OFF";
            }
        }
        // A negative precision is taken as 0. For example, precision 2 and value 3.14159 give
        // "3.14". String.format uses the default locale, so the decimal mark may be a comma. The
        // data snapshot formats the same way, so the two must change together.
        return String.format("%." + Math.max(param.getPrecision(), 0) + "f", param.getValue());
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        jLabel1 = new javax.swing.JLabel();
        paramGroupComboBox = new javax.swing.JComboBox();
        liveParamHelp = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        parameterTable = new javax.swing.JTable();

        setMinimumSize(new java.awt.Dimension(987, 553));
        setName("Form"); // NOI18N
        setPreferredSize(new java.awt.Dimension(987, 553));
        setLayout(new java.awt.GridBagLayout());

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getResourceMap(LiveParametersPanel.class);
        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(jLabel1, gridBagConstraints);

        paramGroupComboBox.setName("paramGroupComboBox"); // NOI18N
        paramGroupComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                paramGroupComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 150;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
        add(paramGroupComboBox, gridBagConstraints);

        liveParamHelp.setText(resourceMap.getString("liveParamHelp.text")); // NOI18N
        liveParamHelp.setName("liveParamHelp"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
        add(liveParamHelp, gridBagConstraints);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        parameterTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Parameter", "Value", "Unit"
            }
        ) {
            boolean[] canEdit = new boolean [] {
                false, false, false
            };

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        parameterTable.setName("parameterTable"); // NOI18N
        parameterTable.setRowHeight(20);
        parameterTable.getColumnModel().getColumn(0).setPreferredWidth(275);
        parameterTable.getColumnModel().getColumn(0).setHeaderValue(resourceMap.getString("parameterTable.columnModel.title0")); // NOI18N
        parameterTable.getColumnModel().getColumn(1).setPreferredWidth(75);
        parameterTable.getColumnModel().getColumn(1).setHeaderValue(resourceMap.getString("parameterTable.columnModel.title1")); // NOI18N
        parameterTable.getColumnModel().getColumn(2).setPreferredWidth(75);
        parameterTable.getColumnModel().getColumn(2).setHeaderValue(resourceMap.getString("parameterTable.columnModel.title2")); // NOI18N
        jScrollPane1.setViewportView(parameterTable);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 5, 5);
        add(jScrollPane1, gridBagConstraints);
    }

    // Choosing another group polls that group's parameters
    private void paramGroupComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
        // This also runs when the selection is changed in code, as updateParameterGroups does, not
        // only when the user clicks.
        updateParameters();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton liveParamHelp;
    private javax.swing.JComboBox paramGroupComboBox;
    private javax.swing.JTable parameterTable;
    // End of variables declaration//GEN-END:variables
}
