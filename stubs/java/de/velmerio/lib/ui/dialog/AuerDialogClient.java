/*
 * Stand-in for the maker's library interface de.velmerio.lib.ui.dialog.AuerDialogClient, which
 * cannot be had. Written from the callers in this project: only the members they use.
 */
package de.velmerio.lib.ui.dialog;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The content of an {@link AuerDialog}; it decides for each button whether the dialog closes.
 */
public interface AuerDialogClient {

    JPanel getCenterPanel();

    /**
     * Returns true when the dialog is to close.
     */
    boolean buttonSelected(AuerDialog.Option option, int buttonIndex, JButton button);

    JComponent getFocusComponent();
}
