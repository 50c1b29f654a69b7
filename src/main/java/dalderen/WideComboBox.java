package dalderen;

import java.awt.Dimension;

import javax.swing.JComboBox;

/**
 * A combo box whose drop-down list is as wide as its longest item, even when the box itself is
 * narrower (a table column): the popup takes its width from getSize, which reports the
 * preferred width except while the box lays out its own children.
 */
public class WideComboBox<E> extends JComboBox<E> {

    private boolean layingOut = false;

    public WideComboBox() {
    }

    @Override
    public void doLayout() {
        try {
            // The flag is set for the whole layout, so the arrow button and editor are placed in
            // the real width. finally clears it even when layout throws.
            layingOut = true;
            super.doLayout();
        } finally {
            layingOut = false;
        }
    }

    @Override
    public Dimension getSize() {
        Dimension size = super.getSize();
        if (!layingOut) {
            // The size is never narrower than the real one, and wider when the items need it.
            size.width = Math.max(size.width, getPreferredSize().width);
        }
        return size;
    }
}
