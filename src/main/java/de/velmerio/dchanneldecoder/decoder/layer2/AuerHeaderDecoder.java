/*
 * Reads a two-byte header holding a direction letter and an S0 bus number. match accepts only when
 * the next byte is 'N' or 'T'; decode stores the letter as a string and the following byte as the
 * bus number.
 */
package de.velmerio.dchanneldecoder.decoder.layer2;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;

/**
 * Decode the Velmerio header on D Channel records.
 */
public class AuerHeaderDecoder implements DecoderInterface {

	public static final int DIRECTION_N = 78; // 'N'
	public static final int DIRECTION_T = 84; // 'T'
	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#match(de.velmerio.dchanneldecoder.decoder.ByteArray)
	 */
	public boolean match(ByteArray byteArray) {
		if (byteArray.preViewByte(1) != DIRECTION_N 
				&& byteArray.preViewByte(1) != DIRECTION_T) 
			return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#decode(de.velmerio.dchanneldecoder.decoder.ByteArray, de.velmerio.dchanneldecoder.decoder.DecodeResult)
	 */
	public DecodeResult decode(ByteArray byteArray, DecodeResult result) {
		switch (byteArray.getNext()) {
		case DIRECTION_N:
			result.setDirection("N");
			break;
		case DIRECTION_T:
			result.setDirection("T");
			break;
		default:
			// An unknown direction only clears the success flag; decode still calls getNext twice.
			result.setSuccess(false);
		}
		// & 0xFF keeps the low eight bits as an unsigned value, so a byte read as -1 gives bus
		// 255.
		result.setS0Bus(byteArray.getNext() & 0xFF);
		return result;
	}

}
