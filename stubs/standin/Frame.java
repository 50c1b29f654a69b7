package standin;

/**
 * Stand-in part: one CAN frame on the stand-in's bus.
 */
public class Frame {

    public final int id;
    public final boolean extended;
    public final byte[] data;

    public Frame(int id, boolean extended, byte[] data) {
        this.id = id;
        this.extended = extended;
        this.data = data;
    }

    public int at(int i) {
        return i < data.length ? data[i] & 0xFF : 0;
    }

    /**
     * The frame as the CAN adapter writes it, without timestamp: t7E8803410C...
     */
    public String toAscii() {
        StringBuilder sb = new StringBuilder(extended ? String.format("x%08X", id) : String.format("t%03X", id));
        sb.append(Integer.toHexString(data.length).toUpperCase());
        for (byte b : data) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return toAscii();
    }
}
