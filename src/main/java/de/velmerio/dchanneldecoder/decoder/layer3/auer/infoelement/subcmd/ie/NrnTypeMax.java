/*
 * Decodes a type 0x2f element as a run of value pairs, each a count and a version read with
 * getAuerExtInteger. The pairs are labelled in order by a fixed list of sixteen names. Decoding
 * stops at the element's end position. Pairs beyond the sixteenth are dumped as raw bytes, and the
 * result is marked incompletely decoded.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * L3 Information-Element "NrnTypeMax" (Information-Element type 0x2f).
 *
 */
public class NrnTypeMax implements DecoderInterface {

    private static final String IE_KEY = "NrnTypeMax.";

    private CascadedResBundle resBundle;

    /**
     * Create NrnTypeMax detail decoding object.
     * 
     * @param resBundle Resource Bundle for detail text.
     */
    public NrnTypeMax(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    @Override
    public boolean match(ByteArray binaryInput) {
        return (binaryInput.preViewByte(1) == 0x2f);
    }

    @Override
    public DecodeResult decode(ByteArray binaryInput, DecodeResult result) {

        // Order matters: entry i names the i-th pair, giving the keys "Anz"+name+"." and
        // "Anz"+name+"Ver." under IE_KEY.
        final String[] entries = { "Kwl", "Kwn", "Kwp", "Kws", "ErndatTn", "ErndatGr", "ErndatTuer", "ErndatTk",
                "Konf", "AmtMsn", "Vorwahl", "AnlRufNr", "Relais", "SpezFkt", "Land", "SmsZentr" };

        int len;

        // Information-Element
        binaryInput.getNext(); // get Information-Element type

        // Length
        len = binaryInput.getNext();
        len += binaryInput.getPosition();

        // add Information-Element name
        DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

        result.setIndentLevel(result.getIndentLevel() + 1);

        // The remaining byte count only caps the number of passes, since each pass reads two
        // values; the position check at the bottom of the loop is what normally ends it.
        int anzahl = len - binaryInput.getPosition();

        for (int i = 0; i < anzahl; i++) {

            // Reached only after sixteen pairs when bytes remain. For example, if every value took
            // one byte, a length of 34 leaves two bytes after pair sixteen, and appendRestBytes
            // shows them up to len.
            if (i == entries.length) {
                // mehr Einträge als bekannt
                result.setCompleteDecoded(false);
                DetailDecodeUtil.appendRestBytes(result, resBundle, binaryInput, len);
                break;
            }

            // Anzahl
            DetailDecodeUtil.appendInt(result, resBundle, IE_KEY, "Anz" + entries[i] + ".",
                    binaryInput.getAuerExtInteger(), false, false);

            // Ver
            DetailDecodeUtil.appendInt(result, resBundle, IE_KEY, "Anz" + entries[i] + "Ver.",
                    binaryInput.getAuerExtInteger(), false, false);

            if (binaryInput.getPosition() == len) {
                break;
            }
        }

        result.setIndentLevel(result.getIndentLevel() - 1);

        return result;
    }

}
