package de.velmerio.dchanneldecoder.file;

import de.velmerio.dchanneldecoder.messagedocument.Message;
import de.velmerio.dchanneldecoder.messagedocument.MessageDocument;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.util.StringTokenizer;

/**
 * Implements a file loader to read messages from 'test files'.
 * Some internal test messages can be saved in this format.
 */
public class TestLoader {

    /**
     * Load messages into a messagedocument.
     * @param file File to read
     * @param doc document where to add messages to
     * @throws IOException
     */
    public void load(File file, MessageDocument doc)
    throws IOException {
        FileReader fileReader = null;
        LineNumberReader in = null;
        try {
            fileReader = new FileReader(file);
            in = new LineNumberReader(fileReader);
            Message msg = null; String line = null;
            do {
                line = in.readLine();
                // Empty lines and lines starting with "//" are skipped; every other line becomes
                // exactly one message.
                if(line != null && !line.equals("")
                   && !line.startsWith("//")) {
                    msg = readMessage(line);
                    doc.addMessage(msg);
                }
            } while (line != null);
        } catch (IOException e) {
            try {
                if (in != null) {
                    in.close();
                }
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (IOException e2) {
                // ignore file close exception
            }
            // Any IOException is reported as "InvalidFileformat"; a non-hex token throws
            // NumberFormatException, which is not converted.
            throw new IOException("InvalidFileformat");
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * examine file format. Searching for a special bytecode in the beginning of
     * the input stream. If not found, the input stream is not in the right
     * format and an IOException with message "InvalidFileformat" will be
     * thrown.
     * @param in input stream to examine
     * @throws IOException
     */
    @SuppressWarnings("unused")
    private void testFile(InputStream in) throws IOException {
        // Check first line beginning, only test for "TestFile"
        byte[] buff = new byte[8];
        if (in.read(buff) != buff.length) {
            throw new IOException("InvalidFileformat");
        }
        // The first eight bytes, decoded with the platform charset, must equal "TestFile" exactly.
        String format = new String(buff);
        if (! "TestFile".equals(format)) {
            throw new IOException("InvalidFileformat");
        }
    }

    /**
     * Convert one line into a message. No formatting is supported.
     * @param line line holding the message bytes in hex
     * @return message built from the line.
     * @throws IOException
     */
    private Message readMessage(String line) throws IOException {
        // Messages from test files carry time 0.
        return new Message(0, convertStringToByte(line));
    }

    /**
     * Convert a String with integer values in Hex into a byte[].
     * Integer values may be separated by spaces.
     * @param sbuf String to convert.
     * @return Byte[] based on String.
     */
    public static byte[] convertStringToByte (String sbuf) {
        StringTokenizer parse = new StringTokenizer(sbuf, " ");

        // Runs of spaces count as one separator, so "0A  FF" gives two tokens; an empty string
        // gives an empty array.
        int size = parse.countTokens();

        byte[] byteArray = new byte[size];
        for(int i = 0; i < size; i++) {
            // Only the low eight bits of each value are kept: "FF" gives -1, and "1FF" also gives
            // -1.
            byteArray[i] = (byte)Integer.parseInt(parse.nextToken(), 16);
        }
        return byteArray;
    }

}
