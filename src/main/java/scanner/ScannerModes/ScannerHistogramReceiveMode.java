package scanner.ScannerModes;

import java.util.HashMap;
import java.util.SortedSet;
import java.util.TreeSet;
import java.util.Vector;

import obd2.OBD2Message;

import scanner.ScannerMode;

public class ScannerHistogramReceiveMode extends ScannerMode {
	private String profileReceived;
	private int profileLength = 0;
	private int totalMesgCount = 0;
	private int receivedMesgCount = 0;
	private boolean validRx;
	private int updateCount = 0;
	private Vector<OBD2Message> transmitMesgs;
	private OBD2Message activeMessage;
	private boolean receiveDone;
	private int invalidMesgCount = 0;
	private static final int MAX_INVALID_MESG_COUNT = 3;
	
	/** A class that parses the incoming histogram data and can output
	 *  the parsed data as a nice human-readable string.
	 */
	public class HistogramData {
		private HashMap<Double, Integer> socHashmap = new HashMap<Double, Integer>();
		private HashMap<Double, Integer> temperatureHashmap = new HashMap<Double, Integer>();
		private HashMap<Double, Integer> amperageHashmap = new HashMap<Double, Integer>();
		private String histogramStringData = "";
		
		/** Constructor for this class. Just takes a string of the data received
		 *  and parses it into the Hashmaps internally.
		 * @param histogramStringData The hex string of the data we received (must have an even length, as it is read two characters per byte)
		 */
		public HistogramData(String histogramStringData) {
			this.histogramStringData = histogramStringData;
			parseHistogramData();
		}
		
		/** Returns the Hashmap containing the SOC histogram data
		 * @return Hashmap containing the SOC histogram data
		 */
		public HashMap<Double, Integer> getSocHashmap() {
			return socHashmap;
		}
		
		/** Returns the Hashmap containing the temperature histogram data
		 * @return Hashmap containing the temperature histogram data
		 */
		public HashMap<Double, Integer> getTemperatureHashmap() {
			return temperatureHashmap;
		}
		
		/** Returns the Hashmap containing the amperage histogram data
		 * @return Hashmap containing the amperage histogram data
		 */
		public HashMap<Double, Integer> getAmperageHashmap() {
			return amperageHashmap;
		}
		
		/** Outputs a passed-in Hashmap to a string
		 * @param hashMap The hashmap to convert to a string
		 * @return A human-readable string representing the passed-in Hashmap
		 */
		private String hashToString(HashMap<Double, Integer> hashMap) {
			// The TreeSet lists bins in ascending key order.
			SortedSet<Double> keys = new TreeSet<Double>(hashMap.keySet());
			String retval = "";
			
			for(Double key : keys) {
				int value = hashMap.get(key);
				retval += String.format("'%.1f', '%d'", key, value) + System.getProperty("line.separator");
			}
			return retval;
		}
		
		/** Outputs all of the cached histograms to a string
		 * @return All histogram data contained by this object to a string
		 */
		public String toString() {
			String retval = "";
			
			retval += "SOC Histogram Data:" + System.getProperty("line.separator");
			retval += hashToString(socHashmap);
			retval += System.getProperty("line.separator") + "Temperature Histogram Data:" + System.getProperty("line.separator");
			retval += hashToString(temperatureHashmap);
			retval += System.getProperty("line.separator")	+ "Amperage (C-Rate) Histogram Data:" + System.getProperty("line.separator");
			retval += hashToString(amperageHashmap);
			return retval;
		}
		
