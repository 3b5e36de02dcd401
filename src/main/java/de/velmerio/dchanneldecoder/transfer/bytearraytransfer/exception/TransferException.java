package de.velmerio.dchanneldecoder.transfer.bytearraytransfer.exception;

/**
 * error occured, see description in message or log more detailed diagnostics to
 * screen
 */
public class TransferException extends Exception {

    /**
     * Messages are short codes such as NoDevice, WrongDevice or ReadError; details go to stderr.
     */
    public TransferException(String s) {
        super(s);
    }
}
