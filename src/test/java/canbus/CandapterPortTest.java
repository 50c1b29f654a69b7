/*
 * Runs a CandapterPort against a local TCP server socket standing in for the adapter and checks
 * the text form of frames both ways. A standard frame goes out as t, three ID digits, a length
 * digit and the data. An extended frame uses x and eight ID digits, and each frame is followed by
 * a carriage return and O. Received lines in the same form come back as messages.
 */
package canbus;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

import org.junit.Test;

public class CandapterPortTest {

    /** Reads what the port wrote until want shows up (true) or 5 s pass (false). */
    public static boolean written(Socket s, String want) throws IOException {
        StringBuilder sb = new StringBuilder();
        InputStream in = s.getInputStream();
        // The short timeout lets the loop check its 5 s deadline between reads.
        s.setSoTimeout(100);
        long end = System.currentTimeMillis() + 5000;
        while (sb.indexOf(want) < 0 && System.currentTimeMillis() < end) {
            try {
                int c = in.read();
                // A read of -1 means the port closed its side, so nothing more can arrive.
                if (c < 0) { break; }
                sb.append((char) c);
            } catch (SocketTimeoutException e) { }
        }
        return sb.indexOf(want) >= 0;
    }

    private static CanbusMessage receive(CandapterPort port) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        CanbusMessage m;
        // This polls every 10 ms because receiveMessage gives null while nothing is queued; the
        // result is still null after 5 s.
        while ((m = port.receiveMessage()) == null && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        return m;
    }

    @Test
    public void framesGoOutAndComeBackInWireForm() throws Exception {
        // Port 0 lets the system choose a free port, bound to loopback with a backlog of one.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        CandapterPort port = new CandapterPort();
        assertTrue(port.openCanbus("TCP:127.0.0.1:" + server.getLocalPort()));
        Socket adapter = server.accept();
        try {
            port.startPolling();
            port.writeMessage(new CanbusMessage(0x7E0, 8, "02010C0000000000", false));
            // ID 0x7E0 with length 8 becomes t7E08 followed by the 16 data digits.
            assertTrue(written(adapter, "t7E0802010C0000000000\rO\r"));
            port.writeMessage(new CanbusMessage(0x18DAF110, 3, "02010C", true));
            // The extended ID keeps all eight digits: x18DAF110, then length 3, then 02010C.
            assertTrue(written(adapter, "x18DAF110302010C\rO\r"));

            // Three frames arrive in one write. The last, t7E8 2 0341 1234, carries two data bytes
            // plus four more digits, which come back as the timestamp 0x1234.
            adapter.getOutputStream().write("t7E8803410C1AF8000000\rx18DAF1103410C1A\rt7E8203411234\r".getBytes());
            CanbusMessage m = receive(port);
            assertEquals(0x7E8, m.getId());
            assertEquals(8, m.getLength());
            assertFalse(m.isExtended());
            assertEquals("03410C1AF8000000", m.getStrBuffer());
            // A frame with nothing after its data has timestamp -1.
            assertEquals(-1, m.getTimestamp());
            m = receive(port);
            assertTrue(m.isExtended());
            // toString joins ID, length digit and data with no separators: 18DAF110, 3, 410C1A.
            assertEquals("18DAF1103410C1A", m.toString());
            m = receive(port);
            assertEquals("7E820341", m.toString());
            assertEquals(0x1234, m.getTimestamp());
        } finally {
            port.closeCanbus();
            adapter.close();
            server.close();
        }
    }
}
