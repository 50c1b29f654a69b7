package dalderen;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.Task;
import scanner.ScannerHandler;
import scanner.ScannerMode;
import scanner.ScannerModes.ScannerCalibratePackSensorMode;
import scanner.ScannerModes.ScannerLockMode;
import scanner.ScannerModes.ScannerLockStatusMode;
import scanner.ScannerModes.ScannerUnlockMode;

import melrolin.MelroLin;

/**
 * The application's main frame.
 */
public class BmsView extends FrameView {

    /**
     * Each view owns one scanner handler. The task switches its mode and restores it afterwards.
     */
    private ScannerHandler scannerHandler = new ScannerHandler();
    private BmsProfile batteryProfile;    // pointer to the active battery profile

    // ================================================================
    //
    // Methods/Members for Thermistor Dialog
    //
    // ================================================================

    private MelroLin thermistorUtility = null;

    /**
     * Background task that zeroes the BMS current sensor. It confirms with the user, checks the
     * lock status, unlocks with the profile password if needed, then runs pack sensor calibration.
     * Its outcome is reported from succeeded().
     */
    private class ZeroCurrentPressedTask extends Task<Object, Void> {
        ZeroCurrentPressedTask(Application app) {
            super(app);
            // The current mode is captured here, on the thread that builds the task, before
            // doInBackground() replaces it. succeeded() puts it back afterwards.
            prevMode = scannerHandler.getMode();
        }

        /**
         * These flags are written by the background thread and read in succeeded(), which runs
         * only after doInBackground() has returned.
         */
        boolean timedout = false;
        boolean invalidPass = false;
        ScannerMode prevMode;

        /**
         * Returns 1 when the user declines the confirmation and 0 on every other path. Whether it
         * timed out or the password was rejected is carried by the flags, not by the return value.
         */
        @Override
        protected Object doInBackground() {
            String mesg = "This will zero the current sensor on "
                + "the BMS.\nThis should only be performed with "
                + "NO current going through the sensor.\n"
                + "\nContinue?";
            int result = 0;

            result = JOptionPane.showConfirmDialog(null, mesg, "Confirm Action", JOptionPane.OK_CANCEL_OPTION);

            // anything but OK (cancel or closing the dialog) aborts
            if (result != JOptionPane.OK_OPTION) {
                // Returning 1 skips every scanner mode and makes succeeded() show no result
                // dialog.
                return 1;
            }

            ScannerUnlockMode scannerUnlockMode = new ScannerUnlockMode(1);
            scannerUnlockMode.setUnlockKey(0x1234);
            ScannerUnlockMode scannerPasswordUnlockMode = new ScannerUnlockMode(3);
            ScannerLockStatusMode scannerLockStatusMode = new ScannerLockStatusMode(0);
            ScannerLockMode scannerLockMode = new ScannerLockMode(null);
            ScannerLockMode scannerLockModeTmp = new ScannerLockMode(null);

            // The lock mode replaces the current mode. The status query is queued behind it, so
            // the two are awaited in that order below.
            scannerHandler.setMode(scannerLockMode);
            scannerHandler.enqueueMode(scannerLockStatusMode);

            // Polls every 50 ms until the mode reports finished. Interrupts are swallowed, so the
            // wait cannot be cut short that way.
            while (!timedout && !scannerLockMode.isFinished()) {
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                }
            }

            // mode state 2: timed out
            if (scannerLockMode.getModeState() == 2) {
                timedout = true;
            }

            // Once a timeout is recorded, this wait and every later guarded wait are skipped.
            while (!timedout && !scannerLockStatusMode.isFinished()) {
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                }
            }

