package de.velmerio.dchanneldecoder.decoder;

import de.velmerio.lib.util.StringByteConv;
import de.velmerio.dchanneldecoder.util.StringUtil;

import java.io.UnsupportedEncodingException;

/**
 * Diese Repräsentation von einem byte[] muss immer mit einem gültigen Byte-Array erzeugt werden. Der Pointer steht
 * nach dem Erzeugen vor dem ersten Byte; mit <code>resetPointer()</code> lässt er sich wieder dorthin setzen.
 * 
 * Über die Methode <code>getPosition()</code> ist jederzeit die aktuelle Position abfragbar.
 */

public class ByteArray {

	/**
	 * Both the data and the pointer are set only by the constructor; the array passed in is used
	 * as it is and is never replaced.
	 */
	private byte[] data;
	/**
	 * offset is the index of the last byte read. -1 means nothing has been read yet, so every read
	 * method increments it before it accesses data.
	 */
	private int offset;

	public ByteArray(final byte[] data) {
		this.data = data;
		resetPointer();
	}

	/**
	 * Diese Methode liefert das derzeitige Byte, auf das in seinem aktuellen Zustand gezeigt wird.
	 */
	public byte getCurrent() {

		return this.data[this.offset];

	}

	/**
	 * Diese Methode setzt den Pointer auf das nächste Byte und liefert dieses Byte. Das entspricht auch dem aktuellen
	 * Byte.
	 */
	public byte getNext() {

		this.offset++;
		return this.data[this.offset];

	}

	/**
	 * Die Methode liefert, wie viele Bytes nach der aktuellen Position noch zur Verfügung stehen.
	 */
	public int howManyBytesLeft() {

		// Counts the bytes after offset. For length 5, it gives 5 right after reset (offset -1)
		// and 0 at offset 4.
		return this.data.length - this.offset - 1;

	}

	/**
	 * Liefert das Byte <code>index</code> Stellen nach der aktuellen Position, ohne den Pointer zu verändern.
	 */
	public byte preViewByte(final int index) {

		// preViewByte(1) gives the byte the next getNext() would return. preViewByte(0) gives the
		// current byte.
		return this.data[this.offset + index];

	}

	/**
	 * Setzt den Dekodierpointer vor das erste Byte zurück. Damit liefert <code>getNext();</code> wieder das erste
	 * Byte.
	 * 
	 * (direkt im Konstruktur, muss nicht separat genutzt werden)
	 */
	public void resetPointer() {

		this.offset = -1;

	}

	/**
	 * Liefert die aktuelle Position im Byte-Array.
	 */
	public int getPosition() {

		return this.offset;

	}

	/**
	 * Diese Methode liest ab dem "nächsten" Byte, welches bisher noch nicht gelesen wurde, <code>length</code> Bytes
	 * aus, um diese als HexString darstellen zu können.
	 */
	public String getHexString(final int length) {

		this.offset++;

		// Reads length bytes starting at the first unread byte. From offset 2 with length 3 it
		// reads indices 3..5, and the pointer ends on 5.
		final String hexString = StringUtil.byteArrayToHexString(this.data, this.offset, length);

		// einmal weniger erhöhen, da 1 schon mitgezählt
		this.offset = this.offset + length - 1;

		return hexString;

	}

