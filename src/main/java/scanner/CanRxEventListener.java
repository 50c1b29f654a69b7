package scanner;

import java.util.EventListener;

/**
 * Listener for every CAN frame the scanner handler reads.
 */
public interface CanRxEventListener extends EventListener {

    /**
     * Sent whenever a Canbus message is received by the active scanner handler
     * @param evt
     */
    public void canRxEventOccurred(CanRxEvent evt);
}
