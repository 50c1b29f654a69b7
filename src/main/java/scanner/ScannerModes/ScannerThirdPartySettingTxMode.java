package scanner.ScannerModes;

import java.util.Iterator;

import obd2.OBD2Message;

import scanner.ScannerCommand;
import scanner.ScannerMode;

/**
 * Sends the device's settings: every active command of the handler's command map goes to the
 * default ECU as [mode][PID][value], again each cycle once the previous ones are answered. It
 * runs until replaced.
 */
public class ScannerThirdPartySettingTxMode extends ScannerMode {
	private static final int CYCLE_MS = 500;

	public ScannerThirdPartySettingTxMode(Object modeParam) {
	}

	@Override
	public void start() {
		setUpdateTimer(CYCLE_MS);
		// The first round goes out at once rather than after 500 ms.
		update();
	}

	@Override
	public void update() {
		// A round is sent only once the last one has gone out, so copies never pile up.
		if (!obd2Handler.isTxEmpty()) {
			return;
		}

		Iterator<ScannerCommand> itr = scannerHandler.getCommandMap().getCommandMap().iterator();
		while (itr.hasNext()) {
			ScannerCommand command = itr.next();
			if (command.getActive()) {
				obd2Handler.transmitMessage(new OBD2Message(0, 1, command.getMode(), command.getPid(),
						String.format("%02X", command.getValue() & 0xFF)), false);
			}
		}
	}

	@Override
	public void parseMessage(OBD2Message obd2Message) {
	}
}