            // unit is password locked, ask for the profile password
            if (scannerLockStatusMode.getReturnValue() == Integer.valueOf(0)) {
                // Only reached when the status query returns 0, which this code treats as password
                // locked.
                JPasswordField passwordField = new JPasswordField();
                int password = 0;

                // Masks the typed digits in the dialog.
                passwordField.setEchoChar('*');

                // The field is prefilled only when the profile holds a positive password. With
                // zero or a negative value it stays empty. The battery profile must be set before
                // this task runs.
                if (batteryProfile.getProfilePassword() > 0) {
                    passwordField.setText("" + batteryProfile.getProfilePassword());
                }

                Object[] obj = {"Input Password",
                    passwordField};
                Object stringArray[] = {"OK", "Cancel"};

                // The option labels are OK and Cancel. The first button returns index 0, which
                // equals OK_OPTION. Cancel returns 1 and closing the dialog returns -1, so neither
                // is accepted.
                if (JOptionPane.showOptionDialog(null, obj, "Input Password",
                        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE,
                        null, stringArray, obj) == JOptionPane.OK_OPTION) {
                    try {
                        // getPassword() returns a char array, so a String is built from it before
                        // parsing.
                        String passwordString = new String(passwordField.getPassword());

                        // Empty, non-numeric or out-of-int-range input leaves password at 0.
                        password = Integer.parseInt(passwordString);
                    } catch (Exception exp) {
                    }
                }

                // The key is sent even when the dialog was cancelled or the input did not parse.
                // In those cases it is 0.
                scannerPasswordUnlockMode.setUnlockKey(password);
                scannerHandler.enqueueMode(scannerPasswordUnlockMode);

                while (!timedout && !scannerPasswordUnlockMode.isFinished()) {
                    try {
                        Thread.sleep(50);
                    } catch (Exception e) {
                    }
                }

                // mode state 2: timed out, 4: password rejected
                if (scannerPasswordUnlockMode.getModeState() == 2) {
                    timedout = true;
                } else if (scannerPasswordUnlockMode.getModeState() == 4) {
                    invalidPass = true;
                }
            }

            // The fixed-key unlock and the calibration run only when there was no timeout and no
            // rejected password. A unit that was not password locked reaches this point directly.
            if (!timedout && !invalidPass) {
                scannerHandler.enqueueMode(scannerUnlockMode);

                while (!timedout && !scannerUnlockMode.isFinished()) {
                    try {
                        Thread.sleep(50);
                    } catch (Exception e) {
                    }
                }

                if (scannerUnlockMode.getModeState() == 2) {
                    timedout = true;
                }

                System.out.println("STARTING CLEAR CYCLE MODE");
                ScannerCalibratePackSensorMode scannerCalibratePackSensorMode
                        = new ScannerCalibratePackSensorMode(null);

                // setMode replaces the active mode instead of queueing it, so calibration starts
                // without waiting behind the earlier queued modes.
                scannerHandler.setMode(scannerCalibratePackSensorMode);

                while (!scannerCalibratePackSensorMode.isFinished()) {
                    try {
                        Thread.sleep(50);
                    } catch (Exception e) {
                    }
                }

                if (scannerCalibratePackSensorMode.getModeState() == 2) {
                    timedout = true;
                }
            }

