package dalderen;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import org.jdesktop.application.FrameView;

public class BmsView extends FrameView {

    /**
     * Battery Settings
     */
    private BmsProfile batteryProfile;
    /**
     * This is true while the fields are being filled from a profile. Handlers check it to avoid
     * writing defaults back into batteryProfile.
     */
    private boolean loadingComponents = false;

    /**
     * Profile Charts
     */
    private ProfileCellChart profileCellChart;
    private ProfileDriftChart profileDriftChart;
    private ProfileChargeLimitsChart profileChargeLimitsChart;
    private ProfileDischargeLimitsChart profileDischargeLimitsChart;
    private ProfileTemperatureChart profileTemperatureChart;

    /**
     * Formatters
     */
    private SpinnerDecGrayFormatter cellBalancingFormatter = new SpinnerDecGrayFormatter(4, 3, 0, 50000);

    /**
     * Help component
     */
    private HelpBroker hb;

    private void mpoOutputHelp1MouseClicked(MouseEvent evt) {
        hb.setCurrentID("param_multipurpose_output_function");
        hb.setDisplayed(true);
    }

    private void mpo2ExtraHelpMouseClicked(MouseEvent evt) {
        hb.setCurrentID("param_multipurpose_output_function");
        hb.setDisplayed(true);
    }

    private void mpo2ExtraOffHelpMouseClicked(MouseEvent evt) {
        hb.setCurrentID("param_multipurpose_output_function");
        hb.setDisplayed(true);
    }

    private void mpo2OffCriticalFaultCheckboxActionPerformed(ActionEvent evt) {
        // Bit 3 of BMS setting 1 mirrors this checkbox. Unlike the temperature checkboxes, it is
        // written even while loading.
        batteryProfile.setBmsSetting1(3, mpo2OffCriticalFaultCheckbox.isSelected());
    }

    private void mpo2LowTempEnableCheckboxActionPerformed(ActionEvent evt) {

        // Writing the profile is skipped during loading so the stored value survives. -40 is
        // written when the checkbox is off and -20 when it is on.
        if (!loadingComponents) {
            if (!mpo2LowTempEnableCheckbox.isSelected()) {
                batteryProfile.setMpo2LowTemperature(-40);
            } else {
                batteryProfile.setMpo2LowTemperature(-20); 
            }
        }

        // The spinner's enabled state tracks the checkbox on every call, including during load.
        if (!mpo2LowTempEnableCheckbox.isSelected()) {
            mpo2LowTemperatureSpinner.setEnabled(false);
        } else {
            mpo2LowTemperatureSpinner.setEnabled(true);
        }
    }

    private void mpo2InvertCheckboxActionPerformed(ActionEvent evt) {
        // Bit 4 of BMS setting 1 holds the output polarity. When it is set, the output is active
        // low.
        batteryProfile.setBmsSetting1(4, mpo2InvertCheckbox.isSelected());
        if (mpo2InvertCheckbox.isSelected()) { // Active LOW
            mpo2InvertCheckbox.setText("<html>Active <b>LOW</b></html>");
        } else { // Active HIGH
            mpo2InvertCheckbox.setText("<html>Active <b>HIGH</b></html>");
        }
    }

    private void mpo2ExtraOffSpinnerStateChanged(ChangeEvent evt) {
    }

    private void mpoExtraHelp9MouseClicked(MouseEvent evt) {
        hb.setCurrentID("param_multipurpose_output_function");
        hb.setDisplayed(true);
    }

    private void mpo2HiTempEnableCheckboxActionPerformed(ActionEvent evt) {

        // As with the low temperature, the profile is written only on a user click: 85 when off,
        // 60 when on.
        if (!loadingComponents) {
            if (!mpo2HiTempEnableCheckbox.isSelected()) {
                batteryProfile.setMpo2HighTemperature(85);
            } else {
                batteryProfile.setMpo2HighTemperature(60);
            }
        }

        if (!mpo2HiTempEnableCheckbox.isSelected()) {
            mpo2HiTemperatureSpinner.setEnabled(false);
        } else {
            mpo2HiTemperatureSpinner.setEnabled(true);
        }
    }

