/*
 * Holds everything one decoding pass learns about a frame: layer-2 header fields, message type,
 * call reference, a short description and an ordered list of detail entries. The decoder stages
 * write into the same instance one after another. Decoder.format later reads it back to build a
 * table row. reset sets success and completeDecoded to true, the numeric layer-2 fields to -1,
 * direction and callRef to "" and frameName to null, and empties both descriptions. It leaves
 * msgType, facType, protocolDes, facLength and the filter, colour and logger flags as they are.
 */
package de.velmerio.dchanneldecoder.decoder;

import java.util.ArrayList;

/**
 * Sammelt die Ergebnisse einer Dekodierung: Layer-2-Felder, Kurzbeschreibung und Detail-Einträge.
 */
public class DecodeResult {

	public static final int I_FRAME_TYPE = 1;
	public static final int S_FRAME_TYPE = 2;
	public static final int U_FRAME_TYPE = 3;

	public static final int CALL_REF_CREATOR_IS_ORGINATOR = 0;
	public static final int CALL_REF_CREATOR_IS_DESTINATION = 1;

	/**
	 * Starts true after reset; Decoder sets it to false as soon as a stage does not match or
	 * fails, and later stages are then skipped.
	 */
	private boolean success;

	/**
	 * Set to false by DetailDecodeUtil when a code has no resource text or when unread bytes are
	 * left over; success itself stays true in that case.
	 */
	private boolean completeDecoded;

	private boolean isLoggerErrorMessage = false;

	/** true wenn die Nachricht direkt über einen Filter akzeptiert wurde */
	private boolean acceptedFromFilter = false;

	/** gibt an, ob dieser Eintrag speziell eingefärbt werden soll */
	private Integer customColor = null;

	/**
	 * isCommand compares this with "N", so the same C/R bit value means command in one direction
	 * and response in the other.
	 */
	private String direction;

	/**
	 * -1 means not decoded; Decoder.format shows -1 as an empty cell for N(S) and N(R) but prints
	 * it as is for bus, SAPI and TEI.
	 */
	private int s0Bus;
	private int sapi;
	private int commandResponseBit;
	private int tei;
	private int pollFinalBit;
	private int frameType;
	private String frameName;
	private int nr;
	private int ns;

	private String callRef;

	private String msgType;

	/**
	 * Entries are joined with two spaces, for example "SETUP" then "CR:5" gives "SETUP  CR:5".
	 */
	private StringBuffer shortDescription;
	/**
	 * Holds DetailEntry objects; each one keeps the indent level that was current when it was
	 * added.
	 */
	private ArrayList detailDescription;

	private int indentLevel;

	/**
	 * Defaults to 8 and is not touched by reset.
	 */
	private int protocolDes = 8;

	private int facLength = 0;

	private String facType = "";

	public static final int maxIndentLevel = 20;

	public DecodeResult() {

		this.shortDescription = new StringBuffer();
		this.detailDescription = new ArrayList();

		reset();

	}

	public boolean isSuccess() {

		return this.success;

	}

	public void setSuccess(final boolean success) {

		this.success = success;

	}

	public boolean isCompleteDecoded() {

		return this.completeDecoded;

	}

	public void setCompleteDecoded(final boolean completeDecoded) {

		this.completeDecoded = completeDecoded;

	}

	public boolean isAcceptedFromFilter() {
		return this.acceptedFromFilter;
	}

	public void setAcceptedFromFilter(final boolean acceptedFromFilter) {
		this.acceptedFromFilter = acceptedFromFilter;
	}

	public Integer getCustomColor() {
		return this.customColor;
	}

	public void setCustomColor(final Integer customColor) {
		this.customColor = customColor;
	}

	public String getDirection() {
		return this.direction;
	}

	public boolean isLoggerErrorMessage() {
		return this.isLoggerErrorMessage;
	}

	public void setLoggerErrorMessage(final boolean isLoggerErrorMessage) {
		this.isLoggerErrorMessage = isLoggerErrorMessage;
	}

	public void setDirection(final String direction) {
		this.direction = direction;
	}

	public int getS0Bus() {
		return this.s0Bus;
	}

	public void setS0Bus(final int s0Bus) {
		this.s0Bus = s0Bus;
	}

	public int getSapi() {
		return this.sapi;
	}

	public void setSapi(final int sapi) {
		this.sapi = sapi;
	}

	/**
	 * With direction "N", a bit of 1 means command; with any other direction, 0 means command. An
	 * unset bit (-1) therefore counts as a command for "N" and as a response otherwise.
	 */
	public boolean isCommand() {

		if (getDirection().equals("N")) {

			if (this.commandResponseBit == 0) {
				return false;
			} else {
				return true;
			}

		} else {

			if (this.commandResponseBit == 0) {
				return true;
			} else {
				return false;
			}

		}

	}

	public void setCommandResponseBit(final int commandResponseBit) {
		this.commandResponseBit = commandResponseBit;
	}

	public int getTei() {
		return this.tei;
	}

	public void setTei(final int tei) {
		this.tei = tei;
	}

	public int getPollFinalBit() {

		return this.pollFinalBit;

	}

	public void setPollFinalBit(final int pollFinalBit) {

		this.pollFinalBit = pollFinalBit;

	}

	public int getFrameType() {
		return this.frameType;
	}

	public void setFrameType(final int frameType) {
		this.frameType = frameType;
	}

