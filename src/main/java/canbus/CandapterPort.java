package canbus;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StreamTokenizer;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * CandapterPort implements CanbusPort class to open and
 * maintain a connection to the CAN Adapter.
 */
public class CandapterPort implements CanbusPort {
	// CLASS CONSTANTS
	private static int MAX_FILTER_NUM = 6; // Max number of allowed filters
	private static int MAX_MASK_NUM   = 2; // Max number of allowed masks
	
	// INSTANCE PRIVATE VARIABLES
	private SerialPort serialPort; 	// SerialPort for serial communication
	private Socket tcpPort;			// Socket for TCP/IP communication
	private OutputStream outputStream;	// Stream for writing - all ports
	private InputStream inputStream;		// Stream for reading - all ports
	private ArrayList<CanbusMessage> rxBuffer = new ArrayList<CanbusMessage>();	// Internal InputStream polling buffer
	private ArrayList<CanbusMessage> txBuffer = new ArrayList<CanbusMessage>();	// Internal OutputStream polling buffer
	private Thread readerThread;		// Separate thread to poll InputStream buffer
	private CanbusReader canbusReader;	// Object to read InputStream buffer
	private Thread writerThread;			// Separate thread to poll OutputStream buffer
	private CanbusWriter canbusWriter;	// Object to write OutputStream buffer
	private int errorCounter = 0;		// Error counter
	private int baudrate = 0;
	
	private String[] filterSettings = new String[MAX_FILTER_NUM];
	private String[] maskSettings = new String[MAX_MASK_NUM];
	private boolean candapterOpen = false;	
	private boolean stopPolling = false;
	private boolean debugging = false;  // Enables reading a file vs real com port
	
	
	/**
	 * Opens a CanbusPort using gnu.io.CommPort library type
	 * @param portId  Serial port to open
	 * @return True if CanbusPort opened successfully, false if failed
	 */	
	public boolean openCanbus(CommPortIdentifier portId) {
		boolean portFound = false;
		
		// Open serial port
		try {
			serialPort = (SerialPort) portId.open("CANdapter API", 50);
		} catch (PortInUseException e) {
			return false;
		}
		 
		// Set receive timeout
		try {
			serialPort.enableReceiveTimeout(100);
			serialPort.enableReceiveThreshold(0);
		} catch (UnsupportedCommOperationException e) {
			e.printStackTrace();
		}
		try {
			
			// Obtain streams
			this.outputStream = serialPort.getOutputStream();
			this.inputStream = serialPort.getInputStream();
			
			try {
				// This overrides the 100 ms timeout set above with 100000 ms, so reads during
				// version and serial queries may block for up to 100 s.
				serialPort.enableReceiveTimeout(100000);
			} catch (UnsupportedCommOperationException e) {
				e.printStackTrace();
			}
			
			// Send init messages
			this.outputStream.write("\rC\r".getBytes());
			candapterOpen = false;
			for(int i = 0; i < MAX_FILTER_NUM; i++) { filterSettings[i] = ""; } // Clear filters
			for(int i = 0; i < MAX_MASK_NUM; i++) { maskSettings[i] = ""; } // Clear masks
			
			// Debug - let user know port chosen
			System.out.println("Found port: " + portId.getName());
			portFound = true;
		} catch (IOException ex) {
			ex.printStackTrace();
			portFound = false;
			
			// Close the open serial port
			if (serialPort != null) { serialPort.close(); }
			
			// Close the outputstream/inputstream references
			try {
				if (inputStream != null) { inputStream.close(); }
				if (outputStream != null) { outputStream.close(); }
			} catch (IOException exclose) {
				
			}
		}		
				
		// This runs even after the IOException path above has closed the port; the failure it then
		// causes is caught and the method still returns false.
		try {
			// The host link runs at 921600 baud 8N1; the CAN bus rate is set separately with
			// setBaudrate.
			serialPort.setSerialPortParams(921600,
			        SerialPort.DATABITS_8,
			        SerialPort.STOPBITS_1,
			        SerialPort.PARITY_NONE);
			serialPort.notifyOnOutputEmpty(true);	
		} catch (UnsupportedCommOperationException e) {
			e.printStackTrace();
			portFound = false;
		} catch (Exception e) {
			e.printStackTrace();
			portFound = false;
		}
		
		return portFound;				
	}

