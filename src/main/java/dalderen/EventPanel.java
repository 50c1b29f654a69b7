/*
 * Polls a battery management system through the scanner handler for stored events and histogram
 * data, shows them, and saves them to files the user picks. Buttons wired in initComponents call
 * refreshEvents and pollHistogramPressed; each installs a new scanner mode carrying a listener,
 * and when the mode reports back the listener either formats the events into the list through
 * updateEventList and getEventString, or stores the histogram result and redraws three charts. The
 * two export tasks read that shared state, the list model and histogramData, so an export gives
 * useful output only after the matching poll has delivered data. The file chooser starts in
 * cachedLogFilePath when one has been set and exists.
 */
package dalderen;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.jdesktop.application.Action;

import scanner.MyEvent;
import scanner.MyEventListener;
import scanner.ScannerHandler;
import scanner.ScannerModes.ScannerEventsMode;
import scanner.ScannerModes.ScannerHistogramReceiveMode;

public class EventPanel extends javax.swing.JPanel {

    /**
     * Set once by the constructor; every poll hands it a new mode through setMode.
     */
    private ScannerHandler scannerHandler;

    /**
     * Replaced with a fresh mode, and a fresh listener, on every refresh.
     */
    private ScannerEventsMode eventMode;

    /**
     * Field initializers run before the constructor body, so these charts exist when
     * initComponents asks each one for its panel.
     */
    private HistogramChart socHistogramChart = new HistogramChart("State of Charge (%)", HistogramChart.CHART_TYPE_SOC);
    private HistogramChart temperatureHistogramChart = new HistogramChart("Temperature (C)", HistogramChart.CHART_TYPE_TEMP);
    private HistogramChart amperageHistogramChart = new HistogramChart("Amperage C-Rate", HistogramChart.CHART_TYPE_AMPS);

    /**
     * Null until setCachedLogFilePath is called; both export tasks use it as the chooser's start
     * directory only when it is non-null and exists, otherwise the working directory.
     */
    private File cachedLogFilePath;

    /**
     * Overwritten by every histogram poll result, null included; the histogram export refuses to
     * run while it is null.
     */
    private ScannerHistogramReceiveMode.HistogramData histogramData = null;

    /**
     * Type codes compared against BmsEvent.getType in getEventString; type zero marks an empty
     * slot that updateEventList skips.
     */
    static final int EVENT_TYPE_NONE = 0;
    static final int EVENT_TYPE_SOC_DRIFT = 1;
    static final int EVENT_TYPE_RESTART = 2;
    static final int EVENT_TYPE_BALANCING = 3;
    static final int EVENT_TYPE_DTC = 4;
    static final int EVENT_TYPE_DCL_PULSE = 5;
    static final int EVENT_TYPE_CCL_PULSE = 6;
    static final int EVENT_TYPE_CHARGE_RELAY = 20;
    static final int EVENT_TYPE_SAFETY_RELAY = 21;
    static final int EVENT_TYPE_DISCHARGE_RELAY = 22;
    static final int EVENT_TYPE_MPE_RELAY = 23;
    static final int EVENT_TYPE_MPO_RELAY = 24;
    static final int EVENT_TYPE_MPO2_RELAY = 25;
    static final int EVENT_TYPE_MPO3_RELAY = 26;
    static final int EVENT_TYPE_ISREADY = 30;
    static final int EVENT_TYPE_ISCHARGE = 31;
    static final int EVENT_TYPE_MPI = 32;
    static final int EVENT_TYPE_MPI2 = 33;
    static final int EVENT_TYPE_MPI3 = 34;
    static final int EVENT_TYPE_ALWAYSON = 35;
    static final int EVENT_TYPE_LOW_POWER_SLEEP = 41;


    /**
     * Parameter codes read only inside the case for their event type, which is why relay and
     * balancing codes can reuse the values 1 to 4.
     */
    static final int EVENT_CONDITION_UNKNOWN = 0;
    static final int EVENT_RELAY_ON = 2;
    static final int EVENT_RELAY_OFF_GENERIC = 1;
    static final int EVENT_RELAY_OFF_CURRENT = 3;
    static final int EVENT_RELAY_OFF_LIMIT = 4;
    static final int EVENT_BALANCING_OFF = 1;
    static final int EVENT_BALANCING_ON = 2;
    static final int EVENT_BALANCING_SUSPENDED = 3;
    static final int EVENT_BALANCING_RESUMED = 4;

