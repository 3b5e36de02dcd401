package de.velmerio.dchanneldecoder.messagedocument;

import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.Decoder;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.dchanneldecoder.dialog.FilterChangedListener;
import de.velmerio.lib.util.CascadedResBundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Filter for MessageDocument
 */
public class DefaultMessageFilter implements MessageFilter {
	/**
	 * Sentinels for "no start line" and "no end line". getVonZeile() and getBisZeile() turn them
	 * into empty text.
	 */
	private static final int SPECIAL_ROW_BEGIN_VALUE = 0;
	private static final int SPECIAL_ROW_END_VALUE = 10000000;

	private Decoder decoder = null;
	private DecodeResult result = null;

	private Message decoded_msg = null;

	private Properties properties = null;

	/**
	 * internal variable to say whether there is something which may be filtered
	 * out or not
	 */
	private boolean somethingToFilter = false;

	/**
	 * internal variable to say: is it necessary to decode a Message with
	 * decode() or does the data which can be filtered out can be get without
	 * decoding
	 */
	private boolean decodeMsgNecessary = false;

	private int filterMode = FILTERMODE_OFF;

	private boolean hideRR = false;

	private boolean hideLog = false;

	private int vonZeile = SPECIAL_ROW_BEGIN_VALUE;
	private int bisZeile = SPECIAL_ROW_END_VALUE;

	/**
	 * S0-Bus
	 */
	private int[] s0Bus = null;
	private int[] s0BusNeg = null;
	private boolean s0BusFilterOff = false;

	/**
	 * SAPI
	 */
	private int[] sapi = null;
	private int[] sapiNeg = null;
	private boolean sapiFilterOff = false;

	/**
	 * TEI
	 */
	private int[] tei = null;
	private int[] teiNeg = null;
	private boolean teiFilterOff = false;

	/**
	 * Frame-Typ
	 */
	private String[] frameTyp = null;
	private String[] frameTypNeg = null;
	private boolean frameTypFilterOff = false;

	/**
	 * Message-Typ
	 */
	private String[] msgTyp = null;
	private String[] msgTypNeg = null;
	private boolean msgTypFilterOff = false;

	/**
	 * Referenz
	 */
	private String[] callRef = null;
	private String[] callRefNeg = null;
	private boolean callRefFilterOff = false;

	/**
	 * Layer 3
	 */
	private String[] layer3 = null;
	private String[] layer3Neg = null;
	private boolean layer3FilterOff = false;

	/**
	 * Layer 3 Details
	 */
	private String[] layer3Detail = null;
	private String[] layer3DetailNeg = null;
	private boolean layer3DetailFilterOff = false;

	/**
	 * listeners informed when the filter state changes
	 */
	private FilterChangedListener documentFilterChangedListener;
	private FilterChangedListener panelFilterChangedListener;

	/**
	 * colors may be specified for certain categories messages belong to
	 */
	private LinkedList<CustomColor> custom_colors = null;


	/**
	 * Everything starts unfiltered: mode 0, open line range, all lists null and the color list
	 * empty. somethingToFilter stays false until checkForSomethingToFilter() runs.
	 */
	public DefaultMessageFilter (final CascadedResBundle aResBundle, final Properties properties) {
		this.properties = properties;
		this.decoder = Decoder.getDecoder(aResBundle);
		this.filterMode = FILTERMODE_OFF;
		this.hideRR = false;
		this.hideLog = false;
		this.vonZeile = SPECIAL_ROW_BEGIN_VALUE;
		this.bisZeile = SPECIAL_ROW_END_VALUE;
		this.s0Bus = null;
		this.s0BusNeg = null;
		this.s0BusFilterOff = false;
		this.sapi = null;
		this.sapiNeg = null;
		this.sapiFilterOff = false;
		this.tei = null;
		this.teiNeg = null;
		this.teiFilterOff = false;
		this.frameTyp = null;
		this.frameTypNeg = null;
		this.frameTypFilterOff = false;
		this.msgTyp = null;
		this.msgTypNeg = null;
		this.msgTypFilterOff = false;
		this.callRef = null;
		this.callRefNeg = null;
		this.callRefFilterOff = false;
		this.layer3 = null;
		this.layer3Neg = null;
		this.layer3FilterOff = false;
		this.layer3Detail = null;
		this.layer3DetailNeg = null;
		this.layer3DetailFilterOff = false;

		this.custom_colors = new LinkedList<CustomColor>();
	}

	@Override
	public int getFilterMode() {
		return filterMode;
	}

	/**
	 * Sets the filter mode.<br>
	 * A filter mode of 0 disables filtering.
	 * @param aFilterMode filter mode
	 */
	@Override
	public void setFilterMode(int aFilterMode) {
		filterMode = aFilterMode;
	}


	/**
	 * Sets the value for 'Hide RR message frames'
	 * @param aHideRR true/false
	 */
	public void setHideRR(boolean aHideRR) {
		hideRR = aHideRR;
	}

