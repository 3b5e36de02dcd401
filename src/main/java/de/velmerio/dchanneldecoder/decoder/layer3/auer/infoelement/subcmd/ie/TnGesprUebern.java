/*
 * Decodes the information element matched by 0x4E into a sequence of bitfield entries, one per
 * read within the element's declared length. Each entry is labelled with a range of eight
 * participant numbers and shown one indent level below the element name.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.lib.util.CascadedResBundle;

public class TnGesprUebern implements DecoderInterface {

    private final static String IE_KEY = "TnGesprUebern.";
    private CascadedResBundle resBundle;

    public TnGesprUebern(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    @Override
    public boolean match(ByteArray data) {
        return (data.preViewByte(1) == 0x4E);
    }

    @Override
    public DecodeResult decode(ByteArray data, DecodeResult result) {
        data.getNext(); // Kennung
        int length = data.getNext();
        // This is the loop bound; inside the loop only getBinaryString moves the position toward
        // it, so the loop ends once that call has consumed the length's worth of data.
        int endPosition = data.getPosition() + length;
        
        DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

        result.setIndentLevel(result.getIndentLevel() + 1);
        
    	int phoneStart = 0;
    	int phoneEnd = 0;
    	while( data.getPosition() < endPosition ) {
    	    phoneStart = phoneEnd + 1;
            // phoneEnd grows by eight per entry, giving ranges 1-8, 9-16 and so on; a range ending
            // above 128 clears the complete-decoded flag.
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
