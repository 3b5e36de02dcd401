package de.velmerio.dchanneldecoder.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.velmerio.dchanneldecoder.file.BinaryLoaderSaver;
import de.velmerio.dchanneldecoder.messagedocument.DefaultColumnFilter;
import de.velmerio.dchanneldecoder.messagedocument.DefaultMessageFilter;
import de.velmerio.dchanneldecoder.messagedocument.FilterDocument;
import de.velmerio.dchanneldecoder.messagedocument.InMemoryDocument;
import de.velmerio.dchanneldecoder.messagedocument.Message;
import de.velmerio.dchanneldecoder.messagedocument.MessageDocument;
import de.velmerio.lib.util.CascadedResBundle;

import java.io.File;
import java.nio.file.Path;
import java.util.HexFormat;
import java.util.Properties;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TableViewTest {

    static final CascadedResBundle RES = new CascadedResBundle("de.velmerio.dchanneldecoder.resfiles.AppRes");

    /**
     * The document as DChannelDecoder.createDocument builds it.
     */
    static FilterDocument createDocument(DefaultMessageFilter filter) {
        return new FilterDocument(new InMemoryDocument(RES), filter);
    }

    static Message message(long time, String hex) {
        return new Message(time, HexFormat.ofDelimiter(" ").parseHex(hex));
    }

    static JTable table(TableView view) throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        return (JTable) ((JScrollPane) view.getView()).getViewport().getView();
    }

    @Test
    void rowsOfALoadedLogFile(@TempDir Path dir) throws Exception {
        MessageDocument written = new InMemoryDocument(RES);
        written.addMessage(message(1000, "4E 01 02 01 00 02 08 01 01 05 04 03 80 90 A3 18 01 83 70 04 81 31 32 33"));
        written.addMessage(message(2000, "54 01 00 01 02 04 08 01 81 45 08 02 80 90"));
        File file = dir.resolve("trace.log").toFile();
        new BinaryLoaderSaver().save(file, written);

        Properties props = new Properties();
        FilterDocument doc = createDocument(new DefaultMessageFilter(RES, props));
        new BinaryLoaderSaver().load(file, doc);
        TableView view = new TableView(RES, props, doc, new DefaultColumnFilter(props));
        view.updateTable(true);
        JTable table = table(view);

        assertEquals(2, table.getRowCount());
        assertEquals("Line", table.getColumnName(0));
        assertEquals("1", table.getValueAt(0, 0).toString());
        assertEquals("N", table.getValueAt(0, 2).toString());
        assertEquals("I", table.getValueAt(0, 8).toString());
        assertEquals("SETUP", table.getValueAt(0, 11).toString());
        assertEquals("2", table.getValueAt(1, 0).toString());
        assertEquals("T", table.getValueAt(1, 2).toString());
        assertEquals("DISCONNECT", table.getValueAt(1, 11).toString());
    }
}
