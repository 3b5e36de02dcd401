/*
 * Recursively decodes tag-length-value structures of a facility argument, driven entirely by
 * resource-bundle entries. "<entry>.Typ" names the form of the current element, and each call
 * reads one tag byte and one length byte before branching on that form. Sequences walk the
 * numbered children "<entry>.Seq.1", "<entry>.Seq.2" and so on, SizeOf repeats the single child
 * "<entry>.Seq", and choices pick "<entry>.Switch.<tag & mask>". BOL, ENUM, INT, String, NULL and
 * IE are leaves, and any other form string is taken as the name of another entry. The
 * completeDecoded flag of the shared DecodeResult stops all recursion once a lookup fails, and
 * each call lowers again the indent level it raised.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.ov;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterfaceSubZweig;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.dchanneldecoder.decoder.layer3.EtsiProtocol;
import de.velmerio.lib.util.CascadedResBundle;

public class ComponentDecode implements DecoderInterfaceSubZweig {

    private CascadedResBundle resBundle;
    private EtsiProtocol etsiProtocol;

    public ComponentDecode(CascadedResBundle pResourcenBundle) {
        this.resBundle = pResourcenBundle;
        // Used only for elements of form IE, whose value holds an embedded information element.
        etsiProtocol = new EtsiProtocol(pResourcenBundle, false);
    }

    @Override
    /**
     * sollte immer true sein, da die Dekodierung über die Datenstruktur
     *  Component ausgesteuert wird 
     */
    public boolean match(ByteArray pByteArray) {
        return true ;
    }

    @Override
    public DecodeResult decode(ByteArray pByteArray, DecodeResult pDecodeResult, String pEintragKndNoden) {
        // Once a lookup has failed, every further call returns at once, so the recursion unwinds
        // without reading more bytes.
        if (pDecodeResult.isCompleteDecoded()) {
            int laenge=0;
            byte valueOfZweig = 0;
            String curElem = pEintragKndNoden;
            String zweigTyp = "";
            pDecodeResult.setIndentLevel(pDecodeResult.getIndentLevel()+1);

            // The tag byte is kept for CHU choices; the other forms only step over it.
            valueOfZweig = pByteArray.getNext();

            if (! curElem.equals("Null")){
                zweigTyp = resBundle.readString(curElem+".Typ");  // Typ des Zweigs aus dem Ressourcenbündel
                pDecodeResult.addDetailEntry(new DetailEntry(pEintragKndNoden,""));
            }
            else {
                 // Element ohne Eintrag als Variablenwert vom Typ "NULL" behandeln
                curElem="Variablenwert";
                zweigTyp="NULL";
            }
            laenge= pByteArray.getNext() & 0xFF;
            // End offset of this element's value, e.g. length 4 at position 10 gives 14. The loops
            // below stop there.
            int position = laenge + pByteArray.getPosition();
            

            if (zweigTyp.equals("Seq")) {
                // Children are numbered from 1 and read in order, e.g. "X.Seq.1" then "X.Seq.2",
                // until the value's end is reached or decoding fails.
                int cntIdx = 1;
                while (pByteArray.getPosition() < position && pDecodeResult.isCompleteDecoded() ) {
                    String kindNoden = resBundle.readString(curElem+".Seq." + cntIdx);
                    // As in SizeOf: a child the table does not list ends the decoding.
                    if (kindNoden == null) {
                         pDecodeResult.setCompleteDecoded(false);
                         pDecodeResult.addDetailEntry(new DetailEntry("Kein Subzweig gefunden ",""));
                    }
                    // For a missing child the flag is already false, so this call returns at once
                    // and the null name is never used.
                    decode(pByteArray,pDecodeResult,kindNoden);
                    cntIdx++;
                }
            }

            else if (zweigTyp.equals("SizeOf")) {
                // An empty SizeOf list consumes no value bytes and only shows its length.
                if ( laenge == 0) {
                    pDecodeResult.addDetailEntry( new DetailEntry("Länge", String.valueOf(laenge)));
                }
                else {
                    while (pByteArray.getPosition() < position && pDecodeResult.isCompleteDecoded() ) {
                        // Every repetition uses the same child entry, so the list ends only at the
                        // value's end offset or on failure.
                        String pipetrenner = resBundle.readString(curElem+".Seq");
                        if (pipetrenner == null) {
                             pDecodeResult.setCompleteDecoded(false);
                             pDecodeResult.addDetailEntry(new DetailEntry("Kein Subzweig gefunden ",""));
                        }
                        decode(pByteArray,pDecodeResult,pipetrenner); //pipetrenner auswerten
                    }
                }
            }

            else if (zweigTyp.equals("CHU")) { // Choice
                // Without a Mask entry the whole tag selects the branch; Integer.decode also
                // accepts hex such as "0x1F". Example: tag 0xA3 with mask 0x1F looks up
                // "X.Switch.3", while the default mask 255 gives "X.Switch.163".
                int or_value=255;
                String or_key = resBundle.readString(curElem+".Mask");
                if (or_key != null ){
                    or_value = Integer.decode(or_key);
                }

                String zweigWechsel = resBundle.readString(curElem+".Switch." + (valueOfZweig & or_value));

                if (zweigWechsel == null) {
                     pDecodeResult.setCompleteDecoded(false);
                     pDecodeResult.addDetailEntry(new DetailEntry("Kein Subzweig gefunden ",""));
                }
                else {
                    // Stepping back over tag and length lets the chosen entry read them again as
                    // its own.
                    pByteArray.getBackByte(2); // 0=aktuelles Byte , 1 = einen byte zurück, 2= zwei byte zurück ..
                    decode(pByteArray,pDecodeResult,zweigWechsel);
                }
            }
            //Boolean
            else if (zweigTyp.equals("BOL")) {
                // The value bytes are read as one integer; zero is shown as false, any other value
                // as true.
                if ( pByteArray.getInt(laenge) == 0 ){
                    pDecodeResult.addDetailEntry( new DetailEntry(curElem + "("+ zweigTyp +")", "false"));
                }
                else {
                    pDecodeResult.addDetailEntry( new DetailEntry(curElem + "("+ zweigTyp +")", "true"));
                }
            }
            //Enumeration
            else if ( zweigTyp.equals("ENUM") | zweigTyp.equals("INT") )
            {
                      pDecodeResult.setIndentLevel(pDecodeResult.getIndentLevel()+1);
                      // The value's name is looked up as "<entry>.<value>", e.g. "X.3" for value
                      // 3.
                      String lookZwischenKey = curElem + "." + pByteArray.getInt(laenge);
                      String finalWert= resBundle.readString(lookZwischenKey);  // zum Wert gehörige Bezeichnung
                      
                      if ( finalWert == null  ){
                           String showasint= resBundle.readString(curElem+ ".ShowAs");
                           // getInt consumed the value, so it is read again after stepping back:
                           // as a decimal number when "<entry>.ShowAs" is INT, otherwise as hex.
                           pByteArray.getBackByte(laenge);
                           if ( showasint != null && showasint.equals("INT")) {
                               finalWert = "" + pByteArray.getInt(laenge);
                           }
                           else {
                               finalWert = pByteArray.getHexString(laenge);
                           }
                           pDecodeResult.addDetailEntry(new DetailEntry(curElem + "("+ zweigTyp +")",finalWert));
                           // The short view gets "<entry>.Short" as a prefix when that entry
                           // exists.
                           String kurzbeschreibung = resBundle.readString(curElem+".Short");
                           if ( kurzbeschreibung != null )
                           {
                               pDecodeResult.addShortDescriptionEntry(kurzbeschreibung + " " + finalWert);
                           } else {
                               pDecodeResult.addShortDescriptionEntry(finalWert);  
                           }
                        }
                        else {
                            pDecodeResult.addDetailEntry(new DetailEntry(curElem + "("+ zweigTyp +")",finalWert));  
                            String kurzbeschreibung = resBundle.readString(lookZwischenKey+".Short"); // die erste Beschreibung
                            String kurzTyp = resBundle.readString(curElem+".ShortTyp"); // erweiterte Beschreibung

                            // With a "<value key>.Short" entry, the short view shows "<ShortTyp>
                            // <name>" if ShortTyp exists, else that short text alone; without it,
                            // the short view shows the name itself.
                            if ( kurzbeschreibung != null ) {
                                if ( kurzTyp != null ) {
                                    pDecodeResult.addShortDescriptionEntry(kurzTyp + " " + finalWert);
                                }else {
                                    pDecodeResult.addShortDescriptionEntry(kurzbeschreibung);
                                }
                            }else {
                                pDecodeResult.addShortDescriptionEntry(finalWert);
                            }            
                        }
                  pDecodeResult.setIndentLevel(pDecodeResult.getIndentLevel()-1);
            }

            else if ( zweigTyp.equals("String")) {
                pDecodeResult.setIndentLevel(pDecodeResult.getIndentLevel()+1);
                pDecodeResult.addDetailEntry( new DetailEntry(curElem + "("+ zweigTyp +")",pByteArray.getIA5String(laenge)));
                pDecodeResult.setIndentLevel(pDecodeResult.getIndentLevel()-1);
            } // Null or IE
            else if ( zweigTyp.equals("NULL")) {
                pDecodeResult.addDetailEntry( new DetailEntry(curElem,"NULL"));
            } 
            else if ( zweigTyp.equals("IE")) {
            	// The value after tag and length is decoded as an embedded information element.
            	etsiProtocol.decodeOnlyIe(pByteArray, pDecodeResult);
            } 
            //Typ verweist auf einen weiteren Eintrag: diesen ab Tag neu dekodieren
            else {
                // The form names another entry: stepping back over tag and length makes that entry
                // decode this same element.
                pByteArray.getBackByte(2); // 0=aktuelles Byte , 1 = einen byte zurück, 2= zwei byte zurück ..
                decode(pByteArray,pDecodeResult,zweigTyp);
            }
            pDecodeResult.setIndentLevel(pDecodeResult.getIndentLevel()-1);
        }
        return pDecodeResult;
    }

}
