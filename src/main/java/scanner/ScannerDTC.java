package scanner;

/**
 * A diagnostic trouble code: the 16 bit code as OBD-II packs it (two bits for the letter P, C,
 * B or U, then four hex digits), its subcode, its freeze frame (-1 for none) and where it was
 * reported from.
 */
public class ScannerDTC {

    private static final String LETTERS = "PCBU";

    public boolean active = false;      // reported as pending (mode 07) or by its status
    public boolean stored = false;      // reported as stored (mode 03)
    public boolean history = false;     // reported as permanent (mode 0A)

    private int code = 0;
    private int subcode = 0;
    /**
     * -1 means no freeze frame has been reported for this code.
     */
    private int freezeFrame = -1;

    /**
     * All three flags start false until a report sets them.
     */
    public ScannerDTC(int code) {
        this.code = code;
    }

    /**
     * The code as P0A1F, C0100 and so on
     */
    public String getName() {
        // The top two bits pick the letter and the low 14 bits give the digits: 0x0A1F gives
        // P0A1F, 0x4100 gives C0100. The first digit can only be 0 to 3.
        return String.format("%c%04X", LETTERS.charAt((code >> 14) & 0x03), code & 0x3FFF);
    }

    public int getCode() {
        return code;
    }

    public int getSubcode() {
        return subcode;
    }

    public void setSubcode(int subcode) {
        this.subcode = subcode;
    }

    public int getFreezeFrame() {
        return freezeFrame;
    }

    public void setFreezeFrame(int freezeFrame) {
        this.freezeFrame = freezeFrame;
    }

    @Override
    public String toString() {
        return getName();
    }
}
