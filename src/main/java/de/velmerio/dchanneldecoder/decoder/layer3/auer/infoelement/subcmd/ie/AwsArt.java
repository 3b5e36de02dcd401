package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Class decoding internal information element AwsArt (Aws Art)
 *
 *
 */
public class AwsArt implements DecoderInterface {

	/**
	 * Resource bundle where internal information are kept
	 */
	private CascadedResBundle resBundle = null;

	/**
	 * Prefix for ressource file
	 */
	private static final String IE_KEY = "AwsArt.";

	/**
	 * Class constructor
	 *
	 * @param resBundle - Resource bundle where internal information are kept
	 */
	public AwsArt(CascadedResBundle resBundle) {
		this.resBundle = resBundle;
	}

	/**
	 * Returns true if the IE at the given position is an AwsArt IE
	 */
	public boolean match(ByteArray source) {
		int id = source.preViewByte(1);
		if( id == 52) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * decode IE AwsArt
	 */
	public DecodeResult decode(ByteArray source, DecodeResult target) {
		/*  0 */ source.getNext(); // id AwsArt
		/*  1 */ source.getNext(); // length
		// No indent is added here, so the options print at the IE name's level.
		DetailDecodeUtil.appendInfoElementName(target, resBundle, IE_KEY);
		/*  2 */ DetailDecodeUtil.appendOption(target, resBundle,
				IE_KEY,
				"BitUml.", source.getNext(), 7, 8);
		/*  3 */ DetailDecodeUtil.appendOption(target, resBundle,
				IE_KEY,
				"V.", source.getNext(), 7, 1);
		// In the second byte, V is bit 7 and S is bit 0, both reread via getCurrent. Bits 6 to 1
		// must be zero, otherwise the result is marked failed.
		if( ByteUtil.bitsToInt(source.getCurrent(), 6, 6) != 0 ) {
			target.setSuccess(false);
		}
		/*  3 */ DetailDecodeUtil.appendOption(target, resBundle,
				IE_KEY,
				"S.", source.getCurrent(), 0, 1);
		return target;
	}
}
