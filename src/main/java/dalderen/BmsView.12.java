package dalderen;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.Task;
import scanner.ScannerHandler;
import scanner.ScannerModes.ScannerLockMode;
import scanner.ScannerModes.ScannerLockStatusMode;
import scanner.ScannerModes.ScannerProfileReceiveMode;
import scanner.ScannerModes.ScannerProfileSendMode;
import scanner.ScannerModes.ScannerUnlockMode;

public class BmsView extends FrameView {
    private ScannerHandler scannerHandler = new ScannerHandler();
    private BmsProfile batteryProfile;
    private int bmsCodeInt = 0;
    private JList driftList;
    private JList tempCompList;
    private JSpinner tempCompResistanceSpinner;
    private JSpinner socDriftSpinner;
    private JSpinner voltageDriftSpinner;
    private JCheckBox driftUpProhibitCheckbox;
    private JCheckBox driftDownProhibitCheckbox;
    private JButton driftApplyButton;
    private JButton temperatureApplyButton;
    private JMenuItem receiveProfileMenuItem;
    private JMenuItem sendProfileMenuItem;
    private JMenuItem resetCyclesMenuItem;
    private JMenuItem restartBmsMenuItem;
    private JMenuItem zeroCurrentSensorMenuItem;
    private JCheckBoxMenuItem readHistoricalMenuItem;
    private JTabbedPane maintabPane;
    private JProgressBar progressBar;
    private JButton transmitProfilesButton;
    private JButton receiveProfilesButton;
    private ProfileDriftChart profileDriftChart;
    private ProfileTemperatureChart profileTemperatureChart;
    private boolean obd2TimedOut = false;
    private boolean driftValueChanged = false;
    private CustomMessageDialog customMessageDialog;
    private File cacheFilePath;

    private class TransmitProfilesTask extends org.jdesktop.application.Task<Object, Void> {

        int failResponse = -1;									// Fail response error code.

        TransmitProfilesTask(org.jdesktop.application.Application app) {
            super(app);
        }

        @Override
        protected Object doInBackground() {
            ScannerProfileSendMode profileSend = new ScannerProfileSendMode(batteryProfile.toString().length());
            profileSend.setBmsProfile(batteryProfile);			// Load the battery profile into the mode to send.
            progressBar.setStringPainted(true);
            scannerHandler.setMode(profileSend);
            while (obd2TimedOut == false) {
                int percentDone = profileSend.getPercentDone();
                progressBar.setValue(percentDone);
                if (percentDone >= 100 || (profileSend.isFinished())) {
                    break;
                }
                try {
                    Thread.sleep(50);
                } catch (Exception ignore) {
                }
            }
            if (obd2TimedOut) {
                return 2;								// Error, timed out, stop and return...
            }
            int retcode = profileSend.getModeState();
            failResponse = profileSend.getResponseCode();
            return retcode;		// Return the mode success or failure code.
        }

        @Override
        protected void succeeded(Object result) {
            // Runs on the EDT.  Update the GUI based on
            // the result computed by doInBackground().
            int retcode = 0;

            if (obd2TimedOut) {
                progressBar.setValue(0);
                progressBar.setStringPainted(false);
                return;
            }

            if (result != null) {
                retcode = (Integer) result;
            } else {
                retcode = 0;
            }

            if (retcode != 2) {
                transmitProfilesButton.setEnabled(true);
                receiveProfilesButton.setEnabled(true);
                receiveProfileMenuItem.setEnabled(true);
                sendProfileMenuItem.setEnabled(true);
                for (int i = 1; i < maintabPane.getTabCount(); i++) {
                    maintabPane.setEnabledAt(i, true);
                }
                zeroCurrentSensorMenuItem.setEnabled(true);
                resetCyclesMenuItem.setEnabled(true);
                readHistoricalMenuItem.setEnabled(true);
                restartBmsMenuItem.setEnabled(true);
            }

            if (retcode == 2) {				// Timed out.
                maintabPane.setEnabledAt(6, true);
            }

            switch (retcode) {
                case 0:
                    JOptionPane.showMessageDialog(null, "The battery profile was successfully transmitted.", "Success", JOptionPane.INFORMATION_MESSAGE);
                    break;
                case 2:
                    JOptionPane.showMessageDialog(null, "<html>The program timed out while uploading the battery profile. Please verify that the BMS is powered and try again.<BR><br>If you changed the CANBUS baud-rate, please reconnect with the new baud-rate.</html>", "Timed Out", JOptionPane.ERROR_MESSAGE);
                    break;
                case 3:
                    JOptionPane.showMessageDialog(null, "A problem was detected with the profile while uploading. Please try again or contact support for assistance.\n\rError Code: " + failResponse, "Invalid Profile", JOptionPane.ERROR_MESSAGE);
                    break;
                case 4:
                    JOptionPane.showMessageDialog(null, "A communication error was encountered while uploading. Please try again or contact support for assistance.", "Communication Error", JOptionPane.ERROR_MESSAGE);
                    break;
                case 5:
                    JOptionPane.showMessageDialog(null, "The password provided was not valid for this unit.", "Invalid Password", JOptionPane.ERROR_MESSAGE);
                    break;
            }

        }
    }

