/*
 * Checks the check-box tree manager on a three-level JTree. A click near the left edge of the leaf
 * row ticks it and hands listeners the leaf's path as the event source. A listener that sets
 * Boolean.FALSE as the return object keeps a click from changing the selection.
 */
package SolsaTec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.Test;

public class CheckTreeManagerTest {

    /**
     * This is the leaf path as the manager reports it: the node labels from the root down, joined
     * by colons.
     */
    static final String DEVICE = "Enable CANBUS Third Party Devices:Chargers:Model A";

    @Test
    public void tickingADeviceFiresItsPathAndAListenerCanRefuse() throws Exception {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("Enable CANBUS Third Party Devices");
        DefaultMutableTreeNode category = new DefaultMutableTreeNode("Chargers");
        category.add(new DefaultMutableTreeNode("Model A"));
        root.add(category);
        final JTree tree = new JTree(root);
        // Row 1 is the category, so expanding it puts the leaf on row 2 for getRowBounds(2) below.
        tree.expandRow(1);
        final CheckTreeManager manager = new CheckTreeManager(tree);

        final List<String> events = new ArrayList<String>();
        // A one-element array lets the anonymous listener read a flag that the test flips later.
        final boolean[] refuse = {false};
        manager.addTreeEventListener(new TreeEventListener() {
            public void treeEventOccurred(TreeEvent evt) {
                // After the first click this records true, so the selection has already changed by
                // the time listeners run.
                events.add(evt.getSource() + "=" + manager.isSelected((String) evt.getSource()));
                if (refuse[0]) {
                    evt.setReturnObject(Boolean.FALSE);
                }
            }
        });

        // The click lands 4 pixels into the leaf row, at half its height.
        final Rectangle box = tree.getRowBounds(2);
        Runnable click = () -> tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0,
                box.x + 4, box.y + box.height / 2, 1, false));
        SwingUtilities.invokeAndWait(click);
        assertEquals("[" + DEVICE + "=true]", events.toString());
        assertTrue(manager.isSelected(DEVICE));

        // From here on the listener refuses, so the second click leaves the device ticked.
        refuse[0] = true;
        SwingUtilities.invokeAndWait(click);
        assertTrue(manager.isSelected(DEVICE));

        // The selection is changed without a click; there are two events in all once this returns.
        manager.updateSelection(tree, DEVICE, false);
        assertFalse(manager.isSelected(DEVICE));
        assertEquals(2, events.size());
    }
}
