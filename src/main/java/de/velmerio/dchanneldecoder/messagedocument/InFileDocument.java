/*
 * Stores messages as records in a fixed temporary file and keeps only each record's start offset
 * in memory, reading and decoding messages again on demand. addMessage appends a record at endPos
 * and remembers its offset. getMessageAt seeks to that offset and rebuilds the Message, and
 * getDecodeResultAt decodes what getMessageAt returns. Both steps go through weak caches, so a
 * cache miss just repeats the file read or the decode. Message numbers equal positions in the
 * offset list, and no filtering or reordering takes place here.
 */
package de.velmerio.dchanneldecoder.messagedocument;

import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.Decoder;
import de.velmerio.lib.util.CascadedResBundle;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.WeakHashMap;

/**
 *
 * Implementiert Klasse MessageDocument so, dass die Nachrichten in einer
 * Log-Datei im Filesystem gespeichert werden.
 *
 */
public class InFileDocument
implements MessageDocument
{
     //****************************************************************************
     //****************************************************************************

     private final static DateFormat fileNameFormat = new SimpleDateFormat("MM.dd._HHmm");
	     
     /**
      * Start offset in the file of each record, indexed by message number.
      */
     private final List msgPosList = new ArrayList();
     public final Decoder decoder;
     /**
      * Both caches are keyed by message number, and entries may vanish whenever the garbage
      * collector clears them.
      */
     private final WeakHashMap messageCache;
     private final WeakHashMap decodedCache;
     private final Properties properties;
     private RandomAccessFile raFile;
     private boolean dirtyFlag;
     /**
      * File offset where the next record is written; it equals the total length of all records
      * written so far.
      */
     private int endPos;
	
     public InFileDocument(CascadedResBundle cascProperties)
     {
     	decoder = Decoder.getDecoder(cascProperties);
     	messageCache = new WeakHashMap();
     	decodedCache = new WeakHashMap();
     	properties = new Properties();
     	
     	try
     	{
     		// The file is truncated so that records left from an earlier run are not read; if
     		// opening fails, raFile stays null and the error is only printed.
     		raFile = new RandomAccessFile(createTempFile(),"rw");
     		raFile.setLength(0);
     	}
     	catch (Exception e)
     	{
     		e.printStackTrace();
     	}

     	dirtyFlag = false;
     	endPos = 0;
     }

     public synchronized int addMessage(Message msg)
     {
         // schreibt die Daten in das RandomAccessFile
         // Satzaufbau: Länge (short), Sync 0xFEEF (short), Zeitstempel (long), Daten
         //
         int result = 0;
         try
         {
             raFile.seek(endPos);
             // The 12 covers the header of two shorts and one long. Example: 5 data bytes give a
             // length of 17, and the next record starts 17 bytes later.
             final int length = msg.getData().length+12;
             // The length is read back as a signed short, so a record must stay below 32768 bytes.
             raFile.writeShort(length);
             raFile.writeShort(0xFEEF);
             raFile.writeLong(msg.getTime());
             raFile.write(msg.getData());
             // After a failed write neither the offset list nor endPos advances, so the next
             // record is written over the partial one.
             msgPosList.add(new Integer(endPos));
             endPos += length;
             dirtyFlag = true;
         }
         catch (IOException e)
         {
             e.printStackTrace();
         }
         return result;
     }

     public synchronized Message getMessageAt(int msgNr)
     {
         // liest die Daten aus dem RandomAccessFile
         //
         Message result = (Message) messageCache.get(new Integer(msgNr));
         if (result==null)
             try
             {
                 // TODO: Wenn es hier nicht klappt wird einfach null zurückgegeben
                 // ich würde lieber eine Exception haben, also bitte, möglichst wenig "return null"
                 final int recordPos = ((Integer)msgPosList.get(msgNr)).intValue();
                 raFile.seek(recordPos);
                 final int length = raFile.readShort();
                 // A mismatch in the sync marker or a short read is reported on standard error,
                 // but a Message is still built from whatever was read.
                 if (raFile.readShort() != (short) 0xFEEF)
                 {
                     System.err.println("Inkonsistente Datei: 'dkntrace.tmp' (sync failed)");
                 }
                 final long timestamp = raFile.readLong();
                 final byte[] data = new byte[length-12];
                 final int readBytes = raFile.read(data);
                 if (readBytes != length-12)
                 {
                     System.err.println("Inkonsistente Datei: 'dkntrace.tmp' (unexpected FileEnd)");
                 }
                 result = new Message(timestamp, data);
                 messageCache.put(new Integer(msgNr), result);
             }
             catch (java.io.IOException e)
             {
                 e.printStackTrace();
             }
         return result;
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
         // decodierte Nachricht liegt irgendwo im Cache
         DecodeResult result = (DecodeResult) decodedCache.get(new Integer(msgNr));
         if (result==null)
         {
             // Only the data bytes are decoded; the timestamp is not passed to the decoder.
             result = decoder.decode(getMessageAt(msgNr).getData());
             decodedCache.put(new Integer(msgNr), result);
         }
         return result;
     }

     public int findDecodeResult(String msg, int msgNr, boolean direction)
     {
         // Searching is not supported here and always reports no match with -1.
         return -1;
     }

     public synchronized int getSize()
     {
     	return msgPosList.size();
     }

     /**
      * Resets the offsets, both caches and the write position together, then truncates the file,
      * so old records cannot be reached through stale numbers.
      */
     public synchronized void clear()
     {
     	msgPosList.clear();
     	messageCache.clear();
     	decodedCache.clear();
     	endPos = 0;
     	if (raFile!=null)
     	{
     		try
     		{
         		raFile.setLength(0);
     		}
     		catch (java.io.IOException e)
     		{
     			e.printStackTrace();
     		}
     	}
     }

     public boolean isDirty()
     {
     	return dirtyFlag;
     }

     public void resetDirty()
     {
     	dirtyFlag = false;
     }

     /**
      * Builds a name from the timestamps of the first and last messages in the
      * month.day._hourminute pattern; with no messages it uses the current time and appends .log.
      */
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
             fileName = "DKanal_" + fileNameFormat.format(dateFirst) + ".log";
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
      * Without filtering, view indices and message numbers are the same.
      */
     public int getFilteredIndex(int index)
     {
        return index;
     }

     // ----------------------------------------------------------------------------

     private File createTempFile()
     {
         return new File(System.getProperty("java.io.tmpdir"), "dkntrace.tmp");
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
