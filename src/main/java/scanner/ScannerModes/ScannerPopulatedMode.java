package scanner.ScannerModes;

import java.util.Vector;

import obd2.OBD2Message;

import scanner.ScannerMode;

/**
 * Reads which cells are populated (21 PID 04: the cells' status bytes from the first cell in
 * the data byte, bit 4 populated) into the given list as cell numbers from 0, asking from the
 * next cell on while replies come back full, then finishes with the list.
 */
public class ScannerPopulatedMode extends ScannerMode {
	private Vector<Integer> cells;

	public ScannerPopulatedMode(Vector<Integer> cells) {
		this.cells = cells;
	}

	private void request(int first) {
		obd2Handler.transmitMessage(new OBD2Message(0, 1, 0x21, 0x04, String.format("%02X", first)), false);
	}

	@Override
	public void start() {
		// Emptied first, so the list holds this read alone even if another mode shares it.
		cells.clear();
		request(0);
	}

	@Override
	public void update() {
	}

	@Override
	public void parseMessage(OBD2Message obd2Message) {
		if (obd2Message.getMode() != 0x61 || obd2Message.getPid() != 0x04) {
			return;
		}

		int first = obd2Message.getIntAt(0);
		// Byte 0 is the first cell. Every byte after it is one cell's status.
		int count = obd2Message.getBufferLength() - 1;
		for (int i = 0; i < count; i++) {
			if ((obd2Message.getIntAt(1 + i) & 0x10) != 0) {
				cells.add(first + i);
			}
		}

		// A full reply of 100 asks from the next cell: 0, then 100, then 200.
		if (count >= ScannerDTCMode.CELLS_PER_REQUEST) {
			request(first + count);
		} else {
			finish(cells);
		}
	}
}
