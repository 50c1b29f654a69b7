package standin;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in part: the battery management system behind the CAN adapter and on the serial link.
 * It answers requests on 0x7E3 (replies from 0x7EB) from the state it holds; a write changes
 * what it holds.
 *
 * Requests it answers here (others add their own handlers):
 * 09/0A serial number, 09/0C model type (also to the 0x7DF broadcast), 09/0D firmware code,
 * 09/0E chip count (the most cells it measures); 27/00 lock status (0 = password lock on),
 * 27/01 + key unlocks writes (key 0x1234), 27/02 locks, 27/03 + key gives the profile password;
 * 3C region 00 reads the profile, region 05 the histogram; 3B/00 writes profile bytes, 3B/03
 * checks and keeps them; B3/03 stored records. It does not answer the thermistor modules'
 * discovery 09/0B.
 */
public class Bms extends IsoTpEcu {

    /** Layout 1.5 of the firmware 2.0.4: its size, and where the ECU id and password sit. */
    public static final int PROFILE_SIZE = 854;
    public static final int ECU_ID_AT = 1;
    public static final int PASSWORD_AT = 107;
    public static final int UNLOCK_KEY = 0x1234;

    public volatile int firmwareCode = 0x020004;
    public volatile int modelType = 2;
    public volatile int chipCount = 16;
    public volatile int cellCount = 12;
    public volatile String serialNumber = "B0001234";

    public final byte[] profile = new byte[PROFILE_SIZE];
    /** 108 counters: 25 temperature, 21 state of charge, 62 current bins. */
    public final int[] histogram = new int[108];
    /** Stored records, 35 bytes each: timestamp, temperatures, cell voltages, limits, ... */
    public final List<byte[]> records = new CopyOnWriteArrayList<byte[]>();

    public volatile boolean writeUnlocked;
    public volatile boolean passwordUnlocked;

    private byte[] pending;   // profile bytes written, not yet checked

    public Bms() {
        super(0x7E3);
        // a working profile in the units the program reads: voltages 0.1 mV, currents A
        put(profile, ECU_ID_AT, 0x7E3, 2);
        put(profile, 3, 100, 4);       // pack capacity, Ah
        put(profile, 7, 42000, 2);     // highest cell voltage
        put(profile, 9, 28000, 2);     // lowest cell voltage
        put(profile, 19, 100, 2);      // charge current limit
        put(profile, 21, 200, 2);      // discharge current limit
        put(profile, 29, 50, 2);       // charger current
        put(profile, 31, 41500, 2);    // charge cell voltage
        put(profile, 38, 10, 1);       // depleted SOC, %
        put(profile, 39, 95, 1);       // charged SOC, %
        put(profile, 40, 80, 1);       // minimum SOH, %
        put(profile, 41, 20, 1);       // derates: DCL below 20 % SOC, 5 A a %,
        put(profile, 42, 5, 1);
        put(profile, 43, -10, 1);      // DCL below -10 C, 5 A a degree,
        put(profile, 44, 5, 1);
        put(profile, 45, 0, 1);        // CCL below 0 C, 10 A a degree,
        put(profile, 46, 10, 1);
        put(profile, 47, 90, 1);       // CCL above 90 % SOC, 5 A a %,
        put(profile, 48, 5, 1);
        put(profile, 49, 45, 1);       // DCL above 45 C, 20 A a degree (0 A from 55 C),
        put(profile, 50, 20, 1);
        put(profile, 51, 40, 1);       // CCL above 40 C, 10 A a degree
        put(profile, 52, 10, 1);
        put(profile, 54, 100, 2);      // balance delta voltage
        put(profile, 56, 40500, 2);    // balance voltage
        put(profile, 58, 1200, 2);     // balance duration and delay, as the program writes them
        put(profile, 60, 80, 2);
        put(profile, 62, 0x07, 1);     // relays: charger safety, charge, discharge
        put(profile, 74, 0x07, 4);     // thermistors 1 to 3
        put(profile, 78, 19660, 4);    // 200 A current sensor: divider, max, min
        put(profile, 82, 2450, 2);
        put(profile, 84, 5, 2);
        put(profile, 87, 360, 2);      // resistance evaluation delay and timeout, as written
        put(profile, 96, 50, 1);
        put(profile, 105, 39000, 2);   // minimum balance voltage
        put(profile, PASSWORD_AT, 1234, 2);
        put(profile, 142, 1, 1);       // parallel strings
        for (int i = 0; i < BmsLive.POPULATED; i++) {
            put(profile, 349 + 2 * i, 0x8000, 2);   // population table: cell populated
        }
        int[][] drift = { {10, 34500}, {30, 36000}, {50, 37000}, {70, 38500}, {90, 40500} };
        for (int i = 0; i < drift.length; i++) {
            put(profile, 431 + 4 * i, drift[i][0], 2);   // SOC drift point: %, cell voltage
            put(profile, 433 + 4 * i, drift[i][1], 2);
        }
        put(profile, PROFILE_SIZE - 4, checksum(profile) & 0xFFFF, 4);
        histogram[13] = 3600;          // 25 C
        histogram[25 + 16] = 3600;     // 80 %
        histogram[46] = 3600;          // 0 A
        register(0x09, this::identity);
        register(0x27, this::security);
        register(0x3C, this::read);
        register(0x3B, this::write);
        register(0xB3, this::record);
    }

    public int getPassword() {
        return ((profile[PASSWORD_AT] & 0xFF) << 8) | (profile[PASSWORD_AT + 1] & 0xFF);
    }

