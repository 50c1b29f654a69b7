package dalderen;

import java.awt.Component;

import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.TableCellRenderer;

/**
 * Shows a number cell as a spinner, so it looks the same as while it is edited; an empty cell
 * shows the given value.
 */
public class SpinnerRenderer implements TableCellRenderer {

    /**
     * One spinner paints every cell, since a renderer paints one cell at a time. Its model has no
     * bounds, so any int can be shown.
     */
    private JSpinner spinner = new JSpinner(new SpinnerNumberModel());
    private int emptyValue;

    public SpinnerRenderer(int emptyValue) {
        this.emptyValue = emptyValue;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        if (value instanceof Number) {
            spinner.setValue(((Number) value).intValue());
        } else {
            // An empty cell shows emptyValue, not the value of the cell painted before.
            spinner.setValue(emptyValue);
        }
        return spinner;
    }
}