    private void mpoExtraHelp10MouseClicked(MouseEvent evt) {
        hb.setCurrentID("param_multipurpose_output_function");
        hb.setDisplayed(true);
    }

    private void maxCellVoltageSpinnerStateChanged(ChangeEvent evt) {
        profileCellChart.generateCoordinates();
    }

    private void minCellVoltageSpinnerStateChanged(ChangeEvent evt) {
        profileCellChart.generateCoordinates();
    }

    private void jLabel105MouseClicked(MouseEvent evt) {
        hb.setCurrentID("profile_cell_settings");
        hb.setDisplayed(true);
    }

    private void jLabel114MouseClicked(MouseEvent evt) {
        hb.setCurrentID("profile_cell_settings");
        hb.setDisplayed(true);
    }

    private void maximumChargeCellVoltSpinnerStateChanged(ChangeEvent evt) {
        profileCellChart.generateCoordinates();
    }

    private void jLabel125MouseClicked(MouseEvent evt) {
        hb.setCurrentID("profile_cell_settings");
        hb.setDisplayed(true);
    }

    private void balanceVoltageSpinnerStateChanged(ChangeEvent evt) {
        profileCellChart.generateCoordinates();
    }

    private void minimumBalanceVoltageSpinnerStateChanged(ChangeEvent evt) {
    }

    private void balancingEnabledCheckboxActionPerformed(ActionEvent evt) {
        updateBalancingEnabled();
    }

    private void tempCompResistanceSpinnerStateChanged(ChangeEvent evt) {
        temperatureApplyButton.setEnabled(true);
    }

    private void tempCompListValueChanged(ListSelectionEvent evt) {

        int tempCompRes = 0, tempCompVolt = 0, tempCompCapacity = 0;
        String labelStr = "";

        // The chart is regenerated before the range check, so it updates even when the selection
        // is cleared.
        profileTemperatureChart.generateCoordinates();

        // Only list indexes 0 to 25 map to temperature table entries. An index of -1 (no
        // selection) or a higher one clears the editors and disables them before any table lookup,
        // which prevents an out-of-bounds read.
        if (tempCompList.getSelectedIndex() > 25 || tempCompList.getSelectedIndex() < 0) {
            tempCompLabel.setText("Select A Temperature To Continue");
            tempCompResistanceSpinner.setValue(0);
            tempCompCapacitySpinner.setValue(0);
            tempCompResistanceSpinner.setEnabled(false);
            tempCompCapacitySpinner.setEnabled(false);
            temperatureApplyButton.setEnabled(false);
            return;
        }


        // The tables are read at the selected index and truncated to int for the spinners.
        // tempCompVolt is read here but not displayed.
        tempCompVolt = (int) batteryProfile.getTemperatureTable()[tempCompList.getSelectedIndex()];
        tempCompRes = (int) batteryProfile.getResistanceTable()[tempCompList.getSelectedIndex()];

        // Entries are 5C apart, starting at -40C
        labelStr = String.format("Temperature Compensation: %dC", (tempCompList.getSelectedIndex() * 5) - 40);
        tempCompResistanceSpinner.setEnabled(true);
        tempCompCapacitySpinner.setEnabled(true);
        // Apply starts disabled after a new selection. The setValue calls below fire the spinners'
        // change handlers, which re-enable it.
        temperatureApplyButton.setEnabled(false);

        tempCompResistanceSpinner.setValue(tempCompRes);
        // tempCompCapacity is never read from the profile, so this always sets 0.
        tempCompCapacitySpinner.setValue(tempCompCapacity);
        tempCompLabel.setText(labelStr);

        if (tempCompList.getSelectedIndex() == 13) {
        }
    }

    private void jLabel96MouseClicked(MouseEvent evt) {
        hb.setCurrentID("profile_cell_resistance_settings");
        hb.setDisplayed(true);
    }

