/*
 * Provides a dialog that lists the logfiles in an input folder, lets the user tick rows, and
 * converts the ticked files into a chosen output folder. The constructor restores the last input
 * and output folders from a small cache file. It then fills the table from a detected card root or
 * from the cached folder. updateTable runs a harvester on each file to read its log type and
 * datecode, and it filters rows by the timeframe combo. The convert task turns the ticked rows
 * into filesToConvert and totalFilesToConvert, which convertDirectory relies on, so those two must
 * be set first. Closing the dialog writes both cache paths back.
 */
package loggerapp;

import java.awt.Desktop;
import java.awt.Frame;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import javax.swing.ActionMap;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.application.Action;
import org.jdesktop.application.Task;

import scanner.ScannerParameterMap;

public class LogfileImporter extends javax.swing.JDialog {
    /**
     * Handed unchanged to every LoggerHarvester, both for the per-file probing in updateTable and
     * for the real conversion in convertLog.
     */
    private ScannerParameterMap parameterMap = new ScannerParameterMap();
    private ActionListener helpsetListener = null;
    /**
     * Owner of the LoggerLoadingDialog that convertDirectory opens; kept because the JDialog
     * constructor does not expose it as a Frame.
     */
    private Frame parent = null;
    /**
     * Filenames from the ticked table rows, rebuilt by the convert task on each run.
     * convertDirectory skips any listed file whose name is not in here, so a file on disk that is
     * not shown in the table is never converted.
     */
    private ArrayList<String> filesToConvert = new ArrayList<String>();
    /**
     * Count of ticked rows at the start of a conversion; the denominator for the overall progress
     * bar. It stays at zero until a conversion starts, and convertDirectory guards against that.
     */
    private int totalFilesToConvert = 0;

    /**
     * Output folder of the last conversion, opened by the "open containing" action; null until a
     * conversion has run.
     */
    private File containingFolder = null;

    /**
     * Last input folder and last output folder. The constructor restores them from the cache file
     * and the convert task updates them, and writeCacheFile writes them back in this order.
     */
    private File cacheFilePath = null;
    private File cacheOutputPath = null;

    public void setParameterMap(ScannerParameterMap parameterMap) {
        this.parameterMap = parameterMap;
    }

    /**
     * Holds one row of the table before it is displayed. updateTable sets the name, path and size
     * from the file system, and it takes the type and datecode from a harvester probe.
     */
    public class LogfileEntry {
        public String path;
        public String filename;
        public long filesize;
        public int logtype;
        public Calendar datecode;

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

        public void setDatecode(Calendar datecode) {
            this.datecode = datecode;
        }

        public String getPath() {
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

        public Calendar getDatecode() {
            return datecode;
        }

        /**
         * Pattern gives the abbreviated month name, the day without padding, 24-hour time and a
         * four-digit year. datecode must be set first, or getTime is called on null.
         */
        public String getDatecodeStr() {
            SimpleDateFormat timestampFormat = new SimpleDateFormat("MMM d HH:mm yyyy");
            return timestampFormat.format(datecode.getTime());
        }
    }




    /**
     * Accepts any name ending in the given text, ignoring case. No dot is added, so the text
     * passed in must include one if a real extension match is wanted.
     */
    public class GenericExtFilter implements FilenameFilter {
        private String ext;

        public GenericExtFilter(String ext) {
            this.ext = ext;
        }

        public boolean accept(File dir, String name) {
            return (name.toLowerCase().endsWith(ext.toLowerCase()));
        }
    }


