/*
 * Builds and runs a Swing dialog that edits a message display filter in place. It has a row
 * filter, where each criterion is a pair of contains and does-not-contain text fields with an off
 * switch, and a column filter with one checkbox per column. The constructor lays out both panels
 * once. show() copies the current DefaultMessageFilter and DefaultColumnFilter values into the
 * controls, updates which inputs are enabled, and passes this object to AuerDialog as its client.
 * When OK or Apply is pressed, buttonSelected writes every control back into those same two filter
 * objects. The inner listener keeps the enabled state of the fields in step with the filter mode
 * and the off checkboxes.
 */
package de.velmerio.dchanneldecoder.dialog;

import de.velmerio.dchanneldecoder.messagedocument.DefaultColumnFilter;
import de.velmerio.dchanneldecoder.messagedocument.DefaultMessageFilter;
import de.velmerio.dchanneldecoder.messagedocument.MessageFilter;
import de.velmerio.dchanneldecoder.view.FilterModePanel;
import de.velmerio.lib.ui.MultiLineLabel;
import de.velmerio.lib.ui.dialog.AuerDialog;
import de.velmerio.lib.ui.dialog.AuerDialogClient;
import de.velmerio.lib.ui.textfield.document.LimitedDigitDocument;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

// Filter Dialog zum Editieren
public class DefaultMessageFilterDialog implements AuerDialogClient{
	/**
	 * These are the filter objects given to the constructor. setParamsInFilterDialog reads from
	 * them and setParamsToMessageFilter writes to them, so every accepted edit lands in these same
	 * instances.
	 */
	private DefaultMessageFilter			messageFilter;
	private DefaultColumnFilter				columnFilter;
	private JFrame							parent;
	/**
	 * Outer panel returned by getCenterPanel, with the row filter in CENTER and the column filter
	 * in WEST.
	 */
	private JPanel							filterPanel;
	private JPanel							rowFilterPanel;
	private FilterModePanel					filterModePanel;
	private JCheckBox						rrCheckbox;
	private JCheckBox						noLogCheckbox;
	/**
	 * Line-range bounds, handed to setZeileNr as the raw typed strings without any parsing here.
	 */
	private JTextField						zeilenNrVon;
	private JTextField						zeilenNrBis;
	/**
	 * Each criterion uses three controls: a field for values that must be contained, a Neg field
	 * for values that must not be contained, and a FilterOff checkbox that disables both fields.
	 * The same triple repeats for sapi, tei, frame name, message type, call reference, layer 3 and
	 * detail.
	 */
	private JTextField						bus;
	private JTextField						busNeg;
	private JCheckBox						busFilterOff;
	private JTextField						sapiNr;
	private JTextField						sapiNrNeg;
	private JCheckBox						sapiNrFilterOff;
	private JTextField						teiNr;
	private JTextField						teiNrNeg;
	private JCheckBox						teiNrFilterOff;
	private JTextField						frameName;
	private JTextField						frameNameNeg;
	private JCheckBox						frameNameFilterOff;
	private JTextField						msgType;
	private JTextField						msgTypeNeg;
	private JCheckBox						msgTypeFilterOff;
	private JTextField						callRef;
	private JTextField						callRefNeg;
	private JCheckBox						callRefFilterOff;
	private JTextField						layer;
	private JTextField						layerNeg;
	private JCheckBox						layerFilterOff;
	private JTextField						detail;
	private JTextField						detailNeg;
	private JCheckBox						detailFilterOff;
	private JPanel							columnFilterPanel;
	/**
	 * Column labels in column-index order, 14 entries. Index i here is also the index for
	 * checkBox[i] and for columnFilter.getColumnCheck/setCheck, so reordering or inserting an
	 * entry changes which column each checkbox controls.
	 */
	private String[]						headerArray 	= { "Line", "Time", "Direction", "SoBus", "Sapi", "TEI", "CR", "P/F",
																"Msg", "Ns", "Nr", "MsgType", "CallRef", "Layer 3" };
	/**
	 * One checkbox per headerArray entry, allocated in the constructor with the same length.
	 */
	private JCheckBox[]						checkBox;
	
