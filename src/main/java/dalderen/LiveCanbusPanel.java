/*
 * Swing panel that shows live CAN bus traffic in a table, can log each received frame, and sends
 * single frames typed into the form. The start action runs StartCanbusTask, which either borrows
 * an open port from scannerHandler (pausing the handler) or waits on a CanbusConnectDialog. If
 * logBox is checked, it asks for a zip file and opens it through createLog, then blocks in
 * captureFrames until StopLoggingTask sets stopPressed. captureFrames passes each message to the
 * CanbusEntries table model and writes it to whichever log stream is open; its finally block
 * closes the log and releases the port. SendMessageTask parses the ID, length and data fields when
 * it is built and writes one frame to the shared candapterPort in the background.
 */
package dalderen;

import canbus.CanbusMessage;
import canbus.CandapterPort;

import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.TableCellRenderer;

import org.jdesktop.application.Action;
import org.jdesktop.application.Task;

import scanner.ScannerHandler;

/**
 * Holds the capture state shared by the start, send and stop tasks; startButton is disabled while
 * captureFrames runs, so one capture is expected at a time.
 */
public class LiveCanbusPanel extends javax.swing.JPanel {
    
    /**
     * Source of an already open port; when it holds one, the capture borrows it and gives it back
     * through refreshFilterMasks instead of closing it.
     */
    private ScannerHandler scannerHandler;
    /**
     * Created on first use and reused by later captures; its state is cleared before each showing.
     */
    private JDialog connectBox;
    /**
     * Table model that backs canbusTable and receives every captured message.
     */
    private CanbusEntries canbusEntries;
    /**
     * Plain-text log writer, set by createLog when logBox is unchecked, and set back to null once
     * captureFrames closes it.
     */
    private BufferedWriter logStream;
    /**
     * Log destination: used as a folder path in the text branch of createLog and as the zip file
     * itself in the zip branch.
     */
    private File logFile;
    /**
     * Zip log stream holding a single open entry; createLog sets it and captureFrames closes it
     * and nulls it.
     */
    private ZipOutputStream zipLog;
    /**
     * Reset to false at the start of each capture and set to true by StopLoggingTask to end the
     * read loop.
     */
    private boolean stopPressed = false;
    /**
     * Port used for both capture and sending; SendMessageTask writes through it, so a send relies
     * on a start having set it.
     */
    private CandapterPort candapterPort;
    /**
     * Starting folder for the save dialog, used only when it exists on disk.
     */
    private File cachedLogFilePath;
    /**
     * Disabled for the length of a capture so the user cannot switch tabs.
     */
    private javax.swing.JTabbedPane mainTabPane;
    /**
     * Handed to the connect dialog when that dialog is first created.
     */
    private ActionListener helpsetListener = null;
    
    public void setHelpsetListener(ActionListener listener){
        helpsetListener = listener;
    }
    
    public void setCachedLogFilePath(File filepath){
        cachedLogFilePath = filepath;
    }
    
    /**
     * Must be set before a capture starts, because doInBackground and succeeded call it without a
     * null check.
     */
    public void setMainTabPane(javax.swing.JTabbedPane inputPane){
        mainTabPane = inputPane;
    }

    /** Creates new form LiveCanbusPanel */
    public LiveCanbusPanel(ScannerHandler scannerHandler) {
        // initComponents must run first because it creates canbusTable; the placeholder model it
        // installs is replaced on the next lines.
        initComponents();
        this.scannerHandler = scannerHandler;
        canbusEntries = new CanbusEntries();
        canbusTable.setModel(canbusEntries);
        // The custom renderer is installed for String-typed columns only; columns that report
        // another class keep the table's default renderer.
        TableCellRenderer renderer = new CustomCanbusTableCellRenderer();
        try {
        canbusTable.setDefaultRenderer(Class.forName("java.lang.String"),renderer);
        }
        catch(ClassNotFoundException ex){
            // Exits the whole application if the class lookup fails.
            System.exit(0);
        }
        
    }
    
