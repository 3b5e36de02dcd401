/*
 * Stand-in for the PBX, which is not here. It serves the messages of a trace file (a native .log
 * file, or one hex frame per line) the way the PBX sends them, every 0xFF of the data doubled as
 * the program's StoreThread expects:
 *  - over TCP, to IpTransfer: it answers the handshake, then sends one line per message, D-channel
 *    frames as "[DKANPROT 1] N01:..." and logger texts, each with a "[ s.mmm]" stamp taken from
 *    the message times, and ends the connection when the client sends 00 03;
 *  - with -wire=PATH, in the wire format of the V24 and USB links ('N'|'T', bus, LAPD bytes,
 *    ended by FF 0A), written to PATH (a pty made by socat, a FIFO or a file).
 */
package standin;

import de.velmerio.dchanneldecoder.file.BinaryLoaderSaver;
import de.velmerio.dchanneldecoder.messagedocument.InMemoryDocument;
import de.velmerio.dchanneldecoder.messagedocument.Message;
import de.velmerio.dchanneldecoder.messagedocument.MessageDocument;
import de.velmerio.dchanneldecoder.util.StringUtil;
import de.velmerio.lib.util.CascadedResBundle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class PbxStandIn {

    private static final String USAGE =
        "Usage: PbxStandIn [-host=127.0.0.1] [-port=42225] [-delay=200] [-wire=PATH] TRACEFILE";

    private final MessageDocument trace;
    private final int delay;

    /**
     * @param delay milliseconds between two messages
     */
    public PbxStandIn(File traceFile, int delay) throws IOException {
        trace = new InMemoryDocument(new CascadedResBundle("de.velmerio.dchanneldecoder.resfiles.AppRes"));
        new BinaryLoaderSaver().load(traceFile, trace);
        this.delay = delay;
    }

    public static void main(String[] args) throws Exception {
        String host = "127.0.0.1";
        int port = 42225;
        int delay = 200;
        String wire = null;
        String traceFile = null;
        for (String arg : args) {
            if (arg.startsWith("-host=")) {
                host = arg.substring(6);
            } else if (arg.startsWith("-port=")) {
                port = Integer.parseInt(arg.substring(6));
            } else if (arg.startsWith("-delay=")) {
                delay = Integer.parseInt(arg.substring(7));
            } else if (arg.startsWith("-wire=")) {
                wire = arg.substring(6);
            } else {
                traceFile = arg;
            }
        }
        if (traceFile == null) {
            System.err.println(USAGE);
            System.exit(1);
        }
        PbxStandIn pbx = new PbxStandIn(new File(traceFile), delay);
        if (wire != null) {
            try (OutputStream out = new FileOutputStream(wire)) {
                pbx.writeWire(out);
            }
        } else {
            ServerSocket server = new ServerSocket(port, 1, InetAddress.getByName(host));
            System.err.println("PBX stand-in: " + pbx.trace.getSize() + " messages on " + host + ":" + port);
            pbx.serve(server);
        }
    }

    /**
     * Serves one connection after the other, each from the start of the trace, until the server
     * socket is closed.
     */
    public void serve(ServerSocket server) {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                serve(socket);
            } catch (IOException | InterruptedException e) {
                System.err.println("PBX stand-in: connection ended: " + e);
            }
        }
    }

    private void serve(final Socket socket) throws IOException, InterruptedException {
        final InputStream in = socket.getInputStream();
        OutputStream out = socket.getOutputStream();
        // 00 01 "DecoderV=2" 0A, answered in one write
        for (int b = in.read(); b != '\n' && b != -1; b = in.read()) {
        }
        out.write("\0\1SyslogdV=2\n".getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        // 00 02: the client asks for the messages
        in.read();
        in.read();
        Thread stopWatcher = new Thread(() -> {
            try {
                int last = -1;
                for (int b = in.read(); b != -1 && !(last == 0 && b == 3); b = in.read()) {
                    last = b;
                }
                socket.close();
            } catch (IOException e) {
                // closed
            }
        });
        stopWatcher.start();
        long start = trace.getSize() > 0 ? trace.getMessageAt(0).getTime() : 0;
        for (int i = 0; i < trace.getSize() && !socket.isClosed(); i++) {
            byte[] line = line(trace.getMessageAt(i), start);
            if (line != null) {
                out.write(line);
                out.flush();
                Thread.sleep(delay);
            }
        }
        stopWatcher.join();
    }

    /**
     * The line the PBX sends for a message: a D-channel frame or a logger text; null for others.
     */
    private static byte[] line(Message message, long start) throws IOException {
        byte[] data = escape(message.getData());
        long time = Math.max(0, message.getTime() - start);
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        line.write(0);
        line.write(2);
        line.write(String.format("[%5d.%03d] pbx auerlog: ", time / 1000, time % 1000).getBytes(StandardCharsets.ISO_8859_1));
        if (data.length >= 2 && (data[0] == 'N' || data[0] == 'T')) {
            line.write(String.format("[DKANPROT 1] %c%02X:%02X %s", (char) data[0], data[1] & 0xFF, data.length - 2,
                StringUtil.byteArrayToHexString(data, 2, data.length - 2)).getBytes(StandardCharsets.ISO_8859_1));
        } else if (data.length >= 2 && data[0] == 0 && data[1] == 2) {
            int end = data.length;
            while (end > 2 && (data[end - 1] == '\n' || data[end - 1] == '\r')) {
                end--;
            }
            line.write(data, 2, end - 2);
        } else {
            return null;
        }
        line.write('\n');
        return line.toByteArray();
    }

    /**
     * The data with every 0xFF doubled, as the PBX sends it on every link.
     */
    private static byte[] escape(byte[] data) {
        ByteArrayOutputStream escaped = new ByteArrayOutputStream();
        for (byte b : data) {
            escaped.write(b);
            if (b == (byte) 0xFF) {
                escaped.write(b);
            }
        }
        return escaped.toByteArray();
    }

    /**
     * Writes the D-channel frames of the trace in the wire format of the V24 and USB links.
     */
    public void writeWire(OutputStream out) throws IOException, InterruptedException {
        for (int i = 0; i < trace.getSize(); i++) {
            byte[] data = trace.getMessageAt(i).getData();
            if (data.length < 2 || (data[0] != 'N' && data[0] != 'T')) {
                continue;
            }
            out.write(escape(data));
            out.write(0xFF);
            out.write(0x0A);
            out.flush();
            Thread.sleep(delay);
        }
    }
}
