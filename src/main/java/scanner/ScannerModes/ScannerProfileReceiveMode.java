/*
 * Reads a profile back from the ECU in fixed-size chunks and reassembles it as a hex string. start
 * plans one mode 0x3C read request per chunk and sends only the first. parseMessage sends the next
 * request after each reply whose PID matches and whose checksum verifies, and re-sends the current
 * request otherwise. The mode finishes once every chunk is in, ends with MODE_STATE_CUSTOM2 after
 * three net failures, and update times it out when replies stop.
 */
package scanner.ScannerModes;

import java.util.Vector;

import obd2.OBD2Message;

import scanner.ScannerMode;

public class ScannerProfileReceiveMode extends ScannerMode {
	private String profileReceived = "";

	private int profileLength = 0;
	private int totalMesgCount = 0;
	private int receivedMesgCount = 0;

	private Vector<OBD2Message> transmitMesgs = new Vector<OBD2Message>();

	private OBD2Message activeMessage = null;
	private boolean receiveDone = false;

	private int invalidMesgCount = 0;
	private static final int MAX_INVALID_MESG_COUNT = 3;

	private int updateCount = 0;
	private boolean validRx = false;
	
	public ScannerProfileReceiveMode(Object modeParam) {
		// The length counts hex characters, two per byte, as the chunk arithmetic in start shows.
		profileLength = ((Integer)modeParam).intValue();
	}

	@Override
	public void start() {
		int i = 0;
		int i2 = 0;
		String messageSlice = "";
		String pidSlice = "";
		int hook = 0;
		int checksum = 0;

		setUpdateTimer(250);

		profileReceived = "";
		receiveDone = false;
		transmitMesgs.clear();

		// Cuts the length into 112-character (56-byte) chunks; for example, 300 characters give
		// chunks of 56, 56 and 38 bytes at addresses 0, 56 and 112.
		for (i = 0; i <= profileLength; i++) {
			if ((i%112==0 || i==profileLength) && i>0) {
				pidSlice = String.format("00%02X%04X", (i-hook)/2, hook/2);	// Define PID based on length and address
				// The request checksum is a fixed base plus the sum of the PID bytes, and it is
				// sent as two bytes of data.
				checksum = 3+13+44;
				for (i2 = 0; i2 < pidSlice.length()-1; i2+=2) {
					checksum += Integer.parseInt(pidSlice.substring(i2,i2+2),16);
				}
				messageSlice = String.format("%04X",checksum & 0xFFFF);
				totalMesgCount++;
				OBD2Message obd2Message = new OBD2Message(obd2Handler.getDefaultEcuID(),2, 0x3C, Integer.parseInt(pidSlice,16), messageSlice);
				obd2Message.setMatchPidResponse(true);
				transmitMesgs.add(obd2Message);
				hook = i;
			}
		}

		if (transmitMesgs.size() > 0) { 
			activeMessage = transmitMesgs.remove(0);
			obd2Handler.transmitMessage(activeMessage,false);
		}
	}
	
	public void update() {
		// Each 0x7C reply sets validRx and this method clears it, so only more than twenty ticks
		// in a row without a reply call timeout.
		if (!validRx) {
			if (updateCount < 20) {
				updateCount++;
			} else {
				timeout();
			}
		} else {
			validRx = false;
			updateCount = 0;
		}
	}

	public int getPercentDone() {
		double percent = 0.0d;

		if (totalMesgCount <= 0) return 0;
		percent = ((double)receivedMesgCount/(double)totalMesgCount)*100.0d;
		return (int)percent;
	}

	public String getProfileReceived() {
		return profileReceived;
	}

	public void parseMessage(OBD2Message obd2Message) {
		int readLength = 0;
		int readAddr = 0;
		int checksumCalc = 0;
		int readChecksum = 0;

		if (obd2Message.getMode() == 0x7C) {
			validRx = true;

			// The echoed PID carries the chunk length in bits 16 to 23 and the address in the low
			// 16 bits; the checksum is read from the two bytes at length-7 and length-6.
			readLength = ((obd2Message.getPid() & 0xFF0000) >> 16);
			readAddr = (obd2Message.getPid() & 0xFFFF);
			readChecksum = (obd2Message.getIntAt(obd2Message.getLength()-7) << 8) | obd2Message.getIntAt(obd2Message.getLength()-6);
			checksumCalc = ((obd2Message.getPid() & 0xFF000000) >> 24) + ((obd2Message.getPid() & 0xFF0000) >> 16) +
						((obd2Message.getPid() & 0xFF00) >> 8) + ((obd2Message.getPid() & 0xFF));

			for (int i = 0; i < readLength && i<obd2Message.getLength(); i++) {
				checksumCalc += obd2Message.getIntAt(i) & 0xFF;
			}

			// A reply counts only if it echoes the active request's PID, so a late reply for an
			// earlier chunk is treated as a failure and the active request is sent again.
			if (obd2Message.getPid() == activeMessage.getPid() && readChecksum == checksumCalc) {
				for (int i = 0; i < readLength && i<obd2Message.getLength(); i++) {
					checksumCalc += obd2Message.getIntAt(i) & 0xFF;
					profileReceived += String.format("%02X",obd2Message.getIntAt(i));
				}
				receivedMesgCount++;

				// Each good chunk cancels one earlier failure, so the CUSTOM2 limit counts net
				// failures rather than total failures.
				if (invalidMesgCount > 0) invalidMesgCount--;
				if (transmitMesgs.size() > 0) {
					activeMessage = transmitMesgs.remove(0);
					obd2Handler.transmitMessage(activeMessage,false);
				} else {
					receiveDone = true;
				}
			} else {
				System.out.println("CHECKSUM: "+String.format("%04X - %04X",readChecksum,checksumCalc));
				invalidMesgCount++;
				obd2Handler.clearTxBuffer();
				obd2Handler.sendMessage(activeMessage);
			}

			if (receivedMesgCount>=totalMesgCount && receiveDone) {
				finish();
			} else if (invalidMesgCount>=MAX_INVALID_MESG_COUNT) {
				finish(null,MODE_STATE_CUSTOM2);
			}
		}
	}

}
