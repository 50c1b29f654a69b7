package scanner;

import java.util.Vector;

import obd2.OBD2Message;

/**
 * The trouble codes an ECU reported, kept up to date from its replies:
 * <ul>
 * <li>0x43 / 0x47 / 0x4A: stored, pending (active) and permanent (history) codes; the PID byte
 * is the code count, then two bytes a code. A list replaces the earlier list of its kind.</li>
 * <li>0x44: the codes were cleared.</li>
 * <li>0x42: freeze frame PID 0x02: frame number, then the code it was taken for.</li>
 * <li>0x52: code (PID byte, then a second byte) with its subcode.</li>
 * <li>0x53: the count of codes; zero empties the map.</li>
 * <li>0x57: status of the code in the PID: flags bit 1 active, bit 2 stored, bit 3 history.</li>
 * </ul>
 */
public class ScannerDTCMap {

    /**
     * Replaced by a new vector rather than cleared, so a vector taken earlier from getDTCMap keeps
     * its old entries.
     */
    private Vector<ScannerDTC> dtcMap = new Vector<ScannerDTC>();

    public Vector<ScannerDTC> getDTCMap() {
        return dtcMap;
    }

    /**
     * Returns the code's entry, adding a new one when the code is not yet known
     */
    private ScannerDTC findDTC(int code) {
        for (ScannerDTC dtc : dtcMap) {
            if (dtc.getCode() == code) {
                return dtc;
            }
        }
        ScannerDTC dtc = new ScannerDTC(code);
        dtcMap.add(dtc);
        return dtc;
    }

    public synchronized void handleMessage(OBD2Message obd2Message) {
        int mode = obd2Message.getMode();
        switch (mode) {
        // A sent clear request (04) empties the map as well as its reply (44).
        case 0x04:
        case 0x44:
            dtcMap = new Vector<ScannerDTC>();
            break;
        case 0x43:
        case 0x47:
        case 0x4A:
            // Only the vector is copied; the ScannerDTC objects are shared, so flag changes also
            // show in the old vector.
            Vector<ScannerDTC> newMap = new Vector<ScannerDTC>(dtcMap);
            // The loop also stops at the end of the buffer, e.g. a count of 3 with 4 data bytes
            // reads only 2 codes.
            int count = obd2Message.getPid();
            for (ScannerDTC dtc : newMap) {
                // This list's flag is cleared first, so codes missing from the new list lose it.
                if (mode == 0x43) { dtc.stored = false; }
                else if (mode == 0x47) { dtc.active = false; }
                else { dtc.history = false; }
            }
            dtcMap = newMap;
            for (int i = 0; i < count && i * 2 + 1 < obd2Message.getBufferLength(); i++) {
                // High byte first, e.g. 0x01 0x23 gives 0x0123, shown as P0123.
                ScannerDTC dtc = findDTC((obd2Message.getIntAt(i * 2) << 8) | obd2Message.getIntAt(i * 2 + 1));
                if (mode == 0x43) { dtc.stored = true; }
                else if (mode == 0x47) { dtc.active = true; }
                else { dtc.history = true; }
            }
            // codes that no list names any more are dropped
            newMap = new Vector<ScannerDTC>();
            for (ScannerDTC dtc : dtcMap) {
                if (dtc.active || dtc.stored || dtc.history) {
                    newMap.add(dtc);
                }
            }
            dtcMap = newMap;
            break;
        case 0x42:
            // Needs 3 bytes: the frame number, then the code's high and low bytes.
            if (obd2Message.getPid() == 0x02 && obd2Message.getBufferLength() >= 3) {
                int code = (obd2Message.getIntAt(1) << 8) | obd2Message.getIntAt(2);
                // A code of 0 means the frame was taken for no code.
                if (code != 0) {
                    findDTC(code).setFreezeFrame(obd2Message.getIntAt(0));
                }
            }
            break;
        case 0x52:
            findDTC((obd2Message.getPid() << 8) | obd2Message.getIntAt(0)).setSubcode(obd2Message.getIntAt(1));
            break;
        case 0x53:
            // A nonzero count changes nothing.
            if (obd2Message.getPid() == 0) {
                dtcMap = new Vector<ScannerDTC>();
            }
            break;
        case 0x57:
            // The code is the PID value alone.
            ScannerDTC dtc = findDTC(obd2Message.getPid());
            int flags = obd2Message.getIntAt(0);
            // All three flags are overwritten, and bit 0 is ignored; e.g. flags 0x06 mean active
            // and stored, not history.
            dtc.active = (flags & 0x02) != 0;
            dtc.stored = (flags & 0x04) != 0;
            dtc.history = (flags & 0x08) != 0;
            break;
        default:
            break;
        }
    }
}
