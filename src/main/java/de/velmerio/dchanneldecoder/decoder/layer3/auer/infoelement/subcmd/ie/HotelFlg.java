package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * InfoElement Decoder "HotelFlg" (SubCmd der Info "Befehl") Indikator: 0x5a
 *
 * Bedeutung: Flag Info
 *
 */
public class HotelFlg implements DecoderInterface {

  private static final String IE_KEY = "HotelFlg.";

  private CascadedResBundle resBundle;

  public HotelFlg(CascadedResBundle resBundle) {
    this.resBundle = resBundle;
  }

  /**
   * Optimierung: Quick Check, ob der Decoder innerhalb der Gruppe prinzipiell
   * genutzt werden kann.
   *
   * @param content byteArray
   * 
   * @return boolean
   */
  @Override
  public boolean match(ByteArray content) {
    return (content.preViewByte(1) == 0x5a);
  }

  /**
   * Decode "HotelFlg"
   *
   * @param content byteArray
   * @param result
   * 
   * @return DecodeResult result
   */
  @Override
  public DecodeResult decode(ByteArray content, DecodeResult result) {

    // InfoElement Kopfdaten lesen/dekodieren
    // byte(0) not nec e.g. 0x01
    content.getNext();

    // Laenge der InfoElement Daten lesen
    content.getNext();

    // The length is read but not used; two data bytes are always decoded.
    DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

    // setzte Einrueckebene erhoehen (neue Gruppe)
    result.setIndentLevel(result.getIndentLevel() + 1);

    // Funktionsdaten lesen

    if (ByteUtil.bitsToInt(content.getNext(), 7, 2) != 0) {
      // The top two bits of the first data byte must be 0; otherwise success is cleared but
      // decoding continues.
      result.setSuccess(false);
    }
    // This reads bit 0 of the same first byte; bits 5-1 are not shown.
    DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "TnZimmer.", content.getCurrent(), 0,
        1);
    // This getNext moves to the second byte, so every following getCurrent reads it; it must stay
    // before them.
    DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "ZweitZugAufDaten.", content.getNext(),
        7, 1);
    // Bits 6 and 5 of the second byte are skipped.
    DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "ZimmerGerei.", content.getCurrent(), 4,
        1);
    DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "ZimmerSperre.", content.getCurrent(),
        3, 1);
    DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "GebDruck.", content.getCurrent(), 2,
        1);
    DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "Vollmacht.", content.getCurrent(), 1,
        1);
    DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "Check.", content.getCurrent(), 0, 1);

    // setzte Einrueckebene wieder herunter
    result.setIndentLevel(result.getIndentLevel() - 1);

    return result;
  }

}
