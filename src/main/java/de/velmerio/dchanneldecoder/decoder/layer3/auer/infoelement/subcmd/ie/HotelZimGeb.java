/*
 * Decodes the HotelZimGeb element, hotel room charges, into indented detail lines. match accepts
 * it when the byte previewed at offset 1 is 113. decode skips two leading bytes, appends the
 * element name, then lists six content bytes in fixed order, one field per byte, and finally
 * restores the indent level.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * IE: HotelZimGeb - Hotelfunktionen, Zimmergebühren
 * 
 */
public class HotelZimGeb implements DecoderInterface {
	/** InfoElement Key für die ResB */
	private static final String	IE_KEY						= "HotelZimGeb.";

	/** Ressourcen Daten */
	private CascadedResBundle	resBundle;

	/**
	 * Konstruktor der Klasse.
	 */
	public HotelZimGeb(CascadedResBundle rBundle) {
		this.resBundle = rBundle;
	}

	@Override
	public boolean match(ByteArray byteArray) {
		return byteArray.preViewByte(1) == 113;
	}

	@Override
	public DecodeResult decode(ByteArray byteArray, DecodeResult decResult) {
		// The second skipped byte is never read as a length, so exactly six content bytes are
		// consumed whatever it says.
		byteArray.getNext();
		byteArray.getNext();

		DetailDecodeUtil.appendInfoElementName(decResult, resBundle, IE_KEY);
		decResult.setIndentLevel(decResult.getIndentLevel() + 1);

		// Each flag gets its own byte: bit 7 of the first content byte, then bit 6 of the second,
		// not two bits of one octet.
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY, "BIT7.",
			byteArray.getNext(), 7, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY, "BIT6.",
			byteArray.getNext(), 6, 1);
		DetailDecodeUtil.appendInt(decResult, resBundle, IE_KEY, "GebuehrenLB.",
			byteArray.getNext(), false, false);
		DetailDecodeUtil.appendInt(decResult, resBundle, IE_KEY, "GebuehrenLB.",
			byteArray.getNext(), false, false);
		DetailDecodeUtil.appendInt(decResult, resBundle, IE_KEY, "Reserve.",
			byteArray.getNext(), false, false);
		DetailDecodeUtil.appendInt(decResult, resBundle, IE_KEY, "Reserve.",
			byteArray.getNext(), false, false);

		decResult.setIndentLevel(decResult.getIndentLevel() - 1);

		return decResult;
	}
}
