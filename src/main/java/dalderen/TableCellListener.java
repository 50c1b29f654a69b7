package dalderen;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Watches a table's cell editing and, after an edit is committed with a value that differs from
 * the old one, calls the action with this listener as the event's source; getRow, getColumn,
 * getOldValue and getNewValue then tell the edited cell (row and column in model indexes).
 * A cancelled edit calls nothing.
 */
public class TableCellListener implements PropertyChangeListener {

    private JTable table;
    private Action action;

    private int row = -1;
    private int column = -1;
    private Object oldValue;
    private Object newValue;

    public TableCellListener(JTable table, Action action) {
        this.table = table;
        this.action = action;
        // Only "tableCellEditor" is watched. JTable fires it when editing starts and again when
        // the editor is removed.
        this.table.addPropertyChangeListener("tableCellEditor", this);
    }

    public int getRow() {
        return row;
    }

    public int getColumn() {
        return column;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (table.isEditing()) {
            // The table names the editing cell only after it has set the editor, so the old value
            // is read once that is done.
            SwingUtilities.invokeLater(() -> editingStarted());
        } else if (row >= 0) {
            // JTable has already stored the editor's value when it removes the editor.
            newValue = table.getModel().getValueAt(row, column);
            // Null-safe comparison: null to null calls nothing, while null to a value does.
            if (newValue == null ? oldValue != null : !newValue.equals(oldValue)) {
                action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, ""));
            }
            // Reset so that a later editor change with no recorded cell is ignored.
            row = -1;
            column = -1;
        }
    }

    /**
     * Records the cell whose editing has just started, and its value.
     */
    private void editingStarted() {
        // Editing may have ended before this ran; then no cell is recorded.
        if (!table.isEditing()) {
            return;
        }
        // Model indexes, so a sorted or reordered table still reads the edited cell.
        row = table.convertRowIndexToModel(table.getEditingRow());
        column = table.convertColumnIndexToModel(table.getEditingColumn());
        oldValue = table.getModel().getValueAt(row, column);
        newValue = null;
    }
}
