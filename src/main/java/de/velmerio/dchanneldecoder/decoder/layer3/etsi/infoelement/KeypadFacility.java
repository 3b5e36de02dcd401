package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * 
 * Dekodierung Wrapper für das Informationselement Keypad Facility
 *
 *
 *
 */

public class KeypadFacility implements DecoderInterface {

    private static final String IE_KEY = "KeypadFac.";

    private CascadedResBundle resBundle;

    /**
     * 
     * Konstruktor
     * 
     * @param rb
     */
    public KeypadFacility(CascadedResBundle rb) {
        this.resBundle = rb;
    }

    /**
     *
     * Prüft, ob das nächste Byte zu dem Informationselement passt
     *
     * @param input
     */

    @Override
    public boolean match(ByteArray input) {
        return (input.preViewByte(1) == (byte) 0x2c);
    }

    /**
     *
     * Dekodiert das Informationselement Keypad Facility
     *
     * @param input
     * @param result
     */

    @Override
    public DecodeResult decode(ByteArray input, DecodeResult result) {
        input.getNext(); // Information Element ID überspringen
        // next is the position after the length byte plus the length, so it marks the end of the
        // keypad content.
        int next = input.getNext() + input.getPosition();

        DetailDecodeUtil.appendInfoElementName(result, this.resBundle, IE_KEY);

        result.setIndentLevel(result.getIndentLevel() + 1);
        // A zero-length element prints only its name. The IA5 helper is called only when at least
        // one byte remains.
        if (input.getPosition() < next) {
            DetailDecodeUtil.appendIA5Values(result, this.resBundle, IE_KEY, "KeypadInfo.", input, next, true);
        }
        result.setIndentLevel(result.getIndentLevel() - 1);
        DetailDecodeUtil.appendRestBytes(result, this.resBundle, input, next);

        return result;
    }

}
