package dalderen;
import java.beans.XMLDecoder;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.Task;
import scanner.ScannerHandler;
import scanner.ScannerModes.ScannerLockMode;
import scanner.ScannerModes.ScannerLockStatusMode;
import scanner.ScannerModes.ScannerProfileTransmitMode;
import scanner.ScannerModes.ScannerUnlockMode;

// This file is one section of a larger class. It holds the battery-management view's
// profile upload task, which loads a profile from disk, runs safety and firmware checks,
// asks for confirmation, and sends the profile to the unit. It uses these members
// declared elsewhere in the class:
//   public void initBindings()
//   void updateComponentsFromProfile()
public class BmsView extends FrameView {

    private ScannerHandler scannerHandler = new ScannerHandler();
    private BmsProfile batteryProfile;
    private int bmsCodeInt = 0;

    private boolean obd2TimedOut = false;
    private boolean disableProfileDownload = false;
    private boolean enableDecryption = false;

    private JCheckBox chargeCCLSOCCheckbox;
    private JCheckBox chargerSafetyBehaviorSocCheckbox;
    private JComboBox mpeFunctionCombo;
    private JCheckBox mpeHiTempEnableCheckbox;
    private JSpinner mpeHiTemperatureSpinner;
    private JCheckBox mpeLowTempEnableCheckbox;
    private JSpinner mpeLowTemperatureSpinner;
    private JCheckBox mpeOffCriticalFaultCheckbox;
    private JComboBox mpo2FunctionCombo;
    private JComboBox mpoFunctionCombo;
    private JCheckBox mpoHiTempEnableCheckbox;
    private JSpinner mpoHiTemperatureSpinner;
    private JCheckBox mpoInvertCheckbox;
    private JCheckBox mpoLowTempEnableCheckbox;
    private JSpinner mpoLowTemperatureSpinner;
    private JCheckBox mpoOffCriticalFaultCheckbox;
    private JProgressBar progressBar;
    private File cacheFilePath;

    private class TransmitProfilesTask extends Task<Object, Void> {

        int percentDone = 0;
        ScannerProfileTransmitMode transmitMode;
        int failResponse = -1;

