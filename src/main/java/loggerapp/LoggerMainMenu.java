/*
 * A small menu dialog that opens the logfile tools. Its three buttons are bound through the
 * application's action map to importLogfilesPressed, chartLogfilesPressed and closePressed. The
 * first two return tasks that the framework runs. Each task builds a non-modal LogfileImporter or
 * LogfileChartSelector, hands it the shared parameterMap and shows it through the application.
 * setParameterFile replaces that map, and a window gets whichever map the field holds when its
 * task runs, so the parameter file should be loaded before the tools are opened.
 */
package loggerapp;

import java.io.InputStream;

import javax.swing.ActionMap;

import org.jdesktop.application.Action;
import org.jdesktop.application.Task;

import scanner.ScannerParameterMap;

/**
 * The logger utility's window: converts the logger's compressed logfiles into CSV files or
 * charts one of them, both with the parameters loaded by setParameterFile.
 */
public class LoggerMainMenu extends javax.swing.JDialog {

    /**
     * Starts as an empty map so the tools receive a non-null map even if setParameterFile is never
     * called.
     */
    private ScannerParameterMap parameterMap = new ScannerParameterMap();

    /**
     * Kept so the tool windows are owned by the same frame as this menu, not by the menu itself.
     */
    private java.awt.Frame parent = null;

    /** Creates new form LoggerMainMenu */
    public LoggerMainMenu(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        this.parent = parent;
        initComponents();
    }

    /**
     * Loads the parameter definitions that name the logged values; each call starts a new map.
     */
    public void setParameterFile(InputStream parameterFile) {
        // A fresh map per call keeps parameters from an earlier file out of the new one. Only
        // windows opened afterwards receive it.
        parameterMap = new ScannerParameterMap();
        parameterMap.loadParameters(parameterFile);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        importButton = new javax.swing.JButton();
        chartButton = new javax.swing.JButton();
        closeButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The title and button texts come from this class's resource bundle, looked up by the keys
        // passed to getString below.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getResourceMap(LoggerMainMenu.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setMinimumSize(new java.awt.Dimension(320, 200));
        setName("Form"); // NOI18N
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        getContentPane().add(jLabel1, gridBagConstraints);

        // Binds the buttons to the @Action methods of this instance, so each string below must
        // equal a method name exactly.
        ActionMap actionMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getActionMap(LoggerMainMenu.class, this);
        importButton.setAction(actionMap.get("importLogfilesPressed")); // NOI18N
        // This is set after setAction because setAction copies the action's name into the button
        // text; the resource text then overrides it. The same order holds for the other two
        // buttons.
        importButton.setText(resourceMap.getString("importButton.text")); // NOI18N
        importButton.setName("importButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 5, 10);
        getContentPane().add(importButton, gridBagConstraints);

        chartButton.setAction(actionMap.get("chartLogfilesPressed")); // NOI18N
        chartButton.setText(resourceMap.getString("chartButton.text")); // NOI18N
        chartButton.setName("chartButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 10, 5, 10);
        getContentPane().add(chartButton, gridBagConstraints);

        closeButton.setAction(actionMap.get("closePressed")); // NOI18N
        closeButton.setText(resourceMap.getString("closeButton.text")); // NOI18N
        closeButton.setName("closeButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 10, 10);
        getContentPane().add(closeButton, gridBagConstraints);

        pack();
    }

    @Action
    public Task importLogfilesPressed() {
        // Returning a Task makes the framework execute it, and doInBackground below does all the
        // work.
        return new ImportLogfilesPressedTask(org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class));
    }

    /**
     * Opens a new converter window on every press; it lists the logfiles it finds at once.
     */
    private class ImportLogfilesPressedTask extends org.jdesktop.application.Task<Object, Void> {
        ImportLogfilesPressedTask(org.jdesktop.application.Application app) {
            super(app);
        }

        @Override
        protected Object doInBackground() {
            // Non-modal, so the menu stays usable while the converter is open; its owner is the
            // menu's parent frame.
            LogfileImporter logfileImporter = new LogfileImporter(parent, false);
            // Reads the field at this moment, so a map loaded by a later setParameterFile call is
            // not passed to this window.
            logfileImporter.setParameterMap(parameterMap);
            // Centres the new window over the menu.
            logfileImporter.setLocationRelativeTo(LoggerMainMenu.this);
            dalderen.DaldeRen.getApplication().show(logfileImporter);
            return null;
        }

        @Override
        protected void succeeded(Object result) { }
    }

    @Action
    public Task chartLogfilesPressed() {
        return new ChartLogfilesPressedTask(org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class));
    }

    /**
     * Opens a new chart window on every press, like ImportLogfilesPressedTask.
     */
    private class ChartLogfilesPressedTask extends org.jdesktop.application.Task<Object, Void> {
        ChartLogfilesPressedTask(org.jdesktop.application.Application app) {
            super(app);
        }

        @Override
        protected Object doInBackground() {
            // The same steps as the import task: non-modal, owned by the parent frame, and given
            // the map held at this moment.
            LogfileChartSelector logfileChartSelector = new LogfileChartSelector(parent, false);
            logfileChartSelector.setParameterMap(parameterMap);
            logfileChartSelector.setLocationRelativeTo(LoggerMainMenu.this);
            dalderen.DaldeRen.getApplication().show(logfileChartSelector);
            return null;
        }

        @Override
        protected void succeeded(Object result) { }
    }

    @Action
    public void closePressed() {
        // Disposes only this dialog; tool windows opened from it belong to the parent frame and
        // stay open.
        dispose();
    }

    private javax.swing.JButton chartButton;
    private javax.swing.JButton closeButton;
    private javax.swing.JButton importButton;
    private javax.swing.JLabel jLabel1;
}
