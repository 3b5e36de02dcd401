package de.velmerio.dchanneldecoder.threads;

import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.exception.TransferException;

/**
 * ReadThread calls errorOccurred and keeps running, but stops after fatalErrorOccurred.
 */
public interface ReadThreadListener
{
	/*
	 * Empfänger meldet einen Fehler
	 */
	void errorOccurred(TransferException e);

	/*
	 * Empfänger meldet einen schwerwiegenden Fehler
	 */
	void fatalErrorOccurred(TransferException e);

}