	// Hauptkonstruktor
	public DefaultMessageFilterDialog(	JFrame					parent,
										DefaultMessageFilter	messageFilter,
										DefaultColumnFilter		columnFilter) {
		this.parent = parent;
		this.messageFilter = messageFilter;
		this.columnFilter = columnFilter;
		// Spaltenfilter
		columnFilterPanel = new JPanel();
		// One constraints object is reused for the whole row-filter grid. Each row changes gridx,
		// gridy, gridwidth, fill and anchor, and those values carry over to the next add until
		// they are changed again.
		GridBagConstraints constraint = new GridBagConstraints();
		constraint.insets = new Insets(2, 2, 2, 2);
		constraint.anchor = GridBagConstraints.WEST;
		// Hauptpanel
		filterPanel = new JPanel();
		filterPanel.setLayout(new BorderLayout());
		// Erstellen der Oberfläche fuer Zeilenfilter
		rowFilterPanel = new JPanel();
		rowFilterPanel.setLayout(new GridBagLayout());
		
		constraint.gridx = 0;
		// gridy starts at GridBagConstraints.RELATIVE, which is -1, so this first increment puts
		// the mode row at grid row 0. Each later "gridy += 1" moves down one row.
		constraint.gridy += 1;
		constraint.gridwidth = 1;
		rowFilterPanel.add(new JLabel("Zeilenfilter-Modus"), constraint);
		// The mode panel gets its own listener so that changing the mode re-runs setInputsEnabled.
		// The initial mode is taken from the filter here, and show() sets it again later.
		filterModePanel = new FilterModePanel(messageFilter.getFilterMode(), new DeaktivateFilterListener());
		constraint.gridx += 1;
		// REMAINDER makes the mode panel span the rest of the row instead of a single column.
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		rowFilterPanel.add(filterModePanel.getPanel(), constraint);

		constraint.gridx = 0;
		constraint.gridy += 1;
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		// Separators stretch across the full row. Fill is set back to NONE right after, so later
		// fields keep their preferred width.
		constraint.fill = GridBagConstraints.HORIZONTAL;
		rowFilterPanel.add(new JSeparator(SwingConstants.HORIZONTAL), constraint);
		constraint.fill = GridBagConstraints.NONE;
		constraint.gridx = 0;
		constraint.gridy += 1;
		constraint.gridwidth = 1;
		rowFilterPanel.add(new JLabel("Receiver-Ready-Meldungen unterdrücken"), constraint);
		rrCheckbox = new JCheckBox();
		constraint.gridx += 1;
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		rowFilterPanel.add(rrCheckbox, constraint);

		constraint.gridx = 0;
		constraint.gridy += 1;
		constraint.gridwidth = 1;
		rowFilterPanel.add(new JLabel("Logger Meldungen unterdrücken"), constraint);
		noLogCheckbox = new JCheckBox();
		constraint.gridx += 1;
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		rowFilterPanel.add(noLogCheckbox, constraint);

		// Header row for the range fields: columns 1 and 2 line up with the von and bis fields
		// added in the next row.
		constraint.gridx = 1;
		constraint.gridy += 1;
		constraint.gridwidth = 1;
		rowFilterPanel.add(new JLabel("von:"), constraint);
		constraint.gridx = 2;
		rowFilterPanel.add(new JLabel("bis:"), constraint);
		// Five-column field backed by a LimitedDigitDocument constructed with 5. It starts empty
		// and is filled in when show() loads the filter.
		zeilenNrVon = new JTextField(new LimitedDigitDocument(5), "", 5);
		zeilenNrVon.setHorizontalAlignment(JTextField.CENTER);
		zeilenNrBis = new JTextField(new LimitedDigitDocument(5), "", 5);
		zeilenNrBis.setHorizontalAlignment(JTextField.CENTER);
		constraint.gridx = 0;
		constraint.gridy += 1;
		constraint.gridwidth = 1;
		rowFilterPanel.add(new JLabel("Zeilennummer"), constraint);
		constraint.gridx += 1;
		rowFilterPanel.add(zeilenNrVon, constraint);
		constraint.gridx += 1;
		rowFilterPanel.add(zeilenNrBis, constraint);

		constraint.gridx = 0;
		constraint.gridy += 1;
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		constraint.fill = GridBagConstraints.HORIZONTAL;
		rowFilterPanel.add(new JSeparator(SwingConstants.HORIZONTAL), constraint);
		constraint.fill = GridBagConstraints.NONE;
		// Header row for the criteria grid: column 1 holds the contains fields, column 2 the
		// does-not-contain fields, and column 3 the off checkboxes, matching the rows below.
		constraint.gridx = 1;
		constraint.gridy += 1;
		constraint.gridwidth = 1;
		rowFilterPanel.add(new JLabel("enthält:"), constraint);
		constraint.gridx = 2;
		rowFilterPanel.add(new JLabel("enthält nicht:"), constraint);
		constraint.gridx = 3;
		rowFilterPanel.add(new JLabel("ausschalten:"), constraint);

		constraint.gridx = 0;
		constraint.gridy += 1;
		constraint.gridwidth = 1;
		// Labels are anchored WEST, then the anchor switches to CENTER for that row's fields and
		// checkbox. Every row resets it to WEST before adding its label.
		constraint.anchor = GridBagConstraints.WEST;
		rowFilterPanel.add(new JLabel("S0-Busse"), constraint);
		constraint.anchor = GridBagConstraints.CENTER;
		bus = new JTextField(20);
		constraint.gridx += 1;
		rowFilterPanel.add(bus, constraint);
		busNeg = new JTextField(20);
		constraint.gridx += 1;
		rowFilterPanel.add(busNeg, constraint);
		busFilterOff = new JCheckBox();
		constraint.gridx += 1;
		// Toggling an off box re-runs setInputsEnabled, so both fields of its row are enabled or
		// disabled at once.
		busFilterOff.addActionListener(new DeaktivateFilterListener());
		rowFilterPanel.add(busFilterOff, constraint);

		constraint.gridx = 0;
		constraint.gridy += 1;
		constraint.gridwidth = 1;
		constraint.anchor = GridBagConstraints.WEST;
		rowFilterPanel.add(new JLabel("Sapi-Nummer(n)"), constraint);
		constraint.anchor = GridBagConstraints.CENTER;
		sapiNr = new JTextField(20);
		constraint.gridx += 1;
		rowFilterPanel.add(sapiNr, constraint);
		sapiNrNeg = new JTextField(20);
		constraint.gridx += 1;
		rowFilterPanel.add(sapiNrNeg, constraint);
		sapiNrFilterOff = new JCheckBox();
		constraint.gridx += 1;
		sapiNrFilterOff.addActionListener(new DeaktivateFilterListener());
		rowFilterPanel.add(sapiNrFilterOff, constraint);

		constraint.gridx = 0;
		constraint.gridy += 1;
		constraint.gridwidth = 1;
		constraint.anchor = GridBagConstraints.WEST;
		rowFilterPanel.add(new JLabel("TEI-Nummer(n)"), constraint);
		constraint.anchor = GridBagConstraints.CENTER;
		teiNr = new JTextField(20);
		constraint.gridx += 1;
		rowFilterPanel.add(teiNr, constraint);
		teiNrNeg = new JTextField(20);
		constraint.gridx += 1;
		rowFilterPanel.add(teiNrNeg, constraint);
		teiNrFilterOff = new JCheckBox();
		constraint.gridx += 1;
		teiNrFilterOff.addActionListener(new DeaktivateFilterListener());
		rowFilterPanel.add(teiNrFilterOff, constraint);

		constraint.gridx = 0;
		constraint.gridy += 1;
		constraint.gridwidth = 1;
		constraint.anchor = GridBagConstraints.WEST;
		rowFilterPanel.add(new JLabel("Frame-Typ"), constraint);
		constraint.anchor = GridBagConstraints.CENTER;
		frameName = new JTextField(20);
		constraint.gridx += 1;
		rowFilterPanel.add(frameName, constraint);
		frameNameNeg = new JTextField(20);
		constraint.gridx += 1;
		rowFilterPanel.add(frameNameNeg, constraint);
		frameNameFilterOff = new JCheckBox();
		constraint.gridx += 1;
		frameNameFilterOff.addActionListener(new DeaktivateFilterListener());
		rowFilterPanel.add(frameNameFilterOff, constraint);

		constraint.gridx = 0;
		constraint.gridy += 1;
		constraint.gridwidth = 1;
		constraint.anchor = GridBagConstraints.WEST;
		rowFilterPanel.add(new JLabel("Message-Typ"), constraint);
		constraint.anchor = GridBagConstraints.CENTER;
		msgType = new JTextField(20);
		constraint.gridx += 1;
		rowFilterPanel.add(msgType, constraint);
		msgTypeNeg = new JTextField(20);
		constraint.gridx += 1;
		rowFilterPanel.add(msgTypeNeg, constraint);
		msgTypeFilterOff = new JCheckBox();
		constraint.gridx += 1;
		msgTypeFilterOff.addActionListener(new DeaktivateFilterListener());
		rowFilterPanel.add(msgTypeFilterOff, constraint);

		constraint.gridx = 0;
		constraint.gridy += 1;
		constraint.gridwidth = 1;
		constraint.anchor = GridBagConstraints.WEST;
		rowFilterPanel.add(new JLabel("Call-Reference"), constraint);
		constraint.anchor = GridBagConstraints.CENTER;
		callRef = new JTextField(20);
		constraint.gridx += 1;
		rowFilterPanel.add(callRef, constraint);
		callRefNeg = new JTextField(20);
		constraint.gridx += 1;
		rowFilterPanel.add(callRefNeg, constraint);
		callRefFilterOff = new JCheckBox();
		constraint.gridx += 1;
		callRefFilterOff.addActionListener(new DeaktivateFilterListener());
		rowFilterPanel.add(callRefFilterOff, constraint);

		constraint.gridx = 0;
		constraint.gridy += 1;
		constraint.gridwidth = 1;
		constraint.anchor = GridBagConstraints.WEST;
		rowFilterPanel.add(new JLabel("Layer 3"), constraint);
		constraint.anchor = GridBagConstraints.CENTER;
		layer = new JTextField(20);
		constraint.gridx += 1;
		rowFilterPanel.add(layer, constraint);
		layerNeg = new JTextField(20);
		constraint.gridx += 1;
		rowFilterPanel.add(layerNeg, constraint);
		layerFilterOff = new JCheckBox();
		constraint.gridx += 1;
		layerFilterOff.addActionListener(new DeaktivateFilterListener());
		rowFilterPanel.add(layerFilterOff, constraint);

		constraint.gridx = 0;
		constraint.gridy += 1;
		constraint.gridwidth = 1;
		constraint.anchor = GridBagConstraints.WEST;
		rowFilterPanel.add(new JLabel("Layer 3 (Detail-Ansicht)"), constraint);
		constraint.anchor = GridBagConstraints.CENTER;
		detail = new JTextField(20);
		constraint.gridx += 1;
		rowFilterPanel.add(detail, constraint);
		detailNeg = new JTextField(20);
		constraint.gridx += 1;
		rowFilterPanel.add(detailNeg, constraint);
		detailFilterOff = new JCheckBox();
		constraint.gridx += 1;
		detailFilterOff.addActionListener(new DeaktivateFilterListener());
		rowFilterPanel.add(detailFilterOff, constraint);

		constraint.gridx = 0;
		constraint.gridy += 1;
		constraint.gridwidth = GridBagConstraints.REMAINDER;
		// Note spanning the full row, created with a width argument of 400. It tells users to
		// separate multiple criteria in one field with semicolons.
		MultiLineLabel lb = new MultiLineLabel("Hinweis: \nSollen in einem Eingabefeld " + 
				"mehrere Filterkriterien verwendet werden, so müssen diese durch Semikolon " + 
				"getrennt werden.", 400);
		rowFilterPanel.add(lb, constraint);
		rowFilterPanel.setBorder(new TitledBorder("Zeilenfilter"));
		filterPanel.add(rowFilterPanel, BorderLayout.CENTER);
		// Erstellen der Oberfläche fuer Spaltenauswahl
		columnFilterPanel.setLayout(new GridBagLayout());
		// The column grid has its own constraints object, so the settings left on the row-filter
		// constraint do not carry over.
		GridBagConstraints cb = new GridBagConstraints();
		cb.insets = new Insets(2, 2, 2, 2);
		cb.anchor = GridBagConstraints.WEST;
		cb.gridx = 0;
		checkBox = new JCheckBox[headerArray.length];
		// Row i holds the label headerArray[i] in column 0 and checkbox i in column 1. For
		// example, i = 11 gives "MsgType" beside the checkbox bound to column index 11.
		for (int i = 0; i < headerArray.length; i++) {
			cb.gridx = 0;
			cb.gridy = i;
			columnFilterPanel.add(new JLabel(headerArray[i]), cb);
			cb.gridx = 1;
			// The initial selection comes from columnFilter, and setParamsInFilterDialog refreshes
			// it on each show().
			checkBox[i] = new JCheckBox("", columnFilter.getColumnCheck(i));
			columnFilterPanel.add(checkBox[i], cb);
		}
		columnFilterPanel.setBorder(new TitledBorder("Spaltenfilter"));
		filterPanel.add(columnFilterPanel, BorderLayout.WEST);
	}

