package dalderen;

import SolsaTec.CheckTreeManager;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.Properties;
import java.util.Vector;
import javax.help.HelpBroker;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTree;
import javax.swing.event.ChangeEvent;
import org.jdesktop.application.FrameView;

public class BmsView extends FrameView {


	private Properties applicationSettings;

	private BmsProfile batteryProfile;


	private Vector<JCheckBox> thermistorList = new Vector<JCheckBox>();

	private ThirdPartyDeviceManager thirdPartyDeviceManager = new ThirdPartyDeviceManager();

	private ProfileCellChart profileCellChart;
	private ProfileThermalChart profileThermalChart;
	private ProfileDriftChart profileDriftChart;

	private ProfileChargeLimitsChart profileChargeLimitsChart;
	private ProfileDischargeLimitsChart profileDischargeLimitsChart;
	private ProfileTemperatureChart profileTemperatureChart;


	private SpinnerDecGrayFormatter cellBalancingFormatter = new SpinnerDecGrayFormatter(4, 3, 0, 50000);

	private JSpinner balanceVoltageSpinner;
	private JCheckBox balancingEnabledCheckbox;
	private JCheckBox battcellBcastEnableCheckbox;
	private JSpinner battcellBcastIdSpinner;
	private JCheckBoxMenuItem betaReleaseBranchCheckbox;
	private JCheckBoxMenuItem betaReleaseFirmwareCheckbox;
	private JComboBox canbusFrequencyCombo;
	private JCheckBox chargeCCLSOCCheckbox;
	private JCheckBox chargeEnableRestoreCCLCheckbox;
	private JCheckBox chargeEnableRestoreSocCheckbox;
	private JCheckBox chargeSOCTerminateCheckbox;
	private JComboBox chargerSafetyBalancingCombobox;
	private JCheckBox chargerSafetyBehaviorReenableBalancingCheckbox;
	private JCheckBox chargerSafetyBehaviorSocCheckbox;
	private JSpinner currentCalibrationSpinner;
	private JCheckBox currentSensorPolarityCheckbox;
	private JComboBox currentSensorSelectedCombo;
	private JCheckBox dischargeEnableRestoreCCLCheckbox;
	private JCheckBox dischargeEnableRestoreSocCheckbox;
	private JCheckBox dischargeOffDclLatchCheckbox;
	private JCheckBox dischargeProhibitMPICheckbox;
	private JCheckBox dischargeProhibitReadyCheckbox;
	private JCheckBox displayBcastEnableCheckbox;
	private JComboBox ecmSimulationComboBox;
	private JCheckBox enableVoltageSftyCheckbox;
	private JSpinner lowVoltSpinner;
	private JSpinner mpeExtraSpinner;
	private JComboBox mpeFunctionCombo;
	private JCheckBox mpeHiTempEnableCheckbox;
	private JSpinner mpeHiTemperatureSpinner;
	private JCheckBox mpeLowTempEnableCheckbox;
	private JSpinner mpeLowTemperatureSpinner;
	private JCheckBox mpeOffCriticalFaultCheckbox;
	private JComboBox mpiFunctionCombo;
	private JSpinner mpo2ExtraSpinner;
	private JComboBox mpo2FunctionCombo;
	private JCheckBox mpo2HiTempEnableCheckbox;
	private JSpinner mpo2HiTemperatureSpinner;
	private JCheckBox mpo2InvertCheckbox;
	private JCheckBox mpo2LowTempEnableCheckbox;
	private JSpinner mpo2LowTemperatureSpinner;
	private JCheckBox mpo2OffCriticalFaultCheckbox;
	private JSpinner mpoExtraSpinner;
	private JComboBox mpoFunctionCombo;
	private JCheckBox mpoHiTempEnableCheckbox;
	private JSpinner mpoHiTemperatureSpinner;
	private JCheckBox mpoInvertCheckbox;
	private JCheckBox mpoLowTempEnableCheckbox;
	private JSpinner mpoLowTemperatureSpinner;
	private JCheckBox mpoOffCriticalFaultCheckbox;
	private JCheckBox profilePasswordEnableCheckbox;
	private JSpinner profilePasswordSpinner;
	private JCheckBox relayActiveCharge;
	private JCheckBox relayActiveDischarge;
	private JCheckBox relayActiveSafety;
	private JRadioButton relayEnforceCharge;
	private JRadioButton relayEnforceDischarge;
	private JRadioButton relayEnforceNoSafety;
	private JRadioButton relayEnforceSafety;
	private JRadioButton relayNoEnforceCharge;
	private JRadioButton relayNoEnforceDischarge;

