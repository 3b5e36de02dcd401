package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Decoder: CallState Information Element.
 * 
 *
 */
public class CallState implements DecoderInterface {

	/**
	 * Key used to access Information Element name in resource bundle.
	 */
	private static final String IE_KEY = "CallState.";

	/**
	 * The resource bundle with the decoder constants.
	 */
	private CascadedResBundle resBundle;

	/**
	 * Creates a new instance of CallState.
	 * 
	 * @param resBundle
	 *            Resouce bundle
	 */
	public CallState(CascadedResBundle resBundle) {
		this.resBundle = resBundle;
	}

	@Override
	public boolean match(final ByteArray buffer) {
		return buffer.preViewByte(1) == 0x14;
	}

	@Override
	public DecodeResult decode(final ByteArray buffer, final DecodeResult dstBuffer) {
		buffer.getNext();
		// The length byte is consumed before getPosition runs, so the end is the position after it
		// plus the content length.
		final int endPosition = buffer.getNext() + buffer.getPosition();
		DetailDecodeUtil.appendInfoElementName(dstBuffer, resBundle, IE_KEY);
		dstBuffer.setIndentLevel(dstBuffer.getIndentLevel() + 1);
		// The single content byte holds the coding standard in bits 7-6 and the state value in
		// bits 5-0.
		DetailDecodeUtil.appendOption(dstBuffer, resBundle, IE_KEY, "CodingStd.", buffer.getNext(), 7, 2);
		// Only the state value is compared; values from 0x3d upward are labeled with the global
		// interface state texts.
		if (ByteUtil.bitsToInt(buffer.getCurrent(), 5, 6) < 0x3d) {
			DetailDecodeUtil.appendOption(dstBuffer, resBundle, IE_KEY, "CSValue.", buffer.getCurrent(), 5, 6);
		} else {
			DetailDecodeUtil.appendOption(dstBuffer, resBundle, IE_KEY, "GISValue.", buffer.getCurrent(), 5, 6);
		}
		dstBuffer.setIndentLevel(dstBuffer.getIndentLevel() - 1);
		DetailDecodeUtil.appendRestBytes(dstBuffer, resBundle, buffer, endPosition);
		return dstBuffer;
	}

}
