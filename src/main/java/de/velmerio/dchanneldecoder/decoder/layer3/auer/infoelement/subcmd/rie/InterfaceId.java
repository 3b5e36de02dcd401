/*
 * Decodes a result info element with a one-byte interface id, selected by 0x69 at preview offset
 * 1. decode consumes the identifier, the length and the id byte, names the element, and adds the
 * id as an indented option entry. The length value itself is never checked.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.rie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Decoder class for Result Info Element: InterfaceId
 * 
 */
public class InterfaceId implements DecoderInterface {

    private static final String RIE_KEY = "InterfaceId.";
    private CascadedResBundle resBundle;

    public InterfaceId(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    
    @Override
    public boolean match(ByteArray byteArray) {
        return byteArray.preViewByte(1) == 0x69;
    }

    @Override
    public DecodeResult decode(ByteArray byteArray, DecodeResult decodeResult) {
        byteArray.getNext(); // IE Kennzeichen
        byteArray.getNext(); // IE Length
        DetailDecodeUtil.appendInfoElementName(decodeResult, resBundle,
                RIE_KEY);
        decodeResult.setIndentLevel(decodeResult.getIndentLevel() + 1);
        // The id goes to appendOption as a whole byte, start bit 7 and width 8, and the indent is
        // restored right after.
        DetailDecodeUtil.appendOption(decodeResult, resBundle, RIE_KEY, "Id.",
                byteArray.getNext(), 7, 8);
        decodeResult.setIndentLevel(decodeResult.getIndentLevel() - 1);
        return decodeResult;
    }

}
