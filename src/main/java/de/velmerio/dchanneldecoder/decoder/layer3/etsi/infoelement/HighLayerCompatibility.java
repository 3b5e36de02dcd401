/*
 * Decodes the ETSI High Layer Compatibility element (identifier 0x7d). It reads the identifier and
 * the length, then octet 3 with coding, interpretation and presentation, then octet 4 and an
 * optional octet 4a. Remaining bytes up to the end position are appended raw.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 *
 * Dekodierung Wrapper für das Informationselement High Layer Compatibility
 *
 *
 */

public class HighLayerCompatibility implements DecoderInterface {

    private static final String IE_KEY = "HighLayerComp.";

    private CascadedResBundle resBundle;

    public HighLayerCompatibility(CascadedResBundle rb) {
        this.resBundle = rb;
    }

    /**
     * Prüft, ob das nächste Byte zu dem Informationselement passt
     *
     * @param input
     */

    @Override
    public boolean match(ByteArray input) {
        return (input.preViewByte(1) == (byte) 0x7d);
    }

    /**
     *
     * Dekodiert High Layer Compatibility
     *
     * @param input
     * @param result
     */

    @Override
    public DecodeResult decode(ByteArray input, DecodeResult result) {
        input.getNext(); // Information Element ID überspringen
        int next = input.getNext() + input.getPosition();

        DetailDecodeUtil.appendInfoElementName(result, this.resBundle, IE_KEY);

        result.setIndentLevel(result.getIndentLevel() + 1);

        // Octet 3 must end with extension bit 1. It holds the coding standard in bits 6..5, the
        // interpretation in bits 4..2 and the presentation method in bits 1..0.
        if (ByteUtil.bitsToInt(input.getNext(), 7, 1) != 1) {
            result.setSuccess(false);
        }
        DetailDecodeUtil.appendOption(result, this.resBundle, IE_KEY, "Coding.", input.getCurrent(), 6, 2);
        DetailDecodeUtil.appendOption(result, this.resBundle, IE_KEY, "Interpretation.", input.getCurrent(), 4, 3);
        DetailDecodeUtil.appendOption(result, this.resBundle, IE_KEY, "Presentation.", input.getCurrent(), 1, 2);
        // Octet 4 carries the characteristics identification in bits 6..0. Its extension bit being
        // 0 signals that octet 4a follows with the extended characteristics.
        DetailDecodeUtil.appendOption(result, this.resBundle, IE_KEY, "Charact.", input.getNext(), 6, 7, true);
        if (ByteUtil.bitsToInt(input.getCurrent(), 7, 1) == 0) {
            DetailDecodeUtil.appendOption(result, this.resBundle, IE_KEY, "ExCharact.", input.getNext(), 6, 7);
        }

        // nicht dekodiert
        DetailDecodeUtil.appendRestBytes(result, this.resBundle, input, next);

        // Indentation drops back one level before the final rest-bytes call, so any leftovers
        // print at the element's level.
        result.setIndentLevel(result.getIndentLevel() - 1);
        DetailDecodeUtil.appendRestBytes(result, this.resBundle, input, next);

        return result;
    }
}
