package de.velmerio.dchanneldecoder.file;

import de.velmerio.dchanneldecoder.messagedocument.Message;
import de.velmerio.dchanneldecoder.messagedocument.MessageDocument;
import de.velmerio.dchanneldecoder.util.ByteUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements the file loading and saving to provide a simple
 * binary file format.
 */
public class BinaryLoaderSaver {
    
    /** Header of the binaryfile */
    private static final String HEADER_TEXT = "DChannelDecoder Velmerio";

    /** Current Version of the file */
    private static final int CURRENT_FILE_VERSION = 2;
    

    /**
     * Constructor.
     */
    public BinaryLoaderSaver() {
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
        
        // Native layout: header text, one version byte, one name-length byte, the name, then
        // records until end of file.
        FileInputStream stream = null;
        BufferedInputStream buffer = null;
        
        try {
            stream = new FileInputStream(file);
            buffer = new BufferedInputStream(stream);

            // read file header
            readHeader(buffer, document);

            // Load the whole Stream
            Message m = null;
            // With throwException false, a truncated record ends the load quietly and keeps the
            // messages read so far.
            while ((m = readMessage(buffer, false)) != null) {
                document.addMessage(m);
            }
            buffer.close();
        } catch (IOException e) {
            try {
                // Cleanup file handlers if they are open
                if (buffer != null) {
                    buffer.close();
                }
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ie) {
                // already an exception
            }
            
            // forward a version error to the caller
            if (e.getMessage() != null && e.getMessage().equals("WrongVersion")) {
                // "WrongVersion" is rethrown unchanged, so a native file of another version is
                // never handed to the fallback loaders.
                throw e;
            }

            // try former binary format
            try {
                // clear old document
                document.clear();
                // Fallback chain: each loader starts on a cleared document. Only an IOException
                // whose message is exactly "InvalidFileformat" moves on to the next loader; any
                // other message, or a null one, is rethrown. The order decides which format is
                // tried first.
                new FormerBinaryLoader().load(file, document);
                
            } catch (IOException e2) {

                if (e2.getMessage() == null
                        || !e2.getMessage().equals("InvalidFileformat")) {

                    throw e2;
                }
                
                // try inko format
                try {
                    // clear old document
                    document.clear();
                    new InkoFormatLoader().load(file, document);
                    
                } catch (IOException e3) {

                    if (e3.getMessage() == null
                            || !e3.getMessage().equals("InvalidFileformat")) {

                        throw e3;
                    }
                    
                    // try auerlog format
                    try {
                        // clear old document
                        document.clear();
                        new AuerlogFormatLoader().load(file, document);
                        
                    } catch (IOException e4) {

                        if (e4.getMessage() == null
                                || !e4.getMessage().equals("InvalidFileformat")) {

                            throw e4;
                        }
                        
                        // try hw format
                        try {
                            // clear old document
                            document.clear();
                            new HwLoggerFormatLoader().load(file, document);
                            
                        } catch (IOException e5) {

                            if (e5.getMessage() == null
                                    || !e5.getMessage().equals("InvalidFileformat")) {

                                throw e5;
                            }
                            
                            // try cftel format
                            try {
                                // clear old document
                                document.clear();
                                new CftelLogLoader().load(file, document);
                                
                            } catch (IOException e6) {

                                if (e6.getMessage() == null
                                        || !e6.getMessage().equals("InvalidFileformat")) {

                                    throw e6;
                                }
                                
                                // try test format
                                try {
                                    // clear old document
                                    document.clear();
                                    // TestLoader is the last resort. Any Throwable from it,
                                    // runtime errors included, becomes "InvalidFileformat".
                                    new TestLoader().load(file, document);
                                    
                                } catch (Throwable e7) {

                                    e7.printStackTrace();
                                    throw new IOException("InvalidFileformat");
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    
    
    /** 
     * Reads the header of a given Stream (including a version check). 
     * Read the name of the pbx and let be saved in the documents property.
     * 
     * @param stream The input stream
     * @param document The document to load the header data into
     * @throws IOException
     */
    private void readHeader(InputStream stream, MessageDocument document) 
            throws IOException {
        
        // Read the header part
        byte[] header = new byte[HEADER_TEXT.length()];        

        // Fewer bytes than the header text, or -1 for an empty file, counts as a foreign format
        // and starts the fallback chain.
        if (stream.read(header) != header.length) {
            throw new IOException("InvalidFileformat");
        }
        // Decoded with the default charset, matching the getBytes() call in writeHeader.
        String s_header = new String(header);
        
        if (!HEADER_TEXT.equals(s_header)) {
            throw new IOException("InvalidFileformat");
        }
        
        // read versioninfo
        int version = stream.read();        
        // At end of stream read() returns -1, so a file holding only the header text fails here
        // with "WrongVersion", which stops the fallback chain.
        if (version != CURRENT_FILE_VERSION) {
            throw new IOException("WrongVersion");
        }

        
        // The name length is one unsigned byte, 0 to 255. Both 0 and -1 at end of file leave the
        // PbxName property unset.
        int l = stream.read();
        if (l > 0) {
            // read name of the pbx and put it to the documents properties
            byte[] name = new byte[l];    
            stream.read(name);
            document.setProperty("PbxName", new String(name)); 
        }

    }
    
    
    /**
     * Reads one message from a given Stream.
     * Returns null on a minor error.
     */
    private Message readMessage(InputStream stream, boolean throwException) 
            throws IOException {

        // Read the record-length
        byte[] len_data = new byte[2];        
        // Record layout: a 2-byte length, then 2 verification bytes, an 8-byte timestamp and the
        // data. The length counts everything after itself, e.g. 5 data bytes give 15.
        int len = stream.read(len_data);
        short record_len = ByteUtil.convertByteArrayToShort(len_data);
        
        // Test end of file
        if (len == -1) {
            // -1 here means a clean end of file between two records.
            return null;
        }
        
        if (len != 2) {
            if (throwException) {
                throw new IOException("InvalidFileformat");
            } else {
                return null;
            }
        } 
        
        // Read the verification element, 0xfeef (-273)
        byte[] verify_data = new byte[2];        
        // The verification bytes are only read past; their value is not compared.
        if (stream.read(verify_data) != 2) {
            if (throwException) {
                throw new IOException("InvalidFileformat");
            } else {
                return null;
            }
        } 

        // Read the timestamp from the stream
        byte[] stamp_data = new byte[8];
        if (stream.read(stamp_data) != 8) {
            if (throwException) {
                throw new IOException("InvalidFileformat");
            } else {
                return null;
            }
        } 
        // The 8 bytes are decoded by the same ByteUtil pair that writeMessage encodes with.
        long timestamp = ByteUtil.convertByteArrayToLong(stamp_data);
        
        // Read the message from the stream
        byte[] data = new byte[record_len - 10];
        if (stream.read(data) != record_len - 10) {
            if (throwException) {
                throw new IOException("InvalidFileformat");
            } else {
                return null;
            }
        } 

        // create new message element
        return new Message(timestamp, data);
    }
    

    /**
     * Save a MessageDocument to a file
     * 
     * @param file The file the document will saved to
     * @param document The document to save
     * @throws IOException
     */
    public void save(File file, MessageDocument document) 
            throws IOException {
        
        FileOutputStream stream = null;
        BufferedOutputStream buffer = null;
        
        try {
            stream = new FileOutputStream(file);
            buffer = new BufferedOutputStream(stream);

            // write file header
            writeHeader(buffer, document);

            // save all messages to the given stream
            for (int i = 0; i < document.getSize(); i++) {
                Message m = document.getMessageAt(i);
                writeMessage(buffer, m);
            }
            
            // flush streams
            buffer.flush();
            stream.flush();
            buffer.close();
            
        } catch (IOException e) {
            e.printStackTrace();
            try {
                // Cleanup file handlers if they are open
                if (buffer != null) {
                    buffer.close();
                }
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ie) {
                // already an exception
            }
            // The original exception is rethrown after printing, so the caller sees the real
            // cause.
            throw e;
        }
    }
    


    /** 
     * Writes the header to a given Stream(including the version). 
     * 
     * @param stream The output stream the header will written to
     */
    private void writeHeader(OutputStream stream, MessageDocument document) 
            throws IOException {
        
        // write header text
        stream.write(HEADER_TEXT.getBytes());
        
        // write version
        stream.write(CURRENT_FILE_VERSION);
        
        // write name of the pbx from the documents properties
        String name = document.getProperty("PbxName");
        // Null and empty names both write a length of 0, which readHeader reads back as no name.
        if (name == null || name.length() == 0) {
            stream.write(0);
        } else {
            stream.write(name.getBytes().length);
            stream.write(name.getBytes());
        }
    }
    
    
    /**
     * Write one message to a given Stream
     */
    private void writeMessage(OutputStream stream, Message m) 
            throws IOException {
        // Data length plus 10, e.g. 5 data bytes give 15. The cast to short limits a record to
        // 32767, which is 32757 data bytes.
        int length = m.getData().length + 10;
        // write the record length
        stream.write(ByteUtil.convertShortToByteArray((short)length));

        // write the verification element, -273 = 0xfeef
        stream.write(ByteUtil.convertShortToByteArray((short)-273));
        
        // write the time stamp
        stream.write(ByteUtil.convertLongToByteArray(m.getTime()));
        
        // write the message data
        stream.write(m.getData());
    }
}
