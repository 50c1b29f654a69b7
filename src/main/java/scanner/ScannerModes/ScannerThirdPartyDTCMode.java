/*
 * Reads stored and pending trouble codes (modes 0x03 and 0x07) into the handler's shared
 * ScannerDTCMap, and forwards every reply of the listed modes to that map.
 */
package scanner.ScannerModes;

import obd2.OBD2Message;

import scanner.ScannerDTCMap;
import scanner.ScannerMode;

public class ScannerThirdPartyDTCMode extends ScannerMode {
	private ScannerDTCMap scannerDTCMap;
	private int oldDefaultEcuId = 0;
	private int defaultEcuId = 0;

	/**
	 * A positive ECU ID switches the handler's default ECU for this mode, and finishedHandler
	 * restores the previous one.
	 */
	public ScannerThirdPartyDTCMode(Object modeParam) {
		if (modeParam != null) {
			defaultEcuId = (Integer)modeParam;
		} else {
			defaultEcuId = 0x0000;
		}
	}

	public void start() {
		if (scannerHandler != null) scannerDTCMap = scannerHandler.getScannerDTCMap();
		else scannerDTCMap = null;

		// Without a DTC map the mode finishes at once and sends no requests.
		if (scannerDTCMap == null) {
			finish();
			return;
		}

		if (defaultEcuId > 0) {
			oldDefaultEcuId = scannerHandler.getOBD2Handler().getDefaultEcuID();
			scannerHandler.getOBD2Handler().setDefaultEcuID(defaultEcuId);
		}
		obd2Handler.requestPid(0x03,0x00,true);
		obd2Handler.requestPid(0x07,0x00,true);
	}

	public void finishedHandler() {
		if (defaultEcuId>0) {
			scannerHandler.getOBD2Handler().setDefaultEcuID(oldDefaultEcuId);
		}
	}

	public void clearFaultCodes() {
		// Sends mode 0x04 through the active mode's handler; a 0x44 reply that reaches
		// parseMessage goes to the map like the others.
		scannerHandler.getMode().getObd2Handler().requestPid(0x04,0x00,false);
	}

	@Override
	public void update() {

	}

	@Override
	public void parseMessage(OBD2Message obd2Message) {
		switch (obd2Message.getMode()) {
		case 0x04:	// Clear DTCs
		case 0x42:
		case 0x43:	// Response with DTCs
		case 0x44:
		case 0x47:	// Response with pending DTCs
		case 0x4A:	// Response with permanent DTCs
		case 0x52:
		case 0x53:
		case 0x57:
			scannerDTCMap.handleMessage(obd2Message);
			break;
		default:
			break;
		}
	}
}
