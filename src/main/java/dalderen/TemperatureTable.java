/*
 * Shows a double array as a read-only two-column table and, from the same pairs, as a line chart
 * that can carry horizontal voltage limit lines. The constructor builds the table, chart and close
 * button, then fills both views through setTemperatureTable, which refills the table model and the
 * chart series together so they keep matching rows. setVoltageLimits can be called any number of
 * times afterwards, and each call replaces the earlier lines. Closing only hides the dialog, so
 * the same instance can be shown again with new values.
 */
package dalderen;

import java.awt.BasicStroke;
import java.awt.Color;

import javax.swing.JDialog;
import javax.swing.table.DefaultTableModel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import org.jdesktop.application.Action;

/**
 * Shows the profile's temperature table: one value per 5 degree step from -40 C, as a table
 * beside a chart. Voltage limits that are set (above 0) are drawn across the chart.
 */
public class TemperatureTable extends JDialog {

    private int graphType = 0;
    /**
     * Created with the object, before initComponents, so the chart's dataset wraps this very
     * series; clearing it or adding to it later redraws the chart without building a new one.
     */
    private XYSeries temperatureSeries = new XYSeries("Temperature Table");
    private JFreeChart temperatureChart;

    /** Creates new form TemperatureTable */
    public TemperatureTable(java.awt.Frame parent, boolean modal, double[] temperatureTable) {
        super(parent, modal);
        // initComponents has to come first because it creates valueTable and temperatureChart,
        // which setTemperatureTable fills; a null array fails there at its length.
        initComponents();
        setTemperatureTable(temperatureTable);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jScrollPane1 = new javax.swing.JScrollPane();
        valueTable = new javax.swing.JTable();
        closeButton = new javax.swing.JButton();

        // Closing the window keeps the dialog and its data, just as the close button does.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getResourceMap(TemperatureTable.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setName("temperatureTable"); // NOI18N
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jScrollPane1.setName("jScrollPane1"); // NOI18N
        jScrollPane1.setMinimumSize(new java.awt.Dimension(250, 100));
        jScrollPane1.setPreferredSize(new java.awt.Dimension(250, 420));

        valueTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Temperature [C]", "Value"
            }
        ) {
            // Every cell is read-only, so the table only ever shows what setTemperatureTable put
            // in.
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
        });
        valueTable.setName("valueTable"); // NOI18N
        valueTable.getColumnModel().getColumn(0).setHeaderValue(resourceMap.getString("valueTable.columnModel.title0")); // NOI18N
        valueTable.getColumnModel().getColumn(1).setHeaderValue(resourceMap.getString("valueTable.columnModel.title1")); // NOI18N
        jScrollPane1.setViewportView(valueTable);

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(jScrollPane1, gridBagConstraints);

        // The flags after the orientation turn the legend off, tooltips on and URLs off.
        temperatureChart = ChartFactory.createXYLineChart(resourceMap.getString("temperatureChart.title"), resourceMap.getString("temperatureChart.domainAxis.label"), resourceMap.getString("temperatureChart.rangeAxis.label"), new XYSeriesCollection(temperatureSeries), PlotOrientation.VERTICAL, false, true, false);
        chartPanel = new ChartPanel(temperatureChart);
        chartPanel.setName("chartPanel"); // NOI18N
        chartPanel.setPreferredSize(new java.awt.Dimension(560, 420));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
        getContentPane().add(chartPanel, gridBagConstraints);

        // The button's action is looked up by the name "closePressed" in the application
        // framework's action map, so that name must keep matching the @Action method below.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getActionMap(TemperatureTable.class, this);
        closeButton.setAction(actionMap.get("closePressed")); // NOI18N
        closeButton.setText(resourceMap.getString("closeButton.text")); // NOI18N
        closeButton.setName("closeButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 5);
        getContentPane().add(closeButton, gridBagConstraints);

        pack();
    }

    @Action
    public void closePressed() {
        // Hides rather than disposes, so the table, chart and markers stay as they were for the
        // next time it is shown.
        setVisible(false);
    }

    /**
     * Entry i is the value at i * 5 - 40 C.
     */
    public void setTemperatureTable(double[] temperatureTable) {
        DefaultTableModel model = (DefaultTableModel) valueTable.getModel();
        // Both views are emptied before refilling, so a shorter array leaves no rows from the
        // previous one; an empty array leaves both blank.
        model.setRowCount(0);
        temperatureSeries.clear();
        for (int i = 0; i < temperatureTable.length; i++) {
            // For example, i = 0 gives -40 C, i = 8 gives 0 C and i = 13 gives 25 C; the table row
            // and the chart point get the same pair.
            model.addRow(new Object[]{i * 5 - 40, temperatureTable[i]});
            temperatureSeries.add(i * 5 - 40, temperatureTable[i]);
        }
    }

    public void setVoltageLimits(double minVoltage, double maxVoltage, double targetVoltage) {
        XYPlot plot = temperatureChart.getXYPlot();
        // Removes the lines of the previous call, so repeated calls do not pile up markers.
        plot.clearRangeMarkers();
        addLimitMarker(plot, minVoltage, Color.blue);
        addLimitMarker(plot, maxVoltage, Color.red);
        addLimitMarker(plot, targetVoltage, Color.green.darker());
    }

    private void addLimitMarker(XYPlot plot, double voltage, Color color) {
        // A limit of 0 or below draws no line, so passing 0 leaves that limit off the chart.
        if (voltage > 0) {
            plot.addRangeMarker(new ValueMarker(voltage, color, new BasicStroke(1.5f)));
        }
    }

    /**
     * Kept for the caller; the chart has a single form.
     */
    public void setGraphType(int graphType) {
        this.graphType = graphType;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private org.jfree.chart.ChartPanel chartPanel;
    private javax.swing.JButton closeButton;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable valueTable;
    // End of variables declaration//GEN-END:variables
}
