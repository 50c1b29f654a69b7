/*
 * Data holder for one command. ScannerCommandMap fills the name, description, mode, PID and value
 * from a COMMAND element, while active stays false unless a caller sets it.
 */
package scanner;

/**
 * A command the BMS takes while it is active: a name, a description and a value.
 */
public class ScannerCommand {

    /**
     * Name and description default to empty strings, not null, until a setter is given null.
     */
    private String name = "";
    private String description = "";
    private int mode = 0;
    private int pid = 0;
    private int value = 0;
    private boolean active = false;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }
    public int getPid() { return pid; }
    public void setPid(int pid) { this.pid = pid; }
    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }
    public boolean getActive() { return active; }
    public void setActive(boolean active) { this.active = active; }
}
