/*
 * Decodes one Information-Element of type 0x77 whose body is a single IA5 text. match compares the
 * byte from preViewByte(1) with the type code. decode consumes the type and length bytes, writes
 * the element name, then writes the text one indent level deeper.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * L3 Information-Element "Name" (Information-Element type 0x77).
 *
 */
public class Name implements DecoderInterface {

    /**
     * Prefix for resource-bundle keys; the element title and the "Name." entry text are both
     * looked up under it.
     */
    private static final String IE_KEY = "NameIE2.";

    private CascadedResBundle resBundle;

    /**
     * Create Name detail decoding object.
     * 
     * @param resBundle Resource Bundle for detail text.
     */
    public Name(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    @Override
    public boolean match(ByteArray binaryInput) {
        return (binaryInput.preViewByte(1) == 0x77);
    }

    @Override
    public DecodeResult decode(ByteArray binaryInput, DecodeResult result) {

        // Information-Element
        binaryInput.getNext(); // get Information-Element type

        // The length byte is the number of characters handed to getIA5String; decode reads no
        // other field after the text.
        byte length = binaryInput.getNext();

        // add Information-Element name
        DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

        // The indent is raised only around the child entry and lowered again before returning, so
        // the caller's level is unchanged afterwards.
        result.setIndentLevel(result.getIndentLevel() + 1);
        // Name
        DetailDecodeUtil.appendString(result, resBundle, IE_KEY, "Name.", binaryInput.getIA5String(length));
        result.setIndentLevel(result.getIndentLevel() - 1);

        return result;
    }

}
