/*
 * Decodes a result info element that carries a two-byte identifier, selected by 0x63 at preview
 * offset 1. decode skips the identifier and length, names the element and adds one indented entry
 * with the value in hexadecimal. The length byte does not change how many bytes are read.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.rie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Decoder class for Result Info Element: DestinationID
 * 
 */
public class DestinationID implements DecoderInterface {

    private static final String RIE_KEY = "DestinationID.";
    private CascadedResBundle resBundle;

    public DestinationID(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }
    
    @Override
    public boolean match(ByteArray byteArray) {
        return byteArray.preViewByte(1) == 0x63;
    }

    @Override
    public DecodeResult decode(ByteArray byteArray, DecodeResult decodeResult) {
        byteArray.getNext(); // IE Kennzeichen
        byteArray.getNext(); // IE Length
        DetailDecodeUtil.appendInfoElementName(decodeResult, resBundle,
                RIE_KEY);
        decodeResult.setIndentLevel(decodeResult.getIndentLevel() + 1);
        // Integer.toHexString adds no leading zeros, so a value of 10 from getInt(2) is shown as
        // 0xa, not 0x000a.
        decodeResult.addDetailEntry(
                new DetailEntry(resBundle.readString(RIE_KEY + "Id.Desc"),
                        "0x" + Integer.toHexString(byteArray.getInt(2))));
        decodeResult.setIndentLevel(decodeResult.getIndentLevel() - 1);
        return decodeResult;
    }

}
