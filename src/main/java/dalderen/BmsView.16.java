package dalderen;

import SolsaTec.CheckTreeManager;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URL;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import loggerapp.LoggerMainMenu;

import org.jdesktop.application.Action;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.Task;
import scanner.ScannerHandler;
import scanner.ScannerMode;
import scanner.ScannerModes.ScannerDownloadHistoricalDataMode;
import scanner.ScannerModes.ScannerHistogramReceiveMode;

import melrolin.MelroLin;

/**
 * The application's main frame.
 */

public class BmsView extends FrameView {

    private ScannerHandler scannerHandler = new ScannerHandler();
    private int bmsCodeInt = 0;

    private MelroLin thermistorUtility = null;
    private JCheckBoxMenuItem readHistoricalMenuItem;
    private JMenuItem receiveProfileMenuItem;
    private JButton receiveProfilesButton;
    private JLabel reductionLabel14;
    private JLabel reductionLabel15;
    private JLabel reductionLabel18;
    private JLabel reductionLabel21;
    private JLabel reductionLabel24;
    private JLabel reductionLabel25;
    private JLabel reductionLabel26;
    private JLabel reductionLabel30;
    private JLabel reductionLabel31;
    private JLabel reductionLabel33;
    private JLabel reductionLabel35;
    private JLabel reductionLabel36;
    private JLabel reductionLabel37;
    private JLabel reductionLabel38;
    private JCheckBox relayActiveCharge;
    private JCheckBox relayActiveDischarge;
    private JCheckBox relayActiveSafety;
    private JTabbedPane relayEnableTabPane;
    private JRadioButton relayEnforceCharge;
    private JRadioButton relayEnforceDischarge;
    private JRadioButton relayEnforceNoSafety;
    private JRadioButton relayEnforceSafety;
    private JButton relayHelpButton;
    private JRadioButton relayNoEnforceCharge;
    private JRadioButton relayNoEnforceDischarge;
    private JSpinner relayRestoreTimerSpinner;
    private JMenuItem resetCyclesMenuItem;
    private JMenuItem restartBmsMenuItem;
    private ButtonGroup safetyCurrentEnforceButtonGroup;
    private JSpinner safetyEnableRelayPercentSpinner;
    private JSpinner safetyRestoreSocSpinner;
    private JSpinner safetyRestoreSocTimerSpinner;
    private JSpinner safetyRestoreTimerSpinner;
    private JMenuItem sendProfileMenuItem;
    private JMenuItem setupWizardMenuItem;
    private JSpinner socDriftSpinner;
    private JPanel socPane;
    private JLabel statusAnimationLabel;
    private JLabel statusMessageLabel;
    private JPanel statusPanel;
    private JSpinner stopChargingSOCSpinner;
    private JSpinner tempCompCapacitySpinner;
    private JLabel tempCompLabel;
    private JList tempCompList;
    private JSpinner tempCompResistanceSpinner;
    private JButton temperatureApplyButton;
    private JCheckBox thermActive1;
    private JCheckBox thermActive2;
    private JCheckBox thermActive3;
    private JTree thirdPartyTree;
    private JPanel thirdpartyPane;
    private JPanel toolsPanel;
    private JButton transmitProfilesButton;
    private JSpinner voltageDerateCclTimeSpinner;
    private JSpinner voltageDerateDclTimeSpinner;
    private JSpinner voltageDerateFailTime2Spinner;
    private JSpinner voltageDerateFailTimeSpinner;
    private JSpinner voltageDriftSpinner;
    private JSpinner voltageRestoreCclTimeSpinner;
    private JSpinner voltageRestoreDclTimeSpinner;
    private JPanel weakCellThresholdPanel;
    private JSpinner weakCellVarianceSpinner;
    private JMenuItem zeroCurrentSensorMenuItem;
    private final Timer messageTimer;
    private final Timer busyIconTimer;
    private final Icon idleIcon;

    /**Opens the expansion module utility*/
    @Action public Task expansionModuleUtilityTask() { return new ExpansionModuleUtilityTaskTask(getApplication()); }

    private class ExpansionModuleUtilityTaskTask extends org.jdesktop.application.Task<Object, Void> {
        ExpansionModuleUtilityTaskTask(org.jdesktop.application.Application app) {
            super(app);
        }

        @Override protected Object doInBackground() {
            // A visible window is brought to the front and reused without resetting its size or
            // settings; a hidden or never-created one is replaced with a new instance.
            if (thermistorUtility != null && thermistorUtility.isVisible()) {
                if (thermistorUtility.isVisible()) {
                    thermistorUtility.requestFocus();
                    return null;
                }
            } else {
                JFrame mainFrame = DaldeRen.getApplication().getMainFrame();
                thermistorUtility = new MelroLin(mainFrame, false);
                thermistorUtility.setLocationRelativeTo(mainFrame);
            }
            // The cache path and scanner handler are handed over each time the window opens, so
            // the utility shares this frame's scanner connection and last folder.
            thermistorUtility.setCachedLogFilePath(cacheFilePath);
            thermistorUtility.setScannerHandler(scannerHandler);
            // The fixed size is set after construction and before showing, so it overrides any
            // packed size.
            thermistorUtility.setSize(370, 142);
            DaldeRen.getApplication().show(thermistorUtility);

            return null;

        }

