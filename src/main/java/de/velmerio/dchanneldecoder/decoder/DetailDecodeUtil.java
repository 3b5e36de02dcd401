package de.velmerio.dchanneldecoder.decoder;

import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Utility-Methoden für verschiedenste Wrap-Fälle, um Details hinzuzufügen.
 */
public class DetailDecodeUtil {

	/**
	 * Fügt einen Detail-Eintrag "InfoElement" mit der Beschreibung zu <code>key</code> hinzu.
	 */
	public static DetailEntry appendInfoElementName(final DecodeResult result, final CascadedResBundle rb,
			final String key) {

		// Label and text come from the resource keys "InfoElement" and key + "Desc".
		final DetailEntry detailEntry = new DetailEntry(rb.readString("InfoElement"), rb.readString(key + "Desc"));
		result.addDetailEntry(detailEntry);

		return detailEntry;

	}

	/**
	 * Fügt einen Detail-Eintrag "Function" mit der Beschreibung zu <code>key</code> hinzu, auf Wunsch auch in die
	 * Kurzbeschreibung.
	 */
	public static DetailEntry appendFunctionName(final DecodeResult result, final CascadedResBundle rb,
			final String key, final boolean fillShortDesc) {

		final DetailEntry detailEntry = new DetailEntry(rb.readString("Function"), rb.readString(key + "Desc"));
		result.addDetailEntry(detailEntry);

		if (fillShortDesc) {
			// The same key + "Desc" text goes into both the detail entry and the short
			// description.
			result.addShortDescriptionEntry(rb.readString(key + "Desc"));
		}

		return detailEntry;

	}

	/**
	 * Fügt einen Detail-Eintrag mit der Beschreibung zu <code>mainKey + subKey</code> und dem Text hinzu.
	 */
	public static DetailEntry appendString(final DecodeResult result, final CascadedResBundle rb,
			final String mainKey, final String subKey, final String text) {

		// Unlike appendOption, a null subKey is not replaced here, so string concatenation puts
		// "null" into the key.
		final DetailEntry detailEntry = new DetailEntry(rb.readString(mainKey + subKey + "Desc"), text);

		result.addDetailEntry(detailEntry);

		return detailEntry;

	}

	/**
	 * Wertet die Bits <code>startIndex</code> bis <code>endIndex</code> des Bytes aus und gibt den passenden
	 * Ressourcentext aus.
	 * 
	 * @param byteSensetiv
	 *            Auswertung auf das zu entschlüsselnde Byte
	 * @param startIndex
	 *            linker Rand, 0 bis 7
	 * @param endIndex
	 *            rechter Rand, 0 bis 7
	 */
	public static DetailEntry appendOption(final DecodeResult result, final CascadedResBundle rb,
			final String mainKey, final String subKey, final byte byteSensetiv, final int startIndex, final int endIndex) {

		return appendOption(result, rb, mainKey, subKey, byteSensetiv, startIndex, endIndex, false);

	}

	/**
	 * Wertet die Bits <code>startIndex</code> bis <code>endIndex</code> des Bytes aus und gibt den passenden
	 * Ressourcentext aus.
	 * 
	 * @param byteSensetiv
	 *            Auswertung auf das zu entschlüsselnde Byte
	 * @param startIndex
	 *            linker Rand, 0 bis 7
	 * @param endIndex
	 *            rechter Rand, 0 bis 7
	 */
	public static DetailEntry appendOption(final DecodeResult result, final CascadedResBundle rb,
			final String mainKey, final String subKey, final byte byteSensetiv, final int startIndex, final int endIndex, final boolean isShort) {

		return appendOption(result, rb, mainKey, subKey, ByteUtil.bitsToInt(byteSensetiv, startIndex, endIndex), isShort);

	}

	/**
	 * Gibt den Ressourcentext zu <code>code</code> aus.
	 */
	public static DetailEntry appendOption(final DecodeResult result, final CascadedResBundle rb,
			final String mainKey, final String subKey, final int code) {
		return appendOption(result, rb, mainKey, subKey, code, false);
	}

