/*
 * Decodes a type-tagged element format: a type octet from 0 to 8, a length read with
 * getAuerExtInteger, then content whose layout depends on the type. Scalar and raw types yield one
 * detail line under the type's resource prefix. Struct and struct-array types recurse into decode
 * for each nested element, raising the indent per nesting level and restoring it afterwards. Every
 * nested loop stops at the end offset derived from the length, or as soon as the result is marked
 * unsuccessful.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.UnknownInfoElement;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Class decoding the proprietary IE in "Invoke Facility" User Message
 *
 *
 */
public class AuerInvokeFacilityIE implements DecoderInterface {

	/**
	 * Resource bundle where internal information are kept
	 */
	private CascadedResBundle resBundle = null;

	/**
	 * Prefix for ressource file
	 */
	private static final String[] IE_KEY = {
		"NO_IE",
		"IE_ENUM.",
		"IE_UINT.",
		"IE_STRING.",
		"IE_BYTEARRAY.",
		"IE_INTARRAY.",
		"IE_STRUCT.",
		"IE_STRINGARRAY.",
		"IE_STRUCTARRAY."
	};

	/**
	 * The type octet indexes both Types.values() and IE_KEY, so the two must keep the same order
	 * and count.
	 */
	private enum Types { NO_IE, IE_ENUM, IE_UINT,
		   IE_STRING, IE_BYTEARRAY, IE_INTARRAY,
		  IE_STRUCT, IE_STRINGARRAY, IE_STRUCTARRAY };

	/**
	 * Unknown information element
	 */
	private UnknownInfoElement unknownInfoElement = null;

	/**
	 * Class constructor
	 *
	 * @param resBundle - Resource bundle where internal information are kept
	 */
	public AuerInvokeFacilityIE(CascadedResBundle resBundle) {
		this.resBundle = resBundle;
		unknownInfoElement = new UnknownInfoElement(resBundle);
	}

	/**
	 * Returns true if the type byte at the given position is a known IE type
	 */
	public boolean match(ByteArray source) {
		boolean matches = false ;
		// Peeks at the type octet without consuming it. Any value passing this check is a valid
		// index into Types.values() and IE_KEY.
		if( (source.preViewByte(1) >= Types.NO_IE.ordinal()) &&
			(source.preViewByte(1) <= Types.IE_STRUCTARRAY.ordinal()) ) {
			matches = true;
		}
		return matches;
	}

	/**
	 * decode proprietary IE
	 */
	public DecodeResult decode(ByteArray source, DecodeResult target) {
		int ieType = source.getNext(); // IE type
		// The length uses the extended integer encoding; the ptr offsets below add it to the
		// position reached after it.
		int ieLen = source.getAuerExtInteger(); // length

		String key = "";
		String valString = "";

		switch( Types.values()[ieType] ) {
		case NO_IE:
			valString = source.getHexString(ieLen);
			DetailDecodeUtil.appendString(target, resBundle, IE_KEY[ieType],
					key, valString);
			break;
		case IE_ENUM:
		case IE_UINT:
			int valDig = source.getAuerExtInteger();
			// The value is read with getAuerExtInteger regardless of ieLen. For example, 300 is
			// shown as "300  (0x12c)".
			valString = "" + valDig + "  (0x" + Integer.toHexString(valDig) + ")";
			DetailDecodeUtil.appendString(target, resBundle, IE_KEY[ieType],
					key, valString);
			break;
		case IE_STRING:
			valString = "";
			// The first content octet is skipped and the remaining ieLen-1 octets are read as IA5
			// text. A length of 0 reads nothing and shows an empty string.
			if( ieLen > 0 ) {
				source.getNext(); // cut off 0
				valString = source.getIA5String(ieLen-1);
			}
			DetailDecodeUtil.appendString(target, resBundle, IE_KEY[ieType],
					key, valString);

			break;
		case IE_BYTEARRAY:
			valString = source.getHexString(ieLen);
			DetailDecodeUtil.appendString(target, resBundle, IE_KEY[ieType],
					key, valString);

			break;
		case IE_INTARRAY:
			valString = source.getHexString(ieLen);
			DetailDecodeUtil.appendString(target, resBundle, IE_KEY[ieType],
					key, valString);

			break;
		case IE_STRUCT:

			DetailDecodeUtil.appendString(target, resBundle, IE_KEY[ieType],
					key, valString);
			target.setIndentLevel(target.getIndentLevel()+1);
			int ptr_struct = source.getPosition() + ieLen;
			while( (source.getPosition() < ptr_struct) &&
					(target.isSuccess() == true) ) {
				if( this.match(source) == true ) {
					decode(source, target); // decode sub IE of struct
				} else {
					// When a byte is not a known type, everything up to ptr_struct is dumped as
					// hex, which takes the position to the end and stops the loop.
					target.addDetailEntry(new DetailEntry("undecoded Bytes (Hex):",
							source.getHexString(ptr_struct - source.getPosition())));
				}
			}
			target.setIndentLevel(target.getIndentLevel()-1);
			break;
		case IE_STRINGARRAY:
			valString = "";
			DetailDecodeUtil.appendString(target, resBundle, IE_KEY[ieType],
					key, valString);
			target.setIndentLevel(target.getIndentLevel()+1);
			int ptr_strArray = source.getPosition() + ieLen;
			if( ieLen > 0 ) {
				source.getNext(); // cut off 0
			}
			while( (source.getPosition() < ptr_strArray) &&
					(target.isSuccess() == true) ) {
				// Each string is a length octet followed by that many IA5 characters.
				valString = source.getIA5String(source.getNext());
				DetailDecodeUtil.appendString(target, resBundle,
						IE_KEY[Types.IE_STRING.ordinal()],
						key, valString);
			}
			target.setIndentLevel(target.getIndentLevel()-1);
			break;
		case IE_STRUCTARRAY:

			DetailDecodeUtil.appendString(target, resBundle, IE_KEY[ieType],
					key, valString);
			target.setIndentLevel(target.getIndentLevel()+1);
			int ptr = source.getPosition() + ieLen;
			while( (source.getPosition() < ptr) &&
					(target.isSuccess() == true) ) {
				// Each array entry starts with a one-octet length, unlike the extended length of
				// the outer element.
				int subIElen = source.getNext();
				DetailDecodeUtil.appendString(target, resBundle,
						IE_KEY[Types.IE_STRUCT.ordinal()],
						key, valString);
				target.setIndentLevel(target.getIndentLevel()+1);
				int ptr_sub = source.getPosition() + subIElen;
				while( (source.getPosition() < ptr_sub) &&
						(target.isSuccess() == true) ) {
					if( this.match(source) == true ) {
						decode(source, target); // decode sub IE of struct
					} else {
						// Unlike the plain struct case, an unmatched type here goes to the
						// unknown-element decoder, and the loop continues with the next element.
						unknownInfoElement.decode(source, target);
					}
				}
				target.setIndentLevel(target.getIndentLevel()-1);
			}
			target.setIndentLevel(target.getIndentLevel()-1);
			break;
		}

		return target;
	}
}