	public boolean getHideRR() {
		return hideRR;
	}

	/**
	 * Sets the value for 'Hide D-channel line status messages'
	 * @param hideLog true/false
	 */
	public void setHideLog(boolean hideLog) {
		this.hideLog = hideLog;
	}

	public boolean getHideLog() {
		return hideLog;
	}

	/**
	 * Sets the first and the last line number of messages which should be made visible.
	 * @param aVonZeile first line number, e.g. "1"
	 * @param aBisZeile last line number, e.g. "1000"
	 */
	public void setZeileNr(String aVonZeile, String aBisZeile) {
		// An empty string resets to the open-ended sentinel. Null throws NullPointerException, and
		// non-numeric text throws NumberFormatException from Integer.parseInt, so the previous
		// start value stays in place.
		if (aVonZeile.equals("")){
			vonZeile = SPECIAL_ROW_BEGIN_VALUE;
		}
		else {
			vonZeile = Integer.parseInt(aVonZeile);
		}
		if (aBisZeile.equals("")){
			bisZeile = SPECIAL_ROW_END_VALUE;
		}
		else {
			bisZeile = Integer.parseInt(aBisZeile);
		}
	}

	public String getVonZeile() {
		String text = "";
		// Returns "" for the sentinel so that storing and reloading through setZeileNr() restores
		// the open range.
		if (vonZeile != SPECIAL_ROW_BEGIN_VALUE){
			text = String.valueOf(vonZeile);
		}
		return text;
	}

	public String getBisZeile() {
		String text = "";
		if (bisZeile != SPECIAL_ROW_END_VALUE){
			text = String.valueOf(bisZeile);
		}
		return text;
	}

	/**
	 * Sets the S0-Bus-number or a list of S0-Bus-numbers.<br>
	 * Only messages with this S0-Bus-numbers will be made visible.
	 * @param aS0Bus Number(s) of S0-Bus, e.g.: "1" or "0; 1"
	 * @param aNeg false: messages are visible
	 *             true:  messages are not visible
	 */
	public void setS0Bus(String aS0Bus, boolean aNeg) {
		// The include and exclude lists are stored separately, so setting one never clears the
		// other. The FilterOff flag suspends both lists without discarding them.
		if (aNeg) {
			s0BusNeg = getIntArrayFromString(aS0Bus);
		}
		else {
			s0Bus = getIntArrayFromString(aS0Bus);
		}
	}

	public String getS0Bus(boolean aNeg) {
		if (aNeg) {
			return getStringFromIntArray(s0BusNeg);
		}
		return getStringFromIntArray(s0Bus);
	}

	public void setS0BusFilterOff(boolean aS0BusFilterOff) {
		s0BusFilterOff = aS0BusFilterOff;
	}

	public boolean isS0BusFilterOff() {
		return s0BusFilterOff;
	}


	/**
	 * Sets the SAPI-value or a list of SAPI-values.<br>
	 * Only messages with this SAPI-values will be made visible.
	 * @param aSapi Value(s) of SAPI, e.g.: "0" or "1; 2; 3"
	 * @param aNeg false: messages are visible
	 *             true:  messages are not visible
	 */
	public void setSapi(String aSapi, boolean aNeg) {
		if (aNeg) {
			sapiNeg = getIntArrayFromString(aSapi);
		}
		else {
			sapi = getIntArrayFromString(aSapi);
		}
	}

	public String getSapi(boolean aNeg) {
		if (aNeg) {
			return getStringFromIntArray(sapiNeg);
		}
		return getStringFromIntArray(sapi);
	}

	public void setSapiFilterOff(boolean aSapiFilterOff) {
		sapiFilterOff = aSapiFilterOff;
	}

	public boolean isSapiFilterOff() {
		return sapiFilterOff;
	}

	/**
	 * Sets the TEI-value or a list of TEI-values.<br>
	 * Only messages with this TEI-values will be made visible.
	 * @param aTei Value(s) of TEI, e.g.: "0" or "1; 2; 3"
	 * @param aNeg false: messages are visible
	 *             true:  messages are not visible
	 */
	public void setTei(String aTei, boolean aNeg) {
		if (aNeg) {
			teiNeg = getIntArrayFromString(aTei);
		}
		else {
			tei = getIntArrayFromString(aTei);
		}
	}

	public String getTei(boolean aNeg) {
		if (aNeg) {
			return getStringFromIntArray(teiNeg);
		}
		return getStringFromIntArray(tei);
	}

	public void setTeiFilterOff(boolean aTeiFilterOff) {
		teiFilterOff = aTeiFilterOff;
	}

	public boolean isTeiFilterOff() {
		return teiFilterOff;
	}

	/**
	 * Sets the frame type of messages.<br>
	 * By calling the decoder the frame typ may be extracted from the message.
	 * @param aFrameTyp frame type, e.g.: "info", "health" or "LAPD", may be
	 * part of the whole expression
	 *
	 */
	public void setFrameTyp(String aFrameTyp, boolean aNeg) {
		if (aNeg) {
			frameTypNeg = getStringArrayFromTokenString(aFrameTyp);
		}
		else {
			frameTyp = getStringArrayFromTokenString(aFrameTyp);
		}
	}

