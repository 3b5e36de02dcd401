package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.st1;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Decoder: St1 subcommand of an Info Element.
 * 
 *
 */
public class St1Init implements DecoderInterface {

	/**
	 * Key used to access decoder settings and strings in resource bundle.
	 */
	private static final String CMD_KEY = "St1Init.";

	/**
	 * The resource bundle with the decoder constants.
	 */
	private CascadedResBundle resBundle;

	/**
	 * Creates a new instance of St1Init.
	 * 
	 * @param resBundle
	 *            Resouce bundle
	 */
	public St1Init(CascadedResBundle resBundle) {
		this.resBundle = resBundle;
	}

	@Override
	public boolean match(final ByteArray buffer) {
		// Only one byte value selects this subcommand, unlike the other subcommands, which each
		// accept two.
		return buffer.preViewByte(1) == 0x18;
	}

	@Override
	public DecodeResult decode(final ByteArray buffer, final DecodeResult dstBuffer) {
		// Consumes the subcommand byte. Only the name is shown, and nothing further is read.
		buffer.getNext();
		DetailDecodeUtil.appendFunctionName(dstBuffer, resBundle, CMD_KEY, true);
		return dstBuffer;
	}

}
