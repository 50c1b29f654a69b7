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
 * The groups of the group file: GROUP elements with NAME and ID attributes, holding PARAMETER
 * elements whose NAME is a parameter of the parameter map. Unknown names are skipped.
 */
public class ScannerParameterGroupMap {

    private Vector<ScannerParameterGroup> groupMap = new Vector<ScannerParameterGroup>();

    /**
     * To load the group file; groups are added to those already loaded
     * @param groupsFile  the inputStream containing the group file
     * @param parameterMap  the parameters the groups name
     * @return false if the file could not be read or parsed
     */
    public boolean loadGroups(InputStream groupsFile, ScannerParameterMap parameterMap) {
        Document doc;
        SAXBuilder sb = new SAXBuilder();
        // External entities and DTDs are not loaded, so the file cannot pull in other files or
        // URLs.
        sb.setFeature("http://xml.org/sax/features/external-general-entities", false);
        sb.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        sb.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        try {
            doc = sb.build(groupsFile);
        } catch (JDOMException e) {
            // On a read or parse error nothing is added, and the groups loaded before stay.
            System.err.println(e);
            return false;
        } catch (IOException e) {
            System.err.println(e);
            return false;
        }

        // Only direct GROUP children of the root are read.
        Iterator iter = ((List) doc.getRootElement().getChildren("GROUP")).iterator();
        while (iter.hasNext()) {
            Element el = (Element) iter.next();
            // A missing NAME or ID becomes an empty string.
            ScannerParameterGroup group = new ScannerParameterGroup(el.getAttributeValue("NAME", ""),
                    el.getAttributeValue("ID", ""));
            Iterator paramIter = ((List) el.getChildren("PARAMETER")).iterator();
            while (paramIter.hasNext()) {
                // The name is looked up in the parameter map. A name it doesn't hold is skipped.
                ScannerParameter param = parameterMap.findParameter(((Element) paramIter.next()).getAttributeValue("NAME"));
                if (param != null) {
                    group.getParameterList().add(param);
                }
            }
            // Added even when no parameter was found, so a group may be empty.
            groupMap.add(group);
        }
        return true;
    }

    public void clearGroups() {
        // Clear before loading again, since loading adds to the groups already there.
        groupMap.clear();
    }

    public Vector getGroupMap() {
        // The live vector, not a copy.
        return groupMap;
    }

    public Iterator<ScannerParameterGroup> iterator() {
        return groupMap.iterator();
    }
}
