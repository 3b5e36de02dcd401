/*
 * Builds a TableView over a FilterDocument and reads the JTable inside its scroll pane. One test
 * loads a saved log file and checks cell values by column. The other turns on the log category
 * column, hides two columns through DefaultColumnFilter and checks how view columns map to model
 * columns.
 */
package de.velmerio.dchanneldecoder.view;

import static de.velmerio.dchanneldecoder.TestSupport.DISCONNECT;
import static de.velmerio.dchanneldecoder.TestSupport.RES;
import static de.velmerio.dchanneldecoder.TestSupport.SETUP;
import static de.velmerio.dchanneldecoder.TestSupport.document;
import static de.velmerio.dchanneldecoder.TestSupport.message;
import static org.junit.jupiter.api.Assertions.assertEquals;

import de.velmerio.dchanneldecoder.file.BinaryLoaderSaver;
import de.velmerio.dchanneldecoder.messagedocument.DefaultColumnFilter;
import de.velmerio.dchanneldecoder.messagedocument.DefaultMessageFilter;
import de.velmerio.dchanneldecoder.messagedocument.FilterDocument;
import de.velmerio.dchanneldecoder.messagedocument.InMemoryDocument;
import de.velmerio.dchanneldecoder.messagedocument.MessageDocument;

import java.io.File;
import java.nio.file.Path;
import java.util.Properties;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TableViewTest {

    /**
     * The empty invokeAndWait returns only after everything queued on the Swing event thread
     * before it has run; the view must be a JScrollPane whose viewport holds the JTable, else the
     * casts throw.
     */
    static JTable table(TableView view) throws Exception {
        SwingUtilities.invokeAndWait(() -> { });
        return (JTable) ((JScrollPane) view.getView()).getViewport().getView();
    }

    @Test
    void rowsOfALoadedLogFile(@TempDir Path dir) throws Exception {
        MessageDocument written = new InMemoryDocument(RES);
        written.addMessage(message(1000, SETUP));
        written.addMessage(message(2000, DISCONNECT));
        File file = dir.resolve("trace.log").toFile();
        new BinaryLoaderSaver().save(file, written);

        Properties props = new Properties();
        FilterDocument doc = document(new DefaultMessageFilter(RES, props));
        // Loaded into the filter document, so the rows come from the file round trip and not from
        // the written document.
        new BinaryLoaderSaver().load(file, doc);
        TableView view = new TableView(RES, props, doc, new DefaultColumnFilter(props));
        view.updateTable(true);
        JTable table = table(view);

        assertEquals(2, table.getRowCount());
        assertEquals("Line", table.getColumnName(0));
        // Column 0 holds the 1-based line number; columns 2, 8 and 11 hold the values the test
        // expects for each message.
        assertEquals("1", table.getValueAt(0, 0).toString());
        assertEquals("N", table.getValueAt(0, 2).toString());
        assertEquals("I", table.getValueAt(0, 8).toString());
        assertEquals("SETUP", table.getValueAt(0, 11).toString());
        assertEquals("2", table.getValueAt(1, 0).toString());
        assertEquals("T", table.getValueAt(1, 2).toString());
        assertEquals("DISCONNECT", table.getValueAt(1, 11).toString());
    }

    @Test
    void columnFilterAndLogCategoryColumn() throws Exception {
        Properties props = new Properties();
        // With this set, the test finds "[SYS]" shown under Direction and " Hallo" in model column
        // 13 for the logger line.
        props.setProperty("ExtraLogCatCol", "true");
        FilterDocument doc = document(new DefaultMessageFilter(RES, props));
        doc.addMessage(message(1000, "00 02 5B 53 59 53 5D 20 48 61 6C 6C 6F"));
        DefaultColumnFilter columnFilter = new DefaultColumnFilter(props);
        TableView view = new TableView(RES, props, doc, columnFilter);
        view.updateTable(true);
        // Unchecks model columns 1 and 13; refilterCol then applies the change to the view.
        columnFilter.setCheck(false, 1);
        columnFilter.setCheck(false, 13);
        view.refilterCol();
        JTable table = table(view);

        assertEquals(12, table.getColumnCount());
        assertEquals("Direction", table.getColumnName(1));
        // With model column 1 hidden, view column 1 is model column 2.
        assertEquals(2, table.getColumnModel().getColumn(1).getModelIndex());
        assertEquals("[SYS]", table.getValueAt(0, 1).toString());
        // Read through the model, since column 13 is hidden from the view: hiding changes only
        // what the table shows.
        assertEquals(" Hallo", table.getModel().getValueAt(0, 13).toString());
    }
}
