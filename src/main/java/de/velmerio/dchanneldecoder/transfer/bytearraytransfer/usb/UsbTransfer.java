/*
 * Reads and writes byte blocks over a USB channel for the transfer layer. open() picks a device,
 * either through the chooser or as the first found device, and opens the channel; it must come
 * before any read or write. readBlock() pulls a raw block only when the parser holds no complete
 * message, strips trailing zero bytes and feeds the rest to the parser. It then returns the
 * parser's next message, which can be null. close() clears the chosen device, so the next open()
 * selects one again.
 */
package de.velmerio.dchanneldecoder.transfer.bytearraytransfer.usb;

import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.ByteArrayTransferInterface;
import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.ByteContainer;
import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.exception.TransferException;
import de.velmerio.dchanneldecoder.transfer.protocol.MessageParser;
import de.velmerio.lib.transfer.usb.AuerUSBChannel;
import de.velmerio.lib.transfer.usb.UsbInitLineException;
import de.velmerio.lib.transfer.usb.UsbNoDataException;
import de.velmerio.lib.transfer.usb.UsbNoLineException;

/**
 * Bedienung der ByteArrayTransfer-Schnittstelle per USB-Kanal.
 */
public class UsbTransfer implements ByteArrayTransferInterface {

	private static final int		INIT_BYTES_COUNT	= 1;

	private DeviceChooser deviceChooser;

	/**
	 * Aktuelles Gerät, falls gesetzt
	 */
	private Device					currentDevice;

	private AuerUSBChannel			auerUSBChannel;

	private MessageParser			messageParser;

	byte emptyBuffer[];

	public UsbTransfer(DeviceChooser deviceChooser, MessageParser messageParser) {
		this.messageParser = messageParser; 
		this.deviceChooser = deviceChooser;
	}

	@Override
	public void open()  throws TransferException {

		// A device is chosen only when none is set; a second open() without close() reuses the
		// previous device.
		if (currentDevice == null) {

			Device[] deviceList = this.getDeviceList();

			if (deviceList == null || deviceList.length == 0) {
				throw new TransferException("NoDevice");
			}

			// Without a chooser, the first listed device is taken without asking.
			if (deviceChooser == null) {
				currentDevice = deviceList[0];
			} else {
				currentDevice = deviceChooser.choose(deviceList);
			}

			if (currentDevice == null) {
				throw new TransferException("NoDeviceChoosen");
			}

			// The chooser may return the sentinel Device.NO_DEVICE, which is reported the same way
			// as an empty device list.
			if (currentDevice.equals(Device.NO_DEVICE)) {
				throw new TransferException("NoDevice");
			}
		}

		try {
			auerUSBChannel = new AuerUSBChannel(currentDevice.getUsbDeviceName(), 18, 1); 
		} catch (UsbInitLineException e) {
			throw new TransferException("ConnectionFailed");
		}
	}

	@Override
	public boolean readBlockAvailable() throws TransferException {

		try {
			// True if new USB data is waiting or the parser already holds a complete message. Any
			// Throwable, including one from an unopened channel, is turned into a
			// TransferException.
			return auerUSBChannel.readDataAvailable() || messageParser.hasMessage();
		} catch (Throwable e1) {
			throw new TransferException("readDataAvailable() " + e1);
		}
	}

	@Override
	public byte[] readBlock(int ringbufferReadBlockSize) throws TransferException {

		// Messages already complete in the parser are handed out first, so no USB read happens
		// while the parser still has one.
		if (messageParser.hasMessage() == false) {

			byte daten[] = new byte[ringbufferReadBlockSize];

			if (auerUSBChannel == null) {
				throw new TransferException("readData() -> Fehler");
			} else {

				try {
					auerUSBChannel.readNextBlock(daten);
				} catch (UsbNoDataException e) {
					e.printStackTrace();
					throw new TransferException("readData() -> Fehler");
				} catch (UsbNoLineException e) {
					throw new TransferException("readData() -> Fehler");
				}

				// Trailing zeros count as padding. For example, a 64-byte block with 10 data bytes
				// followed by zeros passes 10 bytes on. An all-zero block passes nothing on.
				int readLen = getMessageLength(daten);

				if (readLen > 0) {
					byte packet[] = new byte[readLen];
					System.arraycopy(daten, 0, packet, 0, readLen);
					messageParser.addBytes(packet, readLen);
				}
			}
		}

		// Returns null when the bytes read so far hold no end marker; those bytes stay in the
		// parser for later calls.
		return messageParser.getNextMessage();
	}

	@Override
	public void writeBlock(byte[] daten) throws TransferException {
		// A null or empty array is rejected, just like a channel that was never opened.
		if (auerUSBChannel == null || daten == null || daten.length == 0) {
			throw new TransferException("writeData() -> Fehler");
		} else {
			try {
				auerUSBChannel.write(daten, 0, daten.length, 0);
			} catch (UsbNoLineException e) {
				throw new TransferException("writeData() -> Fehler");
			}
		}
	}

	@Override
	public void close() {

		// The device is cleared before closing so the next open() chooses again; errors from
		// closing the channel are ignored.
		currentDevice = null;
		if (auerUSBChannel != null) {
			try {
				auerUSBChannel.closeChannel();
				currentDevice = null;
			} catch (UsbNoLineException e) {
			}
		}
	}

	@Override
	public void setProperty(int propertyID, Object value) {

		switch (propertyID) {

		default:
			break;
		}
	}

	@Override
	public Object getProperty(int propertyID) {

		Object result = null;
		switch (propertyID) {
		default:
			// Fehler
			break;
		}

		return result;
	}

	@Override
	public long getTimeStamp(ByteContainer container) {
		// kein zusätzlicher TimeStamp; wird dann zum Empfangszeitpunkt erstellt!
		return System.currentTimeMillis();
	}

	@Override
	public void postPrepareData(ByteContainer cont) {
	}

	/**
	 * Ermittelt eine Liste aller USB-Geräte.
	 *
	 * @return	Liste; kann auch null sein
	 */
	private Device[] getDeviceList() {

		Device[] result = null;
		try {

			// The library returns a flat array of pairs: the even index holds the USB device name
			// and the odd index holds the display name, whose underscores become spaces. With 5
			// entries the integer division yields 2 devices and the last entry is ignored. Any
			// Throwable gives null, which open() reports as "NoDevice".
			String[] tmpResult = AuerUSBChannel.getDeviceList();

			if (tmpResult != null && tmpResult.length > 0) {

				result = new Device[tmpResult.length / 2];

				for (int i=0; i<result.length; i++) {
					String deviceName = tmpResult[i * 2 + 1];
					deviceName = deviceName.replace('_', ' ');
					result[i] = new Device(deviceName);
					result[i].setUsbDeviceName(tmpResult[i * 2]);
				}
			}
		} catch (Throwable e) {
			result = null;
		}

		return result;
	}

	/**
	 * gibt Nachrichtenlänge, also Länge ohne abschließende 0-Bytes zurück
	 *
	 * @param msg	zu prüfende Nachricht
	 * @return	Messagelänge ohne abschließende 0-Bytes
	 */
	private int getMessageLength(byte[] msg) {

		// Scans backward to the last non-zero byte and returns its index plus one, or 0 when every
		// byte is zero.
		int lastMsg = 0;
		for (int i=msg.length - 1; i>=0; i--) {
			if (msg[i] != 0) {
				lastMsg = i + 1;
				break;
			}
		}

		return lastMsg;
	}

}