	private JSpinner safetyRestoreSocSpinner;

	private JSpinner safetyRestoreSocTimerSpinner;

	private JSpinner safetyRestoreTimerSpinner;
	private JTree thirdPartyTree;


	private boolean loadingComponents = false;
	private CheckTreeManager checkTreeManager;

	private HelpBroker hb;
	private void jLabel174MouseClicked(MouseEvent evt) {
		hb.setCurrentID("profile_limits_settings");
		hb.setDisplayed(true);
	}


	private void jLabel175MouseClicked(MouseEvent evt) {
		hb.setCurrentID("profile_limits_settings");
		hb.setDisplayed(true);
	}


	private void jLabel177MouseClicked(MouseEvent evt) {
		hb.setCurrentID("profile_limits_settings");
		hb.setDisplayed(true);
	}


	private void jLabel178MouseClicked(MouseEvent evt) {
		hb.setCurrentID("profile_limits_settings");
		hb.setDisplayed(true);
	}


	private void packVoltageSensorDisableCheckboxActionPerformed(ActionEvent evt) {
	}


	private void betaReleaseBranchCheckboxActionPerformed(ActionEvent evt) {
		if (betaReleaseBranchCheckbox.isSelected()) {
			int response = JOptionPane.showConfirmDialog(null, 
					"<HTML>Warning: Beta releases may contain bugs and are not recommended for use in production environments.<BR><BR>Continue?</HTML>",
					"Confirm", JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			if (response == JOptionPane.YES_OPTION) {
				applicationSettings.setProperty("BranchType", "unstable");
			} else {
				betaReleaseBranchCheckbox.setSelected(false);
			}
		} else {
			applicationSettings.setProperty("BranchType", "stable");
		}
		saveSettings();
	}


	private void betaReleaseFirmwareCheckboxActionPerformed(ActionEvent evt) {
		if (betaReleaseFirmwareCheckbox.isSelected()) {
			int response = JOptionPane.showConfirmDialog(null, 
					"<HTML>Warning: Beta releases may contain bugs and are not recommended for use in production environments.<BR><BR>Continue?</HTML>",
					"Confirm", JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			if (response == JOptionPane.YES_OPTION) {
				applicationSettings.setProperty("BranchFirmwareType", "unstable");
			} else {
				betaReleaseFirmwareCheckbox.setSelected(false);
			}
		} else {
			applicationSettings.setProperty("BranchFirmwareType", "stable");
		}
		saveSettings();
	}


	private void chargeCCLSOCCheckboxActionPerformed(ActionEvent evt) {
		batteryProfile.setBmsSetting1(5, chargeCCLSOCCheckbox.isSelected());
	}



	private void jLabel123MouseClicked(MouseEvent evt) {
		hb.setCurrentID("profile_soc_settings");
		hb.setDisplayed(true);
	}


	private void jLabel124MouseClicked(MouseEvent evt) {
		hb.setCurrentID("profile_soc_settings");
		hb.setDisplayed(true);
	}


	private void safetyRestoreTimerSpinnerStateChanged(ChangeEvent evt) {
		int restoreTime = 0;
		int prevTime = 0;


		restoreTime = (Integer) safetyRestoreTimerSpinner.getValue();
		try {
			// getPreviousValue() is the step below the current value, not the value before the
			// user's change. So stepping down from 15 gives 14 and snaps to 0, and stepping up
			// from 0 gives 1 and snaps to 15.
			prevTime = (Integer) safetyRestoreTimerSpinner.getPreviousValue();
		} catch (Exception e) {
			prevTime = 0;
		}

		// values between 1 and 14 are skipped: jump to 0 or 15 depending on direction
		if ((restoreTime > 0) && (restoreTime < 15)) {
			// Any prevTime of 13 or more counts as a downward move. If the previous value can't be
			// read, prevTime stays 0 and the timer snaps up to 15.
			if (prevTime >= 13) {
				restoreTime = 0;
			} else {
				restoreTime = 15;
			}

			// Setting the value fires this listener again. The new value is 0 or 15, outside
			// 1..14, so the nested call does nothing and the recursion stops after one level.
			safetyRestoreTimerSpinner.setValue(restoreTime); 

			// The profile is written only when the value had to be snapped. Values already at 0 or
			// 15 and above never reach setChargeReenableTime here.
			batteryProfile.setChargeReenableTime(restoreTime);

		}
	}


	private void dischargeOffDclLatchCheckboxActionPerformed(ActionEvent evt) {
		updateActiveRelays();
	}

	public void updateCurrentCalibration () {
		// The original divider is used as a divisor below. The shown code does not guard against a
		// zero divider.
		double origDivider = batteryProfile.getOriginalDivider();
		// This spinner read is overwritten on every branch below. Only the computed percent
		// reaches setValue.
		double newPercent = (Integer)currentCalibrationSpinner.getValue();
		double newDivider = 0.0;
		
		// The calibration percent is shown in tenths of a percent of the divider ratio. If the
		// current divider equals the original divider, the offset is zero.
		if (batteryProfile.getCurrentSensorDivider() == batteryProfile.getOriginalDivider()) {
			newPercent = 0.0;
			
		} else if (batteryProfile.getCurrentSensorDivider() > batteryProfile.getOriginalDivider()) {
			// A larger divider gives a negative offset. For example, original 1000 and current
			// 1050 give a ratio of 1.05 and -(1 - 1.05) * 1000 = 50.
			newPercent = (double)batteryProfile.getCurrentSensorDivider() / (double)batteryProfile.getOriginalDivider();
			newPercent = -(1.0 - newPercent) * 1000.0;
		} else {
			// A smaller divider inverts the ratio, so the offset stays symmetric. For example,
			// original 1000 and current 950 give 1000/950 ≈ 1.0526, then (1 - 1.0526) * 1000 ≈
			// -53.
			newPercent = (double)batteryProfile.getOriginalDivider() / (double)batteryProfile.getCurrentSensorDivider();
			newPercent = (1.0 - newPercent) * 1000.0;
		}
		
		// Offsets beyond ±200 are treated as no calibration and reset to 0, so the spinner never
		// receives a value outside that band.
		if (newPercent > 200.0) {
			newPercent = 0.0;
		}
		
		if (newPercent < -200.0) {
			newPercent = 0.0;
		}
		
		currentCalibrationSpinner.setValue((int)Math.round(newPercent));

	}

	/**
	 * Copies every profile field into the Swing controls. It returns at once when no profile is
	 * loaded. loadingComponents stays true for the whole copy, so action handlers can tell
	 * programmatic changes from user edits.
	 */
	void updateComponentsFromProfile () {
		int value = 0;
		int temp = 0;

		if (this.batteryProfile == null) {
			return;
		}

		loadingComponents = true;

		// A failure while refreshing third-party devices is only logged. The rest of the form is
		// still loaded.
		try {
			thirdPartyDeviceManager.refreshEnabledDevices (this.batteryProfile, thirdPartyTree, checkTreeManager);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A balance voltage of 50000, the formatter's upper limit, means balancing is off. Any
		// lower value means balancing is on.
		if (this.batteryProfile.getBalanceVoltage() < 50000) {
			balancingEnabledCheckbox.setSelected(true);
			cellBalancingFormatter.setShowZero(false);
		} else {
			balancingEnabledCheckbox.setSelected(false);
			cellBalancingFormatter.setShowZero(true);
			// set a different value first so the spinner refreshes its displayed text
			balanceVoltageSpinner.setValue(1);
			balanceVoltageSpinner.setValue(50000);

		}
		updateBalancingEnabled();



		// Only the low 11 bits of the broadcast ID are tested, which is the standard CAN
		// identifier width. An ID whose low 11 bits are all zero counts as disabled.
		if ((this.batteryProfile.getBattcellBcastId() & 0x7FF) > 0) {
			battcellBcastEnableCheckbox.setSelected(true);
			battcellBcastIdSpinner.setEnabled(true);
		} else {
			battcellBcastEnableCheckbox.setSelected(false);
			battcellBcastIdSpinner.setEnabled(false);
		}



		updateRelayRestoreStrings();

		updateCurrentCalibration();
		// Only bit 0 of the ECM simulation value selects the combo entry, so the index is always 0
		// or 1.
		ecmSimulationComboBox.setSelectedIndex(this.batteryProfile.getEcmSimulationInterface() & 0x01);

		if ((this.batteryProfile.getDisplayBcastId() & 0x7FF) > 0) {
			displayBcastEnableCheckbox.setSelected(true);
		} else {
			displayBcastEnableCheckbox.setSelected(false);
		}

		// When limit flag 4 is clear, the spinner is shown as 0 and disabled. The stored minimum
		// safety voltage is left untouched.
		if (this.batteryProfile.getLimitFlag(4)) {
			enableVoltageSftyCheckbox.setSelected(true);
			lowVoltSpinner.setEnabled(true);
			lowVoltSpinner.setValue(this.batteryProfile.getMinimumSafetyVoltage());
		} else {
			lowVoltSpinner.setEnabled(false);
			lowVoltSpinner.setValue(0);

			enableVoltageSftyCheckbox.setSelected(false);
		}

		if (this.batteryProfile.getCurrentSensorPolarity() == 1)
			currentSensorPolarityCheckbox.setSelected(true);
		else
			currentSensorPolarityCheckbox.setSelected(false);


		if (this.batteryProfile.getChargerSafetyMinSoc() > 0) {
			chargerSafetyBehaviorSocCheckbox.setSelected(true);
			safetyRestoreSocTimerSpinner.setEnabled(true);
			safetyRestoreSocSpinner.setEnabled(true);
		} else {
			chargerSafetyBehaviorSocCheckbox.setSelected(false);
			safetyRestoreSocTimerSpinner.setEnabled(false);
			safetyRestoreSocSpinner.setEnabled(false);
		}


		currentSensorSelectedCombo.setSelectedIndex(this.batteryProfile.getCurrentSensorSelected());
		// Each function index is set inside its own try block. An out-of-range stored value then
		// leaves that one combo unchanged instead of aborting the whole load.
		try {
			mpeFunctionCombo.setSelectedIndex(this.batteryProfile.getMpeFunction());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mpoFunctionCombo.setSelectedIndex(this.batteryProfile.getMpoFunction());
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			mpo2FunctionCombo.setSelectedIndex(this.batteryProfile.getMpo2Function());
		} catch (Exception e) {
			e.printStackTrace();
		}
		mpeExtraSpinner.setValue(this.batteryProfile.getMpeExtra());
		mpoExtraSpinner.setValue(this.batteryProfile.getMpoExtra());
		mpo2ExtraSpinner.setValue(this.batteryProfile.getMpo2Extra());

		// A low/high pair of 0/0 is replaced with the -40..85 range. These writes change the
		// profile itself, not only the display.
		if ((this.batteryProfile.getMpeLowTemperature() == 0) && (this.batteryProfile.getMpeHighTemperature() == 0)) {
			this.batteryProfile.setMpeLowTemperature(-40);
			this.batteryProfile.setMpeHighTemperature(85);
		}

		if ((this.batteryProfile.getMpoLowTemperature() == 0) && (this.batteryProfile.getMpoHighTemperature() == 0)) {
			this.batteryProfile.setMpoLowTemperature(-40);
			this.batteryProfile.setMpoHighTemperature(85);
		}

		if ((this.batteryProfile.getMpo2LowTemperature() == 0) && (this.batteryProfile.getMpo2HighTemperature() == 0)) {
			this.batteryProfile.setMpo2LowTemperature(-40);
			this.batteryProfile.setMpo2HighTemperature(85);
		}

		// When a function is 0, its temperature range is forced to -40..85 whatever was stored.
		if (this.batteryProfile.getMpeFunction() == 0) {
			this.batteryProfile.setMpeLowTemperature(-40);
			this.batteryProfile.setMpeHighTemperature(85);
		}

		if (this.batteryProfile.getMpoFunction() == 0) {
			this.batteryProfile.setMpoLowTemperature(-40);
			this.batteryProfile.setMpoHighTemperature(85);
		}

		if (this.batteryProfile.getMpo2Function() == 0) {
			this.batteryProfile.setMpo2LowTemperature(-40);
			this.batteryProfile.setMpo2HighTemperature(85);
		}

		// -40 and 85 act as "no limit" sentinels. A low limit above -40, or a high limit below 85,
		// enables the matching checkbox and spinner.
		if (this.batteryProfile.getMpeLowTemperature() > -40) {
			mpeLowTempEnableCheckbox.setSelected(true);
			mpeLowTemperatureSpinner.setEnabled(true);
		} else {
			mpeLowTempEnableCheckbox.setSelected(false);
			mpeLowTemperatureSpinner.setEnabled(false);
		}

		if (this.batteryProfile.getMpoLowTemperature() > -40) {
			mpoLowTempEnableCheckbox.setSelected(true);
			mpoLowTemperatureSpinner.setEnabled(true);
		} else {
			mpoLowTempEnableCheckbox.setSelected(false);
			mpoLowTemperatureSpinner.setEnabled(false);
		}

		if (this.batteryProfile.getMpo2LowTemperature() > -40) {
			mpo2LowTempEnableCheckbox.setSelected(true);
			mpo2LowTemperatureSpinner.setEnabled(true);
		} else {
			mpo2LowTempEnableCheckbox.setSelected(false);
			mpo2LowTemperatureSpinner.setEnabled(false);
		}

		if (this.batteryProfile.getMpoHighTemperature() < 85) {
			mpoHiTempEnableCheckbox.setSelected(true);
			mpoHiTemperatureSpinner.setEnabled(true);
		} else {
			mpoHiTempEnableCheckbox.setSelected(false);
			mpoHiTemperatureSpinner.setEnabled(false);
		}

		if (this.batteryProfile.getMpo2HighTemperature() < 85) {
			mpo2HiTempEnableCheckbox.setSelected(true);
			mpo2HiTemperatureSpinner.setEnabled(true);
		} else {
			mpo2HiTempEnableCheckbox.setSelected(false);
			mpo2HiTemperatureSpinner.setEnabled(false);
		}

		if (this.batteryProfile.getMpeHighTemperature() < 85) {
			mpeHiTempEnableCheckbox.setSelected(true);
			mpeHiTemperatureSpinner.setEnabled(true);
		} else {
			mpeHiTempEnableCheckbox.setSelected(false);
			mpeHiTemperatureSpinner.setEnabled(false);
		}

		// Functions 9 and 0 clear the MPO and MPO2 off-on-critical-fault bits in the profile. MPE
		// clears its bit only for function 0. These bits are cleared before the checkboxes below
		// read them.
		if ((this.batteryProfile.getMpoFunction() == 9) || (this.batteryProfile.getMpoFunction() == 0)) {
			this.batteryProfile.setBmsSetting1(0, false);
		}
		if ((this.batteryProfile.getMpo2Function() == 9) || (this.batteryProfile.getMpo2Function() == 0)) {
			this.batteryProfile.setBmsSetting1(3, false);
		}
		if ((this.batteryProfile.getMpeFunction() == 0)) {
			this.batteryProfile.setBmsSetting1(2, false);
		}



		mpoOffCriticalFaultCheckbox.setSelected(this.batteryProfile.getBmsSetting1(0));
		mpo2OffCriticalFaultCheckbox.setSelected(this.batteryProfile.getBmsSetting1(3));

		mpoInvertCheckbox.setSelected(this.batteryProfile.getBmsSetting1(1));
		mpo2InvertCheckbox.setSelected(this.batteryProfile.getBmsSetting1(4));
		mpeOffCriticalFaultCheckbox.setSelected(this.batteryProfile.getBmsSetting1(2));

		if (mpoInvertCheckbox.isSelected()) {
			mpoInvertCheckbox.setText("<html>Active <b>LOW</b></html>");
		} else {
			mpoInvertCheckbox.setText("<html>Active <b>HIGH</b></html>");

		}

		if (mpo2InvertCheckbox.isSelected()) {
			mpo2InvertCheckbox.setText("<html>Active <b>LOW</b></html>");
		} else {
			mpo2InvertCheckbox.setText("<html>Active <b>HIGH</b></html>");

		}

		if (this.batteryProfile.getLimitFlag(0)) {
			chargeSOCTerminateCheckbox.setSelected(true);

		} else {
			chargeSOCTerminateCheckbox.setSelected(false);
		}

		if (this.batteryProfile.getBmsSetting1(5)) {
			chargeCCLSOCCheckbox.setSelected(true);

		} else {
			chargeCCLSOCCheckbox.setSelected(false);
		}

		// A re-enable time of 0 or less means re-enable is off. The balancing combo is set only
		// when a time is present, so otherwise it keeps its previous index.
		if (this.batteryProfile.getChargeReenableTime() <= 0) {
			chargerSafetyBehaviorReenableBalancingCheckbox.setSelected(false);
		} else {
			chargerSafetyBehaviorReenableBalancingCheckbox.setSelected(true);
			if (this.batteryProfile.getLimitFlag(1))
				chargerSafetyBalancingCombobox.setSelectedIndex(0);
			else
				chargerSafetyBalancingCombobox.setSelectedIndex(1);
		}

		canbusFrequencyCombo.setSelectedIndex(this.batteryProfile.getCanbusFrequency());
		mpiFunctionCombo.setSelectedIndex(this.batteryProfile.getMpiFunction());

		// Relay bitmask layout: bits 0, 1 and 2 are the populated safety, charge and discharge
		// relays. Bits 4, 5 and 6 set enforcement for the same three relays.
		value = this.batteryProfile.getRelaysPopulated();

		if ((value & 0x01) > 0) {
			relayActiveSafety.setSelected(true);
		} else {
			relayActiveSafety.setSelected(false);
		}

		if ((value & 0x02) > 0) {
			relayActiveCharge.setSelected(true);
		} else {
			relayActiveCharge.setSelected(false);
		}	

		if ((value & 0x04) > 0) {
			relayActiveDischarge.setSelected(true);
		} else {
			relayActiveDischarge.setSelected(false);
		}

		// When a bit is clear, the opposite radio button is selected instead. This assumes each
		// pair shares a button group, so selecting one deselects the other.
		if ((value & 0x10) > 0) {
			relayEnforceSafety.setSelected(true);
		} else {
			relayEnforceNoSafety.setSelected(true);
		}

		if ((value & 0x20) > 0) {
			relayEnforceCharge.setSelected(true);
		} else {
			relayNoEnforceCharge.setSelected(true);
		}



		if ((value & 0x40) > 0) {
			relayEnforceDischarge.setSelected(true);
		} else {
			relayNoEnforceDischarge.setSelected(true);
		}

		dischargeOffDclLatchCheckbox.setSelected(this.batteryProfile.getBmsSetting1(7));
		dischargeProhibitReadyCheckbox.setSelected(this.batteryProfile.getLimitFlag(3));
		dischargeProhibitMPICheckbox.setSelected(this.batteryProfile.getLimitFlag(2));

		if (this.batteryProfile.getDischargeRelayRestore() > 0) {
			dischargeEnableRestoreCCLCheckbox.setSelected(true);
		} else {
			dischargeEnableRestoreCCLCheckbox.setSelected(false);
		}

		if (this.batteryProfile.getDischargeRelayRestoreSoc() > 0) {
			dischargeEnableRestoreSocCheckbox.setSelected(true);
		} else {
			dischargeEnableRestoreSocCheckbox.setSelected(false);
		}

		if (this.batteryProfile.getChargeRelayRestore() > 0) {
			chargeEnableRestoreCCLCheckbox.setSelected(true);
		} else {
			chargeEnableRestoreCCLCheckbox.setSelected(false);
		}

		if (this.batteryProfile.getChargeRelayRestoreSoc() > 0) {
			chargeEnableRestoreSocCheckbox.setSelected(true);
		} else {
			chargeEnableRestoreSocCheckbox.setSelected(false);
		}

		updateRelayTabComponents();

		value = this.batteryProfile.getPopulatedThermistors();

		// Bit i of the thermistor mask drives checkbox i. Bits at or above the list size are
		// ignored.
		for (int i = 0; i < thermistorList.size(); i++) {
			if ((value & (1 << i)) > 0) {
				thermistorList.get(i).setSelected(true);
			} else {
				thermistorList.get(i).setSelected(false);
			}
		}

		// Counts the set even bits from 4 through 22, ten positions in all. The result is not read
		// afterward in this method.
		temp = 0;
		for (int i = 4; i < 24; i+=2) {
			if ((value & (1 << i)) > 0 )
				temp++;
		}



		if (this.batteryProfile.getProfilePassword() > 0) {
			profilePasswordEnableCheckbox.setSelected(true);
			profilePasswordSpinner.setEnabled(true);

		} else {
			profilePasswordEnableCheckbox.setSelected(false);
			profilePasswordSpinner.setEnabled(false);

		} 

		
		// The drift and temperature charts are given the profile before any coordinates are
		// generated, so those charts build their coordinates from the newly loaded profile.
		profileDriftChart.setBmsProfile(this.batteryProfile);
		profileTemperatureChart.setBmsProfile(this.batteryProfile);
		profileDischargeLimitsChart.generateCoordinates();
        profileChargeLimitsChart.generateCoordinates();
        profileCellChart.generateCoordinates();
        profileTemperatureChart.generateCoordinates();
        profileThermalChart.generateCoordinates();
        profileDriftChart.generateCoordinates();
        updateDriftList();
		updateThermalEnabled();
		// Cleared only on the normal path. If an uncaught exception is thrown above, the flag
		// stays true.
		loadingComponents = false;

	}

	void updateThermalEnabled() {
		
	}

}
