package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Detailed Decoder for the "Redirecting Number" information element.
 */
public class RedirectingNumber implements DecoderInterface {

  /**
   * Also used by RedirectingNumber2, which inherits decode(), so both elements share these labels.
   */
  private static final String IE_KEY = "RedirectingNumber.";

  private CascadedResBundle resBundle;

  /**
   * Constructor.
   * 
   * @param resBundle
   *          the resource bundle to use
   */
  public RedirectingNumber(CascadedResBundle resBundle) {
    this.resBundle = resBundle;
  }

  /*
   * (non-Javadoc)
   * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#match(
   * de.velmerio.dchanneldecoder.decoder.ByteArray)
   */
  public boolean match(ByteArray ba) {
    int val = ba.preViewByte(1);
    return (val == 0x74);
  }

  /*
   * (non-Javadoc)
   * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#decode(
   * de.velmerio.dchanneldecoder.decoder.ByteArray,
   * de.velmerio.dchanneldecoder.decoder.DecodeResult)
   */
  public DecodeResult decode(ByteArray ba, DecodeResult result) {
    // get id & size
    ba.getNext(); // id
    int size = ba.getNext(); // size
    // Bound for the optional digits. Example: position 7 after size 6 gives dest 13.
    int dest = size + ba.getPosition(); // last byte of infoelement
    // add name & size
    DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);
    // indent values of this information element
    result.setIndentLevel(result.getIndentLevel() + 1);

    // next value
    DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
        "TypeOfNumber.", ba.getNext(), 6, 3);
    // Type of number and numbering plan share octet 3: three bits from bit 6, then four bits from
    // bit 3.
    DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
        "NumberingPlan.", ba.getCurrent(), 3, 4);

    // next value
    if (ByteUtil.bitsToInt(ba.getNext(), 7, 1) == 0x1) {
      result.setSuccess(false);
    }
    DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
        "PresentIndicator.", ba.getCurrent(), 6, 2);
    // Bits 4..2 of the second octet must be 0.
    if (ByteUtil.bitsToInt(ba.getCurrent(), 4, 3) != 0x0) {
      result.setSuccess(false);
    }
    // getNext() moves on to a third octet, whose low four bits hold the redirection reason.
    DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
        "ReasonForRedirection.", ba.getNext(), 3, 4);

    // further next value if available
    if (ba.getPosition() < dest) {
      // The number digits are read only while bytes remain, and reading never goes beyond dest.
      DetailDecodeUtil.appendIA5Values(result, resBundle, IE_KEY,
          "NumberDigits.", ba, dest, true);
    }

    // reset indentation
    result.setIndentLevel(result.getIndentLevel() - 1);
    // add skipped bytes
    DetailDecodeUtil.appendRestBytes(result, resBundle, ba, dest);
    return result;
  }

}
