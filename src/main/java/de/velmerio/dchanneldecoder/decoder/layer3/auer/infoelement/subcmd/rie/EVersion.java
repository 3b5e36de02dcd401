/*
 * Decodes a version result info element of up to seven fields: a firmware version, then LcrSw,
 * LcrTab, Routing, Hardware, ServiceRelease and Versionskennung at one byte each. The length byte
 * is turned into an absolute end position, and each field is decoded only while the read position
 * is still before that end. Any field that is not reached sets one shared flag. The result is then
 * marked as not completely decoded and a single error entry is added.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.rie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.dchanneldecoder.util.ByteUtil;
import de.velmerio.lib.util.CascadedResBundle;

/**
 * Decoder class for Result Info Element: EVersion
 * 
 */
public class EVersion implements DecoderInterface {

    private static final String RIE_KEY = "EVersion.";
    private CascadedResBundle resBundle;

    public EVersion(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    @Override
    public boolean match(ByteArray byteArray) {
        return byteArray.preViewByte(1) == 0x68;
    }

    @Override
    public DecodeResult decode(ByteArray byteArray, DecodeResult decodeResult) {
        byteArray.getNext(); // IE Kennzeichen
        // End is the length byte plus the position after reading it, so position 10 and length 8
        // give end 18. A length byte of 0x80 or more is negative here, so the end falls before the
        // position and every field is skipped.
        int length = byteArray.getNext() + byteArray.getPosition(); // IE Length
        DetailDecodeUtil.appendInfoElementName(decodeResult, resBundle,
                RIE_KEY);
        decodeResult.setIndentLevel(decodeResult.getIndentLevel() + 1);
        boolean overFlow = false;
        // The firmware branch reads two bytes and the other fields one each. With length 7 all
        // seven fields are read. With length 5, Routing brings the position to the end, so
        // Hardware, ServiceRelease and Versionskennung are missing and the flag is set.
        if(byteArray.getPosition() < length) {
            // The high nibble is the major version and the low nibble the minor, followed by the
            // text of one IA5 byte, so 0x23 then b gives 2.3b.
            int firmwareVersionMajor = ByteUtil.bitsToInt(byteArray.getNext(), 7, 4);
            int firmwareVersionMinor = ByteUtil.bitsToInt(byteArray.getCurrent(), 3, 4);
            String firmwareVersion = firmwareVersionMajor + "." + firmwareVersionMinor + byteArray.getIA5String(1);
            DetailDecodeUtil.appendString(decodeResult, resBundle, RIE_KEY,
                    "Firmware.", firmwareVersion);            
        } else {
            overFlow = true;
        }
        if(byteArray.getPosition() < length) {
            DetailDecodeUtil.appendValue(decodeResult, resBundle, RIE_KEY,
                    "LcrSw.", byteArray.getNext(), 7, 8);            
        } else {
            overFlow = true;
        }
        if(byteArray.getPosition() < length) {
            DetailDecodeUtil.appendValue(decodeResult, resBundle, RIE_KEY,
                    "LcrTab.", byteArray.getNext(), 7, 8);            
        } else {
            overFlow = true;
        }
        if(byteArray.getPosition() < length) {
            DetailDecodeUtil.appendValue(decodeResult, resBundle, RIE_KEY,
                    "Routing.", byteArray.getNext(), 7, 8);            
        } else {
            overFlow = true;
        }
        if(byteArray.getPosition() < length) {
            DetailDecodeUtil.appendValue(decodeResult, resBundle, RIE_KEY,
                    "Hardware.", byteArray.getNext(), 7, 8);            
        } else {
            overFlow = true;
        }
        if(byteArray.getPosition() < length) {
            DetailDecodeUtil.appendValue(decodeResult, resBundle, RIE_KEY,
                    "ServiceRelease.", byteArray.getNext(), 7, 8);            
        } else {
            overFlow = true;
        }
        if(byteArray.getPosition() < length) {
            DetailDecodeUtil.appendValue(decodeResult, resBundle, RIE_KEY,
                    "Versionskennung.", byteArray.getNext(), 7, 8);            
        } else {
            overFlow = true;
        }
        // The error entry is added once, however many fields were missing.
        if(overFlow) {
            decodeResult.setCompleteDecoded(false);
            decodeResult.addDetailEntry(new DetailEntry("Fehler", "Länge des IE überschritten, möglicherweise neue Definitionen vorhanden"));
        }
        decodeResult.setIndentLevel(decodeResult.getIndentLevel() - 1);
        return decodeResult;
    }

}
