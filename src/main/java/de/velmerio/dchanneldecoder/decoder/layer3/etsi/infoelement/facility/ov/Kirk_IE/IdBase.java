/*
 * Decodes the element tagged 0x01, which holds two one-byte identifier parts. After match accepts
 * the tag, decode drops the tag and length bytes and appends the element name. It then appends the
 * low part and the high part, each passed to appendValue with its own sub-key.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.ov.Kirk_IE;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

public class IdBase implements DecoderInterface {

  private static final String IE_KEY = "IdBase.";
  private CascadedResBundle resBundle;

  public IdBase(CascadedResBundle resBundle) {
    this.resBundle = resBundle;
  }

  public boolean match(ByteArray data) {
    return data.preViewByte(1) == 0x01;
  }

  public DecodeResult decode(ByteArray data, DecodeResult result) {
    data.getNext(); // IE
    data.getNext(); // length

    DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

    // The LSB byte comes before the MSB byte in the data, so these two getNext calls must stay in
    // this order; swapping them would attach each byte to the other's label.
    DetailDecodeUtil.appendValue(result, resBundle, IE_KEY, "IdBaseLSB.", data.getNext(), 7, 8);

    DetailDecodeUtil.appendValue(result, resBundle, IE_KEY, "IdBaseMSB.", data.getNext(), 7, 8);

    result.setIndentLevel(result.getIndentLevel() + 1);
    result.setIndentLevel(result.getIndentLevel() - 1);
    return result;
  };
}
