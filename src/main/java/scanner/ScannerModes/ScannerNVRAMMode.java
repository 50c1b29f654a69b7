/*
 * Reads the battery pack's stored history log over OBD2 and turns each record into an NvramEntry.
 * start sends a mode 0xB3, PID 0x03 request with no data, and update repeats it each tick until
 * the count reply arrives, calling timeout on the sixth unanswered tick. The count reply (mode
 * 0xF3, PID 0x03, length 4) triggers one indexed request per entry, and each longer reply is
 * decoded field by field into a new entry. Once as many entry replies as the reported count have
 * arrived, the list is sorted newest first, passed to pulseUpdate and finish, and pollingComplete
 * becomes true.
 */
package scanner.ScannerModes;

import java.util.Collections;
import java.util.Vector;

import obd2.OBD2Message;

import scanner.ScannerMode;

public class ScannerNVRAMMode extends ScannerMode {
	/**
	 * One decoded log record. The temperature and current setters convert raw integers taken from
	 * the message, while the other setters store what they are given.
	 */
	public class NvramEntry implements Comparable {
		private int timestamp = 0;
		private int packHighTemperature = 0;
		private int packLowTemperature = 0;
		private double highestCellVoltage = 0.0;
		private double lowestCellVoltage = 0.0;
		private double averageCellVoltage = 0.0;
		private double highestCellResistance = 0.0;
		private double averageCellResistance = 0.0;
		private int packDcl = 0;
		private int packCcl = 0;
		private double packSoc = 0.0;
		private double packCurrent = 0.0;
		private int relayStatus = 0;
		private int dtcStatus = 0;
		private double lowestCurrent = 0.0;
		private double highestCurrent = 0.0;
		private int runtimeCounter = 0;
		private int index = 0;
		public String toString() {
			String retval = "";

			retval+="TS:"+timestamp+",RunTime:"+runtimeCounter+",HiTemp:"+packHighTemperature+",LoTemp:"+packLowTemperature+",";
			retval+="HiCellV:"+highestCellVoltage+",LoCellV:"+lowestCellVoltage+",AvgCellV:"+averageCellVoltage+",";
			retval+="HiCellIR:"+highestCellResistance+",AvgCellIR:"+averageCellResistance+",";
			retval+="DCL:"+packDcl+",CCL:"+packCcl+",";
			retval+="SOC:"+packSoc+",InstCurr:"+packCurrent+",";
			retval+="Relays:"+relayStatus+",DTCs:"+dtcStatus+",LoCurr:"+lowestCurrent+",HiCurr:"+highestCurrent;

			return retval;
		}
		public NvramEntry(int index, int timestamp) {
			this.index = index;
			this.timestamp = timestamp;
		}
		/**
		 * Orders by timestamp descending, so sorting puts the newest record first; for example,
		 * timestamps 300 and 500 sort as 500, 300.
		 */
		public int compareTo(Object obj) {
			NvramEntry compareEntry = (NvramEntry)obj;

			if (this.timestamp > compareEntry.getTimestamp()) return -1;
			else if (this.timestamp < compareEntry.getTimestamp()) return 1;
			else return -1; // Newest entries first
		}
		public int getPackHighTemperature() { return packHighTemperature; }
		/**
		 * Treats the value as a signed byte: when bit 7 is set it is sign-extended to 32 bits, so
		 * 0xF6 (246) is stored as -10 while 0x19 stays 25.
		 */
		public void setPackHighTemperature(int packHighTemperature) { 
			if ((packHighTemperature & 0x80) > 0) { packHighTemperature =  0xFFFFFF00 | packHighTemperature; }
			this.packHighTemperature = packHighTemperature; 
		}
		public int getPackLowTemperature() { return packLowTemperature; }
		public void setPackLowTemperature(int packLowTemperature) { 
			if ((packLowTemperature & 0x80) > 0) { packLowTemperature = 0xFFFFFF00 | packLowTemperature; }
			this.packLowTemperature = packLowTemperature; 
		}
		public double getHighestCellVoltage() { return highestCellVoltage; }
		public void setHighestCellVoltage(double highestCellVoltage) { this.highestCellVoltage = highestCellVoltage; }
		public double getLowestCellVoltage() { return lowestCellVoltage; }
		public void setLowestCellVoltage(double lowestCellVoltage) { this.lowestCellVoltage = lowestCellVoltage; }
		public double getAverageCellVoltage() { return averageCellVoltage; }
		public void setAverageCellVoltage(double averageCellVoltage) { this.averageCellVoltage = averageCellVoltage; }
		public double getHighestCellResistance() { return highestCellResistance; }
		public void setHighestCellResistance(double highestCellResistance) { this.highestCellResistance = highestCellResistance; }
		public double getAverageCellResistance() { return averageCellResistance; }
		public void setAverageCellResistance(double averageCellResistance) { this.averageCellResistance = averageCellResistance; }
		public int getPackDcl() { return packDcl; }
		public void setPackDcl(int packDcl) { this.packDcl = packDcl; }
		public int getPackCcl() { return packCcl; }
		public void setPackCcl(int packCcl) { this.packCcl = packCcl; }
		public double getPackSoc() { return packSoc; }
		public void setPackSoc(double packSoc) { this.packSoc = packSoc; }
		public double getPackCurrent() { return packCurrent; }
		/**
		 * Takes a raw 16-bit two's-complement value, sign-extends it, flips its sign and scales it
		 * by 0.1; for example, 0x0064 (100) becomes -10.0 and 0xFF9C (-100) becomes 10.0.
		 */
		public void setPackCurrent(int packCurrent) { 
			if ((packCurrent & 0x8000) > 0) { packCurrent = 0xFFFF0000 | packCurrent; }
			packCurrent = -packCurrent;
			this.packCurrent = (double)packCurrent/10.0d;
		}
		public int getRelayStatus() { return relayStatus; }
		public void setRelayStatus(int relayStatus) { this.relayStatus = relayStatus; }
		public int getDtcStatus() { return dtcStatus; }
		public void setDtcStatus(int dtcStatus) { this.dtcStatus = dtcStatus; }
		public double getLowestCurrent() { return lowestCurrent; }
		/**
		 * Applies the same conversion as setPackCurrent, but parseMessage passes an already
		 * negated, sign-extended value, so raw 0x0064 ends up as 10.0 here rather than -10.0.
		 */
		public void setLowestCurrent(int lowestCurrent) { 
			if ((lowestCurrent & 0x8000) > 0) { lowestCurrent = 0xFFFF0000 | lowestCurrent; }
			lowestCurrent = -lowestCurrent;
			this.lowestCurrent = (double)lowestCurrent/10.0d;
		}
		public double getHighestCurrent() { return highestCurrent; }
		public void setHighestCurrent(int highestCurrent) {
			if ((highestCurrent & 0x8000) > 0) { highestCurrent = 0xFFFF0000 | highestCurrent; }
			highestCurrent = -highestCurrent;
			this.highestCurrent = (double)highestCurrent/10.0d;
		}
		public int getRuntimeCounter() { return runtimeCounter; }
		public void setRuntimeCounter(int runtimeCounter) { this.runtimeCounter = runtimeCounter; }
		public int getIndex() { return index; }
		public int getTimestamp() { return timestamp; }
	}

