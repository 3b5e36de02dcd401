/*
 * Decodes the operation value of a Return Result under protocol discriminator 13 as a flat list of
 * vendor information elements. decode skips the tag and length and shows the next byte through
 * DetailDecodeUtil.appendOption. It then loops over the elements, asking each element decoder in a
 * fixed order whether it matches and letting the first that does decode the element; unmatched
 * elements go to UnknownInfoElement. The loop's bound comes from getKirkFacLength of the
 * DecodeResult, not from the length byte read here, and the loop also ends once the result no
 * longer reports success.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.ov;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.UnknownInfoElement;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.ov.Kirk_IE.BookIndex;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.ov.Kirk_IE.IdVelmerio;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.ov.Kirk_IE.IdBase;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.ov.Kirk_IE.MsnOfHandset;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.ov.Kirk_IE.Name;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.ov.Kirk_IE.NoPhoneBookEntries;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.ov.Kirk_IE.PpIndex;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.ov.Kirk_IE.PpSerialNo;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.ov.Kirk_IE.SoftwareVersion;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.ov.Kirk_IE.Status;
import de.velmerio.lib.util.CascadedResBundle;

public class KirkOperationValue implements DecoderInterface {

    /**
     * Key prefix for the option shown from the byte after the length.
     */
    private static final String IE_KEY = "Facility.KirkOperationValue.";

    private CascadedResBundle resBundle;
    private DecoderInterface bookIndex;
    private DecoderInterface idVelmerio;
    private DecoderInterface idBase;
    private DecoderInterface msnOfHandset;
    private DecoderInterface name;
    private DecoderInterface noPhoneBookEntries;
    private DecoderInterface number;
    private DecoderInterface ppIndex;
    private DecoderInterface ppSerialNo;
    private DecoderInterface softwareVersion;
    private DecoderInterface status;
    private DecoderInterface unknownInfoElement;

    /**
     * Each element decoder is created once here and reused for every element and every call.
     */
    public KirkOperationValue(CascadedResBundle pResBundle) {
        this.resBundle = pResBundle;

        this.bookIndex = new BookIndex(resBundle);
        this.idVelmerio = new IdVelmerio(resBundle);
        this.idBase = new IdBase(resBundle);
        this.msnOfHandset = new MsnOfHandset(resBundle);
        this.name = new Name(resBundle);
        this.noPhoneBookEntries = new NoPhoneBookEntries(resBundle);
        // Fully qualified because the simple name Number would otherwise resolve to
        // java.lang.Number.
        this.number = new de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.ov.Kirk_IE.Number(resBundle);
        this.ppIndex = new PpIndex(resBundle);
        this.ppSerialNo = new PpSerialNo(resBundle);
        this.softwareVersion = new SoftwareVersion(resBundle);
        this.status = new Status(resBundle);

        this.unknownInfoElement = new UnknownInfoElement(resBundle);
    }

    /**
     * Always true, so ReturnResult's discriminator-13 branch always decodes through this class.
     */
    public boolean match(ByteArray pByteArray) {
        return true;
    }

    public DecodeResult decode(ByteArray pByteArray, DecodeResult pDecodeResult) {
        pByteArray.getNext(); // Tag überspringen
        pByteArray.getNext(); // Länge überspringen
        // Consumes the byte after the length and shows it as an option looked up under IE_KEY from
        // bits 7 to 8.
        DetailDecodeUtil.appendOption(pDecodeResult, resBundle, IE_KEY, "", pByteArray.getNext(), 7, 8, true);
        int position = 0;
        internKirkIEDecode(pByteArray, pDecodeResult, position);
        return pDecodeResult;
    }

    private void internKirkIEDecode(ByteArray pByteArray, DecodeResult pDecodeResult, int position) {
        // The bound is inclusive, so a byte at exactly the facility length is still decoded. A
        // decoder that marks the result unsuccessful ends the loop.
        while (pByteArray.getPosition() <= pDecodeResult.getKirkFacLength() && pDecodeResult.isSuccess()) {
            // Order matters: the first decoder whose match accepts the bytes decodes them, so an
            // earlier match shadows any later decoder that would also accept them.
            if (bookIndex.match(pByteArray)) {
                bookIndex.decode(pByteArray, pDecodeResult);
            }
            else if (idVelmerio.match(pByteArray)) {
                idVelmerio.decode(pByteArray, pDecodeResult);
            }
            else if (idBase.match(pByteArray)) {
                idBase.decode(pByteArray, pDecodeResult);
            }
            else if (msnOfHandset.match(pByteArray)) {
                msnOfHandset.decode(pByteArray, pDecodeResult);
            }
            else if (name.match(pByteArray)) {
                name.decode(pByteArray, pDecodeResult);
            }
            else if (noPhoneBookEntries.match(pByteArray)) {
                noPhoneBookEntries.decode(pByteArray, pDecodeResult);
            }
            else if (number.match(pByteArray)) {
                number.decode(pByteArray, pDecodeResult);
            }
            else if (ppIndex.match(pByteArray)) {
                ppIndex.decode(pByteArray, pDecodeResult);
            }
            else if (ppSerialNo.match(pByteArray)) {
                ppSerialNo.decode(pByteArray, pDecodeResult);
            }
            else if (softwareVersion.match(pByteArray)) {
                softwareVersion.decode(pByteArray, pDecodeResult);
            }
            else if (status.match(pByteArray)) {
                status.decode(pByteArray, pDecodeResult);
            }
            else {
                // Elements that no decoder above claims are shown by UnknownInfoElement.
                unknownInfoElement.decode(pByteArray, pDecodeResult);
            }

        }
    }
}
