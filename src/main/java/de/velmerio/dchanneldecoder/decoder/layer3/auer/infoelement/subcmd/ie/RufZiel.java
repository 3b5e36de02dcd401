package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * RufZiel: Ziel Info Element<br>
 * <br>
 * Aktuelle Information in der Spezifikation Systemschnittstelle:<br>
 * 
 * <blockquote>
 * Das InfoElement RufZiel definiert den Gruppeneintrag, auf den sich das Signal
 * bezieht.</blockquote><ul>
 * <li>Logisch<br>
 * Kanaltyp und Index im angesprochenen System</li>
 * <li>Sonstiger Wert<br>
 * Kanal- und Indexdarstellung ist nicht ausgewertet.</li>
 * <li>IndexGerufeneMsn<br>
 * Als Index wird die Gruppe (MSN) und der Index innerhalb dieser
 * Gruppe zurückgeliefert.<br>
 * [2 Byte]</li>
 * <li>IndexGerufeneAmt<br>
 * Als Index wird die Amtsgruppe und der Index innerhalb dieser
 * Gruppe zurückgeliefert.<br>
 * Nur für Kanaltyp = 'Amt' (=2)<br>
 * [2 Byte]</li>
 * </ul><p>
 * <pre>
 * Bit |  8  7  6  5   4  3  2  1 |
 *     +---------------------------+
 * 1   |      Information element  |  InfoElement RufZiel (13)
 *     |       identifier          |
 *     +---------------------------+
 * 2   |         Length            |
 *     +---------------------------+
 * 3   |0/1|KanalTyp | KanalIndex  |  ausgeblendet = 00 | 0000000
 *     +---------------------------+  Logisch          = 01 | ...
 * 4   |      KanalIndexS          |  Sonstiger Wert   = 10 | ...
 *     +---------------------------+
 * 5   |     IndexMsn [LSB]        |
 *     +---------------------------+
 * 6   |     IndexMsn [MSB]        |
 *     +---------------------------+
 * 7   |     IndexAmt [LSB] *)     |
 *     +---------------------------+
 * 8   |     IndexAmt [MSB] *)     |
 *     +---------------------------+
 * </pre>
 * *) Nur für den Kanaltyp Amt (=2).
 * 
 * @see RufQuelle
 * 
 */
public class RufZiel implements DecoderInterface {
	
	/**
	 * Prefix for every resource key of this element, e.g. "RufZiel.IndexGerufeneAmt.".
	 */
	private static final String IE_KEY = "RufZiel.";
	private CascadedResBundle resBundle;

	/**
	 * Constructor gets the resource bundle for the decoding.
	 * 
	 * @param resBundle
	 *            the resource bundle to be used for the decoding
	 */
	public RufZiel(CascadedResBundle resBundle) {
		super();
		this.resBundle = resBundle;
	}

	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#match(de.velmerio.dchanneldecoder.decoder.ByteArray)
	 */
	@Override
	public boolean match(ByteArray ba) {
		// Selects this decoder on identifier 0x0D, RufZiel (13) in the layout above.
		return (ba.preViewByte(1) == 0x0D);
	}

	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#decode(de.velmerio.dchanneldecoder.decoder.ByteArray, de.velmerio.dchanneldecoder.decoder.DecodeResult)
	 */
	@Override
	public DecodeResult decode(ByteArray ba, DecodeResult dr) {
		int kanalTyp;
		ba.getNext(); // get element id
		// The length value is not used. Which fields follow is decided only by the channel type.
		ba.getNext(); // get length
		DetailDecodeUtil.appendInfoElementName(dr, this.resBundle, IE_KEY);
		// The option byte must be consumed before the channel type is read, because line 387 takes
		// the type from getCurrent.
		DetailDecodeUtil.appendOption(dr, this.resBundle, IE_KEY, "Logisch.",
				ba.getNext(), 7, 8);
		kanalTyp = ByteUtil.bitsToInt(ba.getCurrent(), 6, 3);
		// First field: types 2 and 6 carry an MSN index. For any other type the option byte must
		// be zero apart from the channel index, otherwise success is cleared and decoding
		// continues.
		switch (kanalTyp) {
		case 2:
			DetailDecodeUtil.appendIntFromLinkedByteBy1(dr, this.resBundle,
					IE_KEY, "IndexGerufeneMsn.", ba, true);
			break;
		case 6:
			DetailDecodeUtil.appendIntFromLinkedByteBy1(dr, this.resBundle,
					IE_KEY, "IndexGerufeneMsn.", ba, true);
			break;
		default:
			// Außer der Kanal-Index sollte der Rest des Bytes '0' sein!
			if (ByteUtil.bitsToInt(ba.getCurrent(), 7, 8) != 0)
				dr.setSuccess(false);
			break;
		}
		// Second field: only type 2 (Amt) carries an Amt index, as the footnote in the layout
		// says. Type 6 has nothing more; other types only check that the current byte is zero.
		switch (kanalTyp) {
		case 2:
			DetailDecodeUtil.appendIntFromLinkedByteBy1(dr, this.resBundle,
					IE_KEY, "IndexGerufeneAmt.", ba, true);
			break;
		case 6:
			break;
		default:
			if (ByteUtil.bitsToInt(ba.getCurrent(), 7, 8) != 0)
				dr.setSuccess(false);
			break;
		}
		return dr;
	}
}
