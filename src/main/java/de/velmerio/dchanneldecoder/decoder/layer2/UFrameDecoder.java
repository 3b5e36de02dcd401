/*
 * Decodes a U-frame control byte and, for UI frames only, the layer 3 payload. decode stores the
 * frame type, a name looked up by subtype and the P/F bit, then tries the ETSI, Auer and TEI
 * identity decoders in order, with an unknown-protocol fallback. Other subtypes end after the
 * control byte.
 */
package de.velmerio.dchanneldecoder.decoder.layer2;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.layer3.AuerProtocol;
import de.velmerio.dchanneldecoder.decoder.layer3.EtsiProtocol;
import de.velmerio.dchanneldecoder.decoder.layer3.TeiIdentity;
import de.velmerio.dchanneldecoder.decoder.layer3.UnknownProtocol;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Decode an U-Frame.
 */
public class UFrameDecoder implements DecoderInterface {

	/**
	 * Subtype values as produced by the masked read in decode; only U_FRAME_TYPE_UI is tested in
	 * this class.
	 */
	public static final int U_FRAME_TYPE_UI   =  0;
	public static final int U_FRAME_TYPE_SABME = 27;
	public static final int U_FRAME_TYPE_UA = 24;
	public static final int U_FRAME_TYPE_DISC = 16;
	public static final int U_FRAME_TYPE_DM   =  3; 
	public static final int U_FRAME_TYPE_XID = 43;
	public static final int U_FRAME_TYPE_FRMR = 33;

	private DecoderInterface unknownProtocol;
	private DecoderInterface etsiProtocol;
	private DecoderInterface auerProtocol;
	private DecoderInterface teiIdentity;

	private CascadedResBundle resBundle;

	public UFrameDecoder(final CascadedResBundle resBundle) {
		this.resBundle = resBundle;
		unknownProtocol = new UnknownProtocol(resBundle);
		etsiProtocol = new EtsiProtocol(resBundle);
		auerProtocol = new AuerProtocol(resBundle);
		teiIdentity = new TeiIdentity(resBundle);
	}

	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#match(de.velmerio.dchanneldecoder.decoder.ByteArray)
	 */
	public boolean match(ByteArray byteArray) {
		// A value of 3 in the two tested bits marks a U-frame; CtrlFieldDecoder asks only after
		// the I- and S-frame decoders decline.
		return ByteUtil.bitsToInt(byteArray.preViewByte(1), 1, 2) == 3;
	}

	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#decode(de.velmerio.dchanneldecoder.decoder.ByteArray, de.velmerio.dchanneldecoder.decoder.DecodeResult)
	 */
	public DecodeResult decode(ByteArray byteArray, DecodeResult result) {
		result.setFrameType(DecodeResult.U_FRAME_TYPE);
		// The masked subtype picks the name key, so subtype 0 reads 'UFrameType.0'; the next
		// line's getCurrent reuses this byte for P/F.
		int frameSubType = ByteUtil.bitsToInt(byteArray.getNext(), 7, 6, 0xEC);
		result.setFrameName(resBundle.readString("UFrameType." + frameSubType));
		result.setPollFinalBit(ByteUtil.bitsToInt(byteArray.getCurrent(), 4, 1));
		// Only UI frames go on to layer 3 decoders; SABME, UA, DISC and the others return with
		// just these header fields.
		if (frameSubType == U_FRAME_TYPE_UI) {
			if (etsiProtocol.match(byteArray)) {
				etsiProtocol.decode(byteArray, result);
			} else if (auerProtocol.match(byteArray)) {
				auerProtocol.decode(byteArray, result);
			} else if (teiIdentity.match(byteArray)) {
				teiIdentity.decode(byteArray, result);
			} else {
				unknownProtocol.decode(byteArray, result);
			}
		}
		return result;
	}
}
