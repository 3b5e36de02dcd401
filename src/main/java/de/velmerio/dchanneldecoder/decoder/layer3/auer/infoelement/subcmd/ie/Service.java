package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Service Info Element<br>
 * <br>
 * Content aus der Spezifikation Systemschnittstelle:<br>
 * <pre>   
 * Bit |  8  7  6  5   4  3  2  1 |
 *     +---------------------------+
 * 1   |      Information element  |  Service (0A)
 *     |       identifier          |
 *     +---------------------------+
 * 2   |         Length            |
 *     +---------------------------+
 * 3   |      Service 1            |  
 *     +---------------------------+
 * .   |                           |  .
 *             ..
 * n   |      Service n            |  
 *     +---------------------------+
 * </pre>
 * 
 */

public class Service implements DecoderInterface {

	/**
	 * Prefix for every resource key of this element, e.g. "Service.Nr.".
	 */
	private static final String IE_KEY = "Service.";
	private CascadedResBundle resBundle;

	/**
	 * Constructor gets the resource bundle for the decoding.
	 * 
	 * @param resBundle
	 *            the resource bundle to be used for the decoding
	 */
	public Service(CascadedResBundle resBundle) {
		super();
		this.resBundle = resBundle;
	}

	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#match(de.velmerio.dchanneldecoder.decoder.ByteArray)
	 */
	@Override
	public boolean match(ByteArray ba) {
		// Selects this decoder on identifier 0x0A, Service (0A) in the layout above.
		return (ba.preViewByte(1) == 0x0A);
	}

	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#decode(de.velmerio.dchanneldecoder.decoder.ByteArray, de.velmerio.dchanneldecoder.decoder.DecodeResult)
	 */
	@Override
	public DecodeResult decode(ByteArray ba, DecodeResult dr) {
		byte length;
		ba.getNext(); // get element id
		length = ba.getNext();
		DetailDecodeUtil.appendInfoElementName(dr, this.resBundle, IE_KEY);
		// Each content byte is one service entry under the same "Nr." key. Length 3 gives three
		// entries, and length 0 gives only the element name.
		for (int i = 0; i < length; i++)
			DetailDecodeUtil.appendValue(dr, this.resBundle, IE_KEY,
					"Nr.", ba.getNext(), 7, 8);
		return dr;
	}

}
