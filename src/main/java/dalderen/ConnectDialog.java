/*
 * A Swing dialog for picking how to reach the BMS: a serial port, a CAN adapter port, or a TCP
 * address typed into a text field. It can also run the connect sequence on a background task. The
 * radio buttons choose which controls are enabled, then call pressUpdate. That clicks the enabled
 * refresh button, whose task rebuilds the port list. After setProfile, a 45-second timer repeats
 * the same refresh. Apply runs ApplyPressedTask: it opens the port, starts the scanner thread,
 * runs discovery and lets the user choose a unit when several answer. It then checks the model
 * type and reads the code, chip count and serial number. Its results go into fields that the
 * public getters expose.
 */
package dalderen;

import canbus.CandapterPort;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;
import javax.swing.text.DefaultFormatter;
import javax.swing.text.DefaultFormatterFactory;

import org.jdesktop.application.Action;
import org.jdesktop.application.Task;

import scanner.MyEvent;
import scanner.MyEventListener;
import scanner.ScannerHandler;
import scanner.ScannerModes.ScannerChipNumMode;
import scanner.ScannerModes.ScannerCodeMode;
import scanner.ScannerModes.ScannerConnectMode;
import scanner.ScannerModes.ScannerSerialMode;

import serial.SerialAdapter;

/**
 * The flags and result fields below are written both by the background tasks and by the event
 * thread, and other code reads them through the getters.
 */
public class ConnectDialog extends JDialog {

    private BmsProfile bmsProfile;
    /**
     * ApplyPressedTask calls this without a null check, so setScanner must be called before Apply
     * is pressed; the constructor parameter of the same name is not stored.
     */
    private ScannerHandler scannerHandler;
    /**
     * A new thread is created and started on every Apply, running scannerHandler.
     */
    private Thread scannerHandlerThread;
    /**
     * Filled by the event listeners in ApplyPressedTask. bmsCode and bmsChips are reset at the
     * start of each Apply.
     */
    private String bmsCode = "";
    private String bmsSerial = "";
    private int bmsChips = 0;
    /**
     * Taken from discovery's ECU type list for the chosen unit, or -1 when the chosen option
     * cannot be matched.
     */
    private int bmsModelType = 0;
    /**
     * Zero means the product is accepted. ApplyPressedTask sets 1, 3 or 4 from the model type, or
     * 4 from the code check.
     */
    private int invalidProduct = 0;

    /**
     * connectionStatus becomes true only when the connect mode ends in state 1. connectionPending
     * is true from the start of doInBackground until the open fails, the task succeeds, or the
     * user cancels or closes.
     */
    private boolean connectionStatus = false;
    private boolean connectionPending = false;
    private boolean connectPressed = false;
    private boolean cancelPressed = false;

    private int defaultBaudrate = 2;

    /**
     * Periodic list refresh. It is started only by setProfile, and stopped by window close,
     * cancel, declining the ECU choice, and the ApplyPressedTask constructor.
     */
    private Timer candapterTimer;

    /**
     * Entries found by the latest rebuild, one count per transport. They decide whether Apply may
     * be enabled.
     */
    private int totalSerialCount = 0;
    private int totalCandapterCount = 0;
    /**
     * Set for the whole rebuild so the timer skips its tick instead of queuing another refresh.
     */
    private boolean updatingCandapters = false;
    /**
     * Private monitor for updateCandapterList, so two rebuilds never mutate the combo boxes at the
     * same time.
     */
    private final Object candapterListLock = new Object();

