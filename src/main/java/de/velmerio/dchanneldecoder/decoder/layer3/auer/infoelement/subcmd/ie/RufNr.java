package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * RufNr: Rufnummer<br>
 * <br>
 * Aktuelle Information in der Spezifikation Systemschnittstelle.<br>
 * 
 * <pre>
 * IE-Name                      1 Byte
 * Length                       1 Byte      Length of the IE data
 * NumberDigits                 n Byte      digits as nibbles
 * </pre>
 * 
 */
public class RufNr implements DecoderInterface {

	
	/**
	 * Prefix for every resource key this decoder reads, e.g. "RufNr.NumberDigits.Desc" below, so
	 * it must match the bundle entries.
	 */
	private static final String IE_KEY = "RufNr.";
	private CascadedResBundle resBundle;

	/**
	 * Constructor gets the resource bundle for the decoding.
	 * 
	 * @param resBundle
	 *            the resource bundle to be used for the decoding
	 */
	public RufNr(CascadedResBundle resBundle) {
		super();
		this.resBundle = resBundle;
	}

	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#match(de.velmerio.dchanneldecoder.decoder.ByteArray)
	 */
	@Override
	public boolean match(ByteArray ba) {
		// Selects this decoder when the previewed byte is 0x03; decode then consumes that byte as
		// the element id.
		return (ba.preViewByte(1) == 0x03);
	}
	
	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#decode(de.velmerio.dchanneldecoder.decoder.ByteArray, de.velmerio.dchanneldecoder.decoder.DecodeResult)
	 */
	@Override
	public DecodeResult decode(ByteArray ba, DecodeResult dr) {
		int length, endOfIe;
		ba.getNext(); // get element id
		length = ba.getNext();
		// First position past the element. With length 3 read at position p, the digit bytes are
		// p..p+2 and endOfIe is p+3.
		endOfIe = ba.getPosition() + length;
		DetailDecodeUtil.appendInfoElementName(dr, this.resBundle, IE_KEY);
		// The indent is raised only for the detail entries and lowered again before returning, so
		// the caller's indent level is unchanged.
		dr.setIndentLevel(dr.getIndentLevel() + 1);
		// A length of 0 produces only the element name, with no digit entry.
		if (ba.getPosition() < endOfIe) {
			String detailDesc = this.resBundle
					.readString(IE_KEY + "NumberDigits.Desc");
			// The count passed is in bytes, and the layout holds the digits as nibbles.
			String detailInfo = ba.getNibbelString(endOfIe - ba.getPosition());
			dr.addDetailEntry(new DetailEntry(detailDesc, detailInfo));
		}
		dr.setIndentLevel(dr.getIndentLevel() - 1);
		return dr;
	}

}
