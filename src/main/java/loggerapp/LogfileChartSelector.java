/*
 * A Swing dialog that lists ".odl" logfiles from one folder and opens the selected one in a
 * LogAnalyzer window. The folder comes from a root holding a "magic.odx" marker, from the folder
 * saved in chart_logcache.obj, or from a directory chooser. updateTable runs a LoggerHarvester on
 * each file, with a true flag and no output folder, to read its log type and date. It keeps only
 * files inside the window picked in timeframeCombo and records their names in filesToConvert,
 * which convertDirectory consults. Conversion runs a LoggerHarvester on its own thread and joins
 * it. The last chosen folder is serialized on close and read back by the constructor.
 */
package loggerapp;

import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.ActionMap;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import loganalyzer.LogAnalyzer;

import org.jdesktop.application.Action;
import org.jdesktop.application.Task;

import scanner.ScannerParameterMap;

public class LogfileChartSelector extends javax.swing.JDialog {

    /**
     * Handed to every LoggerHarvester this dialog creates. The constructor already fills the table
     * with the default map, so setParameterMap only affects later harvests.
     */
    private ScannerParameterMap parameterMap = new ScannerParameterMap();

    private ActionListener helpsetListener = null;

    /**
     * Owner frame, used as the owner of each LoggerLoadingDialog.
     */
    private java.awt.Frame parent = null;
    
    /**
     * Bare file names, without a folder, of the rows now in the table. updateTable appends to it,
     * clearTable empties it, and convertDirectory uses it to decide which files to convert.
     */
    private ArrayList<String> filesToConvert = new ArrayList<String>();
    
    /**
     * Number of names added to filesToConvert. convertDirectory uses it as the denominator of the
     * overall progress bar.
     */
    private int totalFilesToConvert = 0;

    /**
     * Folder shown by ContainingOpenPressedTask; while it is null that task does nothing.
     */
    private File containingFolder = null;

    /**
     * Last folder picked in the chooser, or the one read from the cache file. writeCacheFile saves
     * its absolute path.
     */
    private File cacheFilePath = null;

    public void setParameterMap(ScannerParameterMap parameterMap) {
        this.parameterMap = parameterMap;
    }
    
    /**
     * Creates ".orionlogger" under the user's home folder if it is missing, and returns its path
     * with a trailing separator so callers can append a file name directly. It throws
     * IllegalStateException when user.home is unset or mkdir fails. mkdir creates only that last
     * folder, so the home folder itself must already exist.
     */
    public static String getUserDataDirectory() {
        String userHome = System.getProperty("user.home");
        if (userHome == null) {
            throw new IllegalStateException("user.home==null");
        }
        File home = new File(userHome);
        File settingsDirectory = new File(home, ".orionlogger");
        if (!settingsDirectory.exists()) {
            if (!settingsDirectory.mkdir()) {
                throw new IllegalStateException(settingsDirectory.toString());
            }
        }
        // Rebuilt from the property rather than from settingsDirectory so that the result ends in
        // a separator.
        return System.getProperty("user.home") + File.separator + ".orionlogger" + File.separator;
    }
    
    /**
     * One logfile found by updateTable. Its path, name and size come from the directory listing,
     * and its log type and date come from a LoggerHarvester run afterwards.
     */
    public class LogfileEntry {
        public String path;
        public String filename;
        public long filesize;
        public int logtype;
        public java.util.Calendar datecode;
        
        public void setPath(String path) {
            this.path = path;
        }
        
        public void setFilename(String filename) {
            this.filename = filename;
        }
        
        public void setFilesize(long filesize) {
            this.filesize = filesize;
        }
        
        public void setLogtype(int logtype) {
            this.logtype = logtype;
        }
        
        public void setDatecode(java.util.Calendar datecode) {
            this.datecode = datecode;
        }
        
        public String getPath( ) {
            return path;
        }
        
        public String getFilename() {
            return filename;
        }
        
        public int getLogtype() {
            return logtype;
        }
        
        public long getFilesize() {
            return filesize;
        }
                
        public java.util.Calendar getDatecode() {
            return datecode;
        }
        
