/*
 * Drives OBD2 request/response traffic over either a CAN adapter or a serial adapter. Requests
 * wait in a transmit queue, with an optional one-shot injected request ahead of them, and are sent
 * one at a time by sendMessage, which records the expected reply ECU, mode and PID, sets the
 * status to RX and starts the response timer. Incoming frames go to one of the handleMessage
 * overloads. These assemble single-frame and multi-frame replies, keeping separate per-ECU state
 * in OBD2EcuListener objects, and put finished replies into a bounded receive buffer. Each
 * completed reply or timer expiry calls autoSendMessage, which picks the next request, so the
 * queue keeps moving without outside calls.
 */
package obd2;

import canbus.CanbusMessage;
import canbus.CandapterPort;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Timer;
import javax.swing.event.EventListenerList;

import serial.SerialAdapter;
import serial.SerialMessage;

public class OBD2Handler {

	private CandapterPort candapterPort;
	private SerialAdapter serialAdapter;
	
	/**
	 * Status values held in obd2MessageStatus; RX means a request is out and frames are being
	 * accepted, and both handleMessage overloads drop everything in any other state.
	 */
	public final int STATUS_MESSAGE_IDLE = 0;
	public final int STATUS_MESSAGE_RX = 1;
	public final int STATUS_MESSAGE_TIMEOUT = 2;
	public final int STATUS_MESSAGE_READY = 3;
	/**
	 * Upper bound on completed replies held for readMessage; replies that arrive while it is full
	 * are dropped.
	 */
	public static final int RX_BUFFER_SIZE = 20;
	
	private int obd2MessageStatus = STATUS_MESSAGE_IDLE;
	/**
	 * Used by sendMessage when a request has ECU 0; 0x7DF is treated as a broadcast address, so
	 * any responding ECU is accepted.
	 */
	private int defaultEcuId = 0x7DF;
	
	/**
	 * Expected reply fields set by sendMessage: responseMode is the request mode plus 0x40, and
	 * responseEcu is 0x7DF for broadcast, 0 for the serial adapter, or the request ID plus 8.
	 */
	private int responsePid = 0;
	private int responseMode = 0;
	private int responseEcu = 0;
	/**
	 * Fires timeoutDelay ms after a send or after request frames are streamed; the listener
	 * decides between resend, skip and reporting a timeout.
	 */
	private Timer responseTimer;

	/**
	 * Working copies of the reply being assembled, loaded from the matching OBD2EcuListener on
	 * each CAN frame so replies from several ECUs can be built in parallel.
	 */
	private int activePid = 0;
	private int activeEcu = 0;
	private int activePidLength = 0;
	private int activeLength = 0;
	private int activeMode = 0;
	private int activeFrame = 0;
	
	/**
	 * Request currently awaiting a reply; used for resends, flow-control streaming, PID matching
	 * and attaching the response.
	 */
	private OBD2Message activeObd2Message = null;
	/**
	 * One-shot request that autoSendMessage sends before the queue head.
	 */
	private OBD2Message injectMessage = null;
	private Iterator<OBD2Message> txMessageItr = null;
	private Vector<OBD2Message> rxMessageBuffer = new Vector<OBD2Message>();
	private Vector<OBD2Message> txMessageBuffer = new Vector<OBD2Message>();
	private Vector<OBD2EcuListener> ecuListenerList = new Vector<OBD2EcuListener>();

	/**
	 * Bytes of the reply payload; on CAN it is replaced by the ECU listener's own buffer.
	 */
	private byte[] receiveBuffer = new byte[128];
	private int receivePtr = 0;
	/**
	 * Counts bytes of the declared reply length seen so far, including mode and PID bytes, and is
	 * compared against activeLength to detect completion.
	 */
	private int mesgReceivePtr = 0;
    private EventListenerList listenerList = new EventListenerList();
	/**
	 * Timeout behaviour: each expiry counts toward maxTimeoutNum (12 by default) unless
	 * allowTimeoutSkip is set, in which case the request is given up and the next one is sent.
	 */
	private int timeoutDelay = 750;
	private int maxTimeoutNum = 12;
	private int timeoutNumCount = 0;
	private boolean allowTimeoutSkip = false;
	
