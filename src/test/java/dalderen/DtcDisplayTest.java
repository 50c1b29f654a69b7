/*
 * Shows that DtcDisplay writes the code as P and four hex digits, then adds (A) when active, (H)
 * for history and (F) once a freeze frame is set, in that order.
 */
package dalderen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import scanner.ScannerDTC;

public class DtcDisplayTest {

    @Test
    public void marksTellTheCodeStatus() {
        ScannerDTC dtc = new ScannerDTC(0x0A1F);
        dtc.history = true;
        assertEquals("P0A1F (H)", new DtcDisplay(dtc).toString());

        dtc.active = true;
        dtc.setFreezeFrame(2);
        assertEquals("P0A1F (A) (H) (F)", new DtcDisplay(dtc).toString());
    }
}
