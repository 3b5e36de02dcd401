/*
 * Decodes the Auer facility information element with identifier 0x32. decode skips the identifier,
 * prints the element name, reads a length byte to find where the element ends, shows a two-byte
 * phone ID in hex, then hands the rest to internCmdDecode. That loop offers each remaining command
 * to a fixed chain of sub-command decoders, which the constructor builds once with the same
 * resource bundle, and falls back to UnknownCmd. Everything inside the element is printed one
 * indent level deeper than the element name.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.RoutingCmds;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.Systel2Cmds;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.UnknownCmd;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.st1.St1IdAssign;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.st1.St1IdCheck;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.st1.St1IdInd;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.st1.St1IdRemove;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.st1.St1Init;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * AuerFacility Decoder.
 * 
 */
public class AuerFacility implements DecoderInterface {

  /**
   * Prefix for every resource lookup here; both the element name and the PhoneID.Desc label are
   * read under it.
   */
  private static final String IE_KEY = "AuerFacility.";

  /** Resource Bundle. */
  private CascadedResBundle resBundle;

  /** Decoder for unknown Commands. */
  private DecoderInterface unknownCmd;
  /** Decoder for St1 ID Indicator Commands. */
  private DecoderInterface st1IdInd;
  /** Decoder for St1 ID Assign Commands. */
  private DecoderInterface st1IdAssign;
  /** Decoder for Systel2 Commands. */
  private DecoderInterface systel2Cmds;
  /** Decoder for Routing Commands. */
  private DecoderInterface routingCmds;
  /** Decoder for St1 ID Check Commands. */
  private DecoderInterface st1IdCheck;
  /** Decoder for St1 Init Commands. */
  private DecoderInterface st1Init;
  /** Decoder for St1 ID Remove Commands. */
  private DecoderInterface st1IdRemove;

  /**
   * AuerFacility constructor.
   * 
   * @param resBundle
   *          Resource Bundle
   */
  public AuerFacility(CascadedResBundle resBundle) {
    this.resBundle = resBundle;
    // Each sub-decoder is created once and reused for every element this instance decodes; all of
    // them share the bundle, so their labels resolve from the same resources.
    unknownCmd = new UnknownCmd(resBundle);
    st1IdInd = new St1IdInd(resBundle);
    st1IdAssign = new St1IdAssign(resBundle);
    systel2Cmds = new Systel2Cmds(resBundle);
    routingCmds = new RoutingCmds(resBundle);
    st1IdCheck = new St1IdCheck(resBundle);
    st1Init = new St1Init(resBundle);
    st1IdRemove = new St1IdRemove(resBundle);

  }

  @Override
  public boolean match(ByteArray array) {
    // Matching only previews the identifier byte and does not move the array position;
    // AuerInvokeFacility tests the same value 0x32.
    return array.preViewByte(1) == 0x32;
  }

  @Override
  public DecodeResult decode(ByteArray array, DecodeResult result) {
    // Facility ID
    array.getNext();
    DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);
    // Raised for the element's content and lowered again before returning, so nested entries
    // appear under the element name.
    result.setIndentLevel(result.getIndentLevel() + 1);
    // The length byte is added to the position reached after reading it, giving the first position
    // past the element; e.g. position 10 and length 6 give endPosition 16.
    int endPosition = array.getNext() + array.getPosition();
    // The two bytes after the length form the phone ID, printed in hex such as 0x1a2b; they lie
    // inside endPosition.
    int id = array.getInt(2);
    String desc = resBundle.readString(IE_KEY + "PhoneID.Desc");
    result.addDetailEntry(new DetailEntry(desc, "0x" + Integer.toHexString(id)));
    internCmdDecode(array, result, endPosition);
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
    // Stops at endPosition or as soon as a sub-decoder marks the result unsuccessful; UnknownCmd
    // always consumes at least one byte, so the fallback cannot stall the loop.
    while (array.getPosition() < endPosition && result.isSuccess()) {
      // The first decoder whose match accepts the bytes wins, so the order of this chain decides
      // who handles a command several decoders could accept.
      if (st1IdInd.match(array)) {
        st1IdInd.decode(array, result);
      } else if (st1IdCheck.match(array)) {
        st1IdCheck.decode(array, result);
      } else if (st1IdAssign.match(array)) {
        st1IdAssign.decode(array, result);
      } else if (st1Init.match(array)) {
        st1Init.decode(array, result);
      } else if (st1IdRemove.match(array)) {
        st1IdRemove.decode(array, result);
      } else if (systel2Cmds.match(array)) {
        systel2Cmds.decode(array, result);
      } else if (routingCmds.match(array)) {
        routingCmds.decode(array, result);
      } else {
        // UnknownCmd accepts anything and marks the result incompletely decoded, but the loop
        // still continues with the following bytes.
        unknownCmd.decode(array, result);
      }
    }
  }

}
