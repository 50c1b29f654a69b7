package scanner.ScannerModes;

import java.util.Vector;

import obd2.OBD2Message;

/**
 * Reads the BMS's historical records as ScannerNVRAMMode does (B3 PID 03) and finishes with
 * them as text, the text the main window saves as a .ohd file: a line with the BMS code, then
 * one line a record, newest first. A BMS with no records gives the code line alone.
 */
public class ScannerDownloadHistoricalDataMode extends ScannerNVRAMMode {
	private int bmsCode;

	public ScannerDownloadHistoricalDataMode(int bmsCode) {
		this.bmsCode = bmsCode;
	}

	@Override
	public void parseMessage(OBD2Message obd2Message) {
		// a count of 0 asks for nothing, so no record would ever finish the mode
		if (obd2Message.getMode() == 0xF3 && obd2Message.getPid() == 0x03 && obd2Message.getLength() == 4
				&& obd2Message.getIntAt(0) == 0) {
			// An empty list still goes through finish, so the text is the code line alone.
			finish(new Vector<NvramEntry>());
			return;
		}
		super.parseMessage(obd2Message);
	}

	/**
	 * The records become text; a timeout finishes with null
	 */
	@Override
	public void finish(Object returnValue, int mode) {
		// Only a Vector becomes text. Null from a timeout passes on as it is.
		if (returnValue instanceof Vector) {
			StringBuilder text = new StringBuilder("BMS Code:" + bmsCode + "\n");
			for (Object entry : (Vector) returnValue) {
				// Each record's toString is one line, in the vector's order.
				text.append(entry).append('\n');
			}
			returnValue = text.toString();
		}
		super.finish(returnValue, mode);
	}
}
