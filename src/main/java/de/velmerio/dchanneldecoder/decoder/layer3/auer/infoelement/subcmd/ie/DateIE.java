/*
 * Decodes the date info element, matched when preViewByte(1) equals 0x29. After two header bytes
 * it reads the year, month, day, hour and minute bytes in that fixed order. It then appends one
 * indented "Date." string laid out as day.month.year, two spaces, hour:minute.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Dekodierer fr VelmeRio InfoElement Datum.
 * 
 */
public class DateIE implements DecoderInterface {

	private static final String IE_KEY = "DateIE.";

	private CascadedResBundle resBundle;

	/*
	 * Konstruktion des Dekodieres
	 * 
	 * @param pResBundle Message Bundle
	 */
	public DateIE(CascadedResBundle pResBundle) {
		resBundle = pResBundle;
	}

	public boolean match(ByteArray pBA) {
		return (pBA.preViewByte(1) == (byte) 0x29);
	}

	public DecodeResult decode(ByteArray pBA, DecodeResult pDR) {

		pBA.getNext(); // IE ID
		pBA.getNext(); // IE Code

		// Ausgabe IE Namen
		DetailDecodeUtil.appendInfoElementName(pDR, resBundle, IE_KEY);

		pDR.setIndentLevel(pDR.getIndentLevel() + 1);

		// TODO: Sind im Original die Jahre Dezimal oder Hex ?
		String lYear = "" + (2000 + pBA.getNext());
		String lMonth = "" + pBA.getNext();
		// Pads only one-character strings, so month 3 becomes "03" while 12 stays as it is; values
		// over 99 keep three digits, and negative values such as -5 already have two characters,
		// so they are left unpadded.
		if (lMonth.length() == 1) {
			lMonth = "0" + lMonth;
		}
		String lDay = "" + pBA.getNext();
		if (lDay.length() == 1) {
			lDay = "0" + lDay;
		}
		String lHour = "" + pBA.getNext();
		if (lHour.length() == 1) {
			lHour = "0" + lHour;
		}
		String lMinute = "" + pBA.getNext();
		if (lMinute.length() == 1) {
			lMinute = "0" + lMinute;
		}

		StringBuffer lStringBuffer_Date = new StringBuffer();
		lStringBuffer_Date.append(lDay);
		lStringBuffer_Date.append(".");
		lStringBuffer_Date.append(lMonth);
		lStringBuffer_Date.append(".");
		lStringBuffer_Date.append(lYear);
		lStringBuffer_Date.append("  ");
		lStringBuffer_Date.append(lHour);
		lStringBuffer_Date.append(":");
		lStringBuffer_Date.append(lMinute);

		DetailDecodeUtil.appendString(pDR, resBundle, IE_KEY, "Date.",
				lStringBuffer_Date.toString());

		pDR.setIndentLevel(pDR.getIndentLevel() - 1);

		return pDR;
	}
}
