/*
 * Connects a CAN adapter or a serial adapter to an OBD2Handler and polls it in run, which loops
 * until a close or stop method clears busOpen. CAN frames go first to CanRxEvent listeners, then
 * to handleMessage: standard IDs 0x700 to 0x7FF pass through the OBD2Handler to the current mode,
 * while other frames feed passive parameters and the mode's raw-frame hook. Serial messages always
 * go through the OBD2Handler. Modes run one at a time: enqueueMode starts a mode when idle or
 * queues it, and each mode's completion listener starts the next queued mode or a new idle one.
 */
package scanner;

import canbus.CanbusMessage;
import canbus.CandapterPort;

import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.event.EventListenerList;

import obd2.OBD2Handler;
import obd2.OBD2Message;

import scanner.ScannerModes.ScannerIdleMode;

import serial.SerialAdapter;
import serial.SerialMessage;

/**
 * handles received messages and initiates actions via Commands or Modes
 * 
 */
public class ScannerHandler implements Runnable {

    private CandapterPort candapterPort;
    private SerialAdapter serialAdapter;
    private OBD2Handler obd2Handler;
    private ScannerDTCMap scannerDTCMap = new ScannerDTCMap();
    private ScannerMode scannerMode = new ScannerIdleMode();

    private ScannerParameterMap parameterMap = new ScannerParameterMap();
    private ScannerCommandMap commandMap = new ScannerCommandMap();
    private ScannerParameterGroupMap groupMap = new ScannerParameterGroupMap();
    private LinkedList<ScannerMode> modeQueue = new LinkedList<ScannerMode>();

    /**
     * Loop condition of run; the close and stop methods clear it, ending the loop after its
     * current pass.
     */
    private boolean busOpen = false;
    /**
     * Firmware code and cell count reach the parameter map only inside loadParameters, so their
     * setters must be called before it.
     */
    private String firmwareCode = "";
    private int cellCount = 0;
    /**
     * While true, run sleeps in 100 ms steps instead of reading the adapters.
     */
    private boolean busPaused = false;

    public ScannerHandler(CandapterPort candapterPort, int baudrate) {
        openCanbus(candapterPort, baudrate);
    }

    public ScannerHandler() {
    }

    public boolean loadParameters(InputStream parameterFile) {

        parameterMap.setFirmwareCode(firmwareCode);
        parameterMap.setCellCount(cellCount);

        return parameterMap.loadParameters(parameterFile);
    }

    public boolean loadCommands(InputStream commandsFile) {
        return commandMap.loadCommands(commandsFile);
    }

    public boolean loadParameterGroups(InputStream groupsFile) {
        return groupMap.loadGroups(groupsFile, parameterMap);
    }

    public String getFirmwareCode() {
        return firmwareCode;
    }

    public OBD2Handler getOBD2Handler() {
        return obd2Handler;
    }

    public ScannerCommandMap getCommandMap() {
        return commandMap;
    }

    public ScannerParameterMap getParameterMap() {
        return parameterMap;
    }

    public ScannerParameterGroupMap getParameterGroupMap() {
        return groupMap;
    }

    public ScannerDTCMap getScannerDTCMap() {
        return scannerDTCMap;
    }

    public void setFirmwareCode(String firmwareCode) {
        this.firmwareCode = firmwareCode;
    }

    public void setCellCount(int cellCount) {
        this.cellCount = cellCount;
    }

    /**
     * Starts adapter polling, then builds an OBD2Handler bound to the serial adapter only;
     * messages are handled only while run executes on some thread.
     */
    public void openSerial(SerialAdapter serialAdapter) {
        this.serialAdapter = serialAdapter;

        serialAdapter.startPolling();

        obd2Handler = new OBD2Handler(null, serialAdapter);

        busOpen = true;
        busPaused = false;
    }

    public void openCanbus(CandapterPort candapterPort, int baudrate) {

        this.candapterPort = candapterPort;

        // The baud rate is set before polling starts.
        candapterPort.setBaudrate(baudrate);
        candapterPort.startPolling();

        obd2Handler = new OBD2Handler(candapterPort, null);

        busOpen = true;
        busPaused = false;
    }

    public void closeSerial() {

        clearModeQueue();

        if (scannerMode != null)
        {
            scannerMode.terminate();
        }

        if (obd2Handler != null)
        {
            obd2Handler.clearTxBuffer();
            obd2Handler.abortTx();
        }

        if (serialAdapter != null) {
            serialAdapter.closeSerial();
        }

        busOpen = false;
        busPaused = false;
    }

    public void closeCanbus() {

        clearModeQueue();

        if (scannerMode != null)
        {
            scannerMode.terminate();
        }

        if (obd2Handler != null)
        {
            obd2Handler.clearTxBuffer();
            obd2Handler.abortTx();
        }

        if (candapterPort != null) {
            candapterPort.closeCanbus();
        }

        busOpen = false;
        busPaused = false;
    }

