/*
 * Keeps a Swing table model of CAN bus traffic with one row per message identifier, showing the
 * ID, the length, up to eight data bytes, a receive count and the time between receptions.
 * updateEntry formats each incoming message's bytes as hex or binary strings. It then updates the
 * matching row, or appends a new one and re-sorts the rows by ID, and tells listeners what
 * changed. A changed byte is stored wrapped in single spaces, and markEntries trims those marks
 * away, while convertEntries rewrites every stored byte between hex and binary. Non-extended IDs
 * of 0x7E0 and up get a separate row for each distinct first data byte.
 */
package dalderen;

import canbus.CanbusMessage;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class CanbusEntries extends AbstractTableModel {

    /**
     * Column positions; columns DATA_INDEX through 9 hold Byte0 to Byte7, so a data column c maps
     * to data slot c - 2.
     */
    public static final int ID_INDEX = 0;
    public static final int LENGTH_INDEX = 1;
    public static final int DATA_INDEX = 2;
    public static final int COUNT_INDEX = 10;
    public static final int TIMESTAMP_INDEX = 11;

    public static final String[] columnNames = {"ID",
        "Length",
        "Byte0",
        "Byte1",
        "Byte2",
        "Byte3",
        "Byte4",
        "Byte5",
        "Byte6",
        "Byte7",
        "Count",
        "Timestamp"};

    /**
     * Holds CanbusRecord rows in display order; updateEntry re-sorts it by ID each time it appends
     * a record.
     */
    protected Vector dataVector;

    public CanbusEntries() {
        dataVector = new Vector();
    }

    public String getColumnName(int column) {
        return columnNames[column];
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }

    public Class getColumnClass(int column) {
        switch (column) {
            default:
                return String.class;
        }
    }

    /**
     * Data columns 2 to 9 fall to the default branch and read slot column - 2, so column 5 gives
     * Byte3; slots at or past the record's length come back null.
     */
    public Object getValueAt(int row, int column) {
        CanbusRecord r = (CanbusRecord) dataVector.get(row);

        switch (column) {
            case ID_INDEX:
                return r.getStrId();
            case LENGTH_INDEX:
                return r.getLength();
            case COUNT_INDEX:
                return r.getStrCount();
            case TIMESTAMP_INDEX:
                return r.getTimestamp();
            default:
                return r.getData(column - DATA_INDEX);
        }
    }

    /**
     * The ID, length, count and timestamp columns expect an Integer and any data column expects a
     * String[]. A data write goes through setData with counting off, which also resets the count
     * to 0, and a timestamp write stores a gap rather than the raw value.
     */
    public void setValueAt(Object value, int row, int column) {
        CanbusRecord r = (CanbusRecord) dataVector.get(row);

        switch (column) {
            case ID_INDEX:
                r.setId(((Integer) value).intValue());
                break;
            case LENGTH_INDEX:
                r.setLength(((Integer) value).intValue());
                break;
            case COUNT_INDEX:
                r.setCount(((Integer) value).intValue());
                break;
            case TIMESTAMP_INDEX:
                r.setTimestamp(((Integer) value).intValue());
                break;
            default:
                r.setData(((String[]) value), false);
                break;
        }

        fireTableCellUpdated(row, column);
    }

    public int getRowCount() {
        return dataVector.size();
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    /**
     * Reports true whenever at least one record exists.
     */
    public boolean hasEmptyRow() {
        if (dataVector.size() == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Trims the space marks that setData puts around changed bytes. Without this, a marked byte
     * compares unequal to its own unmarked value and gets marked again on every later update.
     */
    public void markEntries() {
        Iterator iter = dataVector.iterator();
        while (iter.hasNext() == true) {
            CanbusRecord record = (CanbusRecord) iter.next();
            String buffer[] = record.getDataArray();
            for (int i = 0; i < buffer.length; i++) {
                if (buffer[i] != null) {
                    buffer[i] = buffer[i].trim();
                }
            }
            record.setDataArray(buffer);
            fireTableDataChanged();
        }
    }

    /**
     * Converts each stored byte to 8-digit binary when binarySelected is true, or else to
     * two-digit uppercase hex, reading it in the other radix, so hex "0A" becomes "00001010" and
     * back. Marks are trimmed first, and a string that fails to parse is caught and left trimmed.
     * Synchronized like updateEntry, so a conversion and an incoming message do not interleave on
     * the records.
     */
    public synchronized void convertEntries(boolean binarySelected) {
        Iterator iter = dataVector.iterator();
        while (iter.hasNext() == true) {
            CanbusRecord record = (CanbusRecord) iter.next();
            String buffer[] = record.getDataArray();
            for (int i = 0; i < buffer.length; i++) {
                if (buffer[i] != null) {
                    try {
                        buffer[i] = buffer[i].trim();
                        if (binarySelected == true) {
                            buffer[i] = Integer.toBinaryString(Integer.parseInt(buffer[i], 16));
                            while (buffer[i].length() < 8) {
                                buffer[i] = "0" + buffer[i];
                            }
                        } else {
                            buffer[i] = Integer.toHexString(Integer.parseInt(buffer[i], 2)).toUpperCase();
                            if (buffer[i].length() == 1) {
                                buffer[i] = "0" + buffer[i];
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }

            record.setDataArray(buffer);
            fireTableDataChanged();
        }
    }

    /**
     * setCount chooses whether a matched row's count steps up or resets to 0, setBinary picks the
     * byte format, and setTimestamp decides whether the message time is recorded.
     */
    public synchronized void updateEntry(CanbusMessage canbusMessage, boolean setCount, boolean setBinary, boolean setTimestamp) {
        int row = 0;
        int i = 0;
        boolean changed = false;
        byte element = 0;
        String tmpLine = "";
        // Twelve slots, and those past the message's bytes stay null; the array becomes the
        // record's data, so it is allocated afresh on each call.
        String dataBuffer[] = new String[12];
        ByteBuffer buffer = canbusMessage.getBuffer();
        // Byte 0x0A becomes "0A" in hex or "00001010" in binary; masking with 0xFF turns a
        // negative byte such as -1 into 255, giving "FF".
        while (buffer.hasRemaining()) {
            element = buffer.get();
            if (setBinary == true) {
                tmpLine = Integer.toBinaryString((int) element & 0xFF);
            } else {
                tmpLine = Integer.toString((int) element & 0xFF, 16).toUpperCase();
            }
            
            if (setBinary == false) {
                if (tmpLine.length() < 2) {
                    tmpLine = "0" + tmpLine;
                }
            } else {
                while (tmpLine.length() < 8) {
                    tmpLine = "0" + tmpLine;
                }
            }
            dataBuffer[i] = tmpLine;
            i++;
        }
        // Returns the position to zero, so the message buffer can be read again after this loop
        // has drained it.
        buffer.rewind();
        Iterator iter = dataVector.iterator();
        while (iter.hasNext() == true) {
            CanbusRecord r = (CanbusRecord) iter.next();
            // Non-extended IDs from 0x7E0 up match only when both the ID and the first data byte
            // agree. A mismatch moves on to the next record, so one such ID can fill several rows.
            if (r.getId() >= 0x7E0 && r.extended == false) {
                if (r.getLength() > 0 && r.getData(0).equals(dataBuffer[0]) && (r.getId() == canbusMessage.getId())) {
                    // changed is true when any byte differed; otherwise only the count and
                    // timestamp cells are repainted.
                    changed = r.setData(dataBuffer, setCount);
                    if (setTimestamp) {
                        r.setTimestamp(canbusMessage.getTimestamp());
                    }
                    if (changed == true) {
                        fireTableRowsUpdated(row, row);
                    } else {
                        fireTableCellUpdated(row, COUNT_INDEX);
                        fireTableCellUpdated(row, TIMESTAMP_INDEX);
                    }
                    return;
                }
            }
            else
            if (r.getId() == canbusMessage.getId()) {
                    // All other IDs, extended ones included, match on ID alone.
                    changed = r.setData(dataBuffer, setCount);
                    if (setTimestamp) {
                        r.setTimestamp(canbusMessage.getTimestamp());
                    }
                    if (changed == true) {
                        fireTableRowsUpdated(row, row);
                    } else {
                        fireTableCellUpdated(row, COUNT_INDEX);
                        fireTableCellUpdated(row, TIMESTAMP_INDEX);
                    }
                    return;
            }
            // Counts the records passed so far, which gives a match its row index for the update
            // events.
            row++;
        }

        // No record matched, so a new one starts with count 0 and timestamp -1, since setTimestamp
        // is not called for it.
        dataVector.add(new CanbusRecord(canbusMessage.getId(), canbusMessage.getLength(), dataBuffer, canbusMessage.isExtended()));
        fireTableRowsInserted(dataVector.size() - 1, dataVector.size() - 1);
        // Sorting by ID can move the new record anywhere, so the whole range is reported as
        // updated. Collections.sort is stable, so rows that share an ID keep their arrival order.
        Collections.sort(dataVector);
        fireTableRowsUpdated(0, dataVector.size());
    }

    /**
     * Appends a blank record with ID 0, length 0 and eight null bytes at the end, without sorting.
     */
    public void addEmptyRow() {
        dataVector.add(new CanbusRecord(0));
        fireTableRowsInserted(dataVector.size() - 1, dataVector.size() - 1);
    }

    /**
     * Compared by ID alone, so records that share an ID sort as equal.
     */
    private class CanbusRecord implements Comparable<CanbusRecord> {

        private int id;
        private int length;
        private int count;
        private boolean extended;
        /**
         * timestamp holds the gap between the last two receptions and stays -1 until a second one
         * arrives; prevTimestamp holds the last raw time.
         */
        private int timestamp = -1;
        private int prevTimestamp = -1;
        private String data[];

        public CanbusRecord(int id, int length, String data[], boolean extended) {
            this.id = id;
            this.length = length;
            this.data = data;
            this.count = 0;
            this.timestamp = -1;
            this.extended = extended;
        }

        public CanbusRecord(int id) {
            this.id = id;
            this.length = 0;
            this.data = new String[8];
            this.count = 0;
            this.timestamp = -1;
        }

        public int compareTo(CanbusRecord o) {
            if (o.id < id) {
                return 1;
            } else if (o.id == id) {
                return 0;
            } else {
                return -1;
            }
        }

        public boolean getExtended() {
            return extended;
        }

        public void setExtended(boolean extended) {
            this.extended = extended;
        }

        public int getCount() {
            return count;
        }

        public String getStrCount() {
            return Integer.toHexString(count).toUpperCase();
        }

        /**
         * The first call only stores the raw time, and later calls store the gap, treating times
         * as wrapping at 60000. Previous 59000 then 1000 gives 60000 - 59000 + 1000 = 2000, and
         * previous 1000 then 1500 gives 500. A stored raw time of 0 counts as no previous time.
         */
        public void setTimestamp(int timestamp) {
            if (prevTimestamp > 0) {
                if (prevTimestamp > timestamp) {
                    this.timestamp = 60000 - prevTimestamp + timestamp;
                } else {
                    this.timestamp = timestamp - prevTimestamp;
                }
            }
            prevTimestamp = timestamp;
        }

        public int getTimestamp() {
            return timestamp;
        }

        public String getStrTimestamp() {
            return Integer.toString(timestamp);
        }

        public void setCount(int value) {
            this.count = value;
        }

        public int getId() {
            return id;
        }

        /**
         * Extended IDs get a "(X) " prefix, so 0x1A3 shows as "(X) 1A3".
         */
        public String getStrId() {
            if (extended) {
                return "(X) " + Integer.toHexString(id).toUpperCase();
            } else {
                return Integer.toHexString(id).toUpperCase();
            }
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getLength() {
            return length;
        }

        public void setLength(int length) {
            this.length = length;
        }

        public String[] getDataArray() {
            return data;
        }

        /**
         * Slots at or past length return null even when the array holds a value, which hides the
         * extra slots that updateEntry fills.
         */
        public String getData(int index) {
            if (index >= length) {
                return null;
            }
            return data[index];
        }

        public void setDataArray(String[] value) {
            data = value;
        }

        /**
         * Grows the array when the new one is longer, as when an 8-slot blank record is given 12
         * slots. A byte that differs from a non-null old value is stored as " XX " and flags a
         * change, while null on either side is copied unmarked. The count steps up and wraps from
         * 0xFF to 0, or resets to 0 when setCount is false.
         */
        public boolean setData(String[] value, boolean setCount) {
            boolean changed = false;
            if (data.length < value.length) {
                data = Arrays.copyOf(data, value.length);
            }
            for (int i = 0; i < value.length; i++) {
                if (data[i] != null && value[i] != null && !value[i].equals(data[i])) {
                    data[i] = " " + value[i] + " ";
                    changed = true;
                } else {
                    data[i] = value[i];
                }
            }
            if (setCount) {
                this.count++;
                if (this.count > 0xFF) {
                    this.count = 0;
                }
            } else {
                this.count = 0;
            }
            return changed;
        }
    }

}