            // Every path that passed the confirmation returns 0, so succeeded() shows one of the
            // result dialogs.
            return 0;
        }

        @Override
        protected void succeeded(Object result) {
            // The earlier mode is restored before any message box is shown. This also happens when
            // the user cancelled.
            if (prevMode != null) {
                scannerHandler.setMode(prevMode);
            }

            // A declined confirmation ends quietly with no dialog.
            if ((Integer) result == 1) {
                return;
            }

            // A rejected password is checked before the timeout flag, so its message is the one
            // shown if both apply.
            if (invalidPass) {
                JOptionPane.showMessageDialog(null, "The password provided was not valid for this unit.",
                        "Invalid Password", JOptionPane.ERROR_MESSAGE);

                return;

            }

            // The success message is shown only when neither flag is set.
            if (timedout) {
                JOptionPane.showMessageDialog(null, "Communications timed out while attempting to zero the current sensor.",
                        "Communication Timedout", JOptionPane.ERROR_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(null, "The current sensor was successfully zeroed.",
                        "Zero Sensor Success", JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }

    private JSpinner balanceDifferenceVoltageSpinner;
    private JLabel balanceLabel1;
    private JLabel balanceLabel2;
    private JLabel balanceLabel3;
    private JSpinner balanceVoltageSpinner;
    private JCheckBox balancingEnabledCheckbox;
    private JLabel balancingLabel3;
    private JCheckBox battcellBcastEnableCheckbox;
    private JSpinner battcellBcastIdSpinner;
    private JCheckBoxMenuItem betaReleaseBranchCheckbox;
    private JCheckBoxMenuItem betaReleaseFirmwareCheckbox;
    private JPanel canbusCommPane;
    private JButton canbusEditHelpButton;
    private JComboBox canbusFrequencyCombo;
    private JPanel canbusPane;
    private JTabbedPane cellInternalTabPane;
    private JPanel cellPane1;
    private JButton cellPopulationButton1;
    private JPanel cellVoltagePanel;
    private JCheckBox chargeCCLSOCCheckbox;
    private ButtonGroup chargeEnableButtonGroup;
    private JPanel chargeEnablePanel;
    private JSpinner chargeEnableRelayPercentSpinner;
    private JLabel chargeEnableRelayRestoreLabel;
    private JCheckBox chargeEnableRestoreCCLCheckbox;
    private JCheckBox chargeEnableRestoreSocCheckbox;
    private JButton chargeLimitHelpButton;
    private JPanel chargeLimitPane1;
    private JSpinner chargeRelayRestoreSocSpinner;
    private JSpinner chargeRelayRestoreSpinner;
    private JCheckBox chargeSOCTerminateCheckbox;
    private JSpinner chargedSOCSpinner;
    private JComboBox chargerSafetyBalancingCombobox;
    private JCheckBox chargerSafetyBehaviorReenableBalancingCheckbox;
    private JCheckBox chargerSafetyBehaviorSocCheckbox;
    private JPanel chargerSafetyPanel;
    private JCheckBox combineChargeDischargeCheckbox;
    private JButton connectButton;
    private JMenuItem connectMenuItem;
    private JSpinner currentCalibrationSpinner;
    private JCheckBox currentSensorPolarityCheckbox;
    private JComboBox currentSensorSelectedCombo;
    private JLabel customDtcLabel1;
    private JLabel customDtcLabel14;
    private JLabel customDtcLabel2;
    private JLabel customDtcLabel6;
    private JPanel cutoffPanel;
    private JPanel cutoffPanel10;
    private JPanel cutoffPanel11;
    private JPanel cutoffPanel12;
    private JPanel cutoffPanel13;
    private JPanel cutoffPanel2;
    private JPanel cutoffPanel3;
    private JPanel cutoffPanel8;
    private JMenuItem dataSnapshotMenuItem;
    private JSpinner derateHighSOCAmpSpinner;
    private JSpinner derateHighSOCStartSpinner;
    private JSpinner derateHighTempCCLAmpSpinner;
    private JSpinner derateHighTempCCLStartSpinner;
    private JSpinner derateHighTempDCLAmpSpinner;
    private JSpinner derateHighTempDCLStartSpinner;
    private JLabel derateHighTempStartLabel1;
    private JLabel derateHighTempStartLabel3;
    private JLabel derateHighTempStartLabel4;
    private JLabel derateHighTempStartLabel5;
    private JSpinner derateLowSOCAmpSpinner;
    private JSpinner derateLowSOCStartSpinner;
    private JSpinner derateLowTempCCLAmpSpinner;
    private JSpinner derateLowTempCCLStartSpinner;
    private JSpinner derateLowTempDCLAmpSpinner;
    private JSpinner derateLowTempDCLStartSpinner;
    private JLabel derateLowTempStartLabel1;
    private JLabel derateLowTempStartLabel3;
    private JLabel derateLowTempStartLabel4;
    private JLabel derateLowTempStartLabel5;
    private ButtonGroup dischargeEnableButtonGroup;
    private JPanel dischargeEnablePanel;
    private JSpinner dischargeEnableRelayPercentSpinner;
    private JLabel dischargeEnableRelayRestoreLabel;
    private JCheckBox dischargeEnableRestoreCCLCheckbox;
    private JCheckBox dischargeEnableRestoreSocCheckbox;
    private JButton dischargeLimitHelpButton;
    private JPanel dischargeLimitPane1;
    private JCheckBox dischargeOffDclLatchCheckbox;
    private JCheckBox dischargeProhibitMPICheckbox;
    private JCheckBox dischargeProhibitReadyCheckbox;
    private JSpinner dischargeRelayRestoreSocSpinner;
    private JSpinner dischargeRelayRestoreSpinner;
    private JSpinner dischargedSOCSpinner;
    private JMenuItem disconnectMenuItem;
    private JCheckBox displayBcastEnableCheckbox;
    private JButton driftApplyButton;
    private JCheckBox driftDownProhibitCheckbox;
    private JLabel driftLabel;
    private JList driftList;
    private JCheckBox driftUpProhibitCheckbox;
    private JPanel dtcPane;
    private JComboBox ecmSimulationComboBox;
    private JCheckBox enableVoltageSftyCheckbox;
    private JPanel eventsPane;
    private JButton faultSettingsHelpButton;
    private JPanel generalPanel2;
    private JPanel generalPanel3;
    private JPanel generalPanel4;
    private JPanel generalPanel7;
    private JMenuItem helpcursorMenuItem;
    private JMenuItem importMenuItem;
    private JSpinner intresDCMultiplierSpinner;
    private JButton jButton14;
    private JButton jButton15;
    private JButton jButton4;
    private JButton jButton8;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel102;
    private JLabel jLabel103;
    private JLabel jLabel104;
    private JLabel jLabel105;
    private JLabel jLabel106;
    private JLabel jLabel107;
    private JLabel jLabel108;
    private JLabel jLabel11;
    private JLabel jLabel114;
    private JLabel jLabel115;
    private JLabel jLabel116;
    private JLabel jLabel12;
    private JLabel jLabel121;
    private JLabel jLabel122;
    private JLabel jLabel123;
    private JLabel jLabel124;
    private JLabel jLabel125;
    private JLabel jLabel126;
    private JLabel jLabel127;
    private JLabel jLabel128;
    private JLabel jLabel129;
    private JLabel jLabel13;
    private JLabel jLabel130;
    private JLabel jLabel131;
    private JLabel jLabel132;
    private JLabel jLabel133;
    private JLabel jLabel134;
    private JLabel jLabel136;
    private JLabel jLabel137;
    private JLabel jLabel138;
    private JLabel jLabel144;
    private JLabel jLabel147;
    private JLabel jLabel148;
    private JLabel jLabel149;
    private JLabel jLabel150;
    private JLabel jLabel151;
    private JLabel jLabel152;
    private JLabel jLabel153;
    private JLabel jLabel154;
    private JLabel jLabel156;
    private JLabel jLabel16;
    private JLabel jLabel170;
    private JLabel jLabel171;
    private JLabel jLabel172;
    private JLabel jLabel173;
    private JLabel jLabel174;
    private JLabel jLabel175;
    private JLabel jLabel176;
    private JLabel jLabel177;
    private JLabel jLabel178;
    private JLabel jLabel185;
    private JLabel jLabel186;
    private JLabel jLabel187;
    private JLabel jLabel188;
    private JLabel jLabel189;
    private JLabel jLabel19;
    private JLabel jLabel190;
    private JLabel jLabel191;
    private JLabel jLabel192;
    private JLabel jLabel193;
    private JLabel jLabel194;
    private JLabel jLabel195;
    private JLabel jLabel197;
    private JLabel jLabel198;
    private JLabel jLabel199;
    private JLabel jLabel2;
    private JLabel jLabel20;
    private JLabel jLabel200;
    private JLabel jLabel201;
    private JLabel jLabel202;
    private JLabel jLabel21;
    private JLabel jLabel22;
    private JLabel jLabel23;
    private JLabel jLabel24;
    private JLabel jLabel25;
    private JLabel jLabel26;
    private JLabel jLabel29;
    private JLabel jLabel3;
    private JLabel jLabel30;
    private JLabel jLabel31;
    private JLabel jLabel32;
    private JLabel jLabel33;
    private JLabel jLabel34;
    private JLabel jLabel35;
    private JLabel jLabel36;
    private JLabel jLabel37;
    private JLabel jLabel38;
    private JLabel jLabel39;
    private JLabel jLabel4;
    private JLabel jLabel41;
    private JLabel jLabel42;
    private JLabel jLabel43;
    private JLabel jLabel44;
    private JLabel jLabel45;
    private JLabel jLabel46;
    private JLabel jLabel47;
    private JLabel jLabel48;
    private JLabel jLabel49;
    private JLabel jLabel5;
    private JLabel jLabel50;
    private JLabel jLabel51;
    private JLabel jLabel53;
    private JLabel jLabel54;
    private JLabel jLabel55;
    private JLabel jLabel56;
    private JLabel jLabel6;
    private JLabel jLabel60;
    private JLabel jLabel61;
    private JLabel jLabel62;
    private JLabel jLabel64;
    private JLabel jLabel66;
    private JLabel jLabel67;
    private JLabel jLabel68;
    private JLabel jLabel69;
    private JLabel jLabel7;
    private JLabel jLabel70;
    private JLabel jLabel71;
    private JLabel jLabel72;
    private JLabel jLabel74;
    private JLabel jLabel75;
    private JLabel jLabel78;
    private JLabel jLabel79;
    private JLabel jLabel80;
    private JLabel jLabel82;
    private JLabel jLabel83;
    private JLabel jLabel85;
    private JLabel jLabel86;
    private JLabel jLabel88;
    private JLabel jLabel89;
    private JLabel jLabel9;
    private JLabel jLabel90;
    private JLabel jLabel96;
    private JLabel jLabel97;
    private JLabel jLabel98;
    private JMenu jMenu2;
    private JMenu jMenu3;
    private JMenuItem jMenuItem1;
    private JMenuItem jMenuItem2;
    private JMenuItem jMenuItem3;
    private JMenuItem jMenuItem4;
    private JMenuItem jMenuItem5;
    private JMenuItem jMenuItem7;
    private JMenuItem jMenuItem8;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel11;
    private JPanel jPanel12;
    private JPanel jPanel13;
    private JPanel jPanel14;
    private JPanel jPanel15;
    private JPanel jPanel16;
    private JPanel jPanel17;
    private JPanel jPanel18;
    private JPanel jPanel19;
    private JPanel jPanel2;
    private JPanel jPanel20;
    private JPanel jPanel22;
    private JPanel jPanel23;
    private JPanel jPanel24;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JPanel jPanel9;
    private JRadioButton jRadioButton1;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane10;
    private JScrollPane jScrollPane13;
    private JScrollPane jScrollPane14;
    private JScrollPane jScrollPane16;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane4;
    private JScrollPane jScrollPane5;
    private JScrollPane jScrollPane9;
    private JPopupMenu.Separator jSeparator1;
    private JPopupMenu.Separator jSeparator2;
    private JPopupMenu.Separator jSeparator3;
    private JPopupMenu.Separator jSeparator4;
    private JPopupMenu.Separator jSeparator5;
    private JPopupMenu.Separator jSeparator6;
    private JTabbedPane jTabbedPane1;
    private JTabbedPane jTabbedPane2;
    private JTabbedPane jTabbedPane3;
    private JTabbedPane jTabbedPane4;
    private JTabbedPane jTabbedPane5;
    private JPanel livecellPane;
    private JPanel livegraphPane;
    private JPanel liveparamPane;
    private JSpinner lowVoltSpinner;
    private JPanel mainPanel;
    private JTabbedPane maintabPane;
    private JSpinner maxCellVoltageSpinner;
    private JLabel maxChargeTimeLabel;
    private JSpinner maxChargeTimeSpinner;
    private JSpinner maxIntresMultiplierSpinner;
    private JSpinner maximumCCLSpinner;
    private JSpinner maximumChargeAmperageSpinner;
    private JSpinner maximumChargeCellVoltSpinner;
    private JSpinner maximumDCLSpinner;
    private JSpinner maximumDacCCLSpinner;
    private JSpinner maximumDacDCLSpinner;
    private JMenuBar menuBar;
    private JSpinner minCellVoltageSpinner;
    private JSpinner minimumBalanceVoltageSpinner;
    private JSpinner minimumSOHSpinner;
    private JLabel minutesLabel1;
    private JLabel minutesLabel3;
    private JLabel minutesLabel4;
    private JLabel mpeExtraHelp;
    private JLabel mpeExtraLabel;
    private JLabel mpeExtraOffHelp;
    private JLabel mpeExtraOffLabel;
    private JSpinner mpeExtraOffSpinner;
    private JSpinner mpeExtraSpinner;
    private JComboBox mpeFunctionCombo;
    private JCheckBox mpeHiTempEnableCheckbox;
    private JSpinner mpeHiTemperatureSpinner;
    private JCheckBox mpeLowTempEnableCheckbox;
    private JSpinner mpeLowTemperatureSpinner;
    private JCheckBox mpeOffCriticalFaultCheckbox;
    private JComboBox mpiFunctionCombo;
    private JLabel mpiInputHelp;
    private JLabel mpo2ExtraHelp;
    private JLabel mpo2ExtraLabel;
    private JLabel mpo2ExtraOffHelp;
    private JLabel mpo2ExtraOffLabel;
    private JSpinner mpo2ExtraOffSpinner;
    private JSpinner mpo2ExtraSpinner;
    private JComboBox mpo2FunctionCombo;
    private JCheckBox mpo2HiTempEnableCheckbox;
    private JSpinner mpo2HiTemperatureSpinner;
    private JCheckBox mpo2InvertCheckbox;
    private JCheckBox mpo2LowTempEnableCheckbox;
    private JSpinner mpo2LowTemperatureSpinner;
    private JCheckBox mpo2OffCriticalFaultCheckbox;
    private JLabel mpo2OffIfFaultLabel;
    private JLabel mpo2OffIfFaultLabel4;
    private JLabel mpo2OffIfFaultLabel6;
    private JLabel mpo2OffIfFaultLabel7;
    private JSpinner mpoBcastIdSpinner;
    private JLabel mpoExtraHelp;
    private JLabel mpoExtraHelp1;
    private JLabel mpoExtraHelp10;
    private JLabel mpoExtraHelp4;
    private JLabel mpoExtraHelp5;
    private JLabel mpoExtraHelp6;
    private JLabel mpoExtraHelp7;
    private JLabel mpoExtraHelp8;
    private JLabel mpoExtraHelp9;
    private JLabel mpoExtraLabel;
    private JLabel mpoExtraOffHelp;
    private JLabel mpoExtraOffLabel;
    private JSpinner mpoExtraOffSpinner;
    private JSpinner mpoExtraSpinner;
    private JComboBox mpoFunctionCombo;
    private JCheckBox mpoHiTempEnableCheckbox;
    private JSpinner mpoHiTemperatureSpinner;
    private JCheckBox mpoInvertCheckbox;
    private JCheckBox mpoLowTempEnableCheckbox;
    private JSpinner mpoLowTemperatureSpinner;
    private JCheckBox mpoOffCriticalFaultCheckbox;
    private JLabel mpoOffIfFaultLabel;
    private JLabel mpoOffIfFaultLabel1;
    private JLabel mpoOffIfFaultLabel3;
    private JLabel mpoOffIfFaultLabel4;
    private JLabel mpoOffIfFaultLabel5;
    private JLabel mpoOffIfFaultLabel6;
    private JLabel mpoOffIfFaultLabel7;
    private JLabel mpoOutputHelp;
    private JLabel mpoOutputHelp1;
    private JMenuItem newProfileMenuItem;
    private JSpinner obd2EcuIdSpinner;
    private JLabel orionLogoLabel;
    private JSpinner packAmphoursSpinner;
    private JButton packHelpButton;
    private JPanel packPane;
    private JSpinner packSensorVarianceSpinner;
    private ButtonGroup packVoltageFaultGroup;
    private JRadioButton packVoltageSensorDisableCheckbox;
    private JSpinner peakCclPercentSpinner;
    private JSpinner peakDclPercentSpinner;
    private JSpinner peakDecCclTimeSpinner;
    private JSpinner peakDecDclTimeSpinner;
    private JSpinner peakIncCclTimeSpinner;
    private JSpinner peakIncDclTimeSpinner;
    private JPanel profileChartPanel;
    private JPanel profilePanel;
    private JCheckBox profilePasswordEnableCheckbox;
    private JSpinner profilePasswordSpinner;
    private JTabbedPane profileTabPane;
    private JButton profileWizardButton;
    private JProgressBar progressBar;
    // End of variables declaration
}
