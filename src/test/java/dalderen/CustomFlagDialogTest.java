/*
 * Opens the custom flag dialog on a default profile, selects the second flag, sets its third slot
 * to Charge Relay and presses Apply. It then checks that slot in the profile and that the slot
 * before it kept type 0.
 */
package dalderen;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class CustomFlagDialogTest {

    /**
     * This depth-first search by name returns the first match or null; the message dialog test
     * calls it too.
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
    public void applyWritesTheChosenSlotIntoTheProfile() throws Exception {
        final BmsProfile profile = new DefaultProfile(1);
        SwingUtilities.invokeAndWait(() -> {
            CustomFlagDialog dialog = new CustomFlagDialog(null, false, profile);
            JButton apply = (JButton) find(dialog.getContentPane(), "flagApplyButton");
            assertEquals("Apply", apply.getText());

            ((JList) find(dialog.getContentPane(), "flagList")).setSelectedIndex(1);
            ((JComboBox) find(dialog.getContentPane(), "customFlagCombo3")).setSelectedItem("Charge Relay");
            apply.doClick();
            dialog.dispose();
        });
        // Combo names count from 1 and slots from 0: customFlagCombo3 is written to getType(2),
        // and list index 1 chose getCustomFlags()[1].
        assertEquals(BmsProfile.CUSTOM_FLAG_CHARGE_RELAY, profile.getCustomFlags()[1].getType(2));
        // Slot 1, behind customFlagCombo2, was not touched and still reads 0.
        assertEquals(0, profile.getCustomFlags()[1].getType(1));
    }
}
