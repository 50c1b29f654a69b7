/*
 * Collects a battery type and pack figures from the user and, on Finish, writes them into the
 * BmsProfile passed to the constructor. That profile is changed in place and handed back by
 * getBatteryProfile. The constructor builds the form, fills the type list from the
 * BatteryTypeManager and shows the selected type's voltages. Each later selection refreshes that
 * line through updateTypeInfo. A caller may narrow the cell count with setBmsModelChips, then,
 * once the frame is hidden, read getCancelPressed to learn whether the profile was written.
 */
package dalderen.batterywizard;

import dalderen.BmsProfile;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JFrame;
import javax.swing.SpinnerNumberModel;

import org.jdesktop.application.Action;

import scanner.ScannerHandler;

/**
 * Profile setup wizard: the user picks a battery type and describes the pack (cells in series,
 * capacity, charge and discharge current); Finish writes them into the profile and hides the
 * frame. The profile is changed only by Finish; closing the frame or Cancel leaves it as it was
 * and getCancelPressed() true.
 */
public class BatteryWizardFrame extends JFrame {

    /**
     * The caller's own profile object, stored as passed: Finish writes into it directly, so the
     * caller sees the changes through its own reference as well as through getBatteryProfile.
     */
    private BmsProfile batteryProfile;
    private BatteryTypeManager batteryTypeManager;
    private ScannerHandler scannerHandler;
    private boolean branded = false;
    private int bmsModelChips = 0;
    /**
     * True until Finish is pressed, so a frame closed by its window button counts as cancelled.
     */
    private boolean cancelPressed = true;

