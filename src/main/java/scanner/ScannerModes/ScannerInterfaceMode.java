package scanner.ScannerModes;

import obd2.OBD2Message;

import scanner.ScannerMode;

/**
 * Tells which link the handler reaches the BMS through: finishes with 0 for the CAN adapter, 1
 * for the serial link, on the first tick of its own timer. It sends nothing.
 */
public class ScannerInterfaceMode extends ScannerMode {

	public ScannerInterfaceMode(Object modeParam) {

	}

	@Override
	public void start() {
		// The answer comes on the timer's first tick rather than from start.
		setUpdateTimer(50);
	}

	@Override
	public void update() {
		// Any serial adapter present counts as the serial link.
		finish(Integer.valueOf(obd2Handler.getSerialAdapter() != null ? 1 : 0));
	}

	@Override
	public void parseMessage(OBD2Message obd2Message) {
	}
}
