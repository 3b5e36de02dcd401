package de.velmerio.dchanneldecoder.decoder.layer2;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Decode an S-Frame.
 */
public class SFrameDecoder implements DecoderInterface {

	private CascadedResBundle resBundle;

	public SFrameDecoder(final CascadedResBundle resBundle) {
		this.resBundle = resBundle;
	}

	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#match(de.velmerio.dchanneldecoder.decoder.ByteArray)
	 */
	public boolean match(ByteArray byteArray) {
		// The 0xF3 mask excludes bits 2 and 3, which decode reads as the subtype, so every S
		// subtype matches.
		return ByteUtil.bitsToInt(byteArray.preViewByte(1), 7, 8, 0xF3) == 0x01;
	}

	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#decode(de.velmerio.dchanneldecoder.decoder.ByteArray, de.velmerio.dchanneldecoder.decoder.DecodeResult)
	 */
	public DecodeResult decode(ByteArray byteArray, DecodeResult result) {
		// S-frame type. The two subtype bits select the "SFrameType.<n>" key, and N(R) and P/F
		// come from the second byte.
		result.setFrameType(DecodeResult.S_FRAME_TYPE);
		int frameSubType = ByteUtil.bitsToInt(byteArray.getNext(), 3, 2);
		result.setFrameName(resBundle.readString("SFrameType." + frameSubType));
		result.setNr(ByteUtil.bitsToInt(byteArray.getNext(), 7, 7));
		result.setPollFinalBit(ByteUtil.bitsToInt(byteArray.getCurrent(), 0, 1));
		return result;
	}
}
