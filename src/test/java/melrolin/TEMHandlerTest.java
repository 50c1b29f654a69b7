/*
 * Exercises TEMHandler against a StandIn that serves a CAN adapter over local TCP and simulates
 * thermistor modules. Module 0 answers as a standard-id module and module 1 as an extended-id one.
 * Each test sets state on the StandIn and calls the handler's discovery, broadcast, fault, RAM or
 * memory requests. It then polls the handler's getters until the replies have been handled on the
 * scanner handler's thread. Setup connects the adapter and the scanner handler before TEMHandler
 * is built, and teardown stops polling before closing the bus and the StandIn.
 */
package melrolin;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import canbus.CandapterPort;
import melrolin.TEMHandler.TEMModule;
import scanner.ScannerHandler;
import standin.StandIn;
import standin.ThermistorModule;

public class TEMHandlerTest {

    private StandIn standIn;
    private ScannerHandler scannerHandler;
    private TEMHandler temHandler;

    /** Wired as MelroLin.setScannerHandler wires a connected adapter. */
    @Before
    public void connect() throws Exception {
        standIn = new StandIn(0, 0);
        CandapterPort candapterPort = new CandapterPort();
        assertTrue(candapterPort.openCanbus("TCP:127.0.0.1:" + standIn.getAdapterPort()));
        candapterPort.setBaudrate(6);
        scannerHandler = new ScannerHandler();
        scannerHandler.openCanbus(candapterPort, candapterPort.getBaudrate());
        // The scanner handler does its bus work on its own thread. Without that thread, no replies
        // reach the TEM handler.
        new Thread(scannerHandler).start();
        temHandler = new TEMHandler(scannerHandler);
    }

    @After
    public void close() throws Exception {
        temHandler.stopPolling();
        scannerHandler.closeCanbus();
        standIn.close();
    }

    /**
     * Polls every 20 ms and fails with "timed out" once 10 seconds pass without the condition
     * holding.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Finds the discovered module with this ECU id. fail throws, so the trailing return null is
     * never reached.
     */
    private TEMModule module(int ecuId) {
        for (TEMModule m : temHandler.getDiscoveredModules()) {
            if (m.getEcuId() == ecuId) {
                return m;
            }
        }
        fail(String.format("no module 0x%X in %s", ecuId, temHandler.getDiscoveredModules()));
        return null;
    }