	public OBD2Handler(CandapterPort candapterPort, SerialAdapter serialAdapter) {
		this.candapterPort = candapterPort;
		this.serialAdapter = serialAdapter;
		responseTimer = new Timer(timeoutDelay, new ActionListener() {	
    		public void actionPerformed(ActionEvent e) {
    			// Stop first so the timer does not fire again while the resend or next send
    			// restarts it.
    			responseTimer.stop();
    	    	// For a targeted request, silence is a failure; for broadcast 0x7DF the timer ends
    	    	// the window in which any ECU may answer.
    	    	if(responseEcu != 0x7DF) {	
    	    		if(!allowTimeoutSkip) {
		    	    	System.out.println("OBD2 TIMED OUT!!!!!!!!!!!");
		    	    	System.out.println("TIMEOUTMESG: "+activeObd2Message);
		    	    	timeoutNumCount++;
		    	    	// After maxTimeoutNum straight expiries the handler stops resending and
		    	    	// reports TIMEOUT to listeners, leaving the status as TIMEOUT so
		    	    	// handleMessage ignores frames.
		    	    	if(timeoutNumCount >= maxTimeoutNum) {
			    			obd2MessageStatus = STATUS_MESSAGE_TIMEOUT;
			    			TimeoutEvent timeoutEvent = new TimeoutEvent(obd2MessageStatus);
			    			fireTimeoutEvent(timeoutEvent);
		    	    	}
		    	    	else {
			    			autoSendMessage(true);
			    			System.out.println("RESEND!!");
		    	    	}
    	    		}
    	    		else {
    	    			timeoutNumCount = 0;
    	    			autoSendMessage(false);
    	    			System.out.println("SEND NEXT MESG! ALLOW TIMEOUT");
    	    		}
    	    	}
    	    	else {
			    	System.out.println("7DF RESP EXPECTED...");
	    			// Broadcast replies leave the status at RX when they complete, so expiry is
	    			// what moves the handler back to idle before the next request.
	    			obd2MessageStatus = STATUS_MESSAGE_IDLE;
	    			autoSendMessage(false);
    	    	}
	    	}
    	});
	}
	
	public void addTimeoutEventListener(TimeoutEventListener listener) {
		listenerList.add(TimeoutEventListener.class, listener);
	}
	     
	public void removeTimeoutEventListener(TimeoutEventListener listener) {
		listenerList.remove(TimeoutEventListener.class, listener);
	}
	
	/**
	 * Walks EventListenerList's flat array of (class, listener) pairs, stepping by two and calling
	 * only the TimeoutEventListener entries.
	 */
	void fireTimeoutEvent(TimeoutEvent evt) {
		Object[] listeners = listenerList.getListenerList();
	    for (int i = 0; i < listeners.length; i+=2) {
	        if (listeners[i]==TimeoutEventListener.class) {
	            ((TimeoutEventListener)listeners[i+1]).timeoutEventOccurred(evt);
	        }
	    }
	}
	
	public void setAllowTimeoutSkip(boolean allowTimeoutSkip) {
		this.allowTimeoutSkip = allowTimeoutSkip;
	}
	
	public boolean getAllowTimeoutSkip() {
		return allowTimeoutSkip;
	}
	
	/**
	 * Also updates the running timer so the new delay applies from the next restart.
	 */
	public void setTimeoutDelay(int timeoutDelay) {
		this.timeoutDelay = timeoutDelay;
		if(responseTimer != null) {
			responseTimer.setDelay(timeoutDelay);
		}
	}
	
	public SerialAdapter getSerialAdapter() {
		return serialAdapter;
	}
	
	public CandapterPort getCandapterPort() {
		return candapterPort;
	}
	
