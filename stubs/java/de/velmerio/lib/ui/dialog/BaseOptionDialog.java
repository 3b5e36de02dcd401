/*
 * Stand-in for the maker's library class de.velmerio.lib.ui.dialog.BaseOptionDialog, which
 * cannot be had. Written from the callers in this project: only the members they use.
 */
package de.velmerio.lib.ui.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * A dialog of an icon, the client's center panel and one button per action. The actions close
 * the dialog themselves; the close box and Escape call the client's cancelSelected().
 */
public class BaseOptionDialog extends JDialog {

    public BaseOptionDialog(Frame owner, String title, boolean modal, Icon icon,
            final DialogClient client, Action[] actions, int defaultIndex) {
        super(owner, title, modal);
        JPanel content = new JPanel(new BorderLayout(10, 10));
        content.setBorder(new EmptyBorder(10, 10, 10, 10));
        if (icon != null) {
            content.add(new JLabel(icon), BorderLayout.WEST);
        }
        content.add(client.getCenterPanel(), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        for (int i = 0; i < actions.length; i++) {
            JButton button = new JButton(actions[i]);
            // Listeners run last added first, so the edit is taken before the action runs.
            button.addActionListener(e -> commitEdits(content));
            buttons.add(button);
            if (i == defaultIndex) {
                getRootPane().setDefaultButton(button);
            }
        }
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);

        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                client.cancelSelected();
            }

            public void windowOpened(WindowEvent e) {
                if (client.getFocusComponent() != null) {
                    client.getFocusComponent().requestFocusInWindow();
                }
            }
        });
        getRootPane().registerKeyboardAction(e -> client.cancelSelected(),
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        pack();
        setLocationRelativeTo(owner);
    }

    /**
     * Takes the text typed into the editable combo boxes as their selection, which otherwise
     * happens only when the focus has left them.
     */
    private static void commitEdits(Container container) {
        for (Component component : container.getComponents()) {
            if (component instanceof JComboBox && ((JComboBox<?>) component).isEditable()) {
                JComboBox<?> comboBox = (JComboBox<?>) component;
                comboBox.setSelectedItem(comboBox.getEditor().getItem());
            } else if (component instanceof Container) {
                commitEdits((Container) component);
            }
        }
    }

    /**
     * Shows and hides the dialog on the event thread, so that a worker thread may open a modal
     * dialog too; it waits until a modal dialog is closed.
     */
    @Override
    public void setVisible(final boolean visible) {
        if (SwingUtilities.isEventDispatchThread()) {
            super.setVisible(visible);
            return;
        }
        try {
            SwingUtilities.invokeAndWait(() -> super.setVisible(visible));
        } catch (InterruptedException | InvocationTargetException e) {
            throw new IllegalStateException(e);
        }
    }
}
