package scanner.ScannerModes;

import java.util.Vector;

import obd2.OBD2Message;

import scanner.ScannerMode;

/**
 * Polls the cells and the pack on every timer cycle and pulses (state 0) a CellTable once all
 * replies of the cycle are in. Mode 21 with one data byte, the first cell: PID 00 the pack
 * (no cell byte), 01 cell voltages, 02 open-cell voltages, 03 resistances (two bytes a cell,
 * high byte first, 48 cells a reply), 04 the cells' status bytes (100 cells a reply; bit 3
 * balancing). Only the cells of the given list (the populated ones) are reported; an empty
 * list reports every cell. It runs until replaced.
 */
public class ScannerLiveCellsMode extends ScannerMode {
	public class CellTable {
		private int balancing = 0;
		private int packSoc = 0;
		private int packVoltage = 0;
		private int packCurrent = 0;
		private int packDcl = 0;
		private int packCcl = 0;
		private int lowTemp = 0;
		private int highTemp = 0;
		/**
		 * -1 until the pack reply of this cycle comes in.
		 */
		private int dischargeEnableActive = -1;
		private int chargeEnableActive = -1;
		private int chargerSafetyActive = -1;
		/**
		 * The arrays take maxCellNumber when the table is made, so a new maximum counts from the
		 * next cycle.
		 */
		private int[] cellVoltage = new int[maxCellNumber];
		private int[] opencellVoltage = new int[maxCellNumber];
		private int[] resistance = new int[maxCellNumber];
		private int[] status = new int[maxCellNumber];

		/** 0 not reported, 1 not balancing, 2 balancing */
		public int getBalancing() { return balancing; }
		/** in 0.5 % */
		public int getPackSoc() { return packSoc; }
		/** in 0.1 V */
		public int getPackVoltage() { return packVoltage; }
		/** in 0.1 A, positive when discharging */
		public int getPackCurrent() { return packCurrent; }
		/** in A */
		public int getPackDcl() { return packDcl; }
		/** in A */
		public int getPackCcl() { return packCcl; }
		/** in degrees C */
		public int getLowTemp() { return lowTemp; }
		/** in degrees C */
		public int getHighTemp() { return highTemp; }
		/** 1 on, 0 off, -1 not reported */
		public int getDischargeEnableActive() { return dischargeEnableActive; }
		public int getChargeEnableActive() { return chargeEnableActive; }
		public int getChargerSafetyActive() { return chargerSafetyActive; }

		/** in V; 0 for a cell that is not reported */
		public double getCellVoltage(int cell) {
			return reported(cell) ? cellVoltage[cell] / 10000.0d : 0.0d;
		}
		/** in V */
		public double getOpencellVoltage(int cell) {
			return reported(cell) ? opencellVoltage[cell] / 10000.0d : 0.0d;
		}
		/** in milliohm */
		public double getResistance(int cell) {
			return reported(cell) ? resistance[cell] / 100.0d : 0.0d;
		}
		public boolean getShunting(int cell) {
			return reported(cell) && (status[cell] & 0x08) != 0;
		}

		private boolean reported(int cell) {
			// An empty cell list reports every cell up to maxCellNumber.
			return cell >= 0 && cell < maxCellNumber && (cells.isEmpty() || cells.contains(cell));
		}
	}

	/** Cells one reply of two bytes a cell holds */
	public static final int CELLS_PER_REPLY = 48;

	private Vector<Integer> cells;
	private int maxCellNumber = 0;
	private int activeInterface = 0;
	private CellTable cellTable;
	private int pendingReplies = 0;
	private boolean cycleWaited = false;

	/**
	 * @param cells the numbers (from 0) of the cells to report; filled by ScannerPopulatedMode
	 */
	public ScannerLiveCellsMode(Vector<Integer> cells) {
		this.cells = cells;
	}

	public void setMaxCellNumber(int maxCellNumber) {
		this.maxCellNumber = maxCellNumber;
	}

	/**
	 * The interface the BMS reported; the requests are the same on every interface
	 */
	public void setActiveInterface(int activeInterface) {
		this.activeInterface = activeInterface;
	}

	@Override
	public void start() {
		// A timer set before start is kept. Otherwise the cycle is one second.
		if (updateTimer == null) {
			setUpdateTimer(1000);
		}
		requestCycle();
	}