    @Action
    public Task receiveProfiles() {
        return new ReceiveProfilesTask(getApplication());
    }

    private class ReceiveProfilesTask extends org.jdesktop.application.Task<Object, Void> {

        int percentDone = 0;					// Percent done.
        String profileReceived = "";				// Profile data received.
        boolean aborted = false;					// User cancelled the download.
        boolean timedout = false;					// Operation timed out.
        boolean invalidPass = false;				// Password was rejected by the unit.
        int retval = 0;							// Return value.
        boolean receiveSuccess = false;			// Profile receive succeeded.

        ReceiveProfilesTask(org.jdesktop.application.Application app) {
            super(app);
            aborted = false;
            timedout = false;
            retval = 0;
            receiveSuccess = false;

            receiveProfilesButton.setEnabled(false);
            transmitProfilesButton.setEnabled(false);
            receiveProfileMenuItem.setEnabled(false);
            sendProfileMenuItem.setEnabled(false);
            for (int i = 1; i < maintabPane.getTabCount(); i++) {
                maintabPane.setEnabledAt(i, false);
            }
            zeroCurrentSensorMenuItem.setEnabled(false);
            resetCyclesMenuItem.setEnabled(false);
            readHistoricalMenuItem.setEnabled(false);
            restartBmsMenuItem.setEnabled(false);
        }

