/*
 * Builds a JFreeChart histogram inside a Swing ChartPanel for one of three kinds of data:
 * temperature, state of charge or current, chosen by an int constant when the object is
 * constructed. The constructor lays out a fixed set of bins for that kind, creates a vertical
 * histogram over the dataset and styles the plot, axis and renderer. updateDataset later replaces
 * every bin with new ones placed around the keys of a value-to-count map, and the chart keeps
 * reading the same dataset object. Callers reach the chart and its panel through the two getters.
 */
package dalderen;

import java.awt.Color;
import java.awt.Dimension;
import java.util.HashMap;
import java.util.SortedSet;
import java.util.TreeSet;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYBarPainter;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.statistics.SimpleHistogramBin;
import org.jfree.data.statistics.SimpleHistogramDataset;

public class HistogramChart {

	private JFreeChart tempChart;
	private ChartPanel chartPanel;
	/**
	 * The one dataset the chart plots; updateDataset rebuilds its bins in place rather than
	 * swapping in a new dataset.
	 */
	private SimpleHistogramDataset dataset;
	/**
	 * Picks the bin layout in both the constructor and updateDataset; any value other than SOC or
	 * TEMP takes the current-style bins in updateDataset.
	 */
	private int chartType = 0;
	public static final int CHART_TYPE_TEMP = 0;
	public static final int CHART_TYPE_SOC = 1;
	public static final int CHART_TYPE_AMPS = 2;

	/**
	 * Adds one bin per map key, in ascending key order, with the key's count as its item count.
	 * SOC and TEMP bins are 4.9 wide and centred on the key, clipped at the range ends. Other
	 * types chain each bin from just after the previous one to 0.01 past the key. Keys must sit
	 * far enough apart that bins do not overlap, because addBin refuses overlapping bins.
	 */
	public void updateDataset(HashMap<Double,Integer> thisDataset) {
		
		// Both clears are needed so that neither counts nor bins from the constructor or an
		// earlier call remain.
		dataset.clearObservations();
		dataset.removeAllBins();
		// -999 marks that no bin has been built yet in this call.
		double currentBin = -999;
		// The TreeSet sorts the keys ascending, so currentBin always trails the previous key.
		SortedSet<Double> keys = new TreeSet<Double>(thisDataset.keySet());
		for (Double key : keys) {
			int count = thisDataset.get(key);
			
			SimpleHistogramBin thisBin = null;
			
			if (currentBin == -999) {
				currentBin = key - 0.01;
			}
			
				if (chartType == CHART_TYPE_SOC) {
					// The Double key is unboxed for this numeric comparison. Example: key 0 gives
					// [0, 2.45], key 50 gives [47.55, 52.45].
					if (key == 0) {				
						thisBin = new SimpleHistogramBin(key, key+2.45, true, true);
					} else if (key == 100) {
						thisBin = new SimpleHistogramBin(key-2.45, key, true, true);
					} else {
						thisBin = new SimpleHistogramBin(key-2.45, key+2.45, true, true);
					}
				} else if (chartType == CHART_TYPE_TEMP) {
					// -40 and 85 are the TEMP ends, so their bins are kept inside that range.
					if (key == -40) {
						thisBin = new SimpleHistogramBin(key, key+2.45, true, true);						
					} else if (key == 85) {
						thisBin = new SimpleHistogramBin(key-2.45, key, true, true);
					} else {
						thisBin = new SimpleHistogramBin(key-2.45, key+2.45, true, true);
					}					
				} else {
					// Current Graph
					thisBin = new SimpleHistogramBin(currentBin, key + 0.01, true, true);
				}
				// Example with keys -0.5 and -0.3: the first bin is [-0.51, -0.49], currentBin
				// becomes -0.48, and the second bin is [-0.48, -0.29].
				currentBin = key + 0.02;
			
			// Sets the count directly instead of adding observations one by one.
			thisBin.setItemCount(count);
			dataset.addBin(thisBin);
		}		
		// Makes the plotted heights raw item counts, not counts divided by bin width, so bins of
		// very different widths stay comparable.
		dataset.setAdjustForBinSize(false);
	}	
	