	public String getFrameName() {
		return this.frameName;
	}

	public void setFrameName(final String frameName) {
		this.frameName = frameName;
	}

	public int getNr() {
		return this.nr;
	}

	public void setNr(final int nr) {
		this.nr = nr;
	}

	public int getNs() {
		return this.ns;
	}

	public void setNs(final int ns) {
		this.ns = ns;
	}

	public String getCallRef() {
		return this.callRef;
	}

	public void setCallRef(final String callRef) {
		this.callRef = callRef;
	}

	public String getMsgType() {
		return this.msgType;
	}

	public void setFacType(final String fac) {
		this.facType = fac;
	}

	public void setMsgType(final String msgType) {
		this.msgType = msgType;
	}

	public String getFacType() {
		return this.facType;
	}

	public String getShortDescription() {
		return this.shortDescription.toString();
	}

	public void addShortDescriptionEntry(final String txt) {

		// The separator is written only between entries, so the first entry has no leading spaces.
		if (this.shortDescription.length() > 0) {
			this.shortDescription.append("  ");
		}
		this.shortDescription.append(txt);

	}

	public ArrayList getDetailDescription() {
		return this.detailDescription;
	}

	public String getDetailString() {
		return getDetailString("");
	}

	/**
	 * Liefert alle Detail-Einträge als Zeilen (getrennt mit \r\n), jeweils mit vorangestelltem <code>indent</code>,
	 * oder null, wenn keine Einträge vorhanden sind.
	 */
	public String getDetailString(final String indent) {

		// getDetailString returns null rather than an empty string when there are no entries, so
		// callers must check for null.
		final StringBuffer result = new StringBuffer();

		for (int i = 0; i < this.detailDescription.size(); i++) {
			result.append(indent);
			result.append(this.detailDescription.get(i));
			result.append("\r\n");
		}

		if (result.length() > 0) {
			return result.toString();
		} else {
			return null;
		}

	}

	public void addDetailEntry(final String key, final String value) {
		addDetailEntry(new DetailEntry(key, value));
	}

	public void addDetailEntry(final DetailEntry entry) {

		// Overwrites any indent level already set on the entry, so callers change the level with
		// setIndentLevel before adding entries.
		entry.setIndentLevel(getIndentLevel());

		this.detailDescription.add(entry);

	}

	public int getIndentLevel() {
		return this.indentLevel;
	}

	/**
	 * Levels above maxIndentLevel (20) throw NullPointerException. Negative levels are accepted.
	 */
	public void setIndentLevel(final int indentLevel) {
		if (indentLevel > DecodeResult.maxIndentLevel) {
			throw new NullPointerException();
		}
		this.indentLevel = indentLevel;
	}

	public void reset() {

		this.success = true;
		this.completeDecoded = true;

		this.direction = "";

		this.s0Bus = -1;
		this.sapi = -1;
		this.commandResponseBit = -1;
		this.tei = -1;
		this.pollFinalBit = -1;

		this.frameType = -1;
		this.frameName = null;

		this.nr = -1;
		this.ns = -1;

		this.callRef = "";

		// The short description gets a new buffer, but the detail list is cleared in place, so a
		// list obtained earlier from getDetailDescription is emptied too.
		this.shortDescription = new StringBuffer();
		this.detailDescription.clear();

		setIndentLevel(0);

	}

	public int getProtocolDesc() {
		return this.protocolDes;
	}

	public void setProtocolDesc(final int protocolDes) {
		this.protocolDes = protocolDes;
	}

	public int getKirkFacLength() {
		return this.facLength;
	}

	public void setKirkFacLength(final int length) {
		this.facLength = length;
	}

	@Override
	public String toString() {

		final StringBuffer strBuf = new StringBuffer();
		strBuf.append("###############################################\n");
		strBuf.append("DecoderResult:\n");
		strBuf.append("  success: " + this.success + "\n");
		strBuf.append("  completeDecoded: " + this.completeDecoded + "\n");
		strBuf.append("  frameName: " + this.frameName + "\n");
		strBuf.append("  MsgType: " + this.msgType + "\n");
		strBuf.append("  shortDescription: " + this.shortDescription + "\n");
		strBuf.append("  detailDescription:\n");
		for (int i = 0; i < this.detailDescription.size(); i++) {
			strBuf.append("    " + this.detailDescription.get(i) + "\n");
		}
		strBuf.append("###############################################\n");

		return strBuf.toString();

	}

	/**
	 * Prüft, ob <code>txt</code> in CallRef, MsgType oder Kurzbeschreibung vorkommt.
	 * 
	 * !!! groß/klein spielt keine Rolle !!!
	 */
	public boolean contains(final String txt) {

		// Checks callRef, msgType and the short description in that order and stops at the first
		// hit. An empty txt matches any non-null field, because indexOf("") is 0.
		boolean isContained = false;

		if ((getCallRef() != null) && (getCallRef().toLowerCase().indexOf(txt.toLowerCase()) != -1)) {
			isContained = true;
		}
		if (!isContained) {
			if ((getMsgType() != null) && (getMsgType().toLowerCase().indexOf(txt.toLowerCase()) != -1)) {
				isContained = true;
			}
		}
		if (!isContained) {
			if ((getShortDescription() != null)
					&& (getShortDescription().toLowerCase().indexOf(txt.toLowerCase()) != -1)) {
				isContained = true;
			}
		}

		return isContained;
	}

}
