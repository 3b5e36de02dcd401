package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Dekodierer fr VelmeRio InfoElement Firmwareabhaengig.
 * 
 */
public class FwAbhaengig implements DecoderInterface {

	private static final String IE_KEY = "FwAbhaengig.";

	private CascadedResBundle resBundle;

	/*
	 * Konstruktion des Dekodieres
	 * 
	 * @param pResBundle Message Bundle
	 */
	public FwAbhaengig(CascadedResBundle pResBundle) {
		resBundle = pResBundle;
	}

	public boolean match(ByteArray pBA) {
		// Look-ahead only.
		return (pBA.preViewByte(1) == (byte) 0x57);
	}

	public DecodeResult decode(ByteArray pBA, DecodeResult pDR) {

		// Only one header byte precedes the length here, and the end offset is counted from just
		// after the length byte.
		pBA.getNext(); // IE ID
		// TODO: vielleicht eher in ByteArray eine Methode im Stil von
		// getNextValue(),
		// also das nchste Byte mit bercksichtigung von gesetztem High Bit in
		// Origintalbelegung.
		int lInt_Length = pBA.getNext() + pBA.getPosition();

		// Ausgabe IE Namen
		DetailDecodeUtil.appendInfoElementName(pDR, resBundle, IE_KEY);

		pDR.setIndentLevel(pDR.getIndentLevel() + 1);

		// Do-while: one name and version pair is decoded even when the length is zero or negative.
		do {

			// Ausgabe der Option D
			DetailDecodeUtil.appendOption(pDR, resBundle, IE_KEY, "FktName.",
					pBA.getNext(), 7, 8);

			// The version helper takes the array itself and advances it, so each pass consumes a
			// variable number of bytes. The loop stops once the position reaches or passes the
			// end.
			DetailDecodeUtil.appendIntFromLinkedByteBy0(pDR, resBundle, IE_KEY,
					"VersionsNr.", pBA, false);

		} while (pBA.getPosition() < lInt_Length);

		pDR.setIndentLevel(pDR.getIndentLevel() - 1);

		return pDR;
	}
}
