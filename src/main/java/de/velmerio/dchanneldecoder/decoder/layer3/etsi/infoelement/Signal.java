/*
 * Decodes the Signal element: after the identifier it reads a length octet, expects it to be 1,
 * and reports the single following octet as the signal value, one indent level under the element
 * name.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * InfoElement: Signal Type ~ (0x34)
 */
public class Signal implements DecoderInterface{
	private static final String IE_KEY = "Signal.";

	private CascadedResBundle resBundle;
	
	public Signal(CascadedResBundle resBundle){
		this.resBundle = resBundle;
	}
	@Override
	public boolean match(ByteArray byteArray) {
		return byteArray.preViewByte(1) == (byte)0x34;
	}

	@Override
	public DecodeResult decode(ByteArray byteArray, DecodeResult result) {
		// Infoelment id
		byteArray.getNext();
		
		// add i.e. name
		DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);
		
		result.setIndentLevel(result.getIndentLevel() + 1);

		int length = ByteUtil.bitsToInt(byteArray.getNext(), 7, 8);
		// A length other than 1 marks the result unsuccessful, but decoding goes on and still
		// reads exactly one value octet; no end position is computed, so the length never decides
		// how many octets are consumed.
		if(length != 1) result.setSuccess(false);
		
		DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "Value.", byteArray.getNext(),7,8);
		
		result.setIndentLevel(result.getIndentLevel() - 1);
		return result;
	}
}
