package standin;

import java.util.Arrays;

/**
 * Stand-in part: a thermistor expansion module on the stand-in's CAN bus (80 thermistors), of
 * either kind the program knows:
 * <ul>
 * <li>standard ids: requests on its CAN id, replies from CAN id + 1, temperature broadcasts
 * from CAN id + 2; the discovery request 02 09 0B on 0x7DF is answered from CAN id + 1 with
 * 07 49 0B 4F 58 54 48 38;</li>
 * <li>extended ids: the discovery request is answered with an address claim on 0x18EEFF[sa]
 * (serial number, BMS address, 0x40 in byte 5); requests on 0x1840[sa]00, replies from
 * 0x184000[sa], broadcasts from 0x1838[bms][sa].</li>
 * </ul>
 * A request is [mode][addr][value][checksum] (standard: checksum = id + 4 + the three bytes;
 * extended: padded to 7 bytes, checksum = 0x48 + the seven bytes); a wrong checksum gets no
 * answer. The reply is [02][value][mode][addr], or [01][value][mode][addr] when refused. Modes:
 * 02 firmware version, 03 fault status (addr 1 clears the faults first), 04 lock (addr 0) or
 * unlock (addr 1) the memory - the reply holds 1 when locked -, 05 write memory (unlocked only),
 * 06 read memory, 07 memory size, 08 RAM size, 09 read RAM. The memory image holds the CAN id
 * at 1-2 (high byte first; above 0x7F0 it means 0x80) and the module number n (0-9) as
 * 5 + 2n at 4; written settings take effect when the memory is locked again, so a new CAN id
 * moves the module's ids and a new module number moves its thermistor ids (n * 80 + channel).
 * The RAM holds the 80 live temperatures. Broadcasts: [thermistor id hi][lo][temperature s8]
 * [fault], ten thermistors per 100 ms; the extended kind carries the fault in bit 7 of byte 3
 * and the module's highest and lowest channel in bytes 6 and 7.
 */
public class ThermistorModule implements CanNode {

    public static final int THERMISTORS = 80;
    public static final int MEMORY_SIZE = 64;
    public static final int FIRMWARE = 21;

    private final boolean extended;
    private final int sourceAddress;
    private final int bmsAddress;
    private final int serial;
    private final int[] memory = new int[MEMORY_SIZE];
    private final int[] temperatures = new int[THERMISTORS];
    private final boolean[] faults = new boolean[THERMISTORS];
    private int canId;
    private int moduleNum;
    private boolean locked = true;
    private int nextThermistor = 0;

    private ThermistorModule(boolean extended, int sourceAddress, int bmsAddress, int serial, int canId, int moduleNum) {
        this.extended = extended;
        this.sourceAddress = sourceAddress;
        this.bmsAddress = bmsAddress;
        this.serial = serial;
        memory[1] = (canId >> 8) & 0xFF;
        memory[2] = canId & 0xFF;
        memory[4] = 5 + 2 * moduleNum;
        for (int i = 0; i < THERMISTORS; i++) {
            temperatures[i] = 15 + i % 20;
        }
        applySettings();
    }

    /** A standard-id module with the given CAN id and module number (0-9). */
    public static ThermistorModule standard(int canId, int moduleNum) {
        return new ThermistorModule(false, 0, 0, 0, canId, moduleNum);
    }

    /** An extended-id module with the given source address, BMS address, serial number and module number. */
    public static ThermistorModule extended(int sourceAddress, int bmsAddress, int serial, int moduleNum) {
        return new ThermistorModule(true, sourceAddress, bmsAddress, serial, 0, moduleNum);
    }

    public synchronized int getCanId() {
        return canId;
    }

    public synchronized int getModuleNum() {
        return moduleNum;
    }

    public synchronized int getTemperature(int channel) {
        return temperatures[channel];
    }

    public synchronized void setTemperature(int channel, int celsius) {
        temperatures[channel] = celsius;
    }

    public synchronized void setFault(int channel, boolean fault) {
        faults[channel] = fault;
    }

