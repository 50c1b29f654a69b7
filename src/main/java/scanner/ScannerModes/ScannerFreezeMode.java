package scanner.ScannerModes;

import java.util.Iterator;

import obd2.OBD2Message;

import scanner.ScannerActivePid;
import scanner.ScannerMode;
import scanner.ScannerParameter;

/**
 * Reads one freeze frame: the live values (mode 22 PIDs 0xF000 + n) as they were when the frame
 * was taken. The request is 02 PID 22 with the frame number; the reply 42 22 [frame] holds two
 * bytes (high byte first) for each n from 0 on. They are decoded into the parameters of the
 * handler's parameter map, then the mode finishes.
 */
public class ScannerFreezeMode extends ScannerMode {
	private int frame;

	public ScannerFreezeMode(int frame) {
		this.frame = frame;
	}

	@Override
	public void start() {
		// Masked to one byte so the frame fits the two hex digits.
		obd2Handler.transmitMessage(new OBD2Message(0, 1, 0x02, 0x22, String.format("%02X", frame & 0xFF)), false);
	}

	@Override
	public void update() {
	}

	@Override
	public void parseMessage(OBD2Message obd2Message) {
		// Replies for another frame or another request are ignored. The mode keeps waiting.
		if (obd2Message.getMode() != 0x42 || obd2Message.getPid() != 0x22 || obd2Message.getIntAt(0) != frame) {
			return;
		}

		// Byte 0 is the frame, and a trailing odd byte is dropped: 9 bytes give 4 values, n 0 to
		// 3.
		int count = (obd2Message.getBufferLength() - 1) / 2;
		Iterator itr = scannerHandler.getParameterMap().iterator();
		while (itr.hasNext()) {
			ScannerParameter param = (ScannerParameter) itr.next();

			if (!(param.getPid() instanceof ScannerActivePid)) {
				continue;
			}
			ScannerActivePid pid = (ScannerActivePid) param.getPid();
			// PIDs below 0xF000 give a negative n and are skipped.
			int n = pid.getPid() - 0xF000;

			if (pid.getMode() == 0x22 && n >= 0 && n < count) {
				// n = 2 reads bytes 5 and 6.
				param.setValueScaled((obd2Message.getIntAt(1 + n * 2) << 8) | obd2Message.getIntAt(2 + n * 2));
			}
		}
		finish();
	}
}
