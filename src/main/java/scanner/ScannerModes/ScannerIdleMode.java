package scanner.ScannerModes;

import obd2.OBD2Message;

import scanner.ScannerMode;

/**
 * The mode of a scanner that has nothing to do: it sends nothing and ignores replies.
 */
public class ScannerIdleMode extends ScannerMode {

	public ScannerIdleMode() {
	}

	/**
	 * The parameter is ignored. It only matches the other modes' constructors.
	 */
	public ScannerIdleMode(Object modeParam) {
	}

	@Override
	public void start() {
	}

	@Override
	public void update() {
	}

	@Override
	public void parseMessage(OBD2Message obd2Message) {
	}
}
