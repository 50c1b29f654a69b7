/*
 * Runs each BMS scanner mode through a ScannerHandler against a StandIn reached over the CAN
 * adapter on local TCP. It checks the values the modes decode or the changes they make to the
 * StandIn. A mode passed to setMode runs now, and enqueueMode places a mode behind the current
 * one. Several tests enqueue a mode and poll isFinished, while the data and live-cell modes report
 * through listeners. All bus work happens on the handler's own thread, so the tests only poll
 * state. Parameter files are loaded from resources before any mode that decodes parameters.
 */
package scanner.ScannerModes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import canbus.CandapterPort;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import obd2.OBD2Message;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import scanner.ScannerActivePid;
import scanner.ScannerDTC;
import scanner.ScannerHandler;
import scanner.ScannerMode;
import scanner.ScannerPid;

import standin.StandIn;

/**
 * The BMS's modes through the scanner handler against the stand-in, over the CAN adapter on TCP.
 */
public class ScannerModesTest {

    private StandIn standIn;
    private ScannerHandler handler;

    @Before
    public void connect() throws Exception {
        standIn = new StandIn(0, 0);
        handler = open();
        handler.getOBD2Handler().setDefaultEcuID(0x7E3);
    }

    /**
     * Each call opens its own port and starts a new handler thread, so a test can hold a second,
     * independent handler.
     */
    private ScannerHandler open() {
        CandapterPort port = new CandapterPort();
        assertTrue(port.openCanbus("TCP:127.0.0.1:" + standIn.getAdapterPort()));
        ScannerHandler scannerHandler = new ScannerHandler();
        scannerHandler.openCanbus(port, 6);
        new Thread(scannerHandler).start();
        return scannerHandler;
    }

    @After
    public void close() throws Exception {
        handler.closeCanbus();
        standIn.close();
    }

    /**
     * Polls every 50 ms up to 200 times, about 10 seconds, then asserts the condition once more so
     * that a timeout fails the test.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Queues the mode, waits for isFinished and then requires the finished state. The mode is
     * returned so its return value can be read.
     */
    private ScannerMode run(ScannerMode mode) throws InterruptedException {
        handler.enqueueMode(mode);
        waitFor(mode::isFinished);
        assertEquals(ScannerMode.MODE_STATE_FINISHED, mode.getModeState());
        return mode;
    }

    private double value(ScannerHandler scannerHandler, String name) {
        return scannerHandler.getParameterMap().findParameter(name).getValue();
    }

    /** Loads the data files as the main window ("") or the third-party panel ("thirdParty") does */
    private void load(ScannerHandler scannerHandler, String prefix) {
        // The main files start lower case right after the directory, while the third-party ones
        // take a capital after the prefix. "" gives parameters.xml, and "thirdParty" gives
        // thirdPartyParameters.xml.
        String dir = "/dalderen/resources/" + prefix;
        boolean main = prefix.isEmpty();
        scannerHandler.loadParameters(getClass().getResourceAsStream(dir + (main ? "p" : "P") + "arameters.xml"));
        scannerHandler.loadCommands(getClass().getResourceAsStream(dir + (main ? "c" : "C") + "ommands.xml"));
        scannerHandler.loadParameterGroups(getClass().getResourceAsStream(dir + (main ? "p" : "P") + "arameterGroups.xml"));
    }

    /**
     * Copies the DTC map, so callers iterate a snapshot while the handler thread may still change
     * the map.
     */
    private List<ScannerDTC> codes() {
        return new ArrayList<ScannerDTC>(handler.getScannerDTCMap().getDTCMap());
    }

    @Test
    public void liveValuesAreDecodedThroughTheParameterFile() throws Exception {
        load(handler, "");
        ScannerDataMode dataMode = new ScannerDataMode(null);
        final int[] cycles = new int[1];
        dataMode.addMyEventListener(evt -> cycles[0]++);
        handler.setMode(dataMode);
        // PIDs added while the mode runs are polled too
        for (ScannerPid pid : handler.getParameterMap().getActivePidMap()) {
            dataMode.addActivePid((ScannerActivePid) pid);
        }

        // Waits until Populated Cells has been updated and the data mode has fired at least one
        // event.
        waitFor(() -> handler.getParameterMap().findParameter("Populated Cells").hasBeenUpdated() && cycles[0] > 0);
        assertEquals(13.0, value(handler, "Pack Current"), 1e-9);
        assertEquals(75.0, value(handler, "Pack SOC"), 1e-9);
        assertEquals(3.6669, value(handler, "High Cell Voltage"), 1e-9);
        assertEquals(1.0, value(handler, "Charger Safety Relay"), 1e-9);
        // The main groups file yields four groups.
        assertEquals(4, handler.getParameterGroupMap().getGroupMap().size());
    }

