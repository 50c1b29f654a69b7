/*
 * Runs one scanner operation as a small state machine that starts PENDING, becomes ACTIVE through
 * initMode() and ends in a higher state through finish(). While ACTIVE, an optional Swing update
 * timer drives the subclass's update(), and replies arrive through parseMessage(). A timeout
 * reported by the OBD2 handler ends the mode with MODE_STATE_TIMEOUT. Finishing stops the timer,
 * stores the return value, runs done(), notifies every MyEventListener, detaches the timeout
 * listener and calls finishedHandler().
 */
package scanner;

import canbus.CanbusMessage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;
import javax.swing.event.EventListenerList;

import obd2.OBD2Handler;
import obd2.OBD2Message;
import obd2.TimeoutEvent;
import obd2.TimeoutEventListener;

public abstract class ScannerMode { // Class used for processing various scanner modes
    /**
     * Every state above MODE_STATE_ACTIVE, custom ones included, counts as finished in
     * isFinished(), so new terminal states must keep values greater than zero.
     */
    public static final int MODE_STATE_PENDING =    -1;     // Mode has not started
    public static final int MODE_STATE_ACTIVE =      0;     // Mode is-running
    public static final int MODE_STATE_FINISHED =    1;     // Mode has completed - use getReturnValue() to return value
    public static final int MODE_STATE_TIMEOUT =     2;     // Mode did not complete
    public static final int MODE_STATE_TERMINATED =  3;     // Mode was manually terminated (see ScannerMode.terminate())
    public static final int MODE_STATE_CUSTOM1 =     4;     // Reserved for custom modes
    public static final int MODE_STATE_CUSTOM2 =     5;     // ''
    
    protected Timer updateTimer;
    
    protected OBD2Handler       obd2Handler;
    protected ScannerHandler    scannerHandler;
    protected EventListenerList listenerList = new EventListenerList();
    protected int               modeState = MODE_STATE_PENDING;
    protected TimeoutEventListener eventListener;
    protected Object returnValue = null;
    
    public void setObd2Handler(OBD2Handler obd2Handler) { 
        this.obd2Handler = obd2Handler;
        
        // A null handler registers nothing; the listener is kept in eventListener so finish() can
        // detach it from the same handler.
        if(obd2Handler != null) {
            eventListener = new TimeoutEventListener() {
                public void timeoutEventOccurred(TimeoutEvent evt){
                    finish(null, MODE_STATE_TIMEOUT);
                }
            };
            
            obd2Handler.addTimeoutEventListener(eventListener);
        }
    }
    
    public OBD2Handler getObd2Handler() {
        return obd2Handler;
    }
    
    public void setScannerHandler(ScannerHandler scannerHandler) {
        this.scannerHandler = scannerHandler;
    }
    
    public ScannerHandler getScannerHandler() {
        return scannerHandler;
    }
    
    public ScannerMode() {
        this(null, null);
    }
    
    public ScannerMode(OBD2Handler obd2Handler) {
        this(obd2Handler, null);
    }
    
    public ScannerMode(OBD2Handler obd2Handler, ScannerHandler scannerHandler) {
        setScannerHandler(scannerHandler);
        setObd2Handler(obd2Handler);
    }
    
    public Object getReturnValue() {        
        return returnValue;
    }
    
    public void addMyEventListener(MyEventListener listener) {
        listenerList.add(MyEventListener.class, listener);
    }
    
    public void removeMyEventListener(MyEventListener listener) {
        listenerList.remove(MyEventListener.class, listener);
    }

    
    // This method is called to fire a MyEvent
    void fireMyEvent(MyEvent evt) {
        // EventListenerList returns a flat array of class and listener pairs, so the loop steps by
        // two and casts the entry after each matching class.
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners first to last, notifying
        // those that are interested in this event
        for (int i = 0; i<listeners.length; i+=2) {
            if (listeners[i]==MyEventListener.class) {
                ((MyEventListener)listeners[i+1]).myEventOccurred(evt);
            }
        }
    }
    
    public void pulseUpdate(Object obj) {
        // Both PENDING and ACTIVE modes pass this check, and the event carries the current state
        // with obj as its return object.
        if(!isFinished()) {
            MyEvent myEvent = new MyEvent(modeState);
            myEvent.setReturnObject(obj);
            fireMyEvent(myEvent);
        }
    }
    
    public void terminate() {
        finish(null, MODE_STATE_TERMINATED);
    }
    
    public void timeout() {
        finish(null, MODE_STATE_TIMEOUT);
    }
    
    public void finish() {
        finish(null, MODE_STATE_FINISHED);
    }
    
    public void finish(Object returnValue) {
        finish(returnValue, MODE_STATE_FINISHED);
    }
    
    public void finish(Object returnValue, int mode) {
        // The timer stops first so no further update() runs, and state and return value are set
        // before done() and the event so listeners can read them through getModeState() and
        // getReturnValue().
        stopUpdateTimer();
        modeState = mode;
        this.returnValue = returnValue;
        done();
        
        MyEvent myEvent = new MyEvent(modeState); 
        myEvent.setReturnObject(returnValue);
        fireMyEvent(myEvent);
        
        if(eventListener != null && obd2Handler != null) 
            obd2Handler.removeTimeoutEventListener(eventListener);  // Remove listener                 
        
        // Runs last, after listeners are told and the timeout listener is removed, whereas done()
        // runs before any listener is notified.
        finishedHandler();
    }
    
    public int getModeState() {
        return modeState;
    }
    
    public boolean isFinished() {
        // True for FINISHED, TIMEOUT, TERMINATED and both custom states; false for PENDING (-1)
        // and ACTIVE (0).
        return (modeState > MODE_STATE_ACTIVE);
    }
    
    public void stopUpdateTimer() {
        if(updateTimer != null)
            updateTimer.stop();
    }
    
    public void startUpdateTimer() {
        if(updateTimer != null)
            updateTimer.start();
    }
    
    public void setUpdateTimer(int msec) {
        if(updateTimer != null && updateTimer.isRunning())
            stopUpdateTimer();
        
        // A positive period replaces any earlier timer and starts it at once; zero or less only
        // stops the current one. With 500 the timer ticks every 500 ms on the event dispatch
        // thread, yet update() runs only while the state is ACTIVE.
        if(msec > 0) {
            updateTimer = new Timer(msec, new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if(modeState == MODE_STATE_ACTIVE) {
                        update();     
                    }
                }
            });
            
            updateTimer.start();
        } else
            stopUpdateTimer();
        
    }
    
    
    public void initMode() {
        modeState = MODE_STATE_ACTIVE;        
    }
    
    protected void done() {
        
    }
    
    public void finishedHandler() {
        
    }
    
    public void parseCanbusMessage(CanbusMessage canbusMessage) {
        
    }
    
    public abstract void parseMessage(OBD2Message obd2Message);  // To get received messages    
    public abstract void start();
    /**
     * Called on each update timer tick while the mode is ACTIVE.
     */
    public abstract void update();
}
