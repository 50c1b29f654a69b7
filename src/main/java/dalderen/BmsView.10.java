package dalderen;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.Timer;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.Task;
import scanner.ScannerHandler;
import scanner.ScannerModes.ScannerProfileTransmitMode;

public class BmsView extends FrameView {

    private ScannerHandler scannerHandler = new ScannerHandler();
    private BmsProfile batteryProfile;
    private LiveGraphPanel liveGraphPanel;
    private String bmsSerial = "";
    private int bmsChips = 0;
    private int bmsModelChips = 0;
    private Timer dtcTimer;
    private int dtcsDetected = 0;
    private boolean wiringPopupShown = false;

    private Vector<JCheckBox> thermistorList = new Vector<JCheckBox>();

    private JLabel balancingLabel3;
    private JSpinner chargeEnableRelayPercentSpinner;
    private JCheckBox chargeEnableRestoreCCLCheckbox;
    private JCheckBox chargeEnableRestoreSocCheckbox;
    private JSpinner chargeRelayRestoreSocSpinner;
    private JSpinner chargeRelayRestoreSpinner;
    private JCheckBox chargeSOCTerminateCheckbox;
    private JComboBox chargerSafetyBalancingCombobox;
    private JCheckBox chargerSafetyBehaviorReenableBalancingCheckbox;
    private JCheckBox chargerSafetyBehaviorSocCheckbox;
    private JButton connectButton;
    private JMenuItem connectMenuItem;
    private JSpinner dischargeEnableRelayPercentSpinner;
    private JCheckBox dischargeEnableRestoreCCLCheckbox;
    private JCheckBox dischargeEnableRestoreSocCheckbox;
    private JCheckBox dischargeOffDclLatchCheckbox;
    private JCheckBox dischargeProhibitMPICheckbox;
    private JCheckBox dischargeProhibitReadyCheckbox;
    private JSpinner dischargeRelayRestoreSocSpinner;
    private JSpinner dischargeRelayRestoreSpinner;
    private JMenuItem disconnectMenuItem;
    private JTabbedPane maintabPane;
    private JLabel maxChargeTimeLabel;
    private JSpinner maxChargeTimeSpinner;
    private JLabel minutesLabel1;
    private JLabel minutesLabel3;
    private JLabel minutesLabel4;
    private JCheckBoxMenuItem readHistoricalMenuItem;
    private JMenuItem receiveProfileMenuItem;
    private JButton receiveProfilesButton;
    private JCheckBox relayActiveCharge;
    private JCheckBox relayActiveDischarge;
    private JCheckBox relayActiveSafety;
    private JTabbedPane relayEnableTabPane;
    private JRadioButton relayEnforceCharge;
    private JRadioButton relayEnforceDischarge;
    private JRadioButton relayEnforceNoSafety;
    private JRadioButton relayEnforceSafety;
    private JRadioButton relayNoEnforceCharge;
    private JRadioButton relayNoEnforceDischarge;
    private JMenuItem resetCyclesMenuItem;
    private JMenuItem restartBmsMenuItem;
    private JSpinner safetyEnableRelayPercentSpinner;
    private JSpinner safetyRestoreSocSpinner;
    private JSpinner safetyRestoreSocTimerSpinner;
    private JSpinner safetyRestoreTimerSpinner;
    private JMenuItem sendProfileMenuItem;
    private JButton transmitProfilesButton;
    private JMenuItem zeroCurrentSensorMenuItem;
    
    
    private boolean loadingComponents = false;

