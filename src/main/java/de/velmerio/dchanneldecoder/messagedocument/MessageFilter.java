package de.velmerio.dchanneldecoder.messagedocument;

/**
 *
 * Entscheidet, ob eine Nachricht akzeptiert wird, und liefert ggf. eine Farbe dafür.
 *
 */
public interface MessageFilter
{
     /**
      * Highlight keeps rejected messages visible but unmarked; filter removes them.
      */
     public static final int FILTERMODE_OFF = 0;
     public static final int FILTERMODE_HIGHLIGHT = 1;
     public static final int FILTERMODE_FILTER = 2;
	
	public int getFilterMode();
	public void setFilterMode(int filterMode);
	/**
	 * msgNo counts from 1.
	 */
	boolean accept(Message message, int msgNo);
	Integer getCustomColor(Message message);
}
