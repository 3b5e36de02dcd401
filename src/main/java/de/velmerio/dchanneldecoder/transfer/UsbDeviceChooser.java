/*
 * Picks one USB device from a list, skipping any whose name starts with one of two fixed prefixes.
 * If none are left, it returns Device.NO_DEVICE; if exactly one is left, it takes that device
 * without asking. With several, it shows a modal combo box dialog on the Swing event thread and
 * waits for the answer. For a non-null result, the device name is stored under "Device" in the
 * transient properties and put in front of the parent frame's title.
 */
package de.velmerio.dchanneldecoder.transfer;

import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.usb.Device;
import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.usb.DeviceChooser;
import de.velmerio.lib.ui.dialog.ComboBoxDialog;
import de.velmerio.lib.util.CascadedResBundle;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.SwingUtilities;

/**
 * Diese Klasse wählt aus einer Liste von Devices ein Device aus. Devices, deren Name mit "COMfort 1200" oder
 * "COMfort 2000" beginnt, werden dabei ausgeklammert.
 *
 */
public class UsbDeviceChooser implements DeviceChooser
{

	private final static String COMFORT1200= "COMfort 1200";

	private final static String COMFORT2000= "COMfort 2000";
	private Frame parent;
	private CascadedResBundle resBundle;

	private Properties transientProperties;

	public UsbDeviceChooser(Frame parent, CascadedResBundle resBundle, Properties transientProperties)
	{
		this.parent= parent;
		this.resBundle= resBundle;
		this.transientProperties= transientProperties;
	}

	public Device choose(Device deviceList[])
	{
		Device result= null;
		// Liste der verwendbaren Devices erzeugen
		ArrayList deviceArray= new ArrayList();
		for (int i= 0; i < deviceList.length; i++) {
			String deviceName= deviceList[i].getName();
			if (deviceName.startsWith(COMFORT1200))
				continue;
			if (deviceName.startsWith(COMFORT2000))
				continue;
			deviceArray.add(deviceList[i]);
		}
		if (deviceArray.size() == 0) {
			result= Device.NO_DEVICE;
		}
		else if (deviceArray.size() == 1) {
			result= (Device) deviceArray.get(0);
		}
		else if (deviceArray.size() > 1) {
			// Auswahl zwischen verbleibenden Geräten
			final int selectedIndex[]= new int[1];

			// The dialog lists the remaining devices in their original order, with the first one
			// preselected.
			final ComboBoxDialog dialog=
				new ComboBoxDialog(
					parent,
					resBundle.readString("UsbDeviceChoser.Title"),
					true,
					resBundle,
					resBundle.readString("UsbDeviceChoser.Message"),
					deviceArray.toArray(),
					0);

			try {
				// invokeAndWait blocks this thread until the dialog closes; the one-element array
				// lets the anonymous Runnable pass the chosen index back.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run()
					{
						selectedIndex[0]= dialog.show();
					}
				});

			}
			catch (Exception ex) {
				ex.printStackTrace();
				// no choice was made
				selectedIndex[0] = -1;
			}

			// A negative index means no choice was made, either from the dialog or because
			// invokeAndWait failed. result then stays null, so the properties and title are left
			// unchanged and null is returned.
			if (selectedIndex[0] > -1)
				result= (Device) deviceArray.get(selectedIndex[0]);
		}
		// Wenn ein Device ausgewählt wurde, dessen Namen vor dem Fenstertitel setzen
		if (result != null) {
			transientProperties.setProperty("Device", result.getName());
			// The title is built before the hop to the event thread so the Runnable captures a
			// final string, e.g. device "X" and title "T" give "X T".
			final String newTitle= result.getName() + " " + parent.getTitle();
			try {
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run()
					{
						parent.setTitle(newTitle);
					}
				});

			}
			catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		return result;

	}

}
