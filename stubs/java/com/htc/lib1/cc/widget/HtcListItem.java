// Stand-in for the outside class com.htc.lib1.cc.widget.HtcListItem, written from its callers.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A list row: a horizontal container of the row's parts. */
public class HtcListItem extends LinearLayout {
    public HtcListItem(Context context) {
        super(context);
    }

    public HtcListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean lastComponentShown;

    /** Marks whether the row's trailing part (its check box) is shown; a layout style kept, it changes nothing here. */
    public void b(boolean shown) {
        lastComponentShown = shown;
    }
}
