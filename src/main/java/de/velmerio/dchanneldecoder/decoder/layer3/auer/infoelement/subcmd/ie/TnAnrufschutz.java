package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * TnAnrufSchutz: Information Element für Teilnehmer bezogene Daten.<br>
 * <br>
 * Content quellnah aus der Spezifikation Systemschnittstelle
 * 
 * <pre>
 * Bit |  8  7  6  5   4  3  2  1 |
 *     +---------------------------+
 * 1   |      Information element  |  InfoElement TnTnAnrufschutz (0x25)
 *     |       identifier          |
 *     +---------------------------+
 * 2   |         Length            |
 *     +---------------------------+
 * 3   |     Tn 8  ...  Tn 1       | 
 *     +---------------------------+
 * 4   | ... 
 * 18  | Tn 128 ... Tn 121       
 * </pre>
 * 
 * @see RufNr
 * 
 */
public class TnAnrufschutz implements DecoderInterface {

	
	/**
	 * Prefix for this element's resource keys. Only the element name is looked up through it,
	 * while the bit field descriptions are built in code.
	 */
	private static final String IE_KEY = "TnAnrufschutz.";
	private CascadedResBundle resBundle;

    /**
     * Constructor gets the resource bundle for the decoding.
     * 
     * @param resBundle the resource bundle to be used for the decoding
     */
	public TnAnrufschutz(CascadedResBundle resBundle) {
		super();
		this.resBundle = resBundle;
	}

	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#match(de.velmerio.dchanneldecoder.decoder.ByteArray)
	 */
	@Override
	public boolean match(ByteArray ba) {
		// Selects this decoder on identifier 0x25, TnTnAnrufschutz in the layout above.
		return (ba.preViewByte(1) == 0x25);
	}
	
	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#decode(de.velmerio.dchanneldecoder.decoder.ByteArray, de.velmerio.dchanneldecoder.decoder.DecodeResult)
	 */
	@Override
	public DecodeResult decode(ByteArray ba, DecodeResult dr) {
		int length, endOfIe;
		int byteFeldCounterId=0;
		ba.getNext(); // get element id
		length = ba.getNext();
		endOfIe = ba.getPosition() + length;
		DetailDecodeUtil.appendInfoElementName(dr, this.resBundle, IE_KEY);
		dr.setIndentLevel(dr.getIndentLevel() + 1);
		// Each byte is one bit field for 8 subscribers, taken in order. Length 2 gives the entries
		// "Tn 8-1" and "Tn 16-9". Length 0 gives only the element name.
		while (ba.getPosition() < endOfIe) {
			String detailDesc = "Bitfeld für Tn "
					+ (byteFeldCounterId + 8) + "-" + (byteFeldCounterId + 1);
			
			String detailInfo = ba.getBinaryString();
			// Advanced after the description is built, so the first byte is labeled 8-1.
			byteFeldCounterId += 8;
			dr.addDetailEntry(new DetailEntry(detailDesc, detailInfo));
			// The layout ends at 16 bytes, which is 128 subscribers. A 17th byte pushes the
			// counter to 136, so the result is marked incompletely decoded, although that byte is
			// still listed.
			if (byteFeldCounterId > 128)
				dr.setCompleteDecoded(false);
		}
		dr.setIndentLevel(dr.getIndentLevel() - 1);
		return dr;
	}

}