	public void setDefaultEcuID(int defaultEcuId) {
		this.defaultEcuId = defaultEcuId;
		System.out.println("DEFAULT ECU: "+defaultEcuId);
	}
	
	public int getDefaultEcuID() {
		return defaultEcuId;
	}
	
	/**
	 * Message handler for CANbus messages
	 * 
	 * @param message received CANbus frame
	 */
	public void handleMessage(CanbusMessage message) {
		// Locals for one frame; overload marks a first frame of a multi-frame reply and
		// startLength is the first payload byte index within the 8-byte frame.
		boolean overload = false;
		int tempLength = 0;
		int startLength = 0;
		OBD2EcuListener ecuListener = null;
		Iterator<OBD2EcuListener> itr;
		boolean found = false;
		
		if(obd2MessageStatus != STATUS_MESSAGE_RX) {
			return;
		}
		
		// Finds per-ECU assembly state by CAN ID, creating it for any unseen ID even when the
		// frame is then ignored.
		itr = ecuListenerList.iterator();
		while(itr.hasNext()) {
			ecuListener = itr.next();
			if(ecuListener.getActiveEcu() == message.getId()) {
				found = true;
				break;
			}
		}
		
		if(!found) {
			ecuListener = new OBD2EcuListener();
			ecuListener.setActiveEcu(message.getId());
			ecuListenerList.add(ecuListener);
			System.out.println("ADDING ECU LISTENER: "+String.format("%03X", message.getId()));
		}

		// Frames from other IDs are dropped unless the request was broadcast.
		if(message.getId() != responseEcu && responseEcu != 0x7DF) {
			return;
		}
    	
    	activeFrame = ecuListener.getActiveFrame();
		// The first byte is the ISO-TP style PCI byte: 0x10 starts a multi-frame reply, 0x30 is
		// flow control from the ECU, 0x21 and up are consecutive frames, and 0 to 7 is a single
		// frame length.
		tempLength = message.getByteAt(0) & 0xFF;
		if(tempLength == 0x10) {			//Overload message
			overload = true;
	    	activeLength = message.getByteAt(1) & 0xFF;
	    	activeMode = message.getByteAt(2) & 0xFF;
	    	activeEcu = message.getId();
	    	// PID byte count comes from the request mode, which is the reply mode minus 0x40.
	    	activePidLength = getPidRxLength(activeMode-0x40);
	    	activePid = 0;
	    	for(int i=3,t=activePidLength-1;t>=0 && i<tempLength;i++,t--) {
	    		activePid |= (message.getByteAt(i) & 0xFF)<<t*8;	
	    	}
			// Setting 0x20 makes the next expected consecutive frame 0x21 through the
			// activeFrame+1 check.
			activeFrame = 0x20;
	    	receivePtr = 0;
	    	startLength = 3+activePidLength;
	    	// Mode and PID bytes count toward the declared length; e.g. reply mode 0x49 with a
	    	// 1-byte PID gives startLength 4 and mesgReceivePtr 2, so frame bytes 4 to 7 then add
	    	// four more.
	    	mesgReceivePtr = startLength-2;
	    	ecuListener.setActiveMode(activeMode);
	    	ecuListener.setActiveLength(activeLength);
	    	ecuListener.setActivePidLength(activePidLength);
	    	ecuListener.setActivePid(activePid);
	    	ecuListener.setStartLength(startLength);
	    	ecuListener.setReceivePtr(receivePtr);
	    	ecuListener.setActiveFrame(activeFrame);
	    	ecuListener.setMesgReceivePtr(mesgReceivePtr);
		}
		else if(tempLength == 0x30) {	//Flow control message
			// The ECU is ready for the rest of a multi-frame request, so the remaining frames are
			// sent and the frame is not treated as reply data.
			sendTxFlowControl();
			return;
		}
		else if(tempLength > 0x10 && tempLength == activeFrame+1) { //SEQUENTIAL MESSAGE -- must continue
	    	activeFrame = message.getByteAt(0) & 0xFF;
			startLength = 1;
	    	ecuListener.setActiveFrame(activeFrame);
	    	ecuListener.setStartLength(startLength);
		}
		else {	
			//SOMETHING IS WRONG WITH THIS FRAME -- RESTART ECU LISTENER
			if(tempLength > 0x7) {
				// Out-of-order or unknown PCI byte: -2 makes activeFrame+1 equal -1, so no later
				// consecutive frame can match until a new first frame arrives.
				ecuListener.setActiveFrame(-2);
				return;
			}
	    	activeLength = message.getByteAt(0) & 0xFF;
	    	activeMode = message.getByteAt(1) & 0xFF;
	    	// Reply modes are request mode plus 0x40, so anything below 0x40 is not a reply.
	    	if(activeMode < 0x40) {
	    		return;
	    	}
	    	activeEcu = message.getId();
	    	activePidLength = getPidRxLength(activeMode-0x40);
	    	activePid = 0;
	    	for(int i=2,t=activePidLength-1;t>=0 && i<=tempLength;i++,t--) {
	    		activePid |= (message.getByteAt(i) & 0xFF)<<t*8;	
	    	}
	    	receivePtr = 0;
	    	startLength = 2+activePidLength;
	    	// E.g. single frame 04 41 0C xx xx: length 4, pidLength 1, startLength 3,
	    	// mesgReceivePtr 2; copying bytes 3 and 4 brings it to 4 and completes the reply.
	    	mesgReceivePtr = startLength-1;
	    	ecuListener.setActiveMode(activeMode);
	    	ecuListener.setActiveLength(activeLength);
	    	ecuListener.setActivePidLength(activePidLength);
	    	ecuListener.setActivePid(activePid);
	    	ecuListener.setStartLength(startLength);
	    	ecuListener.setReceivePtr(receivePtr);
	    	ecuListener.setMesgReceivePtr(mesgReceivePtr);
			
		}
		
		// Reload all working fields from the listener so a consecutive frame continues that ECU's
		// reply, not whichever ECU was handled last.
		activeEcu = ecuListener.getActiveEcu();
    	activeMode = ecuListener.getActiveMode();
    	activeLength = ecuListener.getActiveLength();
    	activePidLength = ecuListener.getActivePidLength();
    	activePid = ecuListener.getActivePid();
    	startLength = ecuListener.getStartLength();
    	receivePtr = ecuListener.getReceivePtr();
    	activeFrame = ecuListener.getActiveFrame();
    	receiveBuffer = ecuListener.getReceiveBuffer();
    	mesgReceivePtr = ecuListener.getMesgReceivePtr();

		// Mode 0x7F is a negative response and is let through despite not matching responseMode.
		if((activeMode != responseMode && activeMode != 0x7F) || (message.getId() != responseEcu && responseEcu != 0x7DF)) {
			return;
		}
		
		//Negative response handling
		if(activeMode == 0x7F) {
			// Byte 3 holds the negative response code; these three codes are logged and dropped,
			// leaving the request waiting for the timer.
			if((message.getByteAt(3) & 0xFF) == 0x21) {
				System.out.println("SLEEPING: "+message);
				return;
			}
			else if((message.getByteAt(3) & 0xFF) == 0x77) {
				System.out.println("CHECKSUM!: "+message);
				return;
			}
			else if((message.getByteAt(3) & 0xFF) == 0x11) {
				System.out.println("INVALID MODE!: "+message);
				return;
			}
		}
		
		if(overload) {
			// Replies use the request ID plus 8, so subtracting 8 addresses flow control back to
			// the request ID; without it the ECU does not send consecutive frames.
			sendRxFlowControl(message.getId()-8);
		}
		
	    // Copy stops at the end of the 8-byte frame, at the declared reply length, or when the
	    // buffer is full, whichever comes first.
	    for(int i=startLength;i < 8 && mesgReceivePtr < activeLength && receivePtr < receiveBuffer.length;i++ )
	    {
	    	receiveBuffer[receivePtr] = message.getByteAt(i);
	    	receivePtr++;
	    	mesgReceivePtr++;
	    }
	    
    	ecuListener.setMesgReceivePtr(mesgReceivePtr);
    	ecuListener.setReceivePtr(receivePtr);
    	
	    // With PID matching on, a reply whose PID differs from the request is dropped; multi-frame
	    // first frames and PID 0 are exempt.
	    if(mesgReceivePtr >= activeLength) {
			if(activeObd2Message.getMatchPidResponse())	{
				if(activePid != responsePid && !overload && activePid != 0) {
					System.out.println("IGNORING WRONG PID: "+activePid+" "+responsePid+" "+message);
					return;
				}
			}			
			
	    	if(rxMessageBuffer.size() < RX_BUFFER_SIZE) {
		    	OBD2Message newMessage = null;
		    	
		    	newMessage = new OBD2Message(activeEcu, activeLength, activeMode, activePid, receiveBuffer, receivePtr);

		    	activeObd2Message.setResponseMessage(newMessage);
		    	addRxMessage(newMessage);
	    	}
	    	// Broadcast requests stay in RX so other ECUs can still answer until the timer fires.
	    	if(responseEcu != 0x7DF) {
	    		obd2MessageStatus = STATUS_MESSAGE_READY;
	    		responseTimer.stop();
	    	}
	    	// A completed reply moves the queue on immediately instead of waiting for the timer.
	    	autoSendMessage(false);
	    }
	}
	
