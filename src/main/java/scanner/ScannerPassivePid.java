package scanner;

/**
 * A CAN message that the bus carries without a request; a B0 value of -256 matches any first
 * byte, any other value only messages whose first byte equals it.
 */
public class ScannerPassivePid extends ScannerPid {

    /**
     * Not part of equals or hashCode.
     */
    private int messageId = 0;
    private int length = 0;
    /**
     * -256 lies outside the range of any byte, signed or unsigned, so it can never equal a real
     * first byte.
     */
    private int b0Value = -256;

    public ScannerPassivePid() {
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getB0Value() {
        return b0Value;
    }

    public void setB0Value(int b0Value) {
        this.b0Value = b0Value;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ScannerPassivePid)) {
            return false;
        }
        ScannerPassivePid other = (ScannerPassivePid) obj;
        // Length and name take no part, so entries that differ only in those count as equal.
        return messageId == other.messageId && b0Value == other.b0Value;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields as equals. For example, ID 0x100 with B0 -256 gives 256 *
        // 1031 - 256 = 263680.
        return messageId * 1031 + b0Value;
    }

    @Override
    public String toString() {
        return String.format("%s [ID %03X B0 %d]", name, messageId, b0Value);
    }
}
