/*
 * Decodes the Auer invoke facility element. decode skips the identifier byte, prints the element
 * name and, one indent level deeper, hands the following bytes to a single command decoder. Unlike
 * AuerFacility it reads no length byte and decodes exactly one command; AuerInvokeFacCmds reads
 * its own extended length and stops at it.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.AuerInvokeFacCmds;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.UnknownCmd;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * AuerInvokeFacility Decoder.
 * 
 */
public class AuerInvokeFacility implements DecoderInterface {

  private static final String IE_KEY = "AuerInvokeFacility.";

  /** Resource Bundle. */
  private CascadedResBundle resBundle;

  /** Decoder for unknown Commands. */
  private DecoderInterface unknownCmd;
  /** Decoder for AuerInvokeFacCmd. */
  private DecoderInterface auerInvokeFacCmd;

  /**
   * AuerInvokeFacility constructor.
   * 
   * @param resBundle
   *          Resource Bundle
   */
  public AuerInvokeFacility(CascadedResBundle resBundle) {
    this.resBundle = resBundle;
    unknownCmd = new UnknownCmd(resBundle);
    auerInvokeFacCmd = new AuerInvokeFacCmds(resBundle);

  }

  @Override
  public boolean match(ByteArray array) {
    // Same identifier value 0x32 as AuerFacility; the check only previews the byte.
    return array.preViewByte(1) == 0x32;
  }

  @Override
  public DecodeResult decode(ByteArray array, DecodeResult result) {
    // AuerInvokeFacility ID
    array.getNext();
    DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);
    result.setIndentLevel(result.getIndentLevel() + 1);
    internCmdDecode(array, result);
    result.setIndentLevel(result.getIndentLevel() - 1);
    return result;
  }

  /**
   * Internal Command Decoder.
   * 
   * @param array
   *          Byte Array
   * @param result
   *          Decode Result
   */
  private void internCmdDecode(ByteArray array, DecodeResult result) {
    // AuerInvokeFacCmds accepts command numbers 0 to 5; any other value goes to UnknownCmd, which
    // consumes the command byte and, depending on a bit test, a length-prefixed block.
    if (auerInvokeFacCmd.match(array)) {
      auerInvokeFacCmd.decode(array, result);
    } else {
      unknownCmd.decode(array, result);
    }
  }
}
