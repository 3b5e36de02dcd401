package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.lib.util.CascadedResBundle;

/**
 *
 * Dekodierung Wrapper für das Informationselement Informacion De Tarifico
 *
 *
 */

public class InformacionDeTarifico implements DecoderInterface {

    private static final String IE_KEY = "InformacionDeTarifico.";

    private CascadedResBundle resBundle;

    /**
     * 
     * Konstruktor
     * 
     * @param rb
     */

    public InformacionDeTarifico(CascadedResBundle rb) {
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
        return (input.preViewByte(1) == (byte) 0x1a);
    }

    /**
     *
     * Dekodiert Informacion De Tarifico
     *
     * @param input
     * @param result
     */

    @Override
    public DecodeResult decode(ByteArray input, DecodeResult result) {
        input.getNext(); // Information Element ID überspringen
        // next is the position after the length byte plus the length, so it marks the end of the
        // element content.
        int next = input.getNext() + input.getPosition();

        DetailDecodeUtil.appendInfoElementName(result, this.resBundle, IE_KEY);
        result.setIndentLevel(result.getIndentLevel() + 1);

        if ((input.preViewByte(1) == (byte) 0xd4) || (input.preViewByte(1) == (byte) 0xc4)) {
            // nicht dekodiert
            result.setCompleteDecoded(false);
        } else {
            // Länge; bei der Dekodierung nicht benötigt
            input.getNext();
            // Java evaluates the operands left to right, so the second getInt sees the position
            // after the first read; both counts are taken from what is left before next. The label
            // is fixed text, not looked up in the resource bundle.
            result.addDetailEntry(new DetailEntry("Número de unidades de tarificación", input.getInt(next - input.getPosition() - 2) + "," + input.getInt(next - input.getPosition())));
        }

        result.setIndentLevel(result.getIndentLevel() - 1);
        DetailDecodeUtil.appendRestBytes(result, this.resBundle, input, next);

        return result;
    }
}
