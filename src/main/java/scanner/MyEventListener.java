package scanner;

import java.util.EventListener;

/**
 * Listener for the progress and end of a scanner mode.
 */
public interface MyEventListener extends EventListener {

    /**
     * Called for each progress update and at the end of a mode.
     */
    public void myEventOccurred(MyEvent evt);
}
