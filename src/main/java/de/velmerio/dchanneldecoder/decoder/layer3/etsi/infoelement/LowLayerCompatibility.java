/*
 * Decodes the Low Layer Compatibility information element (identifier 0x7C) from a ByteArray into
 * a DecodeResult. match peeks at the identifier, and decode then reads the identifier and length
 * and walks the octet groups 3 to 7 in order, appending each bit field through DetailDecodeUtil.
 * An optional octet is read only while the current octet's extension bit 7 is 0 and bytes remain
 * before the element's end. Spare bits that are set, or a group-closing octet whose extension bit
 * is 0, clear the result's success flag, but decoding still continues.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Detailed Decoder for the "Low Layer Compatibility" information element.
 */
public class LowLayerCompatibility implements DecoderInterface {

  /**
   * Resource-key prefix passed with each field's sub-key, such as "Coding.", to every
   * DetailDecodeUtil call.
   */
  private static final String IE_KEY = "LowLayerComp.";
  private CascadedResBundle resBundle;

  /**
   * Constructor.
   * 
   * @param resBundle
   *          the resource bundle to use
   */
  public LowLayerCompatibility(CascadedResBundle resBundle) {
    this.resBundle = resBundle;
  }

  /*
   * (non-Javadoc)
   * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#match(
   * de.velmerio.dchanneldecoder.decoder.ByteArray)
   */
  public boolean match(ByteArray ba) {
    // Peeks at offset 1 and compares it with the identifier.
    int val = ba.preViewByte(1);
    return (val == 0x7C);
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
    // The length counts only the content octets that follow it.
    int size = ba.getNext(); // size
    // Example: with the length octet at position 5 holding 3, dest is 8, so the content is at
    // positions 6 to 8. From then on, "position < dest" means at least one more octet can be read
    // with getNext.
    int dest = size + ba.getPosition(); // last byte of infoelement
    // add name & size
    DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);
    // indent values of this information element
    result.setIndentLevel(result.getIndentLevel() + 1);

