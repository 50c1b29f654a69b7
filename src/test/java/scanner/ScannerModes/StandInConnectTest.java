package scanner.ScannerModes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import canbus.CandapterPort;

import dalderen.BmsProfile;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import scanner.ScannerHandler;
import scanner.ScannerMode;

import serial.SerialAdapter;

import standin.StandIn;

/**
 * The connection and profile modes driven as ConnectDialog and BmsView drive them, against the
 * stand-in over TCP: through the CAN adapter and through the serial link.
 */
public class StandInConnectTest {

    private final StandIn standIn;
    private final ScannerHandler handler = new ScannerHandler();

    public StandInConnectTest() throws Exception {
        standIn = new StandIn(0, 0);
    }

    @After
    public void close() throws Exception {
        // Both links are closed, although each test opens only one of them.
        handler.closeCanbus();
        handler.closeSerial();
        standIn.close();
    }

    private void openCanbus() {
        CandapterPort port = new CandapterPort();
        assertTrue(port.openCanbus("TCP:127.0.0.1:" + standIn.getAdapterPort()));
        handler.openCanbus(port, 6);
        // The handler processes modes on this thread, so the test thread can only watch each
        // mode's finished flag.
        new Thread(handler).start();
    }

    private void openSerial() {
        SerialAdapter adapter = new SerialAdapter();
        assertTrue(adapter.openSerial("TCP:127.0.0.1:" + standIn.getSerialPort()));
        handler.openSerial(adapter);
        new Thread(handler).start();
    }

    /** Enqueues a mode and waits for it as the windows do; returns its end state. */
    private int run(ScannerMode mode, int updateMs) throws InterruptedException {
        // An updateMs of 0 leaves the mode's own update timer unchanged.
        if (updateMs > 0) {
            mode.setUpdateTimer(updateMs);
        }
        handler.enqueueMode(mode);
        // A mode that hasn't finished within 20 s fails the test with the mode in the message.
        long end = System.currentTimeMillis() + 20000;
        while (!mode.isFinished()) {
            assertTrue("mode hangs: " + mode, System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        return mode.getModeState();
    }

    /** ConnectDialog's sequence: the reply id, then what code, chips and serial modes pulse. */
    @SuppressWarnings("unchecked")
    private Object[] connect() throws InterruptedException {
        // Slot 0 holds the reply id; slots 1 to 3 hold what the code, chip and serial modes
        // return.
        final Object[] found = new Object[4];
        ScannerConnectMode discovery = new ScannerConnectMode(null);
        run(discovery, 250);
        ArrayList<Integer> ids = (ArrayList<Integer>) discovery.getReturnValue();
        assertEquals(1, ids.size());
        assertEquals(Integer.valueOf(2), discovery.getEcuTypeList().get(0));
        found[0] = ids.get(0);
        // The default id is reset before connecting; over CAN, the test later expects the connect
        // mode to have set it to 0x7E3.
        handler.getOBD2Handler().setDefaultEcuID(1);
        assertEquals(1, run(new ScannerConnectMode(ids.get(0)), 100));
        ScannerMode[] modes = { new ScannerCodeMode(null), new ScannerChipNumMode(null), new ScannerSerialMode(null) };
        for (int i = 0; i < modes.length; i++) {
            final int slot = i + 1;
            modes[i].addMyEventListener(evt -> {
                // Only events whose source is 0 fill a slot, and each later such event overwrites
                // the one before.
                if (((Integer) evt.getSource()) == 0) {
                    found[slot] = evt.getReturnObject();
                }
            });
            assertEquals(1, run(modes[i], 500));
        }
        return found;
    }

    @Test
    public void connectsThroughCanAdapter() throws Exception {
        openCanbus();
        // Over CAN the reply id is 0x7EB, followed by the firmware code, 16 chips and the serial
        // number.
        assertEquals(Arrays.asList(0x7EB, "020004", 16, "B0001234"), Arrays.asList(connect()));
        assertEquals(0x7E3, handler.getOBD2Handler().getDefaultEcuID());
    }

    @Test
    public void connectsThroughSerialLink() throws Exception {
        openSerial();
        // Over the serial link the reply id comes back as 0, while the other three results match
        // the CAN case.
        assertEquals(Arrays.asList(0, "020004", 16, "B0001234"), Arrays.asList(connect()));
    }

    @Test
    public void profileSentIsReadBack() throws Exception {
        openCanbus();
        connect();
        ScannerLockStatusMode status = new ScannerLockStatusMode(0);
        run(status, 0);
        assertTrue(status.getReturnValue() == Integer.valueOf(0));
        // Lock status read 0, so the profile read below first needs password 1234 through
        // ScannerUnlockMode(3).
        ScannerUnlockMode password = new ScannerUnlockMode(3);
        password.setUnlockKey(1234);
        assertEquals(1, run(password, 0));
        ScannerProfileReceiveMode receive = new ScannerProfileReceiveMode(BmsProfile.PROFILE15_TOTAL_BYTE_SIZE * 2);
        assertEquals(1, run(receive, 0));
        BmsProfile profile = new BmsProfile();
        assertTrue(profile.parseFromString(receive.getProfileReceived(), 20004));

        // custom messages that take the byte sum past 0xFFFF, and a new password
        int[] full = new int[8];
        Arrays.fill(full, 0xFFFF);
        for (BmsProfile.ProfileCustomMessage message : profile.getCustomMessages()) {
            message.setOffMatrix(full);
            message.setMultMatrix(full);
            message.setDivMatrix(full);
        }
        profile.setProfilePassword(4321);
        // Writing needs a separate unlock with key 0x1234, through ScannerUnlockMode(1).
        ScannerUnlockMode write = new ScannerUnlockMode(1);
        write.setUnlockKey(0x1234);
        assertEquals(1, run(write, 0));
        ScannerProfileTransmitMode transmit = new ScannerProfileTransmitMode(profile);
        transmit.setBmsCode(20004);
        assertEquals(1, run(transmit, 0));
        // Locking drops the earlier password unlock, so the read-back must use the new password
        // 4321.
        assertEquals(1, run(new ScannerLockMode(null), 0));

        password = new ScannerUnlockMode(3);
        password.setUnlockKey(4321);
        assertEquals(1, run(password, 0));
        receive = new ScannerProfileReceiveMode(BmsProfile.PROFILE15_TOTAL_BYTE_SIZE * 2);
        assertEquals(1, run(receive, 0));
        // The text read back must equal the edited profile's own serialization for code 20004.
        assertEquals(profile.toString(20004), receive.getProfileReceived());
        assertTrue(new BmsProfile().parseFromString(receive.getProfileReceived(), 20004));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        openSerial();
        connect();
        ScannerUnlockMode password = new ScannerUnlockMode(3);
        password.setUnlockKey(4321);
        assertEquals(4, run(password, 0));
    }
}
