/*
 * A warning dialog for a cell wiring fault reported by the BMS. The constructor builds the form
 * and then calls setFaultType(0), so the labels always carry text. setFaultType later swaps the
 * title and text from the resource map by fault number and repacks. The help button stays hidden
 * until setHelpsetListener gives it a listener and a help ID. closePressed, bound through the
 * action map, disposes the dialog.
 */
package popups;

import java.awt.event.ActionListener;

import javax.swing.JDialog;

import org.jdesktop.application.Action;

/**
 * Warns that the BMS reports a cell wiring fault and says what to check. The fault type picks
 * the text: 0 = open wiring (DTC 0xA04), 1 = cell voltage over 5 V (0xA0D), 2 = low cell voltage
 * (0xAFA).
 */
public class WiringPopup extends JDialog {

    /** Creates new form WiringPopup */
    public WiringPopup(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // initComponents sets no text on the two labels, and this call fills them before the
        // dialog can be shown.
        setFaultType(0);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        titleLabel = new javax.swing.JLabel();
        faultLabel = new javax.swing.JLabel();
        helpButton = new javax.swing.JButton();
        closeButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getResourceMap(WiringPopup.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setAlwaysOnTop(true);
        setName("Form"); // NOI18N
        getContentPane().setLayout(new java.awt.GridBagLayout());

        // Bold, four points larger than the default label font, and drawn in red.
        titleLabel.setFont(titleLabel.getFont().deriveFont(titleLabel.getFont().getStyle() | java.awt.Font.BOLD, titleLabel.getFont().getSize()+4));
        titleLabel.setForeground(java.awt.Color.red);
        titleLabel.setName("titleLabel"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        // The title and the text span both columns; the row below holds help on the left and close
        // on the right.
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(12, 12, 6, 12);
        getContentPane().add(titleLabel, gridBagConstraints);

        faultLabel.setName("faultLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // All extra space goes to the fault text when the dialog grows, so the buttons keep their
        // size at the bottom.
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 12, 12, 12);
        getContentPane().add(faultLabel, gridBagConstraints);

        helpButton.setText(resourceMap.getString("helpButton.text")); // NOI18N
        helpButton.setName("helpButton"); // NOI18N
        // Shown once a help listener is set.
        helpButton.setVisible(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 12, 12, 6);
        getContentPane().add(helpButton, gridBagConstraints);

        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getActionMap(WiringPopup.class, this);
        // The text is set after setAction, because setAction copies the action's name into the
        // button and the resource text must override it.
        closeButton.setAction(actionMap.get("closePressed")); // NOI18N
        closeButton.setText(resourceMap.getString("closeButton.text")); // NOI18N
        closeButton.setName("closeButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 12, 12);
        getContentPane().add(closeButton, gridBagConstraints);

        pack();
    }

    @Action
    public void closePressed() {
        dispose();
    }

    /**
     * @param faultType 0 = open wiring, 1 = cell voltage over 5 V, 2 = low cell voltage
     */
    public void setFaultType(int faultType) {
        // Keys are built from the number: fault type 1 reads fault1.title and fault1.text from
        // this class's resource bundle.
        titleLabel.setText(resourceMap.getString("fault" + faultType + ".title")); // NOI18N
        faultLabel.setText(resourceMap.getString("fault" + faultType + ".text")); // NOI18N
        // Repacks because the new texts can change the dialog's preferred size.
        pack();
    }

    public void setHelpsetListener(ActionListener helpsetListener) {
        // The help ID is attached before the listener is added, so a listener that looks up the
        // pressed component's help ID finds it on the first press.
        javax.help.CSH.setHelpIDString(helpButton, "page_trouble_codes");
        // Each call adds another listener, so calling twice makes one press notify both.
        helpButton.addActionListener(helpsetListener);
        helpButton.setVisible(true);
    }

    /**
     * Initialised as a field, which happens before the constructor body runs, so it is ready when
     * the constructor calls setFaultType. initComponents uses its own local map for the same
     * class.
     */
    org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getResourceMap(WiringPopup.class);

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton closeButton;
    private javax.swing.JLabel faultLabel;
    private javax.swing.JButton helpButton;
    private javax.swing.JLabel titleLabel;
    // End of variables declaration//GEN-END:variables
}
