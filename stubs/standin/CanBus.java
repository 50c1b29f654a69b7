package standin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Stand-in part: the CAN bus between the host's adapter and the stand-in's devices. Frames the
 * devices send reach every connected adapter client.
 */
public class CanBus {

    private final List<CanNode> nodes = new CopyOnWriteArrayList<CanNode>();
    private final List<Consumer<Frame>> hosts = new CopyOnWriteArrayList<Consumer<Frame>>();

    public void addNode(CanNode node) {
        nodes.add(node);
    }

    public List<CanNode> getNodes() {
        return nodes;
    }

    void addHost(Consumer<Frame> host) {
        hosts.add(host);
    }

    void removeHost(Consumer<Frame> host) {
        hosts.remove(host);
    }

    /** A device sends a frame to the host side. */
    public void send(Frame frame) {
        for (Consumer<Frame> host : hosts) {
            host.accept(frame);
        }
    }

    /** The host sent a frame: every device sees it. */
    void fromHost(Frame frame) {
        for (CanNode node : nodes) {
            node.onFrame(frame, this);
        }
    }

    void tick() {
        for (CanNode node : nodes) {
            node.tick(this);
        }
    }
}
