package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * StaDsl Info Element<br>
 * <br>
 * <br>
 * Content der StaDsl Information Element
 * nach der Spezifikation Systemschnittstelle.<p>
 * 
 * <pre>
 * Bit |  8  7  6  5   4  3  2  1 |
 *     +---------------------------+
 * 1   |      Information element  |  InfoElement StaDsl (0x58)
 *     |       identifier          |
 *     +---------------------------+
 * 2   |         Length            |
 *     +---------------------------+
 * 3   |      Status               |
 *     +---------------------------+
 * </pre>
 * 
 * @see RufNr
 * 
 */
public class StaDsl implements DecoderInterface {

	/**
	 * Prefix for every resource key of this element, e.g. "StaDsl.Status.".
	 */
	private static final String IE_KEY = "StaDsl.";
	private CascadedResBundle resBundle;

	/**
	 * Constructor gets the resource bundle for the decoding.
	 * 
	 * @param resBundle
	 *            the resource bundle to be used for the decoding
	 */
	public StaDsl(CascadedResBundle resBundle) {
		super();
		this.resBundle = resBundle;
	}
	
	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#match(de.velmerio.dchanneldecoder.decoder.ByteArray)
	 */
	@Override
	public boolean match(ByteArray ba) {
		// Selects this decoder on identifier 0x58, StaDsl in the layout above.
		return (ba.preViewByte(1) == 0x58);
	}
	
	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#decode(de.velmerio.dchanneldecoder.decoder.ByteArray, de.velmerio.dchanneldecoder.decoder.DecodeResult)
	 */
	@Override
	public DecodeResult decode(ByteArray ba, DecodeResult dr) {
		ba.getNext(); // get element id
		// The length is not checked. Exactly one status byte is always consumed.
		ba.getNext(); // get length
		DetailDecodeUtil.appendInfoElementName(dr, this.resBundle, IE_KEY);
		dr.setIndentLevel(dr.getIndentLevel() + 1);
		DetailDecodeUtil.appendValue(dr, this.resBundle, IE_KEY,
				"Status.", ba.getNext(), 7, 8);
		// Restores the caller's indent level raised above.
		dr.setIndentLevel(dr.getIndentLevel() - 1);
		return dr;
	}

}
