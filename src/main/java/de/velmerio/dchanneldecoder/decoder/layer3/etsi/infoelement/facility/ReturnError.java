package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.lib.util.CascadedResBundle;

/** Decoded das Informationselement: Fehlernachricht 
 * 
 */
public class ReturnError implements DecoderInterface {

	private static final String IE_KEY	=	"Facility.ReturnError.";
	
	private CascadedResBundle resBundle;

	/** Konstruktor
	 * @param resBundle*/
	public ReturnError(CascadedResBundle resBundle) {
		this.resBundle = resBundle;		
	}

	@Override
	//Matcht mit dem fuhrendem Component-Tag 0xA3 = Return Error
	public boolean match(ByteArray byteArray) {
		// Peeks without consuming. This decoder is picked only when the next byte is 0xA3.
		return byteArray.preViewByte(1) == (byte) 0xa3;	
	}

	@Override
	public DecodeResult decode(ByteArray byteArray, DecodeResult decodeResult) {
		
		//Position im byteArray merken
		byteArray.getNext(); //fuhrendes 0xa3 ignorieren
		// Absolute end of this component: the length byte plus the position after that byte is
		// read. For example, length 9 at position 2 gives 11. All appendRestBytes calls use this
		// value as their limit.
		int factLen = byteArray.getNext() + byteArray.getPosition();
		DetailDecodeUtil.appendFunctionName(decodeResult, resBundle, IE_KEY, true);
	    // Every return path lowers the indent level again, so each exit has to keep this pair
	    // balanced.
	    decodeResult.setIndentLevel(decodeResult.getIndentLevel() + 1);
	    
		//ErrorId - Tag ist 0x02 = Integer - Tag wird ignoriert
	    byteArray.getNext();
	    int errorId = byteArray.getInt(byteArray.getNext());
	    // Only ReturnError adds the error ID to the short description.
	    decodeResult.addShortDescriptionEntry("0x" +  Integer.toHexString(errorId));
	    String errorIdStr = resBundle.readString(IE_KEY + "ID." + "Desc");
		decodeResult.addDetailEntry(new DetailEntry(errorIdStr, "0x" +  Integer.toHexString(errorId)));
		
		//Unterstufe: es folgt in Nachrichten der Kirk Betriebsprozedur ein Integer-Wert - 
		//            sonst der Fehlerwert bestehend aus dem Komponenten-Identifier-Tag + Wert
		switch (decodeResult.getProtocolDesc()) {
			// Every branch of the inner switch returns, so this case never falls through into case
			// 13.
			case 8:          					//Fehlerwert aus Komponenten-Identifier-Tag + Wert
				int tag = getTag(byteArray, decodeResult);
				
				String error = "";
				switch (tag) {
					case 0x02:	//Fehler-Wert-Tag ist ebenfalls 0x02 (=> Integer), getTag hat die Laenge schon gelesen
								//Error-Value bestimmen
								Integer errorValue = (int)byteArray.getNext();
								// The byte is sign-extended. 0x05 gives key
								// "Facility.ReturnError.5", but 0x81 gives
								// "Facility.ReturnError.-127".
								error = resBundle.readString(IE_KEY + errorValue);
								decodeResult.addDetailEntry(new DetailEntry("Error Value", error));
								
								DetailDecodeUtil.appendRestBytes(decodeResult, resBundle, byteArray, factLen);
								decodeResult.setIndentLevel(decodeResult.getIndentLevel() - 1);
								return decodeResult;								
					case 0x06: 	//Fehler-Wert-Tag ist 0x06 (= Objekt Identifier)
								String value = getObjektIdentifier(byteArray, decodeResult, false);
								error = resBundle.readString(IE_KEY + value);								
								//Error Value bestimmen
								byte valueNumber = byteArray.getCurrent();
								// The text found under the identifier key becomes the prefix of
								// this second key, not the identifier itself.
								error = resBundle.readString(error + "." + valueNumber);
								decodeResult.addDetailEntry(new DetailEntry("Error Value", error));
								
								DetailDecodeUtil.appendRestBytes(decodeResult, resBundle, byteArray, factLen);
								decodeResult.setIndentLevel(decodeResult.getIndentLevel() - 1);
								return decodeResult;
					// Also reached when getTag returns 0. In that case no byte of the value has
					// been consumed.
					default: 	/*keine Fehlerwert-Aufbauregel bekannt, die weiteren
					               Bytes einfach ausgeben*/
								decodeResult.setCompleteDecoded(false);
								DetailDecodeUtil.appendRestBytes(decodeResult, resBundle, byteArray, factLen);
								decodeResult.setIndentLevel(decodeResult.getIndentLevel() - 1);
					  		    return decodeResult;
				}
				
			case 13:	//Nachricht der Kirk Betriebsprozedur (nur der Fehlerwert)
						byteArray.getNext(); //Tag ignorieren
						byteArray.getNext(); //Laenge ignorieren
						
						// The byte is compared unsigned. Both branches print the value the same way;
						// only the else branch marks the result incomplete.
						if ((byteArray.preViewByte(1) & 0xFF) <= 0x03) { //Return-Error-Value ist ein Integer
						    DetailDecodeUtil.appendOption(decodeResult, resBundle, IE_KEY, "ErrorValueKirk.", byteArray.getNext(), 7, 8);
						} else {   //Return-Error-Value muss extra ausgewertet werden
						    DetailDecodeUtil.appendOption(decodeResult, resBundle, IE_KEY, "ErrorValueKirk.", byteArray.getNext(), 7, 8);
							decodeResult.setCompleteDecoded(false);
						}
						
						break;
		}
		
		//alle weiteren unbekannten Bytes anhaengen
		DetailDecodeUtil.appendRestBytes(decodeResult, resBundle, byteArray, factLen);
		decodeResult.setIndentLevel(decodeResult.getIndentLevel() - 1);
		return decodeResult;
		
	}
	

