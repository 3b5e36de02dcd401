package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * IE: KwBerechtigungIE - einige Kurzwahlberechtigungen der TN werden übertragen<br>
 * Weitere IEs bei Bedarf, nur IE für KP erstellen<br>
 * IE senden solange notwendig, bis alle benötigten KWB übertragen wurden<br>
 * 
 */
public class KwBerechtigung implements DecoderInterface {
	/** InfoElement Key für die ResB */
	private static final String	IE_KEY			= "KwBerechtigungIE.";

	/** Ressourcen Daten */
	private CascadedResBundle	resBundle;

	/**
	 * Konstruktor der Klasse.
	 */
	public KwBerechtigung(CascadedResBundle rBundle) {
		this.resBundle = rBundle;
	}

	@Override
	public boolean match(ByteArray byteArray) {
		return byteArray.preViewByte(1) == 116;
	}

	@Override
	public DecodeResult decode(ByteArray byteArray, DecodeResult decResult) {
		byteArray.getNext();
		// The length is a signed byte. A value of 0 prints only the name, and values from 128 up
		// come out negative, so the loop then runs zero times.
		byte length = byteArray.getNext();

		DetailDecodeUtil.appendInfoElementName(decResult, resBundle, IE_KEY);
		decResult.setIndentLevel(decResult.getIndentLevel() + 1);

		// Each pass reads one body byte, with KP in bit 1 and KD in bit 0.
		for (int i = 0;i < length;i++) {
			DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY, "KP.", byteArray
					.getNext(), 1, 1);
			// Bits 7 to 2 must be zero. A set bit there marks the whole result unsuccessful, but
			// decoding carries on.
			if (ByteUtil.bitsToInt(byteArray.getCurrent(), 7, 6) != 0) {
				decResult.setSuccess(false);
			}
			DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY, "KD.", byteArray
					.getCurrent(), 0, 1);
		}

		decResult.setIndentLevel(decResult.getIndentLevel() - 1);
		return decResult;
	}
}