	public String getFrameTyp(boolean aNeg) {
		if (aNeg) {
			return getTokenStringFromStringArray(frameTypNeg);
		}
		return getTokenStringFromStringArray(frameTyp);
	}

	public void setFrameTypFilterOff(boolean aFrameTypFilterOff) {
		frameTypFilterOff = aFrameTypFilterOff;
	}

	public boolean isFrameTypFilterOff() {
		return frameTypFilterOff;
	}

	/**
	 * Sets the message type of messages.<br>
	 * By calling the decoder the message type may be extracted from the message.
	 * @param aMsgTyp message type, e.g.: "setup", "information" or "disconnect",
	 * may be part of the whole expression
	 */
	public void setMsgTyp(String aMsgTyp, boolean aNeg) {
		if (aNeg) {
			msgTypNeg = getStringArrayFromTokenString(aMsgTyp);
		}
		else {
			msgTyp = getStringArrayFromTokenString(aMsgTyp);
		}
	}

	public String getMsgType(boolean aNeg) {
		if (aNeg) {
			return getTokenStringFromStringArray(msgTypNeg);
		}
		return getTokenStringFromStringArray(msgTyp);
	}

	public void setMsgTypFilterOff(boolean aMsgTypFilterOff) {
		msgTypFilterOff = aMsgTypFilterOff;
	}

	public boolean isMsgTypFilterOff() {
		return msgTypFilterOff;
	}

	/**
	 * Sets the references type of messages.<br>
	 * By calling the decoder the references may be extracted from the message.
	 * @param aCallRef reference, e.g.: "001"
	 * @param aNeg false: messages are visible
	 *             true:  messages are not visible
	 */
	public void setCallRef(String aCallRef, boolean aNeg) {
		if (aNeg) {
			callRefNeg = getStringArrayFromTokenString(aCallRef);
		}
		else {
			callRef = getStringArrayFromTokenString(aCallRef);
		}
	}

	public String getCallRef(boolean aNeg) {
		if (aNeg) {
			return getTokenStringFromStringArray(callRefNeg);
		}
		return getTokenStringFromStringArray(callRef);
	}

	public void setCallRefFilterOff(boolean aCallRefFilterOff) {
		callRefFilterOff = aCallRefFilterOff;
	}

	public boolean isCallRefFilterOff() {
		return callRefFilterOff;
	}

	/**
	 * Sets the layer3 type of messages.<br>
	 * By calling the decoder the layer3 type may be extracted from the message.
	 * @param aLayer3 layer3 message type, e.g.: "ALARMING", may be
	 * part of the whole expression
	 */
	public void setLayer3(String aLayer3, boolean aNeg) {
		if (aNeg) {
			layer3Neg = getStringArrayFromTokenString(aLayer3);
		}
		else {
			layer3 = getStringArrayFromTokenString(aLayer3);
		}
	}

	public String getLayer3(boolean aNeg) {
		if (aNeg) {
			return getTokenStringFromStringArray(layer3Neg);
		}
		return getTokenStringFromStringArray(layer3);
	}

	public void setLayer3FilterOff(boolean aLayer3FilterOff) {
		layer3FilterOff = aLayer3FilterOff;
	}

	public boolean isLayer3FilterOff() {
		return layer3FilterOff;
	}

	/**
	 * Sets the detailed layer3 parameter type/value of messages.<br>
	 * By calling the decoder the param may be extracted
	 * from the message.
	 * @param aLayer3Detail Layer3 parameter. may be part of the whole expression
	 * @param aNeg false: messages are visible
	 *             true:  messages are not visible
	 */
	public void setLayer3Detail(String aLayer3Detail, boolean aNeg) {
		if (aNeg) {
			layer3DetailNeg = getStringArrayFromTokenString(aLayer3Detail);
		}
		else {
			layer3Detail = getStringArrayFromTokenString(aLayer3Detail);
		}
	}

	public String getLayer3Detail(boolean aNeg) {
		if (aNeg) {
			return getTokenStringFromStringArray(layer3DetailNeg);
		}
		return getTokenStringFromStringArray(layer3Detail);
	}

	public void setLayer3DetailFilterOff(boolean aLayer3DetailFilterOff) {
		layer3DetailFilterOff = aLayer3DetailFilterOff;
	}

	public boolean isLayer3DetailFilterOff() {
		return layer3DetailFilterOff;
	}

