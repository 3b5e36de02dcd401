/*
 * Runs byte frames through one shared Decoder and checks the message type, call reference, frame
 * name, short description and detail text, one test per decoding path. Some expected texts are
 * read through the program's resource bundle and others are written out in its wording, so
 * changing a bundle text can fail these tests. Decoder.format is checked for the table's column
 * layout, and ByteArray for stepping back.
 */
package de.velmerio.dchanneldecoder.decoder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velmerio.dchanneldecoder.TestSupport;
import de.velmerio.lib.util.CascadedResBundle;

import java.time.Duration;

import org.junit.jupiter.api.Test;

/**
 * One decode per path of Decoder.decode, with the program's AppRes texts.
 */
class DecodePathsTest {

    private static final CascadedResBundle RES = TestSupport.RES;
    /**
     * Obtained once with the bundle, so every test decodes with the same texts.
     */
    private static final Decoder DECODER = Decoder.getDecoder(RES);

    private static DecodeResult decode(String hex) {
        return DECODER.decode(TestSupport.bytes(hex));
    }

    private static String details(DecodeResult result) {
        return result.getDetailString();
    }

    @Test
    void setupWithBearerChannelAndCalledNumber() {
        // These are the same bytes as TestSupport.SETUP, so this test and the load tests rely on
        // one known decoding.
        DecodeResult r = decode("4E 01 02 01 00 02 08 01 01 05 04 03 80 90 A3 18 01 83 70 04 81 31 32 33");
        assertTrue(r.isSuccess());
        assertTrue(r.isCompleteDecoded(), r.toString());
        assertEquals("SETUP", r.getMsgType());
        assertEquals("o/1", r.getCallRef());
        assertEquals("I", r.getFrameName());
        assertTrue(r.getShortDescription().contains("BC:Speech"), r.getShortDescription());
        assertTrue(r.getShortDescription().contains("Called:123"), r.getShortDescription());
        assertTrue(details(r).contains("G.711 A-law"), details(r));
        assertTrue(details(r).contains("Any channel"), details(r));
        // columns 9 and 10 are N(S) and N(R)
        String[] row = Decoder.format(1, "t", r, false);
        assertEquals("0", row[9]);
        assertEquals("1", row[10]);
    }

    @Test
    void disconnectWithCause() {
        // These are the same bytes as TestSupport.DISCONNECT. Its call reference prints as d/1,
        // where the SETUP frame gave o/1.
        DecodeResult r = decode("54 01 00 01 02 04 08 01 81 45 08 02 80 90");
        assertEquals("DISCONNECT", r.getMsgType());
        assertEquals("d/1", r.getCallRef());
        assertTrue(r.isCompleteDecoded(), r.toString());
        assertTrue(r.getShortDescription().contains("Cause:Normal call clearing"), r.getShortDescription());
    }

    @Test
    void facilityReturnErrorAndTheElementAfterIt() {
        // return error, invoke id 1, error value 3, then a display "AB"
        DecodeResult r = decode("4E 01 02 01 00 02 08 01 81 62 1C 09 91 A3 06 02 01 01 02 01 03 28 02 41 42");
        // Both assertions count. The first element must end exactly at its length, or the display
        // element after it would not show in the details.
        assertTrue(r.isCompleteDecoded(), r.toString());
        assertTrue(details(r).contains("Error Value:   not available"), details(r));
        assertTrue(details(r).contains("Anzeigetext:   AB"), details(r));
    }

    @Test
    void frameNamesOfSAndUFrames() {
        assertEquals("RR", decode("4E 01 02 01 01 05").getFrameName());
        assertEquals("SABME", decode("54 01 00 01 7F").getFrameName());
    }

    @Test
    void teiManagementOnSapi63() {
        DecodeResult r = decode("54 01 FC FF 03 0F 12 34 01 FF");
        assertEquals("UI", r.getFrameName());
        assertEquals("Identity request", r.getMsgType());
        assertTrue(r.getShortDescription().contains("Ai:127"), r.getShortDescription());
    }

    @Test
    void loggerLine() {
        // The text bytes behind a two-byte lead-in come back unchanged as the short description.
        // getBytes uses the platform charset before hex turns them into the form decode expects.
        DecodeResult r = decode("00 02 " + TestSupport.hex("[SYS] Anlage gestartet".getBytes()));
        assertEquals("[SYS] Anlage gestartet", r.getShortDescription());
    }

