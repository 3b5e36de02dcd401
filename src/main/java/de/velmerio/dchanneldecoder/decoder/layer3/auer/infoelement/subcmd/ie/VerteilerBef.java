/*
 * Decodes the information element matched by 0x7C, which carries one command value. The identifier
 * and length are consumed, the element name is appended, and the next byte is shown as an option
 * under the "Befehlswert." key.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

public class VerteilerBef implements DecoderInterface {

    private final static String IE_KEY = "VerteilerBef.";
    private CascadedResBundle resBundle;

    public VerteilerBef(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    @Override
    public boolean match(ByteArray data) {
        return (data.preViewByte(1) == 0x7C);
    }

    @Override
    public DecodeResult decode(ByteArray data, DecodeResult result) {
        data.getNext(); // Kennung
        // The length is not used; decode reads exactly one value byte after it.
        data.getNext(); // Laenge

        DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

        result.setIndentLevel(result.getIndentLevel() + 1);
        // The whole byte is passed on together with 7 and 8; how those two numbers shape the shown
        // value is left to DetailDecodeUtil.
        DetailDecodeUtil.appendOption( result
            , resBundle
            , IE_KEY
            , "Befehlswert."
            , data.getNext()
            , 7
            , 8 );
        result.setIndentLevel(result.getIndentLevel() - 1);
        return result;
    }

}
