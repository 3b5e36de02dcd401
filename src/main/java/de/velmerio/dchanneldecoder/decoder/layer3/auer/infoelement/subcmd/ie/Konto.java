/*
 * Decodes the KontoIE2 element, a charge-unit count, from two content bytes after two leading
 * bytes; match accepts it when the byte previewed at offset 1 is 68.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * IE: KontoIE2 - Gebührenimpuls
 * 
 */
public class Konto implements DecoderInterface {
	/** InfoElement Key für die ResB */
	private static final String	IE_KEY							= "KontoIE2.";

	/** Ressourcen Daten */
	private CascadedResBundle	resBundle;

	/**
	 * Konstruktor der Klasse.
	 */
	public Konto(CascadedResBundle rBundle) {
		this.resBundle = rBundle;
	}

	@Override
	public boolean match(ByteArray byteArray) {
		return byteArray.preViewByte(1) == 68;
	}

	@Override
	public DecodeResult decode(ByteArray byteArray, DecodeResult decResult) {
		byteArray.getNext();
		// The second leading byte is skipped unread, so exactly two content bytes are consumed
		// after it.
		byteArray.getNext();

		DetailDecodeUtil.appendInfoElementName(decResult, resBundle, IE_KEY);
		decResult.setIndentLevel(decResult.getIndentLevel() + 1);

		// High and low byte appear as two separate lines, MSB first; nothing here joins them into
		// one count, so the displayed numbers are the raw bytes.
		DetailDecodeUtil.appendInt(decResult, resBundle, IE_KEY, "Einheiten_MSB.",
			byteArray.getNext(), false, false);
		DetailDecodeUtil.appendInt(decResult, resBundle, IE_KEY, "Einheiten_LSB.",
			byteArray.getNext(), false, false);

		decResult.setIndentLevel(decResult.getIndentLevel() - 1);
		return decResult;
	}
}
