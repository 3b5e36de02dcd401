package de.velmerio.dchanneldecoder.transfer.bytearraytransfer;

import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.exception.TransferException;

public interface ByteArrayTransferInterface
{
	/**
	 * ReadThread calls open once before polling and close once after stopping.
	 */
	void open() throws TransferException;
	boolean readBlockAvailable() throws TransferException;
	/**
	 * May return null; ReadThread logs that and keeps polling.
	 */
	byte[] readBlock(int maxlen) throws TransferException;
	void writeBlock(byte[] block) throws TransferException;
	void close();
	void setProperty(int id, Object o);
	Object getProperty(int id);
	long getTimeStamp(ByteContainer container); // Bildet den Timestamp nach dem Einlesen
	void postPrepareData(ByteContainer container); // Geräte- und plattformspezifischen Modifikationen nach dem einlesen
}
