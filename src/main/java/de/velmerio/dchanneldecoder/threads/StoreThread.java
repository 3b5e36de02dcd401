package de.velmerio.dchanneldecoder.threads;

import de.velmerio.dchanneldecoder.messagedocument.Message;
import de.velmerio.dchanneldecoder.messagedocument.MessageDocument;

import java.util.List;
import java.util.Properties;

/*
Im StoreThread() wird die gesamte Queue abgearbeitet und im Anschluss dann 100msec gewartet.
 */
public class StoreThread implements Runnable
{

	private MessageDocument messageDocument;
	private List messageQueue;
	private ViewUpdater viewUpdater;
	private BackupMaker backupMaker; // (Interface) für Auslösen und Prüfen auf Art des Backups (Zeitintervall, ...)

	private Properties appProperties; // Parameter-Properties der Applikation

	private static final int POLL_BREAK_BETWEEN_TWO_QUEUE_CHECKS = 100; // Zeit, die zwischen 2 Queue-Prüfungen liegt
	private long lastViewUpdate; // Zeitpunkt der letzten Aktualisierung der View

	// Wartezeit bis zur nächsten Aktualisierung der View nach Eintreffen einer Meldung.
	private int viewRefreshInterval = 200;

	private long traceStart; // start des Trace-Timers

	// (für LogView) Flag, dass nach Updateview immer auf die neuste Meldung (un)gescrollt werden soll
	private boolean scrollDown;

	private volatile boolean stopFlag; // Flag zum Beenden des Threads

	private long lastbackup; // Zeitpunkt des letzten Backups

	private int maxQueueSize; // nur zur Info

	public StoreThread(MessageDocument messageDocument, List messageQueue, ViewUpdater viewUpdater,
			BackupMaker backupMaker, Properties properties)
	{
		this.messageDocument = messageDocument;
		this.messageQueue = messageQueue;
		this.viewUpdater = viewUpdater;
		this.backupMaker = backupMaker;
		this.appProperties = properties;
		scrollDown = false;
		stopFlag = false;
	}

	public void run()
	{
		System.err.println("StoreThread started");
		lastbackup = System.currentTimeMillis();
		long backupIntervall = backupMaker.getBackupIntervall();
		int maxLines = backupMaker.getMaxLines();
		traceStart = System.currentTimeMillis();

		try {
			// Integer.decode also accepts hex and octal, e.g. "0x100" gives 256. A missing key
			// uses "200"; an unparsable value keeps 200.
			viewRefreshInterval = Integer.decode(appProperties.getProperty("ListRefreshInterval", "200")).intValue();
		}
		catch (NumberFormatException nfe) {
			// es bleibt: viewRefreshInterval = 200
		}
		boolean neueMeldungen = false; // true, wenn seit dem letzten Rendern neue Meldung in viewdocument aufgenommen wurden
		while (!stopFlag) {
			try {
				// Drains the whole queue before backup and view checks, oldest message first.
				while (messageQueue.size() > 0) {
					int queueSize = messageQueue.size();
					// Only queues above 20 are logged, and only when they exceed the largest size
					// seen so far.
					if (queueSize > 20) {
						if (queueSize > maxQueueSize) {
							maxQueueSize = queueSize;
							System.err.println("StoreThread: Queuesize = " + queueSize);
						}
					}
					Message msg = (Message) messageQueue.get(0); // Nimm ältestes Element aus Jobliste
					messageQueue.remove(0); // entferne es aus Liste
					// Atom-character 0xff bytes are stripped before the message is stored.
					msg.setData(terminate0xffBytes(msg.getData())); // Atomzeichen behandeln
					messageDocument.addMessage(msg); // Meldung in Dokument speichern
					neueMeldungen = true;
				}
				// lastbackup is passed before being reset so the backup covers messages since the
				// previous backup.
				if ((System.currentTimeMillis() - lastbackup > backupIntervall) 
						|| messageDocument.getUnfilteredMessageDocument().getSize() > maxLines) {
					backupMaker.backup(messageDocument, lastbackup);
					lastbackup = System.currentTimeMillis();
				}
				if (neueMeldungen) {
					// If the refresh interval has not elapsed, the flag stays set and the view is
					// retried after the next pause.
					neueMeldungen = !updateView();
				}
				haveABreak();

			}
			catch (Throwable ex) {
				System.err.println("Exception im StoreThread");
				ex.printStackTrace();
			}
		}
		lastViewUpdate = 0; // die letzten Meldungen auf jeden Fall anzeigen
		updateView(); // Meldungen in View laden

		System.err.println("StoreThread stopped");
	} // endOfRun

