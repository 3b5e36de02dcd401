package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Detailed Decoder for the "Restart Indicator" information element.
 */
public class RestartIndicator implements DecoderInterface {
  
  private static final String IE_KEY = "RestartIndicator.";
  private CascadedResBundle resBundle;
  
  /**
   * Constructor.
   * @param resBundle the resource bundle to use
   */
  public RestartIndicator(CascadedResBundle resBundle) {
    this.resBundle = resBundle;
  }

  /* (non-Javadoc)
   * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#match(de.velmerio.dchanneldecoder.decoder.ByteArray)
   */
  public boolean match(ByteArray ba) {
    int val = ba.preViewByte(1);
    return (val == 0x79);
  }

  /* (non-Javadoc)
   * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#decode(de.velmerio.dchanneldecoder.decoder.ByteArray, de.velmerio.dchanneldecoder.decoder.DecodeResult)
   */
  public DecodeResult decode(ByteArray ba, DecodeResult result) {
    // get id & size
    ba.getNext(); // id
    int size = ba.getNext(); // size
    // Bound for the skipped-byte listing after the single class octet.
    int dest = size + ba.getPosition(); // last byte of infoelement
    // add name & size
    DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);
    // indent values of this information element
    result.setIndentLevel(result.getIndentLevel() + 1);

    // next value
    if (ByteUtil.bitsToInt(ba.getNext(), 7, 1) != 0x1) {
      // The class octet must close its group (extension bit 1).
      result.setSuccess(false);
    }
    // The four bits from bit 6 down must be 0; any other value flags the result.
    if (ByteUtil.bitsToInt(ba.getCurrent(), 6, 4) != 0x0) {
      result.setSuccess(false);
    }
    // The restart class is the low three bits, bits 2..0.
    DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "Class.", ba.getCurrent(), 2, 3);

    // reset indentation
    result.setIndentLevel(result.getIndentLevel() - 1);
    // add skipped bytes
    DetailDecodeUtil.appendRestBytes(result, resBundle, ba, dest);
    return result;
  }

}