	/**
	 * Automatical load/store from/to properties:<br>
	 * Stores the current filter configuration data in the properties.<br>
	 */
	public void storeCurrentFilterSettings() {
		properties.setProperty("filterMode", String.valueOf(getFilterMode()));
		properties.setProperty("hideRR", String.valueOf(getHideRR()));
		properties.setProperty("hideLog", String.valueOf(getHideLog()));
		properties.setProperty("vonZeile", String.valueOf(getVonZeile()));
		properties.setProperty("bisZeile", String.valueOf(getBisZeile()));
		properties.setProperty("s0Bus", getS0Bus(false));
		properties.setProperty("s0BusNeg", getS0Bus(true));
		properties.setProperty("s0BusFilterOff", String.valueOf(isS0BusFilterOff()));
		properties.setProperty("sapi", getSapi(false));
		properties.setProperty("sapiNeg", getSapi(true));
		properties.setProperty("sapiFilterOff", String.valueOf(isSapiFilterOff()));
		properties.setProperty("tei", getTei(false));
		properties.setProperty("teiNeg", getTei(true));
		properties.setProperty("teiFilterOff", String.valueOf(isTeiFilterOff()));
		properties.setProperty("frameTyp", getFrameTyp(false));
		properties.setProperty("frameTypNeg", getFrameTyp(true));
		properties.setProperty("frameTypFilterOff", String.valueOf(isFrameTypFilterOff()));
		properties.setProperty("msgTyp", getMsgType(false));
		properties.setProperty("msgTypNeg", getMsgType(true));
		properties.setProperty("msgTypFilterOff", String.valueOf(isMsgTypFilterOff()));
		properties.setProperty("callRef", getCallRef(false));
		properties.setProperty("callRefNeg", getCallRef(true));
		properties.setProperty("callRefFilterOff", String.valueOf(isCallRefFilterOff()));
		properties.setProperty("layer3", getLayer3(false));
		properties.setProperty("layer3Neg", getLayer3(true));
		properties.setProperty("layer3FilterOff", String.valueOf(isLayer3FilterOff()));
		properties.setProperty("layer3Detail", getLayer3Detail(false));
		properties.setProperty("layer3DetailNeg", getLayer3Detail(true));
		properties.setProperty("layer3DetailFilterOff", String.valueOf(isLayer3DetailFilterOff()));

		// Entries are written as indexed keys plus a count. When the list shrinks, higher-indexed
		// keys from an earlier store remain in the properties, but loading reads only up to the
		// stored count.
		int size = custom_colors.size();
		properties.setProperty("numCustomColors", String.valueOf(size));
		CustomColor delim;
		for (int i=0; i<size; ++i) {
			delim = custom_colors.get(i);
			properties.setProperty("customColorString" + i, delim.getString());
			properties.setProperty("customColorColor" + i, String.valueOf(delim.getColor()));
		}
	}

	/**
	 * Automatical load/store from/to properties:<br>
	 * Get all stored old filter configuration data.<br>
	 * @see #storeCurrentFilterSettings()
	 */
	public void getOldFilterSettings() {
		// A missing filterMode defaults to 0 (no filtering). A non-numeric stored value throws
		// NumberFormatException. For the boolean keys, a missing or unrecognized value reads as
		// false.
		setFilterMode(Integer.valueOf(properties.getProperty("filterMode", "0")).intValue());
		setHideRR   (Boolean.valueOf(properties.getProperty("hideRR", "")).booleanValue());
		setHideLog  (Boolean.valueOf(properties.getProperty("hideLog", "")).booleanValue());
		setZeileNr  (properties.getProperty("vonZeile", ""),
				properties.getProperty("bisZeile", ""));
		setS0Bus    (properties.getProperty("s0Bus", ""), false);
		setS0Bus    (properties.getProperty("s0BusNeg", ""), true);
		setS0BusFilterOff(Boolean.valueOf(properties.getProperty("s0BusFilterOff", "")).booleanValue());
		setSapi     (properties.getProperty("sapi", ""), false);
		setSapi     (properties.getProperty("sapiNeg", ""), true);
		setSapiFilterOff(Boolean.valueOf(properties.getProperty("sapiFilterOff", "")).booleanValue());
		setTei      (properties.getProperty("tei", ""), false);
		setTei      (properties.getProperty("teiNeg", ""), true);
		setTeiFilterOff(Boolean.valueOf(properties.getProperty("teiFilterOff", "")).booleanValue());
		setFrameTyp (properties.getProperty("frameTyp", ""), false);
		setFrameTyp (properties.getProperty("frameTypNeg", ""), true);
		setFrameTypFilterOff(Boolean.valueOf(properties.getProperty("frameTypFilterOff", "")).booleanValue());
		setMsgTyp   (properties.getProperty("msgTyp", ""), false);
		setMsgTyp   (properties.getProperty("msgTypNeg", ""), true);
		setMsgTypFilterOff(Boolean.valueOf(properties.getProperty("msgTypFilterOff", "")).booleanValue());
		setCallRef  (properties.getProperty("callRef", ""), false);
		setCallRef  (properties.getProperty("callRefNeg", ""), true);
		setCallRefFilterOff(Boolean.valueOf(properties.getProperty("callRefFilterOff", "")).booleanValue());
		setLayer3   (properties.getProperty("layer3", ""), false);
		setLayer3   (properties.getProperty("layer3Neg", ""), true);
		setLayer3FilterOff(Boolean.valueOf(properties.getProperty("layer3FilterOff", "")).booleanValue());
		setLayer3Detail (properties.getProperty("layer3Detail", ""), false);
		setLayer3Detail (properties.getProperty("layer3DetailNeg", ""), true);
		setLayer3DetailFilterOff(Boolean.valueOf(properties.getProperty("layer3DetailFilterOff", "")).booleanValue());


		// The list is replaced rather than appended to, so loading twice does not duplicate
		// colors.
		int size = Integer.valueOf(properties.getProperty("numCustomColors", "0")).intValue();
		custom_colors = new LinkedList<CustomColor>();
		String delim_string;
		Integer delim_color;
		for (int i=0; i<size; ++i) {
			delim_string = properties.getProperty("customColorString" + i, null);
			delim_color = Integer.valueOf(properties.getProperty("customColorColor" + i, null));
			if ((null != delim_string) && (null != delim_color)) {
				custom_colors.add(new CustomColor(delim_string, delim_color.intValue()));
			}
		}

		// Called last because the setters above do not update the cached filter flags.
		checkForSomethingToFilter();
	}

