/*
 * Shows a table for a battery profile with one row per cell up to maxCells, holding the cell
 * number, a measured voltage, a populated flag and a bussbar compensation value, and writes the
 * edited flags and values back into the profile. addCells rebuilds the rows and updateCells fills
 * them from the profile. A listener on the Populated column keeps the earlier cells of each group
 * of 12 checked and refreshes the count label. The guess button queues a scanner mode on the
 * scanner handler, waits for it off the event thread and turns its packed integers into voltages
 * and populated flags. Apply copies the table into the profile, and if the profile's check fails
 * it asks the user to override or restores a snapshot taken before the copy.
 */
package dalderen;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;
import org.jdesktop.application.Task;

import scanner.ScannerHandler;
import scanner.ScannerModes.ScannerGuessPopMode;

/**
 * Table row i and profile population entry i describe the same cell, so every loop over maxCells
 * assumes both the model and the profile's array hold at least that many entries.
 */
public class PopulationDialog extends JDialog
{

    /**
     * Profile read by updateCells and changed by applyPressed and updateBussbars; setProfile swaps
     * it without touching the table.
     */
    private BmsProfile batteryProfile;
    private ScannerHandler scannerHandler;
    /**
     * Number of table rows and the bound of every per-cell loop.
     */
    private int maxCells = 0;
    private boolean displayAutoUpdate=false;
    /**
     * Optional external label that applyPressed sets to the loaded-cell count; null is allowed and
     * is skipped.
     */
    private JLabel updateLabel;

    public void setUpdateLabel(JLabel updateLabel) {
        this.updateLabel=updateLabel;
    }

    public void setDisplayAutoUpdate(boolean displayAutoUpdate) {
        this.displayAutoUpdate=displayAutoUpdate;
    }

    /**
     * initComponents gives the help button text but no action, so this getter lets the owner
     * attach one.
     */
    public JButton getHelpButton() {
        return populationHelpButton;
    }

    /**
     * Rebuilding resets every row to zero voltage, unpopulated and zero compensation, so table
     * edits are lost until updateCells reloads the profile.
     */
    public void setMaxCells(int maxCells) {
        this.maxCells=maxCells;
        addCells();
    }
    /** Creates new form PopulationDialog */
    public PopulationDialog(java.awt.Frame parent, boolean modal, BmsProfile profile, ScannerHandler scannerHandler, int cellLimit)
    {
		super(parent,modal);

        batteryProfile = profile;
        this.scannerHandler=scannerHandler;
        // Set before addCells runs below, since addCells creates one row per cell from it.
        maxCells=cellLimit;
        initComponents();
        this.setTitle("Cell Population Settings");

        // Widths are set after initComponents because the columns exist only once the model has
        // been installed there.
        cellPopulationTable.getColumnModel().getColumn(0).setPreferredWidth(10);
        cellPopulationTable.getColumnModel().getColumn(1).setPreferredWidth(30);
        cellPopulationTable.getColumnModel().getColumn(2).setPreferredWidth(15);

                // Creates maxCells blank rows; profile values reach the table only through
                // updateCells.
                addCells();

        // Reacts to edits of the "Populated" column: populating a cell also
        // populates the preceding cells of its group of 12, and the populated
        // count is refreshed.

        Action action = new AbstractAction()
        {

            public void actionPerformed(ActionEvent e)
            {

                // The source is cast to TableCellListener, which supplies the edited row and
                // column and the old and new values.
                TableCellListener tcl = (TableCellListener)e.getSource();
                DefaultTableModel model = (DefaultTableModel) cellPopulationTable.getModel();


                switch (tcl.getColumn())
                {

                    case 2:
                        int populatedNum = 0;

                        int rowNumber = tcl.getRow();

                        // Checking a cell also checks the cells before it in its block of 12.
                        // Example: checking row 14 (cell 15) gives 14 % 12 = 2, so rows 13 and 12
                        // are set, and the loop stops at row 12, whose remainder is 0. Rows 0, 12,
                        // 24 and so on check only themselves, and unchecking never spreads to
                        // other rows.
                        if (tcl.getNewValue() == Boolean.valueOf(true))
                        {
                            while ((rowNumber % 12) > 0)
                            {

                                if (((Boolean)model.getValueAt(rowNumber-1, 2)==false))
                                {
                                    model.setValueAt(true, (rowNumber-1), 2);

                                }
                                rowNumber--;

                            }
                        }

                        // The edited row gets the new value after the loop, so it holds that value
                        // before the count below.
                        model.setValueAt(tcl.getNewValue(), tcl.getRow(), 2);

                        // Recounts every row instead of adjusting a running total, since the loop
                        // above may have checked several extra cells.
                        for (int i=0;i<maxCells;i++)
                        {
                            if (((Boolean)model.getValueAt(i, 2)==true))
                            {

                                populatedNum++;
                            }
                        }


                        numPopLabel.setText("Number of Populated Cells: " + populatedNum);
                        break;

                    default:

                    break;
                }

                // Runs for every column, so a change in the compensation column also enables
                // Apply.
                if ( tcl.getOldValue() != tcl.getNewValue() )
                {

                    applyButton.setEnabled(true);
                }

            }
        };

        // Created only for its effect on the table; no reference is kept.
        new TableCellListener(cellPopulationTable, action);

    }

