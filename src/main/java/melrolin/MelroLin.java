/*
 * Shows live thermistor temperatures from modules reached over a CAN bus, and can record them to a
 * CSV file. setScannerHandler either adopts a caller's ScannerHandler whose port is open or runs a
 * connect dialog, opens the bus and polls it on its own thread; it then builds a TEMHandler and
 * clicks Refresh. The refresh task discovers modules, fills the module list and warns about
 * modules sharing a module number and broadcast id, and choosing a list entry tells the TEMHandler
 * which broadcast to follow. A one-second Swing timer draws every active module on that broadcast
 * id into the table and, while logStream is open, appends one CSV row. The logging task writes a
 * header matching that row layout and then waits on stopPressed, which the window listener also
 * sets on close.
 */
package melrolin;

import dalderen.DaldeRen;
import dalderen.CanbusConnectDialog;

import canbus.CandapterPort;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.application.Action;
import org.jdesktop.application.Task;

import scanner.ScannerHandler;

import melrolin.TEMHandler.TEMModule;

public class MelroLin extends JDialog {

    /**
     * Source of CAN traffic for the TEMHandler, either handed in by the caller or created in
     * setScannerHandler after the connect dialog succeeds.
     */
    ScannerHandler scannerHandler;
    // used if there is no attached scannerHandler passed to us
    private JDialog connectBox;
    private Thread scannerHandlerThread;
    // scanner handler thread is used if we create a scannerhandler so we
    // can poll the canbus.
    private TEMHandler temHandler = null;
    private boolean updatingValues = false;
    /**
     * True only when setScannerHandler opened the bus itself, so windowClosed stops and closes the
     * port only in that case and leaves a caller's handler running.
     */
    private boolean createdScannerHandler = false;
    /**
     * Built and started in the constructor, stopped in windowClosed, so it is non-null whenever
     * the window listener runs.
     */
    private Timer updateTimer = null;

    /**
     * The logging task opens its file chooser in this directory if it exists on disk, and in the
     * working directory otherwise.
     */
    public void setCachedLogFilePath(File cachedLogFilePath) {
        this.cachedLogFilePath = cachedLogFilePath;
    }

