package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * InfoElement Decoder "HotelChkTim" (SubCmd der Info "Befehl") Indikator: 0x5b
 *
 * Bedeutung: Termin anlegen (Checkin)
 *
 */
public class HotelChkTim implements DecoderInterface {

  private static final String IE_KEY = "HotelChkTim.";

  private CascadedResBundle resBundle;

  public HotelChkTim(CascadedResBundle resBundle) {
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
    return (content.preViewByte(1) == 0x5b);
  }

  /**
   * Decode "HotelChkTim"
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

    DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

    // setzte Einrueckebene erhoehen (neue Gruppe)
    result.setIndentLevel(result.getIndentLevel() + 1);

    // Funktionsdaten lesen

    DetailDecodeUtil.appendString(result, resBundle, IE_KEY, "Format.", content.getBinaryString());
    // getCurrent is the byte just shown as Format; its top two bits must be 0, otherwise success
    // is cleared but decoding continues.
    if (ByteUtil.bitsToInt(content.getCurrent(), 7, 2) != 0) {
      // RFU is not 0
      result.setSuccess(false);
    }

    String descriptionD = resBundle.readString(IE_KEY + "Datum.Desc");
    String descriptionT = resBundle.readString(IE_KEY + "Zeit.Desc");
    // The order of these reads matters: day, hour and month each advance one byte, month and year
    // share one byte (bits 3-0 and 7-4), and preViewByte(-1) then points at the hour byte.
    int day = ByteUtil.bitsToInt(content.getNext(), 4, 5);
    int hour = ByteUtil.bitsToInt(content.getNext(), 4, 5);
    int month = ByteUtil.bitsToInt(content.getNext(), 3, 4);
    int year = ByteUtil.bitsToInt(content.getCurrent(), 7, 4);
    // This copies the hour byte's top three bits to bits 5-3 and its top two to bits 1-0, so 111
    // gives 56|3 = 59 and 001 gives 8.
    int status = (((content.preViewByte(-1) & 224) >> 2) | ((content.preViewByte(-1) & 224) >> 6));
    // The year has only four bits and no padding is added, for example 5.3.7.
    String value = day + "." + month + "." + year;
    result.addDetailEntry(new DetailEntry(descriptionD, value));
    value = hour + "." + status;
    result.addDetailEntry(new DetailEntry(descriptionT, value));

    // setzte Einrueckebene wieder herunter
    result.setIndentLevel(result.getIndentLevel() - 1);
    return result;
  }

}
