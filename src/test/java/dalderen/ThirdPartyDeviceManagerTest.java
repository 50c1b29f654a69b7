/*
 * Drives ThirdPartyDeviceManager through a check-box tree wired as the main window wires it. A
 * mouse click on the charger row fires the CheckTreeManager listener, which enables or removes the
 * device in the profile and then refreshes the tree's ticks. A background thread presses OK on any
 * dialog the manager raises while the test's clicks run on the event thread. The first click must
 * add the 8-byte message with id 0x6E5 and set the charger-enable flag in slot 0 of custom flag 0.
 * The second click must undo both and clear the tick.
 */
package dalderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

import SolsaTec.CheckTreeManager;

public class ThirdPartyDeviceManagerTest {

    static final String DEVICE = "Enable CANBUS Third Party Devices:Chargers:Charger";

    /**
     * Volatile, so the presser thread sees the stop from the test thread. It is cleared in the
     * finally block.
     */
    private volatile boolean confirming = true;

    /** Presses OK on each confirmation and notice the manager shows, as a user would. */
    private void pressOk() {
        Thread presser = new Thread(() -> {
            while (confirming) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        JButton ok = findOk(((JDialog) w).getContentPane());
                        if (ok != null) {
                            // The click is queued on the event thread, where Swing components must
                            // be touched. A modal dialog keeps pumping events, so the queued click
                            // reaches it while the test waits in invokeAndWait.
                            SwingUtilities.invokeLater(ok::doClick);
                        }
                    }
                }
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        });
        // As a daemon, a presser still polling cannot keep the JVM alive after the tests end.
        presser.setDaemon(true);
        presser.start();
    }

    /**
     * Depth-first search through nested containers for the first button labelled OK. It returns
     * null when none is found.
     */
    static JButton findOk(Container parent) {
        for (Component c : parent.getComponents()) {
            if (c instanceof JButton && "OK".equals(((JButton) c).getText()))
                return (JButton) c;
            if (c instanceof Container) {
                JButton found = findOk((Container) c);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * True when any custom message of the profile has both the given id and the given length.
     */
    static boolean hasMessage(BmsProfile profile, int id, int length) {
        for (BmsProfile.ProfileCustomMessage mesg : profile.getCustomMessages())
            if (mesg.getId() == id && mesg.getLength() == length)
                return true;
        return false;
    }

    @Test
    public void tickingTheShippedChargerAddsItsMessagesAndUntickingRemovesThem() throws Exception {
        final BmsProfile profile = new DefaultProfile(1);
        final ThirdPartyDeviceManager manager = new ThirdPartyDeviceManager();
        assertTrue(manager.loadThirdPartyDevices());

        // the tree and its listener as BmsView wires them
        final JTree tree = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode("Enable CANBUS Third Party Devices")));
        manager.refreshThirdPartyTree(tree);
        // Row 0 is the root. Expanding row 1 lays out its children, so row 2, the charger leaf
        // named in DEVICE, exists to be clicked.
        tree.expandRow(1);
        final CheckTreeManager checkTreeManager = new CheckTreeManager(tree);
        checkTreeManager.addTreeEventListener(evt -> {
            String path = (String) evt.getSource();
            if (checkTreeManager.isSelected(path)) {
                // Cutting up to the first colon strips the root's name, so the manager gets
                // "Chargers:Charger".
                manager.enableThirdPartyDevice(path.substring(path.indexOf(':') + 1), profile);
            } else {
                manager.removeThirdPartyDevice(path.substring(path.indexOf(':') + 1), profile);
            }
            manager.refreshEnabledDevices(profile, tree, checkTreeManager);
        });

        // Both clicks land 4 pixels in from the row's left edge, on its check box, so the same
        // Runnable ticks the device on and then off.
        final Rectangle box = tree.getRowBounds(2);
        Runnable click = () -> tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0,
                box.x + 4, box.y + box.height / 2, 1, false));
        pressOk();
        try {
            SwingUtilities.invokeAndWait(click);
            assertTrue(hasMessage(profile, 0x6E5, 8));
            assertEquals(BmsProfile.CUSTOM_FLAG_CHARGER_ENABLE, profile.getCustomFlags()[0].getType(0));
            assertTrue(checkTreeManager.isSelected(DEVICE));

            SwingUtilities.invokeAndWait(click);
            assertFalse(hasMessage(profile, 0x6E5, 8));
            assertEquals(0, profile.getCustomFlags()[0].getType(0));
            assertFalse(checkTreeManager.isSelected(DEVICE));
        } finally {
            // Stops the presser even when an assertion fails.
            confirming = false;
        }
    }
}
