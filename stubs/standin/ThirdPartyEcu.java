package standin;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in part: a third-party device on the CAN bus, a charger (not a real one). It answers on
 * 0x7E5 (replies from 0x7ED):
 * <ul>
 * <li>22 PID 0xF000 + n: its live values, two bytes: output voltage (0.1 V), output current
 * (0.1 A), temperature (C), and its settings 1 output enabled and 2 current limit (A)</li>
 * <li>08 [setting] [value]: sets a setting, answered 48 [setting] [value]</li>
 * <li>03 / 07: its stored / pending fault codes, [count] then two bytes a code; 04 clears them</li>
 * </ul>
 * Of the requests to all (0x7DF) it answers only 04 and 08.
 */
public class ThirdPartyEcu extends IsoTpEcu {

    public static final int ID = 0x7E5;

    private final int[] settings = { 0, 1, 4 };     // [1] output enabled, [2] current limit
    private final List<Integer> stored = new ArrayList<Integer>();
    private final List<Integer> pending = new ArrayList<Integer>();

    public ThirdPartyEcu() {
        super(ID);
        stored.add(0x0A9C);
        pending.add(0x0A9C);

        register(0x22, this::parameter);
        register(0x08, this::setting);
        register(0x03, r -> codes(r, stored));
        register(0x07, r -> codes(r, pending));
        register(0x04, this::clearCodes);
    }

    public synchronized int getSetting(int setting) {
        return settings[setting];
    }

    @Override
    protected boolean answersBroadcast(Request request) {
        return request.mode == 0x04 || request.mode == 0x08;
    }

    private synchronized byte[] parameter(Request r) {
        int[] values = { 1320, settings[1] == 0 ? 0 : settings[2] * 10, 35, settings[1], settings[2] };
        int n = r.pid(2) - 0xF000;
        if (n < 0 || n >= values.length) {
            return r.negative(0x31);
        }
        return r.reply(r.at(1), r.at(2), values[n] >> 8, values[n] & 0xFF);
    }

    private synchronized byte[] setting(Request r) {
        if (r.at(1) < 1 || r.at(1) >= settings.length) {
            return r.negative(0x31);
        }
        settings[r.at(1)] = r.at(2);
        return r.reply(r.at(1), r.at(2));
    }

    private synchronized byte[] codes(Request r, List<Integer> codes) {
        int[] reply = new int[1 + codes.size() * 2];
        reply[0] = codes.size();
        for (int i = 0; i < codes.size(); i++) {
            reply[1 + i * 2] = codes.get(i) >> 8;
            reply[2 + i * 2] = codes.get(i) & 0xFF;
        }
        return r.reply(reply);
    }

    private synchronized byte[] clearCodes(Request r) {
        stored.clear();
        pending.clear();
        return r.reply();
    }
}
