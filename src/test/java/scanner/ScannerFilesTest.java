/*
 * Loads parameter, command and parameter-group XML into a ScannerHandler from in-memory streams
 * and checks what each map holds. It then feeds OBD2 trouble-code replies to a ScannerDTCMap. The
 * firmware code is set first because it decides which PIDs load. Groups are built from parameters
 * already in the parameter map, so the parameters must load before the groups.
 */
package scanner;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.junit.Test;

public class ScannerFilesTest {

    private static InputStream xml(String s) {
        return new ByteArrayInputStream(s.getBytes());
    }

    @Test
    public void parametersCommandsAndGroupsLoad() {
        ScannerHandler handler = new ScannerHandler();
        // Firmware 020004 is below the Later PID's MINCODE 030000, so that PID and its parameter
        // are left out.
        handler.setFirmwareCode("020004");
        assertTrue(handler.loadParameters(xml("<PARAMETERS>"
                + "<ACTIVE_PID NAME=\"Pack\" ECU=\"7E0\" MODE=\"22\" PID=\"F00D\">"
                + "<ACTIVE_PARAMETER NAME=\"Pack Voltage\" DESC=\"Voltage\" OFFSET=\"0\" LENGTH=\"2\" SCALE=\"0.1\"/></ACTIVE_PID>"
                + "<ACTIVE_PID NAME=\"Later\" ECU=\"7E0\" MODE=\"22\" PID=\"F0FF\" MINCODE=\"030000\">"
                + "<ACTIVE_PARAMETER NAME=\"Later Value\" DESC=\"Later\" OFFSET=\"0\" LENGTH=\"1\"/></ACTIVE_PID>"
                + "<PASSIVE_PID NAME=\"Broadcast\" MESSAGE_ID=\"6B0\" LENGTH=\"8\" B0VALUE=\"1\">"
                + "<PASSIVE_PARAMETER NAME=\"Pack Current\" DESC=\"Current\" OFFSET=\"1\" LENGTH=\"2\"/></PASSIVE_PID>"
                + "</PARAMETERS>")));
        ScannerParameterMap params = handler.getParameterMap();
        assertEquals(1, params.getActivePidMap().size());
        assertNull(params.findParameter("Later Value"));
        ScannerActivePid pid = (ScannerActivePid) params.findParameter("Pack Voltage").getPid();
        assertEquals(0xF00D, pid.getPid());
        assertEquals(0x22, pid.getMode());
        ScannerPassivePid passive = (ScannerPassivePid) params.findParameter("Pack Current").getPid();
        // MESSAGE_ID is read as hex, so 6B0 becomes 0x6B0.
        assertEquals(0x6B0, passive.getMessageId());
        assertEquals(1, passive.getB0Value());

        assertTrue(handler.loadCommands(xml("<COMMANDS>"
                + "<COMMAND NAME=\"Balance\" DESC=\"Force balancing\" MODE=\"30\" PID=\"0F\" VALUE=\"10\"/></COMMANDS>")));
        ScannerCommand command = handler.getCommandMap().getCommandMap().get(0);
        assertEquals("Balance", command.getName());
        assertEquals("Force balancing", command.getDescription());
        assertEquals(0x30, command.getMode());
        assertEquals(0x0F, command.getPid());
        // MODE and PID are read as hex, 30 giving 0x30, while VALUE reads as decimal, so 10 stays
        // 10.
        assertEquals(10, command.getValue());

        assertTrue(handler.loadParameterGroups(xml("<GROUPS><GROUP NAME=\"Pack\" ID=\"BMS\">"
                + "<PARAMETER NAME=\"Pack Voltage\"/><PARAMETER NAME=\"Later Value\"/></GROUP></GROUPS>")));
        ScannerParameterGroup group = handler.getParameterGroupMap().iterator().next();
        assertEquals("BMS", group.getId());
        // Later Value was never loaded, so the group keeps only Pack Voltage, the same object the
        // parameter map holds.
        assertEquals(1, group.getParameterList().size());
        assertSame(params.findParameter("Pack Voltage"), group.getParameterList().get(0));
    }

    @Test
    public void brokenFileIsRefused() {
        // A truncated document makes the load return false.
        assertFalse(new ScannerCommandMap().loadCommands(xml("<COMMANDS><COMMAND")));
    }

    @Test
    public void dtcRepliesFillTheMap() {
        ScannerDTCMap map = new ScannerDTCMap();
        // A 0x43 reply carries two codes. 0A1F becomes P0A1F, and 4100 becomes C0100, because the
        // top two bits of the first byte, 01, pick the letter C.
        map.handleMessage(new obd2.OBD2Message(0x7E8, 6, 0x43, 2, "0A1F4100"));
        // The 0x47 reply marks P0A1F active. C0100 is in no 0x47 reply, so it stays inactive.
        map.handleMessage(new obd2.OBD2Message(0x7E8, 4, 0x47, 1, "0A1F"));
        assertEquals(2, map.getDTCMap().size());
        ScannerDTC p0a1f = map.getDTCMap().get(0);
        assertEquals("P0A1F", p0a1f.getName());
        assertTrue(p0a1f.stored && p0a1f.active);
        assertEquals("C0100", map.getDTCMap().get(1).getName());
        assertFalse(map.getDTCMap().get(1).active);

        // A 0x43 reply that lists only P0A1F drops C0100 from the map.
        map.handleMessage(new obd2.OBD2Message(0x7E8, 4, 0x43, 1, "0A1F"));
        assertEquals(1, map.getDTCMap().size());
        // This 0x57 reply, with the code number 0xA1F as its PID, clears the active flag and
        // leaves the stored flag set.
        map.handleMessage(new obd2.OBD2Message(0x7E8, 4, 0x57, 0xA1F, "04"));
        assertTrue(p0a1f.stored);
        assertFalse(p0a1f.active);
        // A 0x44 reply empties the map.
        map.handleMessage(new obd2.OBD2Message(0x7E8, 2, 0x44, 0, ""));
        assertTrue(map.getDTCMap().isEmpty());
    }
}
