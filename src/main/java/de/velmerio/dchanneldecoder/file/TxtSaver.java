/*
 * Writes the messages of a MessageDocument to a text file, one row per message, optionally
 * followed by the decoded detail text and a hex dump of the raw bytes. save first copies the
 * column checkboxes into spalte and picks either the given document or its unfiltered view. It
 * then asks Decoder.format for each message's row of column strings and renders that row as
 * semicolon-separated CSV or as fixed-width columns. arrayToFixLenColumnString reads spalte, so it
 * depends on save having filled that array first; setMinWidth pads cells for both left and right
 * alignment.
 */
package de.velmerio.dchanneldecoder.file;

import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.Decoder;
import de.velmerio.dchanneldecoder.messagedocument.DefaultColumnFilter;
import de.velmerio.dchanneldecoder.messagedocument.DefaultMessageFilter;
import de.velmerio.dchanneldecoder.messagedocument.Message;
import de.velmerio.dchanneldecoder.messagedocument.MessageDocument;
import de.velmerio.dchanneldecoder.util.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Class to save a file in text format
 */
public class TxtSaver {
    private boolean withDetails;
    private boolean filtered;
    private boolean withHexCode;
    private boolean csvSeparation;
    /**
     * Column visibility, refilled from the column filter on every save and indexed the same way as
     * the row arrays returned by Decoder.format.
     */
    private boolean spalte[];

    public TxtSaver(boolean withDetails, boolean filtered, boolean withHexCode,
                    boolean csvSeparation) {
        this.withDetails   = withDetails;
        this.filtered      = filtered;
        this.withHexCode   = withHexCode;
        this.csvSeparation = csvSeparation;
    }

    public void save (File file, MessageDocument doc,
                      DefaultMessageFilter msgFilter,
                      DefaultColumnFilter colFilter) throws IOException {
        MessageDocument msgDoc = doc;
        spalte = new boolean[colFilter.getHeaderArrayLength()];
        for (int i = 0; i < spalte.length; i++) {
            spalte[i] = colFilter.getColumnCheck(i);
        }
        // With filtering off, rows come from the document's unfiltered view instead of the
        // document passed in.
        if (!filtered) {
            msgDoc = doc.getUnfilteredMessageDocument();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);

            for (int i = 0; i < msgDoc.getSize(); i++) {
                Message msg = msgDoc.getMessageAt(i);
                DecodeResult dr = msgDoc.getDecodeResultAt(i);
                // Row numbers are written one-based, so a stored message number of 0 prints as 1.
                String[] row = Decoder.format(msgDoc.getMessageNumberAt(i) + 1,
                                              msg.getTimeString(), dr, false);
                // CSV output ignores spalte and writes every column, while the fixed-width output
                // drops unchecked ones.
                if (csvSeparation) {
                    out.write(arrayToCsvString(row).toString().getBytes());
                } else {
                    out.write(arrayToFixLenColumnString(row).toString()
                                  .getBytes());
                }
                if (withDetails) {
                    String label = "";
                    // In CSV mode, detail text is prefixed with "[ly3]" and hex lines with
                    // "[hex]", matching the "[msg]" prefix on row lines.
                    if (csvSeparation) {
                        label = "[ly3]";
                    }
                    String det = dr.getDetailString(label);
                    if (det != null) {
                        out.write(det.getBytes());
                    }
                }
                if (withHexCode) {
                    if (csvSeparation) {
                        out.write("[hex]".getBytes());
                    }
                    out.write((StringUtil.byteArrayToHexString
                                          (msg.getData()) + "\r\n").getBytes());
                }
                out.flush();
            }
            out.close();
        } catch (IOException e) {
            // The error is printed and rethrown to the caller, and the finally block still closes
            // the stream.
            e.printStackTrace();
            throw e;
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Column 0 is always written, right-aligned to width 5 in brackets, so "7" becomes "[    7]".
     * The other columns appear only when checked and non-null, each preceded by two spaces.
     * Columns 3 to 5, 9 and 10 are right-aligned to width 3, column 8 is left-aligned to 8, and
     * column 11 is left-aligned to 16.
     */
    private StringBuffer arrayToFixLenColumnString (String[] columns) {
        StringBuffer sbuf = new StringBuffer();
        sbuf.append("[" + setMinWidth(columns[0], 5, ' ', false) + "]");
        for (int i = 1; i < columns.length; i++) {
            if (spalte[i] && columns[i] != null) {
                sbuf.append("  ");
                switch (i) {
                    case 3:
                    case 4:
                    case 5:
                        sbuf.append(setMinWidth(columns[i], 3, ' ', false));
                        break;
                    case 8:
                        sbuf.append(setMinWidth(columns[i], 8, ' ', true));
                        break;
                    case 9:
                    case 10:
                        sbuf.append(setMinWidth(columns[i], 3, ' ', false));
                        break;
                    case 11:
                        sbuf.append(setMinWidth(columns[i], 16, ' ', true));
                        break;
                    case 12:
                        // A column 12 value longer than two characters keeps its first two
                        // characters and left-pads the rest with zeros to five digits, so "0x12"
                        // becomes "0x00012"; the value "dummy" is written as "  00000".
                        if (columns[i] != null && columns[i].length() > 2) {
                            if (columns[i].equals("dummy")) {
                                sbuf.append("  00000");
                            } else {
                                sbuf.append(columns[i].substring(0, 2)
                                  + setMinWidth(columns[i].substring(2), 5, '0', false));
                            }
                        } else {
                            sbuf.append(columns[i]);
                        }
                        break;
                    case 13:
                        sbuf.append(columns[i]);
                        break;
                    default:
                        sbuf.append(columns[i]);
                        break;
                }
            }
        }
        sbuf.append("\r\n");
        return sbuf;
    }

    /**
     * Cells are joined with ";" after a leading "[msg]". A null cell stays empty, and a ";" inside
     * a cell is written as "/;", so {"1", null, "a;b"} gives "[msg]1;;a/;b".
     */
    private StringBuffer arrayToCsvString (String[] row) {
        StringBuffer buff = new StringBuffer();
        for (int i = 0; i < row.length; i++) {
            if (i > 0) {
                buff.append(";");
            } else {
                buff.append("[msg]");
            }
            if (row[i] != null) {
                buff.append(row[i].replaceAll(";", "/;"));
            }
        }
        buff.append("\r\n");
        return buff;
    }

    /**
     * Pads to len characters: append true puts the filler after the text, false puts it before, so
     * ("42", 5, ' ', false) gives "   42". Null input and strings already len characters or longer
     * are returned unchanged.
     */
    private String setMinWidth (String in, int len, char filler,
                                boolean append) {
        if (in == null) {
            return null;
        }
        int space = len - in.length();
        if (space > 0) {
            StringBuffer buf = new StringBuffer();
            if (append) {
                buf.append(in);
            }
            for (int i = 0; i < space; i++) {
                buf.append(filler);
            }
            if (!append) {
                buf.append(in);
            }
            in = buf.toString();
        }
        return in;
    }
}
