package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Decoder: CallIdentity Information Element.
 * 
 *
 */
public class CallIdentity implements DecoderInterface {

	/**
	 * Key used to access Information Element name in resource bundle.
	 */
	private static final String IE_KEY = "CallIdentity.";

	/**
	 * The resource bundle with the decoder constants.
	 */
	private CascadedResBundle resBundle;

	/**
	 * Creates a new instance of CallIdentity.
	 * 
	 * @param resBundle
	 *            Resouce bundle
	 */
	public CallIdentity(CascadedResBundle resBundle) {
		this.resBundle = resBundle;
	}

	@Override
	public boolean match(final ByteArray buffer) {
		return buffer.preViewByte(1) == 0x10;
	}

	@Override
	public DecodeResult decode(final ByteArray buffer, final DecodeResult dstBuffer) {
		buffer.getNext();
		// The length byte is read before getPosition runs. The end is therefore the position after
		// the length plus the content length.
		final int endPosition = buffer.getNext() + buffer.getPosition();
		DetailDecodeUtil.appendInfoElementName(dstBuffer, resBundle, IE_KEY);
		dstBuffer.setIndentLevel(dstBuffer.getIndentLevel() + 1);
		// A length of 0 leaves the position at endPosition, so no IA5 entry is produced for an
		// empty element.
		if (buffer.getPosition() < endPosition) {
			DetailDecodeUtil.appendIA5Values(dstBuffer, resBundle, IE_KEY, "CallIdentityInfo.", buffer, endPosition,
					true);
		}
		dstBuffer.setIndentLevel(dstBuffer.getIndentLevel() - 1);
		// This runs after the indent is restored. Any bytes still before endPosition are handled
		// here.
		DetailDecodeUtil.appendRestBytes(dstBuffer, resBundle, buffer, endPosition);
		return dstBuffer;
	}

}
