package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Dekodierer fr AUER InfoElement GrLog.
 * 
 */
public class GrLog implements DecoderInterface {

	private static final String IE_KEY = "GrLog.";

	private CascadedResBundle resBundle;

	/*
	 * Konstruktion des Dekodieres
	 * 
	 * @param pResBundle Message Bundle
	 */
	public GrLog(CascadedResBundle pResBundle) {
		resBundle = pResBundle;
	}

	public boolean match(ByteArray pBA) {
		// Look-ahead only.
		return (pBA.preViewByte(1) == (byte) 0x3d);
	}

	public DecodeResult decode(ByteArray pBA, DecodeResult pDR) {
		// Layout: two header bytes, index, then two flag bytes. The first yields "V." and "K.",
		// the second "V." and "G.".
		pBA.getNext(); // IE ID
		pBA.getNext(); // IE Code

		// Ausgabe IE Namen
		DetailDecodeUtil.appendInfoElementName(pDR, resBundle, IE_KEY);

		// Ausgabe des TlnIndexes
		DetailDecodeUtil.appendValue(pDR, resBundle, IE_KEY, "TlnIndex.", pBA
				.getNext(), 7, 8);

		// Korrekte Length ???
		DetailDecodeUtil
				.appendOption(pDR, resBundle, IE_KEY, "V.", pBA.getNext(), 7,
						1);

		// Bit 6-2 of AufAmt unbedeutend
		if (ByteUtil.bitsToInt(pBA.getCurrent(), 6, 6) != 0) {
			// Nonzero checked bits mark the result unsuccessful, but decoding continues with the
			// same byte.
			pDR.setSuccess(false);
		}

		// Bit 1 0x01: 192 / 128
		DetailDecodeUtil.appendOption(pDR, resBundle, IE_KEY, "K.", pBA
				.getCurrent(), 0, 1);

		// Korrekte Length ???
		DetailDecodeUtil
				.appendOption(pDR, resBundle, IE_KEY, "V.", pBA.getNext(), 7,
						1);

		// Bit 6-2 of AufAmt unbedeutend
		if (ByteUtil.bitsToInt(pBA.getCurrent(), 6, 6) != 0) {
			// Same check as above, applied to the second flag byte.
			pDR.setSuccess(false);
		}

		// Bit 1 0x01: 192 / 128
		DetailDecodeUtil.appendOption(pDR, resBundle, IE_KEY, "G.", pBA
				.getCurrent(), 0, 1);

		// No indent change in this decoder.
		return pDR;
	}
}
