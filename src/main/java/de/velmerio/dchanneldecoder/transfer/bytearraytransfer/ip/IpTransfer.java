/*
 * Connects over TCP to a device at the address set through setProperty(IP_ADDR_KEY, ...) and the
 * fixed PORT, negotiates a protocol version in open, and then hands out newline-terminated blocks
 * that the caller polls for with readBlockAvailable and fetches with readBlock. Each block can
 * then be timestamped by getTimeStamp, which strips a leading bracketed stamp, and rewritten by
 * postPrepareData into a compact byte form. The polling, reading and reconnect paths share
 * noBytesToReadCounter and connectionLost. open and decodeTimeStamp share firstMsg,
 * deviceStartTime and hostTimeAtdeviceStartTime, so reconnecting re-establishes the time base.
 */
package de.velmerio.dchanneldecoder.transfer.bytearraytransfer.ip;

import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.ByteArrayTransferInterface;
import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.ByteContainer;
import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.exception.TransferException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * implementation of ByteArrayTransferInterface to read IP data
 */
public class IpTransfer implements ByteArrayTransferInterface {

    /**
     * ip-address of the pabx
     */
    final public static int IP_ADDR_KEY = 1;

    /**
     * version
     */
    final public static int IP_SYSLOGV_KEY = 2;

  /**
   * protocol version to request from device
   */
  public static final int PROTOCOL_VERSION = 2;

  /**
     * port to connect to
     */
    public static final int PORT = 42225;

    /**
     * Number of consecutive empty polls in readBlockAvailable after which the device is probed
     * with InetAddress.isReachable.
     */
    public static final int EMPTY_LOOPS_FOR_TIMEOUT = 1000;

    /**
     * socket to device
     */
    private Socket socket;
    /**
     * output stream on the socket
     */
    private OutputStream outputStream;
    /**
     * input stream on the socket
     */
    private InputStream inputStream;

    /**
     * Reused read buffer for readBlock, grown only when a larger maxLen is requested.
     * noBytesToReadCounter counts empty polls and is reset by readBlock and by a successful probe.
     * While connectionLost is true, readBlockAvailable stops checking the stream and only probes
     * and reconnects.
     */
    private byte[] buffer;
    private int noBytesToReadCounter = 0;
    private boolean connectionLost;
    /**
     * if true, the isReachable function of InetAddress can be used to check device availability
     */
    private boolean isReachableCanBeUsed;

    /**
     * String "auerlog: ["
     */
    private static final byte[] AUERLOG_STR = "auerlog: [".getBytes();
    /**
     * length of AUERLOG_STR
     */
    private static final int AUERLOG_STR_LEN = 10;

    /**
     * Must be set before open, because open and the reachability probes resolve it.
     */
    private String ipAdr;

  /**
   * protocol version
   */
  private int syslogVersion = PROTOCOL_VERSION;

    /**
     * used to calculate the startup-time of pabx-device
     */
    private long deviceStartTime = 0;
    /**
     * Host clock value matching device time zero; decodeTimeStamp uses it to derive elapsed device
     * time when a message carries no usable stamp. firstMsg selects the wider stamp window and the
     * start-time calibration, and getTimeStamp clears it.
     */
    private long hostTimeAtdeviceStartTime = 0;
    private boolean firstMsg = true;

