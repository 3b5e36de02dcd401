/*
 * Stand-in for the maker's library class de.velmerio.lib.util.UpdateInvokeLater, which cannot be
 * had. Written from the callers in this project: only the members they use.
 */
package de.velmerio.lib.util;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Lays out and repaints a component on the event thread.
 */
public class UpdateInvokeLater {

    public UpdateInvokeLater(final JComponent component) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                component.revalidate();
                component.repaint();
            }
        });
    }
}
