package dalderen;

import java.awt.Window;
import java.io.File;
import java.util.Locale;

import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class DaldeRen extends SingleFrameApplication {

    /**
     * At startup create and show the main frame of the application.
     */
    @Override
    protected void startup() {
        show(new BmsView(this));
    }

    /**
     * Leaves the given window unchanged; no extra configuration is applied.
     */
    @Override
    protected void configureWindow(Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of DaldeRen
     */
    public static DaldeRen getApplication() {
        return Application.getInstance(DaldeRen.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        // Uses splash.png from the working directory if it exists, otherwise the bundled resource;
        // a failure with the local file is only printed.
        SplashScreen splashScreen = null;
        File f = new File("splash.png");
        
        if (f.exists()) {
            try {
                splashScreen = new SplashScreen("splash.png", true);
                splashScreen.open(3000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else 
        {
            splashScreen = new SplashScreen("/dalderen/resources/splash.png");
            splashScreen.open(3000);
        }
        
        try 
        {
            // Short pause before launching; an interrupt is ignored.
            Thread.sleep(50);
        }
        catch (Exception e) {
        }
        
        // Default locale is forced to US before launch so formatting does not depend on the
        // machine settings.
        Locale.setDefault(Locale.US);
        
        launch(DaldeRen.class, args);
    }
    
    
    
}