	/**
	 * Checks whether <i>decoded_msg</i> may be made visible or not.<br>
	 * Message <i>decoded_msg</i> will be decoded if necessary.
	 * The value of certain fields will be extracted from the decoded message.<br>
	 * These values will be used to decide whether <i>decoded_msg</i> is visible or not.
	 * @param decoded_msg Message to be checked for visibility
	 * @param aLineNr     Line number of <i>decoded_msg</i>
	 * @return true:  message is visible<br>
	 *         false: message is not visible
	 */
	@Override
	public boolean accept(Message decoded_msg, int aLineNr) {
		// Checks run in a fixed order, and each one runs only while the message is still visible,
		// so the first failing check decides. The raw-byte checks (RR, S0 bus, SAPI, TEI, line
		// range) come first so that decoding is skipped for messages they already hide.
		boolean isVisible = true;

		// Relies on the cached flag from checkForSomethingToFilter(). The setters do not refresh
		// it, so after changing settings that method must be called or this shortcut uses stale
		// state.
		if (!isSomethingToFilter()) {
			return isVisible;
		}

		// Any filter mode but off enables filtering; off shows everything, even when custom
		// colors are defined.
		if (filterMode == FILTERMODE_OFF) {
			return isVisible;
		}

		int datalen = decoded_msg.getData().length;

		// RR-frame-visibility-check
		if (isVisible == true){
			// A message counts as an RR frame when byte 4 equals 1. Data of 4 bytes or fewer never
			// counts as one.
			if (hideRR){
				if (datalen > 4){
					if (decoded_msg.getData()[4] == 1){
						isVisible = false;
					}
				}
			}
		}

		// S-Bus-visibility-check
		if (isVisible == true){
			if ((s0Bus != null) || (s0BusNeg != null)){
				if (!s0BusFilterOff) {
					// Messages too short to carry this byte skip the bus check and stay visible.
					// The SAPI and TEI checks follow the same rule.
					if (datalen > 1){
						// Masking with 0xff makes the byte unsigned (0..255), so a byte of 0xFE
						// compares equal to a configured 254 and not to -2.
						int adrCode = decoded_msg.getData()[1] & 0xff;

						// 'incl. S-Bus' check
						if (s0Bus != null) {
							// With an include list, the message starts hidden and becomes visible
							// only on a match. The exclude list is applied afterwards and only to
							// messages that are still visible, so exclusion wins when a value is
							// in both lists.
							isVisible = false;
							for (int i=0; i<s0Bus.length; i++) {
								if (adrCode == s0Bus[i]) {
									isVisible = true;
									break;
								}
							}
						}

						// 'excl. S-Bus' check
						if ((isVisible) && (s0BusNeg != null)) {
							for (int i=0; i<s0BusNeg.length; i++) {
								if (adrCode == s0BusNeg[i]) {
									isVisible = false;
									break;
								}
							}
						}
					}
				}
			}
		}

		// SAPI-visibility-check
		if (isVisible == true){
			if ((sapi != null) || (sapiNeg != null)){
				if (!sapiFilterOff) {
					if (datalen > 2){
						// The SAPI is the upper six bits of byte 2. The mask removes sign
						// extension from the shift. For example, 0x0C gives 3, and 0xFC (-4) gives
						// -1 >> 0 & 0x3f = 63, so the result is always 0..63.
						byte adrCode = (byte) ((decoded_msg.getData()[2] >> 2)& 0x003f);

						// 'incl. SAPI' checking
						if (sapi != null) {
							isVisible = false;
							for (int i=0; i<sapi.length; i++) {
								if (adrCode == sapi[i]) {
									isVisible = true;
									break;
								}
							}
						}

						// 'excl. SAPI' checking
						if ((isVisible) && (sapiNeg != null)) {
							for (int i=0; i<sapiNeg.length; i++) {
								if (adrCode == sapiNeg[i]) {
									isVisible = false;
									break;
								}
							}
						}
					}
				}
			}
		}

		// TEI-visibility-check
		if (isVisible == true){
			if ((tei != null) || (teiNeg != null)){
				if (!teiFilterOff) {
					if (datalen > 3){
						// The TEI is the upper seven bits of byte 3. For example, 0x81 (-127) >> 1
						// = -64, and -64 & 0x7f = 64. The result is always 0..127, so the byte
						// cast keeps it positive.
						byte adrCode = (byte) ((decoded_msg.getData()[3] >> 1)& 0x007f);

						// 'incl. TEI' checking
						if (tei != null) {
							isVisible = false;
							for (int i=0; i<tei.length; i++) {
								if (adrCode == tei[i]) {
									isVisible = true;
									break;
								}
							}
						}

						// 'excl. TEI' checking
						if ((isVisible) && (teiNeg != null)) {
							for (int i=0; i<teiNeg.length; i++) {
								if (adrCode == teiNeg[i]) {
									isVisible = false;
									break;
								}
							}
						}
					}
				}
			}
		}

		// check line range
		if (isVisible == true){
			// Both bounds are inclusive. The sentinel defaults (0 and SPECIAL_ROW_END_VALUE) leave
			// the range open at that end.
			if ((aLineNr < vonZeile) || (aLineNr > bisZeile)){
				isVisible = false;
			}
		}

		// check dynamic visibility by text fields,
		// these checks require the message to be decoded
		if (isVisible == true){
			if (decodeMsgNecessary) {
				// The decode result and the message are kept so that getCustomColor() can reuse
				// them when it is asked about the same message object, instead of decoding again.
				result = decoder.decode(decoded_msg.getData());
				this.decoded_msg = decoded_msg;
				if (isVisible == true){
					if (hideLog) {
						// A short description containing '[' is treated as a line status message
						// and hidden.
						isVisible = (result.getShortDescription().indexOf('[') == -1);
					}
				}
				// check visibility of frame type
				if (isVisible == true){
					if ((frameTyp != null) && (!frameTypFilterOff)) {
						// Text matching is a case-insensitive substring test. "set" therefore
						// matches "SETUP" and "Setup Ack". An empty entry (from input like "; ;")
						// matches every text, so it shows everything as an include and hides
						// everything as an exclude.
						isVisible = isStrArrayStrInSrcStr(result.getFrameName(), frameTyp);
					}
				}
				if (isVisible == true){
					if ((frameTypNeg != null) && (!frameTypFilterOff)) {
						isVisible = !isStrArrayStrInSrcStr(result.getFrameName(), frameTypNeg);
					}
				}
				// check visibility of message type
				if (isVisible == true){
					if ((msgTyp != null) && (!msgTypFilterOff)) {
						isVisible = isStrArrayStrInSrcStr(result.getMsgType(), msgTyp);
					}
				}
				if (isVisible == true){
					if ((msgTypNeg != null) && (!msgTypFilterOff)) {
						isVisible = !isStrArrayStrInSrcStr(result.getMsgType(), msgTypNeg);
					}
				}
				// check visibility of call reference
				if (isVisible == true){
					if ((callRef != null) && (!callRefFilterOff)) {
						isVisible = isStrArrayStrInSrcStr(result.getCallRef(), callRef);
					}
				}
				if (isVisible == true){
					if ((callRefNeg != null) && (!callRefFilterOff)) {
						isVisible = !isStrArrayStrInSrcStr(result.getCallRef(), callRefNeg);
					}
				}
				// check visibility of Layer3
				if (isVisible == true){
					if ((layer3 != null) && (!layer3FilterOff)) {
						isVisible = isStrArrayStrInSrcStr(result.getShortDescription(), layer3);
					}
				}
				if (isVisible == true){
					if ((layer3Neg != null) && (!layer3FilterOff)) {
						isVisible = !isStrArrayStrInSrcStr(result.getShortDescription(), layer3Neg);
					}
				}
				// check visibility of Layer3-Details
				if (isVisible == true){
					if ((layer3Detail != null) && (!layer3DetailFilterOff)) {
						isVisible = isStrArrayStrInDetailEntryArray(
								result.getDetailDescription(), layer3Detail);
					}
				}
				if (isVisible == true){
					if ((layer3DetailNeg != null) && (!layer3DetailFilterOff)) {
						isVisible = !isStrArrayStrInDetailEntryArray(
								result.getDetailDescription(), layer3DetailNeg);
					}
				}
			}
		}
		return isVisible;
	}

