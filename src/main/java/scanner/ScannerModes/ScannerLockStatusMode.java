package scanner.ScannerModes;

import obd2.OBD2Message;

import scanner.ScannerMode;

/**
 * Asks the lock status with 27/[level] (level 0: the password lock) and finishes with the status
 * byte of the reply 67 [level] [status] as an Integer: 0 when a password is set and not yet
 * given.
 */
public class ScannerLockStatusMode extends ScannerMode {
	private int level = 0;

	public ScannerLockStatusMode(int level) {
		this.level = level;
	}

	@Override
	public void start() {
		// Sent once. The reply's PID echoes the level.
		obd2Handler.requestPid(0x00, 0x27, level, false);
	}

	@Override
	public void update() {

	}

	@Override
	public void parseMessage(OBD2Message obd2Message) {
		if (obd2Message.getMode()==0x67 && obd2Message.getPid()==level) {
			// Byte 0 of the reply is the status. 0 means a password is set and not yet given.
			finish(Integer.valueOf(obd2Message.getIntAt(0)));
		}
	}
}
