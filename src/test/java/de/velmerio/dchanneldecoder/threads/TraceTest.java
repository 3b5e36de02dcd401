/*
 * Runs the live recording chain: a ReadThread reads from a transfer and appends to a shared
 * synchronized list, and a StoreThread passes that list's messages into the document. record() is
 * the shared harness, also used by LinkTest. It polls until the document reaches a count, an error
 * arrives or about ten seconds pass. One test feeds a saved trace through IpTransfer from a
 * PbxStandIn on the loopback address. The other runs only a StoreThread over a prefilled list and
 * checks the backup it writes once the line limit is reached.
 */
package de.velmerio.dchanneldecoder.threads;

import static de.velmerio.dchanneldecoder.TestSupport.DISCONNECT;
import static de.velmerio.dchanneldecoder.TestSupport.RES;
import static de.velmerio.dchanneldecoder.TestSupport.SETUP;
import static de.velmerio.dchanneldecoder.TestSupport.document;
import static de.velmerio.dchanneldecoder.TestSupport.hex;
import static de.velmerio.dchanneldecoder.TestSupport.message;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.velmerio.dchanneldecoder.file.BinaryLoaderSaver;
import de.velmerio.dchanneldecoder.messagedocument.DefaultBackupMaker;
import de.velmerio.dchanneldecoder.messagedocument.DefaultMessageFilter;
import de.velmerio.dchanneldecoder.messagedocument.FilterDocument;
import de.velmerio.dchanneldecoder.messagedocument.InMemoryDocument;
import de.velmerio.dchanneldecoder.messagedocument.MessageDocument;
import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.ByteArrayTransferInterface;
import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.exception.TransferException;
import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.ip.IpTransfer;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.PbxStandIn;

/**
 * Live recording as DChannelDecoder.startTrace joins it: transfer, ReadThread, StoreThread, document.
 */
public class TraceTest {

    @TempDir
    Path dir;

    private final Properties props = new Properties();
    /**
     * Synchronized because the listener adds to it from the reader thread while the test thread
     * checks it.
     */
    private final List<TransferException> errors = Collections.synchronizedList(new ArrayList<TransferException>());

    /**
     * Records from the transfer into the document until it holds the count of messages.
     */
    public static void record(ByteArrayTransferInterface transfer, MessageDocument doc, int count,
            Properties props, List<TransferException> errors) throws InterruptedException {
        // The one list both threads share: the ReadThread fills it and the StoreThread takes its
        // messages into the document.
        List messages = Collections.synchronizedList(new LinkedList());
        StoreThread storeThread = new StoreThread(doc, messages, () -> true,
            new DefaultBackupMaker(props, new Properties()), props);
        // Both callbacks only collect the error, so an error of either kind ends the polling loop
        // below on its next pass.
        ReadThread readThread = new ReadThread(transfer, new ReadThreadListener() {
            public void errorOccurred(TransferException e) {
                errors.add(e);
            }

            public void fatalErrorOccurred(TransferException e) {
                errors.add(e);
            }
        }, messages);
        new Thread(storeThread).start();
        Thread reader = new Thread(readThread);
        reader.start();
        // At most 200 rounds of 50 ms, about 10 s; the loop leaves early once the document holds
        // count messages or an error has come in.
        for (int i = 0; i < 200 && doc.getSize() < count && errors.isEmpty(); i++) {
            Thread.sleep(50);
        }
        readThread.stopThread();
        storeThread.stopThread();
        // Only the reader is joined, and for at most 5 s, so a read that does not end cannot hang
        // the test; the store thread is only told to stop.
        reader.join(5000);
    }

    /**
     * Saves four messages in the binary log format; times needs at least four values, else
     * times[3] throws.
     */
    private File trace(String name, long... times) throws Exception {
        MessageDocument doc = new InMemoryDocument(RES);
        doc.addMessage(message(times[0], SETUP));
        doc.addMessage(message(times[1], "00 02 5B 53 59 53 5D 20 48 61 6C 6C 6F"));
        doc.addMessage(message(times[2], "54 01 FC FF 03 0F 12 34 02 FF"));
        doc.addMessage(message(times[3], DISCONNECT));
        File file = dir.resolve(name).toFile();
        new BinaryLoaderSaver().save(file, doc);
        return file;
    }

