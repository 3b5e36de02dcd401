package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Dekodierer fr VelmeRio InfoElement FollowMe.
 * 
 */
public class FollowMe implements DecoderInterface {

	private static final String IE_KEY = "FollowMe.";

	private CascadedResBundle resBundle;

	/**
	 * Konstruktion des Dekodieres
	 * 
	 * @param pResBundle
	 *            Message Bundle
	 */
	public FollowMe(CascadedResBundle pResBundle) {
		resBundle = pResBundle;
	}

	public boolean match(ByteArray pBA) {
		// Look-ahead only.
		return (pBA.preViewByte(1) == (byte) 0x39);
	}

	public DecodeResult decode(ByteArray pBA, DecodeResult pDR) {
		// The header is skipped before the index. The order index, then V/S byte is fixed by the
		// reads below.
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
			// Same flag byte as "V.": nonzero checked bits mark failure, but "S." is still read
			// from getCurrent() without consuming another byte.
			pDR.setSuccess(false);
		}

		// Bit 1 0x01: 192 / 128
		DetailDecodeUtil
				.appendOption(pDR, resBundle, IE_KEY, "S.", pBA.getCurrent(),
						0, 1);

		// No indent change in this decoder.
		return pDR;
	}
}
