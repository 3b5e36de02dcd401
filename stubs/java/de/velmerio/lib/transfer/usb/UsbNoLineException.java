/*
 * Stand-in for the maker's library class de.velmerio.lib.transfer.usb.UsbNoLineException, which
 * cannot be had. Written from the callers in this project.
 */
package de.velmerio.lib.transfer.usb;

public class UsbNoLineException extends Exception {

    public UsbNoLineException(String message) {
        super(message);
    }
}
