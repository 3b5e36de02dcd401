package de.velmerio.dchanneldecoder.decoder.layer3;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.AuerFacility;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.KirkFacility;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.UnknownInfoElement;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Decoder für Nachrichten mit dem auer Protokolldiskriminator: 1101.
 * Die Nachrichten im auer Protokoll bestehen im allgemeinen aus dem
 * Parameter: 'Call Reference' und dem Parameter 'Message Type'.
 * Danach folgt die variable Länge individueller Parameter (Information
 * Element). Diese Parameter folgen nacheiner allgemeinen Regel:
 *
 * Bezeicher 1 Byte-Teil [, Länge 1 Byte-Teil, Inhalt n Byte-Teil].
 * Der Bezeichner besteht aus 1 Byte.
 *
 */
public class AuerProtocol implements DecoderInterface {

    private CascadedResBundle resBundle;
    private DecoderInterface callReference;
    private DecoderInterface unknownInfoElement;
    private AuerFacility auerFacility;
    private KirkFacility kirkFacility;

    public AuerProtocol(CascadedResBundle bundle) {
        resBundle = bundle;
        callReference = new CallReference(bundle);
        unknownInfoElement = new UnknownInfoElement(bundle);
        auerFacility = new AuerFacility(bundle);
        kirkFacility = new KirkFacility(bundle);
    }

    @Override
    public boolean match(ByteArray bytes) {
        // Accepts the frame when the byte that decode reads first as protocol discriminator is
        // 0x0d, the 1101 named above.
        return bytes.preViewByte(1) == 0x0d;
    }

    @Override
    public DecodeResult decode(ByteArray bytes, DecodeResult result) {
        // Werte Protokolldiskriminator aus.
        DetailDecodeUtil.appendOption(result, resBundle, "ProtocolDiscriminator.", "", bytes.getNext(), 7, 8);
        // Keeps the raw discriminator byte just read by getNext for the result.
        result.setProtocolDesc(bytes.getCurrent());
        // Werte Call Reference aus.
        if(callReference.match(bytes))
            callReference.decode(bytes, result);
        else
            result.setSuccess(false);
        // Werte den Nachrichtentyp aus.
        result.setMsgType(
            DetailDecodeUtil.appendOption(result, resBundle, "AuerMessageType.", "", bytes.getNext(), 7, 8)
                .getValue());
        // Werte die Parameter aus.
        int indentLevel = result.getIndentLevel();
        // Parameters are shown one level deeper, and the saved level is restored after
        // internDecode. If the call reference did not match, success is already false: the message
        // type byte is still read, but no parameter is decoded.
        result.setIndentLevel(indentLevel + 1);
        internDecode(bytes, result);
        result.setIndentLevel(indentLevel);
        return result;
    }

    private DecodeResult internDecode(ByteArray bytes, DecodeResult result) {
        // Runs only while at least two bytes remain, so a final lone byte stays undecoded. Every
        // decoder called here must consume bytes or clear success, otherwise the loop never ends.
        // AuerFacility is tried before KirkFacility, and anything else goes to the unknown
        // decoder.
        while(bytes.howManyBytesLeft() > 1 && result.isSuccess()) {
            if(auerFacility.match(bytes))
                auerFacility.decode(bytes, result);
            else
                if(kirkFacility.match(bytes))
                    kirkFacility.decode(bytes, result);
                else
                    unknownInfoElement.decode(bytes, result);
        }
        return result;
    }
}
