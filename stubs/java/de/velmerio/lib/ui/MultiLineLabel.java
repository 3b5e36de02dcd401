/*
 * Stand-in for the maker's library class de.velmerio.lib.ui.MultiLineLabel, which cannot be
 * had. Written from the callers in this project: only the members they use.
 */
package de.velmerio.lib.ui;

import javax.swing.JLabel;

/**
 * A label that breaks its text at '\n' and wraps it at the given width in pixels.
 */
public class MultiLineLabel extends JLabel {

    public MultiLineLabel(String text, int width) {
        super("<html><div style='width:" + width + "px'>"
            + String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;")
                .replace(">", "&gt;").replace("\n", "<br>")
            + "</div></html>");
    }
}
