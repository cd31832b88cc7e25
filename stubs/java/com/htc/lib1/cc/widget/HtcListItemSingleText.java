// Stand-in for the outside class com.htc.lib1.cc.widget.HtcListItemSingleText, written from its callers.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** One line of row text. */
public class HtcListItemSingleText extends TextView {
    public HtcListItemSingleText(Context context) {
        super(context);
    }

    public HtcListItemSingleText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the text. */
    public void a(String text) {
        setText(text);
    }
}
