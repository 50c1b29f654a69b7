package dalderen;

import dalderen.batterywizard.BatteryTypeManager;
import dalderen.batterywizard.BatteryWizardFrame;

import java.awt.BorderLayout;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.jdesktop.application.Action;
import org.jdesktop.application.Application;
import org.jdesktop.application.FrameView;
import org.jdesktop.application.Task;
import org.jdom.input.SAXBuilder;
import scanner.ScannerHandler;
import scanner.ScannerMode;
import scanner.ScannerModes.ScannerClearCyclesMode;
import scanner.ScannerModes.ScannerLockMode;
import scanner.ScannerModes.ScannerLockStatusMode;
import scanner.ScannerModes.ScannerResetMode;
import scanner.ScannerModes.ScannerUnlockMode;

public class BmsView extends FrameView {
	  private BmsView bmsView = this;
	private String utilityVersion = "";
	private ScannerHandler scannerHandler = new ScannerHandler();
	private BatteryTypeManager batteryTypeManager = new BatteryTypeManager();
	private BmsProfile batteryProfile;
	private int bmsCodeInt = 0;
	private boolean branded = false;
	private String bmsCodeStr = "";
	private int bmsModelChips = 0;
	private boolean disableProfileDownload = false;
	private JPanel canbusPane;
	private JMenuItem dataSnapshotMenuItem;
	private JPanel mainPanel;
	private JTabbedPane maintabPane;
	private JButton transmitProfilesButton;
	private File cacheFilePath;
	private class ImportPressedTask extends Task<Object, Void> {
	        ImportPressedTask(Application app) { super(app); }

	        @Override protected Object doInBackground() {
	        	JFileChooser chooser = new JFileChooser();
	            chooser.setDialogTitle("Import Partial Profile");
	            chooser.setCurrentDirectory(new File("."));	
	            chooser.setAcceptAllFileFilterUsed(false);
				chooser.setApproveButtonText("Import");
				FileFilter bmsFilter = new FileNameExtensionFilter("BMS Partial Profile","oprt");
				chooser.addChoosableFileFilter(bmsFilter);
				
				if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
	            	int result = JOptionPane.showConfirmDialog(
	    					null, "Are you sure you want to import this partial profile?\nImporting a partial profile could overwrite some existing settings.","Import Profile",JOptionPane.YES_NO_OPTION);
	            	if (result != JOptionPane.YES_OPTION)
	            		return null;
	            	File inputFile = chooser.getSelectedFile();
	            	if (inputFile != null) {
	            		try {
	            	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	            	        XMLEncoder e = new XMLEncoder(baos);
	            	        org.jdom.Document doc = null,doc2 = null;
		    		    	SAXBuilder sb=new SAXBuilder(),sb2=new SAXBuilder();
	            	    	e.writeObject(batteryProfile);
	            	    	e.close();                                          
	            			doc = sb.build(new FileInputStream(inputFile)); 
	            	    	doc2=sb2.build(new ByteArrayInputStream(baos.toString().getBytes()));
	            	    	((org.jdom.Element) doc2.getRootElement().getChildren().get(0)).addContent(((org.jdom.Element)doc.getRootElement().getChildren().get(0)).cloneContent());
	            	    	try {
	            	    		String myString = new org.jdom.output.XMLOutputter().outputString(doc2);
	            	    		ByteArrayInputStream bs = new ByteArrayInputStream(myString.getBytes());
	                			XMLDecoder decoder = new XMLDecoder(bs); BmsProfile o = (BmsProfile) decoder.readObject();
	                			decoder.close();
	                			batteryProfile = o;
	                			initBindings();
	                			updateComponentsFromProfile();
	                			JOptionPane.showMessageDialog(null, "Partial profile has successfully been imported.","Import Success",JOptionPane.INFORMATION_MESSAGE);
	            	    	} catch(Exception e2) {	            	    	
		            	    	e2.printStackTrace();
		            			JOptionPane.showMessageDialog(null, "There was a problem importing: Partial profile is invalid or corrupt.\nPlease verify that the file is correct.","Invalid Profile",JOptionPane.ERROR_MESSAGE);
	            	    	}
	            	    } catch(Exception e) {
	            	    	e.printStackTrace();
	            			JOptionPane.showMessageDialog(null, "There was a problem importing: Partial profile is invalid or corrupt.\nPlease verify that the file is correct.","Invalid Profile",JOptionPane.ERROR_MESSAGE);
	            	    }
	            	} else {
	        			JOptionPane.showMessageDialog(null, "There was a problem importing: File could not be opened. Please try again.","Invalid File",JOptionPane.ERROR_MESSAGE);
	        		}
	            }	        	
	            return null;  
	        }

