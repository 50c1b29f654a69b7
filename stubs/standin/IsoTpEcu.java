package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in part: an ECU that answers OBD-II style requests on its request id (and on the 0x7DF
 * broadcast) from request id + 8, in single, first and consecutive frames with flow control.
 * A request is [mode][PID bytes][data]; handlers registered per mode answer it with
 * [mode + 0x40][PID bytes][data], or null when it is not theirs. An unanswered request gets the
 * negative reply 7F [mode] 11.
 */
public abstract class IsoTpEcu implements CanNode {

    /** Answers one request, or returns null. */
    public interface Handler {
        byte[] handle(Request request);
    }

    protected final int requestId;
    private final Map<Integer, List<Handler>> handlers = new ConcurrentHashMap<Integer, List<Handler>>();

    private byte[] rxBuf;          // multi-frame request being assembled
    private int rxPos;
    private int rxSeq;
    private final List<Frame> pendingFrames = new ArrayList<Frame>();  // reply frames awaiting flow control

    protected IsoTpEcu(int requestId) {
        this.requestId = requestId;
    }

    public int getRequestId() {
        return requestId;
    }

    public int getReplyId() {
        return requestId + 8;
    }

    public void register(int mode, Handler handler) {
        handlers.computeIfAbsent(mode, m -> new CopyOnWriteArrayList<Handler>()).add(handler);
    }

    /**
     * Answers one request payload; used by the CAN side and by the serial link.
     */
    public byte[] respond(byte[] payload) {
        if (payload.length == 0) {
            return null;
        }
        Request request = new Request(payload);
        List<Handler> list = handlers.get(request.mode);
        if (list != null) {
            for (Handler handler : list) {
                byte[] reply = handler.handle(request);
                if (reply != null) {
                    return reply;
                }
            }
        }
        return new byte[] { 0x7F, (byte) request.mode, 0x11 };
    }

    /**
     * Whether this ECU answers a broadcast request; a silent ECU only answers its own id.
     */
    protected boolean answersBroadcast(Request request) {
        return true;
    }

    @Override
    public synchronized void onFrame(Frame frame, CanBus bus) {
        if (frame.extended || (frame.id != requestId && frame.id != 0x7DF) || frame.data.length == 0) {
            return;
        }
        int pci = frame.at(0);
        // The flow control's block size and separation time are ignored here and every pending
        // frame goes out at once. ISO-TP senders stop after each block for the next flow control
        // and wait the separation time between frames.
        if (pci == 0x30) {
            for (Frame f : pendingFrames) {
                bus.send(f);
            }
            pendingFrames.clear();
            return;
        }
        byte[] payload = null;
        if (pci >= 1 && pci <= 7) {
            payload = new byte[Math.min(pci, frame.data.length - 1)];
            System.arraycopy(frame.data, 1, payload, 0, payload.length);
        } else if (pci == 0x10) {
            rxBuf = new byte[frame.at(1)];
            rxPos = 0;
            rxSeq = 0x21;
            for (int i = 2; i < frame.data.length && rxPos < rxBuf.length; i++) {
                rxBuf[rxPos++] = frame.data[i];
            }
            bus.send(new Frame(getReplyId(), false, new byte[] { 0x30, 0, 0, 0, 0, 0, 0, 0 }));
            return;
        } else if (pci > 0x20 && pci < 0x30 && rxBuf != null) {
            if (pci != rxSeq) {
                rxBuf = null;
                return;
            }
            rxSeq++;
            for (int i = 1; i < frame.data.length && rxPos < rxBuf.length; i++) {
                rxBuf[rxPos++] = frame.data[i];
            }
            if (rxPos < rxBuf.length) {
                return;
            }
            payload = rxBuf;
            rxBuf = null;
        }
        if (payload == null) {
            return;
        }
        if (frame.id == 0x7DF && !answersBroadcast(new Request(payload))) {
            return;
        }
        byte[] reply = respond(payload);
        if (reply != null) {
            sendReply(reply, bus);
        }
    }

    /**
     * Sends a reply: one single frame up to 7 bytes, else a first frame now and the consecutive
     * frames once the host's flow control arrives.
     */
    protected void sendReply(byte[] reply, CanBus bus) {
        if (reply.length <= 7) {
            byte[] data = new byte[8];
            data[0] = (byte) reply.length;
            System.arraycopy(reply, 0, data, 1, reply.length);
            bus.send(new Frame(getReplyId(), false, data));
            return;
        }
        byte[] first = new byte[8];
        first[0] = 0x10;
        first[1] = (byte) reply.length;
        System.arraycopy(reply, 0, first, 2, 6);
        pendingFrames.clear();
        int seq = 0x21;
        for (int pos = 6; pos < reply.length; pos += 7) {
            byte[] data = new byte[8];
            data[0] = (byte) seq;
            System.arraycopy(reply, pos, data, 1, Math.min(7, reply.length - pos));
            pendingFrames.add(new Frame(getReplyId(), false, data));
            seq = seq == 0x2F ? 0x20 : seq + 1;
        }
        bus.send(new Frame(getReplyId(), false, first));
    }

    @Override
    public void tick(CanBus bus) {
    }
}
