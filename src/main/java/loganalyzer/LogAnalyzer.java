package loganalyzer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Window that charts a CSV log against time. The log's first line is "Time," followed by the
 * column names; each further line starts with a time stamp like "Mon Jan 31 13:05:09 UTC 2000"
 * followed by one number per column, blank where no value was logged. The list beside the chart
 * picks the columns shown.
 */
public class LogAnalyzer extends JFrame {

    /**
     * Series are added in the same order as the list entries, so list index i is series i.
     * seriesListValueChanged relies on this.
     */
    private XYSeriesCollection logDataset = new XYSeriesCollection();
    private JFreeChart logChart;
    /**
     * Holds the series keys shown in seriesList, in dataset order.
     */
    private DefaultListModel seriesListModel = new DefaultListModel();

    /** Creates new form LogAnalyzer */
    public LogAnalyzer() {
        initComponents();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jSplitPane1 = new javax.swing.JSplitPane();
        jScrollPane1 = new javax.swing.JScrollPane();
        seriesList = new javax.swing.JList();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getResourceMap(LogAnalyzer.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setName("Form"); // NOI18N

        // Each row of a log is one point per column; several rows may share a time stamp, since
        // the logs stamp whole seconds.
        logChart = ChartFactory.createTimeSeriesChart(null, resourceMap.getString("logChart.timeAxis.label"), resourceMap.getString("logChart.valueAxis.label"), logDataset, true, true, false);
        chartPanel = new ChartPanel(logChart);

        jSplitPane1.setDividerLocation(220);
        jSplitPane1.setName("jSplitPane1"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        seriesList.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("seriesList.border.title"))); // NOI18N
        seriesList.setModel(seriesListModel);
        seriesList.setName("seriesList"); // NOI18N
        seriesList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                seriesListValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(seriesList);

        jSplitPane1.setLeftComponent(jScrollPane1);

        chartPanel.setName("chartPanel"); // NOI18N
        jSplitPane1.setRightComponent(chartPanel);

        getContentPane().add(jSplitPane1, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Shows the selected columns and hides the others.
     */
    private void seriesListValueChanged(javax.swing.event.ListSelectionEvent evt) {
        XYItemRenderer renderer = logChart.getXYPlot().getRenderer();
        for (int i = 0; i < logDataset.getSeriesCount(); i++) {
            // Depends on list index and series index matching; see logDataset.
            renderer.setSeriesVisible(i, seriesList.isSelectedIndex(i));
        }
    }

    /**
     * Reads the whole log before it returns, so the caller may delete the file right after. A
     * column with a blank name is left out; rows whose time stamp does not parse and values that
     * are blank or not numbers are skipped. All columns start shown.
     */
    public void parseLogfile(File logfile) {
        // Locale.US lets English day and month names parse under any default locale. The z pattern
        // accepts zone names such as UTC.
        DateFormat dateFormat = new SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy", Locale.US);
        XYSeries[] columns;

        try {
            BufferedReader reader = new BufferedReader(new FileReader(logfile));
            String line = reader.readLine();

            // A file with no header line is rejected before any chart data is touched.
            if (line == null) {
                reader.close();
                JOptionPane.showMessageDialog(null, "The log file is empty.", "Invalid Logfile", JOptionPane.ERROR_MESSAGE);
                return;
            }

            // Column 0 is the time stamp.
            String[] names = line.split(",", -1);
            // Indexed like the CSV fields. Slot 0 and columns with blank names stay null, and are
            // skipped both when reading rows and when adding series.
            columns = new XYSeries[names.length];
            for (int i = 1; i < names.length; i++) {
                if (!names[i].trim().isEmpty()) {
                    // Auto-sorted by time, with duplicate x values allowed, so rows that share a
                    // whole-second stamp are all kept.
                    columns[i] = new XYSeries(names[i].trim(), true, true);
                }
            }

            while ((line = reader.readLine()) != null) {
                // A limit of -1 keeps trailing empty fields, so blank last columns still line up
                // with their names.
                String[] values = line.split(",", -1);
                Date timestamp;
                try {
                    // split always returns at least one element, so values[0] exists even for an
                    // empty line.
                    timestamp = dateFormat.parse(values[0].trim());
                } catch (ParseException e) {
                    continue;
                }

                // Short rows fill only the columns they have. Values beyond the header's columns
                // are ignored.
                for (int i = 1; i < values.length && i < columns.length; i++) {
                    if (columns[i] == null || values[i].trim().isEmpty()) {
                        continue;
                    }
                    try {
                        // The time axis takes milliseconds since the epoch.
                        columns[i].add(timestamp.getTime(), Double.parseDouble(values[i].trim()));
                    } catch (NumberFormatException e) {
                        // not a number: no point
                    }
                }
            }
            reader.close();
        } catch (Exception e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, "The log file could not be read: " + e.getMessage(), "Invalid Logfile", JOptionPane.ERROR_MESSAGE);
            return;
        }

        // The old chart is replaced only after the whole file has been read. A read error returns
        // earlier and leaves the previous data shown.
        logDataset.removeAllSeries();
        seriesListModel.clear();
        for (XYSeries column : columns) {
            if (column != null) {
                logDataset.addSeries(column);
                seriesListModel.addElement(column.getKey());
            }
        }
        // Selecting everything fires the listener, which makes every series visible. With no
        // columns, the interval 0 to -1 selects nothing.
        seriesList.setSelectionInterval(0, seriesListModel.getSize() - 1);

        // Appends to whatever title is current.
        setTitle(getTitle() + " - " + logfile.getName());
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private org.jfree.chart.ChartPanel chartPanel;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JList seriesList;
    // End of variables declaration//GEN-END:variables
}
