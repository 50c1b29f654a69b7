package dalderen;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.Timer;

import obd2.OBD2Message;
import obd2.TimeoutEvent;
import obd2.TimeoutEventListener;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.Task;

import popups.WiringPopup;

import scanner.MyEvent;
import scanner.MyEventListener;
import scanner.ScannerHandler;
import scanner.ScannerModes.ScannerInterfaceMode;

public class BmsView extends FrameView {
    /**
     * This keeps a reference to the view for the anonymous listeners, where this refers to the
     * listener instead.
     */
    private BmsView bmsView = this;

    
    private int canbusInterface = 0;
    
    private ScannerHandler scannerHandler = new ScannerHandler();
    
    private ActionListener helpsetListener;
    private BmsProfile batteryProfile;
    private LiveDtcPanel liveDTCPanel;
    
    private String bmsCode = "";
    /**
     * This stays 0 until the first successful connect. It is not reset on timeout.
     */
    private int bmsCodeInt = 0; // integer version of bms code for conditionals
    private boolean branded = false;
    private String bmsCodeStr = "";
    private String bmsSerial = "";
    private int bmsChips = 0;
    private int bmsModelChips = 0;
    private Timer dtcTimer;
    private int dtcsDetected = 0;
    private boolean obd2TimedOut = false;
    private boolean wiringPopupShown = false;
    private boolean milActive = false;
    
    private boolean enableTCP = false;
    private boolean disableHelp = false;
    private boolean disableProfileDownload = false;
    
