/*
 * Draws a cell-voltage curve for a BmsProfile as a JFreeChart inside a ChartPanel. Horizontal
 * markers show the balancing and maximum-charge voltages, and circled, labelled points mark the
 * minimum and maximum cell voltages. The constructor builds the plot, axes and panel once.
 * generateCoordinates must run after it, and again whenever the profile changes, to re-read the
 * profile, move the markers, redraw the annotations, refit the voltage axis and refill the single
 * series. Profile values are divided by 10000 to get volts.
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
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYSplineRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.TextAnchor;

public class ProfileCellChart 
{
    private JFreeChart tempChart;
    private ChartPanel chartPanel;
    private XYSeries[] tempSeries;
    private XYSeries series;
    private XYSeriesCollection dataset;
    private XYSplineRenderer chartRenderer;
    private JSpinner[] offsetBoxes;
    private JCheckBox[] checkBoxes;
    private double[] temperatureArray;
    private double targetVoltage = 0;
    private double minVoltage = 0;
    private double maxVoltage = 0;
    private int graphType = 0;
    private NumberAxis rangeAxis;
    public final int TEMPERATURE_ELEMENTS = 25;
    public final double spinnerMinValue = -10.0;
    public final double spinnerMaxValue = 10.0;
    public final double spinnerInitValue = 0.0;
    public final double spinnerStepValue = 1.0;
    public final int spinnerDecimalDigits = 0;
    private BmsProfile bmsProfile;
    private XYPlot plot;
    /**
     * Kept as a field so generateCoordinates can set its range; it is the same axis later cached
     * in rangeAxis.
     */
    private NumberAxis yAxis;
    /**
     * These marker objects are reused on every refresh; setMarker removes, edits and re-adds them
     * instead of creating new ones.
     */
    ValueMarker balanceMarker = new ValueMarker(0.0);
    ValueMarker maxChargeMarker = new ValueMarker(0.0);
    ValueMarker maxCellMarker = new ValueMarker(0.0);
    XYPointerAnnotation maxVoltagePointer;
    XYPointerAnnotation minVoltagePointer;
    XYAnnotation minCircle;
    XYAnnotation maxCircle;
    
	/**
	 * A new profile is not drawn until generateCoordinates is called again.
	 */
	public void setBmsProfile (BmsProfile bmsProfile)
	{
		this.bmsProfile = bmsProfile;
	}	
	
	public BmsProfile getBmsProfile ()
	{
		return bmsProfile;
	}

    
	/**
	 * Builds only the empty chart; the series stays empty until generateCoordinates fills it.
	 */
	public ProfileCellChart(BmsProfile bmsProfile) 
	{
		NumberAxis xAxis;
		double start = 2.5;
		double stop = 4.2;
		double offset = 0.0;
		
		this.bmsProfile = bmsProfile;
		
		dataset = new XYSeriesCollection();
		
		series = new XYSeries("Cell Voltage [V]");

		dataset.addSeries(series);

		xAxis = new NumberAxis("");
		// The x values are only positions 1 to 10 along the curve, so their tick labels are hidden
		// and zero is not forced into the range.
		xAxis.setAutoRangeIncludesZero(false);
		xAxis.setTickLabelsVisible(false);

        yAxis = new NumberAxis("Cell Voltage [V]");
        yAxis.setAutoRangeIncludesZero(false);
        yAxis.setTickLabelsVisible(true);

        // A spline renderer draws a smooth curve through the six points rather than straight
        // segments.
        XYSplineRenderer renderer1 = new XYSplineRenderer();
        StandardXYToolTipGenerator generator = new StandardXYToolTipGenerator();
        renderer1.setToolTipGenerator(generator);

        plot = new XYPlot(dataset, xAxis, yAxis, renderer1);
        plot.setDomainCrosshairVisible(true);
        plot.setRangeCrosshairVisible(true);
        renderer1.setBaseShapesVisible(false);
        renderer1.setSeriesStroke(0, new BasicStroke(1.5f) );
        
        plot.setBackgroundPaint(Color.lightGray);
		plot.setDomainGridlinePaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);
		plot.setAxisOffset(new RectangleInsets(4, 4, 4, 4));
        rangeAxis = (NumberAxis)plot.getRangeAxis();

		JFreeChart chart = new JFreeChart("Cell Voltage Table",
                JFreeChart.DEFAULT_TITLE_FONT, plot, true);

        chart.getLegend().setBackgroundPaint(new Color(50, 50, 50));
        chart.getLegend().setItemPaint(new Color(255, 255, 255));
        chart.setBackgroundPaint(new Color(236, 233, 216));
        // Replaces the light grey set above, so the plot area is drawn dark grey.
        plot.setBackgroundPaint(new Color(50, 50, 50));
		plot.setDomainGridlinesVisible(true);

		tempChart = chart;

		chartPanel = new ChartPanel(tempChart);
		// Replaces the beige background set earlier with the panel's own background colour.
		chart.setBackgroundPaint(chartPanel.getBackground());

		chartPanel.setPreferredSize(new Dimension(540, 484));		
		
	}

	/**
	 * Removes the given circle and pointer from the plot when they are not null. It then adds a
	 * fresh 11 by 11 circle at (x, y) and a white 9-point pointer labelled name aimed at that
	 * point. The pointer angle in radians is 3π divided by angle, so angle 3.0 gives π and angle
	 * 28.0 gives about 0.337.
	 */
	public void addAnnotation(XYPointerAnnotation pointer, XYAnnotation circle, double x, double y, String name, double angle, TextAnchor anchor)
	{
        CircleDrawer cd = new CircleDrawer(Color.red, new BasicStroke(1.0f),
                null);
        if (circle != null)
        	plot.removeAnnotation(circle);
        circle = new XYDrawableAnnotation(x, y, 11.0, 11.0, cd);
        plot.addAnnotation(circle);
        
        if (pointer != null)
        	plot.removeAnnotation(pointer);
        pointer = new XYPointerAnnotation(name, x, y, 3.0 * Math.PI / angle);
        pointer.setBaseRadius(35.0);
        pointer.setTipRadius(10.0);
        pointer.setFont(new Font("SansSerif", Font.PLAIN, 9));
        pointer.setPaint(Color.white);
        pointer.setArrowPaint(Color.white);
        pointer.setTextAnchor(anchor);
        plot.addAnnotation(pointer);
	}
	
	/**
	 * Removing the marker before editing and re-adding it keeps the plot from listing the same
	 * marker object twice when this runs on every refresh.
	 */
	public void setMarker(ValueMarker originalEnd, double value,  String name, Color color, RectangleAnchor anchor)
	{
    	plot.removeRangeMarker(originalEnd);
    	originalEnd.setValue(value);
    	originalEnd.setLabel(name);
    	originalEnd.setPaint(color);
    	originalEnd.setLabelPaint(color);
    	originalEnd.setLabelAnchor(anchor);
    	originalEnd.setLabelTextAnchor(TextAnchor.BOTTOM_CENTER);
    	plot.addRangeMarker(originalEnd);
	}
	
	public ChartPanel getChartPanel() {
		return chartPanel;
	}

	public JFreeChart getChart() {
		return tempChart;
	}

	public void generateCoordinates() 
	{
		double start = 0.0;
		double stop = 0.0;
		double offset = 0.0;
		double balancePoint = 0.0;
		double chargePoint = 0.0;
		double yRangeHigh = 0.0;
		double yRangeLow = 0.0;
		// Dividing by 10000 turns the profile's integer values into volts for the chart, so 41000
		// becomes 4.1.
		balancePoint = bmsProfile.getBalanceVoltage() / 10000.0;
		chargePoint = bmsProfile.getMaxChargeCellVoltage() / 10000.0;
		
		start = bmsProfile.getMinimumCellVoltage() / 10000.0;
		stop = bmsProfile.getMaximumCellVoltage() / 10000.0;
	
		offset = 0.0;	
		
		// Drops every annotation from the previous call, including the old circles and pointers,
		// before new ones are added.
		plot.clearAnnotations();
		// The balancing marker is placed only when the balance voltage is below 5.0 V, and only
		// then does that voltage count when fitting the axis below.
		if(balancePoint < 5.0)
			setMarker(balanceMarker, balancePoint, "Start Cell Balancing Voltage", Color.green, RectangleAnchor.TOP);
		//Remove old markers and move them to new position
		setMarker(maxChargeMarker, chargePoint, "Maximum Charge Cell Voltage", Color.orange, RectangleAnchor.BOTTOM);
		
		//Add annotations for minimum and maximum cell voltages		
		addAnnotation(minVoltagePointer, minCircle, 1.0, start, "Minimum Cell Voltage",28.0, TextAnchor.HALF_ASCENT_LEFT);
		// Circles sit at the ends of the curve, x = 1 for the minimum and x = 10 for the maximum,
		// using the profile maximum before it is raised below.
		addAnnotation(maxVoltagePointer, maxCircle, 10.0, stop, "Maximum Cell Voltage",3.0, TextAnchor.HALF_ASCENT_RIGHT);
		
        //Set max and min ranges on chart
		if(balancePoint > yRangeHigh && balancePoint < 5.0)
			yRangeHigh = balancePoint;
		// The top of the axis is the highest of the shown balance voltage, the maximum charge
		// voltage and the maximum cell voltage, padded by 0.1 V, and the bottom is the minimum
		// cell voltage less 0.1 V. For example min 3.0, max 4.2, charge 4.1 and balance 4.0 give
		// an axis from 2.9 to 4.3.
		if(chargePoint > yRangeHigh)
			yRangeHigh = chargePoint;
		if(stop > yRangeHigh)
			yRangeHigh = stop;
		yRangeLow = start;
		// The curve then ends at that highest value, so it reaches the charge marker even when
		// that lies above the maximum cell voltage.
		stop = yRangeHigh;
		yRangeHigh += 0.1;
		yRangeLow -= 0.1;
		yAxis.setRange(yRangeLow, yRangeHigh);
		
		// Clearing first means each call replaces the six points rather than adding more. Points
		// sit at x 1, 2, 5, 6, 9 and 10: the start, a quarter of the span, a flat middle, about 75
		// percent (span / 1.33), and the end. With 3.0 to 4.2 this gives 3.0, 3.3, 3.6, 3.6, about
		// 3.902 and 4.2.
		series.clear();		
		series.add(1.0, start + offset);
		series.add(2.0, start + (stop - start) / 4.0 + offset);
		series.add(5.0, start + (stop - start) / 2.0 + offset);
		series.add(6.0, start + (stop - start) / 2.0 + offset);
		series.add(9.0, start + (stop - start) / 1.33 + offset);
		series.add(10.0, stop + offset);
	}	
}