        /**
         * Builds a new formatter in the default locale on each call: abbreviated month, day
         * without padding, 24-hour time, then the year. datecode must be set first, or getTime
         * throws a NullPointerException.
         */
        public String getDatecodeStr() {
            java.text.SimpleDateFormat timestampFormat = new java.text.SimpleDateFormat("MMM d HH:mm yyyy");
            return timestampFormat.format(datecode.getTime());
        }
    }

    /**
     * Accepts a name by a case-sensitive suffix match against ext. No directory check is made.
     */
    public class GenericExtFilter implements FilenameFilter {

        private String ext;

        public GenericExtFilter(String ext) {
            this.ext = ext;
        }

        public boolean accept(File dir, String name) {
            return (name.endsWith(ext));
        }
    }    

    /**
     * Converts each listed ".odl" file in logDir into outDirectory, one at a time, and reports the
     * count in a message box. It returns with no message when logDir is not a directory, and with
     * a warning when no name matches the filter. Files that are not in filesToConvert are skipped,
     * so only rows currently in the table are converted.
     */
    public void convertDirectory(File logDir, File outDirectory) {
        // The suffix has no dot, so any name that ends in those three lower-case letters matches.
        GenericExtFilter filter = new GenericExtFilter("odl");

        int parsedFiles = 0;

        if (!logDir.isDirectory()) {
            // Exits early if it is not a directory
            return;
        }

        if (!outDirectory.exists()) {
            // Creates only the last folder level, and the result is not checked. A folder that
            // cannot be written shows up later as a file with no output.
            outDirectory.mkdir();
        }

        // Created before the empty-list check; on that early return it is never shown.
        LoggerLoadingDialog loadingDialog = new LoggerLoadingDialog(parent, false);

        String[] list = logDir.list(filter);

        //Exit early if the directory doesn't have any logfiles in it
        if (list.length == 0) {
            System.out.println("no files end with: odl");
            JOptionPane.showMessageDialog(null, "There were no importable logfiles in that directory. Please select another directory." , "No Logfiles Found", JOptionPane.WARNING_MESSAGE);
            return;
        }
        
        loadingDialog.setProgressValue(0);
        loadingDialog.setOverallProgressValue(0);
        loadingDialog.setLocationRelativeTo(this);
        loadingDialog.setVisible(true);

        // Only files named in filesToConvert, the ones the table lists, are converted and the rest
        // are skipped. The check uses the bare file name, not the full path.
        for (String file : list) {
            String filePath = logDir.getAbsolutePath() + File.separator + file;
            System.out.println("file : " + filePath);

            
            if(!filesToConvert.contains(file)) {
                System.out.println("SKIPPING: " + file);
                continue;
            }

            // Blocks until the harvester thread for this file has finished.
            ArrayList<File> outputFiles = convertLog(new File(filePath), outDirectory, loadingDialog);

            // Checked only after a file completes, so a cancel lets the current file finish and
            // skips the rest. The 100% bar and the success message still follow, with the count
            // reached so far.
            if(loadingDialog.getCancelPressed() == true) {
                break;
            }

            // A file that gave no output, such as one whose output folder cannot be written, is
            // not counted.
            if(outputFiles.isEmpty()) {
                continue;
            }

            parsedFiles++;

            // Guards against division by zero. For example, 3 parsed of 4 listed gives 3.0 / 4.0 *
            // 100 = 75.
            if(totalFilesToConvert > 0) {
                // Some math needed to prevent integer division
                loadingDialog.setOverallProgressValue((int)((double)parsedFiles/(double)totalFilesToConvert * 100.0));
            }
        }
        
        // Set to 100 whatever the loop reached, including after a cancel.
        loadingDialog.setOverallProgressValue(100);
        loadingDialog.dispose();
        
        // POPUP BOX
        JOptionPane.showMessageDialog(null, "Successfully imported: " + parsedFiles + " logfiles." , "Successful Import", JOptionPane.INFORMATION_MESSAGE);
    }
    
