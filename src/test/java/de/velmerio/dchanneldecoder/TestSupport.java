/*
 * Shared fixtures for the tests: the program's resource bundle, three frames as hex strings, and
 * helpers that turn hex into bytes and back and build a filtered in-memory document. hex writes
 * upper case with single spaces, the same form the constants use, so frames read back from a
 * document compare equal to them.
 */
package de.velmerio.dchanneldecoder;

import de.velmerio.dchanneldecoder.messagedocument.DefaultMessageFilter;
import de.velmerio.dchanneldecoder.messagedocument.FilterDocument;
import de.velmerio.dchanneldecoder.messagedocument.InMemoryDocument;
import de.velmerio.dchanneldecoder.messagedocument.Message;
import de.velmerio.lib.util.CascadedResBundle;

import java.util.HexFormat;

/**
 * What the tests share: the program's AppRes bundle, its document, and messages given in hex.
 */
public class TestSupport {

    public static final CascadedResBundle RES = new CascadedResBundle("de.velmerio.dchanneldecoder.resfiles.AppRes");

    public static final String SETUP = "4E 01 02 01 00 02 08 01 01 05 04 03 80 90 A3 18 01 83 70 04 81 31 32 33";
    public static final String DISCONNECT = "54 01 00 01 02 04 08 01 81 45 08 02 80 90";
    public static final String RR = "4E 01 02 01 01 05";

    /**
     * The document as DChannelDecoder.createDocument builds it.
     */
    public static FilterDocument document(DefaultMessageFilter filter) {
        FilterDocument document = new FilterDocument(new InMemoryDocument(RES), filter);
        // This registers the document as the filter's listener, so filter changes reach it;
        // without it the filtered size would not follow the filter.
        filter.setDocumentFilterChangedListener(document);
        return document;
    }

    public static byte[] bytes(String hex) {
        return HexFormat.ofDelimiter(" ").parseHex(hex);
    }

    public static String hex(byte[] data) {
        return HexFormat.ofDelimiter(" ").withUpperCase().formatHex(data);
    }

    public static Message message(long time, String hex) {
        return new Message(time, bytes(hex));
    }
}
