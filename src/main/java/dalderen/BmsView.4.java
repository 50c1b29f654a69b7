package dalderen;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Vector;
import javax.swing.JOptionPane;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import org.jdesktop.application.FrameView;
import org.jfree.chart.JFreeChart;

import scanner.MyEvent;
import scanner.MyEventListener;
import scanner.ScannerHandler;
import scanner.ScannerModes.ScannerDTCMode;
import scanner.ScannerModes.ScannerDataMode;
import scanner.ScannerModes.ScannerIdleMode;
import scanner.ScannerModes.ScannerLiveCellsMode;
import scanner.ScannerModes.ScannerPopulatedMode;

/**
 * The application's main frame.
 */
public class BmsView extends FrameView {

    private ScannerHandler scannerHandler = new ScannerHandler();
    private BmsProfile batteryProfile;
    private LiveParametersPanel liveParametersPanel;
    private LiveGraphPanel liveGraphPanel;
    private LiveDtcPanel liveDTCPanel;
    private LiveCellPanel liveCellPanel;
    private String bmsCodeStr = "";
    private String bmsSerial = "";
    private int bmsModelChips = 0;
    private Timer dtcTimer;     // Schedules Diagnostic Trouble Code checks
    private ProfileCellChart profileCellChart;
    private ProfileDriftChart profileDriftChart;
    private ProfileChargeLimitsChart profileChargeLimitsChart;
    private ProfileDischargeLimitsChart profileDischargeLimitsChart;
    private ProfileTemperatureChart profileTemperatureChart;
    private int canbusInterface = 0;
    private javax.swing.JCheckBox battcellBcastEnableCheckbox;
    private javax.swing.JSpinner battcellBcastIdSpinner;
    private javax.swing.JComboBox canbusFrequencyCombo;
    private javax.swing.JTabbedPane cellInternalTabPane;
    private javax.swing.JSpinner currentCalibrationSpinner;
    private javax.swing.JCheckBox currentSensorPolarityCheckbox;
    private javax.swing.JComboBox currentSensorSelectedCombo;
    private javax.swing.JCheckBox displayBcastEnableCheckbox;
    private javax.swing.JButton driftApplyButton;
    private javax.swing.JCheckBox driftDownProhibitCheckbox;
    private javax.swing.JLabel driftLabel;
    private javax.swing.JList driftList;
    private javax.swing.JCheckBox driftUpProhibitCheckbox;
    private javax.swing.JComboBox ecmSimulationComboBox;
    private javax.swing.JButton jButton14;
    private javax.swing.JTabbedPane maintabPane;
    private javax.swing.JLabel orionLogoLabel;
    private javax.swing.JPanel profileChartPanel;
    private javax.swing.JCheckBox profilePasswordEnableCheckbox;
    private javax.swing.JSpinner profilePasswordSpinner;
    private javax.swing.JTabbedPane profileTabPane;
    private javax.swing.JProgressBar progressBar;
    private javax.swing.JSpinner socDriftSpinner;
    private javax.swing.JSpinner voltageDriftSpinner;
    private boolean driftValueChanged = false;
    private int oldDriftIndex = -1;
    private boolean loadingComponents = false;

    // Changes the panel that is being displayed on the profile tab
    // (NULL will display the logo)
    private void changeChartPanel(JFreeChart chart) {
        // With null, the logo label is shown and the chart is detached, but only when the panel
        // really is a ChartPanel.
        if (chart == null) {
            orionLogoLabel.setVisible(true);
            if (profileChartPanel instanceof org.jfree.chart.ChartPanel) {
                ((org.jfree.chart.ChartPanel) profileChartPanel).setChart(null);
            }
        }
        else {
            orionLogoLabel.setVisible(false);
            // On the non-null path the panel is cast to ChartPanel without checking, so a panel of
            // any other type throws ClassCastException. The minimum size is reapplied every time a
            // chart is shown.
            profileChartPanel.setMinimumSize(new java.awt.Dimension(540, 484));
            ((org.jfree.chart.ChartPanel) profileChartPanel).setChart(chart);
        }
    }    

    // If confirmed, resets all profile fields
    private void newProfileMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        String mesg = "<HTML>WARNING: This will clear all changes made to the open profile in this utility.<BR>Continue?</HTML>";

        int result = JOptionPane.showConfirmDialog(null, mesg, "Confirm Action", JOptionPane.OK_CANCEL_OPTION);