    /**
     * Runs one LoggerHarvester on a new thread and joins it, so the caller waits as if the call
     * were synchronous. The false flag and the non-null output folder and dialog select
     * conversion; updateTable passes true with nulls to read only the type and date. Returns the
     * harvester's list of output files.
     */
    public ArrayList<File> convertLog(File logFile, File outDirectory, LoggerLoadingDialog loadingDialog) {
        LoggerHarvester loggerHarvester = new LoggerHarvester(logFile, outDirectory, parameterMap, false, loadingDialog);
        Thread loggerHarvesterThread = new Thread(loggerHarvester);
        loggerHarvesterThread.start();
        try {
            loggerHarvesterThread.join();
        } catch (Exception e) {
            // Does Nothing.
        }

        return loggerHarvester.getOutputFiles();
    }

    /** Creates new form LogfileChartSelector */
    public LogfileChartSelector(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        this.parent = parent;
        
        initComponents();
        setTitle("Chart Data Logfiles");

        File cardPath = findCard();

        // Read from cache file
        try {
            // The cache holds one serialized String, the folder path. If reading or casting fails,
            // cacheFilePath stays null and no folder is restored.
            File file = new File(getUserDataDirectory() + "chart_logcache.obj");
            if(file.exists()){
                ObjectInputStream objstream = new ObjectInputStream(new FileInputStream(getUserDataDirectory() + "chart_logcache.obj"));
                try {
                    String filePath = (String)objstream.readObject();
                    cacheFilePath = new File(filePath);
                } catch (Exception e) {
                    cacheFilePath = null;
                }
                objstream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            cacheFilePath = null;
        }

        // initComponents also registers a closing listener, closeDialog, which calls
        // writeCacheFile, so closing the window writes the cache twice.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                writeCacheFile();
            }
        });

        if(cardPath != null) {
            inputDirectoryTextbox.setText(cardPath.getAbsolutePath());
            clearTable();
            updateTable();
        } else if (cacheFilePath != null && cacheFilePath.exists()) {
            inputDirectoryTextbox.setText(cacheFilePath.getAbsolutePath());
            clearTable();
            updateTable();
        } else {
            inputDirectoryTextbox.setText("");
        }
    }

    /**
     * Overwrites chart_logcache.obj with the serialized absolute path of cacheFilePath. Any
     * exception is swallowed, so a failed write gives no sign.
     */
    public void writeCacheFile() {
        System.out.println("Running LOGGER CHART shutdown hook.");
        try {
            ObjectOutputStream objstream = new ObjectOutputStream(new FileOutputStream(getUserDataDirectory() + "chart_logcache.obj"));
            objstream.writeObject(cacheFilePath.getAbsolutePath());
            objstream.close();
        } catch (Exception e){
            // DOES NOTHING
        }
    }

    /**
     * Checks each filesystem root in the order listRoots returns them and gives back the first one
     * that holds "magic.odx". Returns null when none does. The root's string form already ends in
     * a separator, which is why the name is appended with no separator between.
     */
    public File findCard() {
        File[] paths = File.listRoots();
        for(File path : paths) {
            File testFile = new File(path + "magic.odx");
            if(testFile.exists()) {
                System.out.println("FOUND CARD: " + path);
                return path;
            }
        }
        System.out.println("CARD NOT FOUND!");

        return null;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        inputDirectoryTextbox = new javax.swing.JTextField();
        convertButton = new javax.swing.JButton();
        inputBrowseButton = new javax.swing.JButton();
        autoDetectButton = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        logfileTable = new javax.swing.JTable();
        timeframeCombo = new javax.swing.JComboBox();
        jLabel2 = new javax.swing.JLabel();
        jButton2 = new javax.swing.JButton();

        // Fixes the minimum and preferred size; pack below then sizes the dialog to these values.
        setMinimumSize(new java.awt.Dimension(650, 443));
        setName("Form"); // NOI18N
        setPreferredSize(new java.awt.Dimension(650, 443));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });
        getContentPane().setLayout(new java.awt.GridBagLayout());

        // Label texts and icons are looked up by key in this class's resource map from the running
        // application. Those keys must exist in the resources.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getResourceMap(LogfileChartSelector.class);
        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        getContentPane().add(jLabel1, gridBagConstraints);

        inputDirectoryTextbox.setEditable(false);
        inputDirectoryTextbox.setText(resourceMap.getString("inputDirectoryTextbox.text")); // NOI18N
        inputDirectoryTextbox.setMaximumSize(new java.awt.Dimension(6, 20));
        inputDirectoryTextbox.setName("inputDirectoryTextbox"); // NOI18N
        inputDirectoryTextbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                inputDirectoryTextboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 175;
        getContentPane().add(inputDirectoryTextbox, gridBagConstraints);

        // Buttons are bound by name to the @Action methods below, so these strings must match
        // those method names exactly.
        ActionMap actionMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getActionMap(LogfileChartSelector.class, this);
        convertButton.setAction(actionMap.get("convertLogfilesPressed")); // NOI18N
        convertButton.setIcon(resourceMap.getIcon("convertButton.icon")); // NOI18N
        convertButton.setText(resourceMap.getString("convertButton.text")); // NOI18N
        convertButton.setName("convertButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(15, 0, 0, 0);
        getContentPane().add(convertButton, gridBagConstraints);

        inputBrowseButton.setAction(actionMap.get("browseInputPressed")); // NOI18N
        inputBrowseButton.setText(resourceMap.getString("inputBrowseButton.text")); // NOI18N
        inputBrowseButton.setName("inputBrowseButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 5);
        getContentPane().add(inputBrowseButton, gridBagConstraints);

        autoDetectButton.setAction(actionMap.get("autodetectPressed")); // NOI18N
        autoDetectButton.setText(resourceMap.getString("autoDetectButton.text")); // NOI18N
        autoDetectButton.setName("autoDetectButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        getContentPane().add(autoDetectButton, gridBagConstraints);

        jLabel3.setText(resourceMap.getString("jLabel3.text")); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 20, 0);
        getContentPane().add(jLabel3, gridBagConstraints);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Four columns, and isCellEditable refuses edits to every cell, so the table is read-only.
        // Rows are only written by updateTable through setValueAt.
        logfileTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Filename", "Log Date", "Size", "Log Type"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Object.class
            };
            boolean[] canEdit = new boolean [] {
                false, false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        logfileTable.setName("logfileTable"); // NOI18N
        jScrollPane1.setViewportView(logfileTable);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipady = 160;
        getContentPane().add(jScrollPane1, gridBagConstraints);

        // updateTable reads the selected index: 0 for all logs, 1 for a week, 2 for a month, 3 for
        // a year. This item order must stay in step with its switch.
        timeframeCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Show All Recorded Logs", "Only From Past Week", "Only From Past Month", "Only From Past Year" }));
        timeframeCombo.setName("timeframeCombo"); // NOI18N
        timeframeCombo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                timeframeComboActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 4, 0);
        getContentPane().add(timeframeCombo, gridBagConstraints);

        jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 4, 5);
        getContentPane().add(jLabel2, gridBagConstraints);

        jButton2.setAction(actionMap.get("closePressed")); // NOI18N
        jButton2.setIcon(resourceMap.getIcon("jButton2.icon")); // NOI18N
        jButton2.setText(resourceMap.getString("jButton2.text")); // NOI18N
        jButton2.setName("jButton2"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(15, 0, 0, 0);
        getContentPane().add(jButton2, gridBagConstraints);

        pack();
    }// </editor-fold>//GEN-END:initComponents

