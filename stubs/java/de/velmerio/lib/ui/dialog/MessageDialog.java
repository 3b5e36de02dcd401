/*
 * Stand-in for the maker's library class de.velmerio.lib.ui.dialog.MessageDialog, which cannot
 * be had. Written from the callers in this project: only the members they use.
 */
package de.velmerio.lib.ui.dialog;

import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.UIManager;

/**
 * Shows a message with one OK button.
 */
public class MessageDialog {

    public static void showMessage(Frame parent, ResourceBundle resources, String message) {
        CommonDialog.showDialog(parent, resources.getString("MessageDialog.Title"), true,
            UIManager.getIcon("OptionPane.informationIcon"), CommonDialog.messagePanel(message, 300),
            null, resources, CommonDialog.OK_GROUP, (option, index, button) -> true);
    }
}
