/*
 * Decodes a type 0x2d element as bit fields for relays, eight relays per content byte. The loop is
 * bounded by the end position computed from the length byte, and the labels are built in code.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * L3 Information-Element "Relais" (Information-Element type 0x2d).
 *
 */
public class Relais implements DecoderInterface {

    private static final String IE_KEY = "Relais.";

    private CascadedResBundle resBundle;

    /**
     * Create Relais detail decoding object.
     * 
     * @param resBundle Resource Bundle for detail text.
     */
    public Relais(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    @Override
    public boolean match(ByteArray binaryInput) {
        return (binaryInput.preViewByte(1) == 0x2d);
    }

    @Override
    public DecodeResult decode(ByteArray binaryInput, DecodeResult result) {

        // Information-Element
        binaryInput.getNext(); // get Information-Element type

        int len = binaryInput.getNext(); // get length of Information-Element in byte
        // Converts the byte count into the position where the element ends, which the loop
        // compares against getPosition().
        len += binaryInput.getPosition();

        // add Information-Element name
        DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

        result.setIndentLevel(result.getIndentLevel() + 1);

        int tnFrom = 0;
        int tnTo = 0;

        while (binaryInput.getPosition() < len) {

            // The relay range for this byte, written high-to-low in the label: the first byte is
            // "Relais 8-1", the third "Relais 24-17".
            tnFrom = tnTo + 1;
            tnTo = tnFrom + 7;

            // Bitfeldanzeige für Relais
            result.addDetailEntry(new DetailEntry("Bitfeld für Relais " + tnTo + "-" + tnFrom, binaryInput.getBinaryString()));
            // A seventeenth byte or later pushes tnTo past 128 (136 or more), so that entry is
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
