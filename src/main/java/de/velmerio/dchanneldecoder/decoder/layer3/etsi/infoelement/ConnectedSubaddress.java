/*
 * Decodes the ETSI Connected Subaddress element (identifier 0x4d). It reads the identifier and the
 * length, then octet 3 with the subaddress type and the odd/even indicator. The remaining bytes up
 * to the end position are emitted as IA5 characters, and anything left over is appended raw.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

public class ConnectedSubaddress implements DecoderInterface {

    private static final String IE_KEY = "ConnectedSubaddress.";

    private CascadedResBundle resBundle;

    public ConnectedSubaddress(CascadedResBundle rb) {
        this.resBundle = rb;
    }

    /**
     *
     * Prüft ob das nächste Byte zu dem Informationselement passt
     *
     * @param input
     */

    @Override
    public boolean match(ByteArray input) {
        return (input.preViewByte(1) == (byte) 0x4d);
    }

    /**
     *
     * Dekodiere Informationselement Connected Subaddress
     *
     * @param input
     * @param result
     */

    @Override
    public DecodeResult decode(ByteArray input, DecodeResult result) {
        input.getNext(); // Information Element ID überspringen
        // End of the contents: the length plus the position after the length byte. For example,
        // length 4 at position 6 gives 10.
        int next = input.getNext() + input.getPosition();

        DetailDecodeUtil.appendInfoElementName(result, this.resBundle, IE_KEY);
        result.setIndentLevel(result.getIndentLevel() + 1);
        // This element has no octet 3a, so octet 3 must end with extension bit 1. Bits 6..4 give
        // the subaddress type and bit 3 the odd/even indicator.
        if (ByteUtil.bitsToInt(input.getNext(), 7, 1) != 1) {
            result.setSuccess(false);
        }
        DetailDecodeUtil.appendOption(result, this.resBundle, IE_KEY, "TypeOfSubaddress.", input.getCurrent(), 6, 3);
        DetailDecodeUtil.appendOption(result, this.resBundle, IE_KEY, "OddEvenIndicator.", input.getCurrent(), 3, 1);
        // falls die Länge bereits erreicht ist, ist input.getPosition() = next
        if (input.getPosition() < next) {
            DetailDecodeUtil.appendIA5Values(result, this.resBundle, IE_KEY, "SubaddressInfo.", input, next, true);
        }
        // Indentation is restored before leftover bytes are appended, so they print at the
        // element's own level.
        result.setIndentLevel(result.getIndentLevel() - 1);
        DetailDecodeUtil.appendRestBytes(result, this.resBundle, input, next);

        return result;
    }

}
