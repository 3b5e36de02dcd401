/*
 * Decodes the element with id 121, whose single content octet is shown as an option looked up
 * under "BuendelArt." within the "AmtBuendelArt." prefix. The length octet is read and discarded,
 * so decode consumes id, length and exactly one content octet whatever the length states. The
 * option line is indented one level below the element name, and the indent is restored before
 * returning.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Class decoding internal information element AmtBuendelArt
 *
 *
 */
public class AmtBuendelArt implements DecoderInterface {

	/**
	 * Resource bundle where internal information are kept
	 */
	private CascadedResBundle resBundle = null;

	/**
	 * Prefix for ressource file
	 */
	private static final String IE_KEY = "AmtBuendelArt.";

	public AmtBuendelArt(CascadedResBundle resBundle) {
		this.resBundle = resBundle;
	}

	public boolean match(ByteArray source) {
		int id = source.preViewByte(1);
		if( id == 121 ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * decode IE AmtBuendelArt
	 */
	public DecodeResult decode(ByteArray source, DecodeResult target) {
		/*  0 */ source.getNext(); // id AmtBuendelArt
		/*  1 */ source.getNext(); // length

		// The name line stays at the caller's indent; only the option line below is nested.
		DetailDecodeUtil.appendInfoElementName(target, resBundle, IE_KEY);
		target.setIndentLevel(target.getIndentLevel()+1);
		/*  2 */ DetailDecodeUtil.appendOption(target, resBundle,
				IE_KEY,
				"BuendelArt.", source.getNext(), 7, 8);
		target.setIndentLevel(target.getIndentLevel()-1);
		return target;
	}
}
