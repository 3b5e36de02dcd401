/*
 * Decodes a type 0x42 element as a row of bit fields for groups, eight groups per field. Unlike
 * the position-bounded loops of RaumAkt and Relais, this loop runs as many times as the value of
 * the length byte.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * L3 Information-Element "RufGrp" (Information-Element type 0x42).
 *
 */
public class RufGrp implements DecoderInterface {

    private static final String IE_KEY = "RufGrp.";

    private CascadedResBundle resBundle;

    /**
     * Create RufGrp detail decoding object.
     * 
     * @param resBundle Resource Bundle for detail text.
     */
    public RufGrp(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    @Override
    public boolean match(ByteArray binaryInput) {
        return (binaryInput.preViewByte(1) == 0x42);
    }

    @Override
    public DecodeResult decode(ByteArray binaryInput, DecodeResult result) {

        // Information-Element
        binaryInput.getNext(); // get Information-Element type

        // Read as a signed byte, so the loop count is the byte's value; a length of zero produces
        // only the element name.
        byte anz = binaryInput.getNext(); // get number of taken bytes

        // add Information-Element name
        DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

        result.setIndentLevel(result.getIndentLevel() + 1);

        int tnFrom = 0;

        int tnTo = 0;
        
        // A length of 2 gives the labels "Gr 8-1" and "Gr 16-9". A length of 17 reaches tnTo 136
        // on its last pass and marks the result incompletely decoded.
        for (int i = 0; i < anz; i++) {

            tnFrom = tnTo + 1;
            tnTo = tnFrom + 7;

            // Bitfeldanzeige für Gruppen
            result.addDetailEntry(new DetailEntry("Bitfeld für Gr " + tnTo + "-" + tnFrom, binaryInput.getBinaryString()));
            if (tnTo > 128) {
                // über 128 hinaus
                result.setCompleteDecoded(false);
            }
        }

        result.setIndentLevel(result.getIndentLevel() - 1);

        return result;

    }

}
