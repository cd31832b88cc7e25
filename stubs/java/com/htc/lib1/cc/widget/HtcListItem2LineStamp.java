// Stand-in for the outside class com.htc.lib1.cc.widget.HtcListItem2LineStamp, written from its callers.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The stamp text of a row. */
public class HtcListItem2LineStamp extends TextView {
    public HtcListItem2LineStamp(Context context) {
        super(context);
    }

    public HtcListItem2LineStamp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPrimaryText(String text) {
        setText(text);
    }

    public void setPrimaryTextVisibility(int visibility) {
        setVisibility(visibility);
    }
}
