/*
 * Checks the serial adapter's line protocol against a local server socket acting as the device. A
 * PID request must go out as a hex line ending in a carriage return. A reply line that arrives
 * after an "OK" line becomes a SerialMessage, which OBD2Handler decodes into mode 0x49, PID 0x0A
 * and four data bytes.
 */
package serial;

import static org.junit.Assert.*;

import canbus.CandapterPortTest;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import obd2.OBD2Handler;
import obd2.OBD2Message;

import org.junit.Test;

public class SerialAdapterTest {

    @Test
    public void requestAndReplyTravelAsHexLines() throws Exception {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        SerialAdapter adapter = new SerialAdapter();
        assertTrue(adapter.openSerial("TCP:127.0.0.1:" + server.getLocalPort()));
        Socket bms = server.accept();
        OBD2Handler handler = new OBD2Handler(null, adapter);
        try {
            adapter.startPolling();
            handler.requestPid(0x7E0, 0x09, 0x0A, false);
            // The leading 02 counts the two bytes that follow, 09 and 0A.
            assertTrue(CandapterPortTest.written(bms, "02090A\r"));

            bms.getOutputStream().write("OK\r06490A01020304\r".getBytes());
            long end = System.currentTimeMillis() + 5000;
            SerialMessage m;
            // The first message returned must be the hex reply, not the "OK" line; polling gives
            // up after 5 s.
            while ((m = adapter.receiveMessage()) == null && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            assertEquals("06490A01020304", m.toString());
            handler.handleMessage(m);
            OBD2Message reply = handler.readMessage();
            assertEquals(0x49, reply.getMode());
            assertEquals(0x0A, reply.getPid());
            assertEquals("01020304", reply.getStrBuffer());
        } finally {
            handler.abortTx();
            adapter.closeSerial();
            bms.close();
            server.close();
        }
    }
}
