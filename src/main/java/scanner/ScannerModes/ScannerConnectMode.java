package scanner.ScannerModes;

import java.util.ArrayList;

import obd2.OBD2Message;

import scanner.ScannerMode;

/**
 * Finds the BMS units or connects to one, with the model request 09/0C (reply 49 0C 01 [type]).
 * With no reply id it broadcasts to 0x7DF and collects the ids and model types of the units that
 * answer; a broadcast raises no timeout, so it finishes with the id list after a second, on the
 * fourth tick of its own 250 ms update timer. With a reply id it makes that unit the default ECU
 * (request id = reply id - 8) and finishes once the unit answers. The serial link names no ids:
 * its one unit answers as id 0.
 */
public class ScannerConnectMode extends ScannerMode {
	/**
	 * 4 ticks of 250 ms make the one-second discovery window.
	 */
	private static final int DISCOVERY_TICKS = 4;

	private Integer targetEcuId;
	private int updateCount = 0;
	private ArrayList<Integer> ecuList = new ArrayList<Integer>();
	private ArrayList<Integer> ecuTypeList = new ArrayList<Integer>();

	public ScannerConnectMode(Object modeParam) {
		// null selects discovery; any other type of parameter throws ClassCastException.
		targetEcuId = (Integer)modeParam;
	}

	public ArrayList<Integer> getEcuTypeList() {
		return ecuTypeList;
	}

	@Override
	public void start() {
		if (targetEcuId == null) {
			setUpdateTimer(250);
			obd2Handler.requestPid(0x7DF, 0x09, 0x0C, false);
			return;
		}
		// Only a CAN adapter port gets the default ID and filters; the serial link skips this
		// step.
		if (obd2Handler.getCandapterPort() != null) {
			// E.g. reply ID 0x7E8 gives request ID 0x7E0.
			obd2Handler.setDefaultEcuID(targetEcuId - 0x08);
			obd2Handler.getCandapterPort().setMask(0, 0x7FF, false);
			obd2Handler.getCandapterPort().setFilter(0, 0, targetEcuId, false);
			obd2Handler.getCandapterPort().setFilter(1, 0, targetEcuId, false);
		}
		obd2Handler.requestPid(0x00, 0x09, 0x0C, false);
	}

	@Override
	public void update() {
		// With a target ID the ticks do nothing; only the reply finishes the mode.
		if (targetEcuId == null && ++updateCount >= DISCOVERY_TICKS) {
			finish(ecuList);
		}
	}

	@Override
	public void parseMessage(OBD2Message obd2Message) {
		if (obd2Message.getMode() != 0x49 || obd2Message.getPid() != 0x0C) {
			return;
		}
		if (targetEcuId != null) {
			// Any 49 0C reply finishes the mode, whichever ID sent it.
			finish(targetEcuId);
		} else if (!ecuList.contains(obd2Message.getEcu())) {
			ecuList.add(obd2Message.getEcu());
			// Byte 1 is the model type, after the 01.
			ecuTypeList.add(obd2Message.getIntAt(1));
		}
	}
}