    /**
     * Same teardown as the close methods, but both adapters stay open.
     */
    public void stopPolling() {

        clearModeQueue();

        if (scannerMode != null)
        {
            scannerMode.terminate();
        }

        if (obd2Handler != null) {
            obd2Handler.clearTxBuffer();
            obd2Handler.abortTx();
        }

        busOpen = false;
        busPaused = false;
    }

    protected EventListenerList canRxListenerList = new EventListenerList();

    // This method allows classes to register for CanRxEvents
    public void addCanRxEventListener(CanRxEventListener listener) {
        canRxListenerList.add(CanRxEventListener.class, listener);
    }

    // This method allows classes to unregister for CanRxEvents
    public void removeCanRxEventListener(CanRxEventListener listener) {
        canRxListenerList.remove(CanRxEventListener.class, listener);
    }

    // Fires a CanRxEvent to all registered listeners
    void fireCanRxEvent(CanRxEvent evt) {
        // Listeners run synchronously on the run thread before handleMessage, so a slow listener
        // delays OBD2 and passive parameter processing.
        Object[] listeners = canRxListenerList.getListenerList();
        // Each listener occupies two elements - the first is the listener class
        // and the second is the listener instance
        for (int i = 0; i < listeners.length; i += 2) {
            if (listeners[i] == CanRxEventListener.class) {
                ((CanRxEventListener) listeners[i + 1]).canRxEventOccurred(evt);
            }
        }
    }

