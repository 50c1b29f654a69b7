/*
 * Builds a fan chart from a BmsProfile: a combined plot whose two stacked subplots share one
 * pack-temperature axis, the upper plotting fan speed 0–6 in red and the lower the fan monitor
 * voltage in yellow. The constructor wires series, datasets, renderers and axes once and wraps the
 * chart in a ChartPanel. generateCoordinates then clears and refills both series and moves two
 * max-speed markers from the profile's current values. The series are filled only by
 * generateCoordinates, so after setBmsProfile it must be called again for the chart to show the
 * new profile.
 */
package dalderen;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.DatasetRenderingOrder;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.renderer.xy.XYSplineRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleAnchor;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.TextAnchor;

public class ProfileThermalChart
{
	private JFreeChart tempChart;
	private ChartPanel chartPanel;
	
	private XYSeries[] tempSeries;
	private XYSeries    series;
	private XYSeries    series2;
	private XYSeriesCollection dataset;
	private XYSeriesCollection dataset2;
	private XYSplineRenderer chartRenderer;
	
	private JSpinner[] offsetBoxes;
	private JCheckBox[] checkBoxes;
	private double[] temperatureArray;
	
	private double targetVoltage = 0;
	private double minVoltage = 0;
	private double maxVoltage = 0;
	
	private int graphType = 0;
	
	private XYPlot subplot1;
	private XYPlot subplot2;
    private CombinedDomainXYPlot plot;
    private NumberAxis rangeAxis;

    
	public final int 		TEMPERATURE_ELEMENTS	= 25;
	public final double 	spinnerMinValue			= -10.0;
	public final double		spinnerMaxValue 		= 10.0;
	public final double		spinnerInitValue 		= 0.0;
	public final double		spinnerStepValue 		= 1.0;
	public final int		spinnerDecimalDigits 	= 0;
	
	/**
	 * Both markers are created once and reused; setMarker moves them on subplot1's speed axis
	 * rather than adding new ones.
	 */
	ValueMarker chargingMarker = new ValueMarker(0);
	ValueMarker readyMarker = new ValueMarker(0);
	
	/**
	 * The profile is read afresh on each generateCoordinates call, so a profile set later takes
	 * effect at the next regeneration.
	 */
	private BmsProfile bmsProfile;
	public void setBmsProfile(BmsProfile bmsProfile)
	{
		this.bmsProfile = bmsProfile;
	}
	
	public BmsProfile getBmsProfile()
	{
		return bmsProfile;
	}
	
	
	public ProfileThermalChart(BmsProfile bmsProfile)
	{
		int start 	= 1;
		int stop 	= 10;
		int offset 	= 0;
		
		this.bmsProfile = bmsProfile;
		
		dataset 	= new XYSeriesCollection();
		dataset2	= new XYSeriesCollection();
		
		series 		= new XYSeries("Fan Speed [0-6]");
		series2		= new XYSeries("Fan Monitor Voltage [V]");
				
		dataset.addSeries(series);
		dataset2.addSeries(series2);
	
	
		// One axis instance is the domain of both subplots and of the combined plot, so the speed
		// and voltage points line up by temperature.
		NumberAxis xAxis = new NumberAxis("Pack Temperature [C]");
		xAxis.setAutoRangeIncludesZero(false);
		xAxis.setTickLabelsVisible(true);
		
		NumberAxis yAxis = new NumberAxis("Fan Speed [0-6]");
		yAxis.setAutoRangeIncludesZero(false);
		yAxis.setTickLabelsVisible(true);
		
		XYLineAndShapeRenderer renderer1 = new XYLineAndShapeRenderer();
		StandardXYToolTipGenerator generator = new StandardXYToolTipGenerator();
		renderer1.setToolTipGenerator(generator);
		
		XYLineAndShapeRenderer renderer2 = new XYLineAndShapeRenderer();
		StandardXYToolTipGenerator generator2 = new StandardXYToolTipGenerator();
		renderer2.setToolTipGenerator(generator2);

		
		
		ValueAxis axis2 = new NumberAxis("Monitor Voltage [V]");
		 
		subplot1 = new XYPlot(dataset, xAxis, yAxis, renderer1);
		subplot2 = new XYPlot(dataset2, xAxis, axis2, renderer2);
		
		plot = new CombinedDomainXYPlot(xAxis);
		plot.setDomainCrosshairVisible(false);
	    plot.setRangeCrosshairVisible(false);
	    renderer1.setDrawOutlines(true);
	    renderer1.setUseFillPaint(true);
	    renderer1.setBaseFillPaint(Color.white);
	    renderer1.setBaseShapesVisible(true);
	    
	    plot.setRangeAxis(1, axis2);
		plot.setDataset(1, dataset2);
		plot.mapDatasetToRangeAxis(1, 1);
		
		renderer2.setDrawOutlines(true);
	    renderer2.setUseFillPaint(true);
	    renderer2.setBaseFillPaint(Color.white);
	    renderer2.setBaseShapesVisible(true);
		
		plot.setDatasetRenderingOrder(DatasetRenderingOrder.FORWARD);
		renderer1.setSeriesPaint(0, Color.red);
		renderer2.setSeriesPaint(0, Color.yellow);
		
	    plot.setBackgroundPaint(Color.lightGray);
	    plot.setDomainGridlinePaint(Color.white);
	    plot.setRangeGridlinePaint(Color.white);
		plot.setAxisOffset(new RectangleInsets(4.0, 4.0, 4.0, 4.0));
	  	
		plot.add(subplot1);
		plot.add(subplot2);
		
		rangeAxis = (NumberAxis) plot.getRangeAxis();
		
		JFreeChart chart = new JFreeChart("Fan Control & Monitor", JFreeChart.DEFAULT_TITLE_FONT, plot, true);
		
		chart.getLegend().setBackgroundPaint(new Color(50, 50, 50));
		chart.getLegend().setItemPaint(new Color(255, 255, 255));
		chart.setBackgroundPaint(new Color(236, 233, 216));
		
		 subplot1.setBackgroundPaint(new Color(50, 50, 50));
		 subplot1.setDomainGridlinesVisible(true);
		 subplot1.setRangeGridlinesVisible(true);
		 subplot2.setBackgroundPaint(new Color(50, 50, 50));
		 subplot2.setDomainGridlinesVisible(true);
		 subplot2.setRangeGridlinesVisible(true);
		 
		
		tempChart =  chart;
		chartPanel = new ChartPanel(tempChart);
		// Replaces the background paint set a few lines above with the panel's own, so the chart
		// area matches the surrounding panel.
		chart.setBackgroundPaint(chartPanel.getBackground());
		chartPanel.setPreferredSize(new Dimension(540, 484));
	}
	
	
	public ChartPanel getChartPanel()
	{
		return chartPanel;
	}
	
