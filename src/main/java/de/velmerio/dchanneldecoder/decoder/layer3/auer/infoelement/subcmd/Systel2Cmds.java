/*
 * Decodes one Systel2 command from a ByteArray and then the information elements that follow it,
 * writing detail lines and short-description entries into a DecodeResult. match tests the value
 * returned by preViewByte(1), and decode reads a command byte, tests a flag, reads a length byte
 * and picks a body layout by command number. For most commands the bytes up to the length limit go
 * to internIEDecode. That method offers them, in a fixed priority order, to a chain of element
 * decoders built once in the constructor, all sharing the same ByteArray position and
 * DecodeResult. Command 97 is instead shown as a transfer type plus raw hex. All text comes from
 * one CascadedResBundle under keys that start with Systel2Cmds.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.AmtBelegt;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.AmtBuendelArt;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.AmtPort;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.AmtRuf;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.Anklopfen;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.Anrufschutz;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.AwsArt;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.Bitfeld_Grp;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.Bitfeld_Tn;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.BuendelNr;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.Cause;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.Chef;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.ChefSek;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.DateIE;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.DateValid;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.DebugAudio;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.DirektAmt;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.ExtTaste;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.FollowAll;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.FollowMe;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.FwAbhaengig;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.GebZaehl;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.GrLog;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.GrTvmB;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.GrTvmS;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.GrpAwsSofort;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.GrpBelegt;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.GrpEintrag;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.GrpGehend;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.GrpKommend;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.GrpWirdGerufen;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.HotelChkTim;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.HotelDruck;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.HotelFlg;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.HotelInit;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.HotelTnTyp;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.HotelZimGeb;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.IcErlaubnis;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.KonfigNr;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.KonfigTnErlaub;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.Konto;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.KwBerechtigung;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.MasterDaten;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.MaxParam;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.MsnIndex;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.Name;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.NrnTypeAsk;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.NrnTypeChk;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.NrnTypeData;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.NrnTypeMax;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.NrnTypeVer;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.Passwort;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.ProjNr;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.RaumAkt;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.RaumBer;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.RelOn;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.Relais;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.Rob;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.RufGrp;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.RufNr;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.RufQuelle;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.RufQuelleT;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.RufZiel;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.RufZielT;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.Service;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.St1Cause;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.St2IdInd;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.St2RufNrStr;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.StaDsl;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.TnAnrufschutz;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.TnAwsSofort;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.TnBelegt;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.TnFollowMe;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.TnGesprUebern;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.TnIndex;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.TnRegsta;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.TnWirdAngeklopft;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.TnWirdGerufen;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.TuerKlingel;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.TuerSprech;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.Tvm;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.VerteilerBef;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.Vip;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.Vmc461;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.WarteAnzahl;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.Wecken;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.WfAktiv;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.WfVerm;
import de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie.ZielNr;
import de.velmerio.dchanneldecoder.decoder.layer3.etsi.infoelement.UnknownInfoElement;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Implements the same match-then-decode contract that internIEDecode in turn uses on each of its
 * element decoders, so this class acts both as a decoder and as a dispatcher over its own element
 * decoders.
 */
public class Systel2Cmds implements DecoderInterface {

	/**
	 * Prefix for every resource key built here: the short description looks up CMD_KEY + "Func." +
	 * cmd, so command 112 reads Systel2Cmds.Func.112. The same prefix is passed with Arg.,
	 * TransferTyp., TransferData. and Counter. to DetailDecodeUtil.
	 */
	private static final String CMD_KEY = "Systel2Cmds.";

	/**
	 * The same bundle is handed to every element decoder in the constructor, so all labels for one
	 * message are resolved from this single source.
	 */
	private CascadedResBundle resBundle;

	private DecoderInterface anklopfen;

	private DecoderInterface anrufschutz;

	private DecoderInterface direktAmt;

	/**
	 * Fallback at the end of the internIEDecode chain; it is called without its match being asked,
	 * so it handles whatever bytes no other decoder in the chain accepted.
	 */
	private DecoderInterface unknownInfoElement;

	private DecoderInterface st2IdInd;

	private DecoderInterface st2RufNrStr;

