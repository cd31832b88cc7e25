package com.htc.lib1.cc.util.text;

import android.content.Context;

/**
 * Stand-in for the outside class com.htc.lib1.cc.util.text.AllCapsUtil, written from its caller
 * (HtcFooterButton, which asks during TextView's constructor). True when the theme's button text
 * appearance asks for all capitals (android:textAllCaps).
 */
public class AllCapsUtil {

    public static boolean isAllCaps(Context context) {
        return CapsUtil.isAllCaps(context);
    }
}
