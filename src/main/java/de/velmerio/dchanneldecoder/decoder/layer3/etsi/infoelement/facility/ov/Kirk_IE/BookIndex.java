/*
 * Decodes the information element tagged 0x06 into one labelled decimal number. A caller checks
 * match first. decode then takes the tag and length bytes off the data, writes the element name
 * and the value into the given result, and returns that same result object.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.ov.Kirk_IE;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

public class BookIndex implements DecoderInterface {

  private static final String IE_KEY = "BookIndex.";
  /**
   * Source of every label here; each lookup key starts with IE_KEY.
   */
  private CascadedResBundle resBundle;

  public BookIndex(CascadedResBundle resBundle) {
    this.resBundle = resBundle;
  }

  public boolean match(ByteArray data) {
    return data.preViewByte(1) == 0x06;
  }

  public DecodeResult decode(ByteArray data, DecodeResult result) {
    data.getNext(); // IE
    data.getNext(); // length

    DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

    // The length byte is skipped and the value is read as one byte by getInt(1), then shown in
    // decimal under the key "BookIndex.Index.Desc".
    result.addDetailEntry(resBundle.readString(IE_KEY + "Index.Desc"),
        String.valueOf(data.getInt(1)));

    result.setIndentLevel(result.getIndentLevel() + 1);
    result.setIndentLevel(result.getIndentLevel() - 1);
    return result;
  };
}
