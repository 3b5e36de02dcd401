/*
 * Decodes one info element that carries a single count byte. match checks the identifier byte, and
 * decode skips the identifier and length bytes, writes the element name, then adds one indented
 * integer entry. The length byte is read but ignored, so decode itself consumes three bytes
 * whatever length the element claims.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Decoder class for Info Element: WarteAnzahlIE
 * 
 */
public class WarteAnzahl implements DecoderInterface {

    private static final String IE_KEY = "WarteAnzahlIE2.";
    private CascadedResBundle resBundle;

    public WarteAnzahl(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }
    
    @Override
    public boolean match(ByteArray byteArray) {
        // Only the byte at preview offset 1 is compared, and 0x4c selects this decoder.
        return byteArray.preViewByte(1) == 0x4c;
    }

    @Override
    public DecodeResult decode(ByteArray byteArray, DecodeResult decodeResult) {
        byteArray.getNext(); // IE Kennzeichen
        byteArray.getNext(); // IE Length
        DetailDecodeUtil.appendInfoElementName(decodeResult, resBundle,
                IE_KEY);
        // Indentation is raised for the value and lowered again before returning, so the next
        // element starts at the caller's level.
        decodeResult.setIndentLevel(decodeResult.getIndentLevel() + 1);
        DetailDecodeUtil.appendInt(decodeResult, resBundle, IE_KEY, "AnzWartende.",
                byteArray.getNext(), false, false);
        decodeResult.setIndentLevel(decodeResult.getIndentLevel() - 1);
        return decodeResult;
    }

}