    /**
     * Rebuilds the same relay bitmask that updateActiveRelays sends, but only to decide which
     * controls are enabled; it writes nothing to the profile and ignores loadingComponents, so it
     * is safe to call while loading.
     */
    void updateRelayTabComponents() {
        // Bits 0-2: safety/charge/discharge relay active; bits 4-6: the matching enforce flags
        int relaySettings = 0;

        if (relayActiveSafety.isSelected()) {
            relaySettings |= 1;
        }
        if (relayActiveCharge.isSelected()) {
            relaySettings |= 2;
        }
        if (relayActiveDischarge.isSelected()) {
            relaySettings |= 4;
        }
        if (relayEnforceSafety.isSelected()) {
            relaySettings |= 0x10;
        }
        if (relayEnforceCharge.isSelected()) {
            relaySettings |= 0x20;
        }
        if (relayEnforceDischarge.isSelected()) {
            relaySettings |= 0x40;
        }


        // Each relay group's controls follow its "active" checkbox; tab titles 0, 1 and 2 must
        // stay in the order safety, charge, discharge.
        if ((relaySettings & 1) > 0) {
            relayEnforceSafety.setEnabled(true);
            safetyEnableRelayPercentSpinner.setEnabled(true);
            relayEnforceNoSafety.setEnabled(true);

            safetyRestoreTimerSpinner.setEnabled(true);
            chargerSafetyBehaviorReenableBalancingCheckbox.setEnabled(true);
            minutesLabel1.setEnabled(true);
            minutesLabel3.setEnabled(true);
            minutesLabel4.setEnabled(true);
            balancingLabel3.setEnabled(true);

            chargerSafetyBehaviorSocCheckbox.setEnabled(true);
            safetyRestoreSocTimerSpinner.setEnabled(true);
            safetyRestoreSocSpinner.setEnabled(true);
            maxChargeTimeSpinner.setEnabled(true);
            maxChargeTimeLabel.setEnabled(true);
            chargeSOCTerminateCheckbox.setEnabled(true);

            relayEnableTabPane.setTitleAt(0, "<HTML>Charger Safety<BR><B><CENTER><FONT COLOR='GREEN'>ENABLED</FONT></CENTER></B></HTML>");
        } else {
            relayEnforceSafety.setEnabled(false);
            chargeSOCTerminateCheckbox.setEnabled(false);
            safetyEnableRelayPercentSpinner.setEnabled(false);
            relayEnforceNoSafety.setEnabled(false);

            chargerSafetyBehaviorReenableBalancingCheckbox.setEnabled(false);
            safetyRestoreTimerSpinner.setEnabled(false);
            minutesLabel1.setEnabled(false);
            minutesLabel3.setEnabled(false);
            minutesLabel4.setEnabled(false);
            balancingLabel3.setEnabled(false);

            chargerSafetyBehaviorSocCheckbox.setEnabled(false);
            safetyRestoreSocTimerSpinner.setEnabled(false);
            safetyRestoreSocSpinner.setEnabled(false);
            maxChargeTimeLabel.setEnabled(false);
            maxChargeTimeSpinner.setEnabled(false);

            relayEnableTabPane.setTitleAt(0, "<HTML>Charger Safety<BR><B><CENTER>DISABLED</CENTER></B></HTML>");
        }

        if ((relaySettings & 2) > 0) {
            relayEnforceCharge.setEnabled(true);
            chargeEnableRelayPercentSpinner.setEnabled(true);
            relayNoEnforceCharge.setEnabled(true);

            chargeRelayRestoreSocSpinner.setEnabled(true);
            chargeRelayRestoreSpinner.setEnabled(true);
            chargeEnableRestoreCCLCheckbox.setEnabled(true);
            chargeEnableRestoreSocCheckbox.setEnabled(true);

            // The restore spinners are re-gated by their own checkboxes after the group enable
            // above, so the group enable alone does not leave them editable.
            if (chargeEnableRestoreCCLCheckbox.isSelected()) {
                chargeRelayRestoreSpinner.setEnabled(true);
            } else {
                chargeRelayRestoreSpinner.setEnabled(false);
            }

            if (chargeEnableRestoreSocCheckbox.isSelected()) {
                chargeRelayRestoreSocSpinner.setEnabled(true);
            } else {
                chargeRelayRestoreSocSpinner.setEnabled(false);
            }

            relayEnableTabPane.setTitleAt(1, "<HTML>Charge Enable<BR><B><CENTER><FONT COLOR='GREEN'>ENABLED</FONT></CENTER></B></HTML>");
        } else {
            relayEnforceCharge.setEnabled(false);
            chargeEnableRelayPercentSpinner.setEnabled(false);
            relayNoEnforceCharge.setEnabled(false);

            chargeRelayRestoreSocSpinner.setEnabled(false);
            chargeRelayRestoreSpinner.setEnabled(false);
            chargeEnableRestoreCCLCheckbox.setEnabled(false);
            chargeEnableRestoreSocCheckbox.setEnabled(false);

            relayEnableTabPane.setTitleAt(1, "<HTML>Charge Enable<BR><B><CENTER>DISABLED</CENTER></B></HTML>");
        }

        if ((relaySettings & 4) > 0) {
            relayEnforceDischarge.setEnabled(true);
            relayNoEnforceDischarge.setEnabled(true);
            dischargeEnableRelayPercentSpinner.setEnabled(true);
            dischargeEnableRestoreCCLCheckbox.setEnabled(true);
            dischargeEnableRestoreSocCheckbox.setEnabled(true);
            dischargeProhibitReadyCheckbox.setEnabled(true);
            dischargeOffDclLatchCheckbox.setEnabled(true);
            dischargeProhibitMPICheckbox.setEnabled(true);

            if (dischargeEnableRestoreCCLCheckbox.isSelected()) {
                dischargeRelayRestoreSpinner.setEnabled(true);
            } else {
                dischargeRelayRestoreSpinner.setEnabled(false);
            }

            if (dischargeEnableRestoreSocCheckbox.isSelected()) {
                dischargeRelayRestoreSocSpinner.setEnabled(true);
            } else {
                dischargeRelayRestoreSocSpinner.setEnabled(false);
            }

            relayEnableTabPane.setTitleAt(2, "<HTML>Discharge Enable<BR><B><CENTER><FONT COLOR='GREEN'>ENABLED</FONT></CENTER></B></HTML>");
        } else {
            relayEnforceDischarge.setEnabled(false);
            relayNoEnforceDischarge.setEnabled(false);
            dischargeEnableRelayPercentSpinner.setEnabled(false);
            dischargeEnableRestoreSocCheckbox.setEnabled(false);
            dischargeEnableRestoreCCLCheckbox.setEnabled(false);
            dischargeProhibitReadyCheckbox.setEnabled(false);
            dischargeProhibitMPICheckbox.setEnabled(false);
            dischargeRelayRestoreSpinner.setEnabled(false);
            dischargeRelayRestoreSocSpinner.setEnabled(false);
            dischargeOffDclLatchCheckbox.setEnabled(false);

            relayEnableTabPane.setTitleAt(2, "<HTML>Discharge Enable<BR><B><CENTER>DISABLED</CENTER></B></HTML>");
        }



        // Runs after the safety group block and overrides it for these spinners, so with safety
        // active they still depend on their own checkboxes; with safety inactive these lines can
        // re-enable them.
        if (chargerSafetyBehaviorReenableBalancingCheckbox.isSelected()) {
            safetyRestoreTimerSpinner.setEnabled(true);
            chargerSafetyBalancingCombobox.setEnabled(true);
        } else {
            safetyRestoreTimerSpinner.setEnabled(false);
            chargerSafetyBalancingCombobox.setEnabled(false);
        }

        if (chargerSafetyBehaviorSocCheckbox.isSelected()) {
            safetyRestoreSocTimerSpinner.setEnabled(true);
            safetyRestoreSocSpinner.setEnabled(true);
        } else {
            safetyRestoreSocTimerSpinner.setEnabled(false);
            safetyRestoreSocSpinner.setEnabled(false);
        }
    }

