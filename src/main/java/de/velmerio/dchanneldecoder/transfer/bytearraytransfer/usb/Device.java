package de.velmerio.dchanneldecoder.transfer.bytearraytransfer.usb;

import java.util.Objects;

/**
 * Ein USB-Gerät mit seinem angezeigten Namen und dem Gerätenamen, unter dem es geöffnet wird.
 */
public class Device {

	/**
	 * Steht für "kein Gerät", wenn keines zur Auswahl bleibt.
	 */
	public static final Device NO_DEVICE = new Device("");

	private String name;

	private String usbDeviceName;

	public Device(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public String getUsbDeviceName() {
		return usbDeviceName;
	}

	public void setUsbDeviceName(String usbDeviceName) {
		this.usbDeviceName = usbDeviceName;
	}

	@Override
	public boolean equals(Object o) {
		return (o instanceof Device)
			&& Objects.equals(name, ((Device) o).name)
			&& Objects.equals(usbDeviceName, ((Device) o).usbDeviceName);
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, usbDeviceName);
	}

	/**
	 * Der Name, wie ihn die Geräteauswahl anzeigt.
	 */
	@Override
	public String toString() {
		return name;
	}
}
