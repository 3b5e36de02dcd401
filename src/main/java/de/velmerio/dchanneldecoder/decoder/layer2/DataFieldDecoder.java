package de.velmerio.dchanneldecoder.decoder.layer2;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;

/**
 * Decode the data field.
 */
public class DataFieldDecoder {

	/**
	 * Not a DecoderInterface; decode consumes no bytes and returns the same result object.
	 */
	public DataFieldDecoder() {
	}

	/**
	 * Returns the given result unchanged.
	 * @param byteArray the data to decode
	 * @param result the result to fill
	 * @return the result
	 */
	public DecodeResult decode(ByteArray byteArray, DecodeResult result) {
		return result;
	}

}