    @Test
    void facilityCommandOfTheMakersProtocol() {
        // protocol discriminator 0x0D, facility 0x32 with phone ID 0x0001 and command 0x92
        DecodeResult r = decode("4E 01 02 01 00 00 0D 01 01 00 32 03 00 01 92");
        // The expected text is read from the bundle key, so the test follows whatever that key
        // holds.
        assertTrue(r.getShortDescription().contains(RES.readString("St1IdRemove.Desc")), r.toString());
    }

    @Test
    void moreDataAndShortKirkFacilityEnd() {
        // both looped for ever before
        DecodeResult moreData = assertTimeoutPreemptively(Duration.ofSeconds(10),
            () -> decode("4E 01 02 01 00 00 08 01 01 7B A0 A1"));
        assertEquals("INFORMATION", moreData.getMsgType());
        assertTrue(details(moreData).contains("More Data"), details(moreData));
        DecodeResult kirk = assertTimeoutPreemptively(Duration.ofSeconds(10),
            () -> decode("4E 01 02 01 00 00 0D 01 01 00 1C 01 05"));
        assertEquals("AuerDECT", kirk.getMsgType());
    }

    @Test
    void elementsOfTheMakersProtocolKeepTheirBounds() {
        // Systel2 command 0x50: the mailbox status element, then a destination of channel type 6
        String mailboxes = "48 1B 01 00 01 02 00 02 03 00 03 04 00 04 05 00 05 06 00 06 07 00 07 08 00 08 09 00 09";
        DecodeResult r = decode("4E 01 02 01 00 00 0D 01 01 00 32 26 00 01 50 22 00 " + mailboxes + " 0D 02 60 05");
        assertTrue(r.isSuccess(), details(r));
        // The newline and the exact indentation put the destination element at the top level of
        // the details, after the mailbox element rather than inside it.
        assertTrue(details(r).contains("\n            Informationselement:   Rufziel"), details(r));
        // an invoke facility BLOB command, followed by a display
        DecodeResult blob = decode("4E 01 02 01 00 02 08 01 81 62 1C 0C 91 A1 09 02 01 01 02 01 32 05 03 01 AA BB 28 02 41 42");
        // The trailing carriage return shows that the hex dump stops after the two blob bytes. The
        // display line then proves that the next element still decodes.
        assertTrue(details(blob).contains("(Hex)::   AA BB\r"), details(blob));
        assertTrue(details(blob).contains("Anzeigetext:   AB"), details(blob));
    }

    @Test
    void optionalOctetsOfEtsiElements() {
        // Each frame below appends one element to this SETUP header, so every check looks at one
        // element's optional octets.
        String setup = "4E 01 02 01 00 02 08 01 01 05 ";
        // bearer capability with layer 2 and layer 3; then one with layer 3 only
        String bc = details(decode(setup + "04 04 88 90 C2 E6"));
        assertTrue(bc.contains("Q.921") && bc.contains("X.25 packet layer"), bc);
        assertTrue(details(decode(setup + "04 03 88 90 E6")).contains("X.25 packet layer"));
        // connected number without octet 3a
        DecodeResult connect = decode("4E 01 02 01 00 02 08 01 81 07 4C 04 81 31 32 33");
        assertTrue(connect.isSuccess());
        assertTrue(connect.getShortDescription().contains("Connected:123"), connect.getShortDescription());
        // low layer compatibility whose layer 3 octet is extended
        String llc = details(decode(setup + "04 03 80 90 A3 7C 06 88 90 A3 C2 66 81"));
        assertTrue(llc.contains("Schicht-3-Zusatzinformation:   Value: 0x1\r"), llc);
        // network facilities: identification "23", then the facility "X"
        String facilities = details(decode(setup + "04 03 80 90 A3 20 05 03 A1 32 33 58"));
        assertTrue(facilities.contains("Netzkennung:   23\r") && facilities.contains("Dienstmerkmal:   X"), facilities);
        // segmented message: first segment, one remaining
        String segment = details(decode("4E 01 02 01 00 02 08 01 01 75 00 02 81 05"));
        assertTrue(segment.contains("Erstes Segment:   Value: 0x1") && segment.contains("Segmente:   0x1"), segment);
    }

    @Test
    void stepBackToTheFirstByte() {
        // After one getNext, getBackByte(1) must return the first byte, so stepping back counts
        // from the position after the read and may reach index 0.
        ByteArray array = new ByteArray(TestSupport.bytes("0D 01"));
        array.getNext();
        assertEquals(0x0D, array.getBackByte(1));
    }
}