    private void applySettings() {
        canId = (memory[1] << 8) | memory[2];
        if (canId > 0x7F0) {
            canId = 0x80;
        }
        moduleNum = (memory[4] - 5) / 2;
        if (moduleNum < 0 || moduleNum > 9) {
            moduleNum = 0;
        }
    }

    private int requestId() {
        return extended ? 0x18400000 | (sourceAddress << 8) : canId;
    }

    private int replyId() {
        return extended ? 0x18400000 | sourceAddress : canId + 1;
    }

    private int broadcastId() {
        return extended ? 0x18380000 | (bmsAddress << 8) | sourceAddress : canId + 2;
    }

    private int errorStatus() {
        for (boolean fault : faults) {
            if (fault) {
                return 1;
            }
        }
        return 0;
    }

    private void send(CanBus bus, int id, int... bytes) {
        byte[] data = new byte[extended ? 8 : bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            data[i] = (byte) bytes[i];
        }
        bus.send(new Frame(id, extended, data));
    }

    @Override
    public synchronized void onFrame(Frame frame, CanBus bus) {
        if (!frame.extended && frame.id == 0x7DF && frame.at(1) == 0x09 && frame.at(2) == 0x0B) {
            if (extended) {
                send(bus, 0x18EEFF00 | sourceAddress, serial >> 16, serial >> 8, serial, bmsAddress, 0, 0x40, 0, 0);
            } else {
                send(bus, replyId(), 0x07, 0x49, 0x0B, 0x4F, 0x58, 0x54, 0x48, 0x38);
            }
            return;
        }
        if (frame.extended != extended || frame.id != requestId() || frame.data.length < 4) {
            return;
        }
        int checksum = extended ? 0x48 : frame.id + 4;
        for (int i = 0; i < (extended ? 7 : 3); i++) {
            checksum += frame.at(i);
        }
        if ((checksum & 0xFF) != frame.at(extended ? 7 : 3)) {
            return;
        }
        int mode = frame.at(0);
        int addr = frame.at(1);
        int value = frame.at(2);
        int status = 2;
        switch (mode) {
        case 2: value = FIRMWARE; break;
        case 3:
            if (addr == 1) {
                Arrays.fill(faults, false);
            }
            value = errorStatus();
            break;
        case 4: locked = addr == 0; value = locked ? 1 : 0; break;
        case 5:
            if (locked || addr >= MEMORY_SIZE) {
                status = 1;
            } else {
                memory[addr] = value;
            }
            break;
        case 6:
            if (addr < MEMORY_SIZE) {
                value = memory[addr];
            } else {
                status = 1;
            }
            break;
        case 7: value = MEMORY_SIZE; break;
        case 8: value = THERMISTORS; break;
        case 9:
            if (addr < THERMISTORS) {
                value = temperatures[addr] & 0xFF;
            } else {
                status = 1;
            }
            break;
        default: status = 1; break;
        }
        send(bus, replyId(), status, value, mode, addr);
        if (mode == 4 && locked) {
            applySettings();
        }
    }

    @Override
    public synchronized void tick(CanBus bus) {
        int highest = 0;
        int lowest = 0;
        for (int i = 0; i < THERMISTORS; i++) {
            if (!faults[i] && temperatures[i] > temperatures[highest]) {
                highest = i;
            }
            if (!faults[i] && temperatures[i] < temperatures[lowest]) {
                lowest = i;
            }
        }
        for (int k = 0; k < 10; k++) {
            int i = nextThermistor;
            nextThermistor = (nextThermistor + 1) % THERMISTORS;
            int id = moduleNum * THERMISTORS + i;
            if (extended) {
                send(bus, broadcastId(), id >> 8, id, temperatures[i], faults[i] ? 0x80 : 0, 0, 0, highest, lowest);
            } else {
                send(bus, broadcastId(), id >> 8, id, temperatures[i], faults[i] ? 1 : 0);
            }
        }
    }
}
