package SolsaTec;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

/**
 * Puts a check box in front of every leaf of a tree. A leaf is named by its path, the node texts
 * from the root joined by ":" (for example "Enable CANBUS Third Party Devices:Chargers:Model A").
 * A click on a leaf's check box ticks or clears it and fires a TreeEvent whose source is that
 * path; isSelected tells the new state, and a listener that sets Boolean.FALSE as the event's
 * return object has the click undone. updateSelection sets a state without firing.
 */
public class CheckTreeManager extends MouseAdapter {

    /**
     * The tree whose rows get check boxes and whose clicks are handled.
     */
    private JTree tree;
    /**
     * Holds the ticked leaves by their path strings, as toPathString builds them.
     */
    private HashSet<String> selectedPaths = new HashSet<String>();
    private Vector<TreeEventListener> listeners = new Vector<TreeEventListener>();
    private JCheckBox checkBox = new JCheckBox();
    /**
     * A click counts as hitting the box only when it lands within this many pixels of the row's
     * left edge.
     */
    private int hotspot = checkBox.getPreferredSize().width;

    public CheckTreeManager(JTree tree) {
        this.tree = tree;
        final TreeCellRenderer renderer = tree.getCellRenderer();
        checkBox.setOpaque(false);
        tree.setCellRenderer(new TreeCellRenderer() {
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                    boolean expanded, boolean leaf, int row, boolean hasFocus) {
                TreePath path = tree.getPathForRow(row);
                // while the tree sizes a row it has no path yet: a leaf is sized as a check box
                if (!leaf || (path != null && path.getPathCount() < 2)) {
                    // The root keeps the tree's own renderer even when it has no children.
                    return renderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
                }
                checkBox.setText(String.valueOf(value));
                // The lookup key must be built exactly as mouseClicked builds it, or the box shows
                // the wrong state.
                checkBox.setSelected(path != null && selectedPaths.contains(toPathString(path)));
                return checkBox;
            }
        });
        tree.addMouseListener(this);
    }

    public void addTreeEventListener(TreeEventListener listener) {
        listeners.add(listener);
    }

    public void removeTreeEventListener(TreeEventListener listener) {
        listeners.remove(listener);
    }

    public boolean isSelected(String path) {
        return selectedPaths.contains(path);
    }

    /**
     * Ticks (selected true) or clears the leaf named by path.
     */
    public void updateSelection(JTree tree, String path, boolean selected) {
        if (selected) {
            selectedPaths.add(path);
        } else {
            selectedPaths.remove(path);
        }
        tree.repaint();
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        // Only leaves below the root react; this matches the rule the renderer uses to draw a
        // check box.
        if (path == null || path.getPathCount() < 2 || !tree.getModel().isLeaf(path.getLastPathComponent())) {
            return;
        }
        Rectangle bounds = tree.getPathBounds(path);
        if (e.getX() > bounds.x + hotspot) {
            return;
        }

        String name = toPathString(path);
        // The new state is stored before the listeners run, so isSelected already reports it to
        // them.
        boolean ticked = !selectedPaths.contains(name);
        updateSelection(tree, name, ticked);

        TreeEvent event = new TreeEvent(name);
        for (TreeEventListener listener : listeners) {
            listener.treeEventOccurred(event);
        }
        // Only Boolean.FALSE undoes the click; null or any other return object keeps it. The undo
        // does not notify the listeners again.
        if (Boolean.FALSE.equals(event.getReturnObject())) {
            updateSelection(tree, name, !ticked);
        }
    }

    /**
     * Joins String.valueOf of every node with ":", so root "A", node "B" and leaf "C" give
     * "A:B:C".
     */
    private static String toPathString(TreePath path) {
        String name = String.valueOf(path.getPathComponent(0));
        for (int i = 1; i < path.getPathCount(); i++) {
            name += ":" + path.getPathComponent(i);
        }
        return name;
    }
}
