/*
 * Shows a table with one row per command in the scanner handler's command map, where the user can
 * mark each command active and set an integer parameter for it. Rows are added in the map's
 * iteration order, so a table row index is used directly as the index into the command map when an
 * edit is written back. Edits to the Active and Parameter columns reach the command objects
 * through an action driven by TableCellListener, while each spinner change stops editing so the
 * value is committed. Closing the window deactivates every command that is still active.
 */
package dalderen;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import scanner.ScannerCommand;
import scanner.ScannerCommandMap;
import scanner.ScannerHandler;

public class ActiveCommandDialog extends javax.swing.JDialog {

    private ScannerHandler scannerHandler = null;
    /**
     * Command map captured at construction; both the close handler and the edit action read it.
     */
    private ScannerCommandMap commandMap = null;

    /**
     * Creates new form ActiveCommandDialog
     */
    public ActiveCommandDialog(java.awt.Frame parent, boolean modal, ScannerHandler sh) {
        super(parent, modal);
        
        scannerHandler = sh;
        commandMap = scannerHandler.getCommandMap();
        
        // initComponents creates commandTable, so it has to run before addCommands fills the table
        // and before the cell listener is attached to it.
        initComponents();

        addCommands();
        
        // With DISPOSE_ON_CLOSE set in initComponents the dialog is disposed on close, and this
        // handler first sets every active command in the map inactive, so no command stays active
        // once the dialog is gone.
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {

                if (commandMap != null) {
                    Iterator<ScannerCommand> itr = commandMap.getCommandMap().iterator();
                    while (itr.hasNext()) {
                        ScannerCommand command = itr.next();
                        if (command.getActive()) {
                            command.setActive(false);
                        }
                    }
                }
            }
        });


        //Action Listener for table columns 1 & 2: Active & Parameter
        Action action = new AbstractAction()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The event's source is the TableCellListener that reported the edit; it supplies
                // the row, column and new value of the changed cell.
                TableCellListener tcl = (TableCellListener)e.getSource();
                
                DefaultTableModel model = (DefaultTableModel) commandTable.getModel();

                int populatedNum;

                // The model lets only the Active (1) and Parameter (2) columns be edited, so the
                // empty default branch is reached for no user edit.
                switch(tcl.getColumn()) {

                    case 1:

                        populatedNum = 0;

                        System.out.println("ACTIVE [" + tcl.getRow() + "]: " + tcl.getNewValue());

                        // Row index equals command index because addCommands adds rows in command
                        // map order; the checkbox's new Boolean becomes the command's active flag.
                        commandMap.getCommandMap().elementAt(tcl.getRow()).setActive((Boolean)tcl.getNewValue());

                        break;

                    case 2:

                        int newval = (Integer)tcl.getNewValue();

                        // Values above 6 are capped, so entering 9 stores 6 on the command; values
                        // of 6 or below pass unchanged.
                        if(newval > 6)
                            newval = 6;

                        commandMap.getCommandMap().elementAt(tcl.getRow()).setValue(newval);

                        // Writes the capped value back into the cell, so the table shows what the
                        // command holds rather than the number that was typed.
                        model.setValueAt(newval, tcl.getRow(), 2);

                        break;

                    default:


                }
            }
        };
        TableCellListener tcl = new TableCellListener(commandTable, action);



        
        
    } //END CONSTRUCTOR
    
    
    /**
     * Stops the column 2 editor of each row, committing any pending spinner value to the model; it
     * relies on column 2's editor being the SpinnerEditor2 installed in initComponents, since the
     * cast would otherwise throw ClassCastException.
     */
    public void stopParameterEditing()
    {
        DefaultTableModel model = (DefaultTableModel) commandTable.getModel();
        
        for(int i = 0; i < model.getRowCount(); i++)
        {
            ((SpinnerEditor2)commandTable.getCellEditor(i, 2)).stopCellEditing();
        }
    }
    
    
    
    
    
    /**
     * Appends one row per command with Active false and Parameter 0, whatever the command's
     * current state; rows keep the iterator's order, which the edit action depends on when it maps
     * a row to a command.
     */
    public void addCommands() {
        DefaultTableModel model = (DefaultTableModel) commandTable.getModel();

        ScannerCommandMap commandMap = scannerHandler.getCommandMap();
        
        int i = 0;

        Iterator<ScannerCommand> itr = commandMap.getCommandMap().iterator();

        while (itr.hasNext()) {
            ScannerCommand command = itr.next();

            Object[] array = {command.getName(), false, 0, command.getDescription()};

            System.out.println("ADDING COMMAND: " + command.getName());

            model.addRow(array);

            i++;
        }
    }

    /**
     * Clears the Active checkbox in every row; only that column of the table is changed here, and
     * the Parameter column keeps its values.
     */
    public void updateCommands() {
        DefaultTableModel model = (DefaultTableModel) commandTable.getModel();

        int populated = 0;

        for (int i = 0; i < model.getRowCount(); i++) {
            model.setValueAt(false, i, 1);

        }
    }


    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        commandTable = new javax.swing.JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(446, 200));
        setName("Form"); // NOI18N
        setResizable(false);
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jPanel1.setMaximumSize(new java.awt.Dimension(743, 200));
        jPanel1.setMinimumSize(new java.awt.Dimension(743, 200));
        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new java.awt.Dimension(743, 200));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // Loads the table font from this class's resource map through the DaldeRen application
        // instance, so the application must already be launched when the dialog is built.
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getResourceMap(ActiveCommandDialog.class);
        commandTable.setFont(resourceMap.getFont("commandTable.font")); // NOI18N
        commandTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Command Name", "Active", "Parameter", "Description"
            }
        ) {
            // Indexed by column: Boolean makes JTable draw column 1 as a checkbox, and Integer
            // marks column 2 as numeric.
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.Boolean.class, java.lang.Integer.class, java.lang.String.class
            };
            // Only Active and Parameter are editable; the name and description cells stay
            // read-only.
            boolean[] canEdit = new boolean [] {
                false, true, true, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        commandTable.setIntercellSpacing(new java.awt.Dimension(5, 5));
        commandTable.setName("commandTable"); // NOI18N
        commandTable.setRowHeight(25);
        jScrollPane1.setViewportView(commandTable);

        // Column 2 gets the spinner editor and renderer; stopParameterEditing later casts each
        // row's editor back to SpinnerEditor2.
        TableColumn col = commandTable.getColumnModel().getColumn(2);
        col.setCellEditor(new SpinnerEditor2(0, 2000));
        col.setCellRenderer(new SpinnerRenderer2(0));
        ((SpinnerEditor2)col.getCellEditor()).getSpinner().addChangeListener(new ChangeListener() 
        {
            // Each spinner change stops editing at once, so the new value is committed to the
            // model without the user leaving the cell.
            public void stateChanged(ChangeEvent evt) 
            {
                stopParameterEditing();

                System.out.println("STATE CHANGED!");

            }
        }); 
      
        // A centered renderer is applied to the Command Name column only; the other columns keep
        // their default alignment.
        DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer();
        dtcr.setHorizontalAlignment(SwingConstants.CENTER);

        col = commandTable.getColumnModel().getColumn(0);
        col.setCellRenderer(dtcr);
        
        commandTable.getColumnModel().getColumn(0).setMaxWidth(350);
        commandTable.getColumnModel().getColumn(1).setMaxWidth(50);
        commandTable.getColumnModel().getColumn(2).setMaxWidth(100);
        commandTable.getColumnModel().getColumn(3).setMaxWidth(800);
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        // Internal padding adds 754 by 216 pixels to the scroll pane's minimum size inside the
        // panel.
        gridBagConstraints.ipadx = 754;
        gridBagConstraints.ipady = 216;
        jPanel1.add(jScrollPane1, gridBagConstraints);

        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        getContentPane().add(jPanel1, gridBagConstraints1);

        // Sizes the dialog to its components' preferred sizes, which then stay fixed because the
        // dialog was made non-resizable.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTable commandTable;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables

}