    @Test
    void ipTraceFromThePbxStandIn() throws Exception {
        PbxStandIn pbx = new PbxStandIn(trace("call.log", 1000, 1250, 2500, 3000), 10);
        ServerSocket server = new ServerSocket(IpTransfer.PORT, 1, InetAddress.getByName("127.0.0.1"));
        Thread serving = new Thread(() -> pbx.serve(server));
        // A daemon thread, so a serve call that does not return cannot keep the JVM running.
        serving.setDaemon(true);
        serving.start();
        IpTransfer transfer = new IpTransfer();
        transfer.setProperty(IpTransfer.IP_ADDR_KEY, "127.0.0.1");
        FilterDocument doc = document(new DefaultMessageFilter(RES, props));
        try {
            record(transfer, doc, 4, props, errors);
        } finally {
            // Closed in finally so the port is free again even when recording throws.
            server.close();
        }

        assertTrue(errors.isEmpty(), errors.toString());
        assertEquals(4, doc.getSize());
        assertEquals(SETUP, hex(doc.getMessageAt(0).getData()));
        assertEquals("[SYS] Hallo", doc.getDecodeResultAt(1).getShortDescription());
        // the 0xFF of TEI 127 and of the action indicator come through
        assertEquals("Identity assigned", doc.getDecodeResultAt(2).getMsgType());
        assertEquals("54 01 FC FF 03 0F 12 34 02 FF", hex(doc.getMessageAt(2).getData()));
        assertEquals("DISCONNECT", doc.getDecodeResultAt(3).getMsgType());
        // the stamps keep the distances of the message times (a stamp of 0 counts as none)
        assertEquals(1750, doc.getMessageAt(3).getTime() - doc.getMessageAt(1).getTime());
    }

    @Test
    void backupAtMaximumLines() throws Exception {
        // A limit of 2 with three queued messages: the test shows that all three end up in one
        // backup file and the document is left empty.
        props.setProperty("NewDocOnMaxLines", "2");
        props.setProperty("SaveOldDocFolder", dir.toString());
        MessageDocument doc = document(new DefaultMessageFilter(RES, props));
        // The list is filled before the StoreThread starts and no reader runs, so only the store
        // side is exercised.
        List messages = Collections.synchronizedList(new LinkedList());
        messages.add(message(1000, SETUP));
        messages.add(message(2000, "4E 01 02 01 01 05"));
        messages.add(message(3000, DISCONNECT));
        DefaultBackupMaker backupMaker = new DefaultBackupMaker(props, new Properties());
        StoreThread storeThread = new StoreThread(doc, messages, () -> true, backupMaker, props);
        Thread store = new Thread(storeThread);
        store.start();
        // Waits up to 100 rounds of 50 ms for the backup maker to report a file.
        for (int i = 0; i < 100 && backupMaker.getBackupFileList() == null; i++) {
            Thread.sleep(50);
        }
        storeThread.stopThread();
        // Joined without a time limit, so this relies on stopThread ending the thread's loop.
        store.join();

        String[] files = backupMaker.getBackupFileList();
        assertEquals(1, files.length);
        assertEquals(0, doc.getSize());
        MessageDocument backup = new InMemoryDocument(RES);
        // The listed names are resolved against the folder, so they are relative to it.
        new BinaryLoaderSaver().load(dir.resolve(files[0]).toFile(), backup);
        assertEquals(3, backup.getSize());
        assertEquals(DISCONNECT, hex(backup.getMessageAt(2).getData()));

        // a backup that cannot be written keeps the messages
        props.setProperty("SaveOldDocFolder", dir.resolve(files[0]).toString());
        doc.addMessage(message(4000, SETUP));
        // Called directly on the test thread, with no StoreThread involved.
        new DefaultBackupMaker(props, new Properties()).backup(doc, 0);
        assertEquals(1, doc.getSize());
    }
}
