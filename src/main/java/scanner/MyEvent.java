package scanner;

import java.util.EventObject;

/**
 * Event of a scanner mode: the source is the mode's state as an Integer, the return object
 * what the mode reports.
 */
public class MyEvent extends EventObject {

    /**
     * Stays null until the mode sets a result.
     */
    private Object returnObject = null;

    public MyEvent(Object source) {
        super(source);
    }

    public void setReturnObject(Object returnObject) {
        this.returnObject = returnObject;
    }

    public Object getReturnObject() {
        return returnObject;
    }
}