    /**
     * A value of -100 marks a thermistor whose reading has not arrived yet, so true means every
     * channel has reported.
     */
    private static boolean allReceived(TEMModule m) {
        for (int i = 0; i < ThermistorModule.THERMISTORS; i++) {
            if (m.getThermistorValue(i) == -100) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void findsBothKindsAndReadsTheirTemperatures() throws Exception {
        ThermistorModule standard = standIn.getThermistorModules()[0];
        ThermistorModule extended = standIn.getThermistorModules()[1];
        standard.setTemperature(5, -12);
        extended.setTemperature(7, 60);
        temHandler.discoverModules();
        assertEquals(2, temHandler.getDiscoveredModules().size());
        assertEquals(ThermistorModule.FIRMWARE, temHandler.getFirmwareVersion());

        TEMModule std = module(0x080);
        // The standard module broadcasts on its CAN id plus 2, 0x80 giving 0x82. The memory test
        // later sees the same offset, from 0x123 to 0x125.
        assertEquals(0x82, std.getBcastId());
        assertEquals("Module #1 (CAN ID: 0x80, ECU ID: 0x80)", std.toString());
        temHandler.listenForModuleBcast(std);
        waitFor(() -> allReceived(std));
        assertEquals(-12, std.getThermistorValue(5));
        assertEquals(standard.getTemperature(40), std.getThermistorValue(40));
        // Channel 5, set to -12, sits below the StandIn's other readings, so it is the lowest.
        assertEquals(5, std.getLowestThermistorId());

        TEMModule ext = module(0x18408100);
        assertEquals(0x18380181, ext.getBcastId());
        assertEquals("Module #2, (S/N: ETA1B2C3)", ext.toString());
        temHandler.listenForModuleBcast(ext);
        waitFor(() -> allReceived(ext));
        assertEquals(60, ext.getThermistorValue(7));
        // Channel 7, set to 60, sits above the others, so it is the highest.
        assertEquals(7, ext.getHighestThermistorId());
    }

    @Test
    public void clearFaultsClearsTheModulesFaults() throws Exception {
        standIn.getThermistorModules()[0].setFault(3, true);
        // a faulted first channel is neither the coldest nor the hottest
        standIn.getThermistorModules()[0].setFault(0, true);
        standIn.getThermistorModules()[0].setTemperature(0, -30);
        temHandler.discoverModules();
        TEMModule std = module(0x080);
        temHandler.listenForModuleBcast(std);
        // The error status is only refreshed on request, so it has to be asked for again after the
        // clear before it can fall to 0.
        temHandler.updateFaultStatus();
        waitFor(() -> temHandler.getErrorStatus() == 1);
        waitFor(() -> std.getThermistorFault(3) == 1 && std.getThermistorFault(0) == 1 && allReceived(std));
        assertNotEquals(0, std.getLowestThermistorId());
        assertEquals(-30, std.getThermistorValue(0));
        temHandler.clearFaultCodes();
        waitFor(() -> std.getThermistorFault(3) == 0);
        temHandler.updateFaultStatus();
        waitFor(() -> temHandler.getErrorStatus() == 0);
    }

    /** Each read of the RAM, as TEMSettingsWindow's Read does it, holds only the module's thermistors. */
    @Test
    public void everyRamReadHoldsTheModulesTemperaturesOnly() throws Exception {
        temHandler.discoverModules();
        temHandler.listenForModuleBcast(module(0x080));
        for (int read = 0; read < 2; read++) {
            // Values are reset before every read, so the second pass checks only what that read
            // filled in.
            temHandler.resetValues();
            temHandler.readRAM();
            waitFor(() -> temHandler.getRamReadDone());
            // the stand-in's temperatures run from 15 to 34
            assertEquals(15, Arrays.stream(temHandler.getRam()).min().getAsInt());
        }
    }

    /** Reads, edits and writes the memory as TEMSettingsWindow does, for both kinds of module. */
    @Test
    public void memoryWriteMovesTheModule() throws Exception {
        temHandler.discoverModules();
        // ecu id, new CAN id (extended-id modules keep theirs), stand-in module
        int[][] cases = { { 0x080, 0x123, 0 }, { 0x18408100, 0, 1 } };
        for (int[] c : cases) {
            TEMModule before = module(c[0]);
            temHandler.listenForModuleBcast(before);
            temHandler.resetValues();
            temHandler.readMemory();
            temHandler.readRAM();
            waitFor(() -> temHandler.getMemoryReadDone() && temHandler.getRamReadDone());
            assertEquals(ThermistorModule.MEMORY_SIZE, temHandler.getMemory().length);
            // Byte 4 holds 5 plus twice the module number, so module 1 reads 7. Writing 5 + 2 * 3
            // = 11 below makes it module 3.
            assertEquals(5 + 2 * before.getModuleNum(), temHandler.getMemory()[4]);
            assertEquals(standIn.getThermistorModules()[c[2]].getTemperature(9), temHandler.getRam()[9]);

            if (c[1] != 0) {
                // Bytes 1 and 2 take the new CAN id high byte first, so 0x123 is stored as 0x01
                // and 0x23.
                temHandler.setMemory(1, c[1] >> 8);
                temHandler.setMemory(2, c[1] & 0xFF);
            }
            temHandler.setMemory(4, 5 + 2 * 3);
            temHandler.writeMemory();
            // The next pass or the rediscovery starts only once the write is flagged done and
            // nothing is left to send.
            waitFor(() -> temHandler.getMemoryWriteDone() && temHandler.getTxSize() == 0);
        }
        // The pause gives the StandIn time after the last write before discovery runs again.
        Thread.sleep(200);
        temHandler.discoverModules();
        assertEquals(2, temHandler.getDiscoveredModules().size());
        // The moved standard module is now found under 0x123 and broadcasts on 0x125.
        assertEquals(0x125, module(0x123).getBcastId());
        assertEquals(3, module(0x123).getModuleNum());
        assertEquals(3, module(0x18408100).getModuleNum());
    }
}
