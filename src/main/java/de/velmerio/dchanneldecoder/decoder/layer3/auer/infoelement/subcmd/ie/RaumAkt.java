/*
 * Decodes a type 0x3f element as a row of bit fields, one per content byte, each covering eight
 * subscribers. The element length bounds the loop through its end position. Entry labels are built
 * in code rather than read from the resource bundle.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * L3 Information-Element "RaumAkt" (Information-Element type 0x3f).
 *
 */
public class RaumAkt implements DecoderInterface {

    private static final String IE_KEY = "RaumAkt.";

    private CascadedResBundle resBundle;

    /**
     * Create RaumAkt detail decoding object.
     * 
     * @param resBundle Resource Bundle for detail text.
     */
    public RaumAkt(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    @Override
    public boolean match(ByteArray binaryInput) {
        return (binaryInput.preViewByte(1) == 0x3f);
    }

    @Override
    public DecodeResult decode(ByteArray binaryInput, DecodeResult result) {

        // Information-Element
        binaryInput.getNext(); // get Information-Element type

        // Length
        int len = binaryInput.getNext();
        // End position; each pass calls getBinaryString() once, and the loop stops when
        // getPosition() reaches this value.
        len += binaryInput.getPosition();

        // add Information-Element name
        DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

        result.setIndentLevel(result.getIndentLevel() + 1);

        int tnFrom = 0;
        int tnTo = 0;

        while (binaryInput.getPosition() < len) {

            // Ranges run high-to-low in the label: the first byte is shown as "8-1", the second as
            // "16-9", and so on.
            tnFrom = tnTo + 1;
            tnTo = tnFrom + 7;

            // Bitfeldanzeige für Teilnehmer
            result.addDetailEntry(new DetailEntry("Bitfeld für Tn " + tnTo + "-" + tnFrom, binaryInput.getBinaryString()));

           // After sixteen bytes tnTo is 128. A seventeenth byte gives 136, so its entry is still
           // shown but the result is marked incompletely decoded.
           if (tnTo > 128) {
               // über 128 hinaus
               result.setCompleteDecoded(false);
           }
        }

        result.setIndentLevel(result.getIndentLevel() - 1);
        return result;
    }

}
