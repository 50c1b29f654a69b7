/*
 * Shows diagnostic trouble codes and cell faults read through a ScannerHandler, and shows details
 * for the selected code. A 200 ms Swing timer polls the current ScannerDTCMode. It copies that
 * mode's cell fault list into the Weak, Open and Low branches of a tree, and merges the handler's
 * DTC map into displayDTCs, which backs the code list. Selecting a code sets a ScannerSubcodeMode
 * and, for codes with a freeze frame, enqueues a ScannerFreezeMode; their events call updateList
 * to fill the detail list. A fresh ScannerDTCMode is then enqueued so polling continues. Two
 * application actions confirm and send a clear request, or write the detail list to a CSV file.
 */
package dalderen;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import javax.help.CSH;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.ListModel;
import javax.swing.Timer;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.jdesktop.application.Action;
import org.jdesktop.application.Task;

import scanner.MyEvent;
import scanner.MyEventListener;
import scanner.ScannerActivePid;
import scanner.ScannerDTC;
import scanner.ScannerDTCMap;
import scanner.ScannerHandler;
import scanner.ScannerModes.ScannerDTCMode;
import scanner.ScannerModes.ScannerFreezeMode;
import scanner.ScannerModes.ScannerSubcodeMode;
import scanner.ScannerParameter;
import scanner.ScannerParameterMap;

/**
 * The Class LiveDtcPanel.
 */
public class LiveDtcPanel extends javax.swing.JPanel
{
	/**
	 * Source of the DTC map, the parameter map and the mode queue; set once in the constructor and
	 * used by every selection, refresh and clear.
	 */
	ScannerHandler scannerHandler;
	/**
	 * Fires every 200 ms on the Swing event thread, so its tree and list updates run on the same
	 * thread as the selection handler and the task success callbacks.
	 */
	Timer updateTimer;
	ScannerParameter param;
	/**
	 * Fetched once in the constructor; the timer skips the DTC merge while it is null.
	 */
	ScannerDTCMap dtcMap;
	BmsProfile batteryProfile;
	/**
	 * Starting directory for the export file chooser when it points to an existing file or folder;
	 * otherwise the chooser starts in ".".
	 */
	File cachedLogFilePath;
	/**
	 * Replaced on each timer tick by the vector the DTC map returns, and iterated right away to
	 * merge into displayDTCs.
	 */
	Vector<ScannerDTC> activeDTCs = new Vector<ScannerDTC>();
	/**
	 * Backs dtcList through setListData, one entry per DTC name in order of first appearance.
	 * Selection indices from dtcList are used directly as indices into this vector.
	 */
	Vector<DtcDisplay> displayDTCs = new Vector<DtcDisplay>();
	ScannerFreezeMode freezeMode;
	/**
	 * The mode the timer polls; while it is null or finished, neither the cell fault tree nor the
	 * code list is refreshed. Replaced by setDTCMode and after each selection.
	 */
	ScannerDTCMode dtcMode;
	/**
	 * Set when a code is selected and read by updateList, which needs it non-null.
	 */
	ScannerDTC activeDtc;
	/**
	 * Passed to each ScannerDTCMode created after a selection.
	 */
	int bmsModelChips = 0;
	/**
	 * Index last handled by dtcListValueChanged, or -1 when nothing is selected; repeat events for
	 * the same index are ignored.
	 */
	int oldDtcListIndex = -1;
	/**
	 * Printed as the firmware line in the freeze frame detail view.
	 */
	String bmsCode = "0";
	String bmsSerial = "";
	/**
	 * Latest cell fault list taken from dtcMode; overwritten on each tick that finds one.
	 */
	ArrayList<ScannerDTCMode.CellFaultEntry> cellFaultList;
	
	/**
	 * Sets the bms model chips.
	 *
	 * @param bmsModelChips the new bms model chips
	 */
	public void setBmsModelChips(int bmsModelChips)
	{
		this.bmsModelChips = bmsModelChips;
	}
	
	/**
	 * Sets the bms code.
	 *
	 * @param bmsCode the new bms code
	 */
	public void setBmsCode(String bmsCode)
	{
		this.bmsCode = bmsCode;
	}

	/**
	 * Sets the serial number.
	 *
	 * @param bmsSerial the bms serial
	 */
	public void setBmsSerial(String bmsSerial)
	{
		this.bmsSerial = bmsSerial;
	}

	private ActionListener helpsetListener = null; 
	
	/**
	 * Sets the helpset listener.
	 *
	 * @param helpsetListener the new helpset listener
	 */
	public void setHelpsetListener(ActionListener helpsetListener) 
	{
		// Each call adds another action listener to the help button and sets its context help ID.
		this.helpsetListener = helpsetListener;
    	CSH.setHelpIDString(dtcHelpButton,"page_trouble_codes");
        dtcHelpButton.addActionListener(helpsetListener);
	}
	