	// Oeffnet den Dialog
	public void show() {
		// Setze Parameter aus dem MessageFilter
		setParamsInFilterDialog();
		// Deaktiviere Felder je nach Filtermodus
		new DeaktivateFilterListener().setInputsEnabled();
		// Erstelle den Dialog
		AuerDialog.showUserDefDialog(parent, "Anzeigefilter", true, null, this, AuerDialog.OK_CANCEL_APPLY_GROUP);
	}

	// Eintragen der eingegebenen Werte im Filter Dialog in MessageFilter
	public void setParamsToMessageFilter() {
		// Column choices are written first. The loop runs over headerArray's length, so checkBox
		// and columnFilter indices stay aligned.
		for (int i = 0; i < headerArray.length; i++) {
			columnFilter.setCheck(checkBox[i].isSelected(), i);
		}
		// Filtermodus
		messageFilter.setFilterMode(filterModePanel.getFilterMode());
		// Zeilenfilter
		messageFilter.setHideRR(rrCheckbox.isSelected());
		messageFilter.setHideLog(noLogCheckbox.isSelected());
		// Both range strings go in one call exactly as typed, and empty fields are passed as empty
		// strings.
		messageFilter.setZeileNr(zeilenNrVon.getText(), zeilenNrBis.getText());
		// Each criterion is set twice through the same setter: false targets the contains list and
		// true the does-not-contain list, mirroring the getters. For example, bus "1;2" and busNeg
		// "3" become setS0Bus("1;2", false) followed by setS0Bus("3", true).
		messageFilter.setS0Bus(bus.getText(), false);
		messageFilter.setS0Bus(busNeg.getText(), true);
		// The off flag is stored separately from the texts. Text in a row disabled by its off box
		// is still read and written.
		messageFilter.setS0BusFilterOff(busFilterOff.isSelected());
		messageFilter.setSapi(sapiNr.getText(), false);
		messageFilter.setSapi(sapiNrNeg.getText(), true);
		messageFilter.setSapiFilterOff(sapiNrFilterOff.isSelected());
		messageFilter.setTei(teiNr.getText(), false);
		messageFilter.setTei(teiNrNeg.getText(), true);
		messageFilter.setTeiFilterOff(teiNrFilterOff.isSelected());
		messageFilter.setFrameTyp(frameName.getText(), false);
		messageFilter.setFrameTyp(frameNameNeg.getText(), true);
		messageFilter.setFrameTypFilterOff(frameNameFilterOff.isSelected());
		messageFilter.setMsgTyp(msgType.getText(), false);
		messageFilter.setMsgTyp(msgTypeNeg.getText(), true);
		messageFilter.setMsgTypFilterOff(msgTypeFilterOff.isSelected());
		messageFilter.setCallRef(callRef.getText(), false);
		messageFilter.setCallRef(callRefNeg.getText(), true);
		messageFilter.setCallRefFilterOff(callRefFilterOff.isSelected());
		messageFilter.setLayer3(layer.getText(), false);
		messageFilter.setLayer3(layerNeg.getText(), true);
		messageFilter.setLayer3FilterOff(layerFilterOff.isSelected());
		messageFilter.setLayer3Detail(detail.getText(), false);
		messageFilter.setLayer3Detail(detailNeg.getText(), true);
		messageFilter.setLayer3DetailFilterOff(detailFilterOff.isSelected());
		// Runs last, after every setter above, so it sees the complete new state.
		messageFilter.checkForSomethingToFilter();
	}