    /** Creates new form BatteryWizardFrame */
    public BatteryWizardFrame(BmsProfile batteryProfile, BatteryTypeManager batteryTypeManager) {
        this.batteryProfile = batteryProfile;
        this.batteryTypeManager = batteryTypeManager;
        // initComponents must run first, since it creates typeComboBox and the spinners that the
        // next two lines use.
        initComponents();
        // DefaultComboBoxModel selects the first type when the list is non-empty. An empty list
        // leaves no selection, so the info line stays blank and Finish does nothing.
        typeComboBox.setModel(new DefaultComboBoxModel(batteryTypeManager.getBatteryTypes()));
        // Called explicitly so the info line matches the initial selection without waiting for the
        // user to change it. It relies on the resourceMap field, which its initializer sets before
        // this constructor body runs.
        updateTypeInfo();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        introLabel = new javax.swing.JLabel();
        typeLabel = new javax.swing.JLabel();
        typeComboBox = new javax.swing.JComboBox();
        typeInfoLabel = new javax.swing.JLabel();
        cellsLabel = new javax.swing.JLabel();
        cellsSpinner = new javax.swing.JSpinner();
        capacityLabel = new javax.swing.JLabel();
        capacitySpinner = new javax.swing.JSpinner();
        chargeCurrentLabel = new javax.swing.JLabel();
        chargeCurrentSpinner = new javax.swing.JSpinner();
        dischargeCurrentLabel = new javax.swing.JLabel();
        dischargeCurrentSpinner = new javax.swing.JSpinner();
        finishButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();

        // Closing with the window button disposes the frame without calling cancelPressed, so the
        // flag keeps its value: true for a fresh frame, false if Finish was pressed earlier and
        // the frame was shown again.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // A local map used only for the form's texts; updateTypeInfo uses the field of the same
        // name declared further down.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getResourceMap(BatteryWizardFrame.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setName("Form"); // NOI18N
        getContentPane().setLayout(new java.awt.GridBagLayout());

        introLabel.setText(resourceMap.getString("introLabel.text")); // NOI18N
        introLabel.setName("introLabel"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        getContentPane().add(introLabel, gridBagConstraints);

        typeLabel.setText(resourceMap.getString("typeLabel.text")); // NOI18N
        typeLabel.setName("typeLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(3, 10, 3, 5);
        getContentPane().add(typeLabel, gridBagConstraints);

        typeComboBox.setName("typeComboBox"); // NOI18N
        // Fires on every selection change, keeping the voltage line under the list in step with
        // the chosen type.
        typeComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                typeComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(3, 0, 3, 10);
        getContentPane().add(typeComboBox, gridBagConstraints);

        // Given no text here because updateTypeInfo fills it; it sits in column 1 of row 2,
        // directly under the type list.
        typeInfoLabel.setName("typeInfoLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 10, 10);
        getContentPane().add(typeInfoLabel, gridBagConstraints);

        cellsLabel.setText(resourceMap.getString("cellsLabel.text")); // NOI18N
        cellsLabel.setName("cellsLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(3, 10, 3, 5);
        getContentPane().add(cellsLabel, gridBagConstraints);

        // Starts at 16 cells in a range of 1 to BmsProfile.MAX_CELL_NUM; SpinnerNumberModel throws
        // IllegalArgumentException if that maximum is below 16. The int arguments make the values
        // Integers, which finishPressed relies on when it casts.
        cellsSpinner.setModel(new SpinnerNumberModel(16, 1, BmsProfile.MAX_CELL_NUM, 1));
        cellsSpinner.setName("cellsSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.insets = new java.awt.Insets(3, 0, 3, 10);
        getContentPane().add(cellsSpinner, gridBagConstraints);

        capacityLabel.setText(resourceMap.getString("capacityLabel.text")); // NOI18N
        capacityLabel.setName("capacityLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(3, 10, 3, 5);
        getContentPane().add(capacityLabel, gridBagConstraints);

        // Built from doubles, so getValue returns a Double and the capacity may hold tenths;
        // finishPressed rounds it to whole Ah.
        capacitySpinner.setModel(new SpinnerNumberModel(100.0, 0.1, 10000.0, 1.0));
        capacitySpinner.setName("capacitySpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.insets = new java.awt.Insets(3, 0, 3, 10);
        getContentPane().add(capacitySpinner, gridBagConstraints);

        chargeCurrentLabel.setText(resourceMap.getString("chargeCurrentLabel.text")); // NOI18N
        chargeCurrentLabel.setName("chargeCurrentLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(3, 10, 3, 5);
        getContentPane().add(chargeCurrentLabel, gridBagConstraints);

        // Charge and discharge currents are whole amps from 1 to 3000, and the int literals make
        // getValue return Integers.
        chargeCurrentSpinner.setModel(new SpinnerNumberModel(50, 1, 3000, 1));
        chargeCurrentSpinner.setName("chargeCurrentSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.insets = new java.awt.Insets(3, 0, 3, 10);
        getContentPane().add(chargeCurrentSpinner, gridBagConstraints);

        dischargeCurrentLabel.setText(resourceMap.getString("dischargeCurrentLabel.text")); // NOI18N
        dischargeCurrentLabel.setName("dischargeCurrentLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(3, 10, 3, 5);
        getContentPane().add(dischargeCurrentLabel, gridBagConstraints);

        dischargeCurrentSpinner.setModel(new SpinnerNumberModel(200, 1, 3000, 1));
        dischargeCurrentSpinner.setName("dischargeCurrentSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.ipadx = 40;
        gridBagConstraints.insets = new java.awt.Insets(3, 0, 3, 10);
        getContentPane().add(dischargeCurrentSpinner, gridBagConstraints);

        // The framework binds buttons to the @Action methods by name, so renaming finishPressed or
        // cancelPressed without changing these keys leaves a button with no action.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getActionMap(BatteryWizardFrame.class, this);
        finishButton.setAction(actionMap.get("finishPressed")); // NOI18N
        // Set after setAction so the resource text replaces the text the action brought.
        finishButton.setText(resourceMap.getString("finishButton.text")); // NOI18N
        finishButton.setName("finishButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // weighty 1.0 on both buttons gives row 7 all the spare height, and their bottom anchors
        // keep the buttons at the foot of the frame when it grows.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_END;
        gridBagConstraints.insets = new java.awt.Insets(15, 10, 10, 5);
        getContentPane().add(finishButton, gridBagConstraints);

        cancelButton.setAction(actionMap.get("cancelPressed")); // NOI18N
        cancelButton.setText(resourceMap.getString("cancelButton.text")); // NOI18N
        cancelButton.setName("cancelButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LAST_LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(15, 5, 10, 10);
        getContentPane().add(cancelButton, gridBagConstraints);

        pack();
    }

    private void typeComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
        updateTypeInfo();
    }

    /**
     * Shows the cell limits of the selected type under the type list.
     */
    private void updateTypeInfo() {
        // Null when nothing is selected, as with an empty type list; the label is then cleared.
        BatteryType batteryType = getSelectedBatteryType();
        if (batteryType == null) {
            typeInfoLabel.setText("");
        } else {
            // The four voltages fill the format in the typeInfoLabel.text resource in this order:
            // minimum, maximum, charge, balance.
            typeInfoLabel.setText(resourceMap.getString("typeInfoLabel.text",
                    batteryType.getMinimumCellVoltage(), batteryType.getMaximumCellVoltage(),
                    batteryType.getChargeCellVoltage(), batteryType.getBalanceVoltage()));
        }
    }

    /**
     * Writes the type and the pack into the profile. Cell voltages are stored in units of
     * 1/10000 V, the capacity in Ah and currents in A; the first cells of the population
     * table are marked populated, one per cell in series.
     */
    @Action
    public void finishPressed() {
        BatteryType batteryType = getSelectedBatteryType();
        if (batteryType == null) {
            // Without a type nothing is written and the frame stays open with cancelPressed
            // unchanged.
            return;
        }

        // The casts hold because the integer spinner models built in initComponents return Integer
        // values.
        int cells = (Integer) cellsSpinner.getValue();
        int chargeCurrent = (Integer) chargeCurrentSpinner.getValue();
        int dischargeCurrent = (Integer) dischargeCurrentSpinner.getValue();

        batteryProfile.setTotalCells(cells);
        // Walks every slot up to MAX_CELL_NUM, not just the new count, so slots marked by an
        // earlier, larger pack are cleared. With 12 cells, slots 0 to 11 become populated and the
        // rest not. The population table must hold at least MAX_CELL_NUM entries.
        for (int i = 0; i < BmsProfile.MAX_CELL_NUM; i++) {
            batteryProfile.getPopulationTable()[i].setPopulated(i < cells);
        }

        // Volts times 10000, rounded to the nearest unit, so 3.65 V becomes 36500. Rounding
        // instead of truncating keeps a product that floating point lands just below a whole
        // number from dropping one unit.
        batteryProfile.setMaximumCellVoltage((int) Math.round(batteryType.getMaximumCellVoltage() * 10000));
        batteryProfile.setMinimumCellVoltage((int) Math.round(batteryType.getMinimumCellVoltage() * 10000));
        batteryProfile.setMaxChargeCellVoltage((int) Math.round(batteryType.getChargeCellVoltage() * 10000));
        batteryProfile.setBalanceVoltage((int) Math.round(batteryType.getBalanceVoltage() * 10000));

        // Whole Ah only: Math.round turns 99.5 into 100, and spinner values from 0.1 up to 0.4
        // into 0.
        batteryProfile.setTotalAmphours((int) Math.round((Double) capacitySpinner.getValue()));
        // The charge current sets both the charge current limit and the maximum charge amperage,
        // so the two match after Finish.
        batteryProfile.setMaximumCCL(chargeCurrent);
        batteryProfile.setMaxChargeAmperage(chargeCurrent);
        batteryProfile.setMaximumDCL(dischargeCurrent);

        // Cleared only after every value is written, so a caller that sees false knows the whole
        // new set is in the profile.
        cancelPressed = false;
        // Hides rather than disposes, so the caller can still read getCancelPressed and
        // getBatteryProfile, and the frame can be shown again.
        setVisible(false);
    }

    @Action
    public void cancelPressed() {
        // Set again here because a frame shown after an earlier Finish would still hold false.
        cancelPressed = true;
        setVisible(false);
    }

    public BatteryType getSelectedBatteryType() {
        // The cast holds while the list holds the BatteryType items from getBatteryTypes; the
        // result is null when nothing is selected.
        return (BatteryType) typeComboBox.getSelectedItem();
    }

    public BmsProfile getBatteryProfile() {
        return batteryProfile;
    }

    public boolean getCancelPressed() {
        return cancelPressed;
    }

    public void setBranded(boolean branded) {
        this.branded = branded;
    }

    public void setScannerHandler(ScannerHandler scannerHandler) {
        this.scannerHandler = scannerHandler;
    }

    /**
     * The connected BMS's cell count caps the cells in series; 0 (no BMS connected) keeps the
     * profile's maximum.
     */
    public void setBmsModelChips(int bmsModelChips) {
        this.bmsModelChips = bmsModelChips;
        // A count of zero or less changes nothing, so a cap from an earlier call stays in place.
        if (bmsModelChips > 0) {
            ((SpinnerNumberModel) cellsSpinner.getModel()).setMaximum(bmsModelChips);
            // Lowering a SpinnerNumberModel's maximum does not move its current value, so a value
            // above the new cap is pulled down: 16 cells with 12 chips becomes 12.
            if ((Integer) cellsSpinner.getValue() > bmsModelChips) {
                cellsSpinner.setValue(bmsModelChips);
            }
        }
    }

    /**
     * Set by its initializer when the frame is created, before the constructor body, so
     * updateTypeInfo can use it during construction.
     */
    org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getResourceMap(BatteryWizardFrame.class);

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cancelButton;
    private javax.swing.JLabel capacityLabel;
    private javax.swing.JSpinner capacitySpinner;
    private javax.swing.JLabel cellsLabel;
    private javax.swing.JSpinner cellsSpinner;
    private javax.swing.JLabel chargeCurrentLabel;
    private javax.swing.JSpinner chargeCurrentSpinner;
    private javax.swing.JLabel dischargeCurrentLabel;
    private javax.swing.JSpinner dischargeCurrentSpinner;
    private javax.swing.JButton finishButton;
    private javax.swing.JLabel introLabel;
    private javax.swing.JComboBox typeComboBox;
    private javax.swing.JLabel typeInfoLabel;
    private javax.swing.JLabel typeLabel;
    // End of variables declaration//GEN-END:variables
}