	// Descriptions of the DTC codes in dtcIds, matched by index
	private String dtcStrings[] = {"Internal Communication Fault","Internal Conversion Fault","Weak Cell Fault","Low Cell Voltage Fault",
			"Open Wiring Fault","Current Sensor Fault","Pack Voltage Sensor Fault","Voltage Redundancy Fault","Weak Pack Fault",
			"Fan Monitor Fault","Thermistor Fault","CAN Communication Fault","Redundant Power Supply Fault","High Voltage Isolation Fault",
			"12v Power Supply Fault","Charge Limit Enforcement Fault","Discharge Limit Enforcement Fault","Charger Safety Relay Fault",
			"Internal Memory Fault","Internal Thermistor Fault","Internal Logic Fault","Cell Voltage Over 5V"};
	
	/**
	 * Codes compared against ScannerDTC.getCode() in updateList. Both arrays hold 22 entries, and
	 * index i here pairs with dtcStrings[i]; for example 0xA80 sits at index 2 and gets "Weak Cell
	 * Fault". Codes not in this table are shown as "Unknown".
	 */
	private int dtcIds[] = {0xA1F,0xA00,0xA80,0xAFA,
							0xA04,0xAC0,0xA01,0xA03,
							0xA02,0xA81,0xA9C,0xC100,
							0x560,0xAA6,0xA05,0xA06,
							0xA07,0xA08,0xA09,0xA0a,
							0xA0b,0xA0D};
	
	/**
	 * Sets the cached log file path.
	 *
	 * @param cachedLogFilePath the cached log file path
	 */
	public void setCachedLogFilePath(File cachedLogFilePath)
	{
		this.cachedLogFilePath = cachedLogFilePath;
	}
	
	/**
	 * Instantiates a new live dtc panel.
	 *
	 * @param handler the handler
	 */
	public LiveDtcPanel(ScannerHandler handler)
	{
		// Must run first: it builds dtcList and the tree and sets weakNode, openNode and lowNode,
		// all of which the timer uses on its first tick.
		initComponents();
		
		scannerHandler = handler;
		dtcMap = scannerHandler.getScannerDTCMap();
		
		updateTimer = new Timer(200,new ActionListener()
    	{
    		public void actionPerformed(ActionEvent e)
    		{
    			// Nothing is refreshed until a DTC mode exists and is still running, including the
    			// code list merge further down.
    			if(dtcMode == null || dtcMode.isFinished())
    			{
    				return;
    			}
    			
    			// For each cell entry, each of the three flags adds or removes a "Cell #n" child
    			// under its branch. For example, cell 3 with only the weak flag set gains "Cell
    			// #3" under Weak Cells and loses it from Open Cells and Low Cells if present.
    			if(dtcMode.getCellFaultList() != null)
    			{
    				cellFaultList = dtcMode.getCellFaultList();
    				
    				Iterator<ScannerDTCMode.CellFaultEntry> itr = cellFaultList.iterator();
    				while(itr.hasNext())
    				{
    					ScannerDTCMode.CellFaultEntry entry = itr.next();
    					
	    				if(entry.getWeakCell())
	    				{
	    					addFaultEntry(weakNode, "Cell #" + entry.getCellNumber());
	    				}
	    				else
	    				{
	    					removeFaultEntry(weakNode, "Cell #" + entry.getCellNumber());
	    				}
	    				
	    				if(entry.getOpenCell())
	    				{
	    					addFaultEntry(openNode, "Cell #" + entry.getCellNumber());
	    				}
	    				else
	    				{
	    					removeFaultEntry(openNode, "Cell #" + entry.getCellNumber());
	    				}
	    				
	    				if(entry.getLowCell())
	    				{
	    					addFaultEntry(lowNode, "Cell #" + entry.getCellNumber());
	    				}
	    				else
	    				{
	    					removeFaultEntry(lowNode, "Cell #" + entry.getCellNumber());
	    				}
    				}
    			}
    			
    			// Merges the current map into displayDTCs by name. A known name keeps its position
    			// but has its ScannerDTC reference swapped for the newest object. An unknown name
    			// is appended and forces a new list model.
    			if(dtcMap != null)
	    		{
	       			Vector<ScannerDTC> newDTCs = new Vector<ScannerDTC>();
	    			boolean updateList = false;
	    			boolean found = false;
	    			int count = 0;
	    			

	    			activeDTCs = dtcMap.getDTCMap();

	    			Iterator<ScannerDTC> itr = activeDTCs.iterator();

					// Add any new DTCs to the display list
	    			while(itr.hasNext())
	    			{
	    				ScannerDTC dtc = itr.next();
	    				String value = "";
	    				
	    				count++;
	    				
	    				found = false;
	    				
	    				// Search for the DTC in the existing display list by name
	    				Iterator<DtcDisplay> dtcItr = displayDTCs.iterator();
	    				while(dtcItr.hasNext()) {
	    					DtcDisplay dtcDisplay = dtcItr.next();

	    					if(dtcDisplay.getDtc().getName().equals(dtc.getName())) {
					    		found = true;
							
	    						// Swapping in the newest object is enough for the change to show:
	    						// setListData with a Vector installs a model that reads from that
	    						// vector, and updateUI below repaints it.
	    						if(dtcDisplay.getDtc() != dtc) {
	    							dtcDisplay.setDtc(dtc);
	    						}

	    						break;
	    					}
	    				}
	    				
	    				// If the DTC wasn't found in the current list, add it
	    				if(!found) {
							DtcDisplay dtcDisplay = new DtcDisplay(dtc);
							
							displayDTCs.add(dtcDisplay);
							
							updateList = true;
	    				}
	    			}
					
	    			// Remove any DTCs that no longer exist
					if(count <= 0 && displayDTCs.size() > 0) 
					{
						displayDTCs.clear();
						
						updateList = true;
					}

	    			if(updateList)
	    			{
	    				// Called only when entries were added or cleared; otherwise the existing
	    				// model already reads the updated vector.
	    				dtcList.setListData(displayDTCs);
	    			}

	    			dtcList.updateUI();
	    		}    			
    		}
    	});
    	updateTimer.start();
	}
	
