// Stand-in for the outside class com.htc.lib1.cc.widget.HtcListItemSeparator, written from its callers.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/** A separator row with three text slots: 0 at the start, 1 in the middle, 2 at the end. */
public class HtcListItemSeparator extends LinearLayout {
    private final TextView[] slots = new TextView[3];

    public HtcListItemSeparator(Context context) {
        super(context);
        init(context);
    }

    public HtcListItemSeparator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        for (int i = 0; i < slots.length; i++) {
            slots[i] = new TextView(context);
            slots[i].setTextAppearance(context, android.R.style.TextAppearance_Small);
            slots[i].setSingleLine(true);
            addView(slots[i], new LayoutParams(i == 0 ? 0 : LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, i == 0 ? 1f : 0f));
        }
    }

    /** Sets the text of a slot. */
    public void setText(int slot, String text) {
        slots[slot].setText(text);
    }
}
