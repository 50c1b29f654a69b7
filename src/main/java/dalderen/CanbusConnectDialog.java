package dalderen;

import canbus.CandapterPort;

import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.jdesktop.application.Action;
import org.jdesktop.application.Task;

/**
 * Connects to a CAN adapter for the tools that talk to the bus themselves. The port list holds
 * the serial ports with a responding CANdapter; the list can also be typed into, for example
 * "TCP:192.0.2.10:555" for an adapter on the network. Connect opens the port and sets its baud
 * rate but leaves polling to the caller. getConnectionState() turns true once Connect succeeded
 * or Cancel was pressed; getCancelState() tells the two apart.
 */
public class CanbusConnectDialog extends JDialog {

    /**
     * Set only by a successful connect and cleared by clearState.
     */
    private CandapterPort candapterPort = null;
    /**
     * True after Connect succeeded or after Cancel; cancelState tells the two apart.
     */
    private boolean connectionState = false;
    private boolean cancelState = false;

    /** Creates new form CanbusConnectDialog */
    public CanbusConnectDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Closing the window counts as Cancel.
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent e) {
                cancelPressed();
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        portLabel = new javax.swing.JLabel();
        portComboBox = new javax.swing.JComboBox();
        refreshButton = new javax.swing.JButton();
        canBaudLabel = new javax.swing.JLabel();
        canBaudRateCombo = new javax.swing.JComboBox();
        connectButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        helpButton = new javax.swing.JButton();

        // Hiding keeps the dialog for reuse after clearState. The window listener still treats a
        // close as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
        org.jdesktop.application.ResourceMap resourceMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getResourceMap(CanbusConnectDialog.class);
        setTitle(resourceMap.getString("Form.title")); // NOI18N
        setName("Form"); // NOI18N
        getContentPane().setLayout(new java.awt.GridBagLayout());

        portLabel.setText(resourceMap.getString("portLabel.text")); // NOI18N
        portLabel.setToolTipText(resourceMap.getString("portLabel.toolTipText")); // NOI18N
        portLabel.setName("portLabel"); // NOI18N
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 2, 5);
        getContentPane().add(portLabel, gridBagConstraints);

        // Editable, so an address that the scan cannot find, such as a TCP one, can be typed in.
        portComboBox.setEditable(true);
        portComboBox.setToolTipText(resourceMap.getString("portComboBox.toolTipText")); // NOI18N
        portComboBox.setName("portComboBox"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 2, 3);
        getContentPane().add(portComboBox, gridBagConstraints);

        // The keys must match the @Action method names below.
        javax.swing.ActionMap actionMap = org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class).getContext().getActionMap(CanbusConnectDialog.class, this);
        refreshButton.setAction(actionMap.get("refreshPressed")); // NOI18N
        // Set after setAction, so the resource text replaces the action's own text.
        refreshButton.setText(resourceMap.getString("refreshButton.text")); // NOI18N
        refreshButton.setName("refreshButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 2, 5);
        getContentPane().add(refreshButton, gridBagConstraints);

        canBaudLabel.setText(resourceMap.getString("canBaudLabel.text")); // NOI18N
        canBaudLabel.setName("canBaudLabel"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_END;
        gridBagConstraints.insets = new java.awt.Insets(0, 5, 2, 5);
        getContentPane().add(canBaudLabel, gridBagConstraints);

        // The order matters: ConnectPressedTask turns the index into the adapter code by adding 4.
        canBaudRateCombo.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "125 kBit/sec", "250 kBit/sec", "500 kBit/sec", "1 MBit/sec" }));
        // Defaults to 500 kBit/sec.
        canBaudRateCombo.setSelectedIndex(2);
        canBaudRateCombo.setName("canBaudRateCombo"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 2, 3);
        getContentPane().add(canBaudRateCombo, gridBagConstraints);

        connectButton.setAction(actionMap.get("connectPressed")); // NOI18N
        connectButton.setText(resourceMap.getString("connectButton.text")); // NOI18N
        connectButton.setName("connectButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        getContentPane().add(connectButton, gridBagConstraints);

        cancelButton.setAction(actionMap.get("cancelPressed")); // NOI18N
        cancelButton.setText(resourceMap.getString("cancelButton.text")); // NOI18N
        cancelButton.setName("cancelButton"); // NOI18N
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.LINE_START;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 3);
        getContentPane().add(cancelButton, gridBagConstraints);

        helpButton.setText(resourceMap.getString("helpButton.text")); // NOI18N
        helpButton.setName("helpButton"); // NOI18N
        // Shown once a help listener is set.
        helpButton.setVisible(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new java.awt.Insets(5, 0, 5, 5);
        getContentPane().add(helpButton, gridBagConstraints);

        pack();
    }

    public void setHelpsetListener(ActionListener helpsetListener) {
        // The help set must define this ID for the help button to open the right page.
        javax.help.CSH.setHelpIDString(helpButton, "activity_connecting");
        helpButton.addActionListener(helpsetListener);
        helpButton.setVisible(true);
    }

    /**
     * @param defaultBaudrate index in the baud rate list: 0 = 125k, 1 = 250k, 2 = 500k, 3 = 1M
     */
    public void setDefaultBaudrate(int defaultBaudrate) {
        // Only 0 to 3 names a rate; JComboBox rejects indexes past the list with
        // IllegalArgumentException.
        canBaudRateCombo.setSelectedIndex(defaultBaudrate);
    }

    /**
     * Readies the dialog for another showing.
     */
    public void clearState() {
        connectionState = false;
        cancelState = false;
        candapterPort = null;
        // A successful connect leaves the button disabled, so it must be enabled again before the
        // next showing.
        connectButton.setEnabled(true);
    }

    /**
     * Rescans the ports, as the refresh button does.
     */
    public void pressUpdate() {
        // Runs the same action and task as a real click, including disabling the button while the
        // scan runs.
        refreshButton.doClick();
    }

    public boolean getConnectionState() {
        return connectionState;
    }

    public boolean getCancelState() {
        return cancelState;
    }

    /**
     * The port Connect opened, with its baud rate set; null before that.
     */
    public CandapterPort getCandapter() {
        return candapterPort;
    }

    @Action
    public void cancelPressed() {
        // Both flags are set so a caller waiting on getConnectionState stops waiting. cancelState
        // then tells it that no port was opened.
        cancelState = true;
        connectionState = true;
        setVisible(false);
    }

    @Action
    public Task refreshPressed() {
        // The framework runs the returned task in the background and calls succeeded on the Swing
        // thread.
        return new RefreshPressedTask(org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class));
    }

    private class RefreshPressedTask extends org.jdesktop.application.Task<Vector<String>, Void> {

        RefreshPressedTask(org.jdesktop.application.Application app) {
            super(app);
            // Disabled in the constructor, before the scan starts, so a second click cannot start
            // another scan. succeeded enables it again.
            refreshButton.setEnabled(false);
        }

        /**
         * Without the serial port library no serial port is listed; a typed TCP address still
         * works.
         */
        @Override
        protected Vector<String> doInBackground() {
            try {
                return CandapterPort.getPorts();
            } catch (UnsatisfiedLinkError err) {
                err.printStackTrace();
            } catch (NoClassDefFoundError err) {
                err.printStackTrace();
            }
            return new Vector<String>();
        }

        /**
         * Refills the list; the previous choice, found or typed, stays selected.
         */
        @Override
        protected void succeeded(Vector<String> ports) {
            // Read before removeAllItems, which changes the selection.
            Object previousSelected = portComboBox.getSelectedItem();

            portComboBox.removeAllItems();
            for (String port : ports) {
                portComboBox.addItem(port);
            }
            // An empty earlier choice is not restored, so the first port found stays selected. A
            // typed address that is not in the list is still kept, because the box is editable.
            if ((previousSelected != null) && !previousSelected.toString().equals("")) {
                portComboBox.setSelectedItem(previousSelected);
            }
            refreshButton.setEnabled(true);
        }
    }

    @Action
    public Task connectPressed() {
        return new ConnectPressedTask(org.jdesktop.application.Application.getInstance(dalderen.DaldeRen.class));
    }

    private class ConnectPressedTask extends org.jdesktop.application.Task<Boolean, Void> {

        String portName;
        // baud rate code sent to the CAN adapter: combo index 0..3 gives 4..7
        int baud;

        ConnectPressedTask(org.jdesktop.application.Application app) {
            super(app);
            // Disabled at once so another open cannot start while this one runs. succeeded enables
            // it again only on failure.
            connectButton.setEnabled(false);
            // The text in the editor counts even if it was typed without pressing Enter.
            portName = portComboBox.getEditor().getItem().toString().trim();
            // For example, index 2 (500 kBit/sec) gives code 6.
            baud = canBaudRateCombo.getSelectedIndex() + 4;
        }

        @Override
        protected Boolean doInBackground() {
            // Each attempt uses a new port object; a port that fails to open is never stored.
            CandapterPort port = new CandapterPort();
            boolean opened = false;

            try {
                opened = port.openCanbus(portName);
            } catch (UnsatisfiedLinkError err) {
                JOptionPane.showMessageDialog(null, "Missing or invalid library file 'rxtxSerial' for application. Please reinstall and try again.", "Missing DLL file.", JOptionPane.ERROR_MESSAGE);
                return false;
            } catch (NoClassDefFoundError err) {
                JOptionPane.showMessageDialog(null, "Missing or invalid library file 'rxtxSerial' for application. Please reinstall and try again.", "Missing DLL file.", JOptionPane.ERROR_MESSAGE);
                return false;
            }

            if (!opened) {
                JOptionPane.showMessageDialog(null, "The CAN adapter at '" + portName + "' could not be opened. Please check the port and try again.", "Connection Failed", JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // The baud rate is set only after a successful open. The port is published only then,
            // so getCandapter stays null after a failure.
            port.setBaudrate(baud);
            candapterPort = port;
            return true;
        }

        /**
         * A failed open leaves the dialog up for another try.
         */
        @Override
        protected void succeeded(Boolean connected) {
            // Runs on the Swing thread, so hiding the dialog here is done on that thread.
            if (connected) {
                connectionState = true;
                setVisible(false);
            } else {
                connectButton.setEnabled(true);
            }
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JComboBox canBaudRateCombo;
    private javax.swing.JLabel canBaudLabel;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton connectButton;
    private javax.swing.JButton helpButton;
    private javax.swing.JComboBox portComboBox;
    private javax.swing.JLabel portLabel;
    private javax.swing.JButton refreshButton;
    // End of variables declaration//GEN-END:variables
}
