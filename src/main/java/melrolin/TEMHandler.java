package melrolin;

import canbus.CanbusMessage;
import canbus.CandapterPort;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.util.ArrayList;

import javax.swing.Timer;

import scanner.CanRxEvent;
import scanner.CanRxEventListener;
import scanner.ScannerHandler;

public class TEMHandler implements Runnable, Serializable {
    private static final long serialVersionUID = 42L;
	
	// CANbus connection
	private CandapterPort					candapterPort;
	
	// TX queue
	private ArrayList<CanbusMessage> 		txBuffer = new ArrayList<CanbusMessage>();		// transmit buffer
	private ArrayList<TEMModule>   			discoveredEcus = new ArrayList<TEMModule>();	// location of the discovered modules
	private int 							memoryTable[];
	private int 							ramTable[];
	private boolean 						moduleDiscoverComplete = true;
	
	// Packet handling variables
	private int 							requestedMode = 0;
	private int 							requestedId = 0;
	private int 							operationMode = 0;
	private CanbusMessage 					activeMessage = null;
	
	// ECU variables
	private int 							ecuId = 0;
	private int								ecuRxId = 0;					// for newer ECUs the expected receive id is different from the transmit id
	private int								targetID = 0;
	private int 							tempBcastId = 0;
	private int								firmwareVersion = 0;
	private int								memorySize = 256;				// default TEM memory size
	private int 							ramSize = 0;
	private int								memoryLocked = 0;
	private int								errorStatus = 0;
	
	private boolean							pausePolling = false;
	private int								timeoutNum = 0;
	private Timer							updateTimer;
	private Timer							refreshTimer;
	private boolean 						ramReadDone = false;
	private boolean							memoryReadDone = false;
	private boolean							memoryWriteDone = false;
	private boolean							polling = false;
	private boolean 						timedout = false;
	private ScannerHandler 					scannerHandler;
	private ArrayList<Integer> 				ecuIdList = new ArrayList<Integer>();
	
	public ArrayList<TEMModule> getActiveModules(){
		return discoveredEcus;
	}
	
	/*****************************
	 * Thermistor Module class
	 *****************************/
	class TEMModule {
		private int timeoutTimer = 0;
		private int ecuId = 0;
		private int ecuRxId = 0;
		private int bmsAddress = 0;
		private int bcastId = 0;
		private int moduleNum = 0;		
		private int serialNum = 0;
		private int highestThermId = 0;
		private int lowestThermId = 0;
		private int highestThermValue = 0;
		private int lowestThermValue = 0;
		
		private int thermistorValues[] = new int[80];
		private int thermistorFaults[] = new int[80];
		
		public void clearData(){
			for(int x = 0; x < 80; x++){
				// -100 marks a channel as not yet received, both for its value and for its fault.
				thermistorValues[x] = -100;
				thermistorFaults[x] = -100;
			}
		}
		
		public void resetTimeoutTimer(){
			timeoutTimer = 0;
		}
		
		public void incrementTimeoutTimer(){
			// Stops counting at 6, so the counter cannot overflow, and isTimedOut stays true until
			// new data resets it.
			if(timeoutTimer <= 5)
				timeoutTimer++;
		}
		
		public boolean isTimedOut(){
			if(timeoutTimer > 5)
				return true;
			else
				return false;
		}
		
		public void setHighestThermistorId(int highestThermId){
			this.highestThermId = highestThermId;
		}
		
		public void setLowestThermistorId(int lowestThermId){
			this.lowestThermId = lowestThermId;
		}
		
		public int getHighestThermistorId(){
			int highestId = 0;

			// IDs of 2048 and above are extended-ID modules, which report their own highest and
			// lowest thermistors; for other modules these are computed here.
			if(ecuId >= 2048)
				return highestThermId;
			
			highestId = -1;
			for(int i = 0; i < 80; i++){
				// Faulted and not yet received channels are skipped; 0 is returned if none is valid.
				if((thermistorFaults[i] == 0) && ((highestId < 0) || (thermistorValues[i] > thermistorValues[highestId])) ){
					highestId = i;
				}
			}
			return (highestId < 0) ? 0 : highestId;
		}
		
