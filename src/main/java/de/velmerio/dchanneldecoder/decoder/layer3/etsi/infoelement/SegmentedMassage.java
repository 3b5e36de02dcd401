package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * InfoElement: SegmentedMassage Type ~ (0x00)
 */
public class SegmentedMassage implements DecoderInterface{
	private static final String IE_KEY = "SegemtedMassage.";

	private CascadedResBundle resBundle;
	
	public SegmentedMassage(CascadedResBundle resBundle){
		this.resBundle = resBundle;
	}
	@Override
	public boolean match(ByteArray byteArray) {
		// Identifier ID
		return byteArray.preViewByte(1) == 0;
	}

	/**
	 * Length byte plus position after reading it gives breakPos, the end of this element. All
	 * later reads are bounded by it.
	 */
	@Override
	public DecodeResult decode(ByteArray byteArray, DecodeResult result) {
		// Infoelment id
		byteArray.getNext();
		
		// Abbruch
		int breakPos = byteArray.getNext() + byteArray.getPosition();
		
		// add i.e. name
		DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);
		result.setIndentLevel(result.getIndentLevel() + 1);
		
		// first segment indicator
		DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "FirstSegmentIndicator.",byteArray.getNext(),7,1);
		
		// number of segments remaining, in the seven bits below the indicator
		DetailDecodeUtil.appendValue(result, resBundle, IE_KEY, "NumberOfSegRemaining.", byteArray.getCurrent(), 6, 7, true);
		// segmented message type, in the octet after the one above
		// The message type text is read only while bytes remain before breakPos. An element too
		// short for it adds no entry.
		if(byteArray.getPosition() < breakPos)
			DetailDecodeUtil.appendIA5Values(result,resBundle, IE_KEY,"SegmentMassageType.",byteArray,breakPos);
		
		// Indent is restored before the rest bytes, so leftover bytes print at the element's own
		// level.
		result.setIndentLevel(result.getIndentLevel() - 1);
		DetailDecodeUtil.appendRestBytes(result, resBundle, byteArray, breakPos);
		return result;
	}
}
