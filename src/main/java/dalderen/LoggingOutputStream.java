package dalderen;

import java.io.ByteArrayOutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An output stream that hands each complete line written to it to a logger, at a fixed level.
 * Put behind a PrintStream with autoflush, it turns a redirected System.err into log records.
 */
public class LoggingOutputStream extends ByteArrayOutputStream {

    private Logger logger;
    private Level level;

    public LoggingOutputStream(Logger logger, Level level) {
        this.logger = logger;
        this.level = level;
    }

    /**
     * Logs the complete lines received so far, without their line ends; an unfinished line waits
     * for the rest.
     */
    @Override
    public synchronized void flush() {
        String text = toString();
        int end = text.lastIndexOf('\n');
        if (end < 0) {
            return;
        }
        reset();
        // The text after the last line end is written back, so the next write continues that line.
        byte[] rest = text.substring(end + 1).getBytes();
        write(rest, 0, rest.length);

        // lines() also splits on \r, so a \r\n line end leaves no \r in the record. Empty lines in
        // between become empty records.
        text.substring(0, end).lines().forEach(line -> logger.logp(level, "", "", line));
    }
}
