package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * InfoElement Decoder "HotelInit" (SubCmd der Info "Befehl") Indikator: 0x70
 *
 * Bedeutung: Telefon (des Hotel-Personals) anmelden
 *
 */
public class HotelInit implements DecoderInterface {

  private static final String IE_KEY = "HotelInit.";

  private CascadedResBundle resBundle;

  public HotelInit(CascadedResBundle resBundle) {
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
    return (content.preViewByte(1) == 0x70);
  }

  /**
   * Decode "HotelInit"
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

    // The length is read but not used; exactly one data byte is decoded.
    DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

    // setzte Einrueckebene erhoehen (neue Gruppe)
    result.setIndentLevel(result.getIndentLevel() + 1);

    // Funktionsdaten lesen

    if (ByteUtil.bitsToInt(content.getNext(), 7, 2) != 0) {
      // The top two bits of that byte must be 0; otherwise success is cleared but the flags are
      // still listed.
      result.setSuccess(false);
    }
    // These are bits 1 and 0 of the byte the check advanced to; bits 5-2 are not shown.
    DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "Check.", content.getCurrent(), 1, 1);
    DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "AusChek.", content.getCurrent(), 0, 1);

    // setzte Einrueckebene wieder herunter
    result.setIndentLevel(result.getIndentLevel() - 1);
    return result;
  }

}
