package scanner.ScannerModes;

import obd2.OBD2Message;

import scanner.ScannerMode;

/**
 * Reads the firmware code with 09/0D (reply 49 0D 01 [three code bytes]) and reports it as six
 * hex digits, e.g. "020004"; repeats the request on each update, up to five times before timing
 * out.
 */
public class ScannerCodeMode extends ScannerMode {
	int timeoutCount = 0;

	public ScannerCodeMode(Object modeParam) {

	}

	@Override
	public void start() {
		obd2Handler.requestPid(0x00, 0x09, 0x0D, false);
	}

	@Override
	public void update() {
		// Six requests in all, counting the one sent by start.
		if (timeoutCount>=5) {
			timeout();
			return;
		}
		obd2Handler.requestPid(0x00, 0x09, 0x0D, false);
		timeoutCount++;
	}

	@Override
	public void parseMessage(OBD2Message obd2Message) {
		if (obd2Message.getMode()==0x49 &&
			obd2Message.getPid()==0x0D) {
			// Byte 0, the 01, is skipped; e.g. bytes 02 00 04 give "020004".
			String code = String.format("%02X%02X%02X", obd2Message.getIntAt(1), obd2Message.getIntAt(2), obd2Message.getIntAt(3));
			pulseUpdate(code);
			finish(code);
		}
	}
}
