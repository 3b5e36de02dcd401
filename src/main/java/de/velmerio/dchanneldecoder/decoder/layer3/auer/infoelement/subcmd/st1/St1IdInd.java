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
public class St1IdInd implements DecoderInterface {

	/**
	 * Key used to access decoder settings and strings in resource bundle.
	 */
	private static final String CMD_KEY = "St1IdInd.";

	/**
	 * The resource bundle with the decoder constants.
	 */
	private CascadedResBundle resBundle;

	/**
	 * Creates a new instance of St1IdInd.
	 * 
	 * @param resBundle
	 *            Resouce bundle
	 */
	public St1IdInd(CascadedResBundle resBundle) {
		this.resBundle = resBundle;
	}

	@Override
	public boolean match(ByteArray buffer) {
		return (buffer.preViewByte(1) == 0x10) || (buffer.preViewByte(1) == (byte) 0x90);
	}

	@Override
	public DecodeResult decode(ByteArray buffer, DecodeResult dstBuffer) {
		// Consumes the subcommand byte and skips one more byte. The fields follow: a two-byte
		// random value, one type byte and two version bytes.
		buffer.getNext();
		DetailDecodeUtil.appendFunctionName(dstBuffer, resBundle, CMD_KEY, true);
		buffer.getNext();
		dstBuffer.setIndentLevel(dstBuffer.getIndentLevel() + 1);
		String desc = resBundle.readString(CMD_KEY + "Random.Desc");
		dstBuffer.addDetailEntry(new DetailEntry(desc, "0x" + Integer.toHexString(buffer.getInt(2))));
		// Start bit 7 with a count of 8 covers the whole type byte.
		DetailDecodeUtil.appendValue(dstBuffer, resBundle, CMD_KEY, "Type.", buffer.getNext(), 7, 8);
		desc = resBundle.readString(CMD_KEY + "Version.Desc");
		// String concatenation evaluates left to right, so the first byte becomes the part before
		// the dot. For example, bytes 0x01 then 0x0a print as "1.a".
		String val = "" + Integer.toHexString(buffer.getInt(1)) + "." + Integer.toHexString(buffer.getInt(1));
		dstBuffer.addDetailEntry(new DetailEntry(desc, val));
		dstBuffer.setIndentLevel(dstBuffer.getIndentLevel() - 1);
		return dstBuffer;
	}

}