    /**
     * Pushes the relay bitmask and related discharge flags into the profile. Skipped while
     * loadingComponents is set, so populating controls from a received profile does not write back
     * into it.
     */
    void updateActiveRelays() {
        // Held in a byte; the highest flag used is 0x40, so the value never goes negative.
        byte relaySettings = 0;

        if (loadingComponents == true) {
            return;
        }

        if (relayActiveSafety.isSelected()) {
            relaySettings |= 1;
        }
        if (relayActiveCharge.isSelected()) {
            relaySettings |= 2;
        }
        if (relayActiveDischarge.isSelected()) {
            relaySettings |= 4;
        }
        if (relayEnforceSafety.isSelected()) {
            relaySettings |= 0x10;
        }
        if (relayEnforceCharge.isSelected()) {
            relaySettings |= 0x20;
        }
        if (relayEnforceDischarge.isSelected()) {
            relaySettings |= 0x40;
        }

        // Refreshes control enablement before the profile writes, using the same selection state.
        updateRelayTabComponents();
        batteryProfile.setBmsSetting1(7,
                dischargeOffDclLatchCheckbox.isSelected());
        batteryProfile.setLimitFlag(3,
                dischargeProhibitReadyCheckbox.isSelected());
        batteryProfile.setLimitFlag(2,
                dischargeProhibitMPICheckbox.isSelected());

        batteryProfile.setRelaysPopulated(relaySettings);
    }