	// Setzt die Vorgabewerte im Dialog, werden aus dem MessageFilter entnommen
	public void setParamsInFilterDialog() {
		// Filtermodus
		filterModePanel.setFilterMode(messageFilter.getFilterMode());
		// Zeilenfilter
		rrCheckbox.setSelected(messageFilter.getHideRR());
		// Every control is overwritten on each call, so values edited but never applied in an
		// earlier opening are replaced by the filter's current values.
		noLogCheckbox.setSelected(messageFilter.getHideLog());
		zeilenNrVon.setText(messageFilter.getVonZeile());
		zeilenNrBis.setText(messageFilter.getBisZeile());
		// The getter flag mirrors the setter flag: false fills the contains field and true fills
		// the does-not-contain field.
		bus.setText(messageFilter.getS0Bus(false));
		busNeg.setText(messageFilter.getS0Bus(true));
		// Only the selection changes here, not the enabled state, which is why show() calls
		// setInputsEnabled right after this method.
		busFilterOff.setSelected(messageFilter.isS0BusFilterOff());
		sapiNr.setText(messageFilter.getSapi(false));
		sapiNrNeg.setText(messageFilter.getSapi(true));
		sapiNrFilterOff.setSelected(messageFilter.isSapiFilterOff());
		teiNr.setText(messageFilter.getTei(false));
		teiNrNeg.setText(messageFilter.getTei(true));
		teiNrFilterOff.setSelected(messageFilter.isTeiFilterOff());
		frameName.setText(messageFilter.getFrameTyp(false));
		frameNameNeg.setText(messageFilter.getFrameTyp(true));
		frameNameFilterOff.setSelected(messageFilter.isFrameTypFilterOff());
		msgType.setText(messageFilter.getMsgType(false));
		msgTypeNeg.setText(messageFilter.getMsgType(true));
		msgTypeFilterOff.setSelected(messageFilter.isMsgTypFilterOff());
		callRef.setText(messageFilter.getCallRef(false));
		callRefNeg.setText(messageFilter.getCallRef(true));
		callRefFilterOff.setSelected(messageFilter.isCallRefFilterOff());
		layer.setText(messageFilter.getLayer3(false));
		layerNeg.setText(messageFilter.getLayer3(true));
		layerFilterOff.setSelected(messageFilter.isLayer3FilterOff());
		detail.setText(messageFilter.getLayer3Detail(false));
		detailNeg.setText(messageFilter.getLayer3Detail(true));
		detailFilterOff.setSelected(messageFilter.isLayer3DetailFilterOff());
		// Spaltenfilter
		for (int i = 0; i < headerArray.length; i++) {
			// Same index mapping as in the constructor and setParamsToMessageFilter.
			checkBox[i].setSelected(columnFilter.getColumnCheck(i));
		}
	}

