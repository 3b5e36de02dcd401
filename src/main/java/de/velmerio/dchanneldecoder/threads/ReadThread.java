/*
 * Polls a byte transfer interface on its own thread, wraps each block it reads in a Message
 * carrying the interface's timestamp, and appends it to a shared queue list that another thread
 * drains. run opens the interface first; a failed open or any TransferException while reading sets
 * the stop flag and reports a fatal error to the listener. Other throwables are reported as
 * ordinary errors and polling goes on. stopThread ends the loop, and the interface is then closed.
 */
package de.velmerio.dchanneldecoder.threads;

import de.velmerio.dchanneldecoder.messagedocument.Message;
import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.ByteArrayTransferInterface;
import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.ByteContainer;
import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.exception.TransferException;

import java.util.List;

public class ReadThread implements Runnable
{
	// Sämtliche Zeitangaben in msec
	private static final int POLL_BREAK_MILLIS = 10;
	/**
	 * The nanosecond part is zero, so each pause is exactly POLL_BREAK_MILLIS milliseconds.
	 */
	private static final int POLL_BREAK_NANOS = 0 * 1000000;
	/**
	 * Upper bound on the bytes requested from one readBlock call.
	 */
	private static final int MAX_MESSAGE_SIZE = 1024;

	private ByteArrayTransferInterface transferInterface;

	private ReadThreadListener readThreadListener;

	private List messageQueue;

	volatile private boolean stopFlag;

	public ReadThread(ByteArrayTransferInterface transferInterface, ReadThreadListener readThreadListener, List messageQueue)
	{
		this.transferInterface = transferInterface;
		this.readThreadListener = readThreadListener;
		this.messageQueue = messageQueue;
		stopFlag = false;
	}

	public void run()
	{
		System.err.println("ReadThread started!");
		try {
			transferInterface.open();
		}
		catch (TransferException ex) {
			stopFlag = true;
			readThreadListener.fatalErrorOccurred(ex);
		}

		while (!stopFlag) {
			try {
				// Drains every available block before sleeping; re-checking stopFlag here lets
				// stopThread end even a long burst.
				while (!stopFlag && transferInterface.readBlockAvailable()) {
					byte[] data;
					if ((data = transferInterface.readBlock(MAX_MESSAGE_SIZE)) != null) {
						ByteContainer bc = new ByteContainer(data);
						long timeStamp = transferInterface.getTimeStamp(bc);
						// The timestamp is taken before postPrepareData, which may replace
						// bc.data, so the Message gets the prepared bytes.
						transferInterface.postPrepareData(bc);
						Message msg = new Message(timeStamp, bc.data); // Messageobjekt erzeugen...
						messageQueue.add(msg); // ...und in Taskliste eintragen
					}
					else {
						System.err.println("readBlock(...)=null");
					}
				}
			}
			catch (Throwable ex) {
				ex.printStackTrace();
				if (ex instanceof TransferException) {
					stopFlag = true;
					readThreadListener.fatalErrorOccurred((TransferException) ex);
				}
				else {
					readThreadListener.errorOccurred(new TransferException("Sonstiger Fehler: " + ex));
				}
			}
			sleepSomeTime(POLL_BREAK_MILLIS, POLL_BREAK_NANOS);
		} // endOfBigWhile

		transferInterface.close();
		System.err.println("ReadThread stopped!");
	}

	public void stopThread()
	{
		stopFlag = true;
	}

	/*
	 * Der Thread macht eine Pause zwischen zwei Abfragen der Schnittstelle
	 */
	private void sleepSomeTime(int msec, int nanos)
	{
		try {
			Thread.sleep(msec, nanos);
		}
		catch (InterruptedException ex) {
			ex.printStackTrace();
		}
	}
} // endOfClass
