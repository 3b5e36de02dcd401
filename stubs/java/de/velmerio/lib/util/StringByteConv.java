/*
 * Stand-in for the maker's library class de.velmerio.lib.util.StringByteConv, which cannot be
 * had. Written from the callers in this project: only the members they use.
 */
package de.velmerio.lib.util;

public class StringByteConv {

    /**
     * The digits packed two per byte, high nibble first, as text: two characters for each of the
     * given bytes, filler nibbles included.
     */
    public static String getKWString(byte[] data, int offset, int bytes) {
        StringBuilder digits = new StringBuilder(2 * bytes);
        for (int i = offset; i < offset + bytes; i++) {
            digits.append(Character.toUpperCase(Character.forDigit((data[i] >> 4) & 0x0F, 16)));
            digits.append(Character.toUpperCase(Character.forDigit(data[i] & 0x0F, 16)));
        }
        return digits.toString();
    }
}
