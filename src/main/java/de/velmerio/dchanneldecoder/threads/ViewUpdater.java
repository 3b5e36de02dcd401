package de.velmerio.dchanneldecoder.threads;

/**
 * Called from StoreThread, not from the Swing event thread.
 */
public interface ViewUpdater
{
	/**
	 * Diese Methode ist für das Update des View mit den eingetroffenen Daten verantwortlich.
	 * 
	 * @return true, wenn sich das View auf den Rand gescrollt hat
	 */
	public boolean updateView();

}
