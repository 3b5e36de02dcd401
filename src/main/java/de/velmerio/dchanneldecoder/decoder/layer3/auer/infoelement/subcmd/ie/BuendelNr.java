/*
 * Decodes the element with id 115, whose single content octet is shown as the option "Nr." under
 * the "BuendelNr." prefix. The length octet is read and discarded, so decode consumes exactly
 * three octets: id, length and number. The option line is nested one indent level below the
 * element name, and the indent is restored before returning.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Class decoding internal information element BuendelNr
 *
 *
 */
public class BuendelNr implements DecoderInterface {

	/**
	 * Resource bundle where internal information are kept
	 */
	private CascadedResBundle resBundle = null;

	/**
	 * Prefix for ressource file
	 */
	private static final String IE_KEY = "BuendelNr.";

	public BuendelNr(CascadedResBundle resBundle) {
		this.resBundle = resBundle;
	}

	public boolean match(ByteArray source) {
		int id = source.preViewByte(1);
		if( id == 115 ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * decode IE BuendelNr
	 */
	public DecodeResult decode(ByteArray source, DecodeResult target) {
		/*  0 */ source.getNext(); // id BuendelNr
		/*  1 */ source.getNext(); // length

		DetailDecodeUtil.appendInfoElementName(target, resBundle, IE_KEY);
		target.setIndentLevel(target.getIndentLevel()+1);

		// The whole content octet is passed with arguments 7 and 8, the same pair the other
		// single-octet decoders here use for a full octet.
		DetailDecodeUtil.appendOption(target, resBundle,
				IE_KEY,
				"Nr.", source.getNext(), 7, 8);
		target.setIndentLevel(target.getIndentLevel()-1);

		return target;
	}
}