	// Deaktiviert die Checkboxen der Spaltenfilter
	public void deaktivateColumnFilter(boolean b) {
		// With b false, every column checkbox is disabled and forced to selected. With b true they
		// are only re-enabled and keep their current selection. columnFilter itself changes only
		// when setParamsToMessageFilter runs.
		for (int i = 0; i < headerArray.length; i++) {
			checkBox[i].setEnabled(b);
			if (!b)
				checkBox[i].setSelected(true);
		}
	}

	@Override
	public JPanel getCenterPanel() {
		// The same panel instance, built once in the constructor, is returned on every call.
		return filterPanel;
	}

	@Override
	public boolean buttonSelected(AuerDialog.Option option, int buttonIndex, JButton button) {
		// OK and Apply both write every control into the filter objects; OK then returns true and
		// Apply returns false. Cancel returns true without writing, so the filters keep their
		// earlier values. Any other option returns false.
		if (option == AuerDialog.OK_OPTION) {
			setParamsToMessageFilter();
			return true;
		} else if (option == AuerDialog.APPLY_OPTION) {
			setParamsToMessageFilter();
			return false;
		} else if (option == AuerDialog.CANCEL_OPTION) {
			return true;
		}
		return false;
	}

	@Override
	public JComponent getFocusComponent() {
		// No component is named to receive initial focus.
		return null;
	}

