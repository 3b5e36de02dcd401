package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.parameterset;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Decoder class for ParameterSet.UserInfoLayer1Protocol information element
 * 
 */
public class UserInfoLayer1Protocol implements DecoderInterface {

	private static final String IE_KEY = "UserInfoLayer1.";
	private CascadedResBundle resBundle;

	/**
	 * construct a new protocol information element
	 * 
	 * @param resBundle
	 *            resource that provides texts and translations
	 */
	public UserInfoLayer1Protocol(CascadedResBundle resBundle) {
		this.resBundle = resBundle;
	}

	/**
	 * Looks one octet ahead without consuming it. The 2-bit field starting at bit 6 must equal 1.
	 * For example, 0xA1 gives bits 6-5 = 01, which matches.
	 */
	@Override
	public boolean match(ByteArray data) {
		// layer identification bits of the next octet
		int id = ByteUtil.bitsToInt(data.preViewByte(1), 6, 2);
		return (id == 1);
	}

	/**
	 * Consumes octet 2 and then one octet per further step while the extension bit (bit 7) of the
	 * octet just read is 0. Each getNext() advances to a new octet, and the getCurrent() calls
	 * after it re-read that same octet. Each extension check must therefore follow the getNext()
	 * of its own octet. Decoding stops quietly at the first octet whose bit 7 is 1.
	 */
	@Override
	public DecodeResult decode(ByteArray data, DecodeResult res) {
		// octet 2
		DetailDecodeUtil.appendOption(res, resBundle, IE_KEY, "Protocol.",
				data.getNext(), 4, 5);
		// octet 2a follows if the extension bit is 0
		if (0 == ByteUtil.bitsToInt(data.getCurrent(), 7, 1)) {
			// octet 2a
			DetailDecodeUtil.appendOption(res, resBundle, IE_KEY, "Synchron.",
					data.getNext(), 6, 1);
			// The offsets give the highest bit of the field and then its width, so (5, 1) is bit 5
			// alone and (4, 5) is bits 4 down to 0.
			DetailDecodeUtil.appendOption(res, resBundle, IE_KEY, "Negot.",
					data.getCurrent(), 5, 1);
			DetailDecodeUtil.appendOption(res, resBundle, IE_KEY, "UserRate.",
					data.getCurrent(), 4, 5);
			// octet 2b follows if the extension bit is 0
			if (0 == ByteUtil.bitsToInt(data.getCurrent(), 7, 1)) {
				// octet 2b
				DetailDecodeUtil.appendOption(res, resBundle, IE_KEY,
						"IntermediateRate.", data.getNext(), 6, 2);
				DetailDecodeUtil.appendOption(res, resBundle, IE_KEY,
						"NicOnTx.", data.getCurrent(), 4, 1);
				DetailDecodeUtil.appendOption(res, resBundle, IE_KEY,
						"NicOnRx.", data.getCurrent(), 3, 1);
				DetailDecodeUtil.appendOption(res, resBundle, IE_KEY,
						"FlowOnTx.", data.getCurrent(), 2, 1);
				DetailDecodeUtil.appendOption(res, resBundle, IE_KEY,
						"FlowOnRx.", data.getCurrent(), 1, 1);
				// Bit 0 of octet 2b marks the result as failed, but decoding still goes on into
				// the following octets.
				if (0 != ByteUtil.bitsToInt(data.getCurrent(), 0, 1)) {
					// should always be 0
					res.setSuccess(false);
				}
				// octet 2c follows if the extension bit is 0
				if (0 == ByteUtil.bitsToInt(data.getCurrent(), 7, 1)) {
					// octet 2c
					DetailDecodeUtil.appendOption(res, resBundle, IE_KEY,
							"RateAdaptHeader.", data.getNext(), 6, 1);
					DetailDecodeUtil.appendOption(res, resBundle, IE_KEY,
							"MultiFrameSupp.", data.getCurrent(), 5, 1);
					DetailDecodeUtil.appendOption(res, resBundle, IE_KEY,
							"Mode.", data.getCurrent(), 4, 1);
					DetailDecodeUtil.appendOption(res, resBundle, IE_KEY,
							"LliNegot.", data.getCurrent(), 3, 1);
					DetailDecodeUtil.appendOption(res, resBundle, IE_KEY,
							"Assignor.", data.getCurrent(), 2, 1);
					DetailDecodeUtil.appendOption(res, resBundle, IE_KEY,
							"InOutBandNegot.", data.getCurrent(), 1, 1);
					// octet 2d follows if the extension bit is 0
					if (0 == ByteUtil.bitsToInt(data.getCurrent(), 7, 1)) {
						// octet 2d
						DetailDecodeUtil.appendOption(res, resBundle, IE_KEY,
								"NumberOfStopBits.", data.getNext(), 6, 2);
						DetailDecodeUtil.appendOption(res, resBundle, IE_KEY,
								"NumberOfDataBits.", data.getCurrent(), 4, 2);
						DetailDecodeUtil.appendOption(res, resBundle, IE_KEY,
								"ParityInfo.", data.getCurrent(), 2, 3);
						// octet 2e follows if the extension bit is 0
						if (0 == ByteUtil.bitsToInt(data.getCurrent(), 7, 1)) {
							// octet 2e
							DetailDecodeUtil.appendOption(res, resBundle,
									IE_KEY, "Duplex.", data.getNext(), 6, 1);
							// Six bits from bit 5 fill the whole octet below the extension and
							// duplex bits.
							DetailDecodeUtil
									.appendOption(res, resBundle, IE_KEY,
											"ModemType.", data.getCurrent(), 5,
											6);
						}
					}
				}
			}
		}
		// The same result object that was passed in, with options appended.
		return res;
	}

}
