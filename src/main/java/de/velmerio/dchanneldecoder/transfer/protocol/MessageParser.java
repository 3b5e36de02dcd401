package de.velmerio.dchanneldecoder.transfer.protocol;

/**
 * Zerlegt empfangene Bytes in einzelne Nachrichten.
 */
public interface MessageParser {

	/**
	 * Bytes go in through addBytes(); getNextMessage() returns one complete message or null.
	 */
	public void addBytes(byte data[], int len);

	public boolean hasMessage();

	public byte[] getNextMessage();

}