	/**
	 * Asked first in internIEDecode, so it takes precedence over any later decoder whose match
	 * would also accept the same bytes.
	 */
	private DecoderInterface maxParam;

	private DecoderInterface tnBelegt;

	private DecoderInterface tnWirdGerufen;

	private DecoderInterface tnWirdAngeklopft;

	private DecoderInterface grpBelegt;

	private DecoderInterface grpWirdGerufen;

	private DecoderInterface tnAwsSofort;

	private DecoderInterface tnAnrufschutz;

	private DecoderInterface tnGesprUebern;

	private DecoderInterface grpAwsSofort;

	private DecoderInterface tuerSprech;

	private DecoderInterface tuerKlingel;

	private DecoderInterface service;

	/**
	 * Created among the early decoders but tried much later in internIEDecode, right after
	 * raumAkt; the chain order, not field or constructor order, decides which decoder wins.
	 */
	private DecoderInterface st1Cause;

	private DecoderInterface relais;

	private DecoderInterface amtBelegt;

	private DecoderInterface amtRuf;

	private DecoderInterface konfigNr;

	private DecoderInterface konfigTnErlaub;

	private DecoderInterface dateIE;

	private DecoderInterface dateValid;

	private DecoderInterface rufNr;

	private DecoderInterface nrnTypeAsk;

	private DecoderInterface nrnTypeData;

	private DecoderInterface nrnTypeChk;

	private DecoderInterface nrnTypeVer;

	private DecoderInterface nrnTypeMax;

	private DecoderInterface icErlaubnis;

	private DecoderInterface vip;

	private DecoderInterface rob;

	private DecoderInterface raumBer;

	private DecoderInterface raumAkt;

	private DecoderInterface rufQuelle;

	private DecoderInterface rufQuelleT;

	private DecoderInterface rufZiel;

	private DecoderInterface rufZielT;

	private DecoderInterface grpEintrag;

	private DecoderInterface grpKommend;

	private DecoderInterface grpGehend;

	private DecoderInterface passwort;

	private DecoderInterface awsArt;

	private DecoderInterface zielNr;

	private DecoderInterface followAll;

	private DecoderInterface followMe;

	private DecoderInterface grLog;

	private DecoderInterface msnIndex;

	private DecoderInterface rufGrp;

	private DecoderInterface chef;

	private DecoderInterface chefSek;

	private DecoderInterface wfAktiv;

	/**
	 * Tried before wfAktiv in internIEDecode even though it is declared and constructed after it.
	 */
	private DecoderInterface wfVerm;

	private DecoderInterface amtPort;

	private DecoderInterface tnIndex;

	private DecoderInterface cause;

	private DecoderInterface debugAudio;

	private DecoderInterface fwAbhaengig;

	private DecoderInterface tvm;

	private DecoderInterface hotelFlg;

	private DecoderInterface hotelChkTim;

	private DecoderInterface wecken;

	private DecoderInterface gebZaehl;

	private DecoderInterface hotelDruck;

	private DecoderInterface hotelTnTyp;

	private DecoderInterface vmc461;

	private DecoderInterface hotelInit;

	private DecoderInterface staDsl;

	private DecoderInterface buendelNr;

	private DecoderInterface extTaste;
	private DecoderInterface hotelZimGeb;
	private DecoderInterface konto;
	private DecoderInterface kwberechtigung;
	private DecoderInterface name;
	private DecoderInterface masterdaten;
	private DecoderInterface projNr;
	private DecoderInterface rel_on;
	private DecoderInterface tnFollowMe;
	private DecoderInterface tnRegSta;
	private DecoderInterface warteAnzahl;

	/**
	 * Declared after the other decoders but tried in the chain directly after staDsl and before
	 * bitfeldTn.
	 */
	private DecoderInterface amtBuendelArt;

	private DecoderInterface bitfeldTn;

	private DecoderInterface bitfeldGr;

	private DecoderInterface grTvmS;

	private DecoderInterface grTvmB;

	/**
	 * The last decoder whose match is asked before internIEDecode falls back to
	 * unknownInfoElement.
	 */
	private DecoderInterface verteilerBef;