	/**
	 * Message handler for serial adapter messages
	 * 
	 * @param message received serial message
	 */
	public void handleMessage(SerialMessage message) {
		boolean overload = false;
		int tempLength = 0;
		int startLength = 0;
		boolean found = false;
		
		if(obd2MessageStatus != STATUS_MESSAGE_RX) {
			return;
		}
		
    	// A serial message carries one whole reply: length, mode, PID bytes, then payload.
    	activeLength = message.getByteAt(0) & 0xFF;
    	activeMode = message.getByteAt(1) & 0xFF;
    	if(activeMode < 0x40) {
    		System.out.println("Ignoring invalid response message: "+message);
    		return;
    	}
    	activePidLength = getPidRxLength(activeMode-0x40);
    	activePid = 0;
    	for(int i=2,t=activePidLength-1;t>=0;i++,t--) {
    		activePid |= (message.getByteAt(i) & 0xFF)<<t*8;	
    	}

    	
		//Negative response handling
		if(activeMode == 0x7F) {
			if((message.getByteAt(3) & 0xFF) == 0x21) {
				System.out.println("SLEEPING: "+message);
				return;
			}
			else if((message.getByteAt(3) & 0xFF) == 0x77) {
				System.out.println("CHECKSUM!: "+message);
				return;
			}
			else if((message.getByteAt(3) & 0xFF) == 0x11) {
				System.out.println("INVALID MODE!: "+message);
				return;
			}
		}
		
		if(activeMode != responseMode && activeMode != 0x7F) {
			System.out.println("IGNORING OBD2 MESSAGE: "+message);
			return;
		}
		
		// overload is never set on this path, so only PID 0 is exempt from matching.
		if(activeObd2Message.getMatchPidResponse())	{
			if(activePid != responsePid && !overload && activePid != 0) {
				System.out.println("IGNORING WRONG PID: "+activePid+" "+responsePid+" "+message);
				return;
			}
		}			
		
    	OBD2Message newMessage = null;

    	// Skips the hex text of length, mode and PID; e.g. with a 1-byte PID, 4+2 = 6 characters
    	// are removed.
    	String messageBuffer = message.getStrBuffer().substring(4+2*activePidLength);
    	
    	// Serial replies carry no CAN ID, so the reply is tagged with the request's return ECU.
    	newMessage = new OBD2Message(activeObd2Message.getReturnEcu(), activeLength, activeMode, activePid, messageBuffer);
    	activeObd2Message.setResponseMessage(newMessage);
    	addRxMessage(newMessage);
		obd2MessageStatus = STATUS_MESSAGE_READY;
		responseTimer.stop();
		autoSendMessage(false);
	}
	
