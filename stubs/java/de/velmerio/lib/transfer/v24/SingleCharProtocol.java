/*
 * Stand-in for the PBX's V24 link, the maker's library class
 * de.velmerio.lib.transfer.v24.SingleCharProtocol, which cannot be had. Written from the callers
 * in this project: only the members they use. The serial I/O is done by the served package
 * jSerialComm. A port name can be pointed at another device path with the system property
 * v24.<name>, for example -Dv24.COM1=/tmp/ttyPBX for a pty that socat makes. The commands to the
 * PBX itself (SingleGetPBXID, SingleSetMode) are plain stand-ins: no PBX is here.
 */
package de.velmerio.lib.transfer.v24;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortInvalidPortException;

import java.io.IOException;

public class SingleCharProtocol {

    /**
     * Milliseconds RdByte waits for the next byte, so that a frame is not cut.
     */
    private static final int READ_WAIT = 100;

    private SerialPort port;

    public void Init(String portName) throws IOException {
        try {
            port = SerialPort.getCommPort(System.getProperty("v24." + portName, portName));
        } catch (SerialPortInvalidPortException e) {
            throw new IOException("NoDevice", e);
        }
    }

    /**
     * Configuration 0: 9600 baud, 8 data bits, 1 stop bit, no parity.
     */
    public void setConfig(int config) {
        port.setComPortParameters(9600, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
        port.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, READ_WAIT, 0);
    }

    public void InitLine() throws V24InitLineException {
        if (!port.isOpen() && !port.openPort()) {
            throw new V24InitLineException("NoDevice");
        }
    }

    /**
     * No PBX answers here: 0 names no known PBX.
     */
    public int SingleGetPBXID() throws IOException {
        checkOpen();
        return 0;
    }

    public void SingleSetMode(int mode, boolean wait) throws IOException {
        checkOpen();
    }

    public boolean RxCharsAvailable() throws IOException {
        checkOpen();
        return port.bytesAvailable() > 0;
    }

    /**
     * The next byte, 0..255, or -1 when none came within a short wait.
     */
    public int RdByte() throws IOException {
        checkOpen();
        byte[] b = new byte[1];
        int read = port.readBytes(b, 1);
        if (read < 0) {
            throw new IOException("ReadError");
        }
        return read == 0 ? -1 : b[0] & 0xFF;
    }

    public void WrBlock(byte[] data, int length) throws IOException {
        checkOpen();
        if (port.writeBytes(data, length) != length) {
            throw new IOException("WriteError");
        }
    }

    public void ExitLine(boolean wait) throws IOException {
        if (port != null && port.isOpen() && !port.closePort()) {
            throw new IOException("CloseError");
        }
    }

    public void Deinit() {
        port = null;
    }

    private void checkOpen() throws IOException {
        if (port == null || !port.isOpen()) {
            throw new IOException("NoDevice");
        }
    }
}