	/**
	 * Builds every element decoder once with the shared bundle and keeps it in a field, so the
	 * same instances serve every decode call on this object. The order of construction here does
	 * not set decoding priority; only the if-else chain in internIEDecode does.
	 */
	public Systel2Cmds(CascadedResBundle resBundle) {
		super();
		this.resBundle = resBundle;
		anklopfen = new Anklopfen(resBundle);
		anrufschutz = new Anrufschutz(resBundle);
		direktAmt = new DirektAmt(resBundle);
		unknownInfoElement = new UnknownInfoElement(resBundle);
		st2IdInd = new St2IdInd(resBundle);
		st2RufNrStr = new St2RufNrStr(resBundle);
		maxParam = new MaxParam(resBundle);
		tnBelegt = new TnBelegt(resBundle);
		tnWirdGerufen = new TnWirdGerufen(resBundle);
		tnWirdAngeklopft = new TnWirdAngeklopft(resBundle);
		grpBelegt = new GrpBelegt(resBundle);
		grpWirdGerufen = new GrpWirdGerufen(resBundle);
		tnAwsSofort = new TnAwsSofort(resBundle);
		tnAnrufschutz = new TnAnrufschutz(resBundle);
		tnGesprUebern = new TnGesprUebern(resBundle);
		service = new Service(resBundle);
		st1Cause = new St1Cause(resBundle);
		grpAwsSofort = new GrpAwsSofort(resBundle);
		tuerSprech = new TuerSprech(resBundle);
		tuerKlingel = new TuerKlingel(resBundle);
		relais = new Relais(resBundle);
		amtBelegt = new AmtBelegt(resBundle);
		amtRuf = new AmtRuf(resBundle);
		konfigNr = new KonfigNr(resBundle);
		konfigTnErlaub = new KonfigTnErlaub(resBundle);
		dateIE = new DateIE(resBundle);
		dateValid = new DateValid(resBundle);
		rufNr = new RufNr(resBundle);
		nrnTypeAsk = new NrnTypeAsk(resBundle);
		nrnTypeData = new NrnTypeData(resBundle);
		nrnTypeVer = new NrnTypeVer(resBundle);
		nrnTypeChk = new NrnTypeChk(resBundle);
		nrnTypeMax = new NrnTypeMax(resBundle);
		icErlaubnis = new IcErlaubnis(resBundle);
		vip = new Vip(resBundle);
		rob = new Rob(resBundle);
		raumBer = new RaumBer(resBundle);
		raumAkt = new RaumAkt(resBundle);
		rufQuelle = new RufQuelle(resBundle);
		rufQuelleT = new RufQuelleT(resBundle);
		rufZiel = new RufZiel(resBundle);
		rufZielT = new RufZielT(resBundle);
		grpEintrag = new GrpEintrag(resBundle);
		grpKommend = new GrpKommend(resBundle);
		grpGehend = new GrpGehend(resBundle);
		passwort = new Passwort(resBundle);
		awsArt = new AwsArt(resBundle);
		zielNr = new ZielNr(resBundle);
		followAll = new FollowAll(resBundle);
		followMe = new FollowMe(resBundle);
		grLog = new GrLog(resBundle);
		msnIndex = new MsnIndex(resBundle);
		rufGrp = new RufGrp(resBundle);
		chef = new Chef(resBundle);
		chefSek = new ChefSek(resBundle);
		wfAktiv = new WfAktiv(resBundle);
		wfVerm = new WfVerm(resBundle);
		amtPort = new AmtPort(resBundle);
		tnIndex = new TnIndex(resBundle);
		cause = new Cause(resBundle);
		debugAudio = new DebugAudio(resBundle);
		fwAbhaengig = new FwAbhaengig(resBundle);
		tvm = new Tvm(resBundle);
		hotelFlg = new HotelFlg(resBundle);
		hotelChkTim = new HotelChkTim(resBundle);
		wecken = new Wecken(resBundle);
		gebZaehl = new GebZaehl(resBundle);
		hotelDruck = new HotelDruck(resBundle);
		hotelTnTyp = new HotelTnTyp(resBundle);
		vmc461 = new Vmc461(resBundle);
		hotelInit = new HotelInit(resBundle);
		staDsl = new StaDsl(resBundle);
		amtBuendelArt = new AmtBuendelArt(resBundle);
		bitfeldTn = new Bitfeld_Tn(resBundle);
		bitfeldGr = new Bitfeld_Grp(resBundle);
		buendelNr = new BuendelNr(resBundle);
		extTaste = new ExtTaste(resBundle);
		grTvmS = new GrTvmS(resBundle);
		grTvmB = new GrTvmB(resBundle);
		hotelZimGeb = new HotelZimGeb(resBundle);
		konto = new Konto(resBundle);
		kwberechtigung = new KwBerechtigung(resBundle);
		name = new Name(resBundle);
		masterdaten = new MasterDaten(resBundle);
		projNr = new ProjNr(resBundle);
		rel_on = new RelOn(resBundle);
		tnFollowMe = new TnFollowMe(resBundle);
		tnRegSta = new TnRegsta(resBundle);
		warteAnzahl = new WarteAnzahl(resBundle);
		verteilerBef = new VerteilerBef(resBundle);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.velmerio.dchanneldecoder.decoder.DecoderInterface#match(de.velmerio
	 * .dchanneldecoder.decoder.ByteArray)
	 */
	@Override
	public boolean match(ByteArray byteArray) {
		// Both bounds are inclusive: 0x50 to 0x76 is 80 to 118, so 0x4F and 0x77 are rejected. The
		// numbers decode handles specially, 97 (0x61) and 112 to 118 (0x70 to 0x76), lie inside
		// this range.
		return (byteArray.preViewByte(1) >= 0x50)
				&& (byteArray.preViewByte(1) <= 0x76);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * de.velmerio.dchanneldecoder.decoder.DecoderInterface#decode(de.velmerio
	 * .dchanneldecoder.decoder.ByteArray,
	 * de.velmerio.dchanneldecoder.decoder.DecodeResult)
	 */
	@Override
	public DecodeResult decode(ByteArray byteArray, DecodeResult decodeResult) {
		// Consumes the first byte and keeps the field that bitsToInt selects with (6, 7) as the
		// command number. Both the labels and the switch below depend on it.
		int cmd = ByteUtil.bitsToInt(byteArray.getNext(), 6, 7);
		// appendOption gets the prefix, "Func." and cmd as separate arguments, while the short
		// description builds its key itself. For cmd 112 it reads Systel2Cmds.Func.112, so each
		// command needs a Func. entry in the bundle for its summary text.
		DetailDecodeUtil.appendOption(decodeResult, resBundle, CMD_KEY, "Func.", cmd);
		decodeResult.addShortDescriptionEntry(resBundle.readString(CMD_KEY + "Func." + cmd));
		// Everything appended until the matching decrement at the end is nested one level below
		// the function line. Every return path that bypasses the body still passes through that
		// decrement.
		decodeResult.setIndentLevel(decodeResult.getIndentLevel() + 1);
		// Tests the byte from getCurrent with no getNext in between, so the test itself consumes
		// nothing. Only when the flag selected with (7, 1) is 0 are a length byte and a body read.
		// Otherwise decode ends after the function line.
		if (ByteUtil.bitsToInt(byteArray.getCurrent(), 7, 1) == 0) {
			// Java evaluates getNext() before getPosition(), so the limit is the length value plus
			// the position read after the length byte. For example, a length of 5 with position 10
			// at that point gives sizeLimit 15, and the body is read while the position is below
			// 15. A length of 0 leaves an empty span.
			int sizeLimit = byteArray.getNext() + byteArray.getPosition();
			// Picks the body layout. 112 to 118 carry an argument byte, 97 carries a transfer type
			// and raw data, and every other value carries a counter byte. The first and last
			// layouts then parse elements up to sizeLimit.
			switch (cmd) {
			// Seven consecutive command values, 0x70 to 0x76, share one layout. Adding a value
			// here also sends it through the Arg. lookup instead of the counter path.
			case 112:
			case 113:
			case 114:
			case 115:
			case 116:
			case 117:
			case 118:
				// Consumes the argument byte and adds its labelled option. The short description
				// below uses getCurrent instead of getNext, so it looks at that same byte without
				// taking another. An argument of 3 gives the key Systel2Cmds.Arg.3.
				DetailDecodeUtil.appendOption(decodeResult, resBundle, CMD_KEY, "Arg.", byteArray.getNext(), 7, 8);
				// append short description
				decodeResult.addShortDescriptionEntry(
						resBundle.readString(CMD_KEY + "Arg." + ByteUtil.bitsToInt(byteArray.getCurrent(), 7, 8)));
				// Elements start right after the argument byte and end at sizeLimit, so the
				// argument is counted inside the length byte's span. With a length of 5, one
				// argument byte leaves 4 bytes for elements.
				internIEDecode(byteArray, decodeResult, sizeLimit);
				break;
			// Command 97 has no element list, so none of the element decoders see its bytes. With
			// a length of 5, one type byte is followed by 4 bytes of data.
			case 97:
				// The transfer type is one full byte, read with (7, 8) and shown as an option
				// looked up under TransferTyp.
				DetailDecodeUtil.appendOption(decodeResult, resBundle, CMD_KEY, "TransferTyp.", byteArray.getNext(), 7,
						8);
				// appendHexBytes is given the same sizeLimit the element loop would use as the end
				// of the data. This keeps the hex dump bounded by the length byte rather than by
				// the end of the buffer.
				DetailDecodeUtil.appendHexBytes(decodeResult, resBundle, CMD_KEY, "TransferData.", byteArray,
						sizeLimit);
				break;
			// Any command other than 97 and 112 to 118 lands here, including values with no Func.
			// text in the bundle. Its first body byte is treated as a counter.
			default:
				// The counter is shown with appendValue, as a plain number rather than a looked-up
				// option. A counter of 7 therefore needs no Counter.7 entry.
				DetailDecodeUtil.appendValue(decodeResult, resBundle, CMD_KEY, "Counter.", byteArray.getNext(), 7, 8);
				// As in the argument case, the counter byte lies inside the length span, and the
				// elements fill the rest of it up to sizeLimit.
				internIEDecode(byteArray, decodeResult, sizeLimit);
			}
		}
		// Restores the indent level raised after the function line, so the caller's following
		// lines go back to their own depth, whether or not a body was decoded.
		decodeResult.setIndentLevel(decodeResult.getIndentLevel() - 1);
		// Returns the same DecodeResult it was given. Its isSuccess state is what internIEDecode
		// checks to stop early, and it carries that state back to the caller.
		return decodeResult;
	}