	/**
	 * check whether there is an description for message in custom_colors
	 * @param message message to look up in custom_colors
	 * @return color id. null if there is no corresponding entry in custom_colors
	 */
	@Override
	public Integer getCustomColor(Message message) {
		if ((null != custom_colors) && (0 < custom_colors.size())) {
			String description;
			// Decodes on its own when accept() did not decode this exact instance, for example
			// when filter mode 0 returned early or the message was hidden before decoding.
			DecodeResult res = (decoded_msg == message) ? result : decoder.decode(message.getData());
			if (null != res) {
				description = res.getShortDescription();
				if (null != description) {
					// The first entry in list order whose text occurs in the short description
					// wins, compared case-insensitively. Later matching entries are ignored.
					for (CustomColor delim: custom_colors) {
						if (description.toLowerCase().contains(delim.getString().toLowerCase())) {
							return delim.getColor();
						}
					}
				}
			}
		}
		return null;
	}

	/**
	 * @return list of custom colors
	 */
	public LinkedList<CustomColor> getCustomColors() {
		return custom_colors;
	}

	/**
	 * The given list is stored by reference, not copied. Later changes to it show up here, but
	 * they take effect in accept() only after checkForSomethingToFilter() runs.
	 */
	public void setCustomColors(LinkedList<CustomColor> custom_colors) {
		this.custom_colors = custom_colors;
	}


