/*
 * Holds one battery type's name, per-cell voltages and an optional message as plain settable
 * fields, and shows as its name wherever it is listed.
 */
package dalderen.batterywizard;

/**
 * One cell chemistry the profile setup wizard offers. Voltages are per cell, in volts.
 */
public class BatteryType {

    /**
     * Until a setter runs, the name and message are empty and each voltage is 0.
     */
    private String name = "";
    private double maximumCellVoltage = 0;
    private double minimumCellVoltage = 0;
    private double chargeCellVoltage = 0;
    private double balanceVoltage = 0;
    /**
     * Shown once the wizard has built a profile for this type; blank shows nothing.
     */
    private String popupMessage = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getMaximumCellVoltage() {
        return maximumCellVoltage;
    }

    public void setMaximumCellVoltage(double maximumCellVoltage) {
        this.maximumCellVoltage = maximumCellVoltage;
    }

    public double getMinimumCellVoltage() {
        return minimumCellVoltage;
    }

    public void setMinimumCellVoltage(double minimumCellVoltage) {
        this.minimumCellVoltage = minimumCellVoltage;
    }

    public double getChargeCellVoltage() {
        return chargeCellVoltage;
    }

    public void setChargeCellVoltage(double chargeCellVoltage) {
        this.chargeCellVoltage = chargeCellVoltage;
    }

    public double getBalanceVoltage() {
        return balanceVoltage;
    }

    public void setBalanceVoltage(double balanceVoltage) {
        this.balanceVoltage = balanceVoltage;
    }

    public String getPopupMessage() {
        return popupMessage;
    }

    public void setPopupMessage(String popupMessage) {
        this.popupMessage = popupMessage;
    }

    @Override
    public String toString() {
        // Swing lists and combo boxes show an object's toString, so a list of these shows their
        // names.
        return name;
    }
}
