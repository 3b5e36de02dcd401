/*
 * Decodes the information element matched by 0x09 into one permission option. The identifier and
 * length bytes are consumed, the element name is appended, and a value derived from the next byte
 * is shown one level deeper.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

public class Vip implements DecoderInterface {

    private final static String IE_KEY = "Vip.";
    private CascadedResBundle resBundle;

    public Vip(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    @Override
    public boolean match(ByteArray data) {
        return (data.preViewByte(1) == 0x09);
    }

    @Override
    public DecodeResult decode(ByteArray data, DecodeResult result) {
        data.getNext(); // Kennung
        // The length is skipped; one value byte is read regardless of it.
        data.getNext(); // Laenge
        
        DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

        result.setIndentLevel(result.getIndentLevel() + 1);
        // The byte goes through ByteUtil.bitsToInt with 0 and 1 before the lookup, so the option
        // is chosen from that result rather than from the raw byte.
        DetailDecodeUtil.appendOption( result
            , resBundle
            , IE_KEY
            , "Erlaubnis."
            , ByteUtil.bitsToInt(data.getNext(), 0, 1) );
        result.setIndentLevel(result.getIndentLevel() - 1);
         return result;
    }

}
