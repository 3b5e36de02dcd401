package de.velmerio.dchanneldecoder.file;

import de.velmerio.dchanneldecoder.messagedocument.Message;
import de.velmerio.dchanneldecoder.messagedocument.MessageDocument;
import de.velmerio.dchanneldecoder.util.ByteUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.GregorianCalendar;

/**
 * Binary log with a 25-byte header that must match HEADER_TEXT except for characters 2 to 6,
 * followed by version byte 2.
 */
public class CftelLogLoader {

    private static final String HEADER_TEXT = "CFTXXXX Decoder Velmerio";

    /** Current Version of the file */
    private static final int CURRENT_FILE_VERSION = 2;

    /**
     * Static, so it is shared by all instances and kept between loads. A resynced record before
     * the first good one of a load gets the previous load's time, or 0.
     */
    static long lasttime = 0;

    /**
     * Reads a stream of messages into a given MessageDocument.
     * 
     * @param file
     *            The file to load
     * @param document
     *            The document to load the messages into
     * @throws IOException
     */
    public void load(File file, MessageDocument document) throws IOException {

        // Read all log-messages from the given file

        InputStream stream = null;
        BufferedInputStream buffer = null;
        try {
            stream = new FileInputStream(file);
            buffer = new BufferedInputStream(stream);

            // read file header
            readHeader(buffer, document);

            // Load the whole Stream
            Message m = null;
            while ((m = readMessage(buffer)) != null) {
                document.addMessage(m);
            }
            buffer.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                if (buffer != null) {
                    buffer.close();
                }
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ie) {
                // already an exception
            }
            // readMessage catches its own read errors, so exceptions that reach this point come
            // only from opening the file or from readHeader.
            throw new IOException("InvalidFileformat");
        }
    }

    // Read the file header and check the version
    private void readHeader(InputStream stream, MessageDocument document) throws IOException {

        // Read the header part
        byte[] header = new byte[HEADER_TEXT.length()];

        if (stream.read(header) != header.length) {
            throw new IOException("InvalidFileformat");
        }
        String s_header = new String(header);

        // Guards the substring calls below, which need at least 7 characters.
        if (s_header.length() < HEADER_TEXT.length()) {
            throw new IOException("InvalidFileformat");
        } else if ((HEADER_TEXT.startsWith(s_header.substring(0, 2))) == false
                || (HEADER_TEXT.endsWith(s_header.substring(7)) == false)) {
            throw new IOException("InvalidFileformat");
        }

        // read versioninfo
        int version = stream.read();
        if (version != CURRENT_FILE_VERSION) {
            throw new IOException("WrongVersion");
        }
    }

    // Read a message from the stream
    private Message readMessage(InputStream stream) {

        

        try {
            // Read the record-length
            byte[] len_data = new byte[2];
            int len = stream.read(len_data);
            if (len == -1) {
                return null;
            }
            if (len != 2) {
                throw new IOException("InvalidFileformat: while reading len-bytes");
            }
            short record_len = ByteUtil.convertByteArrayToShort(len_data);
            // The length covers the 8 timestamp bytes plus the data. The accepted range 8 to 512
            // allows 0 to 504 data bytes; a negative short also fails here.
            if (record_len < 8) {
                throw new IOException("InvalidFileformat: message length is negativ");
            }
            else if (record_len > 512) {
                throw new IOException("InvalidFileformat: message length is to large");
            }

            // Read the timestamp bytes
            byte[] stamp_data = new byte[8];
            // Bytes are day, month, year after 2000, hour, minute and second, then a millisecond
            // part high*256+low, the low byte unsigned. All are read in the default time zone.
            if (stream.read(stamp_data) != 8) {
                throw new IOException("InvalidFileformat: while reading time-bytes");
            }

            // convert the time bytes to milliseconds
            long timestamp = new GregorianCalendar(2000 + stamp_data[2], stamp_data[1] - 1, stamp_data[0], stamp_data[3],
                    stamp_data[4], stamp_data[5]).getTimeInMillis()
                    + stamp_data[6] * 256 + (stamp_data[7] & 0xff);

            // Read the message from the stream
            byte[] data = new byte[record_len - 8];
            if (stream.read(data) != record_len - 8) {
                throw new IOException("InvalidFileformat: while reading data-bytes");
            }

            // create new message element
            lasttime = timestamp;
            return new Message(timestamp, data);
        } catch (IOException e) {
            // Recovery: bytes after the failure are read up to and including the next 0x0a and
            // returned as one message, so the load goes on. Bytes consumed before the failure are
            // lost.
            System.err.println("CftelLogLoader.readMessage(stream): " + e.getMessage());

            // continuing spooling out more bytes until 0x0a
            byte[] data = new byte[512];
            int len = 0;
            try {
                int read = 0;
                do {
                    read = stream.read();
                    // Past 512 bytes the stream is still scanned for 0x0a, but the extra bytes are
                    // dropped.
                    if (read != -1 && len < data.length)
                        data[len++] = (byte) read;
                } while (read != -1 && read != 10);
            } catch (IOException e2) {
                System.err.println("CftelLogLoader.readMessage(stream): sync to 0x0a " + e2.getMessage());
            }

            // At end of file this can hold zero bytes. The next call then sees -1 and ends the
            // load.
            byte[] correctSizedData = new byte[len];
            System.arraycopy(data, 0, correctSizedData, 0, len);

            // create new message element
            return new Message(lasttime, correctSizedData);
        }
    }
}// CftelLogLoader