	public boolean isSomethingToFilter() {
		return somethingToFilter;
	}

	/**
	 * Must be called after any setter or setCustomColors() call. It is the only place that
	 * recomputes somethingToFilter and decodeMsgNecessary, and it notifies both listeners on every
	 * call, even when nothing changed.
	 */
	public void checkForSomethingToFilter() {
		boolean customColorDefined = ((null == custom_colors) || (0 >= custom_colors.size())) ? false : true;

		// some parameter to filter out?
		somethingToFilter = false;
		// Custom colors force this flag on so that messages are processed for coloring. accept()
		// still returns early when the filter mode is off.
		if (customColorDefined == true) {
			// custom colors need the messages to be processed
			somethingToFilter = true;
		}
		else if (filterMode == FILTERMODE_OFF) {
			somethingToFilter = false;
		} else {
			// A start line of 0 (or an empty string) and an end of SPECIAL_ROW_END_VALUE both mean
			// "no limit". Because of this, an explicit start of "0" cannot be told apart from no
			// start.
			if ((vonZeile > 0) || (bisZeile < SPECIAL_ROW_END_VALUE)) {
				somethingToFilter = true;
			} else {
				if (hideRR ||
						hideLog ||
						((!s0BusFilterOff) && ((s0Bus != null) || (s0BusNeg != null))) ||
						((!sapiFilterOff) && ((sapi != null) || (sapiNeg != null))) ||
						((!teiFilterOff) && ((tei != null) || (teiNeg != null))) ||
						((!frameTypFilterOff) && ((frameTyp != null) || (frameTypNeg != null))) ||
						((!msgTypFilterOff) && ((msgTyp != null) || (msgTypNeg != null))) ||
						((!callRefFilterOff) && ((callRef != null) || (callRefNeg != null))) ||
						((!layer3FilterOff) && ((layer3 != null) || (layer3Neg != null))) ||
						((!layer3DetailFilterOff) && ((layer3Detail != null) || (layer3DetailNeg != null)))) {
					somethingToFilter = true;
				}
			}
		}

		// necessary to decode message for these filter settings ?
		decodeMsgNecessary = false;
		if (somethingToFilter) {
			// Only text-based settings and custom colors need decoding. RR, S0 bus, SAPI, TEI and
			// line range read raw bytes, so they are left out here.
			if (hideLog ||
					((!frameTypFilterOff) && ((frameTyp != null) || (frameTypNeg != null))) ||
					((!msgTypFilterOff) && ((msgTyp != null) || (msgTypNeg != null))) ||
					((!callRefFilterOff) && ((callRef != null) || (callRefNeg != null))) ||
					((!layer3FilterOff) && ((layer3 != null) || (layer3Neg != null))) ||
					((!layer3DetailFilterOff) && ((layer3Detail != null) || (layer3DetailNeg != null))) ||
					(customColorDefined == true)) {
				decodeMsgNecessary = true;
			}
		}

		// do inform registered listeners
		if (documentFilterChangedListener != null) {
			documentFilterChangedListener.filterChanged(somethingToFilter);
		}
		if (panelFilterChangedListener != null) {
			panelFilterChangedListener.filterChanged(somethingToFilter);
		}
	}

