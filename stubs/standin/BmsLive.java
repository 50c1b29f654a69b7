package standin;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in part: the live side of the BMS (not the real device) - its cells and pack, the live
 * parameters, trouble codes with freeze frames, the event log, the cycle counter, the current
 * sensor's offset and the historical records. It answers on the Bms given to it:
 * <ul>
 * <li>01 PID 01: MIL (bit 7) and the count of stored or active codes</li>
 * <li>02 PID 02 [frame]: the code the freeze frame was taken for (0000 past the last frame);
 * 02 PID 22 [frame]: the frame's live values, two bytes each</li>
 * <li>03 / 07 / 0A: stored / active / history codes, [count] then two bytes a code; 04 clears
 * them and their freeze frames</li>
 * <li>12 [code high] [code low]: the code's subcode; 17 [code]: its status flags (bit 0 wiring
 * fault, 1 active, 2 stored, 3 history)</li>
 * <li>21 PID 00: the pack; 21 PID 01 / 02 / 03 [first cell]: cell voltages, open-cell voltages
 * (0.1 mV), resistances (0.01 milliohm), 48 cells a reply; 21 PID 04 [first cell]: status bytes
 * (bit 0 weak, 1 open, 2 low, 3 balancing, 4 populated), 100 cells a reply</li>
 * <li>22 PID 0xF000 + n: live value n, two bytes (see PARAMETERS)</li>
 * <li>11 PID 01: restart; 31 PID 01: clear the cycle counter; 31 PID 02: zero the current
 * sensor</li>
 * <li>A3 [first event, 4 bytes]: up to 11 events of 9 bytes</li>
 * <li>the historical records it stores in the Bms, which answers B3 PID 03 for them</li>
 * </ul>
 */
public class BmsLive {

    /** The cells; the first 14 are populated */
    public static final int CELLS = 16;
    static final int POPULATED = 14;

    /** Live value n is PID 0xF000 + n */
    public static final String[] PARAMETERS = {
        "Pack Current", "Pack Inst. Voltage", "Pack Open Voltage", "Pack SOC", "Pack DCL", "Pack CCL",
        "High Cell Voltage", "Low Cell Voltage", "Avg. Cell Voltage", "High Cell Voltage ID",
        "Low Cell Voltage ID", "High Temperature", "Low Temperature", "Average Temperature",
        "Internal Temperature", "Discharge Relay", "Charge Relay", "Charger Safety Relay",
        "Total Pack Cycles", "Pack Amphours", "Populated Cells"
    };

    private static final int EVENT_RESTART = 2;
    private static final int EVENT_BALANCING = 3;
    private static final int EVENT_DTC = 4;
    private static final int EVENT_CHARGE_RELAY = 20;
    private static final int EVENT_DISCHARGE_RELAY = 22;

    private final int[] voltage = new int[CELLS];       // 0.1 mV
    private final int[] openVoltage = new int[CELLS];   // 0.1 mV
    private final int[] resistance = new int[CELLS];    // 0.01 milliohm
    private final int[] status = new int[CELLS];

    private int current = 123;          // 0.1 A, positive when discharging
    private int sensorOffset = 7;       // 0.1 A the sensor reads over the current
    private int soc = 150;              // 0.5 %
    private int dcl = 200;              // A
    private int ccl = 50;               // A
    private int highTemp = 27;
    private int lowTemp = 24;
    private int internalTemp = 31;
    private int relays = 0x07;          // bit 0 discharge, 1 charge, 2 charger safety
    private int cycles = 42;
    private int amphours = 1000;        // 0.1 Ah
    private int restarts = 0;

    private final long started = System.currentTimeMillis();
    private long booted = started;
    private static final int RUN_BEFORE = 86400;   // seconds the BMS ran before this start

    /** code, flags (bit 0 wiring, 1 active, 2 stored, 3 history), subcode, freeze frame or -1 */
    private final List<int[]> dtcs = new ArrayList<int[]>();
    private final List<int[]> freezeFrames = new ArrayList<int[]>();
    /** timestamp, relative timestamp, type, parameter */
    private final List<int[]> events = new ArrayList<int[]>();

