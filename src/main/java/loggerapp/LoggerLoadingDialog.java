/*
 * Displays two progress bars, one for the file being converted and one for the whole run, which
 * the converting code updates through the two setters while it polls getCancelPressed. Pressing
 * Cancel sets the flag and disables the button; the dialog stays open and is closed by its owner.
 * When created modal, showing it blocks the calling thread until it is hidden, so the conversion
 * must run on another thread.
 */
package loggerapp;

import javax.swing.ActionMap;

import org.jdesktop.application.Action;

/**
 * Shows the progress of a logfile conversion: the file being converted and all files, with a
 * Cancel button that the converting code polls through getCancelPressed.
 */
public class LoggerLoadingDialog extends javax.swing.JDialog {

    /**
     * Only ever set to true in this class, so one press cancels the rest of the run for good.
     */
    private boolean cancelPressed = false;

    /** Creates new form LoggerLoadingDialog */
    public LoggerLoadingDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    /**
     * Neither bar's range is changed in initComponents, so both keep the JProgressBar default of 0
     * to 100 and values are percentages. The bar's model clamps anything outside that range, so
     * 150 shows as 100.
     */
    public void setProgressValue(int value) {
        fileProgressBar.setValue(value);
    }

    public void setOverallProgressValue(int value) {
        overallProgressBar.setValue(value);
    }

    public boolean getCancelPressed() {
        return cancelPressed;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        fileProgressBar = new javax.swing.JProgressBar();
        jLabel2 = new javax.swing.JLabel();
        overallProgressBar = new javax.swing.JProgressBar();
        cancelButton = new javax.swing.JButton();

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getResourceMap(LoggerLoadingDialog.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        // Keeps the dialog from shrinking below 350 by 170 pixels, leaving room for both bars and
        // the button.
        setMinimumSize(new java.awt.Dimension(350, 170));
        setName("Form"); // NOI18N
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 2, 10);
        getContentPane().add(jLabel1, gridBagConstraints);

        fileProgressBar.setName("fileProgressBar"); // NOI18N
        // Paints the percentage as text on the bar.
        fileProgressBar.setStringPainted(true);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
        getContentPane().add(fileProgressBar, gridBagConstraints);

        jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 2, 10);
        getContentPane().add(jLabel2, gridBagConstraints);

        overallProgressBar.setName("overallProgressBar"); // NOI18N
        overallProgressBar.setStringPainted(true);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 0, 10);
        getContentPane().add(overallProgressBar, gridBagConstraints);

        // Binds the button to the @Action method cancelPressed by name, so renaming that method
        // leaves the button without an action.
        ActionMap actionMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getActionMap(LoggerLoadingDialog.class, this);
        cancelButton.setAction(actionMap.get("cancelPressed")); // NOI18N
        // Set after setAction so the resource text replaces the text the action brought.
        cancelButton.setText(resourceMap.getString("cancelButton.text")); // NOI18N
        cancelButton.setName("cancelButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        getContentPane().add(cancelButton, gridBagConstraints);

        pack();
    }

    /**
     * The flag stays set: the harvester stops at its next record and no further file is
     * started.
     */
    @Action
    public void cancelPressed() {
        cancelPressed = true;
        // Disabled to show the press was taken; further presses could not change the flag anyway.
        cancelButton.setEnabled(false);
    }

    private javax.swing.JButton cancelButton;
    private javax.swing.JProgressBar fileProgressBar;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JProgressBar overallProgressBar;
}
