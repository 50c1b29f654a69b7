package dalderen;

/**
 * The spinner cell editor of the custom CAN message table (message ID and length); its spinner
 * keeps the JSpinner.NumberEditor that the dialog puts its hex formatter on.
 */
public class SpinnerEditorOld extends SpinnerEditor2 {

    public SpinnerEditorOld(int min, int max) {
        // Range and value handling are the parent's; min and max pass through unchanged.
        super(min, max);
    }
}
