/*
 * Sends the control field to one of three frame decoders that share one resource bundle. match
 * accepts anything; decode asks the I-, S- and U-frame decoders in that order and hands the bytes
 * to the first that matches.
 */
package de.velmerio.dchanneldecoder.decoder.layer2;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Decode the control field.
 */
public class CtrlFieldDecoder implements DecoderInterface {

	private DecoderInterface iFrameDecoder;
	private DecoderInterface sFrameDecoder;
	private DecoderInterface uFrameDecoder;
	
	public CtrlFieldDecoder(final CascadedResBundle resBundle) {
		iFrameDecoder = new IFrameDecoder(resBundle);
		sFrameDecoder = new SFrameDecoder(resBundle);
		uFrameDecoder = new UFrameDecoder(resBundle);
	}

	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#match(de.velmerio.dchanneldecoder.decoder.ByteArray)
	 */
	public boolean match(ByteArray byteArray) {
		return true;
	}

	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#decode(de.velmerio.dchanneldecoder.decoder.ByteArray, de.velmerio.dchanneldecoder.decoder.DecodeResult)
	 */
	public DecodeResult decode(ByteArray byteArray, DecodeResult result) {
		// The first match wins, so bytes accepted by two decoders go to the earlier one.
		if (iFrameDecoder.match(byteArray)) {
			iFrameDecoder.decode(byteArray, result);
		} else	if (sFrameDecoder.match(byteArray)) {
			sFrameDecoder.decode(byteArray, result);
		} else	if (uFrameDecoder.match(byteArray)) {
			uFrameDecoder.decode(byteArray, result);
		} else	{
			// With no match nothing is read; only the success flag is cleared.
			result.setSuccess(false);
		}
		return result;
	}
}
