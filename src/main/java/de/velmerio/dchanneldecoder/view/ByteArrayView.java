/*
 * Shows a byte array as hex text in a read-only, scrollable text area. init builds the text area,
 * its scroll pane and the panel that getView returns. setByteArray turns the bytes into two-digit
 * hex pairs separated by spaces and then passes the text area to UpdateInvokeLater.
 */
package de.velmerio.dchanneldecoder.view;

import de.velmerio.dchanneldecoder.util.StringUtil;
import de.velmerio.lib.util.UpdateInvokeLater;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Anzeige von Rohdaten einer Bytefolge in Hex-Darstellung.
 */
public class ByteArrayView {
    private JPanel      mainPanel;
	private JTextArea   textArea;
	private JScrollPane scrollPane;
	
	/**
	 * ByteArrayView benötigt keine weitere Daten.
	 */
	public ByteArrayView() {
	    super();
	    init();
	}
	
	/**
	 * Erzeugen der grafischen Komponenten.
	 */
	private void init() {
	    textArea = new JTextArea();
	    textArea.setEditable(false);
	    // Style 0 is Font.PLAIN.
	    textArea.setFont(new Font("Dialog", 0, 12));

	    // The hex string holds no line breaks, so long messages stay on one line and need a
	    // horizontal scrollbar.
	    scrollPane = new JScrollPane(textArea,
	            JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
	            JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
	    // GridBagLayout falls back to minimum sizes when space is short, so this keeps a small
	    // visible strip.
	    scrollPane.getViewport().setMinimumSize(new Dimension(100,20));

	    mainPanel = new JPanel(new GridBagLayout());
	    GridBagConstraints cs = new GridBagConstraints();
	    cs.weightx = 1;
	    cs.fill = GridBagConstraints.HORIZONTAL;
	    mainPanel.add(scrollPane, cs);
	}
	
	public JPanel getView() {
	    return mainPanel;
	}
	
	/**
	 * Setzen der in einem Hex-String darzustellenden Byte-Daten.
	 * @param data Bytedaten
	 */
	public void setByteArray(byte[] data) {
	    // data must not be null, because the conversion reads data.length.
	    textArea.setText(StringUtil.byteArrayToHexString(data));
	    new UpdateInvokeLater(textArea);
	}
}
