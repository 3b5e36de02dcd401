package de.velmerio.dchanneldecoder.dialog;

import de.velmerio.lib.ui.dialog.CommonDialog;
import de.velmerio.lib.ui.dialog.DialogClient;
import de.velmerio.lib.ui.textfield.document.LimitedDigitDocument;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Dialog for the Record Options.
 *
 */
public class RecordOptionDialog
{
	/**
	 * Properties of the application.
	 */
	private Properties appProperties;

	/**
	 * The parent frame.
	 */
	private JFrame parent;

	/**
	 * The main panel of the dialog with all components.
	 */
	private JPanel mainPanel;

	/**
	 * The combo-box to select the new-document interval.
	 */
	private JComboBox newDocIntervalCombo;

	/**
	 * The text field for the number of the
	 * new-document-on-max-lines interval.
	 */
	private JTextField newDocOnMaxLinesTxt;

	/**
	 * The checkbox to select whether the old recording shall be saved.
	 */
	private JCheckBox saveOldCbx;

	/**
	 * The text field for the Path were the old recordings shall be saved.
	 */
	private JTextField backupFolderTxt;

	/**
	 * The checkbox to select whether the saved data shall be put into device
	 * dependent sub folders.
	 */
	private JCheckBox useSubfolderCbx;

	/**
	 * The Button to open the directory chooser.
	 */
	private JButton backupFolderButton;

	/**
	 * The Combo-box to select the interval for updating the message list.
	 */
	private JComboBox refeshListIntervalCombo;