    private void jLabel106MouseClicked(MouseEvent evt) {
        hb.setCurrentID("profile_cell_resistance_settings");
        hb.setDisplayed(true);
    }

    private void tempCompCapacitySpinnerStateChanged(ChangeEvent evt) {
        temperatureApplyButton.setEnabled(true);
    }

    private void jLabel90MouseClicked(MouseEvent evt) {
        hb.setCurrentID("profile_cell_resistance_settings");
        hb.setDisplayed(true);
    }

    private void cellInternalTabPaneStateChanged(ChangeEvent evt) {

        // Chart switching applies only while profile tab index 1 is showing. Otherwise changing
        // the inner tab would replace the chart of another tab.
        if (profileTabPane.getSelectedIndex() != 1) {
            return;
        } //Not the cells tab...

        // Inner tab 1 shows the temperature chart. Every other index falls back to the cell chart.
        switch (cellInternalTabPane.getSelectedIndex()) {
            case 0:
                changeChartPanel(profileCellChart.getChart());
                break;
            case 1: //Cell Temperature
                changeChartPanel(profileTemperatureChart.getChart());
                break;
            default:
                changeChartPanel(profileCellChart.getChart());
                break;
        }

    }

    /**
     * Both the charge and discharge restore labels show the one shared relayRestoreTimerSpinner
     * value, so they always show the same number.
     */
    void updateRelayRestoreStrings() {
        chargeEnableRelayRestoreLabel.setText("<HTML>Allow relay to turn back on after <B>" + relayRestoreTimerSpinner.getValue() + "</B> second(s) if:</HTML>");
        dischargeEnableRelayRestoreLabel.setText("<HTML>Allow relay to turn back on after <B>" + relayRestoreTimerSpinner.getValue() + "</B> second(s) if:</HTML>");
    }

    private void relayRestoreTimerSpinnerStateChanged(ChangeEvent evt) {
        updateRelayRestoreStrings();
    }
    /**
     * Keeps the balancing controls consistent with balancingEnabledCheckbox. It is called by the
     * checkbox handler and can also be called directly.
     */
    void updateBalancingEnabled() {

        // Resetting values happens only for a user click and not while loadingComponents is true.
        // Otherwise loading a profile would overwrite its stored balance voltage.
        if (!loadingComponents) {
            if (balancingEnabledCheckbox.isSelected()) {
                cellBalancingFormatter.setShowZero(false);
                // With balancing on, the balance voltage resets to 35000, and the formatter stops
                // showing zero. The formatter covers 0 to 50000 with four digits and three
                // decimals.
                balanceVoltageSpinner.setValue(35000);
            } else {
                cellBalancingFormatter.setShowZero(true);
                balanceVoltageSpinner.setValue(1);
                // Setting 1 first and then 50000 guarantees a value change and a ChangeEvent even
                // when the spinner already holds 50000. The formatter has just been told to show
                // zero, so the display refreshes.
                balanceVoltageSpinner.setValue(50000);
            }
        }

        // Enabled state always follows the checkbox, including during load, so the controls match
        // the loaded setting.
        if (balancingEnabledCheckbox.isSelected()) {
            balanceLabel1.setEnabled(true);
            balanceLabel2.setEnabled(true);
            balanceLabel3.setEnabled(true);
            balanceVoltageSpinner.setEnabled(true);
            balanceDifferenceVoltageSpinner.setEnabled(true);
            minimumBalanceVoltageSpinner.setEnabled(true);
        } else {
            balanceLabel1.setEnabled(false);
            balanceLabel2.setEnabled(false);
            balanceLabel3.setEnabled(false);
            balanceVoltageSpinner.setEnabled(false);
            balanceDifferenceVoltageSpinner.setEnabled(false);
            minimumBalanceVoltageSpinner.setEnabled(false);
        }
    }

