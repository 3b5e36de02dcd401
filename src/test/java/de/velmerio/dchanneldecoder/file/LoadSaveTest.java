/*
 * Writes files in each supported format to a temporary folder and loads them through
 * BinaryLoaderSaver.load into the filtered document built by TestSupport. It then compares frames
 * as hex, along with times and properties. The helpers count the process's open file descriptors
 * around every save and load, so a loader or saver that leaves its file open fails the test.
 * Further tests append a second file to a loaded document, check the errors for unknown and
 * wrong-version files, and export the filtered document as fixed-width text and as CSV.
 */
package de.velmerio.dchanneldecoder.file;

import static de.velmerio.dchanneldecoder.TestSupport.DISCONNECT;
import static de.velmerio.dchanneldecoder.TestSupport.RES;
import static de.velmerio.dchanneldecoder.TestSupport.RR;
import static de.velmerio.dchanneldecoder.TestSupport.SETUP;
import static de.velmerio.dchanneldecoder.TestSupport.bytes;
import static de.velmerio.dchanneldecoder.TestSupport.document;
import static de.velmerio.dchanneldecoder.TestSupport.hex;
import static de.velmerio.dchanneldecoder.TestSupport.message;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velmerio.dchanneldecoder.DChannelDecoder;
import de.velmerio.dchanneldecoder.messagedocument.DefaultColumnFilter;
import de.velmerio.dchanneldecoder.messagedocument.DefaultMessageFilter;
import de.velmerio.dchanneldecoder.messagedocument.FilterDocument;
import de.velmerio.dchanneldecoder.messagedocument.InMemoryDocument;
import de.velmerio.dchanneldecoder.messagedocument.MessageDocument;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Every format through BinaryLoaderSaver.load, as the program loads a file, and the text export.
 */
class LoadSaveTest {

    @TempDir
    Path dir;

    private final Properties props = new Properties();
    /**
     * JUnit creates a new instance per test, so the filter and its empty properties are fresh in
     * each test and settings do not leak between them.
     */
    private final DefaultMessageFilter filter = new DefaultMessageFilter(RES, props);

    private File write(String name, byte[] content) throws IOException {
        return Files.write(dir.resolve(name), content).toFile();
    }

    /**
     * Arguments come in pairs: a time in milliseconds as a decimal string, then a frame in hex. An
     * odd count throws on the missing frame.
     */
    private File saveNative(String name, String... timesAndFrames) throws IOException {
        MessageDocument doc = new InMemoryDocument(RES);
        for (int i = 0; i < timesAndFrames.length; i += 2) {
            doc.addMessage(message(Long.parseLong(timesAndFrames[i]), timesAndFrames[i + 1]));
        }
        doc.setProperty(MessageDocument.PROP_PBXNAME, "Testanlage");
        File file = dir.resolve(name).toFile();
        long open = openFiles();
        new BinaryLoaderSaver().save(file, doc);
        // The descriptor count must be the same before and after, so the saver has to close its
        // file.
        assertEquals(open, openFiles());
        return file;
    }

    private FilterDocument load(File file) throws IOException {
        FilterDocument doc = document(filter);
        long open = openFiles();
        new BinaryLoaderSaver().load(file, doc);
        // every loader closes the file it read
        assertEquals(open, openFiles());
        return doc;
    }

    private static long openFiles() throws IOException {
        // Lists /proc/self/fd, which holds one entry per open descriptor of this process, so the
        // count needs a system that provides that folder. The listing's own descriptor is counted
        // alike each time, so the before and after values stay comparable.
        try (Stream<Path> files = Files.list(Path.of("/proc/self/fd"))) {
            return files.count();
        }
    }

    private static List<String> frames(MessageDocument doc) {
        List<String> frames = new ArrayList<String>();
        for (int i = 0; i < doc.getSize(); i++) {
            frames.add(hex(doc.getMessageAt(i).getData()));
        }
        return frames;
    }

    @Test
    void nativeRoundTrip() throws IOException {
        FilterDocument doc = load(saveNative("trace.log", "1000", SETUP, "2000", DISCONNECT));
        assertEquals(List.of(SETUP, DISCONNECT), frames(doc));
        assertEquals(1000, doc.getMessageAt(0).getTime());
        assertEquals(2000, doc.getMessageAt(1).getTime());
        assertEquals("Testanlage", doc.getProperty(MessageDocument.PROP_PBXNAME));
        // a name longer in bytes than in characters
        MessageDocument named = new InMemoryDocument(RES);
        named.addMessage(message(1000, SETUP));
        named.setProperty(MessageDocument.PROP_PBXNAME, "Anlage Süd");
        File file = dir.resolve("sued.log").toFile();
        new BinaryLoaderSaver().save(file, named);
        FilterDocument loaded = load(file);
        assertEquals(List.of(SETUP), frames(loaded));
        // The expected name goes through getBytes and new String with the platform charset, which
        // is the form the comparison expects the file to carry.
        assertEquals(new String("Anlage Süd".getBytes()), loaded.getProperty(MessageDocument.PROP_PBXNAME));
    }

