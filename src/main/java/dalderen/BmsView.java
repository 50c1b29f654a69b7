package dalderen;

import dalderen.batterywizard.BatteryTypeManager;
import dalderen.batterywizard.BatteryWizardFrame;
import dalderen.webversion.VersionChecker;
import dalderen.webversion.VersionEvent;
import dalderen.webversion.VersionEventListener;

import SolsaTec.CheckTreeManager;
import canbus.CandapterPort;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import javax.bluetooth.LocalDevice;
import javax.help.CSH;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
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
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import loganalyzer.LogAnalyzer;
import loggerapp.LoggerMainMenu;
import melrolin.MelroLin;
import obd2.OBD2Message;
import obd2.TimeoutEvent;
import obd2.TimeoutEventListener;
import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.SessionStorage;
import org.jdesktop.application.SingleFrameApplication;
import org.jdesktop.application.Task;
import org.jdesktop.application.TaskMonitor;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Bindings;
import org.jdom.input.SAXBuilder;
import org.jfree.chart.JFreeChart;
import popups.WiringPopup;
import scanner.MyEvent;
import scanner.MyEventListener;
import scanner.ScannerHandler;
import scanner.ScannerMode;
import scanner.ScannerModes.ScannerCalibratePackSensorMode;
import scanner.ScannerModes.ScannerClearCyclesMode;
import scanner.ScannerModes.ScannerDTCMode;
import scanner.ScannerModes.ScannerDataMode;
import scanner.ScannerModes.ScannerDownloadHistoricalDataMode;
import scanner.ScannerModes.ScannerHistogramReceiveMode;
import scanner.ScannerModes.ScannerIdleMode;
import scanner.ScannerModes.ScannerInterfaceMode;
import scanner.ScannerModes.ScannerLiveCellsMode;
import scanner.ScannerModes.ScannerLockMode;
import scanner.ScannerModes.ScannerLockStatusMode;
import scanner.ScannerModes.ScannerPopulatedMode;
import scanner.ScannerModes.ScannerProfileReceiveMode;
import scanner.ScannerModes.ScannerProfileTransmitMode;
import scanner.ScannerModes.ScannerResetMode;
import scanner.ScannerModes.ScannerUnlockMode;

/**
 * The application's main frame.
 * Swing view for editing a BmsProfile. Many handlers here write the chosen value straight into
 * batteryProfile, so the profile always reflects what the controls show.
 */
public class BmsView extends FrameView {
	/**
	 * Captured when the view is constructed, before openErrorLogger replaces System.err, so it
	 * still points at the original console stream and can be put back later.
	 */
	private PrintStream oldStderr = System.err;
	/**
	 * Holds a reference to this view under a plain field name, so anonymous and inner classes can
	 * reach it without using BmsView.this.
	 */
	private BmsView bmsView = this;
	private String utilityVersion = "";

	private boolean updatingComboBoxes = false;
	private boolean updatingArgBoxes = false;

	private JComboBox condComboBoxes[];
	private JSpinner condArgBoxes[];
	
	private ArrayList<String> loggingItems = new ArrayList<String>();
	private final int CONDITION_NUM = 9;
	
	private double tempBoxMinVoltage = 0;
	private double tempBoxMaxVoltage = 0;
	private double tempBoxTargetVoltage = 0;
	private int tempBoxGraphType = 0;
	
	private int canbusInterface = 0;
	
	public Thread serialHandlerThread;
    /**
     * Each view owns one scanner handler. The task switches its mode and restores it afterwards.
     */
    private ScannerHandler scannerHandler = new ScannerHandler();
	private Thread versionCheckerThread;
	private Thread firmwareVersionCheckerThread;
	private VersionChecker versionChecker;
	private VersionChecker firmwareVersionChecker;
	
	private BatteryTypeManager batteryTypeManager = new BatteryTypeManager();
	
	private CandapterPort candapterPort;
	
	private Logger logger = Logger.getLogger("");
	
	private FileHandler loggerHandler;
	private JPanel blankChartPanel;
	private ActionListener helpsetListener;
	
	private Properties applicationSettings;

    /**
     * Battery Settings
     */
    private BmsProfile batteryProfile;    // pointer to the active battery profile
	private LiveParametersPanel liveParametersPanel;
	private LiveGraphPanel liveGraphPanel;
	private LiveDtcPanel liveDTCPanel;
	private LiveCellPanel liveCellPanel;
	private LiveCanbusPanel liveCanbusPanel;
	private EventPanel eventPanel;
	private ThirdPartyPanel thirdPartyPanel;
	private DataLoggingPanel dataLoggingPanel;
	private String bmsCode = "";
    /**
     * This stays 0 until the first successful connect. It is not reset on timeout.
     */
    private int bmsCodeInt = 0; // integer version of bms code for conditionals
	private boolean branded = false;
	private String bmsCodeStr = "";
	private String bmsSerial = "";
	private int bmsChips = 0;
	private int bmsModelChips = 0;
	private String bmsChipsStr = "";
	
    private Timer dtcTimer;     // Schedules Diagnostic Trouble Code checks
	private int dtcsDetected = 0;
	private boolean obd2TimedOut = false;
	private boolean wiringPopupShown = false;
	private boolean milActive = false;
	private boolean enableTCP = false;
	private int hrdAcknowledged = 0;
	
	private Vector<JCheckBox> thermistorList = new Vector<JCheckBox>();
	
	private int oldChargeRelayPercentage = 0;
	private int oldSafetyRelayPercentage = 0;
	
	private boolean disableHelp = false;
	private boolean disableUpdates = false;
	private boolean disableProfileDownload = false;
	private boolean enableDecryption = false;
	private boolean disableAutosave = false;
	
	private ThirdPartyDeviceManager thirdPartyDeviceManager = new ThirdPartyDeviceManager();
	
	private String[] dtcStrings = {"Internal Communication Fault", "Internal Conversion Fault", "Weak Cell Fault", "Low Cell Voltage Fault", 
			"Open Wiring Fault", "Current Sensor Fault", "Pack Voltage Sensor Fault", "Voltage Redundancy Fault", 
			"Weak Pack Fault", "Fan Monitor Fault", "Thermistor Fault", "CAN Communication Fault", 
			"Redundant Power Supply Fault", "High Voltage Isolation Fault", "12v Power Supply Fault", "Charge Limit Enforcement Fault", 
			"Discharge Limit Enforcement Fault", "Charger Safety Relay Fault", "Internal Memory Fault", "Internal Thermistor Fault", "Internal Logic Fault"};
	/**
	 * Labels run from 80c down to -40c in 5c steps, giving (80 - (-40)) / 5 + 1 = 25 entries; code
	 * that indexes this array must stay within 0 to 24.
	 */
	private String[] tempStrings = {"80c", "75c", "70c", "65c", "60c", "55c", "50c", "45c", "40c", "35c", "30c", "25c",
			"20c", "15c", "10c", "5c", "0c", "-5c", "-10c", "-15c", "-20c", "-25c", "-30c", "-35c", "-40c" };
	
    /**
     * Profile Charts
     */
    private ProfileCellChart profileCellChart;
	private ProfileThermalChart profileThermalChart;
	private ProfileDriftChart profileDriftChart;
	private ProfileChargeLimitsChart profileChargeLimitsChart;
	private ProfileDischargeLimitsChart profileDischargeLimitsChart;
	private ProfileTemperatureChart profileTemperatureChart;
	
    /**
     * Formatters
     */
    private SpinnerDecGrayFormatter cellBalancingFormatter = new SpinnerDecGrayFormatter(4, 3, 0, 50000);


