package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Stand-in part: the BMS's serial link on a TCP port of 127.0.0.1. Each message is one line of
 * hex digits ended by a carriage return: a request [len][mode][PID][data] is answered by
 * [len][mode+0x40][PID][data], or by [03][7F][mode][code].
 */
public class SerialServer extends LoopbackServer {

    private final IsoTpEcu ecu;

    public SerialServer(IsoTpEcu ecu, int port) throws IOException {
        super(port, "serial");
        this.ecu = ecu;
    }

    @Override
    protected void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
            OutputStream out = s.getOutputStream();
            StringBuilder line = new StringBuilder();
            int c;
            while ((c = in.read()) >= 0) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                String hex = line.toString().trim();
                line.setLength(0);
                if (hex.length() < 4 || !hex.matches("[0-9A-Fa-f]+")) {
                    continue;
                }
                int len = Integer.parseInt(hex.substring(0, 2), 16);
                byte[] payload = new byte[Math.min(len, hex.length() / 2 - 1)];
                for (int i = 0; i < payload.length; i++) {
                    payload[i] = (byte) Integer.parseInt(hex.substring(2 + i * 2, 4 + i * 2), 16);
                }
                byte[] reply = ecu.respond(payload);
                if (reply == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder(String.format("%02X", reply.length));
                for (byte b : reply) {
                    sb.append(String.format("%02X", b & 0xFF));
                }
                out.write((sb + "\r").getBytes());
                out.flush();
            }
        } catch (IOException ex) {
            // the host closed the link
        }
    }
}