    @Test
    void formerBinaryFormatWrittenByTheExport() throws IOException {
        MessageDocument doc = new InMemoryDocument(RES);
        doc.addMessage(message(1000, "4E 01 02 01 01 05 0A"));
        doc.addMessage(message(2000, "54 01 00 01 7F 0A"));
        File file = dir.resolve("old.log").toFile();
        new FormerBinarySaver(false).save(file, doc);
        // The loader recognises the former format by itself, and the frames come back byte for
        // byte, last byte included.
        assertEquals(List.of("4E 01 02 01 01 05 0A", "54 01 00 01 7F 0A"), frames(load(file)));
        // a folder cannot be written
        assertThrows(IOException.class, () -> new FormerBinarySaver(false).save(dir.toFile(), doc));
    }

    @Test
    void inkoText() throws IOException {
        // the third line holds as many bytes as a message takes
        File file = write("inko.txt", ("\r\n\0-->TE1: 02 01 01 05\r\nTE1-->: 00 01 7F\r\nTE1-->: " + "00 ".repeat(253) + "\r\n")
            .getBytes(StandardCharsets.ISO_8859_1));
        // Each line gets two bytes put in front, the first depending on the arrow's direction, and
        // one byte appended, so 253 bytes become the 256 asserted. The line break and the NUL
        // before the first arrow must not stop the parse.
        List<String> frames = frames(load(file));
        assertEquals(List.of("54 01 02 01 01 05 0A", "4E 01 00 01 7F 0A"), frames.subList(0, 2));
        assertEquals(256, bytes(frames.get(2)).length);
    }

    @Test
    void auerlogText() throws IOException {
        File file = write("syslog.txt", ("Dec 17 10:00:00 pbx auerlog: [DKANPROT 1] N01:0A 02 01 01 05\n"
            + "Dec 17 10:00:01 pbx auerlog: [SYS] Hallo\n").getBytes(StandardCharsets.ISO_8859_1));
        FilterDocument doc = load(file);
        // A DKANPROT line yields a frame, while the [SYS] line becomes a message decoded to its
        // own text, as in DecodePathsTest.loggerLine.
        assertEquals("4E 01 02 01 01 05", frames(doc).get(0));
        assertEquals("[SYS] Hallo", doc.getDecodeResultAt(1).getShortDescription());
    }

    @Test
    void hwLoggerBinary() throws IOException {
        // frames ended by FF 0A, each followed by its time: weekday and hour, minute, second, 1/100 s
        File file = write("hw.bin", bytes("4E 01 02 01 01 05 FF 0A 0A 14 1E 19 54 01 00 01 7F FF 0A 0A 14 1F 00"));
        FilterDocument doc = load(file);
        // Of each FF 0A end marker only the 0A stays with the frame, and the four stamp bytes
        // after it do not leak into the next frame.
        assertEquals(List.of("4E 01 02 01 01 05 0A", "54 01 00 01 7F 0A"), frames(doc));
        Calendar time = new GregorianCalendar();
        time.setTimeInMillis(doc.getMessageAt(0).getTime());
        // 0A, 14 and 1E give hour 10, minute 20 and second 30. 19 is 25 hundredths, which gives
        // 250 ms. The calendar date is not checked.
        assertEquals(List.of(10, 20, 30, 250), List.of(time.get(Calendar.HOUR_OF_DAY),
            time.get(Calendar.MINUTE), time.get(Calendar.SECOND), time.get(Calendar.MILLISECOND)));
    }

