/*
 * Decodes the Invoke component of a Facility element: decode reads the component tag and length to
 * fix the end position, prints the function name, reads an identifier, then hands the operation
 * value to a decoder picked by the message's protocol descriptor. Bytes left before the end
 * position are reported afterwards, one indent level in. The three sub-decoders are built once in
 * the constructor and share its resource bundle.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DecoderInterfaceBol;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.UnknownCmd;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.ov.KirkOperationValue;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.ov.OperationValue;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * InfoElementInvoke einer Facility Nachricht.
 */
public class Invoke implements DecoderInterface{
	private static final String IE_KEY = "Facility.Invoke.";

	private CascadedResBundle resBundle;
	private DecoderInterface kirkOperationValue;
	/**
	 * Typed as DecoderInterfaceBol because its decode takes the extra isResult flag.
	 */
	private DecoderInterfaceBol operationValue;
	private DecoderInterface unknownCmd;
	
	public Invoke(CascadedResBundle resBundle){
		this.resBundle = resBundle;
		operationValue = new OperationValue(resBundle);
		kirkOperationValue = new KirkOperationValue(resBundle);
		unknownCmd = new UnknownCmd(resBundle);
	}
	
	@Override
	public boolean match(ByteArray byteArray) {
		return byteArray.preViewByte(1) == (byte)0xa1;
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
		// The byte before this is skipped; the next byte goes to getInt, and the value is shown in
		// hex both in the short description and under the ID.Desc text.
		int identType = byteArray.getInt(byteArray.getNext()) ;
		result.addShortDescriptionEntry("0x" + Integer.toHexString(identType));
		String idTypeString = resBundle.readString(IE_KEY+"ID.Desc");
		result.addDetailEntry(new DetailEntry(idTypeString,"0x" + Integer.toHexString(identType)));

		// isResult is passed as false here.
		internDecodeOperationValue(byteArray, result, false);
		
		DetailDecodeUtil.appendRestBytes(result, resBundle, byteArray, breakPos);

		result.setIndentLevel(result.getIndentLevel() - 1);

		return result;
	}

	private DecodeResult internDecodeOperationValue(ByteArray byteArray, DecodeResult result, boolean isResult){
		int protocol = result.getProtocolDesc();
		// Protocol 8 uses operationValue and 13 kirkOperationValue, each falling back to
		// unknownCmd when its match fails; for other values nothing is decoded here and the bytes
		// reach appendRestBytes in decode.
		switch(protocol){
			case 8:
				if(operationValue.match(byteArray))
					operationValue.decode(byteArray, result,isResult);
				else
					unknownCmd.decode(byteArray, result);
				break;
	
			case 13:
				if(kirkOperationValue.match(byteArray))
					kirkOperationValue.decode(byteArray, result);
				else
					unknownCmd.decode(byteArray, result);
				break;
		}
		
		return result;
		
	}
}
