/*
 * Decodes the information element matched by 0x48 as a fixed layout: a main status and its number
 * digits, then eight mailboxes, each with a status bit string and a number read as two nibbles.
 * The length byte is read but does not bound the reads. Each mailbox pair is indented one level
 * deeper than the previous one, and the final adjustment returns to the caller's level.
 */
package de.velmerio.dchanneldecoder.decoder.layer3.auer.infoelement.subcmd.ie;

import de.velmerio.dchanneldecoder.decoder.ByteArray;
import de.velmerio.dchanneldecoder.decoder.DecodeResult;
import de.velmerio.dchanneldecoder.decoder.DecoderInterface;
import de.velmerio.dchanneldecoder.decoder.DetailDecodeUtil;
import de.velmerio.dchanneldecoder.decoder.DetailEntry;
import de.velmerio.lib.util.CascadedResBundle;

public class Vmc461 implements DecoderInterface {

    private final static String IE_KEY = "Vmc461.";
    private CascadedResBundle resBundle;

    public Vmc461(CascadedResBundle resBundle) {
        this.resBundle = resBundle;
    }

    @Override
    public boolean match(ByteArray data) {
        return (data.preViewByte(1) == 0x48);
    }

    @Override
    public DecodeResult decode(ByteArray data, DecodeResult result) {
        data.getNext(); // Kennung
        // The length is read only to advance; the nine status and number pairs below are read
        // regardless of its value.
        data.getNext(); // Laenge

        DetailDecodeUtil.appendInfoElementName(result, resBundle, IE_KEY);

        result.setIndentLevel(result.getIndentLevel() + 1);
        DetailDecodeUtil.appendString( result, resBundle, IE_KEY, "StatusHauptMail.", data.getBinaryString() );
            
        // The description is read directly from the resource bundle as "Vmc461.NumberDigits.Desc"
        // and added as a plain DetailEntry rather than through DetailDecodeUtil.
        String desc = resBundle.readString(IE_KEY + "NumberDigits.Desc");
        // desc and option are reused for every mailbox; each pair is added as its own DetailEntry
        // before being overwritten.
        String option = data.getNibbelString(2);
        // Order matters: each getBinaryString and getNibbelString call reads on from the previous
        // one, so swapping statements would shift every later field.
        result.addDetailEntry( new DetailEntry(desc, option) );
        
        // Each following raise stacks on the last, so mailbox 1 sits two levels below the element
        // name and mailbox 8 sits nine levels below it.
        result.setIndentLevel(result.getIndentLevel() + 1); 
        DetailDecodeUtil.appendString( result, resBundle, IE_KEY, "StatusMailbox1.", data.getBinaryString() );  
            
        // Mailboxes 1 to 8 all follow the same pattern: a status bit string, then the mailbox
        // number from two nibbles.
        desc = resBundle.readString(IE_KEY + "Mailbox1Nummer.Desc");
        option = data.getNibbelString(2);
        result.addDetailEntry( new DetailEntry(desc, option) ); 
        
        result.setIndentLevel(result.getIndentLevel() + 1); 
        DetailDecodeUtil.appendString( result, resBundle, IE_KEY, "StatusMailbox2.", data.getBinaryString() );  
            
        desc = resBundle.readString(IE_KEY + "Mailbox2Nummer.Desc");
        option = data.getNibbelString(2);
        result.addDetailEntry( new DetailEntry(desc, option) ); 
        
        result.setIndentLevel(result.getIndentLevel() + 1); 
        DetailDecodeUtil.appendString( result, resBundle, IE_KEY, "StatusMailbox3.", data.getBinaryString() );  
            
        desc = resBundle.readString(IE_KEY + "Mailbox3Nummer.Desc");
        option = data.getNibbelString(2);
        result.addDetailEntry( new DetailEntry(desc, option) ); 
        
        result.setIndentLevel(result.getIndentLevel() + 1); 
        DetailDecodeUtil.appendString( result, resBundle, IE_KEY, "StatusMailbox4.", data.getBinaryString() );  
            
        desc = resBundle.readString(IE_KEY + "Mailbox4Nummer.Desc");
        option = data.getNibbelString(2);
        result.addDetailEntry( new DetailEntry(desc, option) ); 
        
        result.setIndentLevel(result.getIndentLevel() + 1); 
        DetailDecodeUtil.appendString( result, resBundle, IE_KEY, "StatusMailbox5.", data.getBinaryString() );  
            
        desc = resBundle.readString(IE_KEY + "Mailbox5Nummer.Desc");
        option = data.getNibbelString(2);
        result.addDetailEntry( new DetailEntry(desc, option) ); 
        
        result.setIndentLevel(result.getIndentLevel() + 1); 
        DetailDecodeUtil.appendString( result, resBundle, IE_KEY, "StatusMailbox6.", data.getBinaryString() );  
            
        desc = resBundle.readString(IE_KEY + "Mailbox6Nummer.Desc");
        option = data.getNibbelString(2);
        result.addDetailEntry( new DetailEntry(desc, option) ); 
        
        result.setIndentLevel(result.getIndentLevel() + 1); 
        DetailDecodeUtil.appendString( result, resBundle, IE_KEY, "StatusMailbox7.", data.getBinaryString() );  
            
        desc = resBundle.readString(IE_KEY + "Mailbox7Nummer.Desc");
        option = data.getNibbelString(2);
        result.addDetailEntry( new DetailEntry(desc, option) ); 
        
        result.setIndentLevel(result.getIndentLevel() + 1); 
        // This is the last of the eight mailboxes; after its number the indent is nine levels
        // above where decode started.
        DetailDecodeUtil.appendString( result, resBundle, IE_KEY, "StatusMailbox8.", data.getBinaryString() );
            
        desc = resBundle.readString(IE_KEY + "Mailbox8Nummer.Desc");
        option = data.getNibbelString(2);
        result.addDetailEntry( new DetailEntry(desc, option) ); 
        
        // undoes all nine raises above
        result.setIndentLevel(result.getIndentLevel() - 9);
        return result;
    }

}
