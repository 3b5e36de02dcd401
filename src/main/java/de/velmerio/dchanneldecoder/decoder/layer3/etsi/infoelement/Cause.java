/*
 * Decodes the ETSI Cause information element into indented detail lines of a DecodeResult, with
 * texts taken from the resource bundle under the "Cause." prefix. match checks the byte one ahead
 * for identifier 0x08. decode reads the identifier and the length, then octet 3, the optional
 * octet 3a, the cause value octet and any diagnostic octets, bounded by the end position taken
 * from the length. Bad extension or spare bits clear the success flag, but decoding goes on.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 *
 * Dekodierung Wrapper für das Informationselement Cause
 *
 *
 */

public class Cause implements DecoderInterface {

    private static final String IE_KEY = "Cause.";

    private CascadedResBundle resBundle;

    public Cause(CascadedResBundle rb) {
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
        return (input.preViewByte(1) == (byte) 0x08);
    }

    /**
     *
     * Dekodiert das Informationselement Cause
     *
     * @param input
     * @param result
     */

    @Override
    public DecodeResult decode(ByteArray input, DecodeResult result) {
        input.getNext(); // Information Element ID überspringen
        // End of the element's contents: the length byte plus the position after reading it, since
        // Java evaluates getNext before getPosition. For example, length 3 read at position 10
        // gives 13.
        int next = input.getNext() + input.getPosition();

        DetailDecodeUtil.appendInfoElementName(result, this.resBundle, IE_KEY);
        result.setIndentLevel(result.getIndentLevel() + 1);
        DetailDecodeUtil.appendOption(result, this.resBundle, IE_KEY, "Coding.", input.getNext(), 6, 2);
        // Bit 4 of octet 3 is spare; a set bit marks the element as not conforming.
        if (ByteUtil.bitsToInt(input.getCurrent(), 4, 1) != 0) {
            result.setSuccess(false);
        }
        DetailDecodeUtil.appendOption(result, this.resBundle, IE_KEY, "Location.", input.getCurrent(), 3, 4);
        // Extension bit 0 means octet 3a with the recommendation follows, and that octet must
        // close the group with extension bit 1.
        if (ByteUtil.bitsToInt(input.getCurrent(), 7, 1) == 0) {
            if (ByteUtil.bitsToInt(input.getNext(), 7, 1) != 1) {
                result.setSuccess(false);
            }
            DetailDecodeUtil.appendOption(result, this.resBundle, IE_KEY, "Recommendation.", input.getCurrent(), 6, 7);
        }
        // The cause value octet must carry extension bit 1.
        if (ByteUtil.bitsToInt(input.getNext(), 7, 1) != 1) {
            result.setSuccess(false);
        }
        DetailDecodeUtil.appendOption(result, this.resBundle, IE_KEY, "Value.", input.getCurrent(), 6, 7, true);
        // Diagnostic octets: each pass reads an attribute number. A rejected attribute follows
        // only if that byte's extension bit is 0 and bytes remain, and an available attribute
        // follows under the same test.
        while (input.getPosition() < next) {
            DetailDecodeUtil.appendOption(result, this.resBundle, IE_KEY, "AttrNumber.", input.getNext(), 6, 7);
            if ((ByteUtil.bitsToInt(input.getCurrent(), 7, 1) == 0) && (input.getPosition() < next)) {
                DetailDecodeUtil.appendValue(result, this.resBundle, IE_KEY, "RejectedAttr.", input.getNext(), 6, 7);
                if ((ByteUtil.bitsToInt(input.getCurrent(), 7, 1) == 0) && (input.getPosition() < next)) {
                    DetailDecodeUtil.appendValue(result, this.resBundle, IE_KEY, "AvailableAttr.", input.getNext(), 6, 7);
                }
            }
        }

        result.setIndentLevel(result.getIndentLevel() - 1);
        DetailDecodeUtil.appendRestBytes(result, this.resBundle, input, next);

        return result;
    }
}
