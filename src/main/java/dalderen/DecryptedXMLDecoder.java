package dalderen;

import java.beans.XMLDecoder;
import java.io.InputStream;

/**
 * Reads a profile file like java.beans.XMLDecoder, for files that do not start with an XML
 * declaration. No cipher or key is known for such files, so the stream is read as plain XML.
 */
public class DecryptedXMLDecoder {

    private XMLDecoder decoder;

    /**
     * The decoder reads from this stream, and close on this object closes it.
     */
    public DecryptedXMLDecoder(InputStream in) {
        decoder = new XMLDecoder(in);
    }

    /**
     * Objects come back in the order they were written. Past the last one, XMLDecoder throws
     * ArrayIndexOutOfBoundsException rather than returning null.
     */
    public Object readObject() {
        return decoder.readObject();
    }

    public void close() {
        decoder.close();
    }
}
