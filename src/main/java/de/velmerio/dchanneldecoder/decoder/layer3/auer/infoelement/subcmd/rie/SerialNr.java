/*
 * Decodes a result info element that holds a serial number of variable length, selected by 0x65 at
 * preview offset 1. The length byte gives the count of payload bytes. Each byte is rendered as two
 * hex digits, concatenated in stream order, and shown as one indented entry labelled from
 * SerialNr.Nr.Desc.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.rie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Decoder class for Result Info Element: SerialNr
 * 
 */
public class SerialNr implements DecoderInterface {

    private static final String RIE_KEY = "SerialNr.";
    private CascadedResBundle resBundle;

    public SerialNr(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }
    
    @Override
    public boolean match(ByteArray byteArray) {
        return byteArray.preViewByte(1) == 0x65;
    }

    @Override
    public DecodeResult decode(ByteArray byteArray, DecodeResult decodeResult) {
        byteArray.getNext(); // IE Kennzeichen
        // As a signed byte widened to int, a length byte of 0x80 or more becomes negative. The
        // loop then never runs and the serial bytes are left unread.
        int length = byteArray.getNext(); // IE Length
        DetailDecodeUtil.appendInfoElementName(decodeResult, resBundle,
                RIE_KEY);
        decodeResult.setIndentLevel(decodeResult.getIndentLevel() + 1);
        
        String keyDesc = resBundle.readString(RIE_KEY + "Nr.Desc");
        String hexDetail = "";
        // Masking with 0xff and zero-padding single digits gives a fixed two characters per byte:
        // 0x05, 0xa0 and 0x7f give 0x05a07f.
        for(int i = 0; i < length; i++) {
            // jedes 8 Bit Element wird einzeln angezeigt
            String hexString = Integer.toHexString(byteArray.getNext() & 0xff);
            // bei Einstellern kann das 0 erweitert werden
            if(hexString.length() == 1) {
                hexString = "0" + hexString;
            }
            hexDetail = hexDetail + hexString;
        }
        // A zero length still adds the entry, but its value stays empty instead of becoming 0x.
        if(hexDetail.length() > 0) {
            hexDetail = "0x" + hexDetail;
        }
            decodeResult.addDetailEntry(
                    new DetailEntry(keyDesc, hexDetail));
        decodeResult.setIndentLevel(decodeResult.getIndentLevel() - 1);
        return decodeResult;
    }

}
