package de.velmerio.dchanneldecoder.file;

import de.velmerio.dchanneldecoder.messagedocument.Message;
import de.velmerio.dchanneldecoder.messagedocument.MessageDocument;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.StringTokenizer;

/**
 * Implements a loader class for Inko format messages. No message formatting
 * is supported.
 */
public class InkoFormatLoader {

    /** max length in bytes of message */
    private static final int MESSAGE_MAX_SIZE = 255;

    /**
     * Load messages into a messagedocument.
     * @param file File to read
     * @param doc document where to add messages to
     * @throws IOException
     */
    public void load(File file, MessageDocument doc) throws IOException  {
        // The header is checked on a separate stream before reading; a file shorter than three
        // bytes or with another start is rejected with "InvalidFileformat".
        testFile (file);
        FileReader fileReader = null;
        LineNumberReader in = null;
        try {
            fileReader = new FileReader(file);
            in = new LineNumberReader(fileReader);
            // skip the three header characters checked by testFile
            in.skip(3);
            Message msg = null;
            // Reads until readMessage returns null at end of stream; each returned message is
            // added in file order.
            do {
                msg = readMessage(in);
                if (msg != null) {
                    doc.addMessage(msg);
                }
            } while (msg != null);
        } catch (IOException e) {
            try {
                in.close();
                fileReader.close();
            } catch (IOException e2) {
                // ignore file close exception
            }
            // Only IOExceptions are reported as "InvalidFileformat"; a NumberFormatException from
            // a malformed line passes through unchanged.
            throw new IOException("InvalidFileformat");
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * examine file format. Searching for a special bytecode in the beginning of
     * the file. If not found, the file is not in the right
     * format and an IOException with message "InvalidFileformat" will be
     * thrown.
     * @param file file to examine
     * @throws IOException
     */
    private void testFile(File file) throws IOException {
        // Check first line beginning, only test for CR LF 00
        FileInputStream in = new FileInputStream(file);
        byte[] buff = new byte[3];
        // The file must begin with CR, LF and a NUL byte.
        byte[] compare = { 0x0D, 0x0A, 0x00 };
        if (in.read(buff) != buff.length) {
            in.close();
            throw new IOException("InvalidFileformat");
        }
        for (int i = 0; i < compare.length; i++) {
            if (buff[i] != compare[i]) {
                in.close();
                throw new IOException("InvalidFileformat");
            }
        }
        in.close();
    }
    /**
     * load next full message out of stream. No formatting is supported.
     * @param in LineNumberReader to read message from
     * @return full message or null at end of stream.
     * @throws IOException
     */
    private Message readMessage(LineNumberReader in) throws IOException {
        byte [] byteArray = new byte[MESSAGE_MAX_SIZE];
        String line = null;

        // Lines matching neither form are skipped; the loop ends only on a match or at end of
        // stream.
        for (;;) {
            line = in.readLine();
            if (line == null) {
                return null;
            } else if (line.indexOf(0) == 0) {
                // strip a leading NUL character
                line = line.substring(1);
            }

            // read string like "-->TE..." or "TE..-->"
            if (line.startsWith("-->TE")) {
                // The form with the arrow first is stored as 'T', the form with the arrow after
                // the digit as 'N'; byte 1 is that single digit character parsed as a number.
                byteArray[0] = 'T';
                byteArray[1] = Byte.decode(line.substring(5, 6)).byteValue();
                break;
            } else if (line.startsWith("TE") && line.regionMatches(3, "-->", 0, 3)) {
                byteArray[0] = 'N';
                byteArray[1] = Byte.decode(line.substring(2, 3)).byteValue();
                break;
            }
        }
        // skip the line prefix; the rest holds hex bytes separated by spaces
        line = line.substring(8);
        StringTokenizer parse = new StringTokenizer(line, " ");
        int i = 0;
        for (i = 2; parse.hasMoreTokens() && i < MESSAGE_MAX_SIZE; i++) {
            // parse hex token into a byte
            byteArray[i] = (byte)Integer.parseInt(parse.nextToken(), 16);
        }
        // data holds the parsed bytes plus a trailing newline: two hex tokens give i = 4 and five
        // bytes, e.g. 'T', 1, 0x08, 0x01, '\n'.
        byte [] data = new byte[i + 1];
        System.arraycopy(byteArray, 0, data, 0, i);
        data[i] = '\n';
        // Each message is stamped with the load time, not a time taken from the file.
        return new Message(System.currentTimeMillis(), data);
    }
}
