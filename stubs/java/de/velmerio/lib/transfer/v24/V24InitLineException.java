/*
 * Stand-in for the maker's library class de.velmerio.lib.transfer.v24.V24InitLineException,
 * which cannot be had. Written from the callers in this project.
 */
package de.velmerio.lib.transfer.v24;

public class V24InitLineException extends Exception {

    public V24InitLineException(String message) {
        super(message);
    }
}
