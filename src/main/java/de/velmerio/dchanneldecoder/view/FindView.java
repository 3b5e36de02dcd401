/*
 * Builds a search bar: a label, a text field and two buttons laid out in one GridBag row. Each
 * button gets a component name from SEARCH_DOWN or SEARCH_UP, so a single shared listener can tell
 * them apart with getName. getSearchText gives the caller the text to search for.
 */
package de.velmerio.dchanneldecoder.view;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Anzeige einer Suchleiste
 */
public class FindView {
	
    /**
     * These are component names, not action commands. Listeners compare them with getName.
     */
    public static final String SEARCH_DOWN = "searchDown";    
    public static final String SEARCH_UP = "searchUp";
    
    private JPanel          mainPanel;
    private JTextField      searchTextField;
    private JButton         searchDownBtn;
    private JButton         searchUpBtn;
	private ActionListener  buttonListener;
	
	public FindView() {
	    super();
	    init();
	}
	
	private void init() {
	    searchTextField = new JTextField(30);
	    // Keeps the field at least 150 pixels wide when the row is squeezed.
	    searchTextField.setMinimumSize(new Dimension(150, 20));

	    searchDownBtn = new JButton("abwärts");
	    searchDownBtn.setName(SEARCH_DOWN);
	    searchUpBtn = new JButton("aufwärts");
	    searchUpBtn.setName(SEARCH_UP);

	    mainPanel = new JPanel(new GridBagLayout());
	    GridBagConstraints cs = new GridBagConstraints();
	    // One pixel of horizontal spacing between neighbours.
	    cs.insets = new Insets(0, 1, 0, 1);
	    cs.gridx = 0;
	    cs.gridy = 0;
	    // Zero weights keep every component at its preferred size.
	    cs.weightx = 0;
	    cs.weighty = 0;
	    mainPanel.add(new JLabel("Suchen:"), cs);
	    cs.gridx = 1;
	    cs.gridy = 0;
	    mainPanel.add(searchTextField, cs);
	    cs.gridx = 2;
	    cs.gridy = 0;
	    mainPanel.add(searchDownBtn, cs);
	    cs.gridx = 3;
	    cs.gridy = 0;
	    mainPanel.add(searchUpBtn, cs);
	}
	
	public JPanel getView() {
	    return mainPanel;
	}

	/**
	 * Listeners are added, not replaced. Calling this twice makes each click reach both listeners.
	 */
	public void setButtonListener(ActionListener listener) {
	    searchDownBtn.addActionListener(listener);
	    searchUpBtn.addActionListener(listener);
	}

	public String getSearchText() {
	    // Returns an empty string rather than null, so callers can search without a null check.
	    String searchText = "";
	    if (searchTextField.getText() != null) {
	        searchText = searchTextField.getText();
	    }
	    return searchText;
	}
}
