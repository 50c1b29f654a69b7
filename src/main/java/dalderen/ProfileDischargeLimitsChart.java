/*
 * Draws the pack's discharge current limit as a JFreeChart line chart built from a BmsProfile,
 * held in a ChartPanel for display. The constructor builds one plot with two datasets. Each
 * dataset is bound to its own bottom domain axis, pack temperature or pack SOC, and both share one
 * amperage range axis, so the two curves overlay each other. generateCoordinates must run after
 * construction, and again whenever the profile changes, to refill both series from the profile's
 * derating settings. Series changes notify the chart, so it redraws. addAnnotation adds a circled,
 * labelled point to the same plot.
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
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.renderer.xy.XYSplineRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.TextAnchor;

public class ProfileDischargeLimitsChart {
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
    /**
     * Points to the plot's primary range axis, the amperage axis, taken from the plot once it is
     * built.
     */
    private org.jfree.chart.axis.NumberAxis rangeAxis;
    public final int TEMPERATURE_ELEMENTS = 25;
    public final double spinnerMinValue = -10.0;
    public final double spinnerMaxValue = 10.0;
    public final double spinnerInitValue = 0.0;
    public final double spinnerStepValue = 1.0;
    public final int spinnerDecimalDigits = 0;
    /**
     * Configured by the constructor and reused by addAnnotation, so both work on the same plot.
     */
    private XYPlot plot;
    /**
     * Supplies every limit value; generateCoordinates does nothing while this is null.
     */
    private BmsProfile bmsProfile;
    
    /**
     * @param bmsProfile the bmsProfile to set
     */
    public void setBmsProfile(BmsProfile bmsProfile) {
        // Only swaps the profile; the curves keep their old points until generateCoordinates runs
        // again.
        this.bmsProfile = bmsProfile;
    }

    /**
     * @return the bmsProfile
     */
    public BmsProfile getBmsProfile() {
        return bmsProfile;
    }
    
    /**
     * Stores the profile and builds an empty chart; no points exist until generateCoordinates is
     * called.
     */
    public ProfileDischargeLimitsChart(BmsProfile bmsProfile) {
        int start = 1, stop = 10, offset = 0;
        
        this.bmsProfile = bmsProfile;

        dataset = new org.jfree.data.xy.XYSeriesCollection();
        dataset2 = new org.jfree.data.xy.XYSeriesCollection();
        // Series names become the legend labels.
        series = new XYSeries("Temperature Discharge Limit [A]");
        series2 = new XYSeries("SOC Discharge Limit [A]");

        // Each series gets its own collection so that each can be tied to its own domain axis and
        // renderer below.
        dataset.addSeries(series);
        dataset2.addSeries(series2);
       
        
        NumberAxis xAxis = new NumberAxis("Pack Temperature [C]");
        xAxis.setAutoRangeIncludesZero(false);
        xAxis.setTickLabelsVisible(true);
        
        NumberAxis xAxis2 = new NumberAxis("Pack SOC [%]");
        xAxis.setAutoRangeIncludesZero(false);
        xAxis.setTickLabelsVisible(true);
        
        org.jfree.chart.axis.NumberAxis yAxis = new org.jfree.chart.axis.NumberAxis("Amperage [A]");
        yAxis.setAutoRangeIncludesZero(false);
        yAxis.setTickLabelsVisible(true);
        
        XYLineAndShapeRenderer renderer1 = new XYLineAndShapeRenderer();

        // Needed to enable tooltips
        StandardXYToolTipGenerator generator = new StandardXYToolTipGenerator();
        renderer1.setToolTipGenerator(generator);

        XYLineAndShapeRenderer renderer2 = new XYLineAndShapeRenderer();
        StandardXYToolTipGenerator generator2 = new StandardXYToolTipGenerator();
        renderer2.setToolTipGenerator(generator2);

        // Dataset 0 uses the temperature axis and renderer1. The next calls register the SOC axis
        // at index 1 and bind dataset 1 to it, so SOC values are scaled on their own axis while
        // sharing the amperage scale.
        plot = new XYPlot(dataset, xAxis, yAxis, renderer1);
        plot.setDomainAxis(1, xAxis2);
        // Both domain axes sit at the bottom, one under the other.
        plot.setDomainAxisLocation(1, AxisLocation.BOTTOM_OR_LEFT);
        plot.setDataset(1, dataset2);
        plot.mapDatasetToDomainAxis(1, 1);
        
        plot.setRenderer(1, renderer2);
        plot.setDomainCrosshairVisible(false);
        plot.setRangeCrosshairVisible(false);
        renderer1.setDrawOutlines(true);
        renderer1.setUseFillPaint(true);
        renderer1.setBaseFillPaint(Color.white);
        renderer1.setBaseShapesVisible(false);
        
        renderer2.setBaseShapesVisible(false);
        
        // The dash pattern {6, 6} draws long dashes for the temperature curve, and {2, 6} below
        // draws short dots for the SOC curve, so the two differ in more than colour.
        renderer1.setSeriesStroke(0, new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] {6.0f, 6.0f}, 0.0f));
        renderer2.setSeriesStroke(0, new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] {2.0f, 6.0f}, 0.0f));

        renderer1.setSeriesPaint(0, java.awt.Color.blue);
        renderer2.setSeriesPaint(0, java.awt.Color.yellow);
        
        plot.setBackgroundPaint(java.awt.Color.lightGray);
        plot.setDomainGridlinePaint(java.awt.Color.white);
        plot.setRangeGridlinePaint(java.awt.Color.white);
        plot.setAxisOffset(new org.jfree.ui.RectangleInsets(4.0, 4.0, 4.0, 4.0));
        // The cast holds because the range axis was created as a NumberAxis above.
        rangeAxis = (org.jfree.chart.axis.NumberAxis) plot.getRangeAxis();

        JFreeChart chart = new JFreeChart("Discharge Current Limit Enforcement", JFreeChart.DEFAULT_TITLE_FONT, plot, true);
        chart.getLegend().setBackgroundPaint(new Color(50, 50, 50));
        chart.getLegend().setItemPaint(new Color(255, 255, 255));
        chart.setBackgroundPaint(new Color(236, 233, 216));
        
        // Overrides the light grey set earlier, so the plot area ends up dark to match the legend.
        plot.setBackgroundPaint(new Color(50, 50, 50));
        plot.setDomainGridlinesVisible(true);

        tempChart = chart;
        chartPanel = new ChartPanel(tempChart);
        // Replaces the chart background set above with the panel's own colour, so the chart blends
        // into the surrounding Swing container.
        chart.setBackgroundPaint(chartPanel.getBackground());
        chartPanel.setPreferredSize(new java.awt.Dimension(540, 484));
    }
    
    /**
     * Marks the point (x, y), given in the data coordinates of the primary axes, with an 11 by 11
     * red circle and an arrow carrying the given text. Each call adds two annotations, and
     * generateCoordinates does not remove them.
     */
    public void addAnnotation(double x, double y, String word) {
        CircleDrawer cd = new CircleDrawer(Color.red, new BasicStroke(1.0f), null);
        XYAnnotation circle = new XYDrawableAnnotation(x, y, 11.0, 11.0, cd);
        plot.addAnnotation(circle);

        // The angle is in radians. With base radius 35 and tip radius 10, the label sits well away
        // from the point and the arrow stops short of the circle.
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
     * Rebuilds the temperature curve and the SOC curve from the profile's maximum, minimum and
     * derating settings, clamping each computed limit to a floor.
     */
    public void generateCoordinates() {
        int dcl = 0, ccl = 0, maxDcl = 0, maxCcl = 0, minDcl = 0, minCcl = 0;
        
        if (bmsProfile != null) {
            // Clearing first stops points from an earlier profile from lingering.
            series.clear();
            series2.clear();
            
            // Calculate new values for temperature DCL/CCL curves
            minDcl = bmsProfile.getMinimumTempDCL();
            minCcl = bmsProfile.getMinimumTempCCL();
            maxDcl = bmsProfile.getMaximumDCL();
            maxCcl = bmsProfile.getMaximumCCL();
            
            // Runs from -40 to 79 C in one-degree steps, giving 120 points.
            for (int i = -40; i < 80; i++) {
                ccl = maxCcl;
                dcl = maxDcl;
                
                if (i < bmsProfile.getDerateLowTempCCLStart()) {
                    // The two +40 terms cancel, so the cut is (start - i) degrees times the
                    // per-degree amperage; the same rule is used for discharge below.
                    ccl = maxCcl - ((bmsProfile.getDerateLowTempCCLStart() + 40) - (i + 40)) * bmsProfile.getDerateLowTempCCLAmperage();
                } else if (i > bmsProfile.getDerateHighTempCCLStart()) {
                    ccl = maxCcl - (i - bmsProfile.getDerateHighTempCCLStart()) * bmsProfile.getDerateHighTempCCLAmperage();
                }
                
                if (i < bmsProfile.getDerateLowTempDCLStart()) {
                    // Below the low start the limit drops per degree: with start 10, amperage 5
                    // and maximum 200, i = 0 gives 200 - 10 * 5 = 150.
                    dcl = maxDcl - ((bmsProfile.getDerateLowTempDCLStart() + 40) - (i + 40)) * bmsProfile.getDerateLowTempDCLAmperage();
                } else if (i > bmsProfile.getDerateHighTempDCLStart()) {
                    // Above the high start it drops per degree too: with start 45, amperage 10 and
                    // maximum 200, i = 60 gives 200 - 15 * 10 = 50.
                    dcl = maxDcl - (i - bmsProfile.getDerateHighTempDCLStart()) * bmsProfile.getDerateHighTempDCLAmperage();
                }
                
                // The clamp keeps the curve at or above the profile's minimum; with minimum 20,
                // the high-side example at i = 70 gives 200 - 250 = -50, which is raised to 20.
                if (dcl < minDcl) {
                    dcl = minDcl;
                }
                if (ccl < minCcl) {
                    ccl = minCcl;
                }
                
                // addOrUpdate replaces any point already at this x, and only the discharge value
                // goes into this series, matching its legend name.
                series.addOrUpdate(i, dcl);
            }
            
            // Calculate new values for soc DCL curves
            minDcl = 0;
            minCcl = 0;
            maxDcl = bmsProfile.getMaximumDCL();
            maxCcl = bmsProfile.getMaximumCCL();
            
            // Runs from 0 to 100 inclusive, giving 101 points, one per SOC percent.
            for (int i = 0; i <= 100; i++) {
                ccl = maxCcl;
                dcl = maxDcl;
                
                // Because this is an else-if, the high-SOC branch changes only ccl, so dcl stays
                // at the maximum for every SOC at or above the low start.
                if (i < bmsProfile.getDerateLowSOCStart()) {
                    // With low start 20, amperage 5 and maximum 200, i = 10 gives 200 - 10 * 5 =
                    // 150, and i = 0 gives 100.
                    dcl = maxDcl - (bmsProfile.getDerateLowSOCStart() - i) * bmsProfile.getDerateLowSOCAmperage();
                } else if (i > bmsProfile.getDerateHighSOCStart()) {
                    ccl = maxCcl - (i - bmsProfile.getDerateHighSOCStart()) * bmsProfile.getDerateHighSOCAmperage();
                }
                
                // With amperage 15 instead, i = 0 would give 200 - 20 * 15 = -100, which is
                // clamped to 0 here.
                if (dcl < 0) {
                    dcl = 0;
                }
                if (ccl < 0) {
                    ccl = 0;
                }
                
                series2.addOrUpdate(i, dcl);
            }
        }
    }
}
