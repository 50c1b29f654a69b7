package dalderen;

import scanner.ScannerHandler;

/**
 * The data logging panel of the main window. The program only creates it; it shows nothing yet.
 */
public class DataLoggingPanel extends javax.swing.JPanel {

    private ScannerHandler scannerHandler;

    /**
     * Adds no components, so the panel stays empty.
     */
    public DataLoggingPanel(ScannerHandler scannerHandler) {
        this.scannerHandler = scannerHandler;
    }
}
