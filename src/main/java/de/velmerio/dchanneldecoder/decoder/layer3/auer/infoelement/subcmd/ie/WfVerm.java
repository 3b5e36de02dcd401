/*
 * Decodes an info element with a type byte followed by an index byte, both shown indented under
 * the element name. match keys on 0x53 at preview offset 1. decode reads the identifier, length,
 * type and index in that fixed order and ignores the length value.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Decoder class for Info Element: WfVermIE
 * 
 */
public class WfVerm implements DecoderInterface {

    private static final String IE_KEY = "WfVerm.";
    private CascadedResBundle resBundle;

    public WfVerm(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    @Override
    public boolean match(ByteArray byteArray) {
        return byteArray.preViewByte(1) == 0x53;
    }

    @Override
    public DecodeResult decode(ByteArray byteArray, DecodeResult decodeResult) {
        byteArray.getNext(); // IE Kennzeichen
        byteArray.getNext(); // IE Length
        DetailDecodeUtil.appendInfoElementName(decodeResult, resBundle,
                IE_KEY);
        decodeResult.setIndentLevel(decodeResult.getIndentLevel() + 1);
        // The type is passed to appendOption and the index to appendValue, each as a full byte
        // (start bit 7, width 8). The two getNext calls must keep this order.
        DetailDecodeUtil.appendOption(decodeResult, resBundle, IE_KEY, "Typ.",
                byteArray.getNext(), 7, 8);
        DetailDecodeUtil.appendValue(decodeResult, resBundle, IE_KEY, "Index.",
                byteArray.getNext(), 7, 8);
        decodeResult.setIndentLevel(decodeResult.getIndentLevel() - 1);
        return decodeResult;
    }

}