		public int getLowestThermistorId(){
			int lowestId = 0;

			if(ecuId >= 2048)
				return lowestThermId;
			
			lowestId = -1;
			for(int i = 0; i < 80; i++){
				if((thermistorFaults[i] == 0) && ((lowestId < 0) || (thermistorValues[i] < thermistorValues[lowestId])) ){
					lowestId = i;
				}
			}
			return (lowestId < 0) ? 0 : lowestId;
		}
		
		public String toString(){
			if(ecuId < 2048)
				return "Module #" + (moduleNum + 1) + " (CAN ID: " + String.format("0x%X", bcastId-2) + ", ECU ID: " + String.format("0x%X", ecuId)+ ")";
			else{
				String serialNumStr = "ET" + String.format("%06X", serialNum);
				return "Module #" + (moduleNum + 1) + ", (S/N: " + serialNumStr + ")";
				
			}
		}
		
		public TEMModule(int ecuId)
		{
			super();
			this.setEcuId(ecuId);
			clearData();
		}
		
		public void setThermistorFault(int id, int value){
			if((id < 80) && (id >= 0))
				thermistorFaults[id] = value;
		}
		
		public int getThermistorFault(int id){
			if((id <= 79) && (id >= 0))
				return thermistorFaults[id];
			else
				return 0;
		}
		
		public void setThermistorValue(int id, int value){
			resetTimeoutTimer();
			if((id < 80) && (id >= 0))
				thermistorValues[id] = value;
		}
		
		public int getThermistorValue(int id){
			if((id <= 79) && (id >= 0))
				return thermistorValues[id];
			else
				return 0;
		}
		
		public void setModuleNum(int moduleNum){
			this.moduleNum = moduleNum;
		}
		
		public int getModuleNum(){
			return this.moduleNum;
		}
		
		public void setEcuId(int ecuId){
			this.ecuId  = ecuId;
		}
		
		public int getEcuId(){
			return ecuId;
		}
		
		public int getEcuRxId(){
			return ecuRxId;
		}
		
		public void setEcuRxId(int ecuRxId){
			this.ecuRxId = ecuRxId;
		}
		
		public void setSerial(int serialNum){
			this.serialNum = serialNum;
		}
		
		public int getSerial(){
			return serialNum;
		}
		
		public void setBmsAddress(int bmsAddress){
			this.bmsAddress = bmsAddress;
		}
		
		public int getBmsAddress(){
			return bmsAddress;
		}
		
		public void setBcastId(int bcastId){
			this.bcastId  = bcastId;
		}
		
		public int getBcastId(){
			return this.bcastId;
		}
	}
	
	/*****************************
	 * Listener
	 *****************************/
	
	// Listener that handles CAN messages received from the scanner.
	private CanRxEventListener canListener = null;
  
	public int getTempBcastId(){
		return tempBcastId;
	}
	