	public JFreeChart getChart()
	{
		return tempChart;	
	}
	
	/**
	 * Removes the marker before changing it and adds it back afterwards, so repeated calls leave
	 * one copy on the speed subplot. The marker is changed in place, so the caller's object keeps
	 * the new value, label and colour.
	 */
	public void setMarker(ValueMarker originalEnd, double value, String name, Color color, RectangleAnchor anchor)
	{
		subplot1.removeRangeMarker(originalEnd);
		originalEnd.setValue(value);
		originalEnd.setLabel(name);
		originalEnd.setPaint(color);
		originalEnd.setLabelPaint(color);
		originalEnd.setLabelAnchor(anchor);
		originalEnd.setLabelTextAnchor(TextAnchor.BOTTOM_CENTER);
		subplot1.addRangeMarker(originalEnd);
	}
	
	public void generateCoordinates()
	{
		int monitorVoltage = 0;
		int temperature = 0;
		double percent = 0;
		int maxSpeedCharging = bmsProfile.getFanMaxChargingSpeed();
		int maxSpeedReady = bmsProfile.getFanMaxReadySpeed();
		
		series.clear();
		series2.clear();
		subplot1.clearAnnotations();
		
		// When both limits are equal only one line is wanted: the ready marker is parked at -1,
		// below the lowest plotted speed of 0, and the charging marker gets the shared label.
		if(maxSpeedCharging == maxSpeedReady)
		{
			setMarker(chargingMarker, maxSpeedCharging, "Max Fan Speed", Color.green, RectangleAnchor.CENTER);
			setMarker(readyMarker, -1, "Max Fan Speed While Ready", Color.orange, RectangleAnchor.CENTER);
		}
		else
		{
			setMarker(chargingMarker, maxSpeedCharging, "Max Fan Speed While Charging", Color.green, RectangleAnchor.CENTER);
			setMarker(readyMarker, maxSpeedReady, "Max Fan Speed While Ready", Color.orange, RectangleAnchor.CENTER);
		}
		
		// Steps 0–6 give speeds 0–6 and step 7 repeats speed 6 one temperature delta further. If
		// the delta is 0 every step has the same temperature, and addOrUpdate keeps overwriting
		// one point, leaving a single point at speed 6.
		for(int i = 0; i < 8; i++)
		{
			// With a minimum of 30 and a delta of 5, step 3 falls at 45.
			temperature = bmsProfile.getMinimumFanTemperature() + (bmsProfile.getFanDeltaTemperature()*i);
			// Dividing by 6.2 rather than 6 keeps the fraction below 1: with a max of 120, step 3
			// gives 3/6.2 ≈ 0.484 and a voltage of 58, and steps 6 and 7 give 116.
			percent = ((i > 6) ? 6 : i)/6.2;

			// With positive polarity the voltage rises with speed; otherwise it falls from the
			// max, so step 3 with a max of 120 gives 120 - 58 = 62.
			if(bmsProfile.getFanMonitorPolarity() > 0)
			{
				monitorVoltage = (int) (bmsProfile.getFanMonitorMaxVoltage() * percent);
			}
			else
			{
				monitorVoltage = bmsProfile.getFanMonitorMaxVoltage() - (int) (bmsProfile.getFanMonitorMaxVoltage() * percent);
			}
				
			// Step 0 is forced to 0 in both polarities; with inverted polarity the formula would
			// otherwise give the full max.
			if(i == 0)
			{
				monitorVoltage = 0;
			}
			series.addOrUpdate(temperature, (i > 6) ? 6 : i);

			// The integer voltage is divided by 10 for the plotted value, so 58 shows as 5.8.
			series2.addOrUpdate(temperature, monitorVoltage / 10.0);
		}
		
	}
	
}
