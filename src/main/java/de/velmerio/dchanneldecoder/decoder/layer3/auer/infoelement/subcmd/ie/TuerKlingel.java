/*
 * Decodes the information element matched by 0x28 as participant bitfields. It adds one detail
 * entry per read within the declared length, labelled by its participant range and placed one
 * indent level under the element name, then restores the indent.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.lib.util.CascadedResBundle;

public class TuerKlingel implements DecoderInterface {

    private final static String IE_KEY = "TuerKlingel.";
    private CascadedResBundle resBundle;

    public TuerKlingel(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    @Override
    public boolean match(ByteArray data) {
        return (data.preViewByte(1) == 0x28);
    }

    @Override
    public DecodeResult decode(ByteArray data, DecodeResult result) {
        data.getNext(); // Kennung
        int length = data.getNext();
        // The position after the length byte plus the length gives the loop's stopping point.
        int endPosition = data.getPosition() + length;
        
        DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);
    	
    	result.setIndentLevel(result.getIndentLevel() + 1);
    	int phoneStart = 0;
    	int phoneEnd = 0;
    	while( data.getPosition() < endPosition ) {
    	    phoneStart = phoneEnd + 1;
            // Ranges run 1-8, 9-16 and so on up to 121-128; the next one, 129-136, clears the
            // complete-decoded flag.
            phoneEnd = phoneStart + 7;
            result.addDetailEntry( new DetailEntry("Bitfeld für Tn " + phoneEnd +"-" + phoneStart, data.getBinaryString()) );
            if (phoneEnd > 128) {
            	result.setCompleteDecoded(false);
            } 
        }
        // The indent is restored before returning, so the caller's indent level is unchanged after
        // decode.
        result.setIndentLevel(result.getIndentLevel() - 1);
        return result;
    }

}
