/*
 * Wraps a received object as event source and holds a return object a listener may set for the
 * sender to read.
 */
package scanner;

import java.util.EventObject;

public class CanRxEvent extends EventObject {

    
    private Object returnObject = null;
    
    public CanRxEvent(Object source) {
        super(source);
    }
    
    public void setReturnObject(Object returnObject) {
        this.returnObject = returnObject;
    }
    
    public Object getReturnObject() {
        return returnObject;
    }
}
