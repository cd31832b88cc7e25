// Stand-in for the outside class com.htc.lib1.cc.widget.HtcEditText, written from its callers.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** A text field. */
public class HtcEditText extends EditText {
    public HtcEditText(Context context) {
        super(context);
    }

    public HtcEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