	/**
	 * Liest (ia5)String
	 * 
	 * @param length
	 *            die Anzahl der zu lesenden Bytes
	 */
	public String getIA5String(final int length) {

		// If the encoding is not supported, the empty string is returned, but the pointer still
		// moves past length bytes.
		String string_value = "";
		this.offset++;

		try {
			string_value = new String(this.data, this.offset, length, ByteArray.defaultEncoding);
		} catch (final UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// einmal weniger erhöhen, da 1 schon mitgezählt
		this.offset = this.offset + length - 1;

		return string_value;

	}

	/**
	 * Liest die angegebene Anzahl Bytes und setzt sie (höchstwertiges Byte zuerst) zu einem int zusammen.
	 */
	public int getInt(final int byteLength) {

		// The bytes are combined big-endian, so 0x01 0x02 with
		// byteLength 2 gives 0x0102 = 258. With more than 4 bytes the leading bytes are shifted out
		// of the int.
		int result = 0x00;

		for (int i = 0; i < byteLength; i++) {
			this.offset++;
			result <<= 8; // zum nächsten Byte(n)
			result |= this.data[this.offset] & 0xFF; // Eintragen der Bits
		}

		return result;

	}

	/**
	 * Liest immer <b>NUR</b> genau <b>EIN</b> Byte, ermittelt dessen Inhalt (bit) und wandelt diesen in einen
	 * unsigned Binary-String mit 8 Stellen um.
	 */
	public String getBinaryString() {

		this.offset++;

		// Masking with 0xFF keeps negative bytes to 8 digits instead of a 32-bit two's-complement
		// string.
		String binaryString = Integer.toBinaryString(this.data[this.offset] & 0xFF);

		// Byte Preffix bei kleineren Ergebnissen
		final String extraCharacters = ZEROS.substring(0, (8 - binaryString.length()));

		binaryString = extraCharacters + binaryString;

		return binaryString;

	}

	/**
	 * Liest die Nibbels ab dem nächsten Byte über <code>StringByteConv.getKWString</code> aus und rückt den Pointer
	 * um <code>assumedNibbels</code> Bytes weiter.
	 */
	public String getNibbelString(final int assumedNibbels) {

		this.offset++;

		final String result = StringByteConv.getKWString(this.data, this.offset, assumedNibbels);

		this.offset = this.offset + assumedNibbels - 1;

		return result;

	}

	/**
	 * Setzt den Pointer um <code>backLength</code> Bytes zurück und liefert das Byte an der neuen Position.
	 */
	public byte getBackByte(final int backLength) {

		this.offset = this.offset - backLength;

		if (this.offset < 0) {
			this.offset = 0;
		}

		return this.data[this.offset];

	}

	/**
	 * Liest eine Ganzzahl aus 7-Bit-Gruppen. Ein gesetztes Bit 8 zeigt an, dass ein weiteres Byte folgt.
	 */
	public int getAuerExtInteger() {

		// With bit 8 set, another byte follows. 0x81 0x05 gives (1 << 7) | 5 = 133, and the
		// pointer ends on the last byte read.
		this.offset++;

		int accu = 0x00;

		if ((this.data[this.offset] & 0x80) == 0) {
			accu = this.data[this.offset] & 0x7F;
		} else {
			accu = this.data[this.offset] & 0x7F;
			do {
				this.offset++;
				accu <<= 7; // zum nächsten Byte(n)
				accu |= this.data[this.offset] & 0x7F; // Eintragen der Bits
			} while ((this.data[this.offset] & 0x80) == 0x80);
		}

		return accu;

	}

	/**
	 * Liest eine Ganzzahl aus 7-Bit-Gruppen. Ein gesetztes Bit 8 markiert das letzte Byte.
	 */
	public int getEtsiExtInteger() {

		// This is the inverse of getAuerExtInteger: bit 8 set ends the value. 0x01 0x85 gives (1
		// << 7) | 5 = 133.
		this.offset++;

		int accu = 0x00;

		if ((this.data[this.offset] & 0x80) == 0x80) {
			accu = this.data[this.offset] & 0x7F;
		} else {
			accu = this.data[this.offset] & 0x7F;
			do {
				this.offset++;
				accu <<= 7; // zum nächsten Byte(n)
				accu |= this.data[this.offset] & 0x7F; // Eintragen der Bits
			} while ((this.data[this.offset] & 0x80) == 0);
		}

		return accu;

	}

	/**
	 * This is read once when the class loads and is used by getIA5String for every decode.
	 */
	private static String defaultEncoding = System.getProperty("file.encoding");

	private static final String ZEROS = "0000000";

}
