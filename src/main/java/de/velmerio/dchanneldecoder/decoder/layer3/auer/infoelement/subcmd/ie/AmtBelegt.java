/*
 * Decodes the element with id 42 as a run of bit strings, one line per content octet, each
 * labelled with a block of eight Tn numbers. match peeks at the id byte without consuming it.
 * decode then reads id and length, and prints octets until the end offset derived from the length.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Class decoding internal information element AmtBelegt
 *
 *
 */
public class AmtBelegt implements DecoderInterface {

	/**
	 * Resource bundle where internal information are kept
	 */
	private CascadedResBundle resBundle = null;

	/**
	 * Prefix for ressource file
	 */
	private static final String IE_KEY = "AmtBelegt.";

	public AmtBelegt(CascadedResBundle resBundle) {
		this.resBundle = resBundle;
	}

	public boolean match(ByteArray source) {
		int id = source.preViewByte(1);
		if( id == 42 ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * decode IE AmtBelegt
	 */
	public DecodeResult decode(ByteArray source, DecodeResult target) {
		/*  0 */ source.getNext(); // id AmtBelegt
		int lim = source.getNext();    // length
		// Turns the length into an absolute end offset. For example, length 3 read when
		// getPosition() returns 10 gives lim 13, so three octets are printed.
		lim += source.getPosition();

		DetailDecodeUtil.appendInfoElementName(target, resBundle, IE_KEY);
		target.setIndentLevel(target.getIndentLevel()+1);
		int lastTn = 0;
		int current = 0;
		while( source.getPosition() < lim ) {
			current = lastTn + 1;
			lastTn = current + 7 ;
			target.addDetailEntry(new DetailEntry( "Bitfeld für Tn " +
				lastTn + "-" + current, source.getBinaryString() ) );
			// Sixteen octets cover Tn 1 to 128 (labels "8-1", "16-9", … "128-121"). A seventeenth
			// octet gets the label "136-129" and marks the result as not completely decoded, but
			// the loop goes on.
			if( lastTn > 128 ) {
				target.setCompleteDecoded(false);
			}
		}
		target.setIndentLevel(target.getIndentLevel()-1);
		return target;
	}
}
