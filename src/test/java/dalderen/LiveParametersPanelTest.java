package dalderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import canbus.CandapterPort;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import scanner.ScannerHandler;
import scanner.ScannerModes.ScannerDataMode;

import standin.StandIn;

public class LiveParametersPanelTest {

    /**
     * This is a depth-first search by name in one expression: the component itself if its name
     * matches, otherwise a search of its children if it is a container.
     */
    private static Component find(Container parent, String name) {
        for (Component c : parent.getComponents()) {
            Component found = name.equals(c.getName()) ? c : c instanceof Container ? find((Container) c, name) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Set up as the main window's Live Data tab; a group chosen later is polled from then on. */
    @Test
    public void chosenGroupIsPolled() throws Exception {
        StandIn standIn = new StandIn(0, 0);
        ScannerHandler handler = new ScannerHandler();
        handler.loadParameters(getClass().getResourceAsStream("resources/parameters.xml"));
        handler.loadParameterGroups(getClass().getResourceAsStream("resources/parameterGroups.xml"));
        CandapterPort port = new CandapterPort();
        assertTrue(port.openCanbus("TCP:127.0.0.1:" + standIn.getAdapterPort()));
        handler.openCanbus(port, 6);
        new Thread(handler).start();
        handler.getOBD2Handler().setDefaultEcuID(0x7E3);
        try {
            final LiveParametersPanel panel = new LiveParametersPanel(handler);
            ScannerDataMode dataMode = new ScannerDataMode(null);
            panel.setDataMode(dataMode);
            // Groups and parameters are loaded into the panel before the mode reaches the handler.
            panel.updateParameterGroups();
            panel.updateParameters();
            dataMode.addMyEventListener(evt -> {
                // Only events with source 0 refresh the panel; any other source is ignored here.
                if ((Integer) evt.getSource() == 0) {
                    panel.refreshParameterValues();
                }
            });
            // The listener is added before setMode, and polling in data mode starts from here.
            handler.setMode(dataMode);
            // The group is picked on the event thread after polling has begun, which checks that a
            // later choice is polled.
            SwingUtilities.invokeAndWait(() -> ((JComboBox) find(panel, "paramGroupComboBox")).setSelectedItem("Relays"));

            JTable table = (JTable) find(panel, "parameterTable");
            // This waits up to 100 × 50 ms = 5 s for row 2 to read ON, since values arrive from
            // the scanner thread.
            for (int i = 0; i < 100 && !"ON".equals(table.getValueAt(2, 1)); i++) {
                Thread.sleep(50);
            }
            // The Relays group fills three rows, and the third is the Charger Safety Relay.
            assertEquals(3, table.getRowCount());
            assertEquals("Charger Safety Relay", table.getValueAt(2, 0));
            assertEquals("ON", table.getValueAt(2, 1));
        } finally {
            handler.closeCanbus();
            standIn.close();
        }
    }
}
