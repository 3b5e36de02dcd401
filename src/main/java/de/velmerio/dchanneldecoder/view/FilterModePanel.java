package de.velmerio.dchanneldecoder.view;

import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import de.velmerio.dchanneldecoder.messagedocument.MessageFilter;

public class FilterModePanel {
    private JRadioButton filterOffBtn;
    private JRadioButton filterMarkBtn;
    private JRadioButton filterPureBtn;
    private JPanel      radioPanel;
    
    /**
     * Konstruktor, welcher das Erzeugen des Panels veranlasst, mit Angaben des aktuellen
     * Filtermodes und eines ActionListeners, welcher auf die Widgets montiert wird.
     * 
     * @param mode aktueller Filtermode (0 = aus, 1 = hervorheben, 2 = normal)
     * @param actionListener  Montiere diesen Listener auf die erzeugten Widgets.
     */
    public FilterModePanel(int mode, ActionListener actionListener) {
        super();
        init();
        // The mode is selected before the listeners are attached, so they never see the initial
        // selection.
        setFilterMode(mode);
        filterOffBtn.addActionListener(actionListener);
        filterMarkBtn.addActionListener(actionListener);
        filterPureBtn.addActionListener(actionListener);
    }
    
    private void init() {
        filterOffBtn  = new JRadioButton("Filter - aus", false);
        filterMarkBtn = new JRadioButton("Filter - hervorheben", false);
        filterPureBtn = new JRadioButton("Filter - normal", false);
        
        // The group keeps at most one button selected.
        ButtonGroup bg = new ButtonGroup();
        bg.add(filterOffBtn);
        bg.add(filterMarkBtn);
        bg.add(filterPureBtn);
        
        radioPanel = new JPanel();
        radioPanel.setLayout(new GridLayout(3, 1));
        radioPanel.add(filterOffBtn);
        radioPanel.add(filterMarkBtn);
        radioPanel.add(filterPureBtn);
    }
    
    public JPanel getPanel() {
        return radioPanel;
    }
    
    public void setFilterMode(int mode) {
        // Unknown modes fall back to filter off.
        switch (mode) {
        case MessageFilter.FILTERMODE_OFF:
            filterOffBtn.setSelected(true);
            break;
        case MessageFilter.FILTERMODE_HIGHLIGHT:
            filterMarkBtn.setSelected(true);
            break;
        case MessageFilter.FILTERMODE_FILTER:
            filterPureBtn.setSelected(true);
            break;
        default:
            filterOffBtn.setSelected(true);
        }
    }
    
    public int getFilterMode() {
        // Filter off also covers the case where no button is selected.
        int mode = MessageFilter.FILTERMODE_OFF;

        if (filterOffBtn.isSelected()) {
            mode = MessageFilter.FILTERMODE_OFF;
        } else if (filterMarkBtn.isSelected()) {
            mode = MessageFilter.FILTERMODE_HIGHLIGHT;
        } else if (filterPureBtn.isSelected()) {
            mode = MessageFilter.FILTERMODE_FILTER;
        }
        
        return mode;
    }
}
