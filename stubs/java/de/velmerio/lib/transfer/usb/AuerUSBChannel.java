/*
 * Stand-in for the PBX's USB link, the maker's library class
 * de.velmerio.lib.transfer.usb.AuerUSBChannel, which cannot be had. No PBX is here: the stand-in
 * lists no device. Written from the callers in this project: only the members they use.
 */
package de.velmerio.lib.transfer.usb;

public class AuerUSBChannel {

    /**
     * Pairs of USB device name and display name.
     */
    public static String[] getDeviceList() {
        return new String[0];
    }

    public AuerUSBChannel(String usbDeviceName, int channel, int mode) throws UsbInitLineException {
        throw new UsbInitLineException("NoDevice");
    }

    public boolean readDataAvailable() {
        return false;
    }

    public void readNextBlock(byte[] buffer) throws UsbNoDataException, UsbNoLineException {
        throw new UsbNoLineException("NoDevice");
    }

    public void write(byte[] data, int offset, int length, int timeout) throws UsbNoLineException {
        throw new UsbNoLineException("NoDevice");
    }

    public void closeChannel() throws UsbNoLineException {
    }
}
