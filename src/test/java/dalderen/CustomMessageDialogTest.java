/*
 * Edits the custom message dialog's table through its cell editors, as a user would. Pressing the
 * message apply button stores the ID and length typed for message 0, and pressing the field apply
 * button stores the field type chosen in column 3.
 */
package dalderen;

import static org.junit.Assert.assertEquals;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class CustomMessageDialogTest {

    /**
     * These are fields so that the helpers and lambdas can reach the dialog and table built on the
     * event thread.
     */
    CustomMessageDialog dialog;
    JTable table;

    /** Edits one cell through its editor, as a user does. */
    void edit(final int row, final int column, final Runnable setValue) throws Exception {
        // Editing is split into two event-thread steps: the first installs the editor, and the
        // second sets its value and commits it with stopCellEditing.
        SwingUtilities.invokeAndWait(() -> {
            table.changeSelection(row, column, false, false);
            table.editCellAt(row, column);
        });
        SwingUtilities.invokeAndWait(() -> {
            setValue.run();
            // When no editor is active there is nothing to stop, and calling through null would
            // throw.
            if (table.getCellEditor() != null)
                table.getCellEditor().stopCellEditing();
        });
    }

    void click(final String button) throws Exception {
        SwingUtilities.invokeAndWait(() -> ((JButton) CustomFlagDialogTest.find(dialog.getContentPane(), button)).doClick());
    }

    @Test
    public void editingAMessageAndAFieldChangesTheProfile() throws Exception {
        final BmsProfile profile = new DefaultProfile(1);
        SwingUtilities.invokeAndWait(() -> {
            dialog = new CustomMessageDialog(null, false, profile);
            // The profile is set again and the table refreshed so the rows show its messages
            // before any edit.
            dialog.setBatteryProfile(profile);
            dialog.updateTable();
            table = (JTable) CustomFlagDialogTest.find(dialog.getContentPane(), "messageTable");
        });

        edit(0, 0, () -> ((JCheckBox) table.getEditorComponent()).setSelected(true));
        // The values 0x123 in column 1 and 8 in column 2 come back as the ID and length after the
        // apply below.
        edit(0, 1, () -> ((SpinnerEditorOld) table.getCellEditor()).getSpinner().setValue(0x123));
        edit(0, 2, () -> ((SpinnerEditorOld) table.getCellEditor()).getSpinner().setValue(8));
        click("messageApplyButton");
        assertEquals(0x123, profile.getCustomMessages()[0].getId());
        assertEquals(8, profile.getCustomMessages()[0].getLength());

        // Column 3 of row 0 is read back as getType(0) of message 0 once the field apply button is
        // pressed.
        edit(0, 3, () -> ((JComboBox) table.getEditorComponent()).setSelectedItem("Pack SOC"));
        click("fieldApplyButton");
        assertEquals(BmsProfile.CUSTOM_TRANSMIT_PACK_SOC, profile.getCustomMessages()[0].getType(0));
        SwingUtilities.invokeAndWait(() -> dialog.dispose());
    }
}
