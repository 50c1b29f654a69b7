/*
 * Checks that TableCellListener calls its action only when an edit is committed with
 * stopCellEditing, passing row, column, old and new values, and that it stays silent on a
 * cancelled edit. Each step runs in its own invokeAndWait, so the spinner editor is installed
 * before the next step reads it back through getCellEditor.
 */
package dalderen;

import static org.junit.Assert.assertEquals;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class TableCellListenerTest {

    @Test
    public void firesOnlyForACommittedChange() throws Exception {
        final JTable table = new JTable(new DefaultTableModel(new Object[][] {{"a", 5}, {"b", 6}}, new Object[] {"Name", "Value"}));
        // SpinnerEditor2 with bounds 0 and 100 edits the Value column, and getSpinner lets the
        // test set the value as a user would.
        table.getColumnModel().getColumn(1).setCellEditor(new SpinnerEditor2(0, 100));
        final List<String> fired = new ArrayList<String>();
        new TableCellListener(table, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                TableCellListener tcl = (TableCellListener) e.getSource();
                fired.add(tcl.getRow() + "," + tcl.getColumn() + ":" + tcl.getOldValue() + "->" + tcl.getNewValue());
            }
        });

        SwingUtilities.invokeAndWait(() -> table.editCellAt(1, 1));
        SwingUtilities.invokeAndWait(() -> {
            ((SpinnerEditor2) table.getCellEditor()).getSpinner().setValue(9);
            table.getCellEditor().stopCellEditing();
        });
        SwingUtilities.invokeAndWait(() -> table.editCellAt(0, 1));
        SwingUtilities.invokeAndWait(() -> {
            ((SpinnerEditor2) table.getCellEditor()).getSpinner().setValue(7);
            table.getCellEditor().cancelCellEditing();
        });

        // Only the committed edit of row 1, from 6 to 9, shows. The cancelled edit of row 0 fired
        // nothing and left the model value at 5.
        assertEquals("[1,1:6->9]", fired.toString());
        assertEquals(5, table.getValueAt(0, 1));
    }
}
