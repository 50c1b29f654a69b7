package dalderen;

import dalderen.batterywizard.BatteryTypeManager;
import dalderen.webversion.VersionChecker;

import canbus.CandapterPort;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.Timer;
import org.jdesktop.application.FrameView;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Bindings;
import scanner.ScannerHandler;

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

	
	private BmsProfile batteryProfile;
	private LiveParametersPanel liveParametersPanel;
	private LiveGraphPanel liveGraphPanel;
	private LiveDtcPanel liveDTCPanel;
	private LiveCellPanel liveCellPanel;
	private LiveCanbusPanel liveCanbusPanel;
	private EventPanel eventPanel;
	private ThirdPartyPanel thirdPartyPanel;
	private DataLoggingPanel dataLoggingPanel;
	private String bmsCode = "";
	private int bmsCodeInt = 0;
	private boolean branded = false;
	private String bmsCodeStr = "";
	private String bmsSerial = "";
	private int bmsChips = 0;
	private int bmsModelChips = 0;
	private String bmsChipsStr = "";
	
	private Timer dtcTimer;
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
	
	private ProfileCellChart profileCellChart;
	private ProfileThermalChart profileThermalChart;
	private ProfileDriftChart profileDriftChart;
	private ProfileChargeLimitsChart profileChargeLimitsChart;
	private ProfileDischargeLimitsChart profileDischargeLimitsChart;
	private ProfileTemperatureChart profileTemperatureChart;
	
	private SpinnerDecGrayFormatter cellBalancingFormatter = new SpinnerDecGrayFormatter(4, 3, 0, 50000);
	
	
	private JSpinner packAmphoursSpinner;
	private JSpinner balanceDifferenceVoltageSpinner;
	private JSpinner balanceVoltageSpinner;
	private JSpinner weakCellVarianceSpinner;
	private JSpinner safetyRestoreSocTimerSpinner;
	private JSpinner maximumChargeAmperageSpinner;
	private JSpinner maximumCCLSpinner;
	private JSpinner maximumDCLSpinner;
	private JSpinner dischargeRelayRestoreSocSpinner;
	private JSpinner chargeRelayRestoreSocSpinner;
	private JSpinner dischargeRelayRestoreSpinner;
	private JSpinner chargeRelayRestoreSpinner;
	private JSpinner lowVoltSpinner;
	private JSpinner mpeExtraOffSpinner;
	private JSpinner mpeExtraSpinner;
	private JSpinner mpeLowTemperatureSpinner;
	private JSpinner mpeHiTemperatureSpinner;
	private JSpinner mpo2ExtraSpinner;
	private JSpinner mpo2ExtraOffSpinner;
	private JSpinner mpo2LowTemperatureSpinner;
	private JSpinner mpo2HiTemperatureSpinner; 
	private JSpinner maxCellVoltageSpinner;
	private JSpinner minCellVoltageSpinner;
	private JSpinner stopChargingSOCSpinner;
	private JSpinner chargedSOCSpinner;
	private JSpinner dischargedSOCSpinner;
	private JSpinner maximumChargeCellVoltSpinner;

	private JSpinner safetyRestoreSocSpinner;

	private JSpinner minimumSOHSpinner;

	private JSpinner packSensorVarianceSpinner;



	private JSpinner safetyRestoreTimerSpinner;
	private JSpinner mpoLowTemperatureSpinner;
	private JSpinner mpoHiTemperatureSpinner;
	private JSpinner mpoExtraOffSpinner;
	private JSpinner mpoExtraSpinner;
	private JSpinner minimumBalanceVoltageSpinner;
	private JSpinner profilePasswordSpinner;

	private JSpinner maxChargeTimeSpinner;
	private JSpinner mpoBcastIdSpinner;
	private JSpinner derateLowSOCStartSpinner;
	private JSpinner derateLowSOCAmpSpinner;
	private JSpinner derateHighSOCStartSpinner;
	private JSpinner derateHighSOCAmpSpinner;
	private JSpinner derateHighTempCCLStartSpinner;
	private JSpinner derateHighTempCCLAmpSpinner;
	private JSpinner derateLowTempCCLStartSpinner;
	private JSpinner derateLowTempCCLAmpSpinner;
	private JSpinner derateHighTempDCLStartSpinner;
	private JSpinner derateHighTempDCLAmpSpinner;
	private JSpinner derateLowTempDCLStartSpinner;
	private JSpinner derateLowTempDCLAmpSpinner;
	private JSpinner chargeEnableRelayPercentSpinner;

	private JSpinner obd2EcuIdSpinner;
	private JSpinner maxIntresMultiplierSpinner;
	private JSpinner relayRestoreTimerSpinner;
	private JSpinner intresDCMultiplierSpinner;
	private JSpinner battcellBcastIdSpinner;
	private JSpinner maximumDacCCLSpinner;
	private JSpinner maximumDacDCLSpinner;
	private JSpinner voltageDerateFailTimeSpinner;
	private JSpinner voltageDerateFailTime2Spinner;
	private JSpinner peakCclPercentSpinner;
	private JSpinner peakDclPercentSpinner;
	private JSpinner safetyEnableRelayPercentSpinner;

	private JSpinner dischargeEnableRelayPercentSpinner;
	private JSpinner voltageDerateCclTimeSpinner;
	private JSpinner voltageRestoreCclTimeSpinner;
	private JSpinner peakIncCclTimeSpinner;
	private JSpinner peakDecCclTimeSpinner;
	private JSpinner voltageDerateDclTimeSpinner;
	private JSpinner voltageRestoreDclTimeSpinner;
	private JSpinner peakIncDclTimeSpinner;
	private JSpinner peakDecDclTimeSpinner;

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

}