	// Interner ActionListener zum Deaktivieren der Eingabefelder (Filtermodus
	// und Ausschalten-Checkboxen)
	class DeaktivateFilterListener implements ActionListener {
		/**
		 * A listener has no state of its own and recomputes everything from the current controls.
		 * That is why the separate instances created for each checkbox and for the mode panel all
		 * behave the same.
		 */
		public void actionPerformed(ActionEvent event) {
			setInputsEnabled();
		}

		/** Deaktivieren/Aktivieren der Eingabefelder */
		private void setInputsEnabled() {
			// Filter mode off disables every row-filter input, and any other mode enables them. Each
			// contains/does-not-contain pair is also disabled while its own off checkbox is
			// selected, but the off checkbox itself follows only the mode.
			boolean enabled = filterModePanel.getFilterMode() != MessageFilter.FILTERMODE_OFF;
			// Also called by show() on a fresh instance, which is allowed because the enclosing
			// class can reach a private member of its inner class. That call makes the enabled
			// state match the filter just loaded by setParamsInFilterDialog.
			rrCheckbox.setEnabled(enabled);
			noLogCheckbox.setEnabled(enabled);
			zeilenNrVon.setEnabled(enabled);
			zeilenNrBis.setEnabled(enabled);
			// Mode not off with busFilterOff selected gives bus and busNeg disabled while
			// busFilterOff itself stays enabled, so the user can clear it again.
			bus.setEnabled(enabled && !busFilterOff.isSelected());
			busNeg.setEnabled(enabled && !busFilterOff.isSelected());
			busFilterOff.setEnabled(enabled);
			sapiNr.setEnabled(enabled && !sapiNrFilterOff.isSelected());
			sapiNrNeg.setEnabled(enabled && !sapiNrFilterOff.isSelected());
			sapiNrFilterOff.setEnabled(enabled);
			teiNr.setEnabled(enabled && !teiNrFilterOff.isSelected());
			teiNrNeg.setEnabled(enabled && !teiNrFilterOff.isSelected());
			teiNrFilterOff.setEnabled(enabled);
			frameName.setEnabled(enabled && !frameNameFilterOff.isSelected());
			frameNameNeg.setEnabled(enabled && !frameNameFilterOff.isSelected());
			frameNameFilterOff.setEnabled(enabled);
			msgType.setEnabled(enabled && !msgTypeFilterOff.isSelected());
			msgTypeNeg.setEnabled(enabled && !msgTypeFilterOff.isSelected());
			msgTypeFilterOff.setEnabled(enabled);
			callRef.setEnabled(enabled && !callRefFilterOff.isSelected());
			callRefNeg.setEnabled(enabled && !callRefFilterOff.isSelected());
			callRefFilterOff.setEnabled(enabled);
			layer.setEnabled(enabled && !layerFilterOff.isSelected());
			layerNeg.setEnabled(enabled && !layerFilterOff.isSelected());
			layerFilterOff.setEnabled(enabled);
			detail.setEnabled(enabled && !detailFilterOff.isSelected());
			detailNeg.setEnabled(enabled && !detailFilterOff.isSelected());
			// Only the enabled state changes here; no text or selection is cleared. Values left in
			// disabled fields therefore remain and are still written on OK or Apply.
			detailFilterOff.setEnabled(enabled);
		}
	}
}
