/*
 * Decodes an interface description result element, matched by 0x6a at preview offset 1, whose text
 * fills the rest of the element. Unlike the fixed-size decoders, it computes where the element
 * ends and leaves reading the text to appendIA5Values.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.rie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Decoder class for Result Info Element: IfDescription
 * 
 */
public class IfDescription implements DecoderInterface {

    private static final String RIE_KEY = "IfDescription.";
    private CascadedResBundle resBundle;

    public IfDescription(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    @Override
    public boolean match(ByteArray byteArray) {
        return byteArray.preViewByte(1) == 0x6a;
    }

    @Override
    public DecodeResult decode(ByteArray byteArray, DecodeResult decodeResult) {
        byteArray.getNext(); // IE Kennzeichen
        // The end is absolute: the length byte plus the position after reading it, so position 20
        // and length 6 give 26. A length byte of 0x80 or more is negative, which puts the end
        // before the current position.
        int endOfIE = byteArray.getNext() + byteArray.getPosition(); // IE Länge
        DetailDecodeUtil.appendInfoElementName(decodeResult, resBundle,
                RIE_KEY);
        decodeResult.setIndentLevel(decodeResult.getIndentLevel() + 1);
        // The helper receives the buffer itself and this end position rather than a byte count.
        DetailDecodeUtil.appendIA5Values(decodeResult, resBundle, RIE_KEY, "Desc.", byteArray, endOfIE);
        decodeResult.setIndentLevel(decodeResult.getIndentLevel() - 1);
        return decodeResult;
    }

}