	/**
	 * Decodes a list of integer values, separated by ';'<br>
	 * If <i>aStr</i> is null or contains no entry null will be returned.
	 * Entries that cannot be parsed are left out.
	 * @param aStr list, separated by ';'
	 * @return array with one item per entry of <i>aStr</i> or
	 *         null if no entry is available
	 */
	private int[] getIntArrayFromString (String aStr) {
		// A null or token-less string (such as "" or ";;") yields null, which means "no filter"
		// for that list. An empty array is never returned.
		if (aStr == null) {
			return null;
		}
		int[] ret_val = null;
		int lenToken;
		StringTokenizer st = new StringTokenizer(aStr, ";");
		lenToken = st.countTokens();
		if (lenToken > 0) {
			ret_val = new int[lenToken];
			int valid = 0;
			for (int i=0; i<lenToken; i++) {
				try {
					// Integer.decode accepts "0x1F" as hex and a leading 0 as octal, so "010"
					// becomes 8. An entry that fails to parse, such as "abc" or the blank token in
					// "; ;", is logged and left out.
					ret_val[valid] = Integer.decode(st.nextToken().trim()).intValue();
					valid++;
				} catch (NumberFormatException ex) {
					System.err.println("DefaultMessageFilter.getIntArrayFromString(...): NumberFormatException");
				}
			}
			if (valid < lenToken) {
				ret_val = (valid > 0) ? Arrays.copyOf(ret_val, valid) : null;
			}
		}
		return ret_val;
	}

	/**
	 * Creates a String with all items in <i>intArray</i>
	 * @param intArray integer values
	 */
	private String getStringFromIntArray (int[] intArray) {
		if (intArray == null) {
			return "";
		}
		StringBuffer result = new StringBuffer();
		for (int i=0; i<intArray.length; i++) {
			if (i > 0) {
				// "; " is used as the separator so that getIntArrayFromString() reads the text
				// back after trimming. Storing and reloading therefore keep the same values.
				result.append("; ");
			}
			result.append(Integer.toString(intArray[i]));
		}
		return result.toString();
	}


	/**
	 * From a token seperated string the string will be returned in components.<br>
	 * If <i>aStr</i> is null or no entry could be get out of <i>aStr</i> null
	 * will be returned.
	 * @param aStr Token seaperated string
	 * @return array with all components that can be extracted from <i>aStr</i>
	 */
	private String[] getStringArrayFromTokenString (String aStr) {
		if (aStr == null) {
			return null;
		}
		String[] ret_val = null;
		int lenToken;
		StringTokenizer st = new StringTokenizer(aStr, ";");
		lenToken = st.countTokens();
		if (lenToken > 0) {
			ret_val = new String[lenToken];
			for (int i=0; i<lenToken; i++) {
				// Entries are trimmed but kept when empty. An input of " ; " yields one empty
				// string, and that matches everything in the substring checks.
				ret_val[i] = st.nextToken().trim();
			}
		}
		return ret_val;
	}

	/**
	 * Creates a token seperated String with all items in <i>stringArray</i>
	 * @param stringArray strings to join
	 */
	private String getTokenStringFromStringArray (String[] stringArray) {
		if (stringArray == null) {
			return "";
		}
		StringBuffer result = new StringBuffer();
		for (int i=0; i<stringArray.length; i++) {
			if (i > 0) {
				result.append("; ");
			}
			result.append(stringArray[i]);
		}
		return result.toString();
	}


	/**
	 * Checks whether a String which is contained in <i>aStrList</i> can be
	 * found in <i>aStr</i>.
	 * @param aStr     string
	 * @param aStrList strings to look for
	 * @return True: one of the strings which are contained in <i>aStrList</i>
	 *               matches to one part of <i>aStr</i><br>
	 * False: no matching
	 */
	private boolean isStrArrayStrInSrcStr (String aStr, String[] aStrList) {
		boolean ret_val = false;

		if ((aStr == null) || (aStrList == null)) {
			return false;
		}

		for (int i=0; i<aStrList.length; i++) {
			if (aStr.toLowerCase().indexOf(aStrList[i].toLowerCase()) != -1) {
				ret_val = true;
				break;
			}
		}
		return ret_val;
	}

	/**
	 * Checks whether a String which is contained in <i>aStrList</i> can be
	 * found in list <i>aList</i>.
	 * @param aList    list, containing entries of kind 'DetailEntry'
	 * @param aStrList strings to look for
	 * @return True: one of the strings which are contained in <i>aStrList</i>
	 *               matches to one of the entries in <i>aList</i><br>
	 * False: no matching
	 */
	private boolean isStrArrayStrInDetailEntryArray (ArrayList aList, String[] aStrList) {
		boolean ret_val = false;

		if ((aList == null) || (aStrList == null)) {
			return false;
		}

		search_loop:
			for (int i=0; i<aList.size(); i++) {
				if (ret_val == true) {
					break;
				}
				DetailEntry detail = (DetailEntry) aList.get(i);
				for (int j=0; j<aStrList.length; j++) {
					// Matches against each entry's toString(), case-insensitively. The first hit
					// in any entry ends the search.
					if (detail.toString().toLowerCase().indexOf(aStrList[j].toLowerCase()) != -1) {
						ret_val = true;
						break search_loop;
					}
				}
			}
		return ret_val;
	}

	public void setDocumentFilterChangedListener(FilterChangedListener documentFilterChangedListener) {
		this.documentFilterChangedListener = documentFilterChangedListener;
	}

	public void setPanelFilterChangedListener(FilterChangedListener panelFilterChangedListener) {
		this.panelFilterChangedListener = panelFilterChangedListener;
	}
}