	private int currentIndexPtr = 0;
	private int maxIndex = 0;
	/**
	 * Counts entry replies and is compared with maxIndex to decide when the log is complete; it
	 * counts replies, not distinct indexes.
	 */
	private int rxIndexCount = 0;
	/**
	 * Set once the count reply has been handled; it stops update from re-sending the count request
	 * and makes any later count reply be ignored.
	 */
	private boolean requestedList = false;
	private boolean pollingComplete = false;
	private int timeoutCount = 0;
	private Vector<NvramEntry> nvramEntries = new Vector<NvramEntry>();

	public ScannerNVRAMMode() {
	}
	public ScannerNVRAMMode(Object modeParam) {
	}

	@Override
	public void start() {
		setUpdateTimer(1000);

		obd2Handler.transmitMessage(new OBD2Message(0, 0, 0xB3, 3, ""),false);
	}

	@Override
	public void update() {
		// timeoutCount is incremented before the check, so the sixth tick without a count reply
		// calls timeout.
		if (!requestedList) {
			obd2Handler.transmitMessage(new OBD2Message(0, 0, 0xB3, 3, ""),false);
			timeoutCount++;

			if (timeoutCount > 5) {
				timeout();
			}
		}
	}

	public boolean getPollingComplete() { return pollingComplete; }

	public Vector<NvramEntry> getNvramEntries() {
		return nvramEntries;
	}

