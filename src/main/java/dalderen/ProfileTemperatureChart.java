/*
 * Charts the profile's nominal cell resistance table against pack temperature on a JFreeChart held
 * in a ChartPanel. The constructor builds a combined plot that shares one temperature axis with a
 * single subplot holding the resistance series. The combined plot also registers the resistance
 * dataset and axis at index 1. generateCoordinates fills the series from the profile's 25-entry
 * table and must run again after the profile changes. addAnnotation adds circled, labelled points
 * to the combined plot.
 */
package dalderen;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYAnnotation;
import org.jfree.chart.annotations.XYDrawableAnnotation;
import org.jfree.chart.annotations.XYPointerAnnotation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.renderer.xy.XYSplineRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.TextAnchor;

public class ProfileTemperatureChart {
    private JFreeChart tempChart;
    private ChartPanel chartPanel;
    private XYSeries tempSeries[];
    private XYSeries series, series2;
    private XYSeriesCollection dataset, dataset2;
    private XYSplineRenderer chartRenderer;
    private JSpinner offsetBoxes[];
    private JCheckBox checkBoxes[];
    private double temperatureArray[];
    private double targetVoltage = 0;
    private double minVoltage = 0;
    private double maxVoltage = 0;
    private int graphType = 0;
    private org.jfree.chart.axis.NumberAxis rangeAxis;
    /**
     * Number of table entries read; 25 steps of 5 degrees cover -40 to 80 C.
     */
    public final int TEMPERATURE_ELEMENTS = 25;
    public final double spinnerMinValue = -10.0;
    public final double spinnerMaxValue = 10.0;
    public final double spinnerInitValue = 0.0;
    public final double spinnerStepValue = 1.0;
    public final int spinnerDecimalDigits = 0;
    /**
     * Holds the combined plot, typed as its XYPlot parent, so addAnnotation adds to the container
     * rather than the subplot.
     */
    private XYPlot plot;
    private BmsProfile bmsProfile;
    
    /**
     * @param bmsProfile the bmsProfile to set
     */
    public void setBmsProfile(BmsProfile bmsProfile) {
        this.bmsProfile = bmsProfile;
    }

    /**
     * @return the bmsProfile
     */
    public BmsProfile getBmsProfile() {
        return bmsProfile;
    }
    
