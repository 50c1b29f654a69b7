/*
 * Holds one OBD2 request or response: ECU id, mode, PID, a declared data length and a payload byte
 * buffer, plus repeat and PID-match flags, a return ECU id and a linked response message. The
 * payload comes from a hex string or a byte array, and updateCanbusBuffers splits length byte,
 * mode, PID and payload into 8-byte CAN frames. Only setBuffer(ByteBuffer) or a direct
 * updateCanbusBuffers call builds those frames, so after the constructors or setBuffer(byte[],
 * int) one of them must run before getCanbusMessages. The PID width comes from
 * OBD2Handler.getPidTxLength(mode), both in framing and in the text forms.
 */
package obd2;

import canbus.CanbusMessage;

import java.nio.ByteBuffer;
import java.util.Vector;

/**
 * assembles an obd2 message for transmission
 * or holds a disassembled obd2 response
 *
 */
public class OBD2Message {

    private int mode = 0;
    private int pid = 0;
    private int ecu = 0;
    private int returnEcu = 0;
    /**
     * Declared data length: it goes into the length byte and bounds the framing loop,
     * independently of the buffer's capacity.
     */
    private int length = 0;
    private boolean repeat = false;
    private boolean matchPid = false;

    private ByteBuffer buffer;

    private OBD2Message responseMessage = null;
    
    /**
     * Filled by updateCanbusBuffers; getCanbusMessages hands out this same Vector, not a copy.
     */
    private Vector<CanbusMessage> canbusMessages = new Vector<CanbusMessage>();

    /**
     * Parses the hex string two characters per byte, so "0C1A" gives 0x0C and 0x1A; an odd
     * trailing character is ignored and a non-hex pair throws NumberFormatException.
     */
    public OBD2Message(int ecu, int length, int mode, int pid, String message) {

        int offset = 0;
        String chunk = "";


        buffer = ByteBuffer.allocate(message.length() / 2);        
        for(int i = 0; i < message.length() / 2; i++) {
            chunk = message.substring(offset, offset + 2);
            offset += 2;            
            buffer.put((byte) (Integer.parseInt(chunk, 16) & 0xFF));
        }
        buffer.rewind();

        setEcu(ecu);
        setLength(length);
        setMode(mode);
        setPid(pid);
    }

    public OBD2Message(int ecu, int length, int mode, int pid, byte[] byteBuffer, int bufferLength) {
        setEcu(ecu);
        setLength(length);
        setMode(mode);
        setPid(pid);
        setBuffer(byteBuffer, bufferLength);
    }

    public void setResponseMessage(OBD2Message responseMessage) {
        this.responseMessage = responseMessage;
    }

    /**
     * If set, this message won't be considered a response unless the PID returned matches the PID sent
     * @param matchPid
     */
    public void setMatchPidResponse(boolean matchPid) {
        this.matchPid = matchPid;
    }