	/**
	 * Opens a CanbusPort using gnu.io.CommPort library type
	 * @param defaultPort  Name of the serial port, "TCP:address:port" or "DEBUG"
	 * @return True if CanbusPort opened successfully, false if failed
	 * @throws UnsatisfiedLinkError if the serial port library cannot be loaded
	 */	
	public boolean openCanbus(String defaultPort) throws UnsatisfiedLinkError {
		boolean portFound = false;
		Enumeration portList = CommPortIdentifier.getPortIdentifiers();
		
		// If no port provided then assume the first CANdapter device is desired
		if(defaultPort.equals("")) {
			Vector<String> candapterPorts = getPorts();
			if(candapterPorts.size() > 0) { 
				defaultPort = candapterPorts.get(0);
			}
		}
		
		// Find the correct port
		while (portList.hasMoreElements()) {
			CommPortIdentifier portId = (CommPortIdentifier) portList.nextElement();
			if (defaultPort.equals(portId.getName())) {
					
				if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
					portFound = openCanbus(portId);
					break;
				} // if port serial type
			} // if comm.getName equals desired				
		} // while there are more ports to check
		
		// If port is TCP/IP format Ex: 'TCP:203.0.113.139:555'
		if(!portFound) {
			// Expected form is "TCP:host:port"; anything that does not split into exactly three
			// parts is ignored and portFound stays false.
			if(defaultPort.startsWith("TCP") && defaultPort.length() > 5) {
				try {
					String ipAddress  = "";
					String portNumStr = "";
					int portNum		  = 0;
					String[] ipData = defaultPort.split(":");
					if(ipData.length == 3) {
						ipAddress = ipData[1];
						portNumStr = ipData[2];
						portNum = Integer.parseInt(portNumStr);
						 
						final Socket socket = new Socket(ipAddress, portNum);
						
						System.out.println("OPENING TCP/IP ["+portNumStr+"]: "+ipAddress);
						tcpPort = socket;
						this.inputStream = socket.getInputStream();
						this.outputStream = socket.getOutputStream();
						
						// Clear filters
						this.outputStream.write("\rC\r".getBytes());
						candapterOpen = false;
						for(int i = 0; i < MAX_FILTER_NUM; i++) { filterSettings[i] = ""; } // Clear filters
						for(int i = 0; i < MAX_MASK_NUM; i++) { maskSettings[i] = ""; } // Clear masks
						portFound = true;
						// The 1 s read timeout is set only after the close command has been
						// written; reads before this point would block without limit.
						socket.setSoTimeout(1000);
					} // if ip data has three parts
				} catch (Exception ex) {
					System.err.println(ex);
					ex.printStackTrace();
				}
			}
		}
		
		// ****************************************************************************************************
		// DEBUG OPEN FILE
		// ****************************************************************************************************
		if(defaultPort.equals("DEBUG")) {
			try {
				System.out.println("DEBUGGING");
				this.inputStream = new FileInputStream("sampledata.txt");
				portFound = true;
				this.debugging = true;
			} catch (FileNotFoundException ex) {
				ex.printStackTrace();
			}
		}
		
