/*
 * Decodes a type 0x46 element as two single bytes, each shown as an integer under the keys
 * "ProjNr1." and "ProjNr2.".
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * L3 Information-Element "ProjNr" (Information-Element type 0x46).
 *
 */
public class ProjNr implements DecoderInterface {

    /**
     * Resource-bundle key prefix; the element title and both number labels are looked up under it.
     */
    private static final String IE_KEY = "ProjNrIE2.";

    private CascadedResBundle resBundle;

    /**
     * Create ProjNr detail decoding object.
     * 
     * @param resBundle Resource Bundle for detail text.
     */
    public ProjNr(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    @Override
    public boolean match(ByteArray binaryInput) {
        return (binaryInput.preViewByte(1) == 0x46);
    }

    @Override
    public DecodeResult decode(ByteArray binaryInput, DecodeResult result) {

        // Information-Element
        binaryInput.getNext(); // get Information-Element type

        // The length is read and discarded; decode always consumes exactly two content bytes after
        // it.
        binaryInput.getNext(); // get length

        // add Information-Element name
        DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

        result.setIndentLevel(result.getIndentLevel() + 1);

        // ProjNr
        DetailDecodeUtil.appendInt(result, resBundle, IE_KEY, "ProjNr1.", binaryInput.getNext(), false, false);

        // The second byte directly follows the first, and both go to appendInt with the same two
        // false flags.
        DetailDecodeUtil.appendInt(result, resBundle, IE_KEY, "ProjNr2.", binaryInput.getNext(), false, false);

        result.setIndentLevel(result.getIndentLevel() - 1);
        return result;
    }

}