    @Test
    void cfTelLog() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write("CFTXXXX Decoder Velmerio".getBytes(StandardCharsets.ISO_8859_1));
        out.write(2);
        // length of stamp and data, stamp: day, month, year - 2000, hour, minute, second, ms
        out.write(bytes("00 0E 11 0C 1A 0A 14 1E 01 F4 4E 01 02 01 01 05"));
        FilterDocument doc = load(write("cftel.log", out.toByteArray()));
        assertEquals(List.of("4E 01 02 01 01 05"), frames(doc));
        // Month byte 0C is month 12, which Calendar counts from zero as 11, and the millisecond
        // bytes 01 F4 add 500.
        assertEquals(new GregorianCalendar(2026, 11, 17, 10, 20, 30).getTimeInMillis() + 500,
            doc.getMessageAt(0).getTime());
    }

    @Test
    void hexTextOfTheTestLoader() throws IOException {
        File file = write("frames.txt", ("// test\n" + RR + "\n\n" + DISCONNECT + "\n").getBytes(StandardCharsets.ISO_8859_1));
        // The // line and the empty line yield no frames, and each other line is one frame.
        assertEquals(List.of(RR, DISCONNECT), frames(load(file)));
    }

    @Test
    void unknownFormatAndOtherVersion() throws IOException {
        File text = write("text.txt", "Dies ist keine Aufzeichnung.\n".getBytes(StandardCharsets.ISO_8859_1));
        // Text that matches no format ends in an IOException whose message is InvalidFileformat.
        assertEquals("InvalidFileformat", assertThrows(IOException.class, () -> load(text)).getMessage());
        byte[] header = "DChannelDecoder Velmerio".getBytes(StandardCharsets.ISO_8859_1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(header);
        // This header followed by the byte 1 is rejected with WrongVersion rather than
        // InvalidFileformat, so the header is recognised and the version byte is checked.
        out.write(1);
        File older = write("older.log", out.toByteArray());
        assertEquals("WrongVersion", assertThrows(IOException.class, () -> load(older)).getMessage());
    }

    @Test
    void appendPutsMessagesInTimeOrder() throws IOException {
        FilterDocument doc = load(saveNative("a.log", "1000", SETUP, "3000", DISCONNECT));
        // Loading into a document that already holds messages merges by time: 1000, 2000, 3000 and
        // 4000 give SETUP, RR, DISCONNECT, RR.
        new BinaryLoaderSaver().load(saveNative("b.log", "2000", RR, "4000", RR), doc);
        assertEquals(List.of(SETUP, RR, DISCONNECT, RR), frames(doc));
        assertEquals(4000, doc.getMessageAt(3).getTime());
    }

    @Test
    void appendOfAnotherFormatKeepsTheOpenMessages() throws IOException {
        FilterDocument doc = load(saveNative("a.log", "1000", SETUP, "3000", DISCONNECT));
        assertEquals("SETUP", doc.getDecodeResultAt(0).getMsgType());
        File text = write("frames.txt", (RR + "\n").getBytes(StandardCharsets.ISO_8859_1));
        // appendFile reads the hex text into the open document, and the RR lands before both saved
        // messages.
        DChannelDecoder.appendFile(text, doc, RES);
        assertEquals(List.of(RR, SETUP, DISCONNECT), frames(doc));
        // the messages moved one place on; what the table shows moves with them
        assertEquals("RR", doc.getDecodeResultAt(0).getFrameName());
        assertEquals("SETUP", doc.getDecodeResultAt(1).getMsgType());
    }

    @Test
    void textExportFixedWidthAndCsv() throws IOException {
        FilterDocument doc = load(saveNative("call.log", "1000", SETUP, "2000", RR, "3000", DISCONNECT));
        filter.setHideRR(true);
        filter.setFilterMode(DefaultMessageFilter.FILTERMODE_FILTER);
        // Hiding RR takes effect only after the filter mode is set and checkForSomethingToFilter
        // runs. The document learns of it through the listener that TestSupport.document
        // registered, so its size drops from three to two.
        filter.checkForSomethingToFilter();
        assertEquals(2, doc.getSize());

        File fixed = dir.resolve("fixed.txt").toFile();
        // Only the kept messages are written. Each starts with its number in brackets, and the
        // frame's hex line ends with CRLF.
        new TxtSaver(true, false, true, false).save(fixed, doc, filter, new DefaultColumnFilter(props));
        String text = Files.readString(fixed.toPath(), StandardCharsets.ISO_8859_1);
        assertTrue(text.startsWith("[    1]  "), text);
        assertTrue(text.contains("RR"), text);
        assertTrue(text.contains("Ursache:   Normal call clearing"), text);
        assertTrue(text.contains(SETUP + "\r\n"), text);

        File csv = dir.resolve("export.csv").toFile();
        new TxtSaver(true, true, true, true).save(csv, doc, filter, new DefaultColumnFilter(props));
        List<String> lines = Files.readAllLines(csv.toPath(), StandardCharsets.ISO_8859_1);
        // In CSV each message line starts with [msg] and its number and lists the column fields
        // separated by semicolons. Detail and hex lines carry the [ly3] and [hex] tags.
        assertTrue(lines.get(0).startsWith("[msg]1;"), lines.get(0));
        assertTrue(lines.get(0).endsWith(";N;1;0;0;C;p;I;0;1;SETUP;o/1;BC:Speech  Called:123"), lines.get(0));
        assertTrue(lines.contains("[ly3]Nachrichtentyp:   SETUP"), lines.toString());
        assertTrue(lines.contains("[hex]" + DISCONNECT), lines.toString());
        // Two [msg] lines and no ;RR; field confirm that the hidden RR stays out of the export.
        assertEquals(2, lines.stream().filter(l -> l.startsWith("[msg]")).count());
        assertFalse(lines.stream().anyMatch(l -> l.contains(";RR;")), lines.toString());
    }
}
