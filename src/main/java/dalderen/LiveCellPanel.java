/*
 * Shows live battery-pack readings in a Swing panel and can log each update as a row of a CSV
 * file. setLiveCellTableMode registers a listener on the scanner's live-cells mode. Each event
 * that carries a cell table recomputes the highest, lowest, average and delta values for cell
 * voltage and resistance, refreshes the summary labels and the cell table model, and appends one
 * CSV row if a log stream is open. The Start, Stop and Export buttons are bound through the
 * application action map to tasks. These tasks open the log file and write its header, close the
 * stream, or dump the current table to a separate CSV file. The listener and the tasks share the
 * logStream and zipLog fields: a non-null stream means every event writes a row, so the header
 * must be written before the stream is published and Stop must close it.
 */
package dalderen;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipOutputStream;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import org.jdesktop.application.Action;
import org.jdesktop.application.Task;

import scanner.MyEvent;
import scanner.MyEventListener;
import scanner.ScannerHandler;
import scanner.ScannerModes.ScannerLiveCellsMode;
import scanner.ScannerParameter;

/**
 * Panel laid out by initComponents. The constructor only stores the scanner handler, so no reading
 * appears until setLiveCellTableMode has attached a listener.
 */
public class LiveCellPanel extends javax.swing.JPanel {

    ScannerHandler scannerHandler;
    javax.swing.Timer updateTimer;
    ScannerParameter param;
    /**
     * Number of cell slots, from index 0, that each event scans for statistics and table updates,
     * and that each log row and the log header list. It is 180 unless setMaxCellNumber changes it.
     */
    private int maxCellNumber = 180;
    /**
     * Applied to the log chooser only when it is non-null and still exists on disk.
     */
    private File cachedLogFilePath;         //used to store the last directory that a user have saved previously
    /**
     * The field initializer runs before the constructor body, so this model already exists when
     * initComponents installs it as cellTable's model. The listener's updateEntry calls therefore
     * change the visible table directly.
     */
    private CellEntries cellEntries = new CellEntries(); //model of the live cell table
    /**
     * May stay null; the Start and Stop tasks only toggle it after setMainTabPane has supplied
     * one.
     */
    private javax.swing.JTabbedPane maintabPane;//used to disable the main tabs while logging

    /** Creates new form LiveCellPanel */
    public LiveCellPanel(ScannerHandler scannerHandler) {
        // Builds every label, button and the table first, so the fields that the listener and the
        // actions use are set before either can run.
        initComponents();
        this.scannerHandler = scannerHandler;

    }


    /**
     * Stores the tab pane that the Start task disables and the Stop task re-enables; passing null
     * leaves the tabs untouched.
     */
    public void setMainTabPane(javax.swing.JTabbedPane mainTabPane) {
        this.maintabPane = mainTabPane;
    }


    //clears all cell entries in the cell table (live cell table mode is assumed here)
    public void clearEntries() {
        // Delegates to the table model, so the table empties at once. The summary labels keep
        // their last values until the next event overwrites them.
        cellEntries.clearEntries();
    }

    //sets the number of cells that are shown and logged
    public void setMaxCellNumber(int maxCellNumber) {
        // The new count applies from the next event and the next log header onward. If it changes
        // while a log is open, later rows have a different number of columns than the header
        // already in the file.
        this.maxCellNumber = maxCellNumber;
    }


