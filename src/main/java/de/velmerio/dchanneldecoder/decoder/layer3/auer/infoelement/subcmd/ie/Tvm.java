/*
 * Decodes the information element matched by 0x59 into a list of state entries. After the header
 * it appends one "Zust." entry per binary-string read until the declared length is used up, all
 * one level below the element name.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

public class Tvm implements DecoderInterface {

    private final static String IE_KEY = "Tvm.";
    private CascadedResBundle resBundle;

    public Tvm(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    @Override
    public boolean match(ByteArray data) {
        return (data.preViewByte(1) == 0x59);
    }

    @Override
    public DecodeResult decode(ByteArray data, DecodeResult result) {
        data.getNext(); // Kennung
        int length = data.getNext();
        // This is the end of the element; a zero length leaves just the element name.
        int endPosition = data.getPosition() + length;
        
        DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

        result.setIndentLevel(result.getIndentLevel() + 1);
        while( data.getPosition() < endPosition ) {
            // Every entry shares the same resource key, so the rows differ only in their binary
            // value.
            DetailDecodeUtil.appendString( result, resBundle, IE_KEY, "Zust.", data.getBinaryString() );
        }
        result.setIndentLevel(result.getIndentLevel() - 1);
        return result;
    }

}
