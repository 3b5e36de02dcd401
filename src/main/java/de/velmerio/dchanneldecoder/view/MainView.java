/*
 * Assembles the main window. A TableView sits in the centre, and the bottom area holds a byte view
 * and a find bar. A non-modal dialog holds the DetailView. Selection changes refresh the byte
 * view, and also the details if the dialog is open. A double-click opens the dialog. The three
 * listener interfaces are forwarded to the TableView. Across a reorganisation,
 * documentWillReorganize remembers the message number of the selected row, and documentChanged
 * maps it back to a filtered row index. This works only when the two calls come in that order.
 */
package de.velmerio.dchanneldecoder.view;

import de.velmerio.dchanneldecoder.messagedocument.ColFilterChangeListener;
import de.velmerio.dchanneldecoder.messagedocument.ColumnFilter;
import de.velmerio.dchanneldecoder.messagedocument.MessageDocument;
import de.velmerio.dchanneldecoder.threads.ViewUpdater;
import de.velmerio.lib.util.CascadedResBundle;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Hauptfenster zum Anzeigen einer Liste von decodierten Nachrichten.
 */
public class MainView implements ViewUpdater, ColFilterChangeListener, DocumentChangedListener {

    private JPanel          panel;
    private JFrame          parent; 
    private CascadedResBundle appRes;
    private Properties appProp;
    private MessageDocument messageDocument;
    private ColumnFilter    columnFilter;
    private TableView       tableView;
    private ByteArrayView   byteArrayView;
    private FindView        findView;
    private DetailView      detailView;
    private JDialog         detailViewDialog;
    /**
     * The message number, not the row index, of the row selected before the last reorganisation.
     * It starts at 0.
     */
    private int             lastSelectedMsgNr;
    
    /**
     * Erzeugt einen neues Hauptfenster mit {@link TableView}, {@link ByteArrayView} und
     * {@link FindView}. Zur Anzeige der Details wird ein
     * {@link JDialog} Fenster verwendet.
     * 
     * @param parent Elternfenster
     * @param appRes Ressourcen
     * @param appProp Properties 
     * @param messageDocument Nachrichtenliste
     * @param columnFilter  Spaltenfilter
     */
    public MainView(JFrame parent, CascadedResBundle appRes, Properties appProp,
            MessageDocument messageDocument, ColumnFilter columnFilter) {
        super();
        
        this.lastSelectedMsgNr = 0;

        this.columnFilter = columnFilter;
        this.parent = parent;
        this.appRes = appRes;
        this.appProp = appProp;
        this.messageDocument = messageDocument;
        // init runs last because TableView and DetailView are built from the fields set above.
        init();
    }

