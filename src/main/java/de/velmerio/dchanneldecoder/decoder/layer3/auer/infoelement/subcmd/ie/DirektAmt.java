/*
 * Decodes the DirektAmt info element, matched when preViewByte(1) equals 0x40. After two header
 * bytes it reads one flag byte and appends its bit 7 as option "V." and its bit 0 as option "S.",
 * without raising the indent level.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Dekodierer fr den InfoElement DirektAmt.
 * 
 */
public class DirektAmt implements DecoderInterface {

	private static final String IE_KEY = "DirektAmt.";

	private CascadedResBundle resBundle;

	/*
	 * Konstruktion des Dekodieres
	 * 
	 * @param pResBundle Message Bundle
	 */
	public DirektAmt(CascadedResBundle pResBundle) {
		resBundle = pResBundle;
	}

	public boolean match(ByteArray pBA) {
		return (pBA.preViewByte(1) == (byte) 0x40);
	}

	public DecodeResult decode(ByteArray pBA, DecodeResult pDR) {

		pBA.getNext(); // IE ID
		pBA.getNext(); // IE Code

		DetailDecodeUtil.appendInfoElementName(pDR, resBundle, IE_KEY);

		// Korrekte Length ???
		DetailDecodeUtil
				.appendOption(pDR, resBundle, IE_KEY, "V.", pBA.getNext(),
						7, 1);

		// Bit 6-2 of AufAmt Byte unbedeutend
		if (ByteUtil.bitsToInt(pBA.getCurrent(), 6, 6) != 0) {
			// Nonzero bits in the checked range only mark the result as unsuccessful; decoding
			// carries on, and the S. option is still appended from the same byte through
			// getCurrent.
			pDR.setSuccess(false);
		}

		// Bit 1 0x01: 192 / 128
		DetailDecodeUtil.appendOption(pDR, resBundle, IE_KEY, "S.", pBA
				.getCurrent(), 0, 1);

		return pDR;
	}
}