    /**
     * Stores the profile and builds an empty chart; the series stays empty until
     * generateCoordinates runs.
     */
    public ProfileTemperatureChart(BmsProfile bmsProfile) {
        int start = 1, stop = 10, offset = 0;
        
        this.bmsProfile = bmsProfile;

        dataset2 = new org.jfree.data.xy.XYSeriesCollection();
        series2 = new XYSeries("Nominal Cell Resistance [mOhm]");

        dataset2.addSeries(series2);
       
        
        NumberAxis xAxis = new NumberAxis("Pack Temperature [C]");
        xAxis.setAutoRangeIncludesZero(false);
        xAxis.setTickLabelsVisible(true);

        // Needed to enable tooltips
        XYLineAndShapeRenderer renderer2 = new XYLineAndShapeRenderer();
        StandardXYToolTipGenerator generator2 = new StandardXYToolTipGenerator();
        renderer2.setToolTipGenerator(generator2);

        ValueAxis axis2 = new NumberAxis("Internal Resistance [mOhm]");
        
        // The subplot gets the same xAxis object that the combined plot uses as its shared domain
        // axis.
        XYPlot subplot2 = new XYPlot(dataset2, xAxis, axis2, renderer2);

        // The combined plot draws the shared temperature axis once for all its subplots.
        CombinedDomainXYPlot combinedPlot = new CombinedDomainXYPlot(xAxis);
        plot = combinedPlot;
        combinedPlot.setDomainCrosshairVisible(false);
        combinedPlot.setRangeCrosshairVisible(false);
        
        combinedPlot.setRangeAxis(1, axis2);
        // Map dataset to axis
        combinedPlot.setDataset(1, dataset2);
        combinedPlot.mapDatasetToRangeAxis(1, 1);

        renderer2.setDrawOutlines(true);
        renderer2.setUseFillPaint(true);
        renderer2.setBaseFillPaint(Color.white);
        renderer2.setBaseShapesVisible(true);
        // FORWARD draws datasets in index order, so higher-index data is painted on top.
        combinedPlot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
        
        renderer2.setSeriesPaint(0, java.awt.Color.blue);
        
        renderer2.setSeriesStroke(0, new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] {6.0f, 6.0f}, 0.0f));

        combinedPlot.setBackgroundPaint(java.awt.Color.lightGray);
        combinedPlot.setDomainGridlinePaint(java.awt.Color.white);
        combinedPlot.setRangeGridlinePaint(java.awt.Color.white);
        combinedPlot.setAxisOffset(new org.jfree.ui.RectangleInsets(4.0, 4.0, 4.0, 4.0));
        // The added subplot is the visible drawing area, which is why its dark background and
        // gridlines are set on subplot2 below.
        combinedPlot.add(subplot2);
        // Taken after the subplot is added, from the combined plot rather than the subplot.
        rangeAxis = (org.jfree.chart.axis.NumberAxis) combinedPlot.getRangeAxis();

        JFreeChart chart = new JFreeChart("Nominal Resistance Table", JFreeChart.DEFAULT_TITLE_FONT, combinedPlot, true);
        chart.getLegend().setBackgroundPaint(new Color(50, 50, 50));
        chart.getLegend().setItemPaint(new Color(255, 255, 255));
        chart.setBackgroundPaint(new Color(236, 233, 216));
        
        subplot2.setBackgroundPaint(new Color(50, 50, 50));
        subplot2.setDomainGridlinesVisible(true);
        subplot2.setRangeGridlinesVisible(true);

        tempChart = chart;
        chartPanel = new ChartPanel(tempChart);
        // Replaces the chart background set above with the panel's own colour so the chart blends
        // into its container.
        chart.setBackgroundPaint(chartPanel.getBackground());
        chartPanel.setPreferredSize(new java.awt.Dimension(540, 484));
    }
    
    /**
     * Adds a red circle and an arrow label at (x, y) on the combined plot; each call adds two
     * annotations that stay until removed elsewhere.
     */
    public void addAnnotation(double x, double y, String word) {
        CircleDrawer cd = new CircleDrawer(Color.red, new BasicStroke(1.0f), null);
        XYAnnotation circle = new XYDrawableAnnotation(x, y, 11.0, 11.0, cd);
        plot.addAnnotation(circle);

        XYPointerAnnotation pointer = new XYPointerAnnotation(word, x, y, 4.283989982167899);
        pointer.setBaseRadius(35.0);
        pointer.setTipRadius(10.0);
        pointer.setFont(new Font("SansSerif", Font.PLAIN, 9));
        pointer.setPaint(Color.white);
        pointer.setArrowPaint(Color.white);
        pointer.setTextAnchor(TextAnchor.HALF_ASCENT_RIGHT);
        plot.addAnnotation(pointer);
    }
    
    public ChartPanel getChartPanel() {
        return chartPanel;
    }
    
    public JFreeChart getChart() {
        return tempChart;
    }
    
    /**
     * Rebuilds the resistance curve from the profile's table; nothing happens while no profile is
     * set.
     */
    public void generateCoordinates() {
        if (bmsProfile != null) {
            // Clearing first drops points from an earlier profile.
            series2.clear();
            
            // Table entries are 5 degree steps starting at -40 C
            for (int i = 0; i < TEMPERATURE_ELEMENTS; i++) {
                // Index i maps to i * 5 - 40 C, so index 0 is -40 and index 24 is 80. Values are
                // divided by 100, so a stored 250 plots as 2.5 on the mOhm axis. The table must
                // hold at least 25 entries.
                series2.addOrUpdate(i * 5 - 40, bmsProfile.getResistanceTable()[i]/100.0);
            }
        }
    }
}
