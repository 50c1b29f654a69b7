package dalderen;

import scanner.ScannerDTC;

/**
 * One entry of a trouble code list: the code's name followed by its status marks, (A) active,
 * (S) stored, (H) history and (F) when it has a freeze frame. The lists grey an entry that is
 * only (H).
 */
public class DtcDisplay {

    private ScannerDTC dtc;

    public DtcDisplay(ScannerDTC dtc) {
        this.dtc = dtc;
    }

    public ScannerDTC getDtc() {
        return dtc;
    }

    public void setDtc(ScannerDTC dtc) {
        this.dtc = dtc;
    }

    @Override
    public String toString() {
        // The marks always appear in this order: A, S, H, F.
        String str = dtc.getName();
        if (dtc.active)
            str += " (A)";
        if (dtc.stored)
            str += " (S)";
        if (dtc.history)
            str += " (H)";
        // A negative freeze frame number means the code has no frame. Zero is a frame.
        if (dtc.getFreezeFrame() >= 0)
            str += " (F)";
        return str;
    }
}