	/**
	 * Gibt den Ressourcentext zu <code>code</code> aus; fehlt dieser, wird der Wert hexadezimal ausgegeben und das
	 * Ergebnis als unvollständig dekodiert markiert.
	 */
	public static DetailEntry appendOption(final DecodeResult result, final CascadedResBundle rb,
			final String mainKey, String subKey, final int code, final boolean isShort) {

		// A null subKey becomes "" so the concatenated key does not contain "null". With mainKey
		// "X", subKey "Y" and code 5, the keys are "XYDesc" and "XY5".
		if (subKey == null) {
			subKey = "";
		}

		final String desc = rb.readString(mainKey + subKey + "Desc");

		String value = rb.readString(mainKey + subKey + code);

		// A missing text only lowers completeDecoded. success stays as it is, and the detail entry
		// is still added.
		if (value == null) {
			// unbekannt: Code hexadezimal ausgeben
			value = "Value: 0x" + Integer.toHexString(code);

			result.setCompleteDecoded(false);
		}

		final DetailEntry detailEntry = new DetailEntry(desc, value);
		result.addDetailEntry(detailEntry);

		// manchmal noch extra bei Short Bescheid sagen (mainKey)
		if (isShort) {
			// The short entry has the form mainKey + "Short" text, ":", then the value.
			result.addShortDescriptionEntry(rb.readString(mainKey + "Short") + ":" + value);
		}

		return detailEntry;

	}

	/**
	 * Wie appendOption, aber der Ressourcentext wird über zwei Codes (<code>code1.code2</code>) gesucht.
	 */
	public static DetailEntry appendOption(final DecodeResult result, final CascadedResBundle rb,
			final String mainKey, String subKey, final int code1, final int code2, final boolean isShort) {

		if (subKey == null) {
			subKey = "";
		}

		final String desc = rb.readString(mainKey + subKey + "Desc");

		// For code1 3 and code2 4, the looked-up key is mainKey + subKey + "3.4".
		String value = rb.readString(mainKey + subKey + code1 + "." + code2);

		if (value == null) {
			// unbekannt: Codes hexadezimal ausgeben
			value = "Values: 0x" + Integer.toHexString(code1) + " and 0x" + Integer.toHexString(code2);

			result.setCompleteDecoded(false);
		}

		final DetailEntry detailEntry = new DetailEntry(desc, value);
		result.addDetailEntry(detailEntry);

		// manchmal noch extra bei Short Bescheid sagen (mainKey)
		if (isShort) {
			result.addShortDescriptionEntry(rb.readString(mainKey + "Short") + ":" + value);
		}

		return detailEntry;

	}

	/**
	 * 1:1 Übertragungen inkl. Hex-String
	 * 
	 * @param byteSensetiv
	 *            Auswertung auf das zu entschlüsselnde Byte
	 * @param startIndex
	 *            linker Rand, 0 bis 7
	 * @param endIndex
	 *            rechter Rand, 0 bis 7
	 */
	public static DetailEntry appendValue(final DecodeResult result, final CascadedResBundle rb,
			final String mainKey, final String subKey, final byte byteSensetiv, final int startIndex, final int endIndex) {

		return appendValue(result, rb, mainKey, subKey, byteSensetiv, startIndex, endIndex, false);

	}

	/**
	 * 1:1 Übertragungen inkl. Hex-String
	 * 
	 * @param byteSensetiv
	 *            Auswertung auf das zu entschlüsselnde Byte
	 * @param startIndex
	 *            linker Rand, 0 bis 7
	 * @param endIndex
	 *            rechter Rand, 0 bis 7
	 */
	public static DetailEntry appendValue(final DecodeResult result, final CascadedResBundle rb,
			final String mainKey, final String subKey, final byte byteSensetiv, final int startIndex, final int endIndex, final boolean isShort) {

		final String desc = rb.readString(mainKey + subKey + "Desc");

		// Bsp: "0xf4" = DetailValue
		final String value = "0x" + Integer.toHexString(ByteUtil.bitsToInt(byteSensetiv, startIndex, endIndex));

		final DetailEntry detailEntry = new DetailEntry(desc, value);
		result.addDetailEntry(detailEntry);

		// manchmal noch extra bei Short Bescheid sagen (mainKey)
		if (isShort) {
			result.addShortDescriptionEntry(rb.readString(mainKey + "Short") + ":" + value);
		}

		return detailEntry;

	}

	/**
	 * Die Methode liest bis einschließlich Index <code>length</code> und gibt die Bytes als Hex-String aus.
	 */
	public static DetailEntry appendValues(final DecodeResult result, final CascadedResBundle rb,
			final String mainKey, final String subKey, final ByteArray byteArray, final int length, final boolean isShort) {

		final String desc = rb.readString(mainKey + subKey + "Desc");

		// length is an absolute end index, inclusive. From position 4 with length 9, this reads
		// indices 5..9, and the pointer ends on 9.
		final String value = byteArray.getHexString(length - byteArray.getPosition());

		final DetailEntry detailEntry = new DetailEntry(desc, value);
		result.addDetailEntry(detailEntry);

		// manchmal noch extra bei Short Bescheid sagen (mainKey)
		if (isShort) {
			result.addShortDescriptionEntry(rb.readString(mainKey + "Short") + ":" + value);
		}

		return detailEntry;

	}

