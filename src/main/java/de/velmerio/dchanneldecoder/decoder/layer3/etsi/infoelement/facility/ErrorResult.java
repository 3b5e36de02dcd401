package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * InfoElementErrorResult einer Facility Nachricht.
 */
public class ErrorResult  implements DecoderInterface{
	private static final String IE_KEY = "Facility.ErrorResult.";
	
	private CascadedResBundle resBundle;
	
	
	public ErrorResult(CascadedResBundle resBundle){
		this.resBundle = resBundle;
	}
	@Override
	public boolean match(ByteArray byteArray) {
		return byteArray.preViewByte(1) == (byte)0xa3;
	}

	@Override
	public DecodeResult decode(ByteArray byteArray, DecodeResult result) {
		// id
		byteArray.getNext();

		// Abbruch wenn die Funktion + daten gepasst haben.
		int breakPos = byteArray.getNext() + byteArray.getPosition();
		DetailDecodeUtil.appendFunctionName(result, resBundle, IE_KEY, true);
		result.setIndentLevel(result.getIndentLevel() + 1);
		
		// identifier für unter funktion
		byteArray.getNext();
		// The byte before this is the invoke id's length byte and is skipped.
		int identType = byteArray.getInt(byteArray.getNext()) ;
		result.addShortDescriptionEntry("0x" + Integer.toHexString(identType));
		String idTypeString = resBundle.readString(IE_KEY+"ID.Desc");
		result.addDetailEntry(new DetailEntry(idTypeString,"0x" + Integer.toHexString(identType)));

		// The protocol discriminator selects the layout: 8 uses a tag-based error value, 13 the
		// Kirk layout. Any other value prints only the rest bytes.
		int protocol = result.getProtocolDesc();
		byte errorType;
		byte errorValue;
		switch(protocol){
			case 8:
				// Error value: wenn 0x02 oder 0x06 dann beim der letzten kombinieren
				
				int tagType = getTag(byteArray, result);
				String errorCmd ="";
				
				// Every branch does its own rest bytes and indent restore and returns, so case 8
				// never reaches case 13 or the common tail.
				switch(tagType){
					case 0x02:
						// getTag has read the length byte; the error value is one byte.
						errorValue = byteArray.getNext();
						// The key is built from the signed byte, e.g. 5 gives
						// "Facility.ErrorResult.5".
						result.addDetailEntry(new DetailEntry("Error Value",resBundle.readString(IE_KEY + errorValue)));
						// getRestBytes
						DetailDecodeUtil.appendRestBytes(result, resBundle, byteArray, breakPos);
						
						result.setIndentLevel(result.getIndentLevel() - 1);
						return result;
					case 0x06:
						// False means no "Result" prefix, so the key looks like
						// "Facility.ErrorResult.300.2". The text found there is then used as the
						// prefix for the value key.
						errorCmd = getObjektIdentifier(byteArray, result,false);
						String temp = resBundle.readString(IE_KEY+errorCmd);
						// getCurrent is the last byte getObjektIdentifier consumed.
						errorValue = byteArray.getCurrent();
						result.addDetailEntry(new DetailEntry("Error Value" ,resBundle.readString(temp+ "."+ errorValue)));
						// getRestBytes
						DetailDecodeUtil.appendRestBytes(result, resBundle, byteArray, breakPos);

						result.setIndentLevel(result.getIndentLevel() - 1);
						return result;
					default:
						result.setCompleteDecoded(false);
						// getRestBytes
						DetailDecodeUtil.appendRestBytes(result, resBundle, byteArray, breakPos);

						result.setIndentLevel(result.getIndentLevel() - 1);
						return result;
				}
				
			// Two bytes before the error value are skipped.
			case 13:
				byteArray.getNext();

				byteArray.getNext();
				
				// Both branches read and print the same byte. Only a value above 3 also marks the
				// result incomplete.
				if((byteArray.preViewByte(1) & 0xFF) <= 0x03){
					errorType = byteArray.getNext();
					DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "ErrorValueKirk.", errorType, 7, 8);
				}else{
					errorType = byteArray.getNext();
					DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "ErrorValueKirk.", errorType, 7, 8);
					result.setCompleteDecoded(false);
				}
				break;
			default:
		}
		
		// getRestBytes
		DetailDecodeUtil.appendRestBytes(result, resBundle, byteArray, breakPos);

		result.setIndentLevel(result.getIndentLevel() - 1);
		
		return result;
	}
	/**
	 *  wenn Tag nicht bekannt, dann gleich zurück. 
	 * @param result receives the tag detail entry
	 * */
	public int getTag(ByteArray byteArray, DecodeResult result){
		// Returns 0 for any tag other than 2 or 6, which sends the caller to its default branch.
		// For tag 2 the following length byte is consumed here too. For tag 6 it is left for
		// getObjektIdentifier.
		int result_tag = 0 ;
		if(byteArray.preViewByte(1) == 2){
			result_tag = byteArray.getNext();
			result.addDetailEntry(new DetailEntry("Tag","0x" + result_tag + ": Int"));
			byteArray.getNext();
		}else if(byteArray.preViewByte(1) == 6){
			result_tag = byteArray.getNext();
			result.addDetailEntry(new DetailEntry("Tag","0x" + result_tag + " : Objekt Identifier"));
			
		}
		
		return result_tag;
	}
	
	/**
	 * Reads length, authority, norm, an extended norm integer, option, then one more byte. It
	 * returns "<extended norm>.<option>", e.g. 300 and 2 give "300.2", prefixed with "Result" when
	 * resultFlag is set.
	 */
	public String getObjektIdentifier(ByteArray byteArray, DecodeResult result, boolean resultFlag){
		
		// Objekt Identifier: length, authority, norm, extended norm, option

		String cmdType = "";
		if(resultFlag){
			cmdType = "Result";
		}
		
		// Length Byte
		byteArray.getNext();

		// Authority Byte
		DetailDecodeUtil.appendOption(result, resBundle, "Facility.", "Authority.", byteArray.getNext(), 7, 8);
		
		// norm
		DetailDecodeUtil.appendOption(result, resBundle, "Facility.", "Norm.", byteArray.getNext(), 7, 8);


		int extendedNorm = byteArray.getAuerExtInteger();
		
		result.addDetailEntry(new DetailEntry("Norm (z.B. 300 ...)",String.valueOf(extendedNorm)));
		
		int option = byteArray.getNext();
		byteArray.getNext();
		cmdType = cmdType.concat(extendedNorm + "." +  option);

		return cmdType;
	}
}