    public void updateBussbars()
    {
        DefaultTableModel model = (DefaultTableModel) cellPopulationTable.getModel();

        // Copies only column 3 into the profile for each model row and leaves the populated flags
        // and total count as they are; the cast expects Integer values in that column.
        for(int i=0;i<model.getRowCount();i++)
        {

            // The value comes from the model, so every row receives its own table value.
            batteryProfile.getPopulationTable()[i].setBussbarResistance((Integer) model.getValueAt(i, 3) );

        }

    }

    
    /**
     * Empties the model one row at a time, then adds maxCells rows numbered from 1 with voltage 0,
     * unpopulated and compensation 0.
     */
    public void addCells()
    {

        DefaultTableModel model = (DefaultTableModel)this.cellPopulationTable.getModel();

        while (model.getRowCount() > 0)
        {
            model.removeRow(0);
        }
        for(int i=0;i<maxCells;i++)
        {
            Object[] array = {i+1, 0, false, 0};
            model.addRow(array);

        }

    }

    /**
     * Loads populated flags and compensation from the profile, resets every voltage to 0 and shows
     * the profile's populated count; it expects addCells to have created at least maxCells rows.
     */
    public void updateCells()
    {

		DefaultTableModel model = (DefaultTableModel) cellPopulationTable.getModel();

		int populated=0;
		for(int i=0;i<maxCells;i++)
		{

			if ( batteryProfile.getPopulationTable()[i].getPopulated()==true)
			{
				populated++;
			}

			// Voltage is cleared here because only a later scan fills it.
			model.setValueAt(0, i, 1);

			model.setValueAt(batteryProfile.getPopulationTable()[i].getBussbarResistance(), i, 3);
			model.setValueAt(batteryProfile.getPopulationTable()[i].getPopulated(), i, 2);
		}

		numPopLabel.setText("Number of Populated Cells: " + populated);


    }

    /**
     * Does not refresh the table; updateCells has to run afterwards for the rows to show the new
     * profile.
     */
    public void setProfile(BmsProfile bmsProfile)
    {

        batteryProfile = bmsProfile;
    }