	/**
	 * Sets the dTC mode.
	 *
	 * @param dtcMode the new dTC mode
	 */
	public void setDTCMode(ScannerDTCMode dtcMode)
	{
		this.dtcMode = dtcMode;
	}
	
	/**
	 * Clear list.
	 *
	 * @param mesg the mesg
	 */
	public void clearList(String mesg)
	{
		// With a null message, shows the default prompt and clears the code selection. A non-null
		// message leaves the selection intact, which the freeze frame path relies on. Either way,
		// the export button is disabled until a full freeze view is built.
		Vector<String> entries = new Vector<String>();

		if(mesg == null)
		{
			entries.add("Select a code to the left for details.");
    		dtcList.clearSelection();
		}
		else
		{
			entries.add(mesg);
		}
		
		exportFreezeButton.setEnabled(false);
		freezeList.setListData(entries);
		
	}
	
	/**
	 * Clear dtc list.
	 */
	public void clearDtcList()
	{
		// Empties the display list and activeDTCs, the vector last taken from the map, then resets
		// the detail view. The next timer tick refills the list from whatever the map then holds.
		displayDTCs.clear();
		activeDTCs.clear();
		dtcList.setListData(displayDTCs);
		dtcList.updateUI();
		clearList(null);       						
	}
	
	/**
	 * Update list.
	 *
	 * @param freeze the freeze
	 */
	public void updateList(boolean freeze)
	{
		// Builds the detail view for activeDtc. It always has two lines: the code name with its
		// description looked up in dtcIds, and the subcode. When freeze is true it also adds
		// firmware, serial, and each parameter whose pid mode is 0x22, 0x01 or 0x21 and which is
		// not hidden, then enables export.
		ScannerParameterMap parameterMap = scannerHandler.getParameterMap();
		Vector<String> freezeEntries = new Vector<String>();
		String descr = "Unknown";
		
		for(int i = 0; i < dtcIds.length; i++)
		{
			if(dtcIds[i] == activeDtc.getCode())
			{ 
				descr = dtcStrings[i];
				break;
			}
		}
		
		freezeEntries.add("<html>DTC Code: <b>" + activeDtc.getName() + " - (" + descr + ")</b></html>");
		freezeEntries.add("Subcode: " + activeDtc.getSubcode());
    	
		if(freeze)
		{
			freezeEntries.add("Firmware Version: " + bmsCode);
			freezeEntries.add("Serial Number: " + bmsSerial);
			
			Iterator<ScannerParameter> itr = parameterMap.getParameterMap().iterator();

	    	while(itr.hasNext())
			{
				ScannerParameter activeParam = itr.next();
				
				// Assumes every parameter in the map carries a ScannerActivePid; any other pid
				// type would throw ClassCastException here.
				int activeMode = ((ScannerActivePid)activeParam.getPid()).getMode();
				if(activeMode == 0x22 || activeMode == 0x01 || activeMode == 0x21)
				{
					// Do not include hidden parameters
					if(activeParam.getHidden() > 0)
					{
						continue;
					}
					
					freezeEntries.add(activeParam.getName() + ": " + (activeParam.getValue()));
				}
	    	}
	    	
	    	exportFreezeButton.setEnabled(true);
		}
		
		freezeList.setListData(freezeEntries);
	}

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jScrollPane1 = new javax.swing.JScrollPane();
        dtcList = new javax.swing.JList<scanner.ScannerDTC>();
        jButton1 = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();
        jScrollPane3 = new javax.swing.JScrollPane();
        freezeList = new javax.swing.JList<String>();
        jScrollPane2 = new javax.swing.JScrollPane();
        jTree1 = new javax.swing.JTree();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        exportFreezeButton = new javax.swing.JButton();
        dtcHelpButton = new javax.swing.JButton();

        setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        setName("Form"); // NOI18N
        setLayout(new java.awt.GridBagLayout());

