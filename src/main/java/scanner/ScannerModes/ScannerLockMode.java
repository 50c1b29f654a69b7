package scanner.ScannerModes;

import obd2.OBD2Message;

import scanner.ScannerMode;

/**
 * Locks the unit again with 27/02 (reply 67 02): writes and a set password need unlocking anew.
 */
public class ScannerLockMode extends ScannerMode {

	public ScannerLockMode(Object modeParam) {

	}

	@Override
	public void start() {
		// Sent once. Only 67 02 finishes the mode.
		obd2Handler.requestPid(0x00, 0x27, 0x02, false);
	}

	@Override
	public void update() {

	}

	@Override
	public void parseMessage(OBD2Message obd2Message) {
		if (obd2Message.getMode()==0x67 && obd2Message.getPid()==0x02) {
			finish();
		}
	}
}
