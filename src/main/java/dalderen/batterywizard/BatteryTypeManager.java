package dalderen.batterywizard;

import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

/**
 * Holds the battery types of the profile setup wizard, read from the properties file
 * batteryTypes.properties beside the wizard's resources. Its "types" key lists the type keys in
 * order; each type key prefixes that type's values (name, maximumCellVoltage,
 * minimumCellVoltage, chargeCellVoltage, balanceVoltage in volts per cell, popupMessage).
 */
public class BatteryTypeManager {

    private Vector<BatteryType> batteryTypes = new Vector<BatteryType>();

    public BatteryTypeManager() {
    }

    /**
     * Replaces the list with the types of the bundled file. A failure is printed and leaves the
     * list empty.
     */
    public void loadBatteryTypes() {
        // The list is cleared first, so loading again never duplicates types.
        batteryTypes.clear();

        try {
            Properties typeFile = new Properties();
            // A missing file gives null here, and load then throws into the catch below.
            InputStream inputStream = getClass().getResourceAsStream("/dalderen/batterywizard/resources/batteryTypes.properties");
            typeFile.load(inputStream);
            inputStream.close();

            // A missing "types" key also fails the whole load. Keys are split on commas and
            // trimmed, so "a, b" works.
            for (String key : typeFile.getProperty("types").split(",")) {
                key = key.trim();
                BatteryType batteryType = new BatteryType();
                batteryType.setName(typeFile.getProperty(key + ".name"));
                // Any missing or non-numeric voltage aborts the whole load, and the catch drops
                // the types already read.
                batteryType.setMaximumCellVoltage(Double.parseDouble(typeFile.getProperty(key + ".maximumCellVoltage")));
                batteryType.setMinimumCellVoltage(Double.parseDouble(typeFile.getProperty(key + ".minimumCellVoltage")));
                batteryType.setChargeCellVoltage(Double.parseDouble(typeFile.getProperty(key + ".chargeCellVoltage")));
                batteryType.setBalanceVoltage(Double.parseDouble(typeFile.getProperty(key + ".balanceVoltage")));
                // Only popupMessage is optional; it defaults to blank.
                batteryType.setPopupMessage(typeFile.getProperty(key + ".popupMessage", ""));
                batteryTypes.add(batteryType);
            }
        } catch (Exception e) {
            e.printStackTrace();
            batteryTypes.clear();
        }
    }

    public Vector<BatteryType> getBatteryTypes() {
        // The list itself is returned, so a later load changes what callers hold.
        return batteryTypes;
    }
}
