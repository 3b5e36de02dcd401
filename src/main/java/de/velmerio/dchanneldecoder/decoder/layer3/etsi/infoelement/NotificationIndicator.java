package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Detailed Decoder for the "Notification Indicator" information element.
 */
public class NotificationIndicator implements DecoderInterface {
  
  /**
   * Prefix for every resource-bundle key of this element.
   */
  private static final String IE_KEY = "NotificationIndicator.";
  private CascadedResBundle resBundle;
  
  /**
   * Constructor.
   * @param resBundle the resource bundle to use
   */
  public NotificationIndicator(CascadedResBundle resBundle) {
    this.resBundle = resBundle;
  }

  /* (non-Javadoc)
   * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#match(de.velmerio.dchanneldecoder.decoder.ByteArray)
   */
  public boolean match(ByteArray ba) {
    int val = ba.preViewByte(1);
    return (val == 0x27);
  }

  /* (non-Javadoc)
   * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#decode(de.velmerio.dchanneldecoder.decoder.ByteArray, de.velmerio.dchanneldecoder.decoder.DecodeResult)
   */
  public DecodeResult decode(ByteArray ba, DecodeResult result) {
    // get id & size
    ba.getNext(); // id
    int size = ba.getNext(); // size
    // Only octet 3 is decoded. Any further content bytes up to dest are listed as skipped bytes.
    // Example: size 3 leaves two bytes for appendRestBytes.
    int dest = size + ba.getPosition(); // last byte of infoelement
    // add name & size
    DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);
    // indent values of this information element
    result.setIndentLevel(result.getIndentLevel() + 1);
    
    // next octet 3
    DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "Description.", ba.getNext(), 6, 7, true);
    
    // add skipped bytes
    DetailDecodeUtil.appendRestBytes(result, resBundle, ba, dest);
    // reset indentation
    result.setIndentLevel(result.getIndentLevel() - 1);
    // add skipped bytes
    DetailDecodeUtil.appendRestBytes(result, resBundle, ba, dest);
    return result;
  }

}
