/*
 * Asks for the serial number with mode 0x09, PID 0x0A and re-asks each update tick, timing out
 * after five unanswered repeats. The first 0x49 reply has bytes 1 to 8 read as characters,
 * published through pulseUpdate, and then the mode finishes.
 */
package scanner.ScannerModes;

import obd2.OBD2Message;

import scanner.ScannerMode;

public class ScannerSerialMode extends ScannerMode {
	int timeoutCount = 0;

	public ScannerSerialMode(Object modeParam) {

	}

	@Override
	public void start() {
		obd2Handler.transmitMessage(new OBD2Message(0, 0, 0x09, 0x0A, ""),false);
	}

	@Override
	public void update() {
		if (timeoutCount>=5) {
			timeout();
			return;
		}
		obd2Handler.requestPid(0x00,0x09,0x0A,false);
		timeoutCount++;
	}

	@Override
	public void parseMessage(OBD2Message obd2Message) {
		if (obd2Message.getMode()==0x49 &&
			obd2Message.getPid()==0x0A) {
			String serialNum = "";
			
			for (int i = 1; i < 9; i++) {
				serialNum+=""+((char)obd2Message.getIntAt(i));
			}
			System.out.println("SERIAL NUMBER: "+serialNum);
			pulseUpdate(serialNum);
			finish();
		}
	}
}
