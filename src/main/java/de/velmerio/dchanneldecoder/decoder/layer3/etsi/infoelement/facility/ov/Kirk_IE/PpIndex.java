/*
 * Decodes the element tagged 0x03, a one-byte index, into an option entry. decode drops the tag
 * and length and writes the element name. It then passes the next byte to appendOption under the
 * sub-key "Index." one indent level deeper, and restores the indent before returning.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.ov.Kirk_IE;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

public class PpIndex implements DecoderInterface {

  private static final String IE_KEY = "PpIndex.";
  private CascadedResBundle resBundle;

  public PpIndex(CascadedResBundle resBundle) {
    this.resBundle = resBundle;
  }

  public boolean match(ByteArray data) {
    return data.preViewByte(1) == 0x03;
  }

  public DecodeResult decode(ByteArray data, DecodeResult result) {
    data.getNext(); // IE
    // The length is not checked; exactly one value byte is read below.
    data.getNext(); // length

    DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

    result.setIndentLevel(result.getIndentLevel() + 1);

    DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "Index.", data.getNext(), 7, 8);

    result.setIndentLevel(result.getIndentLevel() - 1);
    return result;
  };
}
