package de.velmerio.dchanneldecoder.transfer.bytearraytransfer.v24;

import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.ByteArrayTransferInterface;
import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.ByteContainer;
import de.velmerio.dchanneldecoder.transfer.bytearraytransfer.exception.TransferException;
import de.velmerio.lib.transfer.v24.SingleCharProtocol;
import de.velmerio.lib.transfer.v24.V24InitLineException;

import java.io.IOException;
import java.util.Hashtable;

/**
 * Bedienung der {@link ByteArrayTransferInterface}-Schnittstelle per V24-Kanal.
 */
public class V24Transfer implements ByteArrayTransferInterface {

	/**
	 * Keys are the low byte of SingleGetPBXID(). A code missing from the table leaves PBX_TYP as
	 * null.
	 */
	private static Hashtable pbxNameTable = new Hashtable();

	static {
		// absichtlich keine Angaben für "normales" Device, da gleichbedeutend mit null!
		pbxNameTable.put(new Byte((byte) 0xda), "COMmander Basic");
		pbxNameTable.put(new Byte((byte) 0xd8), "COMmander Guard");
		pbxNameTable.put(new Byte((byte) 0xd0), "22xx - 1");
		pbxNameTable.put(new Byte((byte) 0xd2), "22xx - 2");
		pbxNameTable.put(new Byte((byte) 0xd3), "22xx - 3");
		pbxNameTable.put(new Byte((byte) 0xd4), "22xx - 4");
		pbxNameTable.put(new Byte((byte) 0xc0), "2104 - 1");
		pbxNameTable.put(new Byte((byte) 0xc1), "2104 - 2");
		pbxNameTable.put(new Byte((byte) 0xc2), "2104 - 3");
		pbxNameTable.put(new Byte((byte) 0xf1), "COMfort 2000");
		pbxNameTable.put(new Byte((byte) 0xdb), "COMpact 4410 / COMpact 2206 USB");

		pbxNameTable.put(new Byte((byte) 0xdc), "COMpact 4406 DSL");
		pbxNameTable.put(new Byte((byte) 0xdd), "COMpact 2204 USB");

	}

	/**
	 * Property, um den COM-Port-Name anzugeben. Erwartet einen String, der den Port enthalten
	 * muss. Darf nur vor dem open() mit "Init" aufgerufen werden.
	 */
	public static final int COM_PORT_NUMBER			= 0;

	/**
	 * Read-only property: getProperty() returns the PBX name found during open(), or null.
	 */
	public static final int PBX_TYP					= 1;

	private SingleCharProtocol singleCharProtocol;

	public V24Transfer() {
		singleCharProtocol = new SingleCharProtocol();
	}

	@Override
	public void open()  throws TransferException {
		// Any failure in the init sequence, including one caused by an unset port, is reported as
		// NoDevice.
		try {
			System.err.println("COMport: "+comPort);
			singleCharProtocol.Init(comPort);
			singleCharProtocol.setConfig(0);
			singleCharProtocol.InitLine();

			int pbxCode = singleCharProtocol.SingleGetPBXID();
			// The ID is cut to a byte because the table keys are Byte values.
			currentPbxName = (String) pbxNameTable.get(new Byte((byte)pbxCode));

			singleCharProtocol.SingleSetMode(5, true);
		} catch (Throwable e) {
			e.printStackTrace();
			throw new TransferException("NoDevice");
		}
	}

	/**
	 * Prüft, ob Zeichen zum Lesen an der Schnittstelle anliegen.
	 *
	 * @return		ob Zeichen zum Lesen vorliegen
	 *
	 * @exception TransferException, Fehler
	 */
	@Override
	public boolean readBlockAvailable() throws TransferException {

		boolean result = false;

		try {
			result = singleCharProtocol.RxCharsAvailable();
		} catch (IOException e) {
			throw new TransferException("CantCheckForNewBlocks");
		}
		return result;
	}

