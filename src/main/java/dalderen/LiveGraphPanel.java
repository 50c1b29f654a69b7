/*
 * Builds a Swing panel that plots up to twenty scanner parameters live in a JFreeChart time-series
 * chart and can write chosen parameters to a CSV log while doing so. A Swing timer is the one
 * sampling point: each tick adds the latest values to the chart series and, when a log stream is
 * open, appends one CSV line. The selection dialogs and the logging and export tasks all feed
 * refreshParameters, which rebuilds the parallel slot arrays and one ScannerDataMode holding the
 * pids needed by both the chart and the log. That method stops the timer while it works, so ticks
 * never see the slot arrays half rebuilt. The logging task runs in the background until the stop
 * flag is set or the data mode finishes, then closes the stream and restores the buttons.
 */
package dalderen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.zip.ZipOutputStream;

import javax.swing.ActionMap;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import loganalyzer.LogAnalyzer;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.Task;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.Second;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.time.TimeSeriesDataItem;
import org.jfree.data.xy.XYDataset;

import scanner.ScannerActiveParameter;
import scanner.ScannerActivePid;
import scanner.ScannerHandler;
import scanner.ScannerModes.ScannerDataMode;
import scanner.ScannerParameter;
import scanner.ScannerParameterMap;

public class LiveGraphPanel extends javax.swing.JPanel {

    private JFreeChart liveChart;
    /**
     * Number of chart slots; the param, dataSeries, dataStrings, oldIndex and oldPids arrays are
     * all sized by it and indexed by the same slot number.
     */
    private final int MAX_CHART_NUM=20;
    /**
     * Dataset handed to the chart; a slot's series is added to it when created and removed on a
     * purge, so its series order follows creation order, not slot number.
     */
    private TimeSeriesCollection liveDataset;
    /**
     * Parameter shown in each slot; a null entry makes the timer skip that slot.
     */
    private ScannerParameter[] param;
    private ScannerHandler scannerHandler;
    /**
     * Fires on the Swing event thread; its delay is column 1 of secondTable for the selected axis
     * length, 100 ms at first.
     */
    private Timer updateTimer;
    private Second sec;
    /**
     * Timestamp of the current tick, shared by every series updated in that tick so their points
     * line up on the same period when exported.
     */
    private Millisecond mil;
    /**
     * Domain axis kept so setRangeTime can change the visible time window.
     */
    private ValueAxis xAxis;
    /**
     * Series per slot; null means the slot has no line on the chart.
     */
    private TimeSeries dataSeries[];
    /**
     * Legend name per slot, used as the slot's column header on export; an empty string when the
     * slot has no series.
     */
    private String[] dataStrings;
    /**
     * Scanner mode carrying every pid the chart and the log need; null when neither list holds a
     * parameter, which makes the timer do nothing.
     */
    private ScannerDataMode dataMode;
    private int[] oldIndex = new int[MAX_CHART_NUM];

    private JDialog selectorBox;
    private JDialog logSelectorBox;
    /**
     * Open CSV log writer while logging; when non-null the timer writes each sample line to it.
     */
    private BufferedWriter logStream;

    private File logFile;
    /**
     * Directory the file choosers open in when it exists; otherwise they start in the working
     * directory.
     */
    private File cachedLogFilePath;

    /**
     * Logging selections handed to the log selector dialog and replaced by its result each time
     * logging starts.
     */
    private ArrayList<String> cachedLoggingItems;
    private ZipOutputStream zipLog;

    /**
     * Set by the stop task and polled by the running logging task to end logging.
     */
    private boolean stopPressed=false;
    /**
     * Parameter-map keys chosen in the graph selector; refreshParameters turns them into
     * displayingItems.
     */
    private ArrayList<Integer> displayingIndices= new ArrayList();
    /**
     * Parameters written to the log, one CSV column each in list order; cleared when logging ends.
     */
    private ArrayList<ScannerParameter> loggingItems = new ArrayList();
    private ArrayList<ScannerParameter> displayingItems = new ArrayList();
    private JProgressBar progressBar;
    private javax.swing.JTabbedPane maintabPane;
    /**
     * While true the timer returns at once, so the chart and the log both stop receiving samples.
     */
    private boolean paused=false;
    private ScannerActivePid[] oldPids = new ScannerActivePid[MAX_CHART_NUM];

    /**
     * One row per axis-length combo entry, in the same order: column 0 is the visible window in
     * ms, column 1 the timer delay in ms, column 2 the maximum item age given to each series. For
     * "10 Minutes", index 2, the window is 600000 ms and a sample is taken every 200 ms. Longer
     * windows use slower sampling, from 100 ms at one minute up to 15000 ms at 24 hours; in every
     * row column 2 equals column 0.
     */
    public static final int[][] secondTable = { {60000,100,60000}, {5*60000,100,5*60000},{10*60000,200,10*60000},{30*60000,500,30*60000},
        {60*60000,1000,60*60000},{12*60*60000,7000,12*60*60000},{24*60*60000,15000,24*60*60000} };
    private javax.swing.JComboBox axisLengthComboBox;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel liveChartPanel;
    private javax.swing.JButton liveGraphHelpButton;
    private javax.swing.JProgressBar logProgressBar;
    private javax.swing.JButton pauseButton;
    private javax.swing.JButton startButton;
    private javax.swing.JButton stopButton;
    private javax.swing.JButton stopButton1;
    
