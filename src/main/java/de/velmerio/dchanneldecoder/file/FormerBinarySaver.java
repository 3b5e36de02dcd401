package de.velmerio.dchanneldecoder.file;

import de.velmerio.dchanneldecoder.messagedocument.Message;
import de.velmerio.dchanneldecoder.messagedocument.MessageDocument;
import de.velmerio.dchanneldecoder.util.ByteUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the former binary format that FormerBinaryLoader reads back.
 */
public class FormerBinarySaver {

    private boolean filtered;


    /**
     * Constructor.
     */
    public FormerBinarySaver(boolean isfiltered) {
        filtered = isfiltered;
    }
    
    
    
    /**
     * Save a MessageDocument to a file
     * 
     * @param file The file the document will saved to
     * @param roDocument The document to save
     * @throws IOException
     */
    public void save(File file, MessageDocument roDocument) throws IOException {

        // if not all row should saved, get the unfiltered document
        MessageDocument document = roDocument;
        // Unless filtered is set, the unfiltered document is saved. Counters are
        // getMessageNumberAt + 1, so numbering starts at 1.
        if (filtered == false) {
            document = roDocument.getUnfilteredMessageDocument();
        }

        OutputStream stream = null;
        
        
        try {
            stream = new BufferedOutputStream(new FileOutputStream(file));

            // write file header
            writeHeader(stream);

            // save all messages to the given stream
            for (int i = 0; i < document.getSize(); i++) {
                Message m = document.getMessageAt(i);
                writeMessage(stream, m, document.getMessageNumberAt(i) + 1);
            }

            // signal end of record
            stream.flush();
            stream.close();
        } catch (IOException e) {
            // IOExceptions are printed, the file is closed and the exception is rethrown, so the
            // caller sees the failure.
            System.out.println(e);
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ie) {
                // already an exception
            }
            throw e;
        }
    }
    
    
    // Write the file header
    private void writeHeader(OutputStream stream) 
            throws IOException {
        
        // 23 bytes of text followed by a 0 byte
        String header = "Velmerio GmbH & Co KG.";
        
        // The loader checks only the first 8 bytes, "Velmerio", and then skips to the first 0x0d.
        stream.write(header.getBytes());
        stream.write(0x00);
    }
    
    
    // Write one message to the stream
    private void writeMessage(OutputStream stream, Message m, int counter) 
            throws IOException {
        

        // write carriage return
        stream.write(0x0d);
        
        // write counter
        stream.write(ByteUtil.convertIntToByteArray(counter));
        
        // write timestamp
        writeTime(stream,m.getTimeArray());
        
        
        // write 2-2 Adresses
        stream.write(m.getData()[0]);
        // The second address byte goes into the high nibble with 0x02 in the low nibble, e.g. 0x01
        // becomes 0x12. write keeps only the low 8 bits of the sign-extended value.
        int add = m.getData()[1] << 4;
        add = add | 0x02;
        stream.write(add);
        
        // write an other adress
        stream.write(0x30);
        
        // Data is written without its first two address bytes and without its last byte.
        writeData(stream,m.getData());
        
        // write length
        byte[] len_bytes = ByteUtil.convertIntToByteArray(16 + m.getData().length - 3);
        stream.write( len_bytes[2]);  
        stream.write( len_bytes[3]);
    }

    


    // Write the timestamp to the stream
    private void writeTime(OutputStream stream, int[] element) 
            throws IOException {
        
        // convert time element to time byte string
        byte[] times = ByteUtil.convertIntToByteArray(   ((element[0] << 21) 
                | (element[1] << 16) | (element[2] << 11) 
                | (element[3] << 6) | (element[4])) );

        // Fields share one int: element[4] has 6 bits and element[1] to element[3] have 5 bits
        // each. A wider value spills into the next field.
        stream.write(times);
        
        // element[6] has 10 bits. Only bytes 2 and 3 are written, which leaves 6 bits for
        // element[5].
        times = ByteUtil.convertIntToByteArray(   ((element[5] << 10) | element[6]) );
        stream.write(times[2]);
        stream.write(times[3]);
    }

    
    // Write the data length and the message data to the stream
    private void writeData(OutputStream stream, byte[] data) 
            throws IOException {
        
        // An 8-byte message writes a length of 5 and its bytes 2 to 6.
        byte[] len_bytes = ByteUtil.convertIntToByteArray(data.length - 3);
        stream.write( len_bytes[2]);        
        stream.write( len_bytes[3]); 
        
        // write the message data
        stream.write(data, 2, data.length - 3);
    }
 
}
