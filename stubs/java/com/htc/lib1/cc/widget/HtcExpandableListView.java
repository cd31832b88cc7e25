// Stand-in for the outside class com.htc.lib1.cc.widget.HtcExpandableListView, written from its callers.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/** An expandable list. */
public class HtcExpandableListView extends ExpandableListView {
    public HtcExpandableListView(Context context) {
        super(context);
    }

    public HtcExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean flag;

    /** A display option of the list; kept, it changes nothing visible here. */
    public void a(boolean flag) {
        this.flag = flag;
    }
}
