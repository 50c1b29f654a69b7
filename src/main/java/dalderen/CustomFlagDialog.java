/*
 * Lets the user view and edit the eight type codes of each of four custom flags held in a
 * BmsProfile. Picking a flag in the list reads its eight codes from the profile. Each code becomes
 * a combo position through the parallel listModel and listModelNum tables, and the eight combos
 * are enabled. Changing any combo marks the settings as edited and enables Apply; switching flags
 * while edited asks for confirmation, and a refusal restores the previous selection. Apply maps
 * each combo position back to a code, writes it into the selected flag's slots 0 to 7 and clears
 * the edited state.
 */
package dalderen;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.ResourceMap;

public class CustomFlagDialog extends javax.swing.JDialog {


    /**
     * Profile whose getCustomFlags() array is read when a flag is selected and written by
     * flagApplyPressed; the flag list's selected index picks the array element.
     */
    BmsProfile batteryProfile;
    /**
     * Display names offered in every combo, in combo order. Entry k is shown for the code
     * listModelNum[k], so both arrays must keep the same length (35) and order, and a new option
     * needs an entry in each at the same position.
     */
    String[] listModel = new String[]{  "Blank",
                                        "Constant 1",
                                        "Charge Power Signal",
                                        "Error (MIL) Output",
                                        "Discharge Relay",
                                        "Charge Relay",
                                        "Charger Safety",
                                        "Voltage Failsafe",
                                        "Current Failsafe",
                                        "Multi-Purpose Input",
                                        "Balancing Active",
                                        "Multi-Purpose Output",
                                        "Relay Failsafe",
                                        "Multi-Purpose Output 2",
                                        "Multi-Purpose Enable",
                                        "Charger Safety Inverted",
                                        "Discharge Enable Inverted",
                                        "Charge Enable Inverted",
                                        "DTC: Internal Communication Fault",
                                        "DTC: Internal Conversion Fault",
                                        "DTC: Weak Cell Fault",
                                        "DTC: Low Cell Voltage Fault",
                                        "DTC: Open Cell Voltage Fault",
                                        "DTC: Current Sensor Fault",
                                        "DTC: Pack Voltage Sensor Fault",
                                        "DTC: Voltage Redundancy Fault",
                                        "DTC: Weak Pack Fault",
                                        "DTC: Thermistor Fault",
                                        "DTC: Cell Voltage Over 5V",
                                        "DTC: Charge-Enable Relay Fault",
                                        "DTC: Discharge-Enable Relay Fault",
                                        "DTC: Charger Safety Relay Fault",
                                        "DTC: Internal Memory Fault",
                                        "DTC: Internal Thermistor Fault",
                                        "DTC: Internal Logic Fault" };

    /**
     * Type codes matching listModel by position: index 2, "Charge Power Signal", is code 3, and
     * index 7, "Voltage Failsafe", is code 14. Codes absent from this table, such as 2 or 5, have
     * no combo entry and cannot be shown or chosen.
     */
    int[] listModelNum = new int[] {    0,
                                        1,
                                        3,
                                        4,
                                        7,
                                        8,
                                        9,
                                        14,
                                        15,
                                        17,
                                        18,
                                        19,
                                        20,
                                        21,
                                        22,
                                        23,
                                        24,
                                        25,
                                        30,
                                        31,
                                        32,
                                        33,
                                        34,
                                        35,
                                        36,
                                        37,
                                        38,
                                        40,
                                        43,
                                        45,
                                        46,
                                        47,
                                        48,
                                        49,
                                        50};
    
    /**
     * Linear search from code to display name: 3 gives "Charge Power Signal", and an unknown code
     * gives null. Only the first match counts, so codes must stay unique in listModelNum.
     */
    String numToString(int num) {
        for(int k=0;k<listModelNum.length;k++)
            if(listModelNum[k]==num)
                return (listModel[k]);
        return null;
    }

    /**
     * Reverse lookup from display name to code by exact, case-sensitive equals: "Charge Relay"
     * gives 8, and unknown names give -1. A null argument just fails every comparison, because
     * equals is called on the table entry.
     */
    int stringToNum(String value) {
        for(int k=0;k<listModel.length;k++)
            if(listModel[k].equals(value))
                return (listModelNum[k]);
        return -1;
    }