    /**
     * Syncs the charger safety restore options into batteryProfile and updates the enabled state
     * of their controls. It does nothing while components are loading, so loaded values are kept.
     */
    public void updateSafetyRelayRestore() {

        if (loadingComponents) {
            return;
        }

        if (chargerSafetyBehaviorReenableBalancingCheckbox.isSelected()) {

            // When the option turns on and the combobox is still disabled, the combobox defaults
            // to index 1, which clears limit flag 1 below.
            if (!chargerSafetyBalancingCombobox.isEnabled()) {
                chargerSafetyBalancingCombobox.setSelectedIndex(1);
            }

            // Limit flag 1 is set only when combobox index 0 is chosen.
            if (chargerSafetyBalancingCombobox.getSelectedIndex() == 0) {
                batteryProfile.setLimitFlag(1, true);
            } else {
                batteryProfile.setLimitFlag(1, false);
            }
            safetyRestoreTimerSpinner.setEnabled(true);
            chargerSafetyBalancingCombobox.setEnabled(true);
        } else {
            // When the option is off, limit flag 1 is cleared and the charge re-enable time is set
            // to 0.
            batteryProfile.setLimitFlag(1, false);
            batteryProfile.setChargeReenableTime(0);
            safetyRestoreTimerSpinner.setEnabled(false);
            chargerSafetyBalancingCombobox.setEnabled(false);
        }

        if (chargerSafetyBehaviorSocCheckbox.isSelected()) {
            // The casts assume the SOC spinners hold Integer values.
            batteryProfile.setChargerSafetyMinSoc((Integer) safetyRestoreSocSpinner.getValue());
            batteryProfile.setChargerSafetySocTimer((Integer) safetyRestoreSocTimerSpinner.getValue());
            safetyRestoreSocTimerSpinner.setEnabled(true);
            safetyRestoreSocSpinner.setEnabled(true);
        } else {
            // When the SOC option is off, the minimum SOC goes to 0 and the SOC timer to 1, not 0.
            batteryProfile.setChargerSafetyMinSoc(0);
            batteryProfile.setChargerSafetySocTimer(1);
            safetyRestoreSocTimerSpinner.setEnabled(false);
            safetyRestoreSocSpinner.setEnabled(false);
        }

    }

    private void jLabel150MouseClicked(MouseEvent evt) {
        hb.setCurrentID("param_min_relay_restore");
        hb.setDisplayed(true);
    }

    private void combineChargeDischargeCheckboxActionPerformed(ActionEvent evt) {
        updateActiveRelays();
    }

    private void jLabel156MouseClicked(MouseEvent evt) {
    }

    private void relayActiveSafetyActionPerformed(ActionEvent evt) {
        updateActiveRelays();
    }

    private void relayEnforceNoSafetyActionPerformed(ActionEvent evt) {
        updateActiveRelays();
    }

    private void relayEnforceSafetyActionPerformed(ActionEvent evt) {
        updateActiveRelays();
    }

    private void chargerSafetyBehaviorSocCheckboxActionPerformed(ActionEvent evt) {
        updateSafetyRelayRestore();
    }

    private void chargerSafetyBalancingComboboxActionPerformed(ActionEvent evt) {
        updateSafetyRelayRestore();
    }

    private void chargerSafetyBehaviorReenableBalancingCheckboxActionPerformed(ActionEvent evt) {
        // The profile is updated before the spinner is adjusted below, so the timer value set
        // there is not part of this sync.
        updateSafetyRelayRestore();

        if (chargerSafetyBehaviorReenableBalancingCheckbox.isSelected()) {
            JOptionPane.showMessageDialog(null, "<html>We recommend using the '<b>Max time that relay can stay on</b>' setting above with this option.</html>", "Recommended Setting", JOptionPane.INFORMATION_MESSAGE);
        }

        // Turning the option off zeroes the timer. Turning it on with a timer of 0 sets it to 15,
        // so the relay restore has a nonzero delay.
        if (!chargerSafetyBehaviorReenableBalancingCheckbox.isSelected()) {
            safetyRestoreTimerSpinner.setValue(0);
        } else if (((Integer) safetyRestoreTimerSpinner.getValue()).intValue() == 0) {
            safetyRestoreTimerSpinner.setValue(15);
        }


    }

