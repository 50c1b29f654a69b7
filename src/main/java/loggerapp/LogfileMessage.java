package loggerapp;

/**
 * One record of a compressed logfile: a record type (the id), the payload length, a timestamp
 * and the payload, whose last byte is the checksum (see LoggerHarvester).
 */
public class LogfileMessage {

	private int id = 0;
	private int length = 0;
	private int timestamp = 0;
	private byte[] data;

	public LogfileMessage(int id, int length, int timestamp, byte[] data) {
		this.id = id;
		this.length = length;
		this.timestamp = timestamp;
		this.data = data;
	}

	public int getId() {
		return id;
	}

	/**
	 * The payload length, checksum byte included.
	 */
	public int getLength() {
		return length;
	}

	public int getTimestamp() {
		return timestamp;
	}

	/**
	 * Positions outside the payload return 0 rather than throwing.
	 */
	public byte getByteAt(int pos) {
		// Bounds are checked against the array itself, not against length.
		if(pos >= 0 && pos < data.length) {
			return data[pos];
		}
		return 0;
	}

	public int getIntAt(int pos) {
		// Masked to 0..255, so a byte of -1 gives 255.
		return getByteAt(pos) & 0xFF;
	}

	/**
	 * The record as it stands in the file, in hex: type, length, timestamp and payload.
	 */
	@Override
	public String toString() {
		// Timestamp as 8 hex digits: 0x1A prints as "0000001A". id and length print as two digits
		// while they are within 0..255, as the file reader yields them.
		StringBuilder retLine = new StringBuilder(String.format("%02X%02X%08X", id, length, timestamp));
		for(int i = 0; i < data.length; i++) {
			retLine.append(String.format("%02X", data[i] & 0xFF));
		}
		return retLine.toString();
	}
}
