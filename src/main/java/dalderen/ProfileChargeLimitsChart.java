/*
 * Plots charge current limits from a BmsProfile as two lines on one JFreeChart sharing an amperage
 * axis. A red dashed line runs against pack temperature and a green dotted line against pack SOC,
 * each on its own bottom domain axis. The constructor wires dataset 0 to domain axis 0 and dataset
 * 1 to domain axis 1. generateCoordinates must run after it and does nothing without a profile.
 * Otherwise it clears both series and recomputes one point per degree from -40 to 79 and per
 * percent from 0 to 100, using linear derating from the profile's limits.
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

public class ProfileChargeLimitsChart 
{
    private JFreeChart tempChart;
    private ChartPanel chartPanel;
    private XYSeries[] tempSeries;
    private XYSeries series;
    private XYSeries series2;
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
    private NumberAxis rangeAxis;
    public final int TEMPERATURE_ELEMENTS = 25;
    public final double spinnerMinValue = -10.0;
    public final double spinnerMaxValue = 10.0;
    public final double spinnerInitValue = 0.0;
    public final double spinnerStepValue = 1.0;
    public final int spinnerDecimalDigits = 0;
	private XYPlot plot;
    private BmsProfile bmsProfile;

	public void setBmsProfile (BmsProfile bmsProfile)
	{
		this.bmsProfile = bmsProfile;
	}
	
	public BmsProfile getBmsProfile ()
	{
		return bmsProfile;
	}

	/**
	 * Builds the empty two-axis chart; nothing is plotted until generateCoordinates runs.
	 */
	public ProfileChargeLimitsChart(BmsProfile bmsProfile) 
	{
		NumberAxis xAxis;		
		NumberAxis yAxis;
		
		NumberAxis xAxis2;
		
		int start = 1;
		int stop = 10;
		int offset = 0;

		this.bmsProfile = bmsProfile;
		
		dataset = new XYSeriesCollection();
		dataset2 = new XYSeriesCollection();
		
		series = new XYSeries("Temperature Charge Limit [A]");
		series2 = new XYSeries("SOC Charge Limit [A]");

		dataset.addSeries(series);
		dataset2.addSeries(series2);

		xAxis = new NumberAxis("Pack Temperature [C]");
		xAxis.setAutoRangeIncludesZero(false);
		xAxis.setTickLabelsVisible(true);
		
		xAxis2 = new NumberAxis("Pack SOC [%]");
		xAxis.setAutoRangeIncludesZero(false);
		xAxis.setTickLabelsVisible(true);
		
		yAxis = new NumberAxis("Amperage [A]");
		yAxis.setAutoRangeIncludesZero(false);
		yAxis.setTickLabelsVisible(true);

        XYLineAndShapeRenderer renderer1 = new XYLineAndShapeRenderer();
        StandardXYToolTipGenerator generator = new StandardXYToolTipGenerator();
        renderer1.setToolTipGenerator(generator);
        
        XYLineAndShapeRenderer renderer2 = new XYLineAndShapeRenderer();
        StandardXYToolTipGenerator generator2 = new StandardXYToolTipGenerator();
        renderer2.setToolTipGenerator(generator2);
        
        plot = new XYPlot(dataset, xAxis, yAxis, renderer1);
        // The SOC axis is registered as domain axis 1 and also placed at the bottom, so the two x
        // scales appear stacked under the plot.
        plot.setDomainAxis(1, xAxis2);
        plot.setDomainAxisLocation(1, AxisLocation.BOTTOM_OR_LEFT);
        
        // Without mapping dataset 1 to domain axis 1, the SOC points would be drawn against the
        // temperature scale of axis 0.
        plot.setDataset(1,dataset2);
        plot.mapDatasetToDomainAxis(1,1);
		plot.setRenderer(1,renderer2);
		
        plot.setDomainCrosshairVisible(false);
        plot.setRangeCrosshairVisible(false);
        
        renderer1.setDrawOutlines(true);
        renderer1.setUseFillPaint(true);
        renderer1.setBaseFillPaint(Color.white);
        renderer1.setBaseShapesVisible(false);
        renderer2.setBaseShapesVisible(false);
        // Dash patterns set the two lines apart: 6 on and 6 off for temperature, 2 on and 6 off
        // for SOC.
        renderer1.setSeriesStroke(0,new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f,new float[] { 6.0f, 6.0f }, 0.0f));
        renderer2.setSeriesStroke(0,new BasicStroke(2.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[] { 2.0f, 6.0f }, 0.0f));
        renderer1.setSeriesPaint(0, Color.red);
        renderer2.setSeriesPaint(0, Color.green);
        
        plot.setBackgroundPaint(Color.lightGray);
		plot.setDomainGridlinePaint(Color.white);
		plot.setRangeGridlinePaint(Color.white);
		plot.setAxisOffset(new RectangleInsets(4, 4, 4, 4));
        rangeAxis = (NumberAxis)plot.getRangeAxis();

		JFreeChart chart = new JFreeChart("Charge Current Limit Enforcement",
                JFreeChart.DEFAULT_TITLE_FONT, plot, true);

        chart.getLegend().setBackgroundPaint(new Color(50, 50, 50));
        chart.getLegend().setItemPaint(new Color(255, 255, 255));
        chart.setBackgroundPaint(new Color(236, 233, 216));
        // Replaces the light grey set earlier, so the plot area is dark grey; the chart background
        // is likewise replaced by the panel colour below.
        plot.setBackgroundPaint(new Color(50, 50, 50));
		plot.setDomainGridlinesVisible(true);

		tempChart = chart;

		chartPanel = new ChartPanel(tempChart);
		chart.setBackgroundPaint(chartPanel.getBackground());

		chartPanel.setPreferredSize(new Dimension(540, 484));
				
	}

	/**
	 * Adds a red 11 by 11 circle at (x, y) and a white pointer labelled word, angled at 3π/2.2,
	 * about 4.28 radians. Nothing here removes earlier annotations, so each call adds one more
	 * pair.
	 */
	public void addAnnotation(double x, double y, String word)
	{
		XYAnnotation circle;
		XYPointerAnnotation pointer;
        CircleDrawer cd = new CircleDrawer(Color.red, new BasicStroke(1.0f),
                null);
        circle = new XYDrawableAnnotation(x, y, 11.0, 11.0, cd);
        plot.addAnnotation(circle);
        
        pointer = new XYPointerAnnotation(word, x, y, 3.0 * Math.PI / 2.2);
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

	@SuppressWarnings("deprecation")
	public void generateCoordinates() 
	{
		int dcl = 0;
		int ccl = 0;
		int maxDcl = 0;
		int maxCcl = 0;
		int minDcl = 0;
		int minCcl = 0;
				
		// With no profile the method returns, leaving both series as they were.
		if (bmsProfile != null)
		{
			// Clearing first means each run replaces the points, and addOrUpdate then only ever
			// adds, since x values within a loop are distinct.
			series.clear();
			series2.clear();

			minDcl = bmsProfile.getMinimumTempDCL();
			minCcl = bmsProfile.getMinimumTempCCL();
			maxDcl = bmsProfile.getMaximumDCL();
			maxCcl = bmsProfile.getMaximumCCL();

			
			// Each temperature starts at the maximum limit and is lowered by the amperage step
			// times the number of degrees past the start point.
			for(int i = -40; i < 80; i++)
			{
				ccl = maxCcl;
				dcl = maxDcl;
				if (i < bmsProfile.getDerateLowTempCCLStart())
				{
					// The +40 terms cancel, so this is maxCcl - (start - i) * amperage; with max
					// 100, start 0 and step 5, i = -10 gives 50. Because the high branch is an
					// else, a temperature below the low start never also gets the high derating.
					ccl = maxCcl - ((bmsProfile.getDerateLowTempCCLStart() + 40) - (i + 40)) * bmsProfile.getDerateLowTempCCLAmperage();					
				}
				else if (i > bmsProfile.getDerateHighTempCCLStart())
				{
					// Example: start 45, step 2 and max 100 give 90 at i = 50.
					ccl = maxCcl - (i - bmsProfile.getDerateHighTempCCLStart()) * bmsProfile.getDerateHighTempCCLAmperage();
				}				
				
				if (i < bmsProfile.getDerateLowTempDCLStart())
				{
					dcl = maxDcl - ((bmsProfile.getDerateLowTempDCLStart() + 40) -  (i + 40)) * bmsProfile.getDerateLowTempDCLAmperage();
				}
				else if (i > bmsProfile.getDerateHighTempDCLStart())
				{
					dcl = maxDcl - (i - bmsProfile.getDerateHighTempDCLStart()) * bmsProfile.getDerateHighTempDCLAmperage();
				}

				// Limits never drop below the profile's minimum-temperature limits, so a step
				// large enough to go negative ends at that floor instead.
				if (dcl < minDcl)
					dcl = minDcl;
				if (ccl < minCcl)
					ccl = minCcl;
				// One point per whole degree, 120 in all.
				series.addOrUpdate(i, ccl);
			
			}
			
			// The SOC pass resets the floors to zero and re-reads the maxima before looping.
			minDcl = 0;
			minCcl = 0;
			maxDcl = bmsProfile.getMaximumDCL();
			maxCcl = bmsProfile.getMaximumCCL();
			
			// Gives 101 points, one per whole percent. Above the high SOC start the charge limit
			// falls by the SOC amperage per percent; below the low SOC start the discharge limit
			// falls the same way.
			for(int i = 0; i <= 100; i++)
			{
				ccl = maxCcl;
				dcl = maxDcl;				
				if (i < bmsProfile.getDerateLowSOCStart())
				{
					dcl = maxDcl - (bmsProfile.getDerateLowSOCStart() - i) * bmsProfile.getDerateLowSOCAmperage();
				}
				else if (i > bmsProfile.getDerateHighSOCStart())
				{
					// Example: start 90, step 10 and max 100 give 50 at i = 95 and 0 at i = 100.
					ccl = maxCcl - (i - bmsProfile.getDerateHighSOCStart()) * bmsProfile.getDerateHighSOCAmperage();
				}				

				// Negative results are clamped to zero, so the line stays at 0 once derating
				// exceeds the maximum.
				if (dcl < 0)
					dcl = 0;
				if (ccl < 0)
					ccl = 0;

				series2.addOrUpdate(i, ccl);
			}
		}
	}	
}
