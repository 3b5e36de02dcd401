package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.UnknownCmd;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.Facility;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * KiRK Facility Decoder.
 * 
 */
public class KirkFacility implements DecoderInterface {

  private static final String IE_KEY = "KirkFacility.";

  /** Resource Bundle. */
  private CascadedResBundle resBundle;

  /** Decoder for unknown Commands. */
  private DecoderInterface unknownCmd;

  /** Decoder for Facility. */
  private DecoderInterface facility;

  /**
   * KirkFacility constructor.
   * 
   * @param resBundle
   *          Resource Bundle
   */
  public KirkFacility(CascadedResBundle resBundle) {
    this.resBundle = resBundle;
    unknownCmd = new UnknownCmd(resBundle);
    facility = new Facility(resBundle);

  }

  @Override
  public boolean match(ByteArray array) {
    return array.preViewByte(1) == 0x1c;
  }

  @Override
  public DecodeResult decode(ByteArray array, DecodeResult result) {
    // Set before any decoding, so the message type is recorded even if a subdecoder fails.
    result.setMsgType("AuerDECT");
    DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);
    result.setIndentLevel(result.getIndentLevel() + 1);
    // The length is peeked at offset 2 without consuming anything. The facility or unknown decoder
    // therefore starts at the identifier byte itself.
    byte length = array.preViewByte(2);
    // Stores an absolute end; e.g. position 4 and length 9 give 13.
    result.setKirkFacLength(length + array.getPosition());
    // The element ends after its identifier, length byte and content.
    internCmdDecode(array, result, array.getPosition() + 2 + (length & 0xFF));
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
   * @param endPosition
   *          End Position of Options
   */
  private void internCmdDecode(ByteArray array, DecodeResult result, int endPosition) {
    // Facility is tried first; anything it rejects goes to unknownCmd. The loop also ends on a
    // failed result.
    while (array.getPosition() < endPosition && result.isSuccess()) {
      if (facility.match(array)) {
        facility.decode(array, result);
      } else {
        unknownCmd.decode(array, result);
      }
    }
  }

}
