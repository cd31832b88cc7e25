// Stand-in for the outside class com.htc.lib1.cc.widget.HtcFooter (the maker's footer bar), written from its callers.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The footer bar: a horizontal row holding the footer buttons of its layout. The callers set
 * a(boolean) and b(boolean) together, true for the two-button footers and false for the
 * selection footer; what the maker's bar changed with them cannot be read from the calls, so
 * this bar only keeps them.
 */
public class HtcFooter extends LinearLayout {
    private boolean flagA;
    private boolean flagB;

    public HtcFooter(Context context) {
        this(context, null);
    }

    public HtcFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void a(boolean flag) {
        flagA = flag;
    }

    public void b(boolean flag) {
        flagB = flag;
    }
}
