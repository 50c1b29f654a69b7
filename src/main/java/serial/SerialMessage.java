package serial;

/**
 * One message of the BMS serial link: the bytes of a request or a reply, carried as one line
 * of hex digits.
 */
public class SerialMessage {

    private byte[] buffer;

    /**
     * The hex string holds two digits per byte; an odd trailing digit is dropped.
     */
    public SerialMessage(String message) {
        // Two digits per byte. For example, "0A1" gives 1 byte, 0x0A. A non-hex pair throws
        // NumberFormatException.
        buffer = new byte[message.length() / 2];
        for (int i = 0; i < buffer.length; i++) {
            // Values 0x80 to 0xFF become negative bytes.
            buffer[i] = (byte) (Integer.parseInt(message.substring(i * 2, i * 2 + 2), 16) & 0xFF);
        }
    }

    /**
     * Positions outside the message return 0 rather than throwing.
     */
    public byte getByteAt(int pos) {
        if (pos >= 0 && pos < buffer.length) {
            return buffer[pos];
        }
        return 0;
    }

    public String getStrBuffer() {
        StringBuilder retLine = new StringBuilder();
        for (byte b : buffer) {
            // The mask undoes the sign, so -1 prints as "FF", not a longer negative form.
            retLine.append(String.format("%02X", b & 0xFF));
        }
        return retLine.toString();
    }

    @Override
    public String toString() {
        return getStrBuffer();
    }
}
