package de.velmerio.dchanneldecoder.file;

import de.velmerio.dchanneldecoder.messagedocument.Message;
import de.velmerio.dchanneldecoder.messagedocument.MessageDocument;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Headerless logger dump. A message ends with 0xff 0x0a, 0xff 0xff stands for one 0xff, and 4
 * timestamp bytes follow each message. The date comes from the file's last-modified time.
 */
public class HwLoggerFormatLoader {


    private static final int MESSAGE_MAX_SIZE = 255;

    private static final long MILLISECONDS_OF_DAY = 1000l * 60l * 60l * 24l;

    private static final Calendar calendar = new GregorianCalendar();

    private static boolean msgBeforeOk = false;
    boolean firstMsgIsWrong = false;
    /**
     * Reads a stream of messages into a given MessageDocument.
     * 
     * @param file The file to load
     * @param document The document to load the messages into
     * @throws IOException
     */
    public void load(File file, MessageDocument document) throws IOException {

        // Read all log-messages from the given file

        InputStream stream = null;
        try {
            long filesTimestamp = file.lastModified();
            stream = new BufferedInputStream(new FileInputStream(file));
            // msgBeforeOk is static and is reset at the start of each load.
            msgBeforeOk = false;
            // Load the whole Stream
            Message m = null;
            while ((m = readMessage(stream, filesTimestamp)) != null) {
                document.addMessage(m);
            }
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ie) {
                // already an exception
            }
            throw new IOException("InvalidFileformat");
        }
    }

    private Message readMessage(InputStream stream, long filesTimestamp) throws IOException {

        int i=0;
        byte[] message = new byte[MESSAGE_MAX_SIZE];
        byte[] timestamp = new byte[4];
        int lastByte = 0;
        int thisByte = 0;
        boolean found = false;

        do
        {
        found = false;
        // escape-Bedingungen:
        // Peek Max length
        // Peek 'ff'
        // Last byte is 0x0a
        boolean isEscape = false;
        
        for (i = 0; i < MESSAGE_MAX_SIZE; i++) {
            thisByte = stream.read();

            // escape?
            if (thisByte == -1) {
                break;
            }
            message[i] = (byte) thisByte;

            // store last byte
            lastByte = thisByte;

            if (isEscape) {
                if (lastByte == 0x0a) {
                    // set lastByte = 0x0a
                    found = true;
                    // The 0x0a overwrites the preceding 0xff, and i is left on that 0x0a.
                    message[i - 1] = 0x0a;
                    // last digit is 0x0a
                    i--;
                    break;
                }
                if (lastByte == 0xff) {
                    // 0xff,0xff is ok
                    isEscape = false;
                    // With the loop's i++, the next byte overwrites the second 0xff, so a single
                    // 0xff remains.
                    i -= 1;
                    continue;
                }
                isEscape = false;
                // A 0xff followed by any other byte drops both bytes; the next byte goes where the
                // 0xff was.
                i -= 2;
                continue;
            }
            
            
            if (lastByte == 0xff) {
                isEscape = true;
            }
        }

        // a valid message starts with 'N' or 'T'
        if (found && (message[0] == 0x4e || message[0] == 0x54)) {
            firstMsgIsWrong = false;
            msgBeforeOk = true;
        } else if (!msgBeforeOk) {
            if (firstMsgIsWrong) {
                throw new IOException("InvalidFileformat");
            }
            firstMsgIsWrong = true;
        }
        
        if (found) {
            stream.read(timestamp);
        }
        // A record that fills MESSAGE_MAX_SIZE without its end is skipped like a wrong first one.
        }while(firstMsgIsWrong || (!found && i == MESSAGE_MAX_SIZE));
        
        if (found) {
            calendar.setTimeInMillis(filesTimestamp);
            // fill timestamp
            int day = (calendar.get(Calendar.DAY_OF_WEEK) - 1) - ((timestamp[0] >> 5) & 0x07);
            if (day < 0) {
                day += 7;
            }

            calendar.set(GregorianCalendar.HOUR_OF_DAY, (timestamp[0] & 0x1f));
            calendar.set(GregorianCalendar.MINUTE, (timestamp[1] & 0x00ff));
            calendar.set(GregorianCalendar.SECOND, (timestamp[2] & 0x00ff));
            // The last byte counts hundredths, so 25 gives 250 ms.
            calendar.set(GregorianCalendar.MILLISECOND, (timestamp[3] & 0x00ff) * 10);

            long time = calendar.getTimeInMillis() - (day * MILLISECONDS_OF_DAY);

            // i + 1 keeps the closing 0x0a.
            byte[] copy = new byte[i + 1];
            for (i = 0; i < copy.length; i++) {
                copy[i] = message[i];
            }
            return new Message(time, copy);
        } else {
            return null;
        }
    }

}
