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
public class St1IdRemove implements DecoderInterface {

	/**
	 * Key used to access decoder settings and strings in resource bundle.
	 */
	private static final String CMD_KEY = "St1IdRemove.";

	/**
	 * The resource bundle with the decoder constants.
	 */
	private CascadedResBundle resBundle;

	/**
	 * Creates a new instance of St1IdRemove.
	 * 
	 * @param resBundle
	 *            Resouce bundle
	 */
	public St1IdRemove(CascadedResBundle resBundle) {
		this.resBundle = resBundle;
	}

	@Override
	public boolean match(final ByteArray buffer) {
		return (buffer.preViewByte(1) == 0x12) || (buffer.preViewByte(1) == (byte) 0x92);
	}

	@Override
	public DecodeResult decode(final ByteArray buffer, final DecodeResult dstBuffer) {
		// Consumes the subcommand byte previewed by match. Only the name is shown; no payload
		// bytes are read here.
		buffer.getNext();
		DetailDecodeUtil.appendFunctionName(dstBuffer, resBundle, CMD_KEY, true);
		return dstBuffer;
	}

}
