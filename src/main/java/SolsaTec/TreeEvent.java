/*
 * Event object that carries its source plus an optional return object, which stays null until a
 * handler sets one.
 */
package SolsaTec;

import java.util.EventObject;

public class TreeEvent extends EventObject {

    private Object returnObject = null;

    public TreeEvent(Object source) {
        super(source);
    }

    public void setReturnObject(Object returnObject) {
        this.returnObject = returnObject;
    }

    public Object getReturnObject() {
        return returnObject;
    }
}
