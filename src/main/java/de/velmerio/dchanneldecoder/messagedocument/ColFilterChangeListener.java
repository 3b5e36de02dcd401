package de.velmerio.dchanneldecoder.messagedocument;

/**
 * Listener interface for column filter changes
 */
public interface ColFilterChangeListener {
    /**
     * Notification callback for a changed filter criterion. This method is
     * called on each change of the filter criterions.
     */
    public void colFilterChanged();
}