        @Override
        protected Object doInBackground() {

            Object[] optionsArray = {"Yes, Continue", "No, Cancel"};
            int result = JOptionPane.showOptionDialog(null, "<html><b>WARNING:</b> <p>Are you sure you want to download the battery profile from the BMS to this utility?<br>Downloading the profile will overwrite any changes made on the active profile in this utility.<BR><BR></html>", "Profile Settings", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE, null, optionsArray, optionsArray[1]);

            if (result == JOptionPane.YES_OPTION) {
                ScannerProfileReceiveMode receiveMode = new ScannerProfileReceiveMode(batteryProfile.getProfileSize(bmsCodeInt) * 2);		// All hex data, therefore 2 bytes per 1.
                ScannerUnlockMode scannerUnlockMode = new ScannerUnlockMode(3);
                ScannerLockStatusMode scannerLockStatusMode = new ScannerLockStatusMode(0);
                ScannerLockMode lockMode = new ScannerLockMode(null);

                progressBar.setStringPainted(true);
                scannerHandler.setMode(scannerLockStatusMode);
                while (timedout == false && scannerLockStatusMode.isFinished() == false) {		// Wait for lock-status mode to finish.
                    try {
                        Thread.sleep(50);
                    } catch (Exception ignore) {
                    }
                }

                if (scannerLockStatusMode.getReturnValue() == Integer.valueOf(0)) {		// Lock status 0: enqueue an unlock mode.
                    // Request password.
                    JPasswordField passwordField = new JPasswordField();
                    int password = 0;
                    if (batteryProfile.getProfilePassword() > 0) {
                        passwordField.setText("" + batteryProfile.getProfilePassword());
                    }
                    passwordField.setEchoChar('*');
                    Object[] obj = {"Input Password", passwordField};
                    Object[] stringArray = {"OK", "Cancel"};
                    if (JOptionPane.showOptionDialog(null, obj, "Input Password", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, stringArray, obj) == JOptionPane.YES_OPTION) {
                        try {
                            String passwordString = new String(passwordField.getPassword());
                            password = Integer.parseInt(passwordString);
                        } catch (Exception e) {
                            // Not a valid integer number, the password stays 0.
                        }
                    }
                    scannerUnlockMode.setUnlockKey(password);
                    scannerHandler.enqueueMode(scannerUnlockMode);
                    while (timedout == false && scannerUnlockMode.isFinished() == false) {
                        try {
                            Thread.sleep(50);
                        } catch (Exception ignore) {
                        }
                    }
                    if (scannerUnlockMode.getModeState() == 2) {
                        timedout = true;
                    } else if (scannerUnlockMode.getModeState() == 4) {
                        invalidPass = true;
                    }
                }

                if (timedout == false && invalidPass == false) {
                    scannerHandler.setMode(receiveMode);
                    scannerHandler.enqueueMode(lockMode);
                    while (timedout == false) {	// Loop while we're waiting for the receive mode to finish.
                        percentDone = receiveMode.getPercentDone();
                        progressBar.setValue(percentDone);
                        if (percentDone >= 100 || (receiveMode.isFinished()) || obd2TimedOut) {
                            break;
                        }
                        try {
                            Thread.sleep(50);
                        } catch (Exception ignore) {
                        }
                    }
                    if (obd2TimedOut) {
                        timedout = true;			// Set the timed-out flag if the dog barks!
                    }

                    if (receiveMode.getModeState() == 1) {
                        receiveSuccess = true;
                        profileReceived = receiveMode.getProfileReceived();
                    } else if (receiveMode.getModeState() == 2) {
                        receiveSuccess = true;
                    } else if (receiveMode.getModeState() == 5) {
                        receiveSuccess = false;
                    }

                    while (timedout == false && lockMode.isFinished() == false) {		// Wait for the lock mode to finish.
                        try {
                            Thread.sleep(50);
                        } catch (Exception ignore) {
                        }
                    }

                    if (lockMode.getModeState() == 2) {
                        timedout = true;
                    }
                } // end !timedout
            } else {
                aborted = true;						// Set aborted flag.
            }
            return null;
        }

        @Override
        protected void succeeded(Object result) {

            if (obd2TimedOut) {			// Verify the receive profile did not timeout.
                progressBar.setValue(0);
                progressBar.setStringPainted(false);
                return;
            }

            // Runs on the EDT.  Update the GUI based on
            // the result computed by doInBackground().
            if (aborted) {			// User cancelled?
                transmitProfilesButton.setEnabled(true);
                receiveProfilesButton.setEnabled(true);
                receiveProfileMenuItem.setEnabled(true);
                sendProfileMenuItem.setEnabled(true);
                for (int i = 1; i < maintabPane.getTabCount(); i++) {
                    maintabPane.setEnabledAt(i, true);
                }
                zeroCurrentSensorMenuItem.setEnabled(true);
                resetCyclesMenuItem.setEnabled(true);
                readHistoricalMenuItem.setEnabled(true);
                restartBmsMenuItem.setEnabled(true);
                return;
            }
            boolean success = batteryProfile.parseFromString(profileReceived, bmsCodeInt);
            transmitProfilesButton.setEnabled(true);
            receiveProfilesButton.setEnabled(true);
            receiveProfileMenuItem.setEnabled(true);
            sendProfileMenuItem.setEnabled(true);
            for (int i = 1; i < maintabPane.getTabCount(); i++) {
                maintabPane.setEnabledAt(i, true);
            }
            zeroCurrentSensorMenuItem.setEnabled(true);
            resetCyclesMenuItem.setEnabled(true);
            readHistoricalMenuItem.setEnabled(true);
            restartBmsMenuItem.setEnabled(true);
            if ((receiveSuccess && !timedout && !invalidPass)) {
                if (success == false) {
                    JOptionPane.showMessageDialog(null, "There was a problem reading the profile from the BMS. Please try again or contact support for assistance.", "Profile Checksum Integrity Error", JOptionPane.ERROR_MESSAGE);
                } else {
                    updateComponentsFromProfile();
                    JOptionPane.showMessageDialog(null, "The battery profile was successfully received from the BMS.", "Profile Read Success", JOptionPane.INFORMATION_MESSAGE);
                }
            } else {
                if (invalidPass) {
                    JOptionPane.showMessageDialog(null, "The password provided was not valid for this unit.", "Invalid Password", JOptionPane.ERROR_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(null, "There was a problem reading the profile from the BMS. Please try again or contact support for assistance.", "Profile Communication Error", JOptionPane.ERROR_MESSAGE);
                }
            }
        }
    }

