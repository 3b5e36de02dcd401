/*
 * Decodes a type 0x3e element into one eight-subscriber bit field per content byte. The loop runs
 * until the end position derived from the length byte is reached, and the labels are fixed text
 * built in code rather than bundle entries.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * L3 Information-Element "RaumBer" (Information-Element type 0x3e).
 *
 */
public class RaumBer implements DecoderInterface {

    private static final String IE_KEY = "RaumBer.";

    private CascadedResBundle resBundle;

    /**
     * Create RaumBer detail decoding object.
     * 
     * @param resBundle Resource Bundle for detail text.
     */
    public RaumBer(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    @Override
    public boolean match(ByteArray binaryInput) {
        return (binaryInput.preViewByte(1) == 0x3e);
    }

    @Override
    public DecodeResult decode(ByteArray binaryInput, DecodeResult result) {

        // Information-Element
        binaryInput.getNext(); // get Information-Element type

        int len = binaryInput.getNext(); // get length
        // Adds the current position so the length becomes an absolute end marker for the loop
        // below.
        len += binaryInput.getPosition();

        // add Information-Element name
        DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);
        result.setIndentLevel(result.getIndentLevel() + 1);
        int tnFrom = 0;
        int tnTo = 0;

        while (binaryInput.getPosition() < len) {

            // Each pass advances the range by eight: passes one and two give the labels "Tn 8-1"
            // and "Tn 16-9".
            tnFrom = tnTo + 1;
            tnTo = tnFrom + 7;

            // Bitfeldanzeige für Teilnehmer
            result.addDetailEntry(new DetailEntry("Bitfeld für Tn " + tnTo + "-" + tnFrom, binaryInput.getBinaryString()));

            // The limit is crossed only from the seventeenth byte on (tnTo 136). That byte is
            // still displayed, but the result is flagged as not completely decoded.
            if (tnTo > 128) {
                // über 128 hinaus
                result.setCompleteDecoded(false);
            }
        }
        result.setIndentLevel(result.getIndentLevel() - 1);
        return result;
    }

}
