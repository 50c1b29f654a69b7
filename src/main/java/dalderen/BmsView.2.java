package dalderen;

import dalderen.batterywizard.BatteryTypeManager;
import dalderen.batterywizard.BatteryWizardFrame;
import dalderen.webversion.VersionChecker;
import dalderen.webversion.VersionEvent;
import dalderen.webversion.VersionEventListener;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

import javax.bluetooth.LocalDevice;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;

import loganalyzer.LogAnalyzer;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SessionStorage;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.TaskMonitor;

import popups.WiringPopup;
import scanner.ScannerHandler;

/**
 * The application's main frame.
 */
public class BmsView extends FrameView {
    private String utilityVersion = "";
    private boolean updatingComboBoxes = false;
    private boolean updatingArgBoxes = false;
    private JComboBox condComboBoxes[];
    private JSpinner condArgBoxes[];
    private ArrayList<String> loggingItems = new ArrayList<>();
    private ScannerHandler scannerHandler = new ScannerHandler();
    private Thread versionCheckerThread, firmwareVersionCheckerThread;
    private VersionChecker versionChecker, firmwareVersionChecker;
    private BatteryTypeManager batteryTypeManager = new BatteryTypeManager();

    private ActionListener helpsetListener;

    
    private Properties applicationSettings;
    
    private BmsProfile batteryProfile;
    
    private LiveParametersPanel liveParametersPanel;
    private LiveGraphPanel liveGraphPanel;
    private LiveDtcPanel liveDTCPanel;
    private LiveCellPanel liveCellPanel;
    private LiveCanbusPanel liveCanbusPanel;
    private EventPanel eventPanel;
    private ThirdPartyPanel thirdPartyPanel;
    private DataLoggingPanel dataLoggingPanel;
    private boolean branded = false;
    
    private String bmsCodeStr = "";
    private String bmsSerial = "";
    private int bmsChips = 0;
    private int dtcsDetected = 0;
    private boolean enableTCP = false;
    private int hrdAcknowledged = 0;
    private Vector<JCheckBox> thermistorList = new Vector<>();
    
    private boolean disableUpdates = false;
    
    private ThirdPartyDeviceManager thirdPartyDeviceManager = new ThirdPartyDeviceManager();

    private JCheckBoxMenuItem betaReleaseBranchCheckbox;
    private JCheckBoxMenuItem betaReleaseFirmwareCheckbox;
    private JPanel canbusPane;
    private JMenuItem jMenuItem4;
    private JTabbedPane maintabPane;
    private JLabel orionLogoLabel;
    private JProgressBar progressBar;
    private JLabel statusAnimationLabel;
    private JLabel statusMessageLabel;
    private JCheckBox thermActive1;
    private JCheckBox thermActive2;
    private JCheckBox thermActive3;
    private JTree thirdPartyTree;
    private final Timer messageTimer;
    private final Timer busyIconTimer;
    private final Icon idleIcon;

