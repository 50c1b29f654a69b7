/*
 * Checks OBD2Handler's request and reply framing over a CandapterPort whose TCP peer is a local
 * server socket, so the test can read what the port writes. Replies are fed straight into
 * handleMessage as frames from id 0x7E8. readMessage returns the assembled reply, or null while
 * one is incomplete.
 */
package obd2;

import static org.junit.Assert.*;

import canbus.CanbusMessage;
import canbus.CandapterPort;
import canbus.CandapterPortTest;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class OBD2HandlerTest {

    private ServerSocket server;
    private Socket adapter;
    private CandapterPort port = new CandapterPort();
    private OBD2Handler handler;

    @Before
    public void open() throws Exception {
        // Port 0 picks a free loopback port, and accept then returns the CandapterPort's own
        // connection.
        server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        assertTrue(port.openCanbus("TCP:127.0.0.1:" + server.getLocalPort()));
        adapter = server.accept();
        port.startPolling();
        handler = new OBD2Handler(port, null);
    }

    @After
    public void close() throws Exception {
        handler.abortTx();
        port.closeCanbus();
        adapter.close();
        server.close();
    }

    private void reply(String hex) {
        handler.handleMessage(new CanbusMessage(0x7E8, 8, hex, false));
    }

    @Test
    public void singleFrameReply() throws Exception {
        handler.requestPid(0x7E0, 0x01, 0x0C, false);
        // The request goes out as a frame with id 0x7E0 and 8 data bytes: a count of 2, mode 01
        // and PID 0C, padded with zeros.
        assertTrue(CandapterPortTest.written(adapter, "t7E0802010C0000000000\rO\r"));
        reply("04410C1AF8000000");
        // Single frame 04 41 0C 1A F8 has length 4, mode 0x41 and PID 0x0C, which leaves 1AF8 as
        // data.
        OBD2Message m = handler.readMessage();
        assertEquals(0x41, m.getMode());
        assertEquals(0x0C, m.getPid());
        assertEquals("1AF8", m.getStrBuffer());
    }

    @Test
    public void singleFrameWithoutDataKeepsItsPid() {
        handler.requestPid(0x7E0, 0x22, 0xF00F, false);
        reply("0362F00F00000000");
        // A reply that ends right after the two-byte PID 0xF00F still reports that PID.
        assertEquals(0xF00F, handler.readMessage().getPid());
    }

    @Test
    public void multiFrameReplyIsReassembledAfterFlowControl() throws Exception {
        handler.requestPid(0x7E0, 0x09, 0x02, false);
        // First frame 10 14 announces 0x14 = 20 bytes. The handler answers with a flow-control
        // frame before the rest arrives.
        reply("1014490201313233");
        assertTrue(CandapterPortTest.written(adapter, "t7E083007000000000000\rO\r"));
        assertNull(handler.readMessage());
        reply("2134353637383941");
        reply("2242434445464748");
        OBD2Message m = handler.readMessage();
        assertEquals(0x49, m.getMode());
        assertEquals(0x02, m.getPid());
        // The first frame carries 6 bytes and each consecutive frame 7, which makes 20. After the
        // mode and PID, 18 bytes remain as the buffer.
        assertEquals("013132333435363738394142434445464748", m.getStrBuffer());
    }

    @Test
    public void consecutiveFrameOutOfSequenceIsDropped() {
        handler.requestPid(0x7E0, 0x09, 0x02, false);
        reply("1014490201313233");
        // Sequence 2 arrives before 1, which breaks the order, so no message is assembled.
        reply("2242434445464748");
        reply("2134353637383941");
        assertNull(handler.readMessage());
    }
}