	/**
	 * Use added binding to updates spinners/combo boxes when profile variables are changed programmatically.
	 * @param name bean property name for profile setting
	 * @param spinner spinner to bind variable to
	 */
	public void addBinding(String name, JSpinner spinner) {
		// READ_WRITE keeps both sides in step: editing the spinner writes the profile property,
		// and a programmatic profile change updates the spinner. bind() copies the profile value
		// into the spinner at once, so batteryProfile and the spinner must both exist before this
		// is called, and name must match a readable and writable bean property of the profile.
		Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, batteryProfile,
				BeanProperty.create(name), spinner, BeanProperty.create("value")).bind();
	}

	/**
	 * Use added binding to updates spinners/combo boxes when profile variables are changed programmatically.
	 * @param name bean property name for profile setting
	 * @param box combo box to bind variable to
	 */
	public void addBinding(String name, JComboBox box) {
		// The profile property holds the combo box's selectedIndex, not the item, so the order of
		// the box's items must match the numeric values the profile stores.
		Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, batteryProfile,
				BeanProperty.create(name), box, BeanProperty.create("selectedIndex")).bind();
	}

	/**
	 * Use added binding to updates spinners/combo boxes when profile variables are changed programmatically.
	 * Bindings implicitly set the value of the UI element.
	 */
	public void initBindings() {
		// Several spinners share one profile property here and below. Each has its own binding, so
		// editing any one of them updates the profile, and through it the others. Calling this
		// again adds further bindings rather than replacing the existing ones.
		addBinding("chargedSOC", chargedSOCSpinner);
		addBinding("chargedSOC", stopChargingSOCSpinner);
		addBinding("obd2EcuId", obd2EcuIdSpinner);
		
		addBinding("totalAmphours", packAmphoursSpinner);	
		addBinding("maximumCCL", maximumCCLSpinner);		
		addBinding("maximumDCL", maximumDCLSpinner);	
		addBinding("dischargeRelayRestore", dischargeRelayRestoreSpinner);	
		addBinding("chargeRelayRestore", chargeRelayRestoreSpinner);
		addBinding("dischargeRelayRestoreSoc", dischargeRelayRestoreSocSpinner);	
		addBinding("chargeRelayRestoreSoc", chargeRelayRestoreSocSpinner);
		addBinding("maxChargeTime", maxChargeTimeSpinner);
		addBinding("maxChargeAmperage", maximumChargeAmperageSpinner);
		addBinding("maxChargeCellVoltage", maximumChargeCellVoltSpinner);
		addBinding("chargeReenableTime", safetyRestoreTimerSpinner);
		addBinding("maximumCellVoltage", maxCellVoltageSpinner);	
		addBinding("minimumCellVoltage", minCellVoltageSpinner);
		addBinding("weakcellVariance", weakCellVarianceSpinner);	
		addBinding("packsensorVariance", packSensorVarianceSpinner);		
		addBinding("depletedSOC", dischargedSOCSpinner);
		addBinding("chargedSOC", chargedSOCSpinner);
		
		addBinding("derateLowSOCStart", derateLowSOCStartSpinner);
		addBinding("derateLowSOCAmperage", derateLowSOCAmpSpinner);
		addBinding("derateHighSOCStart", derateHighSOCStartSpinner);
		addBinding("derateHighSOCAmperage", derateHighSOCAmpSpinner);
		addBinding("derateHighTempDCLStart", derateHighTempDCLStartSpinner);
		addBinding("derateHighTempDCLAmperage",derateHighTempDCLAmpSpinner );
		addBinding("derateHighTempCCLStart",derateHighTempCCLStartSpinner );
		addBinding("derateHighTempCCLAmperage", derateHighTempCCLAmpSpinner);
		addBinding("derateLowTempDCLStart", derateLowTempDCLStartSpinner);
		addBinding("derateLowTempDCLAmperage",derateLowTempDCLAmpSpinner );
		addBinding("derateLowTempCCLStart",derateLowTempCCLStartSpinner );
		addBinding("derateLowTempCCLAmperage", derateLowTempCCLAmpSpinner);
		
		addBinding("balanceDeltaVoltage", balanceDifferenceVoltageSpinner);
		addBinding("balanceVoltage", balanceVoltageSpinner);
		addBinding("minimumBalanceVoltage", minimumBalanceVoltageSpinner);
		addBinding("minimumSOH", minimumSOHSpinner);
		addBinding("profilePassword", profilePasswordSpinner);
		addBinding("minimumSafetyVoltage", lowVoltSpinner);
		addBinding("mpoExtra", mpoExtraSpinner);
		addBinding("mpoExtraOff", mpoExtraOffSpinner);
		addBinding("mpeExtra", mpeExtraSpinner);
		addBinding("mpeExtraOff", mpeExtraOffSpinner);
		addBinding("canMpoId", mpoBcastIdSpinner);	
		addBinding("mpo2Extra", mpo2ExtraSpinner);
		addBinding("mpo2ExtraOff", mpo2ExtraOffSpinner);	
		addBinding("mpo2HighTemperature", mpo2HiTemperatureSpinner);
		addBinding("mpo2LowTemperature", mpo2LowTemperatureSpinner);
		
		addBinding("chargerSafetySocTimer", safetyRestoreSocTimerSpinner);
		addBinding("chargerSafetyMinSoc", safetyRestoreSocSpinner);
		addBinding("mpeHighTemperature", mpeHiTemperatureSpinner);
		addBinding("mpeLowTemperature", mpeLowTemperatureSpinner);
		addBinding("mpoHighTemperature", mpoHiTemperatureSpinner);
		addBinding("mpoLowTemperature", mpoLowTemperatureSpinner);
		
		
		addBinding("maximumIntresMultiplier", maxIntresMultiplierSpinner);
		addBinding("relayRestoreTimer", relayRestoreTimerSpinner);
		addBinding("intresDCMultiplier", intresDCMultiplierSpinner);
		addBinding("battcellBcastId", battcellBcastIdSpinner);
		addBinding("maximumDacDCL", maximumDacDCLSpinner);
		addBinding("maximumDacCCL", maximumDacCCLSpinner);
		addBinding("voltageDerateFailTime", voltageDerateFailTimeSpinner);
		addBinding("voltageDerateFailTime", voltageDerateFailTime2Spinner);
		addBinding("peakCclPercent", peakCclPercentSpinner);
		addBinding("peakCclPercent", safetyEnableRelayPercentSpinner);
		addBinding("peakCclPercent", chargeEnableRelayPercentSpinner);
		addBinding("peakDclPercent", dischargeEnableRelayPercentSpinner);
		addBinding("voltageDerateCclTime", voltageDerateCclTimeSpinner);
		addBinding("voltageRestoreCclTime", voltageRestoreCclTimeSpinner);
		addBinding("peakIncCclTime", peakIncCclTimeSpinner);
		addBinding("peakDecCclTime", peakDecCclTimeSpinner);
		addBinding("peakDclPercent", peakDclPercentSpinner);
		addBinding("voltageDerateDclTime", voltageDerateDclTimeSpinner);
		addBinding("voltageRestoreDclTime", voltageRestoreDclTimeSpinner);
		addBinding("peakIncDclTime", peakIncDclTimeSpinner);
		addBinding("peakDecDclTime", peakDecDclTimeSpinner);
	}
	
	public void openErrorLogger() {
		try {
		    // This block configures the logger with handler and formatter
		    loggerHandler = new FileHandler(getUserDataDirectory()+"error_log.txt");
		    loggerHandler.setFormatter(new SimpleFormatter());
		    // Logger.getLogger("") is the root logger, so this file handler receives records from
		    // every logger in the application that passes them up to its parent.
		    logger.addHandler(loggerHandler);
		    
		    // The handler is attached before stderr is redirected, so anything written to
		    // System.err from this point on ends up in the log file. Autoflush is on, so each
		    // println is passed to the logger straight away instead of waiting in a buffer.
		    System.setErr(new PrintStream(new LoggingOutputStream(logger, StdOutErrLevel.STDERR), true));
		    
		    // Setting the level on the root logger means records below INFO from any logger are
		    // dropped, whatever level the handler has.
		    logger.setLevel(Level.INFO);   

		} catch (IOException e) {
			// If the log file cannot be opened, stderr goes back to the console so that error
			// output, including the stack trace below, is still visible.
			System.setErr(oldStderr);
		    e.printStackTrace();
		}
		
		// The hook runs when the JVM shuts down. It puts the original stderr back before closing
		// the handler, so any late writes to System.err go to the console and not through a
		// handler that has already been closed.
		Runtime.getRuntime().addShutdownHook(new Thread() {
		    @Override
		    public void run() {
		    	System.out.println("Running LOGGER shutdown hook.");
		    	// Exceptions are caught here so that a failure in this hook does not affect other
		    	// shutdown hooks.
		    	try {
		    		System.setErr(oldStderr);
				    loggerHandler.close();
		    	} catch (Exception e) {
		    		e.printStackTrace();
		    	}
		    }
		    
		  });
	}

	public void closeErrorLogger() {
	}


    private final Timer messageTimer;
    private final Timer busyIconTimer;
    private final Icon idleIcon;

    /**
     * Frames for the status-bar busy animation, cycled by busyIconIndex.
     */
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

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        chargeEnableButtonGroup = new javax.swing.ButtonGroup();
        dischargeEnableButtonGroup = new javax.swing.ButtonGroup();
        packVoltageFaultGroup = new javax.swing.ButtonGroup();
        safetyCurrentEnforceButtonGroup = new javax.swing.ButtonGroup();
        mainPanel = new javax.swing.JPanel();
        maintabPane = new javax.swing.JTabbedPane();
        profilePanel = new javax.swing.JPanel();
        toolsPanel = new javax.swing.JPanel();
        connectButton = new javax.swing.JButton();
        receiveProfilesButton = new javax.swing.JButton();
        transmitProfilesButton = new javax.swing.JButton();
        profileWizardButton = new javax.swing.JButton();
        profileTabPane = new javax.swing.JTabbedPane();
        jScrollPane1 = new javax.swing.JScrollPane();
        packPane = new javax.swing.JPanel();
        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        packAmphoursSpinner = new javax.swing.JSpinner();
        jLabel80 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        minimumSOHSpinner = new javax.swing.JSpinner();
        jLabel82 = new javax.swing.JLabel();
        jLabel83 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        currentSensorSelectedCombo = new javax.swing.JComboBox();
        jLabel86 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        currentCalibrationSpinner = new javax.swing.JSpinner();
        jLabel88 = new javax.swing.JLabel();
        currentSensorPolarityCheckbox = new javax.swing.JCheckBox();
        jLabel89 = new javax.swing.JLabel();
        jPanel3 = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        thermActive1 = new javax.swing.JCheckBox();
        thermActive2 = new javax.swing.JCheckBox();
        thermActive3 = new javax.swing.JCheckBox();
        jLabel137 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        profilePasswordEnableCheckbox = new javax.swing.JCheckBox();
        profilePasswordSpinner = new javax.swing.JSpinner();
        jLabel148 = new javax.swing.JLabel();
        packHelpButton = new javax.swing.JButton();
        cellPane1 = new javax.swing.JPanel();
        cellInternalTabPane = new javax.swing.JTabbedPane();
        jScrollPane14 = new javax.swing.JScrollPane();
        cellVoltagePanel = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jLabel7 = new javax.swing.JLabel();
        maxCellVoltageSpinner = new javax.swing.JSpinner();
        jLabel107 = new javax.swing.JLabel();
        jLabel105 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        minCellVoltageSpinner = new javax.swing.JSpinner();
        jLabel108 = new javax.swing.JLabel();
        jLabel114 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        maximumChargeCellVoltSpinner = new javax.swing.JSpinner();
        jLabel126 = new javax.swing.JLabel();
        jLabel125 = new javax.swing.JLabel();
        jPanel7 = new javax.swing.JPanel();
        balancingEnabledCheckbox = new javax.swing.JCheckBox();
        balanceLabel1 = new javax.swing.JLabel();
        balanceVoltageSpinner = new javax.swing.JSpinner();
        jLabel127 = new javax.swing.JLabel();
        balanceLabel2 = new javax.swing.JLabel();
        balanceDifferenceVoltageSpinner = new javax.swing.JSpinner();
        jLabel128 = new javax.swing.JLabel();
        balanceLabel3 = new javax.swing.JLabel();
        minimumBalanceVoltageSpinner = new javax.swing.JSpinner();
        jLabel129 = new javax.swing.JLabel();
        jPanel23 = new javax.swing.JPanel();
        enableVoltageSftyCheckbox = new javax.swing.JCheckBox();
        lowVoltSpinner = new javax.swing.JSpinner();
        jLabel130 = new javax.swing.JLabel();
        cellPopulationButton1 = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        jPanel20 = new javax.swing.JPanel();
        jScrollPane10 = new javax.swing.JScrollPane();
        tempCompList = new javax.swing.JList();
        tempCompLabel = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        tempCompResistanceSpinner = new javax.swing.JSpinner();
        jLabel136 = new javax.swing.JLabel();
        jLabel96 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        tempCompCapacitySpinner = new javax.swing.JSpinner();
        jLabel138 = new javax.swing.JLabel();
        jLabel106 = new javax.swing.JLabel();
        temperatureApplyButton = new javax.swing.JButton();
        tempTableButton = new javax.swing.JButton();
        jPanel19 = new javax.swing.JPanel();
        jLabel16 = new javax.swing.JLabel();
        intresDCMultiplierSpinner = new javax.swing.JSpinner();
        jLabel90 = new javax.swing.JLabel();
        jLabel19 = new javax.swing.JLabel();
        maxIntresMultiplierSpinner = new javax.swing.JSpinner();
        jButton15 = new javax.swing.JButton();
        socPane = new javax.swing.JPanel();
        jPanel8 = new javax.swing.JPanel();
        jLabel21 = new javax.swing.JLabel();
        chargedSOCSpinner = new javax.swing.JSpinner();
        jLabel131 = new javax.swing.JLabel();
        jLabel122 = new javax.swing.JLabel();
        jLabel23 = new javax.swing.JLabel();
        dischargedSOCSpinner = new javax.swing.JSpinner();
        jLabel132 = new javax.swing.JLabel();
        jLabel121 = new javax.swing.JLabel();
        jPanel9 = new javax.swing.JPanel();
        jScrollPane9 = new javax.swing.JScrollPane();
        driftList = new javax.swing.JList();
        driftLabel = new javax.swing.JLabel();
        jLabel24 = new javax.swing.JLabel();
        voltageDriftSpinner = new javax.swing.JSpinner();
        jLabel133 = new javax.swing.JLabel();
        jLabel123 = new javax.swing.JLabel();
        jLabel25 = new javax.swing.JLabel();
        socDriftSpinner = new javax.swing.JSpinner();
        jLabel134 = new javax.swing.JLabel();
        jLabel124 = new javax.swing.JLabel();
        driftUpProhibitCheckbox = new javax.swing.JCheckBox();
        driftDownProhibitCheckbox = new javax.swing.JCheckBox();
        driftApplyButton = new javax.swing.JButton();
        jButton14 = new javax.swing.JButton();
        jButton8 = new javax.swing.JButton();
        jScrollPane2 = new javax.swing.JScrollPane();
        jPanel10 = new javax.swing.JPanel();
        relayEnableTabPane = new javax.swing.JTabbedPane();
        chargerSafetyPanel = new javax.swing.JPanel();
        relayActiveSafety = new javax.swing.JCheckBox();
        jLabel147 = new javax.swing.JLabel();
        relayEnforceSafety = new javax.swing.JRadioButton();
        relayEnforceNoSafety = new javax.swing.JRadioButton();
        jLabel29 = new javax.swing.JLabel();
        safetyEnableRelayPercentSpinner = new javax.swing.JSpinner();
        jLabel151 = new javax.swing.JLabel();
        maxChargeTimeLabel = new javax.swing.JLabel();
        maxChargeTimeSpinner = new javax.swing.JSpinner();
        minutesLabel1 = new javax.swing.JLabel();
        chargeSOCTerminateCheckbox = new javax.swing.JCheckBox();
        stopChargingSOCSpinner = new javax.swing.JSpinner();
        jLabel152 = new javax.swing.JLabel();
        chargerSafetyBehaviorReenableBalancingCheckbox = new javax.swing.JCheckBox();
        safetyRestoreTimerSpinner = new javax.swing.JSpinner();
        minutesLabel3 = new javax.swing.JLabel();
        balancingLabel3 = new javax.swing.JLabel();
        chargerSafetyBalancingCombobox = new javax.swing.JComboBox();
        chargerSafetyBehaviorSocCheckbox = new javax.swing.JCheckBox();
        safetyRestoreSocSpinner = new javax.swing.JSpinner();
        jLabel30 = new javax.swing.JLabel();
        safetyRestoreSocTimerSpinner = new javax.swing.JSpinner();
        minutesLabel4 = new javax.swing.JLabel();
        chargeEnablePanel = new javax.swing.JPanel();
        relayActiveCharge = new javax.swing.JCheckBox();
        jLabel149 = new javax.swing.JLabel();
        relayEnforceCharge = new javax.swing.JRadioButton();
        relayNoEnforceCharge = new javax.swing.JRadioButton();
        jLabel31 = new javax.swing.JLabel();
        chargeEnableRelayPercentSpinner = new javax.swing.JSpinner();
        jLabel153 = new javax.swing.JLabel();
        chargeEnableRelayRestoreLabel = new javax.swing.JLabel();
        chargeEnableRestoreCCLCheckbox = new javax.swing.JCheckBox();
        chargeRelayRestoreSpinner = new javax.swing.JSpinner();
        chargeEnableRestoreSocCheckbox = new javax.swing.JCheckBox();
        chargeRelayRestoreSocSpinner = new javax.swing.JSpinner();
        dischargeEnablePanel = new javax.swing.JPanel();
        relayActiveDischarge = new javax.swing.JCheckBox();
        relayEnforceDischarge = new javax.swing.JRadioButton();
        relayNoEnforceDischarge = new javax.swing.JRadioButton();
        jLabel32 = new javax.swing.JLabel();
        dischargeEnableRelayPercentSpinner = new javax.swing.JSpinner();
        jLabel154 = new javax.swing.JLabel();
        dischargeEnableRelayRestoreLabel = new javax.swing.JLabel();
        dischargeEnableRestoreCCLCheckbox = new javax.swing.JCheckBox();
        dischargeRelayRestoreSpinner = new javax.swing.JSpinner();
        dischargeEnableRestoreSocCheckbox = new javax.swing.JCheckBox();
        dischargeRelayRestoreSocSpinner = new javax.swing.JSpinner();
        dischargeProhibitMPICheckbox = new javax.swing.JCheckBox();
        dischargeProhibitReadyCheckbox = new javax.swing.JCheckBox();
        dischargeOffDclLatchCheckbox = new javax.swing.JCheckBox();
        jPanel22 = new javax.swing.JPanel();
        jLabel26 = new javax.swing.JLabel();
        relayRestoreTimerSpinner = new javax.swing.JSpinner();
        jLabel144 = new javax.swing.JLabel();
        jLabel150 = new javax.swing.JLabel();
        combineChargeDischargeCheckbox = new javax.swing.JCheckBox();
        jLabel156 = new javax.swing.JLabel();
        relayHelpButton = new javax.swing.JButton();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        generalPanel2 = new javax.swing.JPanel();
        jLabel33 = new javax.swing.JLabel();
        mpoFunctionCombo = new javax.swing.JComboBox();
        mpoOutputHelp = new javax.swing.JLabel();
        mpoExtraLabel = new javax.swing.JLabel();
        mpoExtraSpinner = new javax.swing.JSpinner();
        mpoExtraHelp = new javax.swing.JLabel();
        mpoExtraOffLabel = new javax.swing.JLabel();
        mpoExtraOffSpinner = new javax.swing.JSpinner();
        mpoExtraOffHelp = new javax.swing.JLabel();
        mpoOffIfFaultLabel1 = new javax.swing.JLabel();
        mpoInvertCheckbox = new javax.swing.JCheckBox();
        mpoExtraHelp4 = new javax.swing.JLabel();
        mpoOffIfFaultLabel4 = new javax.swing.JLabel();
        mpoOffCriticalFaultCheckbox = new javax.swing.JCheckBox();
        mpoExtraHelp6 = new javax.swing.JLabel();
        mpoOffIfFaultLabel7 = new javax.swing.JLabel();
        mpoHiTempEnableCheckbox = new javax.swing.JCheckBox();
        mpoHiTemperatureSpinner = new javax.swing.JSpinner();
        mpoExtraHelp7 = new javax.swing.JLabel();
        mpoOffIfFaultLabel6 = new javax.swing.JLabel();
        mpoLowTempEnableCheckbox = new javax.swing.JCheckBox();
        mpoLowTemperatureSpinner = new javax.swing.JSpinner();
        jLabel20 = new javax.swing.JLabel();
        generalPanel7 = new javax.swing.JPanel();
        jLabel34 = new javax.swing.JLabel();
        mpo2FunctionCombo = new javax.swing.JComboBox();
        mpoOutputHelp1 = new javax.swing.JLabel();
        mpo2ExtraLabel = new javax.swing.JLabel();
        mpo2ExtraSpinner = new javax.swing.JSpinner();
        mpo2ExtraHelp = new javax.swing.JLabel();
        mpo2ExtraOffLabel = new javax.swing.JLabel();
        mpo2ExtraOffSpinner = new javax.swing.JSpinner();
        mpo2ExtraOffHelp = new javax.swing.JLabel();
        mpo2OffIfFaultLabel = new javax.swing.JLabel();
        mpo2InvertCheckbox = new javax.swing.JCheckBox();
        mpoExtraHelp8 = new javax.swing.JLabel();
        mpo2OffIfFaultLabel4 = new javax.swing.JLabel();
        mpo2OffCriticalFaultCheckbox = new javax.swing.JCheckBox();
        mpoExtraHelp9 = new javax.swing.JLabel();
        mpo2OffIfFaultLabel7 = new javax.swing.JLabel();
        mpo2HiTempEnableCheckbox = new javax.swing.JCheckBox();
        mpo2HiTemperatureSpinner = new javax.swing.JSpinner();
        mpoExtraHelp10 = new javax.swing.JLabel();
        mpo2OffIfFaultLabel6 = new javax.swing.JLabel();
        mpo2LowTempEnableCheckbox = new javax.swing.JCheckBox();
        mpo2LowTemperatureSpinner = new javax.swing.JSpinner();
        jLabel22 = new javax.swing.JLabel();
        generalPanel3 = new javax.swing.JPanel();
        jLabel35 = new javax.swing.JLabel();
        mpeFunctionCombo = new javax.swing.JComboBox();
        jLabel85 = new javax.swing.JLabel();
        mpeExtraLabel = new javax.swing.JLabel();
        mpeExtraSpinner = new javax.swing.JSpinner();
        mpeExtraHelp = new javax.swing.JLabel();
        mpeExtraOffLabel = new javax.swing.JLabel();
        mpeExtraOffSpinner = new javax.swing.JSpinner();
        mpeExtraOffHelp = new javax.swing.JLabel();
        mpoOffIfFaultLabel3 = new javax.swing.JLabel();
        mpeOffCriticalFaultCheckbox = new javax.swing.JCheckBox();
        mpoExtraHelp1 = new javax.swing.JLabel();
        mpoOffIfFaultLabel5 = new javax.swing.JLabel();
        mpeHiTempEnableCheckbox = new javax.swing.JCheckBox();
        mpeHiTemperatureSpinner = new javax.swing.JSpinner();
        mpoExtraHelp5 = new javax.swing.JLabel();
        mpoOffIfFaultLabel = new javax.swing.JLabel();
        mpeLowTempEnableCheckbox = new javax.swing.JCheckBox();
        mpeLowTemperatureSpinner = new javax.swing.JSpinner();
        jLabel9 = new javax.swing.JLabel();
        generalPanel4 = new javax.swing.JPanel();
        jLabel36 = new javax.swing.JLabel();
        mpiFunctionCombo = new javax.swing.JComboBox();
        mpiInputHelp = new javax.swing.JLabel();
        jPanel24 = new javax.swing.JPanel();
        jLabel45 = new javax.swing.JLabel();
        mpoBcastIdSpinner = new javax.swing.JSpinner();
        jLabel104 = new javax.swing.JLabel();
        chargeLimitPane1 = new javax.swing.JPanel();
        jTabbedPane3 = new javax.swing.JTabbedPane();
        jScrollPane4 = new javax.swing.JScrollPane();
        jPanel11 = new javax.swing.JPanel();
        cutoffPanel10 = new javax.swing.JPanel();
        jLabel37 = new javax.swing.JLabel();
        maximumCCLSpinner = new javax.swing.JSpinner();
        jLabel176 = new javax.swing.JLabel();
        jLabel170 = new javax.swing.JLabel();
        jLabel38 = new javax.swing.JLabel();
        maximumChargeAmperageSpinner = new javax.swing.JSpinner();
        jLabel192 = new javax.swing.JLabel();
        jLabel171 = new javax.swing.JLabel();
        jLabel39 = new javax.swing.JLabel();
        maximumDacCCLSpinner = new javax.swing.JSpinner();
        jLabel193 = new javax.swing.JLabel();
        jLabel115 = new javax.swing.JLabel();
        chargeCCLSOCCheckbox = new javax.swing.JCheckBox();
        jLabel116 = new javax.swing.JLabel();
        cutoffPanel11 = new javax.swing.JPanel();
        reductionLabel14 = new javax.swing.JLabel();
        derateHighSOCStartSpinner = new javax.swing.JSpinner();
        jLabel194 = new javax.swing.JLabel();
        jLabel172 = new javax.swing.JLabel();
        reductionLabel15 = new javax.swing.JLabel();
        derateHighSOCAmpSpinner = new javax.swing.JSpinner();
        jLabel195 = new javax.swing.JLabel();
        jLabel173 = new javax.swing.JLabel();
        cutoffPanel12 = new javax.swing.JPanel();
        derateHighTempStartLabel1 = new javax.swing.JLabel();
        derateHighTempCCLStartSpinner = new javax.swing.JSpinner();
        derateHighTempStartLabel3 = new javax.swing.JLabel();
        jLabel174 = new javax.swing.JLabel();
        reductionLabel18 = new javax.swing.JLabel();
        derateHighTempCCLAmpSpinner = new javax.swing.JSpinner();
        reductionLabel21 = new javax.swing.JLabel();
        jLabel175 = new javax.swing.JLabel();
        derateLowTempStartLabel1 = new javax.swing.JLabel();
        derateLowTempCCLStartSpinner = new javax.swing.JSpinner();
        derateLowTempStartLabel3 = new javax.swing.JLabel();
        jLabel177 = new javax.swing.JLabel();
        reductionLabel24 = new javax.swing.JLabel();
        derateLowTempCCLAmpSpinner = new javax.swing.JSpinner();
        reductionLabel25 = new javax.swing.JLabel();
        jLabel178 = new javax.swing.JLabel();
        jPanel12 = new javax.swing.JPanel();
        cutoffPanel13 = new javax.swing.JPanel();
        jLabel41 = new javax.swing.JLabel();
        voltageDerateCclTimeSpinner = new javax.swing.JSpinner();
        reductionLabel26 = new javax.swing.JLabel();
        jLabel42 = new javax.swing.JLabel();
        voltageRestoreCclTimeSpinner = new javax.swing.JSpinner();
        reductionLabel30 = new javax.swing.JLabel();
        jLabel43 = new javax.swing.JLabel();
        voltageDerateFailTime2Spinner = new javax.swing.JSpinner();
        reductionLabel31 = new javax.swing.JLabel();
        jLabel44 = new javax.swing.JLabel();
        peakCclPercentSpinner = new javax.swing.JSpinner();
        jLabel46 = new javax.swing.JLabel();
        peakIncCclTimeSpinner = new javax.swing.JSpinner();
        reductionLabel33 = new javax.swing.JLabel();
        jLabel47 = new javax.swing.JLabel();
        peakDecCclTimeSpinner = new javax.swing.JSpinner();
        reductionLabel35 = new javax.swing.JLabel();
        chargeLimitHelpButton = new javax.swing.JButton();
        dischargeLimitPane1 = new javax.swing.JPanel();
        jTabbedPane4 = new javax.swing.JTabbedPane();
        jScrollPane5 = new javax.swing.JScrollPane();
        jPanel13 = new javax.swing.JPanel();
        cutoffPanel = new javax.swing.JPanel();
        jLabel48 = new javax.swing.JLabel();
        maximumDCLSpinner = new javax.swing.JSpinner();
        jLabel185 = new javax.swing.JLabel();
        jLabel190 = new javax.swing.JLabel();
        jLabel49 = new javax.swing.JLabel();
        maximumDacDCLSpinner = new javax.swing.JSpinner();
        jLabel186 = new javax.swing.JLabel();
        jLabel191 = new javax.swing.JLabel();
        cutoffPanel2 = new javax.swing.JPanel();
        jLabel50 = new javax.swing.JLabel();
        derateLowSOCStartSpinner = new javax.swing.JSpinner();
        jLabel187 = new javax.swing.JLabel();
        jLabel197 = new javax.swing.JLabel();
        jLabel51 = new javax.swing.JLabel();
        derateLowSOCAmpSpinner = new javax.swing.JSpinner();
        jLabel188 = new javax.swing.JLabel();
        jLabel198 = new javax.swing.JLabel();
        cutoffPanel3 = new javax.swing.JPanel();
        derateHighTempStartLabel4 = new javax.swing.JLabel();
        derateHighTempDCLStartSpinner = new javax.swing.JSpinner();
        derateHighTempStartLabel5 = new javax.swing.JLabel();
        jLabel199 = new javax.swing.JLabel();
        jLabel53 = new javax.swing.JLabel();
        derateHighTempDCLAmpSpinner = new javax.swing.JSpinner();
        reductionLabel36 = new javax.swing.JLabel();
        jLabel200 = new javax.swing.JLabel();
        derateLowTempStartLabel4 = new javax.swing.JLabel();
        derateLowTempDCLStartSpinner = new javax.swing.JSpinner();
        derateLowTempStartLabel5 = new javax.swing.JLabel();
        jLabel201 = new javax.swing.JLabel();
        jLabel54 = new javax.swing.JLabel();
        derateLowTempDCLAmpSpinner = new javax.swing.JSpinner();
        reductionLabel37 = new javax.swing.JLabel();
        jLabel202 = new javax.swing.JLabel();
        jPanel14 = new javax.swing.JPanel();
        cutoffPanel8 = new javax.swing.JPanel();
        jLabel55 = new javax.swing.JLabel();
        voltageDerateDclTimeSpinner = new javax.swing.JSpinner();
        reductionLabel38 = new javax.swing.JLabel();
        jLabel56 = new javax.swing.JLabel();
        voltageRestoreDclTimeSpinner = new javax.swing.JSpinner();
        jLabel60 = new javax.swing.JLabel();
        jLabel61 = new javax.swing.JLabel();
        voltageDerateFailTimeSpinner = new javax.swing.JSpinner();
        jLabel62 = new javax.swing.JLabel();
        jLabel64 = new javax.swing.JLabel();
        peakDclPercentSpinner = new javax.swing.JSpinner();
        jLabel189 = new javax.swing.JLabel();
        jLabel66 = new javax.swing.JLabel();
        peakIncDclTimeSpinner = new javax.swing.JSpinner();
        jLabel67 = new javax.swing.JLabel();
        jLabel68 = new javax.swing.JLabel();
        peakDecDclTimeSpinner = new javax.swing.JSpinner();
        jLabel69 = new javax.swing.JLabel();
        dischargeLimitHelpButton = new javax.swing.JButton();
        jScrollPane16 = new javax.swing.JScrollPane();
        canbusCommPane = new javax.swing.JPanel();
        jTabbedPane5 = new javax.swing.JTabbedPane();
        jPanel15 = new javax.swing.JPanel();
        jLabel70 = new javax.swing.JLabel();
        canbusFrequencyCombo = new javax.swing.JComboBox();
        jLabel97 = new javax.swing.JLabel();
        jLabel71 = new javax.swing.JLabel();
        obd2EcuIdSpinner = new javax.swing.JSpinner();
        jLabel103 = new javax.swing.JLabel();
        battcellBcastEnableCheckbox = new javax.swing.JCheckBox();
        battcellBcastIdSpinner = new javax.swing.JSpinner();
        jLabel98 = new javax.swing.JLabel();
        displayBcastEnableCheckbox = new javax.swing.JCheckBox();
        jLabel102 = new javax.swing.JLabel();
        jLabel72 = new javax.swing.JLabel();
        ecmSimulationComboBox = new javax.swing.JComboBox();
        jButton4 = new javax.swing.JButton();
        jScrollPane13 = new javax.swing.JScrollPane();
        thirdPartyTree = new javax.swing.JTree();
        canbusEditHelpButton = new javax.swing.JButton();
        jPanel16 = new javax.swing.JPanel();
        jTabbedPane2 = new javax.swing.JTabbedPane();
        jPanel17 = new javax.swing.JPanel();
        customDtcLabel2 = new javax.swing.JLabel();
        weakCellThresholdPanel = new javax.swing.JPanel();
        jLabel74 = new javax.swing.JLabel();
        weakCellVarianceSpinner = new javax.swing.JSpinner();
        jLabel75 = new javax.swing.JLabel();
        customDtcLabel1 = new javax.swing.JLabel();
        jPanel18 = new javax.swing.JPanel();
        customDtcLabel6 = new javax.swing.JLabel();
        jLabel78 = new javax.swing.JLabel();
        packSensorVarianceSpinner = new javax.swing.JSpinner();
        jLabel79 = new javax.swing.JLabel();
        jRadioButton1 = new javax.swing.JRadioButton();
        packVoltageSensorDisableCheckbox = new javax.swing.JRadioButton();
        customDtcLabel14 = new javax.swing.JLabel();
        faultSettingsHelpButton = new javax.swing.JButton();
        profileChartPanel = new org.jfree.chart.ChartPanel(null);
        orionLogoLabel = new javax.swing.JLabel();
        thirdpartyPane = new javax.swing.JPanel();
        dtcPane = new javax.swing.JPanel();
        liveparamPane = new javax.swing.JPanel();
        livegraphPane = new javax.swing.JPanel();
        livecellPane = new javax.swing.JPanel();
        canbusPane = new javax.swing.JPanel();
        eventsPane = new javax.swing.JPanel();
        menuBar = new javax.swing.JMenuBar();
        javax.swing.JMenu fileMenu = new javax.swing.JMenu();
        newProfileMenuItem = new javax.swing.JMenuItem();
        jMenuItem1 = new javax.swing.JMenuItem();
        jMenuItem2 = new javax.swing.JMenuItem();
        importMenuItem = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        connectMenuItem = new javax.swing.JMenuItem();
        disconnectMenuItem = new javax.swing.JMenuItem();
        jSeparator2 = new javax.swing.JPopupMenu.Separator();
        receiveProfileMenuItem = new javax.swing.JMenuItem();
        sendProfileMenuItem = new javax.swing.JMenuItem();
        jSeparator3 = new javax.swing.JPopupMenu.Separator();
        javax.swing.JMenuItem exitMenuItem = new javax.swing.JMenuItem();
        jMenu2 = new javax.swing.JMenu();
        setupWizardMenuItem = new javax.swing.JMenuItem();
        jMenuItem5 = new javax.swing.JMenuItem();
        jMenuItem8 = new javax.swing.JMenuItem();
        jMenuItem7 = new javax.swing.JMenuItem();
        jSeparator4 = new javax.swing.JPopupMenu.Separator();
        dataSnapshotMenuItem = new javax.swing.JMenuItem();
        readHistoricalMenuItem = new javax.swing.JCheckBoxMenuItem();
        canbusTrafficMenuItem = new javax.swing.JMenuItem();
        jSeparator5 = new javax.swing.JPopupMenu.Separator();
        zeroCurrentSensorMenuItem = new javax.swing.JMenuItem();
        resetCyclesMenuItem = new javax.swing.JMenuItem();
        restartBmsMenuItem = new javax.swing.JMenuItem();
        jMenu3 = new javax.swing.JMenu();
        betaReleaseBranchCheckbox = new javax.swing.JCheckBoxMenuItem();
        betaReleaseFirmwareCheckbox = new javax.swing.JCheckBoxMenuItem();
        javax.swing.JMenu helpMenu = new javax.swing.JMenu();
        jMenuItem3 = new javax.swing.JMenuItem();
        helpcursorMenuItem = new javax.swing.JMenuItem();
        jSeparator6 = new javax.swing.JPopupMenu.Separator();
        jMenuItem4 = new javax.swing.JMenuItem();
        javax.swing.JMenuItem aboutMenuItem = new javax.swing.JMenuItem();
        statusPanel = new javax.swing.JPanel();
        javax.swing.JSeparator statusPanelSeparator = new javax.swing.JSeparator();
        statusMessageLabel = new javax.swing.JLabel();
        progressBar = new javax.swing.JProgressBar();
        statusAnimationLabel = new javax.swing.JLabel();

        java.awt.GridBagConstraints gridBagConstraints;

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getResourceMap(BmsView.class);
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getActionMap(BmsView.class, this);
        mainPanel.setPreferredSize(new java.awt.Dimension(1240, 800));
        mainPanel.setName("mainPanel"); // NOI18N
        mainPanel.setLayout(new java.awt.BorderLayout());
        maintabPane.setName("maintabPane"); // NOI18N
        maintabPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                maintabPaneStateChanged(evt);
            }
        });

        profilePanel.setName("profilePanel"); // NOI18N
        profilePanel.setLayout(new java.awt.GridBagLayout());

        toolsPanel.setName("toolsPanel"); // NOI18N
        toolsPanel.setLayout(new java.awt.FlowLayout(java.awt.FlowLayout.LEFT));

        connectButton.setAction(actionMap.get("showConnectBox")); // NOI18N
        connectButton.setName("connectButton"); // NOI18N
        toolsPanel.add(connectButton);

        receiveProfilesButton.setAction(actionMap.get("receiveProfiles")); // NOI18N
        receiveProfilesButton.setEnabled(false);
        receiveProfilesButton.setName("receiveProfilesButton"); // NOI18N
        toolsPanel.add(receiveProfilesButton);

        transmitProfilesButton.setAction(actionMap.get("transmitProfiles")); // NOI18N
        transmitProfilesButton.setEnabled(false);
        transmitProfilesButton.setName("transmitProfilesButton"); // NOI18N
        toolsPanel.add(transmitProfilesButton);

        profileWizardButton.setAction(actionMap.get("showSetupWizard")); // NOI18N
        profileWizardButton.setName("profileWizardButton"); // NOI18N
        toolsPanel.add(profileWizardButton);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        profilePanel.add(toolsPanel, gridBagConstraints);

        profileTabPane.setPreferredSize(new java.awt.Dimension(720, 560));
        profileTabPane.setName("profileTabPane"); // NOI18N
        profileTabPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                profileTabPaneStateChanged(evt);
            }
        });

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        packPane.setName("packPane"); // NOI18N
        packPane.setLayout(new java.awt.GridBagLayout());

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel1.border.title"))); // NOI18N
        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setLayout(new java.awt.GridBagLayout());

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel1.add(jLabel1, gridBagConstraints);

        packAmphoursSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
        packAmphoursSpinner.setName("packAmphoursSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel1.add(packAmphoursSpinner, gridBagConstraints);

        jLabel80.setText(resourceMap.getString("jLabel80.text")); // NOI18N
        jLabel80.setName("jLabel80"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel1.add(jLabel80, gridBagConstraints);

        jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N
        jLabel2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel2MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel1.add(jLabel2, gridBagConstraints);

        jLabel3.setText(resourceMap.getString("jLabel3.text")); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel1.add(jLabel3, gridBagConstraints);

        minimumSOHSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 100, 1));
        minimumSOHSpinner.setName("minimumSOHSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel1.add(minimumSOHSpinner, gridBagConstraints);

        jLabel82.setText(resourceMap.getString("jLabel82.text")); // NOI18N
        jLabel82.setName("jLabel82"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel1.add(jLabel82, gridBagConstraints);

        jLabel83.setText(resourceMap.getString("jLabel83.text")); // NOI18N
        jLabel83.setName("jLabel83"); // NOI18N
        jLabel83.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel83MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel1.add(jLabel83, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        packPane.add(jPanel1, gridBagConstraints);

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel2.border.title"))); // NOI18N
        jPanel2.setName("jPanel2"); // NOI18N
        jPanel2.setLayout(new java.awt.GridBagLayout());

        jLabel4.setText(resourceMap.getString("jLabel4.text")); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel2.add(jLabel4, gridBagConstraints);

        currentSensorSelectedCombo.setModel(new javax.swing.DefaultComboBoxModel(dalderen.BmsProfile.currentSensorNames));
        currentSensorSelectedCombo.setName("currentSensorSelectedCombo"); // NOI18N
        currentSensorSelectedCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                currentSensorSelectedComboActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel2.add(currentSensorSelectedCombo, gridBagConstraints);

        jLabel86.setText(resourceMap.getString("jLabel86.text")); // NOI18N
        jLabel86.setName("jLabel86"); // NOI18N
        jLabel86.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel86MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel2.add(jLabel86, gridBagConstraints);

        jLabel5.setText(resourceMap.getString("jLabel5.text")); // NOI18N
        jLabel5.setName("jLabel5"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel2.add(jLabel5, gridBagConstraints);

        currentCalibrationSpinner.setModel(new javax.swing.SpinnerNumberModel(0, -200, 200, 1));
        currentCalibrationSpinner.setName("currentCalibrationSpinner"); // NOI18N
        currentCalibrationSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                currentCalibrationSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel2.add(currentCalibrationSpinner, gridBagConstraints);

        jLabel88.setText(resourceMap.getString("jLabel88.text")); // NOI18N
        jLabel88.setName("jLabel88"); // NOI18N
        jLabel88.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel88MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel2.add(jLabel88, gridBagConstraints);

        currentSensorPolarityCheckbox.setText(resourceMap.getString("currentSensorPolarityCheckbox.text")); // NOI18N
        currentSensorPolarityCheckbox.setName("currentSensorPolarityCheckbox"); // NOI18N
        currentSensorPolarityCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                currentSensorPolarityCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel2.add(currentSensorPolarityCheckbox, gridBagConstraints);

        jLabel89.setText(resourceMap.getString("jLabel89.text")); // NOI18N
        jLabel89.setName("jLabel89"); // NOI18N
        jLabel89.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel89MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel2.add(jLabel89, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        packPane.add(jPanel2, gridBagConstraints);

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel3.border.title"))); // NOI18N
        jPanel3.setName("jPanel3"); // NOI18N
        jPanel3.setLayout(new java.awt.GridBagLayout());

        jLabel6.setText(resourceMap.getString("jLabel6.text")); // NOI18N
        jLabel6.setName("jLabel6"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel3.add(jLabel6, gridBagConstraints);

        thermActive1.setText(resourceMap.getString("thermActive1.text")); // NOI18N
        thermActive1.setName("thermActive1"); // NOI18N
        thermActive1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                thermActive1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel3.add(thermActive1, gridBagConstraints);

        thermActive2.setText(resourceMap.getString("thermActive2.text")); // NOI18N
        thermActive2.setName("thermActive2"); // NOI18N
        thermActive2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                thermActive2ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel3.add(thermActive2, gridBagConstraints);

        thermActive3.setText(resourceMap.getString("thermActive3.text")); // NOI18N
        thermActive3.setName("thermActive3"); // NOI18N
        thermActive3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                thermActive3ActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel3.add(thermActive3, gridBagConstraints);

        jLabel137.setText(resourceMap.getString("jLabel137.text")); // NOI18N
        jLabel137.setName("jLabel137"); // NOI18N
        jLabel137.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel137MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel3.add(jLabel137, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        packPane.add(jPanel3, gridBagConstraints);

        jPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel4.border.title"))); // NOI18N
        jPanel4.setName("jPanel4"); // NOI18N
        jPanel4.setLayout(new java.awt.GridBagLayout());

        profilePasswordEnableCheckbox.setText(resourceMap.getString("profilePasswordEnableCheckbox.text")); // NOI18N
        profilePasswordEnableCheckbox.setName("profilePasswordEnableCheckbox"); // NOI18N
        profilePasswordEnableCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                profilePasswordEnableCheckboxActionPerformed(evt);
            }
        });
        profilePasswordEnableCheckbox.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                profilePasswordEnableCheckboxStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel4.add(profilePasswordEnableCheckbox, gridBagConstraints);

        profilePasswordSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
        profilePasswordSpinner.setName("profilePasswordSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel4.add(profilePasswordSpinner, gridBagConstraints);

        jLabel148.setText(resourceMap.getString("jLabel148.text")); // NOI18N
        jLabel148.setName("jLabel148"); // NOI18N
        jLabel148.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel148MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel4.add(jLabel148, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        packPane.add(jPanel4, gridBagConstraints);

        packHelpButton.setText(resourceMap.getString("packHelpButton.text")); // NOI18N
        packHelpButton.setName("packHelpButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_END;
        gridBagConstraints.weighty = 1.0;
        packPane.add(packHelpButton, gridBagConstraints);

        jScrollPane1.setViewportView(packPane);

        profileTabPane.addTab(resourceMap.getString("jScrollPane1.TabConstraints.tabTitle"), jScrollPane1); // NOI18N

        cellPane1.setName("cellPane1"); // NOI18N
        cellPane1.setLayout(new java.awt.BorderLayout());
        cellInternalTabPane.setName("cellInternalTabPane"); // NOI18N
        cellInternalTabPane.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                cellInternalTabPaneStateChanged(evt);
            }
        });

        jScrollPane14.setName("jScrollPane14"); // NOI18N

        cellVoltagePanel.setName("cellVoltagePanel"); // NOI18N
        cellVoltagePanel.setLayout(new java.awt.GridBagLayout());

        jPanel6.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel6.border.title"))); // NOI18N
        jPanel6.setName("jPanel6"); // NOI18N
        jPanel6.setLayout(new java.awt.GridBagLayout());

        jLabel7.setText(resourceMap.getString("jLabel7.text")); // NOI18N
        jLabel7.setName("jLabel7"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel6.add(jLabel7, gridBagConstraints);

        maxCellVoltageSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 50000, 10));
        ((javax.swing.JSpinner.DefaultEditor) maxCellVoltageSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4, 3, 0, 50000));
        maxCellVoltageSpinner.setName("maxCellVoltageSpinner"); // NOI18N
        maxCellVoltageSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                maxCellVoltageSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel6.add(maxCellVoltageSpinner, gridBagConstraints);

        jLabel107.setText(resourceMap.getString("jLabel107.text")); // NOI18N
        jLabel107.setName("jLabel107"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel6.add(jLabel107, gridBagConstraints);

        jLabel105.setText(resourceMap.getString("jLabel105.text")); // NOI18N
        jLabel105.setName("jLabel105"); // NOI18N
        jLabel105.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel105MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel6.add(jLabel105, gridBagConstraints);

        jLabel10.setText(resourceMap.getString("jLabel10.text")); // NOI18N
        jLabel10.setName("jLabel10"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel6.add(jLabel10, gridBagConstraints);

        minCellVoltageSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 50000, 10));
        ((javax.swing.JSpinner.DefaultEditor) minCellVoltageSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4, 3, 0, 50000));
        minCellVoltageSpinner.setName("minCellVoltageSpinner"); // NOI18N
        minCellVoltageSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                minCellVoltageSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel6.add(minCellVoltageSpinner, gridBagConstraints);

        jLabel108.setText(resourceMap.getString("jLabel108.text")); // NOI18N
        jLabel108.setName("jLabel108"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel6.add(jLabel108, gridBagConstraints);

        jLabel114.setText(resourceMap.getString("jLabel114.text")); // NOI18N
        jLabel114.setName("jLabel114"); // NOI18N
        jLabel114.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel114MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel6.add(jLabel114, gridBagConstraints);

        jLabel11.setText(resourceMap.getString("jLabel11.text")); // NOI18N
        jLabel11.setName("jLabel11"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel6.add(jLabel11, gridBagConstraints);

        maximumChargeCellVoltSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 50000, 10));
        ((javax.swing.JSpinner.DefaultEditor) maximumChargeCellVoltSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4, 3, 0, 50000));
        maximumChargeCellVoltSpinner.setName("maximumChargeCellVoltSpinner"); // NOI18N
        maximumChargeCellVoltSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                maximumChargeCellVoltSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel6.add(maximumChargeCellVoltSpinner, gridBagConstraints);

        jLabel126.setText(resourceMap.getString("jLabel126.text")); // NOI18N
        jLabel126.setName("jLabel126"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel6.add(jLabel126, gridBagConstraints);

        jLabel125.setText(resourceMap.getString("jLabel125.text")); // NOI18N
        jLabel125.setName("jLabel125"); // NOI18N
        jLabel125.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel125MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel6.add(jLabel125, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        cellVoltagePanel.add(jPanel6, gridBagConstraints);

        jPanel7.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel7.border.title"))); // NOI18N
        jPanel7.setName("jPanel7"); // NOI18N
        jPanel7.setLayout(new java.awt.GridBagLayout());

        balancingEnabledCheckbox.setText(resourceMap.getString("balancingEnabledCheckbox.text")); // NOI18N
        balancingEnabledCheckbox.setName("balancingEnabledCheckbox"); // NOI18N
        balancingEnabledCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                balancingEnabledCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel7.add(balancingEnabledCheckbox, gridBagConstraints);

        balanceLabel1.setText(resourceMap.getString("balanceLabel1.text")); // NOI18N
        balanceLabel1.setName("balanceLabel1"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel7.add(balanceLabel1, gridBagConstraints);

        balanceVoltageSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 50000, 10));
        ((javax.swing.JSpinner.DefaultEditor) balanceVoltageSpinner.getEditor()).getTextField().setFormatterFactory(cellBalancingFormatter);
        balanceVoltageSpinner.setName("balanceVoltageSpinner"); // NOI18N
        balanceVoltageSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                balanceVoltageSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel7.add(balanceVoltageSpinner, gridBagConstraints);

        jLabel127.setText(resourceMap.getString("jLabel127.text")); // NOI18N
        jLabel127.setName("jLabel127"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel7.add(jLabel127, gridBagConstraints);

        balanceLabel2.setText(resourceMap.getString("balanceLabel2.text")); // NOI18N
        balanceLabel2.setName("balanceLabel2"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel7.add(balanceLabel2, gridBagConstraints);

        balanceDifferenceVoltageSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 50000, 10));
        ((javax.swing.JSpinner.DefaultEditor) balanceDifferenceVoltageSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4, 4, 0, 50000));
        balanceDifferenceVoltageSpinner.setName("balanceDifferenceVoltageSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel7.add(balanceDifferenceVoltageSpinner, gridBagConstraints);

        jLabel128.setText(resourceMap.getString("jLabel128.text")); // NOI18N
        jLabel128.setName("jLabel128"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel7.add(jLabel128, gridBagConstraints);

        balanceLabel3.setText(resourceMap.getString("balanceLabel3.text")); // NOI18N
        balanceLabel3.setName("balanceLabel3"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel7.add(balanceLabel3, gridBagConstraints);

        minimumBalanceVoltageSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 50000, 10));
        ((javax.swing.JSpinner.DefaultEditor) minimumBalanceVoltageSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4, 3, 0, 50000));
        minimumBalanceVoltageSpinner.setName("minimumBalanceVoltageSpinner"); // NOI18N
        minimumBalanceVoltageSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                minimumBalanceVoltageSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel7.add(minimumBalanceVoltageSpinner, gridBagConstraints);

        jLabel129.setText(resourceMap.getString("jLabel129.text")); // NOI18N
        jLabel129.setName("jLabel129"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel7.add(jLabel129, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        cellVoltagePanel.add(jPanel7, gridBagConstraints);

        jPanel23.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel23.border.title"))); // NOI18N
        jPanel23.setName("jPanel23"); // NOI18N
        jPanel23.setLayout(new java.awt.GridBagLayout());

        enableVoltageSftyCheckbox.setText(resourceMap.getString("enableVoltageSftyCheckbox.text")); // NOI18N
        enableVoltageSftyCheckbox.setName("enableVoltageSftyCheckbox"); // NOI18N
        enableVoltageSftyCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enableVoltageSftyCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel23.add(enableVoltageSftyCheckbox, gridBagConstraints);

        lowVoltSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 50000, 10));
        ((javax.swing.JSpinner.DefaultEditor) lowVoltSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4, 3, 0, 50000));
        lowVoltSpinner.setName("lowVoltSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel23.add(lowVoltSpinner, gridBagConstraints);

        jLabel130.setText(resourceMap.getString("jLabel130.text")); // NOI18N
        jLabel130.setName("jLabel130"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel23.add(jLabel130, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        cellVoltagePanel.add(jPanel23, gridBagConstraints);

        cellPopulationButton1.setAction(actionMap.get("showPopulationBox")); // NOI18N
        cellPopulationButton1.setName("cellPopulationButton1"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weighty = 1.0;
        cellVoltagePanel.add(cellPopulationButton1, gridBagConstraints);

        jScrollPane14.setViewportView(cellVoltagePanel);

        cellInternalTabPane.addTab(resourceMap.getString("jScrollPane14.TabConstraints.tabTitle"), jScrollPane14); // NOI18N

        jPanel5.setName("jPanel5"); // NOI18N
        jPanel5.setLayout(new java.awt.GridBagLayout());

        jPanel20.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel20.border.title"))); // NOI18N
        jPanel20.setName("jPanel20"); // NOI18N
        jPanel20.setLayout(new java.awt.GridBagLayout());

        jScrollPane10.setName("jScrollPane10"); // NOI18N

        tempCompList.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "-40C", "-35C", "-30C", "-25C", "-20C", "-15C", "-10C", "-5C", "0C", "5C", "10C", "15C", "20C", "25C", "30C", "35C", "40C", "45C", "50C", "55C", "60C", "65C", "70C", "75C", "80C" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        tempCompList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tempCompList.setName("tempCompList"); // NOI18N
        tempCompList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                tempCompListValueChanged(evt);
            }
        });
        jScrollPane10.setViewportView(tempCompList);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel20.add(jScrollPane10, gridBagConstraints);

        tempCompLabel.setText(resourceMap.getString("tempCompLabel.text")); // NOI18N
        tempCompLabel.setName("tempCompLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel20.add(tempCompLabel, gridBagConstraints);

        jLabel12.setText(resourceMap.getString("jLabel12.text")); // NOI18N
        jLabel12.setName("jLabel12"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel20.add(jLabel12, gridBagConstraints);

        tempCompResistanceSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
        ((javax.swing.JSpinner.DefaultEditor) tempCompResistanceSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(2, 2, 0, 65535));
        tempCompResistanceSpinner.setEnabled(false);
        tempCompResistanceSpinner.setName("tempCompResistanceSpinner"); // NOI18N
        tempCompResistanceSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                tempCompResistanceSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel20.add(tempCompResistanceSpinner, gridBagConstraints);

        jLabel136.setText(resourceMap.getString("jLabel136.text")); // NOI18N
        jLabel136.setName("jLabel136"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel20.add(jLabel136, gridBagConstraints);

        jLabel96.setText(resourceMap.getString("jLabel96.text")); // NOI18N
        jLabel96.setName("jLabel96"); // NOI18N
        jLabel96.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel96MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel20.add(jLabel96, gridBagConstraints);

        jLabel13.setText(resourceMap.getString("jLabel13.text")); // NOI18N
        jLabel13.setName("jLabel13"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel20.add(jLabel13, gridBagConstraints);

        tempCompCapacitySpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 100, 1));
        tempCompCapacitySpinner.setEnabled(false);
        tempCompCapacitySpinner.setName("tempCompCapacitySpinner"); // NOI18N
        tempCompCapacitySpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                tempCompCapacitySpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel20.add(tempCompCapacitySpinner, gridBagConstraints);

        jLabel138.setText(resourceMap.getString("jLabel138.text")); // NOI18N
        jLabel138.setName("jLabel138"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel20.add(jLabel138, gridBagConstraints);

        jLabel106.setText(resourceMap.getString("jLabel106.text")); // NOI18N
        jLabel106.setName("jLabel106"); // NOI18N
        jLabel106.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel106MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel20.add(jLabel106, gridBagConstraints);

        temperatureApplyButton.setAction(actionMap.get("applyTemperatureChanges")); // NOI18N
        temperatureApplyButton.setEnabled(false);
        temperatureApplyButton.setName("temperatureApplyButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel20.add(temperatureApplyButton, gridBagConstraints);

        tempTableButton.setAction(actionMap.get("showTempBox")); // NOI18N
        tempTableButton.setName("tempTableButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel20.add(tempTableButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        jPanel5.add(jPanel20, gridBagConstraints);

        jPanel19.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel19.border.title"))); // NOI18N
        jPanel19.setName("jPanel19"); // NOI18N
        jPanel19.setLayout(new java.awt.GridBagLayout());

        jLabel16.setText(resourceMap.getString("jLabel16.text")); // NOI18N
        jLabel16.setName("jLabel16"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel19.add(jLabel16, gridBagConstraints);

        intresDCMultiplierSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));
        intresDCMultiplierSpinner.setName("intresDCMultiplierSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel19.add(intresDCMultiplierSpinner, gridBagConstraints);

        jLabel90.setText(resourceMap.getString("jLabel90.text")); // NOI18N
        jLabel90.setName("jLabel90"); // NOI18N
        jLabel90.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel90MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel19.add(jLabel90, gridBagConstraints);

        jLabel19.setText(resourceMap.getString("jLabel19.text")); // NOI18N
        jLabel19.setName("jLabel19"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel19.add(jLabel19, gridBagConstraints);

        maxIntresMultiplierSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));
        maxIntresMultiplierSpinner.setName("maxIntresMultiplierSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel19.add(maxIntresMultiplierSpinner, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        jPanel5.add(jPanel19, gridBagConstraints);

        jButton15.setText(resourceMap.getString("jButton15.text")); // NOI18N
        jButton15.setName("jButton15"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_END;
        gridBagConstraints.weighty = 1.0;
        jPanel5.add(jButton15, gridBagConstraints);

        cellInternalTabPane.addTab(resourceMap.getString("jPanel5.TabConstraints.tabTitle"), jPanel5); // NOI18N

        cellPane1.add(cellInternalTabPane, java.awt.BorderLayout.CENTER);

        profileTabPane.addTab(resourceMap.getString("cellPane1.TabConstraints.tabTitle"), cellPane1); // NOI18N

        socPane.setName("socPane"); // NOI18N
        socPane.setLayout(new java.awt.GridBagLayout());

        jPanel8.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel8.border.title"))); // NOI18N
        jPanel8.setName("jPanel8"); // NOI18N
        jPanel8.setLayout(new java.awt.GridBagLayout());

        jLabel21.setText(resourceMap.getString("jLabel21.text")); // NOI18N
        jLabel21.setName("jLabel21"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel8.add(jLabel21, gridBagConstraints);

        chargedSOCSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 100, 1));
        chargedSOCSpinner.setName("chargedSOCSpinner"); // NOI18N
        chargedSOCSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                chargedSOCSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel8.add(chargedSOCSpinner, gridBagConstraints);

        jLabel131.setText(resourceMap.getString("jLabel131.text")); // NOI18N
        jLabel131.setName("jLabel131"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel8.add(jLabel131, gridBagConstraints);

        jLabel122.setText(resourceMap.getString("jLabel122.text")); // NOI18N
        jLabel122.setName("jLabel122"); // NOI18N
        jLabel122.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel122MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel8.add(jLabel122, gridBagConstraints);

        jLabel23.setText(resourceMap.getString("jLabel23.text")); // NOI18N
        jLabel23.setName("jLabel23"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel8.add(jLabel23, gridBagConstraints);

        dischargedSOCSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 100, 1));
        dischargedSOCSpinner.setName("dischargedSOCSpinner"); // NOI18N
        dischargedSOCSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                dischargedSOCSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel8.add(dischargedSOCSpinner, gridBagConstraints);

        jLabel132.setText(resourceMap.getString("jLabel132.text")); // NOI18N
        jLabel132.setName("jLabel132"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel8.add(jLabel132, gridBagConstraints);

        jLabel121.setText(resourceMap.getString("jLabel121.text")); // NOI18N
        jLabel121.setName("jLabel121"); // NOI18N
        jLabel121.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel121MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel8.add(jLabel121, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        socPane.add(jPanel8, gridBagConstraints);

        jPanel9.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel9.border.title"))); // NOI18N
        jPanel9.setName("jPanel9"); // NOI18N
        jPanel9.setLayout(new java.awt.GridBagLayout());

        jScrollPane9.setName("jScrollPane9"); // NOI18N

        driftList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        driftList.setName("driftList"); // NOI18N
        driftList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                driftListValueChanged(evt);
            }
        });
        jScrollPane9.setViewportView(driftList);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel9.add(jScrollPane9, gridBagConstraints);

        driftLabel.setText(resourceMap.getString("driftLabel.text")); // NOI18N
        driftLabel.setName("driftLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel9.add(driftLabel, gridBagConstraints);

        jLabel24.setText(resourceMap.getString("jLabel24.text")); // NOI18N
        jLabel24.setName("jLabel24"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel9.add(jLabel24, gridBagConstraints);

        voltageDriftSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 50000, 10));
        ((javax.swing.JSpinner.DefaultEditor) voltageDriftSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4, 3, 0, 50000));
        voltageDriftSpinner.setEnabled(false);
        voltageDriftSpinner.setName("voltageDriftSpinner"); // NOI18N
        voltageDriftSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                voltageDriftSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel9.add(voltageDriftSpinner, gridBagConstraints);

        jLabel133.setText(resourceMap.getString("jLabel133.text")); // NOI18N
        jLabel133.setName("jLabel133"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel9.add(jLabel133, gridBagConstraints);

        jLabel123.setText(resourceMap.getString("jLabel123.text")); // NOI18N
        jLabel123.setName("jLabel123"); // NOI18N
        jLabel123.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel123MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel9.add(jLabel123, gridBagConstraints);

        jLabel25.setText(resourceMap.getString("jLabel25.text")); // NOI18N
        jLabel25.setName("jLabel25"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel9.add(jLabel25, gridBagConstraints);

        socDriftSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 100, 1));
        socDriftSpinner.setEnabled(false);
        socDriftSpinner.setName("socDriftSpinner"); // NOI18N
        socDriftSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                socDriftSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel9.add(socDriftSpinner, gridBagConstraints);

        jLabel134.setText(resourceMap.getString("jLabel134.text")); // NOI18N
        jLabel134.setName("jLabel134"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel9.add(jLabel134, gridBagConstraints);

        jLabel124.setText(resourceMap.getString("jLabel124.text")); // NOI18N
        jLabel124.setName("jLabel124"); // NOI18N
        jLabel124.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel124MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel9.add(jLabel124, gridBagConstraints);

        driftUpProhibitCheckbox.setText(resourceMap.getString("driftUpProhibitCheckbox.text")); // NOI18N
        driftUpProhibitCheckbox.setEnabled(false);
        driftUpProhibitCheckbox.setName("driftUpProhibitCheckbox"); // NOI18N
        driftUpProhibitCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                driftUpProhibitCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel9.add(driftUpProhibitCheckbox, gridBagConstraints);

        driftDownProhibitCheckbox.setText(resourceMap.getString("driftDownProhibitCheckbox.text")); // NOI18N
        driftDownProhibitCheckbox.setEnabled(false);
        driftDownProhibitCheckbox.setName("driftDownProhibitCheckbox"); // NOI18N
        driftDownProhibitCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                driftDownProhibitCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel9.add(driftDownProhibitCheckbox, gridBagConstraints);

        driftApplyButton.setAction(actionMap.get("applySOCChanges")); // NOI18N
        driftApplyButton.setEnabled(false);
        driftApplyButton.setName("driftApplyButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel9.add(driftApplyButton, gridBagConstraints);

        jButton14.setAction(actionMap.get("clearSocPoint")); // NOI18N
        jButton14.setEnabled(false);
        jButton14.setName("jButton14"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel9.add(jButton14, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        socPane.add(jPanel9, gridBagConstraints);

        jButton8.setText(resourceMap.getString("jButton8.text")); // NOI18N
        jButton8.setName("jButton8"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        socPane.add(jButton8, gridBagConstraints);

        profileTabPane.addTab(resourceMap.getString("socPane.TabConstraints.tabTitle"), socPane); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        jPanel10.setName("jPanel10"); // NOI18N
        jPanel10.setLayout(new java.awt.GridBagLayout());

        relayEnableTabPane.setName("relayEnableTabPane"); // NOI18N

        chargerSafetyPanel.setName("chargerSafetyPanel"); // NOI18N
        chargerSafetyPanel.setLayout(new java.awt.GridBagLayout());

        relayActiveSafety.setText(resourceMap.getString("relayActiveSafety.text")); // NOI18N
        relayActiveSafety.setName("relayActiveSafety"); // NOI18N
        relayActiveSafety.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                relayActiveSafetyActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        chargerSafetyPanel.add(relayActiveSafety, gridBagConstraints);

        jLabel147.setText(resourceMap.getString("jLabel147.text")); // NOI18N
        jLabel147.setName("jLabel147"); // NOI18N
        jLabel147.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel147MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        chargerSafetyPanel.add(jLabel147, gridBagConstraints);

        safetyCurrentEnforceButtonGroup.add(relayEnforceSafety);
        relayEnforceSafety.setText(resourceMap.getString("relayEnforceSafety.text")); // NOI18N
        relayEnforceSafety.setName("relayEnforceSafety"); // NOI18N
        relayEnforceSafety.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                relayEnforceSafetyActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        chargerSafetyPanel.add(relayEnforceSafety, gridBagConstraints);

        safetyCurrentEnforceButtonGroup.add(relayEnforceNoSafety);
        relayEnforceNoSafety.setText(resourceMap.getString("relayEnforceNoSafety.text")); // NOI18N
        relayEnforceNoSafety.setName("relayEnforceNoSafety"); // NOI18N
        relayEnforceNoSafety.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                relayEnforceNoSafetyActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        chargerSafetyPanel.add(relayEnforceNoSafety, gridBagConstraints);

        jLabel29.setText(resourceMap.getString("jLabel29.text")); // NOI18N
        jLabel29.setName("jLabel29"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        chargerSafetyPanel.add(jLabel29, gridBagConstraints);

        safetyEnableRelayPercentSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 100, 1));
        safetyEnableRelayPercentSpinner.setName("safetyEnableRelayPercentSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        chargerSafetyPanel.add(safetyEnableRelayPercentSpinner, gridBagConstraints);

        jLabel151.setText(resourceMap.getString("jLabel151.text")); // NOI18N
        jLabel151.setName("jLabel151"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        chargerSafetyPanel.add(jLabel151, gridBagConstraints);

        maxChargeTimeLabel.setText(resourceMap.getString("maxChargeTimeLabel.text")); // NOI18N
        maxChargeTimeLabel.setName("maxChargeTimeLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        chargerSafetyPanel.add(maxChargeTimeLabel, gridBagConstraints);

        maxChargeTimeSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
        maxChargeTimeSpinner.setName("maxChargeTimeSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        chargerSafetyPanel.add(maxChargeTimeSpinner, gridBagConstraints);

        minutesLabel1.setText(resourceMap.getString("minutesLabel1.text")); // NOI18N
        minutesLabel1.setName("minutesLabel1"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        chargerSafetyPanel.add(minutesLabel1, gridBagConstraints);

        chargeSOCTerminateCheckbox.setText(resourceMap.getString("chargeSOCTerminateCheckbox.text")); // NOI18N
        chargeSOCTerminateCheckbox.setName("chargeSOCTerminateCheckbox"); // NOI18N
        chargeSOCTerminateCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chargeSOCTerminateCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        chargerSafetyPanel.add(chargeSOCTerminateCheckbox, gridBagConstraints);

        stopChargingSOCSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 100, 1));
        stopChargingSOCSpinner.setName("stopChargingSOCSpinner"); // NOI18N
        stopChargingSOCSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                stopChargingSOCSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        chargerSafetyPanel.add(stopChargingSOCSpinner, gridBagConstraints);

        jLabel152.setText(resourceMap.getString("jLabel152.text")); // NOI18N
        jLabel152.setName("jLabel152"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        chargerSafetyPanel.add(jLabel152, gridBagConstraints);

        chargerSafetyBehaviorReenableBalancingCheckbox.setText(resourceMap.getString("chargerSafetyBehaviorReenableBalancingCheckbox.text")); // NOI18N
        chargerSafetyBehaviorReenableBalancingCheckbox.setName("chargerSafetyBehaviorReenableBalancingCheckbox"); // NOI18N
        chargerSafetyBehaviorReenableBalancingCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chargerSafetyBehaviorReenableBalancingCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        chargerSafetyPanel.add(chargerSafetyBehaviorReenableBalancingCheckbox, gridBagConstraints);

        safetyRestoreTimerSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));
        safetyRestoreTimerSpinner.setName("safetyRestoreTimerSpinner"); // NOI18N
        safetyRestoreTimerSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                safetyRestoreTimerSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        chargerSafetyPanel.add(safetyRestoreTimerSpinner, gridBagConstraints);

        minutesLabel3.setText(resourceMap.getString("minutesLabel3.text")); // NOI18N
        minutesLabel3.setName("minutesLabel3"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        chargerSafetyPanel.add(minutesLabel3, gridBagConstraints);

        balancingLabel3.setText(resourceMap.getString("balancingLabel3.text")); // NOI18N
        balancingLabel3.setName("balancingLabel3"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        chargerSafetyPanel.add(balancingLabel3, gridBagConstraints);

        chargerSafetyBalancingCombobox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Cell Balancing Only", "Charging And Balancing" }));
        chargerSafetyBalancingCombobox.setName("chargerSafetyBalancingCombobox"); // NOI18N
        chargerSafetyBalancingCombobox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chargerSafetyBalancingComboboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        chargerSafetyPanel.add(chargerSafetyBalancingCombobox, gridBagConstraints);

        chargerSafetyBehaviorSocCheckbox.setText(resourceMap.getString("chargerSafetyBehaviorSocCheckbox.text")); // NOI18N
        chargerSafetyBehaviorSocCheckbox.setName("chargerSafetyBehaviorSocCheckbox"); // NOI18N
        chargerSafetyBehaviorSocCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chargerSafetyBehaviorSocCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        chargerSafetyPanel.add(chargerSafetyBehaviorSocCheckbox, gridBagConstraints);

        safetyRestoreSocSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 100, 1));
        safetyRestoreSocSpinner.setName("safetyRestoreSocSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        chargerSafetyPanel.add(safetyRestoreSocSpinner, gridBagConstraints);

        jLabel30.setText(resourceMap.getString("jLabel30.text")); // NOI18N
        jLabel30.setName("jLabel30"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weighty = 1.0;
        chargerSafetyPanel.add(jLabel30, gridBagConstraints);

        safetyRestoreSocTimerSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));
        safetyRestoreSocTimerSpinner.setName("safetyRestoreSocTimerSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_START;
        gridBagConstraints.weighty = 1.0;
        chargerSafetyPanel.add(safetyRestoreSocTimerSpinner, gridBagConstraints);

        minutesLabel4.setText(resourceMap.getString("minutesLabel4.text")); // NOI18N
        minutesLabel4.setName("minutesLabel4"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        chargerSafetyPanel.add(minutesLabel4, gridBagConstraints);

        relayEnableTabPane.addTab(resourceMap.getString("chargerSafetyPanel.TabConstraints.tabTitle"), chargerSafetyPanel); // NOI18N

        chargeEnablePanel.setName("chargeEnablePanel"); // NOI18N
        chargeEnablePanel.setLayout(new java.awt.GridBagLayout());

        relayActiveCharge.setText(resourceMap.getString("relayActiveCharge.text")); // NOI18N
        relayActiveCharge.setName("relayActiveCharge"); // NOI18N
        relayActiveCharge.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                relayActiveChargeActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        chargeEnablePanel.add(relayActiveCharge, gridBagConstraints);

        jLabel149.setText(resourceMap.getString("jLabel149.text")); // NOI18N
        jLabel149.setName("jLabel149"); // NOI18N
        jLabel149.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel149MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        chargeEnablePanel.add(jLabel149, gridBagConstraints);

        chargeEnableButtonGroup.add(relayEnforceCharge);
        relayEnforceCharge.setText(resourceMap.getString("relayEnforceCharge.text")); // NOI18N
        relayEnforceCharge.setName("relayEnforceCharge"); // NOI18N
        relayEnforceCharge.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                relayEnforceChargeActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        chargeEnablePanel.add(relayEnforceCharge, gridBagConstraints);

        chargeEnableButtonGroup.add(relayNoEnforceCharge);
        relayNoEnforceCharge.setText(resourceMap.getString("relayNoEnforceCharge.text")); // NOI18N
        relayNoEnforceCharge.setName("relayNoEnforceCharge"); // NOI18N
        relayNoEnforceCharge.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                relayNoEnforceChargeActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        chargeEnablePanel.add(relayNoEnforceCharge, gridBagConstraints);

        jLabel31.setText(resourceMap.getString("jLabel31.text")); // NOI18N
        jLabel31.setName("jLabel31"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        chargeEnablePanel.add(jLabel31, gridBagConstraints);

        chargeEnableRelayPercentSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 100, 1));
        chargeEnableRelayPercentSpinner.setName("chargeEnableRelayPercentSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        chargeEnablePanel.add(chargeEnableRelayPercentSpinner, gridBagConstraints);

        jLabel153.setText(resourceMap.getString("jLabel153.text")); // NOI18N
        jLabel153.setName("jLabel153"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        chargeEnablePanel.add(jLabel153, gridBagConstraints);

        chargeEnableRelayRestoreLabel.setText(resourceMap.getString("chargeEnableRelayRestoreLabel.text")); // NOI18N
        chargeEnableRelayRestoreLabel.setName("chargeEnableRelayRestoreLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        chargeEnablePanel.add(chargeEnableRelayRestoreLabel, gridBagConstraints);

        chargeEnableRestoreCCLCheckbox.setText(resourceMap.getString("chargeEnableRestoreCCLCheckbox.text")); // NOI18N
        chargeEnableRestoreCCLCheckbox.setName("chargeEnableRestoreCCLCheckbox"); // NOI18N
        chargeEnableRestoreCCLCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chargeEnableRestoreCCLCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        chargeEnablePanel.add(chargeEnableRestoreCCLCheckbox, gridBagConstraints);

        chargeRelayRestoreSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
        chargeRelayRestoreSpinner.setName("chargeRelayRestoreSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        chargeEnablePanel.add(chargeRelayRestoreSpinner, gridBagConstraints);

        chargeEnableRestoreSocCheckbox.setText(resourceMap.getString("chargeEnableRestoreSocCheckbox.text")); // NOI18N
        chargeEnableRestoreSocCheckbox.setName("chargeEnableRestoreSocCheckbox"); // NOI18N
        chargeEnableRestoreSocCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chargeEnableRestoreSocCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weighty = 1.0;
        chargeEnablePanel.add(chargeEnableRestoreSocCheckbox, gridBagConstraints);

        chargeRelayRestoreSocSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 100, 1));
        chargeRelayRestoreSocSpinner.setName("chargeRelayRestoreSocSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_START;
        gridBagConstraints.weighty = 1.0;
        chargeEnablePanel.add(chargeRelayRestoreSocSpinner, gridBagConstraints);

        relayEnableTabPane.addTab(resourceMap.getString("chargeEnablePanel.TabConstraints.tabTitle"), chargeEnablePanel); // NOI18N

        dischargeEnablePanel.setName("dischargeEnablePanel"); // NOI18N
        dischargeEnablePanel.setLayout(new java.awt.GridBagLayout());

        relayActiveDischarge.setText(resourceMap.getString("relayActiveDischarge.text")); // NOI18N
        relayActiveDischarge.setName("relayActiveDischarge"); // NOI18N
        relayActiveDischarge.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                relayActiveDischargeActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        dischargeEnablePanel.add(relayActiveDischarge, gridBagConstraints);

        dischargeEnableButtonGroup.add(relayEnforceDischarge);
        relayEnforceDischarge.setText(resourceMap.getString("relayEnforceDischarge.text")); // NOI18N
        relayEnforceDischarge.setName("relayEnforceDischarge"); // NOI18N
        relayEnforceDischarge.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                relayEnforceDischargeActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        dischargeEnablePanel.add(relayEnforceDischarge, gridBagConstraints);

        dischargeEnableButtonGroup.add(relayNoEnforceDischarge);
        relayNoEnforceDischarge.setText(resourceMap.getString("relayNoEnforceDischarge.text")); // NOI18N
        relayNoEnforceDischarge.setName("relayNoEnforceDischarge"); // NOI18N
        relayNoEnforceDischarge.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                relayNoEnforceDischargeActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        dischargeEnablePanel.add(relayNoEnforceDischarge, gridBagConstraints);

        jLabel32.setText(resourceMap.getString("jLabel32.text")); // NOI18N
        jLabel32.setName("jLabel32"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        dischargeEnablePanel.add(jLabel32, gridBagConstraints);

        dischargeEnableRelayPercentSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 100, 1));
        dischargeEnableRelayPercentSpinner.setName("dischargeEnableRelayPercentSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        dischargeEnablePanel.add(dischargeEnableRelayPercentSpinner, gridBagConstraints);

        jLabel154.setText(resourceMap.getString("jLabel154.text")); // NOI18N
        jLabel154.setName("jLabel154"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        dischargeEnablePanel.add(jLabel154, gridBagConstraints);

        dischargeEnableRelayRestoreLabel.setText(resourceMap.getString("dischargeEnableRelayRestoreLabel.text")); // NOI18N
        dischargeEnableRelayRestoreLabel.setName("dischargeEnableRelayRestoreLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        dischargeEnablePanel.add(dischargeEnableRelayRestoreLabel, gridBagConstraints);

        dischargeEnableRestoreCCLCheckbox.setText(resourceMap.getString("dischargeEnableRestoreCCLCheckbox.text")); // NOI18N
        dischargeEnableRestoreCCLCheckbox.setName("dischargeEnableRestoreCCLCheckbox"); // NOI18N
        dischargeEnableRestoreCCLCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dischargeEnableRestoreCCLCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        dischargeEnablePanel.add(dischargeEnableRestoreCCLCheckbox, gridBagConstraints);

        dischargeRelayRestoreSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
        dischargeRelayRestoreSpinner.setName("dischargeRelayRestoreSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        dischargeEnablePanel.add(dischargeRelayRestoreSpinner, gridBagConstraints);

        dischargeEnableRestoreSocCheckbox.setText(resourceMap.getString("dischargeEnableRestoreSocCheckbox.text")); // NOI18N
        dischargeEnableRestoreSocCheckbox.setName("dischargeEnableRestoreSocCheckbox"); // NOI18N
        dischargeEnableRestoreSocCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dischargeEnableRestoreSocCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        dischargeEnablePanel.add(dischargeEnableRestoreSocCheckbox, gridBagConstraints);

        dischargeRelayRestoreSocSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 100, 1));
        dischargeRelayRestoreSocSpinner.setName("dischargeRelayRestoreSocSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        dischargeEnablePanel.add(dischargeRelayRestoreSocSpinner, gridBagConstraints);

        dischargeProhibitMPICheckbox.setText(resourceMap.getString("dischargeProhibitMPICheckbox.text")); // NOI18N
        dischargeProhibitMPICheckbox.setName("dischargeProhibitMPICheckbox"); // NOI18N
        dischargeProhibitMPICheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dischargeProhibitMPICheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        dischargeEnablePanel.add(dischargeProhibitMPICheckbox, gridBagConstraints);

        dischargeProhibitReadyCheckbox.setText(resourceMap.getString("dischargeProhibitReadyCheckbox.text")); // NOI18N
        dischargeProhibitReadyCheckbox.setName("dischargeProhibitReadyCheckbox"); // NOI18N
        dischargeProhibitReadyCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dischargeProhibitReadyCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        dischargeEnablePanel.add(dischargeProhibitReadyCheckbox, gridBagConstraints);

        dischargeOffDclLatchCheckbox.setText(resourceMap.getString("dischargeOffDclLatchCheckbox.text")); // NOI18N
        dischargeOffDclLatchCheckbox.setName("dischargeOffDclLatchCheckbox"); // NOI18N
        dischargeOffDclLatchCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dischargeOffDclLatchCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weighty = 1.0;
        dischargeEnablePanel.add(dischargeOffDclLatchCheckbox, gridBagConstraints);

        relayEnableTabPane.addTab(resourceMap.getString("dischargeEnablePanel.TabConstraints.tabTitle"), dischargeEnablePanel); // NOI18N

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        jPanel10.add(relayEnableTabPane, gridBagConstraints);

        jPanel22.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel22.border.title"))); // NOI18N
        jPanel22.setName("jPanel22"); // NOI18N
        jPanel22.setLayout(new java.awt.GridBagLayout());

        jLabel26.setText(resourceMap.getString("jLabel26.text")); // NOI18N
        jLabel26.setName("jLabel26"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel22.add(jLabel26, gridBagConstraints);

        relayRestoreTimerSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));
        relayRestoreTimerSpinner.setName("relayRestoreTimerSpinner"); // NOI18N
        relayRestoreTimerSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                relayRestoreTimerSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel22.add(relayRestoreTimerSpinner, gridBagConstraints);

        jLabel144.setText(resourceMap.getString("jLabel144.text")); // NOI18N
        jLabel144.setName("jLabel144"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel22.add(jLabel144, gridBagConstraints);

        jLabel150.setText(resourceMap.getString("jLabel150.text")); // NOI18N
        jLabel150.setName("jLabel150"); // NOI18N
        jLabel150.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel150MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel22.add(jLabel150, gridBagConstraints);

        combineChargeDischargeCheckbox.setText(resourceMap.getString("combineChargeDischargeCheckbox.text")); // NOI18N
        combineChargeDischargeCheckbox.setName("combineChargeDischargeCheckbox"); // NOI18N
        combineChargeDischargeCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                combineChargeDischargeCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel22.add(combineChargeDischargeCheckbox, gridBagConstraints);

        jLabel156.setText(resourceMap.getString("jLabel156.text")); // NOI18N
        jLabel156.setName("jLabel156"); // NOI18N
        jLabel156.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel156MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel22.add(jLabel156, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        jPanel10.add(jPanel22, gridBagConstraints);

        relayHelpButton.setText(resourceMap.getString("relayHelpButton.text")); // NOI18N
        relayHelpButton.setName("relayHelpButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_END;
        gridBagConstraints.weighty = 1.0;
        jPanel10.add(relayHelpButton, gridBagConstraints);

        jScrollPane2.setViewportView(jPanel10);

        profileTabPane.addTab(resourceMap.getString("jScrollPane2.TabConstraints.tabTitle"), jScrollPane2); // NOI18N

        jTabbedPane1.setName("jTabbedPane1"); // NOI18N

        generalPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("generalPanel2.border.title"))); // NOI18N
        generalPanel2.setName("generalPanel2"); // NOI18N
        generalPanel2.setLayout(new java.awt.GridBagLayout());

        jLabel33.setText(resourceMap.getString("jLabel33.text")); // NOI18N
        jLabel33.setName("jLabel33"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        generalPanel2.add(jLabel33, gridBagConstraints);

        mpoFunctionCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "MIL (Malfunction Indicator)", "CANBUS Controlled", "Low SOC Signal", "Low Temperature", "High Temperature", "High Cell Voltage", "Low Cell Voltage", "Low Discharge Current Limit", "Low Charge Current Limit", "Cell Voltage Shutoff", "Idle Timeout", "Charger Disconnect", "Low SOC Buzzer" }));
        mpoFunctionCombo.setName("mpoFunctionCombo"); // NOI18N
        mpoFunctionCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mpoFunctionComboActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        generalPanel2.add(mpoFunctionCombo, gridBagConstraints);

        mpoOutputHelp.setText(resourceMap.getString("mpoOutputHelp.text")); // NOI18N
        mpoOutputHelp.setName("mpoOutputHelp"); // NOI18N
        mpoOutputHelp.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                mpoOutputHelpMouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        generalPanel2.add(mpoOutputHelp, gridBagConstraints);

        mpoExtraLabel.setText(resourceMap.getString("mpoExtraLabel.text")); // NOI18N
        mpoExtraLabel.setName("mpoExtraLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        generalPanel2.add(mpoExtraLabel, gridBagConstraints);

        mpoExtraSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
        mpoExtraSpinner.setName("mpoExtraSpinner"); // NOI18N
        mpoExtraSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                mpoExtraSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        generalPanel2.add(mpoExtraSpinner, gridBagConstraints);

        mpoExtraHelp.setText(resourceMap.getString("mpoExtraHelp.text")); // NOI18N
        mpoExtraHelp.setName("mpoExtraHelp"); // NOI18N
        mpoExtraHelp.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                mpoExtraHelpMouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        generalPanel2.add(mpoExtraHelp, gridBagConstraints);

        mpoExtraOffLabel.setText(resourceMap.getString("mpoExtraOffLabel.text")); // NOI18N
        mpoExtraOffLabel.setName("mpoExtraOffLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        generalPanel2.add(mpoExtraOffLabel, gridBagConstraints);

        mpoExtraOffSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
        mpoExtraOffSpinner.setName("mpoExtraOffSpinner"); // NOI18N
        mpoExtraOffSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                mpoExtraOffSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        generalPanel2.add(mpoExtraOffSpinner, gridBagConstraints);

        mpoExtraOffHelp.setText(resourceMap.getString("mpoExtraOffHelp.text")); // NOI18N
        mpoExtraOffHelp.setName("mpoExtraOffHelp"); // NOI18N
        mpoExtraOffHelp.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                mpoExtraOffHelpMouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        generalPanel2.add(mpoExtraOffHelp, gridBagConstraints);

        mpoOffIfFaultLabel1.setText(resourceMap.getString("mpoOffIfFaultLabel1.text")); // NOI18N
        mpoOffIfFaultLabel1.setName("mpoOffIfFaultLabel1"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        generalPanel2.add(mpoOffIfFaultLabel1, gridBagConstraints);

        mpoInvertCheckbox.setText(resourceMap.getString("mpoInvertCheckbox.text")); // NOI18N
        mpoInvertCheckbox.setName("mpoInvertCheckbox"); // NOI18N
        mpoInvertCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mpoInvertCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        generalPanel2.add(mpoInvertCheckbox, gridBagConstraints);

        mpoExtraHelp4.setText(resourceMap.getString("mpoExtraHelp4.text")); // NOI18N
        mpoExtraHelp4.setName("mpoExtraHelp4"); // NOI18N
        mpoExtraHelp4.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                mpoExtraHelp4MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        generalPanel2.add(mpoExtraHelp4, gridBagConstraints);

        mpoOffIfFaultLabel4.setText(resourceMap.getString("mpoOffIfFaultLabel4.text")); // NOI18N
        mpoOffIfFaultLabel4.setName("mpoOffIfFaultLabel4"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        generalPanel2.add(mpoOffIfFaultLabel4, gridBagConstraints);

        mpoOffCriticalFaultCheckbox.setName("mpoOffCriticalFaultCheckbox"); // NOI18N
        mpoOffCriticalFaultCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mpoOffCriticalFaultCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        generalPanel2.add(mpoOffCriticalFaultCheckbox, gridBagConstraints);

        mpoExtraHelp6.setText(resourceMap.getString("mpoExtraHelp6.text")); // NOI18N
        mpoExtraHelp6.setName("mpoExtraHelp6"); // NOI18N
        mpoExtraHelp6.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                mpoExtraHelp6MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        generalPanel2.add(mpoExtraHelp6, gridBagConstraints);

        mpoOffIfFaultLabel7.setText(resourceMap.getString("mpoOffIfFaultLabel7.text")); // NOI18N
        mpoOffIfFaultLabel7.setName("mpoOffIfFaultLabel7"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        generalPanel2.add(mpoOffIfFaultLabel7, gridBagConstraints);

        mpoHiTempEnableCheckbox.setName("mpoHiTempEnableCheckbox"); // NOI18N
        mpoHiTempEnableCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mpoHiTempEnableCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        generalPanel2.add(mpoHiTempEnableCheckbox, gridBagConstraints);

        mpoHiTemperatureSpinner.setModel(new javax.swing.SpinnerNumberModel(-40, -40, 85, 1));
        mpoHiTemperatureSpinner.setName("mpoHiTemperatureSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        generalPanel2.add(mpoHiTemperatureSpinner, gridBagConstraints);

        mpoExtraHelp7.setText(resourceMap.getString("mpoExtraHelp7.text")); // NOI18N
        mpoExtraHelp7.setName("mpoExtraHelp7"); // NOI18N
        mpoExtraHelp7.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                mpoExtraHelp7MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        generalPanel2.add(mpoExtraHelp7, gridBagConstraints);

        mpoOffIfFaultLabel6.setText(resourceMap.getString("mpoOffIfFaultLabel6.text")); // NOI18N
        mpoOffIfFaultLabel6.setName("mpoOffIfFaultLabel6"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weighty = 1.0;
        generalPanel2.add(mpoOffIfFaultLabel6, gridBagConstraints);

        mpoLowTempEnableCheckbox.setName("mpoLowTempEnableCheckbox"); // NOI18N
        mpoLowTempEnableCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mpoLowTempEnableCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weighty = 1.0;
        generalPanel2.add(mpoLowTempEnableCheckbox, gridBagConstraints);

        mpoLowTemperatureSpinner.setModel(new javax.swing.SpinnerNumberModel(-40, -40, 85, 1));
        mpoLowTemperatureSpinner.setName("mpoLowTemperatureSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_START;
        gridBagConstraints.weighty = 1.0;
        generalPanel2.add(mpoLowTemperatureSpinner, gridBagConstraints);

        jLabel20.setText(resourceMap.getString("jLabel20.text")); // NOI18N
        jLabel20.setName("jLabel20"); // NOI18N
        jLabel20.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel20MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        generalPanel2.add(jLabel20, gridBagConstraints);

        jTabbedPane1.addTab(resourceMap.getString("generalPanel2.TabConstraints.tabTitle"), generalPanel2); // NOI18N

        generalPanel7.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("generalPanel7.border.title"))); // NOI18N
        generalPanel7.setName("generalPanel7"); // NOI18N
        generalPanel7.setLayout(new java.awt.GridBagLayout());

        jLabel34.setText(resourceMap.getString("jLabel34.text")); // NOI18N
        jLabel34.setName("jLabel34"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        generalPanel7.add(jLabel34, gridBagConstraints);

        mpo2FunctionCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "MIL (Malfunction Indicator)", "CANBUS Controlled", "Low SOC Signal", "Low Temperature", "High Temperature", "High Cell Voltage", "Low Cell Voltage", "Low Discharge Current Limit", "Low Charge Current Limit", "Cell Voltage Shutoff", "Idle Timeout", "Charger Disconnect", "Low SOC Buzzer" }));
        mpo2FunctionCombo.setName("mpo2FunctionCombo"); // NOI18N
        mpo2FunctionCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mpo2FunctionComboActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        generalPanel7.add(mpo2FunctionCombo, gridBagConstraints);

        mpoOutputHelp1.setText(resourceMap.getString("mpoOutputHelp1.text")); // NOI18N
        mpoOutputHelp1.setName("mpoOutputHelp1"); // NOI18N
        mpoOutputHelp1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                mpoOutputHelp1MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        generalPanel7.add(mpoOutputHelp1, gridBagConstraints);

        mpo2ExtraLabel.setText(resourceMap.getString("mpo2ExtraLabel.text")); // NOI18N
        mpo2ExtraLabel.setName("mpo2ExtraLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        generalPanel7.add(mpo2ExtraLabel, gridBagConstraints);

        mpo2ExtraSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
        mpo2ExtraSpinner.setName("mpo2ExtraSpinner"); // NOI18N
        mpo2ExtraSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                mpo2ExtraSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        generalPanel7.add(mpo2ExtraSpinner, gridBagConstraints);

        mpo2ExtraHelp.setText(resourceMap.getString("mpo2ExtraHelp.text")); // NOI18N
        mpo2ExtraHelp.setName("mpo2ExtraHelp"); // NOI18N
        mpo2ExtraHelp.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                mpo2ExtraHelpMouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        generalPanel7.add(mpo2ExtraHelp, gridBagConstraints);

        mpo2ExtraOffLabel.setText(resourceMap.getString("mpo2ExtraOffLabel.text")); // NOI18N
        mpo2ExtraOffLabel.setName("mpo2ExtraOffLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        generalPanel7.add(mpo2ExtraOffLabel, gridBagConstraints);

        mpo2ExtraOffSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
        mpo2ExtraOffSpinner.setName("mpo2ExtraOffSpinner"); // NOI18N
        mpo2ExtraOffSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                mpo2ExtraOffSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        generalPanel7.add(mpo2ExtraOffSpinner, gridBagConstraints);

        mpo2ExtraOffHelp.setText(resourceMap.getString("mpo2ExtraOffHelp.text")); // NOI18N
        mpo2ExtraOffHelp.setName("mpo2ExtraOffHelp"); // NOI18N
        mpo2ExtraOffHelp.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                mpo2ExtraOffHelpMouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        generalPanel7.add(mpo2ExtraOffHelp, gridBagConstraints);

        mpo2OffIfFaultLabel.setText(resourceMap.getString("mpo2OffIfFaultLabel.text")); // NOI18N
        mpo2OffIfFaultLabel.setName("mpo2OffIfFaultLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        generalPanel7.add(mpo2OffIfFaultLabel, gridBagConstraints);

        mpo2InvertCheckbox.setText(resourceMap.getString("mpo2InvertCheckbox.text")); // NOI18N
        mpo2InvertCheckbox.setName("mpo2InvertCheckbox"); // NOI18N
        mpo2InvertCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mpo2InvertCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        generalPanel7.add(mpo2InvertCheckbox, gridBagConstraints);

        mpoExtraHelp8.setText(resourceMap.getString("mpoExtraHelp8.text")); // NOI18N
        mpoExtraHelp8.setName("mpoExtraHelp8"); // NOI18N
        mpoExtraHelp8.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                mpoExtraHelp8MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        generalPanel7.add(mpoExtraHelp8, gridBagConstraints);

        mpo2OffIfFaultLabel4.setText(resourceMap.getString("mpo2OffIfFaultLabel4.text")); // NOI18N
        mpo2OffIfFaultLabel4.setName("mpo2OffIfFaultLabel4"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        generalPanel7.add(mpo2OffIfFaultLabel4, gridBagConstraints);

        mpo2OffCriticalFaultCheckbox.setName("mpo2OffCriticalFaultCheckbox"); // NOI18N
        mpo2OffCriticalFaultCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mpo2OffCriticalFaultCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        generalPanel7.add(mpo2OffCriticalFaultCheckbox, gridBagConstraints);

        mpoExtraHelp9.setText(resourceMap.getString("mpoExtraHelp9.text")); // NOI18N
        mpoExtraHelp9.setName("mpoExtraHelp9"); // NOI18N
        mpoExtraHelp9.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                mpoExtraHelp9MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        generalPanel7.add(mpoExtraHelp9, gridBagConstraints);

        mpo2OffIfFaultLabel7.setText(resourceMap.getString("mpo2OffIfFaultLabel7.text")); // NOI18N
        mpo2OffIfFaultLabel7.setName("mpo2OffIfFaultLabel7"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        generalPanel7.add(mpo2OffIfFaultLabel7, gridBagConstraints);

        mpo2HiTempEnableCheckbox.setName("mpo2HiTempEnableCheckbox"); // NOI18N
        mpo2HiTempEnableCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mpo2HiTempEnableCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        generalPanel7.add(mpo2HiTempEnableCheckbox, gridBagConstraints);

        mpo2HiTemperatureSpinner.setModel(new javax.swing.SpinnerNumberModel(-40, -40, 85, 1));
        mpo2HiTemperatureSpinner.setName("mpo2HiTemperatureSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        generalPanel7.add(mpo2HiTemperatureSpinner, gridBagConstraints);

        mpoExtraHelp10.setText(resourceMap.getString("mpoExtraHelp10.text")); // NOI18N
        mpoExtraHelp10.setName("mpoExtraHelp10"); // NOI18N
        mpoExtraHelp10.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                mpoExtraHelp10MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        generalPanel7.add(mpoExtraHelp10, gridBagConstraints);

        mpo2OffIfFaultLabel6.setText(resourceMap.getString("mpo2OffIfFaultLabel6.text")); // NOI18N
        mpo2OffIfFaultLabel6.setName("mpo2OffIfFaultLabel6"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weighty = 1.0;
        generalPanel7.add(mpo2OffIfFaultLabel6, gridBagConstraints);

        mpo2LowTempEnableCheckbox.setName("mpo2LowTempEnableCheckbox"); // NOI18N
        mpo2LowTempEnableCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mpo2LowTempEnableCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weighty = 1.0;
        generalPanel7.add(mpo2LowTempEnableCheckbox, gridBagConstraints);

        mpo2LowTemperatureSpinner.setModel(new javax.swing.SpinnerNumberModel(-40, -40, 85, 1));
        mpo2LowTemperatureSpinner.setName("mpo2LowTemperatureSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_START;
        gridBagConstraints.weighty = 1.0;
        generalPanel7.add(mpo2LowTemperatureSpinner, gridBagConstraints);

        jLabel22.setText(resourceMap.getString("jLabel22.text")); // NOI18N
        jLabel22.setName("jLabel22"); // NOI18N
        jLabel22.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel22MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        generalPanel7.add(jLabel22, gridBagConstraints);

        jTabbedPane1.addTab(resourceMap.getString("generalPanel7.TabConstraints.tabTitle"), generalPanel7); // NOI18N

        generalPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("generalPanel3.border.title"))); // NOI18N
        generalPanel3.setName("generalPanel3"); // NOI18N
        generalPanel3.setLayout(new java.awt.GridBagLayout());

        jLabel35.setText(resourceMap.getString("jLabel35.text")); // NOI18N
        jLabel35.setName("jLabel35"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        generalPanel3.add(jLabel35, gridBagConstraints);

        mpeFunctionCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "MIL (Malfunction Indicator)", "CANBUS Controlled", "Low SOC Signal", "Low Temperature", "High Temperature", "High Cell Voltage", "Low Cell Voltage", "Low Discharge Current Limit", "Low Charge Current Limit", "Cell Voltage Shutoff", "Idle Timeout", "Charger Disconnect", "Low SOC Buzzer" }));
        mpeFunctionCombo.setName("mpeFunctionCombo"); // NOI18N
        mpeFunctionCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mpeFunctionComboActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        generalPanel3.add(mpeFunctionCombo, gridBagConstraints);

        jLabel85.setText(resourceMap.getString("jLabel85.text")); // NOI18N
        jLabel85.setName("jLabel85"); // NOI18N
        jLabel85.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel85MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        generalPanel3.add(jLabel85, gridBagConstraints);

        mpeExtraLabel.setText(resourceMap.getString("mpeExtraLabel.text")); // NOI18N
        mpeExtraLabel.setName("mpeExtraLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        generalPanel3.add(mpeExtraLabel, gridBagConstraints);

        mpeExtraSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
        mpeExtraSpinner.setName("mpeExtraSpinner"); // NOI18N
        mpeExtraSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                mpeExtraSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        generalPanel3.add(mpeExtraSpinner, gridBagConstraints);

        mpeExtraHelp.setText(resourceMap.getString("mpeExtraHelp.text")); // NOI18N
        mpeExtraHelp.setName("mpeExtraHelp"); // NOI18N
        mpeExtraHelp.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                mpeExtraHelpMouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        generalPanel3.add(mpeExtraHelp, gridBagConstraints);

        mpeExtraOffLabel.setText(resourceMap.getString("mpeExtraOffLabel.text")); // NOI18N
        mpeExtraOffLabel.setName("mpeExtraOffLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        generalPanel3.add(mpeExtraOffLabel, gridBagConstraints);

        mpeExtraOffSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
        mpeExtraOffSpinner.setName("mpeExtraOffSpinner"); // NOI18N
        mpeExtraOffSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                mpeExtraOffSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        generalPanel3.add(mpeExtraOffSpinner, gridBagConstraints);

        mpeExtraOffHelp.setText(resourceMap.getString("mpeExtraOffHelp.text")); // NOI18N
        mpeExtraOffHelp.setName("mpeExtraOffHelp"); // NOI18N
        mpeExtraOffHelp.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                mpeExtraOffHelpMouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        generalPanel3.add(mpeExtraOffHelp, gridBagConstraints);

        mpoOffIfFaultLabel3.setText(resourceMap.getString("mpoOffIfFaultLabel3.text")); // NOI18N
        mpoOffIfFaultLabel3.setName("mpoOffIfFaultLabel3"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        generalPanel3.add(mpoOffIfFaultLabel3, gridBagConstraints);

        mpeOffCriticalFaultCheckbox.setName("mpeOffCriticalFaultCheckbox"); // NOI18N
        mpeOffCriticalFaultCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mpeOffCriticalFaultCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        generalPanel3.add(mpeOffCriticalFaultCheckbox, gridBagConstraints);

        mpoExtraHelp1.setText(resourceMap.getString("mpoExtraHelp1.text")); // NOI18N
        mpoExtraHelp1.setName("mpoExtraHelp1"); // NOI18N
        mpoExtraHelp1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                mpoExtraHelp1MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        generalPanel3.add(mpoExtraHelp1, gridBagConstraints);

        mpoOffIfFaultLabel5.setText(resourceMap.getString("mpoOffIfFaultLabel5.text")); // NOI18N
        mpoOffIfFaultLabel5.setName("mpoOffIfFaultLabel5"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        generalPanel3.add(mpoOffIfFaultLabel5, gridBagConstraints);

        mpeHiTempEnableCheckbox.setName("mpeHiTempEnableCheckbox"); // NOI18N
        mpeHiTempEnableCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mpeHiTempEnableCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        generalPanel3.add(mpeHiTempEnableCheckbox, gridBagConstraints);

        mpeHiTemperatureSpinner.setModel(new javax.swing.SpinnerNumberModel(-40, -40, 85, 1));
        mpeHiTemperatureSpinner.setName("mpeHiTemperatureSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        generalPanel3.add(mpeHiTemperatureSpinner, gridBagConstraints);

        mpoExtraHelp5.setText(resourceMap.getString("mpoExtraHelp5.text")); // NOI18N
        mpoExtraHelp5.setName("mpoExtraHelp5"); // NOI18N
        mpoExtraHelp5.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                mpoExtraHelp5MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        generalPanel3.add(mpoExtraHelp5, gridBagConstraints);

        mpoOffIfFaultLabel.setText(resourceMap.getString("mpoOffIfFaultLabel.text")); // NOI18N
        mpoOffIfFaultLabel.setName("mpoOffIfFaultLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weighty = 1.0;
        generalPanel3.add(mpoOffIfFaultLabel, gridBagConstraints);

        mpeLowTempEnableCheckbox.setName("mpeLowTempEnableCheckbox"); // NOI18N
        mpeLowTempEnableCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mpeLowTempEnableCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weighty = 1.0;
        generalPanel3.add(mpeLowTempEnableCheckbox, gridBagConstraints);

        mpeLowTemperatureSpinner.setModel(new javax.swing.SpinnerNumberModel(-40, -40, 85, 1));
        mpeLowTemperatureSpinner.setName("mpeLowTemperatureSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_START;
        gridBagConstraints.weighty = 1.0;
        generalPanel3.add(mpeLowTemperatureSpinner, gridBagConstraints);

        jLabel9.setText(resourceMap.getString("jLabel9.text")); // NOI18N
        jLabel9.setName("jLabel9"); // NOI18N
        jLabel9.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel9MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        generalPanel3.add(jLabel9, gridBagConstraints);

        jTabbedPane1.addTab(resourceMap.getString("generalPanel3.TabConstraints.tabTitle"), generalPanel3); // NOI18N

        generalPanel4.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("generalPanel4.border.title"))); // NOI18N
        generalPanel4.setName("generalPanel4"); // NOI18N
        generalPanel4.setLayout(new java.awt.GridBagLayout());

        jLabel36.setText(resourceMap.getString("jLabel36.text")); // NOI18N
        jLabel36.setName("jLabel36"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        generalPanel4.add(jLabel36, gridBagConstraints);

        mpiFunctionCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Not Used", "Charge Interlock", "Discharge Interlock", "Fault Reset" }));
        mpiFunctionCombo.setName("mpiFunctionCombo"); // NOI18N
        mpiFunctionCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                mpiFunctionComboActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        generalPanel4.add(mpiFunctionCombo, gridBagConstraints);

        mpiInputHelp.setText(resourceMap.getString("mpiInputHelp.text")); // NOI18N
        mpiInputHelp.setName("mpiInputHelp"); // NOI18N
        mpiInputHelp.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                mpiInputHelpMouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        generalPanel4.add(mpiInputHelp, gridBagConstraints);

        jPanel24.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel24.border.title"))); // NOI18N
        jPanel24.setName("jPanel24"); // NOI18N
        jPanel24.setLayout(new java.awt.GridBagLayout());

        jLabel45.setText(resourceMap.getString("jLabel45.text")); // NOI18N
        jLabel45.setName("jLabel45"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel24.add(jLabel45, gridBagConstraints);

        mpoBcastIdSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 2047, 1));
        ((javax.swing.JSpinner.DefaultEditor) mpoBcastIdSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerHexFormatter(0, 0x7FF));
        mpoBcastIdSpinner.setName("mpoBcastIdSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel24.add(mpoBcastIdSpinner, gridBagConstraints);

        jLabel104.setText(resourceMap.getString("jLabel104.text")); // NOI18N
        jLabel104.setName("jLabel104"); // NOI18N
        jLabel104.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel104MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel24.add(jLabel104, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        generalPanel4.add(jPanel24, gridBagConstraints);

        jTabbedPane1.addTab(resourceMap.getString("generalPanel4.TabConstraints.tabTitle"), generalPanel4); // NOI18N

        profileTabPane.addTab(resourceMap.getString("jTabbedPane1.TabConstraints.tabTitle"), jTabbedPane1); // NOI18N

        chargeLimitPane1.setName("chargeLimitPane1"); // NOI18N
        chargeLimitPane1.setLayout(new java.awt.GridBagLayout());

        jTabbedPane3.setName("jTabbedPane3"); // NOI18N

        jScrollPane4.setName("jScrollPane4"); // NOI18N

        jPanel11.setName("jPanel11"); // NOI18N
        jPanel11.setLayout(new java.awt.GridBagLayout());

        cutoffPanel10.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("cutoffPanel10.border.title"))); // NOI18N
        cutoffPanel10.setName("cutoffPanel10"); // NOI18N
        cutoffPanel10.setLayout(new java.awt.GridBagLayout());

        jLabel37.setText(resourceMap.getString("jLabel37.text")); // NOI18N
        jLabel37.setName("jLabel37"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel10.add(jLabel37, gridBagConstraints);

        maximumCCLSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
        maximumCCLSpinner.setName("maximumCCLSpinner"); // NOI18N
        maximumCCLSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                maximumCCLSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        cutoffPanel10.add(maximumCCLSpinner, gridBagConstraints);

        jLabel176.setText(resourceMap.getString("jLabel176.text")); // NOI18N
        jLabel176.setName("jLabel176"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel10.add(jLabel176, gridBagConstraints);

        jLabel170.setText(resourceMap.getString("jLabel170.text")); // NOI18N
        jLabel170.setName("jLabel170"); // NOI18N
        jLabel170.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel170MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel10.add(jLabel170, gridBagConstraints);

        jLabel38.setText(resourceMap.getString("jLabel38.text")); // NOI18N
        jLabel38.setName("jLabel38"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel10.add(jLabel38, gridBagConstraints);

        maximumChargeAmperageSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
        maximumChargeAmperageSpinner.setName("maximumChargeAmperageSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        cutoffPanel10.add(maximumChargeAmperageSpinner, gridBagConstraints);

        jLabel192.setText(resourceMap.getString("jLabel192.text")); // NOI18N
        jLabel192.setName("jLabel192"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel10.add(jLabel192, gridBagConstraints);

        jLabel171.setText(resourceMap.getString("jLabel171.text")); // NOI18N
        jLabel171.setName("jLabel171"); // NOI18N
        jLabel171.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel171MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel10.add(jLabel171, gridBagConstraints);

        jLabel39.setText(resourceMap.getString("jLabel39.text")); // NOI18N
        jLabel39.setName("jLabel39"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel10.add(jLabel39, gridBagConstraints);

        maximumDacCCLSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
        maximumDacCCLSpinner.setName("maximumDacCCLSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        cutoffPanel10.add(maximumDacCCLSpinner, gridBagConstraints);

        jLabel193.setText(resourceMap.getString("jLabel193.text")); // NOI18N
        jLabel193.setName("jLabel193"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel10.add(jLabel193, gridBagConstraints);

        jLabel115.setText(resourceMap.getString("jLabel115.text")); // NOI18N
        jLabel115.setName("jLabel115"); // NOI18N
        jLabel115.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel115MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel10.add(jLabel115, gridBagConstraints);

        chargeCCLSOCCheckbox.setText(resourceMap.getString("chargeCCLSOCCheckbox.text")); // NOI18N
        chargeCCLSOCCheckbox.setName("chargeCCLSOCCheckbox"); // NOI18N
        chargeCCLSOCCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                chargeCCLSOCCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel10.add(chargeCCLSOCCheckbox, gridBagConstraints);

        jLabel116.setText(resourceMap.getString("jLabel116.text")); // NOI18N
        jLabel116.setName("jLabel116"); // NOI18N
        jLabel116.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel116MouseClicked(evt);
            }
            public void mouseEntered(java.awt.event.MouseEvent evt) {
                jLabel116MouseEntered(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel10.add(jLabel116, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        jPanel11.add(cutoffPanel10, gridBagConstraints);

        cutoffPanel11.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("cutoffPanel11.border.title"))); // NOI18N
        cutoffPanel11.setName("cutoffPanel11"); // NOI18N
        cutoffPanel11.setLayout(new java.awt.GridBagLayout());

        reductionLabel14.setText(resourceMap.getString("reductionLabel14.text")); // NOI18N
        reductionLabel14.setName("reductionLabel14"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel11.add(reductionLabel14, gridBagConstraints);

        derateHighSOCStartSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 100, 1));
        derateHighSOCStartSpinner.setName("derateHighSOCStartSpinner"); // NOI18N
        derateHighSOCStartSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                derateHighSOCStartSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        cutoffPanel11.add(derateHighSOCStartSpinner, gridBagConstraints);

        jLabel194.setText(resourceMap.getString("jLabel194.text")); // NOI18N
        jLabel194.setName("jLabel194"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel11.add(jLabel194, gridBagConstraints);

        jLabel172.setText(resourceMap.getString("jLabel172.text")); // NOI18N
        jLabel172.setName("jLabel172"); // NOI18N
        jLabel172.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel172MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel11.add(jLabel172, gridBagConstraints);

        reductionLabel15.setText(resourceMap.getString("reductionLabel15.text")); // NOI18N
        reductionLabel15.setName("reductionLabel15"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel11.add(reductionLabel15, gridBagConstraints);

        derateHighSOCAmpSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));
        derateHighSOCAmpSpinner.setName("derateHighSOCAmpSpinner"); // NOI18N
        derateHighSOCAmpSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                derateHighSOCAmpSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        cutoffPanel11.add(derateHighSOCAmpSpinner, gridBagConstraints);

        jLabel195.setText(resourceMap.getString("jLabel195.text")); // NOI18N
        jLabel195.setName("jLabel195"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel11.add(jLabel195, gridBagConstraints);

        jLabel173.setText(resourceMap.getString("jLabel173.text")); // NOI18N
        jLabel173.setName("jLabel173"); // NOI18N
        jLabel173.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel173MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel11.add(jLabel173, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        jPanel11.add(cutoffPanel11, gridBagConstraints);

        cutoffPanel12.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("cutoffPanel12.border.title"))); // NOI18N
        cutoffPanel12.setName("cutoffPanel12"); // NOI18N
        cutoffPanel12.setLayout(new java.awt.GridBagLayout());

        derateHighTempStartLabel1.setText(resourceMap.getString("derateHighTempStartLabel1.text")); // NOI18N
        derateHighTempStartLabel1.setName("derateHighTempStartLabel1"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel12.add(derateHighTempStartLabel1, gridBagConstraints);

        derateHighTempCCLStartSpinner.setModel(new javax.swing.SpinnerNumberModel(0, -40, 80, 1));
        derateHighTempCCLStartSpinner.setName("derateHighTempCCLStartSpinner"); // NOI18N
        derateHighTempCCLStartSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                derateHighTempCCLStartSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        cutoffPanel12.add(derateHighTempCCLStartSpinner, gridBagConstraints);

        derateHighTempStartLabel3.setText(resourceMap.getString("derateHighTempStartLabel3.text")); // NOI18N
        derateHighTempStartLabel3.setName("derateHighTempStartLabel3"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel12.add(derateHighTempStartLabel3, gridBagConstraints);

        jLabel174.setText(resourceMap.getString("jLabel174.text")); // NOI18N
        jLabel174.setName("jLabel174"); // NOI18N
        jLabel174.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel174MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel12.add(jLabel174, gridBagConstraints);

        reductionLabel18.setText(resourceMap.getString("reductionLabel18.text")); // NOI18N
        reductionLabel18.setName("reductionLabel18"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel12.add(reductionLabel18, gridBagConstraints);

        derateHighTempCCLAmpSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));
        derateHighTempCCLAmpSpinner.setName("derateHighTempCCLAmpSpinner"); // NOI18N
        derateHighTempCCLAmpSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                derateHighTempCCLAmpSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        cutoffPanel12.add(derateHighTempCCLAmpSpinner, gridBagConstraints);

        reductionLabel21.setText(resourceMap.getString("reductionLabel21.text")); // NOI18N
        reductionLabel21.setName("reductionLabel21"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel12.add(reductionLabel21, gridBagConstraints);

        jLabel175.setText(resourceMap.getString("jLabel175.text")); // NOI18N
        jLabel175.setName("jLabel175"); // NOI18N
        jLabel175.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel175MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel12.add(jLabel175, gridBagConstraints);

        derateLowTempStartLabel1.setText(resourceMap.getString("derateLowTempStartLabel1.text")); // NOI18N
        derateLowTempStartLabel1.setName("derateLowTempStartLabel1"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel12.add(derateLowTempStartLabel1, gridBagConstraints);

        derateLowTempCCLStartSpinner.setModel(new javax.swing.SpinnerNumberModel(0, -40, 80, 1));
        derateLowTempCCLStartSpinner.setName("derateLowTempCCLStartSpinner"); // NOI18N
        derateLowTempCCLStartSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                derateLowTempCCLStartSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        cutoffPanel12.add(derateLowTempCCLStartSpinner, gridBagConstraints);

        derateLowTempStartLabel3.setText(resourceMap.getString("derateLowTempStartLabel3.text")); // NOI18N
        derateLowTempStartLabel3.setName("derateLowTempStartLabel3"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel12.add(derateLowTempStartLabel3, gridBagConstraints);

        jLabel177.setText(resourceMap.getString("jLabel177.text")); // NOI18N
        jLabel177.setName("jLabel177"); // NOI18N
        jLabel177.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel177MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel12.add(jLabel177, gridBagConstraints);

        reductionLabel24.setText(resourceMap.getString("reductionLabel24.text")); // NOI18N
        reductionLabel24.setName("reductionLabel24"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel12.add(reductionLabel24, gridBagConstraints);

        derateLowTempCCLAmpSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));
        derateLowTempCCLAmpSpinner.setName("derateLowTempCCLAmpSpinner"); // NOI18N
        derateLowTempCCLAmpSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                derateLowTempCCLAmpSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        cutoffPanel12.add(derateLowTempCCLAmpSpinner, gridBagConstraints);

        reductionLabel25.setText(resourceMap.getString("reductionLabel25.text")); // NOI18N
        reductionLabel25.setName("reductionLabel25"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel12.add(reductionLabel25, gridBagConstraints);

        jLabel178.setText(resourceMap.getString("jLabel178.text")); // NOI18N
        jLabel178.setName("jLabel178"); // NOI18N
        jLabel178.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel178MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel12.add(jLabel178, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel11.add(cutoffPanel12, gridBagConstraints);

        jScrollPane4.setViewportView(jPanel11);

        jTabbedPane3.addTab(resourceMap.getString("jScrollPane4.TabConstraints.tabTitle"), jScrollPane4); // NOI18N

        jPanel12.setName("jPanel12"); // NOI18N
        jPanel12.setLayout(new java.awt.GridBagLayout());

        cutoffPanel13.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("cutoffPanel13.border.title"))); // NOI18N
        cutoffPanel13.setName("cutoffPanel13"); // NOI18N
        cutoffPanel13.setLayout(new java.awt.GridBagLayout());

        jLabel41.setText(resourceMap.getString("jLabel41.text")); // NOI18N
        jLabel41.setName("jLabel41"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel13.add(jLabel41, gridBagConstraints);

        voltageDerateCclTimeSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));
        voltageDerateCclTimeSpinner.setName("voltageDerateCclTimeSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        cutoffPanel13.add(voltageDerateCclTimeSpinner, gridBagConstraints);

        reductionLabel26.setText(resourceMap.getString("reductionLabel26.text")); // NOI18N
        reductionLabel26.setName("reductionLabel26"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel13.add(reductionLabel26, gridBagConstraints);

        jLabel42.setText(resourceMap.getString("jLabel42.text")); // NOI18N
        jLabel42.setName("jLabel42"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel13.add(jLabel42, gridBagConstraints);

        voltageRestoreCclTimeSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));
        voltageRestoreCclTimeSpinner.setName("voltageRestoreCclTimeSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        cutoffPanel13.add(voltageRestoreCclTimeSpinner, gridBagConstraints);

        reductionLabel30.setText(resourceMap.getString("reductionLabel30.text")); // NOI18N
        reductionLabel30.setName("reductionLabel30"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel13.add(reductionLabel30, gridBagConstraints);

        jLabel43.setText(resourceMap.getString("jLabel43.text")); // NOI18N
        jLabel43.setName("jLabel43"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel13.add(jLabel43, gridBagConstraints);

        voltageDerateFailTime2Spinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));
        voltageDerateFailTime2Spinner.setName("voltageDerateFailTime2Spinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        cutoffPanel13.add(voltageDerateFailTime2Spinner, gridBagConstraints);

        reductionLabel31.setText(resourceMap.getString("reductionLabel31.text")); // NOI18N
        reductionLabel31.setName("reductionLabel31"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel13.add(reductionLabel31, gridBagConstraints);

        jLabel44.setText(resourceMap.getString("jLabel44.text")); // NOI18N
        jLabel44.setName("jLabel44"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel13.add(jLabel44, gridBagConstraints);

        peakCclPercentSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 100, 1));
        peakCclPercentSpinner.setName("peakCclPercentSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        cutoffPanel13.add(peakCclPercentSpinner, gridBagConstraints);

        jLabel46.setText(resourceMap.getString("jLabel46.text")); // NOI18N
        jLabel46.setName("jLabel46"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel13.add(jLabel46, gridBagConstraints);

        peakIncCclTimeSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));
        peakIncCclTimeSpinner.setName("peakIncCclTimeSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        cutoffPanel13.add(peakIncCclTimeSpinner, gridBagConstraints);

        reductionLabel33.setText(resourceMap.getString("reductionLabel33.text")); // NOI18N
        reductionLabel33.setName("reductionLabel33"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel13.add(reductionLabel33, gridBagConstraints);

        jLabel47.setText(resourceMap.getString("jLabel47.text")); // NOI18N
        jLabel47.setName("jLabel47"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel13.add(jLabel47, gridBagConstraints);

        peakDecCclTimeSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));
        peakDecCclTimeSpinner.setName("peakDecCclTimeSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        cutoffPanel13.add(peakDecCclTimeSpinner, gridBagConstraints);

        reductionLabel35.setText(resourceMap.getString("reductionLabel35.text")); // NOI18N
        reductionLabel35.setName("reductionLabel35"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel13.add(reductionLabel35, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel12.add(cutoffPanel13, gridBagConstraints);

        jTabbedPane3.addTab(resourceMap.getString("jPanel12.TabConstraints.tabTitle"), jPanel12); // NOI18N

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        chargeLimitPane1.add(jTabbedPane3, gridBagConstraints);

        chargeLimitHelpButton.setText(resourceMap.getString("chargeLimitHelpButton.text")); // NOI18N
        chargeLimitHelpButton.setName("chargeLimitHelpButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        chargeLimitPane1.add(chargeLimitHelpButton, gridBagConstraints);

        profileTabPane.addTab(resourceMap.getString("chargeLimitPane1.TabConstraints.tabTitle"), chargeLimitPane1); // NOI18N

        dischargeLimitPane1.setName("dischargeLimitPane1"); // NOI18N
        dischargeLimitPane1.setLayout(new java.awt.GridBagLayout());

        jTabbedPane4.setName("jTabbedPane4"); // NOI18N

        jScrollPane5.setName("jScrollPane5"); // NOI18N

        jPanel13.setName("jPanel13"); // NOI18N
        jPanel13.setLayout(new java.awt.GridBagLayout());

        cutoffPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("cutoffPanel.border.title"))); // NOI18N
        cutoffPanel.setName("cutoffPanel"); // NOI18N
        cutoffPanel.setLayout(new java.awt.GridBagLayout());

        jLabel48.setText(resourceMap.getString("jLabel48.text")); // NOI18N
        jLabel48.setName("jLabel48"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel.add(jLabel48, gridBagConstraints);

        maximumDCLSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
        maximumDCLSpinner.setName("maximumDCLSpinner"); // NOI18N
        maximumDCLSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                maximumDCLSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        cutoffPanel.add(maximumDCLSpinner, gridBagConstraints);

        jLabel185.setText(resourceMap.getString("jLabel185.text")); // NOI18N
        jLabel185.setName("jLabel185"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel.add(jLabel185, gridBagConstraints);

        jLabel190.setText(resourceMap.getString("jLabel190.text")); // NOI18N
        jLabel190.setName("jLabel190"); // NOI18N
        jLabel190.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel190MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel.add(jLabel190, gridBagConstraints);

        jLabel49.setText(resourceMap.getString("jLabel49.text")); // NOI18N
        jLabel49.setName("jLabel49"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel.add(jLabel49, gridBagConstraints);

        maximumDacDCLSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
        maximumDacDCLSpinner.setName("maximumDacDCLSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        cutoffPanel.add(maximumDacDCLSpinner, gridBagConstraints);

        jLabel186.setText(resourceMap.getString("jLabel186.text")); // NOI18N
        jLabel186.setName("jLabel186"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel.add(jLabel186, gridBagConstraints);

        jLabel191.setText(resourceMap.getString("jLabel191.text")); // NOI18N
        jLabel191.setName("jLabel191"); // NOI18N
        jLabel191.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel191MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel.add(jLabel191, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        jPanel13.add(cutoffPanel, gridBagConstraints);

        cutoffPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("cutoffPanel2.border.title"))); // NOI18N
        cutoffPanel2.setName("cutoffPanel2"); // NOI18N
        cutoffPanel2.setLayout(new java.awt.GridBagLayout());

        jLabel50.setText(resourceMap.getString("jLabel50.text")); // NOI18N
        jLabel50.setName("jLabel50"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel2.add(jLabel50, gridBagConstraints);

        derateLowSOCStartSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 100, 1));
        derateLowSOCStartSpinner.setName("derateLowSOCStartSpinner"); // NOI18N
        derateLowSOCStartSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                derateLowSOCStartSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        cutoffPanel2.add(derateLowSOCStartSpinner, gridBagConstraints);

        jLabel187.setText(resourceMap.getString("jLabel187.text")); // NOI18N
        jLabel187.setName("jLabel187"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel2.add(jLabel187, gridBagConstraints);

        jLabel197.setText(resourceMap.getString("jLabel197.text")); // NOI18N
        jLabel197.setName("jLabel197"); // NOI18N
        jLabel197.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel197MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel2.add(jLabel197, gridBagConstraints);

        jLabel51.setText(resourceMap.getString("jLabel51.text")); // NOI18N
        jLabel51.setName("jLabel51"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel2.add(jLabel51, gridBagConstraints);

        derateLowSOCAmpSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));
        derateLowSOCAmpSpinner.setName("derateLowSOCAmpSpinner"); // NOI18N
        derateLowSOCAmpSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                derateLowSOCAmpSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        cutoffPanel2.add(derateLowSOCAmpSpinner, gridBagConstraints);

        jLabel188.setText(resourceMap.getString("jLabel188.text")); // NOI18N
        jLabel188.setName("jLabel188"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel2.add(jLabel188, gridBagConstraints);

        jLabel198.setText(resourceMap.getString("jLabel198.text")); // NOI18N
        jLabel198.setName("jLabel198"); // NOI18N
        jLabel198.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel198MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel2.add(jLabel198, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        jPanel13.add(cutoffPanel2, gridBagConstraints);

        cutoffPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("cutoffPanel3.border.title"))); // NOI18N
        cutoffPanel3.setName("cutoffPanel3"); // NOI18N
        cutoffPanel3.setLayout(new java.awt.GridBagLayout());

        derateHighTempStartLabel4.setText(resourceMap.getString("derateHighTempStartLabel4.text")); // NOI18N
        derateHighTempStartLabel4.setName("derateHighTempStartLabel4"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel3.add(derateHighTempStartLabel4, gridBagConstraints);

        derateHighTempDCLStartSpinner.setModel(new javax.swing.SpinnerNumberModel(0, -40, 80, 1));
        derateHighTempDCLStartSpinner.setName("derateHighTempDCLStartSpinner"); // NOI18N
        derateHighTempDCLStartSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                derateHighTempDCLStartSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        cutoffPanel3.add(derateHighTempDCLStartSpinner, gridBagConstraints);

        derateHighTempStartLabel5.setText(resourceMap.getString("derateHighTempStartLabel5.text")); // NOI18N
        derateHighTempStartLabel5.setName("derateHighTempStartLabel5"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel3.add(derateHighTempStartLabel5, gridBagConstraints);

        jLabel199.setText(resourceMap.getString("jLabel199.text")); // NOI18N
        jLabel199.setName("jLabel199"); // NOI18N
        jLabel199.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel199MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel3.add(jLabel199, gridBagConstraints);

        jLabel53.setText(resourceMap.getString("jLabel53.text")); // NOI18N
        jLabel53.setName("jLabel53"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel3.add(jLabel53, gridBagConstraints);

        derateHighTempDCLAmpSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));
        derateHighTempDCLAmpSpinner.setName("derateHighTempDCLAmpSpinner"); // NOI18N
        derateHighTempDCLAmpSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                derateHighTempDCLAmpSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        cutoffPanel3.add(derateHighTempDCLAmpSpinner, gridBagConstraints);

        reductionLabel36.setText(resourceMap.getString("reductionLabel36.text")); // NOI18N
        reductionLabel36.setName("reductionLabel36"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel3.add(reductionLabel36, gridBagConstraints);

        jLabel200.setText(resourceMap.getString("jLabel200.text")); // NOI18N
        jLabel200.setName("jLabel200"); // NOI18N
        jLabel200.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel200MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel3.add(jLabel200, gridBagConstraints);

        derateLowTempStartLabel4.setText(resourceMap.getString("derateLowTempStartLabel4.text")); // NOI18N
        derateLowTempStartLabel4.setName("derateLowTempStartLabel4"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel3.add(derateLowTempStartLabel4, gridBagConstraints);

        derateLowTempDCLStartSpinner.setModel(new javax.swing.SpinnerNumberModel(0, -40, 80, 1));
        derateLowTempDCLStartSpinner.setName("derateLowTempDCLStartSpinner"); // NOI18N
        derateLowTempDCLStartSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                derateLowTempDCLStartSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        cutoffPanel3.add(derateLowTempDCLStartSpinner, gridBagConstraints);

        derateLowTempStartLabel5.setText(resourceMap.getString("derateLowTempStartLabel5.text")); // NOI18N
        derateLowTempStartLabel5.setName("derateLowTempStartLabel5"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel3.add(derateLowTempStartLabel5, gridBagConstraints);

        jLabel201.setText(resourceMap.getString("jLabel201.text")); // NOI18N
        jLabel201.setName("jLabel201"); // NOI18N
        jLabel201.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel201MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel3.add(jLabel201, gridBagConstraints);

        jLabel54.setText(resourceMap.getString("jLabel54.text")); // NOI18N
        jLabel54.setName("jLabel54"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel3.add(jLabel54, gridBagConstraints);

        derateLowTempDCLAmpSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));
        derateLowTempDCLAmpSpinner.setName("derateLowTempDCLAmpSpinner"); // NOI18N
        derateLowTempDCLAmpSpinner.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                derateLowTempDCLAmpSpinnerStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        cutoffPanel3.add(derateLowTempDCLAmpSpinner, gridBagConstraints);

        reductionLabel37.setText(resourceMap.getString("reductionLabel37.text")); // NOI18N
        reductionLabel37.setName("reductionLabel37"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel3.add(reductionLabel37, gridBagConstraints);

        jLabel202.setText(resourceMap.getString("jLabel202.text")); // NOI18N
        jLabel202.setName("jLabel202"); // NOI18N
        jLabel202.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel202MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel3.add(jLabel202, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel13.add(cutoffPanel3, gridBagConstraints);

        jScrollPane5.setViewportView(jPanel13);

        jTabbedPane4.addTab(resourceMap.getString("jScrollPane5.TabConstraints.tabTitle"), jScrollPane5); // NOI18N

        jPanel14.setName("jPanel14"); // NOI18N
        jPanel14.setLayout(new java.awt.GridBagLayout());

        cutoffPanel8.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("cutoffPanel8.border.title"))); // NOI18N
        cutoffPanel8.setName("cutoffPanel8"); // NOI18N
        cutoffPanel8.setLayout(new java.awt.GridBagLayout());

        jLabel55.setText(resourceMap.getString("jLabel55.text")); // NOI18N
        jLabel55.setName("jLabel55"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel8.add(jLabel55, gridBagConstraints);

        voltageDerateDclTimeSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));
        voltageDerateDclTimeSpinner.setName("voltageDerateDclTimeSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        cutoffPanel8.add(voltageDerateDclTimeSpinner, gridBagConstraints);

        reductionLabel38.setText(resourceMap.getString("reductionLabel38.text")); // NOI18N
        reductionLabel38.setName("reductionLabel38"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel8.add(reductionLabel38, gridBagConstraints);

        jLabel56.setText(resourceMap.getString("jLabel56.text")); // NOI18N
        jLabel56.setName("jLabel56"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel8.add(jLabel56, gridBagConstraints);

        voltageRestoreDclTimeSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));
        voltageRestoreDclTimeSpinner.setName("voltageRestoreDclTimeSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        cutoffPanel8.add(voltageRestoreDclTimeSpinner, gridBagConstraints);

        jLabel60.setText(resourceMap.getString("jLabel60.text")); // NOI18N
        jLabel60.setName("jLabel60"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel8.add(jLabel60, gridBagConstraints);

        jLabel61.setText(resourceMap.getString("jLabel61.text")); // NOI18N
        jLabel61.setName("jLabel61"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel8.add(jLabel61, gridBagConstraints);

        voltageDerateFailTimeSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));
        voltageDerateFailTimeSpinner.setName("voltageDerateFailTimeSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        cutoffPanel8.add(voltageDerateFailTimeSpinner, gridBagConstraints);

        jLabel62.setText(resourceMap.getString("jLabel62.text")); // NOI18N
        jLabel62.setName("jLabel62"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel8.add(jLabel62, gridBagConstraints);

        jLabel64.setText(resourceMap.getString("jLabel64.text")); // NOI18N
        jLabel64.setName("jLabel64"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel8.add(jLabel64, gridBagConstraints);

        peakDclPercentSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 100, 1));
        peakDclPercentSpinner.setName("peakDclPercentSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        cutoffPanel8.add(peakDclPercentSpinner, gridBagConstraints);

        jLabel189.setText(resourceMap.getString("jLabel189.text")); // NOI18N
        jLabel189.setName("jLabel189"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel8.add(jLabel189, gridBagConstraints);

        jLabel66.setText(resourceMap.getString("jLabel66.text")); // NOI18N
        jLabel66.setName("jLabel66"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel8.add(jLabel66, gridBagConstraints);

        peakIncDclTimeSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));
        peakIncDclTimeSpinner.setName("peakIncDclTimeSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        cutoffPanel8.add(peakIncDclTimeSpinner, gridBagConstraints);

        jLabel67.setText(resourceMap.getString("jLabel67.text")); // NOI18N
        jLabel67.setName("jLabel67"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel8.add(jLabel67, gridBagConstraints);

        jLabel68.setText(resourceMap.getString("jLabel68.text")); // NOI18N
        jLabel68.setName("jLabel68"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        cutoffPanel8.add(jLabel68, gridBagConstraints);

        peakDecDclTimeSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));
        peakDecDclTimeSpinner.setName("peakDecDclTimeSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        cutoffPanel8.add(peakDecDclTimeSpinner, gridBagConstraints);

        jLabel69.setText(resourceMap.getString("jLabel69.text")); // NOI18N
        jLabel69.setName("jLabel69"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        cutoffPanel8.add(jLabel69, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.PAGE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel14.add(cutoffPanel8, gridBagConstraints);

        jTabbedPane4.addTab(resourceMap.getString("jPanel14.TabConstraints.tabTitle"), jPanel14); // NOI18N

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        dischargeLimitPane1.add(jTabbedPane4, gridBagConstraints);

        dischargeLimitHelpButton.setText(resourceMap.getString("dischargeLimitHelpButton.text")); // NOI18N
        dischargeLimitHelpButton.setName("dischargeLimitHelpButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        dischargeLimitPane1.add(dischargeLimitHelpButton, gridBagConstraints);

        profileTabPane.addTab(resourceMap.getString("dischargeLimitPane1.TabConstraints.tabTitle"), dischargeLimitPane1); // NOI18N

        jScrollPane16.setName("jScrollPane16"); // NOI18N

        canbusCommPane.setName("canbusCommPane"); // NOI18N
        canbusCommPane.setLayout(new java.awt.GridBagLayout());

        jTabbedPane5.setName("jTabbedPane5"); // NOI18N

        jPanel15.setName("jPanel15"); // NOI18N
        jPanel15.setLayout(new java.awt.GridBagLayout());

        jLabel70.setText(resourceMap.getString("jLabel70.text")); // NOI18N
        jLabel70.setName("jLabel70"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel15.add(jLabel70, gridBagConstraints);

        canbusFrequencyCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "125 kBit/sec", "250 kBit/sec", "500 kBit/sec", "1 MBit/sec" }));
        canbusFrequencyCombo.setName("canbusFrequencyCombo"); // NOI18N
        canbusFrequencyCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                canbusFrequencyComboActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel15.add(canbusFrequencyCombo, gridBagConstraints);

        jLabel97.setText(resourceMap.getString("jLabel97.text")); // NOI18N
        jLabel97.setName("jLabel97"); // NOI18N
        jLabel97.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel97MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel15.add(jLabel97, gridBagConstraints);

        jLabel71.setText(resourceMap.getString("jLabel71.text")); // NOI18N
        jLabel71.setName("jLabel71"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel15.add(jLabel71, gridBagConstraints);

        obd2EcuIdSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 2047, 1));
        ((javax.swing.JSpinner.DefaultEditor) obd2EcuIdSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerHexFormatter(0, 0x7FF));
        obd2EcuIdSpinner.setName("obd2EcuIdSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel15.add(obd2EcuIdSpinner, gridBagConstraints);

        jLabel103.setText(resourceMap.getString("jLabel103.text")); // NOI18N
        jLabel103.setName("jLabel103"); // NOI18N
        jLabel103.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel103MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel15.add(jLabel103, gridBagConstraints);

        battcellBcastEnableCheckbox.setText(resourceMap.getString("battcellBcastEnableCheckbox.text")); // NOI18N
        battcellBcastEnableCheckbox.setName("battcellBcastEnableCheckbox"); // NOI18N
        battcellBcastEnableCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                battcellBcastEnableCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel15.add(battcellBcastEnableCheckbox, gridBagConstraints);

        battcellBcastIdSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 2047, 1));
        ((javax.swing.JSpinner.DefaultEditor) battcellBcastIdSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerHexFormatter(0, 0x7FF));
        battcellBcastIdSpinner.setName("battcellBcastIdSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel15.add(battcellBcastIdSpinner, gridBagConstraints);

        jLabel98.setText(resourceMap.getString("jLabel98.text")); // NOI18N
        jLabel98.setName("jLabel98"); // NOI18N
        jLabel98.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel98MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel15.add(jLabel98, gridBagConstraints);

        displayBcastEnableCheckbox.setText(resourceMap.getString("displayBcastEnableCheckbox.text")); // NOI18N
        displayBcastEnableCheckbox.setName("displayBcastEnableCheckbox"); // NOI18N
        displayBcastEnableCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                displayBcastEnableCheckboxActionPerformed(evt);
            }
        });
        displayBcastEnableCheckbox.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                displayBcastEnableCheckboxStateChanged(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel15.add(displayBcastEnableCheckbox, gridBagConstraints);

        jLabel102.setText(resourceMap.getString("jLabel102.text")); // NOI18N
        jLabel102.setName("jLabel102"); // NOI18N
        jLabel102.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabel102MouseClicked(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel15.add(jLabel102, gridBagConstraints);

        jLabel72.setText(resourceMap.getString("jLabel72.text")); // NOI18N
        jLabel72.setName("jLabel72"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel15.add(jLabel72, gridBagConstraints);

        ecmSimulationComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Disabled", "Enabled" }));
        ecmSimulationComboBox.setName("ecmSimulationComboBox"); // NOI18N
        ecmSimulationComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                ecmSimulationComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel15.add(ecmSimulationComboBox, gridBagConstraints);

        jButton4.setAction(actionMap.get("editCanbusMessages")); // NOI18N
        jButton4.setName("jButton4"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weighty = 1.0;
        jPanel15.add(jButton4, gridBagConstraints);

        jTabbedPane5.addTab(resourceMap.getString("jPanel15.TabConstraints.tabTitle"), jPanel15); // NOI18N

        jScrollPane13.setName("jScrollPane13"); // NOI18N

        javax.swing.tree.DefaultMutableTreeNode treeNode1 = new javax.swing.tree.DefaultMutableTreeNode("Enable CANBUS Third Party Devices");
        thirdPartyTree.setModel(new javax.swing.tree.DefaultTreeModel(treeNode1));
        checkTreeManager = new CheckTreeManager(thirdPartyTree);
        checkTreeManager.addTreeEventListener(new SolsaTec.TreeEventListener() {
            public void treeEventOccurred(SolsaTec.TreeEvent evt) {
                String path = (String) evt.getSource();
                if (checkTreeManager.isSelected(path)) {
                    thirdPartyDeviceManager.enableThirdPartyDevice(path.substring(path.indexOf(':') + 1), batteryProfile);
                } else {
                    thirdPartyDeviceManager.removeThirdPartyDevice(path.substring(path.indexOf(':') + 1), batteryProfile);
                }
                updateComponentsFromProfile();
            }
        });
        thirdPartyTree.setName("thirdPartyTree"); // NOI18N
        jScrollPane13.setViewportView(thirdPartyTree);

        jTabbedPane5.addTab(resourceMap.getString("jScrollPane13.TabConstraints.tabTitle"), jScrollPane13); // NOI18N

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        canbusCommPane.add(jTabbedPane5, gridBagConstraints);

        canbusEditHelpButton.setText(resourceMap.getString("canbusEditHelpButton.text")); // NOI18N
        canbusEditHelpButton.setName("canbusEditHelpButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        canbusCommPane.add(canbusEditHelpButton, gridBagConstraints);

        jScrollPane16.setViewportView(canbusCommPane);

        profileTabPane.addTab(resourceMap.getString("jScrollPane16.TabConstraints.tabTitle"), jScrollPane16); // NOI18N

        jPanel16.setName("jPanel16"); // NOI18N
        jPanel16.setLayout(new java.awt.GridBagLayout());

        jTabbedPane2.setName("jTabbedPane2"); // NOI18N

        jPanel17.setName("jPanel17"); // NOI18N
        jPanel17.setLayout(new java.awt.GridBagLayout());

        customDtcLabel2.setText(resourceMap.getString("customDtcLabel2.text")); // NOI18N
        customDtcLabel2.setName("customDtcLabel2"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        jPanel17.add(customDtcLabel2, gridBagConstraints);

        weakCellThresholdPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("weakCellThresholdPanel.border.title"))); // NOI18N
        weakCellThresholdPanel.setName("weakCellThresholdPanel"); // NOI18N
        weakCellThresholdPanel.setLayout(new java.awt.GridBagLayout());

        jLabel74.setText(resourceMap.getString("jLabel74.text")); // NOI18N
        jLabel74.setName("jLabel74"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        weakCellThresholdPanel.add(jLabel74, gridBagConstraints);

        weakCellVarianceSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 50000, 10));
        ((javax.swing.JSpinner.DefaultEditor) weakCellVarianceSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4, 4, 0, 50000));
        weakCellVarianceSpinner.setName("weakCellVarianceSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        weakCellThresholdPanel.add(weakCellVarianceSpinner, gridBagConstraints);

        jLabel75.setText(resourceMap.getString("jLabel75.text")); // NOI18N
        jLabel75.setName("jLabel75"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        weakCellThresholdPanel.add(jLabel75, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        jPanel17.add(weakCellThresholdPanel, gridBagConstraints);

        customDtcLabel1.setText(resourceMap.getString("customDtcLabel1.text")); // NOI18N
        customDtcLabel1.setName("customDtcLabel1"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weighty = 1.0;
        jPanel17.add(customDtcLabel1, gridBagConstraints);

        jTabbedPane2.addTab(resourceMap.getString("jPanel17.TabConstraints.tabTitle"), jPanel17); // NOI18N

        jPanel18.setName("jPanel18"); // NOI18N
        jPanel18.setLayout(new java.awt.GridBagLayout());

        customDtcLabel6.setText(resourceMap.getString("customDtcLabel6.text")); // NOI18N
        customDtcLabel6.setName("customDtcLabel6"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        jPanel18.add(customDtcLabel6, gridBagConstraints);

        jLabel78.setText(resourceMap.getString("jLabel78.text")); // NOI18N
        jLabel78.setName("jLabel78"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel18.add(jLabel78, gridBagConstraints);

        packSensorVarianceSpinner.setModel(new javax.swing.SpinnerNumberModel(0, 0, 65535, 1));
        ((javax.swing.JSpinner.DefaultEditor) packSensorVarianceSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(1, 1, 0, 65535));
        packSensorVarianceSpinner.setName("packSensorVarianceSpinner"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel18.add(packSensorVarianceSpinner, gridBagConstraints);

        jLabel79.setText(resourceMap.getString("jLabel79.text")); // NOI18N
        jLabel79.setName("jLabel79"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        jPanel18.add(jLabel79, gridBagConstraints);

        packVoltageFaultGroup.add(jRadioButton1);
        jRadioButton1.setSelected(true);
        jRadioButton1.setText(resourceMap.getString("jRadioButton1.text")); // NOI18N
        jRadioButton1.setName("jRadioButton1"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel18.add(jRadioButton1, gridBagConstraints);

        packVoltageFaultGroup.add(packVoltageSensorDisableCheckbox);
        packVoltageSensorDisableCheckbox.setText(resourceMap.getString("packVoltageSensorDisableCheckbox.text")); // NOI18N
        packVoltageSensorDisableCheckbox.setName("packVoltageSensorDisableCheckbox"); // NOI18N
        packVoltageSensorDisableCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                packVoltageSensorDisableCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        jPanel18.add(packVoltageSensorDisableCheckbox, gridBagConstraints);

        customDtcLabel14.setText(resourceMap.getString("customDtcLabel14.text")); // NOI18N
        customDtcLabel14.setName("customDtcLabel14"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.FIRST_LINE_START;
        gridBagConstraints.weighty = 1.0;
        jPanel18.add(customDtcLabel14, gridBagConstraints);

        jTabbedPane2.addTab(resourceMap.getString("jPanel18.TabConstraints.tabTitle"), jPanel18); // NOI18N

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel16.add(jTabbedPane2, gridBagConstraints);

        faultSettingsHelpButton.setText(resourceMap.getString("faultSettingsHelpButton.text")); // NOI18N
        faultSettingsHelpButton.setName("faultSettingsHelpButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        jPanel16.add(faultSettingsHelpButton, gridBagConstraints);

        profileTabPane.addTab(resourceMap.getString("jPanel16.TabConstraints.tabTitle"), jPanel16); // NOI18N

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        profilePanel.add(profileTabPane, gridBagConstraints);

        profileChartPanel.setPreferredSize(new java.awt.Dimension(440, 484));
        profileChartPanel.setName("profileChartPanel"); // NOI18N
        profileChartPanel.setLayout(new java.awt.BorderLayout());
        orionLogoLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        orionLogoLabel.setIcon(resourceMap.getIcon("orionLogoLabel.icon")); // NOI18N
        orionLogoLabel.setName("orionLogoLabel"); // NOI18N
        profileChartPanel.add(orionLogoLabel, java.awt.BorderLayout.CENTER);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        profilePanel.add(profileChartPanel, gridBagConstraints);

        maintabPane.addTab(resourceMap.getString("profilePanel.TabConstraints.tabTitle"), profilePanel); // NOI18N

        thirdpartyPane.setName("thirdpartyPane"); // NOI18N
        thirdpartyPane.setLayout(new java.awt.BorderLayout());
        thirdpartyPane.add(thirdPartyPanel, java.awt.BorderLayout.CENTER);

        maintabPane.addTab(resourceMap.getString("thirdpartyPane.TabConstraints.tabTitle"), thirdpartyPane); // NOI18N

        dtcPane.setName("dtcPane"); // NOI18N
        dtcPane.setLayout(new java.awt.BorderLayout());
        dtcPane.add(liveDTCPanel, java.awt.BorderLayout.CENTER);

        maintabPane.addTab(resourceMap.getString("dtcPane.TabConstraints.tabTitle"), dtcPane); // NOI18N

        liveparamPane.setName("liveparamPane"); // NOI18N
        liveparamPane.setLayout(new java.awt.BorderLayout());
        liveparamPane.add(liveParametersPanel, java.awt.BorderLayout.CENTER);

        maintabPane.addTab(resourceMap.getString("liveparamPane.TabConstraints.tabTitle"), liveparamPane); // NOI18N

        livegraphPane.setName("livegraphPane"); // NOI18N
        livegraphPane.setLayout(new java.awt.BorderLayout());
        livegraphPane.add(liveGraphPanel, java.awt.BorderLayout.CENTER);

        maintabPane.addTab(resourceMap.getString("livegraphPane.TabConstraints.tabTitle"), livegraphPane); // NOI18N

        livecellPane.setName("livecellPane"); // NOI18N
        livecellPane.setLayout(new java.awt.BorderLayout());
        livecellPane.add(liveCellPanel, java.awt.BorderLayout.CENTER);

        maintabPane.addTab(resourceMap.getString("livecellPane.TabConstraints.tabTitle"), livecellPane); // NOI18N

        canbusPane.setName("canbusPane"); // NOI18N
        canbusPane.setLayout(new java.awt.BorderLayout());
        canbusPane.add(liveCanbusPanel, java.awt.BorderLayout.CENTER);

        maintabPane.addTab(resourceMap.getString("canbusPane.TabConstraints.tabTitle"), canbusPane); // NOI18N

        eventsPane.setName("eventsPane"); // NOI18N
        eventsPane.setLayout(new java.awt.BorderLayout());
        eventsPane.add(eventPanel, java.awt.BorderLayout.CENTER);

        maintabPane.addTab(resourceMap.getString("eventsPane.TabConstraints.tabTitle"), eventsPane); // NOI18N

        maintabPane.setEnabledAt(2, false);
        maintabPane.setEnabledAt(3, false);
        maintabPane.setEnabledAt(4, false);
        maintabPane.setEnabledAt(5, false);
        maintabPane.setEnabledAt(7, false);

        mainPanel.add(maintabPane, java.awt.BorderLayout.CENTER);

        menuBar.setName("menuBar"); // NOI18N
        fileMenu.setText(resourceMap.getString("fileMenu.text")); // NOI18N
        fileMenu.setName("fileMenu"); // NOI18N
        newProfileMenuItem.setText(resourceMap.getString("newProfileMenuItem.text")); // NOI18N
        newProfileMenuItem.setName("newProfileMenuItem"); // NOI18N
        newProfileMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                newProfileMenuItemActionPerformed(evt);
            }
        });
        fileMenu.add(newProfileMenuItem);

        jMenuItem1.setAction(actionMap.get("loadProfiles")); // NOI18N
        jMenuItem1.setName("jMenuItem1"); // NOI18N
        fileMenu.add(jMenuItem1);

        jMenuItem2.setAction(actionMap.get("saveProfile")); // NOI18N
        jMenuItem2.setName("jMenuItem2"); // NOI18N
        fileMenu.add(jMenuItem2);

        importMenuItem.setAction(actionMap.get("importPressed")); // NOI18N
        importMenuItem.setName("importMenuItem"); // NOI18N
        fileMenu.add(importMenuItem);

        jSeparator1.setName("jSeparator1"); // NOI18N
        fileMenu.add(jSeparator1);

        connectMenuItem.setAction(actionMap.get("showConnectBox")); // NOI18N
        connectMenuItem.setName("connectMenuItem"); // NOI18N
        fileMenu.add(connectMenuItem);

        disconnectMenuItem.setAction(actionMap.get("disconnectFromCharger")); // NOI18N
        disconnectMenuItem.setEnabled(false);
        disconnectMenuItem.setName("disconnectMenuItem"); // NOI18N
        fileMenu.add(disconnectMenuItem);

        jSeparator2.setName("jSeparator2"); // NOI18N
        fileMenu.add(jSeparator2);

        receiveProfileMenuItem.setAction(actionMap.get("receiveProfiles")); // NOI18N
        receiveProfileMenuItem.setEnabled(false);
        receiveProfileMenuItem.setName("receiveProfileMenuItem"); // NOI18N
        fileMenu.add(receiveProfileMenuItem);

        sendProfileMenuItem.setAction(actionMap.get("transmitProfiles")); // NOI18N
        sendProfileMenuItem.setEnabled(false);
        sendProfileMenuItem.setName("sendProfileMenuItem"); // NOI18N
        fileMenu.add(sendProfileMenuItem);

        jSeparator3.setName("jSeparator3"); // NOI18N
        fileMenu.add(jSeparator3);

        exitMenuItem.setAction(actionMap.get("quit")); // NOI18N
        exitMenuItem.setName("exitMenuItem"); // NOI18N
        fileMenu.add(exitMenuItem);

        menuBar.add(fileMenu);

        jMenu2.setText(resourceMap.getString("jMenu2.text")); // NOI18N
        jMenu2.setName("jMenu2"); // NOI18N
        setupWizardMenuItem.setAction(actionMap.get("showSetupWizard")); // NOI18N
        setupWizardMenuItem.setName("setupWizardMenuItem"); // NOI18N
        jMenu2.add(setupWizardMenuItem);

        jMenuItem5.setAction(actionMap.get("showLogAnalyzer")); // NOI18N
        jMenuItem5.setName("jMenuItem5"); // NOI18N
        jMenu2.add(jMenuItem5);

        jMenuItem8.setAction(actionMap.get("connectUtilityTask")); // NOI18N
        jMenuItem8.setName("jMenuItem8"); // NOI18N
        jMenu2.add(jMenuItem8);

        jMenuItem7.setAction(actionMap.get("expansionModuleUtilityTask")); // NOI18N
        jMenuItem7.setName("jMenuItem7"); // NOI18N
        jMenu2.add(jMenuItem7);

        jSeparator4.setName("jSeparator4"); // NOI18N
        jMenu2.add(jSeparator4);

        dataSnapshotMenuItem.setAction(actionMap.get("blackBoxPressed")); // NOI18N
        dataSnapshotMenuItem.setName("dataSnapshotMenuItem"); // NOI18N
        jMenu2.add(dataSnapshotMenuItem);

        readHistoricalMenuItem.setAction(actionMap.get("readHistoricalAction")); // NOI18N
        readHistoricalMenuItem.setEnabled(false);
        readHistoricalMenuItem.setName("readHistoricalMenuItem"); // NOI18N
        jMenu2.add(readHistoricalMenuItem);

        canbusTrafficMenuItem.setAction(actionMap.get("canbusTrafficPressed")); // NOI18N
        canbusTrafficMenuItem.setName("canbusTrafficMenuItem"); // NOI18N
        jMenu2.add(canbusTrafficMenuItem);

        jSeparator5.setName("jSeparator5"); // NOI18N
        jMenu2.add(jSeparator5);

        zeroCurrentSensorMenuItem.setAction(actionMap.get("zeroCurrentPressed")); // NOI18N
        zeroCurrentSensorMenuItem.setEnabled(false);
        zeroCurrentSensorMenuItem.setName("zeroCurrentSensorMenuItem"); // NOI18N
        jMenu2.add(zeroCurrentSensorMenuItem);

        resetCyclesMenuItem.setAction(actionMap.get("resetCyclesPressed")); // NOI18N
        resetCyclesMenuItem.setEnabled(false);
        resetCyclesMenuItem.setName("resetCyclesMenuItem"); // NOI18N
        jMenu2.add(resetCyclesMenuItem);

        restartBmsMenuItem.setAction(actionMap.get("resetBmsPressed")); // NOI18N
        restartBmsMenuItem.setEnabled(false);
        restartBmsMenuItem.setName("restartBmsMenuItem"); // NOI18N
        jMenu2.add(restartBmsMenuItem);

        menuBar.add(jMenu2);

        jMenu3.setText(resourceMap.getString("jMenu3.text")); // NOI18N
        jMenu3.setName("jMenu3"); // NOI18N
        betaReleaseBranchCheckbox.setText(resourceMap.getString("betaReleaseBranchCheckbox.text")); // NOI18N
        betaReleaseBranchCheckbox.setName("betaReleaseBranchCheckbox"); // NOI18N
        betaReleaseBranchCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                betaReleaseBranchCheckboxActionPerformed(evt);
            }
        });
        jMenu3.add(betaReleaseBranchCheckbox);

        betaReleaseFirmwareCheckbox.setText(resourceMap.getString("betaReleaseFirmwareCheckbox.text")); // NOI18N
        betaReleaseFirmwareCheckbox.setName("betaReleaseFirmwareCheckbox"); // NOI18N
        betaReleaseFirmwareCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                betaReleaseFirmwareCheckboxActionPerformed(evt);
            }
        });
        jMenu3.add(betaReleaseFirmwareCheckbox);

        menuBar.add(jMenu3);

        helpMenu.setText(resourceMap.getString("helpMenu.text")); // NOI18N
        helpMenu.setName("helpMenu"); // NOI18N
        jMenuItem3.setAction(actionMap.get("openHelp")); // NOI18N
        jMenuItem3.setName("jMenuItem3"); // NOI18N
        helpMenu.add(jMenuItem3);

        helpcursorMenuItem.setText(resourceMap.getString("helpcursorMenuItem.text")); // NOI18N
        helpcursorMenuItem.setName("helpcursorMenuItem"); // NOI18N
        helpMenu.add(helpcursorMenuItem);

        jSeparator6.setName("jSeparator6"); // NOI18N
        helpMenu.add(jSeparator6);

        jMenuItem4.setAction(actionMap.get("uiCheckUpdates")); // NOI18N
        jMenuItem4.setName("jMenuItem4"); // NOI18N
        helpMenu.add(jMenuItem4);

        aboutMenuItem.setAction(actionMap.get("showAboutBox")); // NOI18N
        aboutMenuItem.setName("aboutMenuItem"); // NOI18N
        helpMenu.add(aboutMenuItem);

        menuBar.add(helpMenu);

        statusPanel.setName("statusPanel"); // NOI18N
        statusPanel.setLayout(new java.awt.GridBagLayout());

        statusPanelSeparator.setName("statusPanelSeparator"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        statusPanel.add(statusPanelSeparator, gridBagConstraints);

        statusMessageLabel.setName("statusMessageLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.weightx = 1.0;
        statusPanel.add(statusMessageLabel, gridBagConstraints);

        progressBar.setStringPainted(true);
        progressBar.setName("progressBar"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        statusPanel.add(progressBar, gridBagConstraints);

        statusAnimationLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        statusAnimationLabel.setName("statusAnimationLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 0);
        statusPanel.add(statusAnimationLabel, gridBagConstraints);

        setComponent(mainPanel);
        setMenuBar(menuBar);
        setStatusBar(statusPanel);
    }// </editor-fold>//GEN-END:initComponents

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
            chipsStr = "Maximum Cells: N/A";
            cellsStr = "Loaded Cells: N/A";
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
                dtcStr = "Trouble Codes Detected: 0";
            } else {
                dtcStr = "Trouble Codes Detected: N/A";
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


    /**
     * Returns the per-user settings folder with a trailing separator, so callers append a bare
     * file name. Only the last folder is created, so user.home must already exist, and a failed
     * mkdir throws rather than returning a path that can't be written.
     */
    public static String getUserDataDirectory() {

        //Checks for existence of user_home/.orionjrbms/ and creates it if necessary, returns path
        String userHome = System.getProperty("user.home");
        if (userHome == null) {
            throw new IllegalStateException("user.home==null");
        }
        File home = new File(userHome);
        File settingsDirectory = new File(home, ".orionjrbms");
        if (!settingsDirectory.exists()) {
            if (!settingsDirectory.mkdir()) {
                throw new IllegalStateException(settingsDirectory.toString());
            }
        }

        return System.getProperty("user.home") + File.separator + ".orionjrbms" + File.separator;
    }

    /**
     * Loads the autosaved profile, or falls back to a default one, then registers a shutdown hook
     * that writes it back. Each call adds another hook, so this is meant to run once.
     */
    void initProfile() {
        boolean autosaveLoad = false;
        //Try to load the autosaved profile
        try {
            XMLDecoder decoder =
                    new XMLDecoder(
                            new BufferedInputStream(
                                    new FileInputStream(getUserDataDirectory() + "autosave_jr.jbms")));
            BmsProfile o = (BmsProfile) decoder.readObject();
            decoder.close();
            batteryProfile = o;
            // Bindings are set up here only for a profile loaded from disk; the default-profile
            // path does not call initBindings.
            this.initBindings();

            autosaveLoad = true;
        } catch (Exception e) {
            e.printStackTrace();
            System.err.println("Autosave not found / invalid. Loading default profile.");
            autosaveLoad = false;
            //Fall through to default profile creation
        }

        //If no autosave, create a default profile
        if (!autosaveLoad) {
            // The user is told by a modal dialog, so startup waits until it is closed.
            batteryProfile = new DefaultProfile(1);

            JOptionPane.showMessageDialog(null, "A new profile has been created. The default settings are loaded.\n\nPlease use the Profile Setup Wizard for easy setup.", "Default Profile Loaded", JOptionPane.INFORMATION_MESSAGE);
        }

        Runtime.getRuntime().addShutdownHook(new Thread() {

            @Override
            public void run() {
                System.out.println("Running PROFILE shutdown hook.");

                // When autosave is disabled the profile file is left as it was, but the cache
                // below is still written.
                if (!disableAutosave) {
                    //Write the profile to the autosave file

                    try {
                        XMLEncoder e =
                                new XMLEncoder(
                                        new BufferedOutputStream(
                                                new FileOutputStream(getUserDataDirectory() + "autosave_jr.jbms")));

                        //Before saving the profile, store the toString15() value in it
                        batteryProfile.setProfileStr(batteryProfile.toString15());

                        e.writeObject(batteryProfile);
                        e.close();
                        System.out.println("Autosave profile write complete.");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // The path is written before the logged items, so anything reading cache.obj must
                // read them in the same order.
                try {
                    ObjectOutputStream objstream =
                            new ObjectOutputStream(new FileOutputStream(getUserDataDirectory() + "cache.obj"));
                    objstream.writeObject(cacheFilePath.getAbsolutePath());
                    objstream.writeObject(liveGraphPanel.getCachedLoggingItems());
                    objstream.close();
                } catch (Exception e) {
                    //Failures writing the cache are ignored
                }
            }
        });

    }

    void loadProfile() {
    }

    void initGraphs() {
        //Initialize profile graphs
        profileCellChart = new ProfileCellChart(batteryProfile);
        profileThermalChart = new ProfileThermalChart(batteryProfile);
        profileDriftChart = new ProfileDriftChart(batteryProfile);
        profileChargeLimitsChart = new ProfileChargeLimitsChart(batteryProfile);
        profileTemperatureChart = new ProfileTemperatureChart(batteryProfile);
        profileDischargeLimitsChart = new ProfileDischargeLimitsChart(batteryProfile);

    }

    /**
     * With help disabled the button is hidden rather than left without an action.
     */
    void associateHelpfileButton(JButton component, String helpFile) {
        if (disableHelp) {
            component.setVisible(false);
        } else {
            javax.help.CSH.setHelpIDString(component, helpFile);
            component.addActionListener(helpsetListener);
        }
    }

    void associateHelpfile(Component component, String helpFile) {
        if (disableHelp) {
            component.setVisible(false);
        } else {
            javax.help.CSH.setHelpIDString(component, helpFile);
        }
    }

    /**
     * liveParametersPanel and liveGraphPanel must exist before this runs, since their help buttons
     * are fetched below.
     */
    void loadHelp() {
        if (!disableHelp) {
            String pathToHS = "/appwithhelp/docs/main_en_US.hs";

            try {
                URL hsURL = this.getClass().getResource(pathToHS);
                hs = new HelpSet(null, hsURL);
            } catch (Exception ee) {
                // Say what the exception really is   
                System.out.println("HelpSet " + ee.getMessage());
                System.out.println("Help Set " + pathToHS + " not found");
                // Returning here leaves hb null and skips all button wiring, so help buttons stay
                // visible but do nothing.
                return;
            }

            hb = hs.createHelpBroker();
            helpsetListener = new javax.help.CSH.DisplayHelpFromSource(hb);
        } else {
            jMenuItem3.setVisible(false);
        }

        //SOC Settings
        associateHelpfileButton(jButton8, "profile_soc_settings");

        //Communication Settings
        associateHelpfileButton(canbusEditHelpButton, "profile_communication_settings");

        //Thermal Compensation
        associateHelpfileButton(jButton15, "profile_temperature_compensation");

        //General Settings
        associateHelpfileButton(packHelpButton, "profile_general_settings");

        //Limits
        associateHelpfileButton(chargeLimitHelpButton, "profile_limits_settings");

        //Live Parameters
        associateHelpfileButton(liveParametersPanel.getLiveParamHelp(), "screen_live_parameters");

        //Live Graph
        associateHelpfileButton(liveGraphPanel.getLiveGraphHelpButton(), "screen_live_graph");

        //Discharge Limits
        associateHelpfileButton(dischargeLimitHelpButton, "profile_limits_settings");

        //Relay Settings
        associateHelpfileButton(relayHelpButton, "profile_relay_settings");

        // hb and hs exist here only if the HelpSet loaded, which the early return above ensures.
        if (!disableHelp) {

            //Place help menu into help cursor overlay mode
            javax.help.CSH.setHelpIDString(helpcursorMenuItem, "page_getting_started");
            ActionListener tracker = new javax.help.CSH.DisplayHelpAfterTracking(hb);
            helpcursorMenuItem.addActionListener(tracker);

            //Associate the F1 key with the root application pane
            hb.enableHelpKey(getRootPane(), "helpset_main", hs);
        }
    }

    /**
     * Depends on loadHelp having created hb.
     */
    @Action
    public void openHelp() {
        hb.setCurrentID("helpset_main");
        hb.setDisplayed(true);
    }

    /**
     * Rebuilds the eight drift rows from the profile; with no profile the list is left unchanged.
     */
    public void updateDriftList() {
        java.util.Vector<String> driftEntries = new java.util.Vector<>();

        if (batteryProfile == null) {
            return;
        }

        // Assumes the profile always holds at least eight drift points.
        for (int i = 0; i < 8; i++) {
            String driftMesg = "";
            // Rows with voltage 0 are still listed, but with no direction tag.
            if (batteryProfile.getDriftPoints()[i].getVoltage() > 0) {
                // Prohibiting both directions leaves no allowed drift, so it is flagged as an
                // error; prohibiting down alone shows the remaining direction, up.
                if (batteryProfile.getDriftPoints()[i].isDriftDownProhibit() && batteryProfile.getDriftPoints()[i].isDriftUpProhibit()) {
                    driftMesg = "(ERROR)";
                } else if (batteryProfile.getDriftPoints()[i].isDriftDownProhibit()) {
                    driftMesg = "(UP)";
                } else if (batteryProfile.getDriftPoints()[i].isDriftUpProhibit()) {
                    driftMesg = "(DOWN)";
                } else {
                    driftMesg = "";
                }
            }
            // Voltage is stored in ten-thousandths of a volt, for example 36500 becomes "3.65v".
            driftEntries.add("Drift #" + (i + 1) + ":   " + String.format("%.2fv -> %d%%  %s", batteryProfile.getDriftPoints()[i].getVoltage() / 10000.0, batteryProfile.getDriftPoints()[i].getSocPercentActual(), driftMesg));
        }
        driftList.setListData(driftEntries);
    }

    @Action
    public void showAboutBox() {

        // A branded build shows only the version text instead of the about dialog.
        if (branded) {
            JOptionPane.showMessageDialog(null, "Utility Version: " + utilityVersion, "About", JOptionPane.INFORMATION_MESSAGE);
        } else {

            // The dialog is created once and reused for later calls.
            if (aboutBox == null) {
                JFrame mainFrame = DaldeRen.getApplication().getMainFrame();
                aboutBox = new BmsAboutBox(mainFrame);
                aboutBox.setLocationRelativeTo(mainFrame);
            }
            DaldeRen.getApplication().show(aboutBox);
        }
    }

    /**
     * The dialog is reused, but its table, limits and graph type are pushed again on every show so
     * it reflects the current profile.
     */
    @Action
    public void showTempBox() {

        if (tempBox == null) {
            JFrame mainFrame = DaldeRen.getApplication().getMainFrame();
            tempBox = new TemperatureTable(mainFrame, false, batteryProfile.getTemperatureTable());
            tempBox.setLocationRelativeTo(mainFrame);
        }

        ((TemperatureTable) tempBox).setTemperatureTable(batteryProfile.getTemperatureTable());
        ((TemperatureTable) tempBox).setVoltageLimits(tempBoxMinVoltage, tempBoxMaxVoltage, tempBoxTargetVoltage);
        ((TemperatureTable) tempBox).setGraphType(tempBoxGraphType);

        // The size is reset each time, discarding any resizing the user did while it was open.
        tempBox.setSize(845, 550);

        DaldeRen.getApplication().show(tempBox);
    }

    public void expandAll(JTree tree) {
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        expandAll(tree, new TreePath(root));
    }

    /**
     * Children are expanded before their parent, and the recursion depth equals the tree depth.
     */
    private void expandAll(JTree tree, TreePath parent) {
        TreeNode node = (TreeNode) parent.getLastPathComponent();
        if (node.getChildCount() >= 0) {
            for (Enumeration e = node.children(); e.hasMoreElements();) {
                TreeNode n = (TreeNode) e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                expandAll(tree, path);
            }
        }
        tree.expandPath(parent);
    }

    private JDialog aboutBox;
    /**
     * Help component
     */
    private HelpBroker hb;
    private HelpSet hs;
    private URL hsURL;
    private JDialog tempBox;


    private boolean driftValueChanged = false;
    /**
     * -1 means no previous selection has been recorded yet.
     */
    private int oldDriftIndex = -1;
    /**
     * While true, handlers copy stored profile values into the controls. While false, a user
     * change resets the dependent fields to 0 instead.
     * This is true while the fields are being filled from a profile. Handlers check it to avoid
     * writing defaults back into batteryProfile.
     */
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
                Vector<Integer> populatedCells = new Vector<Integer>();

                // Get active (populated) cells
                ScannerPopulatedMode popMode = new ScannerPopulatedMode(populatedCells);
                scannerHandler.setMode(popMode);

                // Add live cells mode
                ScannerLiveCellsMode liveCellsMode = new ScannerLiveCellsMode(populatedCells);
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

    
    /**
     * Runs both when the user picks an MPE function and while loadingComponents is set, when the
     * values saved in batteryProfile must be shown rather than reset. The function index is saved
     * first, so the switch reads the new value back from the profile.
     */
    private void mpeFunctionComboActionPerformed(ActionEvent evt) {
        // Holds the saved extra or extra-off value read before the spinner model is replaced, so
        // it can be put back when loading.
        int oldValue = 0;

        // The combo index is stored directly as the function number, so the case numbers below
        // must match the order of the combo entries.
        batteryProfile.setMpeFunction(mpeFunctionCombo.getSelectedIndex());


        //Functions 1 and 11 show jLabel104 and jLabel45; function 1 also shows mpoBcastIdSpinner.
        switch (batteryProfile.getMpeFunction()){

            case 1:

                mpoBcastIdSpinner.setVisible(true);
            // Case 1 has no break, so it falls through here: function 1 shows the broadcast ID
            // spinner plus everything function 11 shows.
            case 11:

                mpeExtraOffLabel.setVisible(false);  //Some functions need to display the Extra spinner, others dont.
                mpeExtraOffHelp.setVisible(false);
                mpeExtraOffSpinner.setVisible(false);
                mpeExtraSpinner.setVisible(false);
                mpeExtraHelp.setVisible(false);
                mpeExtraLabel.setVisible(false);
                jLabel104.setVisible(true);
                jLabel45.setVisible(true);
            break;

            case 2:
            case 12:
                mpeExtraLabel.setText("MPE Low SOC Activate [%]");
                mpeExtraLabel.setVisible(true);
                mpeExtraSpinner.setVisible(true);
                mpeExtraHelp.setVisible(true);

                oldValue = batteryProfile.getMpeExtra();
                // A new model is installed on every selection because each function uses its own
                // range and step; the initial 1 is overwritten just below.
                mpeExtraSpinner.setModel(new SpinnerNumberModel(1, 0, 100, 1));
                // While loading, the stored value is restored; when the user picks a function by
                // hand, the spinner resets to 0 instead of carrying over a value meant for another
                // function.
                if(!loadingComponents){
                    mpeExtraSpinner.setValue(0);
                }
                else{
                    mpeExtraSpinner.setValue(oldValue);
                }

                mpeExtraOffLabel.setText("MPE Low SOC Deactivate [%]");  //Some functions need to display the Extra spinner, others dont.
                mpeExtraOffLabel.setVisible(true);
                mpeExtraOffHelp.setVisible(true);
                mpeExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpeExtraOff();
                mpeExtraOffSpinner.setModel(new SpinnerNumberModel(1, 0, 100, 1));
                if(loadingComponents){
                    mpeExtraOffSpinner.setValue(oldValue);
                }
                else{
                    mpeExtraOffSpinner.setValue(0);
                }
            break;

            case 3:
                mpeExtraLabel.setText("MPE Low Temperature Activate [C]");
                mpeExtraLabel.setVisible(true);
                mpeExtraSpinner.setVisible(true);
                mpeExtraHelp.setVisible(true);

                oldValue = batteryProfile.getMpeExtra();
                mpeExtraSpinner.setModel(new SpinnerNumberModel(1, -40, 80, 1));
                if(!loadingComponents)
                {
                    mpeExtraSpinner.setValue(0);
                }
                else
                {
                    // The profile holds the temperature as a 16-bit two's-complement value; when
                    // bit 15 is set the upper bits are filled with ones so the spinner gets the
                    // negative int. Example: 0xFFF6 becomes -10, while 0x0014 stays 20.
                    if((oldValue & 0x8000) > 0) oldValue |= 0xffff0000;
                    mpeExtraSpinner.setValue(oldValue);
                }

                mpeExtraOffLabel.setText("MPE Low Temperature Deactivate [C]");  //Some functions need to display the Extra spinner, others dont.
                mpeExtraOffLabel.setVisible(true);
                mpeExtraOffHelp.setVisible(true);
                mpeExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpeExtraOff();
                mpeExtraOffSpinner.setModel(new SpinnerNumberModel(1, -40, 80, 1));
                if(!loadingComponents){
                    mpeExtraOffSpinner.setValue(0);
                }
                else{
                    // Same 16-bit sign extension as for the activate value: 0xFFD8 becomes -40,
                    // the spinner's lower bound.
                    if((oldValue & 0x8000) > 0) oldValue |= 0xffff0000;
                    mpeExtraOffSpinner.setValue(oldValue);
                }

            break;

            case 4:
                mpeExtraLabel.setText("MPE High Temperature Activate [C]");
                mpeExtraLabel.setVisible(true);
                mpeExtraSpinner.setVisible(true);
                mpeExtraHelp.setVisible(true);

                oldValue = batteryProfile.getMpeExtra();
                mpeExtraSpinner.setModel(new SpinnerNumberModel(1, -40, 80, 1));
                if(!loadingComponents)
                {
                    mpeExtraSpinner.setValue(0);
                }
                else
                {
                    // Sign-extend the 16-bit stored temperature before showing it, so 0xFFF6 reads
                    // as -10 rather than 65526.
                    if((oldValue & 0x8000) > 0) oldValue |= 0xffff0000;
                    mpeExtraSpinner.setValue(oldValue);
                }

                mpeExtraOffLabel.setText("MPE High Temperature Deactivate [C]");  //Some functions need to display the Extra spinner, others dont.
                mpeExtraOffLabel.setVisible(true);
                mpeExtraOffHelp.setVisible(true);
                mpeExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpeExtraOff();
                mpeExtraOffSpinner.setModel(new SpinnerNumberModel(1, -40, 80, 1));
                if(!loadingComponents){
                    mpeExtraOffSpinner.setValue(0);
                }
                else{
                    // Sign-extend the 16-bit stored deactivate temperature so values below zero
                    // land inside the -40..80 model range.
                    if((oldValue & 0x8000) > 0) oldValue |= 0xffff0000;
                    mpeExtraOffSpinner.setValue(oldValue);
                }
            break;

            case 5:
                mpeExtraLabel.setText("MPE High Cell V Activate [V]");
                mpeExtraLabel.setVisible(true);
                mpeExtraSpinner.setVisible(true);
                mpeExtraHelp.setVisible(true);

                oldValue = batteryProfile.getMpeExtra();
                // Step of 10 over 0..50000; the formatter shows the raw count with three decimals,
                // e.g. 36500 displays as 3.650 V.
                mpeExtraSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 10));
                
                ((JSpinner.NumberEditor)mpeExtraSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4,3, 0,50000));
                if(!loadingComponents)
                    mpeExtraSpinner.setValue(0);
                else
                    mpeExtraSpinner.setValue(oldValue);
                    
                mpeExtraOffLabel.setText("MPE High Cell V Deactivate [V]");  //Some functions need to display the Extra spinner, others dont.
                mpeExtraOffLabel.setVisible(true);
                mpeExtraOffHelp.setVisible(true);
                mpeExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpeExtraOff();
                // Uses the same range and formatter as the activate spinner, so the two thresholds
                // share units.
                mpeExtraOffSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor)mpeExtraOffSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4,3, 0,50000));

                if(loadingComponents){
                    mpeExtraOffSpinner.setValue(oldValue);
                }
                else{
                    mpeExtraOffSpinner.setValue(0);
                }
            break;

            case 6:
                mpeExtraLabel.setText("MPE Low Cell V Activate [V]");
                mpeExtraLabel.setVisible(true);
                mpeExtraSpinner.setVisible(true);
                mpeExtraHelp.setVisible(true);

                oldValue = batteryProfile.getMpeExtra();
                mpeExtraSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor)mpeExtraSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4,3, 0,50000));

                if(!loadingComponents)
                    mpeExtraSpinner.setValue(0);
                else
                    mpeExtraSpinner.setValue(oldValue);

                mpeExtraOffLabel.setText("MPE Low Cell V Deactivate [V]");  //Some functions need to display the Extra spinner, others dont.
                mpeExtraOffLabel.setVisible(true);
                mpeExtraOffHelp.setVisible(true);
                mpeExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpeExtraOff();
                mpeExtraOffSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor)mpeExtraOffSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4,3, 0,50000));

                if(loadingComponents){
                    mpeExtraOffSpinner.setValue(oldValue);
                }
                else{
                    mpeExtraOffSpinner.setValue(0);
                }
            break;

            case 7:
                mpeExtraLabel.setText("MPE Low DCL Activate [A]");
                mpeExtraLabel.setVisible(true);
                mpeExtraSpinner.setVisible(true);
                mpeExtraHelp.setVisible(true);
                 oldValue = batteryProfile.getMpeExtra();
                // Current limits are whole amps, with step 1 and no decimal formatter.
                mpeExtraSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 1));
                if(!loadingComponents)
                    mpeExtraSpinner.setValue(0);
                else
                    mpeExtraSpinner.setValue(oldValue);

                mpeExtraOffLabel.setText("MPE Low DCL Deactivate [A]");  //Some functions need to display the Extra spinner, others dont.
                mpeExtraOffLabel.setVisible(true);
                mpeExtraOffHelp.setVisible(true);
                mpeExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpeExtraOff();
                mpeExtraOffSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 1));
                if(loadingComponents)
                    mpeExtraOffSpinner.setValue(oldValue);
                else
                    mpeExtraOffSpinner.setValue(0);
            break;

            case 8:
                mpeExtraLabel.setText("MPE Low CCL Activate [A]");
                mpeExtraLabel.setVisible(true);
                mpeExtraSpinner.setVisible(true);
                mpeExtraHelp.setVisible(true);
                 oldValue = batteryProfile.getMpeExtra();
                mpeExtraSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 1));
                if(!loadingComponents)
                    mpeExtraSpinner.setValue(0);
                else
                    mpeExtraSpinner.setValue(oldValue);

                mpeExtraOffLabel.setText("MPE Low CCL Deactivate [A]");  //Some functions need to display the Extra spinner, others dont.
                mpeExtraOffLabel.setVisible(true);
                mpeExtraOffHelp.setVisible(true);
                mpeExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpeExtraOff();
                mpeExtraOffSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 1));
                if(loadingComponents)
                    mpeExtraOffSpinner.setValue(oldValue);
                else
                    mpeExtraOffSpinner.setValue(0);
            break;

            case 9:
                mpeExtraLabel.setText("MPE Low Cell Shutoff [V]");
                mpeExtraLabel.setVisible(true);
                mpeExtraSpinner.setVisible(true);
                mpeExtraHelp.setVisible(true);

                oldValue = batteryProfile.getMpeExtra();
                mpeExtraSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor)mpeExtraSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4,3, 0,50000));

                if(!loadingComponents)
                    mpeExtraSpinner.setValue(0);
                else
                    mpeExtraSpinner.setValue(oldValue);

                // Function 9 uses the off spinner for a second threshold, not for a deactivate
                // level.
                mpeExtraOffLabel.setText("MPE High Cell Shutoff [V]");  //Some functions need to display the Extra spinner, others dont.
                mpeExtraOffLabel.setVisible(true);
                mpeExtraOffHelp.setVisible(true);
                mpeExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpeExtraOff();
                mpeExtraOffSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor)mpeExtraOffSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4,3, 0,50000));

                if(loadingComponents){
                    mpeExtraOffSpinner.setValue(oldValue);
                }
                else{
                    mpeExtraOffSpinner.setValue(0);
                }
            break;

            case 10:
                mpeExtraLabel.setText("MPE Idle Current [A]");
                mpeExtraLabel.setVisible(true);
                mpeExtraSpinner.setVisible(true);
                mpeExtraHelp.setVisible(true);
                oldValue = batteryProfile.getMpeExtra();
                // Step of 10 with a two-decimal formatter, so the stored count is shown scaled
                // rather than as whole amps.
                mpeExtraSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor)mpeExtraSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(1,2, 0,50000));

                if(!loadingComponents)
                    mpeExtraSpinner.setValue(0);
                else
                    mpeExtraSpinner.setValue(oldValue);

                mpeExtraOffLabel.setText("MPE Idle Timeout [Minutes]");  //Some functions need to display the Extra spinner, others dont.
                mpeExtraOffLabel.setVisible(true);
                mpeExtraOffHelp.setVisible(true);
                mpeExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpeExtraOff();
                // Timeout is a plain count of minutes up to 65535, the largest unsigned 16-bit
                // value.
                mpeExtraOffSpinner.setModel(new SpinnerNumberModel(1, 0, 65535, 1));

                if(loadingComponents){
                    mpeExtraOffSpinner.setValue(oldValue);
                }
                else{
                    mpeExtraOffSpinner.setValue(0);
                }
            break;

            // Function 0 and any index without a case hide both extra spinners.
            default:
                mpeExtraOffLabel.setVisible(false);
                mpeExtraOffHelp.setVisible(false);
                mpeExtraOffSpinner.setVisible(false);
                mpeExtraSpinner.setVisible(false);
                mpeExtraHelp.setVisible(false);
                mpeExtraLabel.setVisible(false);

                //Keep the broadcast ID controls visible while either MPO still uses function 1
                if( !(batteryProfile.getMpoFunction() == 1 || 
                        batteryProfile.getMpo2Function() == 1)) {
                    mpoBcastIdSpinner.setVisible(false);
                    jLabel104.setVisible(false);
                    jLabel45.setVisible(false);
                }
            break;
        }

        //Ensure that low & hi temperature is disabled if MPE function 0 is selected
        if(batteryProfile.getMpeFunction()==0) {
            mpeHiTempEnableCheckbox.setSelected(false);
            mpeHiTempEnableCheckbox.setEnabled(false);
            mpeLowTempEnableCheckbox.setSelected(false);
            mpeLowTempEnableCheckbox.setEnabled(false);

            mpoOffIfFaultLabel5.setEnabled(false);
            mpoOffIfFaultLabel.setEnabled(false);
            // These values are written even though the spinners are then disabled, so the profile
            // keeps a defined range.
            mpeLowTemperatureSpinner.setValue(-40);
            mpeHiTemperatureSpinner.setValue(85);

            mpeHiTemperatureSpinner.setEnabled(false);
            mpeLowTemperatureSpinner.setEnabled(false);
        }
        else {
            mpeHiTempEnableCheckbox.setEnabled(true);
            mpeLowTempEnableCheckbox.setEnabled(true);

            mpoOffIfFaultLabel5.setEnabled(true);
            mpoOffIfFaultLabel.setEnabled(true);
        }

        //Fault turn-off can only be enabled for MPE functions other than 0 and 9
        if(batteryProfile.getMpeFunction()!=9 && batteryProfile.getMpeFunction()!=0) {
            mpeOffCriticalFaultCheckbox.setEnabled(true);
            mpoOffIfFaultLabel3.setEnabled(true);
        }
        else {
            mpeOffCriticalFaultCheckbox.setSelected(false);
            mpeOffCriticalFaultCheckbox.setEnabled(false);
            mpoOffIfFaultLabel3.setEnabled(false);
        }
    }


    /**
     * Stores the selected output function, then rebuilds the extra/extra-off controls for it. Each
     * case swaps in a new spinner model, so range, step and format follow the selected function.
     */
    private void mpoFunctionComboActionPerformed(java.awt.event.ActionEvent evt) {
        int oldValue = 0;

        // The profile is updated first because the switch and the checks after it read the
        // function back from batteryProfile, not from the combo.
        batteryProfile.setMpoFunction(mpoFunctionCombo.getSelectedIndex());
        // An index of -1 (no selection) lands in default and hides the extra controls. It does not
        // match the == 0 check below, so the fault and temperature controls stay enabled.
        switch (batteryProfile.getMpoFunction()) {
            case 1:
                //CAN bus mode so show the broadcast parameters
                mpoBcastIdSpinner.setVisible(true);
            case 11:
                //intentional fallthrough here
                mpoExtraOffLabel.setVisible(false);
                mpoExtraOffHelp.setVisible(false);
                mpoExtraOffSpinner.setVisible(false);
                mpoExtraSpinner.setVisible(false);
                mpoExtraHelp.setVisible(false);
                mpoExtraLabel.setVisible(false);
                jLabel104.setVisible(true); //CANBUS mode stuff
                jLabel45.setVisible(true);
                break;
            case 2:
            case 12:
                //Low SOC
                mpoExtraLabel.setText("MPO Low SOC Activate [%]");
                mpoExtraLabel.setVisible(true);
                mpoExtraSpinner.setVisible(true);
                mpoExtraHelp.setVisible(true);
                // The stored value is read before the spinner is re-modelled, so it can be
                // restored when loading a profile.
                oldValue = batteryProfile.getMpoExtra();
                // The initial value 1 of each new model is always replaced just below, by 0 on a
                // user change or by the stored value on load.
                mpoExtraSpinner.setModel(new SpinnerNumberModel(1, 0, 100, 1));

                if (!loadingComponents) {
                    mpoExtraSpinner.setValue(0);
                } else {
                    mpoExtraSpinner.setValue(oldValue);
                }

                mpoExtraOffLabel.setText("MPO Low SOC Deactivate [%]");
                mpoExtraOffLabel.setVisible(true);
                mpoExtraOffHelp.setVisible(true);
                mpoExtraOffSpinner.setVisible(true);
                oldValue = batteryProfile.getMpoExtraOff();
                mpoExtraOffSpinner.setModel(new SpinnerNumberModel(1, 0, 100, 1));

                if (loadingComponents) {
                    mpoExtraOffSpinner.setValue(oldValue);
                } else {
                    mpoExtraOffSpinner.setValue(0);
                }
                break;
            case 3:
                //low temperature
                mpoExtraLabel.setText("MPO Low Temperature Activate [C]");
                mpoExtraLabel.setVisible(true);
                mpoExtraSpinner.setVisible(true);
                mpoExtraHelp.setVisible(true);
                // Temperatures are stored as 16-bit two's complement and are sign-extended below
                // before display.
                oldValue = batteryProfile.getMpoExtra();
                mpoExtraSpinner.setModel(new SpinnerNumberModel(1, -40, 80, 1));

                if (!loadingComponents) {
                    mpoExtraSpinner.setValue(0);
                } else {
                    // Bit 15 marks a negative 16-bit value. ORing in the upper 16 bits turns it
                    // into the matching negative int. For example, a stored 0xFFEC (65516) becomes
                    // -20. Without this, the spinner would show 65516.
                    if ((oldValue & 0x8000) > 0) {
                        oldValue = oldValue | 0xFFFF0000;
                    }
                    mpoExtraSpinner.setValue(oldValue);
                }

                mpoExtraOffLabel.setText("MPO Low Temperature Deactivate [C]");
                mpoExtraOffLabel.setVisible(true);
                mpoExtraOffHelp.setVisible(true);
                mpoExtraOffSpinner.setVisible(true);
                oldValue = batteryProfile.getMpoExtraOff();
                mpoExtraOffSpinner.setModel(new SpinnerNumberModel(1, -40, 80, 1));
                if (!loadingComponents) {
                    mpoExtraOffSpinner.setValue(0);
                } else {
                    // Same sign extension as above, this time for the deactivate threshold.
                    if ((oldValue & 0x8000) > 0) {
                        oldValue = oldValue | 0xFFFF0000;
                    }
                    mpoExtraOffSpinner.setValue(oldValue);
                }
                break;
            case 4:
                //high temperature
                mpoExtraOffLabel.setVisible(false);
                mpoExtraOffHelp.setVisible(false);
                mpoExtraOffSpinner.setVisible(false);

                mpoExtraLabel.setText("MPO High Temperature Activate [C]");
                mpoExtraLabel.setVisible(true);
                mpoExtraSpinner.setVisible(true);
                mpoExtraHelp.setVisible(true);
                oldValue = batteryProfile.getMpoExtra();
                mpoExtraSpinner.setModel(new SpinnerNumberModel(1, -40, 80, 1));

                if (!loadingComponents) {
                    mpoExtraSpinner.setValue(0);
                } else {
                    // Same 16-bit sign extension as the low temperature case.
                    if ((oldValue & 0x8000) > 0) {
                        oldValue = oldValue | 0xFFFF0000;
                    }
                    mpoExtraSpinner.setValue(oldValue);
                }

                mpoExtraOffLabel.setText("MPO High Temperature Deactivate [C]");
                mpoExtraOffLabel.setVisible(true);
                mpoExtraOffHelp.setVisible(true);
                mpoExtraOffSpinner.setVisible(true);
                oldValue = batteryProfile.getMpoExtraOff();
                mpoExtraOffSpinner.setModel(new SpinnerNumberModel(1, -40, 80, 1));
                if (!loadingComponents) {
                    mpoExtraOffSpinner.setValue(0);
                } else {
                    // Same 16-bit sign extension for the high temperature deactivate value.
                    if ((oldValue & 0x8000) > 0) {
                        oldValue = oldValue | 0xFFFF0000;
                    }
                    mpoExtraOffSpinner.setValue(oldValue);
                }
                break;
            case 5:
                mpoExtraLabel.setText("MPO High Cell V Activate [V]");
                mpoExtraLabel.setVisible(true);
                mpoExtraSpinner.setVisible(true);
                mpoExtraHelp.setVisible(true);
                oldValue = batteryProfile.getMpoExtra();
                // Cell voltages use a raw integer range of 0 to 50000 with a step of 10. A custom
                // formatter is installed on the editor after the model is set, so the displayed
                // text is formatted rather than shown as the raw integer.
                mpoExtraSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor) mpoExtraSpinner.getEditor()).getTextField().
                        setFormatterFactory(
                        new SpinnerDecFormatter(4, 3, 0, 50000));
                if (!loadingComponents) {
                    mpoExtraSpinner.setValue(0);
                } else {
                    mpoExtraSpinner.setValue(oldValue);
                }

                mpoExtraOffLabel.setText("MPO High Cell V Deactivate [V]");
                mpoExtraOffLabel.setVisible(true);
                mpoExtraOffHelp.setVisible(true);
                mpoExtraOffSpinner.setVisible(true);
                oldValue = batteryProfile.getMpoExtraOff();
                mpoExtraOffSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor) mpoExtraOffSpinner.getEditor()).getTextField().setFormatterFactory(
                        new SpinnerDecFormatter(4, 3, 0, 50000));
                if (loadingComponents) {
                    mpoExtraOffSpinner.setValue(oldValue);
                } else {
                    mpoExtraOffSpinner.setValue(0);
                }
                break;
            case 6:
                mpoExtraLabel.setText("MPO Low Cell V Activate [V]");
                mpoExtraLabel.setVisible(true);
                mpoExtraSpinner.setVisible(true);
                mpoExtraHelp.setVisible(true);
                oldValue = batteryProfile.getMpoExtra();
                // Same raw range, step and formatter as the high cell voltage case.
                mpoExtraSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor) mpoExtraSpinner.getEditor()).getTextField().setFormatterFactory(
                        new SpinnerDecFormatter(4, 3, 0, 50000));

                if (!loadingComponents) {
                    mpoExtraSpinner.setValue(0);
                } else {
                    mpoExtraSpinner.setValue(oldValue);
                }

                mpoExtraOffLabel.setText("MPO Low Cell V Deactivate [V]");
                mpoExtraOffLabel.setVisible(true);
                mpoExtraOffHelp.setVisible(true);
                mpoExtraOffSpinner.setVisible(true);
                oldValue = batteryProfile.getMpoExtraOff();
                mpoExtraOffSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor) mpoExtraOffSpinner.getEditor()).getTextField().setFormatterFactory(
                        new SpinnerDecFormatter(4, 3, 0, 50000));
                if (loadingComponents) {
                    mpoExtraOffSpinner.setValue(oldValue);
                } else {
                    mpoExtraOffSpinner.setValue(0);
                }
                break;
            case 7:
                mpoExtraLabel.setText("MPO Low DCL Activate [A]");
                mpoExtraLabel.setVisible(true);
                mpoExtraSpinner.setVisible(true);
                mpoExtraHelp.setVisible(true);
                oldValue = batteryProfile.getMpoExtra();
                // Current limits use whole raw units with step 1 and no custom formatter.
                mpoExtraSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 1));

                if (!loadingComponents) {
                    mpoExtraSpinner.setValue(0);
                } else {
                    mpoExtraSpinner.setValue(oldValue);
                }

                mpoExtraOffLabel.setText("MPO Low DCL Deactivate [A]");
                mpoExtraOffLabel.setVisible(true);
                mpoExtraOffHelp.setVisible(true);
                mpoExtraOffSpinner.setVisible(true);
                oldValue = batteryProfile.getMpoExtraOff();
                mpoExtraOffSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 1));
                if (loadingComponents) {
                    mpoExtraOffSpinner.setValue(oldValue);
                } else {
                    mpoExtraOffSpinner.setValue(0);
                }
                break;
            case 8:
                mpoExtraLabel.setText("MPO Low CCL Activate [A]");
                mpoExtraLabel.setVisible(true);
                mpoExtraSpinner.setVisible(true);
                mpoExtraHelp.setVisible(true);
                oldValue = batteryProfile.getMpoExtra();
                mpoExtraSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 1));

                if (!loadingComponents) {
                    mpoExtraSpinner.setValue(0);
                } else {
                    mpoExtraSpinner.setValue(oldValue);
                }

                mpoExtraOffLabel.setText("MPO Low CCL Deactivate [A]");
                mpoExtraOffLabel.setVisible(true);
                mpoExtraOffHelp.setVisible(true);
                mpoExtraOffSpinner.setVisible(true);
                oldValue = batteryProfile.getMpoExtraOff();
                mpoExtraOffSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 1));
                if (loadingComponents) {
                    mpoExtraOffSpinner.setValue(oldValue);
                } else {
                    mpoExtraOffSpinner.setValue(0);
                }
                break;
            case 9:
                //shutoff
                mpoExtraLabel.setText("MPO Low Cell Shutoff [V]");
                mpoExtraLabel.setVisible(true);
                mpoExtraSpinner.setVisible(true);
                mpoExtraHelp.setVisible(true);
                oldValue = batteryProfile.getMpoExtra();
                // Both shutoff thresholds use the cell voltage range and formatter.
                mpoExtraSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor) mpoExtraSpinner.getEditor()).getTextField().setFormatterFactory(
                        new SpinnerDecFormatter(4, 3, 0, 50000));
                if (!loadingComponents) {
                    mpoExtraSpinner.setValue(0);
                } else {
                    mpoExtraSpinner.setValue(oldValue);
                }

                mpoExtraOffLabel.setText("MPO High Cell Shutoff [V]");
                mpoExtraOffLabel.setVisible(true);
                mpoExtraOffHelp.setVisible(true);
                mpoExtraOffSpinner.setVisible(true);
                oldValue = batteryProfile.getMpoExtraOff();
                mpoExtraOffSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor) mpoExtraOffSpinner.getEditor()).getTextField().setFormatterFactory(
                        new SpinnerDecFormatter(4, 3, 0, 50000));
                if (loadingComponents) {
                    mpoExtraOffSpinner.setValue(oldValue);
                } else {
                    mpoExtraOffSpinner.setValue(0);
                }
                break;
            case 10:
                mpoExtraLabel.setText("MPO Idle Current [A]");
                mpoExtraLabel.setVisible(true);
                mpoExtraSpinner.setVisible(true);
                mpoExtraHelp.setVisible(true);
                oldValue = batteryProfile.getMpoExtra();
                // The idle current uses a different formatter from the cell voltages, even though
                // the raw range and step are the same.
                mpoExtraSpinner.setModel(new SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor) mpoExtraSpinner.getEditor()).getTextField().setFormatterFactory(
                        new SpinnerDecFormatter(1, 2, 0, 50000));
                if (!loadingComponents) {
                    mpoExtraSpinner.setValue(0);
                } else {
                    mpoExtraSpinner.setValue(oldValue);
                }

                mpoExtraOffLabel.setText("MPO Idle Timeout [Minutes]");
                mpoExtraOffLabel.setVisible(true);
                mpoExtraOffHelp.setVisible(true);
                mpoExtraOffSpinner.setVisible(true);
                oldValue = batteryProfile.getMpoExtraOff();
                // The timeout range stops at 65535, the largest unsigned 16-bit value.
                mpoExtraOffSpinner.setModel(new SpinnerNumberModel(1, 0, 65535, 1));
                if (loadingComponents) {
                    mpoExtraOffSpinner.setValue(oldValue);
                } else {
                    mpoExtraOffSpinner.setValue(0);
                }
                break;
            case 0:
            default:
                mpoExtraOffLabel.setVisible(false);
                mpoExtraOffHelp.setVisible(false);
                mpoExtraOffSpinner.setVisible(false);
                mpoExtraSpinner.setVisible(false);
                mpoExtraHelp.setVisible(false);
                mpoExtraLabel.setVisible(false);
                //keep the broadcast settings visible while another output still uses CAN bus mode
                if (!(batteryProfile.getMpeFunction() == 1) && !(batteryProfile.getMpo2Function() == 1)) {
                    mpoBcastIdSpinner.setVisible(false);
                    jLabel104.setVisible(false);
                    jLabel45.setVisible(false);
                }
                break;
        }
        // With no function set, the temperature options are cleared and disabled. The spinners are
        // reset to -40 and 85, so a later function starts from these limits.
        if (batteryProfile.getMpoFunction() == 0) {
            //Disable everything if no function is set
            mpoHiTempEnableCheckbox.setSelected(false);
            mpoHiTempEnableCheckbox.setEnabled(false);
            mpoLowTempEnableCheckbox.setSelected(false);
            mpoLowTempEnableCheckbox.setEnabled(false);
            mpoHiTemperatureSpinner.setEnabled(false);
            mpoLowTemperatureSpinner.setEnabled(false);
            mpoOffIfFaultLabel7.setEnabled(false);
            mpoOffIfFaultLabel6.setEnabled(false);
            mpoLowTemperatureSpinner.setValue(-40);
            mpoHiTemperatureSpinner.setValue(85);
        } else {
            mpoHiTempEnableCheckbox.setEnabled(true);
            mpoLowTempEnableCheckbox.setEnabled(true);
            mpoOffIfFaultLabel7.setEnabled(true);
            mpoOffIfFaultLabel6.setEnabled(true);
        }

        // Function 9 and function 0 both disable the critical fault option. Only function 9
        // rewrites the labels to say OFF. For function 0, the labels keep whatever text they had
        // before.
        if (batteryProfile.getMpoFunction() == 9 || batteryProfile.getMpoFunction() == 0) {
            //switch that off as well as an option
            mpoOffCriticalFaultCheckbox.setSelected(false);
            mpoOffCriticalFaultCheckbox.setEnabled(false);
            mpoOffIfFaultLabel4.setEnabled(false);
            if (batteryProfile.getMpoFunction() == 9) {
                mpoOffIfFaultLabel7.setText("<html>Turn MPO <B>OFF</B> At Hi Temperature [C]</html>");
                mpoOffIfFaultLabel6.setText("<html>Turn MPO <B>OFF</B> At Low Temperature [C]</html>");
                mpoOffIfFaultLabel4.setText("<HTML>Turn MPO <B>OFF</B> If Critical Fault</html>");
            }
        } else {
            mpoOffCriticalFaultCheckbox.setEnabled(true);
            mpoOffIfFaultLabel4.setEnabled(true);
            mpoOffIfFaultLabel4.setText("<HTML>Turn MPO <B>ON</B> If Critical Fault</html>");
            mpoOffIfFaultLabel7.setText("<html>Turn MPO <B>ON</B> At Hi Temperature [C]</html>");
            mpoOffIfFaultLabel6.setText("<html>Turn MPO <B>ON</B> At Low Temperature [C]</html>");
        }
    }//GEN-LAST:event_mpoFunctionComboActionPerformed

    private void mpeExtraSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_mpeExtraSpinnerStateChanged
    }//GEN-LAST:event_mpeExtraSpinnerStateChanged

    /**
     * Each help label selects a topic in the help broker before showing it, so the window opens on
     * that topic.
     */
    private void jLabel97MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel97MouseClicked
        hb.setCurrentID("param_canbus_frequency");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel97MouseClicked

    private void jLabel98MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel98MouseClicked
        hb.setCurrentID("param_cell_broadcast_message");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel98MouseClicked

    /**
     * This label opens the same topic as jLabel98.
     */
    private void jLabel102MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel102MouseClicked
        hb.setCurrentID("param_cell_broadcast_message");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel102MouseClicked

    private void jLabel103MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel103MouseClicked
        hb.setCurrentID("param_obd2_ecu_identifier");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel103MouseClicked

    private void jLabel137MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel137MouseClicked
        hb.setCurrentID("param_active_thermistors");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel137MouseClicked

    private void jLabel122MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel122MouseClicked
        hb.setCurrentID("param_charged_soc");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel122MouseClicked

    private void jLabel121MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel121MouseClicked
        hb.setCurrentID("param_discharged_soc");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel121MouseClicked

    private void jLabel86MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel86MouseClicked
        hb.setCurrentID("profile_general_settings");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel86MouseClicked

    private void mpoExtraHelpMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_mpoExtraHelpMouseClicked
        hb.setCurrentID("param_multipurpose_output_function");
        hb.setDisplayed(true);
    }//GEN-LAST:event_mpoExtraHelpMouseClicked

    private void mpeExtraHelpMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_mpeExtraHelpMouseClicked
        hb.setCurrentID("param_multipurpose_enable_function");
        hb.setDisplayed(true);
    }//GEN-LAST:event_mpeExtraHelpMouseClicked

    private void jLabel85MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel85MouseClicked
        hb.setCurrentID("param_multipurpose_enable_function");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel85MouseClicked

    private void jLabel83MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel83MouseClicked
        hb.setCurrentID("profile_general_settings");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel83MouseClicked

    private void jLabel2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel2MouseClicked
        hb.setCurrentID("profile_general_settings");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel2MouseClicked

    private void jLabel88MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel88MouseClicked
        hb.setCurrentID("profile_general_settings");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel88MouseClicked

    private void jLabel147MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel147MouseClicked
        hb.setCurrentID("profile_relay_settings");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel147MouseClicked

    private void jLabel149MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel149MouseClicked
        hb.setCurrentID("profile_relay_settings");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel149MouseClicked

    private void mpoExtraSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_mpoExtraSpinnerStateChanged
    }//GEN-LAST:event_mpoExtraSpinnerStateChanged

    private void mpoOutputHelpMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_mpoOutputHelpMouseClicked
        hb.setCurrentID("param_multipurpose_output_function");
        hb.setDisplayed(true);
    }//GEN-LAST:event_mpoOutputHelpMouseClicked

    private void jLabel89MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel89MouseClicked
        hb.setCurrentID("profile_general_settings");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel89MouseClicked

    /**
     * Recomputes the current sensor divider from the original divider and the calibration spinner.
     * The spinner counts in tenths of a percent.
     */
    private void currentCalibrationSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_currentCalibrationSpinnerStateChanged
        double origDivider = batteryProfile.getOriginalDivider();
        double newPercent = ((Integer) (currentCalibrationSpinner.getValue())).intValue();
        double newDivider = 0;

        // At 0, the original divider is written back unchanged, which avoids a floating-point
        // round trip.
        if (newPercent == 0) {
            //no calibration offset, so use the original divider
            System.out.println("SET ORIG DIVIDER: " + origDivider);
            batteryProfile.setCurrentSensorDivider((int) origDivider);
        } else {
            System.out.println("SCURRENT CAL: " + newPercent);
            // Dividing by 1000 treats the spinner value as tenths of a percent. For example, with
            // an original divider of 1000 and a spinner value of 25, the factor is 0.025 and the
            // new divider is 1025.
            newPercent /= 1000.0;

            newDivider = origDivider + (origDivider * (newPercent));
            // Large negative settings would give a divider of zero or less. For example, a spinner
            // value of -1000 gives 0, which is raised to 1 so the divider stays positive.
            if (newDivider <= 0) {
                newDivider = 1;
            }

            System.out.println("SNEW DIVIDER: " + newDivider);
            // The cast truncates toward zero. For example, 1002.5 is stored as 1002.
            batteryProfile.setCurrentSensorDivider((int) newDivider);
        }
    }//GEN-LAST:event_currentCalibrationSpinnerStateChanged

    private void mpiInputHelpMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_mpiInputHelpMouseClicked
        hb.setCurrentID("param_multipurpose_input_function");
        hb.setDisplayed(true);
    }//GEN-LAST:event_mpiInputHelpMouseClicked

    /**
     * Stores the combo index directly as the input function. Unlike the output function, no
     * controls depend on it here.
     */
    private void mpiFunctionComboActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_mpiFunctionComboActionPerformed
        batteryProfile.setMpiFunction(mpiFunctionCombo.getSelectedIndex());
    }//GEN-LAST:event_mpiFunctionComboActionPerformed

    private void jLabel104MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel104MouseClicked
        hb.setCurrentID("param_multipurpose_output_function");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel104MouseClicked

    private void jLabel148MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel148MouseClicked
        hb.setCurrentID("profile_general_settings");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel148MouseClicked

    /**
     * Enables or disables the low voltage spinner to match the checkbox. On a user uncheck, the
     * spinner is also zeroed.
     */
    private void enableVoltageSftyCheckboxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_enableVoltageSftyCheckboxActionPerformed
        // During loading, the spinner is left as loaded so that the stored low voltage value is
        // not overwritten with 0.
        if (!loadingComponents) {
            if (enableVoltageSftyCheckbox.isSelected()) {
                lowVoltSpinner.setEnabled(true);
            } else {
                lowVoltSpinner.setValue(0);
                lowVoltSpinner.setEnabled(false);
            }
        }
        // Flag 4 is written on every call, including while loading, so the profile always matches
        // the checkbox.
        batteryProfile.setLimitFlag(BmsProfile.LIMIT_FLAG_PWR_SAFETY, enableVoltageSftyCheckbox.isSelected());
    }//GEN-LAST:event_enableVoltageSftyCheckboxActionPerformed

    private void mpeExtraOffHelpMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_mpeExtraOffHelpMouseClicked
        hb.setCurrentID("param_multipurpose_enable_function");
        hb.setDisplayed(true);
    }//GEN-LAST:event_mpeExtraOffHelpMouseClicked

    private void mpeExtraOffSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_mpeExtraOffSpinnerStateChanged
    }//GEN-LAST:event_mpeExtraOffSpinnerStateChanged

    private void mpoExtraOffHelpMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_mpoExtraOffHelpMouseClicked
        hb.setCurrentID("param_multipurpose_output_function");
        hb.setDisplayed(true);
    }//GEN-LAST:event_mpoExtraOffHelpMouseClicked

    private void mpoExtraOffSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_mpoExtraOffSpinnerStateChanged
    }//GEN-LAST:event_mpoExtraOffSpinnerStateChanged

    private void jLabel20MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel20MouseClicked
        hb.setCurrentID("param_multipurpose_output_function");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel20MouseClicked

    private void jLabel9MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel9MouseClicked
        hb.setCurrentID("param_multipurpose_enable_function");
        hb.setDisplayed(true);
    }//GEN-LAST:event_jLabel9MouseClicked


    private void mpoInvertCheckboxActionPerformed(java.awt.event.ActionEvent evt) {

        // Bit 1 of setting word 1 holds the MPO polarity; bit 0 holds MPO off-on-critical-fault
        // and bit 2 the MPE equivalent, so these indexes must stay distinct.
        batteryProfile.setBmsSetting1(BmsProfile.BMS_SETTING1_INVERT_MPO, mpoInvertCheckbox.isSelected());

        // The checkbox text shows which level the output drives when active, so it must follow
        // every change of the polarity bit.
        if(mpoInvertCheckbox.isSelected()){
            mpoInvertCheckbox.setText("<html>Active <b>LOW</b></html>");
        }
        else {
            mpoInvertCheckbox.setText("<html>Active <b>HIGH</b></html>");
        }
    }

    private void mpoOffCriticalFaultCheckboxActionPerformed(java.awt.event.ActionEvent evt) {

        batteryProfile.setBmsSetting1(BmsProfile.BMS_SETTING1_MPO_OFF_FAULTS, mpoOffCriticalFaultCheckbox.isSelected());

    }

    private void mpeOffCriticalFaultCheckboxActionPerformed(java.awt.event.ActionEvent evt) {

        batteryProfile.setBmsSetting1(BmsProfile.BMS_SETTING1_MPE_OFF_FAULTS, mpeOffCriticalFaultCheckbox.isSelected());

    }

    private void mpoExtraHelp1MouseClicked(java.awt.event.MouseEvent evt) {
        // The help ID must exist in the help set, or the broker cannot show the topic.
        hb.setCurrentID("param_multipurpose_enable_function");
        hb.setDisplayed(true);
    }

    private void mpoExtraHelp4MouseClicked(java.awt.event.MouseEvent evt) {
        hb.setCurrentID("param_multipurpose_output_function");
        hb.setDisplayed(true);
    }

    private void mpoExtraHelp5MouseClicked(java.awt.event.MouseEvent evt) {
        hb.setCurrentID("param_multipurpose_enable_function");
        hb.setDisplayed(true);
    }

    private void mpoExtraHelp6MouseClicked(java.awt.event.MouseEvent evt) {
        hb.setCurrentID("param_multipurpose_output_function");
        hb.setDisplayed(true);
    }

    private void mpoExtraHelp7MouseClicked(java.awt.event.MouseEvent evt) {
        hb.setCurrentID("param_multipurpose_output_function");
        hb.setDisplayed(true);
    }

    private void mpeHiTempEnableCheckboxActionPerformed(java.awt.event.ActionEvent evt) {

        // Profile values are written only on user clicks; while a profile is loading the checkbox
        // merely mirrors the stored value, and writing defaults here would overwrite the loaded
        // temperature.
        if (!loadingComponents) {
            if (!mpeHiTempEnableCheckbox.isSelected()) {
                // 85 means the high-temperature limit is off and 60 is the default once it is
                // enabled again; the spinner below is enabled only while the limit is on.
                batteryProfile.setMpeHighTemperature(85);
            } else {
                batteryProfile.setMpeHighTemperature(60);
            }
        }
        if (!mpeHiTempEnableCheckbox.isSelected()) {
            mpeHiTemperatureSpinner.setEnabled(false);
        } else {
            mpeHiTemperatureSpinner.setEnabled(true);
        }
    }

    private void mpeLowTempEnableCheckboxActionPerformed(java.awt.event.ActionEvent evt) {

        if (!loadingComponents) {
            if (!mpeLowTempEnableCheckbox.isSelected()) {
                // -40 means the low-temperature limit is off and -20 is the default once it is
                // enabled again.
                batteryProfile.setMpeLowTemperature(-40);
            } else {
                batteryProfile.setMpeLowTemperature(-20);
            }
        }
        if (!mpeLowTempEnableCheckbox.isSelected()) {
            mpeLowTemperatureSpinner.setEnabled(false);
        } else {
            mpeLowTemperatureSpinner.setEnabled(true);
        }
    }

    private void mpoHiTempEnableCheckboxActionPerformed(java.awt.event.ActionEvent evt) {

        if (!loadingComponents) {
            if (!mpoHiTempEnableCheckbox.isSelected()) {
                batteryProfile.setMpoHighTemperature(85);
            } else {
                batteryProfile.setMpoHighTemperature(60);
            }
        }
        if (!mpoHiTempEnableCheckbox.isSelected()) {
            mpoHiTemperatureSpinner.setEnabled(false);
        } else {
            mpoHiTemperatureSpinner.setEnabled(true);
        }
    }

    private void mpoLowTempEnableCheckboxActionPerformed(java.awt.event.ActionEvent evt) {

        if (!loadingComponents) {
            if (!mpoLowTempEnableCheckbox.isSelected()) {
                batteryProfile.setMpoLowTemperature(-40);
            } else {
                batteryProfile.setMpoLowTemperature(-20);
            }
        }
        if (!mpoLowTempEnableCheckbox.isSelected()) {
            mpoLowTemperatureSpinner.setEnabled(false);
        } else {
            mpoLowTemperatureSpinner.setEnabled(true);
        }
    }

    private void thermActive3ActionPerformed(java.awt.event.ActionEvent evt) {
        updateActiveThermistors();
    }

    private void mpo2ExtraSpinnerStateChanged(javax.swing.event.ChangeEvent evt) {

    }

    private void mpoExtraHelp8MouseClicked(java.awt.event.MouseEvent evt) {
        hb.setCurrentID("param_multipurpose_output_function");
        hb.setDisplayed(true);
    }

    private void jLabel22MouseClicked(java.awt.event.MouseEvent evt) {
        hb.setCurrentID("param_multipurpose_output_function");
        hb.setDisplayed(true);
    }

    private void mpo2FunctionComboActionPerformed(java.awt.event.ActionEvent evt) {

        int oldValue = 0;

        // The combo index is stored as the function code directly, so the order of the combo items
        // must match the case numbers below.
        batteryProfile.setMpo2Function(mpo2FunctionCombo.getSelectedIndex());

        switch (batteryProfile.getMpo2Function()) {
            // Case 1 has no break, so after showing the broadcast ID spinner it falls into case 11
            // and hides both extra spinners; case 11 alone leaves the ID spinner visibility
            // unchanged while still showing the two labels.
            case 1:
                mpoBcastIdSpinner.setVisible(true);
            case 11:
            {
                mpo2ExtraOffLabel.setVisible(false);
                mpo2ExtraOffHelp.setVisible(false);
                mpo2ExtraOffSpinner.setVisible(false);

                mpo2ExtraSpinner.setVisible(false);
                mpo2ExtraHelp.setVisible(false);
                mpo2ExtraLabel.setVisible(false);

                jLabel104.setVisible(true);
                jLabel45.setVisible(true);

                break;
            }
            case 2:
            case 12:
            {
                mpo2ExtraLabel.setText("MPO2 Low SOC Activate [%]");
                mpo2ExtraLabel.setVisible(true);
                mpo2ExtraSpinner.setVisible(true);
                mpo2ExtraHelp.setVisible(true);

                // The stored value is read before setModel because replacing the model may fire a
                // change event that writes the spinner's new value back into the profile; reading
                // afterwards could pick up the model's initial value instead of the saved one.
                oldValue = batteryProfile.getMpo2Extra();
                mpo2ExtraSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 100, 1));
                // While a profile is being loaded the saved threshold is kept; a function changed
                // by the user resets the threshold to 0, since a value saved for another function
                // has different units and range.
                if(!loadingComponents) mpo2ExtraSpinner.setValue(0);
                else mpo2ExtraSpinner.setValue(oldValue);


                mpo2ExtraOffLabel.setText("MPO2 Low SOC Deactivate [%]");
                mpo2ExtraOffLabel.setVisible(true);
                mpo2ExtraOffHelp.setVisible(true);
                mpo2ExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpo2ExtraOff();
                mpo2ExtraOffSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 100, 1));
                if(!loadingComponents) mpo2ExtraOffSpinner.setValue(0);
                else mpo2ExtraOffSpinner.setValue(oldValue);

                break;
            }
            case 3:
            {
                mpo2ExtraLabel.setText("MPO2 Low Temperature Activate [C]");
                mpo2ExtraLabel.setVisible(true);
                mpo2ExtraSpinner.setVisible(true);
                mpo2ExtraHelp.setVisible(true);

                oldValue = batteryProfile.getMpo2Extra();
                mpo2ExtraSpinner.setModel(new javax.swing.SpinnerNumberModel(1, -40, 80, 1));
                if(!loadingComponents) mpo2ExtraSpinner.setValue(0);
                else{
                    // Stored values are 16-bit two's complement, so bit 15 set means a negative
                    // temperature; OR-ing in the upper 16 bits sign-extends it to a Java int, e.g.
                    // 0xFFEC (65516) becomes -20 before it reaches a spinner whose range is -40 to
                    // 80.
                    if ((oldValue & 0x8000) > 0) oldValue |= 0xFFFF0000;
                    mpo2ExtraSpinner.setValue(oldValue);
                }

                mpo2ExtraOffLabel.setText("MPO2 Low Temperature Deactivate [C]");
                mpo2ExtraOffLabel.setVisible(true);
                mpo2ExtraOffHelp.setVisible(true);
                mpo2ExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpo2ExtraOff();
                mpo2ExtraOffSpinner.setModel(new javax.swing.SpinnerNumberModel(1, -40, 80, 1));
                if(!loadingComponents) mpo2ExtraOffSpinner.setValue(0);
                else{
                    // Same 16-bit sign extension as the activate value, so a stored deactivate
                    // temperature below zero is shown as negative rather than as a large positive
                    // count.
                    if ((oldValue & 0x8000) > 0) oldValue |= 0xFFFF0000;
                    mpo2ExtraOffSpinner.setValue(oldValue);
                }

                break;
            }
            case 4:
            {
                mpo2ExtraOffLabel.setVisible(false);
                mpo2ExtraOffHelp.setVisible(false);
                mpo2ExtraOffSpinner.setVisible(false);

                mpo2ExtraLabel.setText("MPO2 High Temperature Activate [C]");
                mpo2ExtraLabel.setVisible(true);
                mpo2ExtraSpinner.setVisible(true);
                mpo2ExtraHelp.setVisible(true);

                oldValue = batteryProfile.getMpo2Extra();
                mpo2ExtraSpinner.setModel(new javax.swing.SpinnerNumberModel(1, -40, 80, 1));
                if(!loadingComponents) mpo2ExtraSpinner.setValue(0);
                else{
                    // Sign-extends the 16-bit stored value; without it, a high-temperature
                    // threshold saved as a negative number would load as 65536 minus its
                    // magnitude.
                    if ((oldValue & 0x8000) > 0) oldValue |= 0xFFFF0000;
                    mpo2ExtraSpinner.setValue(oldValue);
                }

                mpo2ExtraOffLabel.setText("MPO2 High Temperature Deactivate [C]");
                mpo2ExtraOffLabel.setVisible(true);
                mpo2ExtraOffHelp.setVisible(true);
                mpo2ExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpo2ExtraOff();
                mpo2ExtraOffSpinner.setModel(new javax.swing.SpinnerNumberModel(1, -40, 80, 1));
                if(!loadingComponents) mpo2ExtraOffSpinner.setValue(0);
                else{
                    // Sign-extends the 16-bit stored deactivate temperature before display, as in
                    // the activate spinner above.
                    if ((oldValue & 0x8000) > 0) oldValue |= 0xFFFF0000;
                    mpo2ExtraOffSpinner.setValue(oldValue);
                }
                break;
            }
            case 5:
            {
                mpo2ExtraLabel.setText("MPO2 High Cell V Activate [V]");
                mpo2ExtraLabel.setVisible(true);
                mpo2ExtraSpinner.setVisible(true);
                mpo2ExtraHelp.setVisible(true);

                oldValue = batteryProfile.getMpo2Extra();
                // Cell voltages are held as integer counts and stepped by 10; the formatter
                // displays them as decimal volts, so the maximum 50000 is shown with three decimal
                // places.
                mpo2ExtraSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor) mpo2ExtraSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4,3,0,50000));
                if(!loadingComponents) mpo2ExtraSpinner.setValue(0);
                else mpo2ExtraSpinner.setValue(oldValue);

                mpo2ExtraOffLabel.setText("MPO2 High Cell V Deactivate [V]");
                mpo2ExtraOffLabel.setVisible(true);
                mpo2ExtraOffHelp.setVisible(true);
                mpo2ExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpo2ExtraOff();
                mpo2ExtraOffSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor) mpo2ExtraOffSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4,3,0,50000));
                if(!loadingComponents) mpo2ExtraOffSpinner.setValue(0);
                else mpo2ExtraOffSpinner.setValue(oldValue);

                break;
            }
            case 6:
            {
                mpo2ExtraLabel.setText("MPO2 Low Cell V Activate [V]");
                mpo2ExtraLabel.setVisible(true);
                mpo2ExtraSpinner.setVisible(true);
                mpo2ExtraHelp.setVisible(true);

                oldValue = batteryProfile.getMpo2Extra();
                mpo2ExtraSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor) mpo2ExtraSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4,3,0,50000));
                if(!loadingComponents) mpo2ExtraSpinner.setValue(0);
                else mpo2ExtraSpinner.setValue(oldValue);


                mpo2ExtraOffLabel.setText("MPO2 Low Cell V Deactivate [V]");
                mpo2ExtraOffLabel.setVisible(true);
                mpo2ExtraOffHelp.setVisible(true);
                mpo2ExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpo2ExtraOff();
                mpo2ExtraOffSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor) mpo2ExtraOffSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4,3,0,50000));
                if(!loadingComponents) mpo2ExtraOffSpinner.setValue(0);
                else mpo2ExtraOffSpinner.setValue(oldValue);

                break;
            }
            case 7:
            {
                mpo2ExtraLabel.setText("MPO2 Low DCL Activate [A]");
                mpo2ExtraLabel.setVisible(true);
                mpo2ExtraSpinner.setVisible(true);
                mpo2ExtraHelp.setVisible(true);

                oldValue = batteryProfile.getMpo2Extra();
                mpo2ExtraSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 50000, 1));
                if(!loadingComponents) mpo2ExtraSpinner.setValue(0);
                else mpo2ExtraSpinner.setValue(oldValue);


                mpo2ExtraOffLabel.setText("MPO2 Low DCL Deactivate [A]");
                mpo2ExtraOffLabel.setVisible(true);
                mpo2ExtraOffHelp.setVisible(true);
                mpo2ExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpo2ExtraOff();
                mpo2ExtraOffSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 50000, 1));
                if(!loadingComponents) mpo2ExtraOffSpinner.setValue(0);
                else mpo2ExtraOffSpinner.setValue(oldValue);


                break;
            }
            case 8:
            {
                mpo2ExtraLabel.setText("MPO2 Low CCL Activate [A]");
                mpo2ExtraLabel.setVisible(true);
                mpo2ExtraSpinner.setVisible(true);
                mpo2ExtraHelp.setVisible(true);

                oldValue = batteryProfile.getMpo2Extra();
                mpo2ExtraSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 50000, 1));
                if(!loadingComponents) mpo2ExtraSpinner.setValue(0);
                else mpo2ExtraSpinner.setValue(oldValue);


                mpo2ExtraOffLabel.setText("MPO2 Low CCL Deactivate [A]");
                mpo2ExtraOffLabel.setVisible(true);
                mpo2ExtraOffHelp.setVisible(true);
                mpo2ExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpo2ExtraOff();
                mpo2ExtraOffSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 50000, 1));
                if(!loadingComponents) mpo2ExtraOffSpinner.setValue(0);
                else mpo2ExtraOffSpinner.setValue(oldValue);
                break;
            }
            case 9:
            {
                mpo2ExtraLabel.setText("MPO2 Low Cell Shutoff [V]");
                mpo2ExtraLabel.setVisible(true);
                mpo2ExtraSpinner.setVisible(true);
                mpo2ExtraHelp.setVisible(true);

                oldValue = batteryProfile.getMpo2Extra();
                mpo2ExtraSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor) mpo2ExtraSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4,3,0,50000));
                if(!loadingComponents) mpo2ExtraSpinner.setValue(0);
                else mpo2ExtraSpinner.setValue(oldValue);


                // For function 9 the deactivate spinner holds a second voltage limit instead of a
                // release threshold, so both spinners share the same range and formatter.
                mpo2ExtraOffLabel.setText("MPO2 High Cell Shutoff [V]");
                mpo2ExtraOffLabel.setVisible(true);
                mpo2ExtraOffHelp.setVisible(true);
                mpo2ExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpo2ExtraOff();
                mpo2ExtraOffSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor) mpo2ExtraOffSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(4,3,0,50000));
                if(!loadingComponents) mpo2ExtraOffSpinner.setValue(0);
                else mpo2ExtraOffSpinner.setValue(oldValue);
                break;
            }
            case 10:
            {
                mpo2ExtraLabel.setText("MPO2 Idle Current [A]");
                mpo2ExtraLabel.setVisible(true);
                mpo2ExtraSpinner.setVisible(true);
                mpo2ExtraHelp.setVisible(true);

                oldValue = batteryProfile.getMpo2Extra();
                mpo2ExtraSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 50000, 10));
                ((JSpinner.NumberEditor) mpo2ExtraSpinner.getEditor()).getTextField().setFormatterFactory(new SpinnerDecFormatter(1,2,0,50000));
                if(!loadingComponents) mpo2ExtraSpinner.setValue(0);
                else mpo2ExtraSpinner.setValue(oldValue);


                mpo2ExtraOffLabel.setText("MPO2 Idle Timeout [Minutes]");
                mpo2ExtraOffLabel.setVisible(true);
                mpo2ExtraOffHelp.setVisible(true);
                mpo2ExtraOffSpinner.setVisible(true);

                oldValue = batteryProfile.getMpo2ExtraOff();
                // The idle timeout is a plain count of minutes from 0 to 65535, the full range of
                // an unsigned 16-bit value, so it needs no sign extension or decimal formatter.
                mpo2ExtraOffSpinner.setModel(new javax.swing.SpinnerNumberModel(1, 0, 65535, 1));
                if(!loadingComponents) mpo2ExtraOffSpinner.setValue(0);
                else mpo2ExtraOffSpinner.setValue(oldValue);
                break;
            }
            default:
            {
                //case 0 -> Function is disabled

                mpo2ExtraOffLabel.setVisible(false);
                mpo2ExtraOffHelp.setVisible(false);
                mpo2ExtraOffSpinner.setVisible(false);

                mpo2ExtraSpinner.setVisible(false);
                mpo2ExtraHelp.setVisible(false);
                mpo2ExtraLabel.setVisible(false);

                // The broadcast ID spinner and its labels are shared with the other two functions,
                // so they are hidden only when neither of those functions is set to 1 either;
                // hiding them whenever MPO2 is off would hide a field another output still uses.
                if((batteryProfile.getMpeFunction() != 1) && (batteryProfile.getMpoFunction() != 1)) {
                    mpoBcastIdSpinner.setVisible(false);

                    jLabel104.setVisible(false);
                    jLabel45.setVisible(false);
                }
                break;
            }
        }

        // With MPO2 disabled the temperature limits are forced to -40 and 85, the same values the
        // MPE and MPO handlers store when a temperature limit is switched off, so a disabled
        // output cannot keep an active limit.
        if (batteryProfile.getMpo2Function() == 0) {
            mpo2HiTempEnableCheckbox.setSelected(false);
            mpo2HiTempEnableCheckbox.setEnabled(false);

            mpo2LowTempEnableCheckbox.setSelected(false);
            mpo2LowTempEnableCheckbox.setEnabled(false);

            mpo2HiTemperatureSpinner.setEnabled(false);
            mpo2LowTemperatureSpinner.setEnabled(false);

            mpo2OffIfFaultLabel7.setEnabled(false);
            mpo2OffIfFaultLabel6.setEnabled(false);

            mpo2LowTemperatureSpinner.setValue(-40);
            mpo2HiTemperatureSpinner.setValue(85);
        } else {
            mpo2HiTempEnableCheckbox.setEnabled(true);
            mpo2LowTempEnableCheckbox.setEnabled(true);

            mpo2OffIfFaultLabel7.setEnabled(true);
            mpo2OffIfFaultLabel6.setEnabled(true);
        }


        // Functions 0 and 9 cannot be turned on by a critical fault, so the checkbox is cleared
        // and locked; for function 9 the temperature labels also change to describe turning the
        // output off instead of on.
        if ((batteryProfile.getMpo2Function() == 9) || (batteryProfile.getMpo2Function() == 0)) {
            mpo2OffCriticalFaultCheckbox.setSelected(false);
            mpo2OffCriticalFaultCheckbox.setEnabled(false);
            mpo2OffIfFaultLabel4.setEnabled(false);
            if (batteryProfile.getMpo2Function() == 9) {
                mpo2OffIfFaultLabel7.setText("<html>Turn MPO2 <B>OFF</B> At Hi Temperature [C]</html>");
                mpo2OffIfFaultLabel6.setText("<html>Turn MPO2 <B>OFF</B> At Low Temperature [C]</html>");
                mpo2OffIfFaultLabel4.setText("<HTML>Turn MPO2 <B>OFF</B> If Critical Fault</html>");
            }
        } else {
            mpo2OffCriticalFaultCheckbox.setEnabled(true);
            mpo2OffIfFaultLabel4.setEnabled(true);
            mpo2OffIfFaultLabel4.setText("<HTML>Turn MPO2 <B>ON</B> If Critical Fault</html>");
            mpo2OffIfFaultLabel7.setText("<html>Turn MPO2 <B>ON</B> At Hi Temperature [C]</html>");
            mpo2OffIfFaultLabel6.setText("<html>Turn MPO2 <B>ON</B> At Low Temperature [C]</html>");
        }
    }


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
        batteryProfile.setBmsSetting1(BmsProfile.BMS_SETTING1_MPO2_OFF_FAULTS, mpo2OffCriticalFaultCheckbox.isSelected());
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
        batteryProfile.setBmsSetting1(BmsProfile.BMS_SETTING1_INVERT_MPO2, mpo2InvertCheckbox.isSelected());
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
                batteryProfile.setLimitFlag(BmsProfile.LIMIT_FLAG_REENABLE_BALANCING, true);
            } else {
                batteryProfile.setLimitFlag(BmsProfile.LIMIT_FLAG_REENABLE_BALANCING, false);
            }
            safetyRestoreTimerSpinner.setEnabled(true);
            chargerSafetyBalancingCombobox.setEnabled(true);
        } else {
            // When the option is off, limit flag 1 is cleared and the charge re-enable time is set
            // to 0.
            batteryProfile.setLimitFlag(BmsProfile.LIMIT_FLAG_REENABLE_BALANCING, false);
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
        batteryProfile.setLimitFlag(BmsProfile.LIMIT_FLAG_SOC_CHARGE_TERM, chargeSOCTerminateCheckbox.isSelected());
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

	private CheckTreeManager checkTreeManager;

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
		batteryProfile.setBmsSetting1(BmsProfile.BMS_SETTING1_CCL_SOC, chargeCCLSOCCheckbox.isSelected());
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
		// The original divider is used as a divisor below. Nothing here guards against a zero
		// divider.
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
			// A larger divider gives a positive offset. For example, original 1000 and current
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
		if (this.batteryProfile.getLimitFlag(BmsProfile.LIMIT_FLAG_PWR_SAFETY)) {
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
			this.batteryProfile.setBmsSetting1(BmsProfile.BMS_SETTING1_MPO_OFF_FAULTS, false);
		}
		if ((this.batteryProfile.getMpo2Function() == 9) || (this.batteryProfile.getMpo2Function() == 0)) {
			this.batteryProfile.setBmsSetting1(BmsProfile.BMS_SETTING1_MPO2_OFF_FAULTS, false);
		}
		if ((this.batteryProfile.getMpeFunction() == 0)) {
			this.batteryProfile.setBmsSetting1(BmsProfile.BMS_SETTING1_MPE_OFF_FAULTS, false);
		}


		mpoOffCriticalFaultCheckbox.setSelected(this.batteryProfile.getBmsSetting1(BmsProfile.BMS_SETTING1_MPO_OFF_FAULTS));
		mpo2OffCriticalFaultCheckbox.setSelected(this.batteryProfile.getBmsSetting1(BmsProfile.BMS_SETTING1_MPO2_OFF_FAULTS));

		mpoInvertCheckbox.setSelected(this.batteryProfile.getBmsSetting1(BmsProfile.BMS_SETTING1_INVERT_MPO));
		mpo2InvertCheckbox.setSelected(this.batteryProfile.getBmsSetting1(BmsProfile.BMS_SETTING1_INVERT_MPO2));
		mpeOffCriticalFaultCheckbox.setSelected(this.batteryProfile.getBmsSetting1(BmsProfile.BMS_SETTING1_MPE_OFF_FAULTS));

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

		if (this.batteryProfile.getLimitFlag(BmsProfile.LIMIT_FLAG_SOC_CHARGE_TERM)) {
			chargeSOCTerminateCheckbox.setSelected(true);

		} else {
			chargeSOCTerminateCheckbox.setSelected(false);
		}

		if (this.batteryProfile.getBmsSetting1(BmsProfile.BMS_SETTING1_CCL_SOC)) {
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
			if (this.batteryProfile.getLimitFlag(BmsProfile.LIMIT_FLAG_REENABLE_BALANCING))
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

		dischargeOffDclLatchCheckbox.setSelected(this.batteryProfile.getBmsSetting1(BmsProfile.BMS_SETTING1_DCL_LATCH));
		dischargeProhibitReadyCheckbox.setSelected(this.batteryProfile.getLimitFlag(BmsProfile.LIMIT_FLAG_DISCHARGE_READY));
		dischargeProhibitMPICheckbox.setSelected(this.batteryProfile.getLimitFlag(BmsProfile.LIMIT_FLAG_DISCHARGE_MPI));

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
        batteryProfile.setBmsSetting1(BmsProfile.BMS_SETTING1_DCL_LATCH,
                dischargeOffDclLatchCheckbox.isSelected());
        batteryProfile.setLimitFlag(BmsProfile.LIMIT_FLAG_DISCHARGE_READY,
                dischargeProhibitReadyCheckbox.isSelected());
        batteryProfile.setLimitFlag(BmsProfile.LIMIT_FLAG_DISCHARGE_MPI,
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
        numThermistors = 0;
        // Caps the pair count at 24 - 5 = 19.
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

                if (result != 0) {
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

                if (result != 0) {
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

                if (result != 0) {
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

                if (result != 0) {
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

            if (!batteryProfile.getRelayFlag(BmsProfile.RELAY_POPULATED_SAFETY)) {
                mesg = "<HTML>The <b>Charger Safety relay is not currently used</b>." +
                        " While this is not required, it is <b>strongly recommended</b> as a means<br>" +
                        "for the BMS to shut the battery charger off.<BR><BR>Continue?</HTML>";

                result = JOptionPane.showConfirmDialog(null, mesg, "Confirm Action", JOptionPane.OK_CANCEL_OPTION);
                if (result != JOptionPane.OK_OPTION) {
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

            if (result != 0) {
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
                    if (batteryProfile.getBmsSetting1(BmsProfile.BMS_SETTING1_DCL_LATCH)) {
                        batteryProfile.setBmsSetting1(BmsProfile.BMS_SETTING1_DCL_LATCH, false);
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
                    if (result != 0) {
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
                    if (result != 0) {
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


    private CustomMessageDialog customMessageDialog;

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
                        if (response != JOptionPane.YES_OPTION) {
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


    private JDialog connectBox;
    
    
    private class ShowConnectBoxTask extends Task<Object, Void> {
        ShowConnectBoxTask(Application app) {
            super(app);
        }
        /**
         * This runs off the EDT and polls the dialog every 100 ms until it clears its pending
         * flag. The flags are reset first so that a previous connect or cancel is not read as the
         * result of this one.
         */
        @Override protected Object doInBackground() {
            
            
            // The dialog is built once and reused. Profile, scanner and TCP settings are pushed
            // into it again on every show, because they may have changed since the last one.
            if (connectBox == null) {
                JFrame mainFrame = DaldeRen.getApplication().getMainFrame();
                connectBox = new ConnectDialog(mainFrame, false, batteryProfile, scannerHandler);
                connectBox.setLocationRelativeTo(mainFrame);
                associateHelpfileButton(((ConnectDialog)connectBox).getConnectHelpButton(), "activity_connecting");
            }

            connectBox.setSize(370, 142);
            ((ConnectDialog)connectBox).pressUpdate();
            ((ConnectDialog)connectBox).setProfile(batteryProfile);
            ((ConnectDialog)connectBox).setScanner(scannerHandler);
            ((ConnectDialog)connectBox).setEnableTCP(enableTCP);
            ((ConnectDialog)connectBox).setConnectionPending(true);
            ((ConnectDialog)connectBox).setCancelPressed(false);
            ((ConnectDialog)connectBox).setConnectPressed(false);
            ((ConnectDialog)connectBox).setConnectEnabled(false);
            
            
            DaldeRen.getApplication().show(connectBox);

            // wait until the dialog finishes the connection attempt
            while (((ConnectDialog)connectBox).getConnectionPending() == true) {
                
                // Once the user presses Connect, the progress bar turns indeterminate. It is reset
                // after the loop whether or not the connection worked.
                if (((ConnectDialog)connectBox).getConnectPressed() == true) {
                    progressBar.setIndeterminate(true);
                }

                // Interruptions are ignored, so the loop ends only through the dialog's pending
                // flag.
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
            }
            progressBar.setIndeterminate(false);
            
            return null;
        }
        @Override protected void succeeded(Object result) {
            
            // Cancel skips both the success path and the failure path, so the controls keep
            // whatever state they had.
            if (!((ConnectDialog)connectBox).getCancelPressed()) {
                if(((ConnectDialog)connectBox).getConnectionStatus() == true) { 

                    disconnectMenuItem.setEnabled(true);
                    connectMenuItem.setEnabled(false);
                    connectButton.setEnabled(false);

                    bmsCode = ((ConnectDialog)connectBox).getBmsCode();
                    
                    // integer version of bms code for use in conditionals
                    try {
                        // Each pair of hex digits in the first six characters of the BMS code is
                        // turned into a two-digit decimal group, so hex "020004" becomes "020004"
                        // and then the integer 20004. Tab 7 and the firmware check compare against
                        // this number.
                        String bmsCodeTmp =
                                String.format("%02d%02d%02d",
                                Integer.parseInt(bmsCode.substring( 0 , 2 ) , 16),
                                Integer.parseInt(bmsCode.substring( 2 , 4 ) , 16),
                                Integer.parseInt(bmsCode.substring( 4 , 6 ) , 16));
                        // bmsCodeInt stays at its previous value if the code is shorter than six
                        // characters or not hex. The exception is only printed, and the connection
                        // carries on.
                        bmsCodeInt = Integer.parseInt(bmsCodeTmp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // dotted version string of the code
                    try {
                        // This uses the same three hex pairs without padding, so "020004" gives
                        // "2.0.4". It is handed to the scanner as the firmware code and used for
                        // the update check.
                        bmsCodeStr =
                                String.format("%d.%d.%d",
                                Integer.parseInt(bmsCode.substring( 0 , 2 ) , 16),
                                Integer.parseInt(bmsCode.substring( 2 , 4 ) , 16),
                                Integer.parseInt(bmsCode.substring( 4 , 6 ) , 16));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                    bmsChips = ((ConnectDialog)connectBox).getBmsChips();
                    bmsSerial = ((ConnectDialog)connectBox).getBmsSerial();
                    
                    // Both branches set 16, so bmsModelChips is 16 after any successful connect.
                    if (bmsChips <= 108) bmsModelChips = 16;
                    else bmsModelChips = 16;
                
                    transmitProfilesButton.setEnabled(true);
                    receiveProfilesButton.setEnabled(true);
                    receiveProfileMenuItem.setEnabled(true);
                    sendProfileMenuItem.setEnabled(true);
                    maintabPane.setEnabledAt(1, true);
                    maintabPane.setEnabledAt(2, true);
                    maintabPane.setEnabledAt(3, true);
                    maintabPane.setEnabledAt(4, true);
                    maintabPane.setEnabledAt(5, true);
                    // Tab 7 is enabled only when the BMS code is above 20003, for example 2.0.4
                    // (20004). The timeout and failure paths always disable it again.
                    if (bmsCodeInt > 20003)
                        maintabPane.setEnabledAt(7, true);
                    zeroCurrentSensorMenuItem.setEnabled(true);
                    resetCyclesMenuItem.setEnabled(true);
                    readHistoricalMenuItem.setEnabled(true);
                    restartBmsMenuItem.setEnabled(true);

                    // The timeout listener undoes the connected state. It stops DTC polling,
                    // disables the controls that need a BMS, closes the CAN and serial links, and
                    // clears the serial and cell counts. It also sets obd2TimedOut before it
                    // refreshes the status message.
                    TimeoutEventListener eventListener = new TimeoutEventListener() {
                        public void timeoutEventOccurred(TimeoutEvent evt) {
                            
                            // dtcTimer is always assigned before the timer starts, and the
                            // listener is registered before that. A timeout that fires in between
                            // would find dtcTimer null or holding the previous timer.
                            dtcTimer.stop();
                            
                            disconnectMenuItem.setEnabled(false);
                            connectMenuItem.setEnabled(true);
                            connectButton.setEnabled(true);
                            transmitProfilesButton.setEnabled(false);
                            receiveProfilesButton.setEnabled(false);
                            receiveProfileMenuItem.setEnabled(false);
                            sendProfileMenuItem.setEnabled(false);
                            
                            // Unlike the connect-failure path, this branch also selects tab 0,
                            // because the tab that was selected may have just been disabled.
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
                            
                            scannerHandler.closeCanbus();
                            scannerHandler.closeSerial();
                            
                            dtcsDetected = 0;
                            
                            bmsSerial = "";
                            bmsChips = 0;
                            bmsModelChips = 0;
                            obd2TimedOut = true;
                            
                            updateStatusMessage();
                        
                            JOptionPane.showMessageDialog(null, "Communications with the BMS has timed out.\n\rPlease reconnect to the BMS and try again.", "Communications Timed Out", JOptionPane.ERROR_MESSAGE);
                        }
                    };
                    
                    scannerHandler.getOBD2Handler().addTimeoutEventListener(eventListener);
                    
                    // poll the DTC status and check for open wiring faults while the MIL is active
                    dtcTimer = new Timer(1500, new ActionListener() 
                    {
                        OBD2Message responseMessage = null;
                        OBD2Message transmitMessage = null;
                        OBD2Message responseOpenMessage = null;
                        OBD2Message transmitOpenMessage = null;
                        // openToggle selects the next open-wiring request to send: 0, then 1, then
                        // 2, then back to 0.
                        int openToggle = 0;
                        
                        public void actionPerformed(ActionEvent e) 
						{
                            int flags = 0;
                            // Each tick first reads the replies to the requests sent on the
                            // previous tick, 1500 ms earlier. The requests for this tick are sent
                            // further down.
                            if (transmitMessage != null) {
                                responseMessage = transmitMessage.getResponseMessage();
                                if (responseMessage != null) {
                                    // Bit 7 of the first response byte is the MIL flag. The low
                                    // seven bits are the DTC count, so 0x83 means the MIL is on
                                    // with 3 codes.
                                    if ((responseMessage.getIntAt(0) & 0x80) > 0) {
                                        milActive = true;
                                    } else {
                                        milActive = false;
                                    }
                                    dtcsDetected = (responseMessage.getIntAt(0) & 0x7F);
                                    updateStatusMessage();
                                }
                                if (transmitOpenMessage != null) {
                                    responseOpenMessage = transmitOpenMessage.getResponseMessage();
                                    if (responseOpenMessage != null) {
                                        flags = responseOpenMessage.getIntAt(0);
                                        // Bit 0 of the open-wiring response opens the popup once
                                        // per connection. wiringPopupShown then blocks both
                                        // further popups and further open-wiring requests.
                                        if ((flags & 0x01) > 0 && wiringPopupShown == false) {
                                            WiringPopup wiringPopup = new WiringPopup(bmsView.getFrame(), false);
                                            wiringPopup.setLocationRelativeTo(bmsView.getFrame());
                                            // openToggle has already moved on when the request was
                                            // sent, so the value read here is one step ahead. A
                                            // toggle of 1 means the 0xA04 request answered and
                                            // shows fault type 0; 2 means 0xAFA and type 2; 0
                                            // means 0xA0D and type 1. If you reorder the requests
                                            // below, change this mapping to match.
                                            if (openToggle == 0) {
                                                wiringPopup.setFaultType(1);
                                            } else if (openToggle == 1) {
                                                wiringPopup.setFaultType(0);
                                            } else if (openToggle == 2) {
                                                wiringPopup.setFaultType(2);
                                            }
                                            wiringPopup.setHelpsetListener(helpsetListener);
                                            wiringPopup.setVisible(true);
                                            wiringPopupShown = true;
                                            responseOpenMessage = null;
                                            transmitOpenMessage = null;
                                        }
                                    }
                                }
                            }
                            
                            // No requests are injected while the CAN bus tab is selected or the
                            // scanner is paused. The previous messages stay in the fields, so
                            // their replies are read again on each tick.
                            if (maintabPane.getSelectedComponent() != canbusPane) {
                                if (scannerHandler.isPaused() == false) {
                                    transmitMessage = new OBD2Message(0, 0, 1, 1, "");
                                    scannerHandler.getOBD2Handler().injectMessage(transmitMessage, false);
                                    
                                    // While the MIL is active, each tick sends one of three
                                    // open-wiring requests in rotation. A given request is
                                    // therefore repeated every third tick, about every 4.5
                                    // seconds.
                                    if (milActive && wiringPopupShown == false) {
                                        if (openToggle == 0) {
                                            transmitOpenMessage = new OBD2Message(0, 0, 0x17, 0xA04, "");
                                            openToggle = 1;
                                        } else if (openToggle == 1) {
                                            transmitOpenMessage = new OBD2Message(0, 0, 0x17, 0xAFA, "");
                                            openToggle = 2;
                                        } else {
                                            transmitOpenMessage = new OBD2Message(0, 0, 0x17, 0xA0D, "");
                                            openToggle = 0;
                                        }
                                        scannerHandler.getOBD2Handler().injectMessage(transmitOpenMessage, false);
                                    }
                                }
                                
                            }
                            
                            
						}
                    });
                    dtcTimer.start();
    
                    // The old parameter, PID and group definitions are cleared before the XML
                    // resources are loaded again. The firmware code and cell count are set first
                    // so the loaders can use them.
                    scannerHandler.getParameterMap().clearPids();
                    scannerHandler.getParameterMap().clearParameters();
                    scannerHandler.getParameterGroupMap().clearGroups();
                    
                    scannerHandler.setFirmwareCode(bmsCodeStr);
                    scannerHandler.setCellCount(bmsChips);
                    scannerHandler.loadParameters(this.getClass().getResourceAsStream("resources/parameters.xml"));
                    scannerHandler.loadCommands(this.getClass().getResourceAsStream("resources/commands.xml"));
                    scannerHandler.loadParameterGroups(this.getClass().getResourceAsStream("resources/parameterGroups.xml"));
                    
                    
                    saveSettings();
                    
                    updateStatusMessage();
                    // obd2TimedOut is cleared only after the status message is updated, so that
                    // update still sees the flag from any earlier timeout.
                    obd2TimedOut = false;
                    
                    liveDTCPanel.clearDtcList(); // clear dtc list
                    
                    // offer to download the existing profile from the BMS
                    Object[] optionsArray = {"Yes, download existing settings from BMS", "No"};
                    String bmsSerialFormatted = bmsSerial;
                    // A serial of eight 0xFF characters is shown as "N/A" in the success dialog.
                    if (bmsSerial.equals("\u00FF\u00FF\u00FF\u00FF\u00FF\u00FF\u00FF\u00FF"))
                        bmsSerialFormatted = "N/A";
                    if (disableProfileDownload == false) {
                        int result2 = JOptionPane.showOptionDialog(null,
                                "<html><p>Successfully connected to: " + bmsSerialFormatted + 
                                ".<BR><BR>" +
                                "It is important to download the existing settings from the BMS before making changes." + 
                                "<BR><BR>" +
                                "Would you like to load the existing profile settings from the BMS now?"+
                                "<BR></p></html>", "Success - Download Profile Settings?",
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.INFORMATION_MESSAGE, null, optionsArray, optionsArray[1]);
                            // Choosing Yes triggers the same action as the receive-profiles
                            // button, which was enabled above.
                            if(result2 == JOptionPane.YES_OPTION) receiveProfilesButton.doClick();
                    }
                    // The firmware check runs only when a dotted code was produced and the numeric
                    // code is above 20000.
                    if (bmsCodeStr != "" && bmsCodeInt >20000) checkFirmwareUpdates(bmsCodeStr); // Firmware check
                    
                    // create a temporary interface handler to detect adapter 
                    ScannerInterfaceMode interfaceMode = new ScannerInterfaceMode(null);
                    MyEventListener eventListener2 = new MyEventListener() {
                        public void myEventOccurred(MyEvent evt) {
                            if(((Integer) evt.getSource()).intValue() == 1) {
                                if(((Integer) evt.getReturnObject()).intValue() == 0) {
                                    canbusInterface = 0;
                                } else
                                    canbusInterface = ((Integer) evt.getReturnObject()).intValue();
                                System.out.println("DETECTED INTERFACE: " + canbusInterface);
                            }
                        }
                    };
                    interfaceMode.addMyEventListener(eventListener2);
                    scannerHandler.enqueueMode(interfaceMode);
                    
                    
                } else { // Connect Failed

                    disconnectMenuItem.setEnabled(false);
                    connectMenuItem.setEnabled(true);
                    connectButton.setEnabled(true);
                    transmitProfilesButton.setEnabled(false);
                    receiveProfilesButton.setEnabled(false);
                    receiveProfileMenuItem.setEnabled(false);
                    sendProfileMenuItem.setEnabled(false);
                    
                    maintabPane.setEnabledAt(2, false);
                    maintabPane.setEnabledAt(3, false);
                    maintabPane.setEnabledAt(4, false);
                    maintabPane.setEnabledAt(5, false);
                    maintabPane.setEnabledAt(7, false);
                    zeroCurrentSensorMenuItem.setEnabled(false);
                    resetCyclesMenuItem.setEnabled(false);
                    readHistoricalMenuItem.setEnabled(false);
                    restartBmsMenuItem.setEnabled(false);
                    
                    scannerHandler.closeCanbus();
                    scannerHandler.closeSerial();
                    
                    // Specific product-mismatch messages are shown only when the build is not
                    // branded. Otherwise, or when no mismatch is reported, the generic
                    // troubleshooting dialog is shown.
                    if (((ConnectDialog)connectBox).getInvalidProduct() > 0 && branded == false) { 
                        int invalidProductId = ((ConnectDialog)connectBox).getInvalidProduct();
                        switch (invalidProductId) {
                            case 1 : JOptionPane.showMessageDialog(null, "This product requires the legacy Orion BMS utility.\n\nPlease verify that the correct utility is being used.\nSoftware can be downloaded from http://www.bms-support.example", "Incompatible Product", JOptionPane.ERROR_MESSAGE);
                                break;
                            case 3 : JOptionPane.showMessageDialog(null, "This product requires the Orion 2 BMS utility.\n\nPlease verify that the correct utility is being used.\nSoftware can be downloaded from http://www.bms-support.example", "Incompatible Product", JOptionPane.ERROR_MESSAGE);
                                break;
                            case 4 : JOptionPane.showMessageDialog(null, "This product requires the Orion JR 2 utility.\n\nPlease verify that the correct utility is being used.\nSoftware can be downloaded from http://www.bms-support.example", "Incompatible Product", JOptionPane.ERROR_MESSAGE);
                                break;
                        }
                    } else { 
                        // if not an invalid product display troubleshoot dialog
                        String timeoutMesg = "<HTML>Could not communicate with the BMS. Please make sure that the selected adapter is properly connected," +
                        "<BR> that no other applications are using the adapter and that the BMS is powered and then try again.</HTML>";
                    int helpResult = 0;
                    Object[] options = {"    OK    ", "    Troubleshoot    "};
                    helpResult = JOptionPane.showOptionDialog(null, timeoutMesg, "Connection Failed", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[1]);
                    // NO_OPTION matches the second button, "Troubleshoot", which is also the
                    // default. It opens the help topic unless help is disabled.
                    if(helpResult == JOptionPane.NO_OPTION) {
                        if (disableHelp == false) {
                            hb.setCurrentID("trouble_connection_failed");
                            hb.setDisplayed(true); 
                        }
                    }
                    }   

                }
            }

        }
    }


    /**
     * The code is shown as four hex digits, so 255 shows as 0x00FF.
     */
    public void showErrorDialog(int errorCode) {
        String message = String.format("An error was encountered: 0x%04X.\n\r\n\rPlease reconnect and try again.",errorCode);
        JOptionPane.showMessageDialog(null, message, "Error Encountered", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Resetting both drift spinners to zero recomputes the drift chart coordinates.
     */
    @Action public void clearSocPoint() {
        socDriftSpinner.setValue(0);
        voltageDriftSpinner.setValue(0);
        profileDriftChart.generateCoordinates();
    }
    
    
    // Population box instantiation
    private JDialog populationBox;

    @Action
    public Task showPopulationBox() { return new ShowPopulationBoxTask(getApplication()); }

    /**
     * The constructor runs on the EDT, so the dialog is created there once and reused.
     * doInBackground only refreshes its contents, and succeeded shows it back on the EDT.
     */
    private class ShowPopulationBoxTask extends Task<Object, Void> {
        ShowPopulationBoxTask(Application app) {
            super(app);

            // Runs on the EDT.  Create the population dialog.
            if (populationBox == null) {
                JFrame mainFrame = DaldeRen.getApplication().getMainFrame();
                populationBox = new PopulationDialog(mainFrame, false, batteryProfile, scannerHandler, 180);
                populationBox.setLocationRelativeTo(mainFrame);
                associateHelpfileButton(((PopulationDialog)populationBox).getHelpButton(), "param_cell_population_settings");
            }
        }
        @Override protected Object doInBackground() {
            	
				((PopulationDialog)populationBox).setDisplayAutoUpdate(true);
				// When no BMS has been connected, or after a timeout, bmsModelChips is 0, so the
				// cell limit falls back to 16.
				if (bmsModelChips <= 0) {
					((PopulationDialog)populationBox).setMaxCells(16);
                } else {
                    ((PopulationDialog)populationBox).setMaxCells(bmsModelChips);
                }
                ((PopulationDialog)populationBox).setProfile(batteryProfile);
				((PopulationDialog)populationBox).updateCells();
			    ((PopulationDialog)populationBox).updateVoltages();
				return null;
        }
        @Override protected void succeeded(Object result) {
            DaldeRen.getApplication().show(populationBox);
        }
    }

    @Action
    public Task importPressed() { return new ImportPressedTask(getApplication()); }

	private class ImportPressedTask extends Task<Object, Void> {
	        ImportPressedTask(Application app) { super(app); }

	        @Override protected Object doInBackground() {
	        	JFileChooser chooser = new JFileChooser();
	            chooser.setDialogTitle("Import Partial Profile");
	            chooser.setCurrentDirectory(new File("."));	
	            chooser.setAcceptAllFileFilterUsed(false);
				chooser.setApproveButtonText("Import");
				FileFilter bmsFilter = new FileNameExtensionFilter("BMS Partial Profile","oprt");
				chooser.addChoosableFileFilter(bmsFilter);
				
				if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
	            	int result = JOptionPane.showConfirmDialog(
	    					null, "Are you sure you want to import this partial profile?\nImporting a partial profile could overwrite some existing settings.","Import Profile",JOptionPane.YES_NO_OPTION);
	            	if (result != JOptionPane.YES_OPTION)
	            		return null;
	            	File inputFile = chooser.getSelectedFile();
	            	if (inputFile != null) {
	            		try {
	            	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	            	        XMLEncoder e = new XMLEncoder(baos);
	            	        org.jdom.Document doc = null,doc2 = null;
		    		    	SAXBuilder sb=new SAXBuilder(),sb2=new SAXBuilder();
	            	    	e.writeObject(batteryProfile);
	            	    	e.close();                                          
	            			doc = sb.build(new FileInputStream(inputFile)); 
	            	    	doc2=sb2.build(new ByteArrayInputStream(baos.toString().getBytes()));
	            	    	((org.jdom.Element) doc2.getRootElement().getChildren().get(0)).addContent(((org.jdom.Element)doc.getRootElement().getChildren().get(0)).cloneContent());
	            	    	try {
	            	    		String myString = new org.jdom.output.XMLOutputter().outputString(doc2);
	            	    		ByteArrayInputStream bs = new ByteArrayInputStream(myString.getBytes());
	                			XMLDecoder decoder = new XMLDecoder(bs); BmsProfile o = (BmsProfile) decoder.readObject();
	                			decoder.close();
	                			batteryProfile = o;
	                			initBindings();
	                			updateComponentsFromProfile();
	                			JOptionPane.showMessageDialog(null, "Partial profile has successfully been imported.","Import Success",JOptionPane.INFORMATION_MESSAGE);
	            	    	} catch(Exception e2) {	            	    	
		            	    	e2.printStackTrace();
		            			JOptionPane.showMessageDialog(null, "There was a problem importing: Partial profile is invalid or corrupt.\nPlease verify that the file is correct.","Invalid Profile",JOptionPane.ERROR_MESSAGE);
	            	    	}
	            	    } catch(Exception e) {
	            	    	e.printStackTrace();
	            			JOptionPane.showMessageDialog(null, "There was a problem importing: Partial profile is invalid or corrupt.\nPlease verify that the file is correct.","Invalid Profile",JOptionPane.ERROR_MESSAGE);
	            	    }
	            	} else {
	        			JOptionPane.showMessageDialog(null, "There was a problem importing: File could not be opened. Please try again.","Invalid File",JOptionPane.ERROR_MESSAGE);
	        		}
	            }	        	
	            return null;  
	        }

	        @Override protected void succeeded(Object result) { }
	    }
		@Action
		public void uiCheckUpdates() {
			checkForUpdates(utilityVersion,true,false);
			if (bmsCodeStr != "" && bmsCodeInt > 20000)
				checkFirmwareUpdates(bmsCodeStr);
		}
	@Action
	public Task resetBmsPressed() {
		return new ResetBmsPressedTask(getApplication());
	}

	private class ResetBmsPressedTask extends Task<Object, Void> {
		boolean timedout = false;
		boolean invalidPass = false;
		ScannerMode prevMode;

		ResetBmsPressedTask(Application app) {
			super(app);
			prevMode = scannerHandler.getMode();
		}

		@Override
		protected Object doInBackground() {
			String mesg = "This will restart the BMS. Battery profile settings will not be lost.\n\nContinue?";
			int result = 0;
			result = JOptionPane.showConfirmDialog(null, mesg, "Confirm Action",
					JOptionPane.OK_CANCEL_OPTION);
			if (result != JOptionPane.OK_OPTION) {
				return 1;
			}
			ScannerUnlockMode scannerUnlockMode = new ScannerUnlockMode(1);
			scannerUnlockMode.setUnlockKey(0x1234);
			ScannerUnlockMode scannerUnlockMode2 = new ScannerUnlockMode(3);			
			ScannerLockStatusMode scannerLockStatusMode = new ScannerLockStatusMode(0);
			ScannerLockMode scannerLockMode1 = new ScannerLockMode(null);
			ScannerLockMode scannerLockMode2 = new ScannerLockMode(null);
			scannerHandler.setMode(scannerLockMode1);
			scannerHandler.enqueueMode(scannerLockStatusMode);
			while (!timedout && !scannerLockMode1.isFinished()) {
				try {
					Thread.sleep(50);
				} catch (Exception ignored) {
				}
			}
			// mode state 2: timed out
			if (scannerLockMode1.getModeState() == 2)
				timedout = true;
			while (!timedout && !scannerLockStatusMode.isFinished()) {
				try {
					Thread.sleep(50);
				} catch (Exception ignored) {
				}
			}

			if (scannerLockStatusMode.getReturnValue() == Integer.valueOf(0)) {
				JPasswordField passwordField = new JPasswordField();
				int password = 0;
				passwordField.setEchoChar('*');
				if (batteryProfile.getProfilePassword() > 0)
					passwordField.setText("" + batteryProfile.getProfilePassword());
				Object[] obj = { "Input Password", passwordField };
				Object[] stringArray = { "OK", "Cancel" };
				if (JOptionPane.showOptionDialog(null, obj, "Input Password",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, stringArray, obj) == JOptionPane.OK_OPTION) {
					try {
						String passwordString = new String(passwordField.getPassword());
						password = Integer.parseInt(passwordString);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				scannerUnlockMode2.setUnlockKey(password);
				scannerHandler.enqueueMode(scannerUnlockMode2);
				while (!timedout && !scannerUnlockMode2.isFinished()) {
					try {						
						Thread.sleep(50);
					} catch (Exception ignored) {
					} // wait
				}
				if (scannerUnlockMode2.getModeState() == 2)
					timedout = true;
				else if (scannerUnlockMode2.getModeState() == 4) // invalid password
					invalidPass = true;
			}
			if (!timedout && !invalidPass) {
				scannerHandler.enqueueMode(scannerUnlockMode);
				while (!timedout && !scannerUnlockMode.isFinished()) {
					try {
						Thread.sleep(50);
					} catch (Exception ignored) {
					} // wait
				}
				if (scannerUnlockMode.getModeState() == 2)
					timedout = true;
				
				ScannerResetMode scannerResetMode = new ScannerResetMode(null);
				scannerHandler.enqueueMode(scannerResetMode);
				while (!scannerResetMode.isFinished()) {
					try {
						Thread.sleep(50);
					} catch (Exception ignored) {
					}
				}
				if (scannerResetMode.getModeState() == 2)
					timedout = true;
			}
			return 0;
		}

		@Override
		protected void succeeded(Object result) {
			if (prevMode != null)
				scannerHandler.setMode(prevMode);
			if ((Integer) result == 1)
				return;
			if (invalidPass) {
				JOptionPane.showMessageDialog(null,
						"The password provided was not valid for this unit.",
						"Invalid Password", JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (timedout) {
				JOptionPane
						.showMessageDialog(
								null,
								"Communications timed out while attempting to restart the device.",
								"Communication Timedout",
								JOptionPane.ERROR_MESSAGE);
				return;
			}
			JOptionPane.showMessageDialog(null,
					"The BMS was successfully reset.", "Reset Success",
					JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	@Action
	public Task showSetupWizard() {
		return new ShowSetupWizardTask(getApplication());
	}
	
	private class ShowSetupWizardTask extends Task<Object, Void> {
		BatteryWizardFrame frame;
		ShowSetupWizardTask(Application app) { 
			super(app);
			frame = new BatteryWizardFrame(batteryProfile,batteryTypeManager);
			frame.setBranded(branded);
			frame.setTitle("Battery Profile Wizard");
			frame.setScannerHandler(scannerHandler);
			frame.setBmsModelChips(bmsModelChips);
			frame.pack();
			frame.setSize(522,485);
			frame.setLocationRelativeTo(mainPanel);			
			frame.setVisible(true);
		}

		@Override protected Object doInBackground() {
			while (frame.isVisible()) {
				try {
					Thread.sleep(100);
				} catch (Exception ignored) {
					
				}
			}
			if (!frame.getCancelPressed()) {
				batteryProfile = frame.getBatteryProfile();
				try {
					if (frame.getSelectedBatteryType() != null) {
						String popupMessage = frame.getSelectedBatteryType().getPopupMessage();
						if (popupMessage != null && !popupMessage.equals("")) {
							JOptionPane.showMessageDialog(DaldeRen.getApplication().getMainFrame(),"<HTML>" + popupMessage + "</HTML>", "Important Notice", JOptionPane.INFORMATION_MESSAGE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				initBindings();
				updateComponentsFromProfile();
				String confirmData = "<BR><b>Basic Settings Confirmation:</b>" +
						"<BR>Cells In Series: " + batteryProfile.getTotalCells() + "<BR>" +
						"Maximum Cell Voltage: " + ((double) batteryProfile.getMaximumCellVoltage() / 10000.0) + "<BR>" +
						"Minimum Cell Voltage: " + ((double) batteryProfile.getMinimumCellVoltage() / 10000.0) + "<BR>";
				if (!scannerHandler.isCanbusOpen()) {
					JOptionPane.showMessageDialog(DaldeRen.getApplication().getMainFrame(),
						"<HTML>A new profile has been created from the wizard.<BR>" + confirmData + "<BR>Remember to upload the new settings to the BMS with 'Send Profile to BMS'.</HTML>",
						"Successfully Created Profile", JOptionPane.INFORMATION_MESSAGE);
				} else {
					int result = JOptionPane.showConfirmDialog(
							DaldeRen.getApplication().getMainFrame(), "<HTML>A new profile has been created from the wizard.<BR>" + confirmData + "<BR>Would you like to upload the new profile to the BMS?</HTML>",
							"Successfully Created Profile", JOptionPane.YES_NO_OPTION);
					if (result == JOptionPane.YES_OPTION) {
						transmitProfilesButton.doClick();
					}
				}			
			}
			return null;
		}

		@Override protected void succeeded(Object result) { }
	}
	
	@Action
	public Task showLogAnalyzer() {
		return new ShowLogAnalyzerTask(getApplication());
	}
	private class ShowLogAnalyzerTask extends org.jdesktop.application.Task<Object, Void> {
		File inputFile;
		ShowLogAnalyzerTask(org.jdesktop.application.Application app) {
			super(app);
			JFileChooser chooser = new JFileChooser();
            chooser.setDialogTitle("Import Data Log");
            chooser.setCurrentDirectory(new File("."));
            try {	            	
            	if (cacheFilePath != null && cacheFilePath.exists())
            		chooser.setCurrentDirectory(cacheFilePath.getAbsoluteFile());
            } catch (Exception e) { e.printStackTrace(); }
            chooser.setAcceptAllFileFilterUsed(false);
			chooser.setApproveButtonText("Import");
			FileFilter bmsFilter = new FileNameExtensionFilter("CSV Logfile","csv");
			chooser.addChoosableFileFilter(bmsFilter);
			
			if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
				inputFile = chooser.getSelectedFile();
			}
		}
		@Override protected Object doInBackground() {
			if (inputFile != null) {
				JFrame logAnalyzerBox = null;
				if (logAnalyzerBox == null){                          // Create on demand
					JFrame mainFrame = DaldeRen.getApplication().getMainFrame();
					logAnalyzerBox = new loganalyzer.LogAnalyzer();
					logAnalyzerBox.setLocationRelativeTo(mainFrame);
					((loganalyzer.LogAnalyzer) logAnalyzerBox).parseLogfile(inputFile);
				}            
				logAnalyzerBox.setSize(1050,650);
				logAnalyzerBox.setVisible(true);
			}
			return null;
		}
		@Override protected void succeeded(Object result) {
		}
	}
	
	@Action
	public void canbusTrafficPressed() {
		JDialog f = new JDialog();
		f.setLayout(new BorderLayout());
		f.add(canbusPane,BorderLayout.CENTER);
		f.setModal(true);
		f.pack();
		f.setVisible(true);
		// the dialog is closed: the traffic panel goes back into its tab
		maintabPane.insertTab(getResourceMap().getString("canbusPane.TabConstraints.tabTitle"), null, canbusPane, null, 6);
	}
	
	@Action
	public Task resetCyclesPressed() {
		return new ResetCyclesPressedTask(getApplication());
	}

	private class ResetCyclesPressedTask extends Task<Object, Void> {
		boolean timedout = false;
		boolean invalidPass = false;
		ScannerMode prevMode;

		ResetCyclesPressedTask(Application app) {
			super(app);
			prevMode = scannerHandler.getMode();
		}

		@Override
		protected Object doInBackground() {
			String mesg = "This will reset the battery cycle counter on the BMS.\nBattery profile settings and other data will not be lost.\n\nContinue?";
			int result = 0;
			result = JOptionPane.showConfirmDialog(null, mesg, "Confirm Action",
					JOptionPane.OK_CANCEL_OPTION);
			if (result != JOptionPane.OK_OPTION) {
				return 1;
			}
			ScannerUnlockMode scannerUnlockMode = new ScannerUnlockMode(1);
			scannerUnlockMode.setUnlockKey(0x1234);
			ScannerUnlockMode scannerUnlockMode2 = new ScannerUnlockMode(3);			
			ScannerLockStatusMode scannerLockStatusMode = new ScannerLockStatusMode(0);
			ScannerLockMode scannerLockMode1 = new ScannerLockMode(null);
			ScannerLockMode scannerLockMode2 = new ScannerLockMode(null);
			scannerHandler.setMode(scannerLockMode1);
			scannerHandler.enqueueMode(scannerLockStatusMode);
			while (!timedout && !scannerLockMode1.isFinished()) {
				try {
					Thread.sleep(50);
				} catch (Exception ignored) {
				}
			}
			// mode state 2: timed out
			if (scannerLockMode1.getModeState() == 2)
				timedout = true;
			while (!timedout && !scannerLockStatusMode.isFinished()) {
				try {
					Thread.sleep(50);
				} catch (Exception ignored) {
				}
			}

			if (scannerLockStatusMode.getReturnValue() == Integer.valueOf(0)) {
				JPasswordField passwordField = new JPasswordField();
				int password = 0;
				passwordField.setEchoChar('*');
				if (batteryProfile.getProfilePassword() > 0)
					passwordField.setText("" + batteryProfile.getProfilePassword());
				Object[] obj = { "Input Password", passwordField };
				Object[] stringArray = { "OK", "Cancel" };
				if (JOptionPane.showOptionDialog(null, obj, "Input Password",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, stringArray, obj) == JOptionPane.OK_OPTION) {
					try {
						String passwordString = new String(passwordField.getPassword());
						password = Integer.parseInt(passwordString);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				scannerUnlockMode2.setUnlockKey(password);
				scannerHandler.enqueueMode(scannerUnlockMode2);
				while (!timedout && !scannerUnlockMode2.isFinished()) {
					try {						
						Thread.sleep(50);
					} catch (Exception ignored) {
					} // wait
				}
				if (scannerUnlockMode2.getModeState() == 2)
					timedout = true;
				else if (scannerUnlockMode2.getModeState() == 4) // invalid password
					invalidPass = true;
			}
			if (!timedout && !invalidPass) {
				scannerHandler.enqueueMode(scannerUnlockMode);
				while (!timedout && !scannerUnlockMode.isFinished()) {
					try {
						Thread.sleep(50);
					} catch (Exception ignored) {
					} // wait
				}
				if (scannerUnlockMode.getModeState() == 2)
					timedout = true;
				
				System.out.println("STARTING CLEAR CYCLE MODE");
				ScannerClearCyclesMode scannerClearCyclesMode= new ScannerClearCyclesMode(null);
				scannerHandler.setMode(scannerClearCyclesMode);
				while (!scannerClearCyclesMode.isFinished()) {
					try {
						Thread.sleep(50);
					} catch (Exception ignored) {
					}
				}
				if (scannerClearCyclesMode.getModeState() == 2)
					timedout = true;
			}
			return 0;
		}

		@Override
		protected void succeeded(Object result) {
			if (prevMode != null)
				scannerHandler.setMode(prevMode);
			if ((Integer) result == 1)
				return;
			if (invalidPass) {
				JOptionPane.showMessageDialog(null,
						"The password provided was not valid for this unit.",
						"Invalid Password", JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (timedout) {
				JOptionPane
						.showMessageDialog(
								null,
								"Communications timed out while attempting to reset the cycle counter.",
								"Communication Timedout",
								JOptionPane.ERROR_MESSAGE);
				return;
			}
			JOptionPane.showMessageDialog(null,
					"The battery cycle counter was successfully reset.", "Reset Cycles Success",
					JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	@Action
	public Task blackBoxPressed() {
		return new BlackBoxPressedTask(getApplication());
	}
	private class BlackBoxPressedTask extends Task<Object, Void> {
		BlackBoxPressedTask(Application app) {
			super(app);
			maintabPane.setSelectedIndex(0);			
			maintabPane.setEnabled(false);
			dataSnapshotMenuItem.setEnabled(false);
		}
		@Override protected Object doInBackground() {
			DataRecorder dataRecorder = new DataRecorder(scannerHandler,bmsView.getFrame());
			dataRecorder.setCachedLogFilePath(cacheFilePath);
			dataRecorder.setProhibitProfileDownload(disableProfileDownload);
			dataRecorder.captureData();
			return null;
		}
		@Override protected void succeeded(Object result) {
			maintabPane.setEnabled(true);
			dataSnapshotMenuItem.setEnabled(true);
		}
    }
	
	@Action
	public Task zeroCurrentPressed() {
		return new ZeroCurrentPressedTask(getApplication());
	}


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

    // Variables declaration - do not modify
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
    private JMenuItem canbusTrafficMenuItem;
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
    private JButton tempTableButton;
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
    // End of variables declaration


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
                        // Only an explicit Yes overwrites; No or closing the confirmation dialog
                        // cancels.
                        if (response != JOptionPane.YES_OPTION)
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

    private boolean modeValueChanged = false;
    private boolean dtcValueChanged = false;
    private int oldModeIndex = -1;
    private int oldDtcIndex = -1;
    private int oldMaxPackVoltage = 0;
    private int oldMinPackVoltage = 0;
    private int oldMinCellVoltage = 0;
    private int oldMaxCellVoltage = 0;
    private Timer cellUpdateTimer;
    private JDialog wizardBox;
    private JDialog optionBox;
}
