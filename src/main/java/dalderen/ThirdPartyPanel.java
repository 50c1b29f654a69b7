/*
 * Provides a Swing panel that connects its own ScannerHandler to a CAN port and shows live values,
 * settings and DTCs for one selected parameter group. The port comes either from the main handler,
 * which is paused while it is shared, or from a connect dialog that opens a new one. Connecting
 * starts the handler thread and a 100 ms Swing timer that calls refreshParameterValues, which
 * redraws the table and, while a CSV log is open, appends one row per tick. Switching tabs
 * installs a fresh mode on the handler, and the DTC tab adds a 200 ms timer that merges the
 * handler's DTC map into the list. Button actions run as application Tasks: connect toggles the
 * connection, start logging opens the file and waits, and stop logging sets the flag that ends
 * that wait.
 */
package dalderen;

import canbus.CandapterPort;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import loganalyzer.LogAnalyzer;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;
import org.jfree.data.time.Millisecond;

import scanner.ScannerActiveParameter;
import scanner.ScannerActivePid;
import scanner.ScannerCommandMap;
import scanner.ScannerDTC;
import scanner.ScannerDTCMap;
import scanner.ScannerHandler;
import scanner.ScannerModes.ScannerDataMode;
import scanner.ScannerModes.ScannerThirdPartyDTCMode;
import scanner.ScannerModes.ScannerThirdPartySettingTxMode;
import scanner.ScannerParameter;
import scanner.ScannerParameterGroup;
import scanner.ScannerParameterGroupMap;
import scanner.ScannerPid;

/**
 * Holds two handlers: scannerHandler, created here and driven by the modes this panel installs,
 * and mainScannerHandler, the application's handler, which is paused while its port is shared and
 * resumed on disconnect.
 */
public class ThirdPartyPanel extends javax.swing.JPanel {

    ScannerHandler scannerHandler; // Scanner handler used by this panel
    ScannerHandler mainScannerHandler; // A pointer back to the main application handler

    JDialog commandBox;
    /**
     * Port in use while connected: either the main handler's open port or the one returned by the
     * connect dialog. Disconnect calls refreshFilterMasks on it, and connect assigns it before
     * setting connectionActive, so it is set whenever connectionActive is true.
     */
    private CandapterPort candapterPort;
    /**
     * Connect dialog, built on the first connect that finds no open main port and then reused; its
     * state is cleared before each showing.
     */
    private JDialog connectBox;
    /**
     * Writer for the CSV log; it is set only from a successful logging start until that run stops,
     * and refreshParameterValues appends a row on each tick while it is set.
     */
    private BufferedWriter logStream;
    /**
     * Handed to the connect dialog only when that dialog is first built, so it has to be set
     * before the first connect to reach the dialog.
     */
    private ActionListener helpsetListener = null;
    /**
     * Queried on connect with the selected group's id; when it is null, activeDevice stays null
     * and no device baud rate or DTC tab is applied.
     */
    private dalderen.ThirdPartyDeviceManager thirdPartyDeviceManager;
    /**
     * Target of the current log; a chosen name that lacks the .csv ending gets it appended.
     */
    private File logFile;
    private Millisecond mil;
    /**
     * Mode built each time the DTC tab is selected; the DTC timer does nothing while it is null or
     * finished.
     */
    ScannerThirdPartyDTCMode dtcMode = null;
    /**
     * Set by StopLoggingTask and polled every 50 ms by the wait loop in StartLoggingTask; reset to
     * false at the start of every logging run.
     */
    private boolean stopPressed = false;
    private ZipOutputStream zipLog;
    /**
     * Starting folder for both file choosers, used only when it is non-null and still exists on
     * disk; otherwise the working directory is used.
     */
    private File cachedLogFilePath;
    /**
     * DTC map fetched from scannerHandler when the DTC tab opens; the DTC timer reads it on each
     * tick.
     */
    ScannerDTCMap dtcMap;
    /**
     * Reassigned on each DTC timer tick to whatever getDTCMap returns.
     */
    Vector<ScannerDTC> activeDTCs = new Vector<ScannerDTC>();
    /**
     * Entries shown in dtcList, at most one per DTC name; the timer appends new names and swaps in
     * newer objects, and the list is emptied only when the map has no entries or codes are
     * cleared.
     */
    Vector<DtcDisplay> displayDTCs = new Vector<DtcDisplay>();
    ScannerParameter param;
    /**
     * Device matched to the selected group at connect time and reset to null on disconnect. Its
     * ECU id decides whether the DTC tab is enabled and which ECU the DTC mode targets.
     */
    private ThirdPartyDeviceManager.ThirdPartyDevice activeDevice;
    private ActiveCommandDialog messageDialog;
    private ScannerCommandMap commandMap;
    private ScannerDataMode dataMode; // Pointer to data mode for acquiring parameters
    private JProgressBar progressBar;
    /**
     * Decides what ConnectPressedTask does: true means the next press disconnects, false means it
     * connects.
     */
    private boolean connectionActive = false;
    /**
     * Built in the constructor but started only on connect and stopped on disconnect, so
     * parameters are redrawn and logged only while connected.
     */
    private Timer updateTimer = null;
    private Timer dtcTimer = null; // Periodic refresh of the DTC display
    /**
     * Main window's tab pane, disabled while connected so the user cannot leave this screen;
     * connect and disconnect both call it without a null check, so it must be set before the first
     * connect.
     */
    private JTabbedPane maintabPane;
    /**
     * Recorded by setBranded; its visible effect is hiding or showing the logo panel.
     */
    private boolean branded = false;
    /**
     * Application passed to the constructor; only showLogAnalyzer uses it, the other actions fetch
     * the application instance themselves.
     */
    private Application app;

    /**
     * updateParameters registers PIDs on whatever mode is stored here, so callers store a new mode
     * first and only afterwards hand it to the handler.
     */
    public void setDataMode(ScannerDataMode dataMode) {
        this.dataMode = dataMode;
    }

    public ScannerDataMode getDataMode() {
        return dataMode;
    }

    public void setHelpsetListener(ActionListener helpsetListener) {
        this.helpsetListener = helpsetListener;
    }

    /**
     * True hides the logo panel and false shows it again.
     */
    public void setBranded(boolean branded) {
        this.branded = branded;
        if (branded) {
            logoPanel.setVisible(false);
        } else {
            logoPanel.setVisible(true);
        }
    }

    /**
     * Read only when a file chooser opens, so a new path takes effect at the next logging start or
     * log import.
     */
    public void setCachedLogFilePath(File cachedLogFilePath) {
        this.cachedLogFilePath = cachedLogFilePath;
    }

    /**
     * Must be set before connect for the group-to-device lookup; without it no device baud rate or
     * DTC tab is applied.
     */
    public void setThirdPartyDeviceManager(ThirdPartyDeviceManager thirdPartyDeviceManager) {
        this.thirdPartyDeviceManager = thirdPartyDeviceManager;
    }

    /** Main create */
    public ThirdPartyPanel(ScannerHandler mainScannerHandler, Application app) {
        // Widgets are built first; the column setup and group list below need the table and combo
        // box to exist.
        initComponents();

        this.app = app;

        // Save a reference to the original main scanner handler so we can pause/resume it later
        this.mainScannerHandler = mainScannerHandler;

        // create a new scanner handler at this level so we can start and stop the CAN process as required
        scannerHandler = new ScannerHandler();

        activeDevice = null; // default value

        // The resource names are relative, so getResourceAsStream resolves them under this class's
        // package, for example dalderen/resources/thirdPartyParameters.xml; the groups file is
        // read last.
        scannerHandler.loadParameters(this.getClass().getResourceAsStream("resources/thirdPartyParameters.xml"));
        scannerHandler.loadCommands(this.getClass().getResourceAsStream("resources/thirdPartyCommands.xml"));
        scannerHandler.loadParameterGroups(this.getClass().getResourceAsStream("resources/thirdPartyParameterGroups.xml"));

        // Must follow the loads above, since it reads the group map they fill.
        updateParameterGroups(); // Load param groups into interface and select the first one if available

        /* Parameter table defaults */
        DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
        // One centred renderer is installed on column 1 only; the name and unit columns keep the
        // default renderer.
        dtcr.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);

