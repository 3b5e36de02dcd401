/*
 * Recognises the one-octet Sending Complete element by its exact identifier byte, consumes that
 * byte and adds only the element's name to the result, since there is no length octet or content
 * to read.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * InfoElement: SendingComplete Type ~ (0xA1)
 */
public class SendingComplete implements DecoderInterface{
	private static final String IE_KEY = "SendingComplete.";
	
	private CascadedResBundle resBundle;
	
	
	public SendingComplete(CascadedResBundle resBundle){
		this.resBundle = resBundle;
	}

	/**
	 * The cast is needed because Java bytes are signed: 0xa1 as a byte is -95, so comparing with
	 * the int 161 would never be true.
	 */
	@Override
	public boolean match(ByteArray byteArray) {
		// Identifier ID
		return  byteArray.preViewByte(1) == (byte)0xa1;
	}

	@Override
	public DecodeResult decode(ByteArray byteArray, DecodeResult result) {
		// Infoelment id
		byteArray.getNext();
		// add i.e. name
		DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);
		
		return result;
	}

}
