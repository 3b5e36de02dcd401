/*
 * Decodes a type 0x30 element as three fields after its type and length bytes. The first is a
 * number type shown as a resource-bundle option; the second is a start index and the third a
 * count, each read with getAuerExtInteger and shown in hex. The length byte is consumed but never
 * used to bound these reads.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * L3 Information-Element "NrnTypeAsk" (Information-Element type 0x30).
 *
 */
public class NrnTypeAsk implements DecoderInterface {

    /**
     * Information-Element key for resource bundle.
     */
    public static final String IE_KEY = "NrnTypeAsk.";

    /**
     * Source of every label and option text; decode calls readString on it directly, so it must
     * not be null.
     */
    private CascadedResBundle resBundle;

    /**
     * Create NrnTypeAsk detail decoding object.
     * 
     * @param resBundle Resource Bundle for detail text.
     */
    public NrnTypeAsk(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    @Override
    public boolean match(ByteArray binaryInput) {
        return (binaryInput.preViewByte(1) == 0x30);
    }

    @Override
    public DecodeResult decode(ByteArray binaryInput, DecodeResult result) {

        // Information-Element
        binaryInput.getNext(); // get Information-Element type

        // Length
        binaryInput.getNext();

        // add Information-Element name
        DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

        // Number type, start index and count are read in this fixed order, each starting where the
        // previous read stopped. The "NumberType." options under this key are also used by
        // NrnTypeChk, NrnTypeData and NrnTypeVer, which is why IE_KEY is public.
        result.setIndentLevel(result.getIndentLevel() + 1);
        // Number-Type
        DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "NumberType.", binaryInput.getNext());

        // Start-Index
        result.addDetailEntry(resBundle.readString(IE_KEY + "StartIndex.Desc"),
                "0x" + Integer.toHexString(binaryInput.getAuerExtInteger()));

        // Anzahl
        result.addDetailEntry(resBundle.readString(IE_KEY + "Anzahl.Desc"),
                "0x" + Integer.toHexString(binaryInput.getAuerExtInteger()));

        result.setIndentLevel(result.getIndentLevel() - 1);

        return result;
    }

}
