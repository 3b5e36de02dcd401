/*
 * Keeps messages in a list ordered by timestamp and decodes them lazily through a weak cache keyed
 * by position. addMessage inserts each message at its time-ordered position and returns that
 * position, which FilterDocument uses as the new message number. Positions double as message
 * numbers, so reads by index go straight to the list.
 */
package de.velmerio.dchanneldecoder.messagedocument;

import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.Decoder;
import de.velmerio.lib.util.CascadedResBundle;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.WeakHashMap;

/**
 * Implementiert Klasse 'MessageDocument', sodass die Nachrichten nur im
 * Hauptspeicher gehalten werden.
 */
public class InMemoryDocument implements MessageDocument
{
//****************************************************************************
//****************************************************************************
	
	private static final DateFormat fileNameFormat = new SimpleDateFormat("MM.dd._HHmm");

	private final List list;
	private final Decoder decoder;
	/**
	 * Holds decode results keyed by position; an entry is valid only while no message is inserted
	 * before that position.
	 */
	private final WeakHashMap cache;
	private final Properties properties;
	private boolean dirtyFlag;
	
	public InMemoryDocument(CascadedResBundle cascProperties)
	{
		decoder = Decoder.getDecoder(cascProperties);
		list = new ArrayList();
		cache = new WeakHashMap();
		properties = new Properties();
	}
	
	public synchronized int addMessage(Message msg)
	{
		// wird nach Zeitstempel in die Liste einsortiert
		//
		int result = 0;
		boolean hinzugefuegt = false;
		// Scans from the end, and a message whose timestamp equals an existing one goes after it.
		// Example: times [10, 20, 30] and a new 25: 30 is skipped, 20 is not later, so the message
		// lands at position 2 and 2 is returned.
		for (int i=list.size()-1; i>=0; i--)
		{
			Message oldMes = (Message) list.get(i);
			if (oldMes.getTime() > msg.getTime())
			{
				continue;
			}
			else
			{
				if (i == list.size()-1)
					list.add(msg);
				else
					list.add(i+1, msg);
				hinzugefuegt = true;
				result = i+1;
				break;
			}
		}
		// No existing message is earlier or equal, as with a new 5 in the example above, so the
		// message goes to position 0.
		if (!hinzugefuegt)
		{
			// der erste Index
			list.add(0, msg);
			result = 0;
		}
		// The messages after the new one have moved, so the results cached for their positions
		// no longer fit.
		if (result < list.size() - 1)
			cache.clear();
		dirtyFlag = true;
		return result;
	}

	public synchronized Message getMessageAt(int msgNr)
	{
		return (Message) list.get(msgNr);
	}

	public int getMessageNumberAt(int index)
	{
		return index;
	}

     public boolean isAcceptedByFilter(int msgNr)
	{
		return true;
	}

	public Integer getCustomColor(int msgNr)
	{
		return null;
	}
	
	public DecodeResult getDecodeResultAt(int msgNr)
	{
		DecodeResult result = (DecodeResult) cache.get(new Integer(msgNr));
		if (result==null)
		{
			result = decoder.decode(getMessageAt(msgNr).getData());
			cache.put(new Integer(msgNr),result);
		}
		return result;
	}

     public int findDecodeResult(String msg, int msgNr, boolean direction)
     {
         return -1;
     }

	public synchronized int getSize()
	{
		return list.size();
	}
	
	public synchronized void clear()
	{
		list.clear();
		cache.clear();
	}
	
	public boolean isDirty()
	{
		return dirtyFlag;
	}
	
	public void resetDirty()
	{
		dirtyFlag = false;
	}
	
	public String createFileName()
    {
        String fileName = null;
        if (getSize() > 0)
        {
            Date dateFirst = new Date( getMessageAt(0).getTime());
            Date dateLast  = new Date( getMessageAt(getSize()-1).getTime());
            fileName = "DKanal_" + fileNameFormat.format(dateFirst)
                  + "_bis_" + fileNameFormat.format(dateLast);
        }
        else
        {
            Date dateFirst = new Date( System.currentTimeMillis() );
            // With no messages the name is built from the current time alone.
            fileName = "DKanal_" + fileNameFormat.format(dateFirst);
        }
        return fileName;
    }
	
	public MessageDocument getUnfilteredMessageDocument()
	{
		return this;
	}

	public void reorganize()
	{
	}

	/**
	 * Without filtering, view index and message number coincide.
	 */
	public int getFilteredIndex(int index)
	{
		return index;
	}

	public void setProperty(String key, String value)
	{
		properties.setProperty(key, value);
	}
	
	public String getProperty(String key)
	{
		return properties.getProperty(key);
	}

}
