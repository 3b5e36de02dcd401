/*
 * Stand-in for the maker's library class
 * de.velmerio.lib.ui.textfield.document.LimitedDigitDocument, which cannot be had. Written from
 * the callers in this project: only the members they use.
 */
package de.velmerio.lib.ui.textfield.document;

import de.velmerio.lib.ui.textfield.InsertChecker;

/**
 * A document of at most the given number of digits.
 */
public class LimitedDigitDocument extends LimitedCharDocument {

    public LimitedDigitDocument(int maxLength) {
        super(maxLength, new InsertChecker() {
            public boolean check(String s) {
                return s.chars().allMatch(Character::isDigit);
            }
        });
    }
}
