/*
 * Plots the profile's drift points as cell open-circuit voltage against state of charge on a
 * JFreeChart held in a ChartPanel. It also draws vertical markers at the pack's depleted and
 * charged SOC. The constructor builds an empty single-series chart. generateCoordinates rebuilds
 * the points and moves the two markers from the current BmsProfile, and it must run again after
 * the profile changes. setMarker reuses the same two marker objects, so repeated refreshes move
 * them rather than stacking new ones. addAnnotation draws a circled, labelled point on the plot.
 */
package dalderen;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.geom.Ellipse2D;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYAnnotation;
import org.jfree.chart.annotations.XYDrawableAnnotation;
import org.jfree.chart.annotations.XYPointerAnnotation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.renderer.xy.XYSplineRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.TextAnchor;

public class ProfileDriftChart {
    private JFreeChart tempChart;
    private ChartPanel chartPanel;
    private XYSeries tempSeries[];
    private XYSeries series;
    private XYSeriesCollection dataset;
    private XYSplineRenderer chartRenderer;
    private JSpinner offsetBoxes[];
    private JCheckBox checkBoxes[];
    private double temperatureArray[];
    private double targetVoltage = 0;
    private double minVoltage = 0;
    private double maxVoltage = 0;
    private int graphType = 0;
    private org.jfree.chart.axis.NumberAxis rangeAxis;
    public final int TEMPERATURE_ELEMENTS = 25;
    public final double spinnerMinValue = -10.0;
    public final double spinnerMaxValue = 10.0;
    public final double spinnerInitValue = 0.0;
    public final double spinnerStepValue = 1.0;
    public final int spinnerDecimalDigits = 0;
    private XYPlot plot;
    private BmsProfile bmsProfile;
    /**
     * These marker instances live as long as the chart; setMarker updates and re-adds these same
     * objects on every refresh.
     */
    private ValueMarker dischargedSoc = new ValueMarker(0);
    private ValueMarker chargedSoc = new ValueMarker(0);
    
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
     * Stores the profile and builds an empty chart; points and markers appear only after
     * generateCoordinates.
     */
    public ProfileDriftChart(BmsProfile bmsProfile) {
        int start = 1, stop = 10, offset = 0;
        
        this.bmsProfile = bmsProfile;

        dataset = new org.jfree.data.xy.XYSeriesCollection();
        series = new XYSeries("Cell Open Circuit Voltage");

        dataset.addSeries(series);
       
        
        NumberAxis xAxis = new NumberAxis("Battery State of Charge %");
        xAxis.setAutoRangeIncludesZero(false);
        xAxis.setTickLabelsVisible(true);
        org.jfree.chart.axis.NumberAxis yAxis = new org.jfree.chart.axis.NumberAxis("Cell Openwire Voltage");
        yAxis.setAutoRangeIncludesZero(false);
        yAxis.setTickLabelsVisible(true);
        
        XYLineAndShapeRenderer renderer1 = new XYLineAndShapeRenderer();

        // Needed to enable tooltips
        StandardXYToolTipGenerator generator = new StandardXYToolTipGenerator();
        renderer1.setToolTipGenerator(generator);

        // The single dataset, at index 0, is drawn by renderer1 against the SOC and voltage axes.
        plot = new XYPlot(dataset, xAxis, yAxis, renderer1);
        // Crosshairs are turned on so the plot draws lines through the point the user selects.
        plot.setDomainCrosshairVisible(true);
        plot.setRangeCrosshairVisible(true);
        renderer1.setDrawOutlines(true);
        renderer1.setUseFillPaint(true);
        renderer1.setBaseFillPaint(Color.white);
        renderer1.setBaseShapesVisible(true);
        // Each point is drawn as a 10-pixel circle; the -5 offsets centre it on the data point,
        // keeping the few drift points easy to see.
        renderer1.setSeriesShape(0, new java.awt.geom.Ellipse2D.Double(-5.0, -5.0, 10.0, 10.0));
        renderer1.setSeriesStroke(0, new BasicStroke(1.5f));
        
        plot.setBackgroundPaint(java.awt.Color.lightGray);
        plot.setDomainGridlinePaint(java.awt.Color.white);
        plot.setRangeGridlinePaint(java.awt.Color.white);
        plot.setAxisOffset(new org.jfree.ui.RectangleInsets(4.0, 4.0, 4.0, 4.0));
        rangeAxis = (org.jfree.chart.axis.NumberAxis) plot.getRangeAxis();

        JFreeChart chart = new JFreeChart("State of Charge Voltage Drift", JFreeChart.DEFAULT_TITLE_FONT, plot, true);
        chart.getLegend().setBackgroundPaint(new Color(50, 50, 50));
        chart.getLegend().setItemPaint(new Color(255, 255, 255));
        chart.setBackgroundPaint(new Color(236, 233, 216));
        
        plot.setBackgroundPaint(new Color(50, 50, 50));
        plot.setDomainGridlinesVisible(true);

        tempChart = chart;
        chartPanel = new ChartPanel(tempChart);
        chart.setBackgroundPaint(chartPanel.getBackground());
        chartPanel.setPreferredSize(new java.awt.Dimension(540, 484));
    }
    
    /**
     * Removing the marker, changing it and adding it back keeps exactly one copy on the plot
     * however often this runs. On the first call the removal finds nothing and the marker is just
     * added. The value is the SOC position of the vertical line, and the anchor chooses which side
     * of the line the label sits on.
     */
    public void setMarker(ValueMarker originalEnd, double value, String name, Color color, TextAnchor anchor) {
        plot.removeDomainMarker(originalEnd);
        originalEnd.setValue(value);
        originalEnd.setLabel(name);
        originalEnd.setPaint(color);
        originalEnd.setLabelPaint(color);
        originalEnd.setLabelAnchor(RectangleAnchor.CENTER);
        originalEnd.setLabelTextAnchor(anchor);
        plot.addDomainMarker(originalEnd);
    }
    
    /**
     * Adds a red 11 by 11 circle and a white arrow label at (x, y) in data coordinates;
     * annotations build up with each call and are never cleared here.
     */
    public void addAnnotation(double x, double y, String word) {
        CircleDrawer cd = new CircleDrawer(Color.red, new BasicStroke(1.0f), null);
        XYAnnotation circle = new XYDrawableAnnotation(x, y, 11.0, 11.0, cd);
        plot.addAnnotation(circle);

        // The angle is in radians; the radii keep the label clear of the circle.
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
    
    public void generateCoordinates() {
        if (bmsProfile != null) {
            // Clears old points so a profile switch leaves no stale data.
            series.clear();
            
            // Draw charge / discharge boundary lines
            setMarker(dischargedSoc, bmsProfile.getDepletedSOC(), "Pack Depleted SOC%", Color.red, TextAnchor.BOTTOM_LEFT);
            setMarker(chargedSoc, bmsProfile.getChargedSOC(), "Pack Charged SOC%", Color.green, TextAnchor.BOTTOM_RIGHT);
            
            // Exactly eight drift slots are read, so getDriftPoints must return at least eight
            // entries. A slot whose voltage is 0 or less is left off the curve.
            for (int i = 0; i < 8; i++) {
                if (bmsProfile.getDriftPoints()[i].getVoltage() > 0) {
                    // Voltage is stored scaled by 10000, so a stored 36500 plots as 3.65. add
                    // keeps points sorted by SOC and keeps two points with equal SOC as separate
                    // items.
                    series.add(bmsProfile.getDriftPoints()[i].getSocPercentActual(), bmsProfile.getDriftPoints()[i].getVoltage() / 10000.0);
                }
            }
        }
    }
}
