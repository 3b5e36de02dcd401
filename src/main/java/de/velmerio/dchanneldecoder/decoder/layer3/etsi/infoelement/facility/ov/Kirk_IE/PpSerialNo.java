/*
 * Decodes the element tagged 0x05, a serial number text, into one entry below the element name.
 * The length byte picks the path. Zero writes the fixed text "PP is not subscribed" under the
 * sub-key "Index.". Any other value reads that many characters under the label
 * "PpSerialNo.SerialNo.Desc".
 */
package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.ov.Kirk_IE;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

public class PpSerialNo implements DecoderInterface {

  private static final String IE_KEY = "PpSerialNo.";
  private CascadedResBundle resBundle;

  public PpSerialNo(CascadedResBundle resBundle) {
    this.resBundle = resBundle;
  }

  public boolean match(ByteArray data) {
    return data.preViewByte(1) == 0x05;
  }

  public DecodeResult decode(ByteArray data, DecodeResult result) {
    data.getNext(); // IE
    // Kept because it both selects the branch below and gives the character count.
    byte length = data.getNext(); // length

    DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

    result.setIndentLevel(result.getIndentLevel() + 1);

    if (length == 0) {
      DetailDecodeUtil.appendString(result, resBundle, IE_KEY, "Index.", "PP is not subscribed");
    } else {
      result.addDetailEntry(resBundle.readString(IE_KEY + "SerialNo.Desc"),
          data.getIA5String(length));
    }

    result.setIndentLevel(result.getIndentLevel() - 1);
    return result;
  };
}