/**
 * Hides and releases the dialog, then saves the last folder.
 */
private void closeDialog(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_closeDialog
    setVisible(false);
    dispose();

    writeCacheFile();
}//GEN-LAST:event_closeDialog

// Sorts logfiles by their numeric file name, highest first
public class CustomComparator implements Comparator<LogfileEntry> {
    public int compare(LogfileEntry entry1, LogfileEntry entry2) {
        int number1 = 0;
        int number2 = 0;
        String name1 = entry1.getFilename();
        String name2 = entry2.getFilename();

        if(name1.contains(".odl")) {
            number1 = Integer.parseInt(name1.substring(0,name1.lastIndexOf('.')));
        }

        if(name2.contains(".odl")) {
            number2 = Integer.parseInt(name2.substring(0,name2.lastIndexOf('.')));
        }

        return number1 > number2 ? -1 : (number1 == number2 ? 0 : 1);
    }
}

/**
 * Removes row 0 until the model is empty, then resets filesToConvert and its count. It must come
 * before updateTable, which writes rows from index 0 and adds rows only when the model runs short,
 * so stale rows beyond the new count would otherwise remain.
 */
void clearTable() {
    DefaultTableModel dm = (DefaultTableModel) logfileTable.getModel();
    while (dm.getRowCount() > 0) {
        dm.removeRow(0);
    }
    filesToConvert.clear();
    totalFilesToConvert = 0;
}

