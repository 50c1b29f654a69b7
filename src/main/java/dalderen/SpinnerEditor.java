package dalderen;

/**
 * Spinner cell editor of the cell population table's bussbar column: 0 to 32767, the 15 bits a
 * population entry keeps of it.
 */
public class SpinnerEditor extends SpinnerEditor2 {

    public SpinnerEditor() {
        // 0x7FFF is 32767, the largest value 15 bits hold.
        super(0, 0x7FFF);
    }
}
