package scanner.ScannerModes;

import java.util.Iterator;
import java.util.Vector;

import obd2.OBD2Message;

import scanner.ScannerActivePid;
import scanner.ScannerMode;
import scanner.ScannerParameter;

/**
 * Polls the live values: every PID added is requested over and over (the handler's queue
 * repeats it), and each reply is decoded into the parameters of the handler's parameter map
 * that are read from that PID. A pulse (state 0) on every timer cycle tells the panels to show
 * the values. PIDs may be added before or after the mode is started; it runs until replaced.
 */
public class ScannerDataMode extends ScannerMode {
	private static final int CYCLE_MS = 250;

	private Vector<ScannerActivePid> pidList = new Vector<ScannerActivePid>();

	public ScannerDataMode(Object modeParam) {
	}

	/**
	 * Stops polling every PID; requests already queued or sent are dropped.
	 */
	public void clearAllPids() {
		pidList.clear();
		// Before start only the list changes. Once active, the queued repeats and the request in
		// flight are dropped too.
		if (modeState == MODE_STATE_ACTIVE && obd2Handler != null) {
			obd2Handler.clearTxBuffer();
			obd2Handler.abortTx();
		}
	}

	/**
	 * Adds a PID to the polling; a PID already polled is not added twice.
	 */
	public void addActivePid(ScannerActivePid pid) {
		// Uses ScannerActivePid.equals, so two equal PIDs count as one.
		if (pidList.contains(pid)) {
			return;
		}
		pidList.add(pid);
		// Before start, start() sends the whole list, so nothing is sent here.
		if (modeState == MODE_STATE_ACTIVE && obd2Handler != null) {
			requestPid(pid);
		}
	}

	private void requestPid(ScannerActivePid pid) {
		// An ECU of 0 goes to the handler's default ECU
		OBD2Message obd2Message = new OBD2Message(pid.getEcu(), 0, pid.getMode(), pid.getPid(), "");
		obd2Message.setMatchPidResponse(true);
		obd2Handler.transmitMessage(obd2Message, true);
	}

	@Override
	public void start() {
		setUpdateTimer(CYCLE_MS);

		// A copy is iterated, so a PID added meanwhile cannot break the loop.
		for (ScannerActivePid pid : new Vector<ScannerActivePid>(pidList)) {
			requestPid(pid);
		}
	}

	@Override
	public void update() {
		// Null: the panels read the values from the parameters themselves.
		pulseUpdate(null);
	}

	@Override
	public void parseMessage(OBD2Message obd2Message) {
		// A reply that comes before the handler is set is dropped.
		if (scannerHandler == null) {
			return;
		}

		Iterator itr = scannerHandler.getParameterMap().iterator();
		while (itr.hasNext()) {
			ScannerParameter param = (ScannerParameter) itr.next();

			if (!(param.getPid() instanceof ScannerActivePid)) {
				continue;
			}
			ScannerActivePid pid = (ScannerActivePid) param.getPid();

			// A reply names the request's mode + 0x40 and its PID; it comes from the ECU's id + 8
			// (the serial link names no ECU)
			if (obd2Message.getMode() == pid.getMode() + 0x40 && obd2Message.getPid() == pid.getPid()
					&& (pid.getEcu() == 0 || obd2Message.getEcu() == 0 || obd2Message.getEcu() == pid.getEcu() + 0x08)) {
				// Every parameter of a matching PID gets the same buffer, so several can be read
				// from one reply.
				param.parseValue(obd2Message.getBuffer());
			}
		}
	}
}
