package dalderen;

/**
 * The options dialog. The program names it only to clear its saved session state; nothing opens
 * it.
 */
public class OptionsDialog extends javax.swing.JDialog {
}
