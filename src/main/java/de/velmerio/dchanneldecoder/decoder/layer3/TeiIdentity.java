/*
 * Decodes a TEI management message, recognised by 0x0f in the first byte. The fields are read in a
 * fixed order: the discriminator byte is skipped, then come a two-byte reference number, one
 * message-type byte and one byte holding the action indicator. Each value is written as a detail
 * entry under its bundle prefix, and the message type is also stored as the result's message type.
 */
package de.velmerio.dchanneldecoder.decoder.layer3;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Dekodiert eine Naricht mit dem TEI Identity Protokoll (Protokoll
 * Diskriminator: 0000 1111).
 */
public class TeiIdentity implements DecoderInterface {

    private CascadedResBundle resBundle;

    public TeiIdentity(CascadedResBundle bundle) {
        resBundle = bundle;
    }

    @Override
    public boolean match(ByteArray bytes) {
        return bytes.preViewByte(1) == 0x0f;
    }

    @Override
    public DecodeResult decode(ByteArray bytes, DecodeResult result) {
        // Überspringe den Protokolldiskriminator.
        bytes.getNext();
        // Werte die Referenznummer Ri (2 Byte) aus.
        int value = bytes.getInt(2);
        DetailDecodeUtil.appendInt(result, resBundle, "LayerMangementIdenty.", "", value, false, true);
        // Werte den Nachrichtentyp aus.
        result.setMsgType(
            DetailDecodeUtil.appendOption(result, resBundle, "TeiMessageType.", "", bytes.getNext(), 7, 8)
        .getValue());

        // Werte den Action Indicator aus.
        value = ByteUtil.bitsToInt(bytes.getNext(), 7, 7);
        // The action indicator is bitsToInt(b, 7, 7), the seven bits 7 to 1, so bit 0 is dropped.
        // For example, the byte 0xFF gives 127 and 0x03 gives 1.
        DetailDecodeUtil.appendInt(result, resBundle, "ActionIndicator.", "", value, false, true);
        return result;
    }
}
