/*
 * Converts int, long and short values to and from big-endian byte arrays, most significant byte
 * first, and extracts bit fields and single bits from a byte. The array-to-number loops shift in
 * every byte, so longer arrays keep only the last bytes, shorter ones read as smaller unsigned
 * numbers, and an empty array gives 0.
 */
package de.velmerio.dchanneldecoder.util;

/**
 * some conversion from bytes to int's and viceversa
 */
public class ByteUtil {
    
    public static byte[] convertIntToByteArray(int origin)
    {
        
        byte[] ret = new byte[4];
        // Shift then cast keeps the low 8 bits, e.g. 0x12345678 gives {0x12, 0x34, 0x56, 0x78}.
        ret[0] = (byte) (origin >> 24);
        ret[1] = (byte) (origin >> 16);
        ret[2] = (byte) (origin >> 8);
        ret[3] = (byte) origin;
 
        return ret;
    }

    public static int convertByteArrayToInt(byte[] byteArr)
    {
    	int b;
    	int result = 0;
         
        for (int i = 0; i < byteArr.length; i++)
        {
            // Masking with 0xff stops sign extension, so byte -1 adds 255 rather than -1.
            b = byteArr[i] & 0xff;
            // E.g. {0x01, 0x02} gives 0x0102, which is 258.
            result = (result << 8) | b;
        }
        return result;
    }
    
    public static byte[] convertLongToByteArray(long origin)
    {
        
        byte[] ret = new byte[8];
        ret[0] = (byte) (origin >> 56);
        ret[1] = (byte) (origin >> 48);
        ret[2] = (byte) (origin >> 40);
        ret[3] = (byte) (origin >> 32);
        ret[4] = (byte) (origin >> 24);
        ret[5] = (byte) (origin >> 16);
        ret[6] = (byte) (origin >> 8);
        ret[7] = (byte) origin;
 
        return ret;
    }

    public static long convertByteArrayToLong(byte[] byteArr)
    {
    	int b;
    	long result = 0;
         
        for (int i = 0; i < byteArr.length; i++)
        {
            b = byteArr[i] & 0xff;
            result = (result << 8) | b;
        }
        return result;
    }    
    
    public static byte[] convertShortToByteArray(short origin)
    {
        
        byte[] ret = new byte[2];
        ret[0] = (byte) (origin >> 8);
        ret[1] = (byte) origin;
 
        return ret;
    }
    
    public static short convertByteArrayToShort(byte[] byteArr)
    {
     	int b;
     	short result = 0;
         
        for (int i = 0; i < byteArr.length; i++)
        {
            b = byteArr[i] & 0xff;
            // The cast back to short after each step truncates to 16 bits.
            result = (short) ((result << 8) | b);
        }
        return result;
    }
    
    
    /**
     *  from a byte, take the bits start.len and return them as integer 
     */
    public static int bitsToInt(byte value, int start, int len) {
        // start is the highest bit (0 is least significant) and len bits are taken downward; e.g.
        // 0b10110100, start 5, len 3 shifts by 3 and masks with 7, giving 6. The mask also drops
        // sign-extended bits.
        return ((value >>> (start+1-len)) & bitmasks[len]);
    }
    /**
     *  from a byte masked with carry, take the bits start.len and return them as integer 
     */
    public static int bitsToInt(byte value, int start, int len, int carry) {
        // value is first ANDed with carry and cast back to byte, then shifted and masked as above.
        return (((byte) (value & carry) >>> (start+1-len)) & bitmasks[len]);
    }    
    /**
     * bitmasks[n] has the low n bits set, so len must be 0 to 8.
     */
    private static final int[] bitmasks = {0,1,3,7,15,31,63, 127, 255};
    /**
     * singlebitmasks[p] equals 1 << p, so pos must be 0 to 7.
     */
    private static final int[] singlebitmasks = {1,2,4,8,16,32,64, 128};
    public static boolean isBitSet(byte value, int pos) {
        return ((value & singlebitmasks[pos]) == singlebitmasks[pos]);
    }    
}