    /**
     * Each pass reads at most one message from the CAN adapter, then one from the serial adapter,
     * for whichever fields are set, sleeping 5 ms for each one with nothing waiting.
     */
    public void run() {

        while (busOpen) {

            // pause it?
            if (!busPaused) {

                try {
                    if (candapterPort != null) {
                        if (candapterPort.getRxSize() > 0) {

                            CanbusMessage canbusMessage = candapterPort.receiveMessage();

                            // A null read restarts the loop, skipping the serial check for that
                            // pass.
                            if (canbusMessage == null)
                                continue;
                            
                            CanRxEvent canRxEvent = new CanRxEvent(canbusMessage);
                            fireCanRxEvent(canRxEvent);

                            handleMessage(canbusMessage);

                        } else {
                            try {
                                Thread.sleep(5);
                            } catch (Exception e) {
                                System.err.println(e);
                            }
                        }
                    }

                    if (serialAdapter != null) {
                        if (serialAdapter.getRxSize() > 0) {

                            SerialMessage serialMessage = serialAdapter.receiveMessage();

                            if (serialMessage == null)
                                continue;

                            handleMessage(serialMessage);

                        } else {
                            try {
                                Thread.sleep(5);
                            } catch (Exception e) {
                                System.err.println(e);
                            }
                        }
                    }

                } catch (Exception e) {
                    // An exception while handling one message is printed and the loop keeps
                    // running.
                    System.err.println(e);
                    e.printStackTrace();
                }
            } else {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                }
            }
        }
    }

    public ScannerMode getMode() {
        return scannerMode;
    }

    public synchronized void enqueueMode(ScannerMode mode) {

        // An idle current mode means nothing is running, so the new mode starts now; otherwise it
        // waits for the running mode's completion listener.
        if (scannerMode instanceof ScannerIdleMode) {
            setMode(mode);
        } else {
            modeQueue.add(mode);
        }
    }

    /**
     * Terminates the current mode, drops all queued modes and starts a fresh idle mode through
     * setMode, which also clears pending OBD2 transmission.
     */
    public synchronized void clearModeQueue() {
        if (scannerMode != null) {
            scannerMode.terminate();
        }

        modeQueue.clear();
        setMode(new ScannerIdleMode(null));
    }

    public boolean isCanbusOpen() {

        // scannerDTCMap is assigned once at construction, so this rests on busOpen and on an
        // OBD2Handler made by an open or set method.
        if (busOpen && obd2Handler != null && scannerDTCMap != null)
            return true;
        else
            return false;
    }

    public boolean isPaused() {
        return busPaused;
    }

    public synchronized void setMode(ScannerMode mode) {

        // The old mode is stopped and its pending OBD2 transmissions discarded before the new mode
        // is wired up, so nothing queued for it goes out afterwards.
        if (!scannerMode.isFinished()) {
            scannerMode.terminate();
        }

        if (obd2Handler != null) {
            obd2Handler.clearTxBuffer();
            obd2Handler.abortTx();
        }

        mode.addMyEventListener(new MyEventListener() {

            // Events carrying the active state, or arriving while the current mode is idle, are
            // ignored, so an idle mode never pulls from the queue. A timeout empties the queue;
            // any other state counts as complete, and either way the next queued mode, or else a
            // new idle mode, is started through setMode.
            @Override
            public void myEventOccurred(MyEvent evt) {

                // 0 = still running, 2 = timed out, anything else = complete
                if (((Integer) evt.getSource()).intValue() == ScannerMode.MODE_STATE_ACTIVE
                        || scannerMode instanceof ScannerIdleMode)
                    return;

                if (((Integer) evt.getSource()).intValue() == ScannerMode.MODE_STATE_TIMEOUT) {
                    System.out.println("MODE TIMEOUT: " + scannerMode + " " + evt);
                    modeQueue.clear();
                } else {
                    System.out.println("MODE COMPLETE: " + scannerMode + " " + evt);
                }

                if (obd2Handler != null) {
                    obd2Handler.clearTxBuffer();
                    obd2Handler.abortTx();
                }

                if (modeQueue.peek() != null) {
                    setMode(modeQueue.removeFirst());
                } else {
                    setMode(new ScannerIdleMode(null));
                }
            }
        });

        mode.setObd2Handler(obd2Handler);
        mode.setScannerHandler(this);
        mode.initMode();
        mode.start();

        // Assigned only after start, so while initMode and start run, getMode and message routing
        // still see the previous mode.
        scannerMode = mode;
    }

    /**
     * Like openSerial, but adapter polling is not started.
     */
    public void setSerialPort(SerialAdapter serialAdapter) {
        this.serialAdapter = serialAdapter;

        obd2Handler = new OBD2Handler(null, serialAdapter);

        busOpen = true;
        busPaused = false;
    }

    /**
     * Like openCanbus, but no baud rate is set and polling is not started.
     */
    public void setCandapterPort(CandapterPort candapterPort) {
        this.candapterPort = candapterPort;

        obd2Handler = new OBD2Handler(candapterPort, null);

        busOpen = true;
        busPaused = false;
    }

    public CandapterPort getCandapterPort() {
        return candapterPort;
    }

    /**
     * obd2Handler must exist, so a bus has to be opened or set first; otherwise this throws
     * NullPointerException.
     */
    public void pauseHandler() {
        busPaused = true;
        obd2Handler.abortTx();
        obd2Handler.clearTxBuffer();
    }

    public void resumeHandler() {
        busPaused = false;
    }

    public void handleMessage(CanbusMessage canbusMessage) {

        // handle OBD2 and other response
        if (canbusMessage.getId() >= 0x700 && canbusMessage.getId() <= 0x7FF && !canbusMessage.isExtended()) {

            // Standard 11-bit IDs 0x700 to 0x7FF, such as 0x7E8, go to the OBD2Handler; extended
            // frames and all other IDs take the passive path below.
            obd2Handler.handleMessage(canbusMessage);

            // At most one OBD2 message is read per frame handled, and only when the handler
            // reports one waiting; the current mode then parses it.
            if (obd2Handler.getRxSize() > 0) {

                OBD2Message obd2Mesg = obd2Handler.readMessage();

                if (obd2Mesg == null)
                    return;

                scannerMode.parseMessage(obd2Mesg);
            }

        } else {

            // handle passive parameters
            Iterator itr = parameterMap.iterator();

            // Every passive parameter whose message ID and first-byte value match parses the whole
            // frame buffer, so several parameters can decode different offsets of one frame.
            while (itr.hasNext()) {

                ScannerParameter scannerParam = (ScannerParameter) itr.next();

                if (scannerParam instanceof ScannerPassiveParameter) {

                    ScannerPassiveParameter passiveParam = (ScannerPassiveParameter) scannerParam;

                    // a B0 value of -256 matches any first byte
                    if (((ScannerPassivePid) passiveParam.getPid()).getMessageId() == canbusMessage.getId()
                            && (((ScannerPassivePid) passiveParam.getPid()).getB0Value() == -256
                            || ((ScannerPassivePid) passiveParam.getPid()).getB0Value() == canbusMessage
                            .getIntAt(0))) {

                        passiveParam.parseValue(canbusMessage.getBuffer());
                    }
                }
            }

            // The current mode receives every non-OBD2 frame, whether or not a passive parameter
            // matched.
            scannerMode.parseCanbusMessage(canbusMessage);
        }
    }

    /**
     * Serial input has no ID filter: every message goes to the OBD2Handler, and at most one
     * decoded message per call reaches the current mode.
     */
    public void handleMessage(SerialMessage serialMessage) {

        // send the message to obd2 handler
        obd2Handler.handleMessage(serialMessage);

        if (obd2Handler.getRxSize() > 0) {

            OBD2Message obd2Mesg = obd2Handler.readMessage();

            if (obd2Mesg == null)
                return;

            scannerMode.parseMessage(obd2Mesg);
            obd2Mesg = null;
        }

        serialMessage = null;
    }
}
