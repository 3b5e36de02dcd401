package de.velmerio.dchanneldecoder.file;

import de.velmerio.dchanneldecoder.messagedocument.Message;
import de.velmerio.dchanneldecoder.messagedocument.MessageDocument;
import de.velmerio.dchanneldecoder.util.ByteUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads dchannel messages in the former binary format
 */
public class FormerBinaryLoader {


    
    /**
     * Constructor.
     */
    public FormerBinaryLoader() {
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
        
        // Has no timestamps of its own; every message gets the time of reading.
        InputStream stream = null;

        try {
            stream = new BufferedInputStream(new FileInputStream(file));

            // read file header
            readHeader(stream);

            // Load the whole Stream
            Message m = null;
            while ((m = readMessage(stream)) != null) {
                document.addMessage(m);
            }
            stream.close();
        } catch (IOException e) {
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
    
    
    
    // Read the file header and compare it to a string
    private void readHeader(InputStream stream) 
            throws IOException {

        // Read the header
        byte[] header = new byte[8];

        if (stream.read(header) != header.length) {
            throw new IOException("InvalidFileformat");
        }
        String s_header = new String(header);
        
        if (!"Velmerio".equals(s_header)) {
            throw new IOException("InvalidFileformat");
        }
        
        // read header text
        int counter = 0;
        // Also consumes the 0x0d that opens the first record, because the saver writes a 0x00 at
        // the end of the header and starts each record with 0x0d.
        while (true) {
            // read until a cariage return
            counter = stream.read();
            if (counter == 0x0d || counter == -1) {
                break;
            }
        }
    }
    
    
    // Read a message from the stream
    private Message readMessage(InputStream stream) 
            throws IOException {

        byte[] data = new byte[] { 0, 0 };
        
        // read 4 bytes
        if (stream.read(new byte[4]) == -1) {
            // Only this first read detects the end of file; the later reads assume a complete
            // record.
            return null;
        }
        
        // read 6 bytes
        stream.read(new byte[6]);
        
        // write 2-2 Adresses
        byte add = (byte) stream.read();
        data[0] = add;
        // The shift undoes the saver's (address << 4) | 0x02, e.g. 0x12 gives back 0x01.
        add = (byte) (stream.read() >> 4);
        data[1] = add;

        // read an other adress
        stream.read();
        
        
        
        byte[] len_bytes = new byte[2];
        
        // read length and data
        stream.read(len_bytes);
        // Two address bytes in front and 0x0a at the end. A length of 5 gives 8 bytes, with the
        // data at index 2 to 6 and 0x0a at 7.
        byte[] buffer = new byte[ByteUtil.convertByteArrayToInt(len_bytes) + 3];
        stream.read(buffer, 2, buffer.length - 3) ;
        buffer[0] = data[0];
        buffer[1] = data[1];

        buffer[buffer.length - 1] = 0x0a;
        
        
        // read length
        stream.read(len_bytes);
        
        // read an other adress
        stream.read();
        
        // set timestamp to time of reading
        return new Message(System.currentTimeMillis(), buffer);
    }
    
}