    /**
     * Builds the empty slot arrays and the chart, starts the sampling timer, then lays out the
     * Swing controls; no parameter is plotted until a selection is applied.
     */
    public LiveGraphPanel(ScannerHandler scannerHandler) {
        this.scannerHandler=scannerHandler;

        // Every slot starts with no pid and a zero index.
        for(int i=0; i<MAX_CHART_NUM; i++){
            oldIndex[i]=0;
            oldPids[i] = null;
        }
        param = new ScannerParameter[MAX_CHART_NUM];
        dataSeries = new TimeSeries[MAX_CHART_NUM];
        dataStrings= new String[MAX_CHART_NUM];
        liveDataset= new TimeSeriesCollection();
        /*make sure they're all null*/

        for(int i=0; i<dataSeries.length; i++){
            // Empty names and null series mark a slot as unused for both the timer and the export.
            dataSeries[i]=null;
            dataStrings[i]="";
            param[i]=null;
        }
        /*Init the chart (live) and set a timer */
        liveChart = initLineGraph(liveDataset);
        // Each tick samples the chart slots first and then builds one log line from loggingItems
        // in list order, so the log columns match the header written by StartLoggingTask.
        updateTimer = new Timer(100, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String logLine="";
                // The log's time text has one-second resolution, so at the 100 ms delay about ten
                // consecutive lines share the same time text.
                DateFormat dateFormat = new SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy");
                Date date = new Date();

                // No sampling while paused, before any parameter is selected, or after the scanner
                // mode has finished.
                if(paused || dataMode==null || dataMode.isFinished()){
                    return;
                }
                Calendar cal = Calendar.getInstance();
                // One Millisecond period per tick; addOrUpdate replaces an existing value if two
                // ticks land in the same millisecond.
                mil=new Millisecond(cal.getTime());
                logLine=String.format("%s,", dateFormat.format(date));
                for(int k=0; k<param.length; k++){
                    if(param[k]==null || dataSeries[k]==null) {
                        continue;
                    }
                    // Only parameters flagged as updated get a new point, so a stalled value
                    // leaves a gap in time rather than repeated points.
                    if(param[k].hasBeenUpdated()) {
                       dataSeries[k].addOrUpdate(mil, param[k].getValue());
                    }
                }
                // Values are written with %f (six decimals) and separated by commas, with no comma
                // after the last item.
                Iterator<ScannerParameter> itr= loggingItems.iterator();
                while(itr.hasNext()){
                    ScannerParameter curParam = itr.next();

                    if(curParam==null)
                        continue;

                    if(!loggingItems.contains(curParam))
                        continue;

                    logLine += String.format("%f", curParam.getValue());
                    if(itr.hasNext())
                        logLine += ",";
                }
                // The line separator comes from the platform, so the log's line endings depend on
                // where it runs.
                logLine += System.getProperty("line.separator");
                try{
                    // When both streams are set, the zip stream takes the line and the plain
                    // writer is not used; each line is flushed at once so the file is current
                    // while logging runs.
                    if(logStream!=null || zipLog!=null) {
                        if(zipLog==null){
                            logStream.write(logLine);
                            logStream.flush();
                        } else {
                            zipLog.write(logLine.getBytes());
                            zipLog.flush();
                        }
                    }
                }catch(Exception e2){
                    // A write failure is only printed; the timer keeps running and later ticks try
                    // to write again.
                    e2.printStackTrace();
                }
            }
           });
        // The timer is started before initComponents builds the controls that clearPoints and
        // pauseData read.
        updateTimer.start();
        // Generated layout code; it also binds the buttons to the @Action methods through the
        // application action map.
        initComponents();
    }

    /**
     * Seeds the selections the log selector dialog is given when it is first built.
     */
    public void setCachedLoggingItems(ArrayList<String> cachedLoggingItems){
        this.cachedLoggingItems=cachedLoggingItems;
    }
    public ArrayList<String> getCachedLoggingItems(){
        return this.cachedLoggingItems;
    }

    /**
     * Sets the start directory for the export, log and import file choosers.
     */
    public void setCachedLogFilePath(File cachedLogFilePath){
        this.cachedLogFilePath=cachedLogFilePath;
    }

    /**
     * Progress bar outside this panel, set indeterminate while logging; StartLoggingTask uses it
     * without a null check.
     */
    public void setProgressBar(JProgressBar progressBar){
        this.progressBar=progressBar;
    }

    /**
     * Tab pane that the logging task disables while a log is being written; it must be set before
     * logging starts.
     */
    public void setMainTabPane(javax.swing.JTabbedPane mainTabPane){
        this.maintabPane=mainTabPane;
    }

    /**
     * Empties every existing series but keeps it on the chart, then reapplies the item-age limit
     * for the currently selected axis length.
     */
    public synchronized void clearPoints(){
        for(int i=0; i<dataSeries.length; i++){
            if(dataSeries[i]!=null) {
                        dataSeries[i].clear();
                        dataSeries[i].setMaximumItemAge(secondTable[axisLengthComboBox.getSelectedIndex()][2]);
            }
        }
    }

    /**
     * Rebuilds the slot arrays and a new scanner mode from displayingIndices and loggingItems.
     * With purgeOldData true, all series are removed and new ones are made for the display items;
     * with false, existing series and their points stay and only param[] is repointed. In that
     * case a slot gets no new series, so a slot without one keeps a null series and the timer
     * skips it.
     */
    public void refreshParameters(boolean purgeOldData){
        int comboNum=0;
        ScannerParameterMap parameterMap = scannerHandler.getParameterMap();

        // The timer is stopped first so no tick reads param or dataSeries while they are being
        // replaced; it is restarted at the end.
        updateTimer.stop();
        /*convert the displatying list indicies into displaying items*/
        displayingItems = new ArrayList();
        // Each index is used as a key into the scanner's parameter map; a missing key yields a
        // null item, which the loops below skip.
        for(int k=0; k<this.displayingIndices.size(); k++)
            this.displayingItems.add(parameterMap.getParameterMap().get(this.displayingIndices.get(k)));

        /*Clear old pids off of the scanner pid refresh */
        if(dataMode!=null)
            dataMode.clearAllPids();

        /*Clear old data and any saved concept of time */
        if(purgeOldData){
            // Every slot loses its parameter, and slots that had a series also lose it from the
            // dataset together with its name and saved pid.
            for(comboNum=0; comboNum<dataSeries.length; comboNum++){
                if(dataSeries[comboNum]!=null){
                    liveDataset.removeSeries(dataSeries[comboNum]);
                    dataSeries[comboNum] = null;
                    dataStrings[comboNum]= "";
                    oldPids[comboNum]=null;
                }
                param[comboNum]=null;
            }
        }

        // The mode is rebuilt from scratch; if both lists turn out empty it stays null and the
        // timer stops sampling.
        dataMode = null;
        /* Add pids needed for loggingitems  */
        Iterator<ScannerParameter> itr = loggingItems.iterator();
        while(itr.hasNext()){
         ScannerParameter activeParam = itr.next();
         if(activeParam==null)
             continue;

         // Log items are added before display items, so a parameter that is both logged and shown
         // is requested by both loops.
         if(dataMode==null)
            dataMode=new ScannerDataMode(null);
         // Active parameters need their pid polled by the mode; any other parameter instead turns
         // on timestamping on the port returned by getCandapterPort.
         if(activeParam instanceof ScannerActiveParameter)
            dataMode.addActivePid((ScannerActivePid)activeParam.getPid());
         else
            scannerHandler.getCandapterPort().setTimestamp(true);

         // The state is checked after every pid is added, so the mode is passed to the scanner
         // handler whenever its state reads -1.
         if( dataMode.getModeState() == -1)
            scannerHandler.setMode(dataMode);
        }

         /* Add pids needed for display items */
        comboNum=0;
        itr = displayingItems.iterator();
        // At most MAX_CHART_NUM display items get a slot; a null item is skipped without using up
        // a slot, so slots stay packed from 0.
        while(itr.hasNext() && comboNum<MAX_CHART_NUM){
            ScannerParameter activeParam = itr.next();
            if(activeParam==null)
                continue;

            param[comboNum]=activeParam;
            // A series is created only during a purge, and only for a slot that has none, named
            // after the parameter and limited by column 2 of secondTable.
            if( purgeOldData && dataSeries[comboNum]==null ){
                dataSeries[comboNum]= new TimeSeries(activeParam.getName());
                dataStrings[comboNum] = activeParam.getName();
                liveDataset.addSeries(dataSeries[comboNum]);
                dataSeries[comboNum].setMaximumItemAge(secondTable[axisLengthComboBox.getSelectedIndex()][2]);
            }
            // Display items beyond the twentieth never reach this point, so their pids are not
            // added to the mode.
            comboNum++;

         if(dataMode==null)
            dataMode=new ScannerDataMode(null);

         if(activeParam instanceof ScannerActiveParameter){
            dataMode.addActivePid((ScannerActivePid)activeParam.getPid());
            System.out.println("ADDING ACTIVE PID: " + activeParam.getName());
         }
         else
            scannerHandler.getCandapterPort().setTimestamp(true);

         if( dataMode.getModeState() == -1)
            scannerHandler.setMode(dataMode);
        }

        updateTimer.start();

    }


    /**
     * This is the function used to intitialize the live Graph
     * @param Dataset
     */
    private JFreeChart initLineGraph(XYDataset Dataset) {
        JFreeChart result = ChartFactory.createTimeSeriesChart("Live Data Charting", "Time", "Value", Dataset, true, true, false);

        result.getLegend().setBackgroundPaint(new java.awt.Color(75,75,75));
        result.getLegend().setItemPaint(new java.awt.Color(255,255,255));
        result.setBackgroundPaint(new java.awt.Color(236,233,216));
        result.setBackgroundPaint(getBackground());
        XYPlot plot = result.getXYPlot();
        plot.setBackgroundPaint(new java.awt.Color(75,75,75));
        plot.setDomainGridlinePaint(java.awt.Color.white);
        plot.setRangeGridlinePaint(java.awt.Color.white);
        plot.getRenderer().setSeriesPaint(0, java.awt.Color.red );
        plot.getRenderer().setSeriesPaint(1, java.awt.Color.blue);
        plot.getRenderer().setSeriesPaint(2, java.awt.Color.green);
        plot.getRenderer().setSeriesPaint(3, java.awt.Color.orange);
        plot.getRenderer().setSeriesPaint(4, java.awt.Color.yellow);
        plot.getRenderer().setSeriesPaint(5, java.awt.Color.cyan);
        plot.getRenderer().setSeriesPaint(6, java.awt.Color.pink);
        plot.getRenderer().setSeriesPaint(7, java.awt.Color.white);
        plot.getRenderer().setSeriesPaint(8, java.awt.Color.gray);
        plot.getRenderer().setSeriesPaint(9, java.awt.Color.magenta);

        ValueAxis axis=plot.getDomainAxis();
        axis.setAutoRange(true);
        axis.setFixedAutoRange(60000.0);
        xAxis=axis;

        axis = plot.getRangeAxis();
        axis.setRange(0.0, 200.0);
        axis.setAutoRange(true);

        return result;
    }

    public javax.swing.JButton getLiveGraphHelpButton(){
        return liveGraphHelpButton;
    }

    /**
     * Applies the combo box's row of secondTable: sets the visible window, changes the sampling
     * delay, and clears the plotted points so the new item-age limit starts from an empty chart.
     */
    void setRangeTime(){
        if(xAxis!=null && axisLengthComboBox.getSelectedIndex()< secondTable.length){
            xAxis.setFixedAutoRange( secondTable[axisLengthComboBox.getSelectedIndex()][0] );
            updateTimer.setDelay( secondTable[axisLengthComboBox.getSelectedIndex()][1] );
            clearPoints();
        }
    }

    /**
     * Lays out the chart above two titled control groups using GridBag constraints; texts and
     * icons come from the application resource map for this class.
     */
    private void initComponents() {

        liveChartPanel = new javax.swing.JPanel();
        jPanel2 = new javax.swing.JPanel();
        stopButton = new javax.swing.JButton();
        startButton = new javax.swing.JButton();
        logProgressBar = new javax.swing.JProgressBar();
        stopButton1 = new javax.swing.JButton();
        jPanel3 = new javax.swing.JPanel();
        axisLengthComboBox = new javax.swing.JComboBox();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        pauseButton = new javax.swing.JButton();
        liveGraphHelpButton = new javax.swing.JButton();
        jButton3 = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();

        setMinimumSize(new java.awt.Dimension(987, 553));
        setName("Form"); // NOI18N
        setPreferredSize(new java.awt.Dimension(987, 553));
        setLayout(new java.awt.GridBagLayout());

        // The plain JPanel made above is replaced by a ChartPanel showing liveChart, and all
        // settings below apply to the ChartPanel.
        liveChartPanel = new ChartPanel(liveChart);

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getResourceMap(LiveGraphPanel.class);
        liveChartPanel.setBackground(resourceMap.getColor("liveChartPanel.background")); // NOI18N
        liveChartPanel.setForeground(resourceMap.getColor("liveChartPanel.foreground")); // NOI18N
        liveChartPanel.setName("liveChartPanel"); // NOI18N
        liveChartPanel.setPreferredSize(new java.awt.Dimension(950, 419));

        javax.swing.GroupLayout liveChartPanelLayout = new javax.swing.GroupLayout(liveChartPanel);
        liveChartPanel.setLayout(liveChartPanelLayout);
        liveChartPanelLayout.setHorizontalGroup(
            liveChartPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 965, Short.MAX_VALUE)
        );
        liveChartPanelLayout.setVerticalGroup(
            liveChartPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 450, Short.MAX_VALUE)
        );

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 950;
        gridBagConstraints.ipady = 450;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTH;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 11, 0);
        add(liveChartPanel, gridBagConstraints);

        jPanel2.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel2.border.title"))); // NOI18N
        jPanel2.setName("jPanel2"); // NOI18N
        jPanel2.setLayout(new java.awt.GridBagLayout());

        // Buttons are wired by @Action method name, so renaming startLogging, stopLogging,
        // showLogAnalyzer, exportPointsPressed, resetPressed or showSelectionDialog breaks the
        // binding.
        ActionMap actionMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getActionMap(LiveGraphPanel.class, this);
        stopButton.setAction(actionMap.get("stopLogging")); // NOI18N
        stopButton.setIcon(resourceMap.getIcon("stopButton.icon")); // NOI18N
        stopButton.setText(resourceMap.getString("stopButton.text")); // NOI18N
        stopButton.setName("stopButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 0, 0);
        jPanel2.add(stopButton, gridBagConstraints);
        stopButton.setEnabled(false);

        startButton.setAction(actionMap.get("startLogging")); // NOI18N
        startButton.setIcon(resourceMap.getIcon("startButton.icon")); // NOI18N
        startButton.setText(resourceMap.getString("startButton.text")); // NOI18N
        startButton.setName("startButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        jPanel2.add(startButton, gridBagConstraints);

        logProgressBar.setName("logProgressBar"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(3, 0, 0, 0);
        jPanel2.add(logProgressBar, gridBagConstraints);

        stopButton1.setAction(actionMap.get("showLogAnalyzer")); // NOI18N
        stopButton1.setIcon(resourceMap.getIcon("stopButton1.icon")); // NOI18N
        stopButton1.setText(resourceMap.getString("stopButton1.text")); // NOI18N
        stopButton1.setName("stopButton1"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 1, 0);
        jPanel2.add(stopButton1, gridBagConstraints);
        stopButton.setEnabled(false);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        add(jPanel2, gridBagConstraints);

        jPanel3.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jPanel3.border.title"))); // NOI18N
        jPanel3.setName("jPanel3"); // NOI18N
        jPanel3.setLayout(new java.awt.GridBagLayout());

        // The entries are read by index into secondTable, so they must stay in the same order and
        // number as its rows.
        axisLengthComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "1 Minute", "5 Minutes", "10 Minutes", "30 Minutes", "1 Hour", "12 Hours", "24 Hours" }));
        axisLengthComboBox.setName("axisLengthComboBox"); // NOI18N
        axisLengthComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                axisLengthComboBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.ipadx = 30;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(2, 6, 0, 0);
        jPanel3.add(axisLengthComboBox, gridBagConstraints);

        jButton1.setAction(actionMap.get("exportPointsPressed")); // NOI18N
        jButton1.setText(resourceMap.getString("jButton1.text")); // NOI18N
        jButton1.setName("jButton1"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        jPanel3.add(jButton1, gridBagConstraints);

        jButton2.setAction(actionMap.get("resetPressed")); // NOI18N
        jButton2.setText(resourceMap.getString("jButton2.text")); // NOI18N
        jButton2.setName("jButton2"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.ipadx = 34;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        jPanel3.add(jButton2, gridBagConstraints);

        pauseButton.setText(resourceMap.getString("pauseButton.text")); // NOI18N
        pauseButton.setName("pauseButton"); // NOI18N
        pauseButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pauseButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 0);
        jPanel3.add(pauseButton, gridBagConstraints);

        liveGraphHelpButton.setText(resourceMap.getString("liveGraphHelpButton.text")); // NOI18N
        liveGraphHelpButton.setName("liveGraphHelpButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 34;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        jPanel3.add(liveGraphHelpButton, gridBagConstraints);

        jButton3.setAction(actionMap.get("showSelectionDialog")); // NOI18N
        jButton3.setText(resourceMap.getString("jButton3.text")); // NOI18N
        jButton3.setName("jButton3"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 11);
        jPanel3.add(jButton3, gridBagConstraints);

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        jPanel3.add(jLabel1, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.VERTICAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 0);
        add(jPanel3, gridBagConstraints);
    }

    /**
     * Any new choice in the axis-length combo resizes the window, changes the sample rate and
     * clears the chart.
     */
    private void axisLengthComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
        setRangeTime();
    }


    /*This is the task class that is used to implement the export button menu item */
    @Action
    public Task exportPointsPressed() {
        // Built on the event thread, so the pause taken in the task's constructor starts before
        // the save dialog appears.
        return new ExportPointsPressedTask(org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class));
    }

    /**
     * Pauses sampling, asks for a file, and writes one CSV row per point of a chosen base series
     * with the value of every slot at that same period. The previous pause state is put back in
     * succeeded.
     */
    private class ExportPointsPressedTask extends org.jdesktop.application.Task<Object, Void> {
        /**
         * Pause state from before the export, so an export started while paused leaves the chart
         * paused.
         */
        boolean initPauseState=false;
        ExportPointsPressedTask(org.jdesktop.application.Application app) {
           super(app);
            // Pausing keeps the timer from adding points to the series while they are being read.
            initPauseState=paused;
            pauseData(true);
        }
        @Override protected Object doInBackground() {
            File file=null;
            JFileChooser chooser = new JFileChooser();
            try{
            // The chooser opens in the cached log directory when it exists, otherwise in the
            // working directory.
            if ( cachedLogFilePath!=null && cachedLogFilePath.exists() )
                chooser.setCurrentDirectory( cachedLogFilePath.getAbsoluteFile() );
            else
                chooser.setCurrentDirectory( new File(".") );
            } catch (Exception e) { e.printStackTrace(); }

            FileFilter csvFilter = new FileNameExtensionFilter("Comma Separated Value","csv");
            chooser.addChoosableFileFilter(csvFilter);

            int state = chooser.showSaveDialog(null);
            // ".csv" is appended when the chosen path lacks it, so "data" becomes "data.csv"
            // before the existence check.
            file = chooser.getSelectedFile();
            if(file!=null){
                String path = file.getAbsolutePath();
                String extension = "."+((FileNameExtensionFilter)csvFilter).getExtensions()[0];
                if(!path.endsWith(extension)){
                   file = new File(path+extension);
                }
            }

            // Declining to replace an existing file ends the export; succeeded still runs, so the
            // pause state is restored.
            if(file!=null && file.exists() ){
                int response= JOptionPane.showConfirmDialog(null,
                                              "The file "+file.getName()+" already exists.\nDo you want to replace it?",
                                               "Ovewrite file",
                                               JOptionPane.YES_NO_OPTION,
                                               JOptionPane.WARNING_MESSAGE);
                // Answering No or closing the question dialog ends the task here.
                if(response!=JOptionPane.YES_OPTION)
                    return null;
            }
            // Nothing is written unless the dialog was approved.
            if(file != null && state == JFileChooser.APPROVE_OPTION)   {
                try{
                    BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file,false));
                    PrintWriter fileWriter = new PrintWriter(bufferedWriter);
                    /*Use the series with the oldest first timestamp as the time base */
                    double x=0;
                    // The base is the earliest non-empty series; an empty one is kept only while
                    // nothing else has been seen, since -1 marks "none yet". For example, slot 0
                    // empty, slot 1 first point at 5000 ms and slot 2 at 3000 ms: slot 0 is taken
                    // at -1, slot 1 replaces it, and slot 2 wins because 3000 < 5000.
                    long oldestTimestamp=-1;
                    int oldestIndex=-1, count=0;
                    fileWriter.print("Time,");
                    for( int i=0; i<dataSeries.length; i++){
                        long temp=0;
                        // The header is built in the same pass: "Time" then one column per slot,
                        // "None" for a slot without a series, so the file always has MAX_CHART_NUM
                        // + 1 columns.
                        if(dataSeries[i]!=null && (dataSeries[i].getItemCount()>0 || oldestTimestamp==-1)){
                            temp = dataSeries[i].getItemCount()>0 ? dataSeries[i].getDataItem(0).getPeriod().getFirstMillisecond() : -1;
                            if(temp < oldestTimestamp || oldestTimestamp==-1){
                                oldestTimestamp = temp;
                                oldestIndex = i;
                            }
                        }
                        if(dataSeries[i]!=null)
                            fileWriter.print(dataStrings[i]);
                        else
                            fileWriter.print("None");

                        if(i<dataSeries.length-1)
                            fileWriter.print(",");
                        else
                            fileWriter.println();
                    }

                    // Only periods present in the base series become rows; a point in another
                    // series at a period the base lacks is not written.
                    Iterator m = dataSeries[oldestIndex].getItems().iterator();
                    while(m.hasNext()){
                        TimeSeriesDataItem baseItem = (TimeSeriesDataItem)m.next();
                        fileWriter.print(baseItem.getPeriod()+",");
                        for(int i=0; i<dataSeries.length; i++){
                            if(dataSeries[i]==null){
                                fileWriter.print("0");
                            }
                            else{
                                // Values are matched by exact period; since one tick stamps every
                                // updated series with the same Millisecond, points from the same
                                // tick line up, and a slot with no point at that period is written
                                // as "0".
                                TimeSeriesDataItem tempItem = dataSeries[i].getDataItem(baseItem.getPeriod());
                                if(tempItem==null){
                                    fileWriter.print("0");
                                }
                                else {
                                    // Series values are stored as Double, so the cast holds for
                                    // every point added by the timer.
                                    x = ((Double)tempItem.getValue()).doubleValue();
                                    fileWriter.print(""+x);
                                }
                            }
                            if(i<dataSeries.length-1)
                                fileWriter.print(",");
                        }
                        fileWriter.println();
                    }
                    fileWriter.close();
                    JOptionPane.showMessageDialog(null, "Data has been successfully exported.", "Success", JOptionPane.INFORMATION_MESSAGE);
                }catch (FileNotFoundException e) {
                    JOptionPane.showMessageDialog(null, "There was a problem exporting the data to file.\nError code:  "+e.getMessage(), "Error Saving File", JOptionPane.ERROR_MESSAGE);
                }catch (Exception e) {
                    e.printStackTrace();
                    JOptionPane.showMessageDialog(null, "There was a problem exporting the data to file.", "Failure", JOptionPane.ERROR_MESSAGE);
                }
            }
            return null;
        }
        /**
         * Restores the pause state saved in the constructor; this runs on the event thread after
         * doInBackground returns.
         */
        @Override protected void succeeded(Object result) {
         pauseData(initPauseState);
        }
    }

    /*This is the task class that is used to implement the reset button menu item */
    @Action
    public Task resetPressed() {
        // Clears the chart through a background task; the series stay on the chart and keep
        // receiving new points.
        return new ResetPressedTask(org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class));
    }

    private class ResetPressedTask extends org.jdesktop.application.Task<Object, Void> {
        ResetPressedTask(org.jdesktop.application.Application app) {
            super(app);
        }
        /**
         * Item-age limits are reapplied from the combo box after the points are removed.
         */
        @Override protected Object doInBackground() {
            clearPoints();
            return null;
        }
        @Override protected void succeeded(Object result) {
        }
    }

    /**
     * Shows the graph parameter selector and, once Apply is pressed, replaces the displayed
     * parameters with a purge so the chart starts fresh.
     */
    private class ShowSelectionDialogTask extends org.jdesktop.application.Task<Object, Void> {
        ShowSelectionDialogTask(org.jdesktop.application.Application app) {
            super(app);
        }
        @Override protected Object doInBackground() {
            // The dialog is built once, given the scanner handler and filled with parameters, then
            // reused on later calls with its earlier choices.
            if(selectorBox==null){
               JFrame mainFrame = DaldeRen.getApplication().getMainFrame();

               selectorBox =new GraphParameterSelector(mainFrame, false);
               selectorBox.setLocationRelativeTo(mainFrame);
               ((GraphParameterSelector) selectorBox).setScannerHandler(scannerHandler);
               ((GraphParameterSelector) selectorBox).updateParameters();
            }
            ((GraphParameterSelector) selectorBox).setApplyPressed(false);
             // The dialog is not modal, so this background thread waits for it by polling its
             // flags every 50 ms.
             DaldeRen.getApplication().show(selectorBox);
             while(!((GraphParameterSelector)selectorBox).getApplyPressed() &&
                    !((GraphParameterSelector)selectorBox).getCancelPressed()){
                try{Thread.sleep(50);}catch(Exception e){}
            }

            // On cancel nothing changes; on Apply the selected keys replace displayingIndices
            // before the rebuild reads them.
            if(((GraphParameterSelector)selectorBox).getApplyPressed()){
                displayingIndices = ((GraphParameterSelector) selectorBox).getDisplayingItems();
                refreshParameters(true);
            }
            return null;
        }
        @Override protected void succeeded(Object result) {
        }
    }

    @Action
    public Task showSelectionDialog() {
        return new ShowSelectionDialogTask(org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class));
    }


    /*This is the task class that is used to implement the Start Logging button */
    @Action
    public Task startLogging() {
        return new StartLoggingTask(org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class));
    }

    private class StartLoggingTask extends org.jdesktop.application.Task<Object, Void> {
        StartLoggingTask(org.jdesktop.application.Application app) {
            super(app);
        }

        /**
         * Runs the whole logging session on one background thread: choose a file, choose
         * parameters, write the header, then wait until stopped and close the stream.
         */
        @Override protected Object doInBackground() {
            boolean abortLogging=false;

            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            Date date = new Date();
            /* Gather new file name and path */
            JFileChooser chooser = new JFileChooser();
            try{
                if( cachedLogFilePath!=null && cachedLogFilePath.exists() )
                    chooser.setCurrentDirectory( cachedLogFilePath.getAbsoluteFile() );
                else
                    chooser.setCurrentDirectory( new File(".") );
            }catch (Exception e) { e.printStackTrace(); }

            // The suggested file name carries the current time in yyyy-MM-dd-HH-mm-ss form and a
            // .csv extension.
            chooser.setSelectedFile(new File("orionbms_log_"+dateFormat.format(date)+".csv"));
            chooser.setDialogTitle("Save Log As");
            chooser.setApproveButtonText("Save Log");

            FileFilter logfileFilter= new FileNameExtensionFilter("CSV Logfile","csv");
            chooser.setFileFilter(logfileFilter);
            chooser.addChoosableFileFilter(logfileFilter);
            //remove the "all-files" filter from the chooser
            chooser.setAcceptAllFileFilterUsed(false);

            // Cancelling the save dialog ends the task before any state changes.
            if(chooser.showSaveDialog(null) == JFileChooser.APPROVE_OPTION){
                System.out.println("getCurrentDirectory(): "+ chooser.getCurrentDirectory());
                System.out.println("getSelectedFile() : "+ chooser.getSelectedFile());
            }
            else{
                System.out.println("No Selection ");
                abortLogging=true;
                return null;
            }

            // ".csv" is added when missing, so "run1" is written as "run1.csv"; an existing file
            // is overwritten without asking.
            logFile = chooser.getSelectedFile();
            String path = logFile.getAbsolutePath();
            String extension = "."+((FileNameExtensionFilter)logfileFilter).getExtensions()[0];
            if(!path.endsWith(extension)){
               logFile = new File(path+extension);
            }

            if(!abortLogging) {
                // The log selector is built once and seeded with the cached selections only at
                // that time.
                if(logSelectorBox==null){
                 JFrame mainFrame = DaldeRen.getApplication().getMainFrame();
                 logSelectorBox = new LogParameterSelector(mainFrame, false);
                 logSelectorBox.setLocationRelativeTo(mainFrame);
                ((LogParameterSelector) logSelectorBox).setScannerHandler(scannerHandler);
                ((LogParameterSelector) logSelectorBox).setCachedLoggingItems(cachedLoggingItems);
                ((LogParameterSelector) logSelectorBox).updateParameters();
                }

               ((LogParameterSelector) logSelectorBox).setApplyPressed(false);
                DaldeRen.getApplication().show(logSelectorBox);
                while(!((LogParameterSelector)logSelectorBox).getApplyPressed() && 
                      !((LogParameterSelector)logSelectorBox).getCancelPressed()){
                    try{Thread.sleep(50);}catch(Exception e){}
                }
                // Cancelling the selector ends the task after the file was chosen but before it is
                // created.
                if(!((LogParameterSelector)logSelectorBox).getApplyPressed())
                    return null;

                // Selected keys are looked up in the scanner's parameter map; the resulting list's
                // order sets the log's column order.
                ArrayList<Integer> loggingIndices = ((LogParameterSelector) logSelectorBox).getLoggingItems();
                /* Update cache when we want to log items */
                cachedLoggingItems = ((LogParameterSelector) logSelectorBox).getCachedLoggingItems();
                /*convert the logging indicies into displaying items*/
                ScannerParameterMap parameterMap = scannerHandler.getParameterMap();
                loggingItems = new ArrayList();
                for(int k=0; k<loggingIndices.size(); k++)
                    loggingItems.add(parameterMap.getParameterMap().get(loggingIndices.get(k)));

               // No purge, so the chart keeps its points while the mode is rebuilt with the
               // logging pids added.
               refreshParameters(false);
                /*Set up the progress bars */
                progressBar.setIndeterminate(true);
                // The panel's own bar is also set indeterminate while logging.
                logProgressBar.setIndeterminate(true);
                stopPressed=false;

                /* Open file and write header stuff */
                try {
                        // The header is written directly to the FileWriter before it is wrapped,
                        // so it reaches the file ahead of any line the timer writes through
                        // logStream.
                        FileWriter fstream = new FileWriter(logFile);
                        String logLine = "Time,";
                        Iterator<ScannerParameter> itr= loggingItems.iterator();
                        while(itr.hasNext()){
                            ScannerParameter curParam = itr.next();
                            if(curParam==null)
                                continue;
                            if(!loggingItems.contains(curParam))
                                continue;
                            logLine += String.format("%s", curParam.getName());
                            if(itr.hasNext())
                                logLine += ",";
                        }
                        fstream.write(logLine+System.getProperty("line.separator"));
                        // From here the timer starts appending sample lines, because logStream is
                        // no longer null.
                        logStream =new BufferedWriter(fstream);
                        fstream.flush();

                } catch (Exception e) {//Catch exception if any
                    JOptionPane.showMessageDialog(null, "An unhandled error has occurred: "+e, "Unhandled error", JOptionPane.ERROR_MESSAGE);
                    return null;
                }//end catch
            }

            if(!abortLogging){
                // Logging controls switch, and the tab pane is disabled so the panel stays in view
                // until logging stops.
                stopButton.setEnabled(true);
                startButton.setEnabled(false);
                maintabPane.setEnabled(false);
            }
            // Polls every 50 ms until Stop is pressed or the scanner mode finishes or is absent.
            while(!stopPressed && dataMode!=null && !dataMode.isFinished()){
                progressBar.setIndeterminate(true);
                try{Thread.sleep(50);}catch(Exception e){}
            }
            // The mode is finished before the stream is closed, ending the scanner session that
            // fed the log.
            if(dataMode!=null)
                dataMode.finish();

            // Only one stream is closed; the zip stream takes priority when set. Setting the field
            // to null makes the timer stop writing.
            if(zipLog!=null){
                try{
                    zipLog.closeEntry();
                    zipLog.close();
                    zipLog=null;
                }catch(Exception e){System.err.println(e); e.printStackTrace();}
            }
            else if(logStream!=null){
                try{
                    logStream.close();
                    logStream=null;
                }catch(Exception e){System.err.println(e); e.printStackTrace(); }
            }

            // Buttons and tabs are restored here on the background thread whether logging ended by
            // Stop or because the mode finished.
            stopButton.setEnabled(false);
            startButton.setEnabled(true);
            maintabPane.setEnabled(true);

            return null;
        }

        /**
         * Runs on the event thread after the session ends: clears the logging list and rebuilds
         * the mode without a purge, so only the displayed parameters stay polled.
         */
        @Override protected void succeeded(Object result) {
            if(progressBar!=null)
                progressBar.setIndeterminate(false);
            logProgressBar.setIndeterminate(false);
            loggingItems.clear();
            refreshParameters(false);
        }
    }

    /*This is the task class that is used to implement the Stop Logging button */
    @Action
    public Task stopLogging() {
        return new StopLoggingTask(Application.getInstance(dalderen.DaldeRen.class));
    }

    /**
     * Only sets the stop flag; the running logging task sees it within about 50 ms and does the
     * cleanup.
     */
    private class StopLoggingTask extends org.jdesktop.application.Task<Object, Void> {
        StopLoggingTask(org.jdesktop.application.Application app) {
            super(app);
        }
        @Override protected Object doInBackground() {
            stopPressed=true;
            return null;
        }
        @Override protected void succeeded(Object result) {
        }
    }


    /**
     * Lets the user pick a CSV log and opens it in a log analyzer window. Because the window
     * variable is a local that starts as null, a new window is built and the file parsed on every
     * call.
     */
    @Action
    public void showLogAnalyzer() {
        File inputFile;
        JFrame logAnalyzerBox=null;
        JFileChooser chooser = new JFileChooser();
        chooser.setDialogTitle("Import Data Log");
        try{
            if( cachedLogFilePath!=null && cachedLogFilePath.exists() )
                chooser.setCurrentDirectory( cachedLogFilePath.getAbsoluteFile() );
            else
                chooser.setCurrentDirectory( new File(".") );
        } catch (Exception e) { e.printStackTrace(); }
        // Only .csv files can be chosen, since the all-files filter is removed.
        chooser.setAcceptAllFileFilterUsed(false);
        chooser.setApproveButtonText("Import");

        FileFilter bmsFilter = new FileNameExtensionFilter("CSV Logfile","csv");
        chooser.addChoosableFileFilter(bmsFilter);

        // Cancelling the open dialog returns without building a window.
        int state = chooser.showOpenDialog(null);
        if(state == JFileChooser.APPROVE_OPTION){
            inputFile = chooser.getSelectedFile();
        }
        else{
         return;
        }

        if(inputFile != null) {
            if(logAnalyzerBox==null){
                JFrame mainFrame = DaldeRen.getApplication().getMainFrame();
                logAnalyzerBox = new LogAnalyzer();
                logAnalyzerBox.setLocationRelativeTo(mainFrame);
                ((LogAnalyzer) logAnalyzerBox).parseLogfile(inputFile);
            }
            // The window is sized to 1050 by 650 after parsing and then shown.
            logAnalyzerBox.setSize(1050,650);
            logAnalyzerBox.setVisible(true);
         }
    }

    /**
     * Sets the flag the timer checks and keeps the pause button's label in step with it; the
     * export task calls this to pause and to restore the earlier state.
     */
    private synchronized void pauseData(boolean pauseValue){
        if(pauseValue){
            pauseButton.setText("Unpause Data");
            paused =  true;
        }
        else{
            paused = false;
            pauseButton.setText("Pause Data");
        }
    }

    /**
     * Toggles pausing; the chart and any open log both stop getting samples while paused.
     */
    private void pauseButtonActionPerformed(java.awt.event.ActionEvent evt) {
        pauseData(!paused);
    }

}
