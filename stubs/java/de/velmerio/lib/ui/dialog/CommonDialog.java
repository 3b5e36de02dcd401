/*
 * Stand-in for the maker's library class de.velmerio.lib.ui.dialog.CommonDialog, which cannot be
 * had. Written from the callers in this project: only the members they use.
 */
package de.velmerio.lib.ui.dialog;

import de.velmerio.lib.ui.MultiLineLabel;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Modal dialogs around a client panel, with a group of buttons.
 */
public class CommonDialog {

    /**
     * A button of a dialog; its label is read from a bundle under the key.
     */
    public static class Option {
        final String labelKey;

        Option(String labelKey) {
            this.labelKey = labelKey;
        }
    }

    public static final Option OK_OPTION = new Option("OKLabel");
    public static final Option CANCEL_OPTION = new Option("CancelLabel");
    /** The dialog was closed by its close box or Escape. */
    public static final Option CLOSED_OPTION = new Option(null);

    public static final Option[] OK_GROUP = { OK_OPTION };
    public static final Option[] OK_CANCEL_GROUP = { OK_OPTION, CANCEL_OPTION };

    static final ResourceBundle LIB_RES = ResourceBundle.getBundle("de.velmerio.lib.resutil.ResFiles.LibRes");

    /**
     * Decides for a button, or for the close box (CLOSED_OPTION, index -1, no button), whether the
     * dialog closes.
     */
    interface ButtonHandler {
        boolean buttonSelected(Option option, int index, JButton button);
    }

    /**
     * OK returns OK_OPTION; any other close returns its option and calls the client's
     * cancelSelected().
     */
    public static Option show(Frame parent, String title, boolean modal, Icon icon,
            final DialogClient client, Option[] group) {
        return showDialog(parent, title, modal, icon, client.getCenterPanel(),
            client.getFocusComponent(), LIB_RES, group, (option, index, button) -> {
                if (option != OK_OPTION) {
                    client.cancelSelected();
                }
                return true;
            });
    }

    static Option showDialog(Frame parent, String title, boolean modal, Icon icon,
            final JPanel panel, final JComponent focus, ResourceBundle labels, Option[] group,
            final ButtonHandler handler) {
        final Option[] result = { CLOSED_OPTION };
        final BaseOptionDialog[] dialog = new BaseOptionDialog[1];
        Action[] actions = new Action[group.length];
        for (int i = 0; i < group.length; i++) {
            final Option option = group[i];
            final int index = i;
            actions[i] = new AbstractAction(labels.getString(option.labelKey)) {
                public void actionPerformed(ActionEvent e) {
                    if (handler.buttonSelected(option, index, (JButton) e.getSource())) {
                        result[0] = option;
                        dialog[0].setVisible(false);
                    }
                }
            };
        }
        dialog[0] = new BaseOptionDialog(parent, title, modal, icon, new DialogClient() {
            public JPanel getCenterPanel() {
                return panel;
            }

            public JComponent getFocusComponent() {
                return focus;
            }

            public void cancelSelected() {
                if (handler.buttonSelected(CLOSED_OPTION, -1, null)) {
                    dialog[0].setVisible(false);
                }
            }
        }, actions, 0);
        dialog[0].setVisible(true);
        if (modal) {
            dialog[0].dispose();
        }
        return result[0];
    }

    /**
     * A panel that shows a message, wrapped at the given width.
     */
    static JPanel messagePanel(String message, int width) {
        JPanel panel = new JPanel();
        panel.add(new MultiLineLabel(message, width));
        return panel;
    }
}
