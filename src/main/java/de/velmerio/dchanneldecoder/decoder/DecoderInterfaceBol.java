package de.velmerio.dchanneldecoder.decoder;

public interface DecoderInterfaceBol {

	public boolean match(ByteArray array);

	/**
	 * Dekodiert wie <code>DecoderInterface.decode</code>, mit zusaetzlicher Angabe des E-Bits.
	 */
	public DecodeResult decode(ByteArray array, DecodeResult result, boolean eBit);
}
