package de.velmerio.dchanneldecoder.dialog;

import de.velmerio.lib.ui.dialog.CommonDialog;
import de.velmerio.lib.ui.dialog.DialogClient;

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

/**
 * Dialog for the export options.
 *
 */
public class ExportOptionDialog
{
	/**
	 * The parent frame.
	 */
	private JFrame parent;

	/**
	 * The dialog for the Filter-Options.
	 */
	private DefaultMessageFilterDialog messageFilterDialog;

	/**
	 * The main panel of the dialog with all components.
	 */
	private JPanel mainPanel;

	/**
	 * The checkbox for the flag if only filtered messages shall be exported.
	 */
	private JCheckBox filteredCbx;

	/**
	 * The button for opening the message filter dialog.
	 */
	private JButton filtereDialog;

	/**
	 * The checkbox for the flag if the layer-3-details shall be exported.
	 */
	private JCheckBox layer3DetailsCbx;

	/**
	 * The checkbox for the flag if layer-1-hex-code shall be exported.
	 */
	private JCheckBox hexCodeCbx;

	/**
	 * The checkbox for the flag if the message table shall be exported in CSV format.
	 */
	private JCheckBox csvCbx;

	/**
	 * Constructor that creates the components.
	 * 
	 * @param parent The parent frame.
	 * @param f3Selected a flag if the extended tab with layer-3 details is visible
	 * @param messageFilterDialog The dialog for the Filter settings
	 */
	public ExportOptionDialog(JFrame parent, boolean f3Selected, DefaultMessageFilterDialog messageFilterDialog)
	{
		// Components are built once here, so checkbox states carry over between calls of show().
		// Which rows exist depends on f3Selected and cannot change later.
		this.messageFilterDialog = messageFilterDialog;
		this.parent = parent;

		// Both branches call deaktivateColumnFilter with the same value as f3Selected; they differ
		// only in that argument.
		if (!f3Selected)
		{
			messageFilterDialog.deaktivateColumnFilter(false);
		}
		else
		{
			messageFilterDialog.deaktivateColumnFilter(true);
		}

		mainPanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraint = new GridBagConstraints();
		constraint.insets = new Insets(5, 5, 5, 5);
		constraint.anchor = GridBagConstraints.WEST;
		constraint.gridx = 0;
		constraint.gridy = 1;
		mainPanel.add(new JLabel("Filter anwenden:"), constraint);

		filteredCbx = new JCheckBox();
		constraint.gridx = 1;
		constraint.gridy = 1;
		mainPanel.add(filteredCbx, constraint);

		filtereDialog = new JButton("Filterdialog");
		filtereDialog.addActionListener(new DialogButtonListener());
		filtereDialog.setSize(5, 25);
		constraint.gridx = 2;
		constraint.gridy = 1;
		mainPanel.add(filtereDialog, constraint);

		// The layer-3, hex and CSV rows are created only when f3Selected is true. Otherwise
		// layer3DetailsCbx, hexCodeCbx and csvCbx stay null.
		if (f3Selected)
		{
			constraint.gridx = 0;
			constraint.gridy = 2;
			mainPanel.add(new JLabel("Schicht-3-Details"), constraint);

			layer3DetailsCbx = new JCheckBox();
			constraint.gridx = 1;
			constraint.gridy = 2;
			mainPanel.add(layer3DetailsCbx, constraint);

			constraint.gridx = 0;
			constraint.gridy = 3;
			mainPanel.add(new JLabel("Hex-Code"), constraint);

			hexCodeCbx = new JCheckBox();
			constraint.gridx = 1;
			constraint.gridy = 3;
			mainPanel.add(hexCodeCbx, constraint);

			constraint.gridx = 0;
			constraint.gridy = 4;
			mainPanel.add(new JLabel("CSV-Format"), constraint);

			csvCbx = new JCheckBox();
			constraint.gridx = 1;
			constraint.gridy = 4;
			mainPanel.add(csvCbx, constraint);
		}
	}

	/**
	 * Show the dialog for Export-Options and button listener.
	 * @return returns true by pressing OK and otherwise false
	 */
	public boolean show()
	{
		// Any way of closing other than OK, including Cancel, yields false.
		if (CommonDialog.show(parent, "Exportieren", true, null, new InnerDialogClient(), CommonDialog.OK_CANCEL_GROUP) == CommonDialog.OK_OPTION)
		{
			return true;
		}
		return false;
	}

	/**
	 * @return returns true, if only filtered messages shall be exported.
	 */
	public boolean getfilteredFlag()
	{
		return filteredCbx.isSelected();
	}

	/**
	 * @return returns true, if the layer-3-details shall be exported.
	 */
	public boolean getLayer3DetailsFlag()
	{
		// Requires f3Selected true at construction. Otherwise layer3DetailsCbx is null and this
		// throws NullPointerException.
		return layer3DetailsCbx.isSelected();
	}

	/**
	 * @return returns true, if layer-1-hex-code shall be exported.
	 */
	public boolean getHexCodeFlag()
	{
		// Same precondition as getLayer3DetailsFlag: only valid when f3Selected was true.
		return hexCodeCbx.isSelected();
	}

	/**
	 * @return returns true, if the message table shall be exported in CSV format.
	 */
	public boolean getCsvFlag()
	{
		// Same precondition as getLayer3DetailsFlag: only valid when f3Selected was true.
		return csvCbx.isSelected();
	}

	/**
	 * Listener for the dialog button.
	 * On click the message filter dialog will be opened in a separate window.
	 */
	class DialogButtonListener implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			// This is the filter dialog passed to the constructor, so settings made here stay in
			// that object after this dialog closes.
			messageFilterDialog.show();
		}
	}

	/**
	 * The Client for the Export Options Dialog.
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