    @Override
    public void open() throws TransferException {
        // Resetting these here lets reconnect, which calls open, restart polling and timestamp
        // calibration from scratch.
        noBytesToReadCounter = 0;
        deviceStartTime = System.currentTimeMillis();
        hostTimeAtdeviceStartTime = System.currentTimeMillis();
        firstMsg = true;
        try {
            System.err.println ("open Connection to IP-Addr: " + ipAdr);
            socket = new Socket(ipAdr, PORT);
            outputStream = socket.getOutputStream();
            inputStream = socket.getInputStream();
        } catch (Throwable e) {
            System.err.println ("IpTransfer.open: openSocket failed: " + e.getMessage());
            throw new TransferException ("NoDevice");
        }
        // protocol version request
        byte[] buffer = "  DecoderV=2\n".getBytes();
      buffer[0] = 0;
      buffer[1] = 1;

        byte[] answer = new byte[8192]; // empty answer must have at least 2 bytes
        int len = 0;
        try {
            outputStream.write(buffer);
            // A single read is taken as the whole answer. It must start with header 0,1 and end
            // with '\n'; anything shorter than 2 bytes is rejected as a wrong device.
            len = inputStream.read(answer);
            if (len < 2) {
                throw new TransferException ("WrongDevice");
            }
        } catch (Throwable e) {
            e.printStackTrace();
            throw new TransferException ("WrongDevice");
        }
        if (answer[0] == 0 && answer[1] == 1 && answer[len-1] == '\n') {
            // The body between the 2-byte header and the final newline (len - 3 bytes) is split
            // into newline-separated tokens. A passing answer has at least 3 bytes, since
            // answer[1] == 1 cannot also be '\n'.
            StringTokenizer ts = new StringTokenizer (new String (answer, 2, len - 3), new String (new byte[] {'\n'}));
            while (ts.hasMoreTokens()) {
                String token = ts.nextToken();
                if (token.startsWith("SyslogdV=")) {
                    String version = token.substring("SyslogdV=".length());
                    // Integer.decode also accepts hex ("0x..") or octal forms. A version above
                    // PROTOCOL_VERSION aborts the open.
                    syslogVersion = Integer.decode (version).intValue();
                    if (syslogVersion > PROTOCOL_VERSION) {
                        throw new TransferException ("NewerVersion");
                    }
                    setProperty (IP_SYSLOGV_KEY, new Integer (syslogVersion));
                }
            }
            try {
              // request protocol version
              buffer = new byte[2];
              // Confirms the chosen version with the two bytes 0 and PROTOCOL_VERSION.
              buffer[1] = PROTOCOL_VERSION;
                outputStream.write (buffer);
            } catch (Throwable e) {
                e.printStackTrace();
                throw new TransferException ("WrongDevice");
            }
            try {
                InetAddress address = InetAddress.getByName(ipAdr);
                // A failed or throwing probe leaves isReachableCanBeUsed false, which turns off
                // the ping-based checks in readBlockAvailable.
                isReachableCanBeUsed = address.isReachable (3000);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            System.err.println ("open connection successful isReachableCanBeUsed=" + isReachableCanBeUsed);
        } else {
            throw new TransferException ("WrongDevice");
        }
    }

    @Override
    public boolean readBlockAvailable() throws TransferException {
        try {
            if (!connectionLost) {
                // Returns true as soon as any byte is buffered, even if a full line has not yet
                // arrived.
                if (inputStream.available() > 0) {
                    return true;
                }
                noBytesToReadCounter ++;
            }
            // The probe runs once the connection is marked lost, or after more than 1000 empty
            // polls. A positive probe reconnects only if the connection was lost and restarts the
            // count; a negative probe marks the connection lost.
            if (isReachableCanBeUsed && (connectionLost || noBytesToReadCounter > EMPTY_LOOPS_FOR_TIMEOUT)) {
                InetAddress address = InetAddress.getByName(ipAdr);
                if (address.isReachable(5000)) {
                    System.err.println("Verbindungstest positiv");
                    if (connectionLost) {
                        connectionLost =  ! reconnect();
                    }
                    noBytesToReadCounter = 0;
                } else {
                    System.err.println ("Verbindungstest negativ");
                    connectionLost = true;
                }
            }
            return false;
        } catch (Throwable e) {
            e.printStackTrace();
            throw new TransferException ("ReadError");
        }
    }

    @Override
    public byte[] readBlock(int maxLen) throws TransferException {
        int idx = 0;

        // The result is copied out below, so the shared buffer only has to hold the largest maxLen
        // seen so far.
        if (buffer == null || buffer.length < maxLen) {
            buffer = new byte[maxLen];
        }
        try {
            int i = 0;
            if (noBytesToReadCounter > 0) {
                noBytesToReadCounter = 0;
            }
            // Reads byte by byte so that it stops exactly after the first '\n', which stays in the
            // result. It also stops at maxLen or end of stream, and then returns the bytes read so
            // far, possibly none.
            while (idx < maxLen) {
                i = inputStream.read();
                if (i == -1) {
                    break;
                }
                buffer[idx] = (byte)i;
                idx ++;
                if (i == '\n') {
                    break;
                }
            }
            if (i != '\n') {
                System.err.println("================== E R R O R ========error=======");
            }
        } catch (IOException ioe) {
            throw new TransferException("CantReadBlock");
        }
        byte[] b = new byte[idx];

        System.arraycopy (buffer, 0, b, 0, idx);
        return b;
    }

    @Override
    public void writeBlock(byte[] data) throws TransferException {
        try {
            outputStream.write(data);
        } catch (Throwable e) {
            e.printStackTrace();
            throw new TransferException ("WriteError");
        }
    }

    @Override
    public void close() {
        try {
            try {
              if (outputStream != null) {
                // Sends the two bytes 0 and 3 before closing. A SocketException here is swallowed
                // so the streams and socket are still closed.
                byte[] buffer = new byte[2];
                buffer[1] = 3;
                outputStream.write (buffer);
              }
            } catch (SocketException e) {
                //close will give exceptions
            }
            if (outputStream != null) {
                outputStream.close ();
            }
            if (inputStream != null) {
                inputStream.close ();
            }
            if (socket != null) {
                socket.close ();
            }
        } catch (Throwable e) {
            e.printStackTrace ();
        }
    }

    @Override
    public void setProperty(int key, Object value) {
        switch (key) {
        case IP_ADDR_KEY:
            // Only the address is stored; a value for IP_SYSLOGV_KEY is accepted and ignored.
            ipAdr = value.toString();
            break;
        case IP_SYSLOGV_KEY:
            break;
        }
    }

    @Override
    public Object getProperty(int key) {
        Object retval = null;
        switch (key) {
        case IP_ADDR_KEY:
            break;
        case IP_SYSLOGV_KEY:
            break;
        }
        return retval;
    }

    @Override
    public long getTimeStamp(final ByteContainer data) {
      long msgTimeStamp = 0;
      // Falls back to the host clock for protocol versions below 2 or when decodeTimeStamp finds
      // no stamp header. decodeTimeStamp may also shorten data.data by cutting the stamp out.
      if (syslogVersion < 2 || (msgTimeStamp = decodeTimeStamp (data)) == 0) {
          msgTimeStamp = System.currentTimeMillis();
      }
      if (firstMsg) {
          firstMsg = false;
      }
      return msgTimeStamp;
    }

    @Override
    public void postPrepareData(ByteContainer data) {
        // Replaces the block with its converted bytes, or leaves the original array when the block
        // does not parse.
        data.data = convertDChannelMessages (data.data);
    }

    private byte [] convertDChannelMessages (final byte [] data) {
        byte retval[] = null;
        try {
            String str = new String (data);
            // Example: "... [DKANPROT x] N01:10 A3 FF" becomes {'N', 0x01, 0xA3, 0xFF}. The letter
            // and the hex digits before ':' in the first token give the first two bytes, and the
            // text after ':' is dropped. Any malformed token makes the method return the input
            // unchanged.
            int idx = str.indexOf("[DKANPROT");
            if (idx == -1) {
                return data;
            }
            int idx1 = str.indexOf ("]", idx);
            if (idx1 == -1) {
                return data;
            } else {
                str = str.substring(idx1 + 1).trim();
                StringTokenizer st = new StringTokenizer (str, " ");
                retval = new byte [st.countTokens() + 1];
                for (int i = 0; i < retval.length - 1; i++) {
                    String s = st.nextToken();
                    if (i == 0) {
                        // try to find N01:10 or T02:0D
                        if (s.startsWith("N")) {
                            retval[i] = 'N';
                        } else if (s.startsWith("T")) {
                            retval[i] = 'T';
                        } else {
                            return data;
                        }
                        if (s.length() < 4) {
                            return data;
                        }
                        int x = s.indexOf(":");
                        if (x < 2) {
                            return data;
                        }
                        s = s.substring(1,x);
                    }
                    // Every other token must be plain hex for 0..255. A sign or a non-hex
                    // character makes decode throw, and the catch below returns the input.
                    int k = Integer.decode("0x" + s).intValue();
                    if (k >= 0 && k <= 255) {
                        retval[i+1] = (byte) k;
                    } else {
                        return data;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            retval = data;
        }
        return retval;
    }


    /**
     * Überprüfen, ob das Telegramm mit Zeitstempel versehen ist und entsprechend
     * Zeitstempel zurückgeben; der Zeitstempel wird aus den Daten entfernt
     */
    private long decodeTimeStamp (final ByteContainer data) {
        long retval = 0;
        int cutEnd = 0;
        // Needs the header bytes 0,2 and at least 5 bytes. Otherwise it returns 0, which makes
        // getTimeStamp use the host clock.
        if (data.data.length < 5) {
            return 0;
        }
        if (data.data[0] == 0 && data.data[1] == 2) {
            int offset = 2;
          int maxStampLen = 20;
          if (firstMsg) {
              maxStampLen = 50;
          }
          // The stamp is searched for only in the first 20 bytes after the header (50 on the first
          // message, so that a second stamp fits).
          int len = data.data.length > offset + maxStampLen ? maxStampLen : data.data.length - offset;
            String ts = new String(data.data, offset, len);
            // The '.' before "\]" matches any one character, so "[ 12.345]" still matches by
            // giving its last digit to that dot.
            Pattern tssp = Pattern.compile("\\[ *[0-9]*\\.?[0-9]*.\\]");
            Matcher m = tssp.matcher(ts);
            if (m.find()) {
                cutEnd = m.end();
                retval = matchToLong(ts, m);
                // the first entry ever in the syslog-tool is the time of tool-startup. real-syslog always starts with 0. we have
                // to save the first time-entry and take it for calculating the time-differences
                if (firstMsg && m.find()) {
                    // On the first message a second stamp gives the device start offset. Example:
                    // stamps [5.000] and [100.000] give retval 5000 and deviceStartTime 95000, so
                    // the method returns 100000.
                    deviceStartTime = matchToLong(ts, m) - retval;
                    hostTimeAtdeviceStartTime = System.currentTimeMillis() - retval;
                    cutEnd = m.end();
                }
            }
            if (retval == 0) {
                // Without a stamp, the device time is the host time elapsed since
                // hostTimeAtdeviceStartTime, plus deviceStartTime on return.
                retval = System.currentTimeMillis() - hostTimeAtdeviceStartTime;
            }
            // looking for "auerlog: [" and cut everything from the offset up to and including "auerlog: "
            int i = indexOfByteArrayInByteArray(data.data, AUERLOG_STR);
            if (i > 0) {
                // "auerlog: " is 9 bytes at i..i+8, so this removes bytes 2..i+8 and keeps the
                // header and the '['.
                cutByteRange (data, offset, i + 9 - 1);
            } else {
                if (cutEnd > 0) {
                    // cutEnd is relative to the offset, and the removed range is inclusive. For
                    // "\0\2[ 12.345]x", cutEnd 9 removes bytes 2..11: the 9 stamp bytes and the
                    // following byte.
                    cutByteRange (data, offset, cutEnd + offset);
                }
            }
        } else {
            return 0;
        }

        return retval + deviceStartTime;
    }

    private long matchToLong(String ts, Matcher m) {
        long retval = 0;
        try {
            // Converts the seconds between the brackets to milliseconds, e.g. " 12.345" gives
            // 12345. Unparsable text yields 0.
            retval = (long)(Double.valueOf(ts.substring(m.start() + 1, m.end() - 1)) * 1000);
        } catch (Throwable e) {
        }
        return retval;
    }


  /**
     * cut bytes from given pos up to given pos from given dataContainer
     * @param data
     * @param posStart
     * @param posEnd
     */
    private void cutByteRange(final ByteContainer data, final int posStart, final int posEnd) {
        // posEnd is inclusive, so cnt bytes are dropped and the array shrinks by cnt.
        final int cnt = posEnd - posStart + 1;
        byte[] buf = new byte[data.data.length - cnt];
        System.arraycopy(data.data, 0, buf, 0, posStart);
        System.arraycopy(data.data, posStart + cnt, buf, posStart, data.data.length - (posStart + cnt));
        data.data = buf;

    }

    /**
     * close connection and try to open again
     * @return true if new connection established, false otherwise
     */
    private boolean reconnect() {
        boolean retval = false;
        try {
            // open resets the counters and firstMsg, and any failure leaves connectionLost true so
            // that a later poll retries.
            close();
            Thread.sleep(1000);
            open();
            retval = true;
        } catch (Throwable e) {
            System.err.println ("IpTransfer.reconnect failed: " + e.getMessage());
        }
        return retval;
    }

    /**
     * find the starting index of haystack which contains the needle-array
     * @param haystack
     * @param needle
     * @return starting index of haystack which contains the needle-array
     */
    public int indexOfByteArrayInByteArray (final byte[] haystack, final byte[] needle) {
        int retval = -1;
        int index = 0;

        // Naive search. On a mismatch after a partial match, i is moved back so that the loop's
        // i++ restarts one byte after the partial match began. The needle must be non-empty, and
        // -1 means not found.
        for (int i = 0; i < haystack.length; i++) {
            if (haystack[i] == needle[index]) {
                if (index == needle.length - 1) {
                    retval = i - index;
                    break;
                }
                index++;
            } else {
                if (index > 0) {
                    i -= index;
                }
                index = 0;
            }
        }
        return retval;
    }
}
