/*
 * Stand-in for the maker's library class de.velmerio.lib.action.AboutAction, which cannot be
 * had. Written from the callers in this project: only the members they use.
 */
package de.velmerio.lib.action;

import de.velmerio.lib.resutil.AppGlobals;
import de.velmerio.lib.ui.MultiLineLabel;
import de.velmerio.lib.ui.dialog.CommonDialog;
import de.velmerio.lib.ui.dialog.DialogClient;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The about box over the application's window, with the texts of AppGlobals' bundles.
 */
public class AboutAction {

    public void displayAboutBox() {
        final JPanel panel = new JPanel();
        panel.add(new MultiLineLabel(AppGlobals.appResource.readString("AboutBox.Text"), 300));
        CommonDialog.show(AppGlobals.appWindow, AppGlobals.libResource.readString("AboutBox.Title"),
            true, null, new DialogClient() {
                public JPanel getCenterPanel() {
                    return panel;
                }

                public JComponent getFocusComponent() {
                    return null;
                }

                public void cancelSelected() {
                }
            }, CommonDialog.OK_GROUP);
    }
}
