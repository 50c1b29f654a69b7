package dalderen.webversion;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.event.EventListenerList;

/**
 * Reads the version file at the given URL on its own thread, then tells its listeners whether
 * the file was read. The file is a properties file holding the latest version of each branch:
 * <pre>
 * stable.utility=1.2.0
 * unstable.utility=1.3.0
 * stable.firmware=2.0.4
 * unstable.firmware=2.1.0
 * </pre>
 * A file may hold only the utility or only the firmware keys.
 */
public class VersionChecker implements Runnable {

    private URL versionUrl;
    /**
     * Filled by run. Until then every key is missing, and the notify methods return false.
     */
    private Properties latestVersions = new Properties();
    /**
     * When set, a check that finds no newer version, or cannot read the file, also says so.
     */
    private boolean notifyCurrent = false;
    protected EventListenerList listenerList = new EventListenerList();

    public VersionChecker(URL versionUrl) {
        this.versionUrl = versionUrl;
    }

    public void setNotifyCurrent(boolean notifyCurrent) {
        this.notifyCurrent = notifyCurrent;
    }

    public void addVersionEventListener(VersionEventListener listener) {
        listenerList.add(VersionEventListener.class, listener);
    }

    // This method is called to fire a VersionEvent
    void fireVersionEvent(VersionEvent evt) {
        Object[] listeners = listenerList.getListenerList();
        // The listener list holds class and listener pairs side by side, hence the step of 2.
        for (int i = 0; i < listeners.length; i += 2) {
            if (listeners[i] == VersionEventListener.class) {
                ((VersionEventListener) listeners[i + 1]).versionEventOccurred(evt);
            }
        }
    }

    /**
     * Reads the version file, then fires one event whose source is Boolean.TRUE when it was read.
     */
    public void run() {
        boolean fileRead = false;

        try {
            InputStream inputStream = versionUrl.openStream();
            latestVersions.load(inputStream);
            inputStream.close();
            fileRead = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!fileRead && notifyCurrent) {
            JOptionPane.showMessageDialog(null, "The update information could not be read. Please check the internet connection and try again.", "Update Check Failed", JOptionPane.WARNING_MESSAGE);
        }

        // Fired whether or not the file was read. Listeners tell the two cases apart by the
        // Boolean source.
        fireVersionEvent(new VersionEvent(Boolean.valueOf(fileRead)));
    }

    /**
     * Tells the user when the branch holds a newer utility than the given version.
     * @return true if a newer version exists
     */
    public boolean notifyLatestVersion(String branch, String version) {
        return notifyLatest(branch + ".utility", "utility", version);
    }

    /**
     * Tells the user when the branch holds a newer firmware than the given version.
     * @return true if a newer version exists
     */
    public boolean notifyLatestFirmware(String branch, String version) {
        return notifyLatest(branch + ".firmware", "BMS firmware", version);
    }

    private boolean notifyLatest(String key, String product, String version) {
        String latestVersion = latestVersions.getProperty(key);

        // A branch missing from the file has nothing newer to offer.
        if (latestVersion == null) {
            return false;
        }
        // Properties keeps trailing spaces in a value, and they would otherwise end up in the
        // message text.
        latestVersion = latestVersion.trim();

        // An equal or older version falls through to the up-to-date case.
        if (compareVersions(latestVersion, version) > 0) {
            JOptionPane.showMessageDialog(null, "A newer " + product + " version is available: " + latestVersion + " (this is " + version + ").", "Update Available", JOptionPane.INFORMATION_MESSAGE);
            return true;
        }

        if (notifyCurrent) {
            JOptionPane.showMessageDialog(null, "The " + product + " is up to date (version " + version + ").", "No Update Available", JOptionPane.INFORMATION_MESSAGE);
        }
        return false;
    }

    /**
     * Compares dotted versions part by part as numbers, so "1.10" is newer than "1.9". A missing
     * part counts as 0 and anything but digits in a part is ignored.
     */
    static int compareVersions(String version1, String version2) {
        // The dot is escaped because split takes a regex. An empty version gives one empty part,
        // which counts as 0.
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");

        // "1.2" against "1.2.0" gives 0, and "1.10" against "1.9" gives 1.
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int value1 = (i < parts1.length) ? versionPart(parts1[i]) : 0;
            int value2 = (i < parts2.length) ? versionPart(parts2[i]) : 0;
            if (value1 != value2) {
                return (value1 > value2) ? 1 : -1;
            }
        }
        return 0;
    }

    private static int versionPart(String part) {
        // The digits of a part are joined: "0-beta" counts as 0, and "3b2" counts as 32.
        String digits = part.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
