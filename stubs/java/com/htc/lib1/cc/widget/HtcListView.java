// Stand-in for the outside class com.htc.lib1.cc.widget.HtcListView, written from its callers.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** A list; a(cd) takes the provider of each row's separator type. */
public class HtcListView extends ListView {
    public HtcListView(Context context) {
        super(context);
    }

    public HtcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private cd separatorTypes;

    /** Sets the provider of each row's separator type. */
    public void a(cd separatorTypes) {
        this.separatorTypes = separatorTypes;
    }
}
