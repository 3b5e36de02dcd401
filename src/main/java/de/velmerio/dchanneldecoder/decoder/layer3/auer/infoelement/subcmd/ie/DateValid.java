package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Dekodierer fr VelmeRio InfoElement Datum passt ?.
 * 
 */
public class DateValid implements DecoderInterface {

	private static final String IE_KEY = "DateValid.";

	private CascadedResBundle resBundle;

	/*
	 * Konstruktion des Dekodieres
	 * 
	 * @param pResBundle Message Bundle
	 */
	public DateValid(CascadedResBundle pResBundle) {
		resBundle = pResBundle;
	}

	public boolean match(ByteArray pBA) {
		// Only the byte after the current one is compared, so match() never advances the array.
		return (pBA.preViewByte(1) == (byte) 0x2e);
	}

	public DecodeResult decode(ByteArray pBA, DecodeResult pDR) {

		pBA.getNext(); // IE ID
		pBA.getNext(); // IE Code

		// Ausgabe IE Namen
		DetailDecodeUtil.appendInfoElementName(pDR, resBundle, IE_KEY);

		// Paired with the decrease before return.
		pDR.setIndentLevel(pDR.getIndentLevel() + 1);

		// Ausgabe der Option
		DetailDecodeUtil.appendOption(pDR, resBundle, IE_KEY, "Bit.", pBA
				.getNext(), 0, 1);

		// Exactly one payload byte was read. Arguments 0, 1 are the same ones other decoders here
		// use for the 0x01 bit.
		pDR.setIndentLevel(pDR.getIndentLevel() - 1);

		return pDR;
	}
}