		/** This function collects the incoming hex string data one byte at a time,
		 *  then once 4 bytes/32 bits have been put together, stores them as a
		 *  32-bit integer value and sorts those values into the histogram maps.
		 */
		private void parseHistogramData() {
			Vector<Integer> dataReceived = new Vector<Integer>();
			int byteCount = 0, byteWork = 0;
			int totalCount = 0;
			String byteToConvert;  
			
			// Input is consumed two hex characters per byte, and every 4 bytes form one word. A
			// trailing group of fewer than 4 bytes is dropped.
			while(histogramStringData.length() > 0) {
				byteToConvert = histogramStringData.substring(0, 2);
				histogramStringData = histogramStringData.substring(2);
				//Take the integer value of 0xXX and shift it one byte further up byteWork on
				//  each iteration of this loop. By the time 4 bytes are collected into byteWork, the LSB will contain the first
				//  byte we collected and the MSB will contain the last byte we collected (little-endian).
				byteWork |= Integer.parseInt(byteToConvert, 16) << (byteCount * 8);
				byteCount++;
				
				if(byteCount >= 4) {
					dataReceived.add(byteWork);
					byteCount = 0;
					byteWork = 0;
					totalCount++;
				}
			}
			
			socHashmap.clear();
			temperatureHashmap.clear();
			amperageHashmap.clear();
			
			//Time for parsing! We collected the above data into dataReceived. Now we can just add it to
			//SOC, temperature, or amperage hashmaps (which have observation values representing the
			//x-axis values of these profiles) for later conversion into charts/graphs/misc etc.
			if(histogramStringData != null) {
				// Words 0-24 are temperature bins in 5-degree steps. i=0 gives -40 and i=24 gives
				// 80. dataReceived must hold at least 108 words, or get() throws.
				for(int i=0; i<25; i++) { //Temperature
					double observationValue = (i * 5) - 40;
					temperatureHashmap.put(observationValue, dataReceived.get(i));
				}
			}
			
			if(histogramStringData != null) {
				// Words 25-45 are SOC bins. k=0 gives 0 and k=20 gives 100.
				for(int i=25, k=0; i<46; i++, k++) { //SOC
					double observationValue = k * 5;
					socHashmap.put(observationValue, dataReceived.get(i));
				}
			}
			
			if(histogramStringData != null) {
				for(int i=46, k=0; i<108; i++, k++) { //Amperage
					double observationValue = 0;
					
					// Four amperage bands. k 0-9 maps to 0.0-0.9, and k 10-29 maps to 1.0-10.5 in
					// 0.5 steps (k=12 gives 2.0). k 30-40 maps to -0.0 to -1.0 (k=35 gives -0.5),
					// and k 41 and up maps to -1.5 downward.
					if(k < 10) {
						observationValue = (k / 10.0);
					}
					else if(k < 30) {
						observationValue = k - 10;
						observationValue = 1 + observationValue / 2;
					}
					else if(k < 41) {
						observationValue = k - 30;
						observationValue = observationValue / 10;
						observationValue = -observationValue;
					}
					else {
						observationValue = k - 40;
						observationValue = 1 + observationValue / 2;
						observationValue = -observationValue;
					}
					
					// -0.0 == 0.0 in Java, so this drops k=30 and keeps the 0.0 bin from k=0.
					if(observationValue==-0.0 && k > 0) {
						continue;
					}
					
					// Keeps only values within ±11. k=61 gives -11.5 and is dropped, so word 107
					// never reaches the map.
					if(observationValue < 11 && observationValue > -11) {
						amperageHashmap.put(observationValue, dataReceived.get(i));
					}
				}
			}
		}
	}
	
	/** Constructor for ScannerHistogramReceiveMode. Takes the length of the histogram data to download.
	 * @param obj Length of the histogram data in hex characters (two a byte), as an Integer
	 */
	public ScannerHistogramReceiveMode(Object obj) {
		profileReceived = "";
		validRx = false;
		updateCount = 0;
		transmitMesgs = new Vector<OBD2Message>();
		activeMessage = null;
		receiveDone = false;
		// obj must be an Integer, or the cast throws ClassCastException.
		profileLength = (Integer) obj;
	}
	
	@Override
	public void start() {
		String messageSlice = "", pidSlice = "";
		int hook = 0;
		int checksum = 0;
		
		setUpdateTimer(250);
		profileReceived = "";
		
		receiveDone = false;
		transmitMesgs.clear();
		//Split the histogram data into requests of up to 112 characters (56 bytes) each
		for(int i=0; i<=profileLength; i++) {
			if((i%112 == 0 || i == profileLength) && i > 0) {
				// Builds "05", then the byte count, then the start byte address. For example,
				// i=112 and hook=0 give "05380000".
				pidSlice = String.format("05%02X%04X", (i-hook)/2,hook/2);
				// The checksum is 0x41 plus each byte of pidSlice. For "05380000" that is
				// 0x41+0x05+0x38 = 0x7E, sent as "007E".
				checksum = 0x41;
				for(int k=0; k<pidSlice.length()-1; k+=2) {
					checksum += Integer.parseInt(pidSlice.substring(k, k+2), 16);
				}
				messageSlice = String.format("%04X", checksum&0xFFFF);
				totalMesgCount++;
				OBD2Message obd2Message = new OBD2Message(obd2Handler.getDefaultEcuID(), 0x02, 0x3C, Integer.parseInt(pidSlice, 16), messageSlice);
				obd2Message.setMatchPidResponse(true);
				transmitMesgs.add(obd2Message);
				hook = i;
			}
		}
		
		if(transmitMesgs.size() > 0) {
			activeMessage = transmitMesgs.remove(0);
			obd2Handler.transmitMessage(activeMessage, false);
		}
	}