    private void relayActiveChargeActionPerformed(ActionEvent evt) {
        updateActiveRelays();
    }

    private void chargeEnableRestoreCCLCheckboxActionPerformed(ActionEvent evt) {
        if (chargeEnableRestoreCCLCheckbox.isSelected()) {
            chargeRelayRestoreSpinner.setEnabled(true);
            // A restore value of 0 pairs with the checkbox being off. Enabling the checkbox bumps
            // 0 to 1 so the checkbox and the value agree, and disabling it writes 0 back.
            if (((Integer) chargeRelayRestoreSpinner.getValue()).intValue() == 0) {
                chargeRelayRestoreSpinner.setValue(1);
            }
        } else {
            chargeRelayRestoreSpinner.setValue(0);
            chargeRelayRestoreSpinner.setEnabled(false);
        }
    }

    private void chargeEnableRestoreSocCheckboxActionPerformed(ActionEvent evt) {

        if (chargeEnableRestoreSocCheckbox.isSelected()) {
            chargeRelayRestoreSocSpinner.setEnabled(true);
            // This handler follows the same rule as the CCL restore: 0 means off, and enabling
            // lifts the value to at least 1.
            if (((Integer) chargeRelayRestoreSocSpinner.getValue()).intValue() == 0) {
                chargeRelayRestoreSocSpinner.setValue(1);
            }
        } else {
            chargeRelayRestoreSocSpinner.setValue(0);
            chargeRelayRestoreSocSpinner.setEnabled(false);
        }
    }

    private void relayNoEnforceChargeActionPerformed(ActionEvent evt) {
        updateActiveRelays();
    }

    private void relayEnforceChargeActionPerformed(ActionEvent evt) {
        updateActiveRelays();
    }

    private void relayActiveDischargeActionPerformed(ActionEvent evt) {
        updateActiveRelays();
    }

    private void dischargeEnableRestoreCCLCheckboxActionPerformed(ActionEvent evt) {
        if (dischargeEnableRestoreCCLCheckbox.isSelected()) {
            dischargeRelayRestoreSpinner.setEnabled(true);
            // This handler follows the same rule for discharge: 0 means off, and enabling lifts
            // the value to at least 1.
            if (((Integer) dischargeRelayRestoreSpinner.getValue()).intValue() == 0) {
                dischargeRelayRestoreSpinner.setValue(1);
            }
        } else {
            dischargeRelayRestoreSpinner.setValue(0);
            dischargeRelayRestoreSpinner.setEnabled(false);
        }
    }

    private void dischargeEnableRestoreSocCheckboxActionPerformed(ActionEvent evt) {
        if (dischargeEnableRestoreSocCheckbox.isSelected()) {
            dischargeRelayRestoreSocSpinner.setEnabled(true);
            if (((Integer) dischargeRelayRestoreSocSpinner.getValue()).intValue() == 0) {
                // This handler follows the same rule for discharge SOC: 0 means off, and enabling
                // lifts the value to at least 1.
                dischargeRelayRestoreSocSpinner.setValue(1);
            }
        } else {
            dischargeRelayRestoreSocSpinner.setValue(0);
            dischargeRelayRestoreSocSpinner.setEnabled(false);
        }
    }

    private void dischargeProhibitMPICheckboxActionPerformed(ActionEvent evt) {
        updateActiveRelays();
    }

    private void dischargeProhibitReadyCheckboxActionPerformed(ActionEvent evt) {
        updateActiveRelays();
    }

    private void relayNoEnforceDischargeActionPerformed(ActionEvent evt) {
        updateActiveRelays();
    }

    private void relayEnforceDischargeActionPerformed(ActionEvent evt) {
        updateActiveRelays();
    }

