/*
 * Decodes the element with id 85 as two one-octet values, Port and Kanal, each printed with
 * appendValue under the "AmtPort." prefix. The length octet is read but not used, so decode always
 * consumes four octets in the order id, length, port, channel.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Class decoding internal information element AmtPort
 *
 *
 */
public class AmtPort implements DecoderInterface {

	/**
	 * Resource bundle where internal information are kept
	 */
	private CascadedResBundle resBundle = null;

	/**
	 * Prefix for ressource file
	 */
	private static final String IE_KEY = "AmtPort.";

	public AmtPort(CascadedResBundle resBundle) {
		this.resBundle = resBundle;
	}

	public boolean match(ByteArray source) {
		int id = source.preViewByte(1);
		if( id == 85) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * decode IE AmtPort
	 */
	public DecodeResult decode(ByteArray source, DecodeResult target) {
		/*  0 */ source.getNext(); // id AmtPort
		/*  1 */ source.getNext(); // length

		DetailDecodeUtil.appendInfoElementName(target, resBundle, IE_KEY);
		// Nests the two value lines under the element name. The matching decrement before return
		// leaves the caller's indent unchanged for the next element.
		target.setIndentLevel(target.getIndentLevel()+1);
		/*  2 */ DetailDecodeUtil.appendValue(target, resBundle, IE_KEY, "Port.", source.getNext(), 7, 8);
		/*  3 */ DetailDecodeUtil.appendValue(target, resBundle, IE_KEY, "Kanal.", source.getNext(), 7, 8);
		target.setIndentLevel(target.getIndentLevel()-1);
		return target;
	}
}
