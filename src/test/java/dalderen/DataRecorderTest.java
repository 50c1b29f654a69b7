package dalderen;

import static org.junit.Assert.assertTrue;

import canbus.CandapterPort;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import scanner.ScannerHandler;

import standin.Bms;
import standin.StandIn;

public class DataRecorderTest {

    @Test
    public void capturesWhatTheBmsReportsIntoATextFile() throws Exception {
        StandIn standIn = new StandIn(0, 0);
        // no password set: the profile is read without asking for one
        standIn.getBms().profile[Bms.PASSWORD_AT] = 0;
        standIn.getBms().profile[Bms.PASSWORD_AT + 1] = 0;
        ScannerHandler handler = new ScannerHandler();
        handler.loadParameters(getClass().getResourceAsStream("resources/parameters.xml"));
        CandapterPort port = new CandapterPort();
        assertTrue(port.openCanbus("TCP:127.0.0.1:" + standIn.getAdapterPort()));
        // The handler polls on its own thread from here, and closeCanbus in the finally block ends
        // it.
        handler.openCanbus(port, 6);
        new Thread(handler).start();
        // The same ID shows up in the last expected line, 0000: 0007E3.
        handler.getOBD2Handler().setDefaultEcuID(0x7E3);
        File file = File.createTempFile("snapshot", ".txt");
        try {
            // The file is read right after captureData returns.
            new DataRecorder(handler, null).captureData(file);
            String text = new String(Files.readAllBytes(file.toPath()));
            assertTrue(text, text.contains("Serial number: B0001234"));
            assertTrue(text, text.contains("Pack SOC: 75.0 %"));
            assertTrue(text, text.contains("Charger Safety Relay: ON"));
            // The pattern wants a line with cell number 1 and voltage 3.6500, each after one or
            // more spaces; (?s) lets .* run across line ends.
            assertTrue(text, text.matches("(?s).*\n +1 +3\\.6500 .*"));
            assertTrue(text, text.contains("P0A80: active stored, freeze frame 0"));
            assertTrue(text, text.contains("Cell 6: weak"));
            assertTrue(text, text.contains(": Discharge Enable Relay ON"));
            assertTrue(text, text.contains("0000: 0007E3"));
        } finally {
            handler.closeCanbus();
            standIn.close();
            file.delete();
        }
    }
}
