/*
 * Handles logger text records that start with two marker bytes. decode skips them, reads the rest
 * as IA5 text, records it and flags error lines. If the text holds a BLOB[...;hex] section, the
 * hex becomes bytes that are offered to the Auer facility decoder, then to the invoke-command
 * decoder.
 */
package de.velmerio.dchanneldecoder.decoder.layer2;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.AuerFacility;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.AuerInvokeFacCmds;
import de.velmerio.lib.util.CascadedResBundle;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.bind.DatatypeConverter;

/**
 * Decode a logger message.
 */
public class LoggerMsgDecoder implements DecoderInterface {

	public static final int FIRSTBYTE = 0;
	public static final int SECONDBYTE = 2;
	
	private AuerFacility auerFacility;
	private AuerInvokeFacCmds auerInvokeFacCmds;

	private Pattern pattern;
	
	public LoggerMsgDecoder(final CascadedResBundle resBundle) {
		auerFacility = new AuerFacility(resBundle);
		auerInvokeFacCmds = new AuerInvokeFacCmds(resBundle);
		pattern = Pattern.compile(".*BLOB\\[.*;(.*)\\].*");
	}

	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#match(de.velmerio.dchanneldecoder.decoder.ByteArray)
	 */
	public boolean match(ByteArray byteArray) {
		if (byteArray.preViewByte(1) == FIRSTBYTE
				&& byteArray.preViewByte(2) == SECONDBYTE) return true;
		return false;
	}

	/* (non-Javadoc)
	 * @see de.velmerio.dchanneldecoder.decoder.DecoderInterface#decode(de.velmerio.dchanneldecoder.decoder.ByteArray, de.velmerio.dchanneldecoder.decoder.DecodeResult)
	 */
	public DecodeResult decode(ByteArray byteArray, DecodeResult result) {
		// Skip the two marker bytes checked in match.
		byteArray.getNext();
		byteArray.getNext();
		String logMsg = byteArray.getIA5String(byteArray.howManyBytesLeft())
				.trim().replace("\t", "    ").replace("^I", "    ");
		result.addShortDescriptionEntry(logMsg);
		result.addDetailEntry("LogMsg", logMsg);
		// Because the test is indexOf > 0, a marker at the very start of the text does not count.
		result.setLoggerErrorMessage(logMsg.indexOf("- Error]") > 0 || logMsg.indexOf("-Error ") > 0);
		// matches() must cover the whole text, and '.' does not cross line breaks, so a multi-line
		// message yields no blob; 'x BLOB[12;0a 1b] y' gives group 1 as '0a 1b'.
		Matcher m = pattern.matcher(logMsg);
		if (m.matches()) {
			String extractedData = m.group(1);
			if (extractedData != null && extractedData.length() > 0) {
				// With spaces removed and '0a' appended, '0a 1b' becomes '0a1b0a', which is three
				// bytes.
				extractedData = extractedData.replaceAll(" ", "") + "0a";
				// Any exception, such as parseHexBinary rejecting odd-length or non-hex text, is
				// ignored; the log entries added above stay.
				try {
					byte[] dataBytes = DatatypeConverter.parseHexBinary(extractedData);
					ByteArray dataByteArray = new ByteArray(dataBytes);
					if (auerFacility.match(dataByteArray)) {
						auerFacility.decode(dataByteArray, result);
					} else
					if (auerInvokeFacCmds.match(dataByteArray)) {
						auerInvokeFacCmds.decode(dataByteArray, result);
					}
				} catch (Exception ex) {
					// data not decodable, ignore
				}
			}
		}
		return result;
	}
}
