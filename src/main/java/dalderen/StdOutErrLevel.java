package dalderen;

import java.util.logging.Level;

/**
 * Log level of the lines written to System.err once it is redirected into the error log; it lies
 * between INFO and WARNING, so a logger set to INFO keeps them.
 */
public class StdOutErrLevel extends Level {

    /**
     * INFO is 800, so this level is 853, below WARNING's 900.
     */
    public static final Level STDERR = new StdOutErrLevel("STDERR", Level.INFO.intValue() + 53);

    private StdOutErrLevel(String name, int value) {
        super(name, value);
    }
}