	/**
	 * Constructor that creates the components.
	 * 
	 * @param parent The parent frame.
	 * @param properties Properties of the application.
	 */
	public RecordOptionDialog(JFrame parent, Properties properties)
	{
		// Current values are loaded once here and written back only by show() on OK. Since
		// components are reused, a cancelled edit stays visible the next time show() is called.
		this.parent = parent;
		this.appProperties = properties;
		mainPanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();

		// The leading spaces in " 1 h" and " 2 h" are part of the stored text. The default read
		// below must match an item exactly to be selected.
		newDocIntervalCombo = new JComboBox(new String[]
		{ "15 min", "30 min", " 1 h", " 2 h" });
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 2;
		constraints.insets = new Insets(3, 3, 3, 3);
		constraints.anchor = GridBagConstraints.WEST;
		mainPanel.add(new JLabel("Bei Langzeitaufzeichnung neu beginnen nach:"), constraints);
		constraints.gridx = 2;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		mainPanel.add(newDocIntervalCombo, constraints);

		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 2;
		mainPanel.add(new JLabel("Oder neu beginnen nach max. Meldungsanzahl:"), constraints);
		newDocOnMaxLinesTxt = new JTextField(new LimitedDigitDocument(7), "100000", 7);
		constraints.gridx = 2;
		constraints.gridy = 1;
		mainPanel.add(newDocOnMaxLinesTxt, constraints);

		saveOldCbx = new JCheckBox();
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 2;
		mainPanel.add(new JLabel("Alte Aufzeichnung speichern:"), constraints);
		constraints.gridx = 2;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		mainPanel.add(saveOldCbx, constraints);

		constraints.gridx = 0;
		constraints.gridy = 3;
		mainPanel.add(new JLabel("In Verzeichnis:"), constraints);
		backupFolderTxt = new JTextField(28);
		constraints.gridx = 1;
		constraints.gridy = 3;
		mainPanel.add(backupFolderTxt, constraints);

		backupFolderButton = new JButton("Pfad wählen");
		backupFolderButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				JFileChooser chooser = new JFileChooser(backupFolderTxt.getText());
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				// Only an approved choice overwrites the text. Cancelling keeps the typed path.
				int result = chooser.showDialog(parent, "Verzeichnis wählen");
				if (result == JFileChooser.APPROVE_OPTION)
				{
					backupFolderTxt.setText(chooser.getSelectedFile().getPath());
				}
			}
		});
		constraints.gridx = 2;
		constraints.gridy = 3;
		mainPanel.add(backupFolderButton, constraints);

		useSubfolderCbx = new JCheckBox();
		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.gridwidth = 2;
		mainPanel.add(new JLabel("In gerätespezifische Unterverzeichnisse speichern:"), constraints);
		constraints.gridx = 2;
		constraints.gridy = 4;
		constraints.gridwidth = 1;
		mainPanel.add(useSubfolderCbx, constraints);

		// The folder field, button and subfolder checkbox are enabled only while saving old
		// recordings is selected.
		saveOldCbx.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent evt)
			{
				backupFolderTxt.setEnabled(saveOldCbx.isSelected());
				backupFolderButton.setEnabled(saveOldCbx.isSelected());
				useSubfolderCbx.setEnabled(saveOldCbx.isSelected());
			}
		});

		// Values are milliseconds, stored as the item text.
		refeshListIntervalCombo = new JComboBox(new String[]
		{ "100", "200", "500", "1000", "2000", "5000" });
		constraints.gridx = 0;
		constraints.gridy = 5;
		constraints.gridwidth = 2;
		mainPanel.add(new JLabel("Aktualisierungsintervall der Meldungsliste in ms:"), constraints);
		constraints.gridx = 2;
		constraints.gridy = 5;
		constraints.gridwidth = 1;
		mainPanel.add(refeshListIntervalCombo, constraints);

		// On a non-editable combo box, setSelectedItem keeps the current selection when the stored
		// value is not an item. An unknown value therefore shows the first item.
		newDocIntervalCombo.setSelectedItem(properties.getProperty("NewDocOnRecInterval", " 1 h"));
		saveOldCbx.setSelected(properties.getProperty("SaveOldDocOnRecInterval", "true").equals("true"));
		backupFolderTxt.setText(properties.getProperty("SaveOldDocFolder", System.getProperty("user.home")));
		refeshListIntervalCombo.setSelectedItem(properties.getProperty("ListRefreshInterval", "200"));
		newDocOnMaxLinesTxt.setText(properties.getProperty("NewDocOnMaxLines", "100000"));
		useSubfolderCbx.setSelected(properties.getProperty("SaveInDeviceDependentSubfolder", "false").equals("true"));
		// An unselected box fires no change above, so the enabled state is set here as well.
		backupFolderTxt.setEnabled(saveOldCbx.isSelected());
		backupFolderButton.setEnabled(saveOldCbx.isSelected());
		useSubfolderCbx.setEnabled(saveOldCbx.isSelected());
	}

	/**
	 * Show the dialog for Record-Options.
	 */
	public void show()
	{
		if (CommonDialog.show(parent, "Aufzeichnungsoptionen", true, null, new InnerDialogClient(), CommonDialog.OK_CANCEL_GROUP) == CommonDialog.OK_OPTION)
		{
			appProperties.setProperty("NewDocOnRecInterval", newDocIntervalCombo.getSelectedItem().toString());
			// Booleans are written as "true" or "false", which matches the equals("true") reads
			// here and in RecordFileListDialog.
			appProperties.setProperty("SaveOldDocOnRecInterval", new Boolean(saveOldCbx.isSelected()).toString());
			appProperties.setProperty("SaveOldDocFolder", backupFolderTxt.getText());
			appProperties.setProperty("ListRefreshInterval", refeshListIntervalCombo.getSelectedItem().toString());
			// The line count is stored exactly as typed; no range check happens here.
			appProperties.setProperty("NewDocOnMaxLines", newDocOnMaxLinesTxt.getText());
			appProperties.setProperty("SaveInDeviceDependentSubfolder", new Boolean(useSubfolderCbx.isSelected()).toString());
		}
	}

	/**
	 * The Client for the Record Options Dialog.
	 *
	 */
	private class InnerDialogClient implements DialogClient
	{
		/**
		 * @return The main panel of this Dialog.
		 */
		public JPanel getCenterPanel()
		{
			return mainPanel;
		}

		/**
		 * @return null
		 */
		public JComponent getFocusComponent()
		{
			return null;
		}

		/**
		 * Perform and cleanup on cancel event.
		 */
		public void cancelSelected()
		{
		}
	}
}
