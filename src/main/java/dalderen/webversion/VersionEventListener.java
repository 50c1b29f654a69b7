package dalderen.webversion;

import java.util.EventListener;

/**
 * Listener for the end of a version check.
 */
public interface VersionEventListener extends EventListener {

    /**
     * Sent once the version file has been read, or has failed to be read
     * @param evt
     */
    public void versionEventOccurred(VersionEvent evt);
}
