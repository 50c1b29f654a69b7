package dalderen;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import scanner.MyEvent;
import scanner.MyEventListener;
import scanner.ScannerActiveParameter;
import scanner.ScannerActivePid;
import scanner.ScannerDTC;
import scanner.ScannerHandler;
import scanner.ScannerMode;
import scanner.ScannerModes.ScannerChipNumMode;
import scanner.ScannerModes.ScannerCodeMode;
import scanner.ScannerModes.ScannerDTCMode;
import scanner.ScannerModes.ScannerDataMode;
import scanner.ScannerModes.ScannerEventsMode;
import scanner.ScannerModes.ScannerLiveCellsMode;
import scanner.ScannerModes.ScannerLockMode;
import scanner.ScannerModes.ScannerLockStatusMode;
import scanner.ScannerModes.ScannerPopulatedMode;
import scanner.ScannerModes.ScannerProfileReceiveMode;
import scanner.ScannerModes.ScannerSerialMode;
import scanner.ScannerModes.ScannerUnlockMode;
import scanner.ScannerParameter;

/**
 * The "black box" data snapshot of the main window: reads what the BMS reports, one mode after
 * the other through the scanner handler - its firmware code, chip count and serial number, one
 * pass of every live value of the handler's parameter map, the cells, the trouble codes, the
 * event log and, unless prohibited, the profile - and writes it into a text file the user picks,
 * one section each. It blocks until done, so it is called off the Swing thread (the main window
 * calls it from a task); a part the BMS does not answer within a time limit is written as not
 * read.
 */
public class DataRecorder {

    /** The longest one mode may take (the OBD2 handler gives up on a request after about 9 s) */
    private static final long MODE_TIME_LIMIT = 20000;
    /** How long the trouble codes are polled, so the lists and freeze frames come in */
    private static final long DTC_POLL_TIME = 2000;
    /**
     * The progress bar's maximum. Steps 0 to 5 are shown while reading, and STEPS fills the bar at
     * the end.
     */
    private static final int STEPS = 7;

    private ScannerHandler scannerHandler;
    private JFrame frame;
    private File cachedLogFilePath;
    private boolean prohibitProfileDownload = false;

    private JDialog progressDialog;
    private JProgressBar progressBar;

    /**
     * Keeps what a mode reports with its pulses (state 0), as ConnectDialog reads them
     */
    private static class PulseListener implements MyEventListener {
        /**
         * Volatile so the waiting loop in runMode sees a value set by the event.
         */
        private volatile Object value = null;

        @Override
        public void myEventOccurred(MyEvent evt) {
            // The source is the mode state as an Integer. Every later state-0 event replaces the
            // value kept.
            if (((Integer) evt.getSource()) == 0) {
                value = evt.getReturnObject();
            }
        }
    }

    public DataRecorder(ScannerHandler scannerHandler, JFrame frame) {
        this.scannerHandler = scannerHandler;
        this.frame = frame;
    }

    public void setCachedLogFilePath(File cachedLogFilePath) {
        this.cachedLogFilePath = cachedLogFilePath;
    }

    public void setProhibitProfileDownload(boolean prohibitProfileDownload) {
        this.prohibitProfileDownload = prohibitProfileDownload;
    }

