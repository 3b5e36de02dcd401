/*
 * Decodes the element with id 2, two content octets packed with flag and option fields, each
 * resolved to text through keys under the "Anklopfen." prefix. The first octet carries Aendern and
 * EinAus, the second ArtAendern and Art. Bits between the named fields must be zero, otherwise the
 * result is marked unsuccessful; decoding of the remaining fields still goes on.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Class decoding internal information element Anklopfen
 *
 *
 */
public class Anklopfen implements DecoderInterface {

	/**
	 * Resource bundle where internal information are kept
	 */
	private CascadedResBundle resBundle = null;

	/**
	 * Prefix for ressource file
	 */
	private static final String IE_KEY = "Anklopfen.";

	public Anklopfen(CascadedResBundle resBundle) {
		this.resBundle = resBundle;
	}

	public boolean match(ByteArray source) {
		int id = source.preViewByte(1);
		if( id == 2) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * decode IE Anklopfen
	 */
	public DecodeResult decode(ByteArray source, DecodeResult target) {
		/*  0 */ source.getNext(); // id Anklopfen
		/*  1 */ source.getNext(); // length

		DetailDecodeUtil.appendInfoElementName(target, resBundle, IE_KEY);
		target.setIndentLevel(target.getIndentLevel()+1);
		/*  2 */

		DetailDecodeUtil.appendOption(target, resBundle,
				IE_KEY,
				"Aendern.", source.getNext(), 7, 1);

		// getCurrent re-reads the octet just fetched, so EinAus comes from the same octet as
		// Aendern without advancing the source.
		DetailDecodeUtil.appendOption(target, resBundle,
				IE_KEY,
				"EinAus.", source.getCurrent(), 0, 1);

		// A nonzero value in the bits between the two flags sets success to false. The second
		// octet is still read and decoded afterwards.
		if( ByteUtil.bitsToInt(source.getCurrent(), 6, 6) != 0 ) {
			target.setSuccess(false);
		}

		/*  3 */
		DetailDecodeUtil.appendOption(target, resBundle,
				IE_KEY,
				"ArtAendern.", source.getNext(), 7, 1);

		// Same rule for the second octet: the bits between ArtAendern and the Art field must be
		// zero.
		if( ByteUtil.bitsToInt(source.getCurrent(), 6, 5) != 0 ) {
			target.setSuccess(false);
		}

		DetailDecodeUtil.appendOption(target, resBundle,
				IE_KEY,
				"Art.", source.getCurrent(), 1, 2);

		target.setIndentLevel(target.getIndentLevel()-1);
		return target;
	}
}
