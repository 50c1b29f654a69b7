package scanner.ScannerModes;

import obd2.OBD2Message;

import scanner.ScannerMode;

/**
 * Clears the BMS's cycle counter: 31 PID 01, answered 71 01 [status]; the mode finishes with
 * the reply.
 */
public class ScannerClearCyclesMode extends ScannerMode {

	public ScannerClearCyclesMode(Object modeParam) {
	}

	@Override
	public void start() {
		// Sent only once; update does not repeat it.
		obd2Handler.transmitMessage(new OBD2Message(0, 0, 0x31, 0x01, ""), false);
	}

	@Override
	public void update() {
	}

	@Override
	public void parseMessage(OBD2Message obd2Message) {
		// The status byte is not checked; any 71 01 reply finishes the mode.
		if (obd2Message.getMode() == 0x71 && obd2Message.getPid() == 0x01) {
			finish();
		}
	}
}
