/*
 * Asks the input method manager to show the soft keyboard for a view each time that view gains
 * focus; losing focus does nothing.
 */
package com.htc.filemanager.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/* package */final class FocusShowKeyboardListener implements View.OnFocusChangeListener {
    FocusShowKeyboardListener(final Activity activity) {
        this.activity = activity;
    }

    final Activity activity;

    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Flag 0 requests the keyboard with no extra show options.
            imm.showSoftInput(v, 0);
        }
    }
}