    /** Creates new form MelroLin */
    public MelroLin(java.awt.Frame parent, boolean modal) {
        // initComponents must run before the timer is built, because every tick reads
        // thermistorTable and the two value labels.
        super(parent, modal);
        initComponents();
        // DISPOSE_ON_CLOSE makes windowClosed fire after disposal; setting stopPressed first lets
        // a running logging task leave its wait loop and close the file.
        addWindowListener(new java.awt.event.WindowAdapter() {

            @Override
            public void windowClosed(java.awt.event.WindowEvent e) throws RuntimeException {
                stopPressed = true;
                if (temHandler != null) {
                    temHandler.stopPolling();
                }
                // The port is shut down only when this dialog created the handler; with a handler
                // passed in, the caller still owns the port.
                if (createdScannerHandler) {

                    scannerHandler.getCandapterPort().stopPolling();
                    scannerHandler.getCandapterPort().closeCanbus();
                    scannerHandler.stopPolling();

                }
                updateTimer.stop();
            }
        });
        // A javax.swing.Timer fires on the event dispatch thread, so each one-second tick can
        // update the table and labels directly. Each tick rebuilds the cells of every matching
        // module and builds at most one log row.
        updateTimer = new Timer(1000, new ActionListener() {

            int i = 0;
            int memoryTable[];
            int ramTable[];
            int populated = 0;

            public void actionPerformed(ActionEvent e) {
                // Collects one field and one comma per thermistor, in the same module order the
                // header uses, and is later either turned into a full CSV row or emptied.
                String logLine = "";
                DateFormat dateFormat = new SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy");
                Date date = new Date();
                Calendar calendar = Calendar.getInstance();
                boolean blankValueFound = false;
                // The lowest starts at 80 and the highest at -101, so the first module value
                // inside the accepted range of -40 to 80 replaces them. For example, a module high
                // of 35 beats -101 and is taken.
                int lowestThermValue = 80;
                int highestThermValue = -101;
                // These become 1-based thermistor numbers across all modules, which is the
                // numbering the labels and log use.
                int lowestThermId = 0;
                int highestThermId = 0;
                boolean lowestFound = false;
                boolean highestFound = false;
                try {

                    // Before setScannerHandler has run, or while no broadcast is selected, the
                    // tick returns right here, so no log line at all is written on that tick.
                    if (temHandler == null) {
                        return;
                    }
                    if (temHandler.getTempBcastId() == 0) {
                        return;
                    }
                    // The cast holds because initComponents installs a DefaultTableModel.
                    DefaultTableModel model = (DefaultTableModel) thermistorTable.getModel();
                    // there are 80 thermistors broadcast in mulitple packets.
                    int relativeId = 0;
                    int row = 0;
                    int column = 0;
                    int offset = 0;
                    int thermValue = 0;
                    int thermFault = 0;
                    String thermValueStr = "";
                    java.util.Iterator<TEMModule> itr = temHandler.getActiveModules().iterator();
                    TEMModule temModule = null;
                    while (itr.hasNext()) {
                        temModule = itr.next();
                        // Broadcast ids above 2047 match when they agree after masking off their
                        // lowest 8 bits, so 0x18FF5001 and 0x18FF50A0 both reduce to 0x18FF5000
                        // and match. Ids up to 2047 must be equal exactly.
                        if (temModule.getBcastId() > 2047) {
                            if ((temModule.getBcastId() & 0x1FFF_FF00) != (temHandler.getTempBcastId() & 0x1FFF_FF00))
                                continue;
                        } else {
                            if (temModule.getBcastId() != temHandler.getTempBcastId())
                                continue;
                        }
                        // A timed-out module has its data cleared, stops any running log through
                        // stopPressed, and is removed from the list. The list falls back to the
                        // two placeholder strings once it is empty. The module is still drawn
                        // below on this tick, using its cleared data.
                        if (temModule.isTimedOut()) {
                            temModule.clearData();


                            stopPressed = true;
                            if (listData.contains(temModule)) {
                                listData.remove(temModule);
                                moduleList.setListData(listData);
                                moduleList.setSelectedIndex(-1);
                            }
                            Vector<String> emptyVector = new Vector<String>();
                            emptyVector.add("No Modules Found");
                            emptyVector.add("Press Refresh To Scan");
                            if (listData.size() <= 0) {
                                moduleList.setListData(emptyVector);
                            }

                        }
                        // Advanced once per tick, after the isTimedOut check above.
                        temModule.incrementTimeoutTimer();
                        // Turns a module's local thermistor index into a global 1-based number: on
                        // module 2, index 0 becomes 0 + 1 + 160 = 161.
                        int offsetId = temModule.getModuleNum() * 80; // for log file


                        // The module reports its own extreme thermistors; both values must differ
                        // from -100 for this module to count toward the overall extremes.
                        int highestThermValueOnModule = temModule.getThermistorValue(temModule.getHighestThermistorId());
                        int lowestThermValueOnModule = temModule.getThermistorValue(temModule.getLowestThermistorId());
                        if (highestThermValueOnModule != -100
                                && lowestThermValueOnModule != -100) {
                            // The strict limits -41 and 81 keep the fault readings 81 and -41 (and
                            // 86) out of the highest and lowest values.
                            if (highestThermValue < highestThermValueOnModule
                                    && highestThermValueOnModule > -41
                                    && highestThermValueOnModule < 81) {
                                highestThermValue = highestThermValueOnModule;
                                highestThermId = temModule.getHighestThermistorId() + 1 + offsetId;
                                highestFound = true;
                            }

                            if (lowestThermValue > lowestThermValueOnModule
                                    && lowestThermValueOnModule > -41
                                    && lowestThermValueOnModule < 81) {
                                lowestThermValue = lowestThermValueOnModule;
                                lowestThermId = temModule.getLowestThermistorId() + 1 + offsetId;
                                lowestFound = true;
                            }
                        }


                        // Each module fills an 8-row by 10-column block that starts at row
                        // moduleNum * 8. For example, on module 1, index 23 goes to row 8 + 2 =
                        // 10, column 3, and is labelled #104.
                        for (int i = 0; i < 80; i++) {
                            offset = 0;
                            column = 0;
                            row = 0;
                            relativeId = i + (temModule.getModuleNum() * 80);
                            offset = (temModule.getModuleNum() * 8);
                            // 10 columns per row
                            row = (i / 10) + offset;
                            column = i % 10;
                            // add any rows as needed.


                            while (model.getRowCount() <= row) {
                                Object array[] = {"", "", "", "", "", "", "", "", "", ""};
                                model.addRow(array);
                            }
                            thermValue = temModule.getThermistorValue(i);
                            thermFault = temModule.getThermistorFault(i);

                            // -100 is shown as a dash, and also keeps the red fault background off
                            // the cell.
                            thermValueStr = "" + thermValue + "";
                            if (thermValue == -100) {
                                thermValueStr = "-";
                                blankValueFound = true;
                            }

                            String bgColor = "white";
                            String fontColor = "black";
                            // A non-zero fault code gives a red cell with white text, unless the
                            // value is -100.
                            if (thermFault != 0) {
                                if (thermValue != -100) {
                                    bgColor = "red";
                                    fontColor = "white";
                                }
                            }

                            // 86, 81 and -41 are shown as FLT without a unit, and every other
                            // value except -100 gets a °C suffix.
                            if (thermValue == 86 || thermValue == 81 || thermValue == -41) {
                                thermValueStr = "FLT";
                            } else if (thermValue != -100) {
                                thermValueStr += "°C";
                            }
                            // #XX is the thermistor number

                            try {
                                // The cell text is HTML, so the table's default label renderer
                                // draws the colours and the small blue thermistor number. A failed
                                // set is ignored so that the remaining cells still update.
                                model.setValueAt("<html><table width='100%' bgcolor='" + bgColor + "'>"
                                        + "<tr><td align='center'><sup><small><font color='blue'>"
                                        + "#" + (relativeId + 1) + "</font></sup></small></td>"
                                        + "<td align='left'><bigger><b><font color='" + fontColor + "'>"
                                        + thermValueStr + "</font></b></bigger></td></tr>"
                                        + "</table></html>", row, column);
                            } catch (Exception e1) {
                            }


                            // -41, 81 and -100 leave an empty field but still get their comma, so
                            // later columns stay under the right headers. 86 is written as a
                            // number, even though the table shows it as FLT.
                            if (thermValue != -41 && thermValue != 81 && thermValue != -100) {
                                logLine += String.format("%d", thermValue);
                            } else {
                                logLine += "";
                            }
                            logLine += ",";
                        }

                    }
                    // Both labels show N/A unless an in-range highest and an in-range lowest were
                    // both found on this tick.
                    if (highestFound && lowestFound) {
                        lowThermValueLabel.setText("" + lowestThermValue + " °C" + " (#" + lowestThermId + ")");
                        hiThermValueLabel.setText("" + highestThermValue + " °C" + " (#" + highestThermId + ")");
                    } else {
                        lowThermValueLabel.setText("N/A");
                        hiThermValueLabel.setText("N/A");
                    }
                    // Drops the trailing comma and puts time, highest, lowest, highest id and
                    // lowest id in front, which matches the five summary header columns. With no
                    // matching module the row stays empty.
                    if (logLine.length() > 1) {
                        logLine = logLine.substring(0, logLine.length() - 1);
                        logLine = String.format("%s, %d, %d, %d, %d,%s",
                                dateFormat.format(date), highestThermValue, lowestThermValue,
                                highestThermId, lowestThermId, logLine);
                    } else {
                        logLine = "";
                    }
                } catch (Exception e2) {
                    System.err.println(e2);
                    e2.printStackTrace();
                }

                // write everything, even if it's empty so we have tick marks
                logLine += System.getProperty("line.separator");
                try {
                    // logStream exists only while a logging task is between opening and closing
                    // the file.
                    if (logStream != null) {
                        logStream.write(logLine);
                        // Flushing every tick keeps the file on disk current while logging
                        // continues.
                        logStream.flush();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }


            }
        });
        // Starts ticking straight away; ticks return early until a TEMHandler exists and a
        // broadcast id is selected.
        updateTimer.start();
    }

    /**
     * Must be called after construction to start live data. When no usable handler is given, it
     * blocks the calling thread until the connect dialog reports a connection or a cancel.
     */
    public void setScannerHandler(ScannerHandler scannerHandler) {

        // The dialog path runs for a null handler, a handler without a port, or a handler whose
        // port is closed.
        if (scannerHandler == null || scannerHandler.getCandapterPort() == null
                || !scannerHandler.getCandapterPort().isOpen()) {
            CandapterPort candapterPort = null;
            // Parented to the application's main frame and placed over it; created only once.
            if (connectBox == null) {

                JFrame mainFrame = dalderen.DaldeRen.getApplication().getMainFrame();
                connectBox = new CanbusConnectDialog(mainFrame, false);
                connectBox.setLocationRelativeTo(mainFrame);
            }
            connectBox.setSize(370, 142);
            // reset values
            ((CanbusConnectDialog) connectBox).clearState();
            ((CanbusConnectDialog) connectBox).pressUpdate();
            DaldeRen.getApplication().show(connectBox);
            // show the thing here. we can check the thing on close.

            while (((CanbusConnectDialog) connectBox).getConnectionState() == false) {
                // sleep so the update thread doesn't get hogged.
                try {
                    // Polls the connection state every 50 ms until the dialog finishes.
                    Thread.sleep(50);
                } catch (Exception e) {
                }
            }
            // On cancel this dialog disposes itself without creating a TEMHandler. windowClosed
            // then stops the timer, and createdScannerHandler is left as it was.
            if (((CanbusConnectDialog) connectBox).getCancelState()) {
                System.out.println("CANCEL STATE TRUE!");
                candapterPort = null;
                dispose();
                return;
            }
            // The new handler opens the chosen port at that port's own baud rate and then runs on
            // its own thread to read the bus.
            candapterPort = ((CanbusConnectDialog) connectBox).getCandapter();

            this.scannerHandler = new ScannerHandler();
            this.scannerHandler.openCanbus(candapterPort, candapterPort.getBaudrate());
            scannerHandlerThread = new Thread(this.scannerHandler);
            scannerHandlerThread.start();
            createdScannerHandler = true;

        } else {
            // The caller keeps ownership of this handler and its port, so closing this window will
            // not shut them down.
            createdScannerHandler = false;
            this.scannerHandler = scannerHandler;
        }

        // A new TEMHandler is built on each call. doClick fires the refreshPressed action, so
        // module discovery starts right away.
        temHandler = new TEMHandler(this.scannerHandler);
        refreshButton.doClick();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jScrollPane1 = new JScrollPane();
        moduleList = new JList<>();
        refreshButton = new JButton();
        jScrollPane2 = new JScrollPane();
        thermistorTable = new JTable();
        jButton1 = new JButton();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        startButton = new JButton();
        loggingProgressBar = new JProgressBar();
        highestThermistorLabel = new JLabel();
        lowestThermistorLabel = new JLabel();
        hiThermValueLabel = new JLabel();
        lowThermValueLabel = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        settingsButton = new JButton();

        // Disposing on close is what makes the windowClosed listener in the constructor fire.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getResourceMap(MelroLin.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setMinimumSize(new Dimension(755, 621));
        // Excluded from application-modal blocking, so other modal dialogs in the application do
        // not lock this window.
        setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
        setName("Form"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        moduleList.setBorder(BorderFactory.createTitledBorder(resourceMap.getString("moduleList.border.title"))); // NOI18N
        // The list starts with a String placeholder; moduleListValueChanged ignores selections
        // whenever element 0 is a String.
        moduleList.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "Press Refresh To Search" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        moduleList.setName("moduleList"); // NOI18N
        moduleList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                moduleListValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(moduleList);

        // The action map links each button to the @Action method of the same name below, such as
        // refreshPressed and startLoggingPressed.
        ActionMap actionMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getActionMap(MelroLin.class, this);
        refreshButton.setAction(actionMap.get("refreshPressed")); // NOI18N
        refreshButton.setText(resourceMap.getString("refreshButton.text")); // NOI18N
        refreshButton.setName("refreshButton"); // NOI18N

        jScrollPane2.setName("jScrollPane2"); // NOI18N

        // Starts with four empty rows; the timer adds rows as modules need them.
        thermistorTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null, null, null},
                {null, null, null, null, null, null, null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4", "Title 5", "Title 6", "Title 7", "Title 8", "Title 9", "Title 10"
            }
        ));
        thermistorTable.setName("thermistorTable"); // NOI18N
        thermistorTable.setRowSelectionAllowed(false);
        jScrollPane2.setViewportView(thermistorTable);
        // With no header, the table shows only the HTML cells the timer writes.
        thermistorTable.setTableHeader(null);

