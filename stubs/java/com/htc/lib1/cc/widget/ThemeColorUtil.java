package com.htc.lib1.cc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

/**
 * Stand-in for the outside class com.htc.lib1.cc.widget.ThemeColorUtil, written from its caller
 * (HtcTimePicker, which passes null as the second argument).
 */
public class ThemeColorUtil {

    /** The theme's accent colour (android:colorAccent); the second argument is not used. */
    public static int getThemeColor(Context context, Object unused) {
        TypedArray a = context.obtainStyledAttributes(new int[] { android.R.attr.colorAccent });
        int color = a.getColor(0, Color.BLUE);
        a.recycle();
        return color;
    }
}