    public BmsLive(Bms bms) {
        for (int i = 0; i < CELLS; i++) {
            if (i < POPULATED) {
                voltage[i] = 36500 + i * 13;
                openVoltage[i] = voltage[i] + 40;
                resistance[i] = 250 + i * 3;
                status[i] = 0x10;
            }
        }
        resistance[5] = 900;
        status[5] |= 0x01;                  // cell 6 is weak
        status[POPULATED - 1] |= 0x08;      // the highest cell balances

        events.add(new int[] { RUN_BEFORE - 7200, 0, EVENT_RESTART, 0x0003 });
        events.add(new int[] { RUN_BEFORE - 7195, 5, EVENT_DISCHARGE_RELAY, 2 });
        events.add(new int[] { RUN_BEFORE - 7194, 6, EVENT_CHARGE_RELAY, 2 });
        events.add(new int[] { RUN_BEFORE - 3600, 3600, EVENT_BALANCING, 2 });
        addDtc(0x0A1F, 0x08, 0);
        addDtc(0x0A80, 0x06, 6);
        int[] older = record();
        older[0] = RUN_BEFORE - 3600;
        bms.records.add(toBytes(older));
        bms.records.add(toBytes(record()));

        bms.register(0x01, this::mil);
        bms.register(0x02, this::freeze);
        bms.register(0x03, r -> codes(r, 0x04));
        bms.register(0x07, r -> codes(r, 0x02));
        bms.register(0x0A, r -> codes(r, 0x08));
        bms.register(0x04, this::clearCodes);
        bms.register(0x12, this::subcode);
        bms.register(0x17, this::codeStatus);
        bms.register(0x21, this::cells);
        bms.register(0x22, this::parameter);
        bms.register(0x11, this::restart);
        bms.register(0x31, this::routine);
        bms.register(0xA3, this::events);
    }

    /**
     * Sets a trouble code with the given status flags and subcode; a stored or active code gets a
     * freeze frame of the live values and an event.
     */
    public synchronized void addDtc(int code, int flags, int subcode) {
        int frame = -1;
        if ((flags & 0x06) != 0) {
            frame = freezeFrames.size();
            int[] values = new int[PARAMETERS.length];
            for (int n = 0; n < values.length; n++) {
                values[n] = value(n);
            }
            freezeFrames.add(values);
            event(EVENT_DTC, code);
        }
        dtcs.add(new int[] { code, flags, subcode, frame });
    }

    public synchronized int getCycles() {
        return cycles;
    }

    public synchronized int getSensorOffset() {
        return sensorOffset;
    }

    public synchronized int getRestarts() {
        return restarts;
    }

    private int seconds(long since) {
        return (int) ((System.currentTimeMillis() - since) / 1000);
    }

    private void event(int type, int parameter) {
        events.add(new int[] { RUN_BEFORE + seconds(started), seconds(booted), type, parameter });
    }

    private int high() {
        int high = 0;
        for (int i = 1; i < CELLS; i++) {
            if (voltage[i] > voltage[high]) {
                high = i;
            }
        }
        return high;
    }

    private int low() {
        int low = 0;
        for (int i = 1; i < CELLS; i++) {
            if ((status[i] & 0x10) != 0 && voltage[i] < voltage[low]) {
                low = i;
            }
        }
        return low;
    }

    private int sum(int[] values) {
        int sum = 0;
        for (int i = 0; i < CELLS; i++) {
            sum += values[i];
        }
        return sum;
    }

