/*
 * Shows the detail string of a message's decode result in an undecorated Window owned by the given
 * frame. showMessage only reloads when the popup is hidden or the row has changed. It hides the
 * popup when the result has no details. lastRow records the row whose text is shown, and the mouse
 * listener hides the popup once the pointer leaves it.
 */
package de.velmerio.dchanneldecoder.view;

import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.messagedocument.MessageDocument;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class DetailPopupView {

    private MessageDocument messageDocument;
    private Window          popup;
    private JTextArea       textArea;
    /**
     * Starts at -1, which matches no row, so the first showMessage call always loads text.
     */
    private int             lastRow;
    
    public DetailPopupView(JFrame parent, MessageDocument messageDocument) {
        super();
        
        this.messageDocument = messageDocument;
        
        popup = new Window(parent);
        popup.setLayout(new BorderLayout());
        popup.addMouseListener(new InnerMouseListener());
        
        textArea = new JTextArea();
        textArea.setFont(new Font("Times New Roman", Font.PLAIN, 11));
        textArea.setMargin(new Insets(10, 10, 10, 10));

        JPanel p = new JPanel();
        p.setBackground(Color.white);
        p.setBorder(BorderFactory.createLineBorder(Color.black));
        p.add(textArea);
        
        popup.add(p, BorderLayout.CENTER);
        lastRow = -1;
    }

    public void showMessage(int row) {
        // If showMessage(5) is called twice while the popup is visible, the second call does
        // nothing.
        if (!popup.isVisible() || lastRow != row) {
            DecodeResult dr = messageDocument.getDecodeResultAt(row);
            String details = dr.getDetailString();
            // When there are no details, lastRow is left unchanged, so a later call for the same
            // row asks the document again.
            if (details != null) {
                lastRow = row;
                textArea.setText(details);
                // pack resizes the window to fit the new text before it is shown.
                popup.pack();
                popup.setVisible(true);
            } else {
                popup.setVisible(false);
            }
        }
    }
    
    public void hideMessage() {
        popup.setVisible(false);
    }

    /**
     * Only mouseExited does anything. Leaving the popup with the pointer closes it.
     */
    private class InnerMouseListener implements MouseListener {

        public void mouseClicked(MouseEvent e) {
        }

        public void mousePressed(MouseEvent e) {
        }
        
        public void mouseReleased(MouseEvent e) {
        }

        public void mouseEntered(MouseEvent e) {
        }

        public void mouseExited(MouseEvent e) {
            popup.setVisible(false);
        }
    }
}
