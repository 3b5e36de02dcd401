/*
 * Mutable holder that lets postPrepareData replace a read block's bytes.
 */
package de.velmerio.dchanneldecoder.transfer.bytearraytransfer;

public class ByteContainer {

	public byte[] data;
	public ByteContainer(byte[] data)
	{
		this.data = data;
	}

} // endOfClass
