// Stand-in for the outside class com.htc.lib1.cc.widget.HtcListItemColorIcon, written from its callers.
package com.htc.lib1.cc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/** The icon of a row. */
public class HtcListItemColorIcon extends ImageView {
    public HtcListItemColorIcon(Context context) {
        super(context);
    }

    public HtcListItemColorIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorIconImageDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }

    public void setColorIconImageResource(int resId) {
        setImageResource(resId);
    }
}