        @Override protected void succeeded(Object result) {

        }
    }


    /**Opens the logger utility*/
    @Action public Task connectUtilityTask() { return new ConnectUtilityTaskTask(getApplication()); }

    private class ConnectUtilityTaskTask extends org.jdesktop.application.Task<Object, Void> {
        ConnectUtilityTaskTask(org.jdesktop.application.Application app) {
            super(app);
        }

        @Override protected Object doInBackground() {
            JFrame mainFrame = DaldeRen.getApplication().getMainFrame();
            LoggerMainMenu loggerMainMenu = new LoggerMainMenu(mainFrame, false);
            // The parameter definitions come from a resource on this class's classpath; a fresh
            // logger window is made on every call, with no reuse.
            loggerMainMenu.setParameterFile(this.getClass().getResourceAsStream("resources/parameters.xml"));
            DaldeRen.getApplication().show(loggerMainMenu);

            return null;

        }

        @Override protected void succeeded(Object result) {

        }
    }








    /**Read historical data and save to the disk.*/
    @Action
    public Task readHistoricalAction() {
        return new ReadHistoricalActionTask( getApplication() );

    }

    private class ReadHistoricalActionTask extends org.jdesktop.application.Task<Object, Void> {
        boolean timedout = false;
        boolean invalidPass = false;
        ScannerMode prevMode;

        /**
         * The constructor runs on the EDT when the action fires, so the menu item is unticked and
         * the current mode is captured before any background work changes it.
         */
        ReadHistoricalActionTask(org.jdesktop.application.Application app) {
            super(app);
            // Runs on the EDT.
            readHistoricalMenuItem.setSelected(false);
            prevMode = scannerHandler.getMode();
        }
        
