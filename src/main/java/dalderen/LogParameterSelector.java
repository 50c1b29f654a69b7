package dalderen;

import java.util.ArrayList;

import org.jdesktop.application.Action;

/**
 * The graph's parameter selector with the texts of logging: Apply starts the graph's log of the
 * checked parameters. The names last logged (cached between runs) start checked.
 */
public class LogParameterSelector extends GraphParameterSelector {

    /**
     * Names of the parameters logged last; null when nothing was logged yet.
     */
    private ArrayList<String> cachedLoggingItems;

    /** Creates new form LogParameterSelector */
    public LogParameterSelector(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // The texts come from this class's resource map and replace whatever the parent form set,
        // so the same form reads as a logging selector.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getResourceMap(LogParameterSelector.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        parameterTable.getColumnModel().getColumn(0).setHeaderValue(resourceMap.getString("parameterTable.columnModel.title0")); // NOI18N
        applyButton.setText(resourceMap.getString("applyButton.text")); // NOI18N
    }

    /**
     * Fills the table from the scanner's parameter list; the cached names start checked.
     */
    @Override
    public void updateParameters() {
        super.updateParameters();
        for (int row = 0; row < parameterTable.getRowCount(); row++) {
            // Column 0 holds the check box and column 1 the parameter name. Rows whose name is not
            // cached keep the state the parent gave them, and a null cache changes nothing.
            if (cachedLoggingItems != null && cachedLoggingItems.contains(parameterTable.getModel().getValueAt(row, 1))) {
                parameterTable.getModel().setValueAt(Boolean.TRUE, row, 0);
            }
        }
    }

    /**
     * Indices, in the scanner's parameter list, of the checked parameters in table order.
     */
    public ArrayList<Integer> getLoggingItems() {
        // The checked rows are the ones the parent would display, so its selection also serves for
        // logging.
        return getDisplayingItems();
    }

    public void setCachedLoggingItems(ArrayList<String> cachedLoggingItems) {
        this.cachedLoggingItems = cachedLoggingItems;
    }

    public ArrayList<String> getCachedLoggingItems() {
        return cachedLoggingItems;
    }

    @Action
    @Override
    public void applyPressed() {
        // A check box still being edited is committed first.
        if (parameterTable.isEditing()) {
            parameterTable.getCellEditor().stopCellEditing();
        }
        // The checked names become the cache the next run starts from.
        cachedLoggingItems = new ArrayList<String>();
        for (int row = 0; row < parameterTable.getRowCount(); row++) {
            if ((Boolean) parameterTable.getModel().getValueAt(row, 0)) {
                cachedLoggingItems.add((String) parameterTable.getModel().getValueAt(row, 1));
            }
        }
        // The cache is rebuilt before the parent's apply runs. An Apply with nothing checked
        // stores an empty list, not null.
        super.applyPressed();
    }
}
