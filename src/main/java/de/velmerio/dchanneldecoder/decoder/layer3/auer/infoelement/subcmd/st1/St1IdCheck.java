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
public class St1IdCheck implements DecoderInterface {

	/**
	 * Key used to access decoder settings and strings in resource bundle.
	 */
	private static final String CMD_KEY = "St1IdCheck.";

	/**
	 * The resource bundle with the decoder constants.
	 */
	private CascadedResBundle resBundle;

	/**
	 * Creates a new instance of St1IdCheck.
	 * 
	 * @param resBundle
	 *            Resouce bundle
	 */
	public St1IdCheck(CascadedResBundle resBundle) {
		this.resBundle = resBundle;
	}

	@Override
	public boolean match(final ByteArray buffer) {
		return (buffer.preViewByte(1) == 0x13) || (buffer.preViewByte(1) == (byte) 0x93);
	}

	@Override
	public DecodeResult decode(final ByteArray buffer, final DecodeResult dstBuffer) {
		// Consumes the subcommand byte previewed by match. No further bytes are read here, so
		// anything after the subcommand byte is left in the buffer.
		buffer.getNext();
		DetailDecodeUtil.appendFunctionName(dstBuffer, resBundle, CMD_KEY, true);
		return dstBuffer;
	}

}
