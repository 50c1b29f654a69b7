/*
 * Listener contract that receives each TreeEvent through its single callback method.
 */
package SolsaTec;

import java.util.EventListener;

public interface TreeEventListener
        extends EventListener {

    public void treeEventOccurred(TreeEvent evt);
}
