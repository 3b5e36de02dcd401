/*
 * Decodes an info element whose payload is one type byte. match selects it by 0x52 at preview
 * offset 1. decode consumes the identifier and length, writes the element name, then adds the type
 * as an indented option entry. The length byte is not used to bound or skip the payload.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Decoder class for Info Element: WfAktiv
 * 
 */
public class WfAktiv implements DecoderInterface {

    private static final String IE_KEY = "WfAktiv.";
    private CascadedResBundle resBundle;

    public WfAktiv(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    @Override
    public boolean match(ByteArray byteArray) {
        return byteArray.preViewByte(1) == 0x52;
    }

    @Override
    public DecodeResult decode(ByteArray byteArray, DecodeResult decodeResult) {
        byteArray.getNext(); // IE Kennzeichen
        byteArray.getNext(); // IE Length
        DetailDecodeUtil.appendInfoElementName(decodeResult, resBundle,
                IE_KEY);
        decodeResult.setIndentLevel(decodeResult.getIndentLevel() + 1);
        // The arguments 7, 8 hand the whole byte to appendOption, starting at bit 7 and eight bits
        // wide.
        DetailDecodeUtil.appendOption(decodeResult, resBundle, IE_KEY, "Typ.",
                byteArray.getNext(), 7, 8);
        decodeResult.setIndentLevel(decodeResult.getIndentLevel() - 1);
        return decodeResult;
    }

}
