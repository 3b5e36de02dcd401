/*
 * Turns the raw bytes of one frame into a DecodeResult and formats that result as a table row. A
 * frame with the pseudo header is decoded by three stages in a fixed order: header, then address
 * field, then control field. All three share one ByteArray, so each stage starts where the
 * previous one left the pointer. A frame without that header goes to the logger-message decoder
 * instead. Any Throwable only sets success to false, so decode always returns a result.
 */
package de.velmerio.dchanneldecoder.decoder;

import de.velmerio.dchanneldecoder.decoder.layer2.AdrFieldDecoder;
import de.velmerio.dchanneldecoder.decoder.layer2.AuerHeaderDecoder;
import de.velmerio.dchanneldecoder.decoder.layer2.CtrlFieldDecoder;
import de.velmerio.dchanneldecoder.decoder.layer2.LoggerMsgDecoder;
import de.velmerio.lib.util.CascadedResBundle;

public class Decoder {

	private DecoderInterface auerHeaderDecoder = new AuerHeaderDecoder();
	private DecoderInterface adrFieldDecoder = new AdrFieldDecoder();
	private DecoderInterface ctrlFieldDecoder;
	private DecoderInterface loggerMsgDecoder;

	/**
	 * Created on the first getDecoder call; the resource bundle passed on later calls is ignored.
	 */
	private static Decoder theOnlyOneDecoder;

	private Decoder(final CascadedResBundle cascadedResBundle) {
		this.ctrlFieldDecoder = new CtrlFieldDecoder(cascadedResBundle);
		this.loggerMsgDecoder = new LoggerMsgDecoder(cascadedResBundle);
	}

	public DecodeResult decode(final byte[] data) {

		final DecodeResult result = new DecodeResult();

		try {

			// One pointer is shared by all stages, so their order must match the byte layout of
			// the frame.
			final ByteArray byteArray = new ByteArray(data);

			if (this.auerHeaderDecoder.match(byteArray)) {

				this.auerHeaderDecoder.decode(byteArray, result);

				// A stage runs only while success is still true, so a failing address field also
				// skips the control field.
				if (result.isSuccess() && this.adrFieldDecoder.match(byteArray)) {
					this.adrFieldDecoder.decode(byteArray, result);
				} else {
					result.setSuccess(false);
				}

				if (result.isSuccess() && this.ctrlFieldDecoder.match(byteArray)) {
					this.ctrlFieldDecoder.decode(byteArray, result);
				} else {
					result.setSuccess(false);
				}

			} else if (this.loggerMsgDecoder.match(byteArray)) {

				this.loggerMsgDecoder.decode(byteArray, result);

			} else {
				result.setSuccess(false);
			}

		} catch (final Throwable e) {
			// hier nur Grundfehler (Black-Box)
			result.setSuccess(false);
		}

		// Returned even after a failure, holding whatever fields the stages filled before
		// stopping.
		return result;

	}

	public static final Decoder getDecoder(final CascadedResBundle cascadedResBundle) {

		if (Decoder.theOnlyOneDecoder == null) {
			Decoder.theOnlyOneDecoder = new Decoder(cascadedResBundle);
		}
		return Decoder.theOnlyOneDecoder;
	}

	/**
	 * Formatiert die Attribute des gegebenen <code>result</code> in ein String-Array in einem festen Format, fuer
	 * Ausgabe in eine Tabelle.
	 */
	public static String[] format(final int nr, final String time, final DecodeResult result, final boolean adaptDir) {
		// There are 14 columns: nr, time, direction, bus, sapi, tei, C/R, P/F, frame name, N(S),
		// N(R), msg type, call ref, short description. The adaptDir step relies on indices 2 and
		// 13.
		final String[] fields = new String[14];
		// The 14 columns are filled strictly in order through index; the adaptDir step later
		// addresses direction as 2 and short description as 13.
		int index = 0;

		fields[index++] = String.valueOf(nr);
		fields[index++] = time;
		fields[index++] = result.getDirection();
		fields[index++] = Integer.toString(result.getS0Bus());
		fields[index++] = String.valueOf(result.getSapi());
		fields[index++] = String.valueOf(result.getTei());

		if (result.isCommand()) {
			fields[index++] = "C";
		} else {
			fields[index++] = "R";
		}

		// Poll/Final-Spalte bleibt leer, wenn das Bit nicht gesetzt wurde
		if (result.isCommand()) {
			if (result.getPollFinalBit() == 0) {
				fields[index] = "p";
			} else if (result.getPollFinalBit() == 1) {
				fields[index] = "P";
			}
		} else {
			if (result.getPollFinalBit() == 0) {
				fields[index] = "f";
			} else if (result.getPollFinalBit() == 1) {
				fields[index] = "F";
			}

		}
		// Advanced even when the P/F cell stays null, so the later columns keep their positions.
		index++;

		fields[index++] = result.getFrameName();
		fields[index++] = String.valueOf(result.getNs());
		// The -1 default from reset stands for "not present" and becomes an empty cell.
		if (fields[index - 1].equals("-1")) {
			fields[index - 1] = "";
		}
		fields[index++] = String.valueOf(result.getNr());
		if (fields[index - 1].equals("-1")) {
			fields[index - 1] = "";
		}

		fields[index++] = result.getMsgType();
		fields[index++] = result.getCallRef();
		fields[index++] = result.getShortDescription();

		// When direction is empty, a leading bracketed tag moves from the description into the
		// direction column. For "[NT] Setup", split with limit 3 gives "", "NT" and " Setup", so
		// direction becomes "[NT]" and the description becomes " Setup", keeping its leading
		// space. Without a closing bracket the split yields two parts and nothing changes.
		if (adaptDir) {
			if ((fields[2] == null) || (fields[2].length() == 0)) {
				final String sd = fields[13]; // sd: shortDescription
				if ((sd != null) && sd.startsWith("[")) {
					final String[] temp = sd.split("[\\[\\]]", 3);
					if (temp.length == 3) {
						fields[2] = "[" + temp[1] + "]";
						fields[13] = temp[2];
					}
				}
			}
		}

		return fields;
	}
}
