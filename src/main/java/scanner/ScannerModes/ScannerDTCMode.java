package scanner.ScannerModes;

import java.util.ArrayList;

import obd2.OBD2Message;

import scanner.ScannerDTCMap;
import scanner.ScannerMode;

/**
 * Polls the BMS's trouble codes into the handler's DTC map: stored (03), pending (07) and
 * permanent (0A) codes over and over, and the freeze frames one after the other (02 PID 02
 * with the frame number, answered with the code the frame was taken for; a code of 0 ends the
 * frames and the next poll starts again at frame 0). The cells' fault flags (21 PID 04: one
 * status byte a cell, bit 0 weak, bit 1 open, bit 2 low) make the cell fault list. Replies to
 * a clear (04), a subcode (12) or a code status (17) go to the map as well. It runs until
 * replaced.
 */
public class ScannerDTCMode extends ScannerMode {
	/**
	 * The flags of one cell, from its status byte in a 21 PID 04 reply; higher bits are not kept.
	 */
	public class CellFaultEntry {
		private int cellNumber = 0;
		private boolean weakCell = false;
		private boolean openCell = false;
		private boolean lowCell = false;

		public CellFaultEntry(int cellNumber, int flags) {
			this.cellNumber = cellNumber;
			weakCell = (flags & 0x01) != 0;
			openCell = (flags & 0x02) != 0;
			lowCell = (flags & 0x04) != 0;
		}

		/** The cell's number, counted from 1 */
		public int getCellNumber() { return cellNumber; }
		public boolean getWeakCell() { return weakCell; }
		public boolean getOpenCell() { return openCell; }
		public boolean getLowCell() { return lowCell; }
	}

	/** Cells whose status one request of 21 PID 04 returns at most */
	public static final int CELLS_PER_REQUEST = 100;

	private int cellCount = 0;
	private int freezeFrame = 0;
	private ScannerDTCMap scannerDTCMap;
	/**
	 * Only replaced as a whole, never changed in place, so a reader never sees a half-built list.
	 */
	private ArrayList<CellFaultEntry> cellFaultList = null;
	/**
	 * Built across the replies of one poll; readers see it only once the poll's last reply is in.
	 */
	private ArrayList<CellFaultEntry> newFaultList = new ArrayList<CellFaultEntry>();

	/**
	 * @param cellCount the number of cells whose faults are listed
	 */
	public ScannerDTCMode(int cellCount) {
		this.cellCount = cellCount;
	}

	/**
	 * The cells' faults from the latest complete poll, or null before the first one
	 */
	public ArrayList<CellFaultEntry> getCellFaultList() {
		return cellFaultList;
	}

	@Override
	public void start() {
		// parseMessage writes to this map, so it has to be set before any reply is parsed.
		scannerDTCMap = scannerHandler.getScannerDTCMap();

		// The true flag makes these repeat, unlike the freeze-frame request, which each reply
		// chains.
		obd2Handler.requestPid(0x03, 0x00, true);
		obd2Handler.requestPid(0x07, 0x00, true);
		obd2Handler.requestPid(0x0A, 0x00, true);
		// One request per 100 cells: 150 cells gives starts 0 and 100 ("00" and "64").
		for (int start = 0; start < cellCount; start += CELLS_PER_REQUEST) {
			obd2Handler.transmitMessage(new OBD2Message(0, 1, 0x21, 0x04, String.format("%02X", start)), true);
		}
		requestFreezeFrame();
	}

	private void requestFreezeFrame() {
		obd2Handler.transmitMessage(new OBD2Message(0, 1, 0x02, 0x02, String.format("%02X", freezeFrame)), false);
	}

	@Override
	public void update() {
	}

	@Override
	public void parseMessage(OBD2Message obd2Message) {
		switch (obd2Message.getMode()) {
		case 0x42:
			if (obd2Message.getPid() != 0x02) {
				break;
			}
			scannerDTCMap.handleMessage(obd2Message);
			// the next frame, or frame 0 again after the last one
			if (((obd2Message.getIntAt(1) << 8) | obd2Message.getIntAt(2)) != 0) {
				// Byte 0 echoes the frame number, so a reply for frame 3 asks for frame 4.
				freezeFrame = obd2Message.getIntAt(0) + 1;
			} else {
				freezeFrame = 0;
			}
			requestFreezeFrame();
			break;
		case 0x43:
		case 0x44:
		case 0x47:
		case 0x4A:
		case 0x52:
		case 0x53:
		case 0x57:
			scannerDTCMap.handleMessage(obd2Message);
			break;
		case 0x61:
			if (obd2Message.getPid() != 0x04) {
				break;
			}
			// Byte 0 is the first cell of the reply, then one status byte a cell
			int first = obd2Message.getIntAt(0);
			// A reply from cell 0 starts a new poll. The published list stays until that poll
			// completes.
			if (first == 0) {
				newFaultList = new ArrayList<CellFaultEntry>();
			}
			// Cells are counted from 1: a reply from 100 with 100 bytes, and 150 cells, adds cells
			// 101 to 150 only.
			for (int i = 1; i < obd2Message.getBufferLength() && first + i - 1 < cellCount; i++) {
				newFaultList.add(new CellFaultEntry(first + i, obd2Message.getIntAt(i)));
			}
			// The reply whose block reaches cellCount publishes: with 150 cells, the reply from
			// 100 does (200 >= 150).
			if (first + CELLS_PER_REQUEST >= cellCount) {
				cellFaultList = newFaultList;
			}
			break;
		default:
			break;
		}
	}
}
