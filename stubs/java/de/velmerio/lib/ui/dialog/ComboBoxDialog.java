/*
 * Stand-in for the maker's library class de.velmerio.lib.ui.dialog.ComboBoxDialog, which cannot
 * be had. Written from the callers in this project: only the members they use.
 */
package de.velmerio.lib.ui.dialog;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Lets the user choose one of several items.
 */
public class ComboBoxDialog {

    private final Frame owner;
    private final String title;
    private final boolean modal;
    private final ResourceBundle resources;
    private final JPanel panel;
    private final JComboBox<Object> comboBox;

    public ComboBoxDialog(Frame owner, String title, boolean modal, ResourceBundle resources,
            String message, Object[] items, int selectIndex) {
        this.owner = owner;
        this.title = title;
        this.modal = modal;
        this.resources = resources;
        comboBox = new JComboBox<Object>(items);
        comboBox.setSelectedIndex(selectIndex);
        panel = new JPanel(new BorderLayout(5, 5));
        panel.add(CommonDialog.messagePanel(message, 300), BorderLayout.NORTH);
        panel.add(comboBox, BorderLayout.CENTER);
    }

    /**
     * The index of the chosen item, or -1 when the dialog was cancelled.
     */
    public int show() {
        CommonDialog.Option option = CommonDialog.showDialog(owner, title, modal, null, panel,
            comboBox, resources, CommonDialog.OK_CANCEL_GROUP, (o, index, button) -> true);
        return option == CommonDialog.OK_OPTION ? comboBox.getSelectedIndex() : -1;
    }
}
