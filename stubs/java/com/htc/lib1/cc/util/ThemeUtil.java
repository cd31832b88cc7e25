package com.htc.lib1.cc.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

import com.htc.lib1.cc.Styleables;

/**
 * Stand-in for the outside class com.htc.lib1.cc.util.ThemeUtil, written from its caller
 * (HtcFooterButton). Reads a colour of the theme by its index in Styleables.ThemeColor.
 */
public class ThemeUtil {

    public static int getColor(Context context, int styleableIndex) {
        TypedArray a = context.obtainStyledAttributes(Styleables.ThemeColor);
        int color = a.getColor(styleableIndex, Color.BLACK);
        a.recycle();
        return color;
    }
}
