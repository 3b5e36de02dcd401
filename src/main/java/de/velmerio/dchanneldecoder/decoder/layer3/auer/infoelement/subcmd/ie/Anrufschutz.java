/*
 * Decodes the element with id 4, one content octet holding the Aendern and EinAus flags, looked up
 * under the "Anrufschutz." prefix. decode reads and discards id and length, then appends both
 * flags from the same octet. A reserved-bit check runs between them, and the option lines stay at
 * the same indent as the element name.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Class decoding internal information element Anrufschutz
 *
 *
 */
public class Anrufschutz implements DecoderInterface {

	/**
	 * Resource bundle where internal information are kept
	 */
	private CascadedResBundle resBundle = null;

	/**
	 * Prefix for ressource file
	 */
	private static final String IE_KEY = "Anrufschutz.";

	public Anrufschutz(CascadedResBundle resBundle) {
		this.resBundle = resBundle;
	}

	public boolean match(ByteArray source) {
		int id = source.preViewByte(1);
		if( id == 4) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * decode IE Anrufschutz
	 */
	public DecodeResult decode(ByteArray source, DecodeResult target) {
		/*  0 */ source.getNext(); // id Anrufschutz
		/*  1 */ source.getNext(); // length

		DetailDecodeUtil.appendInfoElementName(target, resBundle, IE_KEY);
		/*  2 */

		DetailDecodeUtil.appendOption(target, resBundle,
				IE_KEY,
				"Aendern.", source.getNext(), 7, 1);

		// The bits between the two flags must be zero. If not, success is set to false, but EinAus
		// is still appended from the same octet via getCurrent.
		if( ByteUtil.bitsToInt(source.getCurrent(), 6, 6) != 0 ) {
			target.setSuccess(false);
		}

		DetailDecodeUtil.appendOption(target, resBundle,
				IE_KEY,
				"EinAus.", source.getCurrent(), 0, 1);

		return target;
	}
}
