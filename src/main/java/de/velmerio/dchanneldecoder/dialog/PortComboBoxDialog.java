/*
 * Builds a dialog where the user picks a transfer port and, for an IP port, types or picks an
 * address from a history combo box. The constructor wires OK and Cancel actions that set result
 * and hide the dialog. show fills the history from properties, waits for the dialog, and on OK
 * stores a new address and returns the chosen port index, otherwise -1. getIpAdr is read after
 * show.
 */
package de.velmerio.dchanneldecoder.dialog;

import de.velmerio.dchanneldecoder.transfer.TransferPort;
import de.velmerio.lib.ui.MultiLineLabel;
import de.velmerio.lib.ui.dialog.BaseOptionDialog;
import de.velmerio.lib.ui.dialog.DialogClient;
import de.velmerio.lib.ui.textfield.InsertChecker;
import de.velmerio.lib.ui.textfield.document.LimitedCharDocument;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Asks for a transfer port and, for the IP port, an IP address. The address history is read from
 * and written to the konfigIpAdr keys in properties.
 */
public class PortComboBoxDialog implements DialogClient
{
	protected BaseOptionDialog dialog;
	/**
	 * Holds 0 after OK, 1 after Cancel and -1 after cancelSelected; show treats only 0 as
	 * confirmation.
	 */
	protected int result; 
	protected MultiLineLabel messageLabel;
	protected JComboBox inputCombo;
	protected JComboBox ipAdrTxtField;
	protected JLabel ipAdrLabel;
	protected String lastIp;
	/**
	 * Holds the address history; show writes into it only when OK was chosen.
	 */
	protected Properties properties;
	
	public PortComboBoxDialog(Frame owner, String title, boolean modal, ResourceBundle resources, String message, Object[] inputList, int selectIndex, String lastIp, Properties properties)
	{
		this.lastIp = lastIp;
		this.properties = properties;
		messageLabel = new MultiLineLabel(message, 300);
		inputCombo = new JComboBox(inputList);
		ipAdrTxtField = new JComboBox();
		ipAdrLabel = new JLabel("IP-Adresse:");
		
		Action[] actions =
		{
			new AbstractAction(resources.getString("OKLabel"))
			{
				@Override
				public void actionPerformed(ActionEvent e)
				{
					result = 0;
					dialog.setVisible(false);
				}
			}, new AbstractAction(resources.getString("CancelLabel"))
			{				
				@Override
				public void actionPerformed(ActionEvent e)
				{
					result = 1;
					dialog.setVisible(false);
				}
			}
		}; 
		// The dialog takes this object as its client, so getCenterPanel, getFocusComponent and
		// cancelSelected supply its content and cancel handling.
		dialog = new BaseOptionDialog(
				owner, title, modal, 
				UIManager.getIcon("OptionPane.questionIcon"), 
				this, 
				actions, 
				0);
		inputCombo.setSelectedIndex(selectIndex);
	}
	