	@Override
	public void parseMessage(OBD2Message obd2Message) {
		if ((obd2Message.getMode() == 0xF3) && (obd2Message.getPid() == 0x03))  {
			if (obd2Message.getLength()==4) {
				// Number of entries available
				if (!requestedList) {
					// Byte 0 of the count reply is the entry count, which drives both the request
					// loop and the completion check.
					maxIndex = obd2Message.getIntAt(0);
					currentIndexPtr = obd2Message.getIntAt(1);

					// One request per index from 0 to maxIndex-1; a count of zero sends nothing
					// and finishes at once below.
					for (int i = 0; i < maxIndex; i++) {
						obd2Handler.transmitMessage(new OBD2Message(0, 1, 0xB3, 0x03, String.format("%02X", i)),false);
					}

					// Starting a new list here keeps entries from an earlier read out of this one.
					nvramEntries = new Vector<NvramEntry>();
					pollingComplete = false;
					requestedList = true;

					// With zero entries no entry replies will come, so the mode completes at once
					// with the empty list.
					if (maxIndex == 0) {
						pollingComplete = true;
						pulseUpdate(nvramEntries);
						finish(nvramEntries);
					}
				}
			} else {
				if (obd2Message.getLength()>5) {
					int entryNum = obd2Message.getIntAt(0);
					// Bytes 1 to 4 form a big-endian 32-bit timestamp; for example, 00 00 01 2C
					// gives 300.
					int entryTimestamp = (obd2Message.getIntAt(1) << 24) | (obd2Message.getIntAt(2) << 16) | (obd2Message.getIntAt(3) << 8) | obd2Message.getIntAt(4);
					NvramEntry nvramEntry = new NvramEntry(entryNum,entryTimestamp);

					// Byte 5 is the low temperature and byte 6 the high one, both signed bytes
					// converted by their setters.
					nvramEntry.setPackLowTemperature(obd2Message.getIntAt(5));
					nvramEntry.setPackHighTemperature(obd2Message.getIntAt(6));
					// Cell voltages are 16-bit big-endian values in units of 0.0001; for example,
					// 0x8CA0 (36000) gives 3.6.
					nvramEntry.setHighestCellVoltage(
							((obd2Message.getIntAt(7) << 8) | obd2Message.getIntAt(8))/10000.0d
							);
					nvramEntry.setLowestCellVoltage(
							((obd2Message.getIntAt(9) << 8) | obd2Message.getIntAt(10))/10000.0d
							);
					nvramEntry.setAverageCellVoltage(
							((obd2Message.getIntAt(11) << 8) | obd2Message.getIntAt(12))/10000.0d
							);
					// Resistances use units of 0.01, so 0x01F4 (500) gives 5.0.
					nvramEntry.setHighestCellResistance(
							((obd2Message.getIntAt(13) << 8) | obd2Message.getIntAt(14))/100.0d
							);
					nvramEntry.setAverageCellResistance(
							((obd2Message.getIntAt(15) << 8) | obd2Message.getIntAt(16))/100.0d
							);
					nvramEntry.setPackDcl(
							(obd2Message.getIntAt(17) << 8)	| obd2Message.getIntAt(18)
							);
					nvramEntry.setPackCcl(
							(obd2Message.getIntAt(19) << 8)	| obd2Message.getIntAt(20)
							);
					// Byte 21 counts in steps of 0.5, so 200 gives 100.0.
					nvramEntry.setPackSoc(obd2Message.getIntAt(21) * 0.5d);
					// Passed raw; setPackCurrent handles the sign and the scaling.
					nvramEntry.setPackCurrent(
							(obd2Message.getIntAt(22) << 8)	| obd2Message.getIntAt(23)
							);
					nvramEntry.setRelayStatus(
							(obd2Message.getIntAt(24) << 8)	| obd2Message.getIntAt(25)
							);
					// Bytes 26 to 29 form a 32-bit big-endian value that is stored unchanged.
					nvramEntry.setDtcStatus(
							(obd2Message.getIntAt(26) << 24) | (obd2Message.getIntAt(27) << 16) |
							(obd2Message.getIntAt(28) << 8) | (obd2Message.getIntAt(29))
							);
					// The value is sign-extended by the cast, then negated here and again inside the
					// setter, so the two cancel.
					nvramEntry.setLowestCurrent(
							-(short) ((obd2Message.getIntAt(30) << 8) | (obd2Message.getIntAt(31)))
							);
					nvramEntry.setHighestCurrent(
							-(short) ((obd2Message.getIntAt(32) << 8) | (obd2Message.getIntAt(33)))
							);
					nvramEntry.setRuntimeCounter(
							(obd2Message.getIntAt(34) << 8) | (obd2Message.getIntAt(35))
							);

					nvramEntries.add(nvramEntry);
					rxIndexCount++;

					// Completion is judged by count alone, and the list is sorted before it is
					// published so consumers see the newest entry first.
					if (rxIndexCount>=maxIndex) {
						try {
							// An exception from the sort is printed and ignored, so completion
							// still goes ahead with the list in arrival order.
							Collections.sort(nvramEntries);
						} catch (Exception e) {
							e.printStackTrace();
						}

						pollingComplete = true;
						pulseUpdate(nvramEntries);
						finish(nvramEntries);
					}
				}
			}
		}
	}
}
