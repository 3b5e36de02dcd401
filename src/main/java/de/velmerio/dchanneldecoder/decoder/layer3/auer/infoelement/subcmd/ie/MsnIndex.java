/*
 * Decodes MsnIndex, chosen when the byte previewed at offset 1 is 55, into one ArtAendern value
 * below the element name.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * IE: MsnIndex - Symbolshop-kompatible Darstellung für Zuordnungen in AD<br>
 * 
 */
public class MsnIndex implements DecoderInterface {
	/** InfoElement Key für die ResB */
	private static final String	IE_KEY			= "MsnIndex.";

	/** Ressourcen Daten */
	private CascadedResBundle	resBundle;

	/**
	 * Konstruktor der Klasse.
	 */
	public MsnIndex(CascadedResBundle rBundle) {
		this.resBundle = rBundle;
	}

	@Override
	public boolean match(ByteArray byteArray) {
		return byteArray.preViewByte(1) == 55;
	}

	@Override
	public DecodeResult decode(ByteArray byteArray, DecodeResult decResult) {
		byteArray.getNext();
		// The second leading byte is skipped; the content length is left to the helper below.
		byteArray.getNext();

		DetailDecodeUtil.appendInfoElementName(decResult, resBundle, IE_KEY);
		decResult.setIndentLevel(decResult.getIndentLevel() + 1);

		// Unlike the single-byte fields elsewhere, the whole ByteArray is passed, so this helper
		// decides how many bytes to consume and where the position stands afterward; the caller
		// reads nothing more.
		DetailDecodeUtil.appendIntFromLinkedByteBy1(decResult, resBundle, IE_KEY, "ArtAendern.",
				byteArray, false);

		decResult.setIndentLevel(decResult.getIndentLevel() - 1);
		return decResult;
	}
}
