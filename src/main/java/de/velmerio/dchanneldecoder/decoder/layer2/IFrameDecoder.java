/*
 * Decodes an I-frame's two control bytes and then its layer 3 payload. decode fills the frame
 * type, name and sequence fields, then passes the remaining bytes to the ETSI decoder, else the
 * Auer decoder, else the unknown-protocol fallback. All three layer 3 decoders share the resource
 * bundle that is also used for the frame name.
 */
package de.velmerio.dchanneldecoder.decoder.layer2;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.layer3.AuerProtocol;
import de.velmerio.dchanneldecoder.decoder.layer3.EtsiProtocol;
import de.velmerio.dchanneldecoder.decoder.layer3.UnknownProtocol;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Decode an I-Frame.
 */
public class IFrameDecoder implements DecoderInterface {

	private DecoderInterface unknownProtocol;
	private DecoderInterface etsiProtocol;
	private DecoderInterface auerProtocol;
	
	private CascadedResBundle resBundle;

	public IFrameDecoder(final CascadedResBundle resBundle) {
		this.resBundle = resBundle;
		unknownProtocol = new UnknownProtocol(resBundle);
		etsiProtocol = new EtsiProtocol(resBundle);
		auerProtocol = new AuerProtocol(resBundle);
	}

	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#match(de.velmerio.dchanneldecoder.decoder.ByteArray)
	 */
	public boolean match(ByteArray byteArray) {
		// A 0 in this single bit is enough to claim the frame; a 1 leaves it to the S- and U-frame
		// decoders that CtrlFieldDecoder asks next.
		return ByteUtil.bitsToInt(byteArray.preViewByte(1), 0, 1) == 0;
	}

	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#decode(de.velmerio.dchanneldecoder.decoder.ByteArray, de.velmerio.dchanneldecoder.decoder.DecodeResult)
	 */
	public DecodeResult decode(ByteArray byteArray, DecodeResult result) {
		// I-frame type with a fixed name key. N(S) comes from the first control byte, and N(R) and
		// P/F come from the second.
		result.setFrameType(DecodeResult.I_FRAME_TYPE);
		result.setFrameName(resBundle.readString("IFrameType.0"));
		result.setNs(ByteUtil.bitsToInt(byteArray.getNext(), 7, 7));
		result.setNr(ByteUtil.bitsToInt(byteArray.getNext(), 7, 7));
		result.setPollFinalBit(ByteUtil.bitsToInt(byteArray.getCurrent(), 0, 1));
		// The layer 3 checks run only after both control bytes are read. The unknown decoder has
		// no match call and takes whatever the other two reject.
		if (etsiProtocol.match(byteArray)) {
			etsiProtocol.decode(byteArray, result);
		} else if (auerProtocol.match(byteArray)) {
			auerProtocol.decode(byteArray, result);
		} else {
			unknownProtocol.decode(byteArray, result);
		}
		return result;
	}
}
