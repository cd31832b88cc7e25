// Stand-in for the outside class com.htc.lib1.cc.widget.HtcListItem1LineCenteredText, written from its callers.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** One line of centred row text. */
public class HtcListItem1LineCenteredText extends TextView {
    public HtcListItem1LineCenteredText(Context context) {
        super(context);
    }

    public HtcListItem1LineCenteredText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A style call made once after inflation; it changes nothing here. */
    public void a() {
    }

    /** Sets the text from a string resource. */
    public void b(int textRes) {
        setText(textRes);
    }
}
