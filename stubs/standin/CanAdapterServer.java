package standin;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.function.Consumer;

/**
 * Stand-in part: the CAN adapter's ASCII protocol on a TCP port of 127.0.0.1. The host's
 * carriage-return separated commands: C close, O open, S<n> bit rate, A0/A1 timestamps,
 * F/M filters and masks (taken, not applied), V version, N serial number, t/x frames. Frames
 * from the bus go to the host as t/x lines, with a 4-hex millisecond timestamp when A1 is set.
 */
public class CanAdapterServer extends LoopbackServer {

    public static final String VERSION = "V010203";
    public static final String SERIAL = "N00001234";

    private final CanBus bus;

    public CanAdapterServer(CanBus bus, int port) throws IOException {
        super(port, "adapter");
        this.bus = bus;
    }

    @Override
    protected void serve(Socket socket) {
        final boolean[] state = new boolean[2];   // [0] channel open, [1] timestamps
        final long start = System.currentTimeMillis();
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            Consumer<Frame> host = frame -> {
                if (!state[0]) {
                    return;
                }
                String line = frame.toAscii();
                if (state[1]) {
                    line += String.format("%04X", (System.currentTimeMillis() - start) & 0xFFFF);
                }
                write(out, line + "\r");
            };
            bus.addHost(host);
            try {
                StringBuilder token = new StringBuilder();
                int c;
                while ((c = in.read()) >= 0) {
                    if (c != '\r' && c != '\n') {
                        token.append((char) c);
                        continue;
                    }
                    String cmd = token.toString().trim();
                    token.setLength(0);
                    if (cmd.isEmpty()) {
                        continue;
                    }
                    switch (cmd.charAt(0)) {
                    case 'C': state[0] = false; break;
                    case 'O': state[0] = true; break;
                    case 'A': state[1] = cmd.equals("A1"); break;
                    case 'V': write(out, VERSION + "\r"); break;
                    case 'N': write(out, SERIAL + "\r"); break;
                    case 't':
                    case 'x':
                        Frame frame = parse(cmd);
                        if (frame != null) {
                            bus.fromHost(frame);
                        }
                        break;
                    default: break;   // S, F, M: taken as they come
                    }
                }
            } finally {
                bus.removeHost(host);
            }
        } catch (IOException ex) {
            // the host closed the link
        }
    }

    static Frame parse(String cmd) {
        try {
            boolean ext = cmd.charAt(0) == 'x';
            int idLen = ext ? 8 : 3;
            int id = Integer.parseInt(cmd.substring(1, 1 + idLen), 16);
            int len = Integer.parseInt(cmd.substring(1 + idLen, 2 + idLen), 16);
            byte[] data = new byte[len];
            for (int i = 0; i < len; i++) {
                int p = 2 + idLen + i * 2;
                data[i] = (byte) Integer.parseInt(cmd.substring(p, p + 2), 16);
            }
            return new Frame(id, ext, data);
        } catch (RuntimeException ex) {
            return null;
        }
    }

    private static void write(OutputStream out, String text) {
        synchronized (out) {
            try {
                out.write(text.getBytes());
                out.flush();
            } catch (IOException ex) {
                // the host closed the link
            }
        }
    }
}
