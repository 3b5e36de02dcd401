/*
 * Decodes the bearer capability element. It reads the mandatory octets for coding, transfer
 * capability, transfer mode and rate, and follows the extension bit into up to two more octets. It
 * then tries the optional layer 1, 2 and 3 octets, with layer 1 handed to a UserInfoLayer1Protocol
 * decoder built once per instance.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.parameterset.UserInfoLayer1Protocol;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Decoder: BearerCapability Information Element.
 * 
 *
 */
public class BearerCapability implements DecoderInterface {

	/**
	 * Key used to access Information Element name in resource bundle.
	 */
	private static final String IE_KEY = "Bearer.";

	/**
	 * The resource bundle with the decoder constants.
	 */
	private CascadedResBundle resBundle;

	/**
	 * User Information Layer 1 Protocol.
	 */
	private UserInfoLayer1Protocol userInfoLayer1Protocol;

	/**
	 * Creates a new instance of BearerCapability.
	 * 
	 * @param resBundle
	 *            Resouce bundle
	 */
	public BearerCapability(CascadedResBundle resBundle) {
		this.resBundle = resBundle;
		userInfoLayer1Protocol = new UserInfoLayer1Protocol(resBundle);
	}

	@Override
	public boolean match(final ByteArray buffer) {
		return buffer.preViewByte(1) == 0x04;
	}

	@Override
	public DecodeResult decode(final ByteArray buffer, final DecodeResult dstBuffer) {
		buffer.getNext();
		// The identifier octet is skipped and the length read; endPosition is that length plus the
		// current position, e.g. length 5 at position 2 gives 7.
		final int endPosition = buffer.getNext() + buffer.getPosition();
		DetailDecodeUtil.appendInfoElementName(dstBuffer, resBundle, IE_KEY);
		dstBuffer.setIndentLevel(dstBuffer.getIndentLevel() + 1);
		// Extension
		if (ByteUtil.bitsToInt(buffer.getNext(), 7, 1) != 1) {
			// Without the extension bit the result is marked failed; this octet is still decoded,
			// but the optional layer octets below are skipped.
			dstBuffer.setSuccess(false);
		}
		DetailDecodeUtil.appendOption(dstBuffer, resBundle, IE_KEY, "Coding.", buffer.getCurrent(), 6, 2);
		// Both fields come from the same octet, bits 6-5 and 4-0, so 0x90 gives coding 0 and
		// capability 16.
		DetailDecodeUtil.appendOption(dstBuffer, resBundle, IE_KEY, "InfoTransferCap.", buffer.getCurrent(), 4, 5, true);
		// Extension
		DetailDecodeUtil.appendOption(dstBuffer, resBundle, IE_KEY, "TransferMode.", buffer.getNext(), 6, 2);
		DetailDecodeUtil.appendOption(dstBuffer, resBundle, IE_KEY, "InfoTransferRate.", buffer.getCurrent(), 4, 5);
		// Extension bit 0 means another octet follows.
		if (ByteUtil.bitsToInt(buffer.getCurrent(), 7, 1) == 0) {
			// Extension
			DetailDecodeUtil.appendOption(dstBuffer, resBundle, IE_KEY, "Structure.", buffer.getNext(), 6, 3);
			DetailDecodeUtil.appendOption(dstBuffer, resBundle, IE_KEY, "Configuration.", buffer.getCurrent(), 3, 2);
			DetailDecodeUtil.appendOption(dstBuffer, resBundle, IE_KEY, "Establishment.", buffer.getCurrent(), 1, 2);
			if (ByteUtil.bitsToInt(buffer.getCurrent(), 7, 1) == 0) {
				// Extension
				DetailDecodeUtil.appendOption(dstBuffer, resBundle, IE_KEY, "Symmetry.", buffer.getNext(), 6, 2);
				DetailDecodeUtil.appendOption(dstBuffer, resBundle, IE_KEY, "InfoTransferRate.", buffer.getCurrent(), 4, 5);
			}
		}
		// Each optional part needs bytes left before endPosition and a still successful result.
		if ((buffer.getPosition() < endPosition) && (dstBuffer.isSuccess()) && (userInfoLayer1Protocol.match(buffer))) {
			userInfoLayer1Protocol.decode(buffer, dstBuffer);
		}
		// The layer identifier is only looked at; the octet is read when it matches. The same
		// applies to the next check.
		if ((buffer.getPosition() < endPosition) && (dstBuffer.isSuccess())
				&& (ByteUtil.bitsToInt(buffer.preViewByte(1), 7, 3) == 6)) {
			// Extension
			DetailDecodeUtil.appendOption(dstBuffer, resBundle, IE_KEY, "UserInfoLayer2.", buffer.getNext(), 4, 5);
		}
		// Bits 7-5 equal to 7 (first octet 0xE0 to 0xFF) select layer 3, just as 6 (0xC0 to 0xDF)
		// selects layer 2 above.
		if ((buffer.getPosition() < endPosition) && (dstBuffer.isSuccess())
				&& (ByteUtil.bitsToInt(buffer.preViewByte(1), 7, 3) == 7)) {
			// Extension
			DetailDecodeUtil.appendOption(dstBuffer, resBundle, IE_KEY, "UserInfoLayer3.", buffer.getNext(), 4, 5);
		}
		dstBuffer.setIndentLevel(dstBuffer.getIndentLevel() - 1);
		// The indent is restored first so the rest-bytes output sits at the element's own level.
		DetailDecodeUtil.appendRestBytes(dstBuffer, resBundle, buffer, endPosition);
		return dstBuffer;
	}

}