    private synchronized void autoSendMessage(boolean timedOut)
    {
    	OBD2Message txMesg;
    	
    	// On timeout the same request is sent again and the queue is left untouched.
    	if(timedOut)
    	{
    		txMesg = activeObd2Message;
    	}
    	else
    	{
    		// Repeating requests are added back to the tail and the finished one is removed from
    		// the head, so repeats cycle round-robin through the queue.
    		timeoutNumCount = 0;
    		if(activeObd2Message != null)
    		{
	    		if(activeObd2Message.getRepeat())
	    		{
	    			txMessageBuffer.add(activeObd2Message);
	    		}
	    		if(txMessageBuffer.size() > 0 && activeObd2Message == txMessageBuffer.firstElement())
	    		{
	    			txMessageBuffer.remove(0);	    		
	    		}
    		}	
    		// An injected request is sent once ahead of the queue head, which stays in place.
    		if(injectMessage != null)
    		{
        		txMesg = injectMessage;
        		injectMessage = null;
    		}
    		else
    		{
    			if(txMessageBuffer.size() > 0)
    			{
		    		txMesg = txMessageBuffer.firstElement();  
    			}
		    	else
		    	{
		    		txMesg = null;
		    	}
    		}
    	}
    	if(txMesg != null)
    	{
    		sendMessage(txMesg); 
    	}
    }
    
