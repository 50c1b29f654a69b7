package scanner.ScannerModes;

import obd2.OBD2Message;

import scanner.ScannerMode;

/**
 * Reads the chip count, the most cells the BMS measures, with 09/0E (reply 49 0E 01 [count]) and
 * reports it as an Integer; repeats the request on each update, up to five times before timing
 * out.
 */
public class ScannerChipNumMode extends ScannerMode {
	int timeoutCount = 0;

	public ScannerChipNumMode(Object modeParam) {

	}

	@Override
	public void start() {
		obd2Handler.requestPid(0x00, 0x09, 0x0E, false);
	}

	@Override
	public void update() {
		// The request from start is not counted, so there are six requests in all before the
		// timeout.
		if (timeoutCount>=5) {
			timeout();
			return;
		}
		obd2Handler.requestPid(0x00, 0x09, 0x0E, false);
		timeoutCount++;
	}

	@Override
	public void parseMessage(OBD2Message obd2Message) {
		if (obd2Message.getMode()==0x49 &&
			obd2Message.getPid()==0x0E) {
			// Byte 0 is the 01 that follows the PID; the count is byte 1.
			Integer chips = Integer.valueOf(obd2Message.getIntAt(1));
			pulseUpdate(chips);
			finish(chips);
		}
	}
}
