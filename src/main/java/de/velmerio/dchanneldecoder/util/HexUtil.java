package de.velmerio.dchanneldecoder.util;

import java.util.Arrays;

/**
 * write row to a hex view..
 * e.g. this is the result of "Hallo, this is a test"
 * 00000000  48 61 6C 6C 6F 2C 20 74 68 69 73 20 69 73 20 61  Hallo, this is a
 * 00000010  20 74 65 73 74                                    test
 */

public final class HexUtil {

    
    public final static int VIEWMODE_BYTE = 1;
    public final static int VIEWMODE_WORD = 2;
    public final static int VIEWMODE_DWORD = 3;
    /**
     * 76 columns fit a full 16-byte row, whose ASCII part ends at column 74.
     */
    public static final int HEXROW_LENGTH = 76;
    
    /**
     * Shown in the ASCII column for any byte outside printable ASCII.
     */
    private static char UNDISPLAYABLE_SUBSTITUTION = '·';
    
    private final static char[] _hex = "0123456789ABCDEF".toCharArray();
    
    private HexUtil() {
    }
    

    public static char getAscii(byte data) {
        // A negative byte becomes a char of 0xFF80 or above, so bytes 0x80..0xFF are substituted
        // too.
        return (isAsciiChar((char)data) ? (char)data : UNDISPLAYABLE_SUBSTITUTION);
    }
    

    public static char getHex(int data) {
        // Only the low nibble is used, so callers pass data >>> 4 for the high nibble, e.g. byte
        // 0xAB gives 'A' and then 'B'.
        return _hex[getUnsignedByte(data) & 0xf];
    }
    
    
    public static int getUnsignedByte(int data) {
        // Maps a signed byte to 0..255, e.g. -85 gives 171.
        return data >= 0 ? data : data + 256;
    }


    public static boolean isHexChar(char ch) {
        return ((ch >= '0' && ch <= '9') || (ch >= 'a' && ch <= 'f') || (ch >= 'A' && ch <= 'F'));
    }

    public static boolean isAsciiChar(char ch) {
        return (ch >= ' ' && ch < 127);
    }
    
    
    public static byte getByteFromHex(char ch) {
        // A character that is not a hex digit gives -1.
        return (byte)Character.digit(ch, 16);
    }
    