    //Start/enable live cell view table
    public void setLiveCellTableMode(ScannerLiveCellsMode liveCellsMode) {
        //update table when there is a new event
        MyEventListener listener = new MyEventListener() {


            // Runs once per event from the live-cells mode. Nothing carries over between calls
            // except what is stored in cellEntries, the labels and the open log stream.
            @Override
            public void myEventOccurred(MyEvent evt) {
                // Only events whose source unboxes to 0 carry a cell table; other integer sources
                // are ignored. A source that is not an Integer throws a ClassCastException here.
                if ((Integer) (evt.getSource()) == 0) {
                    // Cast without a check, so an event with source 0 must always carry a
                    // CellTable as its return object.
                    ScannerLiveCellsMode.CellTable cellTable = (ScannerLiveCellsMode.CellTable) evt.getReturnObject();
                    // The starting values are sentinels. The highest values start at 0, so any
                    // positive reading replaces them. The lowest cell starts at 5.0 and the lowest
                    // resistance at 150000, so the first smaller reading replaces them. The checks
                    // after the loop turn values left at or above their limits into 0.
                    double highestCell = 0.0;
                    double lowestCell = 5.0;
                    double averageCell = 0.0;
                    double highestResistance = 0.0;
                    double lowestResistance = 150000.0;
                    double averageResistance = 0.0;
                    int packSoc = 0;
                    int packVoltage = 0;
                    int packDcl = 0;
                    int packCcl = 0;
                    int lowTemp = 0;
                    int highTemp = 0;
                    int packCurrent = 0;
                    int highestCellId = 0;
                    int lowestCellId = 0;
                    int highestResistanceId = 0;
                    int lowestResistanceId = 0;
                    int averageCount = 0;
                    // Read once and used only for the balancing note below.
                    int balancing = cellTable.getBalancing();
                    String balancingNote = "";
                    SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy");
                    // Taken once per event and written as the first log field through %s, which
                    // gives the Date's toString text. That text contains spaces but no commas, so
                    // it stays a single CSV field.
                    Date date = new Date();
                    String logLine = "";

                    // The pack values arrive as raw integers and are scaled only when shown or
                    // logged. SOC is multiplied by 0.5, and voltage and current are divided by 10.
                    packSoc = cellTable.getPackSoc();
                    packVoltage = cellTable.getPackVoltage();
                    packCurrent = cellTable.getPackCurrent();
                    packDcl = cellTable.getPackDcl();
                    packCcl = cellTable.getPackCcl();
                    lowTemp = cellTable.getLowTemp();
                    highTemp = cellTable.getHighTemp();

                    //Display balancing status
                    balancingNote = "<html><b>*<font color='red'>Red</font></b> cell background indicates a cell is balancing";

                    // A balancing value above 0 adds a status line: 2 shows Active in red, and any
                    // other positive value shows Not Active. A value of 0 or below leaves only the
                    // legend line.
                    if (balancing > 0) {
                        balancingNote += "<BR><BR><B>Balancing Status:</B> " + (balancing == 2 ? "<font color='red'><b>Active</b></font>" : "Not Active");
                    }
                    balancingNote += "</html>";
                    // The label renders the string as HTML because it starts with the html tag,
                    // and the closing tag is appended just above in every case.
                    balancingLabel.setText(balancingNote);

                    //show soc and voltage and current
                    packSocValueLabel.setText(String.format("%.1f", packSoc * 0.5) + "%");
                    // For example, packSoc 150 shows 75.0%, packCurrent -123 shows -12.3A and
                    // packVoltage 3456 shows 345.6V. The same three labels are set again further
                    // down with identical values.
                    packCurrentValueLabel.setText(String.format("%.1fA", (double) packCurrent / 10));

                    packVoltageValueLabel.setText(String.format("%.1fV", (double) packVoltage / 10));

                    //collect cell and resistance stats and update the table
                    for (int i = 0; i < maxCellNumber; i++) {
                        // Loop indexes run from 0 to maxCellNumber - 1, but the reported IDs are
                        // 1-based, so index 6 is shown as cell [007].
                        double voltage = 0;
                        double opencell = 0;
                        double intres = 0;
                        boolean shunting = false;

                        // All four readings are fetched for every index, including slots the
                        // voltage check below then skips.
                        voltage = cellTable.getCellVoltage(i);
                        opencell = cellTable.getOpencellVoltage(i);
                        intres = cellTable.getResistance(i);
                        shunting = cellTable.getShunting(i);

                        // A voltage of 0 or below marks an empty slot. It is left out of the
                        // extremes and the averages, and its table entry is not updated, so it
                        // keeps whatever it last showed.
                        if (voltage > 0) {
                            // Strict comparisons keep the first cell reached on ties. With cells
                            // of 3.30, 3.25 and 3.40 V, the highest is 3.40 at ID 3 and the lowest
                            // is 3.25 at ID 2.
                            if (highestCell < voltage) {
                                highestCell = voltage;
                                highestCellId = i + 1;
                            }
                            // Resistance extremes only see slots that passed the voltage check, so
                            // a slot with zero voltage never affects them, even if it reports a
                            // resistance.
                            if (highestResistance < intres) {
                                highestResistance = intres;
                                highestResistanceId = i + 1;
                            }
                            if (lowestCell > voltage) {
                                lowestCell = voltage;
                                lowestCellId = i + 1;
                            }

                            if (lowestResistance > intres) {
                                lowestResistance = intres;
                                lowestResistanceId = i + 1;
                            }

                            // Both running sums share one count, so each average divides by the
                            // number of populated cells. For the three cells above, the voltage
                            // average is 9.95 / 3 = 3.317.
                            averageCell += voltage;
                            averageResistance += intres;
                            averageCount++;

                            // UPDATE THE TABLE

                            if (openRadio.isSelected()) {
                                // The third argument, the value the table displays, switches with
                                // the selected radio button: open-cell voltage, live voltage or
                                // resistance. The two float arguments switch with it. If no radio
                                // were selected nothing would be updated, but the group starts
                                // with liveRadio selected.
                                cellEntries.updateEntry(i, shunting, opencell, (float) intres, (float) voltage);
                            } else if (liveRadio.isSelected()) {
                                cellEntries.updateEntry(i, shunting, voltage, (float) intres, (float) opencell);
                            } else if (resistanceRadio.isSelected()) {
                                cellEntries.updateEntry(i, shunting, intres, (float) intres, (float) opencell);
                            }
                        }

                    } //end for loop

                    // A highest resistance of 15000 or more is shown as 0.00 with ID [000]. The
                    // sum used for the average still includes it.
                    if (highestResistance >= 15000) {
                        highestResistance = 0;
                        highestResistanceId = 0;
                    }

                    // This also catches the 150000 start value when no populated cell was seen, so
                    // the label shows 0.00 and [000] instead.
                    if (lowestResistance >= 15000) {
                        lowestResistance = 0;
                        lowestResistanceId = 0;
                    }

                    // A lowest cell still at or above 5.0 means no populated cell replaced the
                    // sentinel, so its ID is also still 0. The label then reads 0.000 [000], and
                    // the delta equals the highest cell.
                    if (lowestCell >= 5.0) {
                        lowestCell = 0;
                    }

                    // Guards both averages against division by zero. With no populated cells the
                    // sums are 0, so both averages show 0.
                    if (averageCount <= 0) {
                        averageCount = 1;
                    }

                    // Each of the three flags maps 1 to ON, -1 to N/A and any other value to OFF.
                    // For example, discharge 1, charge 0 and safety -1 give "Discharge:ON,
                    // Charge:OFF,  Safety:N/A" with double spaces between the parts.
                    String relayStatusText = "Discharge:";
                    if (cellTable.getDischargeEnableActive() == 1) {
                        relayStatusText += "ON, ";
                    } else if (cellTable.getDischargeEnableActive() == -1) {
                        relayStatusText += "N/A, ";
                    } else {
                        relayStatusText += "OFF, ";
                    }

                    relayStatusText += " Charge:";
                    if (cellTable.getChargeEnableActive() == 1) {
                        relayStatusText += "ON, ";
                    } else if (cellTable.getChargeEnableActive() == -1) {
                        relayStatusText += "N/A, ";
                    } else {
                        relayStatusText += "OFF, ";
                    }

                    relayStatusText += " Safety:";
                    if (cellTable.getChargerSafetyActive() == 1) {
                        relayStatusText += "ON";
                    } else if (cellTable.getChargerSafetyActive() == -1) {
                        relayStatusText += "N/A";
                    } else {
                        relayStatusText += "OFF";
                    }
                    relayStatusLabel.setText(relayStatusText);


                    //show resistance labels in notifications
                    highestResistanceValueLabel.setText(String.format("%.2f", highestResistance));
                    // IDs are zero-padded to three digits, so 7 appears as [007]. An ID of 0 means
                    // no cell qualified or the value was zeroed above.
                    highestResistanceNumberLabel.setText(String.format("[%03d]", highestResistanceId));
                    lowestResistanceValueLabel.setText(String.format("%.2f", lowestResistance));
                    lowestResistanceNumberLabel.setText(String.format("[%03d]", lowestResistanceId));
                    // Averages use the full sum over populated cells, including resistances that
                    // the 15000 checks zeroed in the highest and lowest labels.
                    averageResistanceValueLabel.setText(String.format("%.2f", averageResistance / averageCount));
                    // The delta is taken after the zeroing, so if only one extreme was zeroed, the
                    // delta uses 0 for it.
                    deltaResistanceValueLabel.setText(String.format("%.2f", (highestResistance - lowestResistance)));



                    //show cellvoltage stats in notifications
                    highestCellValueLabel.setText(String.format("%.3f", highestCell));
                    highestCellNumberLabel.setText(String.format("[%03d]", highestCellId));
                    lowestCellValueLabel.setText(String.format("%.3f", lowestCell));
                    lowestCellNumberLabel.setText(String.format("[%03d]", lowestCellId));
                    averageCellValueLabel.setText(String.format("%.3f", averageCell / averageCount));
                    // With the example cells the delta shows 3.400 - 3.250 = 0.150.
                    deltaCellValueLabel.setText(String.format("%.3f", highestCell - lowestCell));

                    //show pack soc, current, voltage and current limits
                    packSocValueLabel.setText(String.format("%.1f", packSoc * 0.5) + "%");
                    // Rewrites the same SOC, current and voltage text already set near the top of
                    // the handler.
                    packCurrentValueLabel.setText(String.format("%.1fA", (double) packCurrent / 10));

                    packVoltageValueLabel.setText(String.format("%.1fV", (double) packVoltage / 10));

                    // The discharge limit comes first with a plus sign and the charge limit second
                    // with a minus sign, so DCL 200 and CCL 50 give +200A / -50A. The log row
                    // lists CCL before DCL, matching its header.
                    packCurrentLimitsLabel.setText(String.format("+%dA / -%dA", packDcl, packCcl));

                    //do the log now
                    logLine = String.format("%s,%.1f,%.1f,%.1f,%d,%d,%d,%f,%d,%f,%d,%d,%d,%d,%d,",
                            date,
                            packSoc * 0.5,
                            packVoltage / 10.0,
                            packCurrent / 10.0,
                            packCcl,
                            packDcl,
                            highestCellId,
                            highestCell,
                            lowestCellId,
                            lowestCell,
                            cellTable.getChargerSafetyActive(),
                            cellTable.getChargeEnableActive(),
                            cellTable.getDischargeEnableActive(),
                            highTemp,
                            lowTemp);

                    //create new comma delimited line based on opencellvoltage, rawcell voltage and resistance
                    for (int t = 0; t < 3; t++) {
                        // After the 15 summary fields come three blocks of maxCellNumber values:
                        // pass 0 is live voltages, pass 1 resistances and pass 2 open-cell
                        // voltages. This order matches the header built in StartLoggingTask; with
                        // 180 cells, a row has 15 + 540 fields. Every slot is written here, empty
                        // ones included, using Java's default string conversion rather than a
                        // fixed precision. Each value is followed by a comma, so the row ends with
                        // a comma.
                        for (int i = 0; i < maxCellNumber; i++) {
                            if (t == 2) {
                                logLine += cellTable.getOpencellVoltage(i) + ",";
                            } else if (t == 0) {
                                logLine += cellTable.getCellVoltage(i) + ",";
                            } else if (t == 1) {
                                logLine += cellTable.getResistance(i) + ",";
                            }
                        }
                    }

                    // The platform line separator ends the row, as it ends the header written by
                    // the Start task.
                    logLine += System.getProperty("line.separator");

                    //check if live cell viewing is in action and do file logging if yes

                    try {
                        //Normal log to chosen file                    
                        if (logStream != null || zipLog != null) {
                            // A compressed stream takes priority when both are set. Otherwise the
                            // row goes through the buffered writer and is flushed, so the file
                            // holds every row written so far. The compressed path writes the row's
                            // bytes in the platform default charset.
                            if (zipLog == null) {
                                logStream.write(logLine);
                                logStream.flush();
                            } else {
                                zipLog.write(logLine.getBytes());
                                zipLog.flush();
                            }
                        }
                    } catch (Exception e) {
                        // Write errors are only printed. The display keeps updating, and the
                        // stream fields stay set, so the next event tries to write again.
                        e.printStackTrace();
                    }

                }
            }
        };

        // Each call adds another listener, so two calls make every event update the labels and
        // write a log row twice.
        liveCellsMode.addMyEventListener(listener);
    }

