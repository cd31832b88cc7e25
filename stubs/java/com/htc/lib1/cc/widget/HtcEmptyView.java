// Stand-in for the outside class com.htc.lib1.cc.widget.HtcEmptyView, written from its callers.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The text shown by a list that has no rows. */
public class HtcEmptyView extends TextView {
    public HtcEmptyView(Context context) {
        super(context);
    }

    public HtcEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the text. */
    public void a(String text) {
        setText(text);
    }
}
