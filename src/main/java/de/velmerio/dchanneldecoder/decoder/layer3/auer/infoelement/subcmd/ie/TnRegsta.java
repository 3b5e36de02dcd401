/*
 * Decodes the information element matched by 0x1F, whose resource keys use the prefix
 * "Tn_RegSta.". It produces one bitfield entry per read before the element's end, raising the
 * indent for those entries and restoring it afterwards.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.lib.util.CascadedResBundle;

public class TnRegsta implements DecoderInterface {

    private final static String IE_KEY = "Tn_RegSta.";
    private CascadedResBundle resBundle;

    public TnRegsta(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    @Override
    public boolean match(ByteArray data) {
        return (data.preViewByte(1) == 0x1F);
    }

    @Override
    public DecodeResult decode(ByteArray data, DecodeResult result) {
        data.getNext(); // Kennung
        
        int length = data.getNext();
        // This is the bound for the loop; nothing past it is read here.
        int endPosition = data.getPosition() + length;
        
        DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);
        
    	int phoneEnd = 0;
    	int phoneStart = 0;

    	result.setIndentLevel(result.getIndentLevel() + 1);
    	while( data.getPosition() < endPosition ) {
    	    phoneStart = phoneEnd + 1;
            // For example, a length covering three entries yields the labels "8-1", "16-9" and
            // "24-17"; only ranges ending above 128 mark the result incomplete.
            phoneEnd = phoneStart + 7;
            result.addDetailEntry( new DetailEntry("Bitfeld für Tn " + phoneEnd +"-" + phoneStart, data.getBinaryString()) );
            if (phoneEnd > 128) {
            	result.setCompleteDecoded(false);
            } 
        }
    	result.setIndentLevel(result.getIndentLevel() - 1);
        return result;
    }

}
