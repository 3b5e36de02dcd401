package de.velmerio.dchanneldecoder.transfer.protocol;

import java.util.StringTokenizer;

/**
 * Message-Parser für die Binärmeldungen des BinaryLoggers
 *
 */
public class LoggerMessageParser extends BinaryMessageParser {

	public LoggerMessageParser() {
		super();
	}

	/**
	 * A message ends at the first 0x0A, with no 0xFF rule, and the 0x0A is part of the length.
	 */
	@Override
	public boolean hasMessage() {

		// ein Paket endet mit 0x0a

		boolean found = false;

		int pos = readPos;
		int currentLen = 0;

		if (lastMsgSize > 0) {
			return true;
		}

		while (pos != writePos && found == false) {

			// Ende suchen...
			if (buffer[pos] == 0x0A) {
				found = true;
			}

			currentLen++;
			pos++;
			// Überlauf am Ringbuffer
			if (pos == RING_BUFFER_SIZE) {
				pos = 0;
			}
		}

		if (found) {
			lastMsgSize = currentLen;
		} else {
			lastMsgSize = -1;
		}

		return found;
	}

	@Override
	protected byte[] convertDChannelMessages(byte data[]) {
		return static_convertDChannelMessages(data);
	}

	/**
	 * Statische Umwandlung der DKANPROT
	 *
	 */
	public static byte[] static_convertDChannelMessages(byte data[]) {

		byte result[] = null;

		try {

			// Decoded with the platform default charset.
			String asString = new String(data);

			// die Bytes folgen hinter der schließenden Klammer des "[DKANPROT"-Kopfes;
			// das erste Token gibt zusätzlich den Protokolltyp (N oder T) an

			int start = asString.indexOf("[DKANPROT");
			if (start != -1) {
				int end = asString.indexOf("]", start);
				if (end != -1) {

					// Tokens after ']' are hex bytes. The first token carries the type letter and
					// a byte before ':'. E.g. "[DKANPROT] N08: 45 A0" gives 'N', 0x08, 0x45, 0xA0.
					String msgAsString = asString.substring(end+1).trim();

					// Bytes trennen
					StringTokenizer bytes = new StringTokenizer(msgAsString, " ");
					int cnt = bytes.countTokens();

					// One extra slot at the front holds the type byte 'N' or 'T'.
					result = new byte[cnt + 1];

					for (int i=0; i<cnt; i++) {
						String nextByte = bytes.nextToken();
						if (i ==0) {
							if (nextByte.startsWith("N")) {
								result[i] = (byte)'N';
							} else if (nextByte.startsWith("T")) {
								result[i] = (byte)'T';
							} else {
								// ungültig, weil weder NT noch TE
								result = data;
								break;
							}

							if (nextByte.length() >= 4) {
								int sep = nextByte.indexOf(":");
								if (sep >= 2) {
									nextByte = nextByte.substring(1, sep);
								} else {
									// ungültig, wieder mit kompletter Nachricht belegen
									result = data;
									break;
								}
							} else {
								// ungültig, wieder mit kompletter Nachricht belegen
								result = data;
								break;
							}
						}

						// A token that is not hex throws NumberFormatException; the catch then
						// returns the message unchanged.
						int decimal = Integer.decode("0x" + nextByte);
						// Values above FF, e.g. "100", also make the whole message fall back
						// unchanged.
						if (decimal < 0 || decimal > 255) {
							// ungültig, wieder mit kompletter Nachricht belegen
							result = data;
							break;
						}
						result[i+1] = (byte)decimal;
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			result = data;
		}

		// Without the header or its closing bracket the input is returned unchanged.
		if (result == null) {
			result = data;
		}

		return result;
	}

}