    //sets the location of the last log file that the user saved
    public void setCachedLogFilePath(File cachedLogFilePath) {
        // Read only when the Start task opens its file chooser.
        this.cachedLogFilePath = cachedLogFilePath;
    }

    private boolean stopPressed = false;
    /**
     * When non-null, it receives every row in place of logStream. The Stop task closes its current
     * entry, closes it and sets it to null.
     */
    private ZipOutputStream zipLog; // for copressed logging
    /**
     * Set by the Start task once the header is written, and set back to null by the Stop task
     * after a successful close. While it is non-null, each event appends one row.
     */
    private BufferedWriter logStream; // for normal logging
    /**
     * The file chosen in the latest Start; it is still set after Stop.
     */
    private File logFile; // normal logging only

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // One GridBagLayout places the summary panel in row 0 and the cell table in row 1, both
        // spanning five columns. Row 2 holds the balancing note and the export, start and stop
        // buttons.
        voltageButtonGroup = new javax.swing.ButtonGroup();
        jScrollPane9 = new javax.swing.JScrollPane();
        // Subclassed table that gives every rendered cell a tooltip with its cell number and
        // refuses all editing.
        cellTable = new javax.swing.JTable() {

        //Override default Java tooltips to make a custom tooltip (shows cell numbers)
        @Override
        public java.awt.Component prepareRenderer(javax.swing.table.TableCellRenderer renderer, int rowIndex, int vColIndex) {
            java.awt.Component c = super.prepareRenderer(renderer, rowIndex, vColIndex);
            if (c instanceof JComponent) {
                JComponent jc = (JComponent)c;
                // The numbering assumes ten cells per row, so row 2, column 3 gives 2 * 10 + 3 + 1
                // = cell 24. It is set for every rendered cell, empty ones included.
                jc.setToolTipText("Cell: " + ((rowIndex * 10) + vColIndex + 1));
            }
            return c;
        }

        @Override
        public boolean isCellEditable(int rowIndex, int vColIndex){
            // Read-only, so a click never opens an editor over the live values.
            return false;
        }
        ;
    };
    jPanel16 = new javax.swing.JPanel();
    highestCellLabel = new javax.swing.JLabel();
    lowestCellLabel = new javax.swing.JLabel();
    deltaCellLabel = new javax.swing.JLabel();
    liveRadio = new javax.swing.JRadioButton();
    openRadio = new javax.swing.JRadioButton();
    averageCellLabel = new javax.swing.JLabel();
    highestResistanceLabel = new javax.swing.JLabel();
    lowestResistanceLabel = new javax.swing.JLabel();
    averageResistanceLabel = new javax.swing.JLabel();
    deltaResistanceLabel = new javax.swing.JLabel();
    resistanceRadio = new javax.swing.JRadioButton();
    jLabel2 = new javax.swing.JLabel();
    jLabel4 = new javax.swing.JLabel();
    packCurrentValueLabel = new javax.swing.JLabel();
    jLabel7 = new javax.swing.JLabel();
    packVoltageValueLabel = new javax.swing.JLabel();
    averageResistanceValueLabel = new javax.swing.JLabel();
    packSocValueLabel = new javax.swing.JLabel();
    averageCellValueLabel = new javax.swing.JLabel();
    highestCellValueLabel = new javax.swing.JLabel();
    deltaResistanceValueLabel = new javax.swing.JLabel();
    lowestCellNumberLabel = new javax.swing.JLabel();
    lowestResistanceValueLabel = new javax.swing.JLabel();
    highestResistanceValueLabel = new javax.swing.JLabel();
    lowestResistanceNumberLabel = new javax.swing.JLabel();
    highestResistanceNumberLabel = new javax.swing.JLabel();
    highestCellNumberLabel = new javax.swing.JLabel();
    deltaCellValueLabel = new javax.swing.JLabel();
    lowestCellValueLabel = new javax.swing.JLabel();
    jLabel5 = new javax.swing.JLabel();
    packCurrentLimitsLabel = new javax.swing.JLabel();
    jLabel1 = new javax.swing.JLabel();
    relayStatusLabel = new javax.swing.JLabel();
    jLabel6 = new javax.swing.JLabel();
    exportTableButton = new javax.swing.JButton();
    balancingLabel = new javax.swing.JLabel();
    stopButton = new javax.swing.JButton();
    startButton = new javax.swing.JButton();
    jLabel3 = new javax.swing.JLabel();

