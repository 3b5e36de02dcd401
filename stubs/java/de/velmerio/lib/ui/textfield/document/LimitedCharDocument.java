/*
 * Stand-in for the maker's library class
 * de.velmerio.lib.ui.textfield.document.LimitedCharDocument, which cannot be had. Written from
 * the callers in this project: only the members they use.
 */
package de.velmerio.lib.ui.textfield.document;

import de.velmerio.lib.ui.textfield.InsertChecker;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A document that refuses an insert past its maximum length or one that its checker refuses.
 */
public class LimitedCharDocument extends PlainDocument {

    private final int maxLength;
    private final InsertChecker checker;

    public LimitedCharDocument(int maxLength, InsertChecker checker) {
        this.maxLength = maxLength;
        this.checker = checker;
    }

    @Override
    public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException {
        if (str == null || getLength() + str.length() > maxLength
            || (checker != null && !checker.check(str))) {
            return;
        }
        super.insertString(offset, str, attr);
    }
}
