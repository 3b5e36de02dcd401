/*
 * Decodes the single-byte ETSI Congestion Level element, in which identifier and value share one
 * byte. There is no length byte, and the only read is that one byte.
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
 * Dekodierung Wrapper für das Informationselement Congestion Level
 *
 *
 *
 */

public class CongestionLevel implements DecoderInterface {

    private static final String IE_KEY = "CongestionLevel.";

    private CascadedResBundle resBundle;

    /**
     * 
     * Konstruktor
     * 
     * @param rb
     */

    public CongestionLevel(CascadedResBundle rb) {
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
        // Matches when bits 7..4 of the next byte equal 11 and ignores the low nibble. For
        // example, 0xB5 gives 1011 = 11.
        return (ByteUtil.bitsToInt(input.preViewByte(1), 7, 4) == 11);
    }

    /**
     *
     * Dekodiert das Informationselement Congestion Level
     *
     * @param input
     * @param result
     */

    @Override
    public DecodeResult decode(ByteArray input, DecodeResult result) {
        DetailDecodeUtil.appendInfoElementName(result, this.resBundle, IE_KEY);
        result.setIndentLevel(result.getIndentLevel() + 1);
        // decode reads that same byte, requires bit 7 to be set, and reports the level from bits
        // 3..0, for example 5 for 0xB5.
        if (ByteUtil.bitsToInt(input.getNext(), 7, 1) != 1) {
            result.setSuccess(false);
        }
        DetailDecodeUtil.appendOption(result, this.resBundle, IE_KEY, "CongestionLevelInfo.", input.getCurrent(), 3, 4);

        result.setIndentLevel(result.getIndentLevel() - 1);
        return result;
    }
}
