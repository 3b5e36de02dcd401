/*
 * Collects received bytes in a 16 KiB ring buffer and cuts them into messages. hasMessage() scans
 * from readPos toward writePos for an end marker and caches the found length in lastMsgSize.
 * getNextMessage() copies exactly that many bytes out, advances readPos and clears the cache.
 * Subclasses change the end rule by overriding hasMessage() and can recode each message in
 * convertDChannelMessages().
 */
package de.velmerio.dchanneldecoder.transfer.protocol;

import de.velmerio.dchanneldecoder.util.StringUtil;

public class BinaryMessageParser implements MessageParser {

	protected static final int RING_BUFFER_SIZE = 16 * 1024 * 1;

	protected byte[] buffer;

	protected int writePos;

	protected int readPos;

	/**
	 * -1 means no complete message is known yet. A positive value is the length of the next
	 * message, end marker included.
	 */
	protected int lastMsgSize;

	public BinaryMessageParser() {
		lastMsgSize = -1;
		buffer = new byte[RING_BUFFER_SIZE];
		writePos = 0;
		readPos = 0;
	}

	@Override
	public void addBytes(byte data[], int len) {

		// A chunk longer than the whole buffer could never fit, so it is ignored.
		if (data == null 
				|| len == 0 
				|| len > data.length 
				|| len > RING_BUFFER_SIZE) {
			return;
		}

		// A chunk that does not fit means the buffer holds no end marker (bytes are only added
		// while no message is waiting); the unread bytes are dropped so that new messages get in.
		if (getFreeBytesCount() < len) {
			System.err.println("Ring-Buffer-Overflow");
			readPos = writePos; // kein Platz mehr im Ringpuffer
		}

		// A chunk that would run past the end is split. For example, with writePos 16380 and len
		// 10, 4 bytes go to the end, 6 go to the start, and writePos becomes 6.
		int spaceAtEnd = RING_BUFFER_SIZE - writePos;
		if (spaceAtEnd < len) {
			// in beide Enden
			System.arraycopy(data, 0, buffer, writePos, spaceAtEnd);
			System.arraycopy(data, spaceAtEnd, buffer, 0, len - spaceAtEnd);
			writePos = len - spaceAtEnd;
		} else {
			// ganz ans Ende
			System.arraycopy(data, 0, buffer, writePos, len);
			writePos = writePos + len;
		}

		if (writePos == RING_BUFFER_SIZE) {
			writePos = 0;
		}
	}

	@Override
	public boolean hasMessage() {

		// ein Paket endet mit einer ungeraden Anzahl 0xff gefolgt von 0x0a

		int ffCount = 0;
		boolean potentielleEnde = false;
		boolean found = false;

		int pos = readPos;
		int currentLen = 0;

		// A cached result is reused, so repeated calls do not rescan.
		if (lastMsgSize > 0) {
			return true;
		}

		// Each 0xff raises ffCount. A following byte seen while the count is odd ends the message
		// if it is 0x0a, and otherwise resets the count. So ff 0a ends a message and ff ff 0a does
		// not. The bytes 01..06 00 ff 0a give a length of 9.
		while (pos != writePos && found == false) {

			// Ende suchen...
			if (buffer[pos] == (byte) 0xff) {
				ffCount = ffCount + 1;
				potentielleEnde = false;
			} else if (ffCount % 2 == 1 || potentielleEnde) {
				if (buffer[pos] == (byte) 0x0a) {
					found = true;
					ffCount = 0;		// wichtig!
				} else {
					ffCount = 0;
				}
			}

			currentLen++;
			pos++;
			// Überlauf am Ringbuffer
			if (pos == RING_BUFFER_SIZE) {
				pos = 0;
			}
		}

		if (found) {
			lastMsgSize = currentLen;
		} else {
			lastMsgSize = -1;
		}

		return found;
	}

	@Override
	public byte[] getNextMessage() {

		byte result[] = null;

		// Runs the scan when the caller skipped hasMessage().
		if (lastMsgSize < 0) {
			hasMessage();
		}

		if (lastMsgSize > 0) {
			
			result = new byte[lastMsgSize];
			int spaceAtEnd = RING_BUFFER_SIZE - readPos;
			// A message that wraps past the end is copied in two parts, and readPos continues at
			// the start of the buffer.
			if (spaceAtEnd < lastMsgSize) {
				System.arraycopy(buffer, readPos, result, 0, spaceAtEnd);
				System.arraycopy(buffer, 0, result, spaceAtEnd, lastMsgSize - spaceAtEnd);
				readPos = lastMsgSize - spaceAtEnd;
			} else {
				System.arraycopy(buffer, readPos, result, 0, lastMsgSize);
				readPos = readPos + lastMsgSize;
			}
			
			result = convertDChannelMessages(result);
		}

		if (readPos == RING_BUFFER_SIZE) {
			readPos = 0;
		}

		// Cleared so the next query scans again from the new readPos.
		lastMsgSize = -1;

		return result;
	}

	/**
	 * One slot always stays empty so that readPos == writePos means an empty buffer. An empty
	 * buffer therefore reports 16383 free bytes.
	 */
	private int getFreeBytesCount() {

		int result = 0;

		if (writePos>=readPos) {
			result = RING_BUFFER_SIZE - writePos + readPos;
		} else {
			// writePos < readPos
			result = readPos - writePos;
		}

		return result - 1;
	}

	private int getByte(int offset) {

		int result = -1;

		int pos = readPos + offset;
		if (pos >= RING_BUFFER_SIZE) {
			pos = pos - RING_BUFFER_SIZE;
		}

		if (pos != writePos && pos < RING_BUFFER_SIZE) {
			result = buffer[pos] & 0x0ff;
		}
		return result;
	}

	/**
	 * Damit zusätzlich rekodiert werden kann...
	 *
	 * @param data	gelesene Nachricht
	 * @return	umgewandelte Nachricht
	 */
	protected byte[] convertDChannelMessages(byte data[]) {
		return data;
	}

	/**
	 * Feeds two messages in a row and prints both, showing that they come out one at a time in
	 * order.
	 */
	public static void main(String argv[]) {
		MessageParser mp = new BinaryMessageParser();

		byte[] first = new byte[] {1, 2,3,4,5,6, (byte)0x00, (byte) 0xff, 10};
		byte[] second = new byte[] {11, 12,13,14,15,16, (byte) 0xff, 10};

		mp.addBytes(first, first.length);
		mp.addBytes(second, second.length);

		byte[] msg = mp.getNextMessage();
		System.err.println("first: "+StringUtil.byteArrayToHexString(msg));
		mp.hasMessage();
		msg = mp.getNextMessage();
		if (msg != null) {
			System.err.println("secondMsg: "+StringUtil.byteArrayToHexString(msg));
		}

		System.err.println("");
	}
}
