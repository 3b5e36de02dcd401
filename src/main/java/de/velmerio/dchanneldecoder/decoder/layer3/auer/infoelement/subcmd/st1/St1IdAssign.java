package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.st1;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Decoder: St1 subcommand of an Info Element.
 * 
 *
 */
public class St1IdAssign implements DecoderInterface {

	/**
	 * Key used to access decoder settings and strings in resource bundle.
	 */
	private static final String CMD_KEY = "St1IdAssign.";

	/**
	 * The resource bundle with the decoder constants.
	 */
	private CascadedResBundle resBundle;

	/**
	 * Creates a new instance of St1IdAssign.
	 * 
	 * @param resBundle
	 *            Resouce bundle
	 */
	public St1IdAssign(CascadedResBundle resBundle) {
		this.resBundle = resBundle;
	}

	@Override
	public boolean match(final ByteArray buffer) {
		// Matches either of two subcommand byte values, which differ only in bit 7.
		return (buffer.preViewByte(1) == 0x11) || (buffer.preViewByte(1) == (byte) 0x91);
	}

	@Override
	public DecodeResult decode(final ByteArray buffer, final DecodeResult dstBuffer) {
		// Consumes the subcommand byte that match previewed. The next getNext skips one more byte
		// before the two two-byte fields.
		buffer.getNext();
		DetailDecodeUtil.appendFunctionName(dstBuffer, resBundle, CMD_KEY, true);
		buffer.getNext();
		dstBuffer.setIndentLevel(dstBuffer.getIndentLevel() + 1);
		String desc = resBundle.readString(CMD_KEY + "Random.Desc");
		// Integer.toHexString drops leading zeros, so a field value of 0x0012 prints as "0x12".
		dstBuffer.addDetailEntry(new DetailEntry(desc, "0x" + Integer.toHexString(buffer.getInt(2))));
		desc = resBundle.readString(CMD_KEY + "Id.Desc");
		dstBuffer.addDetailEntry(new DetailEntry(desc, "0x" + Integer.toHexString(buffer.getInt(2))));
		// Restores the indent raised above so that later entries are not nested under this
		// subcommand.
		dstBuffer.setIndentLevel(dstBuffer.getIndentLevel() - 1);
		return dstBuffer;
	}

}
