package dalderen;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.AbstractCellEditor;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor for whole numbers from min to max, edited with a spinner; the value it gives
 * back is an Integer.
 */
public class SpinnerEditor2 extends AbstractCellEditor implements TableCellEditor {

    private JSpinner spinner;

    public SpinnerEditor2(int min, int max) {
        // The spinner starts at min and steps by 1.
        spinner = new JSpinner(new SpinnerNumberModel(min, min, max, 1));
    }

    public JSpinner getSpinner() {
        return spinner;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (value instanceof Number) {
            // A null or non-number value keeps whatever the spinner showed last.
            spinner.setValue(((Number) value).intValue());
        }
        return spinner;
    }

    /**
     * Takes over text typed into the spinner first; text that does not parse leaves the last
     * value.
     */
    public Object getCellEditorValue() {
        try {
            // Without this commit, text typed but not yet confirmed would be lost when the table
            // stops editing.
            spinner.commitEdit();
        } catch (ParseException e) {
        }
        return spinner.getValue();
    }
}
