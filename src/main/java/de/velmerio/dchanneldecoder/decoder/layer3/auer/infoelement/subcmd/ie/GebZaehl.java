/*
 * Decodes the GebZaehl info element, matched when preViewByte(1) equals 0x5d. After two header
 * bytes it shows a format byte as a bit string, then a low byte and a high byte as separate
 * values, indented one level.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Dekodierer fr AUER InfoElement Gebuehren.
 * 
 */
public class GebZaehl implements DecoderInterface {

	private static final String IE_KEY = "GebZaehl.";

	private CascadedResBundle resBundle;

	/*
	 * Konstruktion des Dekodieres
	 * 
	 * @param pResBundle Message Bundle
	 */
	public GebZaehl(CascadedResBundle pResBundle) {
		resBundle = pResBundle;
	}

	public boolean match(ByteArray pBA) {
		return (pBA.preViewByte(1) == (byte) 0x5d);
	}

	public DecodeResult decode(ByteArray pBA, DecodeResult pDR) {

		pBA.getNext(); // IE ID
		pBA.getNext(); // IE Code

		// Ausgabe IE Namen
		DetailDecodeUtil.appendInfoElementName(pDR, resBundle, IE_KEY);

		pDR.setIndentLevel(pDR.getIndentLevel() + 1);

		// TODO. : Format ist ungenau/unbekannt

		// Ausgabe des Formates
		DetailDecodeUtil.appendString(pDR, resBundle, IE_KEY, "Format.", pBA
				.getBinaryString());
		// The low byte comes before the high byte, and each is shown on its own without being
		// combined into one number, so the order of these calls must follow the byte order of the
		// element.
		DetailDecodeUtil
				.appendValue(pDR, resBundle, IE_KEY, "GebZLowB.", pBA
						.getNext(), 7, 8);
		DetailDecodeUtil.appendValue(pDR, resBundle, IE_KEY, "GebZHighB.", pBA
				.getNext(), 7, 8);

		pDR.setIndentLevel(pDR.getIndentLevel() - 1);

		return pDR;
	}

}
