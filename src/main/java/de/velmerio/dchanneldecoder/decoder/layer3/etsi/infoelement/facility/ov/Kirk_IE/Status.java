/*
 * Decodes the element tagged 0x09, a one-byte status, into an option entry below the element name.
 * decode drops the tag and length, then hands the next byte to appendOption, with IE_KEY passed
 * both as the element key and as the sub-key.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.ov.Kirk_IE;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

public class Status implements DecoderInterface {

  private static final String IE_KEY = "Status.";
  private CascadedResBundle resBundle;

  public Status(CascadedResBundle resBundle) {
    this.resBundle = resBundle;
  }

  public boolean match(ByteArray data) {
    return data.preViewByte(1) == 0x09;
  }

  public DecodeResult decode(ByteArray data, DecodeResult result) {
    data.getNext(); // IE
    // The length is ignored; exactly one value byte is read below.
    data.getNext(); // length

    DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

    result.setIndentLevel(result.getIndentLevel() + 1);

    DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, IE_KEY, data.getNext(), 7, 8);

    result.setIndentLevel(result.getIndentLevel() - 1);
    return result;
  };
}
