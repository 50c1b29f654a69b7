package scanner.ScannerModes;

import obd2.OBD2Message;

import scanner.ScannerMode;

/**
 * Guesses the cell population from the cell voltages (21 PID 01, two bytes a cell in 0.1 mV,
 * from the first cell in the data byte): a cell that reads at least 0.5 V is taken as
 * populated. Finishes with one int a cell: bit 16 populated, bits 0-15 the voltage.
 */
public class ScannerGuessPopMode extends ScannerMode {
	private static final int POPULATED_MIN = 5000;  // 0.5 V

	private int maxCells;
	private int[] populated;
	private int pendingReplies = 0;

	public ScannerGuessPopMode(int maxCells) {
		this.maxCells = maxCells;
		populated = new int[maxCells];
	}

	@Override
	public void start() {
		// 48 cells a request: 100 cells gives requests from 0, 48 and 96, three replies awaited.
		for (int first = 0; first < maxCells; first += ScannerLiveCellsMode.CELLS_PER_REPLY) {
			obd2Handler.transmitMessage(new OBD2Message(0, 1, 0x21, 0x01, String.format("%02X", first)), false);
			pendingReplies++;
		}
	}

	@Override
	public void update() {
	}

	@Override
	public void parseMessage(OBD2Message obd2Message) {
		if (obd2Message.getMode() != 0x61 || obd2Message.getPid() != 0x01) {
			return;
		}

		int first = obd2Message.getIntAt(0);
		// Both bytes of a cell must be in the reply, and no cell past maxCells is written.
		for (int i = 0; 2 + i * 2 < obd2Message.getBufferLength() && first + i < maxCells; i++) {
			int voltage = (obd2Message.getIntAt(1 + i * 2) << 8) | obd2Message.getIntAt(2 + i * 2);
			// 3.6 V reads 36000 (0x8CA0) and is stored as 0x18CA0. 0.3 V reads 3000 and stays
			// 3000.
			populated[first + i] = voltage | (voltage >= POPULATED_MIN ? 0x10000 : 0);
		}

		pendingReplies--;
		// Finishes only once every request sent in start has a reply.
		if (pendingReplies == 0) {
			finish(populated);
		}
	}
}
