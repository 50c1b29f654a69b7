package dalderen.webversion;

import java.util.EventObject;

/**
 * Event of a version check: the source is a Boolean, true when the version file was read.
 */
public class VersionEvent extends EventObject {

    public VersionEvent(Object source) {
        // EventObject rejects a null source, so a source must always be given.
        super(source);
    }
}