        // jButton1 is the clear-faults button.
        jButton1.setAction(actionMap.get("clearFaultsPressed")); // NOI18N
        jButton1.setText(resourceMap.getString("jButton1.text")); // NOI18N
        jButton1.setName("jButton1"); // NOI18N

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        jLabel2.setFont(resourceMap.getFont("jLabel2.font")); // NOI18N
        jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        // startButton is the single start/stop toggle; its text is what StartLoggingPressedTask
        // checks to tell the two apart.
        startButton.setAction(actionMap.get("startLoggingPressed")); // NOI18N
        startButton.setIcon(resourceMap.getIcon("startButton.icon")); // NOI18N
        startButton.setToolTipText(resourceMap.getString("startButton.toolTipText")); // NOI18N
        startButton.setName("startButton"); // NOI18N

        loggingProgressBar.setName("loggingProgressBar"); // NOI18N

        highestThermistorLabel.setFont(resourceMap.getFont("highestThermistorLabel.font")); // NOI18N
        highestThermistorLabel.setText(resourceMap.getString("highestThermistorLabel.text")); // NOI18N
        highestThermistorLabel.setName("highestThermistorLabel"); // NOI18N

        lowestThermistorLabel.setFont(resourceMap.getFont("lowestThermistorLabel.font")); // NOI18N
        lowestThermistorLabel.setText(resourceMap.getString("lowestThermistorLabel.text")); // NOI18N
        lowestThermistorLabel.setName("lowestThermistorLabel"); // NOI18N