    /**
     * Opens one of two log streams, chosen by logBox at call time, and names it with the current
     * time in year-month-day-hour-minute-second form. StartCanbusTask calls it only when logBox is
     * checked, so the zip branch is the one taken from there.
     */
    public void createLog(){
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	Date date = new Date();
        // Unchecked box: a text file inside the logFile path, named with the timestamp and a
        // _canbus.txt suffix.
        if(!logBox.isSelected()){
            try{
                FileWriter fstream = new FileWriter(logFile.getPath() + 
                        File.separator + dateFormat.format(date) + "_canbus.txt");
                logStream = new BufferedWriter(fstream);
                fstream.flush();
            }
             catch(Exception e){
                 // On failure logStream stays as it was, and captureFrames skips writing only when
                 // both streams are null.
                 JOptionPane.showMessageDialog(null, 
                         "An unhandled error has occurred: " + e, 
                         "Unhandled error",JOptionPane.ERROR_MESSAGE);
                 return;
             }
        }
        else{
            try{
                // FileOutputStream creates or truncates the chosen file; the one entry opened next
                // stays open until captureFrames calls closeEntry.
                zipLog = new ZipOutputStream(new FileOutputStream(logFile));
                zipLog.putNextEntry(new ZipEntry(dateFormat.format(date)+".txt"));
            }
            catch(Exception ee){
                // The capture still starts after this dialog; captureFrames writes to zipLog only
                // if it was assigned.
                JOptionPane.showMessageDialog(null, 
                        "An unhandled error has occurred: " + ee, 
                        "Unhandled error",JOptionPane.ERROR_MESSAGE);
            } 
        }
              
    }
    
    
    // Reads frames until stop is pressed, updating the table and the optional log.
    public void captureFrames(){
        CanbusMessage canbusMessage;
        // Log line prefix: x for extended IDs and t for standard ones, put in front of the
        // message's own string form.
        String preletter = "";
        // Cleared here so that a stop left over from an earlier capture does not end this one at
        // once.
        stopPressed = false;
        // With no port, the loop and cleanup are skipped and only the controls are reset.
        if(candapterPort != null){ 
            // Timestamping is switched on at the port before any read.
            candapterPort.setTimestamp(true);
            try {
                try {
                // Polls the receive buffer: it reads when data is waiting and otherwise sleeps 5
                // ms, so a stop takes effect within about one sleep or one message.
                while(!stopPressed) {
                    if (!candapterPort.isRxEmpty()) {
                        canbusMessage = candapterPort.receiveMessage();
                        if (canbusMessage != null) {
                            // Feeds the table model, with the same three flag values for every
                            // captured frame.
                            canbusEntries.updateEntry(canbusMessage, true, false, true);
                        } else {

                            // A null message is neither logged nor counted, and the loop goes back
                            // to check stopPressed.
                            continue;
                        }
                        if(canbusMessage.isExtended())
                            preletter = "x";
                        else
                            preletter = "t";
                        // The target stream is picked from logBox again, not from which stream is
                        // open; logBox is disabled during capture, so its value matches the one
                        // createLog saw.
                        if (logStream != null || zipLog != null){
                            if(!logBox.isSelected()){
                                logStream.write(preletter+ canbusMessage.toString()
                                        +System.getProperty("line.separator"));
                                // Flushing after each line keeps the file current if the program
                                // stops mid-capture, at the cost of one write per frame.
                                logStream.flush();
                            }
                            else{
                                // The text line is turned into bytes with the platform default
                                // charset before it goes into the zip entry.
                                zipLog.write((preletter+canbusMessage.toString()+
                                        System.getProperty("line.separator")).getBytes());
                                zipLog.flush();
                            }
                        } 
                    } else {
                        try {
                            Thread.sleep(5);
                        } catch (Exception e) {
                        }
                    }
                }
                } finally {
                // The finally block runs both on stop and on any exception from reading or
                // writing, so the log is closed and the port released in either case.
                if (zipLog != null) {                       
                    try {
                        // closeEntry ends the single entry before close writes out the rest of the
                        // archive.
                        zipLog.closeEntry();
                        zipLog.close();
                        // Nulling the stream matters because the write check only tests for null:
                        // a later capture without logging would otherwise write to this closed
                        // stream.
                        zipLog = null;
                    } catch (Exception e) {
                        System.err.println(e);
                        e.printStackTrace();
                    }
                } else if(logStream != null){
                    try{
                        logStream.close();
                        logStream = null;
                    }
                    catch(Exception e){
                        System.err.println(e);
                        e.printStackTrace(); 
                    }
                }
                // If scannerHandler currently holds any port, this port is kept open and only its
                // filter masks are refreshed; otherwise it is closed.
                if(scannerHandler != null && scannerHandler.getCandapterPort() != null){
                    candapterPort.refreshFilterMasks();
                }
                else{
                    candapterPort.closeCanbus();
                }
                }
            } catch (Exception e) {
                // Any error from the loop or the cleanup ends the capture and is shown in a dialog
                // raised from this background thread.
                System.err.println(e);
                e.printStackTrace();
                JOptionPane.showMessageDialog(null, "An unhandled error has occurred: " + e, 
                    "Unhandled error",JOptionPane.ERROR_MESSAGE);
            }
        }
        // Returns the controls to idle: start and the log choice are enabled, and the send fields
        // are disabled until the next start.
        startButton.setEnabled(true);
        stopButton.setEnabled(false);
        logBox.setEnabled(true);
        extendedCheck.setEnabled(false);
        idBox.setEnabled(false);
        lengthBox.setEnabled(false);
        sendMessageButton.setEnabled(false);
        messageBox.setEnabled(false);
    }
    
    
    /**
     * Background task behind the start button: it picks or connects a port, optionally sets up a
     * zip log, then runs the capture on its worker thread.
     */
    private class StartCanbusTask extends org.jdesktop.application.Task<Object, Void> {
        StartCanbusTask(org.jdesktop.application.Application app) {
            super(app);
        }
        /**
         * This method runs the whole capture through captureFrames, so the task does not finish
         * until stop is pressed.
         */
        @Override protected Object doInBackground() {
            // Set when the user cancels the log file dialog; the port is then released and the
            // capture does not start.
            boolean abortLogging = false;
            //Initialize the canbusbox
            if (scannerHandler.getCandapterPort() != null && scannerHandler.getCandapterPort().isOpen()){
                candapterPort = scannerHandler.getCandapterPort();
                scannerHandler.pauseHandler();
            }
            else{
                //Show the connection dialog when no open port is available
                if(connectBox == null) {
                    JFrame mainFrame = DaldeRen.getApplication().getMainFrame();
                    connectBox = new CanbusConnectDialog(mainFrame, true);
                    connectBox.setLocationRelativeTo(mainFrame);
                    ((CanbusConnectDialog)connectBox).setHelpsetListener(helpsetListener);
                }
                // The size is reset on every showing, before the dialog's state is cleared and
                // pressUpdate is called.
                connectBox.setSize(370,142);
                ((CanbusConnectDialog)connectBox).clearState();
                ((CanbusConnectDialog)connectBox).pressUpdate();
                DaldeRen.getApplication().show(connectBox);
                // Checks the dialog every 50 ms from this worker thread until it reports a
                // connection or a cancel; the loop has no timeout.
                while (!((CanbusConnectDialog)connectBox).getConnectionState() && !((CanbusConnectDialog)connectBox).getCancelState()) {
                    try {
                        Thread.sleep(50);
                    } catch (Exception e) {
                    }
                }
                if (((CanbusConnectDialog)connectBox).getCancelState()) {
                    abortLogging = true;
                    System.out.println("CANCEL STATE TRUE!");
                    // On cancel the task returns before any control is enabled or captureFrames
                    // is called, leaving the panel idle.
                    return null;
                } 
                // After a connection, the port comes from the dialog and polling is started on it;
                // a port borrowed from scannerHandler is not started here.
                candapterPort = ((CanbusConnectDialog)connectBox).getCandapter();
                candapterPort.startPolling();
            }
            // The save dialog appears only when logBox is checked, and only after a port is in
            // hand.
            if(logBox.isSelected()){
                    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                    Date date = new Date();
                    JFileChooser chooser = new JFileChooser();
                    // Starts in the working directory and moves to cachedLogFilePath when that
                    // exists; an error during that check keeps the working directory.
                    chooser.setCurrentDirectory(new File("."));
                    try{
                    if(cachedLogFilePath != null){
                        if(cachedLogFilePath.exists()) {
                            chooser.setCurrentDirectory(cachedLogFilePath.getAbsoluteFile());    
                        }
                    }
                    } catch(Exception e) {e.printStackTrace();}
                    // Suggests a timestamped name made of canbus_log_, the time and .zip.
                    chooser.setSelectedFile(new File("canbus_log_"+dateFormat.format(date)+".zip"));
                    chooser.setDialogTitle("Save Log As");
                    chooser.setApproveButtonText("Save");
                    FileFilter logfileFilter = new FileNameExtensionFilter("Compressed CANBUS Logfiles", "zip");
                    chooser.setFileFilter(logfileFilter);
                    chooser.addChoosableFileFilter(logfileFilter);
                    // With the accept-all option removed, the zip filter set just above is the
                    // only choice, so only .zip files are listed.
                    chooser.setAcceptAllFileFilterUsed(false); // disable the "All files" option.
                    // showSaveDialog blocks this worker thread until the user answers.
                    if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) { 
                      System.out.println("getCurrentDirectory(): " +  chooser.getCurrentDirectory());
                      System.out.println("getSelectedFile() : " +  chooser.getSelectedFile());
                    }
                    else {
                      System.out.println("No Selection ");
                      // Because captureFrames will not run, the port is released here: a port
                      // identical to scannerHandler's has its filter masks refreshed, and any
                      // other port is closed.
                      abortLogging = true;
                      try {
                          if(candapterPort == scannerHandler.getCandapterPort()){
                              candapterPort.refreshFilterMasks();
                          }
                          else{
                              candapterPort.closeCanbus();
                          }
                      } catch (Exception e) {
                          e.printStackTrace();
                      }
                    }
                    // Runs on both branches, so logFile is taken from the chooser even after a
                    // cancel, but createLog is then skipped.
                    logFile = chooser.getSelectedFile();
                    String path = logFile.getAbsolutePath();
                    // Appends the filter's first extension when it is missing: a choice of
                    // canbus_run becomes canbus_run.zip, while canbus_run.zip is kept as it is.
                    String extension = "."+ ((FileNameExtensionFilter)logfileFilter).getExtensions()[0];

                    if ( ! path.endsWith(extension) ) {
                      logFile = new File(path + extension);
                    } 
                    if(abortLogging != true) {
                        createLog();
                    }
            }
            // The tab pane is disabled for the length of the capture and enabled again in
            // succeeded, once captureFrames has returned.
            if(abortLogging != true){
                mainTabPane.setEnabled(false);
                // Switches the controls to capture mode before the loop starts: start and logBox
                // off, stop and the send fields on.
                stopButton.setEnabled(true);
                startButton.setEnabled(false);
                logBox.setEnabled(false);
                idBox.setEnabled(true);
                lengthBox.setEnabled(true);
                sendMessageButton.setEnabled(true);
                messageBox.setEnabled(true);
                extendedCheck.setEnabled(true);
                // Blocks until stop is pressed, so the task, and with it succeeded, finishes only
                // when the capture has ended.
                captureFrames();

            }
            // Returns null on every path; succeeded does not use the result.
            return null;
        }
        /**
         * Also called after the cancel return, when the tab pane was never disabled; enabling it
         * then has no effect.
         */
        @Override protected void succeeded(Object result) {
            // Runs on the EDT.
            mainTabPane.setEnabled(true);
        }
    }
    
    /**
     * Turns off the extended flag, the log box and the data and send controls; start, stop and the
     * ID and length fields are left as they are.
     */
    public void disableComponents(){
        extendedCheck.setEnabled(false);
        logBox.setEnabled(false);
        messageBox.setEnabled(false);
        sendMessageButton.setEnabled(false);
    }
    
    /**
     * Counterpart of disableComponents, over the same four controls.
     */
    public void enableComponents(){
        extendedCheck.setEnabled(true);
        logBox.setEnabled(true);
        messageBox.setEnabled(true);
        sendMessageButton.setEnabled(true);
    }

    /**
     * Bound to startButton through the action map built in initComponents; each press creates a
     * new StartCanbusTask, which the framework runs in the background.
     */
    @Action
    public Task startCanbus() {
            return new StartCanbusTask(org.jdesktop.application.Application.getInstance(DaldeRen.class));
    }
    
    /**
     * Bound to sendMessageButton; the task's constructor reads the form fields at once, on the
     * calling thread.
     */
    @Action
    public Task sendMessage() {
        return new SendMessageTask(org.jdesktop.application.Application.getInstance(DaldeRen.class));
    }
    
    /**
     * Parses the form fields when it is constructed and sends one frame in the background.
     */
    private class SendMessageTask extends org.jdesktop.application.Task<Object, Void> {
        private int txId = 0;
        private String idStr;
        private int txLength = 0;
        private int length = 0;
        private String command;
        private String messageStr;
        private String lengthStr;
        private boolean extended;
        /**
         * Set when the length or the ID failed to parse; doInBackground then sends nothing.
         */
        private boolean formatError = false;

        SendMessageTask(org.jdesktop.application.Application app) {
            // Runs on the EDT.  Copy GUI state that
            // doInBackground() depends on from parameters
            // to SendMessageTask fields, here.
            super(app);
            // All whitespace is removed from each field before parsing, so a length of " 8 " reads
            // as 8.
            lengthStr = lengthBox.getText();
            lengthStr = lengthStr.replaceAll("\\s",""); 
            try {
                // A blank or non-numeric length shows the dialog and leaves length at 0. The task
                // is still created, but no frame is sent.
                length = Integer.parseInt(lengthStr);
            } catch (Exception e) {
                length = 0;
                formatError = true;
                JOptionPane.showMessageDialog(null, "Message length was not in the correct format for transmission.",
                        "Message Not Sent", JOptionPane.ERROR_MESSAGE);
            }
            // Clamps the length to the CAN data range of 0 to 8 bytes: 12 becomes 8 and -3 becomes
            // 0.
            if (length > 8) {
                length = 8;
            } else if (length < 0) {
                length = 0;
            }
            idStr = idBox.getText();
            idStr = idStr.replaceAll("\\s",""); 
            // A 0x or 0X prefix is dropped, so 0x7DF and 7DF both parse as hex to 2015.
            if(idStr.startsWith("0x") || idStr.startsWith("0X")){
                idStr = idStr.substring(2);
            }
            try {
                // A non-hex ID shows the dialog and leaves txId at 0, and no frame is sent.
                txId = Integer.parseInt(idStr, 16);
            } catch (Exception e) {
                txId = 0;
                formatError = true;
                JOptionPane.showMessageDialog(null, "Message ID was not in the correct format for transmission.",
                        "Message Not Sent", JOptionPane.ERROR_MESSAGE);
            }
            messageStr = messageBox.getText();
            messageStr = messageStr.replaceAll("\\s","");  
            // Pads the hex text with zeros until it holds at least length bytes at two characters
            // each: with length 3, AB becomes AB0000. Longer text is not trimmed.
            while(messageStr.length() / 2 < length){
                messageStr = messageStr + "0";
            }
            // The extended flag is copied too, so later changes to the form do not affect this
            // send.
            extended = extendedCheck.isSelected();
        }
        @Override protected Object doInBackground() {
            // Both format errors have already shown their dialog in the constructor.
            if (formatError) {
                return null;
            }
            try {
                // Any exception from building the frame or writing it is reported as a contents
                // error; a frame that fails is not retried.
                CanbusMessage frame = new CanbusMessage(txId,length,messageStr,extended);
                candapterPort.writeMessage(frame);
            } catch (Exception e) {
                JOptionPane.showMessageDialog(null, "Message contents were not in the correct format for transmission.",
                        "Message Not Sent", JOptionPane.ERROR_MESSAGE);                                        
            }
            return null;
        }
        @Override protected void succeeded(Object result) {
        }
    }
    
    /**
     * Bound to stopButton.
     */
    @Action
    public Task stopLogging() {
        return new StopLoggingTask(org.jdesktop.application.Application.getInstance(DaldeRen.class));
    }

    /**
     * Only sets stopPressed; closing the log and releasing the port happen in captureFrames once
     * its loop ends.
     */
    private class StopLoggingTask extends org.jdesktop.application.Task<Object, Void> {
        StopLoggingTask(org.jdesktop.application.Application app) {
            super(app);
        }
        @Override protected Object doInBackground() {
            // Sets the flag that the captureFrames loop checks on each pass. The capture ends at
            // the next check, not immediately.
            stopPressed = true;
            
            return null;
        }
        @Override protected void succeeded(Object result) {

        }
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the form: a top row with ID, length, data, extended flag and send button, a bar
        // with the log box and the start and stop buttons, and the frame table filling the rest.
        jScrollPane1 = new javax.swing.JScrollPane();
        canbusTable = new javax.swing.JTable();
        jPanel1 = new javax.swing.JPanel();
        extendedCheck = new javax.swing.JCheckBox();
        messageBox = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        lengthBox = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        idBox = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        sendMessageButton = new javax.swing.JButton();
        jPanel2 = new javax.swing.JPanel();
        stopButton = new javax.swing.JButton();
        logBox = new javax.swing.JCheckBox();
        startButton = new javax.swing.JButton();
        jLabel4 = new javax.swing.JLabel();

        setName("Form"); // NOI18N
        setLayout(new java.awt.GridBagLayout());

        jScrollPane1.setMaximumSize(new java.awt.Dimension(452, 402));
        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Placeholder model with eleven column names; the constructor replaces it with
        // canbusEntries right after this method returns.
        canbusTable.setModel(new javax.swing.table.DefaultTableModel(
            null,
            new String [] {
                "ID", "Length", "Byte0", "Byte1", "Byte2", "Byte3", "Byte4", "Byte5", "Byte6", "Byte7", "Count"
            }
        ));
        canbusTable.setName("canbusTable"); // NOI18N
        jScrollPane1.setViewportView(canbusTable);

        // The table sits in row 2 and is the only component with weights, so it takes all extra
        // space when the panel grows.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 747;
        gridBagConstraints.ipady = 306;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jScrollPane1, gridBagConstraints);

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setLayout(new java.awt.GridBagLayout());

        // Texts and icons come from the framework resource map for this class, looked up by key.
        org.jdesktop.application.ResourceMap resourceMap = ((org.jdesktop.application.SingleFrameApplication)org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class)).getContext().getResourceMap(LiveCanbusPanel.class);
        extendedCheck.setLabel(resourceMap.getString("extendedCheck.label")); // NOI18N
        extendedCheck.setName("extendedCheck"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 6;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 15, 0, 7);
        jPanel1.add(extendedCheck, gridBagConstraints);
        // The send controls start disabled and are turned on while a capture runs.
        extendedCheck.setEnabled(false);

        messageBox.setName("messageBox"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.ipadx = 114;
        gridBagConstraints.insets = new java.awt.Insets(5, 4, 0, 0);
        jPanel1.add(messageBox, gridBagConstraints);
        messageBox.setEnabled(false);

        jLabel3.setText(resourceMap.getString("jLabel3.text")); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 30, 0, 0);
        jPanel1.add(jLabel3, gridBagConstraints);

        lengthBox.setName("lengthBox"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 24;
        gridBagConstraints.insets = new java.awt.Insets(5, 3, 0, 0);
        jPanel1.add(lengthBox, gridBagConstraints);
        lengthBox.setEnabled(false);

        jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 30, 0, 0);
        jPanel1.add(jLabel2, gridBagConstraints);

        idBox.setName("idBox"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 64;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 0, 0);
        jPanel1.add(idBox, gridBagConstraints);
        idBox.setEnabled(false);

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(5, 12, 0, 0);
        jPanel1.add(jLabel1, gridBagConstraints);

        // The action map links the buttons to the @Action methods by name: sendMessage,
        // stopLogging and startCanbus.
        javax.swing.ActionMap actionMap = ((org.jdesktop.application.SingleFrameApplication)org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class)).getContext().getActionMap(LiveCanbusPanel.class, this);
        // setAction comes before setText, so the resource text replaces the text taken from the
        // action.
        sendMessageButton.setAction(actionMap.get("sendMessage")); // NOI18N
        sendMessageButton.setText(resourceMap.getString("sendMessageButton.text")); // NOI18N
        sendMessageButton.setName("sendMessageButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 7;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        jPanel1.add(sendMessageButton, gridBagConstraints);
        sendMessageButton.setEnabled(false);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 159;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        add(jPanel1, gridBagConstraints);

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanel2.setMinimumSize(new java.awt.Dimension(322, 40));
        jPanel2.setName("jPanel2"); // NOI18N
        jPanel2.setPreferredSize(new java.awt.Dimension(322, 40));
        jPanel2.setLayout(new java.awt.GridBagLayout());

        stopButton.setAction(actionMap.get("stopLogging")); // NOI18N
        stopButton.setIcon(resourceMap.getIcon("stopButton.icon")); // NOI18N
        stopButton.setText(resourceMap.getString("stopButton.text")); // NOI18N
        stopButton.setToolTipText(resourceMap.getString("stopButton.toolTipText")); // NOI18N
        stopButton.setName("stopButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 10;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new java.awt.Insets(7, 5, 5, 0);
        jPanel2.add(stopButton, gridBagConstraints);
        // Stop starts disabled; in the idle form only the start button and the log box are
        // enabled.
        stopButton.setEnabled(false);

        logBox.setText(resourceMap.getString("logBox.text")); // NOI18N
        logBox.setName("logBox"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        // The log box spans eight columns, from 1 to 8, which places start and stop at columns 9
        // and 10 to its right.
        gridBagConstraints.gridwidth = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(9, 0, 5, 8);
        jPanel2.add(logBox, gridBagConstraints);

        startButton.setAction(actionMap.get("startCanbus")); // NOI18N
        startButton.setIcon(resourceMap.getIcon("startButton.icon")); // NOI18N
        startButton.setText(resourceMap.getString("startButton.text")); // NOI18N
        startButton.setName("startButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 9;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new java.awt.Insets(7, 5, 5, 0);
        jPanel2.add(startButton, gridBagConstraints);

        jLabel4.setText(resourceMap.getString("jLabel4.text")); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 20);
        jPanel2.add(jLabel4, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // The log and start bar goes in row 1, between the send row in row 0 and the table in row
        // 2.
        add(jPanel2, gridBagConstraints);
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTable canbusTable;
    private javax.swing.JCheckBox extendedCheck;
    private javax.swing.JTextField idBox;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextField lengthBox;
    /**
     * Read both when a capture starts, to choose the log type, and on every logged frame, to
     * choose the stream.
     */
    private javax.swing.JCheckBox logBox;
    private javax.swing.JTextField messageBox;
    private javax.swing.JButton sendMessageButton;
    private javax.swing.JButton startButton;
    private javax.swing.JButton stopButton;
    // End of variables declaration//GEN-END:variables
}
