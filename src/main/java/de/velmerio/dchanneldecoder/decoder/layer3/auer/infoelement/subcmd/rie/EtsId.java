/*
 * Decodes a result info element with a one-byte id, matched by 0x64 at preview offset 1. decode
 * reads the identifier, the length and the id byte in that order, writes the element name and adds
 * the id as an indented value. The length byte's value is not used.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.rie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Decoder class for Result Info Element: EtsId
 * 
 */
public class EtsId implements DecoderInterface {

    private static final String RIE_KEY = "EtsId.";
    private CascadedResBundle resBundle;

    public EtsId(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }
    
    @Override
    public boolean match(ByteArray byteArray) {
        return byteArray.preViewByte(1) == 0x64;
    }

    @Override
    public DecodeResult decode(ByteArray byteArray, DecodeResult decodeResult) {
        byteArray.getNext(); // IE Kennzeichen
        byteArray.getNext(); // IE Length
        DetailDecodeUtil.appendInfoElementName(decodeResult, resBundle,
                RIE_KEY);
        decodeResult.setIndentLevel(decodeResult.getIndentLevel() + 1);
        // appendValue gets the whole id byte (start bit 7, eight bits), where InterfaceId passes
        // the same kind of byte to appendOption.
        DetailDecodeUtil.appendValue(decodeResult, resBundle, RIE_KEY, "Id.",
                byteArray.getNext(), 7, 8);
        decodeResult.setIndentLevel(decodeResult.getIndentLevel() - 1);
        return decodeResult;
    }

}
