/*
 * Decodes the called party number element: one type and plan octet, whose extension bit must be 1,
 * followed by digits that run to the end given by the length octet.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Decoder: Called Party Number Information Element.
 * 
 *
 */
public class CalledPartyNumber implements DecoderInterface {

	/**
	 * Key used to access Information Element name in resource bundle.
	 */
	private static final String IE_KEY = "CalledPartyNumber.";

	/**
	 * The resource bundle with the decoder constants.
	 */
	private CascadedResBundle resBundle;

	/**
	 * Creates a new instance of CalledPartyNumber.
	 * 
	 * @param resBundle
	 *            Resouce bundle
	 */
	public CalledPartyNumber(CascadedResBundle resBundle) {
		this.resBundle = resBundle;
	}

	@Override
	public boolean match(final ByteArray buffer) {
		return buffer.preViewByte(1) == 0x70;
	}

	@Override
	public DecodeResult decode(final ByteArray buffer, final DecodeResult dstBuffer) {
		buffer.getNext();
		// endPosition is the length octet's value plus the position after reading it, e.g. length
		// 4 at position 2 gives 6.
		final int endPosition = buffer.getNext() + buffer.getPosition();
		DetailDecodeUtil.appendInfoElementName(dstBuffer, resBundle, IE_KEY);
		dstBuffer.setIndentLevel(dstBuffer.getIndentLevel() + 1);
		// Extension
		if (ByteUtil.bitsToInt(buffer.getNext(), 7, 1) != 1) {
			// A missing extension bit only flags the result; the digits are still decoded.
			dstBuffer.setSuccess(false);
		}
		DetailDecodeUtil.appendOption(dstBuffer, resBundle, IE_KEY, "TypeOfNumber.", buffer.getCurrent(), 6, 3);
		// Bits 6-4 of the same octet hold the type and bits 3-0 the plan, so 0x81 gives type 0 and
		// plan 1.
		DetailDecodeUtil.appendOption(dstBuffer, resBundle, IE_KEY, "NumberingPlan.", buffer.getCurrent(), 3, 4);
		// A length of 1 leaves no digits, and then no digit entry is written.
		if (buffer.getPosition() < endPosition) {
			DetailDecodeUtil.appendIA5Values(dstBuffer, resBundle, IE_KEY, "NumberDigits.", buffer, endPosition, true);
		}
		dstBuffer.setIndentLevel(dstBuffer.getIndentLevel() - 1);
		DetailDecodeUtil.appendRestBytes(dstBuffer, resBundle, buffer, endPosition);
		return dstBuffer;
	}

}
