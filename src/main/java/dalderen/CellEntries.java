/*
 * Keeps cell voltages as one flat list of strings indexed by cell ID and shows them in a Swing
 * table, ten cells per row, so cell id sits at row id / 10, column id % 10. updateEntry writes a
 * voltage with three decimals, wrapped in spaces while the cell is shunting, and fills any gap
 * below the ID with "0". markEntries trims those marks and clearEntries empties the list.
 */
package dalderen;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class CellEntries extends AbstractTableModel {
    
    public static final int ID_INDEX = 0;
    public static final int SHUNTING_INDEX = 1;
    public static final int VOLTAGE_INDEX = 2;
    
    public static final String[] columnNames = {"Cell 1",
                                                "Cell 2",
                                                "Cell 3",
                                                "Cell 4",
                                                "Cell 5",
                                                "Cell 6",
                                                "Cell 7",
                                                "Cell 8",
                                                "Cell 9",
                                                "Cell 10"};
    
    /**
     * Not assigned in this class; of its methods, only hasEmptyRow reads it.
     */
    protected Vector dataVector;
    private Vector<String> cellValues = new Vector<String>();

    /**
     * Fires no table event.
     */
    public void clearEntries() {
        cellValues.clear();
    }

    public void markEntries() {
        for (int i = 0; i < cellValues.size(); i++) {
            String str = cellValues.get(i); 
            cellValues.set(i, str.trim());
        }
    }    
    
    public String getColumnName(int column) {
        return columnNames[column];
    }
    
    public boolean isCellEditable(int row, int column) {
        return false;
    }
    
    public Class getColumnClass(int column) {
        switch(column) {
            default:
                return String.class;
        }
    }
    
    /**
     * The cell ID is row * 10 + column, so row 2, column 3 is cell 23; cells past the end of the
     * list read as the Integer 0.
     */
    public Object getValueAt(int row, int column) {
        int index = row * 10 + column;
        if( index <= cellValues.size()-1) {
            return cellValues.get(index);
        }
        else {
            return 0;
        }
    }
    
    /**
     * Stores nothing; it only notifies listeners.
     */
    public void setValueAt(Object value, int row, int column) {
        fireTableCellUpdated(row, column);
    }
    
    /**
     * Rounds up to whole rows: 23 cells give (22 / 10) + 1 = 3 rows, and an empty list gives 0.
     */
    public int getRowCount() {
        int size = 0;
        if(cellValues.size() > 0) {
            size = ((cellValues.size()-1)/10)+1;
        }
        else {
            size = 0;
        }
        return size;
    }
    
    public int getColumnCount() {
        return columnNames.length;
    }
    
    /**
     * Depends on dataVector alone, so it stays false while dataVector is null or empty, whatever
     * cellValues holds.
     */
    public boolean hasEmptyRow() {
        if(dataVector == null || dataVector.size() == 0) {
            return false;
        }
        else {
            return true;
        }
    }
    
    /**
     * Only id, shunting and voltage shape the stored text, so 3.6504 while shunting becomes "
     * 3.650 ". String.format uses the default locale, so the decimal separator may be a comma.
     */
    public void updateEntry(int id, boolean shunting, double voltage, float intres, float openvolt) {
        String value = "";
        int row = 0;
        row = id / 10;
        if(shunting == true) {
            value = " " + String.format("%.3f", voltage) + " ";
        }
        else {
            value = "" + String.format("%.3f", voltage);
        }
        if( cellValues.size() > id ) {
            cellValues.set(id, value);
            fireTableRowsUpdated(row, row);
        }
        else {
            // A new ID past the end pads the skipped IDs with "0": with 2 entries, ID 5 adds "0"
            // at 2, 3 and 4, then the value at 5.
            while( cellValues.size() < id ) {
                cellValues.add("0");
            }
            cellValues.add(value);
            fireTableRowsInserted(row, row);
        }        
    }
    
    /**
     * Appends one empty cell rather than a whole row, and reports the row that cell falls in, so
     * the 11th cell lands in row 1.
     */
    public void addEmptyRow() {
        cellValues.add("");
        fireTableRowsInserted((cellValues.size()-1)/10, (cellValues.size()-1)/10);
    }
          
    /**
     * Holds ten shunting flags and ten voltage strings for one ID; the constructors fill only slot
     * 0.
     */
    private class CellRecord implements Comparable<CellRecord> {
        
        private int id;
        private int shunting[] = new int[10];
        private String voltage[] = new String[10];
            
        public CellRecord(int id, float voltage, int shunting) {
            this.id = id;            
            // Shunting is set before voltage because setVoltage reads the flag to decide on the
            // space marks.
            setShunting(shunting,0);
            setVoltage(voltage,0);           
        }   
        
        public CellRecord(int id) {            
            this(id, 0.0f, 0);
        }
        
        /**
         * Orders by id alone.
         */
        public int compareTo(CellRecord o) {
            if(o.id < id) {
                return 1;
            }
            else if(o.id == id) {
                return 0;
            }
            else {
                return -1;
            }
        }
        
        public int getId() {
            return id;
        }
        
        public String getStrId() {
            return Integer.toHexString(id).toUpperCase();
        }
        
        public void setId(int id) {
            this.id = id;
        }

        public int getShunting(int id) {
            return shunting[id];
        }

        public void setShunting(int shunting, int id) {
            this.shunting[id] = shunting;
        }

        public String getVoltage(int id) {
            return String.format("%.2f",voltage[id]);
        }

        /**
         * Divides by 1000, so 3650 becomes 3.65, and wraps the text in spaces when that slot's
         * shunting flag is 1.
         */
        public void setVoltage(float voltage, int id) {
            if( shunting[id] == 1 ) {
                this.voltage[id] = " " + voltage/1000.0f + " ";
            }
            else {
                this.voltage[id] = "" + voltage/1000.0f + "";
            }
        }
        
    }
    
}
