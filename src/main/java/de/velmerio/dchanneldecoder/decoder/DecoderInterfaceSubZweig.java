package de.velmerio.dchanneldecoder.decoder;

/**
 * Dieses Interface wird verwendet, wenn innerhalb Elementen der Nachricht noch weitere Unterbäume erfolgen.
 * 
 * Der Dekoder bezieht sich dabei auf den als Parameter übergebenen Schlüssel.
 */
public interface DecoderInterfaceSubZweig {

	public boolean match(ByteArray array);

	/**
	 * stDec is the key the sub-decoder works from; match is tested on the same ByteArray.
	 */
	public DecodeResult decode(ByteArray array, DecodeResult result, String stDec);
}
