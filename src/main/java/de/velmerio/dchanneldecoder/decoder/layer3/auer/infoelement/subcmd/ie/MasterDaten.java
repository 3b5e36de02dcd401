/*
 * Decodes MasterDaten, the permissions and parameters of the master Tn, from 27 content bytes in
 * fixed order after two leading bytes, chosen when the byte previewed at offset 1 is 118. Each
 * getNext starts a new content byte and each following getCurrent takes another field from that
 * same byte, so the pattern of getNext and getCurrent calls defines the byte layout. Moving,
 * adding or dropping a single getNext shifts every later field onto the wrong byte. All fields
 * appear one indent level below the element name.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * IE: MasterDaten - Berechtigungen und Parameter der Master TN
 * 
 */
public class MasterDaten implements DecoderInterface {
	/** InfoElement Key für die ResB */
	private static final String	IE_KEY			= "MasterDaten.";

	/** Ressourcen Daten */
	private CascadedResBundle	resBundle;

	/**
	 * Konstruktor der Klasse.
	 */
	public MasterDaten(CascadedResBundle rBundle) {
		this.resBundle = rBundle;
	}

	@Override
	public boolean match(ByteArray byteArray) {
		return byteArray.preViewByte(1) == 118;
	}

	@Override
	public DecodeResult decode(ByteArray byteArray, DecodeResult decResult) {
		byteArray.getNext();
		// The second leading byte is skipped and not compared; all 27 bytes are read whether or
		// not it matches.
		byteArray.getNext();

		DetailDecodeUtil.appendInfoElementName(decResult, resBundle, IE_KEY);
		decResult.setIndentLevel(decResult.getIndentLevel() + 1);

		// Bytes 1 to 3 each carry an AP/AD pair on bits 5 and 4.
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"KurzwahlberechtigungAP.", byteArray.getNext(), 5, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"KurzwahlberechtigungAD.", byteArray.getCurrent(), 4, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"SperrwerkGehendAP.", byteArray.getNext(), 5, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"SperrwerkGehendAD.", byteArray.getCurrent(), 4, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"FreiwerkGehendAP.", byteArray.getNext(), 5, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"FreiwerkGehendAD.", byteArray.getCurrent(), 4, 1);
		// Bytes 4 to 8 switch to an A/S pair on bits 4 and 0.
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"SperrwerkKommendA.", byteArray.getNext(), 4, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"SperrwerkKommendS.", byteArray.getCurrent(), 0, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"FreiwerkKommendA.", byteArray.getNext(), 4, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"FreiwerkKommendS.", byteArray.getCurrent(), 0, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY, "AnklopfenA.",
			byteArray.getNext(), 4, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY, "AnklopfenS.",
			byteArray.getCurrent(), 0, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"DirekterAmtapparatA.", byteArray.getNext(), 4, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"DirekterAmtapparatS.", byteArray.getCurrent(), 0, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY, "AnrufschutzA.",
			byteArray.getNext(), 4, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY, "AnrufschutzS.",
			byteArray.getCurrent(), 0, 1);
		// Byte 9 holds six call-forwarding flags: bits 6, 5, 4 as AS, AB, AN and bits 2, 1, 0 as
		// SS, SB, SN; bit 3 is not shown.
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"AnrufweiterschaltungAS.", byteArray.getNext(), 6, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"AnrufweiterschaltungAB.", byteArray.getCurrent(), 5, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"AnrufweiterschaltungAN.", byteArray.getCurrent(), 4, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"AnrufweiterschaltungSS.", byteArray.getCurrent(), 2, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"AnrufweiterschaltungSB.", byteArray.getCurrent(), 1, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"AnrufweiterschaltungSN.", byteArray.getCurrent(), 0, 1);
		// Bytes 10 and 11 return to the A/S pair on bits 4 and 0.
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY, "FollowMeA.",
			byteArray.getNext(), 4, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY, "FollowMeS.",
			byteArray.getCurrent(), 0, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY, "BabySeniorenA.",
			byteArray.getNext(), 4, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY, "BabySeniorenS.",
			byteArray.getCurrent(), 0, 1);
		// The pickup permission is the only two-bit field in this element, passed as position 1
		// with width 2.
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY, "Pickupberechtigung.",
			byteArray.getNext(), 1, 2);
		// Bytes 13 to 18 each carry one flag in bit 0; their other bits are not shown.
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"KonfigUmschaltberechtigung.", byteArray.getNext(), 0, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"NutzungDesAnsageausgangs.", byteArray.getNext(), 0, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"Relaisschaltberchtigung.", byteArray.getNext(), 0, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"Tueroeffnerberechtigung.", byteArray.getNext(), 0, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"EinzelgesproechsnachweisLoeschen.", byteArray.getNext(), 0, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"GruppenfunktionenBerechtigung.", byteArray.getNext(), 0, 1);
		// Byte 19 is again an A/S pair on bits 4 and 0.
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"InterComErlaubnisBerechtigungA.", byteArray.getNext(), 4, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"InterComErlaubnisBerechtigungS.", byteArray.getCurrent(), 0, 1);
		// The split literals join into one constant key at compile time; it contains a non-ASCII
		// ü, so the resource entry must use that exact character.
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"Raumüberwachung" + "Berechtigung.", byteArray.getNext(), 0, 1);
		// Bytes 20 to 22 each hold a single flag in bit 0.
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"Wartefeldzen" + "traleBerechtigung.", byteArray.getNext(), 0, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"AmtvermittlungBerechtigung.", byteArray.getNext(), 0, 1);
		// Bytes 23 to 25 carry S, B, N flags on bits 2, 1, 0, for MSN, group and Tn in that order.
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"AwsMsnBerechtigungSS.", byteArray.getNext(), 2, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"AwsMsnBerechtigungSB.", byteArray.getCurrent(), 1, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"AwsMsnBerechtigungSN.", byteArray.getCurrent(), 0, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"AwsGruppeBerechtigungSS.", byteArray.getNext(), 2, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"AwsGruppeBerechtigungSB.", byteArray.getCurrent(), 1, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"AwsGruppeBerechtigungSN.", byteArray.getCurrent(), 0, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"AwsTnBerechtigungSS.", byteArray.getNext(), 2, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"AwsTnBerechtigungSB.", byteArray.getCurrent(), 1, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"AwsTnBerechtigungSN.", byteArray.getCurrent(), 0, 1);
		// Byte 26 is a whole-byte value, the country code, shown as an int rather than as options.
		DetailDecodeUtil.appendInt(decResult, resBundle, IE_KEY, "Laenderkennung.",
			byteArray.getNext(), false, false);
		// Byte 27 is the last: G, S, B flags on bits 5, 4, 3, then a field passed as position 2
		// with width 3.
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"Waehltoene" + "G.", byteArray.getNext(), 5, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"Waehltoene" + "S.", byteArray.getCurrent(), 4, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"Waehltoene" + "B.", byteArray.getCurrent(), 3, 1);
		DetailDecodeUtil.appendOption(decResult, resBundle, IE_KEY,
			"Waehltoene" + "I.", byteArray.getCurrent(), 2, 3);

		// Restores the caller's indent; decode raised it by exactly one after the element name.
		decResult.setIndentLevel(decResult.getIndentLevel() - 1);
		return decResult;
	}
}
