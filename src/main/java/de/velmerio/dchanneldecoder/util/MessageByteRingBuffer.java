package de.velmerio.dchanneldecoder.util;

/**
 * Stellt einen Ringbuffer zur Verfuegung.
 */
public class MessageByteRingBuffer {
    /**
     * One slot always stays empty, so at most 511 bytes can be buffered. writePos == readPos then
     * always means an empty buffer.
     */
    private static final int  RING_BUFFER_SIZE = 512;
    
    private byte[] buffer;
    private int writePos; // any write
    private int readPos;  // continous read

    public MessageByteRingBuffer() {
        buffer = new byte[RING_BUFFER_SIZE];
        writePos = 0;
        readPos = 0;
    }

    /**
     * Fuegt eine Kollektion von Bytes zum Ringbuffer hinzu.
     * @param bytes Kollektion der Bytes
     * @param length Anzahl der zu uebernehmenden Bytes
     */
    public void addBytes(byte[] bytes, int length) {
        // Null input, zero length, or a length beyond the array or the ring is dropped without a
        // message. Nothing is written.
        if (bytes == null || length == 0 || length > bytes.length || length > RING_BUFFER_SIZE) {
            return;
        }

        // A batch that does not fit means the ring holds no end marker; the unread bytes are
        // dropped so that new messages get in.
        if (getFreeBytesCount() < length) {
            System.err.println("Ring-Buffer-Overflow");
            readPos = writePos;
        }

        // Wrapping copy, for example writePos 508 and length 8: 4 bytes go to 508..511 and 4 to
        // 0..3, leaving writePos at 4.
        int spaceTillEndOfBuffer = RING_BUFFER_SIZE - writePos;
        if (spaceTillEndOfBuffer < length) {
            System.arraycopy(bytes, 0, buffer, writePos, spaceTillEndOfBuffer);
            System.arraycopy(bytes, spaceTillEndOfBuffer, buffer, 0, length - spaceTillEndOfBuffer);
            writePos = length - spaceTillEndOfBuffer;
        } else {
            System.arraycopy(bytes, 0, buffer, writePos, length);
            writePos = writePos + length;
        }

        // A copy that ends exactly at the array end leaves writePos at 512. Resetting it keeps
        // writePos in 0..511.
        if (writePos == RING_BUFFER_SIZE) {
            writePos = 0;
        }
    }

    /**
     * Extrahiert eine Zusammenhaengende Liste von Bytes aus dem Ring-Buffer, welche
     * mit der Ende-Kennung 0xFF 0x0A abschliesst.
     * Ist keine solche Liste enthalten, so wird null zurueckgeliefert.
     * @return Byte-Liste mit innerhalb des Rings zusammenhaengenden Bytes
     */
    public byte[] getNextMessageBytes() {
        int  continousLength = 0;
        int  pos;

        boolean hasFFbefore = false;
        boolean hasEndMarker = false;
        pos = readPos;

        // Scans only the unread bytes. continousLength counts every byte up to and including the
        // 0x0A of the end marker.
        while (pos != writePos && !hasEndMarker) {
            // A run of 0xFF keeps the flag set, so FF FF 0A also ends a message.
            if (buffer[pos] == (byte)0xFF) {
                hasFFbefore = true;
            } else if (hasFFbefore && buffer[pos] == 0x0A) {
                hasEndMarker = true;
            } else {
                hasFFbefore = false;
            }
            ++continousLength;
            ++pos;

            if (pos == RING_BUFFER_SIZE) {
                pos = 0;
            }
        }

        byte[] messageBytes = null;

        // Without an end marker, readPos stays put. The partial message then waits for further
        // addBytes calls.
        if (hasEndMarker) {
            messageBytes = new byte[continousLength];
            int spaceTillEndOfBuffer = RING_BUFFER_SIZE - readPos;

            // Same split as in addBytes, for example readPos 510 and length 6: 2 bytes from
            // 510..511 and 4 from 0..3, leaving readPos at 4.
            if (spaceTillEndOfBuffer < continousLength) {
                System.arraycopy(buffer, readPos, messageBytes, 0, spaceTillEndOfBuffer);
                System.arraycopy(buffer, 0, messageBytes, spaceTillEndOfBuffer, continousLength - spaceTillEndOfBuffer);
                readPos = continousLength - spaceTillEndOfBuffer;
            } else {
                System.arraycopy(buffer, readPos, messageBytes, 0, continousLength);
                readPos += continousLength;
            }
        }

        if (readPos == RING_BUFFER_SIZE) {
            readPos = 0;
        }

        return messageBytes;
    }

    /**
     * Liefert der Anzahl der noch vorhandenen, freien bytes des Buffers zurueck. Das Ergebnis
     * sind hier eine Stelle weniger als die eigentliche Groesse des Buffers. Dies dient dazu,
     * darauf zu achten, dass der Schreibzeiger nicht auf den Lesezeiger tritt bzw. auf einem
     * Byte steht, webn Bytes vorhanden sind.
     * @return Anzahl der freien Bytes Im Puffer 
     */
    private int getFreeBytesCount() {
        int freeBytesCount;

        // Example: writePos 10 and readPos 4 give 512 - 10 + 4 = 506. Example: readPos 20 and
        // writePos 5 give 15.
        if (writePos >= readPos) {
            freeBytesCount = RING_BUFFER_SIZE - writePos + readPos;
        } else {
            freeBytesCount = readPos - writePos;
        }

        // Holding back one byte stops writePos from catching up with readPos, which would look
        // like an empty buffer.
        return freeBytesCount - 1;
    }

    // ----------------------------------------------------------------------------
    // Test

    public static void main(String[] args) {
        MessageByteRingBuffer ring = new MessageByteRingBuffer();

        ring.getFreeBytesCount();
        
        ring.addBytes(new byte[] {0x01, 0x02, 0x03, 0x04, 0x05, 0x06, (byte)0xFF, 0x0A }, 8);
        byte[] m1 = ring.getNextMessageBytes();
        ring.addBytes(new byte[] {0x11, 0x12, 0x13, 0x14, 0x15, 0x16, (byte)0xFF, 0x0A }, 8);
        byte[] m2 = ring.getNextMessageBytes();
        ring.addBytes(new byte[] {0x21, 0x22, 0x23, 0x24, 0x25, 0x26, (byte)0xFF, 0x0A }, 8);
        byte[] m3 = ring.getNextMessageBytes();

        System.err.println("1.Msg " + StringUtil.byteArrayToHexString(m1));
        System.err.println("2.Msg " + StringUtil.byteArrayToHexString(m2));
        System.err.println("3.Msg " + StringUtil.byteArrayToHexString(m3));
        System.err.println("");
    }

}
