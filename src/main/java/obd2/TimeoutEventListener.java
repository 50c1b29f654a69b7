package obd2;

import java.util.EventListener;

/**
 * Listener for requests that the handler gave up on.
 */
public interface TimeoutEventListener extends EventListener {

    /**
     * Called with an event whose source is the status of the request that went unanswered.
     */
    public void timeoutEventOccurred(TimeoutEvent evt);
}
