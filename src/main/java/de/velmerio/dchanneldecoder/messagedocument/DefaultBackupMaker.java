package de.velmerio.dchanneldecoder.messagedocument;

import de.velmerio.dchanneldecoder.file.BinaryLoaderSaver;
import de.velmerio.dchanneldecoder.threads.BackupMaker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Standard backup class
 */
public class DefaultBackupMaker implements BackupMaker {
    private Properties appProperties;
    private Properties transientProperties;
    private List fileList;

    public DefaultBackupMaker (Properties appProp, Properties p) {
        appProperties = appProp;
        transientProperties = p;
        fileList = new ArrayList();
    }

    /**
     * return record intervall in msec.
     */
    public long getBackupIntervall() {
        long rec = 0;
        // Stored values must match exactly, including the leading space in " 1 h" and " 2 h";
        // anything else means one hour.
        String t = appProperties.getProperty("NewDocOnRecInterval",
                                             " 1 h");
        if (t.equals("15 min")) {
            rec = 15 * 60 * 1000;
        } else if (t.equals("30 min")) {
            rec = 30 * 60 * 1000;
        } else if (t.equals(" 1 h")) {
            rec = 60 * 60 * 1000;
        } else if (t.equals(" 2 h")) {
            // Two hours is 7,200,000 ms, well inside int range before widening to long.
            rec = 60 * 60 * 1000 * 2;
        } else {
            rec = 60 * 60 * 1000;
        }
        return rec;
    }

    /**
     * return maxLines for one backup file or
     * 100000 if there is no valid maxLines value set.
     */
    public int getMaxLines() {
        int ln = 100000;
        try {
            // Integer.decode also takes "0x" hex and leading-zero octal, so "010" means 8; any
            // parse failure keeps 100000.
            ln = Integer.decode(appProperties.getProperty("NewDocOnMaxLines",
                                                          "100000")).intValue();
        } catch (Exception e) {
            // do nothing, default values already set.
        }
        return ln;
    }

    /**
     * write current activ messageDocument into a file and clear it.
     * Filename is based on first element in current messageDocument.
     * @param messageDocument messages for for backup
     * @param time not used
     */
    public void backup(MessageDocument messageDocument, long time) {
        String fName = messageDocument.createFileName() + ".log";
        File file = null;
        // Create targetdir
        String targetdir = appProperties.getProperty("SaveOldDocFolder",
                               System.getProperty("user.home"));
        // The device subfolder is added only when the property is exactly "true".
        if (appProperties.getProperty("SaveInDeviceDependentSubfolder",
                                      "false").equals("true")) {
            targetdir = targetdir + System.getProperty("file.separator")
                                 + transientProperties.getProperty("Device");
        }
        file = new File(targetdir + System.getProperty("file.separator")
                                  + fName);
        // A newly created folder cannot hold a clash; in an existing one "name.log" becomes
        // "name~1.log", "name~2.log" and so on until free. Suffixes are built from the plain name,
        // so they never stack.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        } else {
            String plainFileName = file.getAbsolutePath();
            int suffix = 1;
            while (file.exists()) {
                file = new File(plainFileName.substring(0,
                                                        (plainFileName.length()
                                                        - 4))
                                  + "~" + suffix++ + ".log");
            }
        }
        // The unfiltered document is saved so hidden messages are backed up too.
        try {
            new BinaryLoaderSaver().save(file, messageDocument
                                .getUnfilteredMessageDocument());
            // Only files saved without an IOException are listed, by name without folder.
            fileList.add(file.getName());
            // The document is cleared only once its messages are saved.
            messageDocument.clear();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the filename's of successfully written backup files.
     * @return String-Array with all backup filenames; or null if
     *               no files were written
     */
    public String[] getBackupFileList() {
        // Returns null, not an empty array, while no backup has been written.
        String[] list = null;
        if (fileList.size() > 0) {
            list = new String[fileList.size()];
            fileList.toArray(list);
        }
        return list;
    }

}
