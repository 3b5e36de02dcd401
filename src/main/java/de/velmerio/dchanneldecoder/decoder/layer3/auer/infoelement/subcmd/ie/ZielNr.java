/*
 * Decodes a destination-number element whose payload size comes from its length byte. The digits
 * are read with getNibbelString and added as one entry directly after the element name, without
 * the extra indentation the sibling decoders use.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Decoder class for Info Element: ZielNr
 * 
 */
public class ZielNr implements DecoderInterface {

    private static final String IE_KEY = "ZielNr.";
    private CascadedResBundle resBundle;

    public ZielNr(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    @Override
    public boolean match(ByteArray byteArray) {
        return byteArray.preViewByte(1) == 0x35;
    }

    @Override
    public DecodeResult decode(ByteArray byteArray, DecodeResult decodeResult) {
        byteArray.getNext(); // IE Kennzeichen
        byte length = byteArray.getNext(); // IE Length
        DetailDecodeUtil.appendInfoElementName(decodeResult, resBundle,
                IE_KEY);
        // length is a signed byte, so 0 and any value from 0x80 up (negative here) add no digits
        // entry and leave the payload unread.
        if(length > 0) {
            decodeResult.addDetailEntry(
                    new DetailEntry(resBundle.readString(IE_KEY + "Ziffern.Desc"),
                            byteArray.getNibbelString(length)));            
        }
        return decodeResult;
    }

}
