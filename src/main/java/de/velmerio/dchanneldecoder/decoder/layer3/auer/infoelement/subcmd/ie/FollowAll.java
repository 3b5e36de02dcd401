package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Dekodierer fr VelmeRio InfoElement Follow All.
 * 
 */
public class FollowAll implements DecoderInterface {

	private static final String IE_KEY = "FollowAll.";

	private CascadedResBundle resBundle;

	/*
	 * Konstruktion des Dekodieres
	 * 
	 * @param pResBundle Message Bundle
	 */
	public FollowAll(CascadedResBundle pResBundle) {
		resBundle = pResBundle;
	}

	public boolean match(ByteArray pBA) {
		// Look-ahead only.
		return (pBA.preViewByte(1) == (byte) 0x38);
	}

	public DecodeResult decode(ByteArray pBA, DecodeResult pDR) {

		pBA.getNext(); // IE ID
		pBA.getNext(); // IE Code

		// Ausgabe IE Namen
		DetailDecodeUtil.appendInfoElementName(pDR, resBundle, IE_KEY);

		// No length byte is read. Exactly four bitfield reads follow regardless of element size,
		// and the labels put extensions 1-8 in the first field and 25-32 in the last.
		pDR.setIndentLevel(pDR.getIndentLevel() + 1);

		// TODO: hier muss ggf noch eine Erweiterung auf mehr als 32 Nebenstellen
		// erfolgen
		DetailDecodeUtil.appendString(pDR, resBundle, IE_KEY, "8-1.", pBA
				.getBinaryString());
		DetailDecodeUtil.appendString(pDR, resBundle, IE_KEY, "16-9.", pBA
				.getBinaryString());
		DetailDecodeUtil.appendString(pDR, resBundle, IE_KEY, "24-17.", pBA
				.getBinaryString());
		DetailDecodeUtil.appendString(pDR, resBundle, IE_KEY, "32-25.", pBA
				.getBinaryString());

		pDR.setIndentLevel(pDR.getIndentLevel() - 1);

		return pDR;
	}
}
