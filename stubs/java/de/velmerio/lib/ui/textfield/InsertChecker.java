/*
 * Stand-in for the maker's library interface de.velmerio.lib.ui.textfield.InsertChecker, which
 * cannot be had. Written from the callers in this project: only the members they use.
 */
package de.velmerio.lib.ui.textfield;

/**
 * Decides whether a text may be inserted into a document.
 */
public interface InsertChecker {

    boolean check(String s);
}
