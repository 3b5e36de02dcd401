/*
 * Decodes MaxParam, the configuration limits, as seven one-byte values after two leading bytes;
 * match accepts it when the byte previewed at offset 1 is 44.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * IE: MaxParam - Parameter aus IE:RessFreigabe für Konfig, Kompatibilität hält max. 255 ESR/KSR<br>
 * 
 */
public class MaxParam implements DecoderInterface {
	/** InfoElement Key für die ResB */
	private static final String	IE_KEY			= "MaxParam.";

	/** Ressourcen Daten */
	private CascadedResBundle	resBundle;

	/**
	 * Konstruktor der Klasse.
	 */
	public MaxParam(CascadedResBundle rBundle) {
		this.resBundle = rBundle;
	}

	@Override
	public boolean match(ByteArray byteArray) {
		return byteArray.preViewByte(1) == 44;
	}

	@Override
	public DecodeResult decode(ByteArray byteArray, DecodeResult decResult) {
		byteArray.getNext();
		// The second leading byte is skipped; exactly seven content bytes follow regardless of its
		// value.
		byteArray.getNext();

		DetailDecodeUtil.appendInfoElementName(decResult, resBundle, IE_KEY);
		decResult.setIndentLevel(decResult.getIndentLevel() + 1);

		// Fields bind to bytes by position only: Tn, Grp, Tuer, Klingel, Rel, Amt, Cfg are content
		// bytes 1 to 7, so inserting or dropping a line shifts every later label. Each limit
		// occupies a single byte, so no limit spans two bytes here.
		DetailDecodeUtil.appendInt(decResult, resBundle, IE_KEY, "Tn.",
			byteArray.getNext(), false, false);
		DetailDecodeUtil.appendInt(decResult, resBundle, IE_KEY, "Grp.",
			byteArray.getNext(), false, false);
		DetailDecodeUtil.appendInt(decResult, resBundle, IE_KEY, "Tuer.",
			byteArray.getNext(), false, false);
		DetailDecodeUtil.appendInt(decResult, resBundle, IE_KEY, "Klingel.",
			byteArray.getNext(), false, false);
		DetailDecodeUtil.appendInt(decResult, resBundle, IE_KEY, "Rel.",
			byteArray.getNext(), false, false);
		DetailDecodeUtil.appendInt(decResult, resBundle, IE_KEY, "Amt.",
			byteArray.getNext(), false, false);
		DetailDecodeUtil.appendInt(decResult, resBundle, IE_KEY, "Cfg.",
			byteArray.getNext(), false, false);

		// Brings the indent back to the caller's level.
		decResult.setIndentLevel(decResult.getIndentLevel() - 1);
		return decResult;
	}
}
