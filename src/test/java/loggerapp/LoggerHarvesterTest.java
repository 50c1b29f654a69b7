/*
 * Tests the logfile conversion end to end by writing a synthetic .odl file to a temporary folder,
 * running LoggerHarvester on its own thread and comparing the CSV lines it writes. A peek run
 * checks that only the header's type and date are read. A third test drives LogfileImporter
 * through reflection and watches for its result dialog. Default time zone and locale are switched
 * for each test and restored afterwards, because the expected rows hold formatted dates.
 */
package loggerapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import scanner.ScannerParameterMap;

public class LoggerHarvesterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private TimeZone zone;
    private Locale locale;
    private ScannerParameterMap parameterMap = new ScannerParameterMap();

    /**
     * Two parameters: voltage is unsigned, so 0x0D05 = 3333 times 0.1 gives 333.3, and current
     * carries SIGN 15, so 0xFFF6 reads as -10 and gives -1.0.
     */
    private static final String PARAMETERS = "<PARAMETERS>"
            + "<ACTIVE_PID NAME=\"v\" ECU=\"7E3\" MODE=\"22\" PID=\"F000\"><ACTIVE_PARAMETER NAME=\"Pack Voltage\""
            + " LENGTH=\"2\" SCALE=\"0.1\" PRECISION=\"1\" MINVALUE=\"0\" MAXVALUE=\"1000\"/></ACTIVE_PID>"
            + "<ACTIVE_PID NAME=\"a\" ECU=\"7E3\" MODE=\"22\" PID=\"F002\"><ACTIVE_PARAMETER NAME=\"Pack Current\""
            + " LENGTH=\"2\" SIGN=\"15\" SCALE=\"0.1\" PRECISION=\"1\" MINVALUE=\"-1000\" MAXVALUE=\"1000\"/></ACTIVE_PID>"
            + "</PARAMETERS>";

    @Before
    public void setUp() {
        // Rows are written in the default zone and locale; the header date is read as UTC.
        zone = TimeZone.getDefault();
        locale = Locale.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Locale.setDefault(Locale.US);
        parameterMap.loadParameters(new ByteArrayInputStream(PARAMETERS.getBytes()));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
    }

    /** One record: type, length, big-endian timestamp, payload and the additive checksum. */
    private static void record(ByteArrayOutputStream out, int type, int timestamp, int... payload) {
        // The length byte counts the payload plus the trailing checksum byte. The unsigned shift
        // keeps the top timestamp byte within 0..255, and the other bytes are masked.
        int[] head = { type, payload.length + 1, timestamp >>> 24, (timestamp >> 16) & 0xFF, (timestamp >> 8) & 0xFF, timestamp & 0xFF };
        int sum = 0;
        for (int b : head) { out.write(b); sum += b; }
        for (int b : payload) { out.write(b); sum += b; }
        // Only the low byte of the sum of header and payload is written, so any sum wraps modulo
        // 256.
        out.write(sum & 0xFF);
    }

    private File writeLog() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        record(out, 1, 0, 1, 7, 24, 3, 5, 14, 7, 9);                // charge log, 2024-03-05 14:07:09
        int[] bits = new int[16];
        bits[0] = 0x05;                                            // parameters 0 and 2
        record(out, 2, 0, bits);
        int[] cells = new int[23];
        // Bits are read from the high end, so 0xA0 sets the first and third bits, which the
        // expected columns show as cells 1 and 3.
        cells[0] = 0xA0;                                           // cells 1 and 3
        record(out, 7, 0, cells);
        record(out, 5, 1000, 0x0D, 0x05, 0xFF, 0xF6);              // 333.3 V, -1.0 A
        // The header and payload of this record sum to 217, not the stored 0, so it fails the
        // check and adds no row.
        byte[] bad = { 5, 5, 0, 0, 0x09, (byte) 0xC4, 0, 1, 0, 1, 0 };   // wrong checksum: dropped
        out.write(bad);
        // Record timestamps are milliseconds after the header time: 1000 gives 14:07:10, 2000
        // gives 14:07:11 and 3000 gives 14:07:12 in the expected rows.
        record(out, 3, 2000);                                      // event repeats the last values
        record(out, 4, 3000, 0xFF, 0xF6, 0x8E, 0x94, 0x8E, 0xA0);  // -1.0 A, 3.6500 V, 3.6512 V
        File log = tmp.newFile("12.odl");
        Files.write(log.toPath(), out.toByteArray());
        return log;
    }

    /** As LogfileImporter.convertLog runs it: on its own thread, joined. */
    private LoggerHarvester harvest(File log, File outDir, boolean peek) throws Exception {
        LoggerHarvester harvester = new LoggerHarvester(log, outDir, parameterMap, peek, null);
        Thread thread = new Thread(harvester);
        thread.start();
        // The join is bounded to ten seconds, so a hung harvester fails the following assertion
        // instead of stalling the build.
        thread.join(10000);
        assertFalse(thread.isAlive());
        return harvester;
    }

    @Test
    public void convertsLogfileToCsvFiles() throws Exception {
        File outDir = tmp.newFolder("out");
        harvest(writeLog(), outDir, false);

        List<String> data = Files.readAllLines(new File(outDir, "2024-03-05_14-07-09_bmsdata.csv").toPath());
        assertEquals(Arrays.asList(
                "Time,Event Status,Pack Voltage,Pack Current",
                "Tue Mar 5 14:07:10 UTC 2024,0,333.3,-1.0",
                "Tue Mar 5 14:07:11 UTC 2024,1,333.3,-1.0"), data);

        List<String> cells = Files.readAllLines(new File(outDir, "2024-03-05_14-07-09_cellvoltages.csv").toPath());
        assertEquals(Arrays.asList(
                "Time,Amperage,Cell #1,Cell #3",
                "Tue Mar 5 14:07:12 UTC 2024,-1.0,3.650,3.651"), cells);
    }

    @Test
    public void peekReadsOnlyTheHeader() throws Exception {
        // As LogfileImporter.updateTable fills its table: no output folder, no files.
        LoggerHarvester harvester = harvest(writeLog(), null, true);

        assertEquals(1, harvester.getLogType());
        // 1709647629000 ms is 2024-03-05 14:07:09 UTC, the header date read in the UTC zone set up
        // earlier.
        assertEquals(1709647629000L, harvester.getLogDatecode().getTimeInMillis());
        assertEquals(0, harvester.getOutputFiles().size());
    }

    private static Field field(String name) throws Exception {
        // The importer's state is private, so the test reaches its fields by reflection to preset
        // the list of files and the checkbox.
        Field f = LogfileImporter.class.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    @Test
    public void importKeepsLogfileThatGaveNoOutput() throws Exception {
        File log = writeLog();
        LogfileImporter importer = new LogfileImporter(null, false);
        // As ConvertLogfilesPressedTask leaves them with 12.odl and the delete box ticked.
        field("filesToConvert").set(importer, new ArrayList<String>(Arrays.asList("12.odl")));
        ((JCheckBox) field("deleteAfterImportingCheckbox").get(importer)).setSelected(true);
        // An output folder that cannot be made, as its parent is missing: nothing is written.
        File outDir = new File(tmp.getRoot(), "missing" + File.separator + "out");
        Thread thread = new Thread(() -> importer.convertDirectory(tmp.getRoot(), outDir));
        thread.start();
        String message = null;
        // The importer shows its result dialog on the converting thread and waits there, so the
        // loop finds the dialog by title, keeps its message and disposes it to let the thread end.
        while (thread.isAlive()) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && "Successful Import".equals(((JDialog) w).getTitle())) {
                    message = (String) ((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage();
                    w.dispose();
                }
            }
            thread.join(50);
        }
        assertTrue(log.exists());
        assertEquals("Successfully imported: 0 logfiles.", message);
    }
}