	/**
	 * Walks the element span one element at a time. On each pass the first decoder in the chain
	 * whose match accepts the current bytes decodes one element, and then the loop tests its
	 * bounds again. When matches overlap, chain order decides the result, for example, maxParam is
	 * asked first and verteilerBef last.
	 */
	private void internIEDecode(ByteArray byteArray, DecodeResult decodeResult, int sizeLimit) {
		// Both conditions are checked before every element, so a failed element stops the rest of
		// the span from being decoded. Each decode call must move the position forward or clear
		// success for the loop to end. An element that reads past sizeLimit also ends it, since
		// only the below-limit test is made. An empty span runs no pass.
		while (byteArray.getPosition() < sizeLimit && decodeResult.isSuccess())
			if (maxParam.match(byteArray))
				maxParam.decode(byteArray, decodeResult);
			else if (anklopfen.match(byteArray))
				anklopfen.decode(byteArray, decodeResult);
			else if (anrufschutz.match(byteArray))
				anrufschutz.decode(byteArray, decodeResult);
			else if (direktAmt.match(byteArray))
				direktAmt.decode(byteArray, decodeResult);
			else if (st2IdInd.match(byteArray))
				st2IdInd.decode(byteArray, decodeResult);
			else if (st2RufNrStr.match(byteArray))
				st2RufNrStr.decode(byteArray, decodeResult);
			else if (service.match(byteArray))
				service.decode(byteArray, decodeResult);
			else if (tnBelegt.match(byteArray))
				tnBelegt.decode(byteArray, decodeResult);
			else if (tnWirdGerufen.match(byteArray))
				tnWirdGerufen.decode(byteArray, decodeResult);
			else if (tnWirdAngeklopft.match(byteArray))
				tnWirdAngeklopft.decode(byteArray, decodeResult);
			else if (grpBelegt.match(byteArray))
				grpBelegt.decode(byteArray, decodeResult);
			else if (grpWirdGerufen.match(byteArray))
				grpWirdGerufen.decode(byteArray, decodeResult);
			else if (tnAwsSofort.match(byteArray))
				tnAwsSofort.decode(byteArray, decodeResult);
			else if (tnAnrufschutz.match(byteArray))
				tnAnrufschutz.decode(byteArray, decodeResult);
			else if (tnGesprUebern.match(byteArray))
				tnGesprUebern.decode(byteArray, decodeResult);
			else if (grpAwsSofort.match(byteArray))
				grpAwsSofort.decode(byteArray, decodeResult);
			else if (tuerSprech.match(byteArray))
				tuerSprech.decode(byteArray, decodeResult);
			else if (tuerKlingel.match(byteArray))
				tuerKlingel.decode(byteArray, decodeResult);
			else if (relais.match(byteArray))
				relais.decode(byteArray, decodeResult);
			else if (amtBelegt.match(byteArray))
				amtBelegt.decode(byteArray, decodeResult);
			else if (amtRuf.match(byteArray))
				amtRuf.decode(byteArray, decodeResult);
			else if (konfigNr.match(byteArray))
				konfigNr.decode(byteArray, decodeResult);
			else if (konfigTnErlaub.match(byteArray))
				konfigTnErlaub.decode(byteArray, decodeResult);
			else if (dateIE.match(byteArray))
				dateIE.decode(byteArray, decodeResult);
			else if (dateValid.match(byteArray))
				dateValid.decode(byteArray, decodeResult);
			else if (rufNr.match(byteArray))
				rufNr.decode(byteArray, decodeResult);
			else if (nrnTypeAsk.match(byteArray))
				nrnTypeAsk.decode(byteArray, decodeResult);
			else if (nrnTypeData.match(byteArray))
				nrnTypeData.decode(byteArray, decodeResult);
			else if (nrnTypeChk.match(byteArray))
				nrnTypeChk.decode(byteArray, decodeResult);
			else if (nrnTypeVer.match(byteArray))
				nrnTypeVer.decode(byteArray, decodeResult);
			else if (nrnTypeMax.match(byteArray))
				nrnTypeMax.decode(byteArray, decodeResult);
			else if (icErlaubnis.match(byteArray))
				icErlaubnis.decode(byteArray, decodeResult);
			else if (vip.match(byteArray))
				vip.decode(byteArray, decodeResult);
			else if (rob.match(byteArray))
				rob.decode(byteArray, decodeResult);
			else if (raumBer.match(byteArray))
				raumBer.decode(byteArray, decodeResult);
			else if (raumAkt.match(byteArray))
				raumAkt.decode(byteArray, decodeResult);
			else if (st1Cause.match(byteArray))
				st1Cause.decode(byteArray, decodeResult);
			else if (grpEintrag.match(byteArray))
				grpEintrag.decode(byteArray, decodeResult);
			else if (grpKommend.match(byteArray))
				grpKommend.decode(byteArray, decodeResult);
			else if (grpGehend.match(byteArray))
				grpGehend.decode(byteArray, decodeResult);
			else if (passwort.match(byteArray))
				passwort.decode(byteArray, decodeResult);
			else if (rufGrp.match(byteArray))
				rufGrp.decode(byteArray, decodeResult);
			else if (rufQuelle.match(byteArray))
				rufQuelle.decode(byteArray, decodeResult);
			else if (rufQuelleT.match(byteArray))
				rufQuelleT.decode(byteArray, decodeResult);
			else if (rufZiel.match(byteArray))
				rufZiel.decode(byteArray, decodeResult);
			else if (rufZielT.match(byteArray))
				rufZielT.decode(byteArray, decodeResult);
			else if (awsArt.match(byteArray))
				awsArt.decode(byteArray, decodeResult);
			else if (zielNr.match(byteArray))
				zielNr.decode(byteArray, decodeResult);
			else if (followAll.match(byteArray))
				followAll.decode(byteArray, decodeResult);
			else if (followMe.match(byteArray))
				followMe.decode(byteArray, decodeResult);
			else if (grLog.match(byteArray))
				grLog.decode(byteArray, decodeResult);
			else if (msnIndex.match(byteArray))
				msnIndex.decode(byteArray, decodeResult);
			else if (chef.match(byteArray))
				chef.decode(byteArray, decodeResult);
			else if (chefSek.match(byteArray))
				chefSek.decode(byteArray, decodeResult);
			else if (wfVerm.match(byteArray))
				wfVerm.decode(byteArray, decodeResult);
			else if (wfAktiv.match(byteArray))
				wfAktiv.decode(byteArray, decodeResult);
			else if (amtPort.match(byteArray))
				amtPort.decode(byteArray, decodeResult);
			else if (tnIndex.match(byteArray))
				tnIndex.decode(byteArray, decodeResult);
			else if (cause.match(byteArray))
				cause.decode(byteArray, decodeResult);
			else if (debugAudio.match(byteArray))
				debugAudio.decode(byteArray, decodeResult);
			else if (fwAbhaengig.match(byteArray))
				fwAbhaengig.decode(byteArray, decodeResult);
			else if (tvm.match(byteArray))
				tvm.decode(byteArray, decodeResult);
			else if (hotelFlg.match(byteArray))
				hotelFlg.decode(byteArray, decodeResult);
			else if (hotelChkTim.match(byteArray))
				hotelChkTim.decode(byteArray, decodeResult);
			else if (wecken.match(byteArray))
				wecken.decode(byteArray, decodeResult);
			else if (gebZaehl.match(byteArray))
				gebZaehl.decode(byteArray, decodeResult);
			else if (hotelDruck.match(byteArray))
				hotelDruck.decode(byteArray, decodeResult);
			else if (hotelTnTyp.match(byteArray))
				hotelTnTyp.decode(byteArray, decodeResult);
			else if (vmc461.match(byteArray))
				vmc461.decode(byteArray, decodeResult);
			else if (hotelInit.match(byteArray))
				hotelInit.decode(byteArray, decodeResult);
			else if (staDsl.match(byteArray))
				staDsl.decode(byteArray, decodeResult);
			else if (amtBuendelArt.match(byteArray))
				amtBuendelArt.decode(byteArray, decodeResult);
			else if (bitfeldTn.match(byteArray))
				bitfeldTn.decode(byteArray, decodeResult);
			else if (bitfeldGr.match(byteArray))
				bitfeldGr.decode(byteArray, decodeResult);
			else if (buendelNr.match(byteArray))
				buendelNr.decode(byteArray, decodeResult);
			else if (extTaste.match(byteArray))
				extTaste.decode(byteArray, decodeResult);
			else if (grTvmS.match(byteArray))
				grTvmS.decode(byteArray, decodeResult);
			else if (grTvmB.match(byteArray))
				grTvmB.decode(byteArray, decodeResult);
			else if (hotelZimGeb.match(byteArray))
				hotelZimGeb.decode(byteArray, decodeResult);
			else if (konto.match(byteArray))
				konto.decode(byteArray, decodeResult);
			else if (kwberechtigung.match(byteArray))
				kwberechtigung.decode(byteArray, decodeResult);
			else if (name.match(byteArray))
				name.decode(byteArray, decodeResult);
			else if (masterdaten.match(byteArray))
				masterdaten.decode(byteArray, decodeResult);
			else if (projNr.match(byteArray))
				projNr.decode(byteArray, decodeResult);
			else if (rel_on.match(byteArray))
				rel_on.decode(byteArray, decodeResult);
			else if (tnFollowMe.match(byteArray))
				tnFollowMe.decode(byteArray, decodeResult);
			else if (tnRegSta.match(byteArray))
				tnRegSta.decode(byteArray, decodeResult);
			else if (warteAnzahl.match(byteArray))
				warteAnzahl.decode(byteArray, decodeResult);
			else if (verteilerBef.match(byteArray))
				verteilerBef.decode(byteArray, decodeResult);
			else {
				// Reached only when no decoder in the chain matched. Its match is never consulted,
				// and the loop relies on it to consume the unrecognised bytes or clear success so
				// that decoding of the span can continue or stop.
				unknownInfoElement.decode(byteArray, decodeResult);
			}
	}

}
