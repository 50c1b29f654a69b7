package scanner;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

/**
 * The commands of the command file: COMMAND elements with NAME, DESC, MODE and PID (hex) and
 * VALUE (decimal) attributes.
 */
public class ScannerCommandMap {

    private Vector<ScannerCommand> commandMap = new Vector<ScannerCommand>();

    /**
     * To load the command file
     * @param commandsFile  the inputStream containing the command file
     * @return false if the file could not be read or parsed
     */
    public boolean loadCommands(InputStream commandsFile) {
        Document doc;
        SAXBuilder sb = new SAXBuilder();
        // No external entities or DTDs are loaded, so parsing reads only the given stream.
        sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        sb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        try {
            doc = sb.build(commandsFile);
        } catch (JDOMException e) {
            System.err.println(e);
            return false;
        } catch (IOException e) {
            System.err.println(e);
            return false;
        }

        commandMap.clear();
        // Only direct children of the root named COMMAND are read; other elements are ignored.
        Iterator iter = ((List) doc.getRootElement().getChildren("COMMAND")).iterator();
        while (iter.hasNext()) {
            Element el = (Element) iter.next();
            ScannerCommand command = new ScannerCommand();
            command.setName(el.getAttributeValue("NAME", ""));
            command.setDescription(el.getAttributeValue("DESC", ""));
            // E.g. MODE="22" gives 0x22 (34). A value that is not a number throws
            // NumberFormatException, leaving only the commands read before it.
            command.setMode(Integer.parseInt(el.getAttributeValue("MODE", "0"), 16));
            command.setPid(Integer.parseInt(el.getAttributeValue("PID", "0"), 16));
            command.setValue(Integer.parseInt(el.getAttributeValue("VALUE", "0")));
            commandMap.add(command);
        }
        return true;
    }

    public Vector<ScannerCommand> getCommandMap() {
        // Returns the live vector; the next successful load clears it in place.
        return commandMap;
    }
}