        @Override
        protected Object doInBackground() {

            int result = 0;
            int retval = 0;
            String mesg = "";
            boolean invalidPass = false;
            boolean timedout = false;
            Object[] optionsArray2 = { "Yes", "Cancel" };

            if (disableProfileDownload) {
                JFileChooser chooser = new JFileChooser();
                chooser.setDialogTitle("Load Profile");

                try {
                    if (cacheFilePath != null && cacheFilePath.exists()) {
                        chooser.setCurrentDirectory(cacheFilePath.getAbsoluteFile());
                    } else {
                        chooser.setCurrentDirectory(new File("."));
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                chooser.setAcceptAllFileFilterUsed(false);
                chooser.setApproveButtonText("Load");
                FileFilter bmsFilter = new FileNameExtensionFilter("BMS Profile", "jbms");
                chooser.addChoosableFileFilter(bmsFilter);

                if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
                    File inputFile = chooser.getSelectedFile();
                    boolean success = false;
                    BmsProfile oldProfile = batteryProfile;

                    if (inputFile != null) {
                        try {
                            FileInputStream fileInputStream = new FileInputStream(inputFile);
                            BufferedReader inputReader = new BufferedReader(new InputStreamReader(fileInputStream));
                            String firstLine = inputReader.readLine();

                            try {
                                BmsProfile o = null;

                                if (!firstLine.startsWith("<?xml") && enableDecryption) {
                                    DecryptedXMLDecoder decoder = new DecryptedXMLDecoder(new BufferedInputStream(new FileInputStream(inputFile)));
                                    o = (BmsProfile)decoder.readObject();
                                    decoder.close();
                                }
                                else {
                                    XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(inputFile)));
                                    o = (BmsProfile)decoder.readObject();
                                    decoder.close();
                                }

                                batteryProfile = o;
                                initBindings();
                                updateComponentsFromProfile();
                                success = true;
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                                success = false;
                                batteryProfile = oldProfile;
                            }

                            cacheFilePath = chooser.getCurrentDirectory();

                            if (success) {
                                JOptionPane.showMessageDialog(null, "Profile was successfully loaded from disk into the utility.", "Loading Success", JOptionPane.INFORMATION_MESSAGE);
                            }
                            else {
                                JOptionPane.showMessageDialog(null, "There was a problem loading the profile from disk.\nThe profile may be corrupted or invalid.", "Loading Failed", JOptionPane.ERROR_MESSAGE);
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            JOptionPane.showMessageDialog(null, "Could not open file.", "Load Failed", JOptionPane.ERROR_MESSAGE);
                        }
                    }
                    else {
                        JOptionPane.showMessageDialog(null, "File not found.", "Invalid File", JOptionPane.ERROR_MESSAGE);
                    }
                }
                else {
                    return 1;
                }
            }

            if (batteryProfile.getTotalCells() <= 0) {
                mesg = "<html><b>WARNING:</b> <p>You are attempting to upload a profile with no cells loaded." +
                       "<br><br>Please confirm that the correct profile is being uploaded to the BMS." +
                       "<br></p></html>";
                result = 0;

                Object[] optionsArray3 = { "Continue", "Cancel" };
                result = JOptionPane.showOptionDialog(null, mesg, "Confirm Action", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, optionsArray3, optionsArray3[1]);

                if (result == 1) {
                    return 1;
                }
            }

            if (batteryProfile.getMaximumCCL() == 0 || batteryProfile.getMaxChargeAmperage() == 0) {
                mesg = "<html><b>WARNING:</b> <p>You are attempting to upload a profile with a max charge current limit of 0A." +
                       "<br>This will prevent the BMS from allowing charge." +
                       "<BR><br>Please confirm that the correct profile is being uploaded to the BMS." +
                       "<br></p></html>";
                result = 0;

                Object[] optionsArray3 = { "Continue", "Cancel" };
                result = JOptionPane.showOptionDialog(null, mesg, "Confirm Action", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, optionsArray3, optionsArray3[1]);

                if (result == 1) {
                    return 1;
                }
            }

            if (batteryProfile.getMaximumDCL() == 0) {
                mesg = "<html><b>WARNING:</b> <p>You are attempting to upload a profile with a max discharge current limit of 0A." +
                       "<br>This will prevent the BMS from allowing discharge." +
                       "<BR><br>Please confirm that the correct profile is being uploaded to the BMS." +
                       "<br></p></html>";
                result = 0;

                Object[] optionsArray3 = { "Continue", "Cancel" };
                result = JOptionPane.showOptionDialog(null, mesg, "Confirm Action", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, optionsArray3, optionsArray3[1]);

                if (result == 1) {
                    return 1;
                }
            }

            if (!batteryProfile.verifyPopulation()) {
                mesg = "<html><b>WARNING:</b> <p>There is an invalid entry in the cell population table." +
                        "<br><br>Please consult the wiring manual for additional information on proper wiring." +
                        "<br>Improper wiring could cause erratic or invalid readings on other connected cells." +
                        "<br>If you are certain that the configuration is correct you may override this warning.</p></html>";
                result = 0;

                Object[] optionsArray3 = { "I accept, Override", "Cancel" };
                result = JOptionPane.showOptionDialog(null, mesg, "Confirm Action", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, optionsArray3, optionsArray3[1]);

                if (result == 1) {
                    return 1;
                }
            }
            else {
                if (!batteryProfile.verifySOCDriftsDup()) {
                    JOptionPane.showMessageDialog(null, "There are duplicate entries found in the State-of-Charge drift table. Please review the SOC drift points and try again.", "Duplicate Drift Points", JOptionPane.WARNING_MESSAGE);
                    return 1;
                }

                if (!batteryProfile.verifySOCDriftsOrder()) {
                    JOptionPane.showMessageDialog(null, "There is an invalid entry in the State-of-Charge drift table. Please review the SOC drift points and try again.", "Invalid Drift Points", JOptionPane.WARNING_MESSAGE);
                    return 1;
                }
                
                if (!batteryProfile.verifyChargeSocReachable() && batteryProfile.getMaximumCCL() > 0) {
                    JOptionPane.showMessageDialog(null, "Charge current limit hits 0A due to high SOC condition before charge will complete.\nBMS will not allow battery pack to be fully charged.\nCheck charge limit derating based on state of charge.", "Charge Cannot Complete", JOptionPane.WARNING_MESSAGE);
                    return 1;
                }

                if (!batteryProfile.verifyCanbus()) {
                    JOptionPane.showMessageDialog(null, "There is an invalid CANBUS message ID in the custom message table.\nRemember that IDs '0x7DF' and '" + String.format("0x%3X", batteryProfile.getObd2EcuId() + 8) + "' are reserved and cannot be used.", "Invalid CANBUS ID", JOptionPane.WARNING_MESSAGE);
                    return 1;
                }
            }

            if (!batteryProfile.getRelayFlag(0)) {
                mesg = "<HTML>The <b>Charger Safety relay is not currently used</b>." +
                        " While this is not required, it is <b>strongly recommended</b> as a means<br>" +
                        "for the BMS to shut the battery charger off.<BR><BR>Continue?</HTML>";

                result = JOptionPane.showConfirmDialog(null, mesg, "Confirm Action", JOptionPane.OK_CANCEL_OPTION);
                if (result == JOptionPane.CANCEL_OPTION) {
                    return 1;
                }
            }

            switch (batteryProfile.getMpoFunction()) {
                case 5:
                case 4:
                    if (batteryProfile.getMpoExtra() < batteryProfile.getMpoExtraOff()) {
                        batteryProfile.setMpoExtraOff(batteryProfile.getMpoExtra());
                        JOptionPane.showMessageDialog(null, "The multi-purpose output activate value is lower than the deactivate value which is not allowed for this option.\nThe deactivate value has been set to the activate value.\n\nPlease review the MPO configuration settings.", "Multi-Purpose Output Parameters Out Of Order", JOptionPane.WARNING_MESSAGE);
                    }
                    break;

                case 3:
                    if (batteryProfile.getMpoExtra() > batteryProfile.getMpoExtraOff()) {
                        batteryProfile.setMpoExtraOff(batteryProfile.getMpoExtra());
                        JOptionPane.showMessageDialog(null, "The multi-purpose output activate value is higher than the deactivate value which is not allowed for this option.\nThe activate value has been set to the deactivate value.\n\nPlease review the MPO configuration settings.", "Multi-Purpose Output Parameters Out Of Order", JOptionPane.WARNING_MESSAGE);
                    }
                    break;

                case 6:
                case 2:
                case 7:
                case 8:
                    if (batteryProfile.getMpoExtra() > batteryProfile.getMpoExtraOff() && batteryProfile.getMpoExtraOff() > 0) {
                        batteryProfile.setMpoExtra(batteryProfile.getMpoExtraOff());
                        JOptionPane.showMessageDialog(null, "The multi-purpose output activate value is higher than the deactivate value which is not allowed for this option.\nThe activate value has been set to the deactivate value.\n\nPlease review the MPO configuration settings.", "Multi-Purpose Output Parameters Out Of Order", JOptionPane.WARNING_MESSAGE);
                    }
                    break;
            }

            switch (batteryProfile.getMpeFunction()) {
                case 5:
                case 4:
                    if (batteryProfile.getMpeExtra() < batteryProfile.getMpeExtraOff()) {
                        batteryProfile.setMpeExtraOff(batteryProfile.getMpeExtra());
                        JOptionPane.showMessageDialog(null, "The multi-purpose enable activate value is lower than the deactivate value which is not allowed for this option.\nThe deactivate value has been set to the activate value.\n\nPlease review the MPE configuration settings.", "Multi-Purpose Enable Parameters Out Of Order", JOptionPane.WARNING_MESSAGE);
                    }
                    break;

                case 3:
                    if (batteryProfile.getMpeExtra() > batteryProfile.getMpeExtraOff()) {
                        batteryProfile.setMpeExtraOff(batteryProfile.getMpeExtra());
                        JOptionPane.showMessageDialog(null, "The multi-purpose enable activate value is higher than the deactivate value which is not allowed for this option.\nThe activate value has been set to the deactivate value.\n\nPlease review the MPE configuration settings.", "Multi-Purpose Enable Parameters Out Of Order", JOptionPane.WARNING_MESSAGE);
                    }
                    break;

                case 6:
                case 2:
                case 7:
                case 8:
                    if (batteryProfile.getMpeExtra() > batteryProfile.getMpeExtraOff() && batteryProfile.getMpeExtraOff() > 0) {
                        batteryProfile.setMpeExtra(batteryProfile.getMpeExtraOff());
                        JOptionPane.showMessageDialog(null, "The multi-purpose enable activate value is higher than the deactivate value which is not allowed for this option.\nThe activate value has been set to the deactivate value.\n\nPlease review the MPE configuration settings.", "Multi-Purpose Enable Parameters Out Of Order", JOptionPane.WARNING_MESSAGE);
                    }
                    break;
            }

            if (batteryProfile.getMinimumSafetyVoltage() > batteryProfile.getMinimumCellVoltage()) {
                batteryProfile.setMinimumSafetyVoltage(batteryProfile.getMinimumCellVoltage() - 1);
                JOptionPane.showMessageDialog(null, "The low voltage shutdown voltage is higher than the minimum cell voltage which is not allowed for this option.\nThe shutdown voltage has been set to the minimum cell voltage value.\n\nPlease review the shutdown voltage configuration settings.", "Shutdown Voltage Too High", JOptionPane.WARNING_MESSAGE);
            }

            mesg = "<html><b>WARNING:</b> <p>This action will wipe out and replace the profile that is already on the BMS unit." +
                    "<br> Please make sure that the loaded profile in the utility is correct before proceeding.<br>" +
                    "<br>If you are attempting to read the current profile from the BMS, press cancel and use<br>" +
                    "the 'Receive Current Profile From BMS' button instead.</p></html>";

            result = 0;
            Object[] optionsArray3 = { "Continue", "Cancel" };
            result = JOptionPane.showOptionDialog(null, mesg, "Confirm Action", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, optionsArray3, optionsArray3[1]);

            if (result == 1) {
                return 1;
            }

            mesg = "<html><b>I agree to the following conditions:</b><br><p><br><ol><li>I have provided a reliable means for the battery management system to turn off<br>and/or limit charge and discharge to the battery pack, including a means to turn off a battery charger." +
                    "<br>I acknowledge that the BMS provides redundant safety shutoffs for charge and discharge and redundant<br>pack voltage sensor, and if I have elected not to use those, or if I have not properly connected the safety<br>shutoffs or misconfigured the profile, I accept responsibility and hold Acme Cell Works, LLC harmless" +
                    "<br>for damage to the battery pack or other resulting from failure.<br><br></li><li>Acme Cell Works, LLC is not responsible for the content of the profile I have edited." +
                    "<br>I acknowledge that I am responsible for setting all parameters correctly and I acknowledge that incorrect" +
                    "<br>settings can lead to damage to the battery pack, fire or other injury.  I agree to hold Acme Cell Works, LLC" +
                    "<br>harmless for damage caused by improper configuration.<br><br></li><li>I acknowledge that after making a profile change, Acme Cell Works, LLC recommends testing the" +
                    "<br>battery management system shutoff conditions and recommends careful manual monitoring of the battery pack to" +
                    "<br>ensure that it is functioning correctly.<br></li></ol></p></html>";

            result = 0;
            Object[] optionsArray = { "I agree", "Cancel" };

            result = JOptionPane.showOptionDialog(null, mesg, "Confirm Action", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, optionsArray, optionsArray[1]);

            if (result == 0) {
                if (bmsCodeInt < 10305) {
                    boolean changed = false;

                    if (batteryProfile.getMpoFunction() > 8) {
                        batteryProfile.setMpoFunction(0);
                        mpoFunctionCombo.setSelectedIndex(0);
                        changed = true;
                    }

                    if (batteryProfile.getMpeFunction() > 8) {
                        batteryProfile.setMpeFunction(0);
                        mpeFunctionCombo.setSelectedIndex(0);
                        changed = true;
                    }

                    if (batteryProfile.getBmsSettings1() > 0) {
                        batteryProfile.setBmsSettings1(0);
                        changed = true;
                    }

                    if (batteryProfile.getMpeHighTemperature() < 85 || batteryProfile.getMpoHighTemperature() < 85 ||
                            batteryProfile.getMpoLowTemperature() > -40 || batteryProfile.getMpeLowTemperature() > -40) {
                        batteryProfile.setMpeLowTemperature(-40);
                        batteryProfile.setMpoLowTemperature(-40);
                        batteryProfile.setMpeHighTemperature(85);
                        batteryProfile.setMpoHighTemperature(85);
                        mpeLowTempEnableCheckbox.setSelected(false);
                        mpoLowTempEnableCheckbox.setSelected(false);
                        mpeHiTempEnableCheckbox.setSelected(false);
                        mpoHiTempEnableCheckbox.setSelected(false);
                        mpoLowTemperatureSpinner.setEnabled(false);
                        mpeLowTemperatureSpinner.setEnabled(false);
                        mpoHiTemperatureSpinner.setEnabled(false);
                        mpeHiTemperatureSpinner.setEnabled(false);
                        mpoInvertCheckbox.setSelected(false);
                        mpeOffCriticalFaultCheckbox.setSelected(false);
                        mpoOffCriticalFaultCheckbox.setSelected(false);
                        changed = true;
                    }

                    if (changed) {
                        JOptionPane.showMessageDialog(null, "This profile uses a multi-purpose output feature introduced in v1.3.5 BMS firmware.\nThe MPO function has been reset to a default value.\n\nPlease contact support for instructions on updating the BMS firmware.", "New Firmware Required", JOptionPane.WARNING_MESSAGE);
                    }
                }

                if (bmsCodeInt < 20000) {

                    boolean changed = false;
                    for (int i = 0; i < 4; i++) {
                        for (int k = 0; k < 8; k++) {
                            if (batteryProfile.getCustomFlags()[i].getType(k) != 0) {
                                batteryProfile.getCustomFlags()[i].setType(k, 0);
                                System.out.println("SWITCHING CAN FLAG");
                            }
                        }
                    }

                    boolean flagChanged = false;
                    for (int i = 0; i < 5; i++) {
                        BmsProfile.ProfileCustomMessage deviceMesg = batteryProfile.getCustomMessages()[i];
                        if (deviceMesg.getId() != 0) {
                            for (int j = 0; j < 8; j++) {
                                if (deviceMesg.getType(j) == 3) {
                                    System.out.println("SWITCHING FLAG FIELD TYPE");
                                    flagChanged = true;
                                    deviceMesg.setType(j, 1);
                                    deviceMesg.setOff(j, 0);
                                }

                                if (deviceMesg.getType(j) == 33 || deviceMesg.getType(j) == 3 || deviceMesg.getType(j) == 34 || deviceMesg.getType(j) == 8 || deviceMesg.getType(j) == 9) {
                                    System.out.println("SWITCHING DTC CAN FIELD");
                                    deviceMesg.setType(j, 1);
                                    deviceMesg.setOff(j, 0);
                                    changed = true;
                                }
                                else if (deviceMesg.getType(j) == 39) {
                                    System.out.println("SWITCHING AVG CURRENT FIELD");
                                    changed = true;
                                    deviceMesg.setType(j, 12);
                                }
                                else if (deviceMesg.getType(j) == 61 || deviceMesg.getType(j) == 62 || deviceMesg.getType(j) == 63 || deviceMesg.getType(j) == 64 || deviceMesg.getType(j) == 65 || deviceMesg.getType(j) == 66 || deviceMesg.getType(j) == 46 || deviceMesg.getType(j) == 47) {
                                    System.out.println("SWITCHING ID CAN MESG");
                                    changed = true;
                                    deviceMesg.setType(j, 1);
                                    deviceMesg.setOff(j, 0);
                                }
                            }
                        }
                    }

                    if (flagChanged) {
                        JOptionPane.showMessageDialog(null, "This profile uses CANBUS flags which requires Revision-C hardware.\nAll CANBUS flags have been reset to a default value.\n\nPlease contact support for options on upgrading to newer hardware.", "New Hardware / Firmware Required", JOptionPane.WARNING_MESSAGE);
                    }

                    if (changed) {
                        JOptionPane.showMessageDialog(null, "This profile uses a CANBUS field feature which requires Revision-C hardware.\nThe CANBUS field has been reset to a default value.\n\nPlease contact support for options on upgrading to newer hardware.", "New Hardware / Firmware Required", JOptionPane.WARNING_MESSAGE);
                    }

                    if (batteryProfile.getCustomMessages()[3].getId() > 0 || batteryProfile.getCustomMessages()[4].getId() > 0) {
                        batteryProfile.getCustomMessages()[3].setId(0);
                        batteryProfile.getCustomMessages()[4].setId(0);
                        JOptionPane.showMessageDialog(null, "This profile uses more than 3 CANBUS messages which requires Revision-C hardware.\nThe extra CAN messages have been disabled.\n\nPlease contact support for options on upgrading to newer hardware.", "New Hardware / Firmware Required", JOptionPane.WARNING_MESSAGE);
                    }

                    if (batteryProfile.getPopulatedThermistors() > 3) {
                        batteryProfile.setPopulatedThermistors(batteryProfile.getPopulatedThermistors() & 3);
                        JOptionPane.showMessageDialog(null, "This profile uses more than 2 thermistors which requires Revision-C hardware.\nThe extra thermistor has been disabled.\n\nPlease contact support for options on upgrading to newer hardware.", "New Hardware / Firmware Required", JOptionPane.WARNING_MESSAGE);
                    }
                }

                if (bmsCodeInt < 20009) {
                    boolean changed = false;
                    if (chargerSafetyBehaviorSocCheckbox.isSelected()) {
                        chargerSafetyBehaviorSocCheckbox.setSelected(false);
                        changed = true;
                    }

                    if (changed) {
                        JOptionPane.showMessageDialog(null, "This profile uses a Charger Safety SOC Re-enable feature introduced in v2.0.9 JR firmware.\nThe Charger Safety SOC Re-enable function has been reset to a default value.\n\nPlease contact support for instructions on updating the BMS firmware.", "New Firmware Required", JOptionPane.WARNING_MESSAGE);
                        changed = false;
                    }
                }

                if (bmsCodeInt < 20010) {
                    boolean changed = false;
                    if (chargeCCLSOCCheckbox.isSelected()) {
                        chargeCCLSOCCheckbox.setSelected(false);
                        changed = true;
                    }

                    if (changed) {
                        JOptionPane.showMessageDialog(null, "This profile uses a Reduce CCL Due To SOC While Charging feature introduced in v2.0.10 JR firmware.\nThe Reduce CCL Due To SOC While Charging function has been reset to a default value.\n\nPlease contact support for instructions on updating the BMS firmware.", "New Firmware Required", JOptionPane.WARNING_MESSAGE);
                        changed = false;
                    }
                }

                if (bmsCodeInt < 20012) {
                    boolean changed = false;
                    if (batteryProfile.getMpoFunction() == 10) {
                        batteryProfile.setMpoFunction(0);
                        mpoFunctionCombo.setSelectedIndex(0);
                        changed = true;
                    }

                    if (batteryProfile.getMpo2Function() == 10) {
                        batteryProfile.setMpo2Function(0);
                        mpo2FunctionCombo.setSelectedIndex(0);
                        changed = true;
                    }

                    if (batteryProfile.getMpeFunction() == 10) {
                        batteryProfile.setMpeFunction(0);
                        mpeFunctionCombo.setSelectedIndex(0);
                        changed = true;
                    }

                    if (changed) {
                        JOptionPane.showMessageDialog(null, "This profile uses an MPO/MPE output function introduced in the V2.0.12 JR firmware.\nThe MPO function has been reset to a default value.\n\nPlease contact support for instructions on updating the BMS firmware.", "New Firmware Required", JOptionPane.WARNING_MESSAGE);
                        changed = false;
                    }
                }

                if (bmsCodeInt < 20015) {
                    boolean changed = false;
                    if (batteryProfile.getMpoFunction() == 11) {
                        batteryProfile.setMpoFunction(0);
                        mpoFunctionCombo.setSelectedIndex(0);
                        changed = true;
                    }

                    if (batteryProfile.getMpo2Function() == 11) {
                        batteryProfile.setMpo2Function(0);
                        mpo2FunctionCombo.setSelectedIndex(0);
                        changed = true;
                    }

                    if (batteryProfile.getMpeFunction() == 11) {
                        batteryProfile.setMpeFunction(0);
                        mpeFunctionCombo.setSelectedIndex(0);
                        changed = true;
                    }

                    if (changed) {
                        JOptionPane.showMessageDialog(null, "This profile uses an MPO/MPE output function introduced in the V2.0.15 JR firmware.\nThe MPO function has been reset to a default value.\n\nPlease contact support for instructions on updating the BMS firmware.", "New Firmware Required", JOptionPane.WARNING_MESSAGE);
                        changed = false;
                    }

                    boolean flagFound = false;
                    for (int i = 0; i < 4; i++) {
                        BmsProfile.ProfileCustomFlag deviceFlag = batteryProfile.getCustomFlags()[i];
                        for (int k = 0; k < 8; k++) {
                            switch(deviceFlag.getType(k)) {
                                case 23:
                                case 24:
                                case 25:
                                    flagFound = true;
                                    break;
                            }
                        }
                    }

                    if (flagFound) {
                        JOptionPane.showMessageDialog(null, "This profile uses a CANBUS flag introduced in the V2.0.17 JR firmware.\nThis function will not operate properly on the current firmware.\n\n**THIS MAY RESULT IN SAFETY FEATURES NOT PROPERLY OPERATING FOR SOME EXTERNAL DEVICES.**\n\nPlease contact support for instructions on updating the BMS firmware.", "New Firmware Required", JOptionPane.WARNING_MESSAGE);
                    }
                }

                if (bmsCodeInt < 20016) {
                    boolean changed = false;
                    if (batteryProfile.getMpoFunction() == 12) {
                        batteryProfile.setMpoFunction(0);
                        mpoFunctionCombo.setSelectedIndex(0);
                        changed = true;
                    }

                    if (changed) {
                        JOptionPane.showMessageDialog(null, "This profile uses an MPO/MPE output function introduced in the V2.0.16 JR firmware.\nThe MPO function has been reset to a default value.\n\nPlease contact support for instructions on updating the BMS firmware.", "New Firmware Required", JOptionPane.WARNING_MESSAGE);
                        changed = false;
                    }
                }

                if (bmsCodeInt < 20018) {
                    boolean changed = false;
                    if (batteryProfile.getBmsSetting1(7)) {
                        batteryProfile.setBmsSetting1(7, false);
                        changed = true;
                    }

                    if (changed) {
                        JOptionPane.showMessageDialog(null, "This profile uses a Discharge Enable relay feature (latch DCL at 0A when off) introduced in the V2.0.18 JR firmware.\nThe function has been reset to a default value.\n\nPlease contact support for instructions on updating the BMS firmware.", "New Firmware Required", JOptionPane.WARNING_MESSAGE);
                        changed = false;
                    }
                }

                if (batteryProfile.getPopulatedThermistors() == 0) {
                    mesg = "<html><b><FONT color='red'>WARNING:</FONT> This profile is configured without any temperature sensors enabled!</b><br><p>" +
                            "<br><ol><li>Operating the BMS without any temperature sensors loaded prevents the BMS from enforcing temperature limits." +
                            "<br>Without temperature sensors, <b>the BMS will not be able to fully protect the battery pack</b> from damage." +
                            "<br>Additionally, the accuracy of the state of charge algorithm and current limit calculations may be reduced." +
                            "<br><br></li><li>By proceeding, I acknowledge that I understand the risks outlined above. Acme Cell Works, LLC is not" +
                            "<br>responsible for any damages that may result from disabling this critical safety functionality." +
                            "<br></li></ol></p></html>";
                    result = 0;
                    Object[] optionsArray5 = { "I Agree, Continue", "Cancel Upload" };
                    result = JOptionPane.showOptionDialog(DaldeRen.getApplication().getMainFrame(), mesg, "Confirm Action", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, optionsArray5, optionsArray5[1]);
                    if (result == 1) {
                        return 1;
                    }
                }

                int minHiDcl = 1000;
                int minLoDcl = 1000;
                int minHiCcl = 1000;
                int minLoCcl = 1000;
                int maxDcl = batteryProfile.getMaximumDCL();
                int maxCcl = batteryProfile.getMaximumCCL();

                for (int i = -20; i < 60; i++) {
                    int ccl;
                    int dcl;
                    ccl = maxCcl;
                    dcl = maxDcl;
                    if (i < batteryProfile.getDerateLowTempCCLStart()) {
                        ccl = maxCcl - (((batteryProfile.getDerateLowTempCCLStart() + 40) - (i + 40)) * batteryProfile.getDerateLowTempCCLAmperage());

                        if (minLoCcl > ccl) {
                            minLoCcl = ccl;
                        }
                    }
                    else if (i > batteryProfile.getDerateHighTempCCLStart()) {
                        ccl = maxCcl - ((i - batteryProfile.getDerateHighTempCCLStart()) * batteryProfile.getDerateHighTempCCLAmperage());

                        if (minHiCcl > ccl) {
                            minHiCcl = ccl;
                        }
                    }

                    if (i < batteryProfile.getDerateLowTempDCLStart()) {
                        dcl = maxDcl - (((batteryProfile.getDerateLowTempDCLStart() + 40) - (i + 40)) * batteryProfile.getDerateLowTempDCLAmperage());

                        if (minLoDcl > dcl) {
                            minLoDcl = dcl;
                        }
                    }
                    else if (i > batteryProfile.getDerateHighTempDCLStart()) {
                        dcl = maxDcl - ((i - batteryProfile.getDerateHighTempDCLStart()) * batteryProfile.getDerateHighTempDCLAmperage());

                        if (minHiDcl > dcl) {
                            minHiDcl = dcl;
                        }
                    }
                }

                if (minHiDcl > 0 || minHiCcl > 0) {
                    mesg = "<html><b><FONT color='red'>WARNING:</FONT> This profile is configured to allow operation above 60\u00b0C!</b><br><p>" +
                            "<br><ol><li>Most lithium ion battery packs are not rated to operate above 60 degrees Celsius, though some may allow this." +
                            "<br><b>Allowing operation above 60 degrees Celsius can result in long-term permanent damage or lead to thermal runaway.</b>" +
                            "<br>Please see the settings on the 'Discharge Limits' and 'Charge Limits' profile sections for details." +
                            "<br>The battery manufacturer should be consulted to confirm whether the battery can safely operate at these elevated temperatures." +
                            "<br><br></li><li>By proceeding, I acknowledge that I understand the risks outlined above. Acme Cell Works, LLC is not" +
                            "<br>responsible for any damages that may result from operation at these temperatures." +
                            "<br></li></ol></p></html>";
                    result = 0;
                    Object[] optionsArray4 = { "I Agree, Continue", "Cancel Upload" };
                    result = JOptionPane.showOptionDialog(DaldeRen.getApplication().getMainFrame(), mesg, "Confirm Action", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, optionsArray4, optionsArray4[1]);
                    if (result == 1) {
                        return 1;
                    }
                }
                
                System.out.println("MIN DCL: " + minLoDcl + "/" + minHiDcl);
                System.out.println("MIN CCL: " + minLoCcl + "/" + minHiCcl);

                ScannerUnlockMode scannerUnlockMode = new ScannerUnlockMode(1);
                scannerUnlockMode.setUnlockKey(4660);

                ScannerUnlockMode scannerUnlockMode2 = new ScannerUnlockMode(3);
                ScannerLockStatusMode scannerLockStatusMode = new ScannerLockStatusMode(0);
                ScannerLockMode scannerLockMode1 = new ScannerLockMode(null);
                ScannerLockMode scannerLockMode2 = new ScannerLockMode(null);

                progressBar.setStringPainted(true);

                scannerHandler.setMode(scannerLockMode1);
                scannerHandler.enqueueMode(scannerLockStatusMode);

                while (!timedout && !scannerLockMode1.isFinished()) {
                    try {
                        Thread.sleep(50);
                    }
                    catch (Exception e) {
                    }
                }

                // mode state 2: timed out
                if (scannerLockMode1.getModeState() == 2) {
                    timedout = true;
                }

                while (!timedout && !scannerLockStatusMode.isFinished()) {
                    try {
                        Thread.sleep(50);
                    }
                    catch (Exception e) {
                    }
                }

                if (scannerLockStatusMode.getReturnValue() == Integer.valueOf(0)) {

                    JPasswordField passwordField = new JPasswordField();

                    if (batteryProfile.getProfilePassword() > 0) {
                        passwordField.setText("" + batteryProfile.getProfilePassword());
                    }

                    int password = 0;

                    passwordField.setEchoChar('*');
                    Object[] obj = {"Input Password", passwordField};
                    Object[] stringArray = {"OK", "Cancel"};

                    if (JOptionPane.showOptionDialog(null, obj, "Input Password", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, stringArray, obj) == JOptionPane.OK_OPTION) {
                        try {
                            String passwordString = new String(passwordField.getPassword());
                            password = Integer.parseInt(passwordString);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    scannerUnlockMode2.setUnlockKey(password);

                    scannerHandler.enqueueMode(scannerUnlockMode2);

                    while (!timedout && !scannerUnlockMode2.isFinished()) {
                        try {
                            Thread.sleep(50);
                        }
                        catch (Exception e) {
                        }
                    }

                    // mode state 2: timed out, 4: rejected
                    if (scannerUnlockMode2.getModeState() == 2) {
                        timedout = true;
                    }
                    else if (scannerUnlockMode2.getModeState() == 4) {
                        invalidPass = true;
                    }
                }

                if (!timedout && !invalidPass) {
                    scannerHandler.enqueueMode(scannerUnlockMode);

                    while (!timedout && !scannerUnlockMode.isFinished()) {
                        try {
                            Thread.sleep(50);
                        }
                        catch (Exception e) {
                        }
                    }

                    if (scannerUnlockMode.getModeState() == 2) {
                        timedout = true;
                    }
                }

                if (!timedout && !invalidPass) {
                    transmitMode = new ScannerProfileTransmitMode(batteryProfile);
                    transmitMode.setBmsCode(bmsCodeInt);
                    scannerHandler.enqueueMode(transmitMode);
                    scannerHandler.enqueueMode(scannerLockMode2);

                    while (!timedout) {
                        percentDone = transmitMode.getPercentDone();
                        progressBar.setValue(percentDone);

                        if (percentDone >= 100 || transmitMode.isFinished() || obd2TimedOut) {
                            break;
                        }

                        try {
                            Thread.sleep(50);
                        }
                        catch (Exception e) {
                        }
                    }

                    if (obd2TimedOut) {
                        timedout = true;
                    }

                    if (transmitMode.getModeState() == 1) {
                        retval = 0;
                    }
                    else if (transmitMode.getModeState() == 2) {
                        timedout = true;
                    } else if (transmitMode.getModeState() == 4) {
                        retval = 3;
                        failResponse = (Integer)transmitMode.getReturnValue();
                    } else if (transmitMode.getModeState() == 5) {
                        retval = 4;
                    }

                    while (!timedout && !obd2TimedOut && !scannerLockMode2.isFinished()) {
                        try {
                            Thread.sleep(50);
                        }
                        catch (Exception e) {
                        }
                    }

                    if (scannerLockMode2.getModeState() == 2) {
                        timedout = true;
                    }
                }

            }
            else {
                retval = 1;
            }

            if (timedout) {
                retval = 2;
            }

            if (invalidPass) {
                retval = 5;
            }

            return retval;
        }
    }
}
