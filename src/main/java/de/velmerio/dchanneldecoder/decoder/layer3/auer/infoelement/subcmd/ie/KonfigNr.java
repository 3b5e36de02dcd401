package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * IE: KonfigNr - Nummer der letzten Konfiguration aus IE: KonfigId empfangen<br>
 * IE2: KonfigNr - Nummer der letzten Konfiguration nicht aus IE: KonfigId empfangen<br>
 * IE: KonfigNr - Nummer der letzten vom APP erfolgreich verarbeiteten Konfiguration<br>
 * 
 */
public class KonfigNr implements DecoderInterface {
	/** InfoElement Key für die ResB */
	private static final String	IE_KEY			= "KonfigNr.";

	/** Ressourcen Daten */
	private CascadedResBundle	resBundle;

	/**
	 * Konstruktor der Klasse.
	 */
	public KonfigNr(CascadedResBundle rBundle) {
		this.resBundle = rBundle;
	}

	@Override
	public boolean match(ByteArray byteArray) {
		return byteArray.preViewByte(1) == 43;
	}

	@Override
	public DecodeResult decode(ByteArray byteArray, DecodeResult decResult) {
		// Both header bytes are skipped, and the body is read as one byte whatever the length
		// value says.
		byteArray.getNext();
		byteArray.getNext();

		DetailDecodeUtil.appendInfoElementName(decResult, resBundle, IE_KEY);
		decResult.setIndentLevel(decResult.getIndentLevel() + 1);

		// Only bits 6 down to 0 form the number, so it ranges from 0 to 127. Bit 7 is not shown.
		DetailDecodeUtil.appendValue(decResult, resBundle, IE_KEY, "Nr.", byteArray.getNext(),
			6, 7);

		decResult.setIndentLevel(decResult.getIndentLevel() - 1);
		return decResult;
	}
}
