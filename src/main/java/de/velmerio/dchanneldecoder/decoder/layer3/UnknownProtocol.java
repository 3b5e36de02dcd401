/*
 * Fallback decoder for any layer-3 frame. Its match always returns true, so it has to be tried
 * after the protocol-specific decoders. decode consumes only the discriminator byte and marks the
 * result as not completely decoded.
 */
package de.velmerio.dchanneldecoder.decoder.layer3;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Dekodiert einen unbekannten Layer3-Frame.
 */
public class UnknownProtocol implements DecoderInterface {

    private CascadedResBundle resBundle;

    public UnknownProtocol(CascadedResBundle bundle) {
        resBundle = bundle;
    }

    @Override
    public boolean match(ByteArray bytes) {
        // Dieser Decoder greift auf jeden Frame.
        return true;
    }

    /**
     * Only one byte is read and the rest of the frame stays unread. The success flag is left as it
     * was, and only the completeDecoded flag is cleared.
     */
    @Override
    public DecodeResult decode(ByteArray bytes, DecodeResult result) {
        // Werte den Protokolldiskriminator aus.
        DetailDecodeUtil.appendOption(result, resBundle, "ProtocolDiscriminator.", "", bytes.getNext(), 7, 8, true);
        // Wir konnten nicht vollständig dekodieren.
        result.setCompleteDecoded(false);
        return result;
    }
}
