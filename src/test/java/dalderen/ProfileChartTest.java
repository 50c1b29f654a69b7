/*
 * Builds the drift and temperature charts from a DefaultProfile and compares their datasets point
 * by point with the profile's own tables.
 */
package dalderen;

import static org.junit.Assert.assertEquals;

import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;
import org.junit.Test;

public class ProfileChartTest {

    @Test
    public void chartsCarryTheProfilePoints() {
        DefaultProfile profile = new DefaultProfile(1);

        ProfileDriftChart drift = new ProfileDriftChart(profile);
        drift.generateCoordinates();
        XYDataset points = drift.getChart().getXYPlot().getDataset();
        int n = 0;
        for (BmsProfile.ProfileSOCDrift point : profile.getDriftPoints()) {
            // Drift points with a voltage of zero or less get no chart item, so n counts only
            // plotted points and must end equal to the series length.
            if (point.getVoltage() > 0) {
                assertEquals(point.getSocPercentActual(), points.getXValue(0, n), 0.0);
                // The chart's y value is the stored voltage divided by 10000, compared within
                // 1e-9.
                assertEquals(point.getVoltage() / 10000.0, points.getYValue(0, n), 1e-9);
                n++;
            }
        }
        assertEquals(n, points.getItemCount(0));

        ProfileTemperatureChart resistance = new ProfileTemperatureChart(profile);
        resistance.generateCoordinates();
        CombinedDomainXYPlot plot = (CombinedDomainXYPlot) resistance.getChart().getPlot();
        XYDataset table = ((XYPlot) plot.getSubplots().get(0)).getDataset();
        assertEquals(25, table.getItemCount(0));
        // The first subplot starts at x = -40, and its first y is the first resistance entry
        // divided by 100.
        assertEquals(-40.0, table.getXValue(0, 0), 0.0);
        assertEquals(profile.getResistanceTable()[0] / 100.0, table.getYValue(0, 0), 1e-9);
    }
}
