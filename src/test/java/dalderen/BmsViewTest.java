/*
 * Builds the main BmsView window on the event thread with user.home pointed at a temporary folder
 * that holds an autosaved default profile. It then finds components by name to check how the
 * window is built and wired: the tab count and which tabs start enabled, the receive button, the
 * chart that follows the profile pages, the balancing check box and the relay radio buttons.
 */
package dalderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.beans.XMLEncoder;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.jdesktop.application.Application;
import org.jfree.chart.ChartPanel;
import org.junit.Test;

public class BmsViewTest {

    /**
     * This is a depth-first search by component name; it returns the first match, or null when
     * nothing in the tree has the name.
     */
    static Component find(Container parent, String name) {
        for (Component c : parent.getComponents()) {
            if (name.equals(c.getName()))
                return c;
            if (c instanceof Container) {
                Component found = find((Container) c, name);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    @Test
    public void mainWindowIsBuiltAndWired() throws Exception {
        // An autosaved profile spares the start-up message box. user.home stays on the temporary
        // folder: the window's shutdown hooks write their autosave there.
        File home = Files.createTempDirectory("bmsview").toFile();
        // The property is set before getUserDataDirectory supplies the folder that the autosave
        // file below is written to.
        System.setProperty("user.home", home.getPath());
        XMLEncoder e = new XMLEncoder(new FileOutputStream(BmsView.getUserDataDirectory() + "autosave_jr.jbms"));
        e.writeObject(new DefaultProfile(1));
        e.close();
        // The stream is kept so the finally block can restore System.err whatever the window does
        // with it while it is built.
        PrintStream err = System.err;

        final BmsView[] view = new BmsView[1];
        try {
            // Swing components are built on the event thread, and the one-element array carries
            // the window out of the lambda.
            SwingUtilities.invokeAndWait(() -> view[0] = new BmsView(Application.getInstance(DaldeRen.class)));
        } finally {
            System.setErr(err);
            // Any FileHandler on the root logger, such as one added while the window was built, is
            // dropped so it does not outlive this test.
            for (Handler h : Logger.getLogger("").getHandlers())
                if (h instanceof FileHandler)
                    Logger.getLogger("").removeHandler(h);
        }

        SwingUtilities.invokeAndWait(() -> {
            Container main = view[0].getComponent();
            JTabbedPane tabs = (JTabbedPane) find(main, "maintabPane");
            // There are eight tabs, and with nothing connected only tabs 0 and 1 and the CAN bus
            // tab at index 6 are enabled.
            assertEquals(8, tabs.getTabCount());
            assertEquals("canbusPane", tabs.getComponentAt(6).getName());
            for (int i = 0; i < tabs.getTabCount(); i++)
                assertEquals("tab " + i, i == 0 || i == 1 || i == 6, tabs.isEnabledAt(i));

            JButton receive = (JButton) find(main, "receiveProfilesButton");
            assertEquals("Receive Current Profile From BMS", receive.getText());
            // Nothing is connected in this test, and the receive button starts disabled.
            assertFalse(receive.isEnabled());

            // The profile pages switch the chart beside them.
            JTabbedPane profileTabs = (JTabbedPane) find(main, "profileTabPane");
            ChartPanel chart = (ChartPanel) find(main, "profileChartPanel");
            // Selecting profile page 2 puts a chart in the panel, and page 0 sets it back to null.
            profileTabs.setSelectedIndex(2);
            assertNotNull(chart.getChart());
            profileTabs.setSelectedIndex(0);
            assertNull(chart.getChart());

            // Turning balancing off parks the balance voltage at 50000.
            ((JCheckBox) find(main, "balancingEnabledCheckbox")).doClick();
            // A single click turns balancing off, so the box started ticked.
            assertEquals(50000, ((JSpinner) find(main, "balanceVoltageSpinner")).getValue());

            JRadioButton enforce = (JRadioButton) find(main, "relayEnforceCharge");
            // Choosing enforce clears no-enforce, so the two relay options act as one radio group.
            enforce.doClick();
            assertTrue(enforce.isSelected());
            assertFalse(((JRadioButton) find(main, "relayNoEnforceCharge")).isSelected());
        });
    }
}