	/*****************************
	 * Constructor
	 *****************************/
	public TEMHandler(ScannerHandler scannerHandler) {
		
		if(scannerHandler != null)
			this.candapterPort = scannerHandler.getCandapterPort(); 
		this.scannerHandler = scannerHandler;
		resetValues();
		
		// Setup timer for updating message timeouts
		this.updateTimer = new Timer(250, new ActionListener() {
			// Fires every 250 ms and resends the outstanding request up to five times, so a
			// request is abandoned after about 1.5 s and operationMode returns to idle.
			public synchronized void actionPerformed(ActionEvent e) {
				if(activeMessage == null)
					return;
				
				// resend the active message until the retry limit is reached
				if(timeoutNum < 5){
					candapterPort.writeMessage(activeMessage);
					timeoutNum++;
				}
				else
				{
					// Clearing activeMessage stops further resends, but the rest of txBuffer stays
					// queued and is not sent until something calls transmitNextMessage again.
					activeMessage = null;
					System.out.println("TIMED OUT!!!");

					operationMode = 0;
					timedout = true;
				}
			}
		});
		
		canListener = new CanRxEventListener() {
        public void canRxEventOccurred(CanRxEvent evt) {
	        CanbusMessage canbusMessage = (CanbusMessage)evt.getSource();
			// Extended-ID ECUs reply on a separately derived ID; standard-ID ECUs reply on their
			// transmit ID + 1.
			if(ecuId > 0x7FF)
				targetID = ecuRxId;
			else
				targetID = ecuId + 1;
	        try{
	        	if(canbusMessage == null)
					return;
				// check if response contains the requested info
				if(canbusMessage.getStrBuffer().equals("07490B4F58544838"))
				{
					// A discovery reply arrives one ID above the ECU's request ID, so the ECU ID
					// is the reply ID - 1; this ID is also stored in place of the serial number.
					int newId = canbusMessage.getId() - 1;
					addDiscoveredEcu(newId, newId, 0);
				}
				else if(((canbusMessage.getId() & 0xFFFFFF00) == 0x18EEFF00) && (canbusMessage.getIntAt(5) == 0x40)) // look for MasterThermTemp ECU Id characteristic
				{
					int tempBmsAddress = canbusMessage.getIntAt(3);
					// The serial number is taken from the first three bytes, most significant
					// first; for example 01 02 03 gives 0x010203.
					int serialNumVal = (canbusMessage.getIntAt(0) << 16) | (canbusMessage.getIntAt(1) << 8) | canbusMessage.getIntAt(2);
					// New EcuID
					int newId = 0x18400000 | ((canbusMessage.getId() & 0xFF) << 8);
					addDiscoveredEcu(newId, serialNumVal, tempBmsAddress);
				}
				else if(canbusMessage.getId() == targetID)
				{
					// Make sure mode and ID match with requested (makes sure message isn't old)
					if((canbusMessage.getIntAt(2) == requestedMode) && 
							(canbusMessage.getId() == requestedId)){
						// Only replies with status byte 2 carry data; any matching reply still
						// advances the queue.
						if(canbusMessage.getIntAt(0) == 2)
							parseMessage(canbusMessage);
						transmitNextMessage();
					}
					
				}
				else if(canbusMessage.getId() > 0x7FF) // Listen for Thermistor Broadcast Message (ECUs with Extended IDs)
				{
					// For extended IDs only bits 8-28 are compared, so the low source-address byte
					// of the broadcast may vary.
					if((canbusMessage.getId() & 0x1FFFFF00) == (tempBcastId & 0x1FFFFF00)){
						processThermistorData(canbusMessage);
					}
				}
				else if(canbusMessage.getId() == tempBcastId) // Same as above but for Standard IDs
				{
					processThermistorData(canbusMessage);
				}
			} 
			catch(Exception e) {
				System.err.println(e);
				e.printStackTrace();
			}
        }
		};
		// This throws if scannerHandler is null, even though the null check above lets
		// construction get this far.
		scannerHandler.addCanRxEventListener(canListener);
	}
	
	public int getEcuId() {
		return ecuId;
	}
	
	/**
	 * Stops polling of ECUs.
	 */
	public void stopPolling()
	{
		if((scannerHandler != null)&&(canListener != null))
			scannerHandler.removeCanRxEventListener(canListener);
	}
	