    /**
     * Builds the populated-thermistor mask from the checkboxes and stores it in the profile;
     * skipped while components are being loaded.
     */
    void updateActiveThermistors() {
        int numThermistors = 0;
        int thermistorSettings = 0;

        if (loadingComponents == true) {
            return;
        }

        thermistorSettings = 0;
        for (int i = 0; i < thermistorList.size(); i++) {
            if (thermistorList.get(i).isSelected()) {
                // Checkbox i maps to bit i, so the list order must match the bit order the profile
                // expects; a checkbox beyond index 30 would shift into the sign bit or wrap.
                thermistorSettings |= (1 << i);
            }
        }

        // numThermistors is always 0 here, so the clamp below never fires and the pair loop adds
        // no bits; only the checkbox bits from the loop above reach the profile.
        numThermistors = Integer.valueOf(0);
        // Caps the thermistor count so that the pair bits, starting at bit 4, stay inside the
        // mask: 19 pairs set bits 4 through 41 minus the cap, e.g. 19 gives bits 4..41? No, 19
        // pairs cover bits 4..41 only if unclamped; with 24 - 5 = 19 the highest pair is bits 40
        // and 41.
        if (numThermistors + 5 > 24) {
            numThermistors = 24 - 5;
        }

        // Each thermistor pair sets two adjacent bits starting at bit 4: pair 0 sets bits 4 and 5,
        // pair 1 sets bits 6 and 7.
        for (int i = 0; i < (numThermistors * 2); i += 2) {
            thermistorSettings |= (1 << (i + 4));
            thermistorSettings |= (1 << (i + 5));
        }

        batteryProfile.setPopulatedThermistors(thermistorSettings);

        // Reset has no effect after the value was already handed to the profile.
        thermistorSettings = 0;

        updateThermalEnabled();
    }

    /**
     * Returns the controls to their offline state: connect options on, profile transfer and BMS
     * commands off, and the device tabs disabled. Tabs 0, 1 and 6 stay enabled, and the selection
     * moves to tab 0 so no disabled tab is left showing.
     */
    public void disconnectGui(){

        disconnectMenuItem.setEnabled(false);
        connectMenuItem.setEnabled(true);
        connectButton.setEnabled(true);
        transmitProfilesButton.setEnabled(false);
        receiveProfilesButton.setEnabled(false);
        receiveProfileMenuItem.setEnabled(false);
        sendProfileMenuItem.setEnabled(false);
        maintabPane.setEnabled(true);
        maintabPane.setEnabledAt(2, false);
        maintabPane.setEnabledAt(3, false);
        maintabPane.setEnabledAt(4, false);
        maintabPane.setEnabledAt(5, false);
        maintabPane.setEnabledAt(7, false);
        zeroCurrentSensorMenuItem.setEnabled(false);
        resetCyclesMenuItem.setEnabled(false);
        restartBmsMenuItem.setEnabled(false);
        readHistoricalMenuItem.setEnabled(false);

        maintabPane.setSelectedIndex(0);
        // Cleared so the wiring popup can appear again on the next connection.
        wiringPopupShown = false;
        liveGraphPanel.clearPoints();

    }

    /**
     * Stops DTC polling first so the timer does not fire against closed ports, then clears the
     * per-connection state before refreshing the GUI and status text.
     */
    @Action
    public void disconnectFromCharger() {

        dtcTimer.stop();

        // Both CAN and serial are closed because either may have been the open link.
        if (scannerHandler != null) {
            scannerHandler.closeCanbus();
            scannerHandler.closeSerial();
        }

        bmsSerial = "";
        dtcsDetected = 0;

        bmsChips = 0;
        bmsModelChips = 0;

        disconnectGui();

        updateStatusMessage();

    }

    @Action
    public Task transmitProfiles() {
        return new TransmitProfilesTask(getApplication());
    }

    /**
     * Background task that sends profiles to the BMS. Construction runs before the task starts and
     * locks out every tab but the first and all commands that would talk to the BMS at the same
     * time.
     */
    private class TransmitProfilesTask extends Task<Object, Void> {

        int percentDone = 0;
        ScannerProfileTransmitMode transmitMode;
        /**
         * -1 means no failure response has been recorded.
         */
        int failResponse = -1;

        TransmitProfilesTask(Application app) {
            super(app);
            transmitProfilesButton.setEnabled(false);
            receiveProfilesButton.setEnabled(false);
            receiveProfileMenuItem.setEnabled(false);
            sendProfileMenuItem.setEnabled(false);

            // Starts at 1 so the first tab stays reachable during the transfer.
            for (int i = 1; i < maintabPane.getTabCount(); i++) {
                maintabPane.setEnabledAt(i, false);
            }

            zeroCurrentSensorMenuItem.setEnabled(false);
            resetCyclesMenuItem.setEnabled(false);
            readHistoricalMenuItem.setEnabled(false);
            restartBmsMenuItem.setEnabled(false);

        }
    }
}
