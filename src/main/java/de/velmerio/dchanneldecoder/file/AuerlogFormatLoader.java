package de.velmerio.dchanneldecoder.file;

import de.velmerio.dchanneldecoder.messagedocument.Message;
import de.velmerio.dchanneldecoder.messagedocument.MessageDocument;
import de.velmerio.dchanneldecoder.transfer.protocol.LoggerMessageParser;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;

/**
 * Loads text logs that carry the word "auerlog" in one of their first ten lines. Each later line
 * with a '[' at index 2 or beyond becomes one message.
 */
public class AuerlogFormatLoader {


    
    /**
     * Reads a stream of messages into a given MessageDocument.
     * 
     * @param file The file to load
     * @param document The document to load the messages into
     * @throws IOException
     */
    public void load(File file, MessageDocument document) throws IOException {

        // check that the file is an auerlog file
        testFile(file);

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
            reader.close();
        } catch (IOException e) {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ie) {
                // already an exception
            }
            // Every read failure is reported as "InvalidFileformat", which is the message
            // BinaryLoaderSaver checks before it tries the next format.
            throw new IOException("InvalidFileformat");
        }
    }
    
    
    
    // Search the first rows of the file for the text "auerlog"
    private void testFile(File file) throws IOException {

        FileReader stream = null;
        LineNumberReader reader = null;

        stream = new FileReader(file);
        reader = new LineNumberReader(stream);

        // test each of the first rows
        boolean isOk = false;
        // Only the first ten lines are searched, so a marker further down rejects the file. Past
        // the end readLine returns null, so a short file simply fails the test.
        for (int i = 0; i < 10; i++) {
            String line = reader.readLine();
            if (line != null && line.indexOf("auerlog") != -1) {
                isOk = true;
                break;
            }
        }

        if (!isOk) {
            reader.close();
            throw new IOException("InvalidFileformat");
        }

        reader.close();
        stream.close();
    }

    // Read a message from the stream
    private Message readMessage(LineNumberReader reader) throws IOException {

        String line = null;
        byte dm[] = null;
        while (true) {

            // check end of file
            line = reader.readLine();
            if (line == null) {
                return null;
            }

            // search start of a message
            int start = line.indexOf("[");
            // start < 2 also skips lines without any '[' (index -1). The two characters before the
            // bracket stay in the message bytes.
            if (start < 2) {
                continue;
            }

            // convert message to bytes
            dm = line.substring(start - 2).getBytes();
            dm = LoggerMessageParser.static_convertDChannelMessages(dm);

            // A line that does not convert is skipped; it does not end the load.
            if (dm == null) {
                continue;
            }

            // a '[' (0x5b) at the third byte gets the address bytes 0x00 0x02
            if (dm[2] == 0x5b) {
                // Only the two leading bytes are replaced; the rest of the converted message is
                // kept.
                dm[0] = 0x00;
                dm[1] = 0x02;
            }
            break;
        }

        // set timestamp to time of reading
        long timestamp = System.currentTimeMillis();

        // create new message element
        return new Message(timestamp, dm);
    }

}
