/*
 * Decodes a result info element that holds a two-byte device list size, matched by 0x6d at preview
 * offset 1. After skipping the identifier and length bytes, it names the element and adds one
 * indented entry. The size appears in hex rather than decimal, and the length byte is ignored.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.rie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Decoder class for Result Info Element: DevListSize
 * 
 */
public class DevListSize implements DecoderInterface {

    private static final String RIE_KEY = "DevListSize.";
    private CascadedResBundle resBundle;

    public DevListSize(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }
    
    @Override
    public boolean match(ByteArray byteArray) {
        return byteArray.preViewByte(1) == 0x6d;
    }

    @Override
    public DecodeResult decode(ByteArray byteArray, DecodeResult decodeResult) {
        byteArray.getNext(); // IE Kennzeichen
        byteArray.getNext(); // IE Length
        DetailDecodeUtil.appendInfoElementName(decodeResult, resBundle,
                RIE_KEY);
        decodeResult.setIndentLevel(decodeResult.getIndentLevel() + 1);
        // The size text has no zero padding: getInt(2) returning 255 yields 0xff, and 4096 yields
        // 0x1000.
        decodeResult.addDetailEntry(
                new DetailEntry(resBundle.readString(RIE_KEY + "Size.Desc"),
                        "0x" + Integer.toHexString(byteArray.getInt(2))));
        decodeResult.setIndentLevel(decodeResult.getIndentLevel() - 1);
        return decodeResult;
    }

}