	public void stopThread()
	{
		stopFlag = true;
	}

	/**
	 * Kurze Unterbrechung zwischen zwei Verarbeitungen
	 */
	private void haveABreak()
	{
		try {
			Thread.sleep(POLL_BREAK_BETWEEN_TWO_QUEUE_CHECKS);
		}
		catch (InterruptedException ex) {
			System.err.println("StoreThread.haveABreak: " + ex);
		}
	}

	/**
	 * Entfernt aus einem byte-Array die 0xff-Bytes: ein einzelnes 0xff wird gelöscht, von zwei aufeinander folgenden
	 * 0xff-Bytes bleibt eines erhalten.
	 * 
	 * @param data
	 *          Byte-Array mit Daten der Schnittstelle incl. 0xff Bytes (als Atomzeichen)
	 * @return Byte-Array mit den Nutzdaten, oder das übergebene Array, wenn es kein 0xff enthält
	 */
	public static byte[] terminate0xffBytes(byte[] data)
	{
		// in einem ersten Durchlauf die Anz. der zu entfernenden 0xff Bytes ermitteln
		int altesZeichenWar0xFF = 0;
		int aufeinanderfolgendeFFBytes = 0;

		for (int i = 0; i < data.length; i++) {
			// First pass counts the bytes to drop, so the result array can be sized exactly.
			if (data[i] == (byte) 255 && altesZeichenWar0xFF == 0) {
				aufeinanderfolgendeFFBytes++;
				altesZeichenWar0xFF = 1;
			}
			else {
				altesZeichenWar0xFF = 0;
			}
		}
		// Wenn keine 0xff Bytes enthalten sind, das Array unveränd. zurückgeben
		if (aufeinanderfolgendeFFBytes == 0) {
			return data;
		}
		// Ansonsten müssen die 0xff Bytes ausgefiltert werden
		byte[] resultData = new byte[data.length - aufeinanderfolgendeFFBytes];
		// Quelldaten in resultData reinkopieren, aber aufeinander folgende 0xff immer nur einmal
		int k = 0;
		altesZeichenWar0xFF = 0;
		for (int i = 0; i < data.length; i++) {
			// Must mirror the first pass exactly, otherwise k overruns or underfills resultData.
			if (data[i] == (byte) 255 && altesZeichenWar0xFF == 0) {
				altesZeichenWar0xFF = 1;
			}
			else {
				resultData[k++] = data[i];
				altesZeichenWar0xFF = 0;
			}
		}
		return resultData;
	}// endOfTerminate0xffBytes

	/**
	 * Aktualisiert das View, wenn seit der letzten Aktualisierung mehr als viewRefreshInterval msec vergangen sind.
	 * @return true, wenn die View-Aktualisierungsfunktion aufgerufen wurde
	 */
	public boolean updateView()
	{
		long now = System.currentTimeMillis();
		// lastViewUpdate starts at 0, so the first call always refreshes.
		if (now - lastViewUpdate > viewRefreshInterval) {
			scrollDown = viewUpdater.updateView();
			lastViewUpdate = now;
			return true;
		}
		else {
			return false;
		}
	}
} // endOfClass
