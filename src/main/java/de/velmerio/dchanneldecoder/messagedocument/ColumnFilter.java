package de.velmerio.dchanneldecoder.messagedocument;

/**
 * Interface class for column filters
 */
public interface ColumnFilter {

    /**
     * Accept or deny a column by only using the columns position. If the column
     * should be ignored false has be returned, otherwise true.
     *
     * @param pos position of column, count started with 0
     * @return true -> column will be shown; false -> hide column in table
     */
    public boolean accept(int pos);
    
    /**
     * Set a listener, which is to be notified on a change in the static filter 
     * criterion.
     * @param changeListener callback to invoke, if the filter criterions change
     */
    public void setChangedListener(ColFilterChangeListener changeListener);
}
