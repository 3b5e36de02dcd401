/*
 * Decodes the FollowMeGr info element, matched when preViewByte(1) equals 0x7f. After two header
 * bytes it appends an index byte as an integer, then options "V." and "S." taken from one further
 * byte, all one indent level deeper.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Dekodierer fr AUER InfoElement FollowMeGruppe.
 * 
 */
public class FollowMeGr implements DecoderInterface {

	private static final String IE_KEY = "FollowMeGr.";

	private CascadedResBundle resBundle;

	/*
	 * Konstruktion des Dekodieres
	 * 
	 * @param pResBundle Message Bundle
	 */
	public FollowMeGr(CascadedResBundle pResBundle) {
		resBundle = pResBundle;
	}

	public boolean match(ByteArray pBA) {
		return (pBA.preViewByte(1) == (byte) 0x7f);
	}

	public DecodeResult decode(ByteArray pBA, DecodeResult pDR) {

		pBA.getNext(); // IE ID
		pBA.getNext(); // IE Code

		// Ausgabe IE Namen
		DetailDecodeUtil.appendInfoElementName(pDR, resBundle, IE_KEY);

		pDR.setIndentLevel(pDR.getIndentLevel() + 1);

		DetailDecodeUtil.appendInt(pDR, resBundle, IE_KEY, "Index", pBA
				.getNext(), false, false);
		// Ausgabe der Option
		DetailDecodeUtil
				.appendOption(pDR, resBundle, IE_KEY, "V.", pBA.getNext(), 7,
						1);

		// getCurrent reads again the byte fetched for V., so bit 0 comes from that byte; unlike
		// DirektAmt, the bits in between are not checked and the success flag is left unchanged.
		DetailDecodeUtil
				.appendOption(pDR, resBundle, IE_KEY, "S.", pBA.getCurrent(),
						0, 1);

		pDR.setIndentLevel(pDR.getIndentLevel() - 1);

		return pDR;
	}

}
