/*
 * Decodes the information element that match recognises by the value 0x75 into participant
 * bitfields. decode skips the identifier, reads the length, and appends the element name from the
 * resource bundle. It then adds one indented entry per read until that length is used up.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.lib.util.CascadedResBundle;

public class TnFollowMe implements DecoderInterface {

    private final static String IE_KEY = "TnFollowMe.";
    private CascadedResBundle resBundle;

    public TnFollowMe(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    @Override
    public boolean match(ByteArray data) {
        return (data.preViewByte(1) == 0x75);
    }

    @Override
    public DecodeResult decode(ByteArray data, DecodeResult result) {
        data.getNext(); // Kennung
        int length = data.getNext();
        // This is the first position past this element; with a length of zero the loop adds
        // nothing.
        int endPosition = data.getPosition() + length;
        
        DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

        result.setIndentLevel(result.getIndentLevel() + 1);
        
    	int phoneStart = 0;
    	int phoneEnd = 0;
    	while( data.getPosition() < endPosition ) {
    	    phoneStart = phoneEnd + 1;
            // Each entry covers eight participant numbers: the first is labelled "8-1", the second
            // "16-9", and past the sixteenth ("128-121") the result is flagged as not completely
            // decoded.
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
