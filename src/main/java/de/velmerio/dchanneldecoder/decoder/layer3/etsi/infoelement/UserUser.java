/*
 * Decodes the User-user element: the length octet sets the end position, the first content octet
 * is shown as the protocol discriminator, and later octets up to that end are shown as IA5 user
 * information under the element name.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * InfoElement: UserUser Type ~ (0x7E)
 */
public class UserUser implements DecoderInterface{
	private static final String IE_KEY = "UserUser.";

	private CascadedResBundle resBundle;
	
	public UserUser(CascadedResBundle resBundle){
		this.resBundle = resBundle;
	}
	@Override
	public boolean match(ByteArray byteArray) {
		// 0x7e is below 0x80, so it compares correctly with the signed byte without a cast.
		return  byteArray.preViewByte(1) == 0x7e;
	}

	@Override
	public DecodeResult decode(ByteArray byteArray, DecodeResult result) {
		// Infoelment id
		// Byte 1 
		byteArray.getNext();
		
		// Length Byte 2 
		
		int breakPos = byteArray.getNext() + byteArray.getPosition();
		
		// add i.e. name
		DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);
		
		
		result.setIndentLevel(result.getIndentLevel() + 1);

		// Byte 3
		DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "ProtocolDisc.", byteArray.getNext(), 7, 8);
		
		//byte 4 - n
		if(byteArray.getPosition() < breakPos)
			DetailDecodeUtil.appendIA5Values(result, resBundle, IE_KEY, "UserInfo.", byteArray, breakPos);

		
		// The indent is reduced first, so bytes left before the end position appear at the
		// element's own level rather than among its fields.
		result.setIndentLevel(result.getIndentLevel() - 1);
		DetailDecodeUtil.appendRestBytes(result, resBundle, byteArray, breakPos);
		return result;
	}
}