	public void processThermistorData(CanbusMessage canMessage)
	{
		boolean found = false;
		int targetModuleNum = 0;
		int thermistorId = 0;
		int thermistorValue = 0;
		int thermistorFault = 0;
		
		// Get Thermistor ID
		thermistorId   = (canMessage.getIntAt(0) << 8) | (canMessage.getIntAt(1));
		thermistorValue= canMessage.getIntAt(2);
		// For Extended CAN ECUs, we get Therm fault status from here.
		if(canMessage.getId() > 0x7FF)
			thermistorFault = (canMessage.getIntAt(3) & 0x80) >> 7;
		else
			thermistorFault = canMessage.getIntAt(3);
		
		// Byte 2 is an 8-bit two's-complement temperature; setting the upper bits sign-extends it,
		// so 0xF6 becomes -10 rather than 246.
		if((thermistorValue & 0x80) > 0)
			thermistorValue |= 0xFFFFFF00;
		
		// determine the target module based on Thermistor ID
		if(thermistorId > 79)
			targetModuleNum = thermistorId / 80;
		else
			targetModuleNum = 0;
		
		for(int i = 0; i < discoveredEcus.size(); i++){
			TEMModule temModule = discoveredEcus.get(i);
			
			// both the broadcast id and the module number must match
			if((temModule.getBcastId() == canMessage.getId()) && (temModule.getModuleNum()) == targetModuleNum){
				found = true;

				// Write data to appropriate ECU
				temModule.setThermistorValue(thermistorId % 80, thermistorValue);
				temModule.setThermistorFault(thermistorId % 80, thermistorFault);
				
				// highest/lowest Tems updated here for MasterTherms, for other ECUs we perform calculations
				if(canMessage.getId() > 0x7FF){
					temModule.setLowestThermistorId(canMessage.getIntAt(7));
					temModule.setHighestThermistorId(canMessage.getIntAt(6));
				}
			}
		}
	}
	
	
	public void updateEcuModuleNum(int newId, int moduleNum){
		// The raw memory byte is turned into a module index as (value - 5) / 2; for example 5
		// gives 0 and 23 gives 9, and any result above 9 falls back to 0.
		moduleNum -= 5;
		moduleNum = moduleNum / 2;
		if(moduleNum > 9)
			moduleNum = 0;
		for(int i = 0; i < this.discoveredEcus.size(); i++){
			if(this.discoveredEcus.get(i).getEcuId() == newId){
				this.discoveredEcus.get(i).setModuleNum(moduleNum);
				break;
			}
		}
	}
	
	public void updateEcuBcastId(int newId, int bcastId){
		for(int i = 0; i < this.discoveredEcus.size(); i++){
			if(this.discoveredEcus.get(i).getEcuId() == newId){
				this.discoveredEcus.get(i).setBcastId(bcastId);
				break;
			}
		}
	}
	
	public synchronized void addDiscoveredEcu(int newId, int serialNum, int bmsAddress){
		// if temModule exists, do nothing
		boolean found = false;
		for(int i = 0; i < this.discoveredEcus.size(); i++){
			if(this.discoveredEcus.get(i).getEcuId() == newId){
				found = true;
				break;
			}
		}
		if(!found){
			TEMModule temModule = new TEMModule(newId);
			temModule.setSerial(serialNum);
			temModule.setBmsAddress(bmsAddress);
			this.discoveredEcus.add(temModule);
		}
	}
	
	public void clearMemory(){
		memoryTable = new int[256];
	}
	
	// Get number of messages currently in the message buffer
	public int getTxSize(){
		return txBuffer.size();
	}
	
	// Reset all values to unread
	public void resetValues(){
		txBuffer.clear();
		firmwareVersion = 0;
		memoryTable = new int[256];
		ramTable = new int[ramSize];
		memoryReadDone = false;
		ramReadDone    = false;
		memoryWriteDone = false;
		timedout		= false;
	}
	
	// Parse message and copy data to appropriate arrays
	private void parseMessage(CanbusMessage canbusMessage){
		System.out.println("PARSING MESSAGE: " + canbusMessage);
		switch(canbusMessage.getIntAt(2)){
		case 2:		// Get firmware version
			firmwareVersion = canbusMessage.getIntAt(1);
			break;
		case 3:		// Get error status
			errorStatus = canbusMessage.getIntAt(1);
			break;
		case 4:		// Get memory lock
			memoryLocked = canbusMessage.getIntAt(1);
			break;
		case 5:				// mode: Write Memory
			// Writing is done once the write to the last address, memorySize - 1, is acknowledged.
			if(canbusMessage.getIntAt(3) == memorySize - 1){
				memoryWriteDone = true;
			}
			break;
		case 6:					// mode: Read Memory
		{
			int memoryPtr = canbusMessage.getIntAt(3);	// Get the address in memory that the current value needs to be stored at
			if(memoryPtr < memorySize)
				memoryTable[memoryPtr] = canbusMessage.getIntAt(1);		// Store the value in the appropriate location in memory
			// Reading is done only when the last address is answered; replies for addresses past
			// memorySize are ignored.
			if(memoryPtr == (memorySize - 1)){
				memoryReadDone = true;
			}
			break;
		}
		case 7:			// mode: Get Memory Size
			memorySize = canbusMessage.getIntAt(1);
			// need to modify memory table to give it the size specified by the Module,
			// then read the whole memory again.
			memoryTable = new int[memorySize];
			memoryReadDone = false;
			transmitMessage("040100", false);
			for(int i = 1; i < memorySize; i++){
				transmitMessage(String.format("06%02X00", i), false);
			}
			transmitMessage("040000", false);
			break;
		case 8:				// mode: Get Ram Size
			ramSize = canbusMessage.getIntAt(1);
			ramTable = new int[ramSize];
			ramReadDone = false;
			
			for(int i = 0; i < ramSize; i++){
				transmitMessage(String.format("09%02X00", i), false);
			}
			break;
		case 9:					// mode: Read RAM
		{
			int ramPtr = canbusMessage.getIntAt(3);		// Get the address of RAM that the current value needs to be stored at
			if(ramPtr < ramSize)
				ramTable[ramPtr] = canbusMessage.getIntAt(1);			// Store it in the appropriate location in the RAM array
			if(ramPtr == (ramSize - 1)){
				ramReadDone = true;
			}
			break;
		}
		}
	}
	
