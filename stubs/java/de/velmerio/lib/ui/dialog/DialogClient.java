/*
 * Stand-in for the maker's library interface de.velmerio.lib.ui.dialog.DialogClient, which
 * cannot be had. Written from the callers in this project: only the members they use.
 */
package de.velmerio.lib.ui.dialog;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The content of a dialog: its center panel, the component that gets the focus, and what happens
 * on cancel.
 */
public interface DialogClient {

    JPanel getCenterPanel();

    JComponent getFocusComponent();

    void cancelSelected();
}
