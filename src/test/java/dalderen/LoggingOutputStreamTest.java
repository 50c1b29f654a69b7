/*
 * Checks that text printed through a PrintStream over LoggingOutputStream reaches a Logger as one
 * record per finished line at the STDERR level. An in-memory Handler captures each record as its
 * level and message.
 */
package dalderen;

import static org.junit.Assert.assertEquals;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class LoggingOutputStreamTest {

    @Test
    public void errorLinesBecomeRecordsAnInfoLoggerKeeps() {
        Logger logger = Logger.getLogger("LoggingOutputStreamTest");
        // With parent handlers off, the records stay off the console and only the list below
        // receives them.
        logger.setUseParentHandlers(false);
        logger.setLevel(Level.INFO);
        final List<String> records = new ArrayList<String>();
        logger.addHandler(new Handler() {
            public void publish(LogRecord r) {
                records.add(r.getLevel() + " " + r.getMessage());
            }
            public void flush() {
            }
            public void close() {
            }
        });

        PrintStream err = new PrintStream(new LoggingOutputStream(logger, StdOutErrLevel.STDERR), true);
        // The partial "half " has no line end yet, so it waits and joins "a line" in one record
        // when println ends the line.
        err.print("half ");
        err.println("a line");
        err.println("second");

        assertEquals("[STDERR half a line, STDERR second]", records.toString());
    }
}
