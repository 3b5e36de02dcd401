package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Detailed Decoder for the "Redirecting Number 2" information element.
 * 
 * It matches a different identifier than "Redirecting Number" and
 * decodes the content the same way.
 */
public class RedirectingNumber2 extends RedirectingNumber {

  /**
   * Constructor.
   * 
   * @param resBundle
   *          the resource bundle to use
   */
  public RedirectingNumber2(CascadedResBundle resBundle) {
    super(resBundle);
  }

  /*
   * (non-Javadoc)
   * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#match(
   * de.velmerio.dchanneldecoder.decoder.ByteArray)
   */
  public boolean match(ByteArray ba) {
    int val = ba.preViewByte(1);
    // Differs from the parent only in the identifier; decode() and its field keys are inherited
    // unchanged.
    return (val == 0x76);
  }

}
