// Stand-in for the outside class com.htc.b.a.a (the maker's font-scale helper), written from its callers.
package com.htc.b.a;

import android.app.Activity;

import java.util.WeakHashMap;

/** Records an activity's font scale and tells later whether its configuration's scale moved away. */
public class a {
    private static final WeakHashMap<Activity, Float> scales = new WeakHashMap<Activity, Float>();

    public static void b(Activity activity) {
        scales.put(activity, activity.getResources().getConfiguration().fontScale);
    }

    /**
     * True when the configuration's font scale differs from the one recorded by b(Activity), or
     * from the caller's remembered scale when none was recorded.
     */
    public static boolean a(Activity activity, float rememberedScale) {
        Float recorded = scales.get(activity);
        float scale = recorded != null ? recorded : rememberedScale;
        return scale != activity.getResources().getConfiguration().fontScale;
    }
}