	// Flush the message buffers
	public synchronized void clearTxQueue(){
		txBuffer.clear();
		operationMode = 0;
	}
	
	public ArrayList<TEMModule> getDiscoveredModules(){
		return discoveredEcus;
	}
	
	public boolean isDiscoverModulesComplete(){
		return moduleDiscoverComplete;
	}
	
	private boolean delayComplete = false;
	public void discoverModules(){
		int origTargetID = 0;
		
		// Pausing polling and the two broadcast 09 0B requests let the modules answer; the
		// listener fills discoveredEcus during the one-second wait.
		pausePolling = true;
		origTargetID = targetID;
		// The list is cleared before the requests are sent, so an early reply is kept.
		synchronized(this){ discoveredEcus.clear(); }
		candapterPort.setTimestamp(false);
		candapterPort.writeMessage(new CanbusMessage(0x7DF, 8, "02090B0000000000", false));
		candapterPort.writeMessage(new CanbusMessage(0x7DF, 8, "02090B0000000000", false));
		// wait 1 second.
		for(int k = 0; k < 10; k++){
			try{Thread.sleep(100);}catch(Exception e){};
		}
		candapterPort.refreshFilterMasks(); // if any filter masks were changed this puts everything back to baseline
		pausePolling = false;
		for(int i = 0; i < discoveredEcus.size(); i++){
			TEMModule temModule = discoveredEcus.get(i);
			ecuId = temModule.getEcuId();
			ecuRxId = temModule.getEcuRxId();
			
			System.out.println(String.format("ECU ID: %X - %X", ecuId, ecuRxId));
			
			clearMemory();
			
			// ECU with extended ID
			if(ecuId > 0x7FF){
				// note: this type of ECU is dependent on having a different mask for the filters, 
				// so they won't work alongside the old ECUs
				int thermEcuAddr = (ecuId & 0xFF00) >> 8;
				int ecuWork = ecuId;
				ecuWork &= 0x1FFF0000;
				ecuWork = ecuWork | thermEcuAddr;
				ecuRxId = ecuWork;
				temModule.setEcuRxId(ecuRxId);
				System.out.println("ECU ID TARGET: " + String.format("%X", ecuWork));
				candapterPort.setMask(1, 0x1FFFFFFF, true);
				candapterPort.setFilter(1, 2, ecuWork, true);
			}
			// ECU with standard ID
			else{
				ecuRxId = ecuId;
				candapterPort.setMask(0, 0x7FF, false);
				candapterPort.setMask(1, 0x7FF, false);
				candapterPort.setFilter(1, 2, ecuId + 1, false);
			}
			if(ecuId > 2047){
				targetID = ecuRxId;
			}
			else{
				targetID = ecuId + 1;
			}
			// queue up the info requests, then wait for the responses
			updateFirmwareVersion();
			updateFaultStatus();
			transmitMessage("040100", false);
			transmitMessage("060100", false);
			transmitMessage("060200", false);
			transmitMessage("060400", false);
			transmitMessage("040000", false);
			int count = 0;
			// Waits at most 21 × 50 ms for the queued requests to drain, then drops anything left
			// over.
			while(!txBuffer.isEmpty()){
				try{Thread.sleep(50);}catch(Exception e){}; // just wait until done
				count++;
				if(count > 20) // 1 second wait max
					break;
			}
			txBuffer.clear(); // empty this just in case something happened. If it's still in here
			// then something went wrong anyway.					
			// wait some more
			try{Thread.sleep(100);}catch(Exception e){};
			// Memory bytes 1-2 hold the module's base CAN ID, high byte first, and byte 4 holds
			// its raw module number; these are only valid if the reads above succeeded.
			int canId = getMemory()[1] << 8;
			canId |= getMemory()[2];
			int modNum = getMemory()[4];
			if(ecuId > 0x7FF){
				// Extended-ID modules derive the broadcast ID from the ECU address
				// and the BMS address.
				int ecuBcastId = 0x18380000;
				ecuBcastId |= (ecuId & 0xFF00) >> 8;
				ecuBcastId |= (temModule.getBmsAddress() & 0xFF) << 8;
				updateEcuBcastId(ecuId, ecuBcastId);
				updateEcuModuleNum(ecuId, modNum);
			}
			else{
				// Base IDs above 0x7F0 are replaced with 0x80; the broadcast ID is the base + 2.
				if(canId > 0x7F0)
					canId = 0x80;
				updateEcuBcastId(ecuId, canId + 2);
				updateEcuModuleNum(ecuId, modNum);
			}
		}
	}
	
