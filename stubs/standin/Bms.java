package standin;

/**
 * Stand-in part: the battery management system behind the CAN adapter and on the serial link.
 * It answers requests on 0x7E3 (replies from 0x7EB) from the state it holds; a write changes
 * what it holds.
 */
public class Bms extends IsoTpEcu {

    public Bms() {
        super(0x7E3);
    }
}
