package dalderen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.Timer;

/**
 * The start-up picture: a window without frame, centred on the screen, showing an image from a
 * file or from the class path for a given time.
 */
public class SplashScreen {

    private ImageIcon image;
    private JWindow window;

    /**
     * @param file path of an image file, read as a file when fromFile is true, otherwise as a
     *        class path resource
     */
    public SplashScreen(String file, boolean fromFile) {
        if (fromFile) {
            image = new ImageIcon(file);
        } else {
            // The name is resolved on the class path; a name without a leading slash would be
            // taken relative to this class's package.
            image = new ImageIcon(SplashScreen.class.getResource(file));
        }
    }

    /**
     * @param classpathResource absolute class path name of the image, e.g. "/dalderen/resources/splash.png"
     */
    public SplashScreen(String classpathResource) {
        this(classpathResource, false);
    }

    /**
     * Shows the window and returns; it closes itself after ms milliseconds.
     */
    public void open(int ms) {
        window = new JWindow();
        window.getContentPane().add(new JLabel(image));
        window.pack();
        // pack comes first so the size is known; null centres the window on the screen.
        window.setLocationRelativeTo(null);
        window.setVisible(true);

        Timer timer = new Timer(ms, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                window.dispose();
            }
        });
        // The timer fires once, on the event thread, so the window is disposed there and not from
        // another thread.
        timer.setRepeats(false);
        timer.start();
    }
}
