package dalderen;

/**
 * The freeze frame dialog. The program names it only to clear its saved session state; nothing
 * opens it.
 */
public class FreezeDialog extends javax.swing.JDialog {
}
