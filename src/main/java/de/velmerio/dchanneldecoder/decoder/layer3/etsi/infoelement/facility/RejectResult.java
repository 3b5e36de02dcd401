/*
 * Decodes the Reject component of a Facility element: after its tag and length fix the end
 * position, it prints the function name and then the problem tag and problem value, each preceded
 * by one skipped byte. Both are shown in hex under labels read from the resource bundle, and any
 * bytes left before the end are reported last.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * InfoElementRejectResult einer Facility Nachricht.
 */
public class RejectResult  implements DecoderInterface{
	private static final String IE_KEY = "Facility.RejectResult.";
	
	private CascadedResBundle resBundle;
	
	public RejectResult(CascadedResBundle resBundle){
		this.resBundle = resBundle;
	}
	@Override
	public boolean match(ByteArray byteArray) {
		// 0xa4 needs the byte cast, being -92 as a signed byte.
		return byteArray.preViewByte(1) == (byte)0xa4;
	}

	@Override
	public DecodeResult decode(ByteArray byteArray, DecodeResult result) {
		// result id
		byteArray.getNext();
		
		// Abbruch
		int breakPos = byteArray.getNext() + byteArray.getPosition();
		
		DetailDecodeUtil.appendFunctionName(result, resBundle, IE_KEY, true);
		result.setIndentLevel(result.getIndentLevel() + 1);
		
		// le
		byteArray.getNext();
		
		// Unlike Invoke and ErrorResult, no short description entry is added; only detail entries
		// show the tag and value.
		int problemTag = byteArray.getInt(byteArray.getNext()) ;
		String problemTagDesc = resBundle.readString(IE_KEY+"ID.Desc");
		result.addDetailEntry(new DetailEntry(problemTagDesc,"0x" + Integer.toHexString(problemTag)));
		
		
		
		// le
		byteArray.getNext();
		
		int problemValue = byteArray.getInt(byteArray.getNext());
		String problemValueDesc = resBundle.readString(IE_KEY+"ProblemValue.Desc");
		result.addDetailEntry(new DetailEntry(problemValueDesc,"0x" + Integer.toHexString(problemValue)));
		
		
		// getRestBytes
		DetailDecodeUtil.appendRestBytes(result, resBundle, byteArray, breakPos);
		
		result.setIndentLevel(result.getIndentLevel() - 1);
		
		return result;
	}
}
