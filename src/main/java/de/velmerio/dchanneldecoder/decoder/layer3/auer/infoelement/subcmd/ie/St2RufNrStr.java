package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;
import de.velmerio.dchanneldecoder.util.HexUtil;

/**
 * St2RufNrStr Info Element<br>
 * <br>
 * <br>
 * Content nach den St2 Spezifikationen<br>
 * Rufnummer Dienststring (RufNrStrg)
 * 
 * <pre>
 * Bit | 8  7  6  5  4  3  2  1 |
 *     +-------------------------+
 * 1   | Information element id  |  identifier RufNrStrg (0x78)
 *     +-------------------------+
 * 2   | Length                  |
 *     +-------------------------+
 * 3   | Typ-Byte (optional)     |  nur vorhanden, wenn Bit 8 gesetzt ist
 *     +-------------------------+
 * x   | IA5-Zeichen der Rufnummer|
 *     +-------------------------+
 * </pre>
 * Bei Typ-Byte 0x80 wird die Rufnummer als IA5-Text ausgegeben,
 * bei anderen Typen wird sie überlesen.
 * 
 */
public class St2RufNrStr implements DecoderInterface {

	
	/**
	 * Prefix for every resource key of this element, e.g. "St2RufNrStr.RufNr.".
	 */
	private static final String IE_KEY = "St2RufNrStr.";
	private CascadedResBundle resBundle;

	/**
	 * Constructor gets the resource bundle for the decoding.
	 * 
	 * @param resBundle
	 *            the resource bundle to be used for the decoding
	 */
	public St2RufNrStr(CascadedResBundle resBundle) {
		super();
		this.resBundle = resBundle;
	}

	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#match(de.velmerio.dchanneldecoder.decoder.ByteArray)
	 */
	@Override
	public boolean match(ByteArray ba) {
		// Selects this decoder on identifier 0x78, RufNrStrg in the layout above.
		return (ba.preViewByte(1) == 0x78);
	}

	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#decode(de.velmerio.dchanneldecoder.decoder.ByteArray, de.velmerio.dchanneldecoder.decoder.DecodeResult)
	 */
	@Override
	public DecodeResult decode(ByteArray ba, DecodeResult dr) {
		int length, callNoLength, endOfCallNo;
		ba.getNext(); // get element id
		length = ba.getNext();
		DetailDecodeUtil.appendInfoElementName(dr, this.resBundle, IE_KEY);
		dr.setIndentLevel(dr.getIndentLevel() + 1);
		// Starts as the full length and loses one byte when a type byte is present.
		callNoLength = length;
		// This byte is either the optional type byte or the first character of the number, so it
		// is read before knowing which.
		int tmp = HexUtil.getUnsignedByte(ba.getNext());
		// Equivalent to tmp >= 0x80, meaning bit 8 is set, which the layout uses to mark a type
		// byte.
		if (tmp - 0x80 >= 0) // Typ-Byte vorhanden
		{
			// 1 Byte abgezogen für das Typ-Byte
			callNoLength--;
			int stringLength = callNoLength;
			int bytePos = ba.getPosition();
			// With length 5 and a type byte, 4 number bytes follow, and endOfCallNo is the current
			// position plus 4.
			endOfCallNo = stringLength + bytePos;
			if (tmp == 0x80) // IA5-alphanumeric string
			{
				DetailDecodeUtil.appendIA5Values(dr, this.resBundle, IE_KEY,
						"RufNr.", ba, endOfCallNo, true);
			} else {
				// Rufnummer wird überlesen, es wird nur ein leerer Eintrag ausgegeben
				ba.getIA5String(callNoLength);
				DetailDecodeUtil.appendString(dr, this.resBundle, IE_KEY,
						"RufNr.", "");
			}
		} else {
			// kein Typ-Byte: das gelesene Byte gehört zur Rufnummer
			ba.getBackByte(1);
			endOfCallNo = callNoLength + ba.getPosition();
			DetailDecodeUtil.appendIA5Values(dr, this.resBundle, IE_KEY,
					"RufNr.", ba, endOfCallNo, true);
		}
		dr.setIndentLevel(dr.getIndentLevel() - 1);
		return dr;
	}
}
