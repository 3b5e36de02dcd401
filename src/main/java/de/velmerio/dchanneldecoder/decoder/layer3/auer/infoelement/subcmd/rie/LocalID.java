/*
 * Decodes a result info element with a two-byte local id, matched by 0x6c at preview offset 1.
 * After skipping the identifier and length, it adds the element name and one indented entry with
 * the id as hex text. The layout read is the same as DestinationID, under its own resource keys.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.rie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Decoder class for Result Info Element: LocalID
 * 
 */
public class LocalID implements DecoderInterface {

    private static final String RIE_KEY = "LocalID.";
    private CascadedResBundle resBundle;

    public LocalID(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }
    
    @Override
    public boolean match(ByteArray byteArray) {
        return byteArray.preViewByte(1) == 0x6c;
    }

    @Override
    public DecodeResult decode(ByteArray byteArray, DecodeResult decodeResult) {
        byteArray.getNext(); // IE Kennzeichen
        byteArray.getNext(); // IE Length
        DetailDecodeUtil.appendInfoElementName(decodeResult, resBundle,
                RIE_KEY);
        decodeResult.setIndentLevel(decodeResult.getIndentLevel() + 1);
        // The label comes from the key LocalID.Id.Desc. The value has no zero padding, so
        // getInt(2) returning 1 prints 0x1.
        decodeResult.addDetailEntry(
                new DetailEntry(resBundle.readString(RIE_KEY + "Id.Desc"),
                        "0x" + Integer.toHexString(byteArray.getInt(2))));
        decodeResult.setIndentLevel(decodeResult.getIndentLevel() - 1);
        return decodeResult;
    }

}
