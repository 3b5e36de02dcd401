/*
 * Decodes the information element matched by 0x54, which holds a single index byte. The identifier
 * and length are consumed, the element name is appended, and the following byte is shown as the
 * index value one level deeper.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

public class TnIndex implements DecoderInterface {

    private final static String IE_KEY = "TnIndex.";
    private CascadedResBundle resBundle;

    public TnIndex(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    @Override
    public boolean match(ByteArray data) {
        return (data.preViewByte(1) == 0x54);
    }

    @Override
    public DecodeResult decode(ByteArray data, DecodeResult result) {
        // Kennung abfangen
        data.getNext(); // Kennung
        
        // The length is read only to advance; decode reads exactly one more byte, whatever the
        // length says.
        data.getNext(); // Laenge
        
    	DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

    	result.setIndentLevel(result.getIndentLevel() + 1);
    	DetailDecodeUtil.appendValue( result
            , resBundle
            , IE_KEY
            , "Index."
            , data.getNext()
            , 7
            , 8 );
        // Restoring the indent leaves the caller's level unchanged after decode returns.
        result.setIndentLevel(result.getIndentLevel() - 1);
        return result;
    }

}
