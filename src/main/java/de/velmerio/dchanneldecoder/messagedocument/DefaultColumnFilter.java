package de.velmerio.dchanneldecoder.messagedocument;

import java.util.Properties;

public class DefaultColumnFilter implements ColumnFilter {
    private ColFilterChangeListener listener;
    private boolean[] check;
    /**
     * Column names in display order; the array length fixes the valid range of pos throughout this
     * class.
     */
    private static String[] headerArray = {"Line", "Time", "Direction", "SoBus", "Sapi",
                                 "TEI", "CR", "P/F", "Msg", "Ns", "Nr",
                                 "MsgType", "CallRef", "Layer 3"};

    /**
     * holds a reference to the general properties of d-channel,which can be
     * save at the end. grabbed on initialisation
     */
    private Properties properties;

    /**
     * Default constructor.
     */
    public DefaultColumnFilter (Properties oldSettings) {
        this.properties = oldSettings;
        this.listener = null;
        check = new boolean[headerArray.length];
        // All columns start visible.
        for(int i = 0; i < headerArray.length; i++) {
            check[i] = true;
        }
    }

    /**
     * set Checkbox for given column.
     * @param check true -> 'do not close row', false -> else
     * @param pos column no, counting started with 0
     * z.B.: Zeit = 1 -> for 'Time'
     */
    public void setCheck(boolean check, int pos) {
        this.check[pos] = check;
        // The listener is notified only when the last column is set, so setting columns 0 to the
        // last in order gives one notification per batch.
        if (pos == headerArray.length -1) {
            if (listener != null) {
                listener.colFilterChanged();
            }
        }
    }

    /**
     * Get state of given column chekbox.
     * @param pos column no, counting started with 0
     * @return true if the column is checked
     */
    public boolean getColumnCheck(int pos) {
        return check[pos];
    }

    /**
     * Set columncheck directly by given out of prefs. file.
     * @param check String prepresent boolean value    
     * @param pos column no, counting started with 0
     */
    public void setColumnCheck(String check, int pos) {
        // Null and any value other than exactly "true" hide the column. No listener is notified
        // here.
        if (check == null) {
            check = "false";
        }
        this.check[pos] = check.equals("true");
    }

    /**
     * See ColumnFilter
     * @param pos
     * @return
     */
    public boolean accept(int pos) {
        return check[pos];
    }

    /**
     * See ColumnFilter
     * @param lis listener to notify on changes
     */
    public void setChangedListener(ColFilterChangeListener lis) {
        listener = lis;
    }

    /**
     * Method store current filter settings into properties object, which will be
     * hold at the end of programm.
     */
    public void storeCurrentFilterSettings() {
        for(int i = 0; i < headerArray.length; i++) {
            // Stored as "ColFilter0" to "ColFilter13" with "true" or "false".
            properties.setProperty("ColFilter" +i,
                                    String.valueOf(getColumnCheck(i)));
        }
    }

    /**
     * getOldFilterSettings which value ranges are loaded from properties object.
     * Each value is applied with 'setColumnCheck(String,int)'.
     */
    public void getOldFilterSettings() {
        for(int i = 0; i < headerArray.length; i++) {
            // Columns with no stored value stay visible.
            this.setColumnCheck(properties.getProperty("ColFilter" +i, "true"),
                                i);
        }
    }

    /**
     * return count of headercolumn entrys
     * @return Header array length
     */
    public int getHeaderArrayLength() {
        return headerArray.length;
    }
}
