/*
 * Drives PopulationDialog on the event thread. It clears the population table, ticks column 2 for
 * rows 0 to 7 and applies, then checks that the profile counts eight cells, marks row 7 populated
 * and row 8 not, and passes verifyPopulation.
 */
package dalderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

import scanner.ScannerHandler;

public class PopulationDialogTest {

    @Test
    public void applyWritesThePopulationAndVerifiesIt() throws Exception {
        final BmsProfile profile = new DefaultProfile(1);
        SwingUtilities.invokeAndWait(() -> {
            PopulationDialog dialog = new PopulationDialog(null, false, profile, new ScannerHandler(), 16);
            JTable table = (JTable) CustomFlagDialogTest.find(dialog.getContentPane(), "cellPopulationTable");
            // Clearing first means only the eight ticked rows can end up populated, whatever
            // DefaultProfile started with.
            dialog.clearPressed();
            for (int i = 0; i < 8; i++) {
                table.getModel().setValueAt(true, i, 2);
            }
            dialog.applyPressed();
            dialog.dispose();
        });
        assertEquals(8, profile.getTotalCells());
        assertTrue(profile.getPopulationTable()[7].getPopulated());
        assertEquals(false, profile.getPopulationTable()[8].getPopulated());
        assertTrue(profile.verifyPopulation());
    }
}