	/**
	 * Starts checking the filters on the CAN handler for a thermistor broadcast
	 * Message from the TEM that we are interested in.
	 * @param temModule
	 */
	public void listenForModuleBcast(TEMModule temModule){
		// Pick up broadcast ID
		if(temModule != null){
			tempBcastId = temModule.getBcastId();
			ecuId = temModule.getEcuId();
			ecuRxId = temModule.getEcuRxId();
			
			// Set correct filters
			candapterPort.setTimestamp(false);
			clearTxQueue();
			System.out.println("LISTEN FOR: " + temModule + " " + String.format("%X - %X", tempBcastId, ecuId));
			if(ecuId > 2047){
				candapterPort.setMask(     0, 0x1FFFFF00, true);
				candapterPort.setMask(     1, 0x1FFF00FF, true);
				// Masks and filters are changed so that only this module's broadcasts and its ECU
				// replies get through.
				int filterWork = 0x18380000 | (tempBcastId & 0xFF00); // top and bottom of thermbcast id are always 0
				candapterPort.setFilter(1, 0, filterWork, true);
				filterWork = 0x18400000 | ((ecuId & 0xFF00) >> 8);
				candapterPort.setFilter(2   , 1, filterWork, true);
			}
			else{
				candapterPort.setMask(0, 0x7FF, false);
				candapterPort.setMask(1, 0x7FF, false);
				candapterPort.setFilter(1, 2, tempBcastId, false);
				candapterPort.setFilter(2, 2, ecuId + 1, false); 
			}
		}
		else{
			tempBcastId = 0;
		}
		
	}
	
	public boolean hasTimedOut(){
		return timedout;
		
		
		
	}
	
	// Appends the checksum to a hex message and either sends it directly or queues it
	public synchronized void transmitMessage(String mesg, boolean skipBuffer){
		CanbusMessage canbusMessage;
		int checksum = 0;
		if(ecuId > 2047){
			// Extended-ID frames are padded to 8 bytes, and the last byte is 0x48 plus the first
			// seven bytes, kept to the low 8 bits.
			checksum = 0x48;
			mesg += "00000000";
			for(int i = 0; i < 7; i++)
				checksum += Integer.parseInt(mesg.substring(i*2, (i+1)*2), 16);
			mesg += String.format("%02X", checksum & 0xFF);
			canbusMessage = new CanbusMessage(ecuId, 8, mesg, true);
		}
		else{
			// Standard-ID frames are 4 bytes long, and the checksum is ecuId + 4 plus the three
			// payload bytes, kept to 8 bits; for example ecuId 0x100 with "020000" gives 0x106,
			// which is sent as 06.
			checksum = ecuId + 4;
			for(int i = 0; i < 3; i++){
				checksum += Integer.parseInt(mesg.substring(i*2, (i+1)*2), 16);
			}
			mesg += String.format("%02X", checksum & 0xFF);
			canbusMessage = new CanbusMessage(ecuId, 4, mesg, false);
		}
		if(skipBuffer){
			candapterPort.writeMessage(canbusMessage);
		}
		else{
			txBuffer.add(canbusMessage);
			// Only start sending when the queue is idle; otherwise the response handler pulls the
			// next message, so exactly one request is ever outstanding.
			if(operationMode == 0)
				transmitNextMessage();
			operationMode = 1;
		}
	}
	
