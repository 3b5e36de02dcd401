/*
 * Decodes the Chef info element. match accepts input when preViewByte(1) equals 0x51. decode reads
 * a code byte and a digit count, appends the element name, and then adds one indented detail entry
 * that shows the digits as a nibble string, labelled from the resource bundle.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Dekodierer fr VelmeRio InfoElement Chef.
 * 
 */
public class Chef implements DecoderInterface {

	/**
	 * Prefix for every resource key read here, giving for example "Chef.NumberDigits.Desc".
	 */
	private static final String IE_KEY = "Chef.";

	private CascadedResBundle resBundle;

	/*
	 * Konstruktion des Dekodieres
	 * 
	 * @param pResBundle Message Bundle
	 */
	public Chef(CascadedResBundle pResBundle) {
		resBundle = pResBundle;
	}

	public boolean match(ByteArray pBA) {
		return (pBA.preViewByte(1) == (byte) 0x51);
	}

	public DecodeResult decode(ByteArray pBA, DecodeResult pDR) {

		pBA.getNext(); // IE Code
		byte lByte_NumberDigits = pBA.getNext();

		// Ausgabe IE Namen
		DetailDecodeUtil.appendInfoElementName(pDR, resBundle, IE_KEY);

		pDR.setIndentLevel(pDR.getIndentLevel() + 1);

		// Ausgabe der Anzahl DTMF Zeichen
		if (lByte_NumberDigits > 0) {
			// The count is a signed byte, so a count of 0 or any byte from 0x80 up skips this
			// block and no digits are consumed.
			String lStr_NumberDigitsInfoText = resBundle.readString(IE_KEY
					+ "NumberDigits.Desc");
			String lStr_Digits = pBA.getNibbelString(lByte_NumberDigits);

			// Anzeigen
			pDR.addDetailEntry(new DetailEntry(lStr_NumberDigitsInfoText,
					lStr_Digits));

		}

		pDR.setIndentLevel(pDR.getIndentLevel() - 1);

		return pDR;
	}
}
