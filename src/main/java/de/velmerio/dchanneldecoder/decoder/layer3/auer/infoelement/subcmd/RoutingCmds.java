/*
 * Decodes the routing command with identifier 0x77 inside an Auer facility element. decode reads a
 * fixed header: a length byte, two skipped reference bytes, then command, connection ID and short
 * ID bytes, and one skipped action byte. It then passes the bytes up to the end position to
 * internRIEDecode. That loop tries nine routing element decoders in a fixed order and falls back
 * to UnknownInfoElement, until the end is reached or the result reports failure.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.rie.DestinationID;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.rie.DevListSize;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.rie.EVersion;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.rie.EtsId;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.rie.IfDescription;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.rie.InterfaceId;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.rie.LocalID;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.rie.RandomID;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.rie.SerialNr;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.UnknownInfoElement;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * RoutingCmds Decoder.
 * 
 */
public class RoutingCmds implements DecoderInterface {

  /**
   * Prefix for the function name and for the Cmd., ConID. and ShortID. resource keys.
   */
  private static final String CMD_KEY = "RoutingCmds.";

  /** Resource Bundle. */
  private CascadedResBundle resBundle;

  /** Decoder for unknown Infoelements. */
  private DecoderInterface unknownInfoElement;

  /** Decoder for Destination ID. */
  private DecoderInterface destinationID;
  /** Decoder for DeviceList Size. */
  private DecoderInterface devListSize;
  /** Decoder for ETS-ID. */
  private DecoderInterface etsId;
  /** Decoder for Interface ID. */
  private DecoderInterface interfaceId;
  /** Decoder for Interface Description. */
  private DecoderInterface ifDescription;
  /** Decoder for Local ID. */
  private DecoderInterface localId;
  /** Decoder for E-Version. */
  private DecoderInterface eVersion;
  /** Decoder for Serial ID. */
  private DecoderInterface serialID;
  /** Decoder for Random ID. */
  private DecoderInterface randomID;

  /**
   * RoutingCmds constructor.
   * 
   * @param resBundle
   *          Resource Bundle
   */
  public RoutingCmds(CascadedResBundle resBundle) {
    this.resBundle = resBundle;
    unknownInfoElement = new UnknownInfoElement(resBundle);
    destinationID = new DestinationID(resBundle);
    devListSize = new DevListSize(resBundle);
    etsId = new EtsId(resBundle);
    interfaceId = new InterfaceId(resBundle);
    ifDescription = new IfDescription(resBundle);
    localId = new LocalID(resBundle);
    eVersion = new EVersion(resBundle);
    serialID = new SerialNr(resBundle);
    // serialID is backed by SerialNr; like the other element decoders it is built once and reused
    // on every call.
    randomID = new RandomID(resBundle);
  }

  @Override
  public boolean match(ByteArray array) {
    // Routing Cmd
    return array.preViewByte(1) == 0x77;
  }

  @Override
  public DecodeResult decode(ByteArray array, DecodeResult result) {
    // Consumes the identifier byte that match only previewed.
    array.getNext();
    DetailDecodeUtil.appendFunctionName(result, resBundle, CMD_KEY, true);
    result.setIndentLevel(result.getIndentLevel() + 1);
    // As in AuerFacility, the length byte plus the position after it gives endPosition; the six
    // header bytes read next all lie inside it, so a length of 10 leaves four bytes for routing
    // elements.
    int endPosition = array.getNext() + array.getPosition();
    // Reference
    array.getNext();
    array.getNext();
    // Each header field is a single byte handed to DetailDecodeUtil with the bit range 7 to 8;
    // Cmd. goes through appendOption, while ConID. and ShortID. go through appendValue.
    DetailDecodeUtil.appendOption(result, resBundle, CMD_KEY, "Cmd.", array.getNext(), 7, 8);
    DetailDecodeUtil.appendValue(result, resBundle, CMD_KEY, "ConID.", array.getNext(), 7, 8);
    DetailDecodeUtil.appendValue(result, resBundle, CMD_KEY, "ShortID.", array.getNext(), 7, 8);
    // Action Ind
    array.getNext();
    // Routing elements start right after the action byte, so the whole header must be consumed
    // first or the element decoders would be handed header bytes.
    internRIEDecode(array, result, endPosition);
    result.setIndentLevel(result.getIndentLevel() - 1);
    return result;
  }

  /**
   * Internal RIE Decoder.
   * 
   * @param array
   *          Byte Array
   * @param result
   *          Decode Result
   * @param endPosition
   *          End Position of whole IE
   */
  private void internRIEDecode(ByteArray array, DecodeResult result, int endPosition) {
    // Ends at the element boundary or on failure; UnknownInfoElement is the catch-all for any tag
    // none of the nine decoders accepts.
    while (array.getPosition() < endPosition && result.isSuccess()) {
      // First match wins, so the order matters when two decoders could accept the same bytes.
      if (destinationID.match(array)) {
        destinationID.decode(array, result);
      } else if (devListSize.match(array)) {
        devListSize.decode(array, result);
      } else if (etsId.match(array)) {
        etsId.decode(array, result);
      } else if (interfaceId.match(array)) {
        interfaceId.decode(array, result);
      } else if (ifDescription.match(array)) {
        ifDescription.decode(array, result);
      } else if (localId.match(array)) {
        localId.decode(array, result);
      } else if (eVersion.match(array)) {
        eVersion.decode(array, result);
      } else if (serialID.match(array)) {
        serialID.decode(array, result);
      } else if (randomID.match(array)) {
        randomID.decode(array, result);
      } else {
        unknownInfoElement.decode(array, result);
      }
    }
  }
}