    /**
     * Code to combo position, used when a flag is loaded into the combos: code 14 gives 7, and an
     * unknown code gives -1.
     */
    int numToIndex(int num) {
        for(int k=0;k<listModelNum.length;k++)
            if(listModelNum[k]==num)
                return (k);
        return -1;
    }

    /**
     * Display name to combo position: "Blank" gives 0, and an unknown name gives -1.
     */
    int stringToIndex(String value) {
        for(int k=0;k<listModel.length;k++)
            if(listModel[k].equals(value))
                return (k);
        return -1;
    }

    /** Creates new form CustomFlagDialog */
    public CustomFlagDialog(java.awt.Frame parent, boolean modal, BmsProfile bp) {
        super(parent, modal);
        // The profile is assigned before the widgets and their listeners are created, so any later
        // event finds it set.
        batteryProfile = bp;
        initComponents();
    }

    /**
     * Builds one panel on a GridBagLayout: the flag list spans three columns in row 0, the header
     * label sits in row 1, label/combo pairs fill rows 2 to 9 and the two buttons sit in row 12.
     * Combos pair with labels by row, not by number: combo1 with customDtcLabel6 in row 2, combo5
     * with customDtcLabel8 in row 6, combo6 with customDtcLabel5 in row 7, combo7 with
     * customDtcLabel9 in row 8 and combo8 with customDtcLabel7 in row 9.
     */
    private void initComponents() {

        generalPanel3 = new JPanel();
        flagApplyButton = new JButton();
        jButton8 = new JButton();
        jScrollPane4 = new JScrollPane();
        flagList = new JList<>();
        customDtcLabel2 = new JLabel();
        flagLabel = new JLabel();
        customFlagCombo2 = new JComboBox<>();
        customDtcLabel3 = new JLabel();
        customFlagCombo3 = new JComboBox<>();
        customDtcLabel4 = new JLabel();
        customFlagCombo4 = new JComboBox<>();
        customDtcLabel5 = new JLabel();
        customFlagCombo6 = new JComboBox<>();
        customDtcLabel6 = new JLabel();
        customFlagCombo1 = new JComboBox<>();
        customDtcLabel7 = new JLabel();
        customFlagCombo7 = new JComboBox<>();
        customDtcLabel8 = new JLabel();
        customFlagCombo5 = new JComboBox<>();
        customFlagCombo8 = new JComboBox<>();
        customDtcLabel9 = new JLabel();

        // Closing disposes only this dialog; main adds its own listener to end the program.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Form");
        getContentPane().setLayout(new GridBagLayout());
        
        // Label and border texts come from the resource bundle for this class, through the
        // application framework of DaldeRen.
        ResourceMap resourceMap = Application.getInstance(DaldeRen.class).getContext().getResourceMap(CustomFlagDialog.class);
        // The border title is read from the key generalPanel3.border.title and centered on the
        // default top edge.
        generalPanel3.setBorder(BorderFactory.createTitledBorder(null, resourceMap.getString("generalPanel3.border.title"), TitledBorder.CENTER, TitledBorder.DEFAULT_POSITION)); // NOI18N
        generalPanel3.setName("generalPanel3");
        generalPanel3.setLayout(new GridBagLayout());

        // Looks up the @Action method flagApplyPressed by name in the framework's action map for
        // this instance. The button's handler comes from that action, so renaming the method means
        // changing this key too.
        ActionMap actionMap = Application.getInstance(DaldeRen.class).getContext().getActionMap(CustomFlagDialog.class, this);
        flagApplyButton.setAction(actionMap.get("flagApplyPressed"));
        flagApplyButton.setName("flagApplyButton"); // NOI18N
        // A fresh constraints object for each component keeps settings such as ipadx or insets
        // from carrying over to the next one.
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        generalPanel3.add(flagApplyButton, gridBagConstraints);
        // Disabled after setAction, which copies the action's enabled state; Apply stays off until
        // a flag has been loaded and a combo changed.
        flagApplyButton.setEnabled(false);

        jButton8.setText(resourceMap.getString("jButton8.text"));
        jButton8.setName("jButton8"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 12;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        generalPanel3.add(jButton8, gridBagConstraints);

        jScrollPane4.setName("jScrollPane4"); // NOI18N

        // Fixed four-entry model; the selected index, 0 to 3, is used directly as the index into
        // the profile's custom flag array.
        flagList.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "Custom Flag #0", "Custom Flag #1", "Custom Flag #2", "Custom Flag #3" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        flagList.setName("flagList"); // NOI18N
        // Room for five rows while the model holds four entries, so all flags show without
        // scrolling.
        flagList.setVisibleRowCount(5);
        // Every selection change, including ones made from code such as the restore in
        // flagListValueChanged, is routed to flagListValueChanged.
        flagList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                flagListValueChanged(evt);
            }
        });
        jScrollPane4.setViewportView(flagList);
        // Starts with nothing selected, which matches the combos and Apply being created disabled.
        flagList.setSelectedIndex(-1);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        // The list spans the three columns and fills its cell in both directions.
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        generalPanel3.add(jScrollPane4, gridBagConstraints);

        customDtcLabel2.setText(resourceMap.getString("customDtcLabel2.text")); // NOI18N
        customDtcLabel2.setBorder(new SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        customDtcLabel2.setName("customDtcLabel2"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Pads each name label's width so the label column is wider than its text.
        gridBagConstraints.ipadx = 60;
        generalPanel3.add(customDtcLabel2, gridBagConstraints);

        flagLabel.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        flagLabel.setText(resourceMap.getString("flagLabel.text")); // NOI18N
        flagLabel.setBorder(new SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        flagLabel.setName("flagLabel"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // Five pixels above and below set the header apart from the list and the first row.
        gridBagConstraints.insets = new Insets(5, 0, 5, 0);
        generalPanel3.add(flagLabel, gridBagConstraints);

        // Every combo gets its own model over the same listModel array, so combo position k always
        // means listModel[k] and code listModelNum[k].
        customFlagCombo2.setModel(new javax.swing.DefaultComboBoxModel<>(listModel));
        customFlagCombo2.setName("customFlagCombo2"); // NOI18N
        // Fires for user choices and also for setSelectedIndex while a flag loads, because
        // JComboBox raises an action event on programmatic selection; either way the settings are
        // marked as edited.
        customFlagCombo2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customFlagCombo2ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        generalPanel3.add(customFlagCombo2, gridBagConstraints);
        // Combos start disabled and are enabled only in flagListValueChanged once a flag is
        // selected.
        customFlagCombo2.setEnabled(false);

        customDtcLabel3.setText(resourceMap.getString("customDtcLabel3.text")); // NOI18N
        customDtcLabel3.setBorder(new SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        customDtcLabel3.setName("customDtcLabel3"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 60;
        generalPanel3.add(customDtcLabel3, gridBagConstraints);

        customFlagCombo3.setModel(new javax.swing.DefaultComboBoxModel<>(listModel));
        customFlagCombo3.setName("customFlagCombo3"); // NOI18N
        customFlagCombo3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customFlagCombo3ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        generalPanel3.add(customFlagCombo3, gridBagConstraints);
        customFlagCombo3.setEnabled(false);

        customDtcLabel4.setText(resourceMap.getString("customDtcLabel4.text")); // NOI18N
        customDtcLabel4.setBorder(new SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        customDtcLabel4.setName("customDtcLabel4"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 60;
        generalPanel3.add(customDtcLabel4, gridBagConstraints);

        customFlagCombo4.setModel(new javax.swing.DefaultComboBoxModel<>(listModel));
        customFlagCombo4.setName("customFlagCombo4"); // NOI18N
        customFlagCombo4.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customFlagCombo4ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        generalPanel3.add(customFlagCombo4, gridBagConstraints);
        customFlagCombo4.setEnabled(false);

        customDtcLabel5.setText(resourceMap.getString("customDtcLabel5.text")); // NOI18N
        customDtcLabel5.setBorder(new SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        customDtcLabel5.setName("customDtcLabel5"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 60;
        generalPanel3.add(customDtcLabel5, gridBagConstraints);

        customFlagCombo6.setModel(new javax.swing.DefaultComboBoxModel<>(listModel));
        customFlagCombo6.setName("customFlagCombo6"); // NOI18N
        customFlagCombo6.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customFlagCombo6ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        generalPanel3.add(customFlagCombo6, gridBagConstraints);
        customFlagCombo6.setEnabled(false);

        customDtcLabel6.setText(resourceMap.getString("customDtcLabel6.text")); // NOI18N
        customDtcLabel6.setBorder(new SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        customDtcLabel6.setName("customDtcLabel6"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 60;
        generalPanel3.add(customDtcLabel6, gridBagConstraints);

        customFlagCombo1.setModel(new javax.swing.DefaultComboBoxModel<>(listModel));
        customFlagCombo1.setName("customFlagCombo1"); // NOI18N
        customFlagCombo1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customFlagCombo1ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        generalPanel3.add(customFlagCombo1, gridBagConstraints);
        customFlagCombo1.setEnabled(false);

        customDtcLabel7.setText(resourceMap.getString("customDtcLabel7.text")); // NOI18N
        customDtcLabel7.setBorder(new SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        customDtcLabel7.setName("customDtcLabel7"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 60;
        generalPanel3.add(customDtcLabel7, gridBagConstraints);

        customFlagCombo7.setModel(new javax.swing.DefaultComboBoxModel<>(listModel));
        customFlagCombo7.setName("customFlagCombo7"); // NOI18N
        customFlagCombo7.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customFlagCombo7ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        generalPanel3.add(customFlagCombo7, gridBagConstraints);
        customFlagCombo7.setEnabled(false);

        customDtcLabel8.setText(resourceMap.getString("customDtcLabel8.text")); // NOI18N
        customDtcLabel8.setBorder(new SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        customDtcLabel8.setName("customDtcLabel8"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 60;
        generalPanel3.add(customDtcLabel8, gridBagConstraints);

        customFlagCombo5.setModel(new javax.swing.DefaultComboBoxModel<>(listModel));
        customFlagCombo5.setName("customFlagCombo5"); // NOI18N
        customFlagCombo5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customFlagCombo5ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        generalPanel3.add(customFlagCombo5, gridBagConstraints);
        customFlagCombo5.setEnabled(false);

        customFlagCombo8.setModel(new javax.swing.DefaultComboBoxModel<>(listModel));
        customFlagCombo8.setName("customFlagCombo8"); // NOI18N
        customFlagCombo8.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                customFlagCombo8ActionPerformed(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 5, 0, 5);
        generalPanel3.add(customFlagCombo8, gridBagConstraints);
        customFlagCombo8.setEnabled(false);

        customDtcLabel9.setText(resourceMap.getString("customDtcLabel9.text")); // NOI18N
        customDtcLabel9.setBorder(new SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        customDtcLabel9.setName("customDtcLabel9"); // NOI18N
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipadx = 60;
        generalPanel3.add(customDtcLabel9, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        // The whole panel goes into the content pane anchored top-left; pack then sizes the dialog
        // to the panel's preferred size.
        getContentPane().add(generalPanel3, gridBagConstraints);
        pack();
    }

    /**
     * Loads the newly selected flag into the combos while guarding unsaved edits. Order matters:
     * setting the combos fires their action listeners, so Apply and flagValueChanged are reset
     * only after all eight are set, and oldFlagIndex is updated last.
     */
    private void flagListValueChanged(javax.swing.event.ListSelectionEvent evt) {                                      
        
        String labelStr = "";
        int[] customFlagTypes = new int[8];

        if(flagList.getSelectedIndex() > 4)
            return;

        if(flagValueChanged)
        {
            // With edits pending, a selection already equal to oldFlagIndex is the event raised by
            // the restore below (or a repeat of the current one), so nothing is asked or reloaded.
            if(flagList.getSelectedIndex() == oldFlagIndex)
                return;
            // The confirmation has no parent component. Answering No or closing the prompt
            // restores the previous selection; that call re-enters this method and stops at the
            // check above, leaving the edits in the combos.
            int result = JOptionPane.showConfirmDialog(null,
                    "Are you sure you want to discard the current custom flag settings?",
                    "Custom Flag Settings",
                    JOptionPane.YES_NO_OPTION);
            if(result != JOptionPane.YES_OPTION)
            {
                flagList.setSelectedIndex(oldFlagIndex);
                return;
            }
        }

        // With the selection cleared (index -1), the combos and Apply are disabled and nothing is
        // loaded; flagValueChanged and oldFlagIndex keep their values.
        if(flagList.getSelectedIndex() < 0)
        {
            customFlagCombo1.setEnabled(false);
            customFlagCombo2.setEnabled(false);
            customFlagCombo3.setEnabled(false);
            customFlagCombo4.setEnabled(false);
            customFlagCombo5.setEnabled(false);
            customFlagCombo6.setEnabled(false);
            customFlagCombo7.setEnabled(false);
            customFlagCombo8.setEnabled(false);
            flagApplyButton.setEnabled(false);
            return;
        }
        else
        {
            customFlagCombo1.setEnabled(true);
            customFlagCombo2.setEnabled(true);
            customFlagCombo3.setEnabled(true);
            customFlagCombo4.setEnabled(true);
            customFlagCombo5.setEnabled(true);
            customFlagCombo6.setEnabled(true);
            customFlagCombo7.setEnabled(true);
            customFlagCombo8.setEnabled(true);
            flagApplyButton.setEnabled(true);
        }
        // Debug trace to standard output of the index being loaded.
        System.out.println("SELECTED FLAG INDEX CHANGED: " + flagList.getSelectedIndex());

        // Slot k of the selected flag feeds combo k+1. numToIndex turns the stored code into a
        // position; a code not in listModelNum gives -1, which leaves that combo with no
        // selection.
        customFlagCombo1.setSelectedIndex(numToIndex(batteryProfile.getCustomFlags()[flagList.getSelectedIndex()].getType(0)));
        customFlagCombo2.setSelectedIndex(numToIndex(batteryProfile.getCustomFlags()[flagList.getSelectedIndex()].getType(1)));
        customFlagCombo3.setSelectedIndex(numToIndex(batteryProfile.getCustomFlags()[flagList.getSelectedIndex()].getType(2)));
        customFlagCombo4.setSelectedIndex(numToIndex(batteryProfile.getCustomFlags()[flagList.getSelectedIndex()].getType(3)));
        customFlagCombo5.setSelectedIndex(numToIndex(batteryProfile.getCustomFlags()[flagList.getSelectedIndex()].getType(4)));
        customFlagCombo6.setSelectedIndex(numToIndex(batteryProfile.getCustomFlags()[flagList.getSelectedIndex()].getType(5)));
        customFlagCombo7.setSelectedIndex(numToIndex(batteryProfile.getCustomFlags()[flagList.getSelectedIndex()].getType(6)));
        customFlagCombo8.setSelectedIndex(numToIndex(batteryProfile.getCustomFlags()[flagList.getSelectedIndex()].getType(7)));

        // Undoes the edited state raised by the eight programmatic selections above, so a freshly
        // loaded flag counts as unchanged.
        flagApplyButton.setEnabled(false);
        flagLabel.setText(labelStr);
        flagValueChanged = false;
        // Remembered so the list can be put back if a later discard is declined.
        oldFlagIndex = flagList.getSelectedIndex();
    }                                     

    /**
     * Each combo handler does the same thing: enable Apply and mark edits pending, so the next
     * flag switch asks before discarding them.
     */
    private void customFlagCombo1ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        flagApplyButton.setEnabled(true);
        flagValueChanged = true;
    }                                       

    private void customFlagCombo2ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        flagApplyButton.setEnabled(true);
        flagValueChanged = true;
    }                                        

    private void customFlagCombo3ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        flagApplyButton.setEnabled(true);
        flagValueChanged = true;
    }                                        

    private void customFlagCombo5ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        flagApplyButton.setEnabled(true);
        flagValueChanged = true;
    }                                        

    private void customFlagCombo4ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        flagApplyButton.setEnabled(true);
        flagValueChanged = true;
    }                                        

    private void customFlagCombo6ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        flagApplyButton.setEnabled(true);
        flagValueChanged = true;
    }                                        

    private void customFlagCombo7ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        flagApplyButton.setEnabled(true);
        flagValueChanged = true;
    }                                        

    private void customFlagCombo8ActionPerformed(java.awt.event.ActionEvent evt) {                                         
        flagApplyButton.setEnabled(true);
        flagValueChanged = true;
    }
    
    /**
     * Index of the flag last loaded into the combos; it starts at 0 even though nothing is
     * selected at first.
     */
    private int oldFlagIndex = 0;
    /**
     * Set by any combo action and cleared by the next flag load or by Apply.
     */
    private boolean flagValueChanged = false;
    private javax.swing.JLabel customDtcLabel2;
    private javax.swing.JLabel customDtcLabel3;
    private javax.swing.JLabel customDtcLabel4;
    private javax.swing.JLabel customDtcLabel5;
    private javax.swing.JLabel customDtcLabel6;
    private javax.swing.JLabel customDtcLabel7;
    private javax.swing.JLabel customDtcLabel8;
    private javax.swing.JLabel customDtcLabel9;
    /**
     * Raw JComboBox; combo n edits type slot n-1 of the selected flag.
     */
    private javax.swing.JComboBox customFlagCombo1;
    private javax.swing.JComboBox customFlagCombo2;
    private javax.swing.JComboBox customFlagCombo3;
    private javax.swing.JComboBox customFlagCombo4;
    private javax.swing.JComboBox customFlagCombo5;
    private javax.swing.JComboBox customFlagCombo6;
    private javax.swing.JComboBox customFlagCombo7;
    private javax.swing.JComboBox customFlagCombo8;
    private javax.swing.JButton flagApplyButton;
    private javax.swing.JLabel flagLabel;
    /**
     * Raw JList whose selected index picks the profile's custom flag.
     */
    private javax.swing.JList flagList;
    private javax.swing.JPanel generalPanel3;
    private javax.swing.JButton jButton8;
    private javax.swing.JScrollPane jScrollPane4;

    /**
     * Stand-alone launcher that builds the dialog on the event dispatch thread with a new empty
     * frame and a null profile; closing the dialog exits the JVM.
     */
    public static void main(String args[]) {
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                CustomFlagDialog dialog = new CustomFlagDialog(new javax.swing.JFrame(), true, null);
                dialog.addWindowListener(new java.awt.event.WindowAdapter() {
                    @Override
                    public void windowClosing(java.awt.event.WindowEvent e) {
                        System.exit(0);
                    }
                });
                dialog.setVisible(true);
            }
        });
    }

    /**
     * Bound by name to the Apply button through the action map. It writes combo k's choice,
     * converted through listModelNum, into slot k-1 of the selected flag: combo3 showing "Charge
     * Relay" (position 5) stores code 8 in slot 2. A flag must be selected and every combo must
     * have a selection, since both indexes are used directly as array indexes.
     */
    @Action
    public void flagApplyPressed(){
        // Each line reads getCustomFlags() and the list's selected index again, so the profile and
        // the list must stay unchanged while the eight writes run.
        batteryProfile.getCustomFlags()[flagList.getSelectedIndex()].setType(0, listModelNum[customFlagCombo1.getSelectedIndex()]);
        batteryProfile.getCustomFlags()[flagList.getSelectedIndex()].setType(1, listModelNum[customFlagCombo2.getSelectedIndex()]);
        batteryProfile.getCustomFlags()[flagList.getSelectedIndex()].setType(2, listModelNum[customFlagCombo3.getSelectedIndex()]);
        batteryProfile.getCustomFlags()[flagList.getSelectedIndex()].setType(3, listModelNum[customFlagCombo4.getSelectedIndex()]);
        batteryProfile.getCustomFlags()[flagList.getSelectedIndex()].setType(4, listModelNum[customFlagCombo5.getSelectedIndex()]);
        batteryProfile.getCustomFlags()[flagList.getSelectedIndex()].setType(5, listModelNum[customFlagCombo6.getSelectedIndex()]);
        batteryProfile.getCustomFlags()[flagList.getSelectedIndex()].setType(6, listModelNum[customFlagCombo7.getSelectedIndex()]);
        batteryProfile.getCustomFlags()[flagList.getSelectedIndex()].setType(7, listModelNum[customFlagCombo8.getSelectedIndex()]);
        // After saving, Apply is disabled and the edits count as saved, so switching flags no
        // longer prompts.
        flagApplyButton.setEnabled(false);
        flagValueChanged = false;
    }

}