    /** 0 when a password is set and not given. */
    public int getLockStatus() {
        return getPassword() == 0 || passwordUnlocked ? 1 : 0;
    }

    @Override
    protected boolean answersBroadcast(Request request) {
        return !(request.mode == 0x09 && request.at(1) == 0x0B);
    }

    private byte[] identity(Request r) {
        switch (r.at(1)) {
        case 0x0A:
            byte[] reply = r.reply(0x0A, 1, 0, 0, 0, 0, 0, 0, 0, 0);
            for (int i = 0; i < 8; i++) {
                reply[3 + i] = (byte) serialNumber.charAt(i);
            }
            return reply;
        case 0x0C:
            return r.reply(0x0C, 1, modelType);
        case 0x0D:
            return r.reply(0x0D, 1, firmwareCode >> 16, firmwareCode >> 8, firmwareCode);
        case 0x0E:
            return r.reply(0x0E, 1, chipCount);
        default:
            return null;
        }
    }

    private byte[] security(Request r) {
        int key = r.at(2) << 8 | r.at(3);
        switch (r.at(1)) {
        case 0x00:
            return r.reply(0x00, getLockStatus());
        case 0x01:
            if (key != UNLOCK_KEY) {
                return r.negative(0x35);
            }
            writeUnlocked = true;
            return r.reply(0x01, 0);
        case 0x02:
            writeUnlocked = false;
            passwordUnlocked = false;
            return r.reply(0x02, 0);
        case 0x03:
            if (getPassword() != 0 && key != getPassword()) {
                return r.negative(0x35);
            }
            passwordUnlocked = true;
            return r.reply(0x03, 0);
        default:
            return null;
        }
    }

    /** 3C [region][length][address]: the bytes, then their sum with the PID bytes. */
    private byte[] read(Request r) {
        int region = r.at(1);
        int length = r.at(2);
        int address = r.at(3) << 8 | r.at(4);
        byte[] memory;
        if (region == 0x00) {
            if (getLockStatus() == 0) {
                return r.negative(0x33);
            }
            memory = profile;
        } else if (region == 0x05) {
            memory = new byte[histogram.length * 4];
            for (int i = 0; i < histogram.length; i++) {
                for (int b = 0; b < 4; b++) {
                    memory[i * 4 + b] = (byte) (histogram[i] >> (8 * b));
                }
            }
        } else {
            return null;
        }
        if (address + length > memory.length) {
            return r.negative(0x31);
        }
        byte[] reply = new byte[5 + length + 2];
        System.arraycopy(r.payload, 0, reply, 0, 5);
        reply[0] = 0x7C;
        System.arraycopy(memory, address, reply, 5, length);
        int sum = 0;
        for (int i = 1; i < 5 + length; i++) {
            sum += reply[i] & 0xFF;
        }
        put(reply, 5 + length, sum, 2);
        return reply;
    }

    /**
     * 3B 00 [length][address][bytes][sum] writes, 3B 03 checks the written profile and keeps it.
     * Answers 7F 3B 72 when done, 7F 3B 40 01 for a profile whose checksum fails, 7F 3B 75 when
     * locked.
     */
    private synchronized byte[] write(Request r) {
        if (!writeUnlocked || getLockStatus() == 0) {
            return r.negative(0x75);
        }
        if (r.at(1) == 0x03) {
            byte[] image = pending != null ? pending : profile;
            pending = null;
            if ((checksum(image) & 0xFFFF) != get(image, PROFILE_SIZE - 4, 4)) {
                return new byte[] { 0x7F, 0x3B, 0x40, 0x01 };
            }
            System.arraycopy(image, 0, profile, 0, PROFILE_SIZE);
            return r.negative(0x72);
        }
        int length = r.at(2);
        int address = r.at(3) << 8 | r.at(4);
        if (r.at(1) != 0x00 || address + length > PROFILE_SIZE) {
            return r.negative(0x75);
        }
        if (pending == null) {
            pending = profile.clone();
        }
        System.arraycopy(r.payload, 5, pending, address, length);
        return r.negative(0x72);
    }

    /** B3 03: [count][next slot]; B3 03 [index]: [index][record]. */
    private byte[] record(Request r) {
        if (r.at(1) != 0x03) {
            return null;
        }
        if (r.payload.length == 2) {
            return r.reply(0x03, records.size(), records.size() & 0xFF);
        }
        int index = r.at(2);
        if (index >= records.size()) {
            return r.negative(0x31);
        }
        byte[] reply = new byte[3 + 35];
        reply[0] = (byte) 0xF3;
        reply[1] = 0x03;
        reply[2] = (byte) index;
        System.arraycopy(records.get(index), 0, reply, 3, 35);
        return reply;
    }

    /** 0x1234 plus every byte before the 4-byte checksum at the end. */
    static int checksum(byte[] image) {
        int sum = 0x1234;
        for (int i = 0; i < image.length - 4; i++) {
            sum += image[i] & 0xFF;
        }
        return sum;
    }

    static void put(byte[] to, int at, int value, int n) {
        for (int i = 0; i < n; i++) {
            to[at + i] = (byte) (value >> (8 * (n - 1 - i)));
        }
    }

    static int get(byte[] from, int at, int n) {
        int value = 0;
        for (int i = 0; i < n; i++) {
            value = value << 8 | (from[at + i] & 0xFF);
        }
        return value;
    }
}