    public int show() 
    {
    	if (lastIp != null)
    	{
    		// lastIp goes in first, so it sits at item 0 and may appear again among the stored
    		// slots.
    		ipAdrTxtField.addItem(lastIp);
    		// recent addresses are kept in konfigIpAdr0 .. konfigIpAdr19, newest last
    		boolean noTop = true;
    		int k = 0;
    		while ((k < 20) && noTop)
    		{
    			if ((properties.getProperty("konfigIpAdr"+k) == null) || (k+1 == 20))
    			{
       				noTop = false;
    				// Slots are added from index k down to 0, so the newest stored address follows
    				// lastIp; with slots 0 to 2 set, k stops at 3 and the order is lastIp, slot 2,
    				// slot 1, slot 0.
    				for (int i = k; i >= 0;i--)
    				{
    					if (properties.getProperty("konfigIpAdr"+i) != null)
    						ipAdrTxtField.addItem(properties.getProperty("konfigIpAdr"+i));
    				}
    			}
    			k++;
    		}
    		ipAdrTxtField.setSelectedItem(lastIp);
    	}
    	((JTextField)ipAdrTxtField.getEditor().getEditorComponent()).setDocument
              (
                new LimitedCharDocument(39, new InsertChecker()
                {
                    private Pattern pattern = Pattern.compile("[a-fA-F0-9:.]*");
                    
                    @Override
                    public boolean check(String s)
                    {
                        // A checked string passes only if all its characters are hex digits,
                        // colons or dots, which covers IPv4 and IPv6 notation.
                        return pattern.matcher(s).matches();
                    }
                })
               );
        ipAdrTxtField.setEditable(true);
    	// For a modal dialog this blocks until an action or cancelSelected hides it.
    	dialog.setVisible(true);
        if (result == 0)
        {
        	boolean isFound = false;
        	// Slots 0 up to the item count minus one are compared with the chosen address, so an
        	// address already stored is not saved again.
        	for (int i = 0; (!isFound) && (i < ipAdrTxtField.getItemCount());i++)
        	{
        		if (ipAdrTxtField.getSelectedItem().toString().equals(properties.getProperty("konfigIpAdr"+i)))
        			isFound = true;
        	}
        	if (!isFound)
        	{
        		// With a full history, slots 1 to 19 move down one place, dropping slot 0, and the
        		// new address goes to slot 19. The first item is lastIp, so 21 items fill all slots.
        		if (ipAdrTxtField.getItemCount() > 20)
        		{
        			for (int i = 0; i < 20;i++)
        			{
        				String adr = properties.getProperty("konfigIpAdr"+(i+1)); 
        				if (adr != null)
        				{
        					properties.setProperty("konfigIpAdr"+i,adr);
        				}
        			}
        			properties.setProperty("konfigIpAdr19", ipAdrTxtField.getSelectedItem().toString());
        		}
        		else
        		{
        			// Without a full history the address goes to the next free slot: three stored
        			// addresses plus lastIp give four items, so it lands in konfigIpAdr3.
        			properties.setProperty("konfigIpAdr"+(ipAdrTxtField.getItemCount()-1),ipAdrTxtField.getSelectedItem().toString());
        		}
        	}
            return inputCombo.getSelectedIndex();      	
        }
        return -1;
    }

	@Override
	public JPanel getCenterPanel()
	{
		JPanel p = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(5, 5, 5, 5);
		c.weightx = 0;
		c.weighty = 0;
		c.gridwidth = 2;
		c.fill = c.HORIZONTAL;	
		p.add(messageLabel ,c);
		c.gridwidth = 1;
		c.gridx = 0;
		c.gridy = 1;
		p.add(new Label("Schnittstelle:"),c);
		c.gridx = 1;
		c.gridy = 1;

		p.add(inputCombo, c);
		// The cast requires every item of inputList to be a TransferPort; updateUI makes the
		// dialog redraw after the address row is shown or hidden.
		inputCombo.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// the network port needs an IP address
				if (((TransferPort)inputCombo.getSelectedItem()).getType() == TransferPort.IP)
				{
					ipAdrLabel.setVisible(true);
					ipAdrTxtField.setVisible(true);
				}
				else
				{
					ipAdrLabel.setVisible(false);
					ipAdrTxtField.setVisible(false);
				}
				dialog.getRootPane().updateUI();
			}
		});
		c.gridx = 0;
		c.gridy = 2;
		p.add(ipAdrLabel, c);
		c.gridx = 1;
		p.add(ipAdrTxtField, c);
		return p;
	}
	/**
	 * Returns the chosen or typed address as text, so it is meaningful once show has returned a
	 * port index.
	 */
	public String getIpAdr()
	{
		return ipAdrTxtField.getSelectedItem().toString();
	}

	@Override
	public JComponent getFocusComponent()
	{
		return inputCombo; 
	}

	@Override
	public void cancelSelected()
	{
		// Uses -1 rather than the Cancel button's 1; show returns -1 in both cases.
		result = -1;
		dialog.setVisible(false);
	}
}
