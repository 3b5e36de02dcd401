package de.velmerio.dchanneldecoder.decoder;

/**
 * Nutzung fuer:
 * 
 * - Auermessage-Header (i.A. Pseudo-Header)
 * 
 * - Adressfeld
 * 
 * - CtrlField
 * 
 * - Logger-Meldungen
 */
public interface DecoderInterface {

	public boolean match(ByteArray array);

	/**
	 * Decoder calls decode only after match returned true for the same ByteArray, and it ignores
	 * the returned value.
	 */
	public DecodeResult decode(ByteArray array, DecodeResult result);

}
