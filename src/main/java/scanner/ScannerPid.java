package scanner;

/**
 * What a parameter is read from: a requested PID or a broadcast CAN message. The firmware codes
 * and the cell count bound where it applies; "0" means unbounded.
 */
public abstract class ScannerPid {

    /**
     * Stays null until set, so toString returns null for an unnamed entry.
     */
    protected String name = null;
    /**
     * Kept as text, not numbers. A bound left at the "0" default does not restrict.
     */
    protected String minCode = "0";
    protected String maxCode = "0";
    protected String minCellCount = "0";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMinCode() {
        return minCode;
    }

    public void setMinCode(String minCode) {
        this.minCode = minCode;
    }

    public String getMaxCode() {
        return maxCode;
    }

    public void setMaxCode(String maxCode) {
        this.maxCode = maxCode;
    }

    public String getMinCellCount() {
        return minCellCount;
    }

    public void setMinCellCount(String minCellCount) {
        this.minCellCount = minCellCount;
    }

    @Override
    public String toString() {
        return name;
    }
}
