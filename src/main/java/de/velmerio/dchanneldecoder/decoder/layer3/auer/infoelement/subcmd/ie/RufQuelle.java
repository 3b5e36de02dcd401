package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * RufQuelle: Quelle Info Element<br>
 * <br>
 * Aktuelle Information in der Spezifikation Systemschnittstelle:<br>
 * 
 * <blockquote>
 * Das InfoElement RufOption definiert den Gruppeneintrag, auf den sich das Signal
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
 * [2 Byte]</li>
 * </ul><p>
 * <pre>
 * Bit |  8  7  6  5   4  3  2  1 |
 *     +---------------------------+
 * 1   |      Information element  |  InfoElement RufOption (11)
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
 * 7   |     IndexAmt [LSB]        |
 *     +---------------------------+
 * 8   |     IndexAmt [MSB]        |
 *     +---------------------------+
 * </pre>
 * 
 */
public class RufQuelle implements DecoderInterface {

	
	/**
	 * Prefix for every resource key of this element, including the generated "Index0." to
	 * "Index5." sub-keys.
	 */
	private static final String IE_KEY = "RufQuelle.";
	private CascadedResBundle resBundle;

	/**
	 * Constructor gets the resource bundle for the decoding.
	 * 
	 * @param resBundle
	 *            the resource bundle to be used for the decoding
	 */
	public RufQuelle(CascadedResBundle resBundle) {
		super();
		this.resBundle = resBundle;
	}

	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#match(de.velmerio.dchanneldecoder.decoder.ByteArray)
	 */
	@Override
	public boolean match(ByteArray ba) {
		// Selects this decoder on identifier 0x0B, which is RufOption (11) in the layout above.
		return (ba.preViewByte(1) == 0x0B);
	}
	
	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#decode(de.velmerio.dchanneldecoder.decoder.ByteArray, de.velmerio.dchanneldecoder.decoder.DecodeResult)
	 */
	@Override
	public DecodeResult decode(ByteArray ba, DecodeResult dr) {
		byte length;
		ba.getNext(); // get element id
		// The length is kept as a byte, and the loop below compares it as a signed value.
		length = ba.getNext();
		DetailDecodeUtil.appendInfoElementName(dr, this.resBundle, IE_KEY);
		// The first content byte, layout row 3, is always consumed here as the "Logisch." option,
		// before any index byte.
		DetailDecodeUtil.appendOption(dr, this.resBundle, IE_KEY, "Logisch.",
				ba.getNext(), 7, 8);
		// The option byte already counts toward the length, hence length - 1 index bytes. Length 7
		// covers layout rows 3 to 8: one option byte and six index bytes.
		for (int i = 0; i < length - 1; i++) {
			// Only i 0..5 read a byte and produce keys Index0. to Index5.; for larger i nothing is
			// read.
			if (i <= 5)
				DetailDecodeUtil.appendInt(dr, this.resBundle, IE_KEY, "Index"
						+ i + ".", ba.getNext(), false, false);
		}
		return dr;
	}
	
	/**
	 * old_decode: former decode for option decoding.
	 * 
	 * @deprecated
	 */
	public DecodeResult old_decode(ByteArray ba, DecodeResult dr) {
		int kanalTyp;
		ba.getNext(); // get element id
		ba.getNext();
		DetailDecodeUtil.appendInfoElementName(dr, this.resBundle, IE_KEY);
		DetailDecodeUtil.appendOption(dr, this.resBundle, IE_KEY, "Logisch.",
				ba.getNext(), 7, 8);
		// The channel type is taken from the option byte just consumed, since getCurrent still
		// refers to it.
		kanalTyp = ByteUtil.bitsToInt(ba.getCurrent(), 6, 3);
		switch (kanalTyp) {
		// Channel types 2 and 6 both carry an MSN index.
		case 2:
			DetailDecodeUtil.appendIntFromLinkedByteBy1(dr, this.resBundle,
					IE_KEY, "IndexGerufeneMsn.", ba, true);
			break;
		case 6:
			DetailDecodeUtil.appendIntFromLinkedByteBy1(dr, this.resBundle,
					IE_KEY, "IndexGerufeneMsn.", ba, true);
			break;
		// Any other type must have the whole option byte zero apart from the channel index,
		// otherwise the result is marked unsuccessful while decoding goes on.
		default:
			// Außer der Kanal-Index sollte der Rest des Bytes '0' sein!
			if (ByteUtil.bitsToInt(ba.getCurrent(), 7, 8) != 0)
				dr.setSuccess(false);
			break;
		}
		if (ByteUtil.bitsToInt(ba.getCurrent(), 7, 1) == 0) {
			// Zweites Byte mit doppelter AnzahlMsns
			ba.getNext();
			switch (kanalTyp) {
			// Only channel type 2 has an Amt index in the second byte.
			case 2:
				DetailDecodeUtil.appendIntFromLinkedByteBy1(dr, this.resBundle,
						IE_KEY, "IndexGerufeneAmt.", ba, true);
				break;
			default:
				// Im zweiten Byte sollte nur das erste Bit '0' sein, da es als
				// 'erweitertes Byte' ausgewiesen ist!
				if (ByteUtil.bitsToInt(ba.getCurrent(), 7, 8) != 0)
					dr.setSuccess(false);
				break;
			}
		}
		return dr;
	}

}
