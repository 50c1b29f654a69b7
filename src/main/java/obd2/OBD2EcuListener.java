/*
 * Mutable holder for one ECU's reply in progress. Its getters and setters have no checks or links
 * between fields, so keeping the counters, lengths and read positions consistent is up to the
 * caller.
 */
package obd2;

/**
 * Reassembly state of the replies from one ECU, so that interleaved replies of several ECUs
 * keep their own frame counters and buffers.
 */
public class OBD2EcuListener {

    /**
     * Every field starts at zero, the state of a listener that has received nothing.
     */
    private int activeEcu = 0;
    private int activeFrame = 0;
    private int activeMode = 0;
    private int activeLength = 0;
    private int activePidLength = 0;
    private int activePid = 0;
    private int startLength = 0;
    private int receivePtr = 0;
    private int mesgReceivePtr = 0;
    /**
     * Fixed at 128 bytes and never replaced, so callers must keep the receive positions below 128.
     */
    private byte[] receiveBuffer = new byte[128];

    public OBD2EcuListener() {
    }

    public int getActiveEcu() { return activeEcu; }
    public void setActiveEcu(int activeEcu) { this.activeEcu = activeEcu; }
    public int getActiveFrame() { return activeFrame; }
    public void setActiveFrame(int activeFrame) { this.activeFrame = activeFrame; }
    public int getActiveMode() { return activeMode; }
    public void setActiveMode(int activeMode) { this.activeMode = activeMode; }
    public int getActiveLength() { return activeLength; }
    public void setActiveLength(int activeLength) { this.activeLength = activeLength; }
    public int getActivePidLength() { return activePidLength; }
    public void setActivePidLength(int activePidLength) { this.activePidLength = activePidLength; }
    public int getActivePid() { return activePid; }
    public void setActivePid(int activePid) { this.activePid = activePid; }
    public int getStartLength() { return startLength; }
    public void setStartLength(int startLength) { this.startLength = startLength; }
    public int getReceivePtr() { return receivePtr; }
    public void setReceivePtr(int receivePtr) { this.receivePtr = receivePtr; }
    public int getMesgReceivePtr() { return mesgReceivePtr; }
    public void setMesgReceivePtr(int mesgReceivePtr) { this.mesgReceivePtr = mesgReceivePtr; }
    /**
     * Returns the live array, not a copy, so bytes written through it stay in this listener; there
     * is no setter.
     */
    public byte[] getReceiveBuffer() { return receiveBuffer; }
}
