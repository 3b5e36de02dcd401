/*
 * Decodes the element tagged 0x07, a number stored as nibbles, into a digit string. decode reads
 * length bytes through getNibbelString and shows the result without its last character. A zero
 * length shows "empty" instead and reads no value bytes.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.ov.Kirk_IE;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.lib.util.CascadedResBundle;

public class Number implements DecoderInterface {

  private static final String IE_KEY = "Number.";
  private CascadedResBundle resBundle;

  public Number(CascadedResBundle resBundle) {
    this.resBundle = resBundle;
  }

  public boolean match(ByteArray data) {
    return data.preViewByte(1) == 0x07;
  }

  public DecodeResult decode(ByteArray data, DecodeResult result) {
    data.getNext(); // IE
    byte length = data.getNext(); // length

    DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

    result.setIndentLevel(result.getIndentLevel() + 1);

    if (length == 0) {
      DetailDecodeUtil.appendString(result, resBundle, IE_KEY, "NumberDigits.", "empty");
    } else {

      String digitsString = resBundle.readString(IE_KEY + "NumberDigits.Desc");
      // The byte count from the length field is passed straight to getNibbelString.
      String number = data.getNibbelString(length);
      result.addDetailEntry(
          new DetailEntry(digitsString, number.substring(0, number.length() - 1)));
    }
    result.setIndentLevel(result.getIndentLevel() - 1);
    return result;
  };
}
