package de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Detailed Decoder for the "Network Facilities" information element.
 */
public class NetworkFacilities implements DecoderInterface {
  
  private static final String IE_KEY = "NetworkFac.";
  private CascadedResBundle resBundle;
  
  /**
   * Constructor.
   * @param resBundle the resource bundle to use
   */
  public NetworkFacilities(CascadedResBundle resBundle) {
    this.resBundle = resBundle;
  }

  /* (non-Javadoc)
   * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#match(de.velmerio.dchanneldecoder.decoder.ByteArray)
   */
  public boolean match(ByteArray ba) {
    int val = ba.preViewByte(1);
    return (val == 0x20);
  }

  /* (non-Javadoc)
   * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#decode(de.velmerio.dchanneldecoder.decoder.ByteArray, de.velmerio.dchanneldecoder.decoder.DecodeResult)
   */
  public DecodeResult decode(ByteArray ba, DecodeResult result) {
    // get id & size
    ba.getNext(); // id
    int size = ba.getNext(); // size
    // Bound for all reads below. Example: position 10 after size 2 gives dest 12.
    int dest = size + ba.getPosition(); // last byte of infoelement
    // add name & size
    DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);
    // indent values of this information element
    result.setIndentLevel(result.getIndentLevel() + 1);
    
    // next value
    ba.getNext();
    // The getNext() above advances onto the length octet, so its value is shown here. A length of
    // 0 skips the network identification octets entirely.
    DetailDecodeUtil.appendByteValue(result, resBundle, IE_KEY, "LengthOfNetInd.", ba, true);
    
    // check size of octet 2+2a
    if (ba.getCurrent() != 0) {
      // next value
      if (ByteUtil.bitsToInt(ba.getNext(), 7, 1) != 0x1) {
        // Octet 2.1 must close its group (extension bit 1). A mismatch flags the result, but its
        // fields are still shown.
        result.setSuccess(false);
      }
      DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "TypeOfNetIdent.", ba.getCurrent(), 6, 3);
      // Type and plan come from the same octet: three bits from bit 6, then four bits from bit 3.
      DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "NetIdenPlan.", ba.getCurrent(), 3, 4);
      // The identification ends after the octets its length counts (the length octet is the one
      // before this).
      DetailDecodeUtil.appendIA5Values(result, resBundle, IE_KEY, "NetIdent.", ba, ba.getPosition() - 1 + ba.preViewByte(-1));
    }
    
    // next value if available
    if (ba.getPosition() < dest) {
      // Specific facility characters are read only if bytes remain after the network
      // identification, and never beyond dest.
      DetailDecodeUtil.appendIA5Values(result, resBundle, IE_KEY, "SpecFac.", ba, dest);
    }
    
    // add skipped bytes
    DetailDecodeUtil.appendRestBytes(result, resBundle, ba, dest);
    // reset indentation
    result.setIndentLevel(result.getIndentLevel() - 1);
    // add skipped bytes
    DetailDecodeUtil.appendRestBytes(result, resBundle, ba, dest);
    return result;
  }

}
