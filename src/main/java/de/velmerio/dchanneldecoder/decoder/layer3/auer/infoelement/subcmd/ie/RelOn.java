/*
 * Decodes a type 0x47 element from two content bytes. The first yields the "Relais." option. The
 * second yields the "V." and "S." options plus a check on another bit field of the same byte. The
 * length byte is read and ignored.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * L3 Information-Element "RelOn" (Information-Element type 0x47).
 *
 */
public class RelOn implements DecoderInterface {

    private static final String IE_KEY = "RelOn.";

    private CascadedResBundle resBundle;

    /**
     * Create RelOn detail decoding object.
     * 
     * @param resBundle Resource Bundle for detail text.
     */
    public RelOn(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    @Override
    public boolean match(ByteArray binaryInput) {
        return (binaryInput.preViewByte(1) == 0x47);
    }

    @Override
    public DecodeResult decode(ByteArray binaryInput, DecodeResult result) {

        // Information-Element
        binaryInput.getNext(); // get Information-Element type

        binaryInput.getNext(); // get Length of Information-Element in next Byte

        // add Information-Element name
        DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

        // The element name stays at the caller's level and the options go one level deeper; the
        // indent is restored before returning.
        result.setIndentLevel(result.getIndentLevel() + 1);

        // Relais
        DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "Relais.", binaryInput.getNext(), 7, 8);

        // V
        DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "V.", binaryInput.getNext(), 7, 1);

        // getCurrent() re-reads the second byte without advancing, so this check and the "S."
        // option work on the same byte as "V.". A nonzero value from bitsToInt(…, 6, 6) marks
        // decoding as failed, yet "S." is still appended.
        if (ByteUtil.bitsToInt(binaryInput.getCurrent(), 6, 6) != 0) {
            result.setSuccess(false);
        }

        // S
        DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "S.", binaryInput.getCurrent(), 0, 1);

        result.setIndentLevel(result.getIndentLevel() - 1);
        return result;
    }

}