    @Test
    public void troubleCodesFreezeFrameSubcodeAndClear() throws Exception {
        load(handler, "");
        ScannerDTCMode dtcMode = new ScannerDTCMode(16);
        handler.enqueueMode(dtcMode);
        // The wait needs both codes, the cell fault list and a freeze-frame number on at least one
        // code.
        waitFor(() -> codes().size() == 2 && dtcMode.getCellFaultList() != null
                && codes().stream().anyMatch(d -> d.getFreezeFrame() >= 0));

        ScannerDTC weak = null;
        for (ScannerDTC dtc : codes()) {
            if (dtc.getName().equals("P0A80")) {
                weak = dtc;
            } else {
                assertEquals("P0A1F", dtc.getName());
                // P0A1F is only in history, neither active nor stored.
                assertTrue(dtc.history && !dtc.active && !dtc.stored);
            }
        }
        assertTrue(weak.active && weak.stored);
        assertEquals(0, weak.getFreezeFrame());
        List<ScannerDTCMode.CellFaultEntry> faults = dtcMode.getCellFaultList();
        assertEquals(16, faults.size());
        // Entries are indexed from 0 and numbered from 1, so index 5 is cell 6, the weak one.
        assertTrue(faults.get(5).getWeakCell() && faults.get(5).getCellNumber() == 6);
        assertFalse(faults.get(4).getWeakCell() || faults.get(5).getOpenCell() || faults.get(5).getLowCell());

        // as the DTC panel does on a selection: subcode now, freeze frame and polling behind it
        ScannerSubcodeMode subcodeMode = new ScannerSubcodeMode(weak);
        handler.setMode(subcodeMode);
        ScannerFreezeMode freezeMode = new ScannerFreezeMode(weak.getFreezeFrame());
        handler.enqueueMode(freezeMode);
        handler.enqueueMode(new ScannerDTCMode(16));
        // Waiting on the freeze mode alone is enough, because it was queued behind the subcode
        // mode.
        waitFor(freezeMode::isFinished);
        // Subcode 6 equals the number of the weak cell found above.
        assertEquals(6, weak.getSubcode());
        assertEquals(75.0, value(handler, "Pack SOC"), 1e-9);
        // Freeze-frame data fills the same named parameters that live data uses.
        assertEquals(42, value(handler, "Total Pack Cycles"), 1e-9);

        // MIL with one stored code, the code's status, then a clear
        OBD2Message mil = new OBD2Message(0, 0, 0x01, 0x01, "");
        assertTrue(handler.getOBD2Handler().injectMessage(mil, false));
        waitFor(() -> mil.getResponseMessage() != null);
        // 0x81 sets the top bit, the MIL, with a code count of 1 in the low bits.
        assertEquals(0x81, mil.getResponseMessage().getIntAt(0));
        // Mode 0x17 takes the code number 0x0A80 of P0A80 as its PID.
        OBD2Message status = new OBD2Message(0, 0, 0x17, 0x0A80, "");
        assertTrue(handler.getOBD2Handler().injectMessage(status, false));
        waitFor(() -> status.getResponseMessage() != null);
        assertEquals(0x06, status.getResponseMessage().getIntAt(0));

        // Mode 04 clears the codes. The pause afterwards checks that they stay gone while the
        // queued DTC mode keeps polling.
        handler.getMode().getObd2Handler().requestPid(0x04, 0, false);
        waitFor(() -> codes().isEmpty());
        Thread.sleep(300);
        assertTrue(codes().isEmpty());
    }

    @Test
    public void liveCellTableOfThePopulatedCells() throws Exception {
        Vector<Integer> cells = new Vector<Integer>();
        // The populated mode runs first and fills cells, and the live-cells mode queued behind it
        // reads that same vector.
        handler.setMode(new ScannerPopulatedMode(cells));
        ScannerLiveCellsMode liveCellsMode = new ScannerLiveCellsMode(cells);
        liveCellsMode.setMaxCellNumber(16);
        liveCellsMode.setUpdateTimer(200);
        final List<ScannerLiveCellsMode.CellTable> tables = new ArrayList<ScannerLiveCellsMode.CellTable>();
        liveCellsMode.addMyEventListener(evt -> {
            // Only events with source 0 carry a cell table.
            if ((Integer) evt.getSource() == 0) {
                tables.add((ScannerLiveCellsMode.CellTable) evt.getReturnObject());
            }
        });
        handler.enqueueMode(liveCellsMode);
        waitFor(() -> tables.size() >= 2);

        assertEquals(14, cells.size());
        // The second table is taken, after at least one 200 ms update past the first.
        ScannerLiveCellsMode.CellTable table = tables.get(1);
        assertEquals(3.65, table.getCellVoltage(0), 1e-9);
        assertEquals(3.6553, table.getOpencellVoltage(1), 1e-9);
        assertEquals(9.0, table.getResistance(5), 1e-9);
        // The StandIn has 14 populated cells, at indexes 0 to 13, so index 14 reads 0.
        assertEquals(0.0, table.getCellVoltage(14), 1e-9);
        assertTrue(table.getShunting(13));
        assertEquals(150, table.getPackSoc());
        assertEquals(130, table.getPackCurrent());
        assertEquals(512, table.getPackVoltage());
        assertEquals(27, table.getHighTemp());
        assertEquals(1, table.getDischargeEnableActive());
        assertEquals(2, table.getBalancing());
    }

