package scanner;

/**
 * A PID that is requested from an ECU with a mode, e.g. mode 0x22 PID 0xF00F.
 */
public class ScannerActivePid extends ScannerPid {

    private int ecu = 0;
    private int pid = 0;
    private int mode = 0;

    public ScannerActivePid() {
    }

    public int getEcu() {
        return ecu;
    }

    public void setEcu(int ecu) {
        this.ecu = ecu;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Two PIDs are the same request when ECU, mode and PID match.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ScannerActivePid)) {
            return false;
        }
        ScannerActivePid other = (ScannerActivePid) obj;
        return ecu == other.ecu && pid == other.pid && mode == other.mode;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal PIDs hash alike; int overflow only wraps.
        return (ecu * 31 + mode) * 65599 + pid;
    }

    @Override
    public String toString() {
        // E.g. ECU 0x7E8, mode 0x22, PID 0xF00F gives "[ECU 7E8 MODE 22 PID F00F]"; wider values
        // are printed in full, not cut to the width.
        return String.format("%s [ECU %03X MODE %02X PID %04X]", name, ecu, mode, pid);
    }
}
