package de.velmerio.dchanneldecoder.threads;

import de.velmerio.dchanneldecoder.messagedocument.MessageDocument;

/**
 * StoreThread reads both limits once at start, so later changes are ignored until the thread
 * restarts.
 */
public interface BackupMaker
{

	/**
	 * Milliseconds, compared against System.currentTimeMillis() differences in StoreThread.
	 */
	public long getBackupIntervall();

	/**
	 * A backup runs once the unfiltered document holds more than this many messages.
	 */
	public int getMaxLines();

	/**
	 * Schreibt eine komplette Backup-Datei für alle Meldungen, für die (an Hand der eindeutigen LfdNr) noch keine
	 * Backup-Datei geschrieben wurde für alle Meldungen, die zwischen dem Backupzeitpunkt lastbackup und jetzt auf
	 * MessageDocument eingetroffen sind (jedenfalls temporär, auch wenn schon eine andere Backup-Datei für die lfd
	 * Nummer geschrieben wurde). <br>
	 * 
	 * @param messageDocument
	 *          Enthält alle Meldungen
	 * @param lastbackup
	 *          Backupzeitpunkt.
	 */
	void backup(MessageDocument messageDocument, long lastbackup);

	/**
	 * Liefert die Liste der Backup-Dateien.
	 * 
	 * @return Alle z.Z. vorhandenen Backup-Dateien
	 */
	String[] getBackupFileList();

}