        jScrollPane1.setMaximumSize(new java.awt.Dimension(152, 322));
        jScrollPane1.setMinimumSize(new java.awt.Dimension(152, 322));
        jScrollPane1.setName("jScrollPane1"); // NOI18N
        jScrollPane1.setPreferredSize(new java.awt.Dimension(152, 322));

        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getResourceMap(LiveDtcPanel.class);
        dtcList.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("dtcList.border.title"))); // NOI18N
        // Placeholder model shown until the timer first calls setListData with displayDTCs.
        dtcList.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "No codes found." };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        dtcList.setMaximumSize(new java.awt.Dimension(150, 80));
        dtcList.setMinimumSize(new java.awt.Dimension(150, 80));
        dtcList.setName("dtcList"); // NOI18N
        dtcList.setPreferredSize(new java.awt.Dimension(150, 80));
        dtcList.setVisibleRowCount(15);
        dtcList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                dtcListValueChanged(evt);
            }
        });
        jScrollPane1.setViewportView(dtcList);
        // Replaces the default renderer so some items are drawn grayed and selection uses fixed
        // colors.
        dtcList.setCellRenderer( new DisabledItemListCellRenderer() );

        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        add(jScrollPane1, gridBagConstraints);

        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getActionMap(LiveDtcPanel.class, this);
        // Binds the button to the @Action method clearButtonPressed, looked up by name.
        jButton1.setAction(actionMap.get("clearButtonPressed")); // NOI18N
        jButton1.setText(resourceMap.getString("jButton1.text")); // NOI18N
        jButton1.setName("jButton1"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 10;
        gridBagConstraints.insets = new java.awt.Insets(14, 0, 5, 0);
        add(jButton1, gridBagConstraints);

        jLabel1.setText(resourceMap.getString("jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        add(jLabel1, gridBagConstraints);

        jScrollPane3.setMaximumSize(new java.awt.Dimension(270, 322));
        jScrollPane3.setMinimumSize(new java.awt.Dimension(270, 322));
        jScrollPane3.setName("jScrollPane3"); // NOI18N
        jScrollPane3.setPreferredSize(new java.awt.Dimension(270, 322));

        freezeList.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("freezeList.border.title"))); // NOI18N
        freezeList.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "Select a code to the left for details." };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        freezeList.setName("freezeList"); // NOI18N
        jScrollPane3.setViewportView(freezeList);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 80;
        add(jScrollPane3, gridBagConstraints);

        jScrollPane2.setMaximumSize(new java.awt.Dimension(137, 322));
        jScrollPane2.setMinimumSize(new java.awt.Dimension(137, 322));
        jScrollPane2.setName("jScrollPane2"); // NOI18N
        jScrollPane2.setPreferredSize(new java.awt.Dimension(137, 322));

        jTree1.setBorder(javax.swing.BorderFactory.createTitledBorder(resourceMap.getString("jTree1.border.title"))); // NOI18N
        // Builds a root with three category nodes, each holding a "None" child. initTree finds the
        // categories by label, and addFaultEntry and removeFaultEntry treat "None" as the empty
        // marker.
        javax.swing.tree.DefaultMutableTreeNode treeNode1 = new javax.swing.tree.DefaultMutableTreeNode("Cell Faults");
        javax.swing.tree.DefaultMutableTreeNode treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("Weak Cells");
        javax.swing.tree.DefaultMutableTreeNode treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("None");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("Open Cells");
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("None");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        treeNode2 = new javax.swing.tree.DefaultMutableTreeNode("Low Cells");
        treeNode3 = new javax.swing.tree.DefaultMutableTreeNode("None");
        treeNode2.add(treeNode3);
        treeNode1.add(treeNode2);
        jTree1.setModel(new javax.swing.tree.DefaultTreeModel(treeNode1));
        jTree1.setMaximumSize(new java.awt.Dimension(137, 322));
        jTree1.setMinimumSize(new java.awt.Dimension(125, 94));
        jTree1.setName("jTree1"); // NOI18N
        jTree1.setPreferredSize(null);
        jScrollPane2.setViewportView(jTree1);
        
        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        renderer.setOpenIcon(null);
        renderer.setClosedIcon(null);
        renderer.setLeafIcon(null);
        jTree1.setCellRenderer( renderer );
        
        jTree1.putClientProperty("JTree.lineStyle", "Angled");
        jTree1.setVisibleRowCount(10);
        
        // Must follow setModel. It finds the category rows by text among the visible rows, and the
        // root is expanded by default, so its three children are visible.
        initTree();
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 25;
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 0);
        add(jScrollPane2, gridBagConstraints);

        jLabel2.setText(resourceMap.getString("jLabel2.text")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        add(jLabel2, gridBagConstraints);

        jLabel3.setText(resourceMap.getString("jLabel3.text")); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        add(jLabel3, gridBagConstraints);

        jLabel4.setText(resourceMap.getString("jLabel4.text")); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        add(jLabel4, gridBagConstraints);

        jLabel5.setText(resourceMap.getString("jLabel5.text")); // NOI18N
        jLabel5.setName("jLabel5"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(4, 0, 0, 0);
        add(jLabel5, gridBagConstraints);

        jLabel6.setText(resourceMap.getString("jLabel6.text")); // NOI18N
        jLabel6.setName("jLabel6"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.gridheight = 4;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(10, 20, 0, 0);
        add(jLabel6, gridBagConstraints);

        jLabel7.setText(resourceMap.getString("jLabel7.text")); // NOI18N
        jLabel7.setName("jLabel7"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        add(jLabel7, gridBagConstraints);

        // Binds the button to the @Action method exportFreezePressed; it stays disabled until
        // updateList builds a freeze view.
        exportFreezeButton.setAction(actionMap.get("exportFreezePressed")); // NOI18N
        exportFreezeButton.setText(resourceMap.getString("exportFreezeButton.text")); // NOI18N
        exportFreezeButton.setName("exportFreezeButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        add(exportFreezeButton, gridBagConstraints);
        exportFreezeButton.setEnabled(false);
        
         dtcHelpButton.setText(resourceMap.getString("dtcHelpButton.text")); // NOI18N
        dtcHelpButton.setName("dtcHelpButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new java.awt.Insets(10, 0, 0, 0);
        add(dtcHelpButton, gridBagConstraints);
        
    }// </editor-fold>//GEN-END:initComponents

	private void dtcListValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_dtcListValueChanged

		// Guards against repeated events for the same index, including the second event of a
		// selection change.
		if(oldDtcListIndex == dtcList.getSelectedIndex())
		{
			// The selected index hadn't changed??...Return
			return;
		}
		
		// A negative index means the selection was cleared, often by this method itself through
		// clearList or clearSelection. It falls through and records -1.
		if(dtcList.getSelectedIndex() < 0 || displayDTCs.size() <= dtcList.getSelectedIndex())
		{
			// List is empty, we deselected
		}
		else
		{
			// Example of the non-freeze path: selecting index 2 calls clearList(null), which
			// clears the selection. That re-enters this method with index -1 and records -1, then
			// the outer call records -1 too. As a result, clicking the same code again works.
			ScannerDTC dtc = displayDTCs.get(dtcList.getSelectedIndex()).getDtc();
			ScannerSubcodeMode subcodeMode = new ScannerSubcodeMode(dtc);
	    	
	    	activeDtc = dtc;
	    	
	    	if(dtc.getFreezeFrame() < 0 && (dtc.active || dtc.stored))
	    	{
	    		// Only populate the DTC subcode for non-freeze frame capable codes, 
	    		// freeze frame codes should have all of their value's encoded in the freeze frame data
		    	MyEventListener dtcEventListener = new MyEventListener()
		    	{
		    		public void myEventOccurred(MyEvent evt)
		    		{
						// Only an event whose source is the Integer 1 triggers the refresh; other
						// values are ignored.
						if(((Integer)evt.getSource()) == 1)
						{
							updateList(false);
						}
		    		}
		    	};
		    	
		    	clearList(null);
		    	subcodeMode.addMyEventListener(dtcEventListener);
	    	}
	    	
	    	// Done for every selected code, including freeze frame codes whose subcode listener
	    	// was not attached.
	    	scannerHandler.setMode(subcodeMode);
	    	
	    	if(dtc.getFreezeFrame() >= 0)
	    	{
	    		// The selection is still valid here because neither clearList with a message nor
	    		// anything above has cleared it on this path.
	    		DtcDisplay dtcDisplay = displayDTCs.get(dtcList.getSelectedIndex()); 
		    		
	    		freezeMode = new ScannerFreezeMode(dtcDisplay.getDtc().getFreezeFrame());
		    	
		    	MyEventListener eventListener = new MyEventListener()
		    	{
		    		public void myEventOccurred(MyEvent evt)
		    		{
						// The selection is cleared only once freeze data arrives. Until then
						// oldDtcListIndex keeps this index, so clicking the same code again is
						// ignored.
						if(((Integer)evt.getSource()) == 1)
						{
							updateList(true);
							dtcList.clearSelection();
						}
		    		}
		    	};
		    	
		    	clearList("Accessing freeze frame data...");
		    	freezeMode.addMyEventListener(eventListener);
		    	scannerHandler.enqueueMode(freezeMode);
	    	}
	    	else
	    	{
	    		dtcList.clearSelection();
	    	}
	    	
			// Replaces dtcMode, so the timer starts polling the new mode and resumes updates after
			// the subcode and freeze modes.
			dtcMode = new ScannerDTCMode(bmsModelChips);
			scannerHandler.enqueueMode(dtcMode);
		}
		
		oldDtcListIndex = dtcList.getSelectedIndex();
	}//GEN-LAST:event_dtcListValueChanged
	
	/**
	 * Clear button pressed.
	 *
	 * @return the task
	 */
	@Action
	public Task clearButtonPressed() {
		return new ClearButtonPressedTask(
				org.jdesktop.application.Application.getInstance(
						dalderen.DaldeRen.class));
	}

	private class ClearButtonPressedTask extends
			org.jdesktop.application.Task<Object, Void> {
		ClearButtonPressedTask(org.jdesktop.application.Application app) {
			super(app);
		}

		@Override
		protected Object doInBackground() {
			// Shows a yes/no confirmation; only YES sends the request with 0x04 through the
			// current mode's OBD-II handler. The display is cleared in succeeded either way.
			int result = JOptionPane.showConfirmDialog(null,"Are you sure you want to clear all set diagnostic trouble codes?\n\r \n\rClearing codes also clears all stored diagnostic information which\n\rcould prevent a service technician from identifying a problem.","Clearing Stored Codes", JOptionPane.YES_NO_OPTION);
						
			if(result == JOptionPane.YES_OPTION)
			{
				// Send reset command and ignore response
				scannerHandler.getMode().getObd2Handler().requestPid(0x04, 0, false);
			}
			
			return null;
		}

		@Override
		protected void succeeded(Object result) {
			// The display list is emptied whether or not the user confirmed, on the event thread
			// that the update timer also runs on. The next poll refills it from the map.
			clearDtcList();
		}
		
		
	}

	
	public void collapseAll(JTree tree) 
	{
	    // Walks the whole tree from the root, collapsing every expanded path except the root, so
	    // the top-level category rows stay listed.
	    TreeNode root = (TreeNode) tree.getModel().getRoot();
	    
	    // Traverse tree from root
	    collapseAll(tree, new TreePath(root));
	}

	/**
	 * Collapse all.
	 *
	 * @param tree the tree
	 * @param parent the parent
	 */
	private void collapseAll(JTree tree, TreePath parent) 
	{
	    // Recurses into every child before acting on this node, so descendants are collapsed
	    // before their ancestors.
	    TreeNode node = (TreeNode) parent.getLastPathComponent();
	    
	    if (node.getChildCount() >= 0)
	    {
	        for (Enumeration e = node.children(); e.hasMoreElements();)
	        {
	            TreeNode n = (TreeNode) e.nextElement();
	            TreePath path = parent.pathByAddingChild(n);
	            
	            collapseAll(tree, path);
	        }
	    }
	    
	    // Expansion or collapse must be done bottom-up
	    
	    if(node != (TreeNode) tree.getModel().getRoot())
	    {
	    	tree.collapsePath(parent);
	    }
	}
	
	/**
	 * Expand all.
	 *
	 * @param tree the tree
	 */
	public void expandAll(JTree tree) 
	{
	    // Walks the whole tree from the root and expands every path, so each fault leaf becomes
	    // visible.
	    TreeNode root = (TreeNode) tree.getModel().getRoot();
	    
	    // Traverse tree from root
	    expandAll(tree, new TreePath(root));
	}

	/**
	 * Expand all.
	 *
	 * @param tree the tree
	 * @param parent the parent
	 */
	private void expandAll(JTree tree, TreePath parent) 
	{
	    // Children are visited first, so expandPath runs on the deepest paths before their
	    // parents.
	    TreeNode node = (TreeNode) parent.getLastPathComponent();
	    
	    if (node.getChildCount() >= 0)
	    {
	        for (Enumeration e = node.children(); e.hasMoreElements();)
	        {
	            TreeNode n = (TreeNode) e.nextElement();
	            TreePath path = parent.pathByAddingChild(n);
	            
	            expandAll(tree, path);
	        }
	    }
	    
	    // Expansion or collapse must be done bottom-up
	    tree.expandPath(parent);
	}
	
	/**
	 * Removes the node.
	 *
	 * @param currentSelection the current selection
	 */
	public void removeNode(TreePath currentSelection)
	{                      
		// A null path, or a last node without a parent such as the root, leaves the tree
		// unchanged. Otherwise removal goes through the model so the tree is notified.
		if (currentSelection != null) 
		{
	    	DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) (currentSelection.getLastPathComponent());
	    	MutableTreeNode parent = (MutableTreeNode) (currentNode.getParent());

	    	if (parent != null) 
	    	{
	    		((DefaultTreeModel) jTree1.getModel()).removeNodeFromParent(currentNode);
	    		return;
	    	}
		}
	}
	
	/**
	 * Search node.
	 *
	 * @param rootNode the root node
	 * @param nodeStr the node str
	 * @return the default mutable tree node
	 */
	public DefaultMutableTreeNode searchNode(DefaultMutableTreeNode rootNode, String nodeStr)
	{
	    // Searches breadth-first starting with rootNode itself and compares each node's user
	    // object text exactly. Returns the first match, or null when none matches.
	    DefaultMutableTreeNode node = null;
	    Enumeration e = rootNode.breadthFirstEnumeration();

	    while(e.hasMoreElements())
	    {
	        node = (DefaultMutableTreeNode) e.nextElement();

	        if(nodeStr.equals(node.getUserObject().toString()))
	        {
	            return node;
	        }
	    }

	    return null;
	}

	/**
	 * Clear children.
	 *
	 * @param node the node
	 */
	public void clearChildren(DefaultMutableTreeNode node)
	{
		// reload fires a structure change for the whole model, so the tree rebuilds its display
		// from the root.
		node.removeAllChildren();
		((DefaultTreeModel)jTree1.getModel()).reload();
	}
	
	/**
	 * Adds the object.
	 *
	 * @param parent the parent
	 * @param child the child
	 * @return the default mutable tree node
	 */
	public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent, 
            Object child) {
        // Same as the three-argument form without scrolling the new node into view.
        return addObject(parent, child, false);
    } 

	/**
	 * Adds the object.
	 *
	 * @param parent the parent
	 * @param child the child
	 * @param shouldBeVisible the should be visible
	 * @return the default mutable tree node
	 */
	public DefaultMutableTreeNode addObject(DefaultMutableTreeNode parent,
            Object child, 
            boolean shouldBeVisible)
	{
		// A null parent means the tree root. The child is inserted through the model at the end of
		// the parent's children, so the tree is notified of the insertion.
		DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(child);

		if(parent == null)
		{
			parent = (DefaultMutableTreeNode) jTree1.getModel().getRoot();
		}

		((DefaultTreeModel)jTree1.getModel()).insertNodeInto(childNode,
				parent,
	               parent.getChildCount());

		//Make sure the user can see the lovely new node.
		if (shouldBeVisible) 
		{
			jTree1.scrollPathToVisible(new TreePath(childNode.getPath()));
		}  
		
		return childNode;
	}
	
	/**
	 * Category nodes for weak, open and low cells, set by initTree and used by the timer as
	 * parents for "Cell #n" entries.
	 */
	private DefaultMutableTreeNode weakNode = null;
	private DefaultMutableTreeNode openNode = null;
	private DefaultMutableTreeNode lowNode = null;

	/**
     * A DefaultListCellRenderer that provides support for disabled items in a list.
     */
    private class DisabledItemListCellRenderer extends DefaultListCellRenderer
    {
		private static final long serialVersionUID = 1L;

		/**
		 * Calls the default renderer with selection and focus forced off, so this method controls
		 * the colors alone.
		 */
		public Component getListCellRendererComponent( JList list, Object value, int index, boolean isSelected, boolean cellHasFocus )
        {
			Component comp = super.getListCellRendererComponent( list, value, index, false, false );
            
            JComponent jc = (JComponent) comp;
 
			// Grays an item whose text contains "(H)" but none of "(S)", "(A" or "(F)". The "(A"
			// check matches any text starting with those two characters.
			if(value.toString().contains("(H)") && !value.toString().contains("(S)") && !value.toString().contains("(A") && !value.toString().contains("(F)"))
			{
	            comp.setForeground( Color.lightGray );
			}

			// Selection colors are applied after the gray check, so a selected grayed item is
			// still drawn white on blue.
			if(isSelected)
		    {
				comp.setForeground( Color.white );
	            comp.setBackground( Color.blue );
		    }

            return comp;
        }
    }
    
    /**
     * Inits the tree.
     */
    private void initTree()
    {
    	// getNextMatch does a case-insensitive prefix search over visible rows starting at row 0.
    	// Each call would throw if its label were not visible at that point.
    	weakNode = (DefaultMutableTreeNode)jTree1.getNextMatch("Weak Cells", 0, Position.Bias.Forward).getLastPathComponent();
    	openNode = (DefaultMutableTreeNode)jTree1.getNextMatch("Open Cells", 0, Position.Bias.Forward).getLastPathComponent();
    	lowNode = (DefaultMutableTreeNode)jTree1.getNextMatch("Low Cells", 0, Position.Bias.Forward).getLastPathComponent();
    }
    
    /**
     * Removes a fault based on the node specified.
     *
     * @param node the node
     * @param value the value
     */
    private void removeFaultEntry(DefaultMutableTreeNode node, String value)
    {
    	// Does nothing if the value is absent. After a removal that leaves the category empty, it
    	// puts "None" back, so each category always shows at least one child.
    	DefaultMutableTreeNode targetNode = searchNode(node, value);
    	
    	if(targetNode == null)
    	{
    		// Target was not found, do nothing...
    		return;
    	}
    	
    	// Remove the node from the tree
    	removeNode(new TreePath(targetNode));
    	
    	if(node.getChildCount() <= 0)
    	{
    		// Add the word "None" so the users knows there are no faults of the current type
    		this.addFaultEntry(node, "None");
    	}
    }
    
    /**
     * Adds a fault based on the node specified.
     *
     * @param node the node
     * @param value the value
     */
    private void addFaultEntry(DefaultMutableTreeNode node, String value)
    {
    	// Makes adding idempotent: the timer calls this every tick for each flagged cell, and
    	// duplicates are skipped.
    	if(searchNode(node, value) != null)
    	{
    		// Do not add if the value already exists in the fault node
    		return;
    	}
    	
    	// The first real entry replaces the "None" placeholder. clearChildren removes all children
    	// and reloads the model before the new node is added.
    	if(node.getChildCount() > 0 && node.getFirstChild().toString().equals("None"))
    	{
    		clearChildren(node);
    	}
    	
    	// Appends the entry and scrolls it into view, which also expands its category.
    	addObject(node, value, true);
    }

	/**
	 * Export freeze pressed.
	 *
	 * @return the task
	 */
	@Action
	public Task exportFreezePressed() {
		return new ExportFreezePressedTask(
				org.jdesktop.application.Application.getInstance(
						dalderen.DaldeRen.class));
	}

	private class ExportFreezePressedTask extends
			org.jdesktop.application.Task<Object, Void> {
		ExportFreezePressedTask(org.jdesktop.application.Application app) {
			super(app);
		}

		@Override
		protected Object doInBackground() {
			// Exports whatever the detail list currently shows.
			ListModel model = freezeList.getModel();
			
			// A non-freeze view has exactly two lines, code and subcode, and is refused. A freeze
			// view has at least four: code, subcode, firmware and serial.
			if(model.getSize() <= 2)
			{
				JOptionPane.showMessageDialog(null,
						"There isn't any additional information to export.\n\n" +
						"Please make sure a freeze frame is successfully pulled\n" +
						"before attempting to export.", "Failure",
						JOptionPane.ERROR_MESSAGE);
				return null;
			}
			
			// Open a save dialog and save the freeze frame data
			JFileChooser chooser = new JFileChooser();
			
			if(cachedLogFilePath != null && cachedLogFilePath.exists())
			{
				chooser.setCurrentDirectory(cachedLogFilePath.getAbsoluteFile());
			}
			else
			{
				chooser.setCurrentDirectory(new java.io.File("."));
			}
			
			FileFilter csvFilter = new FileNameExtensionFilter("Comma Separated Value","csv");
			
			chooser.addChoosableFileFilter(csvFilter);
			
			// The dialog result is kept and checked only at the write step. The chosen name and
			// overwrite prompt are handled first.
			int state = chooser.showSaveDialog(null);

			File file = chooser.getSelectedFile();
			if (file == null)
				return null;
			
			String path = file.getAbsolutePath();
			// Adds ".csv" when the path does not already end with it. For example, "log" becomes
			// "log.csv", while "log.csv" is kept as is.
			String extension = "." + ((FileNameExtensionFilter) csvFilter).getExtensions()[0];

			if (!path.endsWith(extension))
			{
				file = new File((path + extension));
			}
			
			// Checked after the extension is added, so the overwrite prompt applies to the name
			// that will actually be written.
			if (file != null && file.exists()) 
			{
				int response = JOptionPane.showConfirmDialog(
						null, "The file " + file.getName() + " already exists.\n"
								+ "Do you want to replace it?", "Ovewrite file",
						JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);

				if (response != JOptionPane.YES_OPTION) 
				{
					return null;
				}
			}

			if (file != null && state == JFileChooser.APPROVE_OPTION) 
			{
				try {
					// Opened with append false, so an existing file is replaced.
					BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(
							file, false));
					PrintWriter fileWriter = new PrintWriter(bufferedWriter);
					
					// Writes each non-empty entry on its own line, quoted and followed by a comma.
					// For example, "Subcode: 5" is written as "Subcode: 5" in quotes plus a
					// trailing comma. The first entry keeps its HTML tags.
					for(int i = 0; i < model.getSize(); i++)
					{
						if(model.getElementAt(i) == null || model.getElementAt(i).equals(""))
						{
							continue;
						}
						
						String s = model.getElementAt(i).toString();
						fileWriter.println("\"" + s + "\"" + ",");
					}
					
					// Closing the PrintWriter flushes and closes the buffered writer and the file.
					fileWriter.close();
					
					JOptionPane.showMessageDialog(null,
							"Data has been successfully exported.", "Success",
							JOptionPane.INFORMATION_MESSAGE);
				} catch (FileNotFoundException e1) {
					// Reached when the file cannot be opened for writing; the exception message is
					// shown to the user.
					JOptionPane.showMessageDialog(null,
							"There was a problem exporting the data to file.\n"
									+ "Error code:  " + e1.getMessage(),
							"Error Saving File", JOptionPane.ERROR_MESSAGE);
				} catch (Exception e) {
					// Any other failure prints its stack trace and shows a generic failure
					// message.
					e.printStackTrace();
					JOptionPane
							.showMessageDialog(
									null,
									"There was a problem exporting the data to file.",
									"Failure", JOptionPane.ERROR_MESSAGE);
				}
			}
			return null;
		}

		@Override
		protected void succeeded(Object result) {
		}
	}
	// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JDialog freezeDialog;
    private javax.swing.JButton dtcHelpButton;
    private javax.swing.JList dtcList;
    private javax.swing.JButton exportFreezeButton;
    private javax.swing.JList<String> freezeList;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    private javax.swing.JScrollPane jScrollPane3;
    private javax.swing.JTree jTree1;
    // End of variables declaration//GEN-END:variables

}
