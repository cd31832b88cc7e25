package com.htc.lib1.cc.util.text;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Stand-in for the outside class com.htc.lib1.cc.util.text.CapsUtil, written from its caller
 * (HtcTimePicker). True when the theme's button text appearance asks for all capitals
 * (android:textAllCaps).
 */
public class CapsUtil {

    public static boolean isAllCaps(Context context) {
        if (context == null) {
            return false;
        }
        TypedArray theme = context.obtainStyledAttributes(new int[] { android.R.attr.textAppearanceButton });
        int style = theme.getResourceId(0, 0);
        theme.recycle();
        if (style == 0) {
            return false;
        }
        TypedArray a = context.obtainStyledAttributes(style, new int[] { android.R.attr.textAllCaps });
        boolean allCaps = a.getBoolean(0, false);
        a.recycle();
        return allCaps;
    }
}
