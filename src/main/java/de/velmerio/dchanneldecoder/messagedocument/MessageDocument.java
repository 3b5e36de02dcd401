/*
 * Common contract for message stores and filtered views: messages are addressed by number, view
 * positions map to numbers through getMessageNumberAt and getFilteredIndex, and string properties
 * travel with the document.
 */
package de.velmerio.dchanneldecoder.messagedocument;

import de.velmerio.dchanneldecoder.decoder.DecodeResult;

public interface MessageDocument
{

	/**
	 * Keys for setProperty and getProperty.
	 */
	static final String PROP_FILENAME = "FileName";
	static final String PROP_PBXNAME  = "PbxName";

	int addMessage(Message msg);

	Message getMessageAt(int msgNr);

	int getMessageNumberAt(int index);

     boolean isAcceptedByFilter(int msgNr);

	Integer getCustomColor(int msgNr);
	
	DecodeResult getDecodeResultAt(int msgNr);

     int findDecodeResult(String msg, int msgNr, boolean direction);

	int getSize();

	void clear();

	boolean isDirty();

	void resetDirty();

	String createFileName();

	MessageDocument getUnfilteredMessageDocument();

	void reorganize();

	int getFilteredIndex(int msgNr);

	void setProperty(String key, String value);

	String getProperty(String key);

}