    /**
     * write hex address
     */
    public static void writeHexAddr( char[] buffer, int start, int address ) {
        // Eight digits, most significant first, e.g. 0x1F0 gives "000001F0". The address must not
        // be negative, or the remainder and thus the index turns negative.
        buffer[start + 0] = _hex[(address/(16*16*16*16*16*16*16))%16];
        buffer[start + 1] = _hex[(address/(16*16*16*16*16*16))%16];
        buffer[start + 2] = _hex[(address/(16*16*16*16*16))%16];
        buffer[start + 3] = _hex[(address/(16*16*16*16))%16];
        buffer[start + 4] = _hex[(address/(16*16*16))%16];
        buffer[start + 5] = _hex[(address/(16*16))%16];
        buffer[start + 6] = _hex[(address/(16))%16];
        buffer[start + 7] = _hex[address%16];
    }
    
    
    /**
     *  write hex address
     */
    public static String getHexAddr(int address) {
                
        char[] data = new char[8];
        
        data[0] = _hex[(address/(16*16*16*16*16*16*16))%16];
        data[1] = _hex[(address/(16*16*16*16*16*16))%16];
        data[2] = _hex[(address/(16*16*16*16*16))%16];
        data[3] = _hex[(address/(16*16*16*16))%16];
        data[4] = _hex[(address/(16*16*16))%16];
        data[5] = _hex[(address/(16*16))%16];
        data[6] = _hex[(address/(16))%16];
        data[7] = _hex[address%16];
            
        return new String( data );
    }    

    
    /**
     * Writes a single row into the provided char buffer, which is cleared
     * with spaces first.
     *
     * Layout: the hex offset at column 0, the hex part from column 10
     * (column 12 for dwords) and the displayable ASCII part from column 59.
     * 
     * @param startoffset the storage offset for the row.
     * @param data buffer of data that should be written into the row.
     * @param rowlen amount of bytes that should be written.
     * @param wordlen grouping of the hex block (VIEWMODE_BYTE, VIEWMODE_WORD,
     *        VIEWMODE_DWORD).
     * @param rowBuffer buffer the row is written into.
     * @return rowBuffer
     */
    public static char[] createHexRow( int startoffset, byte[] data, int rowlen, int wordlen, char[] rowBuffer)
    {
        
        /* Array initialisieren */
        Arrays.fill( rowBuffer, ' ' );

        /* Hex row offset */
        writeHexAddr(rowBuffer, 0, startoffset);

        // data must hold at least rowlen bytes. With rowlen at most 16, every mode ends its hex
        // part at column 55, before the ASCII part at 59. Bytes take 3 columns each, words 4 hex
        // digits plus 2 spaces, and dwords 8 hex digits plus 4 spaces. Any other wordlen leaves
        // the hex area blank.
        switch (wordlen) {
            /* Hex bytes */
        case VIEWMODE_BYTE:
            for (int i=0, pos=10; i < rowlen; ++i, pos +=3 ) {
                rowBuffer[ pos + 0] = getHex(data[i] >>> 4); /* High nibble */
                rowBuffer[ pos + 1] = getHex(data[i]);       /* Low nibble */
            }
            break;

            /* Hex words */
        case VIEWMODE_WORD:
            for (int i=0, pos=10; i < rowlen; i+=2, pos+=6){
                
                rowBuffer[pos + 0] = getHex(data[i] >>> 4); /* High nibble of first byte */
                rowBuffer[pos + 1] = getHex(data[i]);       /* Low nibble of first byte */
                
                // With an odd rowlen, the second half of the last word stays blank.
                if ( i + 1 < rowlen ){
                    rowBuffer[ pos + 2] = getHex(data[i+1] >>> 4); /* High nibble of second byte */
                    rowBuffer[ pos + 3] = getHex(data[i+1]);       /* Low nibble of second byte */
                }
            }
            break;
            
            /* Hex dwords */
        case VIEWMODE_DWORD:
            for (int i=0, pos=12; i < rowlen; i+=4, pos+=12){
                
                rowBuffer[pos + 0] = getHex(data[i] >>> 4); /* High nibble of first byte */
                rowBuffer[pos + 1] = getHex(data[i]);       /* Low nibble of first byte */
                
                // The nested checks fill a short last dword only up to rowlen.
                if ( i + 1 < rowlen ){
                    
                    rowBuffer[pos + 2] = getHex(data[i+1] >>> 4); /* High nibble of second byte */
                    rowBuffer[pos + 3] = getHex(data[i+1]);       /* Low nibble of second byte */
                    
                    if (i + 2 < rowlen) {
                        
                        rowBuffer[pos + 4] = getHex(data[i+2] >>> 4); /* High nibble of third byte */
                        rowBuffer[pos + 5] = getHex(data[i+2]);       /* Low nibble of third byte */

                        if ( i + 3 < rowlen ){
                            rowBuffer[pos + 6] = getHex(data[i+3] >>> 4); /* High nibble of fourth byte */
                            rowBuffer[pos + 7] = getHex(data[i+3]);       /* Low nibble of fourth byte */
                        }
                    }
                }
                
            }
            break;
        }
        

        /* Write ASCII area */
        for (int i=0, pos=59; i < rowlen; ++i, ++pos ) {
            // rowBuffer must hold at least 59 + rowlen chars, which HEXROW_LENGTH covers for 16
            // bytes.
            rowBuffer[pos] = getAscii(data[i]);
        }
        
        return rowBuffer;
    }
}
