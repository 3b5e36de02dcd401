/*
 * Manual test entry point that opens a serial transfer, prints its PBX_TYP property, waits for
 * incoming data, sends two bytes and closes the transfer.
 */
package de.velmerio.dchanneldecoder.transfer.bytearraytransfer.test;

import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.exception.TransferException;
import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.usb.UsbTransfer;
import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.v24.V24Transfer;

/**
 * Test-Main-Klasse für Transferobjekte
 */
public class TransferTest {

    /**
     * Only the serial test runs on construction; testUsbTransfer is never called from here.
     */
    public TransferTest () {
        testV24Transfer();
    }
    
    public static void main(String[] args) {
        new TransferTest();
    }
    
    public void testV24Transfer() {
        V24Transfer v24 = new V24Transfer();
        try {
            v24.open();
            System.out.println(v24.getProperty(V24Transfer.PBX_TYP));
            // Polls every 200 ms and waits indefinitely until the device has data.
            while (! v24.readBlockAvailable()) {
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                }
            }
            v24.writeBlock(new byte[] {1,2});
        } catch (TransferException e) {
            e.printStackTrace();
        }
        // Runs after a TransferException as well, so the port is released even if open or a
        // transfer step fails.
        v24.close();
        
    }

    public void testUsbTransfer() {
        UsbTransfer usb = new UsbTransfer(null, null);
        try {
            usb.open();
            while (! usb.readBlockAvailable()) {
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                }
            }
            usb.writeBlock(new byte[] {1,2});
        } catch (TransferException e) {
            e.printStackTrace();
        }
        usb.close();
        
    }

}
