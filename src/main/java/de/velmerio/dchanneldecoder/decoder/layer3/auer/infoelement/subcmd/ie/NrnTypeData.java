/*
 * Decodes a type 0x31 element holding one number entry. The fields are a number type, an index
 * read with getAuerExtInteger, a phone-number string, a name string and an optional hex block.
 * Each string is preceded by its own length byte. The element length only decides whether the
 * trailing block is present.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * L3 Information-Element "NrnTypeData" (Information-Element type 0x31).
 *
 */
public class NrnTypeData implements DecoderInterface {

    private static final String IE_KEY = "NrnTypeData.";

    private CascadedResBundle resBundle;

    /**
     * Create NrnTypeData detail decoding object.
     * 
     * @param resBundle Resource Bundle for detail text.
     */
    public NrnTypeData(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    @Override
    public boolean match(ByteArray binaryInput) {
        return (binaryInput.preViewByte(1) == 0x31);
    }

    @Override
    public DecodeResult decode(ByteArray binaryInput, DecodeResult result) {

        int len;

        // Information-Element
        binaryInput.getNext(); // get Information-Element type

        // Length
        len = binaryInput.getNext();
        // Turns the length into the position at which the element ends, so the check near the end
        // can compare getPosition() against it.
        len += binaryInput.getPosition();

        // add Information-Element name
        DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

        result.setIndentLevel(result.getIndentLevel() + 1);
        // Nummern-Typ
        DetailDecodeUtil.appendOption(result, resBundle, NrnTypeAsk.IE_KEY, "NumberType.", binaryInput.getNext());

        // Index
        result.addDetailEntry(resBundle.readString(IE_KEY + "Index.Desc"),
                "0x" + Integer.toHexString(binaryInput.getAuerExtInteger()));

        // Rufnummer
        int nrLen = ByteUtil.bitsToInt(binaryInput.getNext(), 6, 7);
        // Only the bits selected by bitsToInt(…, 6, 7) form the character count for the number;
        // nothing else from that byte is shown.
        result.addDetailEntry(resBundle.readString(IE_KEY + "Rufnummer.Desc"), binaryInput.getIA5String(nrLen));

        // Name
        byte nameLen = binaryInput.getNext();
        result.addDetailEntry(resBundle.readString(IE_KEY + "Name.Desc"), binaryInput.getIA5String(nameLen));

        // Rest
        if (binaryInput.getPosition() < len) {
            // Bytes still left before the end hold one more length-prefixed block, printed as hex.
            // When the name ends exactly at the element end, nothing more is read, and at most one
            // such block is decoded.
            byte miscLen = binaryInput.getNext();
            result.addDetailEntry(resBundle.readString(IE_KEY + "Misc.Desc"), binaryInput.getHexString(miscLen));
        }
        result.setIndentLevel(result.getIndentLevel() - 1);
        return result;
    }

}
