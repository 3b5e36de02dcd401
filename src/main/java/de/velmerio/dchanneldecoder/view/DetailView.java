/*
 * Lists the detail entries of one decode result in a two-column table, with a description column
 * and a value column. setMessage replaces the model's list with the result's detail description,
 * and the table reads rows from that list on demand. Column headers come from the resource bundle.
 * The model keeps no listeners and fires no events, so setList by itself gives the table no change
 * event.
 */
package de.velmerio.dchanneldecoder.view;

import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.lib.util.CascadedResBundle;
import de.velmerio.lib.util.UpdateInvokeLater;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class DetailView {
    private CascadedResBundle   appRes;
    private JPanel              mainPanel;
    private JTable              detailTable;
    private InnerTableModel     model;        
    
    public DetailView(CascadedResBundle appRes) {
        this.appRes = appRes;
        
        mainPanel = new JPanel(new BorderLayout());
        
        model = new InnerTableModel();
        
        detailTable = new JTable(model);
        // With auto-resize off, both columns stay at their 200-pixel widths and the horizontal
        // scrollbar appears when needed.
        detailTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        detailTable.getColumnModel().getColumn(0).setPreferredWidth(200);
        detailTable.getColumnModel().getColumn(1).setPreferredWidth(200);
        detailTable.setShowGrid(false);

        JScrollPane scrollPane = new JScrollPane(detailTable,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // Gives the empty area below the last row the same colour as the table.
        scrollPane.getViewport().setBackground(detailTable.getBackground());

        mainPanel.add(scrollPane, BorderLayout.CENTER);
    }
    
    public JPanel getView() {
        return mainPanel;
    }
    
    public void setMessage(DecodeResult dr) {
        // The returned list is stored as-is and must not be null, because getRowCount calls size
        // on it.
        model.setList(dr.getDetailDescription());
        new UpdateInvokeLater(detailTable);
    }
    
    private class InnerTableModel implements TableModel {
        private List list;            
        /**
         * The array length sets the column count to 2. Index 0 must stay the description to match
         * getValueAt.
         */
        private final String[] COLUMN_LABEL_KEYS = {
                "DetailColLabel.Desc",
                "DetailColLabel.Value"  
        };            

        public InnerTableModel() {
            // An empty list makes the table show zero rows until the first message is set.
            list = new ArrayList();
        }

        public void setList(List l) {
            list = l;
        }
        
        public int getRowCount() {
            return list.size();
        }

        public int getColumnCount() {
            return COLUMN_LABEL_KEYS.length;
        }

        public String getColumnName(int column) {
            return appRes.readString(COLUMN_LABEL_KEYS[column]);
        }

        public Class getColumnClass(int columnIndex) {
            return Object.class;
        }

        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return true;
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            // Every entry must be a DetailEntry. Any column other than 0 returns the value.
            DetailEntry de = (DetailEntry)list.get(rowIndex);
            if (columnIndex == 0) {
                return de.getIndentedDescription();
            } else {
                return de.getValue();
            }
        }

        /**
         * Edited values are dropped and the model stays unchanged.
         */
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        }

        public void addTableModelListener(TableModelListener l) {
        }

        public void removeTableModelListener(TableModelListener l) {
        }
    }
}
