package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Dekodierer fr AUER InfoElement GruppenTelefonieMailboxen.
 * 
 */
public class GrTvmB implements DecoderInterface {

	private static final String IE_KEY = "GrTvmB.";

	private CascadedResBundle resBundle;

	/*
	 * Konstruktion des Dekodieres
	 * 
	 * @param pResBundle Message Bundle
	 */
	public GrTvmB(CascadedResBundle pResBundle) {
		resBundle = pResBundle;
	}

	public boolean match(ByteArray pBA) {
		// Look-ahead only.
		return (pBA.preViewByte(1) == (byte) 0x7e);
	}

	public DecodeResult decode(ByteArray pBA, DecodeResult pDR) {

		// Only one header byte precedes the length, and the end offset counts from just after the
		// length byte.
		pBA.getNext(); // IE ID
		// TODO: vielleicht eher in ByteArray eine Methode im Stil von
		// getNextValue(),
		// also das nchste Byte mit bercksichtigung von gesetztem High Bit in
		// Origintalbelegung.
		int lInt_Length = pBA.getNext() + pBA.getPosition();

		// Ausgabe IE Namen
		DetailDecodeUtil.appendInfoElementName(pDR, resBundle, IE_KEY);

		pDR.setIndentLevel(pDR.getIndentLevel() + 1);

		// lInt_temp: hoechster, lInt_i: niedrigster Tn des Bitfeldes
		int lInt_temp = 0;
		// Each pass moves the range up by eight: the first entry reads "8-1", the second "16-9".
		int lInt_i = 0;
		// A zero or negative length adds no entries.
		while (pBA.getPosition() < lInt_Length) {
			lInt_i = lInt_temp + 1;
			lInt_temp = lInt_i + 7;
			pDR
					.addDetailEntry(new DetailEntry("Bitfeld f\u00fcr Tn "
							+ lInt_temp + "-" + lInt_i, pBA
							.getBinaryString()));

			// mehr als 128 Tlns wird derzeit nicht untersttzt
			if (lInt_temp > 128) {
				// From the seventeenth byte on (range 136-129) the result is marked incomplete,
				// but remaining bytes are still shown.
				pDR.setCompleteDecoded(false);
			}
		}

		pDR.setIndentLevel(pDR.getIndentLevel() - 1);

		return pDR;
	}
}
