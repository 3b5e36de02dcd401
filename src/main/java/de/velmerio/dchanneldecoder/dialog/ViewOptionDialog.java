package de.velmerio.dchanneldecoder.dialog;

import de.velmerio.lib.ui.dialog.CommonDialog;
import de.velmerio.lib.ui.dialog.DialogClient;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog for the View Options.
 *
 */
public class ViewOptionDialog
{

	/**
	 * The properties of the application.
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
	 * The checkbox to select whether incomplete messages shall colored or not.
	 */
	private JCheckBox markIncMsgCbx;

	/**
	 * The checkbox to select whether the category column shall be separated or not.
	 */
	private JCheckBox extraLogCatColCbx;

	/**
	 * The checkbox to select the font style.
	 */
	private JCheckBox parallelFontCbx;

	/**
	 * Constructor that creates the components.
	 * 
	 * @param parent The parent frame.
	 * @param properties The properties of the application.
	 */
	public ViewOptionDialog(JFrame parent, Properties properties)
	{
		// Components are built once, so a cancelled change stays in the checkboxes the next time
		// show() is called.
		this.parent = parent;
		this.appProperties = properties;
		mainPanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();

		markIncMsgCbx = new JCheckBox();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 2;
		constraints.insets = new Insets(3, 3, 3, 3);
		constraints.anchor = GridBagConstraints.WEST;
		mainPanel.add(new JLabel("Unvollständig codierte Meldungen markieren:"), constraints);
		constraints.gridx = 2;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		mainPanel.add(markIncMsgCbx, constraints);

		extraLogCatColCbx = new JCheckBox();
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 2;
		mainPanel.add(new JLabel("Eigene Tabellenspalte für Loggerkategorie:"), constraints);
		constraints.gridx = 2;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		mainPanel.add(extraLogCatColCbx, constraints);

		parallelFontCbx = new JCheckBox();
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 2;
		mainPanel.add(new JLabel("Parallele Schriftart:"), constraints);
		constraints.gridx = 2;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		mainPanel.add(parallelFontCbx, constraints);

		// A checkbox is on only if its property is exactly "true". Missing keys default to on for
		// ColorIncompleteAndError and off for the other two.
		markIncMsgCbx.setSelected(properties.getProperty("ColorIncompleteAndError", "true").equals("true"));
		extraLogCatColCbx.setSelected(properties.getProperty("ExtraLogCatCol", "false").equals("true"));
		parallelFontCbx.setSelected(properties.getProperty("ParallelFont", "false").equals("true"));
	}

	/**
	 * Show the dialog for view-Options.
	 * @return the button that was pressed to close the dialog.
	 */
	public CommonDialog.Option show()
	{
		CommonDialog.Option result;
		// Properties change only on OK. The option is returned so the caller can tell OK from
		// other closes.
		if ((result = CommonDialog.show(parent, "Anzeigeoptionen", true, null, new InnerDialogClient(), CommonDialog.OK_CANCEL_GROUP)) == CommonDialog.OK_OPTION)
		{
			// Written as "true" or "false" to match the equals("true") test used when reading.
			appProperties.setProperty("ColorIncompleteAndError", new Boolean(markIncMsgCbx.isSelected()).toString());
			appProperties.setProperty("ExtraLogCatCol", new Boolean(extraLogCatColCbx.isSelected()).toString());
			appProperties.setProperty("ParallelFont", new Boolean(parallelFontCbx.isSelected()).toString());
		}
		return result;
	}

	/**
	 * The Client for the View Options Dialog.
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