    // Minimum, maximum and preferred sizes are equal, fixing the panel at 987 x 553.
    setMaximumSize(new java.awt.Dimension(987, 553));
    setMinimumSize(new java.awt.Dimension(987, 553));
    setName("Form"); // NOI18N
    setPreferredSize(new java.awt.Dimension(987, 553));
    setLayout(new java.awt.GridBagLayout());

    jScrollPane9.setName("jScrollPane9"); // NOI18N

    // Placeholder 8 x 10 model that is replaced by cellEntries a few lines below. That later
    // model's own column names and row count decide what is shown and exported.
    cellTable.setModel(new javax.swing.table.DefaultTableModel(
        new Object[][] {
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null},
            {null, null, null, null}
        },
        new String [] {
            "Cell 1", "Cell 2", "Cell 3", "Cell 4", "Cell 5", "Cell 6", "Cell 7", "Cell 8", "Cell 9", "Cell 10"
        }
    ));
    cellTable.setMaximumSize(new java.awt.Dimension(700, 300));
    cellTable.setMinimumSize(new java.awt.Dimension(700, 300));
    cellTable.setName("cellTable"); // NOI18N
    cellTable.setOpaque(false);
    cellTable.setPreferredSize(new java.awt.Dimension(700, 300));
    cellTable.setRowSelectionAllowed(false);
    jScrollPane9.setViewportView(cellTable);

    // From here the table renders cellEntries, the same object the listener updates and the export
    // task reads back through getModel.
    cellTable.setModel(cellEntries);

    // Registered for columns whose class is String; columns reporting other classes keep the
    // table's default renderer.
    TableCellRenderer rend1 = new CustomTableCellRenderer();
    try {
        // Looking a class up by name throws a checked exception, so a failure is printed and the
        // JVM exits.
        cellTable.setDefaultRenderer(Class.forName("java.lang.String"), rend1);
    } catch (ClassNotFoundException e1) {
        System.err.println(e1);
        System.exit(0);
    }

    // The table sits in row 1 under the summary panel and takes internal padding of 700 x 300 on
    // top of its own size.
    java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 5;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 700;
    gridBagConstraints.ipady = 300;
    add(jScrollPane9, gridBagConstraints);

    // Texts, fonts and icons come from the DaldeRen application's resource map for LiveCellPanel,
    // keyed by each component's name.
    org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getResourceMap(LiveCellPanel.class);
    jPanel16.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel16.border.title"))); // NOI18N
    jPanel16.setMinimumSize(new java.awt.Dimension(825, 140));
    jPanel16.setName("jPanel16"); // NOI18N
    jPanel16.setPreferredSize(new java.awt.Dimension(825, 140));
    // Inside this panel, columns 0 to 2 hold the resistance label, value and [ID], and columns 3
    // to 5 do the same for cell voltage. Rows 0 to 3 are highest, lowest, average and delta for
    // both groups. Pack labels and values use columns 6 and 7, and the radios use column 9.
    jPanel16.setLayout(new java.awt.GridBagLayout());

    // All cell-voltage captions share the averageCellLabel font key, so one resource entry styles
    // the whole group.
    highestCellLabel.setFont(resourceMap.getFont("averageCellLabel.font")); // NOI18N
    highestCellLabel.setText(resourceMap.getString("highestCellLabel.text")); // NOI18N
    highestCellLabel.setName("highestCellLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 10;
    gridBagConstraints.insets = new java.awt.Insets(5, 20, 5, 0);
    jPanel16.add(highestCellLabel, gridBagConstraints);

    lowestCellLabel.setFont(resourceMap.getFont("averageCellLabel.font")); // NOI18N
    lowestCellLabel.setText(resourceMap.getString("lowestCellLabel.text")); // NOI18N
    lowestCellLabel.setName("lowestCellLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 10;
    gridBagConstraints.insets = new java.awt.Insets(5, 20, 5, 0);
    jPanel16.add(lowestCellLabel, gridBagConstraints);

    deltaCellLabel.setFont(resourceMap.getFont("averageCellLabel.font")); // NOI18N
    deltaCellLabel.setText(resourceMap.getString("deltaCellLabel.text")); // NOI18N
    deltaCellLabel.setName("deltaCellLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 10;
    gridBagConstraints.insets = new java.awt.Insets(5, 20, 5, 0);
    jPanel16.add(deltaCellLabel, gridBagConstraints);

    // All three radios join one group, so exactly one display mode is chosen. Live voltage is
    // selected from the start, which the listener's table update relies on.
    voltageButtonGroup.add(liveRadio);
    liveRadio.setSelected(true);
    liveRadio.setText(resourceMap.getString("liveRadio.text")); // NOI18N
    liveRadio.setName("liveRadio"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 9;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 0);
    jPanel16.add(liveRadio, gridBagConstraints);

    voltageButtonGroup.add(openRadio);
    openRadio.setText(resourceMap.getString("openRadio.text")); // NOI18N
    openRadio.setName("openRadio"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 9;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 0);
    jPanel16.add(openRadio, gridBagConstraints);

    averageCellLabel.setFont(resourceMap.getFont("averageCellLabel.font")); // NOI18N
    averageCellLabel.setText(resourceMap.getString("averageCellLabel.text")); // NOI18N
    averageCellLabel.setName("averageCellLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 10;
    gridBagConstraints.insets = new java.awt.Insets(5, 20, 5, 0);
    jPanel16.add(averageCellLabel, gridBagConstraints);

    // Resistance captions likewise share the averageResistanceLabel font key.
    highestResistanceLabel.setFont(resourceMap.getFont("averageResistanceLabel.font")); // NOI18N
    highestResistanceLabel.setText(resourceMap.getString("highestResistanceLabel.text")); // NOI18N
    highestResistanceLabel.setName("highestResistanceLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 10;
    gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
    jPanel16.add(highestResistanceLabel, gridBagConstraints);

    lowestResistanceLabel.setFont(resourceMap.getFont("averageResistanceLabel.font")); // NOI18N
    lowestResistanceLabel.setText(resourceMap.getString("lowestResistanceLabel.text")); // NOI18N
    lowestResistanceLabel.setName("lowestResistanceLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 10;
    gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
    jPanel16.add(lowestResistanceLabel, gridBagConstraints);

    averageResistanceLabel.setFont(resourceMap.getFont("averageResistanceLabel.font")); // NOI18N
    averageResistanceLabel.setText(resourceMap.getString("averageResistanceLabel.text")); // NOI18N
    averageResistanceLabel.setName("averageResistanceLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 10;
    gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
    jPanel16.add(averageResistanceLabel, gridBagConstraints);

    deltaResistanceLabel.setFont(resourceMap.getFont("averageResistanceLabel.font")); // NOI18N
    deltaResistanceLabel.setText(resourceMap.getString("deltaResistanceLabel.text")); // NOI18N
    deltaResistanceLabel.setName("deltaResistanceLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 10;
    gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 0);
    jPanel16.add(deltaResistanceLabel, gridBagConstraints);

    // Third member of the group. Choosing it makes the listener pass resistance as the displayed
    // value on the next event.
    voltageButtonGroup.add(resistanceRadio);
    resistanceRadio.setText(resourceMap.getString("resistanceRadio.text")); // NOI18N
    resistanceRadio.setName("resistanceRadio"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 9;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 0);
    jPanel16.add(resistanceRadio, gridBagConstraints);

    jLabel2.setFont(resourceMap.getFont("averageCellLabel.font")); // NOI18N
    jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
    jLabel2.setName("jLabel2"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 6;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.insets = new java.awt.Insets(5, 20, 5, 0);
    jPanel16.add(jLabel2, gridBagConstraints);

    jLabel4.setFont(resourceMap.getFont("averageCellLabel.font")); // NOI18N
    jLabel4.setText(resourceMap.getString("jLabel4.text")); // NOI18N
    jLabel4.setName("jLabel4"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 6;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.insets = new java.awt.Insets(5, 20, 5, 0);
    jPanel16.add(jLabel4, gridBagConstraints);

    // Value labels show their resource text until the first event replaces it.
    packCurrentValueLabel.setText(resourceMap.getString("packCurrentValueLabel.text")); // NOI18N
    packCurrentValueLabel.setName("packCurrentValueLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 7;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 35;
    gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
    jPanel16.add(packCurrentValueLabel, gridBagConstraints);

    jLabel7.setFont(resourceMap.getFont("averageCellLabel.font")); // NOI18N
    jLabel7.setText(resourceMap.getString("jLabel7.text")); // NOI18N
    jLabel7.setName("jLabel7"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 6;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.insets = new java.awt.Insets(5, 20, 5, 0);
    jPanel16.add(jLabel7, gridBagConstraints);

    packVoltageValueLabel.setText(resourceMap.getString("packVoltageValueLabel.text")); // NOI18N
    packVoltageValueLabel.setName("packVoltageValueLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 7;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 10;
    gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
    jPanel16.add(packVoltageValueLabel, gridBagConstraints);

    averageResistanceValueLabel.setText(resourceMap.getString("averageResistanceValueLabel.text")); // NOI18N
    averageResistanceValueLabel.setName("averageResistanceValueLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 20;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    jPanel16.add(averageResistanceValueLabel, gridBagConstraints);

    packSocValueLabel.setText(resourceMap.getString("packSocValueLabel.text")); // NOI18N
    packSocValueLabel.setName("packSocValueLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 7;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 10;
    gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
    jPanel16.add(packSocValueLabel, gridBagConstraints);

    averageCellValueLabel.setText(resourceMap.getString("averageCellValueLabel.text")); // NOI18N
    averageCellValueLabel.setName("averageCellValueLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 20;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    jPanel16.add(averageCellValueLabel, gridBagConstraints);

    highestCellValueLabel.setText(resourceMap.getString("highestCellValueLabel.text")); // NOI18N
    highestCellValueLabel.setName("highestCellValueLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 20;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    jPanel16.add(highestCellValueLabel, gridBagConstraints);

    deltaResistanceValueLabel.setText(resourceMap.getString("deltaResistanceValueLabel.text")); // NOI18N
    deltaResistanceValueLabel.setName("deltaResistanceValueLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 20;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    jPanel16.add(deltaResistanceValueLabel, gridBagConstraints);

    lowestCellNumberLabel.setText(resourceMap.getString("lowestCellNumberLabel.text")); // NOI18N
    lowestCellNumberLabel.setName("lowestCellNumberLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 5;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 20;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    jPanel16.add(lowestCellNumberLabel, gridBagConstraints);

    lowestResistanceValueLabel.setText(resourceMap.getString("lowestResistanceValueLabel.text")); // NOI18N
    lowestResistanceValueLabel.setName("lowestResistanceValueLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 20;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    jPanel16.add(lowestResistanceValueLabel, gridBagConstraints);

    highestResistanceValueLabel.setText(resourceMap.getString("highestResistanceValueLabel.text")); // NOI18N
    highestResistanceValueLabel.setName("highestResistanceValueLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 20;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    jPanel16.add(highestResistanceValueLabel, gridBagConstraints);

    lowestResistanceNumberLabel.setText(resourceMap.getString("lowestResistanceNumberLabel.text")); // NOI18N
    lowestResistanceNumberLabel.setName("lowestResistanceNumberLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 20;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    jPanel16.add(lowestResistanceNumberLabel, gridBagConstraints);

    highestResistanceNumberLabel.setText(resourceMap.getString("highestResistanceNumberLabel.text")); // NOI18N
    highestResistanceNumberLabel.setName("highestResistanceNumberLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 20;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    jPanel16.add(highestResistanceNumberLabel, gridBagConstraints);

    highestCellNumberLabel.setText(resourceMap.getString("highestCellNumberLabel.text")); // NOI18N
    highestCellNumberLabel.setName("highestCellNumberLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 5;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 20;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    jPanel16.add(highestCellNumberLabel, gridBagConstraints);

    deltaCellValueLabel.setText(resourceMap.getString("deltaCellValueLabel.text")); // NOI18N
    deltaCellValueLabel.setName("deltaCellValueLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 20;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    jPanel16.add(deltaCellValueLabel, gridBagConstraints);

    lowestCellValueLabel.setText(resourceMap.getString("lowestCellValueLabel.text")); // NOI18N
    lowestCellValueLabel.setName("lowestCellValueLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 1;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 20;
    gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
    jPanel16.add(lowestCellValueLabel, gridBagConstraints);

    jLabel5.setFont(resourceMap.getFont("jLabel5.font")); // NOI18N
    jLabel5.setText(resourceMap.getString("jLabel5.text")); // NOI18N
    jLabel5.setName("jLabel5"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 6;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.insets = new java.awt.Insets(5, 20, 5, 0);
    jPanel16.add(jLabel5, gridBagConstraints);

    packCurrentLimitsLabel.setText(resourceMap.getString("packCurrentLimitsLabel.text")); // NOI18N
    packCurrentLimitsLabel.setName("packCurrentLimitsLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 7;
    gridBagConstraints.gridy = 3;
    gridBagConstraints.gridwidth = 3;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 10;
    gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
    jPanel16.add(packCurrentLimitsLabel, gridBagConstraints);

    jLabel1.setFont(resourceMap.getFont("jLabel1.font")); // NOI18N
    jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
    jLabel1.setName("jLabel1"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 6;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.insets = new java.awt.Insets(5, 20, 5, 0);
    jPanel16.add(jLabel1, gridBagConstraints);

    // Filled by the listener with the discharge, charge and safety states; it spans three columns
    // in the bottom row of the summary panel.
    relayStatusLabel.setText(resourceMap.getString("relayStatusLabel.text")); // NOI18N
    relayStatusLabel.setName("relayStatusLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 7;
    gridBagConstraints.gridy = 4;
    gridBagConstraints.gridwidth = 3;
    jPanel16.add(relayStatusLabel, gridBagConstraints);

    jLabel6.setText(resourceMap.getString("jLabel6.text")); // NOI18N
    jLabel6.setName("jLabel6"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 7;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.ipadx = 50;
    jPanel16.add(jLabel6, gridBagConstraints);

    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 0;
    gridBagConstraints.gridwidth = 5;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    add(jPanel16, gridBagConstraints);

    // Buttons are bound to the @Action methods below by their method names. A renamed method needs
    // its key here renamed too, or its button gets no action.
    javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getActionMap(LiveCellPanel.class, this);
    exportTableButton.setAction(actionMap.get("exportTablePressed")); // NOI18N
    exportTableButton.setText(resourceMap.getString("exportTableButton.text")); // NOI18N
    exportTableButton.setName("exportTableButton"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 1;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.ipady = 7;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
    gridBagConstraints.insets = new java.awt.Insets(8, 0, 0, 0);
    add(exportTableButton, gridBagConstraints);

    // Starts with no text; the first event sets the HTML balancing note.
    balancingLabel.setName("balancingLabel"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 0;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.ipadx = 250;
    gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 0);
    add(balancingLabel, gridBagConstraints);

    stopButton.setAction(actionMap.get("stopLogging")); // NOI18N
    stopButton.setIcon(resourceMap.getIcon("stopButton.icon")); // NOI18N
    stopButton.setText(resourceMap.getString("stopButton.text")); // NOI18N
    stopButton.setName("stopButton"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 4;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
    gridBagConstraints.insets = new java.awt.Insets(6, 10, 0, 0);
    add(stopButton, gridBagConstraints);
    // Stop starts disabled; the Start task enables it only after the log file is open.
    stopButton.setEnabled(false);

    // Start is enabled at first and is disabled by the Start task once logging begins.
    startButton.setAction(actionMap.get("startLogging")); // NOI18N
    startButton.setIcon(resourceMap.getIcon("startButton.icon")); // NOI18N
    startButton.setText(resourceMap.getString("startButton.text")); // NOI18N
    startButton.setName("startButton"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 3;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
    gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
    gridBagConstraints.insets = new java.awt.Insets(6, 10, 0, 0);
    add(startButton, gridBagConstraints);

    jLabel3.setText(resourceMap.getString("jLabel3.text")); // NOI18N
    jLabel3.setName("jLabel3"); // NOI18N
    gridBagConstraints = new java.awt.GridBagConstraints();
    gridBagConstraints.gridx = 2;
    gridBagConstraints.gridy = 2;
    gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
    gridBagConstraints.ipadx = 75;
    gridBagConstraints.ipady = 50;
    add(jLabel3, gridBagConstraints);
    }

    /**
     * Returns a new task for the framework to run off the event thread; the chooser and the
     * dialogs are opened from that task's doInBackground.
     */
    @Action
    public Task exportTablePressed() {
    return new ExportTablePressedTask(org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class));
    }

    /**
     * Writes the table model's current contents to a CSV file the user picks: first a row of
     * quoted column names, then one line per table row.
     */
    private class ExportTablePressedTask extends org.jdesktop.application.Task<Object, Void> {

        ExportTablePressedTask(org.jdesktop.application.Application app) {
            super(app);
        }

        @Override protected Object doInBackground() {
            // Starts in the working directory; unlike the log chooser, it does not use
            // cachedLogFilePath.
            final JFileChooser fc = new JFileChooser();
            fc.setCurrentDirectory(new File("."));

            FileFilter csvfilter = new FileNameExtensionFilter("Comma Separated Value", "csv");
            // Added as an extra filter without removing All Files, so the extension is enforced by
            // hand below.
            fc.addChoosableFileFilter(csvfilter);
            int r;
            TableModel model = cellTable.getModel();
            r = fc.showSaveDialog(null);
            File file = fc.getSelectedFile();

            // With no file selected, the task ends without any message.
            if (file == null) {
                return null;
            }

            String path = file.getAbsolutePath();

            // The extension comes from the filter, giving ".csv". A chosen name "pack" becomes
            // pack.csv, while "pack.csv" is kept. The check is case-sensitive, so "PACK.CSV"
            // becomes PACK.CSV.csv.
            String ending = "." + ((FileNameExtensionFilter) csvfilter).getExtensions()[0];
            if (!path.endsWith(ending)) {
                file = new File(path + ending);
            }

            if (file != null && file.exists()) {
                // Existence is checked on the name after the extension is added, so the prompt
                // names the file that would actually be replaced.
                int n = JOptionPane.showConfirmDialog(
                        null, "The file " + file.getName()
                        + " already exists.\n"
                        + "Do you want to replace it?", "Ovewrite file",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE);

                // Only an explicit Yes overwrites; No or closing the dialog aborts.
                if (n != JOptionPane.YES_OPTION) {
                    return null;
                }
            }

            // Writing needs both a file and an approved dialog. Opening the FileWriter with append
            // false truncates an existing file.
            if (file != null && r == JFileChooser.APPROVE_OPTION) {
                try {
                    BufferedWriter bw = new BufferedWriter(new FileWriter(file, false));
                    // PrintWriter records write errors internally instead of throwing, so the
                    // catch blocks below mainly see errors raised while opening the file.
                    PrintWriter fileWriter = new PrintWriter(bw);
                    String s;
                    int count = 0;

                    // The count decides whether a comma is needed, so the header has no leading
                    // comma. Every name is wrapped in double quotes, so Cell 1 becomes "Cell 1".
                    for (int k = 0; k < model.getColumnCount(); k++) {
                        s = model.getColumnName(k);
                        if (count != 0) {
                            fileWriter.print(",");
                        }
                        count++;

                        fileWriter.print("\"" + s + "\"");
                    }
                    fileWriter.println("");
                    count = 0;

                    for (int i = 0; i < model.getRowCount(); i++) {
                        for (int j = 0; j < model.getColumnCount(); j++) {
                            // Null and empty-string cells are skipped entirely, not written as
                            // empty fields. A row with gaps therefore has fewer fields, and its
                            // later values shift left under the header.
                            if (model.getValueAt(i, j) != null && !model.getValueAt(i, j).equals("")) {
                                s = model.getValueAt(i, j).toString();
                                if (count != 0) {
                                    fileWriter.print(",");
                                }
                                count++;
                                fileWriter.print("\"" + s + "\"");
                            }
                        }
                        // Reset for each row so every row starts without a comma.
                        count = 0;
                        fileWriter.println("");
                    }

                    // Closing the PrintWriter also flushes and closes the BufferedWriter and
                    // FileWriter beneath it, before the success dialog appears.
                    fileWriter.close();

                    JOptionPane.showMessageDialog(null, "Data has been successfully exported.", "Success", JOptionPane.INFORMATION_MESSAGE);
                } catch (FileNotFoundException e1) {
                    // Raised when the file cannot be opened for writing; the message text from the
                    // exception is shown to the user.
                    JOptionPane.showMessageDialog(null, "There was a problem exporting the data to file.\nError code:  "+e1.getMessage(), "Error Saving File", JOptionPane.ERROR_MESSAGE);
                } catch (Exception e) {
                    e.printStackTrace();
                    JOptionPane.showMessageDialog(null, "There was a problem exporting the data to file.", "Failure", JOptionPane.ERROR_MESSAGE);
                }

            }

            return null;
        }

        /**
         * Nothing is left to do here, because doInBackground already reported success or failure.
         */
        @Override protected void succeeded(Object result) {
            // runs on the EDT
        }
    }



    /**
     * Each press builds a new task. Once a log is open the Start button is disabled, so this panel
     * cannot start a second log before Stop.
     */
    @Action
    public Task startLogging() {
    return new StartLoggingTask(org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class));
    }

    /**
     * Asks for a log file, writes the CSV header, then publishes the writer in logStream so the
     * event listener starts appending rows.
     */
    private class StartLoggingTask extends org.jdesktop.application.Task<Object, Void> {

        StartLoggingTask(org.jdesktop.application.Application app) {
            super(app);
        }

        @Override protected Object doInBackground() {

            // Using JFileChooser class that provides a GUI for navigating the
            // file system, and then either choosing a file or directory from
            // a Dialog.
            boolean abortLogging = false;

            // Used for the suggested file name: cellvoltages_ followed by year, month, day, hour,
            // minute and second, then .csv.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            Date date = new Date();

            final JFileChooser fc = new JFileChooser();
            fc.setCurrentDirectory(new File("."));

            try {
                // The cached directory is applied only if it is set and still exists. Any error is
                // printed, and the chooser stays at the working directory.
                if (cachedLogFilePath != null && cachedLogFilePath.exists()) {
                    fc.setCurrentDirectory(new File(cachedLogFilePath.getAbsoluteFile().toString()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            fc.setSelectedFile(new File("cellvoltages_" + dateFormat.format(date) + ".csv"));
            fc.setDialogTitle("Save Log As");
            fc.setApproveButtonText("Save");

            // Only the CSV filter is offered because All Files is turned off. The typed name is
            // still used as-is, so no .csv is appended here.
            FileFilter logfilter = new FileNameExtensionFilter("CSV", "csv");
            fc.setFileFilter(logfilter);
            fc.addChoosableFileFilter(logfilter);
            fc.setAcceptAllFileFilterUsed(false);

            int returnVal = fc.showSaveDialog(null);

            if (returnVal == JFileChooser.APPROVE_OPTION) {
                System.out.println("getCurrentDirectory(): "
                        + fc.getCurrentDirectory());
                System.out.println("getSelectedFile() : "
                        + fc.getSelectedFile());
                // Apart from the console output, logFile is the only state this branch sets.
                logFile = fc.getSelectedFile();

            } else {
                System.out.println("No Selection ");
                // Cancelling ends the task before any file is created, leaving the buttons and
                // tabs unchanged.
                return null;
            }

            //create the log file and write the header line
            if (!abortLogging) {

                // create FileWriter for log file
                try {

                    dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                    date = new Date();
                    // FileWriter on a path truncates an existing file. This chooser has no
                    // overwrite prompt, so choosing an earlier log replaces it.
                    FileWriter fstream = new FileWriter(logFile.getPath());
                    // The header lists the 15 summary names in the same order as the listener's
                    // String.format fields, with CCL before DCL, followed by three blocks of
                    // per-cell names.
                    String logLine = "Time,"
                            + "State of Charge, "
                            + "Pack Voltage, "
                            + "Pack Current, "
                            + "Pack CCL, "
                            + "Pack DCL, "
                            + "Highest Cell ID, "
                            + "Highest Cell Volt, "
                            + "Lowest Cell ID, "
                            + "Lowest Cell Volt, "
                            + "Charger Safety Status, "
                            + "Charge Enable Status, "
                            + "Discharge Enable Status, "
                            + "High Temperature, "
                            + "Low Temperature, ";

                    //create new comma delimited line based on open cell voltage, rawcell voltage and resistance
                    for (int t = 0; t < 3; t++) {
                        // Name blocks follow the pass order of the row builder: 0 Cell Voltage, 1
                        // Cell Resistance, 2 Open Cell Voltage. With 180 cells, the header ends
                        // with Open Cell Voltage 180.
                        for (int i = 0; i < maxCellNumber; i++) {
                            if (t == 2) {
                                logLine += "Open Cell Voltage " + (i + 1);
                            } else if (t == 0) {
                                logLine += "Cell Voltage " + (i + 1);
                            } else if (t == 1) {
                                logLine += "Cell Resistance " + (i + 1);
                            }

                            //dont print last comma
                            if (i < (maxCellNumber - 1) || t < 2) {
                                logLine += ",";
                            }
                        }
                    }

                    //create normal log
                    fstream.write(logLine + System.getProperty("line.separator"));
                    // The header goes straight to fstream, and only then is the buffered writer
                    // created and published. The listener therefore cannot write a row ahead of
                    // the header, and closing logStream later also closes fstream.
                    logStream = new BufferedWriter(fstream);
                    // Pushes the header to the file before any row arrives.
                    fstream.flush();

                } catch (Exception e) {
                    // A failure while opening the file or writing the header is shown as a dialog,
                    // and the task returns before the tabs or buttons change.
                    javax.swing.JOptionPane.showMessageDialog(null, "An unhandled error has occurred: " + e, "Unhandled error", javax.swing.JOptionPane.ERROR_MESSAGE);
                    return null;
                }
                //disable main tabpane while logging
                
                    if (maintabPane != null)
                        maintabPane.setEnabled(false);

                    //notify user
                    javax.swing.JOptionPane.showMessageDialog(null, "<HTML><font color='red'><B>NOTE:</b></font> You must stop logging cell data before switching screens.</HTML>", "Note for Switching Screens", javax.swing.JOptionPane.INFORMATION_MESSAGE);
                }

                if (!abortLogging) {
                    // The buttons switch only after the stream is open, so Stop becomes available
                    // once there is a stream to close.
                    stopButton.setEnabled(true);
                    startButton.setEnabled(false);

                }

            

            return null;

        }

        /**
         * Nothing is left to do here, because the controls were already switched in
         * doInBackground.
         */
        @Override protected void succeeded(Object result) {
            // runs on the EDT

        }
    }

    /**
     * Returns a new stop task; the button that triggers it is enabled only while a log is open.
     */
    @Action
    public Task stopLogging() {
    return new StopLoggingTask(org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class));
    }

    /**
     * Closes whichever log stream is open and restores the buttons and tabs. With no stream open,
     * only the controls change.
     */
    private class StopLoggingTask extends org.jdesktop.application.Task<Object, Void> {

    StopLoggingTask(org.jdesktop.application.Application app) {
        super(app);
    }


    @Override protected Object doInBackground() {

        // zipLog is checked first, matching the listener's preference, so only one of the two
        // streams is closed per press.
        if (zipLog != null) {
            //this is compressed log
            try {
                // The current entry is closed before the archive so that its data is completed;
                // closing the stream then finishes the archive.
                zipLog.closeEntry();

                // Close the zip file
                zipLog.close();

                zipLog = null; // set it to null so next logging does not append the old one.

            } catch (Exception e) {
                System.err.println(e);
                e.printStackTrace();
            }

        } else if (logStream != null) {

            //this is normal log
            try {
                // Closing flushes any buffered rows and closes the underlying FileWriter. Setting
                // the field to null stops the listener from writing, and a later Start opens a new
                // file.
                logStream.close();
                logStream = null;
            } catch (Exception e) {
                System.err.println(e);
                e.printStackTrace();
            }
        }
        // The controls are reset even when closing threw, because the exceptions above are caught
        // and only printed.
        stopButton.setEnabled(false);
        startButton.setEnabled(true);
        if (maintabPane != null) {
            maintabPane.setEnabled(true);
        }

        return null;

    }

    /**
     * Nothing is left to do here, because the stream and controls were handled in doInBackground.
     */
    @Override protected void succeeded(Object result) {
        // runs on the EDT

    }
}
// Variables declaration
private javax.swing.JLabel averageCellLabel;
private javax.swing.JLabel averageCellValueLabel;
private javax.swing.JLabel averageResistanceLabel;
private javax.swing.JLabel averageResistanceValueLabel;
/**
 * Receives HTML from each event: the red-background legend, plus the balancing status when the
 * value is above 0.
 */
private javax.swing.JLabel balancingLabel;
/**
 * Its model is cellEntries after initComponents; the export task reads that model directly rather
 * than the labels.
 */
private javax.swing.JTable cellTable;
private javax.swing.JLabel deltaCellLabel;
private javax.swing.JLabel deltaCellValueLabel;
private javax.swing.JLabel deltaResistanceLabel;
private javax.swing.JLabel deltaResistanceValueLabel;
private javax.swing.JButton exportTableButton;
private javax.swing.JLabel highestCellLabel;
/**
 * Shows the 1-based ID of the highest populated cell as [NNN], or [000] when none qualified.
 */
private javax.swing.JLabel highestCellNumberLabel;
private javax.swing.JLabel highestCellValueLabel;
private javax.swing.JLabel highestResistanceLabel;
private javax.swing.JLabel highestResistanceNumberLabel;
private javax.swing.JLabel highestResistanceValueLabel;
private javax.swing.JLabel jLabel1;
private javax.swing.JLabel jLabel2;
private javax.swing.JLabel jLabel3;
private javax.swing.JLabel jLabel4;
private javax.swing.JLabel jLabel5;
private javax.swing.JLabel jLabel6;
private javax.swing.JLabel jLabel7;
private javax.swing.JPanel jPanel16;
private javax.swing.JScrollPane jScrollPane9;
/**
 * Selected at start; the table then shows live cell voltage.
 */
private javax.swing.JRadioButton liveRadio;
private javax.swing.JLabel lowestCellLabel;
private javax.swing.JLabel lowestCellNumberLabel;
private javax.swing.JLabel lowestCellValueLabel;
private javax.swing.JLabel lowestResistanceLabel;
private javax.swing.JLabel lowestResistanceNumberLabel;
private javax.swing.JLabel lowestResistanceValueLabel;
/**
 * When selected, the table shows open-cell voltage from the next event on.
 */
private javax.swing.JRadioButton openRadio;
/**
 * Shows the discharge limit with a plus sign and the charge limit with a minus sign, in amps.
 */
private javax.swing.JLabel packCurrentLimitsLabel;
private javax.swing.JLabel packCurrentValueLabel;
private javax.swing.JLabel packSocValueLabel;
private javax.swing.JLabel packVoltageValueLabel;
/**
 * Shows ON, OFF or N/A for the discharge, charge and safety flags.
 */
private javax.swing.JLabel relayStatusLabel;
/**
 * When selected, the table shows cell resistance from the next event on.
 */
private javax.swing.JRadioButton resistanceRadio;
/**
 * Enabled at start and after Stop; disabled while a log is open.
 */
private javax.swing.JButton startButton;
/**
 * Enabled only while a log is open, so Stop never runs before a Start has opened a stream from
 * this panel.
 */
private javax.swing.JButton stopButton;
/**
 * Groups the three display radios so that selecting one clears the others.
 */
private javax.swing.ButtonGroup voltageButtonGroup;
}
