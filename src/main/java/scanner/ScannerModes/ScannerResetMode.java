package scanner.ScannerModes;

import obd2.OBD2Message;

import scanner.ScannerMode;

/**
 * Restarts the BMS: 11 PID 01, answered 51 01 [status] before the BMS restarts; the mode
 * finishes with the reply.
 */
public class ScannerResetMode extends ScannerMode {

	public ScannerResetMode(Object modeParam) {
	}

	@Override
	public void start() {
		// Sent once with no data. The reply comes before the restart.
		obd2Handler.transmitMessage(new OBD2Message(0, 0, 0x11, 0x01, ""), false);
	}

	@Override
	public void update() {
	}

	@Override
	public void parseMessage(OBD2Message obd2Message) {
		// The status byte is not looked at. Any 51 01 finishes.
		if (obd2Message.getMode() == 0x51 && obd2Message.getPid() == 0x01) {
			finish();
		}
	}
}