	/**
	 * Gibt einen int-Wert aus.
	 * 
	 * @param hex
	 *            true => hex (+0x) und false => dezimal
	 */
	public static DetailEntry appendInt(final DecodeResult result, final CascadedResBundle rb,
			final String mainKey, final String subKey, final int intValue, final boolean hex, final boolean isShort) {

		final String desc = rb.readString(mainKey + subKey + "Desc");

		final String value;

		if (hex) {
			// Negative values print as 8 hex digits in two's complement, e.g. -1 gives
			// "0xffffffff".
			value = "0x" + Integer.toHexString(intValue);
		} else {
			value = Integer.toString(intValue);
		}

		final DetailEntry detailEntry = new DetailEntry(desc, value);
		result.addDetailEntry(detailEntry);

		// manchmal noch extra bei Short Bescheid sagen (mainKey)
		if (isShort) {
			result.addShortDescriptionEntry(rb.readString(mainKey + "Short") + ":" + value);
		}

		return detailEntry;

	}

	/**
	 * Analog zu "appendValues", gibt die Bytes aber als IA5-String aus.
	 */
	public static DetailEntry appendIA5Values(final DecodeResult result, final CascadedResBundle rb,
			final String mainKey, final String subKey, final ByteArray byteArray, final int length) {
		return appendIA5Values(result, rb, mainKey, subKey, byteArray, length, false);
	}

	/**
	 * Analog zu "appendValues", gibt die Bytes aber als IA5-String aus.
	 */
	public static DetailEntry appendIA5Values(final DecodeResult result, final CascadedResBundle rb,
			final String mainKey, final String subKey, final ByteArray byteArray, final int length, final boolean isShort) {

		final String desc = rb.readString(mainKey + subKey + "Desc");

		// As in appendValues, length is the inclusive end index, not a byte count.
		final String value = byteArray.getIA5String(length - byteArray.getPosition());

		final DetailEntry detailEntry = new DetailEntry(desc, value);
		result.addDetailEntry(detailEntry);

		// manchmal noch extra bei Short Bescheid sagen (mainKey)
		if (isShort) {
			result.addShortDescriptionEntry(rb.readString(mainKey + "Short") + ":" + value);
		}

		return detailEntry;

	}

	/**
	 * Diese Schreibt ein Datum aus.
	 * 
	 * Jedes Byte ist ein binärer Wert, der auf <b>2 Stellen pad'ed</b> ausgegeben wird.
	 * 
	 * @param indexBorder
	 *            Position, bei der das Lesen endet
	 */
	public static DetailEntry appendIA5ValuesDate(final DecodeResult result, final CascadedResBundle rb,
			final String mainKey, final String subKey, final ByteArray byteArray, final int indexBorder, final boolean isShort) {

		final String desc = rb.readString(mainKey + subKey + "Desc");

		int tempInt = 0;

		// indexBorder must be greater than the current position. The do-while always reads at
		// least one byte and stops only when i reaches indexBorder exactly.
		final int startIndex = byteArray.getPosition();

		int i = startIndex;

		String value = "";

		do {

			// Each byte is read unsigned, so a value of 100..255 gives three digits despite the
			// padding to two.
			tempInt = byteArray.getInt(1);

			String tempStrFixed;
			if (tempInt < 10) {
				tempStrFixed = "0" + tempInt;
			} else {
				tempStrFixed = String.valueOf(tempInt);
			}

			// Parts are placed by byte order. Bytes 24, 12, 5, 14, 30 give ".24", "12.24",
			// "05.12.24", "05.12.24 / 14" and "05.12.24 / 14.30". A sixth or later byte is read
			// but not shown.
			switch (i - startIndex) {
			case 0:
				value = value + "." + tempStrFixed;
				break;
			case 1:
				value = tempStrFixed + value;
				break;
			case 2:
				value = tempStrFixed + "." + value;
				break;
			case 3:
				value = value + " / " + tempStrFixed;
				break;
			case 4:
				value = value + "." + tempStrFixed;
				break;

			default:
				break;
			}

		} while (++i != indexBorder);


		final DetailEntry detailEntry = new DetailEntry(desc, value);
		result.addDetailEntry(detailEntry);

		// manchmal noch extra bei Short Bescheid sagen (mainKey)
		if (isShort) {
			result.addShortDescriptionEntry(rb.readString(mainKey + "Short") + ":" + value);
		}

		return detailEntry;

	}

