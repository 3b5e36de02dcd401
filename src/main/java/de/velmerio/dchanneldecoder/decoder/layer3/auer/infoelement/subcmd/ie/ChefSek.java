/*
 * Decodes the ChefSek info element, matched when preViewByte(1) equals 0x50. After a code byte, a
 * length byte says how many following bytes to decode, and each one is appended as an indented
 * "Typ." option looked up in the resource bundle.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Dekodierer fr VelmeRio InfoElement Chef-Sekommando.
 * 
 */
public class ChefSek implements DecoderInterface {

	private static final String IE_KEY = "ChefSek.";

	private CascadedResBundle resBundle;

	/*
	 * Konstruktion des Dekodieres
	 * 
	 * @param pResBundle Message Bundle
	 */
	public ChefSek(CascadedResBundle pResBundle) {
		resBundle = pResBundle;
	}

	public boolean match(ByteArray pBA) {
		return (pBA.preViewByte(1) == (byte) 0x50);
	}

	public DecodeResult decode(ByteArray pBA, DecodeResult pDR) {

		pBA.getNext(); // IE Code
		byte lByte_Length = pBA.getNext();

		// Ausgabe IE Namen
		DetailDecodeUtil.appendInfoElementName(pDR, resBundle, IE_KEY);

		pDR.setIndentLevel(pDR.getIndentLevel() + 1);

		// Runs once per byte and takes each byte fresh with getNext; a length of zero or a
		// negative length (byte 0x80 and above) consumes nothing further.
		for (int i = 0; i < lByte_Length; i++) {

			DetailDecodeUtil.appendOption(pDR, resBundle, IE_KEY, "Typ.", pBA
					.getNext(), 7, 8);
			// TODO: evtl. FALL-ID dekodieren
		}

		pDR.setIndentLevel(pDR.getIndentLevel() - 1);

		return pDR;
	}
}