    /**
     * Converts the files in logDir whose names are both in filesToConvert and accepted by the
     * filter, writing into outDirectory and creating it if needed. A single shared loading dialog
     * shows progress, and its cancel button stops the loop after the current file. A logDir that
     * is not a directory returns without any message, while an empty listing warns and returns
     * before the dialog is shown.
     */
    public void convertDirectory(File logDir, File outDirectory) {
        // The filter is a case-insensitive suffix test on "odl" with no dot, so "x.ODL", which
        // updateTable lists, is picked up here as well.
        GenericExtFilter filter = new GenericExtFilter("odl");
        int parsedFiles = 0;

        if (!logDir.isDirectory()) {
            return;
        }

        if (!outDirectory.exists()) {
            // Only one level is created, so an output path whose parent is also missing stays
            // missing here.
            outDirectory.mkdir();
        }

        LoggerLoadingDialog loadingDialog = new LoggerLoadingDialog(parent, false);

        String[] list = logDir.list(filter);

        if (list.length == 0) {
            System.out.println("no files end with: odl");
            JOptionPane.showMessageDialog(null,
                    "There were no importable logfiles in that directory. Please select another directory.",
                    "No Logfiles Found",
                    JOptionPane.WARNING_MESSAGE);

            return;
        }

        loadingDialog.setProgressValue(0);
        loadingDialog.setOverallProgressValue(0);
        loadingDialog.setLocationRelativeTo(LogfileImporter.this);

        loadingDialog.setVisible(true);


        for (String file : list) {
            String filePath = logDir.getAbsolutePath() + File.separator + file;
            System.out.println("file : " + filePath);

            // The comparison is exact and case-sensitive against the names taken from table column
            // 1, which hold the same bare names that list returns.
            if (!filesToConvert.contains(file)) {
                System.out.println("SKIPPING: " + file);
                continue;
            }

            ArrayList<File> outputFiles = convertLog(new File(filePath), outDirectory, loadingDialog);

            // Checked only after convertLog returns, so a cancel takes effect between files, and
            // the partly handled file is neither deleted nor counted.
            if (loadingDialog.getCancelPressed()) {
                break;
            }

            // A file that gave no output, such as one whose output folder cannot be written, is
            // neither deleted nor counted.
            if (outputFiles.isEmpty()) {
                continue;
            }

            // The source is deleted only after convertLog returns with output and only if cancel
            // was not pressed.
            if (deleteAfterImportingCheckbox.isSelected()) {
                try {
                    File delFile = new File(filePath);
                    delFile.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            parsedFiles++;

            // With 3 ticked files, after the second success this gives (int)(2.0 / 3.0 * 100) =
            // 66; the bar is forced to 100 after the loop whether or not every file succeeded.
            if (totalFilesToConvert > 0) {
                loadingDialog.setOverallProgressValue((int) (((double) parsedFiles / (double) totalFilesToConvert) * 100));
            }
        }

        loadingDialog.setOverallProgressValue(100);
        loadingDialog.dispose();

        // parsedFiles counts only files that produced output, so this may be fewer than the number
        // ticked.
        JOptionPane.showMessageDialog(null,
                "Successfully imported: " + parsedFiles + " logfiles.",
                "Successful Import",
                JOptionPane.INFORMATION_MESSAGE);
    }


    /**
     * The harvester runs on its own thread but join blocks until it ends, so files are converted
     * one at a time, in the order of the directory listing. An interrupt while waiting is
     * swallowed, and the method returns with the harvester possibly still running. Returns the
     * files that the harvester wrote.
     */
    public ArrayList<File> convertLog(File logFile, File outDirectory, LoggerLoadingDialog loadingDialog) {
        LoggerHarvester loggerHarvester = new LoggerHarvester(logFile, outDirectory, parameterMap, false, loadingDialog);
        Thread loggerHarvesterThread = new Thread(loggerHarvester);
        loggerHarvesterThread.start();
        try {
            loggerHarvesterThread.join();
        } catch (Exception e) {
        }

        return loggerHarvester.getOutputFiles();
    }


    /**
     * Makes sure the per-user settings folder exists under the user's home and returns its path
     * with a trailing separator, so callers can append a bare filename. It throws
     * IllegalStateException if the home property is missing or if the folder cannot be created.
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
        return System.getProperty("user.home") + File.separator + ".orionlogger" + File.separator;
    }


    /**
     * Saves the last input folder, then the last output folder, as two serialized strings; the
     * constructor reads them back in the same order. If either path is still null, the call fails
     * inside the try, the exception is swallowed, and the file may hold fewer than two strings.
     */
    public void writeCacheFile() {
        System.out.println("Running LOGGER IMPORT shutdown hook.");

        try {
            ObjectOutputStream objstream = new ObjectOutputStream(new FileOutputStream(getUserDataDirectory() + "import_logcache.obj"));
            objstream.writeObject(cacheFilePath.getAbsolutePath());
            objstream.writeObject(cacheOutputPath.getAbsolutePath());

            System.out.println("CACHE WRITE: " + cacheFilePath);

            objstream.close();
        } catch (Exception e) {
        }
    }


    /**
     * initComponents must run first, because the code below writes into the text box and the table
     * it creates. Restoring the cache is best effort: any read or cast failure leaves both cache
     * paths null.
     */
    public LogfileImporter(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        this.parent = parent;
        initComponents();

        setTitle("Convert Compressed Logfiles");

        try {
            File file = new File(getUserDataDirectory() + "import_logcache.obj");

            if (file.exists()) {
                ObjectInputStream objstream = new ObjectInputStream(new FileInputStream(getUserDataDirectory() + "import_logcache.obj"));

                try {
                    // The reads must match the write order in writeCacheFile: the input folder
                    // first, then the output folder.
                    String filePath = (String) objstream.readObject();
                    cacheFilePath = new File(filePath);
                    filePath = (String) objstream.readObject();
                    cacheOutputPath = new File(filePath);
                } catch (Exception e) {
                    e.printStackTrace();
                    cacheFilePath = null;
                    cacheOutputPath = null;
                }

                objstream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            cacheFilePath = null;
            cacheOutputPath = null;
        }


        // initComponents has already added a closing listener that calls closeDialog, so closing
        // the window through its frame runs both listeners and writes the cache file twice.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                writeCacheFile();
            }
        });



        // A detected card takes priority over the cached input folder. The cached folder is used
        // only if it still exists, and otherwise the text box is left empty with an empty table.
        File cardPath = findCard();

        if (cardPath != null) {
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
     * Returns the first filesystem root that holds the marker file, or null. The root's string
     * form already ends in a separator, so plain concatenation forms a valid path such as
     * "/magic.odx".
     */
    public File findCard() {
        File[] paths;
        File testFile;

        // A logger card is recognised by the magic.odx marker file in a filesystem root
        paths = File.listRoots();
        for(File path:paths) {
            testFile = new File(path + "magic.odx");

            if (testFile.exists()) {
                System.out.println("FOUND CARD: " + path);
                return path;
            }
        }

        System.out.println("CARD NOT FOUND!");

        return null;
    }


    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        inputDirectoryTextbox = new javax.swing.JTextField();
        convertButton = new javax.swing.JButton();
        inputBrowseButton = new javax.swing.JButton();
        openContainingButton = new javax.swing.JButton();
        autoDetectButton = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();
        deleteAfterImportingCheckbox = new javax.swing.JCheckBox();
        jScrollPane1 = new javax.swing.JScrollPane();
        logfileTable = new javax.swing.JTable();
        selectAllButton = new javax.swing.JButton();
        timeframeCombo = new javax.swing.JComboBox();
        jLabel2 = new javax.swing.JLabel();
        jButton2 = new javax.swing.JButton();

        setMinimumSize(new java.awt.Dimension(629, 469));
        setName("Form");
        setPreferredSize(new java.awt.Dimension(629, 469));
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });
        getContentPane().setLayout(new java.awt.GridBagLayout());

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getResourceMap(LogfileImporter.class);
        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        getContentPane().add(jLabel1, gridBagConstraints);