    private void initComponents()
    {

        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        cellPopulationTable = new javax.swing.JTable();
        populateGuessButton = new javax.swing.JButton();
        numPopLabel = new javax.swing.JLabel();
        applyButton = new javax.swing.JButton();
        populationHelpButton = new javax.swing.JButton();
        clearButton = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new java.awt.Dimension(446, 388));
        setName("Form"); // NOI18N
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jPanel1.setMaximumSize(new java.awt.Dimension(443, 367));
        jPanel1.setName("jPanel1"); // NOI18N
        jPanel1.setPreferredSize(new java.awt.Dimension(443, 367));
        jPanel1.setLayout(new java.awt.GridBagLayout());

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        // The column types pick the default editors and renderers, so the Boolean Populated column
        // shows checkboxes; only Populated and compensation can be edited.
        cellPopulationTable.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][]
            {

            },
            new String []
            {
                "Cell Number", "Current Voltage", "Populated", "Bussbar Comp. (mOhm)"
            }
        )
        {
            Class[] types = new Class []
            {
                java.lang.Integer.class, java.lang.Double.class, java.lang.Boolean.class, java.lang.Double.class
            };
            boolean[] canEdit = new boolean []
            {
                false, false, true, true
            };

            public Class getColumnClass(int columnIndex)
            {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex)
            {
                return canEdit [columnIndex];
            }
        });
        cellPopulationTable.setName("cellPopulationTable"); // NOI18N
        cellPopulationTable.setRowHeight(25);
        cellPopulationTable.setRowSelectionAllowed(false);
        jScrollPane1.setViewportView(cellPopulationTable);
        javax.swing.table.TableColumnModel columnModel = cellPopulationTable.getColumnModel();
        // Header texts come from the application's resource map and replace the literal names
        // given to the model.
        ResourceMap resourceMap = ((DaldeRen)Application.getInstance(DaldeRen.class)).getContext().getResourceMap(PopulationDialog.class);
        if (columnModel.getColumnCount() > 0) {
            columnModel.getColumn(0).setHeaderValue(resourceMap.getString("cellPopulationTable.columnModel.title0", new Object[0])); // NOI18N
            columnModel.getColumn(1).setHeaderValue(resourceMap.getString("cellPopulationTable.columnModel.title1", new Object[0])); // NOI18N
            columnModel.getColumn(2).setHeaderValue(resourceMap.getString("cellPopulationTable.columnModel.title2", new Object[0])); // NOI18N
            columnModel.getColumn(3).setHeaderValue(resourceMap.getString("cellPopulationTable.columnModel.title3", new Object[0])); // NOI18N
        }
        // The compensation column is edited and drawn with spinners instead of the default for its
        // declared type.
        TableColumn column = cellPopulationTable.getColumnModel().getColumn(3);

        column.setCellEditor(new SpinnerEditor());
        column.setCellRenderer(new SpinnerRenderer(0));

        DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
        centerRenderer.setHorizontalAlignment( JLabel.CENTER );
        column = cellPopulationTable.getColumnModel().getColumn(0);
        column.setCellRenderer(centerRenderer);
        column = cellPopulationTable.getColumnModel().getColumn(1);
        column.setCellRenderer(centerRenderer);


        // The scroll pane spans five grid columns on row 0 and takes all spare space. The label
        // sits on row 1, and row 2 holds the buttons from left: guess, clear, apply, help.
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 5;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 400;
        gridBagConstraints.ipady = 267;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(11, 10, 0, 10);
        jPanel1.add(jScrollPane1, gridBagConstraints);
        org.jdesktop.application.ResourceMap resourceMap1 = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getResourceMap(PopulationDialog.class);
        // The action map binds buttons by name to the @Action methods guessPopulatePressed,
        // applyPressed and clearPressed below, so renaming a method means changing its string
        // here.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getActionMap(PopulationDialog.class, this);
        populateGuessButton.setAction(actionMap.get("guessPopulatePressed")); // NOI18N
        populateGuessButton.setText(resourceMap1.getString("populateGuessButton.text")); // NOI18N
        populateGuessButton.setName("populateGuessButton"); // NOI18N

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 10, 0);
        jPanel1.add(populateGuessButton, gridBagConstraints);

        numPopLabel.setText(resourceMap1.getString("numPopLabel.text")); // NOI18N
        numPopLabel.setName("numPopLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(10, 10, 5, 0);
        jPanel1.add(numPopLabel, gridBagConstraints);

        applyButton.setAction(actionMap.get("applyPressed")); // NOI18N
        applyButton.setText(resourceMap1.getString("applyButton.text")); // NOI18N
        applyButton.setName("applyButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 10, 0);
        jPanel1.add(applyButton, gridBagConstraints);

        populationHelpButton.setText(resourceMap1.getString("populationHelpButton.text")); // NOI18N
        populationHelpButton.setName("populationHelpButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 10, 0);
        jPanel1.add(populationHelpButton, gridBagConstraints);

        clearButton.setAction(actionMap.get("clearPressed")); // NOI18N
        clearButton.setText(resourceMap1.getString("clearButton.text")); // NOI18N
        clearButton.setName("clearButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new java.awt.Insets(5, 10, 10, 0);
        jPanel1.add(clearButton, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        getContentPane().add(jPanel1, gridBagConstraints);

        pack();
    }

    /**
     * Blocking form of the guess scan that fills only the voltage column; it polls every 500 ms
     * and holds the calling thread until the mode reports finished.
     */
    public void updateVoltages()
    {

        // Without an open CAN bus nothing is queued and the table stays as it is.
        if(scannerHandler.isCanbusOpen() == false)
        {
            return;
        }

        ScannerGuessPopMode guessMode = new ScannerGuessPopMode(maxCells);
        scannerHandler.enqueueMode(guessMode);

        while(guessMode.isFinished()!=true)
        {
            try {Thread.sleep(500);} catch (Exception e) {}
        }

        DefaultTableModel model = (DefaultTableModel)this.cellPopulationTable.getModel();

        int[] populatedArray = (int[]) guessMode.getReturnValue();

        // A null result leaves every row unchanged; the cast above does not fail on null.
        if(guessMode.getReturnValue()==null) return;

        for (int i=0;i<maxCells;i++)
        {

            double voltage=0;

            // Only the low 16 bits carry the voltage. Example: low bits 33456 give 334.56, which
            // is truncated to 334 and then divided to 3.34, so two decimals are kept without
            // rounding.
            voltage = populatedArray[i] & 65535;
            voltage = (int)(voltage / 100.0);
            voltage = (voltage / 100.0);

            // Readings above 6.0 or below 0.20 are shown as 0.
            if (voltage > 6.0)
            {
                voltage=0;
            }
            else if (voltage < 0.20)
            {
                voltage = 0;
            }

            model.setValueAt(voltage, i, 1);
        }
    }

	/**
	 * The framework runs the returned task: the constructor on the event thread, doInBackground on
	 * a worker thread and succeeded back on the event thread.
	 */
	@org.jdesktop.application.Action
	public Task guessPopulatePressed() {
		return new GuessPopulatePressedTask(org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class));
	}

	private class GuessPopulatePressedTask extends org.jdesktop.application.Task<Object, Void> {
		private ScannerGuessPopMode guessMode;

		GuessPopulatePressedTask(org.jdesktop.application.Application app) {
			// Runs on the EDT.
			super(app);

			// When disconnected, only an error is shown and guessMode stays null; doInBackground
			// repeats the check and returns null, and succeeded then changes nothing.
			if(scannerHandler.isCanbusOpen() != true)
			{

				javax.swing.JOptionPane.showMessageDialog(null, "The program must be connected to the BMS for this process to work. Please connect and try again.", "Not Connected", javax.swing.JOptionPane.ERROR_MESSAGE);
			}
			else
			{
				// The mode is queued while the task is being built; doInBackground only waits for
				// it.
				guessMode = new ScannerGuessPopMode(maxCells);
        		scannerHandler.enqueueMode(guessMode);

			}
		}
		@Override protected Object doInBackground() {

			// This method runs on a background thread, so don't
			// reference the Swing GUI from here.
			if(scannerHandler.isCanbusOpen() != true)
			{

				return null;
			}

			// Polls every 500 ms and swallows interruptions, so the wait ends only when the mode
			// reports finished.
			while(guessMode.isFinished()!=true)
			{
				try {Thread.sleep(500);} catch (Exception e) {}
			}

			return guessMode.getReturnValue();
		}
		@Override protected void succeeded(Object result) {

			// Runs on the EDT.  Update the GUI based on
			// the result computed by doInBackground().
			DefaultTableModel model = (DefaultTableModel)cellPopulationTable.getModel();

                    int[] populatedArray = (int[]) result;
                    int populatedNum = 0;
            		if(result == null) return;

                    for (int i=0;i<maxCells;i++)
                    {
                        boolean populated=false;
                        double voltage=0;


                        // Bit 16 of each entry is taken as the populated flag, and the low 16 bits
                        // are the voltage, scaled as in updateVoltages.
                        if ((populatedArray[i]&65536) > 0)
                        {
                            populated=true;
                        }
                        else
                        {
                            populated=false;
                        }

                        voltage = populatedArray[i] & 65535;

                        voltage = (int)(voltage / 100.0);

                        voltage = ( voltage/100);

						// An out-of-range voltage overrides the flag, so a cell reading 6.5 or
						// 0.15 ends up unpopulated with voltage 0.
						if(voltage>6.0)
						{
							voltage=0;
                            populated=false;
						}
						else if(voltage<0.20)
						{
							voltage=0;
                            populated=false;
						}

                        model.setValueAt(populated, i, 2);
                        model.setValueAt(voltage, i, 1);

                        if(populated==true) populatedNum++;
                    }

                    numPopLabel.setText("Number of Populated Cells: " + populatedNum);

                    // Enabled after every successful guess, whether or not any flag changed.
                    applyButton.setEnabled(true);

		}
        }

	/**
	 * Commits the table to the profile. If the check fails, the user can keep the result or
	 * cancel; cancelling restores the snapshot and keeps the dialog open.
	 */
	@org.jdesktop.application.Action
	public void applyPressed() {

		DefaultTableModel model = (DefaultTableModel)this.cellPopulationTable.getModel();

                        // Snapshot built from a clone of each entry; it is put back if the user
                        // cancels the warning.
                        BmsProfile.ProfilePopulationTable oldTable[] = new BmsProfile.ProfilePopulationTable[batteryProfile.getPopulationTable().length];


                        for(int i=0;i<batteryProfile.getPopulationTable().length;i++)
                        {
                            oldTable[i] = batteryProfile.getPopulationTable()[i].clone();
                        }

                        int oldCellCount = batteryProfile.getTotalCells();
                        int populated=0;
                        int populatedNum=0;
			boolean updated = false;

			boolean prohibitExit=false;

			try
			{
				// Ends any edit in progress, so a value still in an editor, such as a spinner
				// being typed into, reaches the model before the rows are read.
				cellPopulationTable.getCellEditor().stopCellEditing();
			}
			catch (Exception e)
			{
				// ignored, e.g. when no cell is being edited
			}

                        // Writes each row's flag and compensation into the profile entry with the
                        // same index; the Integer cast expects column 3 to hold Integer values.
                        for (int i=0;i<maxCells;i++)
                        {

                            if ((Boolean)model.getValueAt(i, 2)==true)
                            {
                                populatedNum++;

                            }

                            batteryProfile.getPopulationTable()[i].setPopulated( (Boolean)model.getValueAt(i, 2) );
                            batteryProfile.getPopulationTable()[i].setBussbarResistance( ((Integer)model.getValueAt(i, 3)).intValue() );
                            System.out.println("RESISTANCE [" + i + "]: " + model.getValueAt(i, 3));

                        }

						// The total is set before verifyPopulation runs, so the check works on the
						// new flags and the new count together.
						batteryProfile.setTotalCells(populatedNum);

						if(batteryProfile.verifyPopulation() != true)
						{

							String mesg="";
							int result = 0;

							mesg="<html><b>WARNING:</b> <p>There is an invalid entry in the cell population table.<br><br>Please consult the wiring manual for additional information on proper wiring.<br>Improper wiring could cause erratic or invalid readings on other connected cells.<br>If you are certain that the configuration is correct you may override this warning.</p></html>";

							Object[] optionsArray = { "I Accept, Override", "Cancel" };
							// The result is the index in optionsArray. Index 1 is Cancel and is
							// also the default. Closing the dialog returns -1, which is treated
							// like Cancel.
							result = javax.swing.JOptionPane.showOptionDialog(null, mesg, "Confirm Action", javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.WARNING_MESSAGE, null, optionsArray, optionsArray[1]);

							//no
							if(result != 0)
							{

												//revert

							batteryProfile.setPopulationTable(oldTable);
							 batteryProfile.setTotalCells(oldCellCount);

							// The edited rows stay in the table while the profile holds the
							// restored snapshot, so the user can correct them and apply again.
							prohibitExit=true;
							}
							else
							{
								applyButton.setEnabled(false);
								updated=true;
							}


						}
						else
						{
							applyButton.setEnabled(false);
							updated = true;
						}


			// The external label receives the checked-row count computed above.
			if(updateLabel!=null)
			{
				updateLabel.setText("Loaded Cells: " + populatedNum);
			}

		// keep the dialog open if the changes were reverted
			if(prohibitExit!=true) setVisible(false);
	}

	/**
	 * Unchecks every row and resets the label to 0 without touching the profile; only Apply
	 * carries the change into it.
	 */
	@org.jdesktop.application.Action
	public void clearPressed() {
		DefaultTableModel model = (DefaultTableModel)this.cellPopulationTable.getModel();

                    for (int i=0;i<maxCells;i++)
                    {

                        model.setValueAt(false, i, 2);

                    }

			                    numPopLabel.setText("Number of Populated Cells: 0");

	}
// Variables declaration - do not modify
    private javax.swing.JButton applyButton;
    /**
     * Model rows 0 to maxCells-1 hold cells numbered 1 to maxCells.
     */
    private javax.swing.JTable cellPopulationTable;
    private javax.swing.JButton clearButton;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel numPopLabel;
    private javax.swing.JButton populateGuessButton;
    private javax.swing.JButton populationHelpButton;
    // End of variables declaration


}
