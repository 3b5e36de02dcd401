package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 *
 * Dekodierung Wrapper für das Informationselement Connected Number
 *
 *
 */
public class ConnectedNumber implements DecoderInterface {

    private static final String IE_KEY = "ConnectedNumber.";

    private CascadedResBundle resBundle;

    public ConnectedNumber(CascadedResBundle rb) {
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
        return (input.preViewByte(1) == (byte) 0x4c);
    }

    /**
     *
     * Dekodiert Informationselement Connected Number
     *
     * @param input
     * @param result
     */

    @Override
    public DecodeResult decode(ByteArray input, DecodeResult result) {
        input.getNext(); // Information Element ID überspringen
        // next is the position after the length byte plus the length. For example, a length of 5
        // leaves five bytes to read before next.
        int next = input.getNext() + input.getPosition();

        DetailDecodeUtil.appendInfoElementName(result, this.resBundle, IE_KEY);
        result.setIndentLevel(result.getIndentLevel() + 1);
        // Octet 3 holds the type of number in bits 6..4 and the numbering plan in bits 3..0. Octet
        // 3a follows only when this byte's extension bit is 0.
        DetailDecodeUtil.appendOption(result, this.resBundle, IE_KEY, "TypeOfNumber.", input.getNext(), 6, 3);
        DetailDecodeUtil.appendOption(result, this.resBundle, IE_KEY, "NumberingPlan.", input.getCurrent(), 3, 4);
        if (ByteUtil.bitsToInt(input.getCurrent(), 7, 1) == 0) {
            // Octet 3a must end the group, so its bit 7 has to be 1.
            if (ByteUtil.bitsToInt(input.getNext(), 7, 1) != 1) {
                result.setSuccess(false);
            }
            DetailDecodeUtil.appendOption(result, this.resBundle, IE_KEY, "PresentIndicator.", input.getCurrent(), 6, 2);
            // Bits 4..2 are spare and must all be 0.
            if (ByteUtil.bitsToInt(input.getCurrent(), 4, 3) != 0) {
                result.setSuccess(false);
            }
            DetailDecodeUtil.appendOption(result, this.resBundle, IE_KEY, "ScreenIndicator.", input.getCurrent(), 1, 2);
        }
        // falls die Länge bereits erreicht ist, ist input.getPosition() = next
        // keine Dekodierung
        if (input.getPosition() < next) {
            DetailDecodeUtil.appendIA5Values(result, this.resBundle, IE_KEY, "NumberDigits.", input, next, true);
        }
        result.setIndentLevel(result.getIndentLevel() - 1);
        DetailDecodeUtil.appendRestBytes(result, this.resBundle, input, next);

        return result;
    }
}
