/*
 * Stand-in for the maker's library class de.velmerio.lib.transfer.usb.UsbInitLineException, which
 * cannot be had. Written from the callers in this project.
 */
package de.velmerio.lib.transfer.usb;

public class UsbInitLineException extends Exception {

    public UsbInitLineException(String message) {
        super(message);
    }
}