    /**
     * Asks for the file, then captures the data into it
     */
    public void captureData() {
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Save Data Snapshot");
        // Starts the chooser in the cached log location when it still exists, otherwise in the
        // working directory.
        if (cachedLogFilePath != null && cachedLogFilePath.exists()) {
            chooser.setCurrentDirectory(cachedLogFilePath.getAbsoluteFile());
        } else {
            chooser.setCurrentDirectory(new File("."));
        }
        FileFilter txtFilter = new FileNameExtensionFilter("Text File", "txt");
        chooser.addChoosableFileFilter(txtFilter);
        chooser.setFileFilter(txtFilter);

        int state = chooser.showSaveDialog(frame);
        File file = chooser.getSelectedFile();
        // Cancelling or closing the chooser writes nothing.
        if (file == null || state != JFileChooser.APPROVE_OPTION) {
            return;
        }
        // Appends ".txt" unless the path already ends with it; the test is case-sensitive, so
        // "log.TXT" becomes "log.TXT.txt".
        String extension = "." + ((FileNameExtensionFilter) txtFilter).getExtensions()[0];
        if (!file.getAbsolutePath().endsWith(extension)) {
            file = new File(file.getAbsolutePath() + extension);
        }
        // Checked after the extension is added, so it is the file that will actually be written.
        if (file.exists()) {
            int response = JOptionPane.showConfirmDialog(frame,
                    "The file " + file.getName() + " already exists.\n"
                    + "Do you want to replace it?", "Overwrite file", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
            if (response != JOptionPane.YES_OPTION) {
                return;
            }
        }

        try {
            captureData(file);
            JOptionPane.showMessageDialog(frame,
                    "The data snapshot has been saved to " + file.getName() + ".", "Success", JOptionPane.INFORMATION_MESSAGE);
        } catch (IOException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(frame,
                    "There was a problem saving the data snapshot.\nError code:  " + e.getMessage(),
                    "Error Saving File", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Reads everything from the BMS and writes it into the file
     */
    void captureData(File file) throws IOException {
        // Opened, and truncated, before the BMS is read, so a file that cannot be created fails
        // before any reading starts.
        PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(file, false)));
        try {
            out.println("BMS Data Snapshot");
            out.println("Taken: " + new Date());

            // Identity
            showProgress(0, "Reading the BMS identity...");
            out.println();
            out.println("[Identity]");
            ScannerCodeMode codeMode = new ScannerCodeMode(null);
            codeMode.setUpdateTimer(250);
            // Null when the code mode does not finish; the profile is then not read.
            String code = runMode(codeMode, null) ? (String) codeMode.getReturnValue() : null;
            out.println("Firmware code: " + (code != null ? code : "not read"));

            ScannerChipNumMode chipsMode = new ScannerChipNumMode(null);
            chipsMode.setUpdateTimer(500);
            // 0 when not read. The cell table then gets no rows.
            int chips = runMode(chipsMode, null) ? (Integer) chipsMode.getReturnValue() : 0;
            out.println("Chip count: " + (chips > 0 ? "" + chips : "not read"));

            ScannerSerialMode serialMode = new ScannerSerialMode(null);
            PulseListener serial = new PulseListener();
            serialMode.addMyEventListener(serial);
            serialMode.setUpdateTimer(500);
            runMode(serialMode, null);
            // Taken from the pulses rather than runMode's result, so a serial that arrives before
            // a timeout is still written.
            String serialNumber = (String) serial.value;
            // A serial of eight 0xFF characters means none was ever set
            if ("\u00FF\u00FF\u00FF\u00FF\u00FF\u00FF\u00FF\u00FF".equals(serialNumber)) {
                serialNumber = "N/A";
            }
            out.println("Serial number: " + (serialNumber != null ? serialNumber : "not read"));

            showProgress(1, "Reading the live values...");
            writeLiveValues(out);

            showProgress(2, "Reading the cells...");
            writeCells(out, chips);

            showProgress(3, "Reading the trouble codes...");
            writeTroubleCodes(out, chips);

            showProgress(4, "Reading the events...");
            writeEvents(out);

            if (!prohibitProfileDownload) {
                showProgress(5, "Reading the profile...");
                writeProfile(out, code);
            }
            showProgress(STEPS, "Done");
        } finally {
            out.close();
            closeProgress();
        }
        // PrintWriter does not throw on write errors. checkError reports them here, so
        // captureData() shows the error dialog instead of success.
        if (out.checkError()) {
            throw new IOException("The file could not be written.");
        }
    }

    /**
     * One pass of every active parameter the handler knows: the data mode polls their PIDs until
     * each has a fresh value
     */
    private void writeLiveValues(PrintWriter out) {
        // A copy, so changes to the handler's map do not affect this pass.
        final Vector<ScannerParameter> parameters = new Vector<ScannerParameter>(scannerHandler.getParameterMap().getParameterMap());
        ScannerDataMode dataMode = new ScannerDataMode(null);

        for (ScannerParameter param : parameters) {
            // Cleared first, so hasBeenUpdated reflects this pass only.
            param.clearUpdatedStatus();
            if (param instanceof ScannerActiveParameter) {
                dataMode.addActivePid((ScannerActivePid) param.getPid());
            }
        }
        // Finishes once every active parameter has a fresh value; other parameters are not waited
        // for.
        runMode(dataMode, new BooleanSupplier() {
            public boolean getAsBoolean() {
                for (ScannerParameter param : parameters) {
                    if (param instanceof ScannerActiveParameter && !param.hasBeenUpdated()) {
                        return false;
                    }
                }
                return true;
            }
        });

        out.println();
        out.println("[Live Values]");
        for (ScannerParameter param : parameters) {
            // The unit is written only next to a value read in this pass.
            out.println(param.getName() + ": " + LiveParametersPanel.getDisplayValue(param)
                    + (param.hasBeenUpdated() && param.getUnit() != null && param.getUnit().length() > 0 ? " " + param.getUnit() : ""));
        }
    }

    /**
     * The pack and the populated cells (every cell when none is reported populated), from one
     * cycle of the live cells mode
     */
    private void writeCells(PrintWriter out, int chips) {
        Vector<Integer> cells = new Vector<Integer>();
        // Fills cells with the populated cell indexes used by the live cells mode.
        runMode(new ScannerPopulatedMode(cells), null);

        ScannerLiveCellsMode liveCellsMode = new ScannerLiveCellsMode(cells);
        liveCellsMode.setMaxCellNumber(chips);
        final PulseListener cellTable = new PulseListener();
        liveCellsMode.addMyEventListener(cellTable);
        runMode(liveCellsMode, new BooleanSupplier() {
            public boolean getAsBoolean() {
                // The live cells mode runs until replaced, so the first table ends the wait.
                return cellTable.value != null;
            }
        });

        out.println();
        out.println("[Cells]");
        ScannerLiveCellsMode.CellTable table = (ScannerLiveCellsMode.CellTable) cellTable.value;
        if (table == null) {
            out.println("Not read");
            return;
        }
        // SOC arrives in half percent and voltage and current in tenths. For example, 171 gives
        // 85.5 % and 3721 gives 372.1 V.
        out.println(String.format("Pack: SOC %.1f %%, %.1f V, %.1f A, DCL %d A, CCL %d A, temperatures %d to %d C",
                table.getPackSoc() / 2.0, table.getPackVoltage() / 10.0, table.getPackCurrent() / 10.0,
                table.getPackDcl(), table.getPackCcl(), table.getLowTemp(), table.getHighTemp()));
        // Relay states use 1 for on and 0 for off. Balancing uses 2 for on and 1 for off.
        out.println("Relays: discharge " + onOff(table.getDischargeEnableActive()) + ", charge "
                + onOff(table.getChargeEnableActive()) + ", charger safety " + onOff(table.getChargerSafetyActive())
                + "; balancing " + (table.getBalancing() == 2 ? "on" : table.getBalancing() == 1 ? "off" : "not reported"));
        out.println("Cell  Voltage (V)  Open-cell (V)  Resistance (mOhm)  Balancing");
        // Indexes are zero-based and printed from 1. With chips 0 there are no rows.
        for (int i = 0; i < chips; i++) {
            // An empty populated list means every cell is written.
            if (cells.isEmpty() || cells.contains(i)) {
                out.println(String.format("%4d  %11.4f  %13.4f  %17.2f  %s", i + 1, table.getCellVoltage(i),
                        table.getOpencellVoltage(i), table.getResistance(i), table.getShunting(i) ? "yes" : "no"));
            }
        }
    }

    private static String onOff(int state) {
        return state == 1 ? "on" : state == 0 ? "off" : "not reported";
    }

    /**
     * The stored, active and history codes with their freeze frames, and the cells' faults
     */
    private void writeTroubleCodes(PrintWriter out, final int chips) {
        final ScannerDTCMode dtcMode = new ScannerDTCMode(chips);
        // Taken before the mode is queued, so time spent waiting in the queue counts too.
        final long start = System.currentTimeMillis();
        runMode(dtcMode, new BooleanSupplier() {
            public boolean getAsBoolean() {
                // Polls for at least DTC_POLL_TIME. When chips are known, it also waits for the
                // cell fault list.
                return System.currentTimeMillis() - start >= DTC_POLL_TIME
                        && (chips <= 0 || dtcMode.getCellFaultList() != null);
            }
        });

        out.println();
        out.println("[Trouble Codes]");
        // The codes are read from the handler's DTC map, not from the mode.
        Vector<ScannerDTC> dtcs = new Vector<ScannerDTC>(scannerHandler.getScannerDTCMap().getDTCMap());
        if (dtcs.isEmpty()) {
            out.println("None");
        }
        for (ScannerDTC dtc : dtcs) {
            out.println(dtc.getName() + ":" + (dtc.active ? " active" : "") + (dtc.stored ? " stored" : "")
                    + (dtc.history ? " history" : "")
                    + (dtc.getFreezeFrame() >= 0 ? ", freeze frame " + dtc.getFreezeFrame() : ""));
        }
        ArrayList<ScannerDTCMode.CellFaultEntry> faults = dtcMode.getCellFaultList();
        if (faults != null) {
            for (ScannerDTCMode.CellFaultEntry fault : faults) {
                // Entries with no fault flag set are left out.
                if (fault.getWeakCell() || fault.getOpenCell() || fault.getLowCell()) {
                    out.println("Cell " + fault.getCellNumber() + ":" + (fault.getWeakCell() ? " weak" : "")
                            + (fault.getOpenCell() ? " open" : "") + (fault.getLowCell() ? " low" : ""));
                }
            }
        }
    }

    /**
     * The event log, oldest first
     */
    @SuppressWarnings("unchecked")
    private void writeEvents(PrintWriter out) {
        ScannerEventsMode eventsMode = new ScannerEventsMode(null);
        boolean read = runMode(eventsMode, null);

        out.println();
        out.println("[Events]");
        if (!read) {
            out.println("Not read");
            return;
        }
        // Read only after the mode finished, which is when its return value is the event list.
        Vector<ScannerEventsMode.BmsEvent> events = (Vector<ScannerEventsMode.BmsEvent>) eventsMode.getReturnValue();
        if (events.isEmpty()) {
            out.println("None");
        }
        for (ScannerEventsMode.BmsEvent event : events) {
            out.println(EventPanel.getEventString(event));
        }
    }

    /**
     * The profile as the BMS holds it, in hex, 32 bytes a line after their address. A BMS with a
     * password set asks for it first, as the profile download does, and is locked again after.
     */
    private void writeProfile(PrintWriter out, String code) {
        out.println();
        out.println("[Profile]");
        if (code == null) {
            out.println("Not read: the firmware code is not known");
            return;
        }
        // The code's hex pairs read as decimal pairs pick the profile layout, e.g. "020004" is 20004
        int bmsCodeInt = Integer.parseInt(String.format("%02d%02d%02d", Integer.parseInt(code.substring(0, 2), 16),
                Integer.parseInt(code.substring(2, 4), 16), Integer.parseInt(code.substring(4, 6), 16)));

        ScannerLockStatusMode lockStatusMode = new ScannerLockStatusMode(0);
        runMode(lockStatusMode, null);
        // A lock status of 0 asks for the password. Any other value goes straight to the download.
        if (lockStatusMode.getReturnValue() == Integer.valueOf(0)) {
            // Request password.
            JPasswordField passwordField = new JPasswordField();
            int password = 0;
            passwordField.setEchoChar('*');
            Object[] obj = {"Input Password", passwordField};
            Object[] stringArray = {"OK", "Cancel"};
            // Cancel, closing the dialog or a non-numeric entry all leave the password at 0, and
            // the unlock is still tried with it.
            if (JOptionPane.showOptionDialog(frame, obj, "Input Password", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, stringArray, obj) == JOptionPane.YES_OPTION) {
                try {
                    password = Integer.parseInt(new String(passwordField.getPassword()));
                } catch (Exception e) {
                    // Not a valid integer number, the password stays 0.
                }
            }
            ScannerUnlockMode unlockMode = new ScannerUnlockMode(3);
            unlockMode.setUnlockKey(password);
            if (!runMode(unlockMode, null)) {
                // Unlock mode state 4 means the BMS rejected the password.
                out.println(unlockMode.getModeState() == 4 ? "Not read: the password was not valid" : "Not read");
                return;
            }
        }

        // The layout size is in bytes; doubled, it is the number of hex digits expected.
        ScannerProfileReceiveMode receiveMode = new ScannerProfileReceiveMode(new BmsProfile().getProfileSize(bmsCodeInt) * 2);
        boolean read = runMode(receiveMode, null);
        // The BMS is locked again whether or not the download succeeded.
        runMode(new ScannerLockMode(null), null);
        if (!read) {
            out.println("Not read");
            return;
        }
        String profile = receiveMode.getProfileReceived();
        out.println("Layout for code " + bmsCodeInt + ", " + profile.length() / 2 + " bytes");
        // Each line holds 64 hex digits, which is 32 bytes. The address is in bytes, so the third
        // line starts "0040:".
        for (int i = 0; i < profile.length(); i += 64) {
            out.println(String.format("%04X: %s", i / 2, profile.substring(i, Math.min(i + 64, profile.length()))));
        }
    }

    /**
     * Runs the mode after those before it and waits until it finishes, or until done (for modes
     * that run until replaced) is true, or the time limit passes; then a mode still running is
     * ended. True when the mode finished by itself or done became true.
     */
    private boolean runMode(ScannerMode mode, BooleanSupplier done) {
        // Queued behind earlier modes, so the time limit includes the wait in the queue.
        scannerHandler.enqueueMode(mode);
        long end = System.currentTimeMillis() + MODE_TIME_LIMIT;
        boolean reached = false;
        // Checks every 50 ms; done is asked only while the mode has not finished.
        while (!mode.isFinished() && System.currentTimeMillis() < end) {
            if (done != null && done.getAsBoolean()) {
                reached = true;
                break;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early; the mode is then ended as on a timeout.
                break;
            }
        }
        if (!mode.isFinished()) {
            // A running mode is ended on its own. A queued one cannot be, so the whole queue is
            // cleared, including any modes behind it.
            if (scannerHandler.getMode() == mode) {
                mode.terminate();
            } else {
                // a mode still waiting in the queue is dropped with the queue
                scannerHandler.clearModeQueue();
            }
        }
        // True when done was met, even though the mode was then terminated.
        return reached || mode.getModeState() == ScannerMode.MODE_STATE_FINISHED;
    }

    /**
     * Shows the wait window at the given step with what is being read
     */
    private void showProgress(final int step, final String note) {
        // Called off the Swing thread, so the window is created and updated through invokeLater.
        // It is created on the first call.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (progressDialog == null) {
                    progressBar = new JProgressBar(0, STEPS);
                    progressBar.setStringPainted(true);
                    // Non-modal, so this runnable returns and later updates can run.
                    progressDialog = new JDialog(frame, "Data Snapshot", false);
                    // The window cannot be closed while reading; closeProgress disposes it.
                    progressDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                    progressDialog.add(progressBar);
                    progressDialog.setSize(350, 70);
                    progressDialog.setLocationRelativeTo(frame);
                    progressDialog.setVisible(true);
                }
                progressBar.setValue(step);
                progressBar.setString(note);
            }
        });
    }

    private void closeProgress() {
        // Queued after every showProgress update, so it runs after the window was created.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dispose();
                }
            }
        });
    }
}
