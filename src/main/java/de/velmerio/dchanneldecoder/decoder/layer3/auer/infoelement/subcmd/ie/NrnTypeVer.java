/*
 * Decodes a type 0x33 element as a number type, labelled with NrnTypeAsk's option texts, followed
 * by one version byte per remaining content byte, each shown as a decimal entry.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * L3 Information-Element "NrnTypeVer" (Information-Element type 0x33).
 *
 */
public class NrnTypeVer implements DecoderInterface {

    private static final String IE_KEY = "NrnTypeVer.";

    private CascadedResBundle resBundle;

    /**
     * Create NrnTypeVer detail decoding object.
     * 
     * @param resBundle Resource Bundle for detail text.
     */
    public NrnTypeVer(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    @Override
    public boolean match(ByteArray binaryInput) {
        return (binaryInput.preViewByte(1) == 0x33);
    }

    @Override
    public DecodeResult decode(ByteArray binaryInput, DecodeResult result) {

        // Information-Element
        binaryInput.getNext(); // get Information-Element type

        // Length
        int len = binaryInput.getNext();
        // End position of the element; the version loop runs until getPosition() reaches it.
        len += binaryInput.getPosition();

        // add Information-Element name
        DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

        result.setIndentLevel(result.getIndentLevel() + 1);
        // Nummern-Typ
        DetailDecodeUtil.appendOption(result, resBundle, NrnTypeAsk.IE_KEY, "NumberType.", binaryInput.getNext());

        // Counter appended to each label, starting at 1. A length of 3 yields the number type plus
        // versions numbered 1 and 2; a length of 1 yields no version entries.
        int versionsNr = 1;
        while (binaryInput.getPosition() < len) {
            result.addDetailEntry(
                    resBundle.readString(IE_KEY + "Version.Desc") + " " + versionsNr++,
                    Integer.toString(binaryInput.getNext()));
        }
        result.setIndentLevel(result.getIndentLevel() - 1);
        return result;
    }

}
