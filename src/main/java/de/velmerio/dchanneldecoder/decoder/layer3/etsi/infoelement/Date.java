package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * 
 * Dekodierung Wrapper für das Informationselement Date
 *
 *
 */

public class Date implements DecoderInterface {

    private static final String IE_KEY = "Date.";

    private CascadedResBundle resBundle;

    /**
     * 
     * Konstruktor
     * 
     * @param rb
     */

    public Date(CascadedResBundle rb) {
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
        return (input.preViewByte(1) == (byte) 0x29);
    }

    /**
     *
     * Dekodiert das Informationselement Date
     *
     * @param input
     * @param result
     */

    @Override
    public DecodeResult decode(ByteArray input, DecodeResult result) {
        input.getNext(); // Information Element ID überspringen
        // next is the position after the length byte plus the length. For example, a length of 6
        // leaves six content bytes.
        int next = input.getNext() + input.getPosition();

        DetailDecodeUtil.appendInfoElementName(result, this.resBundle, IE_KEY);
        result.setIndentLevel(result.getIndentLevel() + 1);
        // The whole content up to next is handed to the date helper in one call. It is not split
        // into fields here.
        DetailDecodeUtil.appendIA5ValuesDate(result, this.resBundle, IE_KEY, "DateTime.", input, next, true);

        result.setIndentLevel(result.getIndentLevel() - 1);
        // This prints whatever the helper left unread before next.
        DetailDecodeUtil.appendRestBytes(result, this.resBundle, input, next);

        return result;
    }
}
