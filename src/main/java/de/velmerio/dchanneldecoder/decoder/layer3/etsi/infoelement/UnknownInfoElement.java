package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * InfoElement: UnknownInfoElement Type ~ (XXXX)
 */
public class UnknownInfoElement implements DecoderInterface{
	
	@SuppressWarnings("unused")
	private CascadedResBundle resBundle;
	
	/**
	 * Konstruktor
	 * @param resBundle Hier werden alle Texte, die zur anzeige gebracht werden, kommen
	 */
	public UnknownInfoElement(CascadedResBundle resBundle){
		this.resBundle = resBundle;
	}
	
	
	/**
	 * Always matches, so it has to be tried after every specific element decoder.
	 */
	@Override
	public boolean match(ByteArray byteArray) {
		//Jedes IF welcher nicht geprüft wurde ist unbekannt. Auffangbehälter
		return  true; 
	}

	@Override
	public DecodeResult decode(ByteArray byteArray, DecodeResult decodeResult) {
		// Masking makes the id unsigned, so 0xA1 prints as "a1" rather than "ffffffa1".
		int ieIdInt = (byteArray.preViewByte(1) & 0x0FF);
		
		decodeResult.addDetailEntry(
				new DetailEntry("InfoElement", "0x"+Integer.toHexString(ieIdInt)));
		
		// bit 8 == 0: IE with length byte, otherwise single byte IE
		if(ByteUtil.bitsToInt(byteArray.preViewByte(1),7,1) == 0){
			decodeResult.setIndentLevel(decodeResult.getIndentLevel() + 1);
			// Total size is content length plus id and length byte, e.g. length 0x05 gives 7. A
			// length byte of 0x80 or more reads negative, and line 284 clamps that to 1.
			int length = byteArray.preViewByte(2) + 2;
			if(length <= 0) length = 1;
			decodeResult.addDetailEntry(new DetailEntry("Bytes in hex (gesamtes IE):", byteArray.getHexString(length)));
			decodeResult.setIndentLevel(decodeResult.getIndentLevel() - 1);
		}else{
			// A single-octet element is just its id byte, so consuming it is all there is.
			byteArray.getNext();
		}
		
		// Set in both branches: an unknown element is never counted as fully decoded.
		decodeResult.setCompleteDecoded(false);
		return decodeResult;
	}

}
