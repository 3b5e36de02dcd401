/*
 * Drives one DefaultMessageFilter over a FilterDocument of five messages and checks four things:
 * which lines the document shows, which it accepts, which colour rule it applies and where find
 * stops. The document is filled fresh before each test. Each test sets rules on the filter, then
 * calls filtered(), which sets the mode and calls checkForSomethingToFilter; lines() then reads
 * the shown rows back as 1-based line numbers. Rules set within one test stay in force until they
 * are reset or switched off, so a later assertion sees the sum of the earlier ones.
 */
package de.velmerio.dchanneldecoder.messagedocument;

import static de.velmerio.dchanneldecoder.TestSupport.DISCONNECT;
import static de.velmerio.dchanneldecoder.TestSupport.RES;
import static de.velmerio.dchanneldecoder.TestSupport.RR;
import static de.velmerio.dchanneldecoder.TestSupport.SETUP;
import static de.velmerio.dchanneldecoder.TestSupport.document;
import static de.velmerio.dchanneldecoder.TestSupport.message;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The message filter's rules and modes, its colour rules, and find, over the program's document.
 */
class FilterDocumentTest {

    /** Line 4, on bus 2: a logger line. */
    private static final String LOG = "00 02 5B 53 59 53 5D 20 48 61 6C 6C 6F";
    /** Line 5: TEI management on SAPI 63, TEI 127. */
    private static final String TEI = "54 02 FC FF 03 0F 12 34 01 FF";

    private final Properties props = new Properties();
    /**
     * Built over an empty Properties, so every rule starts unset; the document below is made from
     * this same filter, and the tests rely on the filter's check reaching it.
     */
    private final DefaultMessageFilter filter = new DefaultMessageFilter(RES, props);
    private FilterDocument doc;

    @BeforeEach
    void fill() {
        doc = document(filter);
        doc.addMessage(message(1000, SETUP));
        doc.addMessage(message(2000, RR));
        doc.addMessage(message(3000, DISCONNECT));
        doc.addMessage(message(4000, LOG));
        doc.addMessage(message(5000, TEI));
    }

    /** The line numbers the document shows. */
    private List<Integer> lines() {
        List<Integer> lines = new ArrayList<Integer>();
        for (int i = 0; i < doc.getSize(); i++) {
            lines.add(doc.getMessageNumberAt(i) + 1);
        }
        return lines;
    }

    private List<Integer> filtered(int mode) {
        filter.setFilterMode(mode);
        // The check makes the document apply the new mode together with the current rules before
        // lines() reads it.
        filter.checkForSomethingToFilter();
        return lines();
    }

    @Test
    void modesOffHighlightAndFilter() {
        filter.setHideRR(true);
        // Mode OFF shows all lines and still accepts the RR at index 1, although hideRR is set.
        assertEquals(List.of(1, 2, 3, 4, 5), filtered(MessageFilter.FILTERMODE_OFF));
        assertTrue(doc.isAcceptedByFilter(1));
        // HIGHLIGHT still shows every line but reports the RR as not accepted, while FILTER takes
        // it out.
        assertEquals(List.of(1, 2, 3, 4, 5), filtered(MessageFilter.FILTERMODE_HIGHLIGHT));
        assertFalse(doc.isAcceptedByFilter(1));
        assertTrue(doc.isAcceptedByFilter(0));
        assertEquals(List.of(1, 3, 4, 5), filtered(MessageFilter.FILTERMODE_FILTER));
        // a message added later is filtered as it arrives
        doc.addMessage(message(6000, RR));
        assertEquals(List.of(1, 3, 4, 5), lines());
    }

    @Test
    void rawByteRules() {
        filter.setHideLog(true);
        // Each rule is undone before the next; an empty string clears a range or value rule.
        assertEquals(List.of(1, 2, 3, 5), filtered(MessageFilter.FILTERMODE_FILTER));
        filter.setHideLog(false);
        filter.setZeileNr("2", "4");
        // The range 2 to 4 includes both of its ends.
        assertEquals(List.of(2, 3, 4), filtered(MessageFilter.FILTERMODE_FILTER));
        filter.setZeileNr("", "");
        filter.setS0Bus("2", false);
        assertEquals(List.of(4, 5), filtered(MessageFilter.FILTERMODE_FILTER));
        filter.setS0Bus("", false);
        filter.setSapi("63", false);
        assertEquals(List.of(5), filtered(MessageFilter.FILTERMODE_FILTER));
        filter.setTei("127", true);
        assertEquals(List.of(), filtered(MessageFilter.FILTERMODE_FILTER));
        filter.setTeiFilterOff(true);
        assertEquals(List.of(5), filtered(MessageFilter.FILTERMODE_FILTER));
    }

    @Test
    void textRulesMatchExcludeAndOffSwitch() {
        filter.setMsgTyp("setup; disconnect", false);
        // Values are separated by semicolons and match regardless of case.
        assertEquals(List.of(1, 3), filtered(MessageFilter.FILTERMODE_FILTER));
        filter.setMsgTyp("disc", true);
        assertEquals(List.of(1), filtered(MessageFilter.FILTERMODE_FILTER));
        filter.setMsgTypFilterOff(true);
        filter.setFrameTyp("rr", true);
        filter.setCallRef("d/1", true);
        assertEquals(List.of(1, 4, 5), filtered(MessageFilter.FILTERMODE_FILTER));
        filter.setFrameTypFilterOff(true);
        filter.setCallRefFilterOff(true);
        filter.setLayer3("called:123", false);
        assertEquals(List.of(1), filtered(MessageFilter.FILTERMODE_FILTER));
        filter.setLayer3FilterOff(true);
        filter.setLayer3Detail("Normal call clearing", false);
        assertEquals(List.of(3), filtered(MessageFilter.FILTERMODE_FILTER));
    }

    @Test
    void firstColourRuleWins() {
        LinkedList<CustomColor> rules = new LinkedList<CustomColor>();
        // Rules are tried in list order and the first match colours the line: both rules match the
        // DISCONNECT at index 2, while the SETUP at index 1 matches neither and gets null.
        rules.add(new CustomColor("cause", 0xFFC0C0));
        rules.add(new CustomColor("normal", 0xC0FFC0));
        filter.setCustomColors(rules);
        filter.checkForSomethingToFilter();
        assertEquals(0xFFC0C0, doc.getCustomColor(2).intValue());
        assertNull(doc.getCustomColor(1));
        // Moving the last rule to the front and checking again gives index 2 the other colour, so
        // list order decides.
        rules.addFirst(rules.removeLast());
        filter.checkForSomethingToFilter();
        assertEquals(0xC0FFC0, doc.getCustomColor(2).intValue());
    }

    @Test
    void findDownAndUp() {
        // A start of -1 searches from the top, and the text matches regardless of case; searching
        // down from 2 leaves index 2 itself out, so nothing is found and -1 comes back.
        assertEquals(2, doc.findDecodeResult("DISC", -1, false));
        assertEquals(-1, doc.findDecodeResult("disc", 2, false));
        // With up true the search runs toward index 0: from 2 it reaches the SETUP at 0, and from
        // 4 the logger line at 3.
        assertEquals(0, doc.findDecodeResult("o/1", 2, true));
        assertEquals(3, doc.findDecodeResult("hallo", 4, true));
    }
}
