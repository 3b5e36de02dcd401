/*
 * Stand-in for the maker's library class de.velmerio.lib.ui.dialog.YesNoCancelDialog, which
 * cannot be had. Written from the callers in this project: only the members they use.
 */
package de.velmerio.lib.ui.dialog;

import java.awt.Frame;
import java.util.ResourceBundle;

import javax.swing.UIManager;

/**
 * Asks a question with the answers yes, no and cancel; the close box answers cancel.
 */
public class YesNoCancelDialog {

    public static class Answer extends CommonDialog.Option {
        Answer(String labelKey) {
            super(labelKey);
        }
    }

    public static final Answer YES = new Answer("YesLabel");
    public static final Answer NO = new Answer("NoLabel");
    public static final Answer CANCEL = new Answer("CancelLabel");

    public static Answer showYesNoCancelDialog(Frame parent, ResourceBundle resources, String title,
            String question) {
        CommonDialog.Option answer = CommonDialog.showDialog(parent, title, true,
            UIManager.getIcon("OptionPane.questionIcon"), CommonDialog.messagePanel(question, 300),
            null, resources, new CommonDialog.Option[] { YES, NO, CANCEL },
            (option, index, button) -> true);
        return answer instanceof Answer ? (Answer) answer : CANCEL;
    }
}
