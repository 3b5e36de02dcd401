/*
 * Decodes the Transit Network Selection element: it reads the identifier and length octets to
 * derive the end position, reports network type and identification plan from octet 3, then shows
 * any octets left before that end as IA5 network identification and leftover bytes.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * DecoderImpl: TransitNetworkSelection Type ~ (0x78)
 */
public class TransitNetworkSelection implements DecoderInterface{
	private static final String IE_KEY = "TransitNetworkSelection.";

	private CascadedResBundle resBundle;
	
	public TransitNetworkSelection(CascadedResBundle resBundle){
		this.resBundle = resBundle;
	}
	/**
	 * 0x78 fits in a signed byte, so unlike 0xa1 no cast is needed for the comparison.
	 */
	@Override
	public boolean match(ByteArray byteArray) {
		// Identifier ID
		return  byteArray.preViewByte(1) == 0x78;
	}

	@Override
	public DecodeResult decode(ByteArray byteArray, DecodeResult result) {
		// Infoelment id
		byteArray.getNext();
		
		// Abbruch
		int breakPos = byteArray.getNext() + byteArray.getPosition();
		
		// add i.e. name
		DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);
		result.setIndentLevel(result.getIndentLevel() + 1);
		
		// Bit 8 of octet 3 must be set; otherwise the result is flagged unsuccessful, but its
		// fields are still decoded and shown.
		if(ByteUtil.bitsToInt(byteArray.getNext(), 7, 1) != 1) result.setSuccess(false);
		
		// Same octet: bits 6 to 4 give the network type and bits 3 to 0 the plan; e.g. 0xA1 gives
		// type 2 and plan 1.
		DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "TypeOfNetwork.", byteArray.getCurrent(),6,3);
		DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "IdentPlan.", byteArray.getCurrent(),3,4);
		
		if(byteArray.getPosition() < breakPos)
			DetailDecodeUtil.appendIA5Values(result, resBundle, IE_KEY, "NetworkIdent.", byteArray, breakPos,true);
		
		DetailDecodeUtil.appendRestBytes(result, resBundle, byteArray, breakPos);
		
		result.setIndentLevel(result.getIndentLevel() - 1);
		
		DetailDecodeUtil.appendRestBytes(result, resBundle, byteArray, breakPos);
		return result;
	}
}
