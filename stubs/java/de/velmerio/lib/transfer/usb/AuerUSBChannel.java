/*
 * Stand-in for the PBX's USB link, the maker's library class
 * de.velmerio.lib.transfer.usb.AuerUSBChannel, which cannot be had. Written from the callers in
 * this project: only the members they use. No PBX is here: the devices are those that the system
 * property usb.devices lists as name=path pairs, separated by commas (for example
 * -Dusb.devices=Anlage_1=/tmp/usb1,Anlage_2=/tmp/usb2); a channel reads the raw byte stream of
 * its device's path (a FIFO, a pty or a file).
 */
package de.velmerio.lib.transfer.usb;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AuerUSBChannel {

    private final String path;
    private volatile InputStream in;

    /**
     * Bytes read from the device and not yet handed on.
     */
    private byte[] pending = new byte[0];

    private volatile boolean closed;

    /**
     * Pairs of USB device name (the path) and display name.
     */
    public static String[] getDeviceList() {
        List<String> list = new ArrayList<String>();
        for (String device : System.getProperty("usb.devices", "").split(",")) {
            int separator = device.indexOf('=');
            if (separator > 0) {
                list.add(device.substring(separator + 1).trim());
                list.add(device.substring(0, separator).trim());
            }
        }
        return list.toArray(new String[list.size()]);
    }

    public AuerUSBChannel(String usbDeviceName, int channel, int mode) throws UsbInitLineException {
        path = usbDeviceName;
        if (!new File(path).exists()) {
            throw new UsbInitLineException("NoDevice");
        }
        // Opening a FIFO waits for its writer, so the reader thread opens it.
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[1024];
            try (InputStream stream = new FileInputStream(path)) {
                in = stream;
                for (int n = stream.read(buffer); n != -1 && !closed; n = stream.read(buffer)) {
                    append(buffer, n);
                }
            } catch (IOException e) {
                // closed
            }
        }, "AuerUSBChannel " + path);
        reader.setDaemon(true);
        reader.start();
    }

    private synchronized void append(byte[] data, int length) {
        byte[] joined = Arrays.copyOf(pending, pending.length + length);
        System.arraycopy(data, 0, joined, pending.length, length);
        pending = joined;
    }

    /**
     * The bytes that can be handed on: the receiver cuts zero bytes at the end of a block, so a
     * block never ends with one.
     */
    private synchronized int deliverable() {
        int length = pending.length;
        while (length > 0 && pending[length - 1] == 0) {
            length--;
        }
        return length;
    }

    public boolean readDataAvailable() {
        return deliverable() > 0;
    }

    /**
     * Fills the buffer from index 0 with the bytes read so far; the rest stays as it is.
     */
    public synchronized void readNextBlock(byte[] buffer) throws UsbNoDataException, UsbNoLineException {
        if (closed) {
            throw new UsbNoLineException("NoLine");
        }
        int length = Math.min(deliverable(), buffer.length);
        if (length == 0) {
            throw new UsbNoDataException("NoData");
        }
        System.arraycopy(pending, 0, buffer, 0, length);
        pending = Arrays.copyOfRange(pending, length, pending.length);
    }

    public void write(byte[] data, int offset, int length, int timeout) throws UsbNoLineException {
        try (FileOutputStream out = new FileOutputStream(path, true)) {
            out.write(data, offset, length);
        } catch (IOException e) {
            throw new UsbNoLineException(e.getMessage());
        }
    }

    public void closeChannel() throws UsbNoLineException {
        closed = true;
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
            throw new UsbNoLineException(e.getMessage());
        }
    }
}