    private void init() {
        panel = new JPanel(new BorderLayout());
        
        // Tabelle erzeugen
        tableView = new TableView(appRes, appProp, messageDocument, columnFilter);
        panel.add(tableView.getView(), BorderLayout.CENTER);
        
        JPanel mainPanel = new JPanel(new GridBagLayout());
        GridBagConstraints cs = new GridBagConstraints();
        
        cs.gridx = 0;
        cs.gridy = 0;
        cs.weightx = 1;
        cs.weighty = 1;
        // Both weights are 1 and fill is BOTH, so the byte view takes the extra space in its cell.
        cs.fill = GridBagConstraints.BOTH;

        // byteArrayView
        byteArrayView = new ByteArrayView();
        mainPanel.add(byteArrayView.getView(), cs);     
        
        // findView
        findView = new FindView();
        cs.gridy = 1;
        cs.anchor = GridBagConstraints.WEST;
        // The find bar keeps its preferred size and sits at the left of row 1. The weights of 1
        // carry over, so both rows share any extra height.
        cs.fill = GridBagConstraints.NONE;
        mainPanel.add(findView.getView(), cs);

        panel.add(mainPanel, BorderLayout.SOUTH);

        // ButtonAction finden
        findView.setButtonListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (e.getSource() instanceof JButton) {
                    JButton button  = (JButton)e.getSource();
                    // The name set in FindView picks the direction: down searches with reverse
                    // false, up with reverse true.
                    if ((button.getName() != null) && button.getName().equals(FindView.SEARCH_DOWN)) {
                        findRow(findView.getSearchText(), false);
                    }
                    if ((button.getName() != null) && button.getName().equals(FindView.SEARCH_UP)) {
                        findRow(findView.getSearchText(), true);
                    }
                }
            }
        });

        // Es wurde eine Zeile in der Tabelle angeclickt oder hat sich die Selektion per
        // TastenKomando (Pfeil auf / abwaerts ) geaendert.
        tableView.addListSelectionListener(new ListSelectionListener() {
            // Fires on mouse clicks and arrow keys alike. Both views read the currently selected
            // row from the table.
            public void valueChanged(ListSelectionEvent e) {
                updateByteArrayView();
                updateDetailView(false);
            }
        });

        // Es wurde eine Zeile in der Tabelle doubleClicked.
        tableView.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // A click count above 1 counts as a double-click. Passing true opens the dialog if
                // it is closed.
                if (e.getClickCount() > 1) {
                    updateDetailView(true);                        
                }
            }
        });
        
        detailView = new DetailView(appRes);
        // Non-modal, so the table stays usable while the details are shown.
        detailViewDialog = new JDialog(parent, "Message Details", false);
        detailViewDialog.getContentPane().add(detailView.getView());
        detailViewDialog.pack();
        // setSize after pack overrides the packed size with a fixed 500 by 300.
        detailViewDialog.setSize(500, 300);
    }
    
    public JComponent getView() {
        return panel;
    }
    
    public void setFont(boolean fixed) {
        tableView.setFont(fixed);
    }

    private void updateByteArrayView() {
        // The selected index goes straight to getMessageAt, and getData must give a non-null array
        // for the hex view.
        byteArrayView.setByteArray(messageDocument.getMessageAt(tableView.getSelectedRowIndex()).getData());
    }
    
    private void updateDetailView(boolean showDetailView) {
        // Three cases: hidden with a double-click shows the dialog and loads data, visible reloads
        // data on any call, and hidden without a double-click does nothing, so closed details are
        // not loaded.
        if (!detailViewDialog.isVisible() && showDetailView) {
            detailViewDialog.setVisible(true);
            // Beim ersten mal auch Daten aktualisieren!
            detailView.setMessage(messageDocument.getDecodeResultAt(tableView.getSelectedRowIndex()));
        } else if (detailViewDialog.isVisible()) {
            detailView.setMessage(messageDocument.getDecodeResultAt(tableView.getSelectedRowIndex()));
        }
    }
    
    private void findRow(String s, boolean reverse) {
        int selectRow = tableView.getSelectedRowIndex();
        // -1 means no match, and in that case the current selection is kept.
        int foundRow = messageDocument.findDecodeResult(s, selectRow, reverse);
        if (foundRow != -1) {
            tableView.setSelectedRowIndex(foundRow);
        }
    }

    // ---------------------------------------------------------------------
    // ViewUpdater implementation

    public boolean updateView() {
        // A normal, non-forced table update. Its boolean result is passed to the caller unchanged.
        return tableView.updateTable(false);
    }
    
    // ---------------------------------------------------------------------
    // ColFilterChangeListener

    public void colFilterChanged() {
        tableView.refilterCol();
    }

    // ---------------------------------------------------------------------
    // DocumentChangedListener

    public void documentWillReorganize() {
        // The number is only replaced for a valid row inside the document. Otherwise the previous
        // number is kept.
        int selectedRow = tableView.getSelectedRowIndex();
        if (selectedRow >= 0 && messageDocument != null && messageDocument.getSize() > selectedRow) {
            lastSelectedMsgNr  = messageDocument.getMessageNumberAt(selectedRow);
        }
    }

    public void documentChanged(boolean forceViewUpdate) {
        // If the remembered number is not below the unfiltered size, nothing happens, not even a
        // table update. For example, number 120 with 100 messages skips this block.
        if (messageDocument != null && messageDocument.getUnfilteredMessageDocument().getSize() > lastSelectedMsgNr) {
            // The row is mapped before the table update, and it is final so the Runnable can read
            // it.
            final int lastSelectedRow = messageDocument.getFilteredIndex(lastSelectedMsgNr);
            tableView.updateTable(forceViewUpdate);
            // The selection is queued on the event thread, so it runs after the events already
            // queued.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    tableView.setSelectedRowIndex(lastSelectedRow);
                }    
            });
        }
    }
}
