/*
 * Decodes the operation value that starts a facility argument and hands the argument that follows
 * to ComponentDecode. getTag consumes the type tag, which is either an integer (0x02) or an object
 * identifier (0x06). An integer is first offered to AuerInvokeFacility, while an object identifier
 * is turned into a key built from its extended norm and operation code. That key, prefixed with
 * "Result" for results, plus the bits of the current byte form the resource-bundle lookup that
 * names the facility, whose ".Typ" entry decides whether ComponentDecode walks an argument. Any
 * other tag or a failed lookup clears the completeDecoded flag of the shared DecodeResult.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.ov;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DecoderInterfaceBol;
import de.velmerio.dchanneldecoder.decoder.DecoderInterfaceSubZweig;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.AuerInvokeFacility;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

public class OperationValue implements DecoderInterfaceBol {

    private static final String IE_KEY = "Facility.OperationValue.";

    private CascadedResBundle resBundle;
    private DecoderInterfaceSubZweig componentDecode;
    private DecoderInterface auerInvokefac;
    
    public OperationValue(CascadedResBundle pResBundle) {
        this.resBundle = pResBundle;
        componentDecode = new ComponentDecode(resBundle);
        auerInvokefac = new AuerInvokeFacility(resBundle);
    }

    /**
     * Always true, so ReturnResult's discriminator-8 loop always decodes through this class.
     */
    public boolean match(ByteArray pByteArray) {
        return true;
    }

    /**
     * Dekodiert den Operationswert. Es werden nur 2 Formen ausgewertet: Integer-Tag und Object Identifier.
     * Über den gefundenen Schlüssel wird die zugehörige Facility ermittelt.
     */
    public DecodeResult decode(ByteArray pByteArray, DecodeResult pDecodeResult, boolean isResult) {
        
        // Any other tag leaves typeTag at 0, which reaches the default branch.
        int typeTag = getTag(pByteArray, pDecodeResult);
        String key = "";
        switch (typeTag) {
        case 0x02:
        	// Auer:Definition
            if ( auerInvokefac.match(pByteArray) ) {
            	auerInvokefac.decode(pByteArray, pDecodeResult);
                return pDecodeResult;
            }        	
            // For the integer form the value byte is consumed here and the key stays empty.
            pByteArray.getNext();
            break;
        case 0x06:
        	// Object Identifier
        	key = getObjektIdentifier(pByteArray, pDecodeResult,isResult);
            break;
        default:
            pDecodeResult.setCompleteDecoded(false);
            break;
        }

        String curElem = "";
        // Example: an object identifier with norm 300 and operation 5 in a result gives
        // "Facility.OperationValue.Result300.5." followed by the number from bits 7 to 8 of the
        // current byte; the integer form gives "Facility.OperationValue.Result" plus that number.
        if (isResult) {
            curElem = resBundle.readString(IE_KEY + "Result" + key
                            + ByteUtil.bitsToInt(pByteArray.getCurrent(), 7, 8));
        }
        else {
            curElem = resBundle.readString(IE_KEY + key + ByteUtil.bitsToInt(pByteArray.getCurrent(), 7, 8));
        }

        if (curElem != null) {
            pDecodeResult.addDetailEntry(new DetailEntry("Facility", curElem));
            pDecodeResult.addShortDescriptionEntry(curElem);
            String zweig = resBundle.readString(curElem + ".Typ");  
            // An entry typed NoOperation has no argument to decode.
            if ( ! zweig.equals("NoOperation")) {
               componentDecode.decode(pByteArray,pDecodeResult, curElem);
            }// else Argument ist IE ! ohne Inhalt
        }
        else {
            pDecodeResult.setCompleteDecoded(false);
            // Steps back one byte so the byte that found no facility can be shown in hex.
            pByteArray.getBackByte(1);
            pDecodeResult.addDetailEntry(new DetailEntry("Keine zugehörige Facility mit dem Tag (Hex)", pByteArray
                            .getHexString(1)));
        }
        return pDecodeResult;
    }

    public int getTag(ByteArray pByteArray, DecodeResult pDecodeResult) {
        byte ergTag = 0;
        // Only the integer form has its length byte skipped here; for an object identifier,
        // getObjektIdentifier skips it.
        if ( pByteArray.preViewByte(1) == 0x02 ) {
            ergTag= pByteArray.getNext(); // Tag auslesen und vom Stack nehmen
            pDecodeResult.addDetailEntry(new DetailEntry("Tag","0x"+ergTag + ": Int"));
            pByteArray.getNext(); // Länge überspringen
        	
        }
        else if ( pByteArray.preViewByte(1) == 0x06 ) {
            ergTag= pByteArray.getNext(); // Tag auslesen und vom Stack nehmen 
            pDecodeResult.addDetailEntry(new DetailEntry("Tag","0x" +ergTag + " : Objekt Identifier"));
        }
        return ergTag;
  }

    /**
     * Consumes, in order, the length, the authority byte, the norm byte, the extended norm read by
     * getAuerExtInteger, the operation byte and one further byte, adding a detail entry for each
     * but the first and last.
     */
    public String getObjektIdentifier(ByteArray pByteArray, DecodeResult pDecodeResult,  boolean isResult) {
        String tieferSub="";
        if (isResult) {
            tieferSub = "";
        }
        pByteArray.getNext(); // erforderl. Objektlänge überspringen
        DetailDecodeUtil.appendOption(pDecodeResult, resBundle, "Facility.", "Authority.", pByteArray.getNext(), 7, 8);
        DetailDecodeUtil.appendOption(pDecodeResult, resBundle, "Facility.", "Norm.", pByteArray.getNext(), 7, 8);
        int extendedNorm = pByteArray.getAuerExtInteger();
        pDecodeResult.addDetailEntry(new DetailEntry("Norm (z.B. 300 ...)", String.valueOf(extendedNorm)));
        byte operation = pByteArray.getNext(); 
        pDecodeResult.addDetailEntry(new DetailEntry("Operation and Error", String.valueOf(operation)));
        pByteArray.getNext();

        // Builds the lookup key "<extended norm>.<operation>.", e.g. 300 and 5 give "300.5.". The
        // operation is a signed byte, so values above 127 appear negative.
        tieferSub = tieferSub.concat(extendedNorm + "." + operation + ".");
        return tieferSub;
    }
}