	/**
	 * Liest ein Block von der Schnittstelle.
	 *
	 * @param ringbufferReadBlockSize		Blocklänge
	 *
	 * @return		gelesener Block
	 *
	 * @exception TransferException, Fehler
	 */
	@Override
	public byte[] readBlock(int ringbufferReadBlockSize) throws TransferException {
		// Returns at most ringbufferReadBlockSize bytes. It stops early at end of input (-1) or
		// after 0xFF 0x0A, and that end mark stays in the result.
		byte buffer[] = new byte[ringbufferReadBlockSize];

		// ein Block endet mit 0xff gefolgt von 0x0a
		int i = 0;
		boolean potentialEndeMark = false;		// wird gesetzt, wenn letztes Zeichen 0xff  war
		try {
			while (i < ringbufferReadBlockSize) {
				int readChar = singleCharProtocol.RdByte();

				if (readChar == -1) {
					break;
				}

				buffer[i] = (byte)readChar;
				i++;

				if (readChar == 0x0a) {
					if (potentialEndeMark) {
						break;
					}
					// A 0x0A that does not directly follow 0xFF is ordinary data.
					potentialEndeMark = false;
				} else {
					// Only the byte directly before 0x0A counts, so 0xFF 0x41 0x0A does not end
					// the block.
					potentialEndeMark = (readChar == 0xff);
				}
			}
		} catch (IOException e) {
			throw new TransferException("CantReadBlock");
		}

		// Trimmed to the bytes actually read; it is empty if the first read returns -1.
		byte result[] = new byte[i];
		System.arraycopy(buffer, 0, result, 0, i);

		return result;
	}

	/**
	 * Schreibt Daten zur Schnittstelle
	 *
	 * @param dataToWrite		zu sendender Block
	 *
	 * @exception TransferException, Fehler
	 */
	@Override
	public void writeBlock(byte[] dataToWrite) throws TransferException {
		try {
			// A null block fails on .length, and that is reported as CantWriteBlock.
			singleCharProtocol.WrBlock(dataToWrite, dataToWrite.length);
		} catch (Exception e) {
			throw new TransferException("CantWriteBlock");
		}
	}

	/**
	 * Abmelden von der Schnittstelle. Darf nicht aufgerufen werden, wenn der Transfer
	 * nicht aktiv ist.
	 *
	 *  TODO: testen, welche Modes hier richtig sind...
	 */
	@Override
	public void close() {

		// Errors are swallowed. If an early step throws, the later line steps are skipped, but
		// the PBX name is cleared and Deinit() releases the port in any case.
		try {
			// wieder aussteigen
			singleCharProtocol.ExitLine(true);
			singleCharProtocol.InitLine();
			singleCharProtocol.SingleSetMode(0, true);
			singleCharProtocol.ExitLine(true);
		} catch (IOException e) {
		} catch (V24InitLineException e) {
		} finally {
			currentPbxName = null;
			singleCharProtocol.Deinit();
		}

	}

	/**
	 * Setzt eine Eigenschaft; unterstützt wird {@link #COM_PORT_NUMBER}.
	 *
	 * @param propertyID	Kennung der Eigenschaft
	 * @param value		zu setzender Wert
	 */
	@Override
	public void setProperty(int propertyID, Object value) {

		switch (propertyID) {

		case COM_PORT_NUMBER:
			// Any object is accepted through toString(); a null value throws NullPointerException.
			// Unknown IDs are ignored.
			comPort = value.toString();
			break;

		}
	}

	/**
	 * Stays null until setProperty(COM_PORT_NUMBER) is called, so that must happen before open().
	 */
	private String comPort = null;

	/**
	 * Liefert generelle Informationen über das verbundene Device, welcher Typ?
	 * null, wenn kein bekannter Typ.
	 */
	@Override
	public Object getProperty(int propertyID) {

		Object result = null;
		switch (propertyID) {

		case PBX_TYP:
			result = currentPbxName;
			break;

		}
		return result;

	}

	private String currentPbxName;

	@Override
	public long getTimeStamp(ByteContainer container) {
		// kein zusätzlicher TimeStamp; wird dann zum Empfangszeitpunkt erstellt!
		return System.currentTimeMillis();
	}

	@Override
	public void postPrepareData(ByteContainer cont) {
	}

}
