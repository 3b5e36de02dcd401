/*
 * Stand-in for the maker's library class de.velmerio.lib.ui.dialog.AuerDialog, which cannot be
 * had. Written from the callers in this project: only the members they use.
 */
package de.velmerio.lib.ui.dialog;

import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * Message dialogs, and dialogs whose client decides which button closes them.
 */
public class AuerDialog extends CommonDialog {

    public static final Option APPLY_OPTION = new Option("ApplyLabel");
    public static final Option YES_OPTION = new Option("YesLabel");
    public static final Option NO_OPTION = new Option("NoLabel");

    public static final Option[] YES_NO_GROUP = { YES_OPTION, NO_OPTION };
    public static final Option[] OK_CANCEL_APPLY_GROUP = { OK_OPTION, CANCEL_OPTION, APPLY_OPTION };

    public static final Icon WARNING_ICON = UIManager.getIcon("OptionPane.warningIcon");

    public static Option showMessageDialog(Frame parent, String title, boolean modal, Icon icon,
            String message, int width, Option[] group) {
        return showDialog(parent, title, modal, icon, messagePanel(message, width), null, LIB_RES,
            group, (option, index, button) -> true);
    }

    /**
     * Each button, and the close box as Cancel, asks the client; the dialog closes when it answers
     * true.
     */
    public static Option showUserDefDialog(Frame parent, String title, boolean modal, Icon icon,
            final AuerDialogClient client, Option[] group) {
        return showDialog(parent, title, modal, icon, client.getCenterPanel(),
            client.getFocusComponent(), LIB_RES, group, (option, index, button) ->
                client.buttonSelected(option == CLOSED_OPTION ? CANCEL_OPTION : option, index, button));
    }
}
