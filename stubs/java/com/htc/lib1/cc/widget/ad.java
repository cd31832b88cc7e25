// Stand-in for the outside class com.htc.lib1.cc.widget.ad (the maker's check box), written from its callers.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** The check box that {@link x} puts under an alert's message. */
public class ad extends CheckBox {
    public ad(Context context) {
        super(context);
    }

    public ad(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