    private final Icon[] busyIcons = new Icon[15];
    private int busyIconIndex = 0;
    private File cacheFilePath;
    
    
    /**
     * Builds the main window. Order matters: panels are created before initComponents() because
     * the generated layout places them, and the combo and argument update flags stay true until
     * initBindings() has run, so listeners that check them skip work while widgets are being
     * filled.
     */
    public BmsView(SingleFrameApplication app) {
        super(app);
        openErrorLogger();
        ResourceMap appResourceMap = getResourceMap();
        getFrame().setIconImage(appResourceMap.getImageIcon("orionLogoLabel2.icon").getImage());
        
        
        // Both flags guard listeners from reacting to programmatic changes during setup; they are
        // cleared only after initBindings().
        updatingArgBoxes = true;
        updatingComboBoxes = true;
        
        
        batteryTypeManager.loadBatteryTypes();
        
        scannerHandler = new ScannerHandler();
        
        initProfile();
        
        initGraphs();
        
        liveParametersPanel = new LiveParametersPanel(scannerHandler);
        liveGraphPanel = new LiveGraphPanel(scannerHandler);
        liveDTCPanel = new LiveDtcPanel(scannerHandler);
        liveCellPanel = new LiveCellPanel(scannerHandler);
        liveCanbusPanel = new LiveCanbusPanel(scannerHandler);
        thirdPartyPanel = new ThirdPartyPanel(scannerHandler, getApplication());
        dataLoggingPanel = new DataLoggingPanel(scannerHandler);
        eventPanel = new EventPanel(scannerHandler);
        
        initComponents();

        // These setters need fields created by initComponents(), so they must come after it;
        // before it, progressBar and maintabPane are still null.
        thirdPartyPanel.setProgressBar(progressBar);
        liveGraphPanel.setProgressBar(progressBar);
        
        liveGraphPanel.setMainTabPane(maintabPane);
        thirdPartyPanel.setMainTabPane(maintabPane);
        liveCanbusPanel.setMainTabPane(maintabPane);
        liveCellPanel.setMainTabPane(maintabPane);


        //------ Logo Detection -------
        File file = new File("logo.jpg");
        // A custom logo is used only when the file matches exactly 540 by 484 pixels; any other
        // size is ignored and the default icon stays.
        if (file.exists()) {
            ImageIcon icon = new ImageIcon("logo.jpg");
            if (icon.getIconHeight() == 484 && icon.getIconWidth() == 540) {
                //logo is correct size.
                orionLogoLabel.setIcon(icon);
                branded = true;
            }
        }
        
        File file2 = new File("logo_icon.jpg");
        if (file2.exists()) {
            ImageIcon icon = new ImageIcon("logo_icon.jpg");
            // The window icon replacement only accepts a 48 by 48 image. Either logo being
            // accepted marks the build as branded, which later changes the frame title.
            if (icon.getIconHeight() == 48 && icon.getIconWidth() == 48) {
                //logo is correct size.
                getFrame().setIconImage(icon.getImage());
                branded = true;
            }
        }
        
        //=======CHECK BLUETOOTH RADIO
        if (System.getProperty("os.name").startsWith("Windows")) {
            try {
                LocalDevice localDevice = LocalDevice.getLocalDevice();
                if (LocalDevice.isPowerOn()) {
                    JOptionPane.showMessageDialog(null, "Warning: This computer has bluetooth enabled.\nThere are known problems associated with running this utility while bluetooth is enabled.\nProblems can include long delays while connecting and potentially garbled data.\n\nThe recommended solution is to temporarily disable bluetooth on the computer while using this utility.\nPlease consult your computer's documentation on how to disable and enable the bluetooth radio.", "Bluetooth Radio Detected", JOptionPane.WARNING_MESSAGE);
                }
                System.out.println("LOCAL DEVICE: " + localDevice);
                System.out.println("POWER STATUS: " + LocalDevice.isPowerOn());
            } catch (java.lang.UnsatisfiedLinkError e) {
                System.out.println("BLUETOOTH NOT FOUND.");
            } catch (Exception e) {
                System.out.println("BLUETOOTH NOT FOUND.");
            }
        }

        //------------ Keep session storage from persisting these component types -----------
        app.getContext().getSessionStorage().putProperty(JFrame.class, null);
        // Registering a null property for each type stops session storage from saving and
        // restoring that component's state between runs.
        app.getContext().getSessionStorage().putProperty(SessionStorage.TabbedPaneState.class, null);
        app.getContext().getSessionStorage().putProperty(JTabbedPane.class, null);
        app.getContext().getSessionStorage().putProperty(JTable.class, null);
        app.getContext().getSessionStorage().putProperty(SessionStorage.WindowState.class, null);
        app.getContext().getSessionStorage().putProperty(JDialog.class, null);
        app.getContext().getSessionStorage().putProperty(FreezeDialog.class, null);
        app.getContext().getSessionStorage().putProperty(ConnectDialog.class, null);
        app.getContext().getSessionStorage().putProperty(GraphParameterSelector.class, null);
        app.getContext().getSessionStorage().putProperty(BmsAboutBox.class, null);
        app.getContext().getSessionStorage().putProperty(WiringPopup.class, null);
        app.getContext().getSessionStorage().putProperty(BatteryWizardFrame.class, null);
        app.getContext().getSessionStorage().putProperty(LogAnalyzer.class, null);
        app.getContext().getSessionStorage().putProperty(LogParameterSelector.class, null);
        app.getContext().getSessionStorage().putProperty(GraphParameterSelector.class, null);
        app.getContext().getSessionStorage().putProperty(PopulationDialog.class, null);
        app.getContext().getSessionStorage().putProperty(ActiveCommandDialog.class, null);
        app.getContext().getSessionStorage().putProperty(OptionsDialog.class, null);
        app.getContext().getSessionStorage().putProperty(CustomFlagDialog.class, null);
        app.getContext().getSessionStorage().putProperty(CustomMessageDialog.class, null);
        //------------------------------------------------------------------------------------------
        thermistorList.add(thermActive1);
        thermistorList.add(thermActive2);
        thermistorList.add(thermActive3);
        
        
        thirdPartyDeviceManager.loadThirdPartyDevices();
        
        // The device list must be loaded before the tree is refreshed from it, and the tree filled
        // before it can be expanded.
        thirdPartyDeviceManager.refreshThirdPartyTree(thirdPartyTree);
        
        expandAll(thirdPartyTree);
        
        
        
        thirdPartyPanel.setThirdPartyDeviceManager(thirdPartyDeviceManager);
        
        updateComponentsFromProfile();
        
        changeChartPanel(null);

        
        
        // status bar initialization - message timeout, idle icon and busy animation, etc
        initBindings();
        // Clearing the guards here makes later user edits to combo boxes and spinners take effect.
        updatingArgBoxes = false;
        updatingComboBoxes = false;
        
        ResourceMap resourceMap = getResourceMap();
        int messageTimeout = resourceMap.getInteger("StatusBar.messageTimeout");
        messageTimer = new Timer(messageTimeout, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                statusMessageLabel.setText("");
            }
        });
        // One-shot timer: each new status message restarts it, so the label clears a fixed time
        // after the most recent message.
        messageTimer.setRepeats(false);
        int busyAnimationRate = resourceMap.getInteger("StatusBar.busyAnimationRate");
        // Loads 15 busy frames; the timer below cycles through them with modulo, so the index
        // wraps back to 0 after frame 14.
        for (int i = 0; i < busyIcons.length; i++) {
            busyIcons[i] = resourceMap.getIcon("StatusBar.busyIcons[" + i + "]");
        }
        busyIconTimer = new Timer(busyAnimationRate, new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                busyIconIndex = (busyIconIndex + 1) % busyIcons.length;
                statusAnimationLabel.setIcon(busyIcons[busyIconIndex]);
            }
        });
        idleIcon = resourceMap.getIcon("StatusBar.idleIcon");
        statusAnimationLabel.setIcon(idleIcon);
        progressBar.setVisible(false);

        // connecting action tasks to status bar via TaskMonitor
        TaskMonitor taskMonitor = new TaskMonitor(getApplication().getContext());
        taskMonitor.addPropertyChangeListener(new PropertyChangeListener() {

            public void propertyChange(PropertyChangeEvent evt) {
                String propertyName = evt.getPropertyName();
                // On "started" the animation restarts from frame 0 only if it is not already
                // running, so overlapping tasks do not reset it.
                if ("started".equals(propertyName)) {
                    if (!busyIconTimer.isRunning()) {
                        statusAnimationLabel.setIcon(busyIcons[0]);
                        busyIconIndex = 0;
                        busyIconTimer.start();
                    }
                    progressBar.setVisible(true);
                    progressBar.setIndeterminate(false);
                } else if ("done".equals(propertyName)) {
                    busyIconTimer.stop();
                    statusAnimationLabel.setIcon(idleIcon);
                    progressBar.setVisible(false);
                    progressBar.setValue(0);
                } else if ("message".equals(propertyName)) {
                    String text = (String) (evt.getNewValue());
                    statusMessageLabel.setText((text == null) ? "" : text);
                    messageTimer.restart();
                } else if ("progress".equals(propertyName)) {
                    // The progress value is unboxed directly, so a null new value would throw
                    // here.
                    int value = (Integer) (evt.getNewValue());
                    progressBar.setVisible(true);
                    progressBar.setIndeterminate(false);
                    progressBar.setValue(value);
                }
            }
        });
        
        maintabPane.setSelectedIndex(0);
        
        utilityVersion = resourceMap.getString("Application.version");
        
        
        //------------------------------------
        loadHelp();
        
        // Settings must load before the resolution check, because hrdAcknowledged is read from
        // them.
        loadSettings();
        
        
        //-------------CHECK RESOLUTION---------
        try {
            GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
            
            
            int width = gd.getDisplayMode().getWidth();
            int height = gd.getDisplayMode().getHeight();
            
            System.out.println("SC WIDTH: " + width + " " + height);
            
            // The warning shows for a screen height of 2160 or more, unless the user earlier chose
            // "Never Show Again", which saves HRDAcknowledged=1.
            if (height >= 2160) {
                //we are showing 4k or greater resolutions.
                if (hrdAcknowledged == 0) {
                    
                                        //-------------SHOW OPTION POPUP-------------
        String[] options = {"OK", "Never Show Again"};

        int selectedOption = JOptionPane.showOptionDialog(
                DaldeRen.getApplication().getMainFrame(),
                "Warning: This computer is running a high resolution display.\nRunning this program on a high resolution display can result window scaling issues or settings not being visible.\n\nThe recommended solution is to temporarily lower the screen resolution to 1080p or lower while using this utility.\nPlease consult your computer's documentation on how to change the screen resolution.",
                "High Resolution Screen Detected",
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.WARNING_MESSAGE,
                null,
                options,
                options[0]);

        // Option index 1 is "Never Show Again"; closing the dialog returns a negative value and
        // changes nothing.
        if (selectedOption == 1) {
            //do not show again
            applicationSettings.setProperty("HRDAcknowledged", "1");
            saveSettings();
        }
                    
                }
            }
            
        } catch (Exception e) {
            // Any failure reading the display mode only skips the warning; startup continues.
            e.printStackTrace();
        }
        
        //---------------------------------------
        
        if (!disableUpdates) {
            //check for updates
            checkForUpdates(utilityVersion, false, false);
        } else {
            // With updates disabled, the update menu item and both beta branch checkboxes are
            // hidden.
            jMenuItem4.setVisible(false);
            betaReleaseFirmwareCheckbox.setVisible(false);
            betaReleaseBranchCheckbox.setVisible(false);
        }
        
        
        updateStatusMessage();
        
        liveCanbusPanel.setHelpsetListener(helpsetListener);
        
        liveDTCPanel.setHelpsetListener(helpsetListener);
        
        thirdPartyPanel.setHelpsetListener(helpsetListener);
        
        // loggingItems and cacheFilePath come from cache.obj in loadSettings(); either may be null
        // when the cache is absent or unreadable.
        liveGraphPanel.setCachedLoggingItems(loggingItems);
        liveGraphPanel.setCachedLogFilePath(cacheFilePath);
        
        thirdPartyPanel.setCachedLogFilePath(cacheFilePath);
        liveCellPanel.setCachedLogFilePath(cacheFilePath);
        liveDTCPanel.setCachedLogFilePath(cacheFilePath);
        eventPanel.setCachedLogFilePath(cacheFilePath);
        
        if (branded) {
            getFrame().setTitle("Battery Management System Utility");
            thirdPartyPanel.setBranded(true);
        }
    }

    /**
     * Rebuilds the status bar as one HTML table row. Firmware and cell counts show only while the
     * bus is open and a firmware code is known; otherwise they read N/A.
     */
    void updateStatusMessage() {
        String statusStr = "";
        String versionStr = "";
        String milStr = "";
        String dtcStr = "";
        String chipsStr = "";
        String cellsStr = "";
        String serialStr = "";
                
        if (scannerHandler.isCanbusOpen()) {
            statusStr = "Status: Connected";
        } else {
            statusStr = "Status: Disconnected";
        }
        
        if (!bmsCodeStr.equals("") && scannerHandler.isCanbusOpen()) {
            versionStr = "BMS Firmware: " + bmsCodeStr;
            chipsStr = String.format("Maximum Cells: %d", bmsChips);
            cellsStr = String.format("Loaded Cells: %d", batteryProfile.getTotalCells());
        } else {
            versionStr = "BMS Firmware: N/A";
            chipsStr = String.format("Maximum Cells: N/A");
            cellsStr = String.format("Loaded Cells: N/A");
        }
        
        // A serial whose first character is 0xFF is treated as unset and shown as N/A. An empty
        // serial also shows N/A and is checked first so charAt(0) cannot fail.
        if (!bmsSerial.equals("") && bmsSerial.charAt(0) != 0xFF) {
            serialStr = String.format("BMS Serial#: " + bmsSerial);
        } else {
            serialStr = "BMS Serial#: N/A";
        }
               
        if (dtcsDetected > 0) {
            dtcStr = String.format("<b><font color=red>**Trouble Codes Detected: %2d</font></b>", dtcsDetected);
        } else {
            // With no trouble codes, a count of 0 is shown only when connected and not on the CAN
            // bus tab; otherwise it reads N/A.
            if (scannerHandler.isCanbusOpen() && maintabPane.getSelectedComponent() != canbusPane) {
                dtcStr = String.format("Trouble Codes Detected: 0");
            } else {
                dtcStr = String.format("Trouble Codes Detected: N/A");
            }
        }

        statusMessageLabel.setText("<html><table width=800><tr><td>" + statusStr + "</td><td>" + versionStr + "</td><td>" + serialStr + "</td><td>" + chipsStr + "</td><td>" + cellsStr + "</td><td>" + dtcStr + "</td></tr></table></html>");
    }

    /**
     * Starts a background check for newer firmware; returns at once when updates are disabled.
     */
    void checkFirmwareUpdates(String versionToCheck) {
        if (disableUpdates) {
            return;
        }
        
        try {
            firmwareVersionChecker = new VersionChecker(new URL("https://updates.example/versions/bms/firmware_jr.txt"));
            
            firmwareVersionChecker.setNotifyCurrent(false);
            firmwareVersionChecker.addVersionEventListener(new VersionEventListener() {

                public void versionEventOccurred(VersionEvent evt) {
                    // The event source carries a Boolean; only a true value leads to a notice.
                    if ((Boolean) evt.getSource()) {
                        String branchType = "";
                        if (applicationSettings.containsKey("BranchFirmwareType")) {
                            branchType = applicationSettings.getProperty("BranchFirmwareType");
                        }
                        // Any branch value other than "stable" or "unstable", including a missing
                        // one, falls back to "stable".
                        if (branchType.equals("stable") || branchType.equals("unstable")) {
                            //is ok
                        } else {
                            branchType = "stable";
                        }
                        // Uses the checker field inside the listener; a later call that replaces
                        // the field makes older listeners use the new checker.
                        firmwareVersionChecker.notifyLatestFirmware(branchType, versionToCheck);
                    }
                }
            });
            firmwareVersionCheckerThread = new Thread(firmwareVersionChecker);
            firmwareVersionCheckerThread.start();
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same pattern as the firmware check, but reads the BranchType setting and lets the caller
     * choose whether a current version is also reported.
     */
    void checkForUpdates(String versionToCheck, boolean notifyCurrent, boolean firmware) {
        if (disableUpdates) {
            return;
        }
        
        try {
            versionChecker = new VersionChecker(new URL("https://updates.example/versions/bms/utility_jr.txt"));
            
            
            
            versionChecker.setNotifyCurrent(notifyCurrent);
            versionChecker.addVersionEventListener(new VersionEventListener() {

                public void versionEventOccurred(VersionEvent evt) {
                    if ((Boolean) evt.getSource()) {
                        String branchType = "";
                        if (applicationSettings.containsKey("BranchType")) {
                            branchType = applicationSettings.getProperty("BranchType");
                        }
                        if (branchType.equals("stable") || branchType.equals("unstable")) {
                            //is ok
                        } else {
                            branchType = "stable";
                        }
                        
                        versionChecker.notifyLatestVersion(branchType, versionToCheck);
                    }
                }
            });
            versionCheckerThread = new Thread(versionChecker);
            versionCheckerThread.start();
        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Default values: the stable branch, Celsius (Fahrenheit "0") and baud rate option 2.
     */
    void newSettings() {
        applicationSettings.setProperty("BranchType", "stable");
        applicationSettings.setProperty("Fahrenheit", "0");
        applicationSettings.setProperty("DefaultBaudrate", "2");
    }

    void saveSettings() {
        try {
            // The output stream is never closed here, so the file handle stays open until it is
            // garbage collected.
            OutputStream outputStream = new FileOutputStream(getUserDataDirectory() + "settings_jr.properties");
            applicationSettings.store(outputStream, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the settings file, then the cache file. A missing settings file is expected on first
     * run and leaves the properties empty.
     */
    void loadSettings() {
        applicationSettings = new Properties();
        try {
            // Create a stream for the file
            applicationSettings.load(new FileInputStream(getUserDataDirectory() + "settings_jr.properties"));
        } catch (FileNotFoundException e) {
            // no saved settings yet
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        
        try {
            File file = new File(getUserDataDirectory() + "cache.obj");
            if (file.exists()) {
                // cache.obj holds two objects in order: the log file path string, then the list of
                // logging items. Each is read on its own, so a bad second entry keeps the first.
                ObjectInputStream objstream = new ObjectInputStream(new FileInputStream(getUserDataDirectory() + "cache.obj"));
                
                try {
                    String filePath = (String) objstream.readObject();
                    cacheFilePath = new File(filePath);
                } catch (Exception e) {
                    cacheFilePath = null;
                }
                try {
                    loggingItems = (ArrayList<String>) objstream.readObject();
                } catch (Exception e) {
                    loggingItems = null;
                }
                
                objstream.close();
            }
        } catch (Exception e) {
            // Any failure opening the cache resets only the path; loggingItems keeps whatever
            // value it already had.
            e.printStackTrace();
            cacheFilePath = null;
        }
        
        //============CHANGE BRANCH TYPE=========
        if (applicationSettings.containsKey("BranchType")) {
            // Any stored value other than "stable" ticks the beta checkbox.
            if (applicationSettings.getProperty("BranchType").equals("stable")) {
               betaReleaseBranchCheckbox.setSelected(false);
            } else {
               betaReleaseBranchCheckbox.setSelected(true);
            }
        } else {
            //null, set to stable
            betaReleaseBranchCheckbox.setSelected(false);
        }
        
        //============CHANGE FIRMWARE BRANCH TYPE=========
        if (applicationSettings.containsKey("BranchFirmwareType")) {
            if (applicationSettings.getProperty("BranchFirmwareType").equals("stable")) {
               betaReleaseFirmwareCheckbox.setSelected(false);
            } else {
               betaReleaseFirmwareCheckbox.setSelected(true);
            }
        } else {
            //null, set to stable
            betaReleaseFirmwareCheckbox.setSelected(false);
        }
        
        if (applicationSettings.containsKey("EnableTCP")) {
            // TCP is on only when EnableTCP is exactly "1".
            if (applicationSettings.getProperty("EnableTCP").equals("1")) {
                enableTCP = true;
            } else {
                enableTCP = false;
            }
        } else {
            enableTCP = false;
        }
        
        if (applicationSettings.containsKey("HRDAcknowledged")) {
            try {
                // A value that does not parse resets the acknowledgement to 0, so the high
                // resolution warning shows again.
                hrdAcknowledged = Integer.parseInt(applicationSettings.getProperty("HRDAcknowledged"));
            } catch (Exception e) {
                hrdAcknowledged = 0;
                e.printStackTrace();
            }
        } 
    }

    void refreshProfileGui() {
    }

    void updateProfileActive(JPanel panel) {
        for (int i = 0; i < panel.getComponentCount(); i++) {
            panel.getComponent(i);
        }
    }

    /**
     * Builds a number model. When places is 0 or less, the value is cast to int so the spinner
     * holds whole numbers. The next and previous steps then nudge the value so the editor shows
     * the new format: normally up then down, and at the maximum, down then up.
     */
    void configureSpinner(JSpinner spinner, double max, double min, double value, double resolution, int places) {
        spinner.setModel(new SpinnerNumberModel((places <= 0) ? (int) value : value, min, max, resolution));
        ((JSpinner.NumberEditor) spinner.getEditor()).getFormat().setMinimumFractionDigits(places);

        if (spinner.getModel().getNextValue() != null) {
            spinner.setValue(spinner.getModel().getNextValue());
            spinner.setValue(spinner.getModel().getPreviousValue());
        } else {
            if (spinner.getModel().getPreviousValue() != null) {
                spinner.setValue(spinner.getModel().getPreviousValue());
                spinner.setValue(spinner.getModel().getNextValue());
            }
        }
    }

    void parseConditions(JPanel panel) {
        int argNum = 1;
        int ptrNum = 1;

        for (int i = 0; i < panel.getComponentCount(); i++) {

            if (panel.getComponent(i) instanceof JSpinner) {
                // The component's name must hold a single digit at index 4, numbered from 1. That
                // digit picks the array slot, so a name that is too short or has a non-digit there
                // throws.
                argNum = Integer.parseInt(panel.getComponent(i).getName().charAt(4) + "");
                condArgBoxes[argNum - 1] = (JSpinner) panel.getComponent(i);
            } else if (panel.getComponent(i) instanceof JComboBox) {
                ptrNum = Integer.parseInt(panel.getComponent(i).getName().charAt(4) + "");
                condComboBoxes[ptrNum - 1] = (JComboBox) panel.getComponent(i);

            }
        }
    }

}
