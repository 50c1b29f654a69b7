/*
 * Writes a CSV log in the form the live graph panel writes, parses it with LogAnalyzer and checks
 * the chart's dataset. There is one series per value column, named from the header, with the row's
 * timestamp as the x value. The log has two rows in the same second and one row whose voltage is
 * blank.
 */
package loganalyzer;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.junit.Test;

public class LogAnalyzerTest {

    /**
     * Depth-first search through nested containers for the first component with the given name. It
     * returns null when none matches.
     */
    static Component find(Container parent, String name) {
        for (Component c : parent.getComponents()) {
            if (name.equals(c.getName())) {
                return c;
            }
            if (c instanceof Container) {
                Component found = find((Container) c, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A log as LiveGraphPanel writes it: two rows in one second, a blank value. */
    @Test
    public void chartsEachColumnOfALiveGraphLog() throws Exception {
        // The format has no milliseconds. 1700000000000 ms is a whole second, so it survives the
        // round trip and can be compared exactly.
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy", Locale.US);
        Date date = new Date(1700000000000L);
        String nl = System.getProperty("line.separator");
        File log = File.createTempFile("bms_log_", ".csv");
        FileWriter out = new FileWriter(log);
        out.write("Time,Pack Current,Pack Voltage" + nl);
        // Locale.US keeps a dot as the decimal separator, so the commas split each row into
        // exactly three columns.
        out.write(String.format("%s,", dateFormat.format(date)) + String.format(Locale.US, "%f", 12.5) + "," + String.format(Locale.US, "%f", 51.2) + nl);
        out.write(String.format("%s,", dateFormat.format(date)) + String.format(Locale.US, "%f", -3.0) + "," + nl);
        out.write(String.format("%s,", dateFormat.format(new Date(date.getTime() + 1000))) + String.format(Locale.US, "%f", 4.0) + "," + String.format(Locale.US, "%f", 51.0) + nl);
        out.close();

        LogAnalyzer analyzer = new LogAnalyzer();
        analyzer.parseLogfile(log);
        log.delete();

        XYDataset dataset = ((ChartPanel) find(analyzer.getContentPane(), "chartPanel")).getChart().getXYPlot().getDataset();
        assertEquals(2, dataset.getSeriesCount());
        assertEquals("Pack Current", dataset.getSeriesKey(0));
        // Current has all three rows, including both rows in the same second. Voltage has two,
        // because the blank cell adds no item.
        assertEquals(3, dataset.getItemCount(0));
        assertEquals(2, dataset.getItemCount(1));
        assertEquals(-3.0, dataset.getYValue(0, 1), 1e-9);
        // The voltage series' first x is the written time in milliseconds.
        assertEquals(1700000000000L, dataset.getXValue(1, 0), 0);
        assertEquals(51.0, dataset.getYValue(1, 1), 1e-9);
        analyzer.dispose();
    }
}
