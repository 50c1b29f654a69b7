/*
 * Checks VersionChecker against a version file given by URL. run reads the file and fires a
 * version event whose source is TRUE when the file was read and FALSE when it could not be. The
 * notify methods compare a given version with the file's entry for a branch, and here return true
 * only when the file holds a newer one.
 */
package dalderen.webversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileWriter;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class VersionCheckerTest {

    private volatile boolean checking = true;
    /**
     * A one-slot array lets the listener lambda store the event source, because a lambda cannot
     * assign a local variable.
     */
    private final Object[] eventSource = new Object[1];

    /** Closes the notices the checker shows, as a user would. */
    private void closeNotices() {
        // Polls every 50 ms and disposes each showing dialog on the event thread until checking
        // turns false. As a daemon, the thread cannot hold the JVM open.
        Thread closer = new Thread(() -> {
            while (checking) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        SwingUtilities.invokeLater(w::dispose);
                    }
                }
                try { Thread.sleep(50); } catch (InterruptedException e) { return; }
            }
        });
        closer.setDaemon(true);
        closer.start();
    }

    @Test
    public void tellsNewerFromCurrentPerBranch() throws Exception {
        File versionFile = File.createTempFile("utility_jr", ".txt");
        FileWriter out = new FileWriter(versionFile);
        out.write("stable.utility=1.2.0\nunstable.utility=1.10.0\nstable.firmware=2.0.4\n");
        out.close();

        VersionChecker checker = new VersionChecker(versionFile.toURI().toURL());
        checker.setNotifyCurrent(false);
        checker.addVersionEventListener(evt -> eventSource[0] = evt.getSource());
        checker.run();
        versionFile.delete();
        assertEquals(Boolean.TRUE, eventSource[0]);

        closeNotices();
        try {
            assertFalse(checker.notifyLatestVersion("stable", "1.2.0"));
            // 1.10.0 counts as newer than 1.9.3 only when the parts compare as numbers, 10 against
            // 9. As text, "1.10" would sort before "1.9".
            assertTrue(checker.notifyLatestVersion("unstable", "1.9.3"));
            assertFalse(checker.notifyLatestFirmware("stable", "2.0.4"));
            assertTrue(checker.notifyLatestFirmware("stable", "2.0.3"));
            // no unstable firmware in the file
            assertFalse(checker.notifyLatestFirmware("unstable", "2.0.3"));
        } finally {
            // Stops the closer even when an assertion fails.
            checking = false;
        }
    }

    @Test
    public void unreadableFileGivesFalseEvent() throws Exception {
        VersionChecker checker = new VersionChecker(new File("no_such_version_file.txt").toURI().toURL());
        checker.addVersionEventListener(evt -> eventSource[0] = evt.getSource());
        checker.run();
        assertEquals(Boolean.FALSE, eventSource[0]);
    }
}