/**
 * Rebuilds the table from the folder named in the text field. It collects ".odl"/".ODL" files,
 * sorts them by number, and harvests each file's type and date in turn on the calling thread.
 * Files within the chosen time window are written to the table and to filesToConvert. Any
 * exception is printed, leaving whatever rows were written before it.
 */
void updateTable() {

    System.out.println("UPDATE INPUT DIRECTORY!");
    //Update the file list
    try {
        ArrayList<LogfileEntry> fileCollection = new ArrayList<LogfileEntry>();
        java.io.File folder = new java.io.File(inputDirectoryTextbox.getText());
        // For a path that is not a readable directory, such as an empty text field, listFiles
        // returns null. The loop then throws into the catch at the end, and the table stays empty.
        java.io.File[] listOfFiles = folder.listFiles();

        for (int i = 0; i < listOfFiles.length; i++) {
            if (listOfFiles[i].isFile()) {
                String fileName = listOfFiles[i].getName();
                if (fileName.endsWith(".odl") || fileName.endsWith(".ODL")) {
                    LogfileEntry logEntry = new LogfileEntry();
                    logEntry.setFilename(fileName);
                    logEntry.setPath(listOfFiles[i].getAbsolutePath());
                    logEntry.setFilesize(listOfFiles[i].length());
                    fileCollection.add(logEntry);
                }
            }
        }

        Collections.sort(fileCollection, new CustomComparator());

        DefaultTableModel dtm = (DefaultTableModel) logfileTable.getModel();
        // Starts at the current time and is moved back by the switch below.
        java.util.Calendar targetDate = java.util.Calendar.getInstance();

        // This code determines the time threshold for adding logs to the list
        switch(timeframeCombo.getSelectedIndex()) {
            case 0:
                targetDate.add(java.util.Calendar.YEAR, -100);
                break;
            case 1:
                targetDate.add(java.util.Calendar.DAY_OF_MONTH, -7);
                break;
            case 2:
                targetDate.add(java.util.Calendar.MONTH, -1);
                break;
            case 3:
                targetDate.add(java.util.Calendar.YEAR, -1);
                break;
            default:
                break;
        }

        int i = 0;
        for(LogfileEntry temp : fileCollection) {
            // One harvester per file, run and joined one after another. When called from a
            // listener, this blocks the event thread for the whole scan.
            LoggerHarvester loggerHarvester = new LoggerHarvester(new File(temp.getPath()), null, parameterMap, true, null);
            Thread loggerHarvesterThread = new Thread(loggerHarvester);
            loggerHarvesterThread.start();
            try {
                loggerHarvesterThread.join();
            } catch (Exception e) {
                // Does Nothing.
            }

            temp.setLogtype(loggerHarvester.getLogType());
            temp.setDatecode(loggerHarvester.getLogDatecode());

            // Test the date
            System.out.println("DATECODE: " + temp.getFilename() + " " + temp.getDatecode().getTimeInMillis() + " " + targetDate.getTimeInMillis());
            // Inclusive, so a log dated exactly at the cutoff is kept.
            if(temp.getDatecode().getTimeInMillis() >= targetDate.getTimeInMillis()) {

                // i counts only the rows shown, not the position in fileCollection, so rows stay
                // packed even when older logs are skipped.
                if(dtm.getRowCount() <= i) {
                    dtm.addRow(new Object[]{Boolean.valueOf(false), "", "", "", ""});
                }
                
                logfileTable.setValueAt(temp.getFilename(), i, 0);
                logfileTable.setValueAt(temp.getDatecodeStr(), i, 1);
                // Bytes shown in KB with one decimal: 2048 bytes gives "2.0 KB".
                logfileTable.setValueAt(String.format("%.1f",temp.getFilesize()/1024.0) + " KB", i, 2);
                // Type 0 is shown as DISCHARGE and every other value as CHARGE.
                logfileTable.setValueAt(temp.getLogtype() == 0 ? "DISCHARGE" : "CHARGE", i, 3);
                // The listed logfiles are the ones convertDirectory converts.
                filesToConvert.add(temp.getFilename());
                totalFilesToConvert++;

                System.out.println(temp.getFilename());
                System.out.println("LOGFILE DATECODE: " + loggerHarvester.getFormattedTimestamp());

                i++;
            }
        }

    } catch (Exception e) {
        e.printStackTrace();
    }
}