    /** Live value n as sent, 16 bits */
    private int value(int n) {
        switch (n) {
        case 0: return (current + sensorOffset) & 0xFFFF;
        case 1: return sum(voltage) / 1000;
        case 2: return sum(openVoltage) / 1000;
        case 3: return soc;
        case 4: return dcl;
        case 5: return ccl;
        case 6: return voltage[high()];
        case 7: return voltage[low()];
        case 8: return sum(voltage) / POPULATED;
        case 9: return high() + 1;
        case 10: return low() + 1;
        case 11: return highTemp & 0xFFFF;
        case 12: return lowTemp & 0xFFFF;
        case 13: return ((highTemp + lowTemp) / 2) & 0xFFFF;
        case 14: return internalTemp & 0xFFFF;
        case 15: return relays & 0x01;
        case 16: return (relays >> 1) & 0x01;
        case 17: return (relays >> 2) & 0x01;
        case 18: return cycles;
        case 19: return amphours;
        default: return POPULATED;
        }
    }

    private int milByte() {
        int count = 0;
        boolean active = false;
        for (int[] dtc : dtcs) {
            if ((dtc[1] & 0x06) != 0) {
                count++;
            }
            active |= (dtc[1] & 0x02) != 0;
        }
        return (active ? 0x80 : 0) | count;
    }

    private int[] find(int code) {
        for (int[] dtc : dtcs) {
            if (dtc[0] == code) {
                return dtc;
            }
        }
        return null;
    }

    private synchronized byte[] mil(Request r) {
        return r.at(1) == 0x01 ? r.reply(0x01, milByte()) : null;
    }

    private synchronized byte[] freeze(Request r) {
        int frame = r.at(2);
        if (r.at(1) == 0x02) {
            for (int[] dtc : dtcs) {
                if (dtc[3] == frame) {
                    return r.reply(0x02, frame, dtc[0] >> 8, dtc[0] & 0xFF);
                }
            }
            return r.reply(0x02, frame, 0, 0);
        }
        if (r.at(1) == 0x22) {
            int[] values = frame < freezeFrames.size() ? freezeFrames.get(frame) : new int[0];
            int[] reply = new int[2 + values.length * 2];
            reply[0] = 0x22;
            reply[1] = frame;
            for (int n = 0; n < values.length; n++) {
                reply[2 + n * 2] = values[n] >> 8;
                reply[3 + n * 2] = values[n] & 0xFF;
            }
            return r.reply(reply);
        }
        return null;
    }

    private synchronized byte[] codes(Request r, int flag) {
        List<Integer> reply = new ArrayList<Integer>();
        for (int[] dtc : dtcs) {
            if ((dtc[1] & flag) != 0) {
                reply.add(dtc[0] >> 8);
                reply.add(dtc[0] & 0xFF);
            }
        }
        reply.add(0, reply.size() / 2);
        return r.reply(reply.stream().mapToInt(Integer::intValue).toArray());
    }

    private synchronized byte[] clearCodes(Request r) {
        dtcs.clear();
        freezeFrames.clear();
        event(EVENT_DTC, 1);
        return r.reply();
    }

    private synchronized byte[] subcode(Request r) {
        int[] dtc = find(r.pid(2));
        return r.reply(r.at(1), r.at(2), dtc == null ? 0 : dtc[2]);
    }

    private synchronized byte[] codeStatus(Request r) {
        int[] dtc = find(r.pid(2));
        return r.reply(r.at(1), r.at(2), dtc == null ? 0 : dtc[1]);
    }

    private synchronized byte[] cells(Request r) {
        int pid = r.at(1);
        int first = r.at(2);
        if (pid == 0x00) {
            int volts = value(1);
            int amps = value(0);
            return r.reply(0x00, soc, volts >> 8, volts & 0xFF, amps >> 8, amps & 0xFF, dcl >> 8, dcl & 0xFF,
                    ccl >> 8, ccl & 0xFF, lowTemp & 0xFF, highTemp & 0xFF, relays, balancing() ? 2 : 1);
        }
        if (pid >= 0x01 && pid <= 0x03) {
            int[] values = pid == 0x01 ? voltage : pid == 0x02 ? openVoltage : resistance;
            int count = Math.max(0, Math.min(48, CELLS - first));
            int[] reply = new int[2 + count * 2];
            reply[0] = pid;
            reply[1] = first;
            for (int i = 0; i < count; i++) {
                reply[2 + i * 2] = values[first + i] >> 8;
                reply[3 + i * 2] = values[first + i] & 0xFF;
            }
            return r.reply(reply);
        }
        if (pid == 0x04) {
            int count = Math.max(0, Math.min(100, CELLS - first));
            int[] reply = new int[2 + count];
            reply[0] = pid;
            reply[1] = first;
            for (int i = 0; i < count; i++) {
                reply[2 + i] = status[first + i];
            }
            return r.reply(reply);
        }
        return null;
    }

