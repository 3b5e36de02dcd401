package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * InfoElement Decoder "GrpEintrag" (SubCmd der Info "Befehl") Indikator: 0x3a
 *
 * Bedeutung: Gruppe löschen/erstellen
 *
 */
public class GrpEintrag implements DecoderInterface {

  private static final String IE_KEY = "GrpEintrag.";

  private CascadedResBundle resBundle;

  public GrpEintrag(CascadedResBundle resBundle) {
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
    return (content.preViewByte(1) == 0x3a);
  }

  /**
   * Decode "GrpEintrag"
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
 
    // Laenge der InfoElement Daten lesen
    content.getNext();
    // The length plus the position after reading it marks the end of the data; for example, length
    // 3 at position 5 gives 8.
    int pos = content.getNext() + content.getPosition();

    DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

    // InfoElement Funktions-Daten lesen/dekodieren
    // setzte Einrueckebene erhoehen (neue Gruppe)
    result.setIndentLevel(result.getIndentLevel() + 1);

    int gr = 0;
    int firstGr = 0;
    // The loop ends only because getBinaryString advances the position; a length of 0 adds no
    // bitfield.
    while (content.getPosition() < pos) {
      // bis wieviel bit ist die Gruppe gueltig
      firstGr = gr + 1;
      // Each byte covers eight groups, labelled high to low: 8-1, then 16-9, and so on.
      gr = firstGr + 7;
      result.addDetailEntry(
          new DetailEntry("Bitfeld für Gr " + gr + "-" + firstGr, content.getBinaryString()));
      // After sixteen bytes (Gr 128) the result is flagged incomplete, but the entry is still
      // added.
      if (gr > 128) {
        result.setCompleteDecoded(false);
      }
    }
    // setzte Einrueckebene wieder herunter
    result.setIndentLevel(result.getIndentLevel() - 1);

    return result;
  }

}
