package de.velmerio.dchanneldecoder.view;

/**
 * Interface für Listener, welche informiert werden, wenn das
 * {@link de.velmerio.dchanneldecoder.messagedocument.MessageDocument}
 * 
 * geändert wurde, also NachRichten/DecodeResults hinzugekommen sind oder eine
 * Messagereihen-Reorganisation stattgefunden hat.
 */
public interface DocumentChangedListener {

    /**
     * The document will be reorganized by reducing its displayed size.
     */
    void documentWillReorganize();
    
    /**
     * The document has modified, but not reorganized.
     */
    void documentChanged(boolean forceUpdate);
}