    @Action
    public void editCanbusMessages() {
        if (customMessageDialog == null) {
            customMessageDialog = new CustomMessageDialog(null, false, batteryProfile);
            associateHelpfileButton(customMessageDialog.getCanbusMessageHelpButton(), "param_editing_canbus_messages");
        }
        customMessageDialog.setBatteryProfile(batteryProfile);			// Re-associate the battery profile.
        customMessageDialog.setSize(970, 495);
        customMessageDialog.updateTable();
        customMessageDialog.setVisible(true);
    }

    @Action
    public void showDTCSettings() {
    }

    @Action
    public Task saveProfile() {
        return new SaveProfileTask(getApplication());
    }

    private class SaveProfileTask extends org.jdesktop.application.Task<Object, Void> {

        SaveProfileTask(org.jdesktop.application.Application app) {
            super(app);
        }

        @Override
        protected Object doInBackground() {
            final JFileChooser chooser = new JFileChooser();

            chooser.setDialogTitle("Save Profile");
            chooser.setCurrentDirectory(new File("."));
            try {
                if (cacheFilePath != null) {
                    if (cacheFilePath.exists() == true) {
                        chooser.setCurrentDirectory(cacheFilePath.getAbsoluteFile());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            chooser.setAcceptAllFileFilterUsed(false);
            chooser.setApproveButtonText("Save");
            FileFilter bmsFilter = new FileNameExtensionFilter("BMS Profile", "jbms");
            chooser.addChoosableFileFilter(bmsFilter);
            if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
                File outputFile = chooser.getSelectedFile();
                if (outputFile != null) {
                    String path = outputFile.getAbsolutePath();
                    String extension = "." + ((FileNameExtensionFilter) bmsFilter).getExtensions()[0];
                    if (!path.endsWith(extension)) {
                        outputFile = new File(path + extension);
                    }
                    if (outputFile != null && outputFile.exists()) {
                        int response = JOptionPane.showConfirmDialog(null,
                                "The file " + outputFile.getName() + " already exists.\n"
                                + "Do you want to replace it?",
                                "Ovewrite file",
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.WARNING_MESSAGE);
                        if (response == JOptionPane.NO_OPTION) {
                            return null;
                        }
                    }

                    cacheFilePath = chooser.getCurrentDirectory();
                    try {
                        XMLEncoder e = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(outputFile)));
                        batteryProfile.setProfileStr(batteryProfile.toString15());		// Make sure we're saving the latest profile data.
                        e.writeObject(batteryProfile);
                        e.close();
                        JOptionPane.showMessageDialog(null, "Profile was successfully saved to disk.", "Saving Success", JOptionPane.INFORMATION_MESSAGE);
                    } catch (FileNotFoundException e) {
                        JOptionPane.showMessageDialog(null, "There was a problem saving the file.\nError code:  " + e.getMessage(), "Error Saving File", JOptionPane.ERROR_MESSAGE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        JOptionPane.showMessageDialog(null, "There was a problem saving the file.", "Error Saving File", JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(null, "There was a problem saving the file. It could be that you do not have sufficient\npermissions to save to this folder.", "Invalid File", JOptionPane.ERROR_MESSAGE);
                }
            }
            return null;
        }

        @Override
        protected void succeeded(Object result) {
        }
    }

    public static String readInputStreamAsString(InputStream in) throws IOException {
        BufferedInputStream bis = new BufferedInputStream(in);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int result = bis.read();
        while (result != -1) {
            byte b = (byte) result;
            buf.write(b);
            result = bis.read();
        }
        return buf.toString();
    }

    @Action
    public Task loadProfiles() {
        return new LoadProfilesTask(getApplication());
    }

    private class LoadProfilesTask extends org.jdesktop.application.Task<Object, Void> {

        LoadProfilesTask(org.jdesktop.application.Application app) {
            super(app);
        }

        @Override
        protected Object doInBackground() {
            final JFileChooser chooser = new JFileChooser();

            chooser.setDialogTitle("Load Profile");
            chooser.setCurrentDirectory(new File("."));
            try {
                if (cacheFilePath != null) {
                    if (cacheFilePath.exists() == true) {
                        chooser.setCurrentDirectory(cacheFilePath.getAbsoluteFile());
                    }
                }
            } catch (Exception e) {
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
                        // Check that the file can be opened.
                        FileInputStream fsi = new FileInputStream(inputFile);
                        fsi.close();
                        try {
                            XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(inputFile)));

                            Object o = decoder.readObject();
                            decoder.close();
                            batteryProfile = (BmsProfile) o;
                            initBindings();
                            updateComponentsFromProfile();
                            success = true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            success = false;
                            batteryProfile = oldProfile;
                        }

                        cacheFilePath = chooser.getCurrentDirectory();
                        if (success == true) {
                            JOptionPane.showMessageDialog(null, "Profile was successfully loaded from disk into the utility.", "Loading Success", JOptionPane.INFORMATION_MESSAGE);
                        } else {
                            JOptionPane.showMessageDialog(null, "There was a problem loading the profile from disk.\nThe profile may be corrupted or invalid.", "Loading Failed", JOptionPane.ERROR_MESSAGE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        JOptionPane.showMessageDialog(null, "Could not open file.", "Load Failed", JOptionPane.ERROR_MESSAGE);
                    }
                } else {
                    JOptionPane.showMessageDialog(null, "File not found.", "Invalid File", JOptionPane.ERROR_MESSAGE);
                }
            }
            return null;
        }

        @Override
        protected void succeeded(Object result) {
        }
    }

