package de.velmerio.dchanneldecoder.view;

import de.velmerio.dchanneldecoder.decoder.DecodeResult;

/**
 * Inhalt einer Tabellenzelle: der Text der Zelle und das Dekodierergebnis der Zeile, nach dem
 * {@link MessageRenderer} die Farben wählt.
 */
public class RenderObject {
    private String text;
    private DecodeResult decodeResult;

    public RenderObject(String text, DecodeResult decodeResult) {
        // A missing field shows as an empty cell.
        this.text = text == null ? "" : text;
        this.decodeResult = decodeResult;
    }

    public DecodeResult getDecodeResult() {
        return decodeResult;
    }

    public String toString() {
        return text;
    }
}
