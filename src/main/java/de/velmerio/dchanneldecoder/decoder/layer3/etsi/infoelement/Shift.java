/*
 * Decodes the single-octet Shift element, whose identifier and content share one byte: match
 * checks the upper four bits, and decode consumes that byte and reports two fields from its lower
 * bits, reading no length octet.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * InfoElement: Shift Type ~ (0x9-)
 */
public class Shift implements DecoderInterface{
	private static final String IE_KEY = "Shift.";

	private CascadedResBundle resBundle;
	
	public Shift(CascadedResBundle resBundle){
		this.resBundle = resBundle;
	}
	@Override
	public boolean match(ByteArray byteArray) {
		// Bits 7 to 4 as an int; e.g. 0x9D gives 0x9, so any lower nibble matches.
		int ieId = ByteUtil.bitsToInt(byteArray.preViewByte(1), 7, 4) ;
		// upper four bits == 1001
		return  ieId == 0x09;
	}

	@Override
	public DecodeResult decode(ByteArray byteArray, DecodeResult result) {
		// Infoelment id
		byteArray.getNext();
		// add i.e. name
		DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);
		
		// Both options use getCurrent, the identifier byte just consumed: for 0x9D, bit 3 gives
		// locking 1 and bits 2 to 0 give code set 5.
		result.setIndentLevel(result.getIndentLevel() + 1);

		// Locking
		DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "Locking.", byteArray.getCurrent(),3,1);
		
		// Code Set
		DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "CodeSet.", byteArray.getCurrent(),2,3);
		
		result.setIndentLevel(result.getIndentLevel() - 1);
		return result;
	}
}
