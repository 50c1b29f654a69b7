package scanner.ScannerModes;

import obd2.OBD2Message;

import scanner.ScannerMode;

/**
 * Zeroes the BMS's current sensor, which must carry no current meanwhile: 31 PID 02, answered
 * 71 02 [status]; the mode finishes with the reply.
 */
public class ScannerCalibratePackSensorMode extends ScannerMode {

	public ScannerCalibratePackSensorMode(Object modeParam) {
	}

	@Override
	public void start() {
		// update sends nothing, so the request goes out only once.
		obd2Handler.transmitMessage(new OBD2Message(0, 0, 0x31, 0x02, ""), false);
	}

	@Override
	public void update() {
	}

	@Override
	public void parseMessage(OBD2Message obd2Message) {
		// The status byte is not checked; any 71 02 reply finishes the mode.
		if (obd2Message.getMode() == 0x71 && obd2Message.getPid() == 0x02) {
			finish();
		}
	}
}