	/**
	 * Gibt das aktuelle Byte als Dezimalwert aus.
	 */
	public static DetailEntry appendByteValue(final DecodeResult result, final CascadedResBundle rb,
			final String mainKey, final String subKey, final ByteArray byteArray, final boolean isShort) {

		final String desc = rb.readString(mainKey + subKey + "Desc");

		// getCurrent does not move the pointer. The byte is signed, so 0xFF shows as -1.
		final String value = String.valueOf(byteArray.getCurrent());

		final DetailEntry detailEntry = new DetailEntry(desc, value);
		result.addDetailEntry(detailEntry);

		// manchmal noch extra bei Short Bescheid sagen (mainKey)
		if (isShort) {
			result.addShortDescriptionEntry(rb.readString(mainKey + "Short") + ":" + value);
		}

		return detailEntry;

	}

	/**
	 * Gibt noch nicht gelesene Bytes bis <code>byteArrayMaxIndex</code> als unerwartet aus und markiert das
	 * Ergebnis als unvollständig dekodiert.
	 * 
	 * @return null, falls keine Bytes übrig sind
	 */
	public static DetailEntry appendRestBytes(final DecodeResult result, final CascadedResBundle rb,
			final ByteArray byteArray, final int byteArrayMaxIndex) {

		// byteArrayMaxIndex is the inclusive index of the last byte. Bytes from position + 1 up to
		// it are dumped. With nothing left, null is returned and completeDecoded is unchanged.
		if (byteArray.getPosition() < byteArrayMaxIndex) {

			final String data = byteArray.getHexString(byteArrayMaxIndex - byteArray.getPosition());

			final DetailEntry detailEntry = new DetailEntry("Unexpected Bytes!!!???", data);

			result.addDetailEntry(detailEntry);

			result.setCompleteDecoded(false);

			return detailEntry;
		} else {
			return null;
		}

	}

	/**
	 * Gibt noch nicht gelesene Bytes bis <code>byteArrayLength</code> als Hex-String aus.
	 * 
	 * @return null, falls keine Bytes übrig sind
	 */
	public static DetailEntry appendHexBytes(final DecodeResult result, final CascadedResBundle rb, final String mainKey,
			final String subKey, final ByteArray byteArray, final int byteArrayLength) {

		// The description is read even when no bytes are left to show.
		final String detailDesc = rb.readString(mainKey + subKey + "Desc");

		// byteArrayLength is used as an inclusive end index, the same way appendRestBytes uses
		// byteArrayMaxIndex.
		if (byteArray.getPosition() < byteArrayLength) {

			final String data = byteArray.getHexString(byteArrayLength - byteArray.getPosition());

			final DetailEntry detailEntry = new DetailEntry(detailDesc, data);
			result.addDetailEntry(detailEntry);

			return detailEntry;
		} else {
			return null;
		}

	}

	/**
	 * Liest eine Ganzzahl aus 7-Bit-Gruppen, bei der ein gesetztes Bit 8 das letzte Byte markiert, und gibt sie aus.
	 */
	public static DetailEntry appendIntFromLinkedByteBy0(final DecodeResult result, final CascadedResBundle rb,
			final String mainKey, final String subKey, final ByteArray byteArray, final boolean isShort) {

		final String desc = rb.readString(mainKey + subKey + "Desc");

		// The pointer ends on the last byte of the integer. A following read starts right after
		// it.
		final String value = String.valueOf(byteArray.getEtsiExtInteger());

		final DetailEntry detailEntry = new DetailEntry(desc, value);
		result.addDetailEntry(detailEntry);

		if (isShort) {
			result.addShortDescriptionEntry(rb.readString(mainKey + "Short") + ":" + value);
		}

		return detailEntry;

	}

	/**
	 * Wie appendIntFromLinkedByteBy0, aber ein gesetztes Bit 8 zeigt an, dass ein weiteres Byte folgt.
	 */
	public static DetailEntry appendIntFromLinkedByteBy1(final DecodeResult result, final CascadedResBundle rb,
			final String mainKey, final String subKey, final ByteArray byteArray, final boolean isShort) {

		final String desc = rb.readString(mainKey + subKey + "Desc");

		// This uses the opposite end marker to appendIntFromLinkedByteBy0: 0x81 0x05 gives 133
		// here.
		final String value = String.valueOf(byteArray.getAuerExtInteger());

		final DetailEntry detailEntry = new DetailEntry(desc, value);
		result.addDetailEntry(detailEntry);

		if (isShort) {
			result.addShortDescriptionEntry(rb.readString(mainKey + "Short") + ":" + value);
		}

		return detailEntry;

	}
}
