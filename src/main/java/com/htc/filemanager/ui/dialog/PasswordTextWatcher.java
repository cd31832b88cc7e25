/*
 * Forwards one password field's text to a PasswordFieldListener after each edit, tagged with the
 * field it watches.
 */
package com.htc.filemanager.ui.dialog;

import android.text.Editable;
import android.text.TextWatcher;

class PasswordTextWatcher implements TextWatcher {
    private String lastText = null;
    private PasswordFieldListener listener = null;
    private PasswordField field;

    PasswordTextWatcher(final PasswordField field, final PasswordFieldListener listener) {
        this.field = field;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a real change reaches the listener, so an edit that ends with the same text is
        // dropped; the first non-null text always passes because lastText starts null.
        if ((s != null) && (s.toString() != null) && !s.toString().equals(lastText)) {
            lastText = new String(s.toString());

            if (listener != null) {
                listener.onFieldChanged(field, lastText);
            }
        }
    }

}
