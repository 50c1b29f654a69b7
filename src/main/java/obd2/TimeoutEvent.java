package obd2;

import java.util.EventObject;

/**
 * Tells that a request went unanswered; the source is the handler's message status.
 */
public class TimeoutEvent extends EventObject {

    public TimeoutEvent(int status) {
        // Boxed because EventObject rejects a null source; getSource() returns an Integer.
        super(Integer.valueOf(status));
    }
}