    private ProfileDriftChart profileDriftChart;
    private JPanel canbusPane;
    private JButton connectButton;
    private JMenuItem connectMenuItem;
    private JMenuItem disconnectMenuItem;
    private JTabbedPane maintabPane;
    private JProgressBar progressBar;
    private JCheckBoxMenuItem readHistoricalMenuItem;
    private JMenuItem receiveProfileMenuItem;
    private JButton receiveProfilesButton;
    private JMenuItem resetCyclesMenuItem;
    private JMenuItem restartBmsMenuItem;
    private JMenuItem sendProfileMenuItem;
    private JSpinner socDriftSpinner;
    private JButton transmitProfilesButton;
    private JSpinner voltageDriftSpinner;
    private JMenuItem zeroCurrentSensorMenuItem;
    private HelpBroker hb;
    private JDialog connectBox;
    
    
    private class ShowConnectBoxTask extends Task<Object, Void> {
        ShowConnectBoxTask(Application app) {
            super(app);
        }
        /**
         * This runs off the EDT and polls the dialog every 100 ms until it clears its pending
         * flag. The flags are reset first so that a previous connect or cancel is not read as the
         * result of this one.
         */
        @Override protected Object doInBackground() {
            
            
            // The dialog is built once and reused. Profile, scanner and TCP settings are pushed
            // into it again on every show, because they may have changed since the last one.
            if (connectBox == null) {
                JFrame mainFrame = DaldeRen.getApplication().getMainFrame();
                connectBox = new ConnectDialog(mainFrame, false, batteryProfile, scannerHandler);
                connectBox.setLocationRelativeTo(mainFrame);
                associateHelpfileButton(((ConnectDialog)connectBox).getConnectHelpButton(), "activity_connecting");
            }

            connectBox.setSize(370, 142);
            ((ConnectDialog)connectBox).pressUpdate();
            ((ConnectDialog)connectBox).setProfile(batteryProfile);
            ((ConnectDialog)connectBox).setScanner(scannerHandler);
            ((ConnectDialog)connectBox).setEnableTCP(enableTCP);
            ((ConnectDialog)connectBox).setConnectionPending(true);
            ((ConnectDialog)connectBox).setCancelPressed(false);
            ((ConnectDialog)connectBox).setConnectPressed(false);
            ((ConnectDialog)connectBox).setConnectEnabled(false);
            
            
            DaldeRen.getApplication().show(connectBox);

            // wait until the dialog finishes the connection attempt
            while (((ConnectDialog)connectBox).getConnectionPending() == true) {
                
                // Once the user presses Connect, the progress bar turns indeterminate. It is reset
                // after the loop whether or not the connection worked.
                if (((ConnectDialog)connectBox).getConnectPressed() == true) {
                    progressBar.setIndeterminate(true);
                }

                // Interruptions are ignored, so the loop ends only through the dialog's pending
                // flag.
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
            }
            progressBar.setIndeterminate(false);
            
            return null;
        }
        @Override protected void succeeded(Object result) {
            
            // Cancel skips both the success path and the failure path, so the controls keep
            // whatever state they had.
            if (!((ConnectDialog)connectBox).getCancelPressed()) {
                if(((ConnectDialog)connectBox).getConnectionStatus() == true) { 

                    disconnectMenuItem.setEnabled(true);
                    connectMenuItem.setEnabled(false);
                    connectButton.setEnabled(false);

                    bmsCode = ((ConnectDialog)connectBox).getBmsCode();
                    
                    // integer version of bms code for use in conditionals
                    try {
                        // Each pair of hex digits in the first six characters of the BMS code is
                        // turned into a two-digit decimal group, so hex "020004" becomes "020004"
                        // and then the integer 20004. Tab 7 and the firmware check compare against
                        // this number.
                        String bmsCodeTmp =
                                String.format("%02d%02d%02d",
                                Integer.parseInt(bmsCode.substring( 0 , 2 ) , 16),
                                Integer.parseInt(bmsCode.substring( 2 , 4 ) , 16),
                                Integer.parseInt(bmsCode.substring( 4 , 6 ) , 16));
                        // bmsCodeInt stays at its previous value if the code is shorter than six
                        // characters or not hex. The exception is only printed, and the connection
                        // carries on.
                        bmsCodeInt = Integer.parseInt(bmsCodeTmp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // dotted version string of the code
                    try {
                        // This uses the same three hex pairs without padding, so "020004" gives
                        // "2.0.4". It is handed to the scanner as the firmware code and used for
                        // the update check.
                        bmsCodeStr =
                                String.format("%d.%d.%d",
                                Integer.parseInt(bmsCode.substring( 0 , 2 ) , 16),
                                Integer.parseInt(bmsCode.substring( 2 , 4 ) , 16),
                                Integer.parseInt(bmsCode.substring( 4 , 6 ) , 16));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    
                    bmsChips = ((ConnectDialog)connectBox).getBmsChips();
                    bmsSerial = ((ConnectDialog)connectBox).getBmsSerial();
                    
                    // Both branches set 16, so bmsModelChips is 16 after any successful connect.
                    if (bmsChips <= 108) bmsModelChips = 16;
                    else bmsModelChips = 16;
                
                    transmitProfilesButton.setEnabled(true);
                    receiveProfilesButton.setEnabled(true);
                    receiveProfileMenuItem.setEnabled(true);
                    sendProfileMenuItem.setEnabled(true);
                    maintabPane.setEnabledAt(1, true);
                    maintabPane.setEnabledAt(2, true);
                    maintabPane.setEnabledAt(3, true);
                    maintabPane.setEnabledAt(4, true);
                    maintabPane.setEnabledAt(5, true);
                    // Tab 7 is enabled only when the BMS code is above 20003, for example 2.0.4
                    // (20004). The timeout and failure paths always disable it again.
                    if (bmsCodeInt > 20003)
                        maintabPane.setEnabledAt(7, true);
                    zeroCurrentSensorMenuItem.setEnabled(true);
                    resetCyclesMenuItem.setEnabled(true);
                    readHistoricalMenuItem.setEnabled(true);
                    restartBmsMenuItem.setEnabled(true);

                    // The timeout listener undoes the connected state. It stops DTC polling,
                    // disables the controls that need a BMS, closes the CAN and serial links, and
                    // clears the serial and cell counts. It also sets obd2TimedOut before it
                    // refreshes the status message.
                    TimeoutEventListener eventListener = new TimeoutEventListener() {
                        public void timeoutEventOccurred(TimeoutEvent evt) {
                            
                            // dtcTimer is always assigned before the timer starts, and the
                            // listener is registered before that. A timeout that fires in between
                            // would find dtcTimer null or holding the previous timer.
                            dtcTimer.stop();
                            
                            disconnectMenuItem.setEnabled(false);
                            connectMenuItem.setEnabled(true);
                            connectButton.setEnabled(true);
                            transmitProfilesButton.setEnabled(false);
                            receiveProfilesButton.setEnabled(false);
                            receiveProfileMenuItem.setEnabled(false);
                            sendProfileMenuItem.setEnabled(false);
                            
                            // Unlike the connect-failure path, this branch also selects tab 0,
                            // because the tab that was selected may have just been disabled.
                            maintabPane.setEnabled(true);
                            maintabPane.setEnabledAt(2, false);
                            maintabPane.setEnabledAt(3, false);
                            maintabPane.setEnabledAt(4, false);
                            maintabPane.setEnabledAt(5, false);
                            maintabPane.setEnabledAt(7, false);
                            zeroCurrentSensorMenuItem.setEnabled(false);
                            resetCyclesMenuItem.setEnabled(false);
                            restartBmsMenuItem.setEnabled(false);
                            readHistoricalMenuItem.setEnabled(false);
                            maintabPane.setSelectedIndex(0);
                            
                            scannerHandler.closeCanbus();
                            scannerHandler.closeSerial();
                            
                            dtcsDetected = 0;
                            
                            bmsSerial = "";
                            bmsChips = 0;
                            bmsModelChips = 0;
                            obd2TimedOut = true;
                            
                            updateStatusMessage();
                        
                            JOptionPane.showMessageDialog(null, "Communications with the BMS has timed out.\n\rPlease reconnect to the BMS and try again.", "Communications Timed Out", JOptionPane.ERROR_MESSAGE);
                        }
                    };
                    
                    scannerHandler.getOBD2Handler().addTimeoutEventListener(eventListener);
                    
                    // poll the DTC status and check for open wiring faults while the MIL is active
                    dtcTimer = new Timer(1500, new ActionListener() 
                    {
                        OBD2Message responseMessage = null;
                        OBD2Message transmitMessage = null;
                        OBD2Message responseOpenMessage = null;
                        OBD2Message transmitOpenMessage = null;
                        // openToggle selects the next open-wiring request to send: 0, then 1, then
                        // 2, then back to 0.
                        int openToggle = 0;
                        
                        public void actionPerformed(ActionEvent e) 
						{
                            int flags = 0;
                            // Each tick first reads the replies to the requests sent on the
                            // previous tick, 1500 ms earlier. The requests for this tick are sent
                            // further down.
                            if (transmitMessage != null) {
                                responseMessage = transmitMessage.getResponseMessage();
                                if (responseMessage != null) {
                                    // Bit 7 of the first response byte is the MIL flag. The low
                                    // seven bits are the DTC count, so 0x83 means the MIL is on
                                    // with 3 codes.
                                    if ((responseMessage.getIntAt(0) & 0x80) > 0) {
                                        milActive = true;
                                    } else {
                                        milActive = false;
                                    }
                                    dtcsDetected = (responseMessage.getIntAt(0) & 0x7F);
                                    updateStatusMessage();
                                }
                                if (transmitOpenMessage != null) {
                                    responseOpenMessage = transmitOpenMessage.getResponseMessage();
                                    if (responseOpenMessage != null) {
                                        flags = responseOpenMessage.getIntAt(0);
                                        // Bit 0 of the open-wiring response opens the popup once
                                        // per connection. wiringPopupShown then blocks both
                                        // further popups and further open-wiring requests.
                                        if ((flags & 0x01) > 0 && wiringPopupShown == false) {
                                            WiringPopup wiringPopup = new WiringPopup(bmsView.getFrame(), false);
                                            wiringPopup.setLocationRelativeTo(bmsView.getFrame());
                                            // openToggle has already moved on when the request was
                                            // sent, so the value read here is one step ahead. A
                                            // toggle of 1 means the 0xA04 request answered and
                                            // shows fault type 0; 2 means 0xAFA and type 2; 0
                                            // means 0xA0D and type 1. If you reorder the requests
                                            // below, change this mapping to match.
                                            if (openToggle == 0) {
                                                wiringPopup.setFaultType(1);
                                            } else if (openToggle == 1) {
                                                wiringPopup.setFaultType(0);
                                            } else if (openToggle == 2) {
                                                wiringPopup.setFaultType(2);
                                            }
                                            wiringPopup.setHelpsetListener(helpsetListener);
                                            wiringPopup.setVisible(true);
                                            wiringPopupShown = true;
                                            responseOpenMessage = null;
                                            transmitOpenMessage = null;
                                        }
                                    }
                                }
                            }
                            
                            // No requests are injected while the CAN bus tab is selected or the
                            // scanner is paused. The previous messages stay in the fields, so
                            // their replies are read again on each tick.
                            if (maintabPane.getSelectedComponent() != canbusPane) {
                                if (scannerHandler.isPaused() == false) {
                                    transmitMessage = new OBD2Message(0, 0, 1, 1, "");
                                    scannerHandler.getOBD2Handler().injectMessage(transmitMessage, false);
                                    
                                    // While the MIL is active, each tick sends one of three
                                    // open-wiring requests in rotation. A given request is
                                    // therefore repeated every third tick, about every 4.5
                                    // seconds.
                                    if (milActive && wiringPopupShown == false) {
                                        if (openToggle == 0) {
                                            transmitOpenMessage = new OBD2Message(0, 0, 0x17, 0xA04, "");
                                            openToggle = 1;
                                        } else if (openToggle == 1) {
                                            transmitOpenMessage = new OBD2Message(0, 0, 0x17, 0xAFA, "");
                                            openToggle = 2;
                                        } else {
                                            transmitOpenMessage = new OBD2Message(0, 0, 0x17, 0xA0D, "");
                                            openToggle = 0;
                                        }
                                        scannerHandler.getOBD2Handler().injectMessage(transmitOpenMessage, false);
                                    }
                                }
                                
                            }
                            
                            
						}
                    });
                    dtcTimer.start();
    
                    // The old parameter, PID and group definitions are cleared before the XML
                    // resources are loaded again. The firmware code and cell count are set first
                    // so the loaders can use them.
                    scannerHandler.getParameterMap().clearPids();
                    scannerHandler.getParameterMap().clearParameters();
                    scannerHandler.getParameterGroupMap().clearGroups();
                    
                    scannerHandler.setFirmwareCode(bmsCodeStr);
                    scannerHandler.setCellCount(bmsChips);
                    scannerHandler.loadParameters(this.getClass().getResourceAsStream("resources/parameters.xml"));
                    scannerHandler.loadCommands(this.getClass().getResourceAsStream("resources/commands.xml"));
                    scannerHandler.loadParameterGroups(this.getClass().getResourceAsStream("resources/parameterGroups.xml"));
                    
                    
                    saveSettings();
                    
                    updateStatusMessage();
                    // obd2TimedOut is cleared only after the status message is updated, so that
                    // update still sees the flag from any earlier timeout.
                    obd2TimedOut = false;
                    
                    liveDTCPanel.clearDtcList(); // clear dtc list
                    
                    // offer to download the existing profile from the BMS
                    Object[] optionsArray = {"Yes, download existing settings from BMS", "No"};
                    String bmsSerialFormatted = bmsSerial;
                    // A serial of eight 0xFF characters is shown as "N/A" in the success dialog.
                    if (bmsSerial.equals("\u00FF\u00FF\u00FF\u00FF\u00FF\u00FF\u00FF\u00FF"))
                        bmsSerialFormatted = "N/A";
                    if (disableProfileDownload == false) {
                        int result2 = JOptionPane.showOptionDialog(null,
                                "<html><p>Successfully connected to: " + bmsSerialFormatted + 
                                ".<BR><BR>" +
                                "It is important to download the existing settings from the BMS before making changes." + 
                                "<BR><BR>" +
                                "Would you like to load the existing profile settings from the BMS now?"+
                                "<BR></p></html>", "Success - Download Profile Settings?",
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.INFORMATION_MESSAGE, null, optionsArray, optionsArray[1]);
                            // Choosing Yes triggers the same action as the receive-profiles
                            // button, which was enabled above.
                            if(result2 == JOptionPane.YES_OPTION) receiveProfilesButton.doClick();
                    }
                    // The firmware check runs only when a dotted code was produced and the numeric
                    // code is above 20000.
                    if (bmsCodeStr != "" && bmsCodeInt >20000) checkFirmwareUpdates(bmsCodeStr); // Firmware check
                    
                    // create a temporary interface handler to detect adapter 
                    ScannerInterfaceMode interfaceMode = new ScannerInterfaceMode(null);
                    MyEventListener eventListener2 = new MyEventListener() {
                        public void myEventOccurred(MyEvent evt) {
                            if(((Integer) evt.getSource()).intValue() == 1) {
                                if(((Integer) evt.getReturnObject()).intValue() == 0) {
                                    canbusInterface = 0;
                                } else
                                    canbusInterface = ((Integer) evt.getReturnObject()).intValue();
                                System.out.println("DETECTED INTERFACE: " + canbusInterface);
                            }
                        }
                    };
                    interfaceMode.addMyEventListener(eventListener2);
                    scannerHandler.enqueueMode(interfaceMode);
                    
                    
                    
                } else { // Connect Failed

                    disconnectMenuItem.setEnabled(false);
                    connectMenuItem.setEnabled(true);
                    connectButton.setEnabled(true);
                    transmitProfilesButton.setEnabled(false);
                    receiveProfilesButton.setEnabled(false);
                    receiveProfileMenuItem.setEnabled(false);
                    sendProfileMenuItem.setEnabled(false);
                    
                    maintabPane.setEnabledAt(2, false);
                    maintabPane.setEnabledAt(3, false);
                    maintabPane.setEnabledAt(4, false);
                    maintabPane.setEnabledAt(5, false);
                    maintabPane.setEnabledAt(7, false);
                    zeroCurrentSensorMenuItem.setEnabled(false);
                    resetCyclesMenuItem.setEnabled(false);
                    readHistoricalMenuItem.setEnabled(false);
                    restartBmsMenuItem.setEnabled(false);
                    
                    scannerHandler.closeCanbus();
                    scannerHandler.closeSerial();
                    
                    // Specific product-mismatch messages are shown only when the build is not
                    // branded. Otherwise, or when no mismatch is reported, the generic
                    // troubleshooting dialog is shown.
                    if (((ConnectDialog)connectBox).getInvalidProduct() > 0 && branded == false) { 
                        int invalidProductId = ((ConnectDialog)connectBox).getInvalidProduct();
                        switch (invalidProductId) {
                            case 1 : JOptionPane.showMessageDialog(null, "This product requires the legacy Orion BMS utility.\n\nPlease verify that the correct utility is being used.\nSoftware can be downloaded from http://www.bms-support.example", "Incompatible Product", JOptionPane.ERROR_MESSAGE);
                                break;
                            case 3 : JOptionPane.showMessageDialog(null, "This product requires the Orion 2 BMS utility.\n\nPlease verify that the correct utility is being used.\nSoftware can be downloaded from http://www.bms-support.example", "Incompatible Product", JOptionPane.ERROR_MESSAGE);
                                break;
                            case 4 : JOptionPane.showMessageDialog(null, "This product requires the Orion JR 2 utility.\n\nPlease verify that the correct utility is being used.\nSoftware can be downloaded from http://www.bms-support.example", "Incompatible Product", JOptionPane.ERROR_MESSAGE);
                                break;
                        }
                    } else { 
                        // if not an invalid product display troubleshoot dialog
                        String timeoutMesg = "<HTML>Could not communicate with the BMS. Please make sure that the selected adapter is properly connected," +
                        "<BR> that no other applications are using the adapter and that the BMS is powered and then try again.</HTML>";
                    int helpResult = 0;
                    Object[] options = {"    OK    ", "    Troubleshoot    "};
                    helpResult = JOptionPane.showOptionDialog(null, timeoutMesg, "Connection Failed", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, options, options[1]);
                    // NO_OPTION matches the second button, "Troubleshoot", which is also the
                    // default. It opens the help topic unless help is disabled.
                    if(helpResult == JOptionPane.NO_OPTION) {
                        if (disableHelp == false) {
                            hb.setCurrentID("trouble_connection_failed");
                            hb.setDisplayed(true); 
                        }
                    }
                    }   

                }
            }

        }
    }


    /**
     * The code is shown as four hex digits, so 255 shows as 0x00FF.
     */
    public void showErrorDialog(int errorCode) {
        String message = String.format("An error was encountered: 0x%04X.\n\r\n\rPlease reconnect and try again.",errorCode);
        JOptionPane.showMessageDialog(null, message, "Error Encountered", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Resetting both drift spinners to zero recomputes the drift chart coordinates.
     */
    @Action public void clearSocPoint() {
        socDriftSpinner.setValue(0);
        voltageDriftSpinner.setValue(0);
        profileDriftChart.generateCoordinates();
    }
    
    
    // Population box instantiation
    private JDialog populationBox;

    @Action
    public Task showPopulationBox() { return new ShowPopulationBoxTask(getApplication()); }

    /**
     * The constructor runs on the EDT, so the dialog is created there once and reused.
     * doInBackground only refreshes its contents, and succeeded shows it back on the EDT.
     */
    private class ShowPopulationBoxTask extends Task<Object, Void> {
        ShowPopulationBoxTask(Application app) {
            super(app);

            // Runs on the EDT.  Create the population dialog.
            if (populationBox == null) {
                JFrame mainFrame = DaldeRen.getApplication().getMainFrame();
                populationBox = new PopulationDialog(mainFrame, false, batteryProfile, scannerHandler, 180);
                populationBox.setLocationRelativeTo(mainFrame);
                associateHelpfileButton(((PopulationDialog)populationBox).getHelpButton(), "param_cell_population_settings");
            }
        }
        @Override protected Object doInBackground() {
            	
				((PopulationDialog)populationBox).setDisplayAutoUpdate(true);
				// When no BMS has been connected, or after a timeout, bmsModelChips is 0, so the
				// cell limit falls back to 16.
				if (bmsModelChips <= 0) {
					((PopulationDialog)populationBox).setMaxCells(16);
                } else {
                    ((PopulationDialog)populationBox).setMaxCells(bmsModelChips);
                }
                ((PopulationDialog)populationBox).setProfile(batteryProfile);
				((PopulationDialog)populationBox).updateCells();
			    ((PopulationDialog)populationBox).updateVoltages();
				return null;
        }
        @Override protected void succeeded(Object result) {
            DaldeRen.getApplication().show(populationBox);
        }
    }

    @Action
    public Task importPressed() { return new ImportPressedTask(getApplication()); }
}
