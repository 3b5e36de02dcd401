/*
 * Decodes the ETSI Facility element (identifier 0x1c). It checks the protocol profile byte and
 * then hands each embedded component to the first of four component decoders whose match accepts
 * it. The component decoders are built once in the constructor and share the resource bundle.
 * Bytes that no decoder accepts are appended raw, and decoding continues until the element's end
 * position.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.UnknownCmd;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.ErrorResult;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.Invoke;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.RejectResult;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.ReturnResult;
import de.velmerio.lib.util.CascadedResBundle;

/**
 *
 * Dekodierung Wrapper für das Informationselement Facility
 *
 *
 *
 */

public class Facility implements DecoderInterface {

    private static final String IE_KEY = "Facility.";

    private CascadedResBundle resBundle;

    // Wrapper der unterschiedlichen Komponenten
    private DecoderInterface invoke;
    private DecoderInterface returnResult;
    private DecoderInterface returnError;
    private DecoderInterface reject;
    private DecoderInterface unknownCmd;

    /**
     *
     * Konstruktor
     *
     * @param rb
     */

    public Facility(CascadedResBundle rb) {
        this.resBundle = rb;
        this.invoke = new Invoke(rb);
        this.returnResult = new ReturnResult(rb);
        this.returnError = new ErrorResult(rb);
        this.reject = new RejectResult(rb);
        this.unknownCmd = new UnknownCmd(rb);
    }

    /**
     *
     * Prüft, ob das nächste Byte zu dem Informationselement passt
     *
     * @param input
     */

    @Override
    public boolean match(ByteArray input) {
        return (input.preViewByte(1) == (byte) 0x1c);
    }

    /**
     *
     * Dekodiert das Informationselement Facility
     *
     * @param input
     * @param result
     */

    @Override
    public DecodeResult decode(ByteArray input, DecodeResult result) {
        input.getNext(); // Information Element ID überspringen
        // The length byte is masked to 0..255 so that lengths above 127 do not turn negative. For
        // example, 0x90 gives 144 rather than -112.
        int next = (input.getNext() & 0xff) + input.getPosition();

        // A zero length leaves next equal to the position, so nothing is decoded and the result is
        // marked unsuccessful.
        if (next > input.getPosition()) {
            DetailDecodeUtil.appendInfoElementName(result, this.resBundle, IE_KEY);
            // The first content byte is the protocol profile. Any value other than 0x91 clears
            // success, but the components are still decoded.
            if (input.getNext() != (byte) 0x91) {
                // nicht korrekt
                result.setSuccess(false);
            }
            result.setIndentLevel(result.getIndentLevel() + 1);
            // The loop ends only when the position reaches next, so each pass must move the stream
            // forward, either through a component decoder or through appendRestBytes.
            while (input.getPosition() < next) {
                if (!internDecodeComponent(input, result)) {
                    // nicht dekodiert
                    DetailDecodeUtil.appendRestBytes(result, this.resBundle, input, next);
                }
            }
            result.setIndentLevel(result.getIndentLevel() - 1);
        } else {
            // leere Länge empfangen --> nicht dekodiert
            result.setSuccess(false);
        }

        return result;
    }

    /**
     *
     * Signifikante embedded Komponenten dekodieren
     *
     * @param input
     * @param result
     *
     * @return dekodiert true/false
     */

    private boolean internDecodeComponent(ByteArray input, DecodeResult result) {
        // The decoders are tried in the order invoke, return result, return error, reject. The
        // first match decodes, and false tells decode that no component fitted the next byte.
        boolean internDecoded = true;

        if (this.invoke.match(input)) {
            invoke.decode(input, result);
        } else if (this.returnResult.match(input)) {
            returnResult.decode(input, result);
        } else if (this.returnError.match(input)) {
            returnError.decode(input, result);
        } else if (this.reject.match(input)) {
            reject.decode(input, result);
        } else {
            internDecoded = false;
        }
        return internDecoded;
    }
}
