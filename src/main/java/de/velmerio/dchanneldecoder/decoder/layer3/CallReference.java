package de.velmerio.dchanneldecoder.decoder.layer3;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Dekodiert den Parameter: 'Call Reference' der EURO-ISDN Nachrichten.
 *
 * Die Call Reference dient zur Unterscheidung bezüglich welches 'Calls'
 * eine Nachricht gilt.
 *
 * Erstes Byte: Bits 7-4 sind 0, Bits 3-0 geben die Länge der Call
 * Reference in Byte an. Bei Länge 0 handelt es sich um eine Dummy
 * Call Reference.
 * Folgebytes: Bit 7 des ersten Folgebytes ist das Flag ('o' bei 0,
 * sonst 'd'), dessen Bits 6-0 und alle weiteren Bytes bilden den Wert.
 */
public class CallReference implements DecoderInterface {

    private CascadedResBundle resBundle;

    public CallReference(CascadedResBundle bundle) {
        resBundle = bundle;
    }

    @Override
    public boolean match(ByteArray bytes) {
        // Only bits 7-4 must be zero. Bits 3-0 may hold any length from 0 to 15.
        return ByteUtil.bitsToInt(bytes.preViewByte(1), 7, 4) == 0;
    }

    @Override
    public DecodeResult decode(ByteArray bytes, DecodeResult result) {
        String callRef = "";
        // Length in bytes from bits 3-0. A length of 0 means a dummy reference, and no further
        // byte is consumed.
        int where = ByteUtil.bitsToInt(bytes.getNext(), 3, 4);
        if(where == 0)
            callRef = "dummy";
        else {
            String liste = "";
            // Bit 7: Flag ('o' bei 0, sonst 'd').
            if(ByteUtil.bitsToInt(bytes.getNext(), 7, 1) == 0)
                liste = "o/";
            else
                liste = "d/";
            // Bits 6-0 und die weiteren Bytes bilden den Wert.
            int wert = ByteUtil.bitsToInt(bytes.getCurrent(), 6, 7);
            // Each further byte shifts the value left by 8. For example, length 2 with bytes 0x81
            // 0x05 gives flag d and value (1 << 8) + 5 = 261, so "d/261". From length 5 on, the
            // value no longer fits in an int and loses its high bits.
            if(where > 1)
                for(int i = 1; i < where; i++)
                    wert = (wert << 8) + ByteUtil.bitsToInt(bytes.getNext(), 7, 8);
            callRef = liste + Integer.toString(wert);
        }
        result.setCallRef(callRef);
        DetailDecodeUtil.appendString(result, resBundle, "CallReference.", "", callRef);
        return result;
    }
}
