package dalderen;

/**
 * The spinner renderer of the active command table's parameter column.
 */
public class SpinnerRenderer2 extends SpinnerRenderer {

    public SpinnerRenderer2(int emptyValue) {
        // All painting is the parent's. Empty parameter cells show emptyValue.
        super(emptyValue);
    }
}
