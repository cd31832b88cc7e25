// Stand-in for the outside class com.htc.lib1.cc.widget.w (the maker's alert dialog), written from its callers.
package com.htc.lib1.cc.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;

/**
 * The dialog that {@link x} creates. Buttons flagged by x.a(true) / x.b(true) are disabled once the
 * dialog has built its views, before it shows.
 */
public class w extends AlertDialog {
    boolean positiveDisabled;
    boolean negativeDisabled;

    protected w(Context context) {
        super(context);
    }

    /** The button in the given slot (BUTTON_POSITIVE, BUTTON_NEGATIVE, BUTTON_NEUTRAL). */
    public Button h(int which) {
        return getButton(which);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (positiveDisabled) {
            getButton(BUTTON_POSITIVE).setEnabled(false);
        }
        if (negativeDisabled) {
            getButton(BUTTON_NEGATIVE).setEnabled(false);
        }
    }
}
