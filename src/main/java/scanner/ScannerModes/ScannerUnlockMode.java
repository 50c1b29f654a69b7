package scanner.ScannerModes;

import obd2.OBD2Message;

import scanner.ScannerMode;

/**
 * Unlocks a level with 27 [level] [key, 2 bytes]: level 1 with the key 0x1234 opens writes,
 * level 3 with the profile password opens a password-locked unit. Finishes on 67 [level], or in
 * state 4 when the key is refused (7F 27 ..).
 */
public class ScannerUnlockMode extends ScannerMode {
	private int level = 0;
	private int unlockKey = 0;

	public ScannerUnlockMode(int level) {
		this.level = level;
	}

	public void setUnlockKey(int unlockKey) {
		this.unlockKey = unlockKey;
	}

	@Override
	public void start() {
		// The key goes as four hex digits: 0x1234 as "1234".
		obd2Handler.transmitMessage(new OBD2Message(0, 2, 0x27, level, String.format("%04X", unlockKey & 0xFFFF)), false);
	}

	@Override
	public void update() {

	}

	@Override
	public void parseMessage(OBD2Message obd2Message) {
		if (obd2Message.getMode()==0x67 && obd2Message.getPid()==level) {
			finish();
		} else if (obd2Message.getMode()==0x7F && obd2Message.getPid()==0x27) {
			// A refusal finishes with null in the custom state, not the normal finish.
			finish(null, MODE_STATE_CUSTOM1);
		}
	}
}
