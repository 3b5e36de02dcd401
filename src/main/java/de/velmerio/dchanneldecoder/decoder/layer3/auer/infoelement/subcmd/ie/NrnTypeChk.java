/*
 * Decodes a type 0x32 element that must carry exactly one content byte, a number type labelled
 * with NrnTypeAsk's option texts. A length other than 1 marks the result as failed after the
 * element name is written, and the content byte is then left unread.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * L3 Information-Element "NrnTypeChk" (Information-Element type 0x32).
 *
 */
public class NrnTypeChk implements DecoderInterface {

    private static final String IE_KEY = "NrnTypeChk.";

    private CascadedResBundle resBundle;

    /**
     * Create NrnTypeChk detail decoding object.
     * 
     * @param resBundle Resource Bundle for detail text.
     */
    public NrnTypeChk(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    @Override
    public boolean match(ByteArray binaryInput) {
        return (binaryInput.preViewByte(1) == 0x32);
    }

    @Override
    public DecodeResult decode(ByteArray binaryInput, DecodeResult result) {

        // Information-Element
        binaryInput.getNext(); // get Information-Element type

        // Length
        int len = binaryInput.getNext();
        len += binaryInput.getPosition();

        // add Information-Element name
        DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

        // the length byte must be 1
        if (binaryInput.getCurrent() != 1) {
            // getCurrent() still returns the length byte just read by getNext(). With a length of
            // 2, for example, decoding fails here, and no child entry or indent change is made.
            result.setSuccess(false);
        } else {

            // The indent is raised and lowered only in this branch, so both paths leave it as the
            // caller set it.
            result.setIndentLevel(result.getIndentLevel() + 1);
            // Nummern-Typ
            DetailDecodeUtil.appendOption(result, resBundle, NrnTypeAsk.IE_KEY, "NumberType.", binaryInput.getNext());
            result.setIndentLevel(result.getIndentLevel() - 1);
        }

        return result;
    }

}
