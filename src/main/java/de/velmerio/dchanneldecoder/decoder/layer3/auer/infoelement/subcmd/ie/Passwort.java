/*
 * Decodes a type 0x01 element whose length byte is passed as the digit count to getNibbelString,
 * producing one detail entry under the element name.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Detail-Decoder für L3 Information-Element "Passwort" (Information-Element type 0x1).
 *
 */
public class Passwort implements DecoderInterface {

    private static final String IE_KEY = "Passwort.";

    private CascadedResBundle resBundle;

    /**
     * Create Passwort detail decoding object.
     * 
     * @param resBundle Resource Bundle for detail text.
     */
    public Passwort(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    @Override
    public boolean match(ByteArray binaryInput) {
        return (binaryInput.preViewByte(1) == 0x1);
    }

    @Override
    public DecodeResult decode(ByteArray binaryInput, DecodeResult result) {

        // Information-Element
        binaryInput.getNext(); // get Information-Element type

        // Length
        byte ziffern = binaryInput.getNext();

        // add Information-Element name
        DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

        // With a length of zero, or any non-positive value of the signed byte, no entry is added
        // and nothing after the length byte is consumed.
        if (ziffern > 0) {
            String key = resBundle.readString(IE_KEY + "Ziffern.Desc");
            String value = binaryInput.getNibbelString(ziffern);
            // No indent change surrounds this entry, unlike the other decoders here, so it appears
            // at the same level as the element name.
            result.addDetailEntry(new DetailEntry(key, value));
        }

        return result;
    }

}
