package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.AuerInvokeFacilityIE;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.UnknownInfoElement;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * AuerInvokeFacCmds Decoder.
 * 
 */
public class AuerInvokeFacCmds implements DecoderInterface {

  /** Resource keys for Commands (in order of position). */
  private static final String[] CMD_KEY = { "NoCmd.", // 0 No Cmd
      "VmboxCmds.", // 1
      "AbglCmds.", // 2
      "IDM4Cmds.", // 3
      "STM4Cmds.", // 4
      "BLOBCmds." // 5
  };

  /** Command enum. */
  private enum Command {
    /** 0 No Cmd. */
    CMD_NON,
    /** 1 Voice Mailbox Cmds. */
    CMD_VMBOX,
    /** 2 Abgl Cmds. */
    CMD_ABGL,
    /** 3 IDM4 Cmds. */
    CMD_IDM4,
    /** 4 STM4 Cmds. */
    CMD_STM4,
    /** 5 BLOB Cmds. */
    CMD_BLOB
  }

  /** Resource Bundle. */
  private CascadedResBundle resBundle;

  /** Decoder for Auer Invoke Facility Commands. */
  private AuerInvokeFacilityIE auerInvokeFacilityIE;

  /** Decoder for unknown Infoelements. */
  private DecoderInterface unknownInfoElement;

  /**
   * AuerInvokeFacCmds constructor.
   * 
   * @param resBundle
   *          Resource Bundle
   */
  public AuerInvokeFacCmds(CascadedResBundle resBundle) {
    this.resBundle = resBundle;
    auerInvokeFacilityIE = new AuerInvokeFacilityIE(resBundle);
    unknownInfoElement = new UnknownInfoElement(resBundle);
  }

  @Override
  public boolean match(ByteArray array) {
    byte command = array.preViewByte(1);
    // Accepts only 0 to 5, the Command ordinals. The byte is signed, so values 0x80 and up are
    // negative and rejected. CMD_KEY must stay in the same order as Command.
    return (command >= Command.CMD_NON.ordinal()) && (command <= Command.CMD_BLOB.ordinal());
  }

  @Override
  public DecodeResult decode(ByteArray array, DecodeResult result) {
    byte cmd = array.getNext();
    // endPosition is counted from after the extended-length field; e.g. length 12 at position 20
    // gives 32.
    int length = array.getAuerExtInteger();
    int endPosition = length + array.getPosition();
    // Function
    byte byteVal = array.getNext();
    int func = ByteUtil.bitsToInt(byteVal, 7, 8);
    // CMD_KEY[cmd] relies on match having checked cmd is 0..5. Decoding without that check could
    // throw ArrayIndexOutOfBoundsException.
    DetailDecodeUtil.appendOption(result, resBundle, CMD_KEY[cmd], "Func.", func);
    String desc = resBundle.readString(CMD_KEY[cmd] + "Func." + func);
    // A missing resource text becomes empty, so the short description still reads "label: "
    // instead of containing "null".
    if (desc == null) {
      desc = "";
    }
    result.addShortDescriptionEntry(resBundle.readString(CMD_KEY[cmd] + "Func.Desc") + ": " + desc);
    result.setIndentLevel(result.getIndentLevel() + 1);
    // A BLOB payload is not split into info elements; it is shown only as hex.
    if (cmd == Command.CMD_BLOB.ordinal()) {
      // BLOB command: output raw bytes
      result.addDetailEntry(new DetailEntry("undecoded Bytes (Hex):", array.getHexString(endPosition - array.getPosition())));
    } else {
      internIEDecode(array, result, endPosition);
    }
    result.setIndentLevel(result.getIndentLevel() - 1);
    return result;
  }

  /**
   * Internal Infoelement Decoder.
   * 
   * @param array
   *          Byte Array
   * @param result
   *          Decode Result
   * @param endPosition
   *          End Position of Options
   */
  private void internIEDecode(ByteArray array, DecodeResult result, int endPosition) {
    // Ends at endPosition or on failure. Elements auerInvokeFacilityIE rejects go to
    // unknownInfoElement.
    while (array.getPosition() < endPosition && result.isSuccess()) {
      if (auerInvokeFacilityIE.match(array)) {
        auerInvokeFacilityIE.decode(array, result);
      } else {
        unknownInfoElement.decode(array, result);
      }
    }
  }
}