    /**
     * Creates new form ConnectDialog
     */
    public ConnectDialog(java.awt.Frame parent, boolean modal, BmsProfile bmsProfile, ScannerHandler scannerHandler) {
        super(parent, modal);
        initComponents();
        connectPressed = false;

        // Fires every 45000 ms on the event thread. The check below reads the flag without taking
        // candapterListLock.
        candapterTimer = new Timer(45000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (!updatingCandapters) {
                    System.out.println("UPDATE CANDAPTERS");
                    pressUpdate();
                }
            }
        });

        // With DISPOSE_ON_CLOSE, closing from the title bar disposes the dialog and fires
        // windowClosed. setVisible(false) does not, which is why cancelPressed repeats this
        // cleanup itself.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                candapterTimer.stop();
                // candapterPort stays null until the first Apply creates one.
                if (candapterPort != null) {
                    candapterPort.closeCanbus();
                }
                connectionPending = false;
                cancelPressed = true;
            }
        });
        
        this.bmsProfile = bmsProfile;
    }

    public JButton getConnectHelpButton() {
        return connectHelpButton;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Grid rows: 2 serial radio, 3 serial port list and refresh, 4 show-all check box, 5 CAN
        // radio, 6 adapter list and its refresh, 7 CAN baud rate, 8 TCP field, 9 Apply, Cancel and
        // help.
        buttonGroup1 = new javax.swing.ButtonGroup();
        applyButton = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jLabel4 = new javax.swing.JLabel();
        serialComboBox = new javax.swing.JComboBox<>();
        refreshButton = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        tcpTextBox = new javax.swing.JTextField();
        connectHelpButton = new javax.swing.JButton();
        showAllPortsCheckbox = new javax.swing.JCheckBox();
        canBaudLabel = new javax.swing.JLabel();
        canBaudRateCombo = new javax.swing.JComboBox<>();
        serialRadioButton = new javax.swing.JRadioButton();
        canbusRadioButton = new javax.swing.JRadioButton();
        jLabel6 = new javax.swing.JLabel();
        candapterComboBox = new javax.swing.JComboBox<>();
        refreshButton1 = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getResourceMap(ConnectDialog.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setAlwaysOnTop(true);
        setLocationByPlatform(true);
        setMaximumSize(new java.awt.Dimension(400, 260));
        setMinimumSize(new java.awt.Dimension(400, 260));
        setName("Form"); // NOI18N
        setPreferredSize(new java.awt.Dimension(400, 260));
        getContentPane().setLayout(new java.awt.GridBagLayout());

        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getActionMap(ConnectDialog.class, this);
        applyButton.setAction(actionMap.get("applyPressed")); // NOI18N
        applyButton.setText(resourceMap.getString("applyButton.text")); // NOI18N
        applyButton.setName("applyButton"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(7, 3, 0, 3);
        getContentPane().add(applyButton, gridBagConstraints);
        // Apply stays disabled until a list rebuild finds a port or the TCP field holds at least
        // five characters.
        applyButton.setEnabled(false);

        // Cancel is bound to cancelPressed through the framework's action map.
        jButton2.setAction(actionMap.get("cancelPressed")); // NOI18N
        jButton2.setText(resourceMap.getString("jButton2.text")); // NOI18N
        jButton2.setName("jButton2"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.ipadx = 80;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(7, 3, 0, 3);
        getContentPane().add(jButton2, gridBagConstraints);

        jLabel4.setText(resourceMap.getString("jLabel4.text")); // NOI18N
        jLabel4.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jLabel4.setEnabled(false);
        jLabel4.setName("jLabel4"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 3);
        getContentPane().add(jLabel4, gridBagConstraints);

        // The padded placeholder gives the combo a width before pack runs. The first rebuild
        // replaces it.
        serialComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "None Found                   " }));
        serialComboBox.setName("serialComboBox"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 4);
        getContentPane().add(serialComboBox, gridBagConstraints);

        refreshButton.setAction(actionMap.get("refreshPressed")); // NOI18N
        refreshButton.setText(resourceMap.getString("refreshButton.text")); // NOI18N
        refreshButton.setName("refreshButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 3);
        getContentPane().add(refreshButton, gridBagConstraints);

        jLabel5.setText(resourceMap.getString("jLabel5.text")); // NOI18N
        jLabel5.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jLabel5.setName("jLabel5"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
        getContentPane().add(jLabel5, gridBagConstraints);

        tcpTextBox.setText(resourceMap.getString("tcpTextBox.text")); // NOI18N
        tcpTextBox.setName("tcpTextBox"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        getContentPane().add(tcpTextBox, gridBagConstraints);

        connectHelpButton.setText(resourceMap.getString("connectHelpButton.text")); // NOI18N
        connectHelpButton.setName("connectHelpButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 9;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(7, 3, 0, 3);
        getContentPane().add(connectHelpButton, gridBagConstraints);

        showAllPortsCheckbox.setText(resourceMap.getString("showAllPortsCheckbox.text")); // NOI18N
        showAllPortsCheckbox.setName("showAllPortsCheckbox"); // NOI18N
        showAllPortsCheckbox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showAllPortsCheckboxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 0);
        getContentPane().add(showAllPortsCheckbox, gridBagConstraints);

        canBaudLabel.setText(resourceMap.getString("canBaudLabel.text")); // NOI18N
        canBaudLabel.setEnabled(false);
        canBaudLabel.setName("canBaudLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 2, 5);
        getContentPane().add(canBaudLabel, gridBagConstraints);

        canBaudRateCombo.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "125 kBit/sec", "250 kBit/sec", "500 kBit/sec", "1 MBit/sec" }));
        // Index 2 (500 kBit/sec) is the default. ApplyPressedTask maps it to baud code 6.
        canBaudRateCombo.setSelectedIndex(2);
        canBaudRateCombo.setEnabled(false);
        canBaudRateCombo.setName("canBaudRateCombo"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 7;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 2, 3);
        getContentPane().add(canBaudRateCombo, gridBagConstraints);

        buttonGroup1.add(serialRadioButton);
        // Serial is the starting mode, matching the enabled states set on the serial controls and
        // the disabled CAN controls above.
        serialRadioButton.setSelected(true);
        serialRadioButton.setText(resourceMap.getString("serialRadioButton.text")); // NOI18N
        serialRadioButton.setName("serialRadioButton"); // NOI18N
        serialRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                serialRadioButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(10, 3, 0, 0);
        getContentPane().add(serialRadioButton, gridBagConstraints);

        buttonGroup1.add(canbusRadioButton);
        canbusRadioButton.setText(resourceMap.getString("canbusRadioButton.text")); // NOI18N
        canbusRadioButton.setName("canbusRadioButton"); // NOI18N
        canbusRadioButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                canbusRadioButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 5;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(15, 3, 0, 0);
        getContentPane().add(canbusRadioButton, gridBagConstraints);

        jLabel6.setText(resourceMap.getString("jLabel6.text")); // NOI18N
        jLabel6.setBorder(new javax.swing.border.SoftBevelBorder(javax.swing.border.BevelBorder.RAISED));
        jLabel6.setName("jLabel6"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 20, 0, 3);
        getContentPane().add(jLabel6, gridBagConstraints);

        candapterComboBox.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "None Found                   " }));
        candapterComboBox.setEnabled(false);
        candapterComboBox.setName("candapterComboBox"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.ipady = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 4, 0, 4);
        getContentPane().add(candapterComboBox, gridBagConstraints);

        // Shares the refreshPressed action with refreshButton. Both run the same task, which reads
        // the radio buttons to decide which list to rebuild.
        refreshButton1.setAction(actionMap.get("refreshPressed")); // NOI18N
        refreshButton1.setEnabled(false);
        refreshButton1.setName("refreshButton1"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 3, 0, 3);
        getContentPane().add(refreshButton1, gridBagConstraints);

        // pack is limited by the fixed 400x260 minimum, maximum and preferred sizes set above.
        pack();
    }//GEN-END:initComponents

    private void showAllPortsCheckboxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_showAllPortsCheckboxActionPerformed
        // Calls the rebuild directly, so here it runs on the event thread, not through
        // RefreshPressedTask as the refresh buttons do.
        updateCandapterList();
    }//GEN-LAST:event_showAllPortsCheckboxActionPerformed

    /**
     * Enables the controls of the selected transport and disables the other group. jLabel4 sits
     * beside the adapter list and jLabel6 beside the serial list.
     */
    public void updateConnectionMethod() {
        if (canbusRadioButton.isSelected()) {
            canBaudLabel.setEnabled(true);
            canBaudRateCombo.setEnabled(true);
            candapterComboBox.setEnabled(true);
            jLabel4.setEnabled(true);
            refreshButton1.setEnabled(true);

            serialComboBox.setEnabled(false);
            jLabel6.setEnabled(false);
            showAllPortsCheckbox.setEnabled(false);
            refreshButton.setEnabled(false);
        } else {
            canBaudLabel.setEnabled(false);
            canBaudRateCombo.setEnabled(false);
            candapterComboBox.setEnabled(false);
            jLabel4.setEnabled(false);
            refreshButton1.setEnabled(false);

            serialComboBox.setEnabled(true);
            jLabel6.setEnabled(true);
            showAllPortsCheckbox.setEnabled(true);
            refreshButton.setEnabled(true);
        }

        // Must come after the enabling above. doClick on a disabled button fires no action, so the
        // refresh would not run if the button were still disabled.
        pressUpdate();
    }

    /**
     * Hiding the field does not clear its text, and ApplyPressedTask takes the TCP path whenever
     * the field holds any text.
     */
    public void setEnableTCP(boolean enableTCP) {
        if (enableTCP) {
            jLabel5.setVisible(true);
            tcpTextBox.setVisible(true);
        } else {
            jLabel5.setVisible(false);
            tcpTextBox.setVisible(false);
        }
    }

    private void canbusRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_canbusRadioButtonActionPerformed
        updateConnectionMethod();
    }//GEN-LAST:event_canbusRadioButtonActionPerformed

    private void serialRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_serialRadioButtonActionPerformed
        updateConnectionMethod();
    }//GEN-LAST:event_serialRadioButtonActionPerformed

    public void setProfile(BmsProfile bmsProfile) {
        this.bmsProfile = bmsProfile;
        // This is the only place the refresh timer is started, so no periodic refresh happens
        // before a profile is set.
        candapterTimer.start();
    }

    public void setScanner(ScannerHandler scannerHandler) {
        this.scannerHandler = scannerHandler;
    }

    /**
     * Clicks the refresh button of the current mode. While a rebuild runs, both refresh buttons
     * are disabled, so a click then does nothing.
     */
    public void pressUpdate() {
        if (canbusRadioButton.isSelected()) {
            refreshButton1.doClick();
        } else {
            refreshButton.doClick();
        }
    }

    /**
     * This runs on a background task thread, not the event thread. Rebuilds run one at a time
     * under candapterListLock; the dialog's own monitor is not used, as AWT takes it while the
     * dialog is shown. Buttons stay disabled for the whole rebuild, and the list shows
     * "Updating..." while the port scan blocks.
     */
    public void updateCandapterList() {
        synchronized (candapterListLock) {
        // Read by the timer before it calls pressUpdate.
        updatingCandapters = true;

        // Disabled first so no Apply or second refresh can start while the lists are empty or half
        // built.
        applyButton.setEnabled(false);
        refreshButton1.setEnabled(false);
        refreshButton.setEnabled(false);

        if (canbusRadioButton.isSelected()) {
            totalCandapterCount = 0;

            // The old selection is kept as text so it can be reselected if the same entry comes
            // back.
            String previousSelected;
            if (candapterComboBox.getSelectedItem() != null) {
                previousSelected = candapterComboBox.getSelectedItem().toString();
            } else {
                previousSelected = null;
            }

            candapterComboBox.removeAllItems();
            candapterComboBox.addItem("Updating...");

            // Blocking port scan. The placeholder above is what the list shows meanwhile.
            Vector<String> candapterPorts = CandapterPort.getPorts();

            candapterComboBox.removeAllItems();
            Iterator<String> itr = candapterPorts.iterator();
            while (itr.hasNext()) {
                String name = itr.next();
                // The ", (CANdapter)" suffix is stripped again in ApplyPressedTask, which splits
                // on the comma. For example, COM5 is listed as "COM5, (CANdapter)" and opened as
                // "COM5".
                String item = name + ", (CANdapter)";
                candapterComboBox.addItem(item);
                // Matched against the full item text with suffix. If the old entry is gone, the
                // combo keeps the first added item selected, which the default model selects on
                // the first add after the list is emptied.
                if (previousSelected != null) {
                    if (previousSelected.equals(item)) {
                        candapterComboBox.setSelectedItem(item);
                    }
                }
                totalCandapterCount++;
            }
            
            // Placeholder only; the Apply check below still treats a count of 0 as "nothing
            // found".
            if (totalCandapterCount == 0) {
                candapterComboBox.addItem("None Found");
            }
        } else {
            totalSerialCount = 0;
            String previousSelected;
            if (serialComboBox.getSelectedItem() != null) {
                previousSelected = serialComboBox.getSelectedItem().toString();
            } else {
                previousSelected = null;
            }
            serialComboBox.removeAllItems();
            serialComboBox.addItem("Updating...");

            Vector<String> serialPorts;
            // The check box switches between the full port list and the default filtered list from
            // SerialAdapter.
            if (showAllPortsCheckbox.isSelected()) {
                serialPorts = SerialAdapter.getAllPorts();
            } else {
                serialPorts = SerialAdapter.getPorts();
            }
            
            serialComboBox.removeAllItems();
            Iterator<String> itr = serialPorts.iterator();
            while (itr.hasNext()) {
                String name = itr.next();
                serialComboBox.addItem(name);
                if (previousSelected != null) {
                    if (previousSelected.equals(name)) {
                        serialComboBox.setSelectedItem(name);
                    }
                }
                totalSerialCount++;
            }
            
            if (totalSerialCount == 0) {
                serialComboBox.addItem("None Found");
            }
        }

        int totalCount = 0;

        if (canbusRadioButton.isSelected()) {
            totalCount = totalCandapterCount;
        } else {
            totalCount = totalSerialCount;
        }

        // With no ports found, Apply is enabled only when the TCP text has at least five
        // characters. For example, "ab:12" enables it and "abcd" does not. Since non-empty text
        // always takes the TCP path in Apply, the "None Found" entry is never opened.
        if (totalCount == 0) {
            if (tcpTextBox.getText() == null) {
                applyButton.setEnabled(false);
            } else if (tcpTextBox.getText().length() < 5) {
                applyButton.setEnabled(false);
            } else {
                applyButton.setEnabled(true);
            }
        } else {
            applyButton.setEnabled(true);
        }

        // Re-enables only the current mode's refresh button, keeping the same split that
        // updateConnectionMethod sets.
        if (canbusRadioButton.isSelected()) {
            refreshButton1.setEnabled(true);
        } else {
            refreshButton.setEnabled(true);
        }

        updatingCandapters = false;
        }
    }

    /**
     * Installs a new integer model and a hex editor. The current value must already be an Integer,
     * because of the cast below. init is clamped to max, so init 20 with max 15 starts at 15.
     */
    void configureSpinner(JSpinner spinner, int max, int min, int init, int increment, int digits) {

        if (((Integer) spinner.getValue()) > max) {
            spinner.setValue(new Integer(max));
        }

        if (init > max) {
            init = max;
        }

        spinner.setModel(new SpinnerNumberModel(init, min, max, increment));

        ((JSpinner.NumberEditor) spinner.getEditor()).getTextField().setFormatterFactory(new MyFormatterFactory());
        // Stepping up then back down, or down then up at the top of the range, changes the value
        // twice and returns it to init. This makes the editor format it with the new formatter.
        // For example, init 5, step 1, max 10 goes 6 then 5, and init 10 at max goes 9 then 10. If
        // the range holds a single value, neither step exists and nothing happens.
        if (spinner.getModel().getNextValue() != null) {
            spinner.setValue(spinner.getModel().getNextValue());
            spinner.setValue(spinner.getModel().getPreviousValue());
        } else if (spinner.getModel().getPreviousValue() != null) {
            spinner.setValue(spinner.getModel().getPreviousValue());
            spinner.setValue(spinner.getModel().getNextValue());
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Standalone launch with a throwaway frame and null profile and scanner. Closing the
        // window exits the JVM.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                ConnectDialog dialog = new ConnectDialog(new javax.swing.JFrame(), true, null, null);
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
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton applyButton;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JComboBox canBaudRateCombo;
    private javax.swing.JLabel canBaudLabel;
    private javax.swing.JRadioButton canbusRadioButton;
    private javax.swing.JComboBox candapterComboBox;
    private javax.swing.JButton connectHelpButton;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JButton refreshButton;
    private javax.swing.JButton refreshButton1;
    private javax.swing.JComboBox serialComboBox;
    private javax.swing.JRadioButton serialRadioButton;
    private javax.swing.JCheckBox showAllPortsCheckbox;
    private javax.swing.JTextField tcpTextBox;
    // End of variables declaration//GEN-END:variables

    private class MyFormatterFactory extends DefaultFormatterFactory {

        @Override
        public JFormattedTextField.AbstractFormatter getDefaultFormatter() {
            return new HexFormatter();
        }
    }

    private class HexFormatter extends DefaultFormatter {

        @Override
        public Object stringToValue(String text) throws ParseException {
            int retval = 0;
            if ((text.length() > 2) && (text.charAt(0) == '0') && (text.charAt(1) == 'x')) {
                try {
                    retval = Integer.valueOf(text.substring(2), 16);
                } catch (NumberFormatException nfe) {
                    throw new ParseException(text, 0);
                }
            } else {
                try {
                    retval = Integer.valueOf(text, 16);
                } catch (NumberFormatException nfe) {
                    throw new ParseException(text, 0);
                }
            }
            return new Integer(retval);
        }

        @Override
        public String valueToString(Object value) throws ParseException {
            // Always prints uppercase digits after a lowercase "0x", so 31 becomes "0x1F", which
            // stringToValue reads back as 31.
            return "0x" + Integer.toHexString((Integer) value).toUpperCase();
        }
    }

    /**
     * True after Cancel, window close, or declining the multiple-ECU choice.
     */
    public boolean getCancelPressed() {
        return cancelPressed;
    }

    public void setCancelPressed(boolean cancelPressed) {
        this.cancelPressed = cancelPressed;
    }

    public void setConnectPressed(boolean connectPressed) {
        this.connectPressed = connectPressed;
    }

    public boolean getConnectPressed() {
        return connectPressed;
    }

    public void setConnectEnabled(boolean connectEnabled) {
        applyButton.setEnabled(connectEnabled);
    }

    public boolean getConnectionStatus() {
        return connectionStatus;
    }

    public boolean getConnectionPending() {
        return connectionPending;
    }


    public String getBmsCode() {
        return bmsCode;
    }
    
    public int getBmsChips() {
        return bmsChips;
    }
    
    public String getBmsSerial() {
        return bmsSerial;
    }

    /**
     * Besides setting the flag, this re-enables Apply, which applyPressed disabled.
     */
    public void setConnectionPending(boolean connectionPending) {
        this.connectionPending = connectionPending;
        applyButton.setEnabled(true);
    }

    public void setConnectionStatus(boolean connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    /**
     * Disabling Apply first stops a second press from starting a parallel connect. The framework
     * runs the returned Task in the background, and its constructor stops the refresh timer.
     */
    @Action
    public Task applyPressed() {
        applyButton.setEnabled(false);

        return new ApplyPressedTask(org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class));
    }

    private class ApplyPressedTask extends org.jdesktop.application.Task<Object, Void> {

        /**
         * Built with a null argument, unlike connectMode, which is built with the chosen ECU ID.
         * Its return value is the list of responding IDs.
         */
        ScannerConnectMode discoveryConnectMode = new ScannerConnectMode(null);
        ScannerConnectMode connectMode;

        @SuppressWarnings("unchecked")
        ApplyPressedTask(org.jdesktop.application.Application app) {
            super(app);
            candapterTimer.stop();
        }

        @Override
        protected Object doInBackground() {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }

            // Set on the task thread. Callers polling getConnectionPending see true until
            // succeeded or a failure path clears it.
            connectionStatus = false;
            connectionPending = true;
            connectPressed = true;

            String port1 = "";
            bmsCode = "";
            bmsChips = 0;
            int portType = 0;
            
            // New adapter objects are created on every Apply and replace any earlier ones.
            candapterPort = new CandapterPort();
            serialAdapter = new SerialAdapter();

            // Any non-empty TCP text takes priority over the radio choice. It is opened through
            // the serial adapter with a "TCP:" prefix, so host:port becomes "TCP:host:port".
            if ((tcpTextBox.getText() != null) && (!tcpTextBox.getText().equals(""))) {
                port1 = "TCP:" + tcpTextBox.getText();
                portType = 0;
            } else {
                if (canbusRadioButton.isSelected()) {
                    port1 = (String) candapterComboBox.getSelectedItem();
                    portType = 1;
                } else {
                    port1 = (String) serialComboBox.getSelectedItem();
                    portType = 0;
                }

                // Removes the ", (CANdapter)" suffix added by updateCandapterList. Serial names
                // with no comma pass through unchanged.
                if (port1.contains(",")) {
                    String[] parts = port1.split(",");
                    port1 = parts[0];
                }
            }

            // When an open fails, the dialog is hidden and connectionPending is cleared, and the
            // task then ends without starting the scanner.
            if (portType == 0) {
                try {
                    if (!serialAdapter.openSerial(port1)) {
                        setVisible(false); // close dialog
                        connectionPending = false;
                    }
                } catch (UnsatisfiedLinkError err) {
                    setVisible(false); // close dialog
                    JOptionPane.showMessageDialog(null, "Missing or invalid library file 'rxtxSerial' for application. Please reinstall and try again.", "Missing DLL file.", JOptionPane.ERROR_MESSAGE);
                    connectionPending = false;
                } catch (NoClassDefFoundError err) {
                    setVisible(false); // close dialog
                    JOptionPane.showMessageDialog(null, "Missing or invalid library file 'rxtxSerial' for application. Please reinstall and try again.", "Missing DLL file.", JOptionPane.ERROR_MESSAGE);
                    connectionPending = false;
                }
            } else {
                try {
                    if (!candapterPort.openCanbus(port1)) {
                        setVisible(false); // close dialog
                        connectionPending = false;
                    }
                } catch (UnsatisfiedLinkError err) {
                    setVisible(false); // close dialog
                    JOptionPane.showMessageDialog(null, "Missing or invalid library file 'rxtxSerial' for application. Please reinstall and try again.", "Missing DLL file.", JOptionPane.ERROR_MESSAGE);
                    connectionPending = false;
                } catch (NoClassDefFoundError err) {
                    setVisible(false); // close dialog
                    JOptionPane.showMessageDialog(null, "Missing or invalid library file 'rxtxSerial' for application. Please reinstall and try again.", "Missing DLL file.", JOptionPane.ERROR_MESSAGE);
                    connectionPending = false;
                }
            }

            // This return value of 0 reaches succeeded, which hides the dialog again and sets
            // connectionStatus to false.
            if (!connectionPending) {
                return 0;
            }

            // baud rate code sent to the CAN adapter, by combo index
            int baud = 6;

            // Index 0 gives code 4, 1 gives 5, 2 gives 6 and 3 gives 7. With no selection (index
            // -1), the default code 6 is kept. The code is used only on the CAN path.
            switch (canBaudRateCombo.getSelectedIndex()) {
                case 0:
                    baud = 4;
                    break;
                case 1:
                    baud = 5;
                    break;
                case 2:
                    baud = 6;
                    break;
                case 3:
                    baud = 7;
                    break;
                default:
                    break;
            }

            if (portType == 0) {
                // TCP connections also go through openSerial, since they use portType 0.
                scannerHandler.openSerial(serialAdapter);
            } else {
                scannerHandler.openCanbus(candapterPort, baud);
            }

            scannerHandlerThread = new Thread(scannerHandler);
            scannerHandlerThread.start();

            // Discovery polls every 250 ms. This thread checks every 50 ms and leaves the loop
            // only once the mode reports it is finished.
            discoveryConnectMode.setUpdateTimer(250);
            scannerHandler.enqueueMode(discoveryConnectMode);
            while (!discoveryConnectMode.isFinished()) {
                try {
                    Thread.sleep(50);
                } catch (Exception e) {
                }
            }

            ArrayList<Integer> bmsList = (ArrayList<Integer>) discoveryConnectMode.getReturnValue();
            ArrayList<Integer> ecuTypeList = discoveryConnectMode.getEcuTypeList();
            int targetEcuId = 0;

            // mode state 2 means the mode ended in error
            if ((discoveryConnectMode.getModeState() != 2) && (bmsList != null) && (bmsList.size() > 0)) {
                // With two or more responders, the user chooses one. A single responder is taken
                // directly, along with its first type entry.
                if (bmsList.size() != 1) {
                    ArrayList<String> optionsArray = new ArrayList<>();
                    String selectedOption = "";
                    boolean found = false;

                    // The dialog is always on top, so it is hidden before the input box opens and
                    // cannot cover it.
                    setVisible(false); // close connection dialog

                    // bmsList is sorted for display. A copy in discovery order, which matches
                    // ecuTypeList, is kept to look up the model type of the chosen ID.
                    ArrayList<Integer> discoveredOrder = new ArrayList<>(bmsList);
                    Collections.sort(bmsList);

                    for (int i = 0; i < bmsList.size(); i++) {
                        // IDs are shown as three hex digits. For example, 1827 gives "ECU ID:
                        // 0x723" and 5 gives "ECU ID: 0x005".
                        optionsArray.add(String.format("ECU ID: 0x%03X", bmsList.get(i)));
                    }

                    selectedOption = (String) (JOptionPane.showInputDialog(null,
                            "The utility has detected that there are multiple Orion BMS units responding.\nWhich BMS unit would you like to connect to?",
                            "Multiple ECUs Detected",
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            optionsArray.toArray(),
                            optionsArray.get(0)));

                    // showInputDialog returns null when the user cancels or closes it. The CAN
                    // port is closed and cancelPressed set. The 0 result then makes succeeded
                    // clear connectionStatus and connectionPending.
                    if (selectedOption == null) {
                        candapterTimer.stop();
                        if (candapterPort != null) {
                            candapterPort.closeCanbus();
                        }
                        cancelPressed = true;
                        return 0; //close dialog
                    }

                    // Option i was built from sorted bmsList entry i, so the ID comes from the
                    // sorted list, and its type comes from its position in discovery order. For
                    // example, discovered [20, 10] with types [2, 1] sorts to [10, 20]. Choosing
                    // "ECU ID: 0x00A" gives ID 10, and indexOf in the discovered list gives 1, so
                    // the type is 1.
                    for (int i = 0; i < optionsArray.size(); i++) {
                        if (optionsArray.get(i).equals(selectedOption)) {
                            targetEcuId = bmsList.get(i);
                            bmsModelType = ecuTypeList.get(discoveredOrder.indexOf(targetEcuId));
                            found = true;
                            break;
                        }
                    }

                    if (!found) {

                        targetEcuId = -1;
                        bmsModelType = -1;
                    }

                } else {
                    targetEcuId = bmsList.get(0);
                    bmsModelType = ecuTypeList.get(0);
                }

                // map the detected model type to an unsupported-product code (0 = supported)
                switch (bmsModelType) {
                    case 1:
                        invalidProduct = 1;
                        break;
                    case 2:
                        invalidProduct = 0;
                        break;
                    case 3:
                        invalidProduct = 3;
                        break;
                    case 4:
                        invalidProduct = 4;
                        break;
                    default:
                        break;
                }                

                // Returns before the connect mode runs. succeeded sets connectionStatus to false,
                // and the reason can be read from getInvalidProduct.
                if (invalidProduct != 0) {
                    return 0; //close dialog
                }

                connectMode = new ScannerConnectMode(targetEcuId);

                scannerHandler.getOBD2Handler().setDefaultEcuID(1);
                connectMode.setUpdateTimer(100);
                scannerHandler.enqueueMode(connectMode);

                while (!connectMode.isFinished()) {
                    try {
                        Thread.sleep(50);
                    } catch (Exception e) {
                    }
                }

                // code
                ScannerCodeMode codeMode = new ScannerCodeMode(null);
                // Only events whose source is 0 carry the result stored in the field.
                MyEventListener eventListener2 = new MyEventListener() {
                    @Override
                    public void myEventOccurred(MyEvent evt) {
                        if (((Integer) evt.getSource()) == 0) {
                            bmsCode = (String) evt.getReturnObject();
                            System.out.println("DETECTED CODE: " + bmsCode);
                        }
                    }
                };
                codeMode.addMyEventListener(eventListener2);
                codeMode.setUpdateTimer(250);

                // The code, chip and serial queries each run only when the connect mode did not
                // end in state 2. Otherwise the fields keep their reset or earlier values.
                if (connectMode.getModeState() != 2) {
                    scannerHandler.enqueueMode(codeMode);

                    while (!codeMode.isFinished()) {
                        try {
                            Thread.sleep(500);
                        } catch (Exception e) {
                        }
                    }

                    if (codeMode.getModeState() != 2) {
                        int bmsCodeInt = 0;
                        // The first six characters are read as three hex bytes, and each byte is
                        // printed as at least two decimal digits. For example, "020A05" gives 2,
                        // 10, 5, then "021005", then 21005. "030A14" gives 31020, which with model
                        // type 2 reaches the rejection below.
                        String bmsCodeTmp = String.format("%02d%02d%02d", Integer.parseInt(bmsCode.substring(0, 2), 16), Integer.parseInt(bmsCode.substring(2, 4), 16), Integer.parseInt(bmsCode.substring(4, 6), 16));
                        bmsCodeInt = Integer.parseInt(bmsCodeTmp);
                        System.out.println("CODE: " + bmsCodeInt + " " + bmsModelType);
                        if ((bmsModelType == 2) && (bmsCodeInt >= 30000)) {
                            invalidProduct = 4;
                            return 0;
                        }
                    }
                }

                // chips
                ScannerChipNumMode chipsMode = new ScannerChipNumMode(null);
                MyEventListener eventListener3 = new MyEventListener() {
                    @Override
                    public void myEventOccurred(MyEvent evt) {
                        if (((Integer) evt.getSource()) == 0) {
                            bmsChips = (Integer) evt.getReturnObject();
                            System.out.println("DETECTED Chips: " + bmsChips);
                        }
                    }
                };
                chipsMode.addMyEventListener(eventListener3);
                chipsMode.setUpdateTimer(500);

                if (connectMode.getModeState() != 2) {
                    scannerHandler.enqueueMode(chipsMode);

                    while (!chipsMode.isFinished()) {
                        try {
                            Thread.sleep(500);
                        } catch (Exception e) {
                        }
                    }
                }

                // serial number
                ScannerSerialMode serialMode = new ScannerSerialMode(null);
                MyEventListener eventListener4 = new MyEventListener() {
                    @Override
                    public void myEventOccurred(MyEvent evt) {
                        if (((Integer) evt.getSource()) == 0) {
                            bmsSerial = (String) evt.getReturnObject();
                            System.out.println("SERIAL NUMBER: " + bmsSerial);
                        }
                    }
                };
                serialMode.addMyEventListener(eventListener4);
                serialMode.setUpdateTimer(500);

                if (connectMode.getModeState() != 2) {
                    scannerHandler.enqueueMode(serialMode);

                    while (!serialMode.isFinished()) {
                        try {
                            Thread.sleep(500);
                        } catch (Exception e) {
                        }
                    }
                }
            } else {
                // Reached when discovery ended in state 2 or found no unit. This mode is never
                // enqueued, and only its state is returned.
                connectMode = new ScannerConnectMode(null);
            }

            // succeeded counts only state 1 as connected.
            return connectMode.getModeState();
        }

        /**
         * This method executes in the event-dispatching thread
         *
         */
        @Override
        protected void succeeded(Object result) {
            // Runs on the event thread after any return from doInBackground, including the early 0
            // returns, and hides the dialog.
            setVisible(false); // close dialog
            if ((Integer) result == 1) {
                connectionStatus = true;
            } else {
                connectionStatus = false;
            }
            connectionPending = false;
        }

    }

    @Action
    public void cancelPressed() {
        setVisible(false); // close dialog
        candapterTimer.stop();
        if (candapterPort != null) {
            candapterPort.closeCanbus();
        }
        connectionPending = false;
        cancelPressed = true;
    }

    @Action
    public Task refreshPressed() {
        return new RefreshPressedTask(org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class));
    }

    private class RefreshPressedTask extends org.jdesktop.application.Task<Object, Void> {

        @SuppressWarnings("unchecked")
        RefreshPressedTask(org.jdesktop.application.Application app) {
            super(app);
        }

        @Override
        protected Object doInBackground() {
            updateCandapterList();
            return null;
        }

        /**
         * Nothing to do, because updateCandapterList sets the buttons and lists itself.
         */
        @Override
        protected void succeeded(Object result) {
            // can interact with GUI here if needed
        }
    }
    
    /**
     * Zero when accepted. Otherwise 1, 3 or 4 from the model-type switch, or 4 when a type-2 unit
     * reports a code of 30000 or more.
     */
    public int getInvalidProduct() {
        return invalidProduct;
    }

    public int getBmsModelType() {
        return bmsModelType;
    }

    /**
     * Both are assigned on every Apply. candapterPort is also closed by cancel, window close and
     * declining the ECU choice when it is not null.
     */
    private SerialAdapter serialAdapter = null;
    private CandapterPort candapterPort = null;
    
}