	@Override
	public void update() {
		// validRx is set by each mode 0x7C message and cleared here. With the 250 ms timer,
		// about 10 ticks (roughly 2.5 s) without any such reply trigger timeout().
		if(!validRx) {
			if(updateCount < 10) {
				updateCount++;
			}
			else {
				timeout();
			}
		} else {
			validRx = false;
			updateCount = 0;
		}
	}

	public int getPercentDone() {
		double percent = 0.0;
		
		if(totalMesgCount <= 0) {
			return 0;
		}
		percent = (double) receivedMesgCount / (double) totalMesgCount;
		percent *= 100;
		return (int) percent;
	}
	
	/** Retrieves the String of data received.
	 * @return String representing all received hex data up to now
	 */
	public String getProfileReceived() {
		return profileReceived;
	}

	@Override
	public void parseMessage(OBD2Message obd2Message) {
		int readLength = 0, readAddr = 0;
		int checksumCalc = 0, readChecksum = 0;
		
		if(obd2Message.getMode() == 0x7C) {
			validRx = true;
			// PID bits 16-23 hold the byte count of this reply, and the low 16 bits hold its start
			// address.
			readLength = (obd2Message.getPid() & 0xFF0000) >> 16;
			readAddr = (obd2Message.getPid() & 0xFFFF);
			// The reply checksum is read big-endian from the bytes 7 and 6 positions before the
			// end of the message.
			readChecksum = (obd2Message.getIntAt(obd2Message.getLength() - 7) << 8) | obd2Message.getIntAt(obd2Message.getLength() - 6);
			
			checksumCalc = ((obd2Message.getPid() & 0xFF000000) >> 24) + ((obd2Message.getPid() & 0xFF0000) >> 16) +
				((obd2Message.getPid() & 0x00FF00) >> 8) + (obd2Message.getPid() & 0x0000FF);
			for(int i=0; i<readLength && i < obd2Message.getLength(); i++) {
				checksumCalc += obd2Message.getIntAt(i) & 0xFF;
			}
			
			//Accept only the reply to the active request with a matching checksum; otherwise resend the request
			if(obd2Message.getPid() == activeMessage.getPid() && readChecksum == checksumCalc) {
				for(int i=0; i<readLength && i < obd2Message.getLength(); i++) {
					checksumCalc += obd2Message.getIntAt(i) & 0xFF;
					profileReceived += (String.format("%02X", obd2Message.getIntAt(i)));
				}

				receivedMesgCount++;
				// Each good reply cancels one earlier failure, so only a net run of
				// MAX_INVALID_MESG_COUNT bad replies aborts the download.
				if(invalidMesgCount > 0) {
					invalidMesgCount--;
				}
				if(transmitMesgs.size() > 0) {
					activeMessage = transmitMesgs.remove(0);
					obd2Handler.transmitMessage(activeMessage, false);
				}
				else {
					receiveDone = true;
				}
			}
			else {
				System.out.println("CHECKSUM: " + String.format("%04X - %04X", readChecksum, checksumCalc));
				invalidMesgCount++;
				obd2Handler.clearTxBuffer();
				obd2Handler.sendMessage(activeMessage);
			}

			// Both conditions are needed. receiveDone alone is set as soon as the queue empties,
			// and the count check ties completion to the number of requests built in start().
			if(receivedMesgCount >= totalMesgCount && receiveDone) {
				HistogramData histogramData = new HistogramData(profileReceived);
				System.out.println(histogramData);
				finish(histogramData);
			}
			else if(invalidMesgCount >= MAX_INVALID_MESG_COUNT) {
				finish(null, MODE_STATE_CUSTOM2);
			}
		}
	}
}
