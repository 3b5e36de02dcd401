package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Dekodierer fr VelmeRio InfoElement DebugAudio.
 * 
 */
public class DebugAudio implements DecoderInterface {

	private static final String IE_KEY = "DebugAudio.";

	private CascadedResBundle resBundle;

	/*
	 * Konstruktion des Dekodieres
	 * 
	 * @param pResBundle Message Bundle
	 */
	public DebugAudio(CascadedResBundle pResBundle) {
		resBundle = pResBundle;
	}

	public boolean match(ByteArray pBA) {
		return (pBA.preViewByte(1) == (byte) 0x56);
	}

	public DecodeResult decode(ByteArray pBA, DecodeResult pDR) {

		// Unlike the other length-based decoders, no separate code byte is skipped before the
		// length.
		pBA.getNext(); // IE ID
		// TODO: vielleicht eher in ByteArray eine Methode im Stil von
		// getNextValue(),
		// also das nchste Byte mit bercksichtigung von gesetztem High Bit in
		// Origintalbelegung.
		int lInt_Length = pBA.getNext() + pBA.getPosition();

		// Ausgabe IE Namen
		DetailDecodeUtil.appendInfoElementName(pDR, resBundle, IE_KEY);

		pDR.setIndentLevel(pDR.getIndentLevel() + 1);

		// The end offset added the length to the position taken after the length byte was read.
		// For example, position 2 and length 5 give end 7, so five IA5 characters are read. A zero
		// or negative length adds nothing.
		if (pBA.getPosition() < lInt_Length) {
			// Daten liegen in IA5 vor
			String lStr_String = pBA.getIA5String(lInt_Length
					- pBA.getPosition());
			DetailDecodeUtil.appendString(pDR, resBundle, IE_KEY, "Data.", ""
					+ lStr_String);
			// The same text also goes to the short description.
			pDR.addShortDescriptionEntry("" + lStr_String);

		}

		pDR.setIndentLevel(pDR.getIndentLevel() - 1);

		return pDR;
	}
}
