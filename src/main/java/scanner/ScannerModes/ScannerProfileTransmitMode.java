/*
 * Writes a BMS profile to the ECU as a series of mode 0x3B messages followed by a final status
 * request. start encodes the profile as a hex string and splits it into chunks, each prefixed with
 * a byte length and address and suffixed with a checksum. It queues these chunks plus the status
 * request and sends the first. parseMessage moves through the queue on each 0x72 acknowledgement
 * and re-sends on other codes. It ends with CUSTOM1 carrying the status byte, with CUSTOM2 after
 * three net failures, or as finished. On a normal finish, done points the handler and adapter
 * filters at the profile's ECU ID.
 */
package scanner.ScannerModes;

import dalderen.BmsProfile;

import java.util.Vector;

import obd2.OBD2Message;

import scanner.ScannerMode;

public class ScannerProfileTransmitMode extends ScannerMode {
	private String profile = "";
	private int totalMesgCount = 0;
	private int receivedMesgCount = 0;

	private BmsProfile batteryProfile;

	private int failResponse = 0;
	private int invalidMesgCount = 0;
	private int bmsCode = 0;

	private OBD2Message activeMessage = null;

	private Vector<OBD2Message> transmitMesgs = new Vector<OBD2Message>();

	private static final int MAX_INVALID_MESG_COUNT = 3;

	private boolean transmitDone = false;

	public ScannerProfileTransmitMode(Object modeParam) {
		batteryProfile = (BmsProfile)modeParam;
	}

	/**
	 * Must be set before start, because start passes it to the profile's toString.
	 */
	public void setBmsCode(int bmsCode) {
		this.bmsCode = bmsCode;
	}

	@Override
	public void start() {
		int i = 0;
		int i2 = 0;
		int hook = 0;
		String messageSlice = "";
		String lengthMesg = "";
		OBD2Message obd2Message;
		int checksum = 0;

		if (batteryProfile==null) {
			finish();
			return;
		}

		transmitMesgs.clear();

		transmitDone = false;

		profile = batteryProfile.toString(bmsCode);

		for (i=0;i<profile.length();i++) {
			lengthMesg+=String.format("%02X",i & 0xFF);
		}

		// Uses 112-character chunks; for example, 250 characters give 56, 56 and 13 bytes at
		// addresses 0, 56 and 112.
		for (i = 0; i <= profile.length(); i++) {
			if ((i%112==0 || i==profile.length()) && i>0) {
				messageSlice = String.format("%02X%04X",(i-hook)/2,hook/2) + profile.substring(hook, i);	// Prefix data with length and address
				// The checksum is 0x3B plus every byte of length, address and data, truncated to
				// 16 bits and appended.
				checksum = 0x3B;
				for (i2 = 0; i2 < messageSlice.length()-1; i2+=2) {
					checksum += Integer.parseInt(messageSlice.substring(i2,i2+2),16);
				}
				messageSlice+=String.format("%04X",checksum & 0xFFFF);
				totalMesgCount++;
				transmitMesgs.add(new OBD2Message(
						obd2Handler.getDefaultEcuID(),messageSlice.length()/2, 0x3B,
						0, messageSlice
						));
				hook = i;
			}
		}

		if (obd2Handler.getCandapterPort()!=null) {
			obd2Handler.getCandapterPort().setFilter(1,0,batteryProfile.getObd2EcuId()+0x08,false);
		}

		// The last queued message; its reply is expected from the profile's ECU, which
		// setReturnEcu records.
		obd2Message = new OBD2Message(obd2Handler.getDefaultEcuID(),2, 0x3B, 0x03, "003E");
		obd2Message.setReturnEcu(batteryProfile.getObd2EcuId());
		transmitMesgs.add(obd2Message);
		totalMesgCount++;

		if (transmitMesgs.size() > 0) { 
			activeMessage = transmitMesgs.remove(0);
			obd2Handler.transmitMessage(activeMessage,false);
		}
	}

	public int getPercentDone() {
		double percent = 0.0d;

		if (totalMesgCount <= 0) return 0;
		percent = ((double)receivedMesgCount/(double)totalMesgCount)*100.0d;
		return (int)percent;
	}

	@Override
	protected void done() {
		// Only a normal finish switches the default ECU and filters; CUSTOM1 and CUSTOM2 endings
		// leave them unchanged.
		if (modeState == MODE_STATE_FINISHED) { 
			obd2Handler.setDefaultEcuID(batteryProfile.getObd2EcuId());

			if (obd2Handler.getCandapterPort()!=null) {
				obd2Handler.getCandapterPort().setMask(0,0x7FF,false);
				obd2Handler.getCandapterPort().setFilter(0,0,batteryProfile.getObd2EcuId()+0x08,false);
				obd2Handler.getCandapterPort().setFilter(1,0,batteryProfile.getObd2EcuId()+0x08,false);
			}
		}
	}

	public void update() {

	}

	public void parseMessage(OBD2Message obd2Message) {
		if (obd2Message.getMode() == 0x7F && obd2Message.getPid() == 0x3B) {
			switch (obd2Message.getIntAt(0)) {
			case 0x40:
				// A 0x40 status reply counts only when every other message has been acknowledged
				// and the reply has length 4; byte 1 is then returned as the result.
				if (receivedMesgCount == (totalMesgCount-1) && obd2Message.getLength()==4) {	// Status mesg is the last mesg
					failResponse = obd2Message.getIntAt(1);
					finish(Integer.valueOf(failResponse),MODE_STATE_CUSTOM1);
					return;
				} else {
					invalidMesgCount++;
				}
				break;
			// An acknowledgement sends the next queued message; when the queue is empty the
			// transfer is marked done.
			case 0x72:
			    receivedMesgCount++;

			    if (invalidMesgCount > 0) invalidMesgCount--;
			    if (transmitMesgs.size() > 0) {
			      activeMessage = transmitMesgs.remove(0);
			      obd2Handler.transmitMessage(activeMessage,false);
			    } else {
			    	transmitDone = true;
			    }
				break;
			case 0x75:
		         invalidMesgCount++;
		         obd2Handler.clearTxBuffer();
		         obd2Handler.sendMessage(activeMessage);
		         break;
			case 0x77:
				invalidMesgCount++;
				obd2Handler.clearTxBuffer();
				obd2Handler.sendMessage(activeMessage);
				break;
			// Unlisted codes re-send the active message without counting a failure.
			default:
				obd2Handler.clearTxBuffer();
				obd2Handler.sendMessage(activeMessage);
				break;
			}
		}
		// This check runs after every incoming message, not only after 0x7F replies.
		if (transmitDone) {
			finish();
		} else if (invalidMesgCount>=MAX_INVALID_MESG_COUNT) {
			finish(null,MODE_STATE_CUSTOM2);
		}
	}
}
