package de.velmerio.dchanneldecoder.file;

import de.velmerio.dchanneldecoder.messagedocument.Message;
import de.velmerio.dchanneldecoder.messagedocument.MessageDocument;
import de.velmerio.dchanneldecoder.threads.StoreThread;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * ASCII lines: a date in columns 1 to 21, then hex bytes separated by blanks from column 23. A 0a
 * byte is appended to each message.
 */
public class FormerAsciiLoader {


    
    /** count all read/saved messages for easy access */
    private int counter = 0;

    
    /**
     * Constructor.
     */
    public FormerAsciiLoader() {
    }
    
    
    
    /**
     * Reads a stream of messages into a given MessageDocument.
     * 
     * @param file The file to load
     * @param document The document to load the messages into
     * @throws IOException
     */
    public void load(File file, MessageDocument document) 
            throws IOException {

        FileReader stream = null;
        LineNumberReader reader = null;
        try {
            stream = new FileReader(file);
            reader = new LineNumberReader(stream);
            
            // Load the whole Stream
            Message m = null;
            while ((m = readMessage(reader)) != null) {
                document.addMessage(m);
            }
        } catch (IOException e) {
            try {
                // Cleanup file handlers if they are open
                if (reader != null) {
                    reader.close();
                }
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ie) {
                // already an exception
            }
            // Any read failure is reported as "InvalidFileformat".
            throw new IOException("InvalidFileformat");
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }
    
    
    // Read file header and compare it to a string
    private void testFile(InputStream stream) throws IOException {

        // Read the header
        byte[] header = new byte[9];        

        if (stream.read(header) != header.length) {
            throw new IOException("InvalidFileformat");
        }
        String s_header = new String(header);
        
        if (!"Velmerio".equals(s_header)) {
            throw new IOException("InvalidFileformat");
        }
        
        // read header text
        int counter = 0;
        // Skips the rest of the header line up to and including the first 0x0d, or up to end of
        // stream.
        while (true) {
            // read until a cariage return
            counter = stream.read();
            if (counter == 0x0d || counter == -1) {
                break;
            }
        }
    }
    
    
    // Read a message from the stream
    private Message readMessage(LineNumberReader reader) 
            throws IOException {

        String line = reader.readLine();
        // A line shorter than 24 characters, an empty one included, ends the whole load even if
        // more lines follow.
        if (line == null || line.length() < 24) {
           return null;
        } 

        // date and time
        String dateString = line.substring( 1, 22);
        // line contains message in hexbytes
        line = line.substring( 23);

        // Eintrag zum Byte-Array generieren
        line = line + " 0a";
                
        // Two blanks separate date and time. The two-digit year is placed by SimpleDateFormat in
        // the century around the current date.
        Date date = new SimpleDateFormat("dd.MM.yy  HH:mm:ss").parse(
                        dateString, new ParsePosition(0));
        // a line without a date is no line of this format
        if (date == null) {
            throw new IOException("InvalidFileformat");
        }
   
        // Message erzeugen
        byte[] data = StoreThread.terminate0xffBytes(convertStringToByte(line));
        
        return new Message(date.getTime(), data);
    }
    
    
    /**
     * Converts a Hex-String into a Byte-Array.
     * <br>
     * The different bytes has to separate with blanks.<br>
     * For Example: <code>"20 20 10 05 FF FF 45"</code>
     *
     * @param in The hexfile as a String
     * @return the Byte-Array
     */
    public static byte[] convertStringToByte(String in) {

        // Runs of blanks count as one separator. A token that is not hex throws
        // NumberFormatException.
        StringTokenizer tok = new StringTokenizer(in, " ");
        int tnum = tok.countTokens();
        byte[] bytes = new byte[tnum];
        for (int i = 0; i < tnum; i++) {
            int b = Integer.parseInt(tok.nextToken(), 16);
            // The cast keeps the low 8 bits, so "ff" becomes -1 and "1ff" also becomes -1.
            bytes[i] = (byte)b;
        }
        
        return bytes;
    }
}
