/*
 * Decodes the element tagged 0x04, a text string, into one entry under the element name. The
 * length byte read by decode chooses between a fixed placeholder and reading the text, and it also
 * sets how many characters are read.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.ov.Kirk_IE;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

public class MsnOfHandset implements DecoderInterface {

  private static final String IE_KEY = "MsnOfHandset.";
  private CascadedResBundle resBundle;

  public MsnOfHandset(CascadedResBundle resBundle) {
    this.resBundle = resBundle;
  }

  public boolean match(ByteArray data) {
    return data.preViewByte(1) == 0x04;
  }

  public DecodeResult decode(ByteArray data, DecodeResult result) {
    data.getNext(); // IE
    // Kept as a signed byte, because it serves both as the empty test and as the character count
    // handed to getIA5String.
    byte length = data.getNext(); // length

    DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

    result.setIndentLevel(result.getIndentLevel() + 1);

    // A zero length means no value bytes follow, so nothing more is read and the placeholder "No
    // Msn available" is shown instead.
    if (length == 0) {
      DetailDecodeUtil.appendString(result, resBundle, IE_KEY, "Msn.", "No Msn available");
    } else {
      result.addDetailEntry(resBundle.readString(IE_KEY + "Msn.Desc"), data.getIA5String(length));
    }

    result.setIndentLevel(result.getIndentLevel() - 1);
    return result;
  };
}
