package de.velmerio.dchanneldecoder.threads;

/**
 * Callback with no arguments; receivers must query the new size themselves.
 */
public interface QueueListener
{
	/*
	 * Empfänger meldet, dass die Queuesize geändert wurde
	 */
	void queueSizeChanged();
}