    public void setReturnEcu(int returnEcu) {
        this.returnEcu = returnEcu;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setEcu(int ecu) {
        this.ecu = ecu;
    }

    public void setLength(int length) {
        this.length = length;
    }

    /**
     * Keeps the given buffer object itself and rebuilds the frames at once, sized by its capacity.
     */
    public void setBuffer(ByteBuffer buffer) {
        this.buffer = buffer;
        updateCanbusBuffers();
    }

    /**
     * Copies the first length bytes into a new buffer sized exactly to them, without rebuilding
     * the frames.
     */
    public void setBuffer(byte[] bytes, int length) {
        this.buffer = ByteBuffer.allocate(length);
        for(int i = 0; i < length; i++) {
            this.buffer.put(bytes[i]);
        }
        buffer.rewind();
    }

    /**
     * Writes the PID most significant byte first, two hex digits per byte, over the mode's PID
     * width: width 2 and PID 0x1234 give "1234", width 1 and PID 0x10C give "0C".
     */
    public String getStrPid() {
        String retval = "";
        for (int i = OBD2Handler.getPidTxLength(getMode()); i > 0; i--) {
            retval = retval + String.format("%02X", ((getPid() >> (8 * (i - 1))) & 0xFF));
        }

        return retval;
    }

    public OBD2Message getResponseMessage() {
        return responseMessage;
    }

    /**
     * Splits the payload into 8-byte CAN frames: a first frame marked 0x10 when the mode, PID
     * and payload exceed seven bytes, then consecutive frames 0x21, 0x22 and on.
     */
    public synchronized void updateCanbusBuffers() {
        int messageCount = 0;
        ByteBuffer txBuffer = ByteBuffer.allocate(8);
        String debugBuf = "";

        int x = 0;


        // Clearing first makes a repeated call replace the frames instead of appending to them.
        canbusMessages.clear();

        // it's multipart?
        if(1 + OBD2Handler.getPidTxLength(getMode()) + buffer.capacity() > 7) {            

            // write the first frame marker
            txBuffer.put((byte) 0x10);
            debugBuf += "10";
        }

        // The length byte counts the mode byte, the PID bytes and the declared length, not the
        // capacity: a 1-byte PID with length 2 gives 0x04.
        txBuffer.put((byte) (getLength() + 1 + OBD2Handler.getPidTxLength(getMode())));
        debugBuf += String.format("%02X", getLength() + 1 + OBD2Handler.getPidTxLength(getMode()));

        txBuffer.put((byte) getMode());
        debugBuf += String.format("%02X", getMode());

        for (int i = OBD2Handler.getPidTxLength(getMode()); i > 0; i--) {
            txBuffer.put((byte) ((getPid() >> (8 * (i - 1))) & 0xFF));
            debugBuf += String.format("%02X", ((getPid() >> (8 * (i - 1))) & 0xFF));
        }        

        x = 0;
        // t counts every byte written across all frames, so t % 8 == 0 means the current frame is
        // full. With mode 0x01, a 1-byte PID and 8 data bytes the frames are 10 0A 01 PID d0 d1 d2
        // d3 and 21 d4 d5 d6 d7 00 00 00.
        int t = txBuffer.position();
        while(x < getLength() && x < buffer.capacity()) {

            if(x >= getLength() || x >= buffer.capacity()) {

                // pad the buffer
                if(t % 8 != 0) {
                    while(t % 8 != 0) t++;
                }
            }

            if(t % 8 == 0) {
                // The full frame is copied into its own buffer because txBuffer is rewound and
                // reused for the next frame.
                ByteBuffer cloneBuffer = ByteBuffer.allocate(8);
                txBuffer.rewind();
                cloneBuffer.put(txBuffer);
                cloneBuffer.rewind();

                txBuffer.rewind();
                CanbusMessage newMesg = new CanbusMessage(getEcu(), 0x8, cloneBuffer, false);
                canbusMessages.add(newMesg);

                // add the next consecutive frame index
                txBuffer.put((byte) (0x21 + messageCount));
                messageCount++;
                t++;
            }

            txBuffer.put(buffer.get(x));
            t++;
            x++;
        }

        // pad it
        if(x == getLength() || txBuffer.position() < 8) {          
            // The last frame is zero-filled to 8 bytes; mode 0x01, a 1-byte PID and 2 data bytes
            // give the single frame 04 01 PID d0 d1 00 00 00.
            while(txBuffer.position() < 8)
                txBuffer.put((byte) 0x00);

            txBuffer.rewind();
            CanbusMessage newMesg = new CanbusMessage(getEcu(), 0x8, txBuffer, false);
            canbusMessages.add(newMesg);

        }

        buffer.rewind();

    }

    public boolean getMatchPidResponse() {
        return matchPid;
    }

    public int getReturnEcu() {
        return returnEcu;
    }

    public Vector<CanbusMessage> getCanbusMessages() {
        return canbusMessages;
    }

    public boolean getRepeat() {
        return repeat;
    }

    public int getMode() {
        return mode;
    }

    public int getPid() {
        return pid;
    }

    public int getEcu() {
        return ecu;
    }

    public int getLength() {
        return length;
    }

    public int getBufferLength() {
        return buffer.capacity();
    }

    /**
     * Returns the shared buffer rewound, not a copy, so a caller's relative reads move this
     * message's position too.
     */
    public ByteBuffer getBuffer() {
        buffer.rewind();
        return buffer;        
    }

    /**
     * Returns the byte at absolute pos as 0 to 255, so 0xF0 gives 240; a pos outside the buffer
     * returns 0, indistinguishable from a zero byte.
     */
    public int getIntAt(int pos) {
        int retval = 0;
        if(buffer.capacity() > pos && pos >= 0) {
            retval = buffer.get(pos) & 0xFF;
        }
        else retval = 0;
        buffer.rewind();
        return retval;
    }

    public String getStrBuffer() {
        String retLine = "";
        String tmpLine = "";
        byte element = 0;
        buffer.rewind();
        while(buffer.hasRemaining()) {
            element = buffer.get();
            tmpLine = String.format("%02X", element & 0xFF);
            retLine += tmpLine;
        }
        buffer.rewind();
        return retLine;
    }

    /**
     * Length byte, mode, PID and payload with no frame markers or padding: length 2, mode 0x01,
     * 1-byte PID 0x0C and payload 1AF8 give "04010C1AF8".
     */
    public String toBufString() {
        return String.format("%02X%02X%s%s", 
                getLength() + 1 + OBD2Handler.getPidTxLength(getMode()), getMode(),
                getStrPid(),
                getStrBuffer());
    }

    /**
     * Same as toBufString with the ECU id in front as at least three hex digits, so ECU 0x7E0 adds
     * "7E0".
     */
    @Override
    public String toString() {

        return String.format("%03X%02X%02X%s%s", 
                getEcu(),
                getLength() + 1 + OBD2Handler.getPidTxLength(getMode()), getMode(),
                getStrPid(),
                getStrBuffer());
    }
}
