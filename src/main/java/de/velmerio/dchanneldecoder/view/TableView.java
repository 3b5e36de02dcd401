package de.velmerio.dchanneldecoder.view;

import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.Decoder;
import de.velmerio.dchanneldecoder.messagedocument.ColumnFilter;
import de.velmerio.dchanneldecoder.messagedocument.MessageDocument;
import de.velmerio.lib.util.CascadedResBundle;

import java.awt.Font;
import java.awt.event.MouseListener;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * Tabelle der decodierten Nachrichten eines {@link MessageDocument}: eine Zeile je Position im
 * (gefilterten) Dokument, die Spalten von {@link Decoder#format}.
 */
public class TableView {

    private static final int COLUMN_COUNT = 14;

    /**
     * Preferred widths of the 14 columns, in the order of Decoder.format.
     */
    private static final int[] COLUMN_WIDTH = {
        45, 190, 35, 40, 35, 35, 30, 30, 50, 30, 30, 140, 60, 500
    };

    private CascadedResBundle appRes;
    private Properties appProp;
    private MessageDocument messageDocument;
    private ColumnFilter columnFilter;
    private InnerTableModel model;
    private JTable table;
    private JScrollPane scrollPane;
    private TableColumn[] columns;

    /**
     * Number of rows the table was last told about; the model never reports more rows than the
     * document holds.
     */
    private int rowCount;

    /**
     * View option ExtraLogCatCol, read again on every update.
     */
    private boolean adaptDir;

    private volatile boolean followsEnd = true;

    public TableView(CascadedResBundle appRes, Properties appProp, MessageDocument messageDocument,
            ColumnFilter columnFilter) {
        this.appRes = appRes;
        this.appProp = appProp;
        this.messageDocument = messageDocument;
        this.columnFilter = columnFilter;
        readViewOptions();
        rowCount = messageDocument.getSize();

        model = new InnerTableModel();
        table = new JTable(model);
        table.setAutoCreateColumnsFromModel(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        table.setShowGrid(false);
        table.getTableHeader().setReorderingAllowed(false);

        // The renderer aligns by model column, which differs from the view column once columns
        // are hidden.
        final MessageRenderer renderer = new MessageRenderer(appProp);
        table.setDefaultRenderer(Object.class, (t, value, isSelected, hasFocus, row, column) ->
            renderer.getTableCellRendererComponent(t, value, isSelected, hasFocus, row,
                t.convertColumnIndexToModel(column)));

        columns = new TableColumn[COLUMN_COUNT];
        for (int i = 0; i < COLUMN_COUNT; i++) {
            columns[i] = table.getColumnModel().getColumn(i);
            columns[i].setPreferredWidth(COLUMN_WIDTH[i]);
        }
        refilterCol();
        setFont(appProp.getProperty("ParallelFont", "false").equals("true"));

        scrollPane = new JScrollPane(table);
        scrollPane.getViewport().setBackground(table.getBackground());
    }

    public JComponent getView() {
        return scrollPane;
    }

    /**
     * Forwards selection changes while a row of the document is selected; a refresh that clears
     * the selection is not passed on.
     */
    public void addListSelectionListener(final ListSelectionListener listener) {
        table.getSelectionModel().addListSelectionListener(e -> {
            int row = table.getSelectedRow();
            if (row >= 0 && row < messageDocument.getSize()) {
                listener.valueChanged(e);
            }
        });
    }

    public void addMouseListener(MouseListener listener) {
        table.addMouseListener(listener);
    }

    /**
     * true: monospaced font, false: the normal table font.
     */
    public void setFont(boolean fixed) {
        Font font = UIManager.getFont("Table.font");
        if (fixed) {
            font = new Font(Font.MONOSPACED, Font.PLAIN, font == null ? 12 : font.getSize());
        }
        table.setFont(font);
    }

    public int getSelectedRowIndex() {
        return table.getSelectedRow();
    }

    /**
     * Selects the row and scrolls it into view; an index outside the table is ignored.
     */
    public void setSelectedRowIndex(int index) {
        if (index >= 0 && index < model.getRowCount()) {
            table.setRowSelectionInterval(index, index);
            table.scrollRectToVisible(table.getCellRect(index, 0, true));
        }
    }

    /**
     * Brings the table up to the document, on the event thread. force: the rows were rebuilt and
     * all are drawn again; otherwise the document may have grown or shrunk.
     * 
     * @return true, when the view follows the end of the document
     */
    public boolean updateTable(final boolean force) {
        Runnable update = new Runnable() {
            public void run() {
                JScrollBar bar = scrollPane.getVerticalScrollBar();
                boolean atEnd = bar.getValue() + bar.getVisibleAmount() >= bar.getMaximum();
                readViewOptions();
                int size = messageDocument.getSize();
                if (force || size < rowCount) {
                    rowCount = size;
                    model.fireTableDataChanged();
                } else if (size > rowCount) {
                    int first = rowCount;
                    rowCount = size;
                    model.fireTableRowsInserted(first, size - 1);
                } else if (size > 0) {
                    // a view option may have changed the cells
                    model.fireTableRowsUpdated(0, size - 1);
                }
                if (atEnd && size > 0) {
                    table.scrollRectToVisible(table.getCellRect(size - 1, 0, true));
                }
                followsEnd = atEnd;
            }
        };
        if (SwingUtilities.isEventDispatchThread()) {
            update.run();
        } else {
            SwingUtilities.invokeLater(update);
        }
        return followsEnd;
    }

    /**
     * Shows exactly the columns that the column filter accepts, in their order.
     */
    public void refilterCol() {
        for (int i = 0; i < COLUMN_COUNT; i++) {
            table.removeColumn(columns[i]);
        }
        for (int i = 0; i < COLUMN_COUNT; i++) {
            if (columnFilter.accept(i)) {
                table.addColumn(columns[i]);
            }
        }
    }

    private void readViewOptions() {
        adaptDir = appProp.getProperty("ExtraLogCatCol", "false").equals("true");
    }

    private class InnerTableModel extends AbstractTableModel {
        private int cachedRow = -1;
        private RenderObject[] cachedCells;

        public int getRowCount() {
            return Math.min(rowCount, messageDocument.getSize());
        }

        public int getColumnCount() {
            return COLUMN_COUNT;
        }

        public String getColumnName(int column) {
            return appRes.readString("TableView.Column" + column);
        }

        public Object getValueAt(int row, int column) {
            // Cells are painted row by row, so the formatted row is kept until another is asked
            // for.
            if (row != cachedRow) {
                cachedCells = createRow(row);
                cachedRow = row;
            }
            return cachedCells[column];
        }

        @Override
        public void fireTableChanged(TableModelEvent e) {
            cachedRow = -1;
            super.fireTableChanged(e);
        }

        /**
         * Copies the filter state and custom colour into the row's result, which the renderer
         * reads.
         */
        private RenderObject[] createRow(int row) {
            DecodeResult decodeResult = messageDocument.getDecodeResultAt(row);
            decodeResult.setAcceptedFromFilter(messageDocument.isAcceptedByFilter(row));
            decodeResult.setCustomColor(messageDocument.getCustomColor(row));
            String[] fields = Decoder.format(messageDocument.getMessageNumberAt(row) + 1,
                messageDocument.getMessageAt(row).getTimeString(), decodeResult, adaptDir);
            RenderObject[] cells = new RenderObject[COLUMN_COUNT];
            for (int i = 0; i < COLUMN_COUNT; i++) {
                cells[i] = new RenderObject(fields[i], decodeResult);
            }
            return cells;
        }
    }
}