    private void sendRxFlowControl(int ecu) {
   		// Flow-control frame to the ECU; its first byte 0x30 is the value recognised as flow
   		// control in handleMessage.
   		candapterPort.writeMessage(new CanbusMessage(ecu, 8, "30070000000000000",false));
    }
    
    private void sendTxFlowControl() {
    	CanbusMessage txMesg;
    	if(activeObd2Message == null) {
    		return;
    	}
    	
    	// Streams frames two onward of the active request with an 8 ms gap, then restarts the
    	// timer to wait for the reply.
    	Iterator<CanbusMessage> itr = activeObd2Message.getCanbusMessages().iterator();
    	if(itr.hasNext()) {
    		itr.next();	//Skip first frame, already sent by sendMessage
    	}

    	while(itr.hasNext()) {
    		txMesg = itr.next();
    		try {
    			Thread.sleep(8);
    		}
    		catch(Exception e) {}
    		candapterPort.writeMessage(txMesg);
    	}
		responseTimer.restart();
    }
    
    public synchronized boolean injectMessage(OBD2Message obd2Message, boolean repeat)
    {
    	// Only one injected request may be pending; a second is refused until the first is sent.
    	if(injectMessage != null)
    	{
    		return false;
    	}
    	
    	obd2Message.setRepeat(repeat);
    	injectMessage = obd2Message;

		// Sends at once only when nothing is waiting for a reply and the queue holds at most one
		// entry; otherwise the next completion or timeout picks it up.
		if(txMessageBuffer.size() <= 1 && obd2MessageStatus != STATUS_MESSAGE_RX)
		{
			autoSendMessage(false);
		}
    	
    	return true;
    }

    public synchronized boolean transmitMessage(OBD2Message obd2Message, boolean repeat)
    {
    	obd2Message.setRepeat(repeat);
    	// Always accepted; the queue has no size limit and the method always returns true.
    	txMessageBuffer.add(obd2Message);

		// A size of 1 means the queue was empty before this add, so nothing else will trigger a
		// send.
		if(txMessageBuffer.size() <= 1 && obd2MessageStatus != STATUS_MESSAGE_RX)
		{
			autoSendMessage(false);
		}
    	
    	return true;
    }
    
    public boolean isTxEmpty()
    {
    	return txMessageBuffer.isEmpty();
    }
    
