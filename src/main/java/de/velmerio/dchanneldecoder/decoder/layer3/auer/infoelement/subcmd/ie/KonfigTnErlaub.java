/*
 * Decodes KonfigTnErlaub as a run of bitfields, one byte per block of eight Tn, until the length
 * in the second leading byte is used up.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * IE: KonfigTnErlaub - TN bei Nutzung der Konfig.
 * 
 */
public class KonfigTnErlaub implements DecoderInterface {
	/** InfoElement Key für die ResB */
	private static final String	IE_KEY			= "KonfigTnErlaub.";

	/** Ressourcen Daten */
	private CascadedResBundle	resBundle;

	/**
	 * Konstruktor der Klasse.
	 */
	public KonfigTnErlaub(CascadedResBundle rBundle) {
		this.resBundle = rBundle;
	}

	@Override
	public boolean match(ByteArray byteArray) {
		return byteArray.preViewByte(1) == 77;
	}

	@Override
	public DecodeResult decode(ByteArray byteArray, DecodeResult decResult) {
		byteArray.getNext();
		// End position is the length byte plus the position after reading it; a byte of 0x80 or
		// more is negative as a Java byte, so no bitfield is listed.
		int wordCount = byteArray.getNext() + byteArray.getPosition();
		DetailDecodeUtil.appendInfoElementName(decResult, resBundle, IE_KEY);
		decResult.setIndentLevel(decResult.getIndentLevel() + 1);

		// je Byte ein Bitfeld für 8 Tn
		int	last = 0, first = 0;
		while (byteArray.getPosition() < wordCount) {
			// Labels run high to low: first pass 8-1, second 16-9; the loop ends only if
			// getBinaryString advances the position.
			last = first + 1;
			first = last + 7;
			decResult.addDetailEntry(new DetailEntry("Bitfeld für Tn " + first + "-"
					+ last, byteArray.getBinaryString()));
			// The 17th byte yields 136 and marks the result incomplete, yet it is still listed.
			if (first > 128) {
				decResult.setCompleteDecoded(false);
			}
		}

		decResult.setIndentLevel(decResult.getIndentLevel() - 1);
		return decResult;
	}
}