private void inputDirectoryTextboxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_inputDirectoryTextboxActionPerformed
// EMPTY METHOD
}//GEN-LAST:event_inputDirectoryTextboxActionPerformed

/**
 * A new time window rebuilds the whole table, which harvests every file again.
 */
private void timeframeComboActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_timeframeComboActionPerformed
    clearTable();
    updateTable();
}//GEN-LAST:event_timeframeComboActionPerformed

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Standalone launch on the event thread; closing the dialog exits the JVM.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                LogfileChartSelector dialog = new LogfileChartSelector(new java.awt.Frame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {

                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    @org.jdesktop.application.Action
    public Task convertLogfilesPressed() {
        return new ConvertLogfilesPressedTask(org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class));
    }

    /**
     * Opens the single selected row rather than filesToConvert. The buttons are disabled when the
     * task is built and enabled again in succeeded, including when no row is selected and the task
     * returns early.
     */
    private class ConvertLogfilesPressedTask extends org.jdesktop.application.Task<Object, Void> {
        ConvertLogfilesPressedTask(org.jdesktop.application.Application app) {
            super(app);
            convertButton.setEnabled(false);
            inputBrowseButton.setEnabled(false);
        }

        @Override
        protected Object doInBackground() {
            
            // Only proceed when a valid row is selected
            if(logfileTable.getSelectedRow() < 0 || logfileTable.getRowCount() <= logfileTable.getSelectedRow()) {
                return null;
            }
            
            // Rebuilds the path from the text field and the name in column 0, since the table
            // stores no full paths.
            String logFilePath = inputDirectoryTextbox.getText() + File.separator + logfileTable.getValueAt(logfileTable.getSelectedRow(),0);
            System.out.println("FILE PATH: " + logFilePath);
            
            LoggerLoadingDialog loadingDialog = new LoggerLoadingDialog(parent, false);
            loadingDialog.setProgressValue(0);
            loadingDialog.setOverallProgressValue(0);
            loadingDialog.setLocationRelativeTo(parent);
            loadingDialog.setVisible(true);

            // Output goes to the process's working folder.
            ArrayList<File> outputFiles = convertLog(new File(logFilePath), new File("."), loadingDialog);

            loadingDialog.setOverallProgressValue(100);
            loadingDialog.dispose();
            
            // View the logfile in the pop up window
            for (File outputFile : outputFiles) {
                // The variable is reset for each file, so every output file gets its own
                // LogAnalyzer window of 1050 by 650.
                JFrame logAnalyzerBox = null;
                if(logAnalyzerBox == null) {
                    JFrame mainFrame = dalderen.DaldeRen.getApplication().getMainFrame();

                    logAnalyzerBox = new LogAnalyzer();
                    logAnalyzerBox.setLocationRelativeTo(mainFrame);
                    ((LogAnalyzer)logAnalyzerBox).parseLogfile(outputFile);
                }

                logAnalyzerBox.setSize(1050,650);
                logAnalyzerBox.setVisible(true);

                // Removed once parseLogfile has returned and the window is shown.
                outputFile.delete();
            }

            return null;
        }

        @Override
        protected void succeeded(Object result) {
            convertButton.setEnabled(true);
            inputBrowseButton.setEnabled(true);
        }
    }

    @org.jdesktop.application.Action
    public Task browseInputPressed() {
        return new BrowseInputPressedTask(org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class));
    }

    /**
     * The chooser work runs through invokeAndWait so that Swing is touched only on the event
     * thread while the task thread waits. Only directories can be chosen. On approval it shows the
     * folder, rebuilds the table and remembers the folder for the cache; on cancel nothing
     * changes.
     */
    private class BrowseInputPressedTask extends org.jdesktop.application.Task<Object, Void> {
        BrowseInputPressedTask(org.jdesktop.application.Application app) {
            super(app);
        }

        @Override
        protected Object doInBackground() {
            try {
            java.awt.EventQueue.invokeAndWait(new Runnable() {
            public void run() {
            JFrame tmpFrame = new JFrame();
            JFileChooser chooser = new JFileChooser();
            File existingPath = new File(inputDirectoryTextbox.getText());
            // Opens in the folder now shown if it exists, otherwise in the working folder.
            if(existingPath.exists())
                chooser.setCurrentDirectory(existingPath);
            else
                chooser.setCurrentDirectory(new File("."));
            chooser.setDialogTitle("Select Input Logfile Directory");
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            // disable the "All files" option.
            chooser.setAcceptAllFileFilterUsed(false);
            if (chooser.showOpenDialog(tmpFrame) == JFileChooser.APPROVE_OPTION) {
              System.out.println("getSelectedFile() : "
                  +  chooser.getSelectedFile());
              inputDirectoryTextbox.setText(chooser.getSelectedFile().getAbsolutePath());
              clearTable();
              updateTable();

              cacheFilePath = chooser.getSelectedFile();
            } else {
              System.out.println("No Selection ");
            }
            }
            });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void succeeded(Object result) { }
    }

    @org.jdesktop.application.Action
    public Task containingOpenPressed() {
        return new ContainingOpenPressedTask(org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class));
    }

    /**
     * Opens containingFolder with the platform's desktop handler. Errors, such as no desktop
     * support, are printed and otherwise ignored.
     */
    private class ContainingOpenPressedTask extends org.jdesktop.application.Task<Object, Void> {
        ContainingOpenPressedTask(org.jdesktop.application.Application app) {
            super(app);
        }

        @Override
        protected Object doInBackground() {
            try {
                if(containingFolder != null) {
                    // Open the folder containing the logfiles in the system file browser
                    java.awt.Desktop.getDesktop().open(containingFolder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void succeeded(Object result) { }
    }

    @org.jdesktop.application.Action
    public Task autodetectPressed() {
        return new AutodetectPressedTask(org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class));
    }

    /**
     * Searches the roots on the task thread, then updates the text field and table on the event
     * thread. When no card is found, only the text field is cleared and the existing rows stay.
     */
    private class AutodetectPressedTask extends org.jdesktop.application.Task<Object, Void> {
        AutodetectPressedTask(org.jdesktop.application.Application app) {
            super(app);
        }

        @Override
        protected Object doInBackground() {
            final File cardPath = findCard();

            try {
            java.awt.EventQueue.invokeAndWait(new Runnable() {
            public void run() {
            if(cardPath != null) {
                inputDirectoryTextbox.setText(cardPath.getAbsolutePath());
                clearTable();
                updateTable();
            } else {
                inputDirectoryTextbox.setText("");
            }
            }
            });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void succeeded(Object result) { }
    }

    @Action
    public Task selectAllPressed() {
        return new SelectAllPressedTask(org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class));
    }
    /**
     * Value the select-all task writes into every row.
     */
    boolean selectShown = true;
    /**
     * Writes selectShown into column 0 of each row currently in the table.
     */
    private class SelectAllPressedTask extends org.jdesktop.application.Task<Object, Void> {
        SelectAllPressedTask(org.jdesktop.application.Application app) {
            super(app);
        }

        @Override
        protected Object doInBackground() {
            for(int i=0; i<logfileTable.getRowCount(); i++) {
                logfileTable.setValueAt(selectShown, i, 0);
            }

            return null;
        }

        @Override
        protected void succeeded(Object result) { }
    }

    @Action
    public void closePressed() {
        this.dispose();
        writeCacheFile();
    }

    /**
     * Components built by initComponents; each is null until it runs.
     */
    private javax.swing.JButton autoDetectButton;
    private javax.swing.JButton convertButton;
    private javax.swing.JButton inputBrowseButton;
    private javax.swing.JTextField inputDirectoryTextbox;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable logfileTable;
    private javax.swing.JComboBox timeframeCombo;
    // End of variables declaration//GEN-END:variables
}