        if (result == JOptionPane.OK_OPTION) {
            // Display dialog
            JOptionPane.showMessageDialog(null, "A new profile has been created. The default settings are loaded.\n\n"
                    + "Please use the Profile Setup Wizard for easy setup.", "Default Profile Loaded", JOptionPane.INFORMATION_MESSAGE);

            // The old profile object is replaced rather than cleared. The bindings must be rebuilt
            // before the fields are refreshed, or the controls would stay bound to the discarded
            // profile.
            batteryProfile = new DefaultProfile(1);

            // Re-bind view and reset all fields to default
            initBindings();
            updateComponentsFromProfile();
        }
    }

    // Triggered when user switches tabs in the main tab pane
    private void maintabPaneStateChanged(javax.swing.event.ChangeEvent evt) {
        // Tab switches change nothing on the bus unless a handler exists and its CAN bus is open;
        // with the bus closed the selection is ignored and no mode is queued.
        if (scannerHandler == null || !scannerHandler.isCanbusOpen()) {
            return;
        }

        // Each branch picks the scanner mode for the newly visible tab. Every branch except case 6
        // restarts dtcTimer and resumes the handler, so case 6 is the only one that leaves the
        // timer stopped.
        switch (maintabPane.getSelectedIndex()) {
            case 0:
                scannerHandler.setMode(new ScannerIdleMode(null));
                dtcTimer.start();
                scannerHandler.resumeHandler();
                break;

            case 2: // DTC Tab
                // The PID and parameter maps and the group map are cleared before reloading, so
                // that definitions from an earlier tab do not remain alongside the fresh ones.
                scannerHandler.getParameterMap().clearPids();
                scannerHandler.getParameterMap().clearParameters();
                scannerHandler.getParameterGroupMap().clearGroups();
                scannerHandler.loadParameters(getClass().getResourceAsStream("resources/parameters.xml"));
                scannerHandler.loadCommands(getClass().getResourceAsStream("resources/commands.xml"));
                scannerHandler.loadParameterGroups(getClass().getResourceAsStream("resources/parameterGroups.xml"));

                // Load DTC Mode
                ScannerDTCMode dtcMode = new ScannerDTCMode(bmsModelChips);

                // The panel gets the same mode object that is handed to the handler below, so what
                // the panel shows is tied to the mode that actually runs.
                liveDTCPanel.clearList(null);
                liveDTCPanel.setBmsModelChips(bmsModelChips);
                liveDTCPanel.setBmsCode(bmsCodeStr);
                liveDTCPanel.setBmsSerial(bmsSerial);
                liveDTCPanel.setDTCMode(dtcMode);

                scannerHandler.setMode(dtcMode);
                dtcTimer.start();
                scannerHandler.resumeHandler();
                break;

            case 3: // Live Data Tab
                ScannerDataMode dataMode = new ScannerDataMode(null);

                // Pending modes are dropped before the maps are rebuilt, so that no queued mode
                // runs against parameters that have been cleared.
                scannerHandler.clearModeQueue();
                scannerHandler.getParameterMap().clearPids();
                scannerHandler.getParameterMap().clearParameters();
                scannerHandler.getParameterGroupMap().clearGroups();
                scannerHandler.loadParameters(getClass().getResourceAsStream("resources/parameters.xml"));
                scannerHandler.loadCommands(getClass().getResourceAsStream("resources/commands.xml"));
                scannerHandler.loadParameterGroups(getClass().getResourceAsStream("resources/parameterGroups.xml"));
                // The panel is given the data mode before its groups and parameters are refreshed.
                // The listener below also refers to this same mode instance.
                liveParametersPanel.setDataMode(dataMode);
                liveParametersPanel.updateParameterGroups();
                liveParametersPanel.updateParameters();

                // Add event listener to update UI on new timer cycle
                MyEventListener eventListener = new MyEventListener() {

                    @Override
                    public void myEventOccurred(MyEvent evt) {
                        // Execute on new timer cycle
                        if ((Integer) evt.getSource() == 0) {
                            liveParametersPanel.refreshParameterValues();
                        }
                    }
                };
                dataMode.addMyEventListener(eventListener);

                scannerHandler.setMode(dataMode);
                dtcTimer.start();
                scannerHandler.resumeHandler();
                break;

            case 4: // Graph Tab
                scannerHandler.clearModeQueue();
                scannerHandler.getParameterMap().clearPids();
                scannerHandler.getParameterMap().clearParameters();
                scannerHandler.getParameterGroupMap().clearGroups();

                // Try loading parameters from the working directory
                File f = new File("parameters.xml");
                // A parameters.xml in the working directory takes priority over the bundled copy.
                // If the file exists but fails to load, the bundled copy is not loaded as a
                // fallback.
                if (f.exists()) {
                    InputStream is = null;
                    try {
                        is = new FileInputStream("parameters.xml");
                        scannerHandler.loadParameters(is);

                        // The stream is closed only on the success path. If loadParameters throws,
                        // the exception is printed and the stream is left open.
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {    // load parameters from the internal XML
                    scannerHandler.loadParameters(getClass().getResourceAsStream("resources/parameters.xml"));
                }

                scannerHandler.loadCommands(getClass().getResourceAsStream("resources/commands.xml"));
                scannerHandler.loadParameterGroups(getClass().getResourceAsStream("resources/parameterGroups.xml"));

                scannerHandler.setMode(new ScannerIdleMode(null));
                liveGraphPanel.refreshParameters(false);
                liveGraphPanel.setProgressBar(progressBar);
                dtcTimer.start();
                scannerHandler.resumeHandler();
                break;

            case 5: // Live Cells Tab
                // The same vector goes to both modes. The populated mode is set first and fills it
                // with active cells, and the live cells mode, queued behind it, then reads those
                // cells.
                Vector<Integer> myVect = new Vector<Integer>();

                // Get active (populated) cells
                ScannerPopulatedMode popMode = new ScannerPopulatedMode(myVect);
                scannerHandler.setMode(popMode);

                // Add live cells mode
                ScannerLiveCellsMode liveCellsMode = new ScannerLiveCellsMode(myVect);
                liveCellsMode.setMaxCellNumber(bmsModelChips);
                // Sets the live cells update timer to 1000; the unit is whatever setUpdateTimer
                // uses.
                liveCellsMode.setUpdateTimer(1000);
                liveCellsMode.setActiveInterface(canbusInterface);

                liveCellPanel.setMaxCellNumber(bmsModelChips);
                liveCellPanel.clearEntries();
                liveCellPanel.setLiveCellTableMode(liveCellsMode);     // Assign mode

                // Enqueue and run
                scannerHandler.enqueueMode(liveCellsMode);
                dtcTimer.start();
                scannerHandler.resumeHandler();
                break;

            case 6:
                // This tab stops the DTC timer and clears the queue, but it does not resume the
                // handler or set a new mode.
                dtcTimer.stop();
                scannerHandler.clearModeQueue();
                break;

            case 7:
                dtcTimer.start();
                scannerHandler.resumeHandler();
                break;

            default:
                scannerHandler.setMode(new ScannerIdleMode(null));
                dtcTimer.start();
                scannerHandler.resumeHandler();
                break;
        }
    }

    // Triggered when the user clicks a tab on the
    // left-hand side Profile panel.
    private void profileTabPaneStateChanged(javax.swing.event.ChangeEvent evt) {
        switch (profileTabPane.getSelectedIndex()) {
            // Cell Setup tab
            case 1:
                // Within Cell Setup, the inner tab chooses the chart: index 1 shows the thermistor
                // table, and any other index shows the cell chart.
                switch (cellInternalTabPane.getSelectedIndex()) {
                    // Chart: Thermistor Conversion Table
                    case 1:
                        changeChartPanel(profileTemperatureChart.getChart());
                        break;

                    // Default: cell chart
                    default:
                        changeChartPanel(profileCellChart.getChart());
                        break;
                }

                break;

            // Drift Settings tab
            case 2:
                changeChartPanel(profileDriftChart.getChart());
                break;

            // Charge Limits tab
            case 5:
                changeChartPanel(profileChargeLimitsChart.getChart());
                break;

            // Discharge Limits tab
            case 6:
                changeChartPanel(profileDischargeLimitsChart.getChart());
                break;

            // Default: NULL
            default:
                changeChartPanel(null);
                break;
        }
    }

    // Updates the ECM Simulation Interface to match the selected choice
    private void ecmSimulationComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
        batteryProfile.setEcmSimulationInterface(ecmSimulationComboBox.getSelectedIndex());
    }

    // Handle activation of the cell broadcast settings
    private void battcellBcastEnableCheckboxActionPerformed(java.awt.event.ActionEvent evt) {
        // While components are being loaded from a profile, the checkbox is only synced and the
        // spinner is left untouched. This stops a loaded value from being overwritten with the
        // default.
        if (!loadingComponents) {
            if (battcellBcastEnableCheckbox.isSelected()) {
                battcellBcastIdSpinner.setEnabled(true);
                battcellBcastIdSpinner.setValue(new Integer(0x36));     // Defaults to 0x36
            } else {
                // The value is zeroed before the spinner is disabled, so an unchecked box always
                // leaves the broadcast ID at 0.
                battcellBcastIdSpinner.setValue(new Integer(0));
                battcellBcastIdSpinner.setEnabled(false);
            }
        }
    }

    // Update controller profile for new baudrate immediately
    private void canbusFrequencyComboActionPerformed(java.awt.event.ActionEvent evt) {
        // A baud rate change needs a power cycle of the BMS; alert the user
        // only if the value changes
        if (batteryProfile.getCanbusFrequency() != canbusFrequencyCombo.getSelectedIndex()) {
            JOptionPane.showMessageDialog(null, "<html><b>Reminder:</b> The BMS must be power cycled after the profile is uploaded for any baud-rate changes to take effect.<br>To power cycle the BMS, both Is-Ready and Is-Charging signals should be low.</html>", "Reminder", JOptionPane.WARNING_MESSAGE);
        }

        batteryProfile.setCanbusFrequency(canbusFrequencyCombo.getSelectedIndex());
    }

    private void thermActive1ActionPerformed(java.awt.event.ActionEvent evt) {
        updateActiveThermistors();
    }

    private void thermActive2ActionPerformed(java.awt.event.ActionEvent evt) {
        updateActiveThermistors();
    }

    // Re-generate the cell drift graph
    private void socDriftSpinnerStateChanged(ChangeEvent evt) {
        driftApplyButton.setEnabled(true);
        profileDriftChart.generateCoordinates();
        driftValueChanged = true;
    }

    private void driftDownProhibitCheckboxActionPerformed(java.awt.event.ActionEvent evt) {
        driftApplyButton.setEnabled(true);
        driftValueChanged = true;
        // The up and down prohibit flags are mutually exclusive: checking one clears the other.
        if (driftUpProhibitCheckbox.isSelected()) {
            driftUpProhibitCheckbox.setSelected(false);
        }

        profileDriftChart.generateCoordinates();
    }

    private void driftUpProhibitCheckboxActionPerformed(java.awt.event.ActionEvent evt) {
        driftApplyButton.setEnabled(true);
        driftValueChanged = true;

        // Mirrors the down-prohibit handler, so that at most one of the two flags is ever
        // selected.
        if (driftDownProhibitCheckbox.isSelected()) {
            driftDownProhibitCheckbox.setSelected(false);
        }

        profileDriftChart.generateCoordinates();
    }

    // Update drift values on selection change
    private void driftListValueChanged(javax.swing.event.ListSelectionEvent evt) {
        int driftSoc = 0;
        int driftVoltage = 0;
        String labelStr = "";

        // Selections beyond index 8 are ignored, so only the first nine entries map to drift
        // points. The handler returns before any state changes.
        if (driftList.getSelectedIndex() > 8) {
            return;
        }

        // Selected value was changed, prompt to discard
        if (driftValueChanged) {
            // Same index, keep the pending changes
            if (driftList.getSelectedIndex() == oldDriftIndex) {
                return;
            }

            // Confirm discarding changes
            int result = JOptionPane.showConfirmDialog(null, "Are you sure you want to discard the current SOC drift settings?", "SOC Drift Settings", JOptionPane.YES_NO_OPTION);

            if (result != JOptionPane.YES_OPTION) {
                // Declining restores the previous selection. This fires the handler again, and the
                // same-index check above then returns early.
                driftList.setSelectedIndex(oldDriftIndex);
                return;
            }
        }

        // Nothing selected, disable components
        if (driftList.getSelectedIndex() < 0) {
            driftDownProhibitCheckbox.setEnabled(false);
            driftUpProhibitCheckbox.setEnabled(false);
            driftApplyButton.setEnabled(false);
            jButton14.setEnabled(false);
            socDriftSpinner.setEnabled(false);
            voltageDriftSpinner.setEnabled(false);

            return;
        } else {
            driftDownProhibitCheckbox.setEnabled(true);
            driftUpProhibitCheckbox.setEnabled(true);
            driftApplyButton.setEnabled(true);
            jButton14.setEnabled(true);
            socDriftSpinner.setEnabled(true);
            voltageDriftSpinner.setEnabled(true);
        }

        // Get profile drift point
        driftSoc = batteryProfile.getDriftPoints()[driftList.getSelectedIndex()].getSocPercentActual();
        driftVoltage = batteryProfile.getDriftPoints()[driftList.getSelectedIndex()].getVoltage();

        // Set the label
        labelStr = String.format("Drift Point #%d", driftList.getSelectedIndex() + 1);

        // Set drift prohibit flags
        if (batteryProfile.getDriftPoints()[driftList.getSelectedIndex()].isDriftDownProhibit()) {
            driftDownProhibitCheckbox.setSelected(true);
        } else {
            driftDownProhibitCheckbox.setSelected(false);
        }

        if (batteryProfile.getDriftPoints()[driftList.getSelectedIndex()].isDriftUpProhibit()) {
            driftUpProhibitCheckbox.setSelected(true);
        } else {
            driftUpProhibitCheckbox.setSelected(false);
        }

        // Set drift points
        socDriftSpinner.setValue(new Integer(driftSoc));
        voltageDriftSpinner.setValue(new Integer(driftVoltage));

        // Disable Apply button and update label
        driftApplyButton.setEnabled(false);
        driftLabel.setText(labelStr);
        driftValueChanged = false;
        // The index is remembered so that a later declined discard can restore this selection.
        oldDriftIndex = driftList.getSelectedIndex();
    }

    // Recalculate drift positions
    private void voltageDriftSpinnerStateChanged(ChangeEvent evt) {
        profileDriftChart.generateCoordinates();
        driftApplyButton.setEnabled(true);
        driftValueChanged = true;
    }

    // Recalculate drift positions
    private void dischargedSOCSpinnerStateChanged(ChangeEvent evt) {
        profileDriftChart.generateCoordinates();
    }

    // Recalculate drift positions
    private void chargedSOCSpinnerStateChanged(ChangeEvent evt) {
        profileDriftChart.generateCoordinates();
    }

    // Change the current sensor polarity on-the-fly
    private void currentSensorPolarityCheckboxActionPerformed(java.awt.event.ActionEvent evt) {
        // The checkbox maps to 1 when selected and 0 when not.
        batteryProfile.setCurrentSensorPolarity(currentSensorPolarityCheckbox.isSelected() ? 1 : 0);
    }

    // New current sensor was selected, update calibration value
    private void currentSensorSelectedComboActionPerformed(java.awt.event.ActionEvent evt) {
        // Reset current calibration
        if (!loadingComponents) {
            currentCalibrationSpinner.setValue(new Integer(0));
        }

        // Update profile
        batteryProfile.setSelectedCurrentSensor(currentSensorSelectedCombo.getSelectedIndex(), loadingComponents);
    }

    private void displayBcastEnableCheckboxActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void profilePasswordEnableCheckboxActionPerformed(java.awt.event.ActionEvent evt) {
        // The password warning appears only for user clicks, not while a profile is being loaded.
        if (!loadingComponents) {
            if (profilePasswordEnableCheckbox.isSelected()) {
                JOptionPane.showMessageDialog(null, "Warning: You are enabling profile password protection.\n"
                        + "This will lock the profile from reads and writes without the password.",
                        "Enabling Password", JOptionPane.WARNING_MESSAGE);

            }
        }
    }

    private void profilePasswordEnableCheckboxStateChanged(javax.swing.event.ChangeEvent evt) {
        if (profilePasswordEnableCheckbox.isSelected()) {
            profilePasswordSpinner.setEnabled(true);
        } else {
            // Disabling the password always zeroes the spinner, so a stale password never stays in
            // place while protection is off.
            profilePasswordSpinner.setEnabled(false);
            profilePasswordSpinner.setValue(new Integer(0));
        }
    }

    private void displayBcastEnableCheckboxStateChanged(javax.swing.event.ChangeEvent evt) {
        if (displayBcastEnableCheckbox.isSelected()) {
            // The display broadcast ID is fixed at 1744 when enabled and 0 when disabled; no other
            // value can be set from here.
            batteryProfile.setDisplayBcastId(1744);
        } else {
            batteryProfile.setDisplayBcastId(0);
        }
    }
}
