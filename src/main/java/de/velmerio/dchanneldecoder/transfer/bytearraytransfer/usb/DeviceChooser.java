package de.velmerio.dchanneldecoder.transfer.bytearraytransfer.usb;

/**
 * Returning null or Device.NO_DEVICE from choose() makes UsbTransfer.open() fail with a
 * TransferException.
 */
public interface DeviceChooser {

	/**
	 * Interface zur Auswahl eines {@link Device}s.
	 *
	 * Wird von {@link UsbTransfer#open()} aufgerufen, wenn noch kein Gerät
	 * gesetzt ist.
	 * <BR><BR>
	 * Der Aufrufer muss ausdrücklich keine Filterung der Werte vornehmen.
	 * <BR><BR>
	 * Wenn nur ein Element mitgegeben wird, darf dieses auch ohne Benutzerauswahl
	 * als Rückgabewert benutzt werden.
	 *
	 * @param choices	Array von anzeigbaren Elementen
	 *
	 * @return		das aktuell ausgewählte Element
	 */
	public Device choose(Device[] choices);

}
