/*
 * Decodes the calling party subaddress element with the same octet layout as the called party
 * subaddress decoder, differing only in its identifier and its bundle prefix. One octet gives the
 * subaddress type and the odd/even indicator, and the rest up to the element end is the subaddress
 * information.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Decoder: Calling Party Subaddress Information Element.
 * 
 *
 */
public class CallingPartySubaddress implements DecoderInterface {

	/**
	 * Key used to access Information Element name in resource bundle.
	 */
	private static final String IE_KEY = "CallingPartySubaddress.";

	/**
	 * The resource bundle with the decoder constants.
	 */
	private CascadedResBundle resBundle;

	/**
	 * Creates a new instance of CallingPartySubaddress.
	 * 
	 * @param resBundle
	 *            Resouce bundle
	 */
	public CallingPartySubaddress(CascadedResBundle resBundle) {
		this.resBundle = resBundle;
	}

	@Override
	public boolean match(final ByteArray buffer) {
		return buffer.preViewByte(1) == 0x6d;
	}

	@Override
	public DecodeResult decode(final ByteArray buffer, final DecodeResult dstBuffer) {
		buffer.getNext();
		// The identifier octet is skipped, then the length is read and added to the position, e.g.
		// length 2 at position 2 gives endPosition 4.
		final int endPosition = buffer.getNext() + buffer.getPosition();
		DetailDecodeUtil.appendInfoElementName(dstBuffer, resBundle, IE_KEY);
		dstBuffer.setIndentLevel(dstBuffer.getIndentLevel() + 1);
		// Extension
		if (ByteUtil.bitsToInt(buffer.getNext(), 7, 1) != 1) {
			// The result is flagged but decoding goes on, so a broken octet still shows its
			// fields.
			dstBuffer.setSuccess(false);
		}
		DetailDecodeUtil.appendOption(dstBuffer, resBundle, IE_KEY, "TypeOfSubaddress.", buffer.getCurrent(), 6, 3);
		// Bit 3 of the same octet that carried the type in bits 6-4; 0x80 gives type 0 and
		// indicator 0.
		DetailDecodeUtil.appendOption(dstBuffer, resBundle, IE_KEY, "OddEvenIndicator.", buffer.getCurrent(), 3, 1);
		// With a length of 1 no information octets exist and this entry is left out.
		if (buffer.getPosition() < endPosition) {
			DetailDecodeUtil.appendIA5Values(dstBuffer, resBundle, IE_KEY, "SubaddressInfo.", buffer, endPosition,
					true);
		}
		dstBuffer.setIndentLevel(dstBuffer.getIndentLevel() - 1);
		// The indent is restored first so these entries appear at the element's level.
		DetailDecodeUtil.appendRestBytes(dstBuffer, resBundle, buffer, endPosition);
		return dstBuffer;
	}

}