    @Action
    public void applySOCChanges() {
        BmsProfile.ProfileSOCDrift[] oldDriftPoints = new BmsProfile.ProfileSOCDrift[batteryProfile.getDriftPoints().length];
        for (int i = 0; i < batteryProfile.getDriftPoints().length; i++) {
            oldDriftPoints[i] = batteryProfile.getDriftPoints()[i].clone();
        }

        if (driftList.getSelectedIndex() >= 0 && driftList.getSelectedIndex() < 8) {
            batteryProfile.getDriftPoints()[driftList.getSelectedIndex()].setSocPercent((Integer) socDriftSpinner.getValue());
            batteryProfile.getDriftPoints()[driftList.getSelectedIndex()].setVoltage((Integer) voltageDriftSpinner.getValue());
            if (driftUpProhibitCheckbox.isSelected()) {
                batteryProfile.getDriftPoints()[driftList.getSelectedIndex()].setDriftUpProhibit(true);
            } else {
                batteryProfile.getDriftPoints()[driftList.getSelectedIndex()].setDriftUpProhibit(false);
            }
            if (driftDownProhibitCheckbox.isSelected()) {
                batteryProfile.getDriftPoints()[driftList.getSelectedIndex()].setDriftDownProhibit(true);
            } else {
                batteryProfile.getDriftPoints()[driftList.getSelectedIndex()].setDriftDownProhibit(false);
            }
            if (batteryProfile.verifySOCDriftsDup() == false) {
                batteryProfile.setDriftPoints(oldDriftPoints);
                JOptionPane.showMessageDialog(null, "Duplicate entries detected.", "Invalid Input.", JOptionPane.INFORMATION_MESSAGE);
            } else if (batteryProfile.verifySOCDriftsOrder() == false) {
                batteryProfile.setDriftPoints(oldDriftPoints);
                JOptionPane.showMessageDialog(null, "Out of order entries detected.", "Invalid Input.", JOptionPane.INFORMATION_MESSAGE);
            } else {
                profileDriftChart.generateCoordinates();
                driftValueChanged = false;
                driftApplyButton.setEnabled(false);
                updateDriftList();
            }
        }
    }

    @Action
    public void applyTemperatureChanges() {
        if (tempCompList.getSelectedIndex() >= 0 && tempCompList.getSelectedIndex() < 25) {
            batteryProfile.getResistanceTable()[tempCompList.getSelectedIndex()] = (Integer) tempCompResistanceSpinner.getValue();
            profileTemperatureChart.generateCoordinates();
            temperatureApplyButton.setEnabled(false);
        }
    }

    @Action
    public Task showConnectBox() {
        return new ShowConnectBoxTask(getApplication());
    }

}
