package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * De-/coder for the st1cause information element.<br>
 * 
 * <pre>
 * Content nach den St1Cause Spezifikationen
 * 
 * Bit | 8  7  6  5  4  3  2  1 |
 *     +-------------------------+
 *     | Cause 1 = Cause 1       |
 *     +-------------------------+
 * .       ...
 *     | Cause n = cause n       |
 *     +-------------------------+
 * </pre>
 * 
 */
public class St1Cause implements DecoderInterface {

	
	/**
	 * Prefix for every resource key of this element, e.g. "St1Cause.Cause.".
	 */
	private static final String IE_KEY = "St1Cause.";
	private CascadedResBundle resBundle;

	/**
	 * Constructor gets the resource bundle for the decoding.
	 * 
	 * @param resBundle
	 *            the resource bundle to be used for the decoding
	 */
	public St1Cause(CascadedResBundle resBundle) {
		super();
		this.resBundle = resBundle;
	}

	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#match(de.velmerio.dchanneldecoder.decoder.ByteArray)
	 */
	@Override
	public boolean match(ByteArray ba) {
		// Selects this decoder on identifier 0x45.
		return (ba.preViewByte(1) == 0x45);
	}

	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#decode(de.velmerio.dchanneldecoder.decoder.ByteArray, de.velmerio.dchanneldecoder.decoder.DecodeResult)
	 */
	@Override
	public DecodeResult decode(ByteArray ba, DecodeResult dr) {
		byte length;
		// Unlike the layout in the class doc, the encoded element starts with an id byte and a
		// length byte, and both are consumed here.
		ba.getNext(); // get element id
		length = ba.getNext();
		DetailDecodeUtil.appendInfoElementName(dr, this.resBundle, IE_KEY);
		// Each content byte is decoded as one cause option. Length 0 gives only the element name.
		for (int i = 0; i < length; i++)
			DetailDecodeUtil.appendOption(dr, this.resBundle, IE_KEY,
					"Cause.", ba.getNext(), 7, 8);
		return dr;
	}
}
