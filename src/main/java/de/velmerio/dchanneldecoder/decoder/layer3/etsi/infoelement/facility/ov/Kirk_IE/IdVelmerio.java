/*
 * Decodes the element tagged 0x02 into two identifier bytes, listed one level below the element
 * name. decode must run only after match has accepted the tag, because it takes the first two
 * bytes as tag and length without checking them.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.ov.Kirk_IE;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

public class IdVelmerio implements DecoderInterface {

  private static final String IE_KEY = "IdVelmerio.";
  private CascadedResBundle resBundle;

  public IdVelmerio(CascadedResBundle resBundle) {
    this.resBundle = resBundle;
  }

  public boolean match(ByteArray data) {
    return data.preViewByte(1) == 0x02;
  }

  public DecodeResult decode(ByteArray data, DecodeResult result) {
    data.getNext(); // IE
    data.getNext(); // length

    DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

    // The indent is raised for the two byte entries and lowered again before returning, so the
    // caller's indent level ends up unchanged.
    result.setIndentLevel(result.getIndentLevel() + 1);

    // Byte order in the data is LSBID first, then MSBID.
    DetailDecodeUtil.appendValue(result, resBundle, IE_KEY, "LSBID.", data.getNext(), 7, 8);

    DetailDecodeUtil.appendValue(result, resBundle, IE_KEY, "MSBID.", data.getNext(), 7, 8);

    result.setIndentLevel(result.getIndentLevel() - 1);
    return result;
  };
}
