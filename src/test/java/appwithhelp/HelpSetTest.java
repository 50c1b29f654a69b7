/*
 * Loads the English help set from the classpath and scans every .java file under src/main/java for
 * help IDs passed as string literals to the help calls, failing on any ID that the help set's
 * combined map does not accept.
 */
package appwithhelp;

import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.help.HelpSet;

import org.junit.Test;

public class HelpSetTest {

    /** Every help ID the program's sources pass to the help broker is in the help set's map. */
    @Test
    public void everyHelpIdTheCodeUsesIsMapped() throws Exception {
        HelpSet hs = new HelpSet(null, getClass().getResource("/appwithhelp/docs/main_en_US.hs"));
        // Group 1 is the first quoted word after the call's opening parenthesis. The lazy [^";]*
        // lets other arguments come first, but a semicolon stops the match inside one statement.
        Pattern use = Pattern.compile("(?:setCurrentID|setHelpIDString|associateHelpfile\\w*|enableHelpKey)\\([^\";]*?\"(\\w+)\"");
        int found = 0;
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator) {
                Matcher m = use.matcher(new String(Files.readAllBytes(f), "ISO-8859-1"));
                while (m.find()) {
                    found++;
                    assertTrue(f + ": " + m.group(1), hs.getCombinedMap().isValidID(m.group(1), hs));
                }
            }
        }
        // This fails the test when the pattern matches too few calls, so it cannot pass on an
        // empty scan.
        assertTrue(found > 20);
    }
}
