// Stand-in for the outside class com.htc.lib1.cc.app.m (the maker's progress dialog), written from its callers.
package com.htc.lib1.cc.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/** A progress dialog. */
public class m extends ProgressDialog {
    public m(Context context) {
        super(context);
    }

    /** Progress style. The one caller passes 0 and then drives max and progress, so 0 is the horizontal bar. */
    public void g(int style) {
        setProgressStyle(style == 0 ? STYLE_HORIZONTAL : STYLE_SPINNER);
    }

    public void a(boolean indeterminate) {
        setIndeterminate(indeterminate);
    }

    /** Message. */
    public void a(CharSequence message) {
        setMessage(message);
    }

    /** Format of the "progress / max" numbers; null shows none. */
    public void a(String format) {
        setProgressNumberFormat(format);
    }

    public void a(int which, CharSequence text, DialogInterface.OnClickListener listener) {
        setButton(which, text, listener);
    }

    /** Progress. */
    public void b(int value) {
        setProgress(value);
    }

    /** Maximum. */
    public void d(int max) {
        setMax(max);
    }
}
