/*
 * Renders CAN table cells centered. It greys out cells in any row whose column 0 holds false, and,
 * given a BMS profile, the byte cells of its first five custom messages that another field covers
 * or that lie past the message length. Column 1 shows the ID as three-digit hex, or the text
 * SERIAL_ID when the profile flags it. The selected row is drawn blue with white text and the
 * selected cell red.
 */
package dalderen;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class CanbusTableCellRenderer extends DefaultTableCellRenderer {

    /**
     * Optional; while it is null, only the column-0 check disables cells.
     */
    BmsProfile bmsProfile;
    
    public CanbusTableCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);    
    }
    
    public void setBmsProfile(BmsProfile bmsProfile) {
        this.bmsProfile = bmsProfile;
    }
    
    /**
     * The component returned is this renderer, reused for every cell, so each branch sets the
     * enabled state and colours explicitly instead of keeping what the previous cell left.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        int rowIndex = table.getSelectedRow();
        int colIndex = table.getSelectedColumn();
        boolean cellSelected = false;
        boolean rowSelected = false;
        boolean disable = false;
        boolean useSerialId = false;
        boolean disableLength = false;
        if (column >= 1) {
            // only the first 5 rows belong to custom messages
            if( bmsProfile != null && column >= 4 && row < 5) {
                // The field index is column - 4, so column 4 reads field 0; a field length of 0
                // falls back to the default length for its type.
                BmsProfile.ProfileCustomMessage[] mesgArray = bmsProfile.getCustomMessages();
                BmsProfile.ProfileCustomMessage mesg = mesgArray[row];
                // a field length of 2 marks a byte taken by the preceding field
                if( (mesg.getFieldLength(column-4) == 2) 
                        || ((mesg.getFieldLength(column-4) == 0) && (CustomMessageDialog.getDefaultLength(mesg.getType(column-4)) == 2)) ) {
                    disable = true;
                    setText("IN USE");
                }
                else {
                    disable = false;
                }                               
                // Bytes beyond the message length are blanked and greyed out; Byte0 is column 3, so
                // a length of 2 leaves columns 3 and 4 active.
                if( mesg.getLength() <= (column -3) ) {
                    setText("");
                    disableLength = true;
                }
                else {
                    disableLength = false;
                }
            }      
            // Column 0 holding false disables every other cell in that row.
            if ((table.getValueAt(row, 0) == Boolean.valueOf(false)) || (disable == true) || (disableLength == true)) {
                cell.setEnabled(false);
            } else {
                cell.setEnabled(true);
            }
        }
        if( column == 1 ) {
            if( bmsProfile != null && row < 5 ) {
                BmsProfile.ProfileCustomMessage[] mesgArray = bmsProfile.getCustomMessages();
                BmsProfile.ProfileCustomMessage mesg = mesgArray[row];
                if( mesg.getMessageFlag(BmsProfile.CUSTOM_MESG_FLAG_SERIAL_ID) ) {
                    useSerialId = true;
                }
                else {
                    useSerialId = false;
                }
            }
            if( useSerialId == true ) {
                setText("SERIAL_ID");
            }
            else {
                // Pads the hex to three digits, so 0x1A shows "0x01A"; %X needs an integral value
                // here.
                setText(String.format("0x%03X",value));
            }
        }
        if( rowIndex == row && column == colIndex ) {
            cellSelected = true;
        }
        else {
            cellSelected = false;
        }
        if( rowIndex == row ) {
            rowSelected = true;
        }
        else {
            rowSelected = false;
        }
 
        // The row highlight is applied first, so the selected cell's red overrides it.
        if (rowSelected == true) {
            cell.setBackground(new Color(49, 106, 197));
            cell.setForeground(Color.white);
        } else {
            cell.setBackground(Color.white);
            cell.setForeground(Color.black);
        }
         
        if( cellSelected == true ) {
            cell.setBackground(Color.red);
           
            cell.setForeground(Color.white);
        }
        return cell;
    }
    
}
