package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * St2IdInd Info Element<br>
 * <br>
 * <br>
 * Content nach den St2 Spezifikationen<br>
 * 
 * <pre>
 * Bit |  8  7  6  5   4  3  2  1 |
 *     +---------------------------+
 * 1   |      Information element  |  InfoElement St2IdInd (0x4F)
 *     |       identifier          |
 *     +---------------------------+
 * 2   |         Length            |
 *     +---------------------------+
 * 3   |      ZwVersion            |  1...254, 0x00 ist reserviert,
 *     |                           |  0xFF steht für keine ZW-Version
 *     +---------------------------+
 * 4   | G | V | U |   | SpezVer   |  G = Gueltig, V = Verbreitung,
 *     +---------------------------+  U = Ueberschreiben, SpezVer = 0...7
 * </pre>
 * 
 */
public class St2IdInd implements DecoderInterface {

	
	/**
	 * Prefix for every resource key of this element, e.g. "St2IdInd.Gueltig.".
	 */
	private static final String IE_KEY = "St2IdInd.";
	private CascadedResBundle resBundle;

	/**
	 * Constructor gets the resource bundle for the decoding.
	 * 
	 * @param resBundle
	 *            the resource bundle to be used for the decoding
	 */
	public St2IdInd(CascadedResBundle resBundle) {
		super();
		this.resBundle = resBundle;
	}

	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#match(de.velmerio.dchanneldecoder.decoder.ByteArray)
	 */
	@Override
	public boolean match(ByteArray ba) {
		// Selects this decoder on identifier 0x4F, St2IdInd in the layout above.
		return (ba.preViewByte(1) == 0x4F);
	}

	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#decode(de.velmerio.dchanneldecoder.decoder.ByteArray, de.velmerio.dchanneldecoder.decoder.DecodeResult)
	 */
	@Override
	public DecodeResult decode(ByteArray ba, DecodeResult dr) {
		ba.getNext(); // get element id
		// The length is not checked. Exactly two content bytes, ZwVersion and the flag byte, are
		// always consumed.
		ba.getNext(); // get length
		DetailDecodeUtil.appendInfoElementName(dr, this.resBundle, IE_KEY);
		dr.setIndentLevel(dr.getIndentLevel() + 1);
		// Layout row 3. The layout reserves 0x00, and 0xFF means no ZW version.
		DetailDecodeUtil.appendValue(dr, this.resBundle, IE_KEY,
				"ZwVersion.", ba.getNext(), 7, 8);
		// Only this call advances to the flag byte, row 4. The next three calls read the same byte
		// through getCurrent, so this call must stay first.
		DetailDecodeUtil.appendOption(dr, this.resBundle, IE_KEY,
				"Gueltig.", ba.getNext(), 7, 1);
		DetailDecodeUtil.appendOption(dr, this.resBundle, IE_KEY,
				"Verbreitung.", ba.getCurrent(), 6, 1);
		DetailDecodeUtil.appendOption(dr, this.resBundle, IE_KEY,
				"Ueberschreiben.", ba.getCurrent(), 5, 1);
		// Three bits give SpezVer in the range 0..7 from the layout.
		DetailDecodeUtil.appendOption(dr, this.resBundle, IE_KEY,
				"SpezialVersion.", ba.getCurrent(), 2, 3);
		dr.setIndentLevel(dr.getIndentLevel() - 1);
		return dr;
	}
}