    /**
     * The handler is stored before initComponents runs, though nothing in the UI build itself uses
     * it.
     */
    public EventPanel(ScannerHandler handler) {
        scannerHandler = handler;
        initComponents();
    }

    /**
     * Maps the event's type, then its parameter, to readable text, and prefixes the absolute
     * timestamp. For example, type 21 with parameter 3 at timestamp 1234 gives "00001234: Charger
     * Safety Relay OFF (High Current)". Types with no case fall to the default branch.
     */
    public static String getEventString(ScannerEventsMode.BmsEvent bmsEvent) {

        int timestamp = bmsEvent.getTimestamp();
        int relativeTimestamp;
        int type = bmsEvent.getType();
        int parameter = bmsEvent.getParameter();
        String timestampStr = "";
        String typeStr = "";
        String paramStr = "";

        relativeTimestamp = bmsEvent.getRelativeTimestamp();

        int socPercent = 0;
        int cellIndex = 0;

        switch (type) {
            case EVENT_TYPE_MPO_RELAY:
                // The multi-purpose relays only have ON and generic OFF texts, so a current or
                // limit parameter here gives the unknown text.
                if( parameter == EVENT_RELAY_ON )
                    typeStr = String.format("Multi-Purpose-Output Relay ON");
                else if( parameter == EVENT_RELAY_OFF_GENERIC )
                    typeStr = String.format("Multi-Purpose-Output Relay OFF");
                else
                    typeStr = String.format("Unknown MPO Relay Event");
                break;
            case EVENT_TYPE_MPE_RELAY:
                if( parameter == EVENT_RELAY_ON )
                    typeStr = String.format("Multi-Purpose-Enable Relay ON");
                else if( parameter == EVENT_RELAY_OFF_GENERIC )
                    typeStr = String.format("Multi-Purpose-Enable Relay OFF");
                else
                    typeStr = String.format("Unknown MPE Relay Event");
                break;
            case EVENT_TYPE_MPO2_RELAY:
                if( parameter == EVENT_RELAY_ON )
                    typeStr = String.format("Multi-Purpose-Output2 Relay ON");
                else if( parameter == EVENT_RELAY_OFF_GENERIC )
                    typeStr = String.format("Multi-Purpose-Output2 Relay OFF");
                else
                    typeStr = String.format("Unknown MPO2 Relay Event");
                break;
            case EVENT_TYPE_ISREADY:
                // Inputs use the same encoding as the relay constants, 2 for on and 1 for off,
                // written here as literals.
                if( parameter == 2 )
                    typeStr = String.format("Is-Ready Power ON");
                else if( parameter == 1 )
                    typeStr = String.format("Is-Ready Power OFF");
                else
                    typeStr = String.format("Unknown Is-Ready Power Event");
                break;
            case EVENT_TYPE_ISCHARGE:
                if( parameter == 2 )
                    typeStr = String.format("Is-Charging Power ON");
                else if( parameter == 1 )
                    typeStr = String.format("Is-Charging Power OFF");
                else
                    typeStr = String.format("Unknown Is-Charging Power Event");
                break;
            case EVENT_TYPE_MPI:
                if( parameter == 2 )
                    typeStr = String.format("Multi-Purpose-Input ON");
                else if( parameter == 1 )
                    typeStr = String.format("Multi-Purpose-Input OFF");
                else
                    typeStr = String.format("Unknown MPI Event");
                break;

            case EVENT_TYPE_SAFETY_RELAY:
                // The charger safety, charge and discharge relays also report why they opened:
                // parameter 3 for high current and 4 for a zero limit.
                if( parameter == EVENT_RELAY_ON )
                    typeStr = String.format("Charger Safety Relay ON");
                else if( parameter == EVENT_RELAY_OFF_GENERIC )
                    typeStr = String.format("Charger Safety Relay OFF");
                else if( parameter == EVENT_RELAY_OFF_CURRENT )
                    typeStr = String.format("Charger Safety Relay OFF (High Current)");
                else if( parameter == EVENT_RELAY_OFF_LIMIT )
                    typeStr = String.format("Charger Safety Relay OFF (CCL=0)");
                else
                    typeStr = String.format("Unknown Charger Safety Relay Event");
                break;

            case EVENT_TYPE_CHARGE_RELAY:
                if( parameter == EVENT_RELAY_ON )
                    typeStr = String.format("Charge Enable Relay ON");
                else if( parameter == EVENT_RELAY_OFF_GENERIC )
                    typeStr = String.format("Charge Enable Relay OFF");
                else if( parameter == EVENT_RELAY_OFF_CURRENT )
                    typeStr = String.format("Charge Enable Relay OFF (High Current)");
                else if( parameter == EVENT_RELAY_OFF_LIMIT )
                    typeStr = String.format("Charge Enable Relay OFF (CCL=0)");
                else
                    typeStr = String.format("Unknown Charge Enable Relay Event");
                break;

            case EVENT_TYPE_DISCHARGE_RELAY:
                if( parameter == EVENT_RELAY_ON )
                    typeStr = String.format("Discharge Enable Relay ON");
                else if( parameter == EVENT_RELAY_OFF_GENERIC )
                    typeStr = String.format("Discharge Enable Relay OFF");
                else if( parameter == EVENT_RELAY_OFF_CURRENT )
                    typeStr = String.format("Discharge Enable Relay OFF (High Current)");
                else if( parameter == EVENT_RELAY_OFF_LIMIT )
                    typeStr = String.format("Discharge Enable Relay OFF (DCL=0)");
                else
                    typeStr = String.format("Unknown Discharge Enable Relay Event");
                break;

            case EVENT_TYPE_SOC_DRIFT:
                // Parameter packs the state of charge above bit 9 and the cell index in the low
                // nine bits; for example 0x9A05 gives 0x9A05 >> 9 = 77 percent and 0x9A05 & 0x1FF =
                // 5, so cell #5.
                socPercent = (parameter >> 9);
                // All nine low bits below the state of charge are kept as the cell index.
                cellIndex = (parameter & 0x01FF);
                // The %c with '%' produces a literal percent sign, so 0x9A05 prints "SOC Drift To
                // 77%, Cell # 5".
                typeStr = String.format("SOC Drift To %d%c, " +
                        "Cell # %d",
                        socPercent, '%',
                        cellIndex);
                break;
            case EVENT_TYPE_RESTART:
                // Create the list of active pins
                ArrayList<String> pinsActiveList = new ArrayList<>();
                // The reset cause is the first bit found in the order 0x0080, 0x0100, 0x0200,
                // 0x0400, 0x0800. If several are set, the earlier one wins: 0x0300 reads as User
                // Reset. If none is set, the text reads Power-On Reset.
                if( (parameter & 0x0080) > 0 )
                    typeStr = "BMS Powered Up (Woke From Sleep): (";
                else if( (parameter & 0x0100) > 0 )
                    typeStr = "BMS Powered Up (User Reset): (";
                else if( (parameter & 0x0200) > 0 )
                    typeStr = "BMS Powered Up (Watchdog Reset): (";
                else if( (parameter & 0x0400) > 0 )
                    typeStr = "BMS Powered Up (Trap Reset): (";
                else if( (parameter & 0x0800) > 0 )
                    typeStr = "BMS Powered Up (Brown-out Reset): (";
                else
                    typeStr = "BMS Powered Up (Power-On Reset): (";

                // Pin bits are tested separately from the cause bits, and each set bit adds one
                // name; bit 0x0004 is not examined. For example, 0x0203 gives "BMS Powered Up
                // (Watchdog Reset): (Charge, Ready)".
                if( (parameter & 0x0001) > 0 )
                    pinsActiveList.add("Charge");
                if( (parameter & 0x0002) > 0 )
                    pinsActiveList.add("Ready");
                if( (parameter & 0x0008) > 0 )
                    pinsActiveList.add("MPI");

                // Build the string representing the active pins
                for( int i=0; i<pinsActiveList.size(); i++ ) {
                    typeStr += pinsActiveList.get(i);
                    // A separator goes only between names, so one pin prints without a comma and
                    // no pins prints "()".
                    if( i<(pinsActiveList.size()-1) )
                        typeStr += ", ";
                }
                typeStr += ")";
                break;
            case EVENT_TYPE_BALANCING:
                // Only the low byte is compared, so 0x0102 still reads as Balancing Turned ON.
                if( (parameter & 0x00FF) == EVENT_BALANCING_OFF )
                    typeStr = "Balancing Turned OFF";
                else if( (parameter & 0x00FF) == EVENT_BALANCING_ON )
                    typeStr = "Balancing Turned ON";
                else if( (parameter & 0x00FF) == EVENT_BALANCING_SUSPENDED )
                    typeStr = "Balancing Suspended (cooling off)";
                else if( (parameter & 0x00FF) == EVENT_BALANCING_RESUMED )
                    typeStr = "Balancing Resumed";
                else
                    typeStr = "Unknown balancing event";

                break;
            case EVENT_TYPE_DTC:
                // Values other than 0 and 1 print as P followed by uppercase hex padded to at
                // least four digits, so 0x1234 gives "P1234" and 0x2A gives "P002A".
                if (parameter == 0)
                    typeStr = String.format("Unknown DTC Event");
                else if (parameter == 1)
                    typeStr = String.format("DTCs Cleared");
                else
                    typeStr = String.format("DTC Occured: P%04X", parameter);
                break;
            case EVENT_TYPE_DCL_PULSE:
                // Any value other than 1, zero included, is reported as exhausted.
                if( parameter == 1 ) {
                    typeStr = String.format("DCL Pulse Available");
                }
                else {
                    typeStr = String.format("DCL Pulse Exhausted");
                }

                break;
            case EVENT_TYPE_CCL_PULSE:
                if( parameter == 1 ) {
                    typeStr = String.format("CCL Pulse Available");
                }
                else {
                    typeStr = String.format("CCL Pulse Exhausted");
                }

                break;
            case EVENT_TYPE_LOW_POWER_SLEEP:
                typeStr = "Low power sleep triggered";
                break;
            default:
                // The raw type number is kept in the text, so type 26 shows "Unknown Event (26)".
                typeStr = "Unknown Event (" + type + ")";
                break;
        }

        // The absolute timestamp is zero-padded to eight digits so lines sort and align;
        // relativeTimestamp is computed but not part of the returned text.
        timestampStr = String.format("%08d: ", timestamp);

        return timestampStr + typeStr;
    }