	/**TAG-Inhalt des Fehlerwertes bestimmen -  0x02 (Integer-Wert) oder 0x06 (Objekt Identifier)*/
	public int getTag(ByteArray byteArray, DecodeResult decodeResult) {
		
		byte componentTag = 0;
		// The 0x02 path consumes both the tag and the length byte. The 0x06 path consumes only the
		// tag.
		if (byteArray.preViewByte(1) == (byte) 0x02) { //ReturnErrorValue-Wert oder Kirk-Fehlerwert ist ein Integer
			//Component-Tag auswerten
			componentTag = byteArray.getNext();
			// componentTag is appended in decimal. For 2 and 6 that matches hex.
			decodeResult.addDetailEntry(new DetailEntry("Tag", "0x" + componentTag + ": Int"));
			//Laenge der Komponente ignorieren
			byteArray.getNext();

		} else if (byteArray.preViewByte(1) == (byte) 0x06) { //Error Value ist ein Object-Identifier
			//Component-Tag auswerten
			componentTag = byteArray.getNext();
			decodeResult.addDetailEntry(new DetailEntry("Tag", "0x" + componentTag + " : Objekt Identifier"));
			
		}
		
		return componentTag;
		
	}

	/**liest den Objekt-Identifier aus und bestehend aus:
	 * 0x00 = reserviert
	 * 0x91 = Authority (z.B. 0x29)
	 * (0x81) = z.B. norm (300) => Specification
	 * 0x12 = Subnumber (z.B. 19 level2Version) => Element-Type
	 * 0x00 = Element    (Version der Bezeichnung/Element Number)
	 * 
	 * @return der Identifier
	 * 
	 * */
	public String getObjektIdentifier(ByteArray byteArray, DecodeResult decodeResult, boolean isResult) {
		String identifier = "";
		if (isResult) {
			identifier = "Result";
		}
		
		//0x00 ignorieren
		byteArray.getNext();
		
		//Authority (z.B. 0x29)
		byte authority = byteArray.getNext();
		DetailDecodeUtil.appendOption(decodeResult, resBundle, "Facility.", "Authority.", authority, 7, 8);
		
		//norm (z.B. 300) => Specification
		byte normByte = byteArray.getNext(); //kleinerer/hoeherwertiger Teil
		DetailDecodeUtil.appendOption(decodeResult, resBundle, "Facility.", "Norm.", normByte, 7, 8);
			
		//niederwertigeres Byte holen
		int norm = byteArray.getAuerExtInteger();
		
		//norm Ausgeben
		decodeResult.addDetailEntry(new DetailEntry("Norm (z.B. 300 ...)", String.valueOf(norm)));
		
		//Subnumber (z.B. 19 level2Version) => Element-Type
		byte subnumber = byteArray.getNext();
		
		//versionNumber (Hier z.B. 0x00) Element-Typ Erklaerung - hier nicht ausgelesen
		byte versionNumber = byteArray.getNext();
		
		// With isResult false, norm 300 and subnumber 19 give "300.19". Subnumber is signed, so
		// 0x81 appears as -127.
		identifier = identifier.concat(norm + "." + subnumber);			
		return identifier;
	}

}