        (thirdPartyParametersTable.getColumnModel().getColumn(0)).setPreferredWidth(275); // Parameter
        (thirdPartyParametersTable.getColumnModel().getColumn(1)).setPreferredWidth(75);  // Value
        (thirdPartyParametersTable.getColumnModel().getColumn(1)).setCellRenderer(dtcr); // Center the value
        (thirdPartyParametersTable.getColumnModel().getColumn(2)).setPreferredWidth(75);  // Unit

        // Swing timer, so each 100 ms tick runs on the event thread; it redraws the table and
        // writes a log row through refreshParameterValues.
        updateTimer = new Timer(100, new ActionListener() {

            public void actionPerformed(ActionEvent e) {

                // A tick is skipped before any data mode exists, after the current mode reports
                // finished, or while this handler's bus is not open.
                if (dataMode == null || dataMode.isFinished() || !scannerHandler.isCanbusOpen()) {
                    return;
                }

                refreshParameterValues();
            }
        });

    }

    /**
     * Load selected parameter group when the group selection pick box is changed
     * @param index
     */
    public void loadSelectedGroup(int index) {
    }

    /**
     * Load the parameter groups into the current scanner handler pick box and automatically select the first one for display
     */
    public void updateParameterGroups() {
        ScannerParameterGroup group;
        // Stays false when the group map is empty, which leaves the combo box with no items and no
        // selection.
        boolean found = false;

        // Reset contents
        thirdPartyParamGroupComboBox.removeAllItems();

        // Read in current groups
        for (Iterator<ScannerParameterGroup> itr = scannerHandler.getParameterGroupMap().iterator(); itr.hasNext();) {
            group = itr.next();
            // Items are added in map order, so combo box index i names element i of the group map;
            // every method that looks up the selected group relies on this.
            thirdPartyParamGroupComboBox.addItem(group.getName());
            found = true;
        }
        if (found) {
            thirdPartyParamGroupComboBox.setSelectedIndex(0); // Pre-load the first index if we found groups to display
        }
    }

    /**
     * Expand all paramater tree entries (our parameters are organized via ECU subsystem)
     * @param tree
     */
    public void expandAll(JTree tree) {
        // Starts the recursive expansion from the model's root.
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        expandAll(tree, new TreePath(root));
    }

    /**
     * Expand all paramater tree entries (our parameters are organized via ECU subsystem)
     * @param tree
     * @param parent
     */
    private void expandAll(JTree tree, TreePath parent) {
        // Traverse children
        TreeNode node = (TreeNode) parent.getLastPathComponent();
        // Leaves return an empty enumeration, so the recursion stops there.
        if (node.getChildCount() >= 0) {
            for (Enumeration e = node.children(); e.hasMoreElements();) {
                TreeNode n = (TreeNode) e.nextElement();
                TreePath path = parent.pathByAddingChild(n);
                // Depth-first: every descendant path is expanded before its parent reaches the
                // expandPath call below.
                expandAll(tree, path);
            }
        }
        // Expansion or collapse must be done bottom-up
        tree.expandPath(parent);
    }

    /**
     * Check through the entire parameter group on the current table and update elements marked as active accordingly
     * in the scanner handlers mode settings
     */
    public void updateParameters() {

        ScannerParameter activeParam;
        ScannerParameterGroup group;
        // Tracks PIDs already registered in this pass, so when several parameters read the same
        // PID it is added to the data mode once; contains compares with equals.
        Vector<ScannerPid> addedPids = new Vector();
        int i = 0;

        scannerHandler.getParameterMap(); // Populate parameterMap in preperation for adding groups below

        // Load corresponding group from parameter groups
        ScannerParameterGroupMap groupMap = scannerHandler.getParameterGroupMap(); // Returns parameter groups
        // Guards the elementAt lookup: the combo box index must be below the number of groups,
        // both being in the same order.
        if (groupMap.getGroupMap().size() > thirdPartyParamGroupComboBox.getSelectedIndex()) {
            group = (ScannerParameterGroup) groupMap.getGroupMap().elementAt(thirdPartyParamGroupComboBox.getSelectedIndex());


            // Reset all existing parameter names and values in the display
            for (i = 0; i < 20; i++) {
                // Blanks the first 20 rows, the row count the table model starts with in
                // initComponents.
                thirdPartyParametersTable.setValueAt("", i, 0); // Displayed Empty
                thirdPartyParametersTable.setValueAt("", i, 1); // Displayed Empty
                thirdPartyParametersTable.setValueAt("", i, 2); // Displayed Empty
            }

            // Select parameters marked as active
            i = 0; // reset counter

            // Reset active PIDs
            if (dataMode != null) {
                // Drops the previous group's PIDs before the new group's are added; with no data
                // mode the loop below fills nothing, so the table is left blank.
                dataMode.clearAllPids();
            }

            // Show parameters in selected group
            for (Iterator<ScannerParameter> itr = group.getParameterList().iterator(); itr.hasNext();) {
                activeParam = itr.next();

                // Clearing the updated flag makes each value show Not Available until fresh data
                // for the new selection arrives.
                activeParam.clearUpdatedStatus();

                // Only ScannerActiveParameter entries get rows here, and skipped entries do not
                // advance the row counter; refreshParameterValues, by contrast, gives every
                // parameter in the group a row.
                if (((dataMode) != null) && (activeParam instanceof ScannerActiveParameter)) {

                    // Capture parameter updates on PIDs in the current set
                    if (!addedPids.contains(activeParam.getPid())) {
                        dataMode.addActivePid((ScannerActivePid) ((ScannerActiveParameter) activeParam).getPid());
                        addedPids.add(activeParam.getPid()); // Mark current PID address as being captured
                    }

                    // If we have new parameters that exceed available rows in the table, create rows as required
                    if (thirdPartyParametersTable.getRowCount() <= i) {
                        ((DefaultTableModel) thirdPartyParametersTable.getModel()).addRow(new Object[]{"", i});
                    }

                    // Rows beyond the initial 20 are appended when needed; the placeholder values
                    // put into a new row are overwritten straight away.
                    thirdPartyParametersTable.setValueAt(activeParam.getName(), i, 0); // Displayed

                    // If this parameter hasn't been update with a real value then change the display to reflect
                    // its state
                    if (!activeParam.hasBeenUpdated()) {
                        thirdPartyParametersTable.setValueAt("Not Available", i, 1); // Displayed
                    } // Determin if we display On/Off YES/NO or a parameter value
                    else {
                        // Determin the message to display for parameters deemed Yes/No or On/Off
                        if (activeParam.getValue() >= 1.0) { // Yes or On
                            // A value of 1.0 or more shows YES when getYesno is 1, ON when it is
                            // 2, else the number; exactly 0.0 shows NO or OFF by the same rule;
                            // any other value, such as 0.5 or -2.0, shows the number. For example
                            // yesno 2 with value 3.0 shows ON.
                            if (activeParam.getYesno() == 1) {
                                thirdPartyParametersTable.setValueAt("YES", i, 1); // Displayed
                            } else if (activeParam.getYesno() == 2) {
                                thirdPartyParametersTable.setValueAt("ON", i, 1); // Displayed
                            } else {
                                thirdPartyParametersTable.setValueAt(activeParam.getValue(), i, 1); // Displayed
                            }

                        } else if (activeParam.getValue() == 0.0) { // No or Off
                            if (activeParam.getYesno() == 1) {
                                thirdPartyParametersTable.setValueAt("NO", i, 1); // Displayed
                            } else if (activeParam.getYesno() == 2) {
                                thirdPartyParametersTable.setValueAt("OFF", i, 1); // Displayed
                            } else {
                                thirdPartyParametersTable.setValueAt(activeParam.getValue(), i, 1); // Displayed
                            }
                        } // Display value
                        else {
                            thirdPartyParametersTable.setValueAt(activeParam.getValue(), i, 1); // Displayed
                        }

                    }

                    thirdPartyParametersTable.setValueAt(activeParam.getUnit(), i, 2); // Displayed unit

                    // Counts only rows written, so row i holds the i-th active parameter of the
                    // group.
                    i++; // Increase row on the table
                }
            }
        }
    }

    public void setProgressBar(JProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setMainTabPane(JTabbedPane mainTabPane) {
        this.maintabPane = mainTabPane;
    }

    /**
     * This is the method that gets updated on all background data updates to all 
     * parameters acquired in the curernt set
     */
    public void refreshParameterValues() {

        ScannerParameter activeParam;
        ScannerParameterGroup group;
        int i = 0;
        ScannerParameterGroupMap groupMap = scannerHandler.getParameterGroupMap(); // Returns parameter groups
        // Each tick builds one CSV row: a timestamp, then one value per parameter in group order,
        // the same order StartLoggingTask uses for the header.
        String logLine = "";

        // A new formatter is made on each tick; the pattern gives day name, month, day, time, zone
        // and year for the first column.
        DateFormat dateFormat = new SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy");
        Date date = new Date();
        Calendar cal = Calendar.getInstance();

        mil = new Millisecond(cal.getTime());
        // The row starts with the formatted time and a comma, filling the Time column of the
        // header.
        logLine = String.format("%s,", dateFormat.format(date));


        // Load corresponding group from parameter groups
        if (groupMap.getGroupMap().size() > thirdPartyParamGroupComboBox.getSelectedIndex()) {
            // Same index guard as updateParameters; when it fails, nothing is redrawn or logged on
            // this tick.
            group = (ScannerParameterGroup) groupMap.getGroupMap().elementAt(thirdPartyParamGroupComboBox.getSelectedIndex());


            // Show parameters in selected group
            i = 0; // reset counter
            // Unlike updateParameters, every parameter of the group gets a row and a log value
            // here, whether or not it is an active parameter.
            for (Iterator<ScannerParameter> itr = group.getParameterList().iterator(); itr.hasNext();) {
                activeParam = itr.next();


                // If we have new parameters that exceed available rows in the table, create rows as required
                if (thirdPartyParametersTable.getRowCount() <= i) {
                    ((DefaultTableModel) thirdPartyParametersTable.getModel()).addRow(new Object[]{"", i});
                }

                // Names are rewritten on every tick, so this redraw alone keeps column 0 in step
                // with the group.
                thirdPartyParametersTable.setValueAt(activeParam.getName(), i, 0); // Displayed

                // If this parameter hasn't been update with a real value then change the display to reflect
                // its state
                if (!activeParam.hasBeenUpdated()) {
                    // Shown until the handler reports a value for this parameter after its flag
                    // was last cleared.
                    thirdPartyParametersTable.setValueAt("Not Available", i, 1); // Displayed
                } // Determin if we display On/Off YES/NO or a parameter value
                else {
                    // Determin the message to display for parameters deemed Yes/No or On/Off
                    if (activeParam.getValue() >= 1.0) { // Yes or On
                        // Same display rule as in updateParameters: YES or ON for values of 1.0 or
                        // more, NO or OFF for exactly 0.0, and the number otherwise or when
                        // getYesno is neither 1 nor 2.
                        if (activeParam.getYesno() == 1) {
                            thirdPartyParametersTable.setValueAt("YES", i, 1); // Displayed
                        } else if (activeParam.getYesno() == 2) {
                            thirdPartyParametersTable.setValueAt("ON", i, 1); // Displayed
                        } else {
                            thirdPartyParametersTable.setValueAt(activeParam.getValue(), i, 1); // Displayed
                        }

                    } else if (activeParam.getValue() == 0.0) { // No or Off
                        if (activeParam.getYesno() == 1) {
                            thirdPartyParametersTable.setValueAt("NO", i, 1); // Displayed
                        } else if (activeParam.getYesno() == 2) {
                            thirdPartyParametersTable.setValueAt("OFF", i, 1); // Displayed
                        } else {
                            thirdPartyParametersTable.setValueAt(activeParam.getValue(), i, 1); // Displayed
                        }
                    } // Display value
                    else {
                        thirdPartyParametersTable.setValueAt(activeParam.getValue(), i, 1); // Displayed
                    }

                }

                thirdPartyParametersTable.setValueAt(activeParam.getUnit(), i, 2); // Displayed unit
                // Every value is logged as a plain number with six decimals, even when the table
                // shows YES, ON or Not Available; for example 12.5 becomes 12.500000 and a yes/no
                // value of 1.0 becomes 1.000000.
                logLine += String.format("%f", activeParam.getValue());
                // The separator goes between values only, so a group of three parameters gives
                // time,a,b,c with no trailing comma.
                if (itr.hasNext()) {
                    logLine += ",";
                }

                i++; // Increase row on the table
            }
            // Rows end with the platform line separator.
            logLine += System.getProperty("line.separator");
            try {
                // Writes only while a log is open; when zipLog is set it receives the row as bytes
                // in the platform default charset, otherwise the text writer gets it.
                if (logStream != null || zipLog != null) {
                    if (zipLog == null) {
                        logStream.write(logLine);
                        // Flushing each row keeps the file current while logging runs, so a stop
                        // or crash loses at most the row being written.
                        logStream.flush();
                    } else {
                        zipLog.write(logLine.getBytes());
                        zipLog.flush();
                    }
                }
            } catch (Exception e) {
                // Write failures are printed and the tick carries on, so the table still updates
                // when the file cannot be written.
                e.printStackTrace();
            }

        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    private void initComponents() {
        java.awt.GridBagConstraints gridBagConstraints;

        voltageButtonGroup = new javax.swing.ButtonGroup();
        jPanel2 = new javax.swing.JPanel();
        connectButton = new javax.swing.JButton();
        thirdPartyParamGroupComboBox = new javax.swing.JComboBox();
        jLabel1 = new javax.swing.JLabel();
        startButton = new javax.swing.JButton();
        stopButton = new javax.swing.JButton();
        stopButton1 = new javax.swing.JButton();
        loggingProgressBar = new javax.swing.JProgressBar();
        jPanel3 = new javax.swing.JPanel();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        deviceParametersPanel = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        thirdPartyParametersTable = new javax.swing.JTable();
        deviceSettingsPanel = new javax.swing.JPanel();
        jScrollPane3 = new javax.swing.JScrollPane();
        thirdPartySettingsTable = new JTable();
        deviceCommandsPanel = new javax.swing.JPanel();
        deviceFaultPanel = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        dtcList = new javax.swing.JList();
        clearButton = new javax.swing.JButton();
        jLabel7 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        logoPanel = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();

        // Minimum, preferred and maximum sizes are equal, so the panel keeps one fixed size.
        setMaximumSize(new java.awt.Dimension(987, 553));
        setMinimumSize(new java.awt.Dimension(987, 553));
        setName("Form"); // NOI18N
        setPreferredSize(new java.awt.Dimension(987, 553));
        setLayout(new java.awt.GridBagLayout());

        // Texts, icons, fonts and colors below come from this class's resource map under the keys
        // named in each call.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getResourceMap(ThirdPartyPanel.class);
        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel2.border.title"))); // NOI18N
        jPanel2.setMaximumSize(new java.awt.Dimension(300, 150));
        jPanel2.setMinimumSize(new java.awt.Dimension(300, 150));
        jPanel2.setName("jPanel2"); // NOI18N
        jPanel2.setPreferredSize(new java.awt.Dimension(300, 250));
        jPanel2.setLayout(new java.awt.GridBagLayout());

        // Buttons are bound by name to the @Action methods of this panel, such as connectPressed
        // and startLogging, so renaming one of those methods breaks its button.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getActionMap(ThirdPartyPanel.class, this);
        connectButton.setAction(actionMap.get("connectPressed")); // NOI18N
        connectButton.setText(resourceMap.getString("connectButton.text")); // NOI18N
        connectButton.setName("connectButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipady = 5;
        gridBagConstraints.insets = new java.awt.Insets(3, 0, 30, 0);
        jPanel2.add(connectButton, gridBagConstraints);

        // Placeholder model; the constructor replaces its contents with the loaded group names.
        thirdPartyParamGroupComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[]{"Empty"}));
        thirdPartyParamGroupComboBox.setName("thirdPartyParamGroupComboBox"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(3, 0, 0, 0);
        jPanel2.add(thirdPartyParamGroupComboBox, gridBagConstraints);

        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.insets = new java.awt.Insets(0, 1, 0, 1);
        jPanel2.add(jLabel1, gridBagConstraints);

        startButton.setAction(actionMap.get("startLogging")); // NOI18N
        startButton.setIcon(resourceMap.getIcon("startButton.icon")); // NOI18N
        startButton.setText(resourceMap.getString("startButton.text")); // NOI18N
        startButton.setToolTipText(resourceMap.getString("startButton.toolTipText")); // NOI18N
        startButton.setName("startButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        jPanel2.add(startButton, gridBagConstraints);
        // Start and stop stay disabled until a connection is made; ConnectPressedTask then enables
        // start.
        startButton.setEnabled(false);

        stopButton.setAction(actionMap.get("stopLogging")); // NOI18N
        stopButton.setIcon(resourceMap.getIcon("stopButton.icon")); // NOI18N
        stopButton.setText(resourceMap.getString("stopButton.text")); // NOI18N
        stopButton.setToolTipText(resourceMap.getString("stopButton.toolTipText")); // NOI18N
        stopButton.setName("stopButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 0);
        jPanel2.add(stopButton, gridBagConstraints);
        stopButton.setEnabled(false);

        // This button runs the showLogAnalyzer action.
        stopButton1.setAction(actionMap.get("showLogAnalyzer")); // NOI18N
        stopButton1.setIcon(resourceMap.getIcon("stopButton1.icon")); // NOI18N
        stopButton1.setText(resourceMap.getString("stopButton1.text")); // NOI18N
        stopButton1.setToolTipText(resourceMap.getString("stopButton1.toolTipText")); // NOI18N
        stopButton1.setName("stopButton1"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 0, 0);
        jPanel2.add(stopButton1, gridBagConstraints);
        stopButton.setEnabled(false);

        loggingProgressBar.setName("loggingProgressBar"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 2, 0, 2);
        jPanel2.add(loggingProgressBar, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        add(jPanel2, gridBagConstraints);

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel3.border.title"))); // NOI18N
        jPanel3.setMaximumSize(new java.awt.Dimension(650, 525));
        jPanel3.setMinimumSize(new java.awt.Dimension(650, 525));
        jPanel3.setName("jPanel3"); // NOI18N
        jPanel3.setPreferredSize(new java.awt.Dimension(650, 525));
        jPanel3.setLayout(new java.awt.GridBagLayout());

        jTabbedPane1.setName("jTabbedPane1"); // NOI18N
        jTabbedPane1.setPreferredSize(new java.awt.Dimension(620, 463));
        // Tab switches change the scanner mode through jTabbedPane1StateChanged.
        jTabbedPane1.addChangeListener(new javax.swing.event.ChangeListener() {

            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jTabbedPane1StateChanged(evt);
            }
        });

        deviceParametersPanel.setMinimumSize(new java.awt.Dimension(600, 435));
        deviceParametersPanel.setName("deviceParametersPanel"); // NOI18N
        deviceParametersPanel.setLayout(new java.awt.GridBagLayout());

        jScrollPane2.setMaximumSize(new java.awt.Dimension(590, 425));
        jScrollPane2.setMinimumSize(new java.awt.Dimension(590, 425));
        jScrollPane2.setName("jScrollPane2"); // NOI18N
        jScrollPane2.setPreferredSize(new java.awt.Dimension(590, 425));

        thirdPartyParametersTable.setFont(resourceMap.getFont("thirdPartyParametersTable.font")); // NOI18N
        // Twenty empty rows to start with; updateParameters and refreshParameterValues append more
        // when a group has more parameters.
        thirdPartyParametersTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null}
                },
                new String[]{
                    "Parameter", "Value", "Unit"
                }) {

            // Column 0 reports String and the others Object, so the value column can hold numbers
            // or text such as YES and Not Available.
            Class[] types = new Class[]{
                java.lang.String.class, java.lang.Object.class, java.lang.Object.class
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }
        });
        thirdPartyParametersTable.setIntercellSpacing(new java.awt.Dimension(5, 5));
        thirdPartyParametersTable.setMinimumSize(new java.awt.Dimension(350, 400));
        thirdPartyParametersTable.setName("thirdPartyParametersTable"); // NOI18N
        thirdPartyParametersTable.setPreferredSize(new java.awt.Dimension(350, 400));
        thirdPartyParametersTable.setRowHeight(20);
        jScrollPane2.setViewportView(thirdPartyParametersTable);
        // Clearing the preferred size lets the table size itself from its rows, so appended rows
        // can be reached by scrolling.
        thirdPartyParametersTable.setPreferredSize(null);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        deviceParametersPanel.add(jScrollPane2, gridBagConstraints);

        jTabbedPane1.addTab(resourceMap.getString("deviceParametersPanel.TabConstraints.tabTitle"), deviceParametersPanel); // NOI18N

        deviceSettingsPanel.setName("deviceSettingsPanel"); // NOI18N
        deviceSettingsPanel.setLayout(new java.awt.GridBagLayout());

        jScrollPane3.setName("jScrollPane3"); // NOI18N
        jScrollPane3.setPreferredSize(new java.awt.Dimension(590, 425));

        thirdPartySettingsTable.setFont(resourceMap.getFont("thirdPartySettingsTable.font")); // NOI18N
        thirdPartySettingsTable.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null},
                    {null, null, null}
                },
                new String[]{
                    "Parameter", "Value", "Unit"
                }) {

            Class[] types = new Class[]{
                java.lang.String.class, java.lang.Object.class, java.lang.Object.class
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }
        });
        thirdPartySettingsTable.setIntercellSpacing(new java.awt.Dimension(5, 5));
        thirdPartySettingsTable.setName("thirdPartySettingsTable"); // NOI18N
        thirdPartySettingsTable.setPreferredSize(new java.awt.Dimension(350, 400));
        thirdPartySettingsTable.setRowHeight(20);
        jScrollPane3.setViewportView(thirdPartySettingsTable);
        thirdPartySettingsTable.setPreferredSize(null);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        deviceSettingsPanel.add(jScrollPane3, gridBagConstraints);

        jTabbedPane1.addTab(resourceMap.getString("deviceSettingsPanel.TabConstraints.tabTitle"), deviceSettingsPanel); // NOI18N

        deviceCommandsPanel.setName("deviceCommandsPanel"); // NOI18N
        jTabbedPane1.addTab(resourceMap.getString("deviceCommandsPanel.TabConstraints.tabTitle"), deviceCommandsPanel); // NOI18N

        deviceFaultPanel.setName("deviceFaultPanel"); // NOI18N
        deviceFaultPanel.setLayout(new java.awt.GridBagLayout());

        jScrollPane1.setMaximumSize(new java.awt.Dimension(152, 322));
        jScrollPane1.setMinimumSize(new java.awt.Dimension(152, 322));
        jScrollPane1.setName("jScrollPane1"); // NOI18N
        jScrollPane1.setPreferredSize(new java.awt.Dimension(152, 322));

        dtcList.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("dtcList.border.title"))); // NOI18N
        // Placeholder list shown until the DTC timer first adds an entry or codes are cleared,
        // either of which replaces the model.
        dtcList.setModel(new javax.swing.AbstractListModel() {

            String[] strings = {"No codes found."};

            public int getSize() {
                return strings.length;
            }

            public Object getElementAt(int i) {
                return strings[i];
            }
        });
        dtcList.setMaximumSize(new java.awt.Dimension(150, 80));
        dtcList.setMinimumSize(new java.awt.Dimension(150, 80));
        dtcList.setName("dtcList"); // NOI18N
        dtcList.setPreferredSize(new java.awt.Dimension(150, 80));
        dtcList.setVisibleRowCount(15);
        jScrollPane1.setViewportView(dtcList);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 150;
        deviceFaultPanel.add(jScrollPane1, gridBagConstraints);

        clearButton.setAction(actionMap.get("clearCodesPressed")); // NOI18N
        clearButton.setText(resourceMap.getString("clearButton.text")); // NOI18N
        clearButton.setName("clearButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        deviceFaultPanel.add(clearButton, gridBagConstraints);

        jLabel7.setText(resourceMap.getString("jLabel7.text")); // NOI18N
        jLabel7.setName("jLabel7"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        deviceFaultPanel.add(jLabel7, gridBagConstraints);

        jLabel5.setText(resourceMap.getString("jLabel5.text")); // NOI18N
        jLabel5.setName("jLabel5"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 0);
        deviceFaultPanel.add(jLabel5, gridBagConstraints);

        jLabel3.setText(resourceMap.getString("jLabel3.text")); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        deviceFaultPanel.add(jLabel3, gridBagConstraints);

        jLabel4.setText(resourceMap.getString("jLabel4.text")); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        deviceFaultPanel.add(jLabel4, gridBagConstraints);

        jTabbedPane1.addTab(resourceMap.getString("deviceFaultPanel.TabConstraints.tabTitle"), deviceFaultPanel); // NOI18N

        jPanel3.add(jTabbedPane1, new java.awt.GridBagConstraints());
        // All four tabs start disabled; connect enables the parameters tab and, for some devices,
        // the DTC tab, and disconnect disables them all again.
        jTabbedPane1.setEnabledAt(0, false);
        jTabbedPane1.setEnabledAt(1, false);
        jTabbedPane1.setEnabledAt(2, false);
        jTabbedPane1.setEnabledAt(3, false);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        add(jPanel3, gridBagConstraints);

        logoPanel.setBackground(resourceMap.getColor("logoPanel.background")); // NOI18N
        logoPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        logoPanel.setMaximumSize(new java.awt.Dimension(300, 500));
        logoPanel.setMinimumSize(new java.awt.Dimension(300, 300));
        logoPanel.setName("logoPanel"); // NOI18N
        logoPanel.setPreferredSize(new java.awt.Dimension(300, 142));
        logoPanel.setLayout(new java.awt.GridBagLayout());

        jLabel2.setIcon(resourceMap.getIcon("jLabel2.icon")); // NOI18N
        jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N
        logoPanel.add(jLabel2, new java.awt.GridBagConstraints());

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        // The logo panel sits below the control panel in column 0; setBranded hides it.
        add(logoPanel, gridBagConstraints);
    }

/**
 * Installs a fresh scanner mode matching the selected tab; each selection builds a new mode object
 * rather than reusing the previous one.
 */
private void jTabbedPane1StateChanged(javax.swing.event.ChangeEvent evt) {

        // The listener is attached in initComponents, which the constructor calls before it
        // creates scannerHandler, so a change event raised during construction returns here.
        if (scannerHandler == null) {
            return;
        }

        ScannerThirdPartySettingTxMode settingMode;
        ScannerDataMode thirdPartyDataMode;

        switch (jTabbedPane1.getSelectedIndex()) {
            case 0: // parameters

                // Same order as on connect: store the mode, let updateParameters register the
                // group's PIDs on it, then install it on the handler.
                thirdPartyDataMode = new ScannerDataMode(null);

                setDataMode(thirdPartyDataMode);
                updateParameters();

                scannerHandler.setMode(thirdPartyDataMode);
                break;

            case 1: // Unique settings
                // Initialize a new settings tx mode
                settingMode = new ScannerThirdPartySettingTxMode(null);
                scannerHandler.setMode(settingMode);
                break;

            case 2: // command panel
                break;
            case 3: // DTC panel

                // A positive ECU id targets that ECU; any other id, including the -1 that connect
                // accepts for enabling this tab, builds the mode with null.
                if (activeDevice != null && activeDevice.getEcuId() > 0) {
                    dtcMode = new ScannerThirdPartyDTCMode(activeDevice.getEcuId());
                } else {
                    dtcMode = new ScannerThirdPartyDTCMode(null);
                }

                scannerHandler.setMode(dtcMode);
                // The map is fetched once when the tab opens; the timer reads it on each tick.
                dtcMap = scannerHandler.getScannerDTCMap();

                // Setup a simple timer to periodically refresh the DTC display
                // 200 = updates every 0.2 seconds
                if (dtcTimer != null) {
                    // Stops the timer from an earlier visit to this tab so only one refresh loop
                    // runs.
                    dtcTimer.stop();
                }
                // Swing timer, so the merge below runs on the event thread every 200 ms until the
                // next visit to this tab or a disconnect stops it.
                dtcTimer = new Timer(200, new ActionListener() {

                    public void actionPerformed(ActionEvent e) {

                        // Returns early while no DTC mode exists or once it has finished, so the
                        // list keeps its last contents.
                        if (dtcMode == null || dtcMode.isFinished()) {
                            return;
                        }

                        if (dtcMap != null) { // make sure we have a map to work with

                            Vector<Object> dataVector = new Vector<Object>();

                            boolean updateList = false;
                            boolean found = false;

                            int count = 0;

                            activeDTCs = dtcMap.getDTCMap();

                            // iterate and display
                            for (Iterator<ScannerDTC> itr = activeDTCs.iterator(); itr.hasNext();) {
                                ScannerDTC dtc = itr.next();
                                String value = "";
                                // Counts the DTCs in the map on this tick; zero triggers the
                                // clearing below.
                                count++;

                                found = false;

                                // first see if the DTC is in the stored list that is displayed
                                for (Iterator<DtcDisplay> itr2 = displayDTCs.iterator(); itr2.hasNext();) {

                                    DtcDisplay dtcDisplay = itr2.next();
                                    // DTCs are matched by name, so map entries sharing a name
                                    // share one display entry.
                                    if (dtcDisplay.getDtc().getName().equals(dtc.getName())) {

                                        // Update the DTC in the display if the objects don't match .. otherwise just ignore
                                        if (dtcDisplay.getDtc() != dtc) {
                                            // Swaps in the newer object with the same name so the
                                            // entry shows current data; the list model is not
                                            // replaced for this.
                                            dtcDisplay.setDtc(dtc);
                                        }

                                        found = true;
                                        break;
                                    }
                                }

                                // If the DTC is not in the list add it
                                if (!found) {
                                    // New names are appended, so the display order is the order in
                                    // which names first appeared.
                                    DtcDisplay dtcDisplay = new DtcDisplay(dtc);
                                    displayDTCs.add(dtcDisplay);
                                    updateList = true;
                                }


                            }

                            // If there are 0 DTCs registered we need to clear the list
                            if (count <= 0 && displayDTCs.size() > 0) {
                                // An empty map empties the list; a code that drops out while
                                // others remain keeps its entry until the map is empty or codes
                                // are cleared.
                                displayDTCs.clear();
                                updateList = true;
                            }

                            // Use the updated vector model to update the display
                            if (updateList) {
                                // setListData runs only when entries were added or removed.
                                dtcList.setListData(displayDTCs);
                            }

                            // Called on every tick, so changes made inside existing entries by the
                            // swap above are redrawn too.
                            dtcList.updateUI();
                        }
                    }
                });


                // Start the update loop
                dtcTimer.start();
                break;
        }

    }


    @Action
    public Task showActiveCommands() {
        return new ShowActiveCommandsTask(org.jdesktop.application.Application.getInstance(DaldeRen.class));
    }

    private class ShowActiveCommandsTask extends org.jdesktop.application.Task<Object, Void> {

        ShowActiveCommandsTask(org.jdesktop.application.Application app) {
            super(app);
        }

        @Override
        protected Object doInBackground() {
          return null;
        }

        @Override
        protected void succeeded(Object result) {
        }
    }

    /**
     * Bound to the start button; the returned task runs StartLoggingTask.doInBackground on a
     * worker thread.
     */
    @Action
    public Task startLogging() {
        return new StartLoggingTask(org.jdesktop.application.Application.getInstance(DaldeRen.class));
    }

    /**
     * Asks for a target file, writes the CSV header, then blocks its worker thread until the stop
     * flag is set or the data mode finishes, and finally closes the log and resets the buttons.
     */
    private class StartLoggingTask extends org.jdesktop.application.Task<Object, Void> {

        StartLoggingTask(org.jdesktop.application.Application app) {
            super(app);
        }

        @Override
        protected Object doInBackground() {

            boolean abortLogging = false;

            // Get the group
            ScannerParameter activeParam;
            ScannerParameterGroup group;
            ScannerParameterGroupMap groupMap = scannerHandler.getParameterGroupMap(); // Returns parameter groups
            // Same group guard as the other methods; with no valid group nothing happens and the
            // buttons stay as they are.
            if (groupMap.getGroupMap().size() > thirdPartyParamGroupComboBox.getSelectedIndex()) {
                group = (ScannerParameterGroup) groupMap.getGroupMap().elementAt(thirdPartyParamGroupComboBox.getSelectedIndex());

                // The suggested file name embeds the start time with hyphen separators, so
                // successive logs sort by start time and differ unless started within the same
                // second.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                Date date = new Date();

                JFileChooser chooser = new JFileChooser();

                if (cachedLogFilePath != null && cachedLogFilePath.exists()) {
                    chooser.setCurrentDirectory(cachedLogFilePath.getAbsoluteFile());
                } else {
                    chooser.setCurrentDirectory(new File("."));

                }

                chooser.setSelectedFile(new File("orionbms_thirdparty_log_" + dateFormat.format(date) + ".csv"));

                chooser.setDialogTitle("Save Log As");
                chooser.setApproveButtonText("Save Log");

                FileFilter logfileFilter = new FileNameExtensionFilter("CSV Logfile", "csv");

                chooser.setFileFilter(logfileFilter);
                chooser.addChoosableFileFilter(logfileFilter);
                // Only the CSV filter is offered, since the accept-all filter is turned off.
                chooser.setAcceptAllFileFilterUsed(false);
                // With a null parent the dialog is centred on the screen rather than on the main
                // frame.
                if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
                    System.out.println("getCurrentDirectory(): "
                            + chooser.getCurrentDirectory());
                    System.out.println("getSelectedFile() : "
                            + chooser.getSelectedFile());
                    logFile = chooser.getSelectedFile();

                    String path = logFile.getAbsolutePath();
                    String extension = "." + ((FileNameExtensionFilter) logfileFilter).getExtensions()[0];
                    // Adds the filter's first extension when missing; the check is case-sensitive,
                    // so log becomes log.csv and log.CSV becomes log.CSV.csv.
                    if (!path.endsWith(extension)) {
                        path = path + extension;
                        logFile = new File(path);
                    }
                } else {
                    System.out.println("No Selection ");
                    abortLogging = true;
                    // Cancelling returns before any file is created or any button changes.
                    return null;
                }


                if (!abortLogging) {
                    // Selecting the parameters tab fires jTabbedPane1StateChanged when another tab
                    // was showing, which installs a fresh data mode.
                    jTabbedPane1.setSelectedIndex(0); // Open the first tab
                    progressBar.setIndeterminate(true);
                    loggingProgressBar.setIndeterminate(true);
                    // Cleared before the wait loop so a stop from an earlier run does not end this
                    // one at once.
                    stopPressed = false;

                    // Start the actual logging process
                    try {

                        // Creating the FileWriter truncates any existing file of that name.
                        FileWriter fstream = new FileWriter(logFile);

                        String logLine = "Time,";

                        // Header columns follow group order after Time, matching the order of
                        // values in each row from refreshParameterValues.
                        for (Iterator<ScannerParameter> itr2 = group.getParameterList().iterator(); itr2.hasNext();) {
                            activeParam = itr2.next();

                            // Only add the parameter if it is still part of the group
                            if (activeParam != null && group.getParameterList().contains(activeParam)) {

                                logLine += String.format("%s", activeParam.getName());
                                if (itr2.hasNext()) {
                                    logLine += ",";
                                }

                            }
                        }
                        // The header is written straight to fstream and flushed; later rows go
                        // through the BufferedWriter that wraps the same stream.
                        fstream.write(logLine + System.getProperty("line.separator"));
                        // Assigning logStream is what starts row writing in refreshParameterValues
                        // on the next timer tick.
                        logStream = new BufferedWriter(fstream);
                        fstream.flush();

                    } catch (Exception e) { //Catch exception if any
                        // Any failure creating or writing the file shows a dialog and ends the
                        // task before the buttons change.
                        JOptionPane.showMessageDialog(null, "An unhandled error has occurred: " + e, "Unhandled error", JOptionPane.ERROR_MESSAGE);
                        return null;
                    }
                }



                if (!abortLogging) {
                    // Stop becomes the only logging button enabled while the run lasts.
                    stopButton.setEnabled(true);
                    startButton.setEnabled(false);
                }

                // Wait in this loop here until the stop button is pressed which will break things off
                while (!stopPressed && !dataMode.isFinished()) {
                    // The worker thread polls every 50 ms until StopLoggingTask sets stopPressed
                    // or the data mode reports finished; dataMode is set by connect before the
                    // start button is enabled.
                    progressBar.setIndeterminate(true);
                    loggingProgressBar.setIndeterminate(true);
                    try {
                        Thread.sleep(50);
                    } catch (Exception e) {
                    }
                }

                // Stop the logging feature
                if (zipLog != null) {
                    // A zip log, when present, has its entry and stream closed; otherwise the text
                    // writer is closed, which also closes the FileWriter it wraps.
                    try {
                        zipLog.closeEntry();
                        zipLog.close();
                        zipLog = null;
                    } catch (Exception e) {
                        System.err.println(e);
                        e.printStackTrace();
                    }
                } else if (logStream != null) {
                    try {
                        logStream.close();
                        // Nulling the field stops refreshParameterValues from writing further
                        // rows.
                        logStream = null;
                    } catch (Exception e) {
                        System.err.println(e);
                        e.printStackTrace();
                    }
                }

                // Buttons return to idle whichever way the run ended, whether by stop press or by
                // the data mode finishing.
                stopButton.setEnabled(false);
                startButton.setEnabled(true);
            }

            return null;  // return your result
        }

        /**
         * Called after every normal return of doInBackground, including the cancel and
         * error-dialog paths, so the indeterminate bars are reset in each of those cases.
         */
        @Override
        protected void succeeded(Object result) {
            // Runs on the EDT.  Update the GUI based on
            // the result computed by doInBackground().
            if (progressBar != null) {
                progressBar.setIndeterminate(false);
            }
            loggingProgressBar.setIndeterminate(false);
        }
    }

    /**
     * Bound to the stop button.
     */
    @Action
    public Task stopLogging() {
        return new StopLoggingTask(org.jdesktop.application.Application.getInstance(DaldeRen.class));
    }

    /**
     * Only sets the flag that the wait loop in StartLoggingTask polls; file closing and button
     * resets happen in that task.
     */
    private class StopLoggingTask extends org.jdesktop.application.Task<Object, Void> {

        StopLoggingTask(org.jdesktop.application.Application app) {
            super(app);
        }

        @Override
        protected Object doInBackground() {

            stopPressed = true;

            return null;  // return your result
        }

        @Override
        protected void succeeded(Object result) {
        }
    }

    /**
     * Bound to the connect button, whose text toggles between connect and disconnect.
     */
    @Action
    public Task connectPressed() {
        return new ConnectPressedTask(org.jdesktop.application.Application.getInstance(DaldeRen.class));
    }

    /**
     * Toggles the connection: when connected it tears down and releases the bus; otherwise it
     * finds the device, acquires a port, starts the handler thread and installs a data mode.
     */
    private class ConnectPressedTask extends org.jdesktop.application.Task<Object, Void> {

        ConnectPressedTask(org.jdesktop.application.Application app) {
            super(app);
        }

        @Override
        protected Object doInBackground() {

            boolean abortLogging = false;

            // Disconnect path; connectionActive is set only after candapterPort has been assigned,
            // so the port is available here.
            if (connectionActive) {
                candapterPort.refreshFilterMasks();
                scannerHandler.getOBD2Handler().clearTxBuffer();

                // When the port belongs to the main handler it stays open: this handler stops and
                // both handlers drop pending work before the main one resumes. Otherwise this
                // handler opened the port itself and closes it.
                if (mainScannerHandler.getCandapterPort() != null && mainScannerHandler.isCanbusOpen()) {
                    scannerHandler.stopPolling(); // Abort the current polling event this logger is performing
                    scannerHandler.clearModeQueue(); // Clear out any queued modes in this handler
                    scannerHandler.getOBD2Handler().abortTx(); // Clear out anything the OBD2 handler might be doing piece meal

                    mainScannerHandler.getOBD2Handler().clearTxBuffer(); // Make sure we clear out anything the main handler may have started
                    mainScannerHandler.clearModeQueue(); // Clear out any queued modes the main handler might be dealing with to ensure our results aren't delayed

                    mainScannerHandler.resumeHandler();
                } else {
                    scannerHandler.closeCanbus();
                }

                // Stop the update timers and reset the connection status
                updateTimer.stop();
                // Both timers stop so no tick runs against a released bus; the DTC timer exists
                // only if the DTC tab was opened.
                if (dtcTimer != null) {
                    dtcTimer.stop();
                }

                connectButton.setText("Connect to Device");
                connectionActive = false;
                thirdPartyParamGroupComboBox.setEnabled(true);
                startButton.setEnabled(false);
                stopButton.setEnabled(false);

                // Other screens of the main window become reachable again.
                maintabPane.setEnabled(true);

                // Selecting tab 0 fires jTabbedPane1StateChanged when another tab was showing,
                // before all the tabs are disabled.
                jTabbedPane1.setSelectedIndex(0); // Open the first tab
                jTabbedPane1.setEnabledAt(3, false);
                jTabbedPane1.setEnabledAt(2, false);
                jTabbedPane1.setEnabledAt(1, false);
                jTabbedPane1.setEnabledAt(0, false);
                activeDevice = null; // reset active device

                // Clears every row of the model, including rows appended beyond the first 20.
                for (int i = 0; i < thirdPartyParametersTable.getModel().getRowCount(); i++) {
                    thirdPartyParametersTable.getModel().setValueAt("", i, 0); // Reset the display
                    thirdPartyParametersTable.getModel().setValueAt("", i, 1); // Reset the display
                    thirdPartyParametersTable.getModel().setValueAt("", i, 2); // Reset the display
                }

                // Disconnecting returns here without reaching the connect code below.
                return null;
            }



            // get the group
            ScannerParameterGroup group;
            ScannerParameterGroupMap groupMap = scannerHandler.getParameterGroupMap(); // Returns parameter groups
            // The device is looked up by the selected group's id; the null checks below treat a
            // missing device as having no default baud rate and no DTC tab.
            if (groupMap.getGroupMap().size() > thirdPartyParamGroupComboBox.getSelectedIndex()) {
                group = (ScannerParameterGroup) groupMap.getGroupMap().elementAt(thirdPartyParamGroupComboBox.getSelectedIndex());

                // Look up the third party device for this group to get the settings that should be applied to
                // the hardware prior to connection
                if (thirdPartyDeviceManager != null) {
                    activeDevice = thirdPartyDeviceManager.getDeviceById(group.getId());
                }

            }


            // Set up a connection here
            if (mainScannerHandler.getCandapterPort() != null && mainScannerHandler.getCandapterPort().isOpen()) {
                // If the port is already open from the main scanner just re-use the connection
                candapterPort = mainScannerHandler.getCandapterPort();
                // The main handler is paused before this handler is given the port, so only one of
                // them drives the bus while connected; disconnect resumes it.
                mainScannerHandler.pauseHandler();
                mainScannerHandler.clearModeQueue();  // Make sure the queue is clear in the handler so we don't have residual RX issues with mixed packets

                scannerHandler.setCandapterPort(candapterPort);
            } else {

                if (connectBox == null) {
                    JFrame mainFrame = DaldeRen.getApplication().getMainFrame();

                    connectBox = new CanbusConnectDialog(mainFrame, false);
                    connectBox.setLocationRelativeTo(mainFrame);
                    ((CanbusConnectDialog) connectBox).setHelpsetListener(helpsetListener);
                }

                // Size and state are reset on every showing, and the device's baud rate, when a
                // device was found, is offered as the default.
                connectBox.setSize(370, 142); // Have to add a bit of padding from normal
                if (activeDevice != null) {
                    ((CanbusConnectDialog) connectBox).setDefaultBaudrate(activeDevice.getBaudrate()); // Allow the device default baudrate to be specified
                }
                ((CanbusConnectDialog) connectBox).clearState();
                ((CanbusConnectDialog) connectBox).pressUpdate();
                DaldeRen.getApplication().show(connectBox);

                // --- Jump and wait for response from connect box
                while (!((CanbusConnectDialog) connectBox).getConnectionState()) {
                    try {
                        // This worker thread polls the dialog every 50 ms until getConnectionState
                        // returns true; a cancel is then told apart by getCancelState.
                        Thread.sleep(50); // Sleep for 50ms
                    } catch (Exception e) {
                    }
                }

                // Test for cancel state
                if (((CanbusConnectDialog) connectBox).getCancelState()) {
                    abortLogging = true;
                    System.out.println("CANCEL STATE TRUE!");
                    // A cancel leaves the panel disconnected with nothing changed.
                    return null;
                } else {

                    // Instantiate the candapter port class
                    candapterPort = ((CanbusConnectDialog) connectBox).getCandapter();
                    // This handler opens the bus itself at the baud rate the dialog's port
                    // carries, which is why disconnect closes it in this case.
                    scannerHandler.openCanbus(candapterPort, candapterPort.getBaudrate());

                }

            }

            // Runs for both the shared and the newly opened port; a new thread for scannerHandler
            // is started just below on every connect.
            candapterPort.setTimestamp(false);
            scannerHandler.getOBD2Handler().setAllowTimeoutSkip(true);  // We want to allow timeouts to be skiped automatically since we have multiple devces on the bus at play

            // Run the scanner handler on its own thread
            Thread scannerHandlerThread = new Thread(scannerHandler);

            // Start up our scanner handler
            scannerHandlerThread.start();

            // Store the mode, let updateParameters register the group's PIDs on it, then install
            // it on the running handler, the same order the parameters tab uses.
            ScannerDataMode thirdPartyDataMode = new ScannerDataMode(null);

            setDataMode(thirdPartyDataMode);

            updateParameters();

            scannerHandler.setMode(thirdPartyDataMode);

            // Update the interface to reflect the fact we are waiting for connections
            connectionActive = true;

            connectButton.setText("Disconnect from Device");
            startButton.setEnabled(true);
            stopButton.setEnabled(false);
            // The group is locked while connected, since the PIDs and device were chosen for it.
            thirdPartyParamGroupComboBox.setEnabled(false);
            jTabbedPane1.setEnabledAt(0, true);


            // If the device has DTCs to display give the user a tab
            if(activeDevice != null && (activeDevice.getEcuId() > 0 || activeDevice.getEcuId() == -1)){
                // An ECU id above 0 or exactly -1 enables the DTC tab; 0 and other negative ids
                // leave it disabled.
                jTabbedPane1.setEnabledAt(3, true);
            }


            // Locks the main tab pane until disconnect enables it again.
            maintabPane.setEnabled(false);

            // Update timer must also be hooked up for parameter updates to process ..
            updateTimer.start();

            // Modal note shown from the worker thread after the connection is set up; the task
            // does not finish until the user dismisses it.
            JOptionPane.showMessageDialog(null,
                    "<HTML><font color='red'><B>NOTE:</b></font> If you want to switch to a different screen in the utility you must first disconnect from this device.<BR>The BMS utility does not allow changing screens while connected to a third party device.</HTML>",
                    "Note for Switching Screens",
                    JOptionPane.INFORMATION_MESSAGE);


            return null;  // return your result

        }

        @Override
        protected void succeeded(Object result) {
        }
    }

    /**
     * Uses the app passed to the constructor; the file chooser opens while the task object is
     * being built.
     */
    @Action
    public Task showLogAnalyzer() {
        return new ShowLogAnalyzerTask(app);
    }

    /**
     * Picks a CSV log in its constructor, then opens a new LogAnalyzer window on it in the
     * background step.
     */
    private class ShowLogAnalyzerTask extends org.jdesktop.application.Task<Object, Void> {

        File inputFile;

        ShowLogAnalyzerTask(org.jdesktop.application.Application app) {
            // Runs on the EDT.  Copy GUI state that
            // doInBackground() depends on from parameters
            // to ShowLogAnalyzerTask fields, here.
            super(app);

            // Same starting folder rule as the save dialog in StartLoggingTask.
            JFileChooser chooser = new JFileChooser();
            chooser.setDialogTitle("Import Data Log");

            try {
                if (cachedLogFilePath != null && cachedLogFilePath.exists()) {
                    chooser.setCurrentDirectory(cachedLogFilePath.getAbsoluteFile());
                } else {
                    chooser.setCurrentDirectory(new File("."));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Accept-all is turned off and the CSV filter added, so only .csv files and folders
            // are listed.
            chooser.setAcceptAllFileFilterUsed(false);

            chooser.setApproveButtonText("Import");
            FileFilter bmsFilter = new FileNameExtensionFilter("CSV Logfile", "csv");
            chooser.addChoosableFileFilter(bmsFilter);

            if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
                // inputFile stays null on cancel, and doInBackground then does nothing.
                inputFile = chooser.getSelectedFile();
            }
        }

        @Override
        protected Object doInBackground() {

            if (inputFile != null) {
                // Test to see if the log analyzer object is created
                JFrame logAnalyzerBox = null;

                // The local starts null, so every import builds and parses into a fresh window.
                if (logAnalyzerBox == null) {
                    JFrame mainFrame = DaldeRen.getApplication().getMainFrame();
                    logAnalyzerBox = new LogAnalyzer();

                    logAnalyzerBox.setLocationRelativeTo(mainFrame);

                    ((LogAnalyzer) logAnalyzerBox).parseLogfile(inputFile);


                }

                // The window is sized and shown only after the file has been parsed.
                logAnalyzerBox.setSize(1050, 650);
                logAnalyzerBox.setVisible(true);

            }

            return null;  // return your result
        }

        @Override
        protected void succeeded(Object result) {
        }
    }

    /**
     * Bound to the clear button on the DTC tab.
     */
    @Action
    public Task clearCodesPressed() {
        return new ClearCodesPressedTask(org.jdesktop.application.Application.getInstance(DaldeRen.class));
    }

    /**
     * Confirms with the user, sends an OBD-II clear request, waits briefly, then empties the
     * displayed list.
     */
    private class ClearCodesPressedTask extends org.jdesktop.application.Task<Object, Void> {

        ClearCodesPressedTask(org.jdesktop.application.Application app) {
            super(app);
        }

        @Override
        protected Object doInBackground() {

            // Prompt warning here
            int result = JOptionPane.showConfirmDialog(null, "Are you sure you want to clear all set diagnostic trouble codes?\n\r " +
                    "\n\rClearing codes also clears all stored diagnostic information which" +
                    "\n\rcould prevent a service technician from identifying a problem.", "Clearing Stored Codes", JOptionPane.YES_NO_OPTION);

            // JOptionPane gives YES_OPTION and OK_OPTION the same value, 0, so this matches a Yes
            // answer; No or closing the dialog skips clearing.
            if (result == JOptionPane.OK_OPTION) {
                // Sent through the current mode's OBD2 handler, so a mode must be installed; 0x7DF
                // is the OBD-II functional request address and 0x04 the
                // clear-diagnostic-information service.
                scannerHandler.getMode().getObd2Handler().requestPid(0x7DF, 0x04, 00, false);
                try {
                    // Give codes some time to reset
                    Thread.sleep(500);
                } catch (Exception e) {
                }

                // After a fixed 500 ms pause the list is emptied regardless of any reply; the DTC
                // timer adds entries back if the map still holds codes.
                displayDTCs.clear(); // Reset the display
                dtcList.setListData(displayDTCs);
                dtcList.updateUI();
            }

            return null;  // return your result
        }

        @Override
        protected void succeeded(Object result) {
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton clearButton;
    private javax.swing.JButton connectButton;
    private javax.swing.JPanel deviceCommandsPanel;
    private javax.swing.JPanel deviceFaultPanel;
    private javax.swing.JPanel deviceParametersPanel;
    private javax.swing.JPanel deviceSettingsPanel;
    /**
     * Shows displayDTCs; its model is replaced on each setListData call.
     */
    private javax.swing.JList dtcList;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JProgressBar loggingProgressBar;
    private javax.swing.JPanel logoPanel;
    private javax.swing.JButton startButton;
    private javax.swing.JButton stopButton;
    /**
     * Runs the showLogAnalyzer action.
     */
    private javax.swing.JButton stopButton1;
    /**
     * Index order matches the group map, as built by updateParameterGroups.
     */
    private javax.swing.JComboBox thirdPartyParamGroupComboBox;
    /**
     * Starts with 20 rows and grows when a group has more parameters.
     */
    private javax.swing.JTable thirdPartyParametersTable;
    private javax.swing.JTable thirdPartySettingsTable;
    private javax.swing.ButtonGroup voltageButtonGroup;
    // End of variables declaration//GEN-END:variables
}
