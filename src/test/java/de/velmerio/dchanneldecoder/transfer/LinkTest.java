/*
 * Sends a saved three-message trace through the V24 and USB transfers. A PbxStandIn writes the
 * trace in its wire format into one end of a socat pty pair or into a FIFO. Meanwhile
 * TraceTest.record reads the other end into a filter document. assertFrames then checks that each
 * frame arrives with its trailing 0x0A and that the 0xFF bytes of TEI_ASSIGNED arrive intact. The
 * first two tests need the socat and mkfifo commands on the path; the last checks
 * BinaryMessageParser alone.
 */
package de.velmerio.dchanneldecoder.transfer;

import static de.velmerio.dchanneldecoder.TestSupport.DISCONNECT;
import static de.velmerio.dchanneldecoder.TestSupport.RES;
import static de.velmerio.dchanneldecoder.TestSupport.RR;
import static de.velmerio.dchanneldecoder.TestSupport.SETUP;
import static de.velmerio.dchanneldecoder.TestSupport.bytes;
import static de.velmerio.dchanneldecoder.TestSupport.document;
import static de.velmerio.dchanneldecoder.TestSupport.hex;
import static de.velmerio.dchanneldecoder.TestSupport.message;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velmerio.dchanneldecoder.file.BinaryLoaderSaver;
import de.velmerio.dchanneldecoder.messagedocument.DefaultMessageFilter;
import de.velmerio.dchanneldecoder.messagedocument.FilterDocument;
import de.velmerio.dchanneldecoder.messagedocument.InMemoryDocument;
import de.velmerio.dchanneldecoder.messagedocument.MessageDocument;
import de.velmerio.dchanneldecoder.threads.TraceTest;
import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.ByteArrayTransferInterface;
import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.exception.TransferException;
import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.usb.UsbTransfer;
import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.v24.V24Transfer;
import de.velmerio.dchanneldecoder.transfer.protocol.BinaryMessageParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.PbxStandIn;

/**
 * The V24 and USB links, fed by the PBX stand-in in their wire format.
 */
class LinkTest {

    /** A frame with 0xFF in it: TEI 127 and action indicator 127. */
    private static final String TEI_ASSIGNED = "4E 01 FE FF 03 0F 12 34 02 FF";

    @TempDir
    Path dir;

    private final Properties props = new Properties();
    private final List<TransferException> errors = Collections.synchronizedList(new ArrayList<TransferException>());

    private PbxStandIn pbx() throws Exception {
        MessageDocument doc = new InMemoryDocument(RES);
        doc.addMessage(message(1000, SETUP));
        doc.addMessage(message(2000, TEI_ASSIGNED));
        doc.addMessage(message(3000, DISCONNECT));
        File file = dir.resolve("trace.log").toFile();
        new BinaryLoaderSaver().save(file, doc);
        return new PbxStandIn(file, 10);
    }

    /**
     * Records from the transfer while the stand-in writes to the path, a second after the start.
     */
    private FilterDocument record(ByteArrayTransferInterface transfer, PbxStandIn pbx, File path) throws Exception {
        Thread writer = new Thread(() -> {
            // The stream is opened before the sleep; for a FIFO, opening for writing waits until
            // the transfer opens the reading end.
            try (OutputStream out = new FileOutputStream(path)) {
                Thread.sleep(1000);
                pbx.writeWire(out);
            } catch (Exception e) {
                // A failure here is only printed; it then shows up as a wrong count in
                // assertFrames.
                e.printStackTrace();
            }
        });
        writer.start();
        FilterDocument doc = document(new DefaultMessageFilter(RES, props));
        // Stops once three messages are stored, after an error, or after about ten seconds.
        TraceTest.record(transfer, doc, 3, props, errors);
        // Joined so that the writer has finished before the frames are checked.
        writer.join();
        return doc;
    }

    /**
     * The link delivers each frame with the end mark's 0x0A, the doubled 0xFF made single.
     */
    private void assertFrames(FilterDocument doc) {
        assertTrue(errors.isEmpty(), errors.toString());
        assertEquals(3, doc.getSize());
        // Each frame's data keeps the end mark, so the expected text is the message bytes plus 0A.
        assertEquals(SETUP + " 0A", hex(doc.getMessageAt(0).getData()));
        assertEquals(TEI_ASSIGNED + " 0A", hex(doc.getMessageAt(1).getData()));
        assertEquals("Identity assigned", doc.getDecodeResultAt(1).getMsgType());
        assertEquals("DISCONNECT", doc.getDecodeResultAt(2).getMsgType());
    }

    @Test
    void v24OverASocatPtyPair() throws Exception {
        File pbxEnd = dir.resolve("pbx").toFile();
        File portEnd = dir.resolve("com").toFile();
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + pbxEnd,
            "pty,raw,echo=0,link=" + portEnd).inheritIO().start();
        try {
            // Waits up to 5 s for socat to make both links.
            for (int i = 0; i < 100 && !(pbxEnd.exists() && portEnd.exists()); i++) {
                Thread.sleep(50);
            }
            // SingleCharProtocol reads the property v24.<port name>, so COM7 opens the pty instead
            // of a real port.
            System.setProperty("v24.COM7", portEnd.getPath());
            V24Transfer transfer = new V24Transfer();
            transfer.setProperty(V24Transfer.COM_PORT_NUMBER, "COM7");
            assertFrames(record(transfer, pbx(), pbxEnd));
        } finally {
            // Destroyed in finally so that socat does not outlive a failing test.
            socat.destroy();
        }
    }

    @Test
    void usbFromAFifo() throws Exception {
        File device = dir.resolve("usb").toFile();
        // mkfifo must exit with 0, else the FIFO is missing and the test stops here.
        assertEquals(0, new ProcessBuilder("mkfifo", device.getPath()).start().waitFor());
        // usb.devices lists name=path pairs; AuerUSBChannel offers this FIFO as the device
        // Anlage_1.
        System.setProperty("usb.devices", "Anlage_1=" + device.getPath());
        UsbTransfer transfer = new UsbTransfer(null, new BinaryMessageParser());
        assertFrames(record(transfer, pbx(), device));
    }

    @Test
    void noiseWithoutEndMarkDoesNotBlockTheUsbParser() {
        BinaryMessageParser parser = new BinaryMessageParser();
        // 16383 zero bytes with no end mark among them.
        byte[] noise = new byte[16 * 1024 - 1];
        parser.addBytes(noise, noise.length);
        assertEquals(null, parser.getNextMessage());
        byte[] frame = bytes(RR + " FF 0A");
        parser.addBytes(frame, frame.length);
        // The frame that follows comes out alone and whole, so the noise before it neither blocks
        // the parser nor is joined to the frame.
        assertEquals(RR + " FF 0A", hex(parser.getNextMessage()));
    }
}
