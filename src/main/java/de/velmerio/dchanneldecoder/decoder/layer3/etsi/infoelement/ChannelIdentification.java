/*
 * Decodes the ETSI Channel Identification element (identifier 0x18) into indented detail lines.
 * Octet 3 flags are reported bit by bit, and the extension and spare bits are checked. Octet 3.2
 * and the channel number octets are decoded only when the length leaves room for them. Leftover
 * bytes up to the computed end position are appended raw.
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
 * Dekodierung Wrapper für das Informationselement Channel Identification
 *
 *
 */

public class ChannelIdentification implements DecoderInterface {

    private static final String IE_KEY = "ChannelIdent.";

    private CascadedResBundle resBundle;

    public ChannelIdentification(CascadedResBundle rb) {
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
        return (input.preViewByte(1) == (byte) 0x18);
    }

    /**
     *
     * Dekodiert das Informationselement Channel Identification
     *
     * @param input
     * @param result
     */

    @Override
    public DecodeResult decode(ByteArray input, DecodeResult result) {
        input.getNext(); // Information Element ID überspringen
        int next = input.getNext() + input.getPosition();

        DetailDecodeUtil.appendInfoElementName(result, this.resBundle, IE_KEY);
        result.setIndentLevel(result.getIndentLevel() + 1);
        // Octet 3 must have extension bit 1. The same byte, re-read with getCurrent, then supplies
        // each field down to the information channel selection in bits 1..0.
        if (ByteUtil.bitsToInt(input.getNext(), 7, 1) != 1) {
            result.setSuccess(false);
        }
        DetailDecodeUtil.appendOption(result, this.resBundle, IE_KEY, "InterfaceIdentPresent.", input.getCurrent(), 6,
                1);
        // A set bit 6 flags an explicit interface identifier, which this decoder does not read, so
        // the result is marked unsuccessful.
        if (ByteUtil.bitsToInt(input.getCurrent(), 6, 1) != 0) {
            result.setSuccess(false);
        }
        DetailDecodeUtil.appendOption(result, this.resBundle, IE_KEY, "InterfaceType.", input.getCurrent(), 5, 1);
        // Bit 4 is spare and must be 0.
        if (ByteUtil.bitsToInt(input.getCurrent(), 4, 1) != 0) {
            result.setSuccess(false);
        }
        DetailDecodeUtil.appendOption(result, this.resBundle, IE_KEY, "Preferred.", input.getCurrent(), 3, 1);
        DetailDecodeUtil.appendOption(result, this.resBundle, IE_KEY, "DChannel.", input.getCurrent(), 2, 1);
        DetailDecodeUtil.appendOption(result, this.resBundle, IE_KEY, "InfoChannelSel.", input.getCurrent(), 1, 2);
        // Octet 3.2 onward is optional. A length of 1 holds only octet 3, leaves the position
        // equal to next and skips this block.
        if (next > input.getPosition()) {
            DetailDecodeUtil.appendOption(result, this.resBundle, IE_KEY, "Coding.", input.getNext(), 6, 2);
            DetailDecodeUtil.appendOption(result, this.resBundle, IE_KEY, "NumberMap.", input.getCurrent(), 4, 1);
            DetailDecodeUtil.appendOption(result, this.resBundle, IE_KEY, "ChannelType.", input.getCurrent(), 3, 4);
            // The channel number is read straight from the stream, so this call moves the position
            // itself.
            DetailDecodeUtil.appendIntFromLinkedByteBy0(result, this.resBundle, IE_KEY, "ChannelNumber.", input, true);
        }
        DetailDecodeUtil.appendRestBytes(result, this.resBundle, input, next);

        result.setIndentLevel(result.getIndentLevel() - 1);
        DetailDecodeUtil.appendRestBytes(result, this.resBundle, input, next);

        return result;
    }
}