    private void derateLowSOCStartSpinnerStateChanged(ChangeEvent evt) {
        profileDischargeLimitsChart.generateCoordinates();
    }

    private void derateLowSOCAmpSpinnerStateChanged(ChangeEvent evt) {
        profileDischargeLimitsChart.generateCoordinates();
    }

    private void jLabel190MouseClicked(MouseEvent evt) {
        hb.setCurrentID("profile_limits_settings");
        hb.setDisplayed(true);
    }

    private void jLabel191MouseClicked(MouseEvent evt) {
        hb.setCurrentID("profile_limits_settings");
        hb.setDisplayed(true);
    }

    private void maximumDCLSpinnerStateChanged(ChangeEvent evt) {
        profileDischargeLimitsChart.generateCoordinates();
    }

    private void derateHighTempDCLStartSpinnerStateChanged(ChangeEvent evt) {
        profileDischargeLimitsChart.generateCoordinates();
    }

    private void derateHighTempDCLAmpSpinnerStateChanged(ChangeEvent evt) {
        profileDischargeLimitsChart.generateCoordinates();
    }

    private void derateLowTempDCLStartSpinnerStateChanged(ChangeEvent evt) {
        profileDischargeLimitsChart.generateCoordinates();
    }

    private void derateLowTempDCLAmpSpinnerStateChanged(ChangeEvent evt) {
        profileDischargeLimitsChart.generateCoordinates();
    }

    private void jLabel197MouseClicked(MouseEvent evt) {
        hb.setCurrentID("profile_limits_settings");
        hb.setDisplayed(true);
    }

    private void jLabel198MouseClicked(MouseEvent evt) {
        hb.setCurrentID("profile_limits_settings");
        hb.setDisplayed(true);
    }

    private void jLabel199MouseClicked(MouseEvent evt) {
        hb.setCurrentID("profile_limits_settings");
        hb.setDisplayed(true);
    }

    private void jLabel200MouseClicked(MouseEvent evt) {
        hb.setCurrentID("profile_limits_settings");
        hb.setDisplayed(true);
    }

    private void jLabel201MouseClicked(MouseEvent evt) {
        hb.setCurrentID("profile_limits_settings");
        hb.setDisplayed(true);
    }

    private void jLabel202MouseClicked(MouseEvent evt) {
        hb.setCurrentID("profile_limits_settings");
        hb.setDisplayed(true);
    }

    private void maximumCCLSpinnerStateChanged(ChangeEvent evt) {
        profileChargeLimitsChart.generateCoordinates();
    }

    private void jLabel170MouseClicked(MouseEvent evt) {
        hb.setCurrentID("profile_limits_settings");
        hb.setDisplayed(true);
    }

    private void jLabel171MouseClicked(MouseEvent evt) {
        hb.setCurrentID("profile_limits_settings");
        hb.setDisplayed(true);
    }

    private void jLabel115MouseClicked(MouseEvent evt) {
        hb.setCurrentID("profile_limits_settings");
        hb.setDisplayed(true);
    }

    private void stopChargingSOCSpinnerStateChanged(ChangeEvent evt) {
        profileDriftChart.generateCoordinates();
    }

    private void chargeSOCTerminateCheckboxActionPerformed(ActionEvent evt) {
        // Limit flag 0 mirrors this checkbox, and the SOC spinner can be edited only while the
        // checkbox is on.
        batteryProfile.setLimitFlag(0, chargeSOCTerminateCheckbox.isSelected());
        stopChargingSOCSpinner.setEnabled(chargeSOCTerminateCheckbox.isSelected());
    }

    private void jLabel116MouseClicked(MouseEvent evt) {
        hb.setCurrentID("profile_limits_settings");
        hb.setDisplayed(true);
    }

    private void jLabel116MouseEntered(MouseEvent evt) {
    }

    private void derateHighSOCStartSpinnerStateChanged(ChangeEvent evt) {
        profileChargeLimitsChart.generateCoordinates();
    }

