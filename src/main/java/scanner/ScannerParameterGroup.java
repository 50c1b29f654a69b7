package scanner;

import java.util.ArrayList;
import java.util.List;

/**
 * A named set of parameters shown together; the id names the device the group belongs to.
 */
public class ScannerParameterGroup {

    private String name = "";
    private String id = "";
    /**
     * The list is given out live. The group loader fills it.
     */
    private List<ScannerParameter> parameterList = new ArrayList<ScannerParameter>();

    public ScannerParameterGroup(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public List<ScannerParameter> getParameterList() {
        return parameterList;
    }

    @Override
    public String toString() {
        // The name alone, so anywhere the group is printed its name appears.
        return name;
    }
}