        @Override protected Object doInBackground() {
            // Both flags start false and nothing before this point sets them, so the whole
            // download and save always runs; they only become true from the mode-state checks
            // below.
            if (!timedout && !invalidPass) {
                String historicalData;

                System.out.println("STARTING READ HISTORICAL MODE");
                ScannerDownloadHistoricalDataMode scannerDownloadHistoricalDataMode = new ScannerDownloadHistoricalDataMode(bmsCodeInt);
                scannerHandler.setMode(scannerDownloadHistoricalDataMode);
                // Busy-waits in 50 ms steps on the background thread until the scanner mode
                // reports finished; there is no separate time limit here, so this relies on the
                // mode finishing itself, including on timeout.
                while (!scannerDownloadHistoricalDataMode.isFinished()) {
                    try {
                        Thread.sleep(50);
                    } catch (Exception e) {
                        
                    }
                }
                // mode state 2 means the mode timed out
                if (scannerDownloadHistoricalDataMode.getModeState() == 2)
                    timedout = true;
                // The return value is read even after a timeout, so it may be partial or null; a
                // null here would throw at the later getBytes call and be reported by the generic
                // catch.
                historicalData = (String)scannerDownloadHistoricalDataMode.getReturnValue();

                //receive histogram
                String histogramDataStr = "";
                // The histogram is only requested when the historical download did not time out,
                // so after a timeout the file holds the historical text alone.
                if (!timedout) {
                    // Starts a second scanner mode after the first finishes; setMode replaces the
                    // download mode, so the two transfers never overlap.
                    ScannerHistogramReceiveMode scannerHistogramReceiveMode = new ScannerHistogramReceiveMode(864);
                    scannerHandler.setMode(scannerHistogramReceiveMode);
                    while (!scannerHistogramReceiveMode.isFinished()) {
                        try {
                            Thread.sleep(50);
                        } catch (Exception e) {

                        }
                    }
                    if (scannerHistogramReceiveMode.getModeState() == 2)
                        timedout = true;
                    histogramDataStr = scannerHistogramReceiveMode.getProfileReceived();
                }

                JFileChooser chooser = new JFileChooser();
                chooser.setDialogTitle("Save Historical Data");
                try {
                    if (cacheFilePath != null && cacheFilePath.exists())
                        chooser.setCurrentDirectory(cacheFilePath.getAbsoluteFile());
                    else
                        chooser.setCurrentDirectory(new File("."));

                } catch (Exception e) {
                    e.printStackTrace();
                }

                chooser.setAcceptAllFileFilterUsed(false); //shut off the "All files (*.*)" file type.
                chooser.setApproveButtonText("Save");
                FileFilter bmsFilter = new FileNameExtensionFilter("Historical Data", "ohd");
                chooser.addChoosableFileFilter(bmsFilter);

                // The save dialog is shown from the background thread with no parent window, so it
                // is not centered on or tied to the main frame.
                int option = chooser.showSaveDialog(null);
                // Returning null tells succeeded that the user cancelled, which skips the timeout
                // and password messages.
                if (option != JFileChooser.APPROVE_OPTION)
                    return null;
                File f = chooser.getSelectedFile();
                String extension = ".";
                if (f != null) {
                    //Attempt to determine the file type, and add the correct extension if it's not there.
                    String path = f.getAbsolutePath();
                    // Reads the single extension configured on the filter above, so the appended
                    // suffix is ".ohd"; for example "log" becomes "log.ohd", while "log.ohd" is
                    // left unchanged.
                    String filter = ((FileNameExtensionFilter) bmsFilter).getExtensions()[0];
                    extension += filter;
                    if (!path.endsWith(extension)) { //file doesn't end in the expected extension
                        f = new File(path + extension);
                    }

                    // The existence check runs on the name after the suffix is added, so it
                    // catches the file that will actually be written.
                    if (f != null && f.exists()) { //see if file already exists; if so, prompt for an overwrite.
                        int response = JOptionPane.showConfirmDialog (null,
                                "The file " + f.getName() + " already exists.\nDo you want to replace it?","Ovewrite file", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
                        // Only an explicit No cancels; closing the confirmation dialog returns a
                        // different value and the file is overwritten.
                        if (response == JOptionPane.NO_OPTION)
                            return null;
                    }
                    // Remembered so the next save dialog here, and the expansion module utility,
                    // open in the same folder.
                    cacheFilePath = chooser.getCurrentDirectory();
                    try {
                        BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(f));
                        // The historical text and histogram are separated by one newline; the
                        // histogram part is left out entirely when it is empty or null.
                        os.write(historicalData.getBytes());
                        if (histogramDataStr != null && !histogramDataStr.equals("")) {
                            os.write('\n');
                            os.write(histogramDataStr.getBytes());
                        }
                        // The stream is closed only on the success path; if a write throws, it
                        // stays open.
                        os.close();
                        JOptionPane.showMessageDialog(null, "Historical data was successfully saved to disk.", "Saving Success", JOptionPane.INFORMATION_MESSAGE);
                    }  catch (FileNotFoundException e) {
                        JOptionPane.showMessageDialog(null, "There was a problem saving the file.\nError code: " + " " + e.getMessage(), "Error Saving File", JOptionPane.ERROR_MESSAGE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        JOptionPane.showMessageDialog(null, "There was a problem saving the file. It could be that you do not have sufficient\npermissions to save to this folder. Try saving it to a different location.\n\nError Code: " + e, "Problem Saving File", JOptionPane.ERROR_MESSAGE);
                    }
                } else
                    JOptionPane.showMessageDialog(null, "There was a problem saving the file. It could be that you do not have sufficient\npermissions to save to this folder.", "Invalid File", JOptionPane.ERROR_MESSAGE);
            }
            // Any non-null result lets succeeded go on to report the timeout; 0 is used because
            // succeeded treats 1 like a cancel.
            return 0;
        }

        @Override protected void succeeded(Object result) {

            // Restores whichever scanner mode was active before the task started, even after a
            // cancel, so normal polling resumes.
            if (prevMode != null)
                scannerHandler.setMode(prevMode);

            // a null result means the save was cancelled
            if (result == null || ((Integer)result) == 1)
                return;





            if (invalidPass) {
                JOptionPane.showMessageDialog(null, "The password provided was not valid for this unit.", "Invalid Password", JOptionPane.ERROR_MESSAGE);
                return;
            }
            // The message mentions the cycle counter even though this task reads historical data.
            if (timedout) {
                JOptionPane.showMessageDialog(null, "Communications timed out while attempting to reset the cycle counter." , "Communication Timedout", JOptionPane.ERROR_MESSAGE);
                return;
            }

        }
    }

    /**
     * Frames for the status-bar busy animation, cycled by busyIconIndex.
     */
    private final Icon[] busyIcons = new Icon[15];
    private int busyIconIndex = 0;
    private boolean driftValueChanged = false;
    private boolean modeValueChanged = false;
    private boolean dtcValueChanged = false;
    private CustomMessageDialog customMessageDialog;
    /**
     * -1 means no previous selection has been recorded yet.
     */
    private int oldDriftIndex = -1;
    private int oldModeIndex = -1;
    private int oldDtcIndex = -1;
    private boolean loadingComponents = false;
    private File cacheFilePath;
    private int oldMaxPackVoltage = 0;
    private int oldMinPackVoltage = 0;
    private int oldMinCellVoltage = 0;
    private int oldMaxCellVoltage = 0;
    private Timer cellUpdateTimer;
    private CheckTreeManager checkTreeManager;
    private HelpSet hs;
    private HelpBroker hb;
    private URL hsURL;
    private JDialog wizardBox;
    private JDialog tempBox;
    private JDialog aboutBox;
    private JDialog optionBox;
    private JDialog connectBox;
    private JDialog populationBox;
}
