package dalderen;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer of the CAN traffic table: a data byte wrapped in spaces changed since the last frame
 * of its id and is shown, trimmed, on a yellow background.
 */
public class CustomCanbusTableCellRenderer extends DefaultTableCellRenderer {

    public CustomCanbusTableCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        String text = (value == null) ? "" : value.toString();
        // Needs more than two characters, so blank padding alone does not count. For example, " 1F
        // " counts as changed and is shown as "1F".
        boolean changed = text.length() > 2 && text.startsWith(" ") && text.endsWith(" ");
        Component cell = super.getTableCellRendererComponent(table, text.trim(), isSelected, hasFocus, row, column);
        if (changed) {
            cell.setBackground(Color.yellow);
            cell.setForeground(Color.black);
        } else {
            // The renderer component is reused for every cell, so the colours are reset on each
            // call. This also replaces the selection highlight.
            cell.setBackground(table.getBackground());
            cell.setForeground(table.getForeground());
        }
        return cell;
    }
}
