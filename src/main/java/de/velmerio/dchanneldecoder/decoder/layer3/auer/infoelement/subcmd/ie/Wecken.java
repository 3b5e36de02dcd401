/*
 * Decodes a wake-up info element made of one flag byte, a minutes byte, an hours byte and a day
 * byte, each shown as an indented entry under the element name. Decoding always runs to the end,
 * and a bad flag byte only marks the result as unsuccessful.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Decoder class for Info Element: Wecken
 * 
 */
public class Wecken implements DecoderInterface {

    private static final String IE_KEY = "Wecken.";
    private CascadedResBundle resBundle;

    public Wecken(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    @Override
    public boolean match(ByteArray byteArray) {
        return byteArray.preViewByte(1) == 0x5c;
    }

    @Override
    public DecodeResult decode(ByteArray byteArray, DecodeResult decodeResult) {
        byteArray.getNext(); // IE Kennzeichen
        byteArray.getNext(); // IE Length
        DetailDecodeUtil.appendInfoElementName(decodeResult, resBundle,
                IE_KEY);
        decodeResult.setIndentLevel(decodeResult.getIndentLevel() + 1);
        DetailDecodeUtil.appendOption(decodeResult, resBundle, IE_KEY,
                "Wiederholt.",
                byteArray.getNext(), 1, 1);
        // getCurrent re-reads the flag byte fetched by the getNext above, so this call must stay
        // right after it. Bit 1 of that byte gives the repeat option and bit 0 the wake-up option.
        DetailDecodeUtil.appendOption(decodeResult, resBundle, IE_KEY,
                "Wecken.",
                byteArray.getCurrent(), 0, 1);
        // Bits 7 and 6 of the same flag byte are taken as a two-bit field. For example, 0x43 gives
        // 1 and clears success, while 0x03 gives 0.
        if (ByteUtil.bitsToInt(byteArray.getCurrent(), 7, 2) != 0) {
            // Bits sind nicht 0 = Fehler
            decodeResult.setSuccess(false);
        }
        // Minutes come before hours in the byte stream, and each is read as a one-byte integer and
        // shown in decimal.
        decodeResult.addDetailEntry(
                new DetailEntry(resBundle.readString(IE_KEY + "Minuten.Desc"),
                        String.valueOf(byteArray.getInt(1))));
        decodeResult.addDetailEntry(
                new DetailEntry(resBundle.readString(IE_KEY + "Stunden.Desc"),
                        String.valueOf(byteArray.getInt(1))));
        DetailDecodeUtil.appendOption(decodeResult, resBundle, IE_KEY, "Tag.",
                byteArray.getNext(), 7, 8);
        decodeResult.setIndentLevel(decodeResult.getIndentLevel() - 1);
        return decodeResult;
    }

}
