/*
 * Callback contract for reacting when the soft keyboard appears or disappears.
 */
package com.ralnolio.familyhealth.ui.home.Information_details;

public interface OnSoftKeyBoardChangeListener {
    void onKeyboardShown();

    void onKeyboardHidden();
}
