package standin;

/**
 * Stand-in part: one request payload, [mode][PID bytes][data].
 */
public class Request {

    public final int mode;
    public final byte[] payload;

    public Request(byte[] payload) {
        this.payload = payload;
        this.mode = payload[0] & 0xFF;
    }

    /** Byte i of the payload (0 is the mode), 0 past its end. */
    public int at(int i) {
        return i < payload.length ? payload[i] & 0xFF : 0;
    }

    /** The n bytes after the mode, high byte first. */
    public int pid(int n) {
        int pid = 0;
        for (int i = 1; i <= n; i++) {
            pid = (pid << 8) | at(i);
        }
        return pid;
    }

    /** A positive reply: mode + 0x40, then the given bytes. */
    public byte[] reply(int... bytes) {
        byte[] reply = new byte[bytes.length + 1];
        reply[0] = (byte) (mode + 0x40);
        for (int i = 0; i < bytes.length; i++) {
            reply[i + 1] = (byte) bytes[i];
        }
        return reply;
    }

    /** A negative reply with the given code. */
    public byte[] negative(int code) {
        return new byte[] { 0x7F, (byte) mode, (byte) code };
    }
}
