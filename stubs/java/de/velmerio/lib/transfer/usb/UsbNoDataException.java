/*
 * Stand-in for the maker's library class de.velmerio.lib.transfer.usb.UsbNoDataException, which
 * cannot be had. Written from the callers in this project.
 */
package de.velmerio.lib.transfer.usb;

public class UsbNoDataException extends Exception {

    public UsbNoDataException(String message) {
        super(message);
    }
}
