/*
 * Fallback decoder for commands no other decoder recognises. match accepts everything, and decode
 * reads one byte and reports it under the UnknownCmd. key. It skips a length-prefixed block when a
 * bit test on the current byte yields 0, and flags the result as not completely decoded.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * UnknownCmd Decoder.
 * 
 */
public class UnknownCmd implements DecoderInterface {

  private static final String CMD_KEY = "UnknownCmd.";

  /** Resource Bundle. */
  private CascadedResBundle resBundle;

  /**
   * UnknownCmd constructor.
   * 
   * @param resBundle
   *          Resource Bundle
   */
  public UnknownCmd(CascadedResBundle resBundle) {
    this.resBundle = resBundle;
  }

  @Override
  public boolean match(ByteArray array) {
    // Always true, so the callers shown use it only as the final else of their chains.
    return true;
  }

  @Override
  public DecodeResult decode(ByteArray array, DecodeResult result) {
    byte byteVal = array.getNext();
    DetailDecodeUtil.appendOption(result, resBundle, CMD_KEY, "", byteVal, 6, 7);
    // When the test yields 0, the next byte is a length and that many bytes are skipped; e.g.
    // length 3 consumes the length byte plus three more. Otherwise only the command byte is
    // consumed, which still moves callers' loops forward.
    if (ByteUtil.bitsToInt(array.getCurrent(), 7, 1) == 0) {
      // consume bytes
      int length = array.getNext();
      for (int i = 0; i < length; i++) {
        array.getNext();
      }
    }
    // mark as undecoded
    result.setCompleteDecoded(false);
    return result;
  }

}
