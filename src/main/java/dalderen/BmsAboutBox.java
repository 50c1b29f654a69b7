/*
 * Builds a modal, fixed-size dialog whose labels take their text from the resource map of the
 * DaldeRen application for this class. The close button gets its action from the same
 * application's action map under the name "closeAboutBox", so pressing it disposes the dialog. The
 * constructor lays out the form first and then makes that button the default button. The layout is
 * a two-column GridBag grid: bold captions in column 0, values in column 1, and the title and
 * description spanning both columns.
 */
package dalderen;

import org.jdesktop.application.Action;

/**
 * About dialog: the application's title, version, vendor, home page and description, read from
 * the application's Application.* resources.
 */
public class BmsAboutBox extends javax.swing.JDialog {

    public BmsAboutBox(java.awt.Frame parent) {
        super(parent);
        initComponents();
        // This must come after initComponents, which creates closeButton; before that call the
        // field is null. As the default button, it fires when Enter is pressed anywhere in the
        // dialog.
        getRootPane().setDefaultButton(closeButton);
    }

    /**
     * The annotation puts this method into the action map under its own name, which initComponents
     * looks up for the close button; renaming the method means changing that key too.
     */
    @Action
    public void closeAboutBox() {
        // Closing the window through its frame does the same, because of DISPOSE_ON_CLOSE set
        // below.
        dispose();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // closeButton is the only field; the labels stay local because nothing reads them after
        // layout.
        closeButton = new javax.swing.JButton();
        javax.swing.JLabel appTitleLabel = new javax.swing.JLabel();
        javax.swing.JLabel versionLabel = new javax.swing.JLabel();
        javax.swing.JLabel appVersionLabel = new javax.swing.JLabel();
        javax.swing.JLabel vendorLabel = new javax.swing.JLabel();
        javax.swing.JLabel appVendorLabel = new javax.swing.JLabel();
        javax.swing.JLabel homepageLabel = new javax.swing.JLabel();
        javax.swing.JLabel appHomepageLabel = new javax.swing.JLabel();
        javax.swing.JLabel appDescLabel = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Every text below is read from this map by key; the keys starting with "Application."
        // give the application's title, version, vendor and homepage.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getResourceMap(BmsAboutBox.class);
        setTitle(resourceMap.getString("title")); // NOI18N
        // Being modal, showing the dialog blocks the caller until the dialog is closed.
        setModal(true);
        setName("aboutBox"); // NOI18N
        setResizable(false);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        // The title keeps the label font's family and style, adds bold, and is 4 points larger
        // than the default size.
        appTitleLabel.setFont(appTitleLabel.getFont().deriveFont(appTitleLabel.getFont().getStyle() | java.awt.Font.BOLD, appTitleLabel.getFont().getSize()+4));
        appTitleLabel.setText(resourceMap.getString("Application.title")); // NOI18N
        appTitleLabel.setName("appTitleLabel"); // NOI18N
        // gridwidth 2 lets the title span both columns, so it sits above the caption and value
        // pairs.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        // Insets are top, left, bottom, right: 12 px on the top, left and right keep the title off
        // the dialog's edges.
        gridBagConstraints.insets = new java.awt.Insets(12, 12, 6, 12);
        getContentPane().add(appTitleLabel, gridBagConstraints);

        appDescLabel.setText(resourceMap.getString("appDescLabel.text")); // NOI18N
        appDescLabel.setName("appDescLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 12, 12, 12);
        getContentPane().add(appDescLabel, gridBagConstraints);

        // Captions in column 0 are bold; the value beside each one in column 1 keeps the plain
        // font.
        versionLabel.setFont(versionLabel.getFont().deriveFont(versionLabel.getFont().getStyle() | java.awt.Font.BOLD));
        versionLabel.setText(resourceMap.getString("versionLabel.text")); // NOI18N
        versionLabel.setName("versionLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        // The right inset of 6 separates a caption from its value, whose own left inset is 0.
        gridBagConstraints.insets = new java.awt.Insets(0, 12, 3, 6);
        getContentPane().add(versionLabel, gridBagConstraints);

        appVersionLabel.setText(resourceMap.getString("Application.version")); // NOI18N
        appVersionLabel.setName("appVersionLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 3, 12);
        getContentPane().add(appVersionLabel, gridBagConstraints);

        vendorLabel.setFont(vendorLabel.getFont().deriveFont(vendorLabel.getFont().getStyle() | java.awt.Font.BOLD));
        vendorLabel.setText(resourceMap.getString("vendorLabel.text")); // NOI18N
        vendorLabel.setName("vendorLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 12, 3, 6);
        getContentPane().add(vendorLabel, gridBagConstraints);

        appVendorLabel.setText(resourceMap.getString("Application.vendor")); // NOI18N
        appVendorLabel.setName("appVendorLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 3, 12);
        getContentPane().add(appVendorLabel, gridBagConstraints);

        homepageLabel.setFont(homepageLabel.getFont().deriveFont(homepageLabel.getFont().getStyle() | java.awt.Font.BOLD));
        homepageLabel.setText(resourceMap.getString("homepageLabel.text")); // NOI18N
        homepageLabel.setName("homepageLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 12, 3, 6);
        getContentPane().add(homepageLabel, gridBagConstraints);

        appHomepageLabel.setText(resourceMap.getString("Application.homepage")); // NOI18N
        appHomepageLabel.setName("appHomepageLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 3, 12);
        getContentPane().add(appHomepageLabel, gridBagConstraints);

        // The map binds closeAboutBox to this instance; setAction also takes the button's text and
        // other properties from that action.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getActionMap(BmsAboutBox.class, this);
        closeButton.setAction(actionMap.get("closeAboutBox")); // NOI18N
        closeButton.setName("closeButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        // LINE_END in column 1 places the button at the right edge, below the values.
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(12, 0, 12, 12);
        getContentPane().add(closeButton, gridBagConstraints);

        // pack sizes the dialog to its components' preferred sizes; since resizing is off, that
        // size stays fixed.
        pack();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton closeButton;
    // End of variables declaration//GEN-END:variables
}