    // next value
    DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "Coding.",
        ba.getNext(), 6, 2);
    // Bit arguments give the highest bit and then the width, counting downwards. Example: octet
    // 0x88 has coding bits 6..5 = 0 and information transfer capability bits 4..0 = 8.
    DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "InfoTrans.",
        ba.getCurrent(), 4, 5);
    // Kept for the layer-1 skip test further down.
    int infoTransfer = ByteUtil.bitsToInt(ba.getCurrent(), 4, 5);

    // next value if available
    if ((ba.getPosition() < dest)
        && (ByteUtil.bitsToInt(ba.getCurrent(), 7, 1) == 0x0)) {
      // Octet 3a: bits 5..0 must all be 0, and only bit 6 carries the negotiation indication.
      if (ByteUtil.bitsToInt(ba.getNext(), 5, 6) != 0x0) {
        // Flags the error but keeps decoding, as every check in this method does.
        result.setSuccess(false);
      }
      DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "NegInd.",
          ba.getCurrent(), 6, 1);
    }

    // next value
    DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "TranferMode.",
        ba.getNext(), 6, 1);
    // Remembers whether octet 4 is followed by octet 4a, because the layer-1 skip test depends on
    // it.
    int transferModeExt = ByteUtil.bitsToInt(ba.getCurrent(), 7, 1);
    DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
        "InfoTransferRate.", ba.getCurrent(), 4, 5);

    // next value if available
    if ((ba.getPosition() < dest)
        && (ByteUtil.bitsToInt(ba.getCurrent(), 7, 1) == 0x0)) {
      // Octet 4a holds structure in bits 6..4, configuration in bits 3..2 and establishment in
      // bits 1..0.
      DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
          "Structur.", ba.getNext(), 6, 3);
      DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
          "Configuration.", ba.getCurrent(), 3, 2);
      DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
          "Establishment.", ba.getCurrent(), 1, 2);

      // next value if available
      if ((ba.getPosition() < dest)
          && (ByteUtil.bitsToInt(ba.getCurrent(), 7, 1) == 0x0)) {
        // Octet 4b is only reached through 4a and must close group 4 with extension bit 1.
        if (ByteUtil.bitsToInt(ba.getNext(), 7, 1) != 0x1) {
          result.setSuccess(false);
        }
        DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
            "Symmetry.", ba.getCurrent(), 6, 2);
        DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
            "InfoTransferRateDesOri.", ba.getCurrent(), 4, 5);
      }
    }

    // Wrapping the block in do/while(false) lets the continue below jump to the false condition
    // and leave the layer-1 block early.
    do { // [0-1]
      // next value if available
      if (ba.getPosition() < dest) {
        // Bits 4..0 of the first octet after group 4.
        int val = ByteUtil.bitsToInt(ba.getNext(), 4, 5);
        // Example: with octet 4's extension bit 0, information transfer capability 8 and val 0,
        // this octet is consumed without output and layer-2 decoding starts at the next octet.
        if ((transferModeExt == 0x0)
            && ((infoTransfer == 0x8) || (infoTransfer == 0x9))
            && ((val == 0x0) || (infoTransfer > 0x9))) {
          continue;
        }
        // Layer identification bits 6..5 must be 01 for layer 1.
        if (ByteUtil.bitsToInt(ba.getCurrent(), 6, 2) != 0x1) {
          result.setSuccess(false);
        }
        DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
            "UserInfoLayer1prot.", ba.getCurrent(), 4, 5);
        // next value if available
        if ((ba.getPosition() < dest)
            && (ByteUtil.bitsToInt(ba.getCurrent(), 7, 1) == 0x0)) {
          DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
              "SynchAynch.", ba.getNext(), 6, 1);
          DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
              "Negotiation.", ba.getCurrent(), 5, 1);
          DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
              "UserRate.", ba.getCurrent(), 4, 5);
          // next value if available
          if ((ba.getPosition() < dest)
              && (ByteUtil.bitsToInt(ba.getCurrent(), 7, 1) == 0x0)) {
            DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
                "IntermediateRate.", ba.getNext(), 6, 2);
            DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
                "NicOnTx.", ba.getCurrent(), 4, 1);
            DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
                "NicOnRx.", ba.getCurrent(), 3, 1);
            DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
                "FlowContrOnTx.", ba.getCurrent(), 2, 1);
            DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
                "FlowContrOnRx.", ba.getCurrent(), 1, 1);
            // Bit 0 of octet 5b is spare and must be 0.
            if (ByteUtil.bitsToInt(ba.getCurrent(), 0, 1) != 0x0) {
              result.setSuccess(false);
            }
            // next value if available
            if ((ba.getPosition() < dest)
                && (ByteUtil.bitsToInt(ba.getCurrent(), 7, 1) == 0x0)) {
              DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
                  "NuberOfStopBits.", ba.getNext(), 6, 2);
              DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
                  "NuberOfDataBits.", ba.getCurrent(), 4, 2);
              DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
                  "ParityInfo.", ba.getCurrent(), 2, 2);

              // next value if available
              if ((ba.getPosition() < dest)
                  && (ByteUtil.bitsToInt(ba.getCurrent(), 7, 1) == 0x0)) {
                // Octet 5d is the last octet of group 5 and must carry extension bit 1.
                if (ByteUtil.bitsToInt(ba.getNext(), 7, 1) != 0x1) {
                  result.setSuccess(false);
                }
                DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
                    "DuplexMode.", ba.getCurrent(), 6, 1);
                DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
                    "ModemType.", ba.getCurrent(), 5, 6);
              } // if
            } // if
          } // if
        } // if
      } // if
    } while (false); // do

    // [2]UserInformationLayer2
    if (ba.getPosition() < dest) {
      // Layer identification 10 marks layer 2. Any other value, such as a layer-3 octet appearing
      // here, is still decoded as layer 2 but fails the check.
      if (ByteUtil.bitsToInt(ba.getNext(), 6, 2) != 0x2) {
        result.setSuccess(false);
      }
      DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
          "UserInformationLayer2.", ba.getCurrent(), 4, 5);

      // next value if available
      if ((ba.getPosition() < dest)
          && (ByteUtil.bitsToInt(ba.getCurrent(), 7, 1) == 0x0)) {
        // Octet 6a ends group 6, so its extension bit must be 1.
        if (ByteUtil.bitsToInt(ba.getNext(), 7, 1) != 0x1) {
          result.setSuccess(false);
        }
        DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
            "OptionalLayer2Info.", ba.getCurrent(), 6, 7);
      }
    }

    // [3]UserInformationLayer3
    if (ba.getPosition() < dest) {
      // Layer identification 11 marks layer 3.
      if (ByteUtil.bitsToInt(ba.getNext(), 6, 2) != 0x3) {
        result.setSuccess(false);
      }
      DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
          "UserInformationLayer3.", ba.getCurrent(), 4, 5);
      // next value if available
      if ((ba.getPosition() < dest)
          && (ByteUtil.bitsToInt(ba.getCurrent(), 7, 1) == 0x0)) {
        DetailDecodeUtil.appendOption(result, resBundle, IE_KEY,
            "OptionalLayer3Info.", ba.getNext(), 6, 7);
      }
    }

    // add skipped bytes
    DetailDecodeUtil.appendRestBytes(result, resBundle, ba, dest);
    // reset indentation
    result.setIndentLevel(result.getIndentLevel() - 1);
    // Returns the same DecodeResult that was passed in, with the indent level back at its starting
    // value.
    return result;
  }

}