	// transmit message takes a String argument, which is the hex message to send,
	// and adds it to a TX queue to be transmitted one at a time. This is to prevent
	// the module from missing messages as sometimes it is currently writing out
	// data when another message is received (specifically during repeated
	// reads of memory locations).
	// this way, many messages in a row can be set up but only one will go out
	// at a time.
	 private synchronized void transmitNextMessage(){
	 	// Check if there are messages in the buffer to transmit
	 	if(txBuffer.size() > 0){
	 		// restart the timeout timer for the new message
	 		updateTimer.stop();
	 		CanbusMessage txMesg = txBuffer.remove(0);
	 		activeMessage = txMesg;
	 		// The first payload byte is the mode that the reply must echo in byte 2; replies with
	 		// any other mode are ignored as stale.
	 		requestedMode = txMesg.getIntAt(0);
	 		if(ecuId > 2047)
	 			requestedId = ecuRxId; // The recieved CAN ID is not the same as the requested ID for extended ecus!
	 		else
	 			requestedId = txMesg.getId()+1; // The recieved CAN ID is simply one bigger than the requested ID for most modules
	 		candapterPort.writeMessage(txMesg);
	 		operationMode  = 1;
	 		timeoutNum = 0;
	 		updateTimer.start();
	 	}
	 	
	 	// if buffer is empty, we are waiting until elements are added to the txBuffer
	 	else{
	 		operationMode = 0;
	 		updateTimer.stop();
	 	}
	}

	public void		clearFaultCodes(){
		transmitMessage("030100", true);
	}
	
	public void		updateFirmwareVersion(){
		transmitMessage("020000", false);
	}
	
	public void		updateFaultStatus(){
		transmitMessage("030200", false);
	}
	
	public void     readMemory(){
		memoryReadDone = false;
		transmitMessage("070000", false);
	}
	
	public void     readRAM(){
		// The RAM size is not known yet, so it is requested first; the size reply queues the reads
		// itself.
		if(ramSize <= 0){
			transmitMessage("080000", false);
			return;
		}
		ramReadDone = false;
		for(int i = 0; i < ramSize; i++){
			transmitMessage(String.format("09%02X00", i), false);
		}
	}
	
	/**
	 * This writes the values stored in memoryTable to flash memory in the module.
	 */
	public void     writeMemory(){
		transmitMessage("040100", false);
		memoryWriteDone = false;
		// Address 0 is never written; writing starts at address 1, the same as the memory read
		// after a size change.
		for(int i = 1; i < memoryTable.length; i++){
			transmitMessage(String.format("05%02X%02X", i,memoryTable[i]), false);
		}
		transmitMessage("040000", false);
	}
	
	public boolean setMemory(int index, int value){
		// If writing to memory with an address beyond memorySize, the address is likely invalid
		if(memoryTable.length > index){
			memoryTable[index] = value;
			return true;
		}
		else{
			return false;
		}
	}
	
	public boolean getMemoryWriteDone(){
		return memoryWriteDone;
	}
	public boolean getMemoryReadDone(){
		return memoryReadDone;
	}
	public boolean getRamReadDone(){
		return ramReadDone;
	}
	
	public int getFirmwareVersion(){
		return firmwareVersion;
	}
	
	public int getErrorStatus(){
		return errorStatus;
	}
	
	public int[] getRam(){
		return ramTable;
	}
	
	public int[] getMemory(){
		return memoryTable;
	}
	
	public void setEcuId(int ecuId){
		this.ecuId = ecuId;
	}
	
	public void setEcuRxId(int ecuRxId){
		this.ecuRxId = ecuRxId;
	}
	
	public CandapterPort getCandapterPort() {
		return candapterPort;
	}
	
	public void run(){
		
	}
	
}
