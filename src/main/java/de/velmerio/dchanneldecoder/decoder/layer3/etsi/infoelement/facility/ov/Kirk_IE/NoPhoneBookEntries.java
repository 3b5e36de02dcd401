/*
 * Decodes the element tagged 0x0B, a count of entries, into one indented decimal entry. decode
 * takes the tag and length, writes the element name, then writes the count one level deeper. It
 * restores the indent before returning the same result it was given.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.ov.Kirk_IE;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

public class NoPhoneBookEntries implements DecoderInterface {

  private static final String IE_KEY = "NoPhoneBookEntries.";
  private CascadedResBundle resBundle;

  public NoPhoneBookEntries(CascadedResBundle resBundle) {
    this.resBundle = resBundle;
  }

  public boolean match(ByteArray data) {
    return data.preViewByte(1) == 0x0B;
  }

  public DecodeResult decode(ByteArray data, DecodeResult result) {
    data.getNext(); // IE
    // The length byte is skipped; the count is read as one byte by getInt(1) and turned into text
    // with String.valueOf.
    data.getNext(); // length

    DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

    result.setIndentLevel(result.getIndentLevel() + 1);

    result.addDetailEntry(resBundle.readString(IE_KEY + "Entries.Desc"),
        String.valueOf(data.getInt(1)));

    result.setIndentLevel(result.getIndentLevel() - 1);
    return result;
  };
}
