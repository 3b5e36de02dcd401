/*
 * Decodes the element tagged 0x0A, a version text, into one entry. decode passes the length byte
 * straight to getIA5String as the character count, with no separate path for zero. The label comes
 * from "SoftwareVersion.Version.Desc".
 */
package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.facility.ov.Kirk_IE;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

public class SoftwareVersion implements DecoderInterface {

  private static final String IE_KEY = "SoftwareVersion.";
  private CascadedResBundle resBundle;

  public SoftwareVersion(CascadedResBundle resBundle) {
    this.resBundle = resBundle;
  }

  public boolean match(ByteArray data) {
    return data.preViewByte(1) == 0x0A;
  }

  public DecodeResult decode(ByteArray data, DecodeResult result) {
    data.getNext(); // IE
    byte length = data.getNext(); // length

    DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

    // The indent is raised only around the version entry, so the caller's level is restored on
    // return.
    result.setIndentLevel(result.getIndentLevel() + 1);

    result.addDetailEntry(resBundle.readString(IE_KEY + "Version.Desc"),
        data.getIA5String(length));

    result.setIndentLevel(result.getIndentLevel() - 1);
    return result;
  };
}
