/*
 * Reads the two-byte address field: match tests one bit in each of the next two bytes, then decode
 * stores SAPI and the command/response bit from the first byte and TEI from the second.
 */
package de.velmerio.dchanneldecoder.decoder.layer2;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.util.ByteUtil;

/**
 * Decode the address field
 */
public class AdrFieldDecoder implements DecoderInterface {

	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#match(de.velmerio.dchanneldecoder.decoder.ByteArray)
	 */
	public boolean match(ByteArray byteArray) {
		// Both bytes must pass, the first with value 0 and the second with 1; if either fails, the
		// field is rejected.
		if (ByteUtil.bitsToInt(byteArray.preViewByte(1), 0, 1) != 0) return false;
		if (ByteUtil.bitsToInt(byteArray.preViewByte(2), 0, 1) != 1) return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#decode(de.velmerio.dchanneldecoder.decoder.ByteArray, de.velmerio.dchanneldecoder.decoder.DecodeResult)
	 */
	public DecodeResult decode(ByteArray byteArray, DecodeResult result) {
		result.setSapi(ByteUtil.bitsToInt(byteArray.getNext(), 7, 6));
		// getCurrent sits between the two getNext calls, so the command/response bit comes from
		// the SAPI byte, not the TEI byte.
		result.setCommandResponseBit(ByteUtil.bitsToInt(byteArray.getCurrent(), 1, 1));
		result.setTei(ByteUtil.bitsToInt(byteArray.getNext(), 7, 7));
		return result;
	}
}