		return portFound;
	}

	public boolean openFile(String filePath) {
		boolean fileFound = false;
		try {
			this.inputStream = new FileInputStream(filePath);
			fileFound = true;
			this.debugging = true;
		} catch (FileNotFoundException ex) {
			ex.printStackTrace();
		}
		return fileFound;
	}
	
	/**
	 * Closes the CanbusPort and performs necessary cleanup
	 */    
    public synchronized void closeCanbus(){
    	String messageString = "";
    	
    	// Stop the reading/writing threads
    	stopPolling();
    	
		// Close Candapter
		if (outputStream!=null) {
			try {
				messageString = "\rC\r";
				candapterOpen = false;
				outputStream.write(messageString.getBytes());
				outputStream.flush();
			} catch (Exception ex) { ex.printStackTrace(); }
		}    	

		// Close streams and serialport
		try {
			if (inputStream != null)  { inputStream.close(); }
			if (outputStream != null) { outputStream.close(); }
			if (serialPort != null)	  { serialPort.close(); }
			if (tcpPort != null)	  { tcpPort.close(); }
		} catch (Exception ex) {
			ex.printStackTrace();
		}
    }
    
    /**
     * Returns debugging status of device
     * @return debugging TRUE or FALSE
     */
    public boolean isDebugging() { return debugging; }
    
    /**
     * Returns open status of CANdapter device
     * @return candapterOpen
     */
    public boolean isOpen() { return candapterOpen; }

    /**
     * Returns the output stream object that the CANbus class uses.
     * @return  OutputStream reference
     */
    public OutputStream getOutputStream(){ return outputStream; }

    /**
     * Returns the input stream object that the CANbus class uses.
     * @return  InputStream reference
     */
    public InputStream getInputStream() { return inputStream; }

    /**
     * Gets the Candapter version number
     * @return versionNumber
     */
    public String getVersionNumber() {
    	BufferedReader inputReader = null;
    	StreamTokenizer inputTokenizer = null;
    	String lineIn = "";
    	String versionNumber = "";
    	boolean versionFound = false;
    	int major = 0;
    	int minor = 0;
    	int patch = 0;
    	
    	// Read the version number
    	try {
        	inputReader = new BufferedReader(new InputStreamReader(inputStream));
        	inputTokenizer = new StreamTokenizer(inputReader);
        	Matcher matcher;
        	String patternStr = "[V]([0-9]+)";
        	Pattern pattern = Pattern.compile(patternStr);

    		inputTokenizer.parseNumbers();
    		inputTokenizer.wordChars('V', 'V'); 	// V denotes version number return for device
    		inputTokenizer.eolIsSignificant(false);
        	
	    	// This loops until a line matching "V" plus digits arrives, resending "V" on each
	    	// pass. If readLine returns null at end of stream, matcher throws, the loop ends, and
	    	// 0.0.0 is returned.
	    	do { // Loop for number
    			outputStream.write("V\r".getBytes());
		    	lineIn = inputReader.readLine();
		    	matcher = pattern.matcher(lineIn);
		    	System.out.println("LINE: " + lineIn);
		    	if(matcher.find()) {
    				versionNumber = matcher.group(1);
    				versionFound = true;
    				// The version is read as three 2-digit hex fields, for example "V010203" gives
    				// 1.2.3. A group shorter than 6 digits throws here, and the fields parsed so
    				// far are kept.
    				major = Integer.parseInt(versionNumber.substring(0, 2),16);
    				minor = Integer.parseInt(versionNumber.substring(2, 4),16);
    				patch = Integer.parseInt(versionNumber.substring(4, 6),16);			    				    				
		    	} // if match
	    	} while(!versionFound);  // while version number not found
			    	
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    	
    	return (major+"."+minor+"."+patch);
    }
    
    /**
     * Gets the Candapter serial number
     * @return serialNumber
     */
    public String getSerialNumber() {
    	BufferedReader inputReader = null;
    	StreamTokenizer inputTokenizer = null;
    	String lineIn = "";
    	String serialNumber = "";
    	boolean serialFound = false;
    	
    	
    	// Read the serial number
    	try {
        	inputReader = new BufferedReader(new InputStreamReader(inputStream));
        	inputTokenizer = new StreamTokenizer(inputReader);
        	Matcher matcher;
        	String patternStr = "[N](.+)";
        	Pattern pattern = Pattern.compile(patternStr);

    		inputTokenizer.parseNumbers();
    		inputTokenizer.wordChars('N', 'N'); 	// N denotes serial number return for device
    		inputTokenizer.eolIsSignificant(false);
        	
	    	// Returns on the first line containing 'N'; the captured text is everything after the
	    	// first N on that line.
	    	do { // Loop for number
    			outputStream.write("N\r".getBytes());
		    	lineIn = inputReader.readLine();
		    	matcher = pattern.matcher(lineIn);
		    	System.out.println("LINE: " + lineIn);
		    	if(matcher.find()) {
    				serialNumber = matcher.group(1);
    				serialFound = true;
    				return serialNumber;
		    	} // if match
	    	} while(!serialFound);  // while serial number not found
			    	
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    	
    	return serialNumber;
    }

    /**
     * Returns a list of all serial ports with a responding CANdapter device
     * @return Vector of serial ports
     */
    public static Vector<String> getPorts() {
		Enumeration thePorts = CommPortIdentifier.getPortIdentifiers();
		Vector<String> serialPorts = new Vector<String>();
    	boolean portFound = false;
    	CommPort thePort = null;
    	Socket socket = null;
    	BufferedReader inputReader = null;
    	StreamTokenizer inputTokenizer = null;
    	String lineIn = "";

		
	    while (thePorts.hasMoreElements()) {
	    	CommPortIdentifier com = (CommPortIdentifier) thePorts.nextElement();

	    	// Ignore all ports not serial
	    	switch (com.getPortType()) {	    	
		    	case CommPortIdentifier.PORT_SERIAL:
		        	try {
		        		thePort = com.open("CANdapter API",50);
		        		
		        		// Set receive timeout
		        		thePort.enableReceiveTimeout(100);
		        		thePort.enableReceiveThreshold(0);
		    			
		    			// Check version number
		    			thePort.getOutputStream().write("V\r".getBytes());
		    			inputReader = new BufferedReader(new InputStreamReader(thePort.getInputStream()));
		    	    	inputTokenizer = new StreamTokenizer(inputReader);
		    	    	Matcher matcher;
		    	    	// Only an exact "V" plus 6 digits counts as a CANdapter reply. Hex letters
		    	    	// are not matched here, unlike getVersionNumber, which accepts any digits.
		    	    	String patternStr = "([V][0-9][0-9][0-9][0-9][0-9][0-9])";
		    	    	Pattern pattern = Pattern.compile(patternStr);
		    	    	
		    	    	inputTokenizer.parseNumbers();
		    	    	inputTokenizer.wordChars('V', 'V'); 	// V denotes version number return for device
		            	inputTokenizer.eolIsSignificant(false);
			        	
				    	// With the 100 ms timeout and a threshold of 0, a silent port makes
				    	// readLine return null or throw, which sends control to the catch and
				    	// closes the port, so ports that do not respond are skipped. A port that
				    	// keeps sending other lines is given up after one second.
				    	final long giveUpTime = System.currentTimeMillis() + 1000;
				    	portFound = false;
				    	do { // Loop for number
			    	    	lineIn = inputReader.readLine();
			    	    	matcher = pattern.matcher(lineIn);
			    	    	if(matcher.find()) {
			    				serialPorts.add(com.getName());
			    				portFound = true;
			    				System.out.println("COMM PORT FOUND: "+com.getName());
			    				break;
			    	    	} // if match
				    	} while(!portFound && System.currentTimeMillis() < giveUpTime);  // while no port found yet
				    	
		    			thePort.close();
		    						        		
     			} catch(Exception e) {
		    		if(thePort != null) { thePort.close(); }
		    	}
		       	break;
	    	} // end switch port type
	    } // while hasMoreElemets
        
    	return serialPorts;
    }

    /**
     * Set flag to time stamp messages.
     * @param timestamp  Flag to enable timestamp on all messages
     */
    public void setTimestamp(boolean timestamp){
		if (outputStream!=null) {
			try {
				String messageString = "\rA"+(timestamp?1:0)+"\r";
				// Settings may only change while the channel is closed, so an open channel is
				// closed, updated and reopened in a single write.
				if(candapterOpen) { messageString = "\rC\r" + messageString + "\rO\r"; }
		    	outputStream.write(messageString.getBytes());
			} catch (Exception ex) {
				System.err.println(ex); ex.printStackTrace();
			}
		}
    }
    
    /**
     * Refreshes the filter and mask settings
     */
    public void refreshFilterMasks() {
    	updateFilterMaskSettings();
    }
    
    /**
     * Re-sends all filter and mask settings to serial port
     */
    private void updateFilterMaskSettings() {
    	String messageString = "";
    	
    	try {
    		// The device must be closed before filter or mask commands are accepted; the open
    		// state is restored at the end.
    		if(candapterOpen) { // Must close candapter first
    			messageString = "\rC\r";
    	    	outputStream.write(messageString.getBytes());
    		}
    		
    		// Write out stored filter and mask settings

        	for(int i = 0; i < MAX_FILTER_NUM; i++) { 
        		if(filterSettings[i] != null) {
        			if(!filterSettings[i].equals("")) {
        				outputStream.write(filterSettings[i].getBytes());
        			}
        		}
        	} // for all filters
        	
        	for(int i = 0; i < MAX_MASK_NUM; i++) { 
        		// maskSettings entries are filled with "" only after a port opens, so calling
        		// setMask or setFilter before that throws a NullPointerException, which is caught
        		// and printed.
        		if(!maskSettings[i].equals("")) {
        			outputStream.write(maskSettings[i].getBytes());
        		}
        	} // for all masks

    		
    		if(candapterOpen) {// Re-open Candapter if was previously open
    			messageString = "\rO\r";
    	    	outputStream.write(messageString.getBytes());
    		}
    		
    	} catch(Exception ex) { ex.printStackTrace(); }
    }
    
    /**
     * Sets a filter for use by the CANdapter port
     * @param filterNum  filter number 0-5
     * @param maskNum    mask number to associate with filter 0-1
     * @param filterValue Filter value to associate with filter number
     * @param extended 	  Sets if filter value is standard or extended CAN format
     */
    public void setFilter(int filterNum, int maskNum, int filterValue, boolean extended){
    	// Only the upper bound is checked; a negative filterNum throws ArrayIndexOutOfBounds,
    	// which the catch below prints.
    	if(filterNum >= MAX_FILTER_NUM) { return; } // filter number too high
    	
		if (outputStream!=null) {
			try {
				String messageString = "\rF" + (extended?"1":"0");
				messageString = messageString + Integer.toString(filterNum);			
				messageString = messageString + Integer.toString(maskNum);
								
				
				if(extended) { 
					// Extended ids are sent as 8 hex digits and standard ids as 3, for example
					// 0x7FF becomes "7FF". Wider values print more digits and break the fixed
					// layout.
					messageString = messageString + String.format("%08X",filterValue);
				} else { messageString = messageString + String.format("%03X", filterValue); }
				
				messageString = messageString + "\r";
				// Stored before sending, so every later setFilter or setMask resends all stored
				// entries in slot order.
				filterSettings[filterNum] = messageString; // Store the filter setting
				updateFilterMaskSettings();	// write out all settings
				
			} catch (Exception ex) {
				System.err.println(ex); ex.printStackTrace();
			}
		}
    }
    
    /**
     * Sets a mask for use by the CANdapter port
     * @param maskNum	Mask number to set 0-1
     * @param maskValue Value to assign to mask
     * @param extended  Sets if standard or extended CAN mask
     */
    public void setMask(int maskNum, int maskValue, boolean extended) {
    	if(maskNum >= MAX_MASK_NUM) { return; } // mask number too high
    	
		if (outputStream!=null) {
			try {
				String messageString = "\rM" + (extended?"1":"0");
				messageString = messageString + Integer.toString(maskNum);			
								
				if(extended) { 
					messageString = messageString + String.format("%08X",maskValue);
				} else { messageString = messageString + String.format("%03X", maskValue); }
				
				messageString = messageString + "\r";
				
				maskSettings[maskNum] = messageString; // Store the mask setting
				updateFilterMaskSettings();	// write out all settings
				
			} catch (Exception ex) {
				System.err.println(ex); ex.printStackTrace();
			}
		}    	
    }

    /**
     * Returns current baudrate
     * @return baudrate as an integer
     */
    public int getBaudrate() { return baudrate; }
    
    /**
     * Set baudrate for usage
     * @param baudrate  baudrate setting 0-8
     */
    public void setBaudrate(int baudrate) {
    	// Values outside 0 to 8 are clamped rather than rejected, for example -1 becomes 0 and 12
    	// becomes 8.
    	if(baudrate < 0) { baudrate = 0; }
    	if(baudrate > 8) { baudrate = 8; }
    	this.baudrate = baudrate;
    	
		if (outputStream!=null) {
			try {
				String messageString = "\rS"+baudrate+"\r";
				if(candapterOpen) { messageString = "\rC\r" + messageString + "\rO\r"; }
		    	outputStream.write(messageString.getBytes());
			} catch (Exception ex) {
				System.err.println(ex); ex.printStackTrace();
			}
		}
    }
    
    public void writeMessage(CanbusMessage canbusMessage) {
    	transmitMessage(canbusMessage);
    }
    
    public CanbusMessage readMessage() {
    	return receiveMessage();
    }
    
    public boolean isTxEmpty() { return txBuffer.isEmpty(); }
    
    public int getRxSize() { return rxBuffer.size(); }
    
    public boolean isRxEmpty() { return rxBuffer.isEmpty(); }
    
    
	/**
	 * Queues a message for sending on the CAN bus 
	 * @param message
	 * @return true if message was queued
	 */
	public synchronized boolean transmitMessage(CanbusMessage message) {
		try {
			// The transmit queue is capped at 128 messages; when it is full the message is refused
			// and false is returned, rather than blocking.
			if(txBuffer.size() < 128) {
				txBuffer.add(message);
				return true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}	
		return false;
	} // transmitMessage
	
	
	/**
	 * Receives a message from the CAN bus port (if available)
	 * @return message or null if no message ready
	 */
	public synchronized CanbusMessage receiveMessage() {
		// Messages are consumed in FIFO order; null means the buffer is empty, not that an error
		// occurred.
		if(rxBuffer.size() > 0) { return rxBuffer.remove(0); }
		
		return null;
	} // receiveMessage
	
	/**
	 * Returns the current error counter
	 * @return the current error count
	 */
	public synchronized int getErrorCounter() {
		return errorCounter;
	}

    /**
     * Starts the reader and writer data streams
     */	
	public void startPolling() {
		// Open Candapter
    	if (outputStream!=null) {
			try {
				String messageString = "";
				// Three CRs clear any partial command in the device before 'O' opens the channel.
				messageString = "\r\r\r";
				outputStream.write(messageString.getBytes());
				// The flag is set before "O" is written, so even if the write fails, later setting
				// changes will wrap themselves in close and reopen.
				candapterOpen = true;
				messageString = "O\r"; 
				outputStream.write(messageString.getBytes());
			} catch (IOException ex) { ex.printStackTrace(); }
		}
    	
    	rxBuffer.clear();
    	txBuffer.clear();
    	stopPolling = false;
		if(inputStream != null) { // Create reader thread
			canbusReader = new CanbusReader(inputStream);
			readerThread = new Thread(canbusReader);
		} // if inputstream not null
		// In file mode no writer thread is started, so transmitted messages just collect in
		// txBuffer until they reach the 128-message cap.
		if(outputStream != null && !debugging) { // Create writer thread - Only used for REAL UART
			canbusWriter = new CanbusWriter(outputStream);
			writerThread = new Thread(canbusWriter);
		} // if outputstream not null			

		if(inputStream != null) { // Start reader thread
			readerThread.start();
		} // if inputstream not null
		if(outputStream != null && !debugging) { // Start writer thread - Only used for REAL UART
			writerThread.start();
		} // if outputstream not null
	} // startPolling
	
	/**
	 * Stops the reader and writer data streams
	 */	
	public void stopPolling() {
		// Only the reader is interrupted; the writer stops when it next sees this flag, within
		// about 5 ms.
		stopPolling = true;
		
		if(readerThread != null) {
			readerThread.interrupt();
		}
		if(canbusReader != null) { canbusReader.stopReading(); }
	} // stopPolling
	
	/**
	 * Private class to handle all serial data stream input
	 * The reader occurs on an internal polling mechanism to move characters from the serial port buffer
	 * to the API to abstract away issues dealing with the UART.
	 */
	private class CanbusReader implements Runnable {
		private InputStream in;
		private StreamTokenizer inputTokenizer;
		private BufferedReader inputReader;
		private final String validHexChars = "0123456789ABCDEFabcdef";
		private boolean isNumber = false;
		private boolean debugging = false;
		private int offset = 0;
		private int timestamp = -1;
		private int prevTimestamp = -1;
		private int diffTimestamp = 0;
		private String sid = "";
		private String mesg = "";
		private String length = "";
		private String chunk = "";
		
		
		/**
		 * Basic constructor that initializes the reader
		 * 
		 * @param in
		 */
	    public CanbusReader( InputStream in ) {
	        this.in = in;
    		if(in instanceof FileInputStream) {
    			debugging = true;
    		} else { debugging = false; }
			
	        // This wraps the outer inputStream field, not the constructor argument, so the reader
	        // always follows whatever stream the port currently holds.
	        inputReader = new BufferedReader(new InputStreamReader(inputStream));
	    	inputTokenizer = new StreamTokenizer(inputReader);
	        
	    	inputTokenizer.parseNumbers();
	    	inputTokenizer.wordChars('t', 't');		// t denotes standard CAN message
	    	inputTokenizer.wordChars('x', 'x'); 	// x denotes extended CAN message
	    	inputTokenizer.eolIsSignificant(false);
	    }
	    
	    /**
	     * Sets flag to stop reading from serial stream
	     */
	    void stopReading() {
	    	System.out.println("STOPPING READING....?");
	    	stopPolling = true;
	    }

	    /**
	     * Adds a received message to the receive buffer
	     * @param mesg  received message
	     */
	    public void enqueue(CanbusMessage mesg) {
	        // This locks the port, as receiveMessage does, so rxBuffer access is serialised between
	        // them.
	        synchronized(CandapterPort.this) { rxBuffer.add( mesg ); }
	    }
	    
	    /**
	     * Executes the reader's thread of operation
	     */
	    public void run() {
	    	CanbusMessage newMesg = null;
	    	
	    	// Add a shutdown hook to close the port on exit
    		final Thread safeShutdown = new Thread() {
    		@Override
    		public void run() {
    			System.out.println("Running READER shutdown hook.");
    			try {
    				closeCanbus();
    			} catch (Exception ex) {
    				System.err.println(ex); ex.printStackTrace();
    			}
    		}};
    		// closeCanbus is synchronized and sends "\rC\r" before closing, so the device is also
    		// closed when the JVM exits without an explicit close.
    		Runtime.getRuntime().addShutdownHook(safeShutdown);    		

    		
    		// Set receive timeout
    		try {
    			if(serialPort != null) { serialPort.enableReceiveTimeout(100); }
    		} catch (Exception ex) {
    			System.err.println(ex); ex.printStackTrace();
    		}
    		
	        while( !stopPolling ) {
	            try { // DATA RECEIVE
	            	// DEBUGGING PAUSE CODE
	            	if(debugging && rxBuffer.size() > 100) { try {Thread.sleep(50);} catch (Exception ex2) {} } // sleep
	            	// StreamTokenizer with parseNumbers treats digits as numbers, so a frame is
	            	// only seen in sval when it begins with a word character such as 't' or 'x';
	            	// number tokens leave sval null and are skipped by the check below.
	            	if (!(inputTokenizer.nextToken() == StreamTokenizer.TT_EOF)) {
		    			isNumber = true;
		    			if(inputTokenizer.sval == null || inputTokenizer.sval.length() == 0) { continue; }
    			
    		    		// Identify if valid hex was received
    		    		for(int i = 1; i < inputTokenizer.sval.length(); i++) { 
    		    			if(validHexChars.indexOf(inputTokenizer.sval.charAt(i)) == -1) { 
    		    				isNumber = false; 
    		    				break;
    		    			} // if character hex not found - must be a non number
    		    		} // for entire length of rx message
    		    		
    		    		// Decide what kind of CAN message received 't' or 'x'
    		    		String type = inputTokenizer.sval.substring(0,1);
    		    		boolean extended = false;
    		    		
    		    		if(type.equals("x") || type.equals("X")) { // EXTENDED CAN (29 BIT)
    		    			extended = true;
    		    		} else if(type.equals("t") || type.equals("T")) { // STANDARD CAN (11 BIT)
    		    			extended = false;
    		    		} else if (type.equals("e") || type.equals("E")) { // error
    		    			errorCounter++;
    		    			System.out.println("ERROR: " + inputTokenizer.sval + ".");
    		    			continue;
    		    		} else if(type.equals("z") || type.equals("Z")){
    		    			// parsed like a standard message
    		    		} // if <message> type
    		    		else {
    		    			System.out.println("UNKNOWN: " + inputTokenizer.sval + ".");
    		    			continue;
    		    		} 
    		    		
    		    		// A standard frame needs at least 't' plus 3 sid chars plus 1 length char,
    		    		// so five characters is the shortest accepted; a token of four or fewer
    		    		// characters is dropped silently.
    		    		if(isNumber && inputTokenizer.sval.length() > 4) { // Comprised of ascii format hex numbers
	    		    		// Standard frames are type + 3 sid + 1 length + 2 chars per byte,
	    		    		// giving an odd total such as 't1238' + 16 data chars = 21; extended
	    		    		// frames use 8 sid chars, giving an even total. Any other parity is
	    		    		// discarded.
	    		    		if(		(!extended && inputTokenizer.sval.length() % 2 == 0) ||
	    		    				(extended && inputTokenizer.sval.length() % 2 != 0)) {
	    		    			continue; // invalid alignment; ignore character
	    		    		}    		    		
	    		    		
    		    			// Convert hex string to unsigned hex bytes
    		    			if(extended) { // 29 bit sid
    		    				// Extended layout: the sid is in chars 1 to 8 (29-bit id as 8 hex
    		    				// digits), the length is char 9, and the data starts at char 10. A
    		    				// token shorter than 10 throws here and is only printed, because
    		    				// of the catch below.
    		    				sid = inputTokenizer.sval.substring(1,9);
    		    				length = inputTokenizer.sval.substring(9,10);
    		    				mesg = inputTokenizer.sval.substring(10);    		    				
    		    			} else {// 11 bit sid
    		    				sid = inputTokenizer.sval.substring(1,4);
    		    				length = inputTokenizer.sval.substring(4,5);
    		    				mesg = inputTokenizer.sval.substring(5);
    		    			}
    		    			ByteBuffer buffer = ByteBuffer.allocate(mesg.length() / 2);
    		    			chunk = "";
    		    			offset = 0;
    		    			for(int i = 0; i < (mesg.length()/2); i++) {
    		    				chunk = mesg.substring(offset,offset+2);
    		    				offset += 2;
    		    				buffer.put((byte)(Integer.parseInt(chunk,16) & 0xFF));
    		    			} // for  number to place
    		    			buffer.rewind();
    		    			
    		    			// If the data length indicated is longer than data amount received
    		    			// then ignore it
    		    			if(Integer.parseInt(length,16) <= buffer.capacity()) {
	    		    			newMesg = new CanbusMessage( Integer.parseInt(sid,16), Integer.parseInt(length,16), buffer, extended);
	    		    			enqueue(newMesg);
    		    			}

    		    			// Check if there is a timestamp attached 2 bytes (4 chars)
    		    			if(newMesg != null && (mesg.length() >= (Integer.parseInt(length,16)*2+4)) ) {
    		    				try {
    		    					// The offset uses a decimal parse of length while the guard
    		    					// above uses hex. For lengths 0 to 9 both agree; a hex digit A
    		    					// to F throws here and only the timestamp is lost.
    		    					timestamp = Integer.parseInt(mesg.substring(Integer.parseInt(length)*2,Integer.parseInt(length)*2+4),16);
    		    					newMesg.setTimestamp(timestamp);
    		    				} catch(Exception ex) {
    		    					System.err.println(ex);
    		    					ex.printStackTrace();
    		    				}
    		    			}
    		    			
    		    			// Release references
    		    			buffer = null;
    		    		} // if sval is a long enough hex message
	    		    	
	    		    	type = null; // set to null
    		    		
	            	}
	            } catch( IOException e ) {
	            } catch(Exception ex) { ex.printStackTrace(); }
	            
	            sid = null; mesg = null; length = null; chunk = null; // set to null
	            
	        } // while !stopped
	        
	        System.out.println("STOPPING READ!");
	    } // run
	} // Private class CanbusReader
    
	/**
	 * Private class to handle all serial data stream OutputStream IO
	 * The internal transmit buffer is polled at regular intervals and queued
	 * messages are written to the serial port using OutputStream.write()
	 */
	private class CanbusWriter implements Runnable {
		OutputStream out;
		
		 public CanbusWriter( OutputStream out) {
		        this.out = out;
		    }
		 
		 /**
		  * This locks the port, as transmitMessage does, so txBuffer is guarded on both sides.
		  */
		 public CanbusMessage dequeue() {
			try {
				synchronized(CandapterPort.this) {
					if(txBuffer.size() > 0) { 
						final CanbusMessage returnMesg = txBuffer.remove(0);
						return returnMesg;
					}
				}
				return null;
			} catch (Exception ex) {
				ex.printStackTrace();
			}			 
			return null;
		 }

		 /**
		  * Executes the writer's thread of operation
		  */
		public void run() {
			String outputMessage = "";
			CanbusMessage canbusMessage = null;
			
				while(!stopPolling) {
					if(!txBuffer.isEmpty()) { // If data is in internal buffer
						
						canbusMessage = dequeue();
						if(canbusMessage == null) { continue; }
						outputMessage = canbusMessage.toString();
						
						if(canbusMessage.isExtended()) { outputMessage = "x" + outputMessage; }
						else { outputMessage = "t" + outputMessage; }
						
						// Push data to the outputstream
						try {
							// Each frame is followed by "\rO\r", so every send also reissues the
							// open command.
							outputMessage = outputMessage + "\rO\r";
				    		// This writes through the outer outputStream field, not the stream
				    		// given to the constructor.
				    		outputStream.write(outputMessage.getBytes());				    		
				    		continue;
						} catch (Exception ex) { ex.printStackTrace(); }
					} else { // Sleep to allow buffer to build up
						try { 
							Thread.sleep(5);
						} catch (InterruptedException ex) { 
							ex.printStackTrace(); 
						}
					}
				} // while not stopped
		} // run

		
	} // Private class CanbusWriter

} // class CandapterPort
