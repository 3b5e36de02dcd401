package de.velmerio.dchanneldecoder.decoder.test;

import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.Decoder;
import de.velmerio.dchanneldecoder.messagedocument.Message;
import de.velmerio.lib.util.CascadedResBundle;

import java.util.StringTokenizer;

public class DecoderTest {

	public static void main(String[] args) {
		// ressource class constructor
		CascadedResBundle resBundle = new CascadedResBundle("de.velmerio.dchanneldecoder.resfiles.AppRes");
		// fixed hexadecimal test stream
		String hexStream = "54 06 00 a5 0c dc 0d 00 63 32 0b 00 fe 71 07 44 78 03 80 31 35 0a";
		// conversion from the hexadecimal representation to a byte-array
		byte[] byteStream = convertStringToByte(hexStream);
		// create a new ByteStream message
		Message message = new Message(System.currentTimeMillis(), byteStream);
		// create the stream decoder
		Decoder decoder = Decoder.getDecoder(resBundle);
		// decode all known information elements
		DecodeResult res = decoder.decode(message.getData());
		// output to console
		System.out.println(hexStream);
		System.out.println(res);
	}

	/**
	 * convert a hexadecimal byte-string to an array of bytes
	 * 
	 * @param text
	 *            hexadecimal byte-string
	 * @return array of bytes
	 */
	public static byte[] convertStringToByte(String text) {
		// Only single spaces separate tokens; runs of spaces are skipped, but tabs or commas stay
		// part of a token.
		StringTokenizer st = new StringTokenizer(text, " ");
		int i = 0;
		// countTokens() sizes the array before any token is taken, so it matches the number of
		// tokens read. An empty string gives an empty array.
		byte[] byteStream = new byte[st.countTokens()];
		while (st.hasMoreTokens()) {
			String val = st.nextToken();
			// Parsed as an int, then narrowed to a byte, so "fe" (254) becomes -2. A longer token
			// like "1ff" (511) wraps to -1 without error. A non-hex token throws
			// NumberFormatException.
			byteStream[i] = (byte) Integer.parseInt(val, 16);
			i++;
		}
		return byteStream;
	}

}
