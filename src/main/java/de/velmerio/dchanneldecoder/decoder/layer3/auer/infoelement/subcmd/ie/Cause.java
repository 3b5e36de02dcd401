/*
 * Decodes the element with id 6, whose single content octet is shown as the option "Info." under
 * the "CauseIE2." resource prefix. decode reads and discards id and length, then consumes exactly
 * one content octet, nesting its line one indent level below the element name and restoring the
 * indent before returning.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Class decoding internal information element Cause
 *
 *
 */
public class Cause implements DecoderInterface {

	/**
	 * Resource bundle where internal information are kept
	 */
	private CascadedResBundle resBundle = null;

	/**
	 * Prefix for ressource file
	 */
	private static final String IE_KEY = "CauseIE2.";

	public Cause(CascadedResBundle resBundle) {
		this.resBundle = resBundle;
	}

	public boolean match(ByteArray source) {
		int id = source.preViewByte(1);
		if( id == 6) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * decode IE Cause
	 */
	public DecodeResult decode(ByteArray source, DecodeResult target) {
		/*  0 */ source.getNext(); // id Cause
		/*  1 */ source.getNext(); // length

		DetailDecodeUtil.appendInfoElementName(target, resBundle, IE_KEY);
		// Only the option line is indented; the element name is written at the caller's level, and
		// the matching decrement follows.
		target.setIndentLevel(target.getIndentLevel()+1);
		/*  2 */ DetailDecodeUtil.appendOption(target, resBundle,
				IE_KEY,
				"Info.", source.getNext(), 7, 8);
		target.setIndentLevel(target.getIndentLevel()-1);

		return target;
	}
}