        hiThermValueLabel.setText(resourceMap.getString("hiThermValueLabel.text")); // NOI18N
        hiThermValueLabel.setName("hiThermValueLabel"); // NOI18N

        lowThermValueLabel.setText(resourceMap.getString("lowThermValueLabel.text")); // NOI18N
        lowThermValueLabel.setName("lowThermValueLabel"); // NOI18N

        jLabel3.setIcon(resourceMap.getIcon("jLabel3.icon")); // NOI18N
        jLabel3.setText(resourceMap.getString("jLabel3.text")); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        jLabel4.setText(resourceMap.getString("jLabel4.text")); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N

        jLabel5.setText(resourceMap.getString("jLabel5.text")); // NOI18N
        jLabel5.setName("jLabel5"); // NOI18N

        settingsButton.setAction(actionMap.get("editSettingsPressed")); // NOI18N
        settingsButton.setText(resourceMap.getString("settingsButton.text")); // NOI18N
        settingsButton.setName("settingsButton"); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane2)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 288, Short.MAX_VALUE)
                        .addComponent(startButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(loggingProgressBar, GroupLayout.PREFERRED_SIZE, 139, GroupLayout.PREFERRED_SIZE))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(lowestThermistorLabel)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(lowThermValueLabel))
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(highestThermistorLabel)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(hiThermValueLabel)))
                                .addGap(0, 337, Short.MAX_VALUE))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabel3)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 183, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 183, GroupLayout.PREFERRED_SIZE)
                                    .addComponent(jLabel2))))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(jButton1)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(settingsButton, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(refreshButton))
                            .addComponent(jScrollPane1, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 272, GroupLayout.PREFERRED_SIZE))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 147, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel3)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(19, 19, 19)
                                .addComponent(jLabel2)
                                .addGap(13, 13, 13)
                                .addComponent(jLabel4)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel5)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(highestThermistorLabel)
                            .addComponent(hiThermValueLabel))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(refreshButton)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jButton1)
                        .addComponent(settingsButton))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(lowestThermistorLabel)
                        .addComponent(lowThermValueLabel)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                            .addComponent(startButton)
                            .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(14, 14, 14)
                        .addComponent(loggingProgressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Switches which module broadcast the TEMHandler follows and clears the table so the next tick
     * redraws only the new selection. It is a no-op while the list holds placeholder strings.
     */
    private void moduleListValueChanged(ListSelectionEvent evt) {
        try {
            if (moduleList.getModel().getElementAt(0) instanceof String) {
                return;
            }
            // With no selection, null is passed so the TEMHandler follows no module.
            if (moduleList.getSelectedIndex() >= 0) {
                TEMModule temModule = (TEMModule) moduleList.getModel().getElementAt(moduleList.getSelectedIndex());
                temHandler.listenForModuleBcast(temModule);
            } else {
                temHandler.listenForModuleBcast(null);
            }
            DefaultTableModel model = (DefaultTableModel) thermistorTable.getModel();
            // Rows are removed from the bottom up so each removal leaves the remaining indexes
            // valid.
            for (int i = model.getRowCount() - 1; i >= 0; i--) {
                model.removeRow(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        try {
            for (javax.swing.UIManager.LookAndFeelInfo info : javax.swing.UIManager.getInstalledLookAndFeels()) {
                if ("Nimbus".equals(info.getName())) {
                    javax.swing.UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(MelroLin.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(MelroLin.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(MelroLin.class.getName()).log(Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            Logger.getLogger(MelroLin.class.getName()).log(Level.SEVERE, null, ex);
        }
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                MelroLin dialog = new MelroLin(new javax.swing.JFrame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {

                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        // Closing the standalone dialog ends the whole process.
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    /**
     * The framework runs the returned Task's doInBackground on a worker thread and its succeeded
     * on the event dispatch thread.
     */
    @Action
    public Task refreshPressed() {
        return new RefreshPressedTask(org.jdesktop.application.Application.getInstance(DaldeRen.class));
    }

    /**
     * Shared between the refresh task, which fills it, and the timer, which removes timed-out
     * modules from it.
     */
    Vector<TEMModule> listData = new Vector<TEMModule>();

    /**
     * Runs discovery, rebuilds the module list and table, and warns about clashing module
     * settings.
     */
    private class RefreshPressedTask extends org.jdesktop.application.Task<Object, Void> {

        RefreshPressedTask(org.jdesktop.application.Application app) {
            super(app);
            // Cleared when the task is built, before discovery starts, so the list is rebuilt from
            // scratch.
            listData.clear();
        }

        @Override
        protected Object doInBackground() {
            if (temHandler != null) {
                // Starts discovery, then checks for completion every 500 ms; with no TEMHandler
                // the whole task does nothing.
                temHandler.discoverModules();
                while (!temHandler.isDiscoverModulesComplete()) {
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                    }
                }

                int i = 1;
                boolean duplicateFound = false;
                String duplicateString = "<HTML>Warning: The following modules have the same<BR>"
                        + "module number and CANBUS ID programmed:<BR>"
                        + "<BR>";
                java.util.Iterator<TEMModule> itr = temHandler.getDiscoveredModules().iterator();
                TEMModule temModule = null;
                TEMModule compModule = null;
                java.util.Iterator<TEMModule> itr2 = null;
                // Compares every module with every other module, so a module is listed once for
                // each partner with the same module number and broadcast id. Two clashing modules
                // appear once each; with three, each appears twice.
                while (itr.hasNext()) {
                    temModule = itr.next();
                    listData.add(temModule);

                    // compare the module.  check all modules against
                    // all other modules to find any possible conflicts.
                    itr2 = temHandler.getDiscoveredModules().iterator();
                    while (itr2.hasNext()) {
                        compModule = itr2.next();
                        if (compModule == temModule) {
                            continue;
                        }
                        if (compModule.getModuleNum() == temModule.getModuleNum()
                                && compModule.getBcastId() == temModule.getBcastId()) {
                            // ECU ids above 2048 are printed as ET plus their low 24 bits in hex;
                            // smaller ids are printed in plain hex.
                            if (temModule.getEcuId() > 2048) {
                                duplicateString += String.format("Module: ET%X<BR>", temModule.getEcuId() & 0xFFFFFF);
                            } else {
                                duplicateString += String.format("Module: %X<BR>", temModule.getEcuId());
                            }
                            duplicateFound = true;
                        }
                    }
                    i++;
                }
                // The message is always finished but is shown only when a clash was found.
                duplicateString += "<BR>Please make sure each module is configured properly.<BR><BR>";
                duplicateString += "<B>**Two modules configured on the same module ID<BR>and CANBUS ID may report invalid temperatures.</B></HTML>";

                Vector<String> emptyVector = new Vector<String>();
                emptyVector.add("No Modules Found");
                emptyVector.add("Press Refresh To Scan");
                // The placeholder strings are Strings, so moduleListValueChanged ignores any click
                // on them.
                if (listData.size() <= 0) {
                    moduleList.setListData(emptyVector);
                } else {
                    moduleList.setListData(listData);
                }
                try {
                    DefaultTableModel model = (DefaultTableModel) thermistorTable.getModel();
                    // The table is emptied so that stale cells from an earlier module layout
                    // disappear.
                    for (int k = model.getRowCount() - 1; k >= 0; k--) {
                        model.removeRow(k);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (duplicateFound) {
                    JOptionPane.showMessageDialog(null, duplicateString, "Duplicate Module Settings Detected", JOptionPane.WARNING_MESSAGE);

                }
            }
            return null;
        }

        @Override
        protected void succeeded(Object result) {
        }
    }

    @Action
    public org.jdesktop.application.Task clearFaultsPressed() {
        return new ClearFaultsPressedTask(org.jdesktop.application.Application.getInstance(DaldeRen.class));
    }

    /**
     * Sends clearFaultCodes off the event dispatch thread; it does nothing until a TEMHandler
     * exists.
     */
    private class ClearFaultsPressedTask extends org.jdesktop.application.Task<Object, Void> {

        ClearFaultsPressedTask(org.jdesktop.application.Application app) {
            super(app);
        }

        @Override
        protected Object doInBackground() {
            if (temHandler != null) {
                temHandler.clearFaultCodes();
            }
            return null;
        }

        @Override
        protected void succeeded(Object result) {
        }
    }

    @Action
    public org.jdesktop.application.Task startLoggingPressed() {
        return new StartLoggingPressedTask(org.jdesktop.application.Application.getInstance(DaldeRen.class));
    }

    /**
     * The same button both starts and stops logging. A start press runs this task for the whole
     * session, and a stop press runs a second short instance that only sets stopPressed.
     */
    private class StartLoggingPressedTask extends org.jdesktop.application.Task<Object, Void> {

        StartLoggingPressedTask(org.jdesktop.application.Application app) {
            super(app);
            // Refresh stays disabled until succeeded runs, so the module list cannot be rebuilt
            // under an open log.
            refreshButton.setEnabled(false);
        }

        @Override
        protected Object doInBackground() {

            // The text Stop Logging means another instance is already waiting in its loop, so this
            // press only signals it.
            if (startButton.getText().equals("Stop Logging")) {
                stopPressed = true;
                return null;
            }

            boolean abortLogging = false;
            // The default file name is thermistor_log_ plus the current time in
            // yyyy-MM-dd-HH-mm-ss form plus .csv.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            Date date = new Date();
            JFileChooser chooser = new JFileChooser();
            if (cachedLogFilePath != null && cachedLogFilePath.exists()) {
                chooser.setCurrentDirectory(cachedLogFilePath.getAbsoluteFile());
            } else {
                chooser.setCurrentDirectory(new File("."));
            }
            chooser.setSelectedFile(new File("thermistor_log_" + dateFormat.format(date) + ".csv"));

            chooser.setDialogTitle("Save Log As");
            chooser.setApproveButtonText("Save Log");
            // Only the CSV filter is offered, because the all-files option is turned off below.
            FileFilter logfileFilter = new FileNameExtensionFilter("CSV Logfile", "csv");
            chooser.setFileFilter(logfileFilter);
            chooser.addChoosableFileFilter(logfileFilter);
            chooser.setAcceptAllFileFilterUsed(false);


            if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
                System.out.println("getCurrentDirectory(): "
                        + chooser.getCurrentDirectory());
                System.out.println("getSelectedFile() : "
                        + chooser.getSelectedFile());
                logFile = chooser.getSelectedFile();
                String path = logFile.getAbsolutePath();
                String extension =
                        "." + ((FileNameExtensionFilter) logfileFilter).getExtensions()[0];
                // The comparison is case-sensitive: "run1" becomes "run1.csv", and "run1.CSV"
                // becomes "run1.CSV.csv".
                if (!path.endsWith(extension)) {
                    logFile = new File(path + extension);
                }

            } else {
                // Cancelling the chooser ends the task without opening a file or changing the
                // button text.
                System.out.println("No Selection ");
                abortLogging = true;
                return null;
            }
            if (!abortLogging) {
                loggingProgressBar.setIndeterminate(true);
                // Reset before the file opens, so the wait loop below holds until a later stop.
                stopPressed = false;
                try {
                    // FileWriter truncates any existing file with this name.
                    FileWriter fstream = new FileWriter(logFile);
                    int modNum;
                    // Header column names must line up with the rows built by the timer: five
                    // summary columns, then 80 per module on the selected broadcast id numbered
                    // from modNum*80+1.
                    String logLine = "Time,Highest Temperature,Lowest Temperature, Highest Thermistor ID, Lowest Thermistor ID,";
                    // Starts at 1 and counts each matched module, so j > 1 means at least one
                    // thermistor column was added. Otherwise the header keeps its trailing comma.
                    int j = 1;
                    java.util.Iterator<TEMModule> itr = temHandler.getActiveModules().iterator();
                    TEMModule temModule;
                    while (itr.hasNext()) {
                        temModule = itr.next();
                        // Same broadcast matching and same active-module iteration as the timer;
                        // the columns line up with each row only while that set and its order stay
                        // the same.
                        if (temModule.getBcastId() > 2047) {
                            if ((temModule.getBcastId() & 0x1FFF_FF00) != (temHandler.getTempBcastId() & 0x1FFF_FF00))
                                continue;
                        } else {
                            if (temModule.getBcastId() != temHandler.getTempBcastId())
                                continue;
                        }
                        j++;
                        modNum = temModule.getModuleNum();
                        for (int i = 0; i < 80; i++) {
                            // Module 2, for example, adds Thermistor 161 through Thermistor 240.
                            logLine += String.format("Thermistor %d", (modNum * 80) + i + 1);
                            // A comma follows every column; the last one is dropped below.
                            logLine += ",";
                        }

                    }
                    if (j > 1) {
                        logLine = logLine.substring(0, logLine.length() - 1);
                    }
                    // The header goes straight to the FileWriter; the timer's rows then go through
                    // the BufferedWriter that wraps it.
                    fstream.write(logLine + System.getProperty("line.separator"));
                    logStream = new BufferedWriter(fstream);
                    fstream.flush();
                } catch (Exception e) {
                    // An open or write failure is shown to the user and ends the task, leaving
                    // logStream unset.
                    JOptionPane.showMessageDialog(null, "An unhandled error has occurred: " + e, "Unhandled error",
                            JOptionPane.ERROR_MESSAGE);

                    return null;
                }
            }
            if (!abortLogging) {
                // From here the button text marks an active session for the next press.
                startButton.setText("Stop Logging");
            }
            // Waits in 100 ms steps until stopPressed is set by the stop press, by a module timing
            // out in the timer, or by closing the window.
            while (stopPressed == false) {
                loggingProgressBar.setIndeterminate(true);
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
            }
            if (logStream != null) {
                try {
                    // Closing the buffered writer also closes the FileWriter under it; setting
                    // logStream to null stops the timer from writing.
                    logStream.close();
                    logStream = null;
                } catch (Exception e) {
                    System.err.println(e);
                    e.printStackTrace();
                }
            }
            startButton.setText("Start Logging");

            return null;
        }

        @Override
        protected void succeeded(Object result) {
            // Runs on the event dispatch thread when either instance finishes, so the progress bar
            // stops and Refresh comes back.
            loggingProgressBar.setIndeterminate(false);
            refreshButton.setEnabled(true);
        }
    }

    /**
     * Set by the stop press, by the timer when a module times out, and by windowClosed; cleared
     * only when a new log file is about to open.
     */
    private boolean stopPressed = false;
    /**
     * Derived from the chooser result, with .csv appended when missing.
     */
    private File logFile;
    private File cachedLogFilePath = null;
    /**
     * Open only during logging; the timer writes one row to it per tick.
     */
    private BufferedWriter logStream;
    org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(DaldeRen.class).getContext().getResourceMap(MelroLin.class);
    /**
     * Kept so that a settings window that is still visible is focused instead of opened a second
     * time.
     */
    private TEMSettingsWindow settingsWindow = null;

    @Action
    public org.jdesktop.application.Task editSettingsPressed() {
        return new EditSettingsPressedTask(org.jdesktop.application.Application.getInstance(DaldeRen.class));
    }

    /**
     * Shows the TEM settings window for the current TEMHandler, reusing it while it is visible.
     */
    private class EditSettingsPressedTask extends org.jdesktop.application.Task<Object, Void> {

        EditSettingsPressedTask(org.jdesktop.application.Application app) {
            super(app);
        }

        @Override
        protected Object doInBackground() {
            // A window that exists but is hidden is replaced by a new one, not reshown.
            if (settingsWindow != null && settingsWindow.isVisible()) {

                if (settingsWindow.isVisible()) {
                    settingsWindow.requestFocus();
                    return null;
                }
            } else {
                JFrame mainFrame = dalderen.DaldeRen.getApplication().getMainFrame();
                settingsWindow = new TEMSettingsWindow(mainFrame, false);
                settingsWindow.setLocationRelativeTo(mainFrame);
            }
            // Passes the current TEMHandler, which is still null if setScannerHandler has not run.
            settingsWindow.setTEMHandler(temHandler);
            settingsWindow.setSize(370, 142);

            dalderen.DaldeRen.getApplication().show(settingsWindow);
            // show the thing here. we can check the thing on close.
            settingsWindow.start();
            return null;
        }

        @Override
        protected void succeeded(Object result) {
        }
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JLabel hiThermValueLabel;
    private JLabel highestThermistorLabel;
    /**
     * Bound to clearFaultsPressed through the action map in initComponents.
     */
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JProgressBar loggingProgressBar;
    private JLabel lowThermValueLabel;
    private JLabel lowestThermistorLabel;
    /**
     * Holds TEMModule entries after a successful refresh and String placeholders otherwise.
     */
    private JList moduleList;
    private JButton refreshButton;
    private JButton settingsButton;
    private JButton startButton;
    /**
     * Rows are added by the timer and cleared by the list selection handler and by refresh.
     */
    private JTable thermistorTable;
    // End of variables declaration//GEN-END:variables
}
