/*
 * Fills BatteryWizardFrame's widgets, found by component name, and presses its buttons to check
 * what the wizard writes into a BmsProfile. Finish must take the cell voltage limits from the
 * chosen battery type, and the cell count, capacity and currents from the spinners. Cancel must
 * leave the profile as it was when created.
 */
package dalderen.batterywizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JSpinner;

import org.junit.Test;

import dalderen.BmsProfile;

public class BatteryWizardFrameTest {

    /**
     * Depth-first search through nested containers for the first component with the given name. It
     * returns null when none matches.
     */
    static Component find(Container parent, String name) {
        for (Component c : parent.getComponents()) {
            if (name.equals(c.getName())) {
                return c;
            }
            if (c instanceof Container) {
                Component found = find((Container) c, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Loads the battery types before building the frame, and sets the BMS model chips to 16 before
     * any button is pressed.
     */
    static BatteryWizardFrame wizard(BmsProfile profile) {
        BatteryTypeManager batteryTypeManager = new BatteryTypeManager();
        batteryTypeManager.loadBatteryTypes();
        BatteryWizardFrame frame = new BatteryWizardFrame(profile, batteryTypeManager);
        frame.setBmsModelChips(16);
        return frame;
    }

    @Test
    public void finishFillsTheProfileFromTypeAndPack() {
        BmsProfile profile = new BmsProfile();
        BatteryWizardFrame frame = wizard(profile);
        Container pane = frame.getContentPane();
        JComboBox types = (JComboBox) find(pane, "typeComboBox");
        types.setSelectedIndex(1); // NMC
        ((JSpinner) find(pane, "cellsSpinner")).setValue(14);
        ((JSpinner) find(pane, "capacitySpinner")).setValue(120.0);
        ((JSpinner) find(pane, "chargeCurrentSpinner")).setValue(30);
        ((JSpinner) find(pane, "dischargeCurrentSpinner")).setValue(150);
        ((JButton) find(pane, "finishButton")).doClick();

        assertFalse(frame.getCancelPressed());
        assertTrue(frame.getSelectedBatteryType().getPopupMessage().length() > 0);
        BmsProfile result = frame.getBatteryProfile();
        // The 14 cells from the spinner become the profile's populated cells, and verifyPopulation
        // accepts them.
        assertEquals(14, result.getTotalCells());
        assertTrue(result.verifyPopulation());
        // These four voltages come from the type at index 1, not from any spinner.
        assertEquals(42000, result.getMaximumCellVoltage());
        assertEquals(30000, result.getMinimumCellVoltage());
        assertEquals(41500, result.getMaxChargeCellVoltage());
        assertEquals(40000, result.getBalanceVoltage());
        assertEquals(120, result.getTotalAmphours()); // Ah, as the General tab and DefaultProfile
        // The one charge-current value, 30, sets both the maximum CCL and the maximum charge
        // amperage.
        assertEquals(30, result.getMaximumCCL());
        assertEquals(30, result.getMaxChargeAmperage());
        assertEquals(150, result.getMaximumDCL());
        frame.dispose();
    }

    @Test
    public void cancelLeavesTheProfileAlone() {
        BmsProfile profile = new BmsProfile();
        BatteryWizardFrame frame = wizard(profile);
        ((JButton) find(frame.getContentPane(), "cancelButton")).doClick();

        assertTrue(frame.getCancelPressed());
        // A new BmsProfile reads 0 for both the cell count and the maximum cell voltage, so 0 here
        // means nothing was written.
        assertEquals(0, profile.getTotalCells());
        assertEquals(0, profile.getMaximumCellVoltage());
        frame.dispose();
    }
}
