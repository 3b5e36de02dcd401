package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Detailed Decoder for the "Progress Indicator" information element.
 */
public class ProgressIndicator implements DecoderInterface {

  private static final String IE_KEY = "ProgressIndicator.";
  private CascadedResBundle resBundle;

  /**
   * Constructor.
   * 
   * @param resBundle
   *          the resource bundle to use
   */
  public ProgressIndicator(CascadedResBundle resBundle) {
    this.resBundle = resBundle;
  }

  /*
   * (non-Javadoc)
   * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#match(
   * de.velmerio.dchanneldecoder.decoder.ByteArray)
   */
  public boolean match(ByteArray ba) {
    int val = ba.preViewByte(1);
    return (val == 0x1E);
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
    // Bound for the skipped-byte listing. Both octets below are always read, whatever the size.
    int dest = size + ba.getPosition(); // last byte of infoelement
    // add name & size
    DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);
    // indent values of this information element
    result.setIndentLevel(result.getIndentLevel() + 1);

    // next value
    if (ByteUtil.bitsToInt(ba.getNext(), 7, 1) != 0x1) {
      // Octet 3 must close its group (extension bit 1). A mismatch flags the result, and decoding
      // still goes on.
      result.setSuccess(false);
    }
    DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "Coding.",
        ba.getCurrent(), 6, 2);
    // Bit 4 of octet 3 must be 0.
    if (ByteUtil.bitsToInt(ba.getCurrent(), 4, 1) != 0x0) {
      result.setSuccess(false);
    }
    DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "Location.",
        ba.getCurrent(), 3, 4);

    // next value
    if (ByteUtil.bitsToInt(ba.getNext(), 7, 1) != 0x1) {
      // Octet 4 must also close its group (extension bit 1).
      result.setSuccess(false);
    }
    DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "Description.",
        ba.getCurrent(), 6, 7, true);

    // add skipped bytes
    DetailDecodeUtil.appendRestBytes(result, resBundle, ba, dest);
    // reset indentation
    result.setIndentLevel(result.getIndentLevel() - 1);
    return result;
  }

}
