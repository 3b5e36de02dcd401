package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Decoder: Calling Party Number Information Element.
 * 
 *
 */
public class CallingPartyNumber implements DecoderInterface {

	/**
	 * Key used to access Information Element name in resource bundle.
	 */
	private static final String IE_KEY = "CallPartyNumber.";

	/**
	 * The resource bundle with the decoder constants.
	 */
	private CascadedResBundle resBundle;

	/**
	 * Creates a new instance of CallingPartyNumber.
	 * 
	 * @param resBundle
	 *            Resouce bundle
	 */
	public CallingPartyNumber(CascadedResBundle resBundle) {
		this.resBundle = resBundle;
	}

	@Override
	public boolean match(final ByteArray buffer) {
		return buffer.preViewByte(1) == 0x6c;
	}

	@Override
	public DecodeResult decode(final ByteArray buffer, final DecodeResult dstBuffer) {
		buffer.getNext();
		// The length byte is consumed before getPosition runs, so the end is the position after it
		// plus the content length.
		final int endPosition = buffer.getNext() + buffer.getPosition();
		DetailDecodeUtil.appendInfoElementName(dstBuffer, resBundle, IE_KEY);
		dstBuffer.setIndentLevel(dstBuffer.getIndentLevel() + 1);
		// Extension
		DetailDecodeUtil.appendOption(dstBuffer, resBundle, IE_KEY, "TypeOfNumber.", buffer.getNext(), 6, 3);
		DetailDecodeUtil.appendOption(dstBuffer, resBundle, IE_KEY, "NumberingPlan.", buffer.getCurrent(), 3, 4);
		// An extension bit of 0 means octet 3a follows with presentation and screening. For
		// example, 0x01 has it, while 0x81 goes straight to the digits.
		if (ByteUtil.bitsToInt(buffer.getCurrent(), 7, 1) == 0) {
			// Extension
			DetailDecodeUtil.appendOption(dstBuffer, resBundle, IE_KEY, "PresentIndicator.", buffer.getNext(), 6, 2);
			// 0 0 Presentation allowed
			// 0 1 Presentation restricted
			// 1 0 Number not available due to interworking
			// 1 1 Reserved for this option if information is received by other
			// interworking
			if (ByteUtil.bitsToInt(buffer.getCurrent(), 4, 3) != 0) {
				dstBuffer.setSuccess(false);
			}
			DetailDecodeUtil.appendOption(dstBuffer, resBundle, IE_KEY, "ScreenIndicator.", buffer.getCurrent(), 1, 2);
		}
		// Digits are read only if bytes remain after octet 3 and the optional octet 3a.
		if (buffer.getPosition() < endPosition) {
			DetailDecodeUtil.appendIA5Values(dstBuffer, resBundle, IE_KEY, "NumberDigits.", buffer, endPosition, true);
		}
		dstBuffer.setIndentLevel(dstBuffer.getIndentLevel() - 1);
		DetailDecodeUtil.appendRestBytes(dstBuffer, resBundle, buffer, endPosition);
		return dstBuffer;
	}

}
