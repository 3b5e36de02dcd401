package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * RufZielT: Ziel Text Info Element<br>
 * <br>
 * Content aus der Spezifikation Systemschnittstelle:<br>
 * 
 * <blockquote>
 * RufZielT informiert über den Rufnummern-Anzeigetext.</blockquote>
 * Der Anzeigetext wird 1:1 übernommen.<p>
 * 
 * <pre>
 * Bit |  8  7  6  5   4  3  2  1 |
 *     +---------------------------+
 * 1   |      Information element  |  InfoElement RufTextZiel (14)
 *     |       identifier          |
 *     +---------------------------+
 * 2   |         Length            |
 *     +---------------------------+
 * 3   |        Text Byte [1]      |
 *     .                           .
 * x   |        Text Byte [n]      |
 *     +---------------------------+
 * </pre>
 * 
 * @see RufQuelleT
 * 
 */
public class RufZielT implements DecoderInterface {
	
	/**
	 * Prefix for every resource key of this element, e.g. "RufZielT.Textform.".
	 */
	private static final String IE_KEY = "RufZielT.";
	private CascadedResBundle resBundle;


	/**
	 * Constructor gets the resource bundle for the decoding.
	 * 
	 * @param resBundle
	 *            the resource bundle to be used for the decoding
	 */
	public RufZielT(CascadedResBundle resBundle) {
		super();
		this.resBundle = resBundle;
	}

	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#match(de.velmerio.dchanneldecoder.decoder.ByteArray)
	 */
	@Override
	public boolean match(ByteArray ba) {
		// Selects this decoder on identifier 0x0E, RufTextZiel (14) in the layout above.
		return (ba.preViewByte(1) == 0x0E);
	}
	
	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#decode(de.velmerio.dchanneldecoder.decoder.ByteArray, de.velmerio.dchanneldecoder.decoder.DecodeResult)
	 */
	@Override
	public DecodeResult decode(ByteArray ba, DecodeResult dr) {
		int length, endOfIe;
		ba.getNext();
		length = ba.getNext();
		// End of the text. With length 4 read at position p, the text bytes are p..p+3 and endOfIe
		// is p+4.
		endOfIe = ba.getPosition() + length;
		DetailDecodeUtil.appendInfoElementName(dr, this.resBundle, IE_KEY);
		dr.setIndentLevel(dr.getIndentLevel() + 1);
		// A length of 0 yields only the element name. Otherwise the text up to endOfIe is emitted
		// as IA5.
		if (ba.getPosition() < endOfIe) {
			DetailDecodeUtil.appendIA5Values(dr, this.resBundle, IE_KEY,
					"Textform.", ba, endOfIe, true);
		}
		// Restores the caller's indent level raised above.
		dr.setIndentLevel(dr.getIndentLevel() - 1);
		return dr;

	}
}
