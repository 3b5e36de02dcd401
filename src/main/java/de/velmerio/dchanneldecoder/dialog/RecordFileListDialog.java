package de.velmerio.dchanneldecoder.dialog;

import de.velmerio.lib.ui.MultiLineLabel;
import de.velmerio.lib.ui.dialog.CommonDialog;
import de.velmerio.lib.ui.dialog.DialogClient;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dialog that shows a list of all record-files of the recording-session.
 *
 */
public class RecordFileListDialog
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
	 * List of the recording-files that have saved.
	 */
	private JList fileList;

	/**
	 * Constructor that creates the components.
	 * 
	 * @param parent The parent frame.
	 * @param properties Properties of the application.
	 * @param fileNames The names of the recordings-files.
	 * @param prop The properties.
	 */
	public RecordFileListDialog(JFrame parent, Properties properties, String[] fileNames, Properties prop)
	{
		// properties supplies the folder settings and prop the Device value. fileNames are listed
		// in the given order.
		this.parent = parent;
		this.appProperties = properties;
		mainPanel = new JPanel(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.insets = new Insets(3, 3, 3, 3);

		// Uses the same keys and defaults that RecordOptionDialog writes, so the path shown
		// matches the folder set there. Example: folder /home/u with subfolders on and Device X
		// gives /home/u/X.
		String dirString = appProperties.getProperty("SaveOldDocFolder", System.getProperty("user.home"));

		if (appProperties.getProperty("SaveInDeviceDependentSubfolder", "false").equals("true"))
		{
			dirString = dirString + System.getProperty("file.separator") + prop.getProperty("Device");
		}

		// getAbsolutePath resolves a relative folder setting against the working directory.
		File directory = new File(dirString);

		MultiLineLabel label = new MultiLineLabel("Während der Langzeitaufzeichnung wurden im Verzeichnis:\n" + directory.getAbsolutePath() + "\nfolgende Dateien angelegt.", 500);
		constraints.gridx = 0;
		constraints.gridy = 0;
		mainPanel.add(label, constraints);

		fileList = new JList(fileNames);

		constraints.gridx = 0;
		constraints.gridy = 1;

		JScrollPane sp = new JScrollPane(fileList);
		// The 500 pixel width matches the label's wrap width.
		sp.getViewport().setPreferredSize(new Dimension(500, 100));
		mainPanel.add(sp, constraints);
	}

	/**
	 * Show the dialog of the recording-files that have saved.
	 */
	public void show()
	{
		// Offers OK only, so the result of the dialog is not needed.
		CommonDialog.show(parent, "DKanal-Aufzeichnungen", true, null, new InnerDialogClient(), CommonDialog.OK_GROUP);
	}

	/**
	 * The Client for the Record File List Dialog.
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