	@Override
	public void update() {
		// a cycle still waiting for replies gets one more tick before it is started again
		if (pendingReplies <= 0 || cycleWaited) {
			requestCycle();
		} else {
			cycleWaited = true;
		}
	}

	private void request(int pid, int first) {
		obd2Handler.transmitMessage(new OBD2Message(0, 1, 0x21, pid, String.format("%02X", first)), false);
		pendingReplies++;
	}

	private void requestCycle() {
		cellTable = new CellTable();
		// The count starts again from 0, so a reply from the cycle before that arrives late counts
		// toward this one.
		pendingReplies = 0;
		cycleWaited = false;

		// The pack request has no cell byte, so it is sent without request().
		obd2Handler.transmitMessage(new OBD2Message(0, 0, 0x21, 0x00, ""), false);
		pendingReplies++;
		// 100 cells: PIDs 1 to 3 from 0, 48 and 96 make 9 requests, PID 4 from 0 one more, and the
		// pack one: 11 awaited.
		for (int pid = 1; pid <= 3; pid++) {
			for (int first = 0; first < maxCellNumber; first += CELLS_PER_REPLY) {
				request(pid, first);
			}
		}
		// Status bytes are one a cell, so 100 cells a request.
		for (int first = 0; first < maxCellNumber; first += ScannerDTCMode.CELLS_PER_REQUEST) {
			request(0x04, first);
		}
	}

	@Override
	public void parseMessage(OBD2Message obd2Message) {
		// A reply before start has no table to go into.
		if (obd2Message.getMode() != 0x61 || cellTable == null) {
			return;
		}

		int first = obd2Message.getIntAt(0);
		switch (obd2Message.getPid()) {
		case 0x00:
			// SOC, voltage (2), current (2, signed), DCL (2), CCL (2), low and high temperature
			// (signed), relays (bit 0 discharge, 1 charge, 2 charger safety), balancing
			cellTable.packSoc = obd2Message.getIntAt(0);
			cellTable.packVoltage = (obd2Message.getIntAt(1) << 8) | obd2Message.getIntAt(2);
			// The short cast keeps the sign: 0xFF9C is -100, 10.0 A of charge.
			cellTable.packCurrent = (short) ((obd2Message.getIntAt(3) << 8) | obd2Message.getIntAt(4));
			cellTable.packDcl = (obd2Message.getIntAt(5) << 8) | obd2Message.getIntAt(6);
			cellTable.packCcl = (obd2Message.getIntAt(7) << 8) | obd2Message.getIntAt(8);
			// The byte cast keeps the sign: 0xF6 is -10 degrees.
			cellTable.lowTemp = (byte) obd2Message.getIntAt(9);
			cellTable.highTemp = (byte) obd2Message.getIntAt(10);
			cellTable.dischargeEnableActive = obd2Message.getIntAt(11) & 0x01;
			cellTable.chargeEnableActive = (obd2Message.getIntAt(11) >> 1) & 0x01;
			cellTable.chargerSafetyActive = (obd2Message.getIntAt(11) >> 2) & 0x01;
			cellTable.balancing = obd2Message.getIntAt(12);
			break;
		case 0x01:
		case 0x02:
		case 0x03:
			int[] values = obd2Message.getPid() == 0x01 ? cellTable.cellVoltage
					: obd2Message.getPid() == 0x02 ? cellTable.opencellVoltage : cellTable.resistance;
			// A reply from 48 with 96 value bytes fills cells 48 to 95.
			for (int i = 0; 2 + i * 2 < obd2Message.getBufferLength() && first + i < maxCellNumber; i++) {
				values[first + i] = (obd2Message.getIntAt(1 + i * 2) << 8) | obd2Message.getIntAt(2 + i * 2);
			}
			break;
		case 0x04:
			for (int i = 0; 1 + i < obd2Message.getBufferLength() && first + i < maxCellNumber; i++) {
				cellTable.status[first + i] = obd2Message.getIntAt(1 + i);
			}
			break;
		default:
			// Other PIDs return before the count, so they never finish a cycle.
			return;
		}

		pendingReplies--;
		if (pendingReplies == 0) {
			// The table is made new each cycle, so the one pulsed is not written again.
			pulseUpdate(cellTable);
		}
	}
}
