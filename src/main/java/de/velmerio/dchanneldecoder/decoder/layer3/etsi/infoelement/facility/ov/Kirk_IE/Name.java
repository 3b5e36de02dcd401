/*
 * Decodes the element tagged 0x08, a name string, into one entry. For a nonzero length, decode
 * first looks at the byte that preViewByte(length) returns. If that byte is 0x80, it is kept out
 * of the text and skipped separately. A zero length shows "empty" without reading any value bytes.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.ov.Kirk_IE;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

public class Name implements DecoderInterface {

  private static final String IE_KEY = "Name.";
  private CascadedResBundle resBundle;

  public Name(CascadedResBundle resBundle) {
    this.resBundle = resBundle;
  }

  public boolean match(ByteArray data) {
    return data.preViewByte(1) == 0x08;
  }

  public DecodeResult decode(ByteArray data, DecodeResult result) {
    data.getNext(); // IE
    byte length = data.getNext(); // length

    DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

    result.setIndentLevel(result.getIndentLevel() + 1);

    if (length == 0) {
      DetailDecodeUtil.appendString(result, resBundle, IE_KEY, "Name.", "empty");
    } else {
      // Example: with length 6 and 0x80 at that position, five characters are read as text and
      // getNext then drops the 0x80; with any other byte there, all six are read as text.
      switch (data.preViewByte(length)) {
        case (byte) 0x80:
          result.addDetailEntry(resBundle.readString(IE_KEY + "Name.Desc"),
              data.getIA5String(length - 1));
          // Takes off the 0x80 byte that was left out of the string, so the data moves past the
          // whole element, just as in the default branch.
          data.getNext();
          break;
        default:
          result.addDetailEntry(resBundle.readString(IE_KEY + "Name.Desc"),
              data.getIA5String(length));
          break;
      }
    }

    result.setIndentLevel(result.getIndentLevel() - 1);
    return result;
  };
}
