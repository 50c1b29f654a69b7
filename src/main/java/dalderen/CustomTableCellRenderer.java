package dalderen;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer of the live cell voltage table: a value wrapped in spaces belongs to a cell that is
 * balancing and is shown, trimmed, on a red background.
 */
public class CustomTableCellRenderer extends DefaultTableCellRenderer {

    public CustomTableCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        String text = (value == null) ? "" : value.toString();
        // For example, " 3.512 " marks a balancing cell and is shown as "3.512".
        boolean balancing = text.length() > 2 && text.startsWith(" ") && text.endsWith(" ");
        Component cell = super.getTableCellRendererComponent(table, text.trim(), isSelected, hasFocus, row, column);
        if (balancing) {
            cell.setBackground(Color.red);
            cell.setForeground(Color.white);
        } else {
            // The component is shared between cells, so the colours are reset every time, selected
            // rows included.
            cell.setBackground(table.getBackground());
            cell.setForeground(table.getForeground());
        }
        return cell;
    }
}