    public synchronized void abortTx()
    {
    	// Resets the expected reply so incoming frames are ignored; the queue and any injected
    	// request are kept.
    	obd2MessageStatus = STATUS_MESSAGE_IDLE;
    	responseEcu = 0;
    	responseMode = 0;
    	responsePid = 0;
    	activeObd2Message = null;
    	responseTimer.stop();
    }
    
    public synchronized void clearTxBuffer()
    {
    	txMessageBuffer.clear();
    }
    
    private void addRxMessage(OBD2Message obd2Message)
    {
    	if(rxMessageBuffer.size() < RX_BUFFER_SIZE) {
   			rxMessageBuffer.add(obd2Message);
    	}
    }
    
	public synchronized boolean sendMessage(OBD2Message obd2Message) {
		OBD2Message txMessage = obd2Message;
		
		// ECU 0 means "use the default"; the message object itself is modified.
		if(txMessage.getEcu() == 0) {
			txMessage.setEcu(defaultEcuId);
		}
		
		txMessage.updateCanbusBuffers();

		if(txMessage.getEcu() == 0x7DF) {
			responseEcu = 0x7DF;
		}
		else if(txMessage.getReturnEcu() != 0) {
			// Reply ID is the request or return ID plus 8, e.g. 0x7E0 gives 0x7E8.
			responseEcu = txMessage.getReturnEcu()+0x08;
		}
		else {
			responseEcu = txMessage.getEcu()+0x08;
		}
		if(serialAdapter != null) {
			// With a serial adapter, replies have no CAN ID, so 0 is stored.
			responseEcu = 0;
		}
		responseMode = txMessage.getMode()+0x40;
		responsePid = txMessage.getPid();
		// Status is set before writing so a reply that arrives immediately passes the RX check.
		obd2MessageStatus = STATUS_MESSAGE_RX;
		
		// Only requests whose frame vector reports more than one slot are stored as active, and
		// that field is what timeout resends and flow-control streaming use.
		if(txMessage.getCanbusMessages().capacity() > 1) {
			activeObd2Message = txMessage;
		}
		
		if(candapterPort != null) {
			// Only the first frame goes out here; any remaining frames wait for the ECU's flow
			// control.
			candapterPort.writeMessage(txMessage.getCanbusMessages().firstElement());
		}
		if(serialAdapter != null) {
			serialAdapter.writeMessage(new SerialMessage(txMessage.toBufString()));
		}
		responseTimer.restart();
		responseTimer.start();
		
		return true;
	}
	
    public int getMessageStatus()
    {
    	return obd2MessageStatus;
    }
    
    /**
     * Returns replies oldest first and removes them; null when none are waiting.
     */
    public OBD2Message readMessage() {
    	if(rxMessageBuffer.size() > 0) {
    		return rxMessageBuffer.remove(0);
    	}
    	else {
    		return null;
    	}
    }
    
    public int getRxSize() {
    	return rxMessageBuffer.size();
    }
    
    /**
     * Number of PID bytes echoed in a reply for a request mode; modes not listed use 1.
     */
    public static int getPidRxLength(int mode) {
    	int length = 0;
    	
    	switch(mode) {
    	case 1:
    		length = 1;
    		break;
    	case 2:
    		length = 1;
    		break;
    	case 3:
    		length = 1;
    		break;
    	case 4:
    		length = 0;
    		break;
    	case 5:
    		length = 2;
    		break;
    	case 6:
    		length = 1;
    		break;
    	case 7:
    		length = 1;
    		break;
    	case 8:
    		length = 1;
    		break;
    	case 9:
    		length = 1;
    		break;
    	case 10:
    		length = 1;
    		break;
    	case 0x12:
    		length = 1;
    		break;
    	case 0x17:
    		length = 2;
    		break;
    	case 0x21:
    		length = 1;
    		break;
    	case 0x22:
    		length = 2;
    		break;
    	case 0x23:
    		length = 3;
    		break;
    	case 0x3C:
    		length = 4;
    		break;
    	case 0xA3:
    		length = 4;
    		break;
    	default:
    		length = 1;
    		break;
    	}
    	
    	return length;
    }