    private boolean balancing() {
        for (int s : status) {
            if ((s & 0x08) != 0) {
                return true;
            }
        }
        return false;
    }

    private synchronized byte[] parameter(Request r) {
        int pid = r.pid(2);
        if ((pid & 0xFF00) != 0xF000) {
            return null;
        }
        int n = pid & 0xFF;
        if (n >= PARAMETERS.length) {
            return r.negative(0x31);
        }
        int v = value(n);
        return r.reply(0xF0, n, v >> 8, v & 0xFF);
    }

    private synchronized byte[] restart(Request r) {
        if (r.at(1) != 0x01) {
            return null;
        }
        restarts++;
        booted = System.currentTimeMillis();
        event(EVENT_RESTART, 0x0100);
        return r.reply(0x01, 0x00);
    }

    private synchronized byte[] routine(Request r) {
        if (r.at(1) == 0x01) {
            cycles = 0;
        } else if (r.at(1) == 0x02) {
            sensorOffset = 0;
        } else {
            return null;
        }
        return r.reply(r.at(1), 0x00);
    }

    private synchronized byte[] events(Request r) {
        int first = r.pid(4);
        int count = Math.max(0, Math.min(11, events.size() - first));
        int[] reply = new int[5 + count * 9];
        for (int i = 0; i < 4; i++) {
            reply[i] = r.at(1 + i);
        }
        reply[4] = count;
        for (int i = 0; i < count; i++) {
            int[] e = events.get(first + i);
            int p = 5 + i * 9;
            reply[p] = e[0] >>> 24;
            reply[p + 1] = (e[0] >> 16) & 0xFF;
            reply[p + 2] = (e[0] >> 8) & 0xFF;
            reply[p + 3] = e[0] & 0xFF;
            reply[p + 4] = (e[1] >> 8) & 0xFF;
            reply[p + 5] = e[1] & 0xFF;
            reply[p + 6] = e[2];
            reply[p + 7] = e[3] >> 8;
            reply[p + 8] = e[3] & 0xFF;
        }
        return r.reply(reply);
    }

    /** A historical record of the state now: timestamp, then the record's fields after it */
    private int[] record() {
        int avgResistance = sum(resistance) / POPULATED;
        int maxResistance = 0;
        for (int res : resistance) {
            maxResistance = Math.max(maxResistance, res);
        }
        int amps = -current & 0xFFFF;
        return new int[] { RUN_BEFORE + seconds(started), lowTemp, highTemp, value(6), value(7), value(8),
            maxResistance, avgResistance, dcl, ccl, soc, amps, relays, milByte() & 0x7F, 0, 1500, seconds(booted) / 60 };
    }

    /** A record as the Bms stores it: 35 bytes, high byte first */
    private static byte[] toBytes(int[] f) {
        // sizes of the fields: timestamp 4, temperatures 1 and 1, then 2 each, but SOC 1 and
        // DTC status 4
        int[] sizes = { 4, 1, 1, 2, 2, 2, 2, 2, 2, 2, 1, 2, 2, 4, 2, 2, 2 };
        byte[] record = new byte[35];
        int p = 0;
        for (int i = 0; i < f.length; i++) {
            for (int b = sizes[i] - 1; b >= 0; b--) {
                record[p++] = (byte) (f[i] >> (8 * b));
            }
        }
        return record;
    }
}
