package de.velmerio.dchanneldecoder.dialog;

import de.velmerio.dchanneldecoder.messagedocument.CustomColor;
import de.velmerio.dchanneldecoder.messagedocument.DefaultMessageFilter;

import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.Random;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * This class represents a dialog that can be used
 * to alter the list of color rules
 */
public class ColorDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	private DefaultMessageFilter filter;
	private JTextField edit_text;
	private JColorChooser color_chooser;
	private JList list_colors;
	private LinkedList<CustomColor> custom_colors;
	private JButton button_add, button_up, button_down,
			button_show, button_update, button_remove;

	/**
	 * construct a new ColorDialog
	 * @param parent parent component for a correct GUI behaviour
	 * @param filter filter that will be altered using this dialog
	 */
	public ColorDialog(Frame parent, DefaultMessageFilter filter) {
		super(parent);
		this.filter = filter;
		setTitle("Zeilen farblich hervorheben");
		setModal(false);
		Container cp = getContentPane();
		// get the GUI elements
		custom_colors = (LinkedList<CustomColor>) filter.getCustomColors().clone();
		// The list is a shallow clone. Reordering and removing here do not touch the filter's list
		// until setCustomColors(), but priority and colour changes land on CustomColor objects
		// that the filter also holds.
		refreshPriorities();
		list_colors = new JList();
		list_colors.setListData(custom_colors.toArray());
		list_colors.setVisibleRowCount(5);
		JScrollPane edit_scroll = new JScrollPane(list_colors);
		JLabel label_text = new JLabel("Enthaltener Text");
		edit_text = new JTextField();
		Random rand = new Random();
		// Each channel is 0xc0 plus 0..62, so 0xc0..0xfe, always a light shade. For example, 0x10,
		// 0x3e, 0x00 give 0xd0fec0.
		int rand_color = ((rand.nextInt(0x3f) + 0xc0) << 16) | ((rand.nextInt(0x3f) + 0xc0) << 8) | (rand.nextInt(0x3f) + 0xc0);
		color_chooser = new JColorChooser(new Color(rand_color));
		button_add = new JButton("Hinzufügen");
		button_add.addActionListener(new AddActionListener());
		button_up = new JButton("Priorität erhöhen");
		button_up.addActionListener(new UpActionListener());
		button_down = new JButton("Priorität verringern");
		button_down.addActionListener(new DownActionListener());
		button_update = new JButton("Farbe ändern");
		button_update.addActionListener(new UpdateActionListener());
		button_show = new JButton("Farbe anzeigen");
		button_show.addActionListener(new ShowActionListener());
		button_remove = new JButton("Entfernen");
		button_remove.addActionListener(new RemoveActionListener());
		JButton button_close = new JButton("Schließen");
		button_close.addActionListener(new CloseActionListener());
		// glue together
		cp.setLayout(new GridBagLayout());
		int line = 0;
		// Light presets with no alpha byte. setColor(int) turns them into opaque colours.
		QuickColorButton button_col_r = new QuickColorButton("Rot", 0xFFC0C0);
		QuickColorButton button_col_g = new QuickColorButton("Grün", 0xC0FFC0);
		QuickColorButton button_col_b = new QuickColorButton("Blau", 0xC0C0FF);
		QuickColorButton button_col_c = new QuickColorButton("Cyan", 0xC0FFFF);
		QuickColorButton button_col_m = new QuickColorButton("Magenta", 0xFFC0FF);
		QuickColorButton button_col_y = new QuickColorButton("Gelb", 0xFFFFC0);
		// A width of 0 is GridBagConstraints.REMAINDER, so the cell spans to the end of the row.
		cp.add(new JLabel("Vorhandene Farb-Regeln"), getGbc(0, line,
				0, 0, GridBagConstraints.WEST, 1.0d));
		line++;
		cp.add(edit_scroll, getGbc(0, line, 2, 1,
				GridBagConstraints.CENTER, 1.0d));
		JPanel manage_panel = new JPanel();
		manage_panel.setLayout(new GridLayout(0, 1));
		manage_panel.add(button_remove);
		manage_panel.add(button_update);
		manage_panel.add(button_show);
		manage_panel.add(button_up);
		manage_panel.add(button_down);
		cp.add(manage_panel, getGbc(2, line,
				1, 2, GridBagConstraints.CENTER, 0.0d));
		line++;
		cp.add(new JSeparator(), getGbc(0, line, 3, 2,
				GridBagConstraints.CENTER, 1.0d));
		line++;
		cp.add(new JLabel("Neue Farb-Regel festlegen"), getGbc(0, line,
				0, 0, GridBagConstraints.WEST, 1.0d));
		line++;
		cp.add(label_text, getGbc(0, line, 1, 2,
				GridBagConstraints.CENTER, 0.0d));
		cp.add(edit_text, getGbc(1, line,
				1, 2, GridBagConstraints.CENTER, 1.0d));
		cp.add(button_add, getGbc(2, line, 1, 2,
				GridBagConstraints.CENTER, 0.0d));
		line++;
		cp.add(color_chooser, getGbc(0, line, 3, 2,
				GridBagConstraints.WEST, 1.0d));
		line++;
		JPanel quick_panel = new JPanel();
		quick_panel.setLayout(new GridLayout(1, 0));
		quick_panel.add(button_col_r);
		quick_panel.add(button_col_g);
		quick_panel.add(button_col_b);
		quick_panel.add(button_col_c);
		quick_panel.add(button_col_m);
		quick_panel.add(button_col_y);
		cp.add(quick_panel, getGbc(0, line, 0, 2,
				GridBagConstraints.CENTER, 1.0d));
		line++;
		cp.add(new JSeparator(), getGbc(0, line, 3, 2,
				GridBagConstraints.CENTER, 1.0d));
		line++;
		cp.add(button_close, getGbc(0, line, 0, 0,
				GridBagConstraints.CENTER, 1.0d));
		pack();
		setLocationRelativeTo(parent);
		// Listeners are added only after all widgets exist, because refreshButtons() reads the
		// list, the text field and every button.
		edit_text.getDocument().addDocumentListener(new TextDocumentListener());
		list_colors.addListSelectionListener(new RuleListSelectionListener());
		refreshButtons();
	}
	
	/**
	 * create and set up a new grid-bag-constraints
	 * @param x x-position for this element in the grid-bag
	 * @param y y-position for this element in the grid-bag
	 * @param width horizontal width in units of cells
	 * @param fill fill-direction for this element
	 * @param anchor anchor-position for this element if smaller than the region
	 * @param weight horizontal weight in weight units
	 * @return grid-bag-constraints for this layout
	 */
	private GridBagConstraints getGbc(int x, int y, int width, int fill, int anchor, double weight){
		// fill is passed as a raw int: 0 is NONE, 1 is BOTH, 2 is HORIZONTAL.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = x;
		gbc.gridy = y;
		gbc.gridwidth = width;
		gbc.fill = fill;
		gbc.anchor = anchor;
		gbc.ipadx = 5;
		gbc.ipady = 5;
		gbc.weightx = weight;
		gbc.weighty = 1.0d;
		return gbc;
	}
	
	/**
	 * refresh the displayed priorities of all elements in the rule-list
	 */
	private void refreshPriorities(){
		if (null != custom_colors){
			int max = custom_colors.size();
			// Priority equals list position, so index 0 is the highest; the "raise priority"
			// button moves entries toward index 0. Null entries are skipped but still use up their
			// index.
			for (int i = 0; i < max; i++){
				CustomColor r = custom_colors.get(i);
				if (null != r){
					r.setPriority(i);
				}
			}
		}
	}
	
	/**
	 * refresh the states of the buttons
	 * 
	 * depending on selected element in the rule-list,
	 * depending on the entered text,
	 * depending on the first prioritary or last prioritary element 
	 */
	private void refreshButtons(){
		int[] selection = list_colors.getSelectedIndices();
		String str = edit_text.getText();
		button_add.setEnabled(null != str && 0 < str.length());
		button_remove.setEnabled(null != selection && 0 < selection.length);
		button_show.setEnabled(null != selection && 1 == selection.length);
		button_update.setEnabled(null != selection && 0 < selection.length);
		// getSelectedIndices() is in ascending order, so selection[0] is the topmost entry and the
		// last element the lowest. Up is allowed only if the topmost entry is not at index 0.
		button_up.setEnabled(null != selection && 0 < selection.length && 0 != selection[0]);
		// Down is allowed only if the lowest selected entry is not the last one in the list.
		button_down.setEnabled(null != selection && 0 < selection.length && null != custom_colors && 0 < custom_colors.size() && (custom_colors.size() - 1) != selection[selection.length - 1]);
	}
	
	/**
	 * this class represents a quick-color-button
	 * the color of the button is set automatically to the color-chooser when this button is clicked
	 */
	private class QuickColorButton extends JButton implements ActionListener {
		
		private static final long serialVersionUID = 1L;
		private int color;
		
		/**
		 * construct a new quick-color-button
		 * @param name name of the corresponding color
		 * @param color RGB color code for the quick-color
		 */
		public QuickColorButton(String name, int color){
			super(name);
			this.color = color;
			addActionListener(this);
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			color_chooser.setColor(color);
		}

	}
	
	/**
	 * class that listens to the close-button in this dialog
	 */
	private class CloseActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// Only hides the dialog, so it can be shown again with its current state.
			setVisible(false);
		}
	}
	
	/**
	 * class that listens to selection change in the rule-list-element of this dialog
	 */
	private class RuleListSelectionListener implements ListSelectionListener {

		@Override
		public void valueChanged(ListSelectionEvent e) {
			refreshButtons();
		}
		
	}
	
	/**
	 * class that listens to changes in the text-element of this dialog
	 */
	private class TextDocumentListener implements DocumentListener {

		@Override
		public void insertUpdate(DocumentEvent e) {
			refreshButtons();
		}

		@Override
		public void removeUpdate(DocumentEvent e) {
			refreshButtons();
		}

		@Override
		public void changedUpdate(DocumentEvent e) {
			refreshButtons();
		}
		
	}
	
	/**
	 * class that listens to the down-button of this dialog
	 */
	private class DownActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			int[] selection = list_colors.getSelectedIndices();
			if (null != selection && 0 < selection.length && (custom_colors.size() - 1) != selection[selection.length - 1]){
				int index;
				CustomColor h;
				CustomColor sel;
				// Walks the selection from the bottom up so that a block of adjacent entries moves
				// as a whole. In a b c d e with c, d selected, swapping d/e first and then c/d
				// gives a b e c d. Going top-down would give a b d e c.
				for (int i = selection.length - 1; 0 <= i; i--){
					index = selection[i];
					h = custom_colors.get(index);
					sel = custom_colors.get(index + 1);
					custom_colors.set(index, sel);
					custom_colors.set(index + 1, h);					
				}
				refreshPriorities();
				// setListData() drops the selection, so the selection is put back one row lower
				// afterwards.
				list_colors.setListData(custom_colors.toArray());
				for (int i = 0; i < selection.length; i ++){
					selection[i]++;
				}
				list_colors.setSelectedIndices(selection);
				validate();
				// update filter
				filter.setCustomColors(custom_colors);
				filter.checkForSomethingToFilter();
			}
		}
	}
	
	/**
	 * class that listens to the up-button of this dialog
	 */
	private class UpActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			int[] selection = list_colors.getSelectedIndices();
			if (null != selection && 0 < selection.length && 0 != selection[0]){
				int index;
				CustomColor h;
				CustomColor sel;
				// Walks the selection top-down for the same reason the down button walks
				// bottom-up.
				for (int i = 0; i < selection.length; i++){
					index = selection[i];
					h = custom_colors.get(index - 1);
					sel = custom_colors.get(index);
					custom_colors.set(index - 1, sel);
					custom_colors.set(index, h);					
				}
				refreshPriorities();
				list_colors.setListData(custom_colors.toArray());
				for (int i = 0; i < selection.length; i ++){
					selection[i]--;
				}
				list_colors.setSelectedIndices(selection);
				validate();
				// update filter
				filter.setCustomColors(custom_colors);
				filter.checkForSomethingToFilter();
			}
		}
	}
	
	/**
	 * class that listens to the show-element of this dialog
	 * it sets the selected color into the color-chooser
	 */
	private class ShowActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			Object[] selection = list_colors.getSelectedValues();
			if (null != selection && 1 == selection.length){
				color_chooser.setColor(((CustomColor)selection[0]).getColor());
				validate();
			}
		}
	}
	
	/**
	 * class that listens to the update-button of this dialog
	 * it updates the color of all selected rules
	 */
	private class UpdateActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			// getRGB() includes the alpha byte, so an opaque colour is stored as 0xFFrrggbb.
			int new_color = color_chooser.getColor().getRGB();
			Object[] selection = list_colors.getSelectedValues();
			if (null != selection && 0 < selection.length){
				for (Object h : selection){
					((CustomColor)h).setColor(new_color);
				}
				list_colors.setListData(custom_colors.toArray());
				validate();
				// update filter
				filter.setCustomColors(custom_colors);
				filter.checkForSomethingToFilter();
			}
		}
	}
	
	/**
	 * class that listens to the remove-button of this dialog
	 */
	private class RemoveActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			Object[] selection = list_colors.getSelectedValues();
			// getSelectedIndex() is the smallest selected index. Afterwards the row above it is
			// selected, or row 0 if the removal started at the top.
			int last = list_colors.getSelectedIndex();
			if (null != selection && 0 < selection.length){
				for (Object sel : selection){
					CustomColor r = (CustomColor)sel;
					custom_colors.remove(r);
				}
				refreshPriorities();
				list_colors.setListData(custom_colors.toArray());
				list_colors.setSelectedIndex(0 < last ? last - 1 : 0);
				validate();
				// update filter
				filter.setCustomColors(custom_colors);
				filter.checkForSomethingToFilter();
			}
		}
	}
	
	/**
	 * class that listens to the add-button of this dialog
	 */
	private class AddActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			String str = edit_text.getText();
			Integer color = color_chooser.getColor().getRGB();
			if (null != str && 0 < str.length() && null != color){
				// New rules are appended, so they start with the lowest priority.
				custom_colors.add(new CustomColor(str, color));
				refreshPriorities();
				list_colors.setListData(custom_colors.toArray());
				// Clearing the text fires the document listener, which disables the add button
				// until new text is entered.
				edit_text.setText("");
				validate();
				// update filter
				filter.setCustomColors(custom_colors);
				filter.checkForSomethingToFilter();
			}
		}
	}
	
}
