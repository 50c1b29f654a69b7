package scanner.ScannerModes;

import obd2.OBD2Message;

import scanner.ScannerDTC;
import scanner.ScannerMode;

/**
 * Reads the subcode of one trouble code (12 with the code's high byte as PID and its low byte
 * as data, answered 52 [high][low][subcode]) into the code and the handler's DTC map, then
 * finishes with the code.
 */
public class ScannerSubcodeMode extends ScannerMode {
	private ScannerDTC dtc;

	public ScannerSubcodeMode(ScannerDTC dtc) {
		this.dtc = dtc;
	}

	@Override
	public void start() {
		// Code 0x0A1B is sent as PID 0x0A with data "1B".
		obd2Handler.transmitMessage(new OBD2Message(0, 1, 0x12, (dtc.getCode() >> 8) & 0xFF,
				String.format("%02X", dtc.getCode() & 0xFF)), false);
	}

	@Override
	public void update() {
	}

	@Override
	public void parseMessage(OBD2Message obd2Message) {
		// The reply echoes the code in its PID and byte 0, so replies for other codes are ignored.
		if (obd2Message.getMode() == 0x52
				&& ((obd2Message.getPid() << 8) | obd2Message.getIntAt(0)) == dtc.getCode()) {
			// Byte 1 is the subcode.
			dtc.setSubcode(obd2Message.getIntAt(1));
			scannerHandler.getScannerDTCMap().handleMessage(obd2Message);
			finish(dtc);
		}
	}
}
