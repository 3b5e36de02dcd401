package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Dekodierer fr AUER InfoElement externe Taste.
 * 
 */
public class ExtTaste implements DecoderInterface {

	private static final String IE_KEY = "ExtTaste.";

	private CascadedResBundle resBundle;

	/*
	 * Konstruktion des Dekodieres
	 * 
	 * @param pResBundle Message Bundle
	 */
	public ExtTaste(CascadedResBundle pResBundle) {
		resBundle = pResBundle;
	}

	public boolean match(ByteArray pBA) {
		// Look-ahead only; decode() consumes the two header bytes itself.
		return (pBA.preViewByte(1) == (byte) 0x72);
	}

	public DecodeResult decode(ByteArray pBA, DecodeResult pDR) {
		// Exactly three bytes are consumed: two header bytes and the key number.
		pBA.getNext(); // IE ID
		pBA.getNext(); // IE Code

		// Ausgabe IE Namen
		DetailDecodeUtil.appendInfoElementName(pDR, resBundle, IE_KEY);

		// Paired with the decrease before return.
		pDR.setIndentLevel(pDR.getIndentLevel() + 1);

		// Ausgabe der Option
		DetailDecodeUtil.appendInt(pDR, resBundle, IE_KEY, "Tastennummer.",
				pBA.getNext(), false, false);

		pDR.setIndentLevel(pDR.getIndentLevel() - 1);

		return pDR;
	}

}