    private void derateHighSOCAmpSpinnerStateChanged(ChangeEvent evt) {
        profileChargeLimitsChart.generateCoordinates();
    }

    private void derateHighTempCCLAmpSpinnerStateChanged(ChangeEvent evt) {
        profileChargeLimitsChart.generateCoordinates();
    }

    private void derateLowTempCCLAmpSpinnerStateChanged(ChangeEvent evt) {
        profileChargeLimitsChart.generateCoordinates();
    }

    private void derateHighTempCCLStartSpinnerStateChanged(ChangeEvent evt) {
        profileChargeLimitsChart.generateCoordinates();
    }

    private void derateLowTempCCLStartSpinnerStateChanged(ChangeEvent evt) {
        profileChargeLimitsChart.generateCoordinates();
    }

    private void jLabel172MouseClicked(MouseEvent evt) {
        hb.setCurrentID("profile_limits_settings");
        hb.setDisplayed(true);
    }

    private void jLabel173MouseClicked(MouseEvent evt) {
        hb.setCurrentID("profile_limits_settings");
        hb.setDisplayed(true);
    }
    private javax.swing.JSpinner balanceDifferenceVoltageSpinner;
    private javax.swing.JLabel balanceLabel1;
    private javax.swing.JLabel balanceLabel2;
    private javax.swing.JLabel balanceLabel3;
    private javax.swing.JSpinner balanceVoltageSpinner;
    private javax.swing.JCheckBox balancingEnabledCheckbox;
    private javax.swing.JTabbedPane cellInternalTabPane;
    private javax.swing.JLabel chargeEnableRelayRestoreLabel;
    private javax.swing.JCheckBox chargeEnableRestoreCCLCheckbox;
    private javax.swing.JCheckBox chargeEnableRestoreSocCheckbox;
    private javax.swing.JSpinner chargeRelayRestoreSocSpinner;
    private javax.swing.JSpinner chargeRelayRestoreSpinner;
    private javax.swing.JCheckBox chargeSOCTerminateCheckbox;
    private javax.swing.JComboBox chargerSafetyBalancingCombobox;
    private javax.swing.JCheckBox chargerSafetyBehaviorReenableBalancingCheckbox;
    private javax.swing.JCheckBox chargerSafetyBehaviorSocCheckbox;
    private javax.swing.JLabel dischargeEnableRelayRestoreLabel;
    private javax.swing.JCheckBox dischargeEnableRestoreCCLCheckbox;
    private javax.swing.JCheckBox dischargeEnableRestoreSocCheckbox;
    private javax.swing.JSpinner dischargeRelayRestoreSocSpinner;
    private javax.swing.JSpinner dischargeRelayRestoreSpinner;
    private javax.swing.JSpinner minimumBalanceVoltageSpinner;
    private javax.swing.JCheckBox mpo2HiTempEnableCheckbox;
    private javax.swing.JSpinner mpo2HiTemperatureSpinner;
    private javax.swing.JCheckBox mpo2InvertCheckbox;
    private javax.swing.JCheckBox mpo2LowTempEnableCheckbox;
    private javax.swing.JSpinner mpo2LowTemperatureSpinner;
    private javax.swing.JCheckBox mpo2OffCriticalFaultCheckbox;
    private javax.swing.JTabbedPane profileTabPane;
    private javax.swing.JSpinner relayRestoreTimerSpinner;
    private javax.swing.JSpinner safetyRestoreSocSpinner;
    private javax.swing.JSpinner safetyRestoreSocTimerSpinner;
    private javax.swing.JSpinner safetyRestoreTimerSpinner;
    private javax.swing.JSpinner stopChargingSOCSpinner;
    private javax.swing.JSpinner tempCompCapacitySpinner;
    private javax.swing.JLabel tempCompLabel;
    private javax.swing.JList tempCompList;
    private javax.swing.JSpinner tempCompResistanceSpinner;
    private javax.swing.JButton temperatureApplyButton;
}