	public HistogramChart(String legendString, int chartType_i) {
		
		chartType = chartType_i;
		dataset = new SimpleHistogramDataset(legendString);

		// Builds 22 bins of width 5 from 0 to 110. Each is open at the top except the last, [105,
		// 110], so a boundary value such as 5 falls into exactly one bin.
		if (chartType == CHART_TYPE_SOC) {		
			for (int k=0;k<22;k++) {
				if (k == 21) {
					dataset.addBin(new SimpleHistogramBin(k*5, k*5 + 5,true,true));
				} else {
					dataset.addBin(new SimpleHistogramBin(k*5, k*5 + 5,true,false));
				}
			}
		} else if (chartType == CHART_TYPE_TEMP) {
			// Builds 25 bins of width 5 from -40 up to 85. For example, k=0 gives [-40, -35) and
			// k=24 gives [80, 85].
			for (int k=0; k < 25; k++) {
				int binValue = k * 5 - 40;
				if (k == 24) {
					// final bin
					dataset.addBin(new SimpleHistogramBin(binValue, binValue+5,true,true));
				} else {
					dataset.addBin(new SimpleHistogramBin(binValue, binValue+5,true,false));
				}
			}
		} else if (chartType == CHART_TYPE_AMPS) {
			
			// Builds bins 0.2 wide around each half-amp step from -10.5 to 10.5, with finer bins
			// about 0.1 wide between -1.1 and 1.1.
			dataset.addBin(new SimpleHistogramBin(-10.6, -10.4,true,true));
			dataset.addBin(new SimpleHistogramBin(-10.1, -9.9,true,true));
			dataset.addBin(new SimpleHistogramBin(-9.6, -9.4,true,true));
			dataset.addBin(new SimpleHistogramBin(-9.1, -8.9,true,true));
			dataset.addBin(new SimpleHistogramBin(-8.6, -8.4,true,true));
			dataset.addBin(new SimpleHistogramBin(-8.1, -7.9,true,true));
			dataset.addBin(new SimpleHistogramBin(-7.6, -7.4,true,true));
			dataset.addBin(new SimpleHistogramBin(-7.1, -6.9,true,true));
			dataset.addBin(new SimpleHistogramBin(-6.6, -6.4,true,true));
			dataset.addBin(new SimpleHistogramBin(-6.1, -5.9,true,true));
			dataset.addBin(new SimpleHistogramBin(-5.6, -5.4,true,true));
			dataset.addBin(new SimpleHistogramBin(-5.1, -4.9,true,true));
			dataset.addBin(new SimpleHistogramBin(-4.6, -4.4,true,true));
			dataset.addBin(new SimpleHistogramBin(-4.1, -3.9,true,true));
			dataset.addBin(new SimpleHistogramBin(-3.6, -3.4,true,true));
			dataset.addBin(new SimpleHistogramBin(-3.1, -2.9,true,true));
			dataset.addBin(new SimpleHistogramBin(-2.6, -2.4,true,true));			
			dataset.addBin(new SimpleHistogramBin(-2.1, -1.9,true,true));
			dataset.addBin(new SimpleHistogramBin(-1.6,-1.4,true,true));						
			// Open at the top, so -0.9 lands in the next bin, [-0.9, -0.81].
			dataset.addBin(new SimpleHistogramBin(-1.1, -0.9,true,false));
			dataset.addBin(new SimpleHistogramBin(-0.9, -0.81,true,true));
			dataset.addBin(new SimpleHistogramBin(-0.80, -0.71,true,true));
			dataset.addBin(new SimpleHistogramBin(-0.70, -0.61,true,true));
			dataset.addBin(new SimpleHistogramBin(-0.60, -0.51,true,true));
			dataset.addBin(new SimpleHistogramBin(-0.50, -0.41,true,true));
			dataset.addBin(new SimpleHistogramBin(-0.40, -0.31,true,true));
			dataset.addBin(new SimpleHistogramBin(-0.30, -0.21,true,true));
			dataset.addBin(new SimpleHistogramBin(-0.20, -0.11,true,true));
			// Open at 0, so a value of 0 falls into [0, 0.01).
			dataset.addBin(new SimpleHistogramBin(-0.10, 0,true,false));
			
			dataset.addBin(new SimpleHistogramBin(0, 0.01,true,false));
			dataset.addBin(new SimpleHistogramBin(0.02, 0.10,true,true));
			dataset.addBin(new SimpleHistogramBin(0.11, 0.20,true,true));			
			dataset.addBin(new SimpleHistogramBin(0.21, 0.30,true,true));
			dataset.addBin(new SimpleHistogramBin(0.31, 0.40,true,true));			
			dataset.addBin(new SimpleHistogramBin(0.41, 0.50,true,true));			
			dataset.addBin(new SimpleHistogramBin(0.51, 0.60,true,true));
			dataset.addBin(new SimpleHistogramBin(0.61, 0.70,true,true));
			dataset.addBin(new SimpleHistogramBin(0.71, 0.80,true,true));
			dataset.addBin(new SimpleHistogramBin(0.81, 0.90,true,true));
			// Open at the bottom, so 0.90 stays in the bin [0.81, 0.90].
			dataset.addBin(new SimpleHistogramBin(0.90,1.10,false,true));
						
			dataset.addBin(new SimpleHistogramBin(1.4, 1.6,true,true));
			dataset.addBin(new SimpleHistogramBin(1.9, 2.1,true,true));
			dataset.addBin(new SimpleHistogramBin(2.4, 2.6,true,true));			
			dataset.addBin(new SimpleHistogramBin(2.9, 3.1,true,true));
			dataset.addBin(new SimpleHistogramBin(3.4, 3.6,true,true));			
			dataset.addBin(new SimpleHistogramBin(3.9, 4.1,true,true));			
			dataset.addBin(new SimpleHistogramBin(4.4, 4.6,true,true));
			
			dataset.addBin(new SimpleHistogramBin(4.9, 5.1,true,true));
			dataset.addBin(new SimpleHistogramBin(5.4, 5.6,true,true));
			dataset.addBin(new SimpleHistogramBin(5.9, 6.1,true,true));			
			dataset.addBin(new SimpleHistogramBin(6.4, 6.6,true,true));
			dataset.addBin(new SimpleHistogramBin(6.9, 7.1,true,true));			
			dataset.addBin(new SimpleHistogramBin(7.4, 7.6,true,true));			
			dataset.addBin(new SimpleHistogramBin(7.9, 8.1,true,true));
			
			dataset.addBin(new SimpleHistogramBin(8.4, 8.6,true,true));
			dataset.addBin(new SimpleHistogramBin(8.9, 9.1,true,true));
			dataset.addBin(new SimpleHistogramBin(9.4, 9.6,true,true));			
			dataset.addBin(new SimpleHistogramBin(9.9, 10.1,true,true));
			dataset.addBin(new SimpleHistogramBin(10.4, 10.6,true,true));			
			
		}
	
		// Arguments give the title, no x-axis label and a "Seconds" y-axis, with legend and
		// tooltips on and URLs off.
		JFreeChart histogram = ChartFactory.createHistogram("Time Versus " + legendString, null, "Seconds", dataset, PlotOrientation.VERTICAL, true, true, false);
		
		Color background = new Color(236,233,216);
		histogram.setBackgroundPaint(background);
		XYPlot plot = (XYPlot) histogram.getPlot();
        plot.setForegroundAlpha(0.85f);
        plot.setBackgroundPaint(new Color(75,75,75));
        NumberAxis ynumberaxis = (NumberAxis)plot.getRangeAxis();
        // Integer tick units keep the axis labels to whole numbers.
        ynumberaxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
        
        XYBarRenderer xybarrenderer = (XYBarRenderer)plot.getRenderer();
        xybarrenderer.setDrawBarOutline(false);
        
        // StandardXYBarPainter draws flat bars in place of the renderer's default painter.
        xybarrenderer.setBarPainter(new StandardXYBarPainter());
        xybarrenderer.setShadowVisible(false);
        
		tempChart = histogram;
		chartPanel = new ChartPanel(tempChart);
		// Replaces the colour set above with the panel's own background.
		tempChart.setBackgroundPaint(chartPanel.getBackground());
		chartPanel.setPreferredSize(new Dimension(540,484));
		
	}
	
	/**
	 * Returns the panel built in the constructor, the same object on every call.
	 */
	public ChartPanel getChartPanel() {
		return chartPanel;
	}
	
	public JFreeChart getChart() {
		return tempChart;
	}
	
}
