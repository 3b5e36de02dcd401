package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * L3 Information-Element "Rob" (Information-Element type 0x8).
 *
 */
public class Rob implements DecoderInterface {

    private static final String IE_KEY = "Rob.";

    private CascadedResBundle resBundle;

    /**
     * Create Rob detail decoding object.
     * 
     * @param resBundle Resource Bundle for detail text.
     */
    public Rob(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    @Override
    public boolean match(ByteArray binaryInput) {
        return (binaryInput.preViewByte(1) == 0x08);
    }

    @Override
    public DecodeResult decode(ByteArray binaryInput, DecodeResult result) {

        // Information-Element
        binaryInput.getNext(); // get Information-Element type

        // The length byte is skipped, and exactly one content byte is read.
        binaryInput.getNext(); // get length of Information-Element in one byte

        // add Information-Element name
        DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

        // Only the field that bitsToInt(…, 0, 1) selects is shown as the Erlaubnis option; the
        // other bits of that byte are ignored.
        result.setIndentLevel(result.getIndentLevel() + 1);

        // Erlaubnis
        DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "Erlaubnis.",
                ByteUtil.bitsToInt(binaryInput.getNext(), 0, 1));

        result.setIndentLevel(result.getIndentLevel() - 1);

        return result;

    }

}
