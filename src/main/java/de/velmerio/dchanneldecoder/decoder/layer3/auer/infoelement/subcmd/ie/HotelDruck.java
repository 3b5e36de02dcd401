package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * InfoElement Decoder "HotelDruck" (SubCmd der Info "Befehl") Indikator: 0x5e
 *
 * Bedeutung: Gebuehrendruck starten
 *
 *
 */


public class HotelDruck implements DecoderInterface {

  private static final String IE_KEY = "HotelDruck.";

  private CascadedResBundle resBundle;

  public HotelDruck(CascadedResBundle resBundle) {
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
    return (content.preViewByte(1) == 0x5e);
  }

  /**
   * Decode "HotelDruck"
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

    // The length is read but not used; exactly one data byte is decoded whatever its value.
    DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

    // setzte Einrueckebene erhoehen (neue Gruppe)
    result.setIndentLevel(result.getIndentLevel() + 1);

    // Funktionsdaten lesen

    if (ByteUtil.bitsToInt(content.getNext(), 7, 2) != 0) {
      // The top two bits of the data byte must be 0; otherwise success is cleared and decoding
      // continues.
      result.setSuccess(false);
    }
    // getCurrent is the byte the check above advanced to; bit 0 holds the command.
    DetailDecodeUtil.appendOption(result, resBundle, IE_KEY, "Befehl.", content.getCurrent(), 0, 1);

    // setzte Einrueckebene wieder herunter
    result.setIndentLevel(result.getIndentLevel() - 1);

    return result;
  }

}