    @Test
    public void populationGuessFromTheCellVoltages() throws Exception {
        // The return value holds one int per cell, for the 16 asked for.
        int[] guess = (int[]) run(new ScannerGuessPopMode(16)).getReturnValue();
        assertEquals(16, guess.length);
        assertEquals(0x10000 | 36500, guess[0]);
        // Index 14 is past the 14 populated cells and gets a guess of 0.
        assertEquals(0, guess[14]);
    }

    @Test
    public void eventsOverSeveralReplies() throws Exception {
        // each restart logs an event: 5 at the start, 12 in all over two replies
        for (int i = 0; i < 7; i++) {
            run(new ScannerResetMode(null));
        }
        Vector<ScannerEventsMode.BmsEvent> events
                = (Vector<ScannerEventsMode.BmsEvent>) run(new ScannerEventsMode(null)).getReturnValue();
        // Five starting events plus seven resets give 12, which the events mode gathers over two
        // replies.
        assertEquals(12, events.size());
        assertEquals(2, events.get(0).getType());
        assertEquals(3, events.get(0).getParameter());
        assertEquals(4, events.get(4).getType());
        assertEquals(0x0A80, events.get(4).getParameter());
        assertEquals(2, events.get(11).getType());
        assertEquals(0x0100, events.get(11).getParameter());
    }

    @Test
    public void resetClearCyclesAndCalibrateChangeTheBms() throws Exception {
        run(new ScannerResetMode(null));
        run(new ScannerClearCyclesMode(null));
        run(new ScannerCalibratePackSensorMode(null));
        // Each mode changed the StandIn's live state: one restart, cycles cleared and the sensor
        // offset zeroed.
        assertEquals(1, standIn.getLive().getRestarts());
        assertEquals(0, standIn.getLive().getCycles());
        assertEquals(0, standIn.getLive().getSensorOffset());
    }

    @Test
    public void historicalDataText() throws Exception {
        // The code passed to the mode appears as the text's first line.
        String text = (String) run(new ScannerDownloadHistoricalDataMode(20004)).getReturnValue();
        String[] lines = text.split("\n");
        assertEquals(3, lines.length);
        assertEquals("BMS Code:20004", lines[0]);
        assertTrue(lines[1], lines[1].startsWith("TS:86400,"));
        assertTrue(lines[1], lines[1].contains(",HiCellIR:9.0,") && lines[1].contains(",SOC:75.0,InstCurr:12.3,"));
        // The second record's timestamp is 3600 below the first: 86400 - 3600 = 82800.
        assertTrue(lines[2], lines[2].startsWith("TS:82800,"));
    }

    @Test
    public void thirdPartySettingsAndValues() throws Exception {
        // the third-party panel's own handler: requests to all, timeouts skipped
        ScannerHandler thirdParty = open();
        thirdParty.getOBD2Handler().setAllowTimeoutSkip(true);
        load(thirdParty, "thirdParty");
        // Command 0 is set to 0 and marked active, which is what the setting mode sends. The
        // StandIn's setting 1 then reads 0.
        thirdParty.getCommandMap().getCommandMap().get(0).setValue(0);
        thirdParty.getCommandMap().getCommandMap().get(0).setActive(true);
        thirdParty.setMode(new ScannerThirdPartySettingTxMode(null));
        waitFor(() -> standIn.getThirdParty().getSetting(1) == 0);

        ScannerDataMode dataMode = new ScannerDataMode(null);
        // Polls every parameter of the first group in the third-party groups file.
        for (Object param : thirdParty.getParameterGroupMap().iterator().next().getParameterList()) {
            dataMode.addActivePid((ScannerActivePid) ((scanner.ScannerParameter) param).getPid());
        }
        thirdParty.setMode(dataMode);
        waitFor(() -> thirdParty.getParameterMap().findParameter("Charger Output Current").hasBeenUpdated()
                && thirdParty.getParameterMap().findParameter("Charger Output Enabled").hasBeenUpdated());
        assertEquals(132.0, value(thirdParty, "Charger Output Voltage"), 1e-9);
        assertEquals(0.0, value(thirdParty, "Charger Output Current"), 1e-9);
        assertEquals(0.0, value(thirdParty, "Charger Output Enabled"), 1e-9);
        // This second handler is closed here, because close shuts only the main one.
        thirdParty.closeCanbus();
    }
}