    /**
     * Builds a new string vector from the events in their given order, then replaces the whole
     * list contents at once. Empty slots are dropped. An exception while formatting one event is
     * printed, and only that event is lost. An empty input leaves the list empty, which replaces
     * the polling message.
     */
    public void updateEventList(Vector<ScannerEventsMode.BmsEvent> eventList) {

        Vector<String> bmsEvents = new Vector<String>();

        for (int i = 0; i < eventList.size(); i++) {
            ScannerEventsMode.BmsEvent bmsEvent = eventList.get(i);

            try {
                // Do not add empty events
                if (bmsEvent.getType() == EVENT_TYPE_NONE) {
                    continue;
                }

                bmsEvents.add(getEventString(bmsEvent));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Replacing the list data here also removes the polling placeholder, which lets the event
        // export proceed.
        eventsList.setListData(bmsEvents);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        eventsList = new javax.swing.JList();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        socHistoryPane = new javax.swing.JPanel();
        temperatureHistoryPane = new javax.swing.JPanel();
        amperageHistoryPane = new javax.swing.JPanel();
        jButton4 = new javax.swing.JButton();

        setName("Form"); // NOI18N
        setLayout(new java.awt.GridBagLayout());

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // The action map finds this panel's @Action methods by name, so the keys passed to
        // actionMap.get below must match those method names.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getActionMap(EventPanel.class, this);
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getResourceMap(EventPanel.class);
        eventsList.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("eventsList.border.title"))); // NOI18N
        // The export task compares against this exact prompt string to detect that nothing has
        // been polled, so both must change together.
        eventsList.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "Click 'Refresh' To Poll Events" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        eventsList.setName("eventsList"); // NOI18N
        jScrollPane1.setViewportView(eventsList);

        // The list sits at column 0 and spans two columns; the refresh and export buttons sit
        // under it in row 1, and the histogram buttons and tabs take columns 2 and 3.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.ipadx = 225;
        gridBagConstraints.ipady = 400;
        add(jScrollPane1, gridBagConstraints);

        jButton1.setAction(actionMap.get("refreshEvents")); // NOI18N
        jButton1.setName("jButton1"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        add(jButton1, gridBagConstraints);

        jButton2.setAction(actionMap.get("exportEvents")); // NOI18N
        jButton2.setName("jButton2"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        add(jButton2, gridBagConstraints);

        jButton3.setAction(actionMap.get("pollHistogramPressed")); // NOI18N
        jButton3.setText(resourceMap.getString("jButton3.text")); // NOI18N
        jButton3.setName("jButton3"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 0);
        add(jButton3, gridBagConstraints);

        jTabbedPane1.setName("jTabbedPane1"); // NOI18N

        // The JPanel created above is replaced by the chart's own panel, so later updateDataset
        // calls redraw what this tab shows.
        socHistoryPane = socHistogramChart.getChartPanel();

        socHistoryPane.setName("socHistoryPane"); // NOI18N
        jTabbedPane1.addTab(resourceMap.getString("socHistoryPane.TabConstraints.tabTitle"), socHistoryPane); // NOI18N

        temperatureHistoryPane = temperatureHistogramChart.getChartPanel();
        temperatureHistoryPane.setName("temperatureHistoryPane"); // NOI18N
        jTabbedPane1.addTab(resourceMap.getString("temperatureHistoryPane.TabConstraints.tabTitle"), temperatureHistoryPane); // NOI18N

        amperageHistoryPane = amperageHistogramChart.getChartPanel();
        amperageHistoryPane.setName("amperageHistoryPane"); // NOI18N
        jTabbedPane1.addTab(resourceMap.getString("amperageHistoryPane.TabConstraints.tabTitle"), amperageHistoryPane); // NOI18N

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 500;
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 0);
        add(jTabbedPane1, gridBagConstraints);

        jButton4.setAction(actionMap.get("exportHistogramPressed")); // NOI18N
        jButton4.setText(resourceMap.getString("jButton4.text")); // NOI18N
        jButton4.setName("jButton4"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        add(jButton4, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Shows a placeholder, then starts an event poll whose result arrives asynchronously through
     * the listener. While the placeholder is shown, export treats the list as empty.
     */
    @Action
    public void refreshEvents() {

        // Display "polling" message while the data is pulled
        Vector<String> blankVector = new Vector<String>();
        blankVector.add("Polling stored events...");
        eventsList.setListData(blankVector);

        eventMode = new ScannerEventsMode(null);

        // The callback runs when the mode reports back, and it hands the decoded events to
        // updateEventList.
        MyEventListener eventListener = new MyEventListener() {

            @Override
            public void myEventOccurred(MyEvent evt) {
                Vector<ScannerEventsMode.BmsEvent> eventList;

                // The mode's return object must be a Vector of BmsEvent, or this cast fails.
                eventList = (Vector<ScannerEventsMode.BmsEvent>) evt.getReturnObject();
                updateEventList(eventList);
            }
        };

        eventMode.addMyEventListener(eventListener);
        // Installing the mode on the handler starts the poll; the listener must be attached before
        // this so the result is not missed.
        scannerHandler.setMode(eventMode);

    }

    /**
     * Called from outside the panel; only read when an export task opens its file chooser.
     */
    public void setCachedLogFilePath(File cachedLogFilePath) {
        this.cachedLogFilePath = cachedLogFilePath;
    }

    /**
     * Starts a histogram poll; its result feeds histogramData and the three charts.
     */
    @Action
    public void pollHistogramPressed() {
        ScannerHistogramReceiveMode histogramReceiveMode = new ScannerHistogramReceiveMode(864);

        MyEventListener eventListener = new MyEventListener() {

            @Override
            public void myEventOccurred(MyEvent evt) {

                // The result is stored even when null, so a poll that returns nothing disables
                // histogram export, while the charts keep whatever they last drew.
                histogramData = (ScannerHistogramReceiveMode.HistogramData) evt.getReturnObject();

                if (histogramData != null) {
                    socHistogramChart.updateDataset(histogramData.getSocHashmap());
                    temperatureHistogramChart.updateDataset(histogramData.getTemperatureHashmap());
                    amperageHistogramChart.updateDataset(histogramData.getAmperageHashmap());
                }
            }
        };

        histogramReceiveMode.addMyEventListener(eventListener);
        scannerHandler.setMode(histogramReceiveMode);
    }


    @Action
    public org.jdesktop.application.Task exportEvents() {
        return new ExportEventsTask(
                org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class));
    }

    private class ExportEventsTask extends org.jdesktop.application.Task<Object, Void> {
        ExportEventsTask(org.jdesktop.application.Application app) {
            super(app);
        }
        /**
         * Checks for real data, asks for a target file, confirms any overwrite, then writes one
         * quoted CSV field per list entry.
         */
        @Override protected Object doInBackground() {
            ListModel model = eventsList.getModel();
            // An empty list, or one showing only the initial prompt or "Polling stored
            // events...", is treated as nothing worth exporting.
            if (model.getSize() == 0 || (model.getSize() == 1
                    && ("Click 'Refresh' To Poll Events".equals(model.getElementAt(0))
                    || "Polling stored events...".equals(model.getElementAt(0))))) {
                JOptionPane.showMessageDialog(null,
                        "There isn't any event information to export."
                        + "\n\nPlease press refresh the event list"
                        + "\nbefore attempting to export.",
                        "Failure", JOptionPane.ERROR_MESSAGE);
                return null;
            }
            BufferedWriter bufferedWriter;
            PrintWriter fileWriter;
            JFileChooser chooser = new JFileChooser();
            if (cachedLogFilePath != null && cachedLogFilePath.exists()) {
                chooser.setCurrentDirectory(cachedLogFilePath.getAbsoluteFile());
            } else {
                File currentDir = new File(".");
                chooser.setCurrentDirectory(currentDir);
            }
            FileFilter csvFilter = new FileNameExtensionFilter("Comma Separated Value", "csv");

            chooser.addChoosableFileFilter(csvFilter);
            // The dialog result is kept and checked before writing, after the file name has been
            // normalised and the overwrite question asked.
            int state = chooser.showSaveDialog(null);
            File file = chooser.getSelectedFile();
            if (file == null) {
                return null;
            }
            // A missing ".csv" is appended, so choosing "events" saves to "events.csv".
            String path = file.getAbsolutePath();
            String extension = "." + ((FileNameExtensionFilter) csvFilter).getExtensions()[0];
            if (!path.endsWith(extension)) {
                file = new File(path + extension);
            }

            if (file != null) {
                // Any answer other than Yes, closing the dialog included, ends the task without
                // writing.
                if (file.exists()) {
                    int response = JOptionPane.showConfirmDialog(null,
                            "The file " + file.getName() + " already exists.\n"
                            + "Do you want to replace it?", "Ovewrite file", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

                    // Not to replace
                    if (response != JOptionPane.YES_OPTION) {
                        return null;
                    }
                }
            }

            if (file != null && state == JFileChooser.APPROVE_OPTION) {
                try {

                    // Passing false to FileWriter truncates an existing file instead of appending
                    // to it.
                    bufferedWriter = new BufferedWriter(new FileWriter(file, false));
                    fileWriter = new PrintWriter(bufferedWriter);

                    // Each non-empty entry becomes one line such as "00001234: Balancing Turned
                    // ON" in double quotes, followed by a trailing comma.
                    for (int i = 0; i < model.getSize(); i++) {
                        if (model.getElementAt(i) != null && !model.getElementAt(i).equals("")) {
                            String s = model.getElementAt(i).toString();
                            fileWriter.println("\"" + s + "\"" + ",");
                        }
                    }
                    fileWriter.close();
                    JOptionPane.showMessageDialog(null,
                            "Data has been successfully exported.", "Success", JOptionPane.INFORMATION_MESSAGE);
                } catch (FileNotFoundException e) {
                    // FileNotFoundException is what the file stream raises when the path cannot be
                    // opened for writing; its message is shown to the user.
                    JOptionPane.showMessageDialog(null,
                            "There was a problem exporting the data to file."
                            + "\nError code:  " + e.getMessage(),
                            "Error Saving File", JOptionPane.ERROR_MESSAGE);
                } catch (Exception e) {
                    e.printStackTrace();
                    JOptionPane.showMessageDialog(null,
                            "There was a problem exporting the data to file.",
                            "Failure", JOptionPane.ERROR_MESSAGE);
                }
            }
            return null;
        }
        /**
         * Nothing is done here, because doInBackground already gives all feedback through dialogs.
         */
        @Override protected void succeeded(Object result) {
        }
    }

    @Action
    public org.jdesktop.application.Task exportHistogramPressed() {
        return new ExportHistogramPressedTask(
                org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class));
    }

    private class ExportHistogramPressedTask extends org.jdesktop.application.Task<Object, Void> {
        ExportHistogramPressedTask(org.jdesktop.application.Application app) {
            super(app);
        }
        /**
         * Follows the same chooser, extension and overwrite steps as the event export, but starts
         * from histogramData instead of the list model.
         */
        @Override protected Object doInBackground() {

            if (histogramData == null) {
                JOptionPane.showMessageDialog(null, "There isn't any event information to export."
                        + "\n\nPlease press refresh the histogram data"
                        + "\nbefore attempting to export.",
                        "Failure", JOptionPane.ERROR_MESSAGE);
                return null;
            }
            BufferedWriter bufferedWriter;
            PrintWriter fileWriter;
            JFileChooser chooser = new JFileChooser();
            if (cachedLogFilePath != null && cachedLogFilePath.exists()) {
                chooser.setCurrentDirectory(cachedLogFilePath.getAbsoluteFile());
            } else {
                File currentDir = new File(".");
                chooser.setCurrentDirectory(currentDir);
            }
            // The file holds the text form of the histogram data.
            FileFilter txtFilter = new FileNameExtensionFilter("Text File", "txt");

            chooser.addChoosableFileFilter(txtFilter);
            int state = chooser.showSaveDialog(null);
            File file = chooser.getSelectedFile();
            if (file == null) {
                return null;
            }
            String path = file.getAbsolutePath();
            // A missing ".txt" is appended the same way, so "hist" becomes "hist.txt".
            String extension = "." + ((FileNameExtensionFilter) txtFilter).getExtensions()[0];
            if (!path.endsWith(extension)) {
                file = new File(path + extension);
            }

            if (file != null) {
                if (file.exists()) {
                    int response = JOptionPane.showConfirmDialog(null,
                            "The file " + file.getName() + " already exists.\n"
                            + "Do you want to replace it?", "Ovewrite file",
                            JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

                    // Not to replace
                    if (response != JOptionPane.YES_OPTION) {
                        return null;
                    }
                }
            }

            if (file != null && state == JFileChooser.APPROVE_OPTION) {
                try {
                    bufferedWriter = new BufferedWriter(new FileWriter(file, false));
                    fileWriter = new PrintWriter(bufferedWriter);
                    // The whole histogram is written as its toString text in a single println.
                    fileWriter.println(histogramData.toString());
                    fileWriter.close();
                    JOptionPane.showMessageDialog(null,
                            "Data has been successfully exported.", "Success", JOptionPane.INFORMATION_MESSAGE);
                } catch (FileNotFoundException e) {
                    JOptionPane.showMessageDialog(null, "There was a problem exporting the data to file."
                            + "\nError code:  " + e.getMessage(), "Error Saving File", JOptionPane.ERROR_MESSAGE);
                } catch (Exception e) {
                    e.printStackTrace();
                    JOptionPane.showMessageDialog(null, "There was a problem exporting the data to file.",
                            "Failure", JOptionPane.ERROR_MESSAGE);
                }
            }
            return null;
        }
        @Override protected void succeeded(Object result) {
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel amperageHistoryPane;
    /**
     * Its model is the only source the event export reads, so what is displayed is exactly what
     * gets saved.
     */
    private javax.swing.JList eventsList;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JButton jButton4;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JPanel socHistoryPane;
    private javax.swing.JPanel temperatureHistoryPane;
    // End of variables declaration//GEN-END:variables
}
