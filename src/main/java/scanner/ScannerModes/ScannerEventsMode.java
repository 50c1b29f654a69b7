package scanner.ScannerModes;

import java.util.Vector;

import obd2.OBD2Message;

import scanner.ScannerMode;

/**
 * Reads the BMS's event log: A3 with the index of the first event as PID, answered E3 [PID]
 * [count] and count events of 9 bytes (timestamp 4, relative timestamp 2, type 1, parameter 2,
 * high bytes first). A full reply is followed by a request from the next index; a shorter one
 * finishes the mode with the list of events, oldest first.
 */
public class ScannerEventsMode extends ScannerMode {
	public class BmsEvent {
		private int timestamp = 0;
		private int relativeTimestamp = 0;
		private int type = 0;
		private int parameter = 0;

		public BmsEvent(int timestamp, int relativeTimestamp, int type, int parameter) {
			this.timestamp = timestamp;
			this.relativeTimestamp = relativeTimestamp;
			this.type = type;
			this.parameter = parameter;
		}

		/** Seconds the BMS had run in all when the event happened */
		public int getTimestamp() { return timestamp; }
		/** Seconds since the BMS's start before the event */
		public int getRelativeTimestamp() { return relativeTimestamp; }
		public int getType() { return type; }
		public int getParameter() { return parameter; }
	}

	/** Events one reply holds at most */
	public static final int EVENTS_PER_REPLY = 11;
	private static final int EVENT_LENGTH = 9;

	private Vector<BmsEvent> events = new Vector<BmsEvent>();

	public ScannerEventsMode(Object modeParam) {
	}

	private void request(int first) {
		// The PID is the index of the first event wanted, and no data bytes follow.
		obd2Handler.transmitMessage(new OBD2Message(0, 0, 0xA3, first, ""), false);
	}

	@Override
	public void start() {
		request(0);
	}

	@Override
	public void update() {
	}

	@Override
	public void parseMessage(OBD2Message obd2Message) {
		if (obd2Message.getMode() != 0xE3) {
			return;
		}

		// Byte 0 is the count. The events start at byte 1.
		int count = obd2Message.getIntAt(0);
		for (int i = 0; i < count; i++) {
			// Event i starts at 1 + 9i: the third event (i = 2) starts at byte 19.
			int p = 1 + i * EVENT_LENGTH;
			// Four bytes high first; a top byte of 0x80 or more gives a negative int.
			events.add(new BmsEvent(
					(obd2Message.getIntAt(p) << 24) | (obd2Message.getIntAt(p + 1) << 16)
							| (obd2Message.getIntAt(p + 2) << 8) | obd2Message.getIntAt(p + 3),
					(obd2Message.getIntAt(p + 4) << 8) | obd2Message.getIntAt(p + 5),
					obd2Message.getIntAt(p + 6),
					(obd2Message.getIntAt(p + 7) << 8) | obd2Message.getIntAt(p + 8)));
		}

		// A full reply of 11 asks from the next index: replies from 0, 11 and 22 follow one
		// another.
		if (count >= EVENTS_PER_REPLY) {
			request(obd2Message.getPid() + count);
		} else {
			// A short reply, even one with no events, ends the read with everything gathered.
			finish(events);
		}
	}
}
