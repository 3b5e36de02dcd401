/*
 * Decodes the IcErlaubnis element into a change flag and a permission bit, one indent level below
 * the element name; match accepts it when the byte previewed at offset 1 is 15.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * IE: IcErlaubnis.
 * 
 */
public class IcErlaubnis implements DecoderInterface {
	/** InfoElement Key für die ResB */
	public static final String	IE_KEY				= "IcErlaubnis.";

	/** Ressourcen Daten */
	private CascadedResBundle	resBundle;

	/**
	 * Konstruktor der Klasse.
	 */
	public IcErlaubnis(CascadedResBundle rBundle) {
		this.resBundle = rBundle;
	}

	@Override
	public boolean match(ByteArray byteArray) {
		return byteArray.preViewByte(1) == 15;
	}

	@Override
	public DecodeResult decode(ByteArray byteArray, DecodeResult decResult) {
		byteArray.getNext();
		byteArray.getNext();

		DetailDecodeUtil.appendInfoElementName(decResult, resBundle, IE_KEY);
		decResult.setIndentLevel(decResult.getIndentLevel() + 1);

		// getCurrent does not advance, so the change flag is bit 7 of the second leading byte
		// already consumed above, not of a content byte.
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY, "Aenderungsflag.",
			ByteUtil.bitsToInt(byteArray.getCurrent(), 7, 1));
		// Only here is the single content byte read; bit 0 holds the permission.
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY, "Erlaubnis.",
			ByteUtil.bitsToInt(byteArray.getNext(), 0, 1));

		decResult.setIndentLevel(decResult.getIndentLevel() - 1);
		return decResult;
	}
}
