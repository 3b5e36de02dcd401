package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Detailed Decoder for the "More Data" information element.
 */
public class MoreData implements DecoderInterface {

  /**
   * Prefix for the resource-bundle key of this element's name.
   */
  private static final String IE_KEY = "MoreData.";
  private CascadedResBundle resBundle;

  /**
   * Constructor.
   * 
   * @param resBundle
   *          the resource bundle to use
   */
  public MoreData(CascadedResBundle resBundle) {
    this.resBundle = resBundle;
  }

  /*
   * (non-Javadoc)
   * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#match(
   * de.velmerio.dchanneldecoder.decoder.ByteArray)
   */
  public boolean match(ByteArray ba) {
    int val = ba.preViewByte(1);
    return (val == (byte) 0xA0);
  }

  /*
   * (non-Javadoc)
   * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#decode(
   * de.velmerio.dchanneldecoder.decoder.ByteArray,
   * de.velmerio.dchanneldecoder.decoder.DecodeResult)
   */
  public DecodeResult decode(ByteArray ba, DecodeResult result) {
    // The element is the single octet 0xA0.
    ba.getNext();
    // add information element name
    DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);
    return result;
  }

}