        // Read-only, so the folder can change only through the browse and auto-detect actions or
        // the constructor.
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
        getContentPane().add(inputDirectoryTextbox, gridBagConstraints);

        ActionMap actionMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getActionMap(LogfileImporter.class, this);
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

        openContainingButton.setAction(actionMap.get("containingOpenPressed")); // NOI18N
        openContainingButton.setIcon(resourceMap.getIcon("openContainingButton.icon")); // NOI18N
        openContainingButton.setText(resourceMap.getString("openContainingButton.text")); // NOI18N
        openContainingButton.setEnabled(false);
        openContainingButton.setName("openContainingButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(15, 0, 0, 0);
        getContentPane().add(openContainingButton, gridBagConstraints);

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

        deleteAfterImportingCheckbox.setText(resourceMap.getString("deleteAfterImportingCheckbox.text")); // NOI18N
        deleteAfterImportingCheckbox.setName("deleteAfterImportingCheckbox"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        getContentPane().add(deleteAfterImportingCheckbox, gridBagConstraints);

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        logfileTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Selected", "Filename", "Log Date", "Size", "Log Type"
            }
        ) {
            // Column 0 is Boolean so the table draws a checkbox, and it is the only editable
            // column. The convert task casts its values to boolean, so every row must hold a
            // Boolean there.
            Class[] types = new Class [] {
                java.lang.Boolean.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Object.class
            };
            boolean[] canEdit = new boolean [] {
                true, false, false, false, false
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

        selectAllButton.setAction(actionMap.get("selectAllPressed")); // NOI18N
        selectAllButton.setText(resourceMap.getString("selectAllButton.text")); // NOI18N
        selectAllButton.setName("selectAllButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        getContentPane().add(selectAllButton, gridBagConstraints);

        // The order of these entries is the index that updateTable's switch maps to a cutoff date;
        // reordering them changes the filter.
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
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        getContentPane().add(timeframeCombo, gridBagConstraints);

        jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 5);
        getContentPane().add(jLabel2, gridBagConstraints);

        jButton2.setAction(actionMap.get("closePressed")); // NOI18N
        jButton2.setIcon(resourceMap.getIcon("jButton2.icon")); // NOI18N
        jButton2.setText(resourceMap.getString("jButton2.text")); // NOI18N
        jButton2.setName("jButton2"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(15, 0, 0, 0);
        getContentPane().add(jButton2, gridBagConstraints);

        pack();
    }

    /**
     * Hides and disposes the dialog before saving the cache paths.
     */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        setVisible(false);
        dispose();
        writeCacheFile();
    }


    /**
     * Orders entries by the integer before the last dot, largest first. For "12.odl" against
     * "3.odl", 12 > 3 returns -1, so "12.odl" comes first. The ".odl" test is case-sensitive, so
     * an uppercase name counts as 0 and sorts after positive numbers. A stem that is not an
     * integer throws NumberFormatException, which updateTable's catch prints, leaving the table
     * empty.
     */
    public class CustomComparator implements Comparator<LogfileEntry> {
        public int compare(LogfileEntry l1, LogfileEntry l2){
            int num1 = 0;
            int num2 = 0;
            String name1;
            String name2;

            name1 = l1.getFilename();
            name2 = l2.getFilename();

            if (name1.contains(".odl")) {
                num1 = Integer.parseInt(name1.substring(0, name1.lastIndexOf('.')));
            }

            if ((name2.contains(".odl"))) {
                num2 = Integer.parseInt(name2.substring(0, name2.lastIndexOf('.')));
            }

            return((num1 > num2) ? -1 : ((num1 == num2) ? 0 : 1));
        }
    }



    /**
     * Removes row 0 until none remain. updateTable writes rows from index 0 upward and depends on
     * starting with an empty model.
     */
    void clearTable() {
        DefaultTableModel dm = (DefaultTableModel)logfileTable.getModel();
        while (dm.getRowCount() > 0) {
            dm.removeRow(0);
        }
    }


    /**
     * Lists the folder in the text box, keeps files ending in ".odl" or ".ODL" (mixed case is
     * skipped), and sorts them newest-number-first. It probes each one with a harvester, drops
     * those older than the timeframe cutoff, and writes the rest into consecutive rows. Any
     * exception, including a null listing for a missing folder, is printed and ends the refresh
     * with whatever rows were already written.
     */
    void updateTable() {
        System.out.println("UPDATE INPUT DIRECTORY!");

        try {
            ArrayList<LogfileEntry> fileCollection = new ArrayList<LogfileEntry>();

            File folder = new File(inputDirectoryTextbox.getText());
            File[] listOfFiles = folder.listFiles();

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

            DefaultTableModel dtm = (DefaultTableModel)logfileTable.getModel();

            // The cutoff starts at the current time. For index 1 it moves back one week, so a log
            // dated eight days ago is skipped and one dated six days ago is shown. Index 0 moves
            // back 100 years, which in practice shows everything.
            Calendar targetDate = Calendar.getInstance();

            switch(timeframeCombo.getSelectedIndex()) {
                case 0 :
                    targetDate.add(Calendar.YEAR, -100);
                    break;

                case 1 :
                    targetDate.add(Calendar.WEEK_OF_YEAR, -1);
                    break;

                case 2 :
                    targetDate.add(Calendar.MONTH, -1);
                    break;

                case 3 :
                    targetDate.add(Calendar.YEAR, -1);
                    break;

                default :
                    break;
            }

            int i = 0;
            for (LogfileEntry temp : fileCollection) {
                // The harvester is started with no output folder and no dialog, and it is waited
                // on immediately. Only its log type and datecode are read back, so each listed
                // file is probed one at a time on the calling thread.
                LoggerHarvester loggerHarvester = new LoggerHarvester(new File(temp.getPath()), null, parameterMap, true, null);
                Thread loggerHarvesterThread = new Thread(loggerHarvester);
                loggerHarvesterThread.start();
                try {
                    loggerHarvesterThread.join();
                } catch (Exception e) {
                }

                temp.setLogtype(loggerHarvester.getLogType());
                temp.setDatecode(loggerHarvester.getLogDatecode());

                System.out.println("DATECODE: " + temp.getFilename() + " " + temp.getDatecode().getTimeInMillis() + " " + targetDate.getTimeInMillis());

                if (temp.getDatecode().getTimeInMillis() < targetDate.getTimeInMillis()) {
                    //Check if the logfile is after the current target date. Only import files that are AFTER the cutoff date.
                    continue;
                }

                // The counter i advances only for rows kept, so filtered-out files leave no gaps.
                // A row is appended only when the model is shorter than i.
                if (dtm.getRowCount() <= i) {
                    dtm.addRow(new Object[]{ false, "", "", "", "" });
                }

                logfileTable.setValueAt(false, i, 0);
                logfileTable.setValueAt(temp.getFilename(), i, 1);
                logfileTable.setValueAt(temp.getDatecodeStr(), i, 2);     //Format "MMM d HH:mm yyyy"
                // Bytes are shown as KiB with one decimal: 2048 bytes gives 2048 / 1024 = 2.0,
                // shown as "2.0 KB".
                logfileTable.setValueAt(String.format("%.1f", (double)temp.getFilesize() / 1024) + " KB", i, 3);
                // Any log type other than 0 is labelled CHARGE.
                logfileTable.setValueAt((temp.getLogtype() == 0) ? "DISCHARGE" : "CHARGE", i, 4);

                System.out.println(temp.getFilename());
                System.out.println("LOGFILE DATECODE: " + loggerHarvester.getFormattedTimestamp());

                i++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void inputDirectoryTextboxActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Changing the timeframe rebuilds the table from scratch, which re-probes every file and
     * clears all ticks.
     */
    private void timeframeComboActionPerformed(java.awt.event.ActionEvent evt) {
        clearTable();
        updateTable();
    }

    /**
     * Standalone launch with a throwaway owner frame; closing the dialog exits the JVM.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                LogfileImporter dialog = new LogfileImporter(new java.awt.Frame(), true);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {

                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    /**
     * Bound by name to the convert button in initComponents. Each press builds a new task that the
     * framework runs.
     */
    @Action
    public Task convertLogfilesPressed() {
        return new ConvertLogfilesPressedTask(org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class));
    }

    /**
     * The constructor disables the convert, browse and delete controls as soon as the task is
     * created. succeeded enables them again once doInBackground returns normally, which covers the
     * cancelled-chooser and declined-confirmation paths, since both return normally.
     */
    private class ConvertLogfilesPressedTask extends org.jdesktop.application.Task<Object, Void> {
        ConvertLogfilesPressedTask(org.jdesktop.application.Application app) {
            super(app);

            convertButton.setEnabled(false);
            inputBrowseButton.setEnabled(false);
            deleteAfterImportingCheckbox.setEnabled(false);
        }
        @Override protected Object doInBackground() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            Date now = new Date();
            JFileChooser chooser = new JFileChooser();
            // The starting folder is replaced twice: first by a datalogs folder under the home
            // directory, then by the cached output folder if it still exists.
            chooser.setCurrentDirectory(new java.io.File("."));

            chooser.setCurrentDirectory(new File(System.getProperty("user.home") + File.separator + "bms_datalogs"));

            try {
                if (cacheOutputPath != null && cacheOutputPath.exists()) {
                    chooser.setCurrentDirectory(cacheOutputPath.getAbsoluteFile());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            chooser.setDialogTitle("Save Logs To This Directory");
            chooser.setApproveButtonText("Save");
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            chooser.setAcceptAllFileFilterUsed(false);

            if (chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION)  {
                System.out.println("getCurrentDirectory(): " + chooser.getCurrentDirectory());
                System.out.println("getSelectedFile() : " + chooser.getSelectedFile());

                File outputDirectory = chooser.getSelectedFile();

                if (deleteAfterImportingCheckbox.isSelected()) {
                    String mesg = "<html><b>WARNING:</b> <p>You have selected to delete the logs from the external card after import.<br><br>Please confirm that the logs on the external memory card should be erased.<br></p></html>";

                    int result = 0;
                    Object[] options = {"Continue","Cancel"};
                    result = JOptionPane.showOptionDialog(
                        null,
                        mesg,
                        "Confirm Action",
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE,
                        null,
                        options,
                        options[1]
                    );

                    // Anything other than "Continue" (including closing the dialog) cancels
                    if (result != 0) {
                        return 1;
                    }
                }

                // Rebuilt from the table at each run so that convertDirectory sees only the rows
                // ticked now. Column 1 supplies the bare filename, which convertDirectory compares
                // against the directory listing.
                filesToConvert = new ArrayList<String>();
                totalFilesToConvert = 0;

                System.out.println("STARTING TO IMPORT!");

                for (int row=0; row<logfileTable.getRowCount(); row++) {
                    if ((boolean)logfileTable.getValueAt(row, 0) == true) {
                        System.out.println("FOUND!: " + logfileTable.getValueAt(row,1));
                        totalFilesToConvert++;
                        filesToConvert.add((String)logfileTable.getValueAt(row,1));
                    }
                }

                File inputDirectory = new File(inputDirectoryTextbox.getText());
                convertDirectory(inputDirectory, outputDirectory);

                // These are set even when convertDirectory returned early with nothing converted,
                // so the open button and the cache then point at this output folder anyway.
                containingFolder = outputDirectory;

                openContainingButton.setEnabled(true);

                cacheOutputPath = outputDirectory;
                cacheFilePath = inputDirectory;
            }
            else {
                System.out.println("No Selection ");
            }

            return null;
        }

        @Override protected void succeeded(Object result) {
            convertButton.setEnabled(true);
            inputBrowseButton.setEnabled(true);
            deleteAfterImportingCheckbox.setEnabled(true);
        }
    }

    @Action
    public Task browseInputPressed() {
        return new BrowseInputPressedTask(org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class));
    }

    /**
     * Lets the user pick a new input folder, starting from the current one if it exists. The table
     * is cleared and rebuilt even when the chooser is cancelled, which re-probes the unchanged
     * folder and drops all ticks.
     */
    private class BrowseInputPressedTask extends org.jdesktop.application.Task<Object, Void> {
        BrowseInputPressedTask(org.jdesktop.application.Application app) {
            super(app);
        }
        @Override protected Object doInBackground() {
            JFrame tmpFrame = new JFrame();
            JFileChooser chooser = new JFileChooser();

            File existingPath = new File(inputDirectoryTextbox.getText());

            if (existingPath.exists()) {
                chooser.setCurrentDirectory(existingPath);
            } else {
                chooser.setCurrentDirectory(new java.io.File("."));
            }

            chooser.setDialogTitle("Select Input Logfile Directory");
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            chooser.setAcceptAllFileFilterUsed(false);

            if (chooser.showOpenDialog(tmpFrame) == JFileChooser.APPROVE_OPTION)  {
                System.out.println("getSelectedFile() : " + chooser.getSelectedFile());
                inputDirectoryTextbox.setText(chooser.getSelectedFile().getAbsolutePath());
            }
            else {
                System.out.println("No Selection ");
            }

            clearTable();
            updateTable();

            return null;
        }

        @Override protected void succeeded(Object result) {
        }
    }

    @Action
    public Task containingOpenPressed() {
        return new ContainingOpenPressedTask(org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class));
    }

    /**
     * Opens the last output folder in the platform file browser. It does nothing before the first
     * conversion, and any failure from the desktop call is only printed.
     */
    private class ContainingOpenPressedTask extends org.jdesktop.application.Task<Object, Void> {
        ContainingOpenPressedTask(org.jdesktop.application.Application app) {
            super(app);
        }
        @Override protected Object doInBackground() {
            try {
                if (containingFolder != null) {
                    Desktop.getDesktop().open(containingFolder);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override protected void succeeded(Object result) {
        }
    }

    @Action
    public Task autodetectPressed() {
        return new AutodetectPressedTask(org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class));
    }

    /**
     * Repeats the constructor's card search on demand. When no card is found, the text box is
     * emptied but the table keeps its previous rows.
     */
    private class AutodetectPressedTask extends org.jdesktop.application.Task<Object, Void> {
        AutodetectPressedTask(org.jdesktop.application.Application app) {
            super(app);
        }
        @Override protected Object doInBackground() {
            File cardPath = findCard();

            if (cardPath != null) {
                inputDirectoryTextbox.setText(cardPath.getAbsolutePath());
                clearTable();
                updateTable();
            } else {
                inputDirectoryTextbox.setText("");
            }

            return null;
        }

        @Override protected void succeeded(Object result) {
        }
    }

    @Action
    public Task selectAllPressed() {
        return new SelectAllPressedTask(org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class));
    }

    /**
     * Decides what the select-all button does next: true ticks every row, false clears them. It
     * flips after each press and is not reset when the table is rebuilt, so after a refresh the
     * first press may clear rather than tick.
     */
    boolean selectShown = true;

    private class SelectAllPressedTask extends org.jdesktop.application.Task<Object, Void> {
        SelectAllPressedTask(org.jdesktop.application.Application app) {
            super(app);
        }
        /**
         * On the first press, with selectShown true, every row gets true and the label becomes
         * "Clear All". The next press writes false to every row and restores "Select All".
         */
        @Override protected Object doInBackground() {
            for (int i=0; i<logfileTable.getRowCount(); i++) {
                logfileTable.setValueAt(selectShown, i, 0);
            }

            if (selectShown) {
                selectAllButton.setText("Clear All");
            } else {
                selectAllButton.setText("Select All");
            }

            selectShown = !selectShown;

            return null;
        }

        @Override protected void succeeded(Object result) {
        }
    }

    /**
     * Disposing through this button does not fire windowClosing, so the cache file is written only
     * once here.
     */
    @Action
    public void closePressed() {
        dispose();
        writeCacheFile();
    }

    /**
     * Components created and laid out by initComponents; the constructor and every other method
     * assume they are non-null.
     */
    private javax.swing.JButton autoDetectButton;
    private javax.swing.JButton convertButton;
    private javax.swing.JCheckBox deleteAfterImportingCheckbox;
    private javax.swing.JButton inputBrowseButton;
    private javax.swing.JTextField inputDirectoryTextbox;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable logfileTable;
    private javax.swing.JButton openContainingButton;
    private javax.swing.JButton selectAllButton;
    private javax.swing.JComboBox timeframeCombo;

}
