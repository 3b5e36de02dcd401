package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Detailed Decoder for the "Numero Concentado" information element.
 */
public class NumeroConcentado implements DecoderInterface {

  private static final String IE_KEY = "NumeroConcentado.";
  private CascadedResBundle resBundle;

  /**
   * Constructor.
   * 
   * @param resBundle
   *          the resource bundle to use
   */
  public NumeroConcentado(CascadedResBundle resBundle) {
    this.resBundle = resBundle;
  }

  /*
   * (non-Javadoc)
   * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#match(
   * de.velmerio.dchanneldecoder.decoder.ByteArray)
   */
  public boolean match(ByteArray ba) {
    int val = ba.preViewByte(1);
    return (val == 0x7C);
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
    // Bound for the optional digits. Example: position 4 after size 5 gives dest 9.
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
    // Octet 3a follows only when octet 3 has extension bit 0, and must close its group
    // (extension bit 1).
    if (ByteUtil.bitsToInt(ba.getCurrent(), 7, 1) == 0x0) {
      if (ByteUtil.bitsToInt(ba.getNext(), 7, 1) != 0x1) {
        result.setSuccess(false);
      }
      DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
          "PresentIndicator.", ba.getCurrent(), 6, 2);
      // Bits 4..2 of octet 3a must be 0; a non-zero value only flags the result.
      if (ByteUtil.bitsToInt(ba.getCurrent(), 4, 3) != 0x0) {
        result.setSuccess(false);
      }
      DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
          "ScreenIndicator.", ba.getCurrent(), 1, 2);
    }

    // next value if available
    if (ba.getPosition() < dest) {
      // Digits are read only while bytes remain, and reading stops at dest.
      DetailDecodeUtil.appendIA5Values(result, resBundle, IE_KEY,
          "NumberDigits.", ba, dest, true);
    }

    // reset indent
    result.setIndentLevel(result.getIndentLevel() - 1);
    // add skipped bytes
    DetailDecodeUtil.appendRestBytes(result, resBundle, ba, dest);
    return result;
  }

}