	        @Override protected void succeeded(Object result) { }
	    }
		@Action
		public void uiCheckUpdates() {
			checkForUpdates(utilityVersion,true,false);
			if (bmsCodeStr != "" && bmsCodeInt > 20000)
				checkFirmwareUpdates(bmsCodeStr);
		}
	@Action
	public Task resetBmsPressed() {
		return new ResetBmsPressedTask(getApplication());
	}

	private class ResetBmsPressedTask extends Task<Object, Void> {
		boolean timedout = false;
		boolean invalidPass = false;
		ScannerMode prevMode;

		ResetBmsPressedTask(Application app) {
			super(app);
			prevMode = scannerHandler.getMode();
		}

		@Override
		protected Object doInBackground() {
			String mesg = "This will restart the BMS. Battery profile settings will not be lost.\n\nContinue?";
			int result = 0;
			result = JOptionPane.showConfirmDialog(null, mesg, "Confirm Action",
					JOptionPane.OK_CANCEL_OPTION);
			if (result == JOptionPane.CANCEL_OPTION) {
				return 1;
			}
			ScannerUnlockMode scannerUnlockMode = new ScannerUnlockMode(1);
			scannerUnlockMode.setUnlockKey(0x1234);
			ScannerUnlockMode scannerUnlockMode2 = new ScannerUnlockMode(3);			
			ScannerLockStatusMode scannerLockStatusMode = new ScannerLockStatusMode(0);
			ScannerLockMode scannerLockMode1 = new ScannerLockMode(null);
			ScannerLockMode scannerLockMode2 = new ScannerLockMode(null);
			scannerHandler.setMode(scannerLockMode1);
			scannerHandler.enqueueMode(scannerLockStatusMode);
			while (!timedout && !scannerLockMode1.isFinished()) {
				try {
					Thread.sleep(50);
				} catch (Exception ignored) {
				}
			}
			// mode state 2: timed out
			if (scannerLockMode1.getModeState() == 2)
				timedout = true;
			while (!timedout && !scannerLockStatusMode.isFinished()) {
				try {
					Thread.sleep(50);
				} catch (Exception ignored) {
				}
			}

			if (scannerLockStatusMode.getReturnValue() == Integer.valueOf(0)) {
				JPasswordField passwordField = new JPasswordField();
				int password = 0;
				passwordField.setEchoChar('*');
				if (batteryProfile.getProfilePassword() > 0)
					passwordField.setText("" + batteryProfile.getProfilePassword());
				Object[] obj = { "Input Password", passwordField };
				Object[] stringArray = { "OK", "Cancel" };
				if (JOptionPane.showOptionDialog(null, obj, "Input Password",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, stringArray, obj) == JOptionPane.OK_OPTION) {
					try {
						String passwordString = new String(passwordField.getPassword());
						password = Integer.parseInt(passwordString);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				scannerUnlockMode2.setUnlockKey(password);
				scannerHandler.enqueueMode(scannerUnlockMode2);
				while (!timedout && !scannerUnlockMode2.isFinished()) {
					try {						
						Thread.sleep(50);
					} catch (Exception ignored) {
					} // wait
				}
				if (scannerUnlockMode2.getModeState() == 2)
					timedout = true;
				else if (scannerUnlockMode2.getModeState() == 4) // invalid password
					invalidPass = true;
			}
			if (!timedout && !invalidPass) {
				scannerHandler.enqueueMode(scannerUnlockMode);
				while (!timedout && !scannerUnlockMode.isFinished()) {
					try {
						Thread.sleep(50);
					} catch (Exception ignored) {
					} // wait
				}
				if (scannerUnlockMode.getModeState() == 2)
					timedout = true;
				
				ScannerResetMode scannerResetMode = new ScannerResetMode(null);
				scannerHandler.enqueueMode(scannerResetMode);
				while (!scannerResetMode.isFinished()) {
					try {
						Thread.sleep(50);
					} catch (Exception ignored) {
					}
				}
				if (scannerResetMode.getModeState() == 2)
					timedout = true;
			}
			return 0;
		}

		@Override
		protected void succeeded(Object result) {
			if (prevMode != null)
				scannerHandler.setMode(prevMode);
			if ((Integer) result == 1)
				return;
			if (invalidPass) {
				JOptionPane.showMessageDialog(null,
						"The password provided was not valid for this unit.",
						"Invalid Password", JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (timedout) {
				JOptionPane
						.showMessageDialog(
								null,
								"Communications timed out while attempting to restart the device.",
								"Communication Timedout",
								JOptionPane.ERROR_MESSAGE);
				return;
			}
			JOptionPane.showMessageDialog(null,
					"The BMS was successfully reset.", "Reset Success",
					JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	@Action
	public Task showSetupWizard() {
		return new ShowSetupWizardTask(getApplication());
	}
	
	private class ShowSetupWizardTask extends Task<Object, Void> {
		BatteryWizardFrame frame;
		ShowSetupWizardTask(Application app) { 
			super(app);
			frame = new BatteryWizardFrame(batteryProfile,batteryTypeManager);
			frame.setBranded(branded);
			frame.setTitle("Battery Profile Wizard");
			frame.setScannerHandler(scannerHandler);
			frame.setBmsModelChips(bmsModelChips);
			frame.pack();
			frame.setSize(522,485);
			frame.setLocationRelativeTo(mainPanel);			
			frame.setVisible(true);
		}

		@Override protected Object doInBackground() {
			while (frame.isVisible()) {
				try {
					Thread.sleep(100);
				} catch (Exception ignored) {
					
				}
			}
			if (!frame.getCancelPressed()) {
				batteryProfile = frame.getBatteryProfile();
				try {
					if (frame.getSelectedBatteryType() != null) {
						String popupMessage = frame.getSelectedBatteryType().getPopupMessage();
						if (popupMessage != null && popupMessage != "") {
							JOptionPane.showMessageDialog(DaldeRen.getApplication().getMainFrame(),"<HTML>" + popupMessage + "</HTML>", "Important Notice", JOptionPane.INFORMATION_MESSAGE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				initBindings();
				updateComponentsFromProfile();
				String confirmData = "<BR><b>Basic Settings Confirmation:</b>" +
						"<BR>Cells In Series: " + batteryProfile.getTotalCells() + "<BR>" +
						"Maximum Cell Voltage: " + ((double) batteryProfile.getMaximumCellVoltage() / 10000.0) + "<BR>" +
						"Minimum Cell Voltage: " + ((double) batteryProfile.getMinimumCellVoltage() / 10000.0) + "<BR>";
				if (!scannerHandler.isCanbusOpen()) {
					JOptionPane.showMessageDialog(DaldeRen.getApplication().getMainFrame(),
						"<HTML>A new profile has been created from the wizard.<BR>" + confirmData + "<BR>Remember to upload the new settings to the BMS with 'Send Profile to BMS'.</HTML>",
						"Successfully Created Profile", JOptionPane.INFORMATION_MESSAGE);
				} else {
					int result = JOptionPane.showConfirmDialog(
							DaldeRen.getApplication().getMainFrame(), "<HTML>A new profile has been created from the wizard.<BR>" + confirmData + "<BR>Would you like to upload the new profile to the BMS?</HTML>",
							"Successfully Created Profile", JOptionPane.YES_NO_OPTION);
					if (result == JOptionPane.YES_OPTION) {
						transmitProfilesButton.doClick();
					}
				}			
			}
			return null;
		}

		@Override protected void succeeded(Object result) { }
	}
	
	@Action
	public Task showLogAnalyzer() {
		return new ShowLogAnalyzerTask(getApplication());
	}
	private class ShowLogAnalyzerTask extends org.jdesktop.application.Task<Object, Void> {
		File inputFile;
		ShowLogAnalyzerTask(org.jdesktop.application.Application app) {
			super(app);
			JFileChooser chooser = new JFileChooser();
            chooser.setDialogTitle("Import Data Log");
            chooser.setCurrentDirectory(new File("."));
            try {	            	
            	if (cacheFilePath != null && cacheFilePath.exists())
            		chooser.setCurrentDirectory(cacheFilePath.getAbsoluteFile());
            } catch (Exception e) { e.printStackTrace(); }
            chooser.setAcceptAllFileFilterUsed(false);
			chooser.setApproveButtonText("Import");
			FileFilter bmsFilter = new FileNameExtensionFilter("CSV Logfile","csv");
			chooser.addChoosableFileFilter(bmsFilter);
			
			if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
				inputFile = chooser.getSelectedFile();
			}
		}
		@Override protected Object doInBackground() {
			if (inputFile != null) {
				JFrame logAnalyzerBox = null;
				if (logAnalyzerBox == null){                          // Create on demand
					JFrame mainFrame = DaldeRen.getApplication().getMainFrame();
					logAnalyzerBox = new loganalyzer.LogAnalyzer();
					logAnalyzerBox.setLocationRelativeTo(mainFrame);
					((loganalyzer.LogAnalyzer) logAnalyzerBox).parseLogfile(inputFile);
				}            
				logAnalyzerBox.setSize(1050,650);
				logAnalyzerBox.setVisible(true);
			}
			return null;
		}
		@Override protected void succeeded(Object result) {
		}
	}
	
	@Action
	public void canbusTrafficPressed() {
		JDialog f = new JDialog();
		f.setLayout(new BorderLayout());
		f.add(canbusPane,BorderLayout.CENTER);
		f.setModal(true);
		f.pack();
		f.setVisible(true);
	}
	
	@Action
	public Task resetCyclesPressed() {
		return new ResetCyclesPressedTask(getApplication());
	}

	private class ResetCyclesPressedTask extends Task<Object, Void> {
		boolean timedout = false;
		boolean invalidPass = false;
		ScannerMode prevMode;

		ResetCyclesPressedTask(Application app) {
			super(app);
			prevMode = scannerHandler.getMode();
		}

		@Override
		protected Object doInBackground() {
			String mesg = "This will reset the battery cycle counter on the BMS.\nBattery profile settings and other data will not be lost.\n\nContinue?";
			int result = 0;
			result = JOptionPane.showConfirmDialog(null, mesg, "Confirm Action",
					JOptionPane.OK_CANCEL_OPTION);
			if (result == JOptionPane.CANCEL_OPTION) {
				return 1;
			}
			ScannerUnlockMode scannerUnlockMode = new ScannerUnlockMode(1);
			scannerUnlockMode.setUnlockKey(0x1234);
			ScannerUnlockMode scannerUnlockMode2 = new ScannerUnlockMode(3);			
			ScannerLockStatusMode scannerLockStatusMode = new ScannerLockStatusMode(0);
			ScannerLockMode scannerLockMode1 = new ScannerLockMode(null);
			ScannerLockMode scannerLockMode2 = new ScannerLockMode(null);
			scannerHandler.setMode(scannerLockMode1);
			scannerHandler.enqueueMode(scannerLockStatusMode);
			while (!timedout && !scannerLockMode1.isFinished()) {
				try {
					Thread.sleep(50);
				} catch (Exception ignored) {
				}
			}
			// mode state 2: timed out
			if (scannerLockMode1.getModeState() == 2)
				timedout = true;
			while (!timedout && !scannerLockStatusMode.isFinished()) {
				try {
					Thread.sleep(50);
				} catch (Exception ignored) {
				}
			}

			if (scannerLockStatusMode.getReturnValue() == Integer.valueOf(0)) {
				JPasswordField passwordField = new JPasswordField();
				int password = 0;
				passwordField.setEchoChar('*');
				if (batteryProfile.getProfilePassword() > 0)
					passwordField.setText("" + batteryProfile.getProfilePassword());
				Object[] obj = { "Input Password", passwordField };
				Object[] stringArray = { "OK", "Cancel" };
				if (JOptionPane.showOptionDialog(null, obj, "Input Password",
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE, null, stringArray, obj) == JOptionPane.OK_OPTION) {
					try {
						String passwordString = new String(passwordField.getPassword());
						password = Integer.parseInt(passwordString);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				scannerUnlockMode2.setUnlockKey(password);
				scannerHandler.enqueueMode(scannerUnlockMode2);
				while (!timedout && !scannerUnlockMode2.isFinished()) {
					try {						
						Thread.sleep(50);
					} catch (Exception ignored) {
					} // wait
				}
				if (scannerUnlockMode2.getModeState() == 2)
					timedout = true;
				else if (scannerUnlockMode2.getModeState() == 4) // invalid password
					invalidPass = true;
			}
			if (!timedout && !invalidPass) {
				scannerHandler.enqueueMode(scannerUnlockMode);
				while (!timedout && !scannerUnlockMode.isFinished()) {
					try {
						Thread.sleep(50);
					} catch (Exception ignored) {
					} // wait
				}
				if (scannerUnlockMode.getModeState() == 2)
					timedout = true;
				
				System.out.println("STARTING CLEAR CYCLE MODE");
				ScannerClearCyclesMode scannerClearCyclesMode= new ScannerClearCyclesMode(null);
				scannerHandler.setMode(scannerClearCyclesMode);
				while (!scannerClearCyclesMode.isFinished()) {
					try {
						Thread.sleep(50);
					} catch (Exception ignored) {
					}
				}
				if (scannerClearCyclesMode.getModeState() == 2)
					timedout = true;
			}
			return 0;
		}

		@Override
		protected void succeeded(Object result) {
			if (prevMode != null)
				scannerHandler.setMode(prevMode);
			if ((Integer) result == 1)
				return;
			if (invalidPass) {
				JOptionPane.showMessageDialog(null,
						"The password provided was not valid for this unit.",
						"Invalid Password", JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (timedout) {
				JOptionPane
						.showMessageDialog(
								null,
								"Communications timed out while attempting to reset the cycle counter.",
								"Communication Timedout",
								JOptionPane.ERROR_MESSAGE);
				return;
			}
			JOptionPane.showMessageDialog(null,
					"The battery cycle counter was successfully reset.", "Reset Cycles Success",
					JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	@Action
	public Task blackBoxPressed() {
		return new BlackBoxPressedTask(getApplication());
	}
	private class BlackBoxPressedTask extends Task<Object, Void> {
		BlackBoxPressedTask(Application app) {
			super(app);
			maintabPane.setSelectedIndex(0);			
			maintabPane.setEnabled(false);
			dataSnapshotMenuItem.setEnabled(false);
		}
		@Override protected Object doInBackground() {
			DataRecorder dataRecorder = new DataRecorder(scannerHandler,bmsView.getFrame());
			dataRecorder.setCachedLogFilePath(cacheFilePath);
			dataRecorder.setProhibitProfileDownload(disableProfileDownload);
			dataRecorder.captureData();
			return null;
		}
		@Override protected void succeeded(Object result) {
			maintabPane.setEnabled(true);
			dataSnapshotMenuItem.setEnabled(true);
		}
    }
	
	@Action
	public Task zeroCurrentPressed() {
		return new ZeroCurrentPressedTask(getApplication());
	}
}