    /**
     * Number of PID bytes sent in a request for a mode; unlike replies, modes 3, 7 and 10 send
     * none, and unlisted modes use 1.
     */
    public static int getPidTxLength(int mode) {
    	int length = 0;
    	
    	switch(mode) {
    	case 1:
    		length = 1;
    		break;
    	case 2:
    		length = 1;
    		break;
    	case 3:
    		length = 0;
    		break;
    	case 4:
    		length = 0;
    		break;
    	case 5:
    		length = 2;
    		break;
    	case 6:
    		length = 1;
    		break;
    	case 7:
    		length = 0;
    		break;
    	case 8:
    		length = 1;
    		break;
    	case 9:
    		length = 1;
    		break;
    	case 10:
    		length = 0;
    		break;
    	case 0x12:
    		length = 1;
    		break;
    	case 0x17:
    		length = 2;
    		break;
    	case 0x21:
    		length = 1;
    		break;
    	case 0x22:
    		length = 2;
    		break;
    	case 0x23:
    		length = 3;
    		break;
    	case 0x3C:
    		length = 4;
    		break;
    	case 0xA3:
    		length = 4;
    		break;
    	default:
    		length = 1;
    		break;
    	}
    	
    	return length;
    }
    
    private OBD2Message buildPidMessage(int ecuId, int mode, int pid) {
		String obd2Pid = "";
    	int pidLength = 0;
    	String obd2Message = "";
    	
    	// A negative PID sends the mode alone, with pidLength 0.
    	if(pid >= 0) {
    		pidLength = getPidTxLength(mode);

    		obd2Pid = String.format("%X", pid);
    		while(obd2Pid.length() < pidLength*2)
    		{
    			obd2Pid = "0"+obd2Pid;
    		}
    	}
    	else {
    		obd2Pid = "";
    	}
    	
    	obd2Message = String.format("%02X%s", mode,obd2Pid);
    	// Prefixes the byte count; e.g. mode 1, PID 0x0C gives "010C" and then "02010C".
    	obd2Message = String.format("%02X",obd2Message.length()/2)+obd2Message;
    	return new OBD2Message(ecuId, pidLength, mode, pid, obd2Message);
    }
    
    /**
     * Queues requested PID for transmit and returns immediately
     * @param ecuId Which ECU to send the PID to
     * @param mode OBD2 mode
     * @param pid OBD2 PID
     * @param repeat Requeue the request after each response
     * @return Operation Successful
     */
    public boolean requestPid(int ecuId, int mode, int pid, boolean repeat) {
    	// Built with length 0 and an empty payload; the frames are produced by updateCanbusBuffers
    	// in sendMessage.
    	return transmitMessage(new OBD2Message(ecuId, 0, mode, pid, ""), repeat);
    }
    
    /**
     * Queues requested PID for transmit using the defaultEcuID and returns immediately
     * @param mode OBD2 mode
     * @param pid OBD2 PID
     * @param repeat Requeue the request after each response
     * @return Operation Successful
     */
    public boolean requestPid(int mode, int pid, boolean repeat) {
    	return transmitMessage(new OBD2Message(defaultEcuId, 0, mode, pid, ""), repeat);
    }

    public boolean requestMonitor(int ecuId, int monitor) {
    	// Refused while a reply is awaited instead of being queued.
    	if(obd2MessageStatus == STATUS_MESSAGE_RX) {
    		return false;
    	}
    	return requestPid(ecuId, 6, monitor, false);
    }
    
    public boolean requestDataPids(int ecuId, int mode) {
    	if(obd2MessageStatus == STATUS_MESSAGE_RX) {
    		return false;
    	}
    	// Asks the given ECU for PID 0 in the given mode, and like requestMonitor it is refused
    	// while a reply is awaited.
    	return requestPid(ecuId, mode, 0, false);
    }
}
