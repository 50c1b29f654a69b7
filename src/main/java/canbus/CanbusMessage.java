package canbus;

import java.nio.ByteBuffer;

/**
 * One CAN frame: an 11 or 29 bit id, a data length of 0 to 8 and the data bytes.
 */
public class CanbusMessage {

    private int id = 0;
    private int length = 0;
    private boolean extended = false;
    /**
     * Stays -1 until setTimestamp is called.
     */
    private int timestamp = -1;
    private ByteBuffer buffer;

    /**
     * Only the first length bytes of the buffer are copied; reader buffers may carry a
     * timestamp behind the data.
     */
    public CanbusMessage(int id, int length, ByteBuffer byteBuffer, boolean extended) {
        this.id = id;
        this.length = length;
        this.extended = extended;
        // The capacity equals length, so getByteAt, getStrBuffer and toString cover exactly length
        // bytes. Bytes the source lacks stay 0.
        buffer = ByteBuffer.allocate(length);
        // The absolute get leaves the source buffer's position unchanged.
        for (int i = 0; i < length && i < byteBuffer.capacity(); i++) {
            buffer.put(byteBuffer.get(i));
        }
        buffer.rewind();
    }

    /**
     * The hex string holds two digits per byte; an odd trailing digit is dropped.
     */
    public CanbusMessage(int id, int length, String message, boolean extended) {
        this.id = id;
        this.length = length;
        this.extended = extended;
        buffer = ByteBuffer.allocate(length);
        // Stops at the last full pair, so substring never runs past the string. Bytes the string
        // lacks stay 0, and a non-hex pair throws NumberFormatException.
        for (int i = 0; i < length && i * 2 + 2 <= message.length(); i++) {
            buffer.put((byte) (Integer.parseInt(message.substring(i * 2, i * 2 + 2), 16) & 0xFF));
        }
        buffer.rewind();
    }

    public int getId() {
        return id;
    }

    public int getLength() {
        return length;
    }

    public boolean isExtended() {
        return extended;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public int getTimestamp() {
        return timestamp;
    }

    /**
     * Positions outside the data return 0 rather than throwing.
     */
    public byte getByteAt(int pos) {
        if (pos >= 0 && pos < buffer.capacity()) {
            return buffer.get(pos);
        }
        return 0;
    }

    public int getIntAt(int pos) {
        return getByteAt(pos) & 0xFF;
    }

    public ByteBuffer getBuffer() {
        // Rewound so the caller reads from the first byte. This is the message's own buffer, so
        // writing into it changes the message.
        buffer.rewind();
        return buffer;
    }

    public String getStrBuffer() {
        StringBuilder retLine = new StringBuilder();
        for (int i = 0; i < buffer.capacity(); i++) {
            retLine.append(String.format("%02X", buffer.get(i) & 0xFF));
        }
        return retLine.toString();
    }

    /**
     * The frame as the adapter carries it, without the leading 't' or 'x': id, length digit
     * and data, for example "7E8803410C1AF8000000".
     */
    @Override
    public String toString() {
        // A length up to 15 takes one digit. An extended id is padded to 8 digits, for example id
        // 0x18FF50E5 gives "18FF50E5".
        return String.format(extended ? "%08X" : "%03X", id) + String.format("%X", length) + getStrBuffer();
    }
}
