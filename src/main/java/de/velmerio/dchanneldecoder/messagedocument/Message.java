/*
 * Holds one raw message as a timestamp in milliseconds plus its data bytes, and formats them for
 * display as a time string, as date parts, as hex, or as logger text.
 */
package de.velmerio.dchanneldecoder.messagedocument;

import de.velmerio.dchanneldecoder.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Repräsentiert einen Nachricht mit Zeitstempel.
 */
public class Message
{
    private static final int MIN_MESSAGE_SIZE = 3;
    private static final int MAX_MESSAGE_SIZE = 254;

    /**
     * One Calendar and one date format are shared by all instances.
     */
    private static final java.util.Calendar calendar = java.util.Calendar.getInstance();
    public static final SimpleDateFormat DATEFORMAT = new SimpleDateFormat("HH:mm:ss,SSS (dd.MM.yy)");
    
    private long timeStamp;
    private byte[] data;

    public Message(final long timeStamp, final byte[] data)
    {
        this.timeStamp = timeStamp;
        this.data      = data;
    }


    public final byte[] getData() 
    {
        return data;
    }


    public final void setData(final byte[] data) 
    {
        this.data = data;
    }


    public final long getTime()
    {
        return timeStamp;
    }
    
    /**
	 * Liefert den Zeitstempel als Datum/Zeit-Array (7 int).
	 * @return Array mit Datum / Uhrzeit.
	 */
	public final int[] getTimeArray()
	{
		int[] array = new int[7];
		calendar.setTime(new Date(getTime()));
		array[0] = calendar.get(java.util.Calendar.YEAR);
		// Calendar months count from zero, so one is added to give 1 to 12.
		array[1] = calendar.get(java.util.Calendar.MONTH)+1;
		array[2] = calendar.get(java.util.Calendar.DAY_OF_MONTH);
		array[3] = calendar.get(java.util.Calendar.HOUR_OF_DAY);
		array[4] = calendar.get(java.util.Calendar.MINUTE);
		array[5] = calendar.get(java.util.Calendar.SECOND);
		array[6] = calendar.get(java.util.Calendar.MILLISECOND);
		return array;
	}
	
	public final String getTimeString()
	{
		return DATEFORMAT.format(new Date(timeStamp));
	}
    
    public final String toString()
    {
        return getTimeString() +" "+ StringUtil.byteArrayToHexString(data);
    }
    
    public final String toLoggerString()
    {
        // Data starting with the bytes 0 and 2 is treated as logger text; the bytes after those
        // two are turned into a string with the platform's default charset.
        if (data != null && data.length >= 2 && data[0] == 0 && data[1] == 2)
        {
            return getTimeString() +" "+ new String(data, 2, data.length-2);
        }
        else
        {
            return data.toString();
        }
    }
     
}// eof: class
