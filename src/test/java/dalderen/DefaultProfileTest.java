/*
 * Checks that a default profile passes verification and survives a round trip through its text
 * form. It also checks that an edited default profile keeps its edit through XMLEncoder and
 * XMLDecoder, as an autosave would.
 */
package dalderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

public class DefaultProfileTest {

    @Test
    public void defaultsPassTheChecksAndTheProfileString() {
        DefaultProfile profile = new DefaultProfile(1);
        assertEquals(BmsProfile.PROFILE_VERIFY_OK, profile.verifyProfile());
        assertTrue(profile.verifyChargeSocReachable());

        BmsProfile received = new BmsProfile();
        // The same limit, 20000, goes to both toString and parseFromString, and parseFromString
        // returns true on success.
        assertTrue(received.parseFromString(profile.toString(20000), 20000));
        // The default profile has 12 cells, and the count must survive the text round trip.
        assertEquals(12, received.getTotalCells());
        assertEquals(profile.getMaximumCellVoltage(), received.getMaximumCellVoltage());
        // Drift point 4 is compared by voltage to check that the drift table is carried across.
        assertEquals(profile.getDriftPoints()[4].getVoltage(), received.getDriftPoints()[4].getVoltage());
    }

    @Test
    public void autosaveKeepsAnEditedDefaultProfile() {
        DefaultProfile profile = new DefaultProfile(1);
        profile.setMaximumCCL(42);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        XMLEncoder encoder = new XMLEncoder(out);
        encoder.writeObject(profile);
        encoder.close();

        XMLDecoder decoder = new XMLDecoder(new ByteArrayInputStream(out.toByteArray()));
        // The decoded object is read as a BmsProfile and has kept both the edited CCL and the 12
        // cells.
        BmsProfile loaded = (BmsProfile) decoder.readObject();
        decoder.close();
        assertEquals(42, loaded.getMaximumCCL());
        assertEquals(12, loaded.getTotalCells());
    }
}
