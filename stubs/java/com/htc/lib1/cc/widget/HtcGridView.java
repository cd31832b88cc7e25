// Stand-in for the outside class com.htc.lib1.cc.widget.HtcGridView, written from its callers.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A grid of items. */
public class HtcGridView extends GridView {
    public HtcGridView(Context context) {
        super(context);
    }

    public HtcGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
