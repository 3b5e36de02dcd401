/*
 * Decodes a Return Result component (tag 0xA2) of a Facility element. It reads the component's
 * length and invoke ID, then, if bytes remain, passes the operation value to one of two decoders
 * chosen by the protocol discriminator stored in the DecodeResult. Entries are added to the shared
 * DecodeResult one indent level deeper for the component's content. Bytes left before the
 * component's end are handed to DetailDecodeUtil.appendRestBytes. The sub-decoders are built once
 * in the constructor and reused for every call.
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

public class ReturnResult implements DecoderInterface {

	/**
	 * Prefix for this component's resource-bundle keys, e.g. "Facility.ReturnResult.ID.Desc".
	 */
	private static final String IE_KEY = "Facility.ReturnResult.";    
		
    private CascadedResBundle resBundle;
    private DecoderInterface kirkOperationValue;
    private DecoderInterfaceBol operationValue;
	private DecoderInterface unknownCmd;


    
    
    public ReturnResult(CascadedResBundle pResourcenBundle) {
        this.resBundle = pResourcenBundle;
        kirkOperationValue = new KirkOperationValue(resBundle);
        operationValue = new OperationValue(resBundle);
        unknownCmd = new UnknownCmd(resBundle);
   }

    /**
     * Trifft auf das Komponenten-Tag 0xA2 (Return Result) zu.
     */
	public boolean match(ByteArray pByteArray) {
		// decode reads this tag again with getNext, so this check relies on preViewByte leaving
		// the read position where it is.
		return (pByteArray.preViewByte(1) == (byte) 0xA2) ; 
	}

	public DecodeResult decode(ByteArray pByteArray, DecodeResult pDecodeResult) {
        byte anzBytesAlleFacIes =0;
        pByteArray.getNext(); // Tag der Komponente überspringen
        anzBytesAlleFacIes = pByteArray.getNext();
        // End offset of the component is its length byte plus the position just after it, e.g.
        // length 0x09 at position 20 gives 29. The length is read unsigned.
        int position = (anzBytesAlleFacIes & 0xFF) + pByteArray.getPosition();

        DetailDecodeUtil.appendFunctionName(pDecodeResult, this.resBundle, IE_KEY, true);

        pDecodeResult.setIndentLevel(pDecodeResult.getIndentLevel() + 1);
        
        pByteArray.getNext(); // Tag der Invoke-ID überspringen
        // The byte after the invoke-ID tag is its length; getInt takes that count of bytes as the
        // ID, which is shown in hex in both the short and the detail view.
        int invokeId = pByteArray.getInt(pByteArray.getNext());
        pDecodeResult.addShortDescriptionEntry("0x" + Integer.toHexString(invokeId));
        String beschreibung = resBundle.readString(IE_KEY + "ID.Desc");
        pDecodeResult.addDetailEntry(new DetailEntry(beschreibung, "0x" + Integer.toHexString(invokeId)));

        // There is an operation value to decode only when the invoke ID ends before the
        // component's end offset; a component holding nothing but the ID skips this.
        if ( pByteArray.getPosition() < position  ){
            internDecodeOperationValue(pByteArray, pDecodeResult);
            
        }
        
        DetailDecodeUtil.appendRestBytes(pDecodeResult, resBundle, pByteArray, position);
        // Restores the indent level raised above, so entries of later elements stay at the
        // caller's level.
        pDecodeResult.setIndentLevel(pDecodeResult.getIndentLevel() -1 );
        
        return pDecodeResult;
	}


    private  DecodeResult internDecodeOperationValue(ByteArray pByteArray, DecodeResult pDecodeResult) {
        // Case 8 loops over the operation value with OperationValue, and case 13 hands it to
        // KirkOperationValue. Any other discriminator decodes nothing here, which leaves those
        // bytes to appendRestBytes in decode.
        switch (pDecodeResult.getProtocolDesc())
        {
        // Protokolldescriminator für Auer
        case 8:
            pByteArray.getNext(); // Byte überspringen
            int position = (pByteArray.getNext() & 0xFF) + pByteArray.getPosition(); // Ende des Operationswerts
            // Each pass decodes one operation as a result (isResult true). OperationValue.match
            // returns true, so the unknownCmd branch is not reached with it.
            while (pByteArray.getPosition() < position ) { 
                if (operationValue.match(pByteArray)) {
                    operationValue.decode(pByteArray, pDecodeResult, true);
                    // When the operation value stops short, the bytes up to the operation value's
                    // end offset are shown raw.
                    if ( ! pDecodeResult.isCompleteDecoded()  ){
                        DetailDecodeUtil.appendRestBytes(pDecodeResult, resBundle, pByteArray, position);
                    }
                }
                else {
                    unknownCmd.decode(pByteArray, pDecodeResult);    
                }
            }
            break;

        // Protokolldescriminator für Kirk
        case 13:
            if (kirkOperationValue.match(pByteArray)) {
                kirkOperationValue.decode(pByteArray, pDecodeResult);
            }
            else {
                unknownCmd.decode(pByteArray, pDecodeResult);    
            }
            break;
        default:
            break;
        }
    
		return pDecodeResult;
	}
	

}
